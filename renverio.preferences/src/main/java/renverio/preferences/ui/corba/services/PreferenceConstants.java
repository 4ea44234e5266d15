package renverio.preferences.ui.corba.services;

/**
 * Constant definitions for plug-in preferences
 */
public class PreferenceConstants {

}

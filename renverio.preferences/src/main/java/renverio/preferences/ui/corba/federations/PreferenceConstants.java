package renverio.preferences.ui.corba.federations;

/**
 * Constant definitions for plug-in preferences
 */
public class PreferenceConstants {

}

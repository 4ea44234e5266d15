package renverio.preferences.ui.corba;

/**
 * Constant definitions for plug-in preferences
 */
public class PreferenceConstants {

}

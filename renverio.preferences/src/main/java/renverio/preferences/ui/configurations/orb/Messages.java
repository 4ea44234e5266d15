package renverio.preferences.ui.configurations.orb;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Provides the internationalized messages capability
 * for this plugin
 *
 */
public class Messages {
    private static final String BUNDLE_NAME = "renverio.preferences.ui.configurations.orb.messages"; //$NON-NLS-1$

    /**
     * The bundle is loaded once, when the class is first used, so a missing bundle fails every
     * message lookup at that point.
     */
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    private Messages() {
    }

    /**
     * Gets the string.
     * 
     * @param key the key
     * 
     * @return the string
     */
    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            // A missing key shows up in the UI wrapped in marks, for example "!ORBComposite.Add!",
            // instead of throwing.
            return '!' + key + '!';
        }
    }
}

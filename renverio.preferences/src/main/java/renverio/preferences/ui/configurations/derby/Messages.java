/*
 * Looks up localized UI strings for this package from a resource bundle that is loaded once, when
 * the class initializes.
 */
package renverio.preferences.ui.configurations.derby;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
	private static final String BUNDLE_NAME = "renverio.preferences.ui.configurations.derby.messages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key returns the key between exclamation marks, such as "!Port!", instead
			// of throwing.
			return '!' + key + '!';
		}
	}
}

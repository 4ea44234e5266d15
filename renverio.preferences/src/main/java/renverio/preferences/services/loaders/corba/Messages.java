/*
 * Looks up localized message strings from one resource bundle, which is loaded once when the class
 * is initialized.
 */
package renverio.preferences.services.loaders.corba;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
	private static final String BUNDLE_NAME = "renverio.preferences.services.loaders.corba.messages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key returns the key wrapped in exclamation marks, so the lookup never
			// throws for it.
			return '!' + key + '!';
		}
	}
}

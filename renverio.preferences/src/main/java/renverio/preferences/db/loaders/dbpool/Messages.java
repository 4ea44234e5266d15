/*
 * Looks up localized strings in this package's messages resource bundle, which is loaded once when
 * the class initializes.
 */
package renverio.preferences.db.loaders.dbpool;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
	private static final String BUNDLE_NAME = "renverio.preferences.db.loaders.dbpool.messages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key returns the key wrapped in exclamation marks instead of throwing, so
			// the gap shows in the text.
			return '!' + key + '!';
		}
	}
}

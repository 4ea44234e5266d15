/*
 * Looks up localized texts in this package's "messages" resource bundle, which is loaded once when
 * the class initializes.
 */
package renverio.preferences.services.loaders.corba.federations;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 *
 * Message class.
 *
 */

public class Messages {

	private static final String BUNDLE_NAME = "renverio.preferences.services.loaders.corba.federations.messages"; //$NON-NLS-1$

	/**
	 * If the bundle cannot be found, getBundle throws MissingResourceException during class
	 * initialization, before any getString call.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key returns the key between exclamation marks, for example
			// "!IStringConstants.FileAlreadyExist!", instead of throwing.
			return '!' + key + '!';
		}
	}
}

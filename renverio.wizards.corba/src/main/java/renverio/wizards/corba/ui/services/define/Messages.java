/*
 * Resolves the define wizard's UI strings from a resource bundle that is loaded once, when the
 * class initializes.
 */
package renverio.wizards.corba.ui.services.define;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages
{
	private static final String BUNDLE_NAME = "renverio.wizards.corba.ui.services.define.messages";

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages()
	{
	}

	public static String getString(String key)
	{
		try
		{
			return RESOURCE_BUNDLE.getString(key);
		}
		catch (MissingResourceException e)
		{
			// A missing key Foo comes back as !Foo!, so the page shows the key instead of failing.
			return '!' + key + '!';
		}
	}
}

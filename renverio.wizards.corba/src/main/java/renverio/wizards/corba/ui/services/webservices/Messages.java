package renverio.wizards.corba.ui.services.webservices;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
	
	private static final String BUNDLE_NAME = "renverio.wizards.corba.ui.services.webservices.messages";
	
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);
	
	private Messages() {
	}
	
	/**
	* Returns the specified String from the messages.properties file
	* of this plug-in
	* 
	* @param key the key to get the String from the properties file
	* @return the String with the specified key
	*/
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key yields the key wrapped in exclamation marks, for example
			// "!Foo.Title!", so the gap shows in the UI instead of throwing.
			return '!' + key + '!';
		}
	}
}

package renverio.wizards.corba.ui.services.webservices.deploy;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class is used to bind all the messages
 * of the messages.properties file in this package
 * 
 *
 */
public class Messages {
	
	private static final String BUNDLE_NAME = "renverio.wizards.corba.ui.services.webservices.deploy.messages"; //$NON-NLS-1$
	
	/**
	 * The bundle is loaded once when the class initializes. If it cannot be found, getBundle
	 * throws and the class fails to load.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);
	
	private Messages() 
	{
	}
	
	
	/**
	* Returns the specified String from the properties file
	* of this plug-in
	* 
	* @param key	the key of the property
	* @return		the value corresponding to the specified key
	*/
	public static String getString(String key) 
	{
		try 
		{
			return RESOURCE_BUNDLE.getString(key);
		} 
		catch (MissingResourceException e) 
		{
			// A missing key returns the key between exclamation marks, for example "!Foo.Title!",
			// instead of throwing.
			return '!' + key + '!';
		}
	}
}

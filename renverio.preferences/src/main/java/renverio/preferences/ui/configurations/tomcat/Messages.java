/*
 * Looks up Tomcat configuration UI strings in one resource bundle, which is loaded once when the
 * class is initialized.
 */
package renverio.preferences.ui.configurations.tomcat;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {

  private static final String BUNDLE_NAME = "renverio.preferences.ui.configurations.tomcat.messages"; //$NON-NLS-1$

  private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

  private Messages() {
  }

  public static String getString(String key) {
    try {
      return RESOURCE_BUNDLE.getString(key);
    }
    catch (MissingResourceException e) {
      // A missing key comes back wrapped in exclamation marks instead of throwing an exception.
      return '!' + key + '!';
    }
  }
}

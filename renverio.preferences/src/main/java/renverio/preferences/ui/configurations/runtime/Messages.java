/*
 * Looks up the UI texts for this package from one resource bundle, which is loaded once when the
 * class is first used.
 */
package renverio.preferences.ui.configurations.runtime;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Messages.
 */
public class Messages {

  private static final String BUNDLE_NAME = "renverio.preferences.ui.configurations.runtime.messages"; //$NON-NLS-1$

  private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

  private Messages() {}

  /**
   * getString.
   * @param aKey a KEY.
   * @return the String.
   */
  public static String getString(String aKey) {
    try {
      return RESOURCE_BUNDLE.getString(aKey);
    } catch (MissingResourceException e) {
      // A missing key does not throw; it comes back wrapped in exclamation marks, so "Foo" shows
      // as "!Foo!".
      return '!' + aKey + '!';
    }
  }

}

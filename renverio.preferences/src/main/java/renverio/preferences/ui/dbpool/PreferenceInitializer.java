/*
 * Default-value initializer for the pool preferences whose initializeDefaultPreferences body is
 * empty, so it registers no default values.
 */
package renverio.preferences.ui.dbpool;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;

public class PreferenceInitializer
    extends AbstractPreferenceInitializer
{

    /**************************************************************************
         PUBLIC METHODS
    **************************************************************************/
    
    public void initializeDefaultPreferences()
    {

    }

}

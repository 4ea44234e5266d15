/*
 * Registers the defaults for the configuration preferences by handing off to
 * PreferenceProperties.initPreferences.
 */
package renverio.preferences.ui.configurations;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;

public class PreferenceInitializer extends AbstractPreferenceInitializer {

	public PreferenceInitializer() {
		super();
	}

	/* (non-Javadoc)
	 * Initialize default preferences.
	 */
	public void initializeDefaultPreferences() {
		PreferenceProperties.initPreferences();
	}
}

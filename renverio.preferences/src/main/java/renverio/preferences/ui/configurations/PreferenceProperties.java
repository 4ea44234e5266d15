/*
 * Static wrapper over the plugin's preference store. It keeps the configuration list plus two page
 * values: the last selected folder and the time of the last OK. addConfig adds configs one at a
 * time by writing the next numbered keys and then raising the count, and callers read them back by
 * index from 1 to getConfigCount. Calling removeAllConfigs and then addConfig repeatedly rebuilds
 * the list from index 1.
 */
package renverio.preferences.ui.configurations;

import renverio.preferences.Activator;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Configs are stored as numbered keys "renverio.preferences.Config.<n>.Alias" and ".Path", with n
 * running from 1 to ConfigCount.
 */
public class PreferenceProperties {
	/**
	 * Fetched once when the class loads, so Activator.getDefault() must already return the started
	 * plugin the first time this class is used.
	 */
	private static final IPreferenceStore STORE = Activator.getDefault().getPreferenceStore();
	
	private static final String RENVERIO_PREFERENCES = "renverio.preferences.";
	private static final String RENVERIO_PREFERENCES_CONFIGS = RENVERIO_PREFERENCES + "Configurations.";
	private static final String PROP_CONFIG_COUNT = RENVERIO_PREFERENCES_CONFIGS + "ConfigCount";
	private static final String PROP_LAST_SELECT_PATH = RENVERIO_PREFERENCES_CONFIGS + "LastSelectedPath";
	private static final String PROP_LAST_APPLY = RENVERIO_PREFERENCES_CONFIGS + "LastApply"; 
	private static final String RENVERIO_PREFERENCES_CONFIG = RENVERIO_PREFERENCES + "Config.";
	private static final String PATH = ".Path";
	private static final String ALIAS = ".Alias";
	
	private static final int DEFAULT_CONFIG_COUNT = 0;
	private static final String DEFAULT_LAST_PATH = "/";
	/**
	 * -1 stays in place until the first performOk stores a currentTimeMillis value, so it marks
	 * that no apply has been recorded yet.
	 */
	private static final long DEFAULT_LAST_APPLY = -1;
	
	static void initPreferences() {
		STORE.setDefault(PROP_CONFIG_COUNT, DEFAULT_CONFIG_COUNT);
		STORE.setDefault(PROP_LAST_SELECT_PATH, DEFAULT_LAST_PATH);
		STORE.setDefault(PROP_LAST_APPLY, DEFAULT_LAST_APPLY);
	}

	/**
	 * @param aDir
	 */
	static void setLastSelectedDir(final String aDir) {
		STORE.setValue(PROP_LAST_SELECT_PATH, aDir);
	}

	static void setLastApply(final long aTime) {
		STORE.setValue(PROP_LAST_APPLY, aTime);
	}

	static String getLastSelectedDir() {
		return STORE.getString(PROP_LAST_SELECT_PATH);
	}

	public static long getLastApply() {
		return STORE.getLong(PROP_LAST_APPLY);
	}
	
	/**
	 * With a count of 2, this writes Config.3.Alias and Config.3.Path and then sets the count to
	 * 3. The count is stored last, so the new index is counted only once both of its keys are
	 * written.
	 */
	static void addConfig(final String aAlias, final String aPath) {
		int intTotalConfig = STORE.getInt(PROP_CONFIG_COUNT);
		intTotalConfig = intTotalConfig + 1;
		setConfigAlias(intTotalConfig, aAlias);
		setConfigPath(intTotalConfig, aPath);
		STORE.setValue(PROP_CONFIG_COUNT, intTotalConfig);
	}
	
	/**
	 * Only the count is reset; the numbered alias and path keys stay in the store until later
	 * addConfig calls overwrite them, starting from index 1.
	 */
	static void removeAllConfigs() {
		STORE.setValue(PROP_CONFIG_COUNT, 0);
	}
	
	/**
	 * @param aConfigNumber
	 * @param aAlias
	 */
	static void setConfigAlias(final int aConfigNumber, final String aAlias) {
		STORE.setValue(RENVERIO_PREFERENCES_CONFIG + aConfigNumber + ALIAS, aAlias);
	}

	/**
	 * @param aConfigNumber
	 * @param aPath
	 */
	static void setConfigPath(final int aConfigNumber, final String aPath) {
		STORE.setValue(RENVERIO_PREFERENCES_CONFIG + aConfigNumber + PATH, aPath);
	}
	
	/**
	 * @param aConfigNumber
	 */
	public static String getConfigAlias(final int aConfigNumber) {
		return STORE.getString(RENVERIO_PREFERENCES_CONFIG + aConfigNumber + ALIAS);
	}

	/**
	 * @param aConfigNumber
	 */
	public static String getConfigPath(final int aConfigNumber){
		return STORE.getString(RENVERIO_PREFERENCES_CONFIG + aConfigNumber + PATH);
	}

	public static int getConfigCount() {
		return STORE.getInt(PROP_CONFIG_COUNT);
	}
}

/*
 * Preference page that shows the configurations through a ConfigurationsComposite and ties the
 * page buttons to it. createContents builds the composite, and performDefaults and performOk then
 * hand off to it, reloading or saving the configs before the base class runs. OK also records the
 * apply time in PreferenceProperties. An unlicensed install gets an error dialog, but the page is
 * still shown.
 */
package renverio.preferences.ui.configurations;

import renverio.preferences.Activator;
import renverio.preferences.licensing.LicenseHelper;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class ConfigurationsPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {
	
	/**
	 * Null until createContents runs; performDefaults and performOk use it without a check, so
	 * they rely on the page having been built.
	 */
	private ConfigurationsComposite myComposite = null;
	
	public ConfigurationsPreferencePage() {
		super(Messages.getString("ConfigurationsPreferencePage.Configurations"));
		this.setPreferenceStore(Activator.getDefault().getPreferenceStore());
		this.setDescription(Messages.getString("ConfigurationsPreferencePage.ConfigurationsInfo"));
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.PreferencePage#createContents(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createContents(Composite parent) {
		myComposite = new ConfigurationsComposite(parent, SWT.NONE);

		// The dialog does not stop the page from being built: the composite is returned whether or
		// not the license check passes.
		if (!LicenseHelper.isLicensed()) {
			MessageDialog.openError(
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
					Messages.getString("ConfigurationsPreferencePage.LicenseError"),
					LicenseHelper.getLicenseViolationReason());
			
		}
		
		return myComposite;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)     
	 */
	public void init(IWorkbench workbench) {
		/* nothing to do yet */
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.PreferencePage#performDefaults()
	 */
	@Override
	protected void performDefaults() {
		// Reloads the configs into the composite first, then lets the base class apply its own
		// defaults.
		myComposite.loadConfigs();
		super.performDefaults();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.IPreferencePage#performOk()
	 */
	@Override
	public boolean performOk() {
		myComposite.saveConfigs();
		// The time is stored only after saveConfigs returns, so a getLastApply reader sees the new
		// value only once the configs have been written.
		PreferenceProperties.setLastApply(System.currentTimeMillis());
        return super.performOk();
	}
}

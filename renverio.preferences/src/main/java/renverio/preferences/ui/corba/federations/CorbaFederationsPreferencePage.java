/*
 * Preference page that hosts CorbaFederationsComposite and routes the page buttons to it: Restore
 * Defaults calls its load method and OK calls its save method. While the contents are built, the
 * page checks the license and the number of configurations and shows an error dialog if either
 * check fails. The composite is created and returned in every case, so the page always opens.
 */
package renverio.preferences.ui.corba.federations;

import renverio.preferences.Activator;
import renverio.preferences.licensing.LicenseHelper;
import renverio.preferences.ui.configurations.PreferenceProperties;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class CorbaFederationsPreferencePage extends PreferencePage implements
		IWorkbenchPreferencePage {

   private CorbaFederationsComposite myComposite = null;
    
	public CorbaFederationsPreferencePage() {
		super(Messages.getString("CorbaFederationsPreferencePage.CorbaFederations")); //$NON-NLS-1$
		this.setPreferenceStore(Activator.getDefault().getPreferenceStore());
		this.setDescription(Messages.getString("CorbaFederationsPreferencePage.CorbaFederationsInfo")); //$NON-NLS-1$
	}

	protected Control createContents(Composite parent) {
	    myComposite = new CorbaFederationsComposite(parent, SWT.NONE);
        // Both the general license and the CORBA license must hold. If either fails, only the
        // license violation reason is shown, and the configuration count is not checked.
        if(LicenseHelper.isLicensed() && LicenseHelper.isCorbaLicensed()) {
            // When there are zero configurations, the user is told that at least one is needed.
            if(PreferenceProperties.getConfigCount() == 0) {
                MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), Messages.getString("CorbaFederationsPreferencePage.ConfigError"), Messages.getString("CorbaFederationsPreferencePage.MinOneConfig")); //$NON-NLS-1$ //$NON-NLS-2$
               }
        }
        else {
            MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), Messages.getString("CorbaFederationsPreferencePage.LicenseError"), LicenseHelper.getLicenseViolationReason()); //$NON-NLS-1$
        }
        return myComposite;
	}

	public void init(IWorkbench workbench) {
		
	}
	
    @Override
    protected void performDefaults() {
        // The composite reloads its federations before the superclass handles the button.
        myComposite.loadCorbaFederations();
        super.performDefaults();
    }

    @Override
    public boolean performOk() {
        // The composite saves first, then the superclass returns true, which lets the preference
        // dialog close.
        myComposite.saveCorbaFederations();
        return super.performOk();
    }
}

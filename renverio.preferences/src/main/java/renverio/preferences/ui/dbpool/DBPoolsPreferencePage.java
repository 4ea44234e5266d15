/*
 * Preference page that hosts a DBPoolsComposite and passes the page's Defaults and OK actions to
 * it as loadDBPools and saveDBPools. createContents always builds and returns the composite, and
 * then shows at most one error dialog: a license error first, and otherwise a warning when no
 * configurations exist. myComposite starts as null and is set only in createContents, so
 * performDefaults and performOk rely on the workbench having built the page's contents first.
 */
package renverio.preferences.ui.dbpool;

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

public class DBPoolsPreferencePage
    extends PreferencePage
    implements IWorkbenchPreferencePage
{
    /**************************************************************************
         MEMBERS
    **************************************************************************/

    private DBPoolsComposite myComposite = null;

    /**************************************************************************
         CONSTRUCTOR
    **************************************************************************/

    public DBPoolsPreferencePage()
    {
        // The page title comes from the localized message bundle and is passed to the
        // PreferencePage title constructor.
        super(Messages.getString("DBPoolsPreferencePage.DBPools")); //$NON-NLS-1$
        
        // Binds the page to the plugin's shared preference store, so the page's store is the
        // Activator's store.
        setPreferenceStore(Activator.getDefault().getPreferenceStore());
        setDescription(Messages.getString("DBPoolsPreferencePage.DBPoolsInfo")); //$NON-NLS-1$
    }

    /**************************************************************************
         CREATE CONTENTS
    **************************************************************************/

    protected Control createContents(Composite parent)
    {
        // The composite is created before the checks, so the page still shows its controls even
        // when an error dialog follows.
        myComposite = new DBPoolsComposite(parent, SWT.NONE);
        
        // Licensing is checked first, and the else-if means the configuration count is checked
        // only when licensed, so the user sees at most one dialog.
        if (!LicenseHelper.isLicensed())
        {
            // Both dialogs are parented on the active workbench window's shell and block until
            // dismissed, before the contents are returned.
            MessageDialog.openError(
                PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
                Messages.getString("DBPoolsPreferencePage.LicenseError"), //$NON-NLS-1$
                LicenseHelper.getLicenseViolationReason());
        }
        else if (PreferenceProperties.getConfigCount() == 0)
        {
            // Reached only when licensed and PreferenceProperties reports exactly zero
            // configurations.
            MessageDialog.openError(
                PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
                Messages.getString("DBPoolsPreferencePage.ConfigError"), //$NON-NLS-1$
                Messages.getString("DBPoolsPreferencePage.MinOneConfig")); //$NON-NLS-1$
        }

        return myComposite;
    }

    /**************************************************************************
         INIT
    **************************************************************************/
    
    public void init(IWorkbench workbench)
    {
        
    }

    /**************************************************************************
         OVERRIDDEN METHODS
    **************************************************************************/
    
    protected void performDefaults()
    {
        // This page sets no default values of its own; Defaults just runs the composite's load
        // again before the base class handling.
        myComposite.loadDBPools();
        super.performDefaults();
    }
    
    public boolean performOk()
    {
        // Pools are saved before the base performOk, which the base class answers with true so the
        // dialog may close.
        myComposite.saveDBPools();
        return super.performOk();
    }
}

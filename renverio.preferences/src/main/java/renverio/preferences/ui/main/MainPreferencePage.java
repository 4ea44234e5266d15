/*
 * Top-level preference page that shows the vendor, version and license information from
 * MainComposite. It uses the plugin's preference store but stores no widgets and does not override
 * performOk, so it saves nothing itself.
 */
package renverio.preferences.ui.main;

import renverio.preferences.Activator;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class MainPreferencePage
    extends PreferencePage
    implements IWorkbenchPreferencePage
{
    /**************************************************************************
         CONSTRUCTOR
    **************************************************************************/

    public MainPreferencePage()
    {
        // The page title comes from the localized message bundle.
        super(Messages.getString("MainPreferencePage.RenveRio")); //$NON-NLS-1$
        
        // Shares the Activator's preference store with the pool page.
        setPreferenceStore(Activator.getDefault().getPreferenceStore());
        setDescription(Messages.getString("MainPreferencePage.LicenseInfo")); //$NON-NLS-1$
    }

    /**************************************************************************
         CREATE CONTENTS
    **************************************************************************/

    protected Control createContents(Composite parent)
    {
        // A new MainComposite is built each time contents are created, so its license values
        // reflect the moment the page opens.
        return new MainComposite(parent, SWT.NONE);
    }
    
    /**************************************************************************
         INIT
    **************************************************************************/

    public void init(IWorkbench workbench)
    {
        
    }

}

/*
 * Defines a preference page that shows a description above a CorbaMainPreferenceCompostie and is
 * bound to the plug-in's preference store.
 */
package renverio.preferences.ui.corba;

import renverio.preferences.Activator;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class CorbaMainPreferencesPage extends PreferencePage implements
		IWorkbenchPreferencePage {

    public CorbaMainPreferencesPage() {
        // The title and the description both come from this package's message bundle.
        super(Messages.getString("CorbaMainPreferencesPage.Corba")); //$NON-NLS-1$
        this.setPreferenceStore(Activator.getDefault().getPreferenceStore());
        this.setDescription(Messages.getString("CorbaMainPreferencesPage.AllChidNodesCorba")); //$NON-NLS-1$
    }
    

    @Override
    protected Control createContents(Composite parent) {
        return new CorbaMainPreferenceCompostie(parent, SWT.NONE);
    }

	/**
	 * There is nothing to prepare when the workbench creates the page.
	 */
	public void init(IWorkbench workbench) {
	}
}

package renverio.wizards.corba.ui.impl;

import renverio.preferences.licensing.LicenseHelper;
import renverio.wizards.corba.Activator;
import renverio.wizards.corba.RenveRioWizardHelper;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

/**
 * This Wizard allows you to create a CORBA Server Implementation Class.
 * 
 */
public class NewCorbaImplClassWizard extends Wizard implements INewWizard {

	private NewCorbaImplClassWizardPage page;

	private ISelection selection;

	private IJavaProject javaProject;

	private boolean proceed = true;

	/**
     * Constructor for NewCorbaImplClassWizard.
     *
     */
	public NewCorbaImplClassWizard() {
		
		super();
	    // Check licenses
	    if (!LicenseHelper.isLicensed() || !LicenseHelper.isCorbaLicensed()) {
	        MessageDialog.openError(getShell(), Messages.getString("NewCorbaImplClassWizard.LicenseError"), //$NON-NLS-1$
	                LicenseHelper.getLicenseViolationReason());
	        // Clearing proceed makes addPages add no page, so the wizard has nothing to show after
	        // the license error.
	        proceed = false;
	    }           
		setNeedsProgressMonitor(true);
		setWindowTitle(Messages.getString("NewCorbaImplClassWizard.ImplClassWizardTitle")); //$NON-NLS-1$

	}

	/**
     * Extract the Java Project from the selection.
     */
	public void init(IWorkbench aWorkbench, IStructuredSelection aStructuredSelection) {

		selection = aStructuredSelection;
        // Check that a Java project is selected.
        javaProject = RenveRioWizardHelper.getJavaProjectFromSelection(aStructuredSelection);
        if (javaProject == null) {
            MessageDialog.openError(getShell(), Messages.getString("NewCorbaImplClassWizard.ProjectError"), //$NON-NLS-1$
                    Messages.getString("NewCorbaImplClassWizard.NoProjectID")); //$NON-NLS-1$
	        // Either the license check or this project check can clear proceed. Once cleared, it
	        // is never set back to true.
	        proceed = false;
        }            
	}

	/**
     * Adding the page to the wizard.
     */
	public void addPages() {

        // Without a licensed product and a Java project, no page is created.
        if (!proceed)
            return;
        
		page = new NewCorbaImplClassWizardPage(selection, javaProject);
		ImageDescriptor objImageDescriptor = Activator.getImageDescriptor("icons/logo.jpg"); //$NON-NLS-1$
		page.setImageDescriptor(objImageDescriptor);
		addPage(page);
	}

	/**
     * This method is called when 'Finish' button is pressed in
     * the wizard. We will create an operation and run it
     * using wizard as execution context.
     */
	public boolean performFinish() {

		// Without a page (failed license or project check) there is nothing to finish.
		if (page == null)
			return false;
		try {
			WorkspaceModifyOperation op = new WorkspaceModifyOperation() {

				protected void execute(IProgressMonitor aProgressMonitor) {

					// Substituting a NullProgressMonitor means the page code is never handed a
					// null monitor.
					createImplClass(aProgressMonitor == null ? new NullProgressMonitor() : aProgressMonitor);
				}
			};

			// fork=false runs the operation in the UI thread, and cancelable=true lets the user
			// cancel it.
			getContainer().run(false, true, op);

		}
		catch (Exception e) {
			// A failure is shown as an error on the page instead of being thrown out of
			// performFinish, and the wizard stays open to show it.
			page.setErrorMessage(String.valueOf(e.getCause() != null ? e.getCause() : e));
			return false;
		}
		return true;
	}

	/**
     * The worker method. It delegates the creation of the
     * implementation class to the wizard page.
     */
	private void createImplClass(IProgressMonitor aProgressMonitor) {
		page.createImplClass(aProgressMonitor);
	}

}

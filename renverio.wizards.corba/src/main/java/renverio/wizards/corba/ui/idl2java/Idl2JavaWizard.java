package renverio.wizards.corba.ui.idl2java;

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
 * Wizard that runs the IDL to Java compiler for the Java project found in the current selection.
 * It only shows its page if the licence check passes and a project could be identified.
 */

public class Idl2JavaWizard extends Wizard implements INewWizard
{
	private Idl2JavaWizardPage page;
	private ISelection selection;
	private IJavaProject javaProject;
	private boolean proceed = true;
	
	public Idl2JavaWizard()
	{
		// Both the general and the CORBA licence must be present; if either is missing, the wizard
		// adds no page.
		if ( !LicenseHelper.isLicensed() || !LicenseHelper.isCorbaLicensed() )
		{
			MessageDialog.openError ( this.getShell(), Messages.getString("Idl2JavaWizard.LicenseError"), LicenseHelper.getLicenseViolationReason() );
			proceed = false;
		}
		// Needed so that getContainer().run in performFinish supplies a progress monitor to the
		// operation.
		setNeedsProgressMonitor(true);
		setWindowTitle(Messages.getString("Idl2JavaWizard.Idl2javaWizard"));
	}
	
	public void init(IWorkbench workbench, IStructuredSelection selection)
	{		
    	this.selection = selection;
    	javaProject = RenveRioWizardHelper.getJavaProjectFromSelection(selection);
    	
    	// A null project stops the wizard from adding its page, just as a failed licence check
    	// does.
    	if (javaProject == null)
    	{
    		MessageDialog.openError ( this.getShell(), Messages.getString("Idl2JavaWizard.ProjectError"), Messages.getString("Idl2JavaWizard.NoProjectIdentified") );
			proceed = false;    		
    	}    	
	}

	/**
	 * Adding the page to the wizard.
	 */
	public void addPages()
	{
		// terminate if the licence check failed or no valid project was found
		if ( !proceed ) return;
		
		page = new Idl2JavaWizardPage(selection, javaProject);
		ImageDescriptor objImageDescriptor = Activator.getImageDescriptor("icons/logo.jpg");
		page.setImageDescriptor(objImageDescriptor);
		addPage(page);
	}

	/**
	 * This method is called when 'Finish' button is pressed in.
	 */
	public boolean performFinish()
	{
		// Without a page (failed licence or project check) there is nothing to finish.
		if ( page == null ) return false;
		try {
			WorkspaceModifyOperation op = new WorkspaceModifyOperation() {
				@Override
				protected void execute(IProgressMonitor monitor) {
					// Substitutes a no-op monitor so the page never receives a null monitor.
					executeIdl2Java(monitor != null ? monitor : new NullProgressMonitor());
				}
			};
			// Runs in the UI thread (fork false) and can be cancelled. The workspace operation
			// batches resource changes into one.
			getContainer().run(false, true, op);
		} catch (Exception e)
		{
			// if something went wrong, show the error; the wizard stays open to show it
			page.setErrorMessage(String.valueOf(e.getCause() != null ? e.getCause() : e));
			return false;
		}
		return true;
	}

	private void executeIdl2Java(IProgressMonitor monitor)
	{
		page.executeIdl2Java(monitor);
	}
}

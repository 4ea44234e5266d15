package renverio.wizards.corba.ui.services.webservices;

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
 * This class is the implementation of the renverio Web Service
 * Wizard
 *
 */
public class NewCorbaWebServiceWizard extends Wizard implements INewWizard {

	private NewCorbaWebServiceWizardPage page;
  
	private ISelection selection;
  
	private IJavaProject javaProject;
	
	/**
	 * Set to false when the license or project check fails; addPages then adds no page at all.
	 */
	private boolean proceed=true;
	
	
	/**
	 * Constructor for NewCorbaWebServiceWizard.
	 */
	public NewCorbaWebServiceWizard() {
		
		// A failed license check only shows the error and clears proceed; construction still
		// completes.
		if (!LicenseHelper.isLicensed() ||
				!LicenseHelper.isCorbaLicensed() ||
				!LicenseHelper.isWebLicensed()) {
			MessageDialog.openError(getShell(),
					Messages.getString("NewCorbaWebServiceWizard.LicenseError"), //$NON-NLS-1$
					LicenseHelper.getLicenseViolationReason());
			proceed=false;
		}

		setNeedsProgressMonitor(true);
		setWindowTitle(Messages.getString("NewCorbaWebServiceWizard.NewCorbaWebServiceWizardTitle")); //$NON-NLS-1$
	}
	
	
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.selection = selection;
		javaProject=RenveRioWizardHelper.getJavaProjectFromSelection(selection);
	
		// Without a Java project in the selection the wizard cannot build its page, so it is
		// marked not to proceed.
		if(javaProject==null) {
			MessageDialog.openError(getShell(), Messages.getString("NewCorbaWebServiceWizard.ProjectError"), //$NON-NLS-1$
				Messages.getString("NewCorbaWebServiceWizard.NoProjectID")); //$NON-NLS-1$
				proceed=false;
		}
	}
  

 	
 	/**
 	 * Adding the page to the wizard.
 	 */
 	public void addPages() 
	{
 		if (!proceed)
 			return;
 		page = new NewCorbaWebServiceWizardPage(selection, javaProject);
 		ImageDescriptor objImageDescriptor = Activator.getImageDescriptor("icons/logo.jpg");   //$NON-NLS-1$
 		page.setImageDescriptor(objImageDescriptor);		
 		addPage(page);
 	}
 
 	/**
 	 * This method is called when 'Finish' button is pressed in
 	 * the wizard. We will create a new Web Service.
 	 */
 	public boolean performFinish() {
 		// Without a page (failed license or project check) there is nothing to finish.
 		if (page == null)
 			return false;
 		try{
 			WorkspaceModifyOperation op = new WorkspaceModifyOperation() {
				protected void execute(
 					IProgressMonitor monitor) 
 						{
							// The operation may receive a null monitor, so a NullProgressMonitor
							// is substituted and the page code never has to check for null.
							createWebService(monitor != null ? monitor : new NullProgressMonitor());
 						}
 					};
 					// fork=false runs the operation in the UI thread, and cancelable=true lets the
 					// user cancel it. Any exception is shown on the page, which stays open.
 					getContainer().run(false, true, op);
 					
 		} catch(Exception e) {
			page.setErrorMessage(String.valueOf(e.getCause() != null ? e.getCause() : e));
			return false;
 		}
 		return true;
 	}
 
 	
 	/**
 	 * The worker method. It delegates the creation of the
 	 * web service to the wizard page.
 	 */
 	private void createWebService(
 		IProgressMonitor monitor){
 		
 		page.createWebService(monitor);
	}
 
}

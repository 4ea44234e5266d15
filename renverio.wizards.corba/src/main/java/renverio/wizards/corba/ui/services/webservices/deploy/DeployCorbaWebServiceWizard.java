package renverio.wizards.corba.ui.services.webservices.deploy;

import renverio.preferences.licensing.LicenseHelper;
import renverio.wizards.corba.Activator;
import renverio.wizards.corba.RenveRioWizardHelper;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

/**
 * This class is the implementation of the renverio Deploy Corba Web Service
 * Wizard
 *
 */
public class DeployCorbaWebServiceWizard extends Wizard implements INewWizard {

  
	private DeployCorbaWebServiceWizardMainPage mainPage;

	private DeployCorbaWebServiceWizardSecondPage secondPage;
	
	private IJavaProject javaProject;
	
	private boolean proceed=true;
	
	
	/**
	 * Constructor for DeployCorbaWebServiceWizard.
	 */
	public DeployCorbaWebServiceWizard() {
		if (!LicenseHelper.isLicensed() ||
				!LicenseHelper.isCorbaLicensed() ||
				!LicenseHelper.isWebLicensed()) {
			MessageDialog.openError(getShell(),
					Messages.getString("DeployCorbaWebServiceWizard.LicenseError"), //$NON-NLS-1$
					LicenseHelper.getLicenseViolationReason());
			proceed=false;
		}

		setNeedsProgressMonitor(true);
		setWindowTitle(Messages.getString("DeployCorbaWebServiceWizard.DeployWizardTitle")); //$NON-NLS-1$
	}
	
	
	public void init(IWorkbench workbench, IStructuredSelection selection) {

		javaProject=RenveRioWizardHelper.getJavaProjectFromSelection(selection);
	
		if(javaProject==null){
			MessageDialog.openError(getShell(), Messages.getString("DeployCorbaWebServiceWizard.ProjectError"), //$NON-NLS-1$
					Messages.getString("DeployCorbaWebServiceWizard.NoProjectID")); //$NON-NLS-1$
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
 		mainPage=new DeployCorbaWebServiceWizardMainPage(javaProject);
 		ImageDescriptor objImageDescriptor = Activator.getImageDescriptor("icons/logo.jpg");   //$NON-NLS-1$
 		mainPage.setImageDescriptor(objImageDescriptor);		
 		addPage(mainPage);		
 	}
 	
	/**
	 * Creates the second page on first use and enables or disables
	 * its controls according to the main page.
      */
	@Override
	public IWizardPage getNextPage(IWizardPage page){
     	// The second page is created once, the first time the page after the main page is
     	// requested. Its controls read the main page's connector, helper and POJO values when they
     	// are created.
     	if(page==mainPage && secondPage==null){
     		secondPage=new DeployCorbaWebServiceWizardSecondPage(mainPage);
     		ImageDescriptor objImageDescriptor = Activator.getImageDescriptor("icons/logo.jpg");    //$NON-NLS-1$
	 		secondPage.setImageDescriptor(objImageDescriptor);
     		addPage(secondPage);
	 	}
     	// Each request re-applies the Deploy POJOs checkbox, so the second page's tree follows the
     	// main page's current choice.
     	if(secondPage!=null) {
     		if(mainPage.isDeployPojosEnabled())
     			secondPage.enableControl();
	 		else
	 			secondPage.disableControl();
     	}
     	// The inherited lookup returns the page added after the given one, so the second page must
     	// be added before this call.
     	return super.getNextPage(page);
	}

	/**
	 * The wizard can finish only once the second page has been shown.
      */		
	public boolean canFinish(){
		// Finish stays disabled until the second page has been shown, and while the main page is
		// incomplete.
		if(secondPage!=null && secondPage.getControl()!=null && mainPage.isPageComplete())
			return true;
		else
			return false;
	}

 
 	/**
 	 * This method is called when 'Finish' button is pressed in
 	 * the wizard. We will create a new Web Service.
 	 */
 	public boolean performFinish() 
 	{
 		try
 		{
 			WorkspaceModifyOperation op = new WorkspaceModifyOperation() 
 			{
 				protected void execute(
 					IProgressMonitor monitor) 
 				{
 					// The operation may receive a null monitor; NullProgressMonitor keeps the
 					// deploy code free of null checks.
 					deployWebService(monitor != null ? monitor : new NullProgressMonitor());
 				}
 			};
 			// Runs in the UI thread and can be cancelled. An exception is shown on the main page,
 			// which stays open.
 			getContainer().run(false, true, op);
 					
 		} 
 		catch(Exception e) 
 		{
 			mainPage.setErrorMessage(String.valueOf(e.getCause() != null ? e.getCause() : e));
 			return false;
 		}
 		return true;
 	}
 
 	
 	private void deployWebService(
 										IProgressMonitor monitor)
	{
			// POJOs are deployed before the web service, and only when the second page exists and
			// the checkbox is set.
			if (secondPage != null && mainPage.isDeployPojosEnabled())
				secondPage.deployPojos(monitor);
			
			mainPage.deployWebService(monitor);
			
			//in fase di deploy va aggiornato il file per l'avvio dell'applicazione
			//con quel che ci serve
			RenveRioWizardHelper.updateConfigLauncher(
				mainPage.getConfigPath(),
				new String[] {mainPage.getJarFileName()});
	}
 
}

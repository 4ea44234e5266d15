package renverio.wizards.corba.ui.services.deploy;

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
 * <p>The wizard for deploying a CORBA service.</p>
 */
public class DeployCorbaServiceWizard extends Wizard implements INewWizard
{
	
	/**
	 * The main wizard page.
	 */
	private DeployCorbaServiceWizardMainPage mainPage;
	
	/**
	 * The second page of this wizard.
	 */
	private DeployCorbaServiceWizardSecondPage secondPage;
	
	/**
	 * The corresponding java project.
	 */
	private IJavaProject javaProject;
	
	/**
	 * Cleared when licensing or the project lookup fails. addPages then adds no pages.
	 */
	private boolean proceed = true;

	/**
	 * Constructor
	 */
	public DeployCorbaServiceWizard()
	{
		// Both the general license and the CORBA license are required.
		if(!LicenseHelper.isLicensed() || !LicenseHelper.isCorbaLicensed()) 
		{
			MessageDialog.openError(this.getShell(),
									Messages.getString("DeployCorbaServiceWizard.LicenseError"), //$NON-NLS-1$
									LicenseHelper.getLicenseViolationReason());
			proceed = false;
		}		
		this.setNeedsProgressMonitor(true);
		this.setWindowTitle(Messages.getString("DeployCorbaServiceWizard.DeployWizardTitle"));
	}

	/**
	 * <p>Intialize this wizard.</p>
	 *
	 * @param workbench the workbench
	 * @param selection the current selection
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection)
	{
		javaProject = RenveRioWizardHelper.getJavaProjectFromSelection(selection);
		if (javaProject == null)
		{		
			MessageDialog.openError(this.getShell(),
					Messages.getString("DeployCorbaServiceWizard.ProjectError"), //$NON-NLS-1$
					Messages.getString("DeployCorbaServiceWizard.NoProjectID")); //$NON-NLS-1$
			proceed = false;
		}
	}

	/**
	 * <p>Add main page to this wizard.</p>
	 *
	 */
	public void addPages()
	{
		// Without a license or a project, the wizard gets no pages.
		if(!proceed) return;
		
		mainPage = new DeployCorbaServiceWizardMainPage(javaProject);
		// Add icon to the wizard.
		ImageDescriptor objImageDescriptor = Activator.getImageDescriptor("icons/logo.jpg"); //$NON-NLS-1$
		mainPage.setImageDescriptor(objImageDescriptor);
		addPage(mainPage);
	}
	
	/**
	 * <p>Returns the next page to page.</p>
	 *
	 * @param page the current page
	 * @return the next page
	 */
	public IWizardPage getNextPage(IWizardPage page)
	{	    
		// The second page is created once, the first time the main page asks for its next page.
		// Its control can then read values already entered on the main page. The null check keeps
		// it from being added twice.
		if(page == mainPage && secondPage == null)
		{
			secondPage = new DeployCorbaServiceWizardSecondPage(mainPage);
			ImageDescriptor objImageDescriptor = Activator.getImageDescriptor("icons/logo.jpg");
			secondPage.setImageDescriptor(objImageDescriptor);
			addPage(secondPage);
		}
		
		// This runs on every navigation, so the classes tree follows the common-jar checkbox.
		// Enabling or disabling does nothing until the second page has its control.
		if(secondPage != null)
		{
			if(mainPage.isDeployCommonJarEnabled())
			{
				secondPage.enableControl();
			}
			else
			{
				secondPage.disableControl();
			}
		}
	    
	    return super.getNextPage(page);
	}
	
	/**
	 * <p>Indicates whether the Finish button is enabled.</p>
	 *
	 * @return whether the Finish button is enabled
	 */
	public boolean canFinish()
	{
		// Finish becomes available only once the second page has been shown, and only while the
		// main page is complete.
		if(secondPage != null && secondPage.getControl() != null && mainPage.isPageComplete())
		{
			return true;
		}
		
		return false;
	}	

	/**
	 * <p>Performs any actions appropriate in response to 
	 * the user having pressed the Finish button.
	 * <br>This method returns true if the wizard accepted 
	 * the finish request and false if it refused.</p>
	 *
	 * @return true if the wizard accepted the finish request,
	 *		false if it refused.
	 */
	public boolean performFinish()
	{
		try
		{
			WorkspaceModifyOperation op = new WorkspaceModifyOperation()
			{
				protected void execute(IProgressMonitor monitor) 
				{
					// Deployment steps never receive a null monitor.
					deployCorbaService((monitor != null) ? monitor : new NullProgressMonitor());
				}
			};
			
			// Runs in the UI thread (fork false), can be cancelled, and runs as a workspace
			// operation.
			getContainer().run(false, true, op);
		}
		catch( Exception e )
		{
			// Any failure from the run is shown as the main page's error message, and the wizard
			// stays open to show it.
			mainPage.setErrorMessage(String.valueOf(e.getCause() != null ? e.getCause() : e));
			return false;
		}
		
		return true;
	}

	/**
	 * <p>This method is called by performFinish() method to
	 * actually deploy the CORBA service.</p>
	 * 
	 * @param monitor the progress monitor
	 */
	private void deployCorbaService(IProgressMonitor monitor)
	{
		// The common jar is built before the service is deployed, and only while the checkbox is
		// selected.
		if(secondPage != null && mainPage.isDeployCommonJarEnabled())
		{
			secondPage.deployCommonJar(monitor);
		}
		
		mainPage.deployCorbaService(monitor);
		

		
		// Both jar names are passed to the launcher update for the selected configuration path.
		RenveRioWizardHelper.updateConfigLauncher(mainPage.getConfigPath(), 
				new String[] {
							 	mainPage.getCorbaServiceJarFileName(), 
							 	mainPage.getCorbaServiceCommonJarFileName()
								});		
	}
}

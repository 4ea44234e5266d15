package renverio.wizards.ui.project;

import renverio.preferences.licensing.LicenseHelper;
import renverio.preferences.ui.configurations.PreferenceProperties;
import renverio.wizards.corba.Activator;
import renverio.wizards.corba.RenveRioWizardHelper;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

/**
 * A new-project wizard that creates a Java project and then stores the chosen CORBA, RPC and web
 * configuration aliases for it.
 */
public class RenveRioProjectWizard extends Wizard implements INewWizard {

	//---------------------------------------------------------------------
	// Class Attributes
	//---------------------------------------------------------------------
	private RenveRioProjectWizardMainPage mainPage;

	private RenveRioProjectWizardSecondPage secondPage;
	
	private ISelection selection;

    /**
     * Check if we can proceed with wizard. If we don't have proper license or 
	 * there is no configuration, wizard will not proceed.
     */
    private boolean proceed = true;

	//---------------------------------------------------------------------
	// Class Contructors
	//---------------------------------------------------------------------
	/**
	 * Constructor for RenveRioProjectWizard.
	 */
	public RenveRioProjectWizard() {
		super();

        // check if there is license
        if(!LicenseHelper.isLicensed()) {
            MessageDialog.openError(getShell(), 
                    Messages.getString("RenveRioProjectWizardMainPage.LicenseError"),  //$NON-NLS-1$
                    LicenseHelper.getLicenseViolationReason());
            proceed = false;
        }
        // in any case check if there is configuration
        if(PreferenceProperties.getConfigCount() == 0) {
            MessageDialog.openError(getShell(),
                    Messages.getString("RenveRioProjectWizardMainPage.ConfigError"),
                    Messages.getString("RenveRioProjectWizardMainPage.DefineOneConfig"));
            proceed = false;
        }
		setNeedsProgressMonitor(true);
		setWindowTitle(Messages.getString("RenveRioProjectWizard.RenveRioProject")); //$NON-NLS-1$
	}
	
	/**
	 * Adding the page to the wizard.
	 */
	public void addPages() {
		// When proceed is false, no pages are added at all.
		if(!proceed) {
			return;
		}
		
		this.mainPage = 
			new RenveRioProjectWizardMainPage(selection);
		this.mainPage.setInitialProjectName(Messages.getString("RenveRioProjectWizard.InitialProjectName")); //$NON-NLS-1$;
		ImageDescriptor objImageDescriptor = Activator.getImageDescriptor("icons/logo.jpg");
		this.mainPage.setImageDescriptor(objImageDescriptor);
		this.addPage(this.mainPage);

		this.secondPage =
			new RenveRioProjectWizardSecondPage(ResourcesPlugin.getWorkspace().getRoot(), this.mainPage);
		this.secondPage.setImageDescriptor(objImageDescriptor);
		this.addPage(this.secondPage);
	}

	/**
	 * This method is called when 'Finish' button is pressed in
	 * the wizard. We will create an operation and run it
	 * using wizard as execution context.
	 */
	public boolean performFinish() {
		// Without pages (no license or no configuration) there is nothing to finish.
		if(secondPage == null) {
			return false;
		}
		try {
			// The second page's runnable runs first, so the project exists before its properties
			// are written and it is refreshed.
			getContainer().run(false, true, secondPage.getRunnable());
			WorkspaceModifyOperation op = new WorkspaceModifyOperation() {
				protected void execute(final IProgressMonitor aMonitor) {
					// A null monitor is replaced so that updateProject always receives one.
					updateProject(aMonitor != null ? aMonitor : new NullProgressMonitor());
				}
			};
			getContainer().run(false, true, op);
		} catch (Exception e) {
			// The wizard stays open to show the error.
			secondPage.setErrorMessage(String.valueOf(e.getCause() != null ? e.getCause() : e));
			return false;
		}
		
		return true;
	}

	private void updateProject(final IProgressMonitor aMonitor) {
		try {
			// The keys and values are matched by position. A server type without a choice is
			// stored as an empty string.
			ProjectPreferences.addProperties(this.mainPage.getProjectName(),
											 new String[]{ ProjectPreferences.PROP_CORBA_CONFIG,
													 	   ProjectPreferences.PROP_RPC_CONFIG,
														   ProjectPreferences.PROP_WEB_CONFIG},
											 new String[]{ this.mainPage.getCorbaAlias(),
													 	   this.mainPage.getRPCAlias(),
														   this.mainPage.getWebAlias()});
			RenveRioWizardHelper.refreshProject(this.mainPage.getProjectName(), aMonitor);
		} catch (Exception e) {
			// Failures here end in a dialog and never reach performFinish.
			MessageDialog.openError(getShell(), Messages.getString("RenveRioProjectWizard.ProjectError"), Messages.getString("RenveRioProjectWizard.ProjectException") + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}	
	
	/**
	 * We will accept the selection in the workbench to see if
	 * we can initialize from it.
	 * @see INewWizard#init(IWorkbench, IStructuredSelection)
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.selection = selection;
	}
	
}

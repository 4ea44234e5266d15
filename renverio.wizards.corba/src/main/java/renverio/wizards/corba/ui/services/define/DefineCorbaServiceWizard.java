package renverio.wizards.corba.ui.services.define;

import renverio.preferences.licensing.LicenseHelper;
import renverio.preferences.ui.configurations.PreferenceProperties;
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
 * This Wizard allows you to define a CORBA Server Service, this service
 * will be an object associated to an executor.
 * 
 */
public class DefineCorbaServiceWizard extends Wizard implements INewWizard {

	private DefineCorbaServiceWizardMainPage mainPage;

    private DefineCorbaServiceWizardSecondPage secondPage = null;
	
	private IJavaProject javaProject;
	
	private boolean proceed = true;

	/**
	 * Constructor for DefineCorbaServiceWizard.
	 *
	 */
	public DefineCorbaServiceWizard() {
	
		super();
	    // Check the general and the CORBA licenses
		if (!LicenseHelper.isLicensed() || !LicenseHelper.isCorbaLicensed()) {
	        MessageDialog.openError(getShell(), Messages.getString("DefineCorbaServiceWizard.LicenseError"), //$NON-NLS-1$
	                LicenseHelper.getLicenseViolationReason());
	        // Every failed check shows its own error, so both messages can appear. Any failure
	        // leaves the wizard without pages.
	        proceed = false;
	    }
		
		// At least one configuration is needed to define a service.
		if (PreferenceProperties.getConfigCount() == 0) {
	        MessageDialog.openError(getShell(), Messages.getString("DefineCorbaServiceWizard.ConfigError"), //$NON-NLS-1$
	                Messages.getString("DefineCorbaServiceWizard.MinOneConfig")); //$NON-NLS-1$
	        proceed = false;
		}
		setNeedsProgressMonitor(true);
		setWindowTitle(Messages.getString("DefineCorbaServiceWizard.DefineCorbaServiceWizardTitle")); //$NON-NLS-1$
	}

	/**
	 * Extract the Java Project from the selection.
	 */
	public void init(IWorkbench aWorkbench, IStructuredSelection aStructuredSelection) {
		
	    // Check that a Java project is selected.
        javaProject = RenveRioWizardHelper.getJavaProjectFromSelection(aStructuredSelection);
        if (javaProject == null) {
            MessageDialog.openError(getShell(), Messages.getString("DefineCorbaServiceWizard.ProjectError"), //$NON-NLS-1$
                    Messages.getString("DefineCorbaServiceWizard.NoProjectID")); //$NON-NLS-1$
	        proceed = false;
        }
	}

	/**
	 * Adding the page to the wizard.
	 */
	public void addPages() {

	    // Either the license and configuration checks in the constructor or the project check in
	    // init can block page creation.
	    if (!proceed)
	        return;
	    
		mainPage = new DefineCorbaServiceWizardMainPage(javaProject);
		ImageDescriptor objImageDescriptor = Activator.getImageDescriptor("icons/logo.jpg"); //$NON-NLS-1$
		mainPage.setImageDescriptor(objImageDescriptor);		
		addPage(mainPage);
	}

	@Override
	public IWizardPage getNextPage(IWizardPage aPage) {
	    
        // Create the second page.
        if (aPage == mainPage && secondPage == null) {
            // The second page is built lazily on the first Next from the main page, so it is
            // constructed from the main page's state at that moment. It is created only once, and
            // later calls reuse it.
            secondPage = new DefineCorbaServiceWizardSecondPage(mainPage);
            ImageDescriptor objImageDescriptor = Activator.getImageDescriptor("icons/logo.jpg"); //$NON-NLS-1$
            secondPage.setImageDescriptor(objImageDescriptor);      
            addPage(secondPage);
        }
        // After addPage, the superclass returns the second page as the one following mainPage.
        return super.getNextPage(aPage);
	}

    public boolean canFinish() {
        // I will accept the form and proceed with the file creation if the 
        // second page has determined that everything is ok.
        if (secondPage == null || !secondPage.isReadyToSave())
            return false;
        // Finish stays disabled until the second page exists and reports that it is ready to save.
        return true;            
    }

	/**
	 * This method is called when 'Finish' button is pressed in
	 * the wizard. We will create an operation and run it
	 * using wizard as execution context.
	 */
	public boolean performFinish() {

		try {
			WorkspaceModifyOperation op = new WorkspaceModifyOperation() {

				protected void execute(IProgressMonitor aProgressMonitor) {

					saveFile(aProgressMonitor == null ? new NullProgressMonitor() : aProgressMonitor);
				}
			};

			// Runs in the UI thread and can be cancelled.
			getContainer().run(false, true, op);

		}
		catch (Exception e) {
			// secondPage is not null here, because canFinish allows Finish only after it exists.
			// The wizard stays open to show the error.
			secondPage.setErrorMessage(String.valueOf(e.getCause() != null ? e.getCause() : e));
			return false;
		}
		return true;
	}

	/**
	 * The worker method. It saves the main page settings and lets
	 * the second page save the file.
	 */
	private void saveFile(IProgressMonitor aProgressMonitor) {		
	    // The main page's configuration and file choice are saved before the second page writes
	    // the file.
	    mainPage.saveUI();
		secondPage.saveFile();
	}
}

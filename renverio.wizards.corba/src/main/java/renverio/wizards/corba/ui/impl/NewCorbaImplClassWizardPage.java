package renverio.wizards.corba.ui.impl;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;

/**
 * In the new CORBA Server implementation class wizard, the user must
 * enter the package, the class name and the CORBA service to implement.
 * 
 */
public class NewCorbaImplClassWizardPage extends WizardPage implements ModifyListener {

	private ISelection selection;
	
	private IJavaProject javaProject;
	
	private NewCorbaImplClassComposite newCorbaImplClassComposite = null;
	
	/**
     * Constructor for NewCorbaImplClassWizardPage.
     * 
     * @param aSelection is the selection created from the popup.
     * @param aJavaProject is the JavaProject selected from the Project view.
     */
	public NewCorbaImplClassWizardPage(ISelection aSelection, IJavaProject aJavaProject) {
		
        super(Messages.getString("NewCorbaImplClassWizardPage.NewImplClassPage")); //$NON-NLS-1$
        setTitle(Messages.getString("NewCorbaImplClassWizardPage.NewImplClass")); //$NON-NLS-1$
        setDescription(
        	Messages.getString("NewCorbaImplClassWizardPage.WizardInfo_1") + //$NON-NLS-1$
        	Messages.getString("NewCorbaImplClassWizardPage.WizardInfo_2")); //$NON-NLS-1$
        selection = aSelection;
        javaProject = aJavaProject;
	}

	/**
     * Create the custom control user interface for this wizard.
     */
	public void createControl(Composite parent) {
		
        // The page only forwards the selection and project. The composite builds all the input
        // fields.
        newCorbaImplClassComposite = new NewCorbaImplClassComposite(parent, SWT.NONE, selection, javaProject);
        setControl(newCorbaImplClassComposite);
        // Ensuring the fields are validated.
        newCorbaImplClassComposite.setModifyTextListener(this);
        // Validating once at creation keeps the page incomplete until all three fields are filled.
        doPageChanged();
	}

	public void modifyText(ModifyEvent aModifyEvent) {
		doPageChanged();
	}

    /**
     * If any of the fields are changed, check if the data entered is correct.
     */
	private void doPageChanged() {
        // The fields are checked in order: package, class, service. Only the first empty one is
        // reported. Text made only of spaces counts as empty.
        if (newCorbaImplClassComposite.txtPackageName.getText().trim().length() == 0) {
            updateStatus(Messages.getString("NewCorbaImplClassWizardPage.PackageMsg")); //$NON-NLS-1$
            return;
        }
        if (newCorbaImplClassComposite.txtClassName.getText().trim().length() == 0) {
            updateStatus(Messages.getString("NewCorbaImplClassWizardPage.ClassMsg")); //$NON-NLS-1$
            return;
        }
        if (newCorbaImplClassComposite.txtCorbaService.getText().trim().length() == 0) {
            updateStatus(Messages.getString("NewCorbaImplClassWizardPage.CorbaSrvMsg")); //$NON-NLS-1$
            return;
        }
        // Validation OK.
        updateStatus(null);
    }

	/**
     * Update the page with the given error message.
     * @param aMessage is the error message to be shown to the user.
     */
    private void updateStatus(String aMessage) {
        setErrorMessage(aMessage);
        // The page is complete only when there is no message. Passing null clears the error and
        // allows the wizard to go on.
        setPageComplete(aMessage == null);
    }
    
    /**
     * Apply the UI values to create the java source.
     * 
     * @param aProgressMonitor is the progress monitor to show the progress of the
     *        selected operation.
     */
    public void createImplClass(IProgressMonitor aProgressMonitor) {	
    	// Needs createControl to have run first, because until then the composite is null.
    	newCorbaImplClassComposite.createImplClass(aProgressMonitor);
    }
}

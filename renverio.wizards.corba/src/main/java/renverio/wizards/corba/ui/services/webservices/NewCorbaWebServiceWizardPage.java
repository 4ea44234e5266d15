package renverio.wizards.corba.ui.services.webservices;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;

/**
 * This class is the implementation of the Corba
 * to Web Service Wizard Page
 * 
 */
public class NewCorbaWebServiceWizardPage extends WizardPage implements ModifyListener{

	// the current java project
	private IJavaProject javaProject;
	
	// the Composite where are displayed all the widgets
	private NewCorbaWebServiceComposite newCorbaWebServiceComposite = null;
	
	/**
	 * Constructor for NewCorbaWebServiceWizardPage.
	 * 
	 * @param aSelection	the current selection
	 * @param aJavaProject	the current java project
	 */
	public NewCorbaWebServiceWizardPage(ISelection aSelection, IJavaProject aJavaProject) {
		super(Messages.getString("NewCorbaWebServiceWizardPage.NewCorbaWebServicePage")); //$NON-NLS-1$
		setTitle(Messages.getString("NewCorbaWebServiceWizardPage.NewCorbaWebService")); //$NON-NLS-1$
		setDescription(Messages.getString("NewCorbaWebServiceWizardPage.WizardInfo")); //$NON-NLS-1$
		
		javaProject = aJavaProject;
	}

	/**
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent)
	{
		newCorbaWebServiceComposite = new NewCorbaWebServiceComposite(parent, SWT.NONE, javaProject);	
		setControl(newCorbaWebServiceComposite);
		// Registering the page as listener makes every text edit run the validation again.
		newCorbaWebServiceComposite.setModifyTextListener(this);
				
		// Validating right after the controls exist starts the page incomplete until all required
		// fields are filled. It must follow the composite's creation because the checks read its
		// text fields.
		doPageChanged();
	}
	
	

	/**
	 * on text modified
	 * 
	 * @param evt	the ModifyEvent.
	 */
	public void modifyText(ModifyEvent evt)
	{
		doPageChanged();
	}

	
	/**
	 * Checks the value of all textfields, and update the 
	 * status of the Page
	 */
	private void doPageChanged()
	{	
		// checks the value of the package text
		if (newCorbaWebServiceComposite.txtPackageName.getText().trim().length() == 0) {
			// Fields are checked in the order shown and the first empty one stops the check, so
			// only one message shows at a time. Text made only of spaces counts as empty.
			updateStatus(Messages.getString("NewCorbaWebServiceWizardPage.PackageMsg")); //$NON-NLS-1$
			return;
		}

		// checks the value of the class text
		if (newCorbaWebServiceComposite.txtClassName.getText().trim().length() == 0) {
			updateStatus(Messages.getString("NewCorbaWebServiceWizardPage.ClassMsg")); //$NON-NLS-1$
			return;
		}
		
		// checks the value of the WS Connector text
		if (newCorbaWebServiceComposite.txtWebServiceConnectorClassName.getText().trim().length() == 0) {
			updateStatus(Messages.getString("NewCorbaWebServiceWizardPage.WebServiceConnectorMsg")); //$NON-NLS-1$
			return;
		}
		
		// checks the value of the corba service text
		if (newCorbaWebServiceComposite.txtCorbaService.getText().trim().length() == 0) {
			updateStatus(Messages.getString("NewCorbaWebServiceWizardPage.CorbaSrvMsg")); //$NON-NLS-1$
			return;
		}
		

		// checks the value of the connector text
		if (newCorbaWebServiceComposite.txtCorbaConnector.getText().trim().length() == 0) {
			updateStatus(Messages.getString("NewCorbaWebServiceWizardPage.ConnectorMsg")); //$NON-NLS-1$
			return;
		}
		
		// checks the value of the CORBA service name text
		if (newCorbaWebServiceComposite.txtCorbaServiceName.getText().trim().length() == 0) {
			updateStatus(Messages.getString("NewCorbaWebServiceWizardPage.CorbaServiceNameMsg")); //$NON-NLS-1$
			return;
		}
		
		// nothing is wrong
		updateStatus(null);
	}
	
	/**
	 * updates the status of this page and checks if it can be completed
	 * 
	 * @param message	the message to be displayed
	 */
	private void updateStatus(String message)
	{
		setErrorMessage(message);
		// A null message means every field passed; any message keeps the page incomplete and
		// Finish disabled.
		setPageComplete(message == null);
	}	
	
	
	/**
	 * create the web service
	 * 
	 * @param monitor	the progress monitor
	 */
	public void createWebService(IProgressMonitor monitor)
	{
		newCorbaWebServiceComposite.createWebService(monitor);
	}
	
}

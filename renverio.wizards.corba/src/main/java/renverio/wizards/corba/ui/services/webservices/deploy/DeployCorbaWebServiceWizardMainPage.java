package renverio.wizards.corba.ui.services.webservices.deploy;

import renverio.server.IServerPaths;
import renverio.wizards.corba.RenveRioWizardHelper;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;

/**
 * This class is the implementation of the Deploy Corba
 * to Web Service Wizard Page.
 * This is the first Page of the wizard.
 * 
 */
public class DeployCorbaWebServiceWizardMainPage extends WizardPage implements ModifyListener{

	// the current java project
	private IJavaProject javaProject;
	
	// the Composite where are displayed all the widgets
	private DeployCorbaWebServiceComposite deployCorbaWebServiceComposite = null;
	
	/**
	 * Constructor for DeployCorbaWebServiceWizardMainPage.
	 * 
	 * @param aJavaProject	the current java project
	 */
	public DeployCorbaWebServiceWizardMainPage(IJavaProject aJavaProject) {
		super(Messages.getString("DeployCorbaWebServiceWizardMainPage.DeployCorbaWebServiceWizardMainPage")); //$NON-NLS-1$
		setTitle(Messages.getString("DeployCorbaWebServiceWizardMainPage.DeployCorbaWebService")); //$NON-NLS-1$
		setDescription(Messages.getString("DeployCorbaWebServiceWizardMainPage.WizardInfo_1")+ //$NON-NLS-1$
			Messages.getString("DeployCorbaWebServiceWizardMainPage.WizardInfo_2")); //$NON-NLS-1$
		
		javaProject = aJavaProject;
	}

	/**
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent)
	{
		deployCorbaWebServiceComposite = new DeployCorbaWebServiceComposite(parent, SWT.NONE, javaProject);	
		setControl(deployCorbaWebServiceComposite);
		deployCorbaWebServiceComposite.setModifyTextListener(this);
				
		// Initial validation leaves the page incomplete until the required fields are filled; it
		// needs the composite created above.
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
		// checks the value of the class text
		if (deployCorbaWebServiceComposite.txtClassName.getText().trim().length() == 0) {
			// The checks run in order and the first failure stops them. Text made only of spaces
			// counts as empty.
			updateStatus(Messages.getString("DeployCorbaWebServiceWizardMainPage.ClassMsg")); //$NON-NLS-1$
			return;
		}

		// checks the value of the service name text
		if (deployCorbaWebServiceComposite.txtNameToRegister.getText().trim().length() == 0) {
			updateStatus(Messages.getString("DeployCorbaWebServiceWizardMainPage.ServiceName")); //$NON-NLS-1$
			return;
		}
		
		// checks the value of the POJOs package text
		if (deployCorbaWebServiceComposite.txtPojosPackageName.getText().trim().length() == 0 && 
			deployCorbaWebServiceComposite.chkbxDeployPojos.getSelection()) {
			updateStatus(Messages.getString("DeployCorbaWebServiceWizardMainPage.PojosPackageMsg")); //$NON-NLS-1$
			return;
		}
		
		// checks the value of the WS Connector class text
		if (deployCorbaWebServiceComposite.txtConnectorClassName.getText().trim().length() == 0 && 
			deployCorbaWebServiceComposite.chkbxConnector.getSelection()) {
			updateStatus(Messages.getString("DeployCorbaWebServiceWizardMainPage.WebServiceConnectorMsg")); //$NON-NLS-1$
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
		setPageComplete(message == null);
	}	
	
	
	/**
	 * deploy the web service
	 * 
	 * @param monitor	the progress monitor
	 */
	public void deployWebService(
		IProgressMonitor monitor) 
	{
		deployCorbaWebServiceComposite.deployWebService(monitor);
	}
	
	
	/**
	 * Gets the Pojos path in the project output folder
	 * 
	 * @return	the Pojos path
	 */
	public String getPojosPath() {
		try {
			// The path is the project root, then the project-relative output folder, then the package path.
			// With SEPARATOR_CHAR as '/', package a.b.c becomes a/b/c.
			String strProjectRoot = javaProject.getProject().getLocation().toString();
			String strOutput = javaProject.getOutputLocation().removeFirstSegments(1).toString();
			String strPojos = deployCorbaWebServiceComposite.txtPojosPackageName.getText();
			strPojos = strPojos.replace('.', IServerPaths.SEPARATOR_CHAR);
			return strProjectRoot + IServerPaths.SEPARATOR_CHAR + strOutput + IServerPaths.SEPARATOR_CHAR + strPojos;
		
		} catch (JavaModelException e) {
			e.printStackTrace();
		}
		// Reached only when the output location cannot be read; callers get null as the path.
		return null;
	}
	
	
	/**
	 * Gets the WS Connector path in the project output folder
	 * 
	 * @return	the connector class path
	 */
	public String getConnectorPath() {
		try {
			String strProjectRoot = javaProject.getProject().getLocation().toString();
			String strOutput = javaProject.getOutputLocation().removeFirstSegments(1).toString();
			// Only the package derived from the connector class text is used, so the result names
			// a folder under the output location rather than a class file.
			String strConnector = RenveRioWizardHelper.getPackageName(
				deployCorbaWebServiceComposite.txtConnectorClassName.getText());
			strConnector = strConnector.replace('.', IServerPaths.SEPARATOR_CHAR);
			return strProjectRoot + IServerPaths.SEPARATOR_CHAR + strOutput + IServerPaths.SEPARATOR_CHAR + strConnector;
		
		} catch (JavaModelException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Get the Pojos Package name
	 * 
	 * @return	the package name
	 */
	public String getPojosPackage() {
		// Returns the raw text, without trimming.
		return deployCorbaWebServiceComposite.txtPojosPackageName.getText();
	}
	
	
	/**
	 * Get the Helper Class name
	 * 
	 * @return	the Helper Class name
	 */
	public String getHelperClass() {
		String strHelperClass = deployCorbaWebServiceComposite.txtHelperClassName.getText();
		
		// Empty text gives null rather than an empty string. The second page tests for null to
		// decide whether to pass a helper class. The text is not trimmed, so spaces alone pass.
		if (strHelperClass.length() == 0)
			return null;
		
		return RenveRioWizardHelper.getShortClassName(strHelperClass);
	}
	
	
	/**
	 * Get the Connector fully qualified class name
	 * 
	 * @return	the Connector class name
	 */
	public String getConnectorClass() {
		String strConnectorClass = deployCorbaWebServiceComposite.txtConnectorClassName.getText();
		
		// Empty text gives null, and the second page then passes no connector path or class.
		if (strConnectorClass.length() == 0)
			return null;
		
		return strConnectorClass;
	}
	
	/**
	 * get the jar filename
	 * 
	 * @return jar filename
	 */
	public String getJarFileName() {
		return deployCorbaWebServiceComposite.getJarFileName();
	}
	
	
	/**
	 * get the aar filename
	 * 
	 * @return aar filename
	 */
	public String getAarFileName() {
		return deployCorbaWebServiceComposite.getAarFileName();
	}
	
	
	
	/**
	 * return the config file path
	 * 
	 * @return		the config file path
	 */
	public String getConfigPath() {
		return deployCorbaWebServiceComposite.getConfigPath();
	}
		
	
	
	/**
	 * Tells whether the POJOs are to be deployed
	 * 
	 * @return boolean. True if Deploy Pojos is enabled, otherwise False.
	 */
	public boolean isDeployPojosEnabled() {
		return deployCorbaWebServiceComposite.chkbxDeployPojos.getSelection();
	}
	
}

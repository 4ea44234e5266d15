package renverio.wizards.corba.ui.services.webservices.deploy;

import renverio.wizards.ui.jarbuilder.ClassesSelectionComposite;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * This class is the implementation of the Deploy Corba
 * to Web Service Wizard Page.
 * Displays the Classes Selection Composite, where CORBA clients
 * can choose to deploy their POJOs.
 * 
 */
public class DeployCorbaWebServiceWizardSecondPage extends WizardPage{

	//the Composite where client is displayed
	private ClassesSelectionComposite classesSelectionComposite = null;
	
	// the first page of this wizard
	private DeployCorbaWebServiceWizardMainPage deployCorbaWebServiceWizardMainPage;
	
	// the main page's values the Composite was built from
	private String mainPageValues = null;
	
	/**
	 * Constructor for DeployCorbaWebServiceWizardSecondPage.
	 * 
	 * @param aDeployCorbaWebServiceWizardMainPage			the main page of this wizard
	 */
	public DeployCorbaWebServiceWizardSecondPage(DeployCorbaWebServiceWizardMainPage aDeployCorbaWebServiceWizardMainPage) {
		super(Messages.getString("DeployCorbaWebServiceWizardSecondPage.DeployCorbaWebServiceWizardSecondPage")); //$NON-NLS-1$
		setTitle(Messages.getString("DeployCorbaWebServiceWizardMainPage.DeployCorbaWebService")); //$NON-NLS-1$
		setDescription(Messages.getString("DeployCorbaWebServiceWizardMainPage.WizardInfo_1")+ //$NON-NLS-1$
			Messages.getString("DeployCorbaWebServiceWizardMainPage.WizardInfo_2")); //$NON-NLS-1$
		
		deployCorbaWebServiceWizardMainPage = aDeployCorbaWebServiceWizardMainPage;
	}

	/**
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent)
	{
		// These stay null, not empty arrays, when the main page has no connector class.
		String [] includeConnectorPath = null;
		String [] includeConnector = null;
		
		if (deployCorbaWebServiceWizardMainPage.getConnectorClass() != null) {
			includeConnectorPath = new String[] {deployCorbaWebServiceWizardMainPage.getConnectorPath()};
			includeConnector = new String[] {deployCorbaWebServiceWizardMainPage.getConnectorClass()};
		}
		
		// The helper class is passed as a one-element array, or as null when the main page has
		// none.
		if (deployCorbaWebServiceWizardMainPage.getHelperClass() == null) {
			classesSelectionComposite = new ClassesSelectionComposite(
				parent, SWT.NONE,
				deployCorbaWebServiceWizardMainPage.getPojosPath(),
				deployCorbaWebServiceWizardMainPage.getPojosPackage(),
				null,
				includeConnectorPath,
				includeConnector,
				deployCorbaWebServiceWizardMainPage.getJarFileName());
		} else {
			classesSelectionComposite = new ClassesSelectionComposite(
				parent, SWT.NONE,
				deployCorbaWebServiceWizardMainPage.getPojosPath(),
				deployCorbaWebServiceWizardMainPage.getPojosPackage(),
				new String[] {deployCorbaWebServiceWizardMainPage.getHelperClass()},
				includeConnectorPath,
				includeConnector,
				deployCorbaWebServiceWizardMainPage.getJarFileName());
		}
		
		setControl(classesSelectionComposite);
		mainPageValues = getMainPageValues();
	}
	
	
	/**
	 * show the Composite, built again if the main page changed since
	 */
	public void setVisible(boolean visible) {
		if (visible)
			updateControl();
		super.setVisible(visible);
	}
	
	
	/**
	 * build the Composite again when the main page's values changed since it was built
	 */
	private void updateControl() {
		if (getMainPageValues().equals(mainPageValues))
			return;
		ClassesSelectionComposite objOld = classesSelectionComposite;
		createControl(objOld.getParent());
		classesSelectionComposite.setVisible(objOld.getVisible());
		objOld.dispose();
		classesSelectionComposite.getParent().layout();
	}
	
	
	/**
	 * the main page's values the Composite is built from
	 */
	private String getMainPageValues() {
		return deployCorbaWebServiceWizardMainPage.getPojosPath() + '\n' + deployCorbaWebServiceWizardMainPage.getHelperClass() + '\n'
			+ deployCorbaWebServiceWizardMainPage.getConnectorClass() + '\n' + deployCorbaWebServiceWizardMainPage.getJarFileName();
	}
		
	
	/**
	 * deploy the POJOs
	 * 
	 * @param monitor	the progress monitor
	 */
	public void deployPojos(IProgressMonitor monitor) {
		// Requires createControl to have run, since the composite is built there; it is built again
		// from the main page's current values.
		updateControl();
		classesSelectionComposite.deployJar(monitor);
	}
	
	
	/**
	 * disable the tree in the composite
	 */
	public void disableControl() 
	{
		// The wizard may toggle the tree before this page's controls exist; the call is then
		// ignored.
		if(classesSelectionComposite==null)
			return;
		classesSelectionComposite.disableTree();
	}
	
	
	/**
	 * enable the tree in the composite
	 */
	public void enableControl() 
	{
		// Same guard as disableControl: a call made before createControl has run does nothing.
		if(classesSelectionComposite==null)
			return;
		classesSelectionComposite.enableTree();
	}
	
}

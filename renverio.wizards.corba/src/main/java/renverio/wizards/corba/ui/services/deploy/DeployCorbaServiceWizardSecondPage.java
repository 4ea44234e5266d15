package renverio.wizards.corba.ui.services.deploy;

import renverio.wizards.ui.jarbuilder.ClassesSelectionComposite;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * <p>The second page of the deploy corba service wizard.</p>
 */
public class DeployCorbaServiceWizardSecondPage extends WizardPage
{
	/**
	 * The first page of the deploy corba service wizard.
	 */
	private DeployCorbaServiceWizardMainPage deployCorbaServiceWizardMainPage;

	/**
	 * The main UI.
	 */
	private ClassesSelectionComposite classesSelectionComposite = null;	
	
	/**
	 * The main page's values the classes tree was built from.
	 */
	private String mainPageValues = null;

	/**
	 * Constructor
	 * 
	 * @param aDeployCorbaServiceWizardMainPage The first page of the deploy corba service wizard.
	 */
	public DeployCorbaServiceWizardSecondPage(DeployCorbaServiceWizardMainPage aDeployCorbaServiceWizardMainPage)
	{
		super(Messages.getString("DeployCorbaServiceWizardSecondPage.DeployCorbaServiceWizardSecondPage"));

		setTitle(Messages.getString("DeployCorbaServiceWizardMainPage.DeployCorbaService"));

		// Reuses the main page's title and description keys, so both pages share one header.
		setDescription(Messages.getString("DeployCorbaServiceWizardMainPage.WizardInfo_1") + 
				Messages.getString("DeployCorbaServiceWizardMainPage.WizardInfo_2"));

		deployCorbaServiceWizardMainPage = aDeployCorbaServiceWizardMainPage;
	}

	/**
	 * 
	 * @see org.eclipse.jface.wizard.WizardPage#createControl(Composite)
	 * @see org.eclipse.jface.wizard.WizardPage#setControl(Control)
	 */
	public void createControl(Composite parent)
	{
		// The values come from the main page when this control is created. The generated-source
		// path may be null if the output location cannot be read. The POA class and its Tie class
		// are passed by short name.
		classesSelectionComposite = new ClassesSelectionComposite(parent, 
							SWT.NULL,
							deployCorbaServiceWizardMainPage.getGeneratedSrcPath(),
							deployCorbaServiceWizardMainPage.getGeneratedSrcPackage(),
							new String[] {
										deployCorbaServiceWizardMainPage.getPOAClass(),
										deployCorbaServiceWizardMainPage.getPOATieClass()
										  },
							null, 
							null,
							deployCorbaServiceWizardMainPage.getCorbaServiceCommonJarFileName()						
				);

		setControl(classesSelectionComposite);
		mainPageValues = getMainPageValues();
	}
	
	/**
	 * <p>Shows the classes tree, built again if the main page changed since.</p>
	 */
	public void setVisible(boolean visible)
	{
		if(visible) updateControl();
		super.setVisible(visible);
	}
	
	/**
	 * <p>Builds the classes tree again when the main page's values changed since it was built.</p>
	 */
	private void updateControl()
	{
		if(getMainPageValues().equals(mainPageValues)) return;
		ClassesSelectionComposite objOld = classesSelectionComposite;
		createControl(objOld.getParent());
		classesSelectionComposite.setVisible(objOld.getVisible());
		objOld.dispose();
		classesSelectionComposite.getParent().layout();
	}
	
	/**
	 * <p>The main page's values that the classes tree is built from.</p>
	 */
	private String getMainPageValues()
	{
		return deployCorbaServiceWizardMainPage.getGeneratedSrcPath() + '\n' + deployCorbaServiceWizardMainPage.getPOAClass()
			+ '\n' + deployCorbaServiceWizardMainPage.getCorbaServiceCommonJarFileName();
	}
	
	/**
	 * <p>Disables the classes tree.</p>
	 * 
	 */
	public void disableControl()
	{
		// The wizard can call this before createControl has run. Until the composite exists, it
		// does nothing.
		if(classesSelectionComposite == null) return;
		
		classesSelectionComposite.disableTree();
		
	}
	
	/**
	 * <p>Enables the classes tree.</p>
	 * 
	 */
	public void enableControl()
	{
		// Same guard as disableControl: it does nothing until the composite exists.
		if(classesSelectionComposite == null) return;
		
		classesSelectionComposite.enableTree();
		
	}	
	
	/**
	 * <p>Deploys the CORBA service common jar file.</p>
	 */
	public void deployCommonJar(IProgressMonitor monitor)
	{
		// Needs the composite created in createControl, built from the main page's current values.
		updateControl();
		classesSelectionComposite.deployJar(monitor);
	}	
}

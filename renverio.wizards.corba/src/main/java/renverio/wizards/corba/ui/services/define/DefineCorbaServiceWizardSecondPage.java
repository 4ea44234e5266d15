package renverio.wizards.corba.ui.services.define;

import renverio.preferences.ui.corba.services.CorbaServicesComposite;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * <p>The second page of the define corba service wizard. It is basically a wrapper
 * for the CorbaServicesComposite.</p>
 */
public class DefineCorbaServiceWizardSecondPage extends WizardPage
{
	/**
	 * The CORBA services composite.
	 */
	private CorbaServicesComposite corbaServicesComposite = null;
	
	/**
	 * The first page of the define corba service wizard.
	 */
	private DefineCorbaServiceWizardMainPage defineCorbaServiceWizardPage;
	
	/**
	 * Constructor
	 * @param aDefineCorbaServiceWizardPage The first page of the define corba service wizard.
	 */
	public DefineCorbaServiceWizardSecondPage(DefineCorbaServiceWizardMainPage aDefineCorbaServiceWizardPage)
	{
		super(Messages.getString("DefineCorbaServiceWizardMainPage.DefineCorbaServicePage"));

		setTitle(Messages.getString("DefineCorbaServiceWizardMainPage.DefineCorbaService"));

		setDescription(Messages.getString("DefineCorbaServiceWizardMainPage.WizardInfo"));
		
		defineCorbaServiceWizardPage = aDefineCorbaServiceWizardPage;
	}

	/**
	 *
	 * @see org.eclipse.jface.wizard.WizardPage#createControl(Composite)
	 * @see org.eclipse.jface.wizard.WizardPage#setControl(Control)
	 */
	public void createControl(Composite parent)
	{
		// The main page's values are read when this page's control is created. The main page must
		// already have its control, because its getters go through its composite.
		corbaServicesComposite = new CorbaServicesComposite(parent,SWT.NONE, 
				defineCorbaServiceWizardPage.getConfigProperties(), // The configuration selected in the main page.
				defineCorbaServiceWizardPage.getCorbaServiceProperties(), // The stored CORBA service properties.
				defineCorbaServiceWizardPage.getActiveServiceName()); // The Service Name entered in the main page.
		setControl(corbaServicesComposite);
	}

	/**
	 * <p>Saves the file.</p>
	 */
	public void saveFile()
	{
		corbaServicesComposite.saveCorbaServices();
	}
	
	/**
	 * <p>Whether we are ready to save.</p>
	 *
	 * @return whether we are ready to save
	 */
	public boolean isReadyToSave()
	{
		// Ready only once createControl has run. saveFile needs the composite to save through.
		if(corbaServicesComposite != null)
		{
			return true;
		}
		
		// Not ready to save. corbaServicesComposite is null.
		return false;
	}
}

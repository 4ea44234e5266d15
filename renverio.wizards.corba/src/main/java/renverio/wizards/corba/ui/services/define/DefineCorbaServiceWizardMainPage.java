package renverio.wizards.corba.ui.services.define;

import renverio.preferences.services.loaders.corba.CorbaServiceProperties;
import renverio.preferences.startup.ConfigProperties;

import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;

/**
 * <p>This is the first page of the define corba service wizard, while the second page
 * will be the CORBA services page.</p>
 */
public class DefineCorbaServiceWizardMainPage extends WizardPage implements ModifyListener
{
	/**
	 * The corresponding java project.
	 */
	private IJavaProject javaProject;
	
	/**
	 * The define corba service UI composite where all the controls are.
	 */
	private DefineCorbaServiceComposite defineCorbaServiceComposite = null;

	/** 
	 * Constructor
	 */
	public DefineCorbaServiceWizardMainPage(IJavaProject aJavaProject)
	{
		// The page name, title and description keys are also used by the second page, so both
		// pages show the same header.
		super(Messages.getString("DefineCorbaServiceWizardMainPage.DefineCorbaServicePage"));

		setTitle(Messages.getString("DefineCorbaServiceWizardMainPage.DefineCorbaService"));

		setDescription(Messages.getString("DefineCorbaServiceWizardMainPage.WizardInfo"));
		
		javaProject = aJavaProject;
	}

	/**
	 *
	 * @see org.eclipse.jface.wizard.WizardPage#createControl(Composite)
	 * @see org.eclipse.jface.wizard.WizardPage#setControl(Control)
	 */
	public void createControl(Composite parent)
	{
		// The composite must exist before doPageChanged runs, because the checks read its controls
		// directly.
		defineCorbaServiceComposite = new DefineCorbaServiceComposite(parent, SWT.NULL, javaProject);
		setControl(defineCorbaServiceComposite);
		
		// Listen to text changes.
		defineCorbaServiceComposite.setModifyTextListener(this);

		// Validate once at creation so the page starts incomplete and shows the first missing
		// field's message before anything is typed.
		doPageChanged();
	}
	
	/**
	 * Revalidates the page when a text changes.
	 * 
	 * @param event the modify event
	 */
	public void modifyText(ModifyEvent event)
	{
		doPageChanged();
	}	
	
    /**
     * <p>Checks the page for possible errors.
     * <br>If an error is found, the error message is set.
     * If no error is found, the message is cleared.
     *
     */
	private void doPageChanged()
	{
		// Checks run in screen order and stop at the first failure, so only one message shows at a
		// time. Whitespace-only input counts as empty.
		if(defineCorbaServiceComposite.cmbConfig.getText().trim().length() == 0)
		{
			updateStatus(Messages.getString("DefineCorbaServiceWizardMainPage.ConfigMessage"));
			return;
		}

		if(defineCorbaServiceComposite.cmbFiles.getText().trim().length() == 0)
		{
			updateStatus(Messages.getString("DefineCorbaServiceWizardMainPage.FileMessgae"));
			return;
		}
		
		if(defineCorbaServiceComposite.txtClassName.getText().trim().length() == 0)
		{
			updateStatus(Messages.getString("DefineCorbaServiceWizardMainPage.ClassNameMessage"));
			return;
		}

		if(defineCorbaServiceComposite.txtNameToRegister.getText().trim().length() == 0)
		{
			updateStatus(Messages.getString("DefineCorbaServiceWizardMainPage.NameMessage"));
			return;
		}

		// Uniqueness is checked only after the name is known to be non-empty.
		if (!defineCorbaServiceComposite.isServiceNameUnique())
		{
			updateStatus(Messages.getString("DefineCorbaServiceWizardMainPage.NameMustBeUnique"));
			return;
		}
		
		updateStatus(null);
	}

    /**
     * <p>Sets the error message and marks the page complete when there is none.</p>
     *
     * @param message the message to be displayed
     */
	private void updateStatus(String message)
	{
		setErrorMessage(message);
		// A null message means no error, so the page is complete exactly when no message is set.
		setPageComplete(message == null);
	}
	
	/**
	 * <p>Returns the configuration specified by the user.</p>
	 *
	 * @return the configuration specified.
	 */
	public ConfigProperties getConfigProperties()
	{
		// Only valid after createControl, because the composite is null until then.
		return defineCorbaServiceComposite.getConfigProperties();
	}
	
	/**
	 * <p>Returns the stored <code>CorbaServiceProperties</code> selected by the user.</p>
	 *
	 * @return the <code>CorbaServiceProperties</code>.
	 */
	public CorbaServiceProperties getCorbaServiceProperties()
	{
		return defineCorbaServiceComposite.getCorbaServiceProperties();
	}	
	
	/**
	 * <p>Returns the service name entered on this page.
	 *
	 * @return the service name entered.
	 */
	public String getActiveServiceName()
	{
		// Trimmed the same way as in the emptiness check, so surrounding spaces never reach the
		// second page.
		return defineCorbaServiceComposite.txtNameToRegister.getText().trim();
	}
	
	/**
	 * <p>Saves the UI configuration.</p>
	 */
	public void saveUI()
	{
		defineCorbaServiceComposite.saveUI();   
	}
}

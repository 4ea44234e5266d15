/*
 * Extends the standard new-project page by adding a ConfigurationsAliasComposite to its control,
 * and blocks completion when no configuration can be picked. The wizard reads the three chosen
 * aliases through the getters once the page control exists.
 */
package renverio.wizards.ui.project;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.WizardNewProjectCreationPage;

public class RenveRioProjectWizardMainPage extends WizardNewProjectCreationPage {

	//---------------------------------------------------------------------
	// Class Attributes
	//---------------------------------------------------------------------
	ConfigurationsAliasComposite configComposite = null;
	
	//---------------------------------------------------------------------
	// Class Constructors
	//---------------------------------------------------------------------
	public RenveRioProjectWizardMainPage(ISelection selection) {
		super(Messages.getString("RenveRioProjectWizardMainPage.Title")); //$NON-NLS-1$
		setTitle(Messages.getString("RenveRioProjectWizardMainPage.NewProject")); //$NON-NLS-1$
		setDescription(Messages.getString("RenveRioProjectWizardMainPage.CreateNewProject")); //$NON-NLS-1$
	}
	
	//---------------------------------------------------------------------
	// Class Methods
	//---------------------------------------------------------------------
	@Override
	protected void setControl(Control aNewControl) {
		GridData gridData = new GridData();
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;
		// The base page's control is cast to Composite so that the alias group can be added to it
		// alongside the project fields.
		configComposite = new ConfigurationsAliasComposite((Composite)aNewControl, SWT.NONE);
		configComposite.setLayoutData(gridData);
		// The check runs once, when the control is set; the choices are not read again later.
		if(!configComposite.isThereChoices()) {
			MessageDialog.openError(getShell(),
									Messages.getString("RenveRioProjectWizardMainPage.ConfigError"), //$NON-NLS-1$
									Messages.getString("RenveRioProjectWizardMainPage.MinOneConfig")); //$NON-NLS-1$
			// The page is still shown, but disabled and incomplete, so no project can be created.
			aNewControl.setEnabled(false);
			setPageComplete(false);
		}
		// The base class is called last, after the composite has been added and the page state is
		// settled.
		super.setControl(aNewControl);
	}

	public String getCorbaAlias() {
		// configComposite is set only in setControl, so these getters need the page control to
		// exist first.
		return configComposite.getCorbaSelection();
	}

	public String getRPCAlias() {
		return configComposite.getRPCSelection();
	}

	public String getWebAlias() {
		return configComposite.getWebSelection();
	}
	
}

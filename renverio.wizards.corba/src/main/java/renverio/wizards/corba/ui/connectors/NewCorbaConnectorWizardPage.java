/*
 * Provides the single page of the connector wizard. It builds a NewCorbaConnectorComposite from
 * the selection and project and listens to its text changes. The page counts as complete only
 * while the package name, class name and CORBA service fields are all non-blank, and the first
 * blank field, checked in that order, sets the error message. Finishing the wizard goes through
 * createConnector, which hands the progress monitor to the composite.
 */
package renverio.wizards.corba.ui.connectors;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;

public class NewCorbaConnectorWizardPage extends WizardPage implements ModifyListener {
   private ISelection   selection;
   private IJavaProject javaProject;
   private NewCorbaConnectorComposite newCorbaConnectorComposite = null;

   public NewCorbaConnectorWizardPage(ISelection aSelection, IJavaProject aJavaProject) {
      super(Messages.getString("NewCorbaConnectorWizardPage.NewCorbaConnectorPage")); 
      setTitle(Messages.getString("NewCorbaConnectorWizardPage.NewCorbaConnector"));
      setDescription(Messages.getString("NewCorbaConnectorWizardPage.WizardInfo_1") + Messages.getString("NewCorbaConnectorWizardPage.WizardInfo_2"));
      
      selection = aSelection;
      javaProject = aJavaProject;
   }

   public void createControl(Composite parent) {
	  newCorbaConnectorComposite = new NewCorbaConnectorComposite(parent, SWT.NONE, selection, javaProject);
	  setControl(newCorbaConnectorComposite);
	  newCorbaConnectorComposite.setModifyTextListener(this);
      // Validates once at creation so the page status matches any values the composite starts
      // with, before the user types.
      doPageChanged();
   }

   public void modifyText(ModifyEvent e) {
      doPageChanged();
   }
   
	private void doPageChanged()
	{
		// Blank means empty after trim, so "  " fails like "". If package and class are both
		// blank, only the package message shows.
		if (newCorbaConnectorComposite.txtPackageName.getText().trim().length() == 0)
		{
			updateStatus(Messages.getString("NewCorbaConnectorWizardPage.PackageMsg"));
			return;
		}
		else if (newCorbaConnectorComposite.txtClassName.getText().trim().length() == 0)
		{
			updateStatus(Messages.getString("NewCorbaConnectorWizardPage.ClassMsg"));
			return;
		}
		else if (newCorbaConnectorComposite.txtCorbaService.getText().trim().length() == 0)
		{
			updateStatus(Messages.getString("NewCorbaConnectorWizardPage.CorbaSrvMsg"));
			return;
		}
		updateStatus(null);
	}

	/**
	 * A null message clears the error and marks the page complete; any other message marks it
	 * incomplete, which keeps Finish disabled.
	 */
	private void updateStatus(String message) {
		setErrorMessage(message);
		setPageComplete(message == null);
	}

	/**
	 * The composite exists only after createControl, so this must not be called before the page
	 * control is created.
	 */
	public void createConnector(IProgressMonitor monitor) {
		newCorbaConnectorComposite.createConnector(monitor);
	}
}

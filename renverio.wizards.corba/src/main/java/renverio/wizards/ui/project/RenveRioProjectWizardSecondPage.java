/*
 * Second wizard page, which is the JDT Java project page unchanged: the constructor passes the
 * workspace root and the project creation page on to the base class and adds nothing.
 */
package renverio.wizards.ui.project;

import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.jdt.ui.wizards.NewJavaProjectWizardPage;
import org.eclipse.ui.dialogs.WizardNewProjectCreationPage;

public class RenveRioProjectWizardSecondPage extends
		NewJavaProjectWizardPage {

	//---------------------------------------------------------------------
	// Class Constructors
	//---------------------------------------------------------------------
	public RenveRioProjectWizardSecondPage(IWorkspaceRoot workspace,
			WizardNewProjectCreationPage projectPage) {
		super(workspace, projectPage);
	}
	
}

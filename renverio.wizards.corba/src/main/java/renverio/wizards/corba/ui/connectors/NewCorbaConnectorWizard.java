/*
 * Runs the new CORBA connector wizard. The constructor checks licensing and init resolves the Java
 * project from the workbench selection; either failure shows an error dialog and clears the
 * proceed flag. While the flag is still set, addPages builds the single page from the selection
 * and project; otherwise the wizard has no pages. On Finish, the page's createConnector runs
 * inside a workspace-modifying operation through the wizard container, and any error is shown on
 * the page instead of closing the wizard.
 */
package renverio.wizards.corba.ui.connectors;

import renverio.preferences.licensing.LicenseHelper;
import renverio.wizards.corba.Activator;
import renverio.wizards.corba.RenveRioWizardHelper;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

public class NewCorbaConnectorWizard extends Wizard implements INewWizard {

   private NewCorbaConnectorWizardPage page;
   private ISelection            selection;
   private IJavaProject          javaProject;
   /**
    * Cleared by either failed check and read by addPages, so both checks must run before pages are
    * added.
    */
   private boolean proceed = true;

   public NewCorbaConnectorWizard() {
      // The wizard proceeds only when both the general license and the CORBA license are present,
      // and the dialog shows the reason the license helper reports.
      if (!LicenseHelper.isLicensed() || !LicenseHelper.isCorbaLicensed()) {
         MessageDialog.openError(this.getShell(), Messages.getString("NewCorbaConnectorWizard.LicenseError"), LicenseHelper.getLicenseViolationReason());
         proceed = false;
      }

      setNeedsProgressMonitor(true);
      setWindowTitle(Messages.getString("NewCorbaConnectorWizard.ConnectorWizardTitle"));
   }

   public void init(IWorkbench workbench, IStructuredSelection selection) {
      this.selection = selection;
      // The page is built from this project, so a selection that yields no Java project also stops
      // the wizard.
      javaProject = RenveRioWizardHelper.getJavaProjectFromSelection(selection);
      if (javaProject == null) {
         MessageDialog.openError(
                  this.getShell(), 
                  Messages.getString("NewCorbaConnectorWizard.ProjectError"), 
                  Messages.getString("NewCorbaConnectorWizard.NoProjectID"));
         proceed = false;
      }
   }

   public void addPages() {
	   
	   // After a failed check no page is added, so page stays null and performFinish returns
	   // false.
	   if (!proceed)
		   return;
	   
      page = new NewCorbaConnectorWizardPage(selection, javaProject);
      ImageDescriptor objImageDescriptor = Activator.getImageDescriptor("icons/logo.jpg");
      page.setImageDescriptor(objImageDescriptor);
      addPage(page);
   }

   public boolean performFinish() {
      // Without a page (failed check in the constructor or init) there is nothing to finish.
      if (page == null) return false;
      try {
         WorkspaceModifyOperation op = new WorkspaceModifyOperation() {
            protected void execute(IProgressMonitor monitor) {
               // A null monitor is swapped for a no-op one, so the page always receives a monitor.
               createConnector(monitor == null ? new NullProgressMonitor() : monitor);
            }
         };
         // fork=false runs the operation in the calling UI thread, and cancelable=true lets the
         // user cancel it through the monitor.
         getContainer().run(false, true, op);
      } catch (Exception e) {
         // Any failure from the run is reported as the page's error message, and the wizard stays
         // open to show it.
         page.setErrorMessage(String.valueOf(e.getCause() != null ? e.getCause() : e));
         return false;
      }

      return true;
   }

   /**
    * Passes the monitor to the page, which passes it to its composite.
    */
   private void createConnector(IProgressMonitor monitor) {
	   page.createConnector(monitor);
   }
}

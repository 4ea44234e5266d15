/*
 * Copies a chosen directory tree into the src folder of the selected Java project. The constructor
 * checks the licence and init checks for a project; either failure clears proceed, so addPages
 * adds no page and performFinish returns false. With a page, performFinish copies each top-level
 * entry, handing subdirectories to ScanDir for the same walk one level down, then refreshes the
 * project. Copy failures are kept as the page's error message, and that message decides the
 * result.
 */
package renverio.wizards.corba.imp;

import java.io.File;

import renverio.preferences.licensing.LicenseHelper;
import renverio.wizards.corba.RenveRioWizardHelper;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class CorbaImportWizard extends Wizard implements INewWizard {
    private CorbaImportPage page;

    private IStructuredSelection selection;
    private IJavaProject javaProject;
    
    private boolean proceed;
    
	protected IWorkbench workbench;

    public CorbaImportWizard() {
        super();
        proceed = true;
        // Both the general and the CORBA licence checks must pass; otherwise an error dialog shows
        // the reason.
        if(!LicenseHelper.isLicensed() || !LicenseHelper.isCorbaLicensed()) {
    		MessageDialog.openError(
    				getShell(),
    				Messages.getString("CorbaImport.LicenseError"), 
    				LicenseHelper.getLicenseViolationReason());
        	proceed = false;
        }
    }
    
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.selection = selection;
		this.workbench = workbench;
		// performFinish needs javaProject to build the destination, so a selection without one
		// blocks the page.
		javaProject = RenveRioWizardHelper.getJavaProjectFromSelection(selection);
		if (javaProject == null) {
    		MessageDialog.openError(
    				getShell(),
    				Messages.getString("CorbaImport.ProjectError"), 
    				Messages.getString("CorbaImport.NoProjectID"));
    		proceed = false;
		}
	}
	
	public void addPages() {
		if(proceed == false) return;
		page = new CorbaImportPage(workbench, selection);
		addPage(page);
	}
	
	/**
	 * Reads the page's fields directly, so it relies on the page added in addPages; without it
	 * there is nothing to finish.
	 */
	public boolean performFinish() {
		if (page == null) return false;
		if (page.directory.getText().trim().length() == 0) {
			page.setErrorMessage(Messages.getString("CorbaImport.ProvideSrc"));
			return false;
		} else {
			// The project's own location, so "/ws/Proj" gives "/ws/Proj/src".
			String dest = javaProject.getProject().getLocation().toString() + "/src";
			
			File src = new File(page.directory.getText().trim().replaceAll("\\\\", "/"));
			// listFiles returns null when the path is not a readable directory, such as a mistyped
			// path, and that is reported the same way as an empty field.
			File files[] = src.listFiles();
			if(files == null) {
				page.setErrorMessage(Messages.getString("CorbaImport.ProvideSrc"));
				return false;
			}
			// A failed copy sets the page's error message, and the wizard then stays open to show it.
			page.setErrorMessage(null);
			for(short i = 0; i < files.length; i++) {
				if(files[i].isDirectory())
				{
					// A DirectoryMaker is built for the matching path under dest before ScanDir
					// copies the subdirectory's contents there.
					new DirectoryMaker(dest + "/" + files[i].getName());
					ScanDir(files[i], dest + "/" + files[i].getName() + "/");
				}
				// All files are copied.
				else {
					FileCopy fc = new FileCopy();
					try {
						// A failing copy records its exception text and the loop goes on, so later
						// files are still copied and only the last error stays shown.
						fc.copy(files[i].getAbsolutePath(), dest + "/" + files[i].getName());
					}
					catch(Exception e) { page.setErrorMessage(e.toString()); }
				}
			}			
			
			try
			{
				// Errors from the refresh are ignored, so they never change the result.
				RenveRioWizardHelper.refreshProject(javaProject.getProject().getName(), new NullProgressMonitor());
			}
			catch (Exception e) { }
			
		}
		return page.getErrorMessage() == null;
	}
	
	// Recursively copies the contents of dir into dest. All files are copied.
	private void ScanDir(File dir, String dest) {
		File files[] = dir.listFiles();
		for(short i = 0; i < files.length; i++) {
			if(files[i].isDirectory())
			{
				new DirectoryMaker(dest + "/" + files[i].getName());
				ScanDir(files[i], dest + "/" + files[i].getName() + "/");
			}
			else {
				FileCopy fc = new FileCopy();
				try {
					fc.copy(files[i].getAbsolutePath(), dest + "/" + files[i].getName());
				}
				catch(Exception e) { page.setErrorMessage(e.toString()); }
			}
		}
	}
	
}

/*
 * Wizard page that asks for a source directory, typed into a text field or picked with a directory
 * dialog that fills the field in. The wizard reads the directory field directly when finishing, so
 * createControl must have run by then. The constructor also derives the selected resource's
 * project from the selection.
 */
package renverio.wizards.corba.imp;

import renverio.wizards.corba.Activator;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

public class CorbaImportPage extends WizardPage implements Listener {

	IWorkbench workbench;
	IStructuredSelection selection;
	
	Text directory;

	Button dirBtn;
	
	IWorkspaceRoot root;
	IContainer container;

	//Constructor
	public CorbaImportPage(IWorkbench workbench, IStructuredSelection selection) {
		super("Page1");
		setTitle(Messages.getString("CorbaImport.Title"));
		setDescription(Messages.getString("CorbaImport.Description"));
  		ImageDescriptor image = Activator.getImageDescriptor("icons/logo.jpg");
  		setImageDescriptor(image);

		this.workbench = workbench;
		this.selection = selection;
		root = ResourcesPlugin.getWorkspace().getRoot();
		// Must come after the selection assignment, since getProjectContainer reads that field.
		container = getProjectContainer();
	}
   
	public void createControl(Composite parent) {
		// Three columns hold the label, text field and Browse button in one row; the separator
		// below spans all three.
		Composite composite = ControlFactory.createComposite(parent,3);
		
		ControlFactory.getLabel(composite, Messages.getString("CorbaImport.ImportDirectory"));
		directory = ControlFactory.getText(composite, 1);
		dirBtn = ControlFactory.getPushButton(composite, Messages.getString("Browse"));
		dirBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				DirectoryDialog dialogShell = new DirectoryDialog(
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
						SWT.OPEN
				);
				dialogShell.setText(Messages.getString("CorbaImport.ImportDirectory"));
				dialogShell.setFilterPath("/");
				String f = dialogShell.open();
				// Cancelling the dialog returns null and leaves the field as it was.
				if(f == null)
					return;
				// Backslashes become slashes and a trailing slash is added when missing, so C:\idl
				// turns into C:/idl/.
				f = f.replaceAll("\\\\","/");
				if(f.charAt(f.length() - 1) != '/')
					f = f + '/';
				directory.setText(f);
			}
		});
		
		ControlFactory.createLine(composite, 3);
		
		setControl(composite);
	}
	
	//----EventHandling---------
	
	public void handleEvent(Event event) {}

	private IContainer getProjectContainer() {
		IContainer projContainer = null;
		IStructuredSelection ssel = selection;
		// A multiple selection gives no container; an empty one gives a null first element, which
		// fails the instanceof test and also yields null.
		if(ssel.size() > 1) return null;
		Object obj = ssel.getFirstElement();
		if (obj instanceof IResource) {
			// Any resource maps to its enclosing project, so a selected file inside a project
			// yields that project.
			projContainer = ((IResource)obj).getProject();
		}
		return projContainer;
	}

}

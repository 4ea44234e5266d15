/*
 * Validates the input of the IDL-to-Java wizard's single page and hands execution to its
 * composite. createControl builds the composite, registers this page as its modify listener and
 * runs a first check. Each later modify event runs the check again. doPageChanged tests the IDL
 * file field, then the ORB choice, then the custom command, and reports only the first failure.
 * The page is complete only when all three pass. executeIdl2Java needs createControl to have run,
 * since the composite is null until then.
 */
package renverio.wizards.corba.ui.idl2java;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;

/**
 * This class represents the one and only page in the wizard. It extends WizardPage class and 
 * implements ModifyListener interface because this class handles the page layout
 * and user interaction.
 */

public class Idl2JavaWizardPage extends WizardPage implements ModifyListener
{
	private ISelection selection;
	private IJavaProject javaProject;
	/**
	 * Stays null until createControl runs; doPageChanged and executeIdl2Java both dereference it.
	 */
	private Idl2JavaComposite idl2JavaComposite = null;
	
	/**
	 * Constructor for Idl2JavaWizardPage.
	 */
	public Idl2JavaWizardPage(ISelection aSelection, IJavaProject aJavaProject)
	{
		super(Messages.getString("Idl2JavaWizardPage.Idl2JavaWizardPage"));
		setTitle(Messages.getString("Idl2JavaWizardPage.Title"));
		setDescription(Messages.getString("Idl2JavaWizardPage.Description"));
		
		this.selection = aSelection;
		this.javaProject = aJavaProject;
	}

	/**
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent)
	{
		idl2JavaComposite = new Idl2JavaComposite(parent, SWT.NONE, this.selection, this.javaProject);
		setControl(idl2JavaComposite);
		idl2JavaComposite.setModifyTextListener(this);
		// Runs the check once at creation so the page opens incomplete and shows the first missing
		// input before anything is typed.
		doPageChanged();
	}

	@Override
	public void modifyText(ModifyEvent e)
	{
		doPageChanged();
	}

	private void doPageChanged()
	{
		// The text is trimmed first, so whitespace alone counts as empty; e.g. "  " fails here.
		if (idl2JavaComposite.txtIDLFile.getText().trim().length() == 0)
		{
			updateStatus ( Messages.getString("Idl2JavaWizardPage.IDLFileMessage") );
			return;
		}

		// An index of -1 means no ORB entry is selected.
		if (idl2JavaComposite.cmbORB.getSelectionIndex() == -1)
		{
			updateStatus ( Messages.getString("Idl2JavaWizardPage.ORBMessage") );
			return;
		}

		if (idl2JavaComposite.txtCustomIdl2Java.getText().trim().length() == 0)
		{
			updateStatus ( Messages.getString("Idl2JavaWizardPage.CustomCommandMessage") );
			return;
		}

		updateStatus(null);
	}
	
	private void updateStatus(String message)
	{
		setErrorMessage(message);
		// Only a null message marks the page complete, so Finish is enabled only when every check
		// has passed.
		setPageComplete(message == null);
	}

	public void executeIdl2Java(IProgressMonitor monitor)
	{
		this.idl2JavaComposite.executeIdl2Java(monitor);
	}
}

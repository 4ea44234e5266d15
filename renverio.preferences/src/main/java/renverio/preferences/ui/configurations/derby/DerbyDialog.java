/*
 * Shows DerbyComposite inside a JFace dialog and, when OK is pressed, copies the edited values
 * into the same DerbyProperties object that was passed in. Cancel leaves that object untouched.
 * createDialogArea builds the composite and keeps it in a field so okPressed can read it. The
 * static open helper creates the dialog and returns its window return code.
 */
package renverio.preferences.ui.configurations.derby;

import renverio.preferences.db.loaders.derby.DerbyProperties;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * 
 * A dialog to define the derby instance properties.
 * 
 * @see DerbyComposite
 */
public class DerbyDialog extends Dialog {

    private DerbyProperties derbyProperties = null;
    private DerbyComposite  derbyComposite = null;
     
    protected DerbyDialog(Shell parentShell, DerbyProperties aDerbyProperties) {
	super(parentShell);
	derbyProperties = aDerbyProperties;
    }
    
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
     */
    protected void configureShell(Shell shell) {
	super.configureShell(shell);
	shell.setText(Messages.getString("DerbyDialog.DerbyProperties")); //$NON-NLS-1$
    }
    
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		final Composite composite = (Composite)super.createDialogArea(parent);
		GridData derbyCompositeGridData = new org.eclipse.swt.layout.GridData();
		derbyCompositeGridData.grabExcessHorizontalSpace = true;
		derbyCompositeGridData.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
		derbyComposite = new DerbyComposite(composite, SWT.NONE, derbyProperties);
		derbyComposite.setLayoutData(derbyCompositeGridData);
		
		return derbyComposite;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	protected void okPressed() {
	    // Values are copied before super.okPressed, which closes the dialog and disposes the
	    // widgets this copy reads from.
	    derbyComposite.setDerbyProperties(derbyProperties);
	    super.okPressed();
	}
	
    public static int open(Shell parentShell, DerbyProperties aDerbyProperties) {
	Dialog dialog = new DerbyDialog(parentShell, aDerbyProperties);
	return dialog.open();
    }
	
}

package renverio.preferences.ui.configurations.orb;

import renverio.preferences.services.loaders.corba.ORBProperties;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Provides the dialog box for
 * the ORB editing
 * 
 */
public class ORBDialog extends Dialog {

	/** The ORB's definitions */
    private ORBProperties orbProperties = null;
    
    /** The visual element inside the dialog for ORB appearance */
    private ORBComposite orbComposite = null;

    /** The name of the ORB being edited */
    private String orbName = null;

    /**
     * Instantiates a new ORB dialog
     * 
     * @param parentShell the parent shell
     * @param aORBName the ORB name
     * @param aORBProperties the ORBs properties
     */
    protected ORBDialog(Shell parentShell, String aORBName, ORBProperties aORBProperties) {
    	super(parentShell);
        orbProperties = aORBProperties;
        orbName = aORBName;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
     */
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        // The title is the ORB name followed by the localized suffix. The concatenation turns a
        // null name into "null" instead of throwing.
        shell.setText(orbName + Messages.getString("ORBDialog.Properties")); //$NON-NLS-1$
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);
        GridData gridData = new GridData();
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalAlignment = GridData.FILL;
        // The composite fills its widgets from the properties as it is constructed.
        orbComposite = new ORBComposite(composite, SWT.NONE, orbName, orbProperties);
        orbComposite.setLayoutData(gridData);
        return orbComposite;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#okPressed()
     */
    protected void okPressed() {
        // Values must be copied out before super.okPressed closes the dialog and disposes the
        // widgets. Cancel skips this step, so the properties stay untouched.
        orbComposite.setORBProperties(orbName, orbProperties);
        super.okPressed();
    }

    /**
     * Shows the ORB dialog.
     *
     * @param parentShell the parent shell
     * @param aORBName the ORB name
     * @param aORBProperties the ORBs properties
     * 
     * @return the dialog outcome
     */
    public static int open(Shell parentShell, String aORBName, ORBProperties aORBProperties) {
    	Dialog dialog = new ORBDialog(parentShell, aORBName, aORBProperties);
    	// A JFace Dialog blocks until it closes by default; the result is Window.OK or
    	// Window.CANCEL.
    	return dialog.open();
    }

}

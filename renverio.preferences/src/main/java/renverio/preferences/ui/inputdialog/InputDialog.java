/*
 * Modal JFace dialog that asks for a single string under a given title and caption. The static
 * getInput builds the dialog, opens it and returns the entered text only when OK was pressed.
 * okPressed copies the trimmed value out of the InputComposite into the input field before the
 * base class closes the dialog, so the value is still available after the widgets are gone.
 */
package renverio.preferences.ui.inputdialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class InputDialog
    extends Dialog
{
    /**************************************************************************
         MEMBERS
    **************************************************************************/

    private InputComposite inputComposite = null;
    /**
     * Shell title, applied in configureShell.
     */
    private String title = null;
    /**
     * Caption handed to the InputComposite when the dialog area is built.
     */
    private String labelText = null;
    /**
     * Result captured in okPressed; it stays null on cancel and also when blank text was
     * confirmed.
     */
    private String input = null;

    /**************************************************************************
         CONSTRUCTOR
    **************************************************************************/

    protected InputDialog(Shell parentShell, String aTitle, String aLabelText)
    {
        super(parentShell);
        
        title = aTitle;
        labelText = aLabelText;
    }

    /**************************************************************************
         CONFIGURE SHELL
    **************************************************************************/

    protected void configureShell(Shell shell)
    {
        // The base setup runs first, then the title overrides the shell text.
        super.configureShell(shell);
        shell.setText(title);
    }
    
    /**************************************************************************
         CREATE DIALOG AREA
    **************************************************************************/

    protected Control createDialogArea(Composite parent)
    {
        // The base dialog area is a composite with margins and a GridLayout, which the GridData
        // below expects.
        Composite composite = (Composite) super.createDialogArea(parent);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = SWT.FILL;
        gridData.grabExcessHorizontalSpace = true;

        // The composite shows labelText as its caption and is stretched across the dialog's width.
        inputComposite = new InputComposite(composite, SWT.NONE, labelText);
        inputComposite.setLayoutData(gridData);

        return inputComposite;
    }

    /**************************************************************************
         OK PRESSED
    **************************************************************************/
    
    protected void okPressed()
    {
        // The text is read before super.okPressed, which closes the dialog and disposes its
        // widgets; reading afterwards would fail.
        input = inputComposite.getInput();
        
        super.okPressed();
    }

    /**************************************************************************
         PUBLIC METHODS
    **************************************************************************/

    public static String getInput(Shell parentShell, String aTitle, String aLabelText)
    {
        InputDialog dialog = new InputDialog(parentShell, aTitle, aLabelText);
        
        // A JFace Dialog blocks on open, so this returns only after the dialog is closed by OK,
        // Cancel or the window close.
        if (dialog.open() == Window.OK)
        {
            // Can still be null when OK was pressed with empty or whitespace-only text, so callers
            // cannot treat null as cancel alone.
            return dialog.input;
        }
        else
        {
            // Cancel and closing the window both end here.
            return null;
        }
        
    }
}

/*
 * SWT composite with one labelled, bordered text field inside an inner composite that fills the
 * width. The constructor builds the widgets through initialize and then sets the label text.
 * getInput trims the text and returns null when nothing but whitespace was entered.
 */
package renverio.preferences.ui.inputdialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class InputComposite
    extends Composite
{
    /**************************************************************************
         MEMBERS
    **************************************************************************/

    private Composite       cmpstInput    = null;
    /**
     * Caption shown above the text field; its text comes from the constructor argument.
     */
    private Label           lblInput      = null;
    private Text            txtInput      = null;

    /**************************************************************************
         CONSTRUCTOR
    **************************************************************************/

    public InputComposite(Composite parent, int style, String aLabelText)
    {
        // The Composite constructor must run first, because the child widgets need this composite
        // as their parent.
        super(parent, style);
        
        // Must precede setText: lblInput stays null until createCmpstInput has created it.
        initialize();
        
        lblInput.setText(aLabelText);
    }

    private void initialize()
    {
        createCmpstInput();

        // Initial size in pixels only; the parent's layout may resize the control.
        this.setSize(new org.eclipse.swt.graphics.Point(300, 68));
        this.setLayout(new GridLayout());
    }

    private void createCmpstInput()
    {
        // Each widget gets its own GridData, since SWT layout data is kept per control; all three
        // fill the width and grab extra horizontal space.
        GridData gridData3 = new org.eclipse.swt.layout.GridData();
        gridData3.grabExcessHorizontalSpace = true;
        gridData3.horizontalAlignment = GridData.FILL;
        GridData gridData2 = new org.eclipse.swt.layout.GridData();
        gridData2.grabExcessHorizontalSpace = true;
        gridData2.horizontalAlignment = GridData.FILL;
        GridData gridData1 = new org.eclipse.swt.layout.GridData();
        gridData1.grabExcessHorizontalSpace = true;
        gridData1.horizontalAlignment = GridData.FILL;
        // The inner composite keeps to the top and takes no spare height, so label and field do
        // not stretch vertically.
        gridData1.verticalAlignment = GridData.BEGINNING;
        gridData1.grabExcessVerticalSpace = false;
        cmpstInput = new Composite(this, SWT.NONE);
        cmpstInput.setLayout(new org.eclipse.swt.layout.GridLayout());
        cmpstInput.setLayoutData(gridData1);
        lblInput = new Label(cmpstInput, SWT.NONE);
        lblInput.setLayoutData(gridData2);
        txtInput = new Text(cmpstInput, SWT.BORDER);
        txtInput.setLayoutData(gridData3);
    }
    
    /**************************************************************************
         PUBLIC METHODS
    **************************************************************************/
    
    public String getInput()
    {
        // Whitespace-only input counts as empty: "   " gives null, while "  db1 " gives "db1".
        if (txtInput.getText().trim().length() == 0)
        {
            return null;
        }
        return txtInput.getText().trim();
    }
}

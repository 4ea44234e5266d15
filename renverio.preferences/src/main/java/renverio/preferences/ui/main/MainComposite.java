/*
 * Read-only info panel laid out as a two-column grid of caption and value labels for vendor,
 * version and three licensed features. Vendor and version values are fixed strings. Each feature
 * shows a localized Yes or No from LicenseHelper, read once while the composite is built and never
 * refreshed afterwards. Rows come purely from creation order: each caption is followed directly by
 * its value label, which fills the second column.
 */
package renverio.preferences.ui.main;

import renverio.preferences.licensing.LicenseHelper;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class MainComposite
    extends Composite
{
    /**************************************************************************
         MEMBERS
    **************************************************************************/
    
    private Label           lblVendor             = null;
    /**
     * Each caption label is paired with a following value label; the field order matches the rows
     * on screen.
     */
    private Label           lblVendorName         = null;
    private Label           lblVersion            = null;
    private Label           lblVersionValue       = null;
    private Label           lblCorbaLicensed      = null;
    private Label           lblCorbaLicensedValue = null;
    private Label           lblRPCLicensed        = null;
    private Label           lblRPCLicensedValue   = null;
    private Label           lblWebLicensed        = null;
    private Label           lblWebLicensedValue   = null;
    
    /**************************************************************************
         CONSTRUCTOR
    **************************************************************************/
    
    public MainComposite(Composite parent, int style)
    {
        super(parent, style);

        initialize();
    }

    private void initialize()
    {
        // Five separate GridData objects, one per value label, each filling and grabbing
        // horizontal space so the value column takes the spare width; SWT layout data is kept per
        // control, so they are not shared.
        GridData gridData4 = new org.eclipse.swt.layout.GridData();
        gridData4.grabExcessHorizontalSpace = true;
        gridData4.horizontalAlignment = GridData.FILL;
        GridData gridData3 = new org.eclipse.swt.layout.GridData();
        gridData3.grabExcessHorizontalSpace = true;
        gridData3.horizontalAlignment = GridData.FILL;
        GridData gridData2 = new org.eclipse.swt.layout.GridData();
        gridData2.grabExcessHorizontalSpace = true;
        gridData2.horizontalAlignment = GridData.FILL;
        GridData gridData1 = new org.eclipse.swt.layout.GridData();
        gridData1.grabExcessHorizontalSpace = true;
        gridData1.horizontalAlignment = GridData.FILL;
        GridData gridData = new org.eclipse.swt.layout.GridData();
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalAlignment = GridData.FILL;
        GridLayout gridLayout = new org.eclipse.swt.layout.GridLayout();
        // Two columns make the grid pair labels by order: first caption in column one, its value
        // in column two, then the next row.
        gridLayout.numColumns = 2;
        // Creating the labels in any other order would mismatch captions and values, because the
        // GridLayout places children strictly in creation order.
        lblVendor = new Label(this, SWT.NONE);
        lblVendor.setText(Messages.getString("MainComposite.Vendor")); //$NON-NLS-1$
        lblVendorName = new Label(this, SWT.NONE);
        // Fixed text outside the message bundle, so it is not translated.
        lblVendorName.setText("Example Vendor Inc."); //$NON-NLS-1$
        lblVendorName.setLayoutData(gridData4);
        lblVersion = new Label(this, SWT.NONE);
        lblVersion.setText(Messages.getString("MainComposite.Version")); //$NON-NLS-1$
        lblVersionValue = new Label(this, SWT.NONE);
        // The version shown is a fixed string in this class, not read from the plugin.
        lblVersionValue.setText("3.0"); //$NON-NLS-1$
        lblVersionValue.setLayoutData(gridData3);
        lblCorbaLicensed = new Label(this, SWT.NONE);
        lblCorbaLicensed.setText(Messages.getString("MainComposite.CorbaLicensed")); //$NON-NLS-1$
        lblCorbaLicensedValue = new Label(this, SWT.NONE);
        // The license state is queried once here; a change later does not update the label until a
        // new composite is built.
        if (LicenseHelper.isCorbaLicensed())
        {
            lblCorbaLicensedValue.setText(Messages.getString("MainComposite.Yes")); //$NON-NLS-1$
        }
        else
        {
            lblCorbaLicensedValue.setText(Messages.getString("MainComposite.No")); //$NON-NLS-1$
        }
        // The data uses its own GridData instance, as for every value label.
        lblCorbaLicensedValue.setLayoutData(gridData2);
        lblRPCLicensed = new Label(this, SWT.NONE);
        lblRPCLicensed.setText(Messages.getString("MainComposite.RPCLicensed")); //$NON-NLS-1$
        lblRPCLicensedValue = new Label(this, SWT.NONE);
        // Same Yes or No pattern as the CORBA row, driven by the RPC license check.
        if (LicenseHelper.isRPCLicensed())
        {
            lblRPCLicensedValue.setText(Messages.getString("MainComposite.Yes")); //$NON-NLS-1$
        }
        else
        {
            lblRPCLicensedValue.setText(Messages.getString("MainComposite.No")); //$NON-NLS-1$
        }
        lblRPCLicensedValue.setLayoutData(gridData1);
        lblWebLicensed = new Label(this, SWT.NONE);
        lblWebLicensed.setText(Messages.getString("MainComposite.WebLicensed")); //$NON-NLS-1$
        lblWebLicensedValue = new Label(this, SWT.NONE);
        // Same pattern again for the Web license check, completing the third feature row.
        if (LicenseHelper.isWebLicensed())
        {
            lblWebLicensedValue.setText(Messages.getString("MainComposite.Yes")); //$NON-NLS-1$
        }
        else
        {
            lblWebLicensedValue.setText(Messages.getString("MainComposite.No")); //$NON-NLS-1$
        }
        lblWebLicensedValue.setLayoutData(gridData);
        // Setting the layout after the children is fine, because GridLayout positions them only
        // when a layout pass runs.
        this.setLayout(gridLayout);
        // Initial size in pixels only; the preference dialog's layout may change it.
        this.setSize(new org.eclipse.swt.graphics.Point(337, 131));
    }
}

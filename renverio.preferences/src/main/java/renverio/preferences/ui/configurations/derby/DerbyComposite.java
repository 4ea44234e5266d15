/*
 * Builds an SWT form for Derby server settings and moves values between it and a DerbyProperties
 * object in both directions. The constructor first creates three groups (connection, thread
 * management, other settings) in a one-column grid, then copies the given properties into the
 * widgets. setDerbyProperties later writes the widget values back into a properties object. Most
 * numeric settings use spinners. The security mechanism is an integer code in the properties but
 * appears as a read-only combo, and both directions use the same code-to-index table.
 */
package renverio.preferences.ui.configurations.derby;

import renverio.preferences.db.loaders.derby.DerbyProperties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

/**
 * The UI implementation for the derby properties.
 * 
 * @see renverio.preferences.db.loaders.derby.DerbyProperties
 */
public class DerbyComposite extends Composite {

    /**
     * The create methods fill these widgets once. initializeUI and setDerbyProperties then read
     * and write them, and every null initializer is replaced before the constructor returns.
     */
    private Group       grpConnection       = null;
    private Group       grpThread           = null;
    private Group       grpSettings         = null;
    private Label       lblHostName         = null;
    private Text        txtHostName         = null;
    private Label       lblPort             = null;
    private Spinner     spnrPort            = null;
    private Button      chkbxKeepAlive      = null;
    private Button      chkbxLogConnections = null;
    private Label       lblMinThreads       = null;
    private Spinner     spnrMinThreads      = null;
    private Label       lblMaxThreads       = null;
    private Spinner     spnrMaxThreads      = null;
    private Label       lblTimeSlice        = null;
    private Spinner     spnrTimeSlice       = null;
    private Button      chkbxTraceAll       = null;
    private Label       lblSecurityMechanism= null;
    private Combo       cmbSecurityMechanism= null;
    private Label       lblStreamOutBufSize = null;
    private Spinner     spnrStreamOutBufferSize = null;
    
    
    /**
     * Builds the controls and fills them from the given properties.
     */
    public DerbyComposite(Composite parent, int style, DerbyProperties aDerbyProperties) {
	super(parent, style);
	// initialize must run first, because initializeUI writes into the widgets it creates. A null
	// aDerbyProperties fails inside initializeUI after the widgets already exist.
	initialize();
	initializeUI(aDerbyProperties);
    }

    /**
     * This method initializes this
     * 
     */
    private void initialize() {
	GridLayout gridLayout = new GridLayout();
	setLayout(gridLayout);
	// The groups stack top to bottom in call order, because the one-column layout gives each child
	// its own row.
	createGrpConnection();
	createGrpThread();
	createGrpSettings();
	this.setSize(new Point(300,357));
    }

    /**
     * This method initializes grpConnection	
     */
    private void createGrpConnection() {
	GridData spnrPortGridData = new org.eclipse.swt.layout.GridData();
	spnrPortGridData.grabExcessHorizontalSpace = true;
	spnrPortGridData.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
	GridData txtHostNameGridData = new org.eclipse.swt.layout.GridData();
	txtHostNameGridData.grabExcessHorizontalSpace = true;
	txtHostNameGridData.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
	GridLayout grpConnectionLayout = new GridLayout();
	grpConnectionLayout.numColumns = 2;
	GridData grpConnectionGridData = new org.eclipse.swt.layout.GridData();
	grpConnectionGridData.grabExcessHorizontalSpace = true;
	grpConnectionGridData.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
	// Children fill the two-column grid in creation order. Each label shares a row with its field,
	// and the two check boxes end up side by side on the last row.
	grpConnection = new Group(this, SWT.NONE);
	grpConnection.setText(Messages.getString("DerbyComposite.Connection")); //$NON-NLS-1$
	grpConnection.setLayout(grpConnectionLayout);
	grpConnection.setLayoutData(grpConnectionGridData);
	lblHostName = new Label(grpConnection, SWT.NONE);
	lblHostName.setText(Messages.getString("DerbyComposite.HostName")); //$NON-NLS-1$
	txtHostName = new Text(grpConnection, SWT.BORDER);
	txtHostName.setToolTipText(Messages.getString("DerbyComposite.HintHostName")); //$NON-NLS-1$
	txtHostName.setLayoutData(txtHostNameGridData);
	lblPort = new Label(grpConnection, SWT.NONE);
	lblPort.setText(Messages.getString("DerbyComposite.Port")); //$NON-NLS-1$
	spnrPort = new Spinner(grpConnection, SWT.BORDER);
	// The maximum must be raised before setSelection, because Spinner clamps the selection to its
	// current range. With the default maximum of 100, 1527 would become 100.
	spnrPort.setMaximum(65535);
	spnrPort.setSelection(1527);
	// Raising the minimum to 1 rules out port 0. A port of 0 from the properties is shown, and
	// later saved, as 1.
	spnrPort.setMinimum(1);
	spnrPort.setToolTipText(Messages.getString("DerbyComposite.HintPort")); //$NON-NLS-1$
	spnrPort.setLayoutData(spnrPortGridData);
	// Page Up and Page Down step the port by 100, for example from 1527 to 1627.
	spnrPort.setPageIncrement(100);
	chkbxKeepAlive = new Button(grpConnection, SWT.CHECK);
	chkbxKeepAlive.setText(Messages.getString("DerbyComposite.KeepAlive")); //$NON-NLS-1$
	chkbxKeepAlive.setToolTipText(Messages.getString("DerbyComposite.HintKeepAlive")); //$NON-NLS-1$
	chkbxLogConnections = new Button(grpConnection, SWT.CHECK);
	chkbxLogConnections.setText(Messages.getString("DerbyComposite.LogConnections")); //$NON-NLS-1$
	chkbxLogConnections.setToolTipText(Messages.getString("DerbyComposite.HintLogConnections")); //$NON-NLS-1$
    }

    /**
     * This method initializes grpThread	
     */
    private void createGrpThread() {
	GridData spnrTimeSliceGridData = new org.eclipse.swt.layout.GridData();
	spnrTimeSliceGridData.grabExcessHorizontalSpace = true;
	spnrTimeSliceGridData.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
	GridData spnrMaxThreadsGridData = new org.eclipse.swt.layout.GridData();
	spnrMaxThreadsGridData.grabExcessHorizontalSpace = true;
	spnrMaxThreadsGridData.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
	GridData spnrMinThreadsGridData = new org.eclipse.swt.layout.GridData();
	spnrMinThreadsGridData.grabExcessHorizontalSpace = true;
	spnrMinThreadsGridData.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
	GridLayout grpThreadLayout = new GridLayout();
	grpThreadLayout.numColumns = 2;
	GridData grpThreadGridData = new org.eclipse.swt.layout.GridData();
	grpThreadGridData.grabExcessHorizontalSpace = true;
	grpThreadGridData.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
	
	grpThread = new Group(this, SWT.NONE);
	grpThread.setText(Messages.getString("DerbyComposite.ThreadManagement")); //$NON-NLS-1$
	grpThread.setLayout(grpThreadLayout);
	grpThread.setLayoutData(grpThreadGridData);
	lblMinThreads = new Label(grpThread, SWT.NONE);
	lblMinThreads.setText(Messages.getString("DerbyComposite.MinThreads")); //$NON-NLS-1$
	spnrMinThreads = new Spinner(grpThread, SWT.BORDER);
	spnrMinThreads.setToolTipText(Messages.getString("DerbyComposite.HintMinThreads")); //$NON-NLS-1$
	// Only the upper bound is raised and the default minimum of 0 stays, so a negative count from
	// the properties is clamped to 0.
	spnrMinThreads.setMaximum(Integer.MAX_VALUE);
	spnrMinThreads.setLayoutData(spnrMinThreadsGridData);
	
	lblMaxThreads = new Label(grpThread, SWT.NONE);
	lblMaxThreads.setText(Messages.getString("DerbyComposite.MaxThreads")); //$NON-NLS-1$
	spnrMaxThreads = new Spinner(grpThread, SWT.BORDER);
	spnrMaxThreads.setEnabled(true);
	spnrMaxThreads.setToolTipText(Messages.getString("DerbyComposite.HintMaxThreads")); //$NON-NLS-1$
	spnrMaxThreads.setMaximum(Integer.MAX_VALUE);
	spnrMaxThreads.setLayoutData(spnrMaxThreadsGridData);
	// the time slice only applies when a maximum thread count is set
	spnrMaxThreads.addModifyListener(new ModifyListener(){
	    public void modifyText(ModifyEvent e) {
		// The listener reads spnrTimeSlice, which is created further down, so it must not fire
		// before this method finishes. A maximum of 0 disables the time slice, and any value from
		// 1 up enables it.
		spnrTimeSlice.setEnabled(spnrMaxThreads.getSelection() > 0);	
	    }
	});
	
	lblTimeSlice = new Label(grpThread, SWT.NONE);
	lblTimeSlice.setText(Messages.getString("DerbyComposite.TimeSlice")); //$NON-NLS-1$
	spnrTimeSlice = new Spinner(grpThread, SWT.BORDER);
	spnrTimeSlice.setMaximum(Integer.MAX_VALUE);
	// Starts disabled to match the max-thread spinner's starting value of 0. The listener enables
	// it once that value changes to a positive number.
	spnrTimeSlice.setEnabled(false);
	spnrTimeSlice.setToolTipText(Messages.getString("DerbyComposite.HintTimeSlice")); //$NON-NLS-1$
	spnrTimeSlice.setLayoutData(spnrTimeSliceGridData);
    }

    /**
     * This method initializes grpSettings	
     * 	
     */
    private void createGrpSettings() {
	GridData spnrStreamOutBufferSizeGridData = new GridData();
	spnrStreamOutBufferSizeGridData.grabExcessVerticalSpace = false;
	spnrStreamOutBufferSizeGridData.grabExcessHorizontalSpace = true;
	spnrStreamOutBufferSizeGridData.horizontalAlignment = GridData.FILL;
	GridLayout grpSettingsLayout = new GridLayout();
	grpSettingsLayout.numColumns = 2;
	GridData grpSettingsGridData = new GridData();
	grpSettingsGridData.grabExcessHorizontalSpace = true;
	grpSettingsGridData.horizontalAlignment = GridData.FILL;
	grpSettings = new Group(this, SWT.NONE);
	grpSettings.setLayoutData(grpSettingsGridData);
	grpSettings.setLayout(grpSettingsLayout);
	chkbxTraceAll = new Button(grpSettings, SWT.CHECK);
	chkbxTraceAll.setText(Messages.getString("DerbyComposite.TraceAll")); //$NON-NLS-1$
	chkbxTraceAll.setToolTipText(Messages.getString("DerbyComposite.HintTraceAll")); //$NON-NLS-1$
	// An empty label fills the second column after the trace check box, so the security mechanism
	// label starts a new row.
	new Label(grpSettings, SWT.NONE);
	lblSecurityMechanism = new Label(grpSettings, SWT.NONE);
	lblSecurityMechanism.setText(Messages.getString("DerbyComposite.SecurityMechanism")); //$NON-NLS-1$
	// Called after its label so the combo takes the second column of that row. grpSettings must
	// already exist, since the combo is created inside it.
	createCmbSecurityMechanism();
	lblStreamOutBufSize = new Label(grpSettings, SWT.NONE);
	lblStreamOutBufSize.setText(Messages.getString("DerbyComposite.StreamoutBufSize")); //$NON-NLS-1$
	spnrStreamOutBufferSize = new Spinner(grpSettings, SWT.BORDER);
	spnrStreamOutBufferSize.setToolTipText(Messages.getString("DerbyComposite.HintStreamoutBufSize")); //$NON-NLS-1$
	spnrStreamOutBufferSize.setMaximum(Integer.MAX_VALUE);
	spnrStreamOutBufferSize.setLayoutData(spnrStreamOutBufferSizeGridData);
    }

    /**
     * This method initializes cmbSecurityMechanism	
     * 	
     */
    private void createCmbSecurityMechanism() {
	GridData cmbSecurityMechanismGridData = new GridData();
	cmbSecurityMechanismGridData.grabExcessVerticalSpace = false;
	cmbSecurityMechanismGridData.grabExcessHorizontalSpace = true;
	cmbSecurityMechanismGridData.horizontalAlignment = GridData.FILL;
	// READ_ONLY lets the user pick only one of the four entries below. The two code tables in
	// initializeUI and setDerbyProperties depend on the positions of those entries.
	cmbSecurityMechanism = new Combo(grpSettings, SWT.READ_ONLY);
	cmbSecurityMechanism.setToolTipText(Messages.getString("DerbyComposite.HintSecurityMechanism")); //$NON-NLS-1$
	cmbSecurityMechanism.setLayoutData(cmbSecurityMechanismGridData);
	// Both switch statements rely on the order of these entries, so reordering them changes which
	// code is saved for a choice.
	cmbSecurityMechanism.add("Clear Text Password Security");
	cmbSecurityMechanism.add("User Only Security");
	cmbSecurityMechanism.add("Strong Password Substitute Security");
	cmbSecurityMechanism.add("Encrypted User And Password Security");
	// A starting choice only; initializeUI replaces it immediately with the entry for the stored
	// code.
	cmbSecurityMechanism.select(1);
    }
    
    /**
     * Copies each property into its widget, and the spinners clamp out-of-range numbers. For
     * example, a stream buffer size of -1 shows as 0.
     */
    private void initializeUI(DerbyProperties aDerbyProperties) {
	txtHostName.setText(aDerbyProperties.getHostName());
	spnrPort.setSelection(aDerbyProperties.getPortNumber());
	chkbxKeepAlive.setSelection(aDerbyProperties.isKeepAlive());
	chkbxLogConnections.setSelection(aDerbyProperties.isLogConnections());
	
	spnrMinThreads.setSelection(aDerbyProperties.getMinThreads());
	spnrMaxThreads.setSelection(aDerbyProperties.getMaxThreads());
	spnrTimeSlice.setSelection(aDerbyProperties.getTimeSlice());
	
	chkbxTraceAll.setSelection(aDerbyProperties.isTraceAll());
	spnrStreamOutBufferSize.setSelection(aDerbyProperties.getStreamOutBufferSize());

	// Maps the stored code to a combo position: 3, 4, 8 and 9 go to entries 0 to 3. Any other
	// code, such as 5, also lands on entry 3, so saving without changes rewrites it as 9.
	switch (aDerbyProperties.getSecurityMechanism()) {
	    case 3 : 
		cmbSecurityMechanism.select(0); 
		break;
	    case 4 : 
		cmbSecurityMechanism.select(1); 
		break;
	    case 8 : 
		cmbSecurityMechanism.select(2); 
		break;
	    case 9 : 
	    default  :
		cmbSecurityMechanism.select(3); 
		break;
	}
	
    }
    
    /**
     * Writes every widget value into the given object, overwriting all ten properties. The widgets
     * must still be alive when this runs, which is why DerbyDialog calls it before closing.
     */
    public void setDerbyProperties(DerbyProperties aDerbyProperties) {
	aDerbyProperties.setHostName(txtHostName.getText());
	aDerbyProperties.setPortNumber(spnrPort.getSelection());
	aDerbyProperties.setKeepAlive(chkbxKeepAlive.getSelection());
	aDerbyProperties.setLogConnections(chkbxLogConnections.getSelection());
	aDerbyProperties.setMinThreads(spnrMinThreads.getSelection());
	aDerbyProperties.setMaxThreads(spnrMaxThreads.getSelection());
	// The time slice is saved even while its spinner is disabled, so a value left from before max
	// threads was set to 0 is kept.
	aDerbyProperties.setTimeSlice(spnrTimeSlice.getSelection());
	aDerbyProperties.setTraceAll(chkbxTraceAll.getSelection());
	aDerbyProperties.setStreamOutBufferSize(spnrStreamOutBufferSize.getSelection());
	// The inverse of the table in initializeUI. A selection index of -1, meaning nothing selected,
	// takes the default branch and saves 9.
	switch (cmbSecurityMechanism.getSelectionIndex()) {
	    case 0 : 
		aDerbyProperties.setSecurityMechanism(3);
		break;
	    case 1 : 
		aDerbyProperties.setSecurityMechanism(4);
		break;
	    case 2 : 
		aDerbyProperties.setSecurityMechanism(8);
		break;
	    case 3 : 
	    default :
		aDerbyProperties.setSecurityMechanism(9);
		break;
	}
	    
    }

}

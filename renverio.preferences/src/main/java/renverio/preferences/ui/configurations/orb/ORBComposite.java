/*
 * Builds the editing form for one named ORB: read-only labels for its class names, text fields for
 * naming service and advanced settings, and a two-column table of initial references with Add and
 * Remove buttons. The constructor first creates every widget, then fills them from the
 * ORBProperties entry for the given name; setORBProperties later writes the editable values back
 * into that object. Three fields tie the table's listeners together: the mouse listener stores the
 * press point in clickedArea, the selection listener uses it to pick editableColumn and opens a
 * Text over that cell in tblOrbInitRefEditor, and the editor's modify listener copies each change
 * into the cell.
 */
package renverio.preferences.ui.configurations.orb;

import renverio.preferences.RenveRioPreferencesHelper;
import renverio.preferences.services.loaders.corba.ORBProperties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * Provides the visual elements to display and edit the ORB properties of
 * a CORBA broker
 * 
 */
public class ORBComposite extends Composite {

    /** ORBComposite definition and instantiation composite */    
    private Composite composite = null;

    /** ORB Singleton Class label */
    private Label lblORBSingletonClass = null;
    
    /** ORB Class Value label */
    private Label lblORBClassValue = null;

    /** ORB Singleton Class Value label */
    private Label lblORBSingletonClassValue = null;
    
    /** ORB Class label */
    private Label lblORBClass = null;

    /** Stub Class label */
    private Label lblStubClass = null;

    /** Util Class label */
    private Label lblUtilClass = null;
    
    /** Stub Class Value label */
    private Label lblStubClassValue = null;

    /** Util Class Value label */
    private Label lblUtilClassValue = null;
    
    /** Portable Remote Object Class label */
    private Label lblPortableRemObjClass = null;

    /** Portable Remote Object Class Value label */
    private Label lblPortableRemObjClassValue = null;
    
    /** Internal composite to stack ORB definition values */
    private Composite cmpstORBValues = null;
    
    /** Orb Initial Host label */
    private Label lblORBInitialHost = null;
    
    /** Orb Initial Host value Text field */
    private Text txtORBInitialHost = null;
    
    /** Orb Initial Port label */
    private Label lblORBInitialPort = null;
    
    /** Orb Initial Port value Spinner field */
    private Spinner spnrORBInitialPort = null;

    /** Orb Default init ref label */
    private Label lblORBDefaultInitRef = null;
    
    /** Orb Default init ref value Text field */
    private Text txtORBDefaultInitRef = null;
    
    /** Orb id label */
    private Label lblORBId = null;
    
    /** Orb id value Text field */
    private Text txtORBId = null;
    
    /** Orb server id label */
    private Label lblORBServerId = null;
    
    /** Orb server id value Text field */
    private Text txtORBServerId = null;
    
    /** Orb initializer class label */
    private Label lblORBInitializerClass = null;
    
    /** Orb initializer class value Text field */
    private Text txtORBInitializerClass = null;
    
    /** Internal composite for naming service and advance settings group */
    private Composite cmpstAllSettings = null;
    
    /** Group for naming service settings */
    private Group grpNamingService = null;
    
    /** Group for advance settings */
    private Group grpAdvanced = null;
    
    /** Table for ORB Initial references */
    private Table tblORBInitRef = null;
    
    /** Composite for ORB Initial references actions */
    private Composite cmpstORBInitRefActions = null;
    
    /** Add button for ORB Initial reference actions */
    private Button btnAdd = null;
    
    /** Remove button for ORB Initial reference actions */
    private Button btnRemove = null;
    
    /** Editor for table items */
    private TableEditor tblOrbInitRefEditor;
    
    /** Column number of cell being edited */
    private int editableColumn;
    
    /** Click area of mouse for switching between editable columns */
    private Point clickedArea;

    /** ORB Initial References group */
    private Group grpORBInitRef = null;

    /**
     * Class constructor.
     * 
     * @param parent
     *            parent
     * @param style
     *            style
     * @param aOrbName
     * 			  orb name           
     * @param aORBProperties
     *            ORB properties
     */
    public ORBComposite(Composite parent, int style, String aOrbName, ORBProperties aORBProperties) {
        super(parent, style);
        // Widgets must exist before initializeUI runs, because it writes straight into the widget
        // fields; in the reverse order those fields are still null and the first setText throws a
        // NullPointerException.
        initialize();
        initializeUI(aOrbName, aORBProperties);
    }

    /**
     * This method initializes this composite.
     */
    private void initialize() {
        createComposite();
        setLayout(new GridLayout());
        // Gives the composite a starting size of 641 by 500; a parent layout that sizes this
        // control replaces it.
        setSize(new Point(641, 500));
    }

    /**
     * This method initializes composite.
     */
    private void createComposite() {
        GridData gridData = new GridData();
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.FILL;
        gridData.grabExcessVerticalSpace = true;
        // The inner container fills this composite in both directions and stacks its sections in
        // one column with no margin, so the sections line up with the outer edges.
        composite = new Composite(this, SWT.NONE);
        composite.setLayoutData(gridData);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 1;
        gridLayout.marginWidth = 0;
        gridLayout.marginHeight = 0;
        composite.setLayout(gridLayout);
        // Creation order is display order in the one-column grid: class values on top, then the
        // side-by-side settings groups, then the initial references group, which takes the
        // remaining height.
        createCmpstORBValues();
        createCmpstAllSettings();
        createGrpORBInitRef();
    }

    /**
     * This method initializes cmpstORBValues
     * 
     */
    private void createCmpstORBValues() {
        GridData gridData6 = new GridData();
        gridData6.grabExcessHorizontalSpace = true;
        gridData6.horizontalAlignment = GridData.FILL;
        GridData gridData5 = new GridData();
        gridData5.grabExcessHorizontalSpace = true;
        gridData5.horizontalAlignment = GridData.FILL;
        GridData gridData4 = new GridData();
        gridData4.grabExcessHorizontalSpace = true;
        gridData4.horizontalAlignment = GridData.FILL;
        GridData gridData3 = new GridData();
        gridData3.grabExcessHorizontalSpace = true;
        gridData3.horizontalAlignment = GridData.FILL;
        GridData gridData2 = new GridData();
        gridData2.grabExcessHorizontalSpace = true;
        gridData2.horizontalAlignment = GridData.FILL;
        GridData gridData7 = new GridData();
        gridData7.grabExcessHorizontalSpace = true;
        gridData7.horizontalAlignment = GridData.FILL;
        GridData gridData = new GridData();
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalAlignment = GridData.FILL;
        cmpstORBValues = new Composite(composite, SWT.BORDER);
        cmpstORBValues.setLayoutData(gridData);
        GridLayout gridLayout = new GridLayout();
        // With two columns each label is followed on the same row by its value, so the five
        // label/value pairs form five rows.
        gridLayout.numColumns = 2;
        cmpstORBValues.setLayout(gridLayout);
        cmpstORBValues.setLayoutData(gridData7);
        lblORBClass = new Label(cmpstORBValues, SWT.NONE);
        lblORBClass.setText("ORB Class:");
        lblORBClassValue = new Label(cmpstORBValues, SWT.SHADOW_NONE);
        // The "Label" text is only a placeholder; initializeUI replaces it with the real class
        // name.
        lblORBClassValue.setText("Label");
        // Each value label gets a light grey background (208, 208, 208), which sets the read-only
        // class names apart from the bordered editable fields further down.
        lblORBClassValue.setBackground(new Color(Display.getCurrent(), 208, 208, 208));
        lblORBClassValue.setLayoutData(gridData2);
        lblORBSingletonClass = new Label(cmpstORBValues, SWT.NONE);
        lblORBSingletonClass.setText("ORB Singleton Class:");
        lblORBSingletonClassValue = new Label(cmpstORBValues, SWT.SHADOW_NONE);
        lblORBSingletonClassValue.setText("Label");
        lblORBSingletonClassValue.setBackground(new Color(Display.getCurrent(), 208, 208, 208));
        lblORBSingletonClassValue.setLayoutData(gridData3);
        lblStubClass = new Label(cmpstORBValues, SWT.NONE);
        lblStubClass.setText("Stub Class:");
        lblStubClassValue = new Label(cmpstORBValues, SWT.SHADOW_NONE);
        lblStubClassValue.setText("Label");
        lblStubClassValue.setBackground(new Color(Display.getCurrent(), 208, 208, 208));
        lblStubClassValue.setLayoutData(gridData4);
        lblUtilClass = new Label(cmpstORBValues, SWT.NONE);
        lblUtilClass.setText("Util Class:");
        lblUtilClassValue = new Label(cmpstORBValues, SWT.SHADOW_OUT);
        lblUtilClassValue.setText("Label");
        lblUtilClassValue.setBackground(new Color(Display.getCurrent(), 208, 208, 208));
        lblUtilClassValue.setLayoutData(gridData5);
        lblPortableRemObjClass = new Label(cmpstORBValues, SWT.NONE);
        lblPortableRemObjClass.setText("Portable Remote Object Class:");
        lblPortableRemObjClassValue = new Label(cmpstORBValues, SWT.SHADOW_IN);
        lblPortableRemObjClassValue.setText("Label");
        lblPortableRemObjClassValue.setBackground(new Color(Display.getCurrent(), 208, 208, 208));
        lblPortableRemObjClassValue.setLayoutData(gridData6);
    }

    /**
     * This method initializes cmpstAllSettings
     * 
     */
    private void createCmpstAllSettings() {
        GridData gridData1 = new GridData();
        gridData1.grabExcessHorizontalSpace = true;
        gridData1.horizontalAlignment = GridData.FILL;
        gridData1.verticalAlignment = GridData.BEGINNING;
        // Aligned to the top and not grabbing vertical space, so the settings row keeps its
        // natural height and any spare height goes to the initial references group.
        gridData1.grabExcessVerticalSpace = false;
        GridLayout gridLayout5 = new GridLayout();
        // Two columns put the naming service group on the left and the advanced group on the
        // right, in the order they are created below.
        gridLayout5.numColumns = 2;
        gridLayout5.marginWidth = 0;
        gridLayout5.marginHeight = 0;
        cmpstAllSettings = new Composite(composite, SWT.NONE);
        cmpstAllSettings.setLayout(gridLayout5);
        createGrpNamingService();
        cmpstAllSettings.setLayoutData(gridData1);
        createGrpAdvanced();
    }

    /**
     * This method initializes grpNamingService
     * 
     */
    private void createGrpNamingService() {
        GridLayout gridLayout6 = new GridLayout();
        gridLayout6.numColumns = 2;
        GridData gridData19 = new GridData();
        gridData19.grabExcessVerticalSpace = false;
        gridData19.grabExcessHorizontalSpace = true;
        gridData19.horizontalAlignment = GridData.FILL;
        gridData19.verticalAlignment = GridData.BEGINNING;
        grpNamingService = new Group(cmpstAllSettings, SWT.NONE);
        grpNamingService.setText(Messages.getString("ORBComposite.NamingService")); //$NON-NLS-1$
        grpNamingService.setLayoutData(gridData19);
        grpNamingService.setLayout(gridLayout6);
        GridData gridData11 = new GridData();
        gridData11.grabExcessHorizontalSpace = true;
        gridData11.horizontalAlignment = GridData.FILL;
        GridData gridData10 = new GridData();
        gridData10.grabExcessHorizontalSpace = true;
        gridData10.horizontalAlignment = GridData.FILL;
        GridData gridData9 = new GridData();
        gridData9.grabExcessHorizontalSpace = true;
        gridData9.horizontalAlignment = GridData.FILL;
        lblORBInitialHost = new Label(grpNamingService, SWT.NONE);
        lblORBInitialHost.setText("ORB Initial Host:");
        txtORBInitialHost = new Text(grpNamingService, SWT.BORDER);
        txtORBInitialHost.setLayoutData(gridData9);
        lblORBInitialPort = new Label(grpNamingService, SWT.NONE);
        lblORBInitialPort.setText("ORB Initial Port:");
        spnrORBInitialPort = new Spinner(grpNamingService, SWT.BORDER);
        // Port range is 1 to 65535 with page steps of 100; a value given to setSelection outside
        // this range is clamped by the Spinner, so a stored port of 0 shows as 1.
        spnrORBInitialPort.setMaximum(65535);
        spnrORBInitialPort.setPageIncrement(100);
        spnrORBInitialPort.setMinimum(1);
        spnrORBInitialPort.setLayoutData(gridData10);
        lblORBDefaultInitRef = new Label(grpNamingService, SWT.NONE);
        lblORBDefaultInitRef.setText("ORB Default Init Ref:");
        txtORBDefaultInitRef = new Text(grpNamingService, SWT.BORDER);
        txtORBDefaultInitRef.setLayoutData(gridData11);
    }

    /**
     * This method initializes grpAdvanced
     * 
     */
    private void createGrpAdvanced() {
        GridLayout gridLayout7 = new GridLayout();
        gridLayout7.numColumns = 2;
        GridData gridData20 = new GridData();
        gridData20.grabExcessVerticalSpace = false;
        gridData20.grabExcessHorizontalSpace = true;
        gridData20.horizontalAlignment = GridData.FILL;
        gridData20.verticalAlignment = GridData.BEGINNING;
        grpAdvanced = new Group(cmpstAllSettings, SWT.NONE);
        grpAdvanced.setText(Messages.getString("ORBComposite.Advanced")); //$NON-NLS-1$
        grpAdvanced.setLayoutData(gridData20);
        grpAdvanced.setLayout(gridLayout7);
        GridData gridData14 = new GridData();
        gridData14.grabExcessHorizontalSpace = true;
        gridData14.horizontalAlignment = GridData.FILL;
        GridData gridData13 = new GridData();
        gridData13.grabExcessHorizontalSpace = true;
        gridData13.horizontalAlignment = GridData.FILL;
        GridData gridData12 = new GridData();
        gridData12.grabExcessHorizontalSpace = true;
        gridData12.horizontalAlignment = GridData.FILL;
        lblORBId = new Label(grpAdvanced, SWT.NONE);
        lblORBId.setText("ORB Id:");
        txtORBId = new Text(grpAdvanced, SWT.BORDER);
        txtORBId.setLayoutData(gridData14);
        lblORBServerId = new Label(grpAdvanced, SWT.NONE);
        lblORBServerId.setText("ORB Server Id:");
        txtORBServerId = new Text(grpAdvanced, SWT.BORDER);
        txtORBServerId.setLayoutData(gridData13);
        lblORBInitializerClass = new Label(grpAdvanced, SWT.NONE);
        lblORBInitializerClass.setText("ORB Initializer Class:");
        txtORBInitializerClass = new Text(grpAdvanced, SWT.BORDER);
        txtORBInitializerClass.setLayoutData(gridData12);
    }

    /**
     * This method initializes cmpstORBInitRefActions.
     */
    private void createCmpstORBInitRefActions() {
        GridData gridData18 = new GridData();
        gridData18.horizontalAlignment = GridData.FILL;
        gridData18.grabExcessHorizontalSpace = true;
        GridData gridData17 = new GridData();
        gridData17.horizontalAlignment = GridData.FILL;
        gridData17.grabExcessHorizontalSpace = true;
        GridLayout gridLayout2 = new GridLayout();
        gridLayout2.numColumns = 1;
        // The two buttons sit one above the other, 10 pixels apart.
        gridLayout2.verticalSpacing = 10;
        GridData gridData16 = new GridData();
        gridData16.grabExcessVerticalSpace = true;
        // A fixed width hint of 100 keeps the button column narrow, leaving the grabbed horizontal
        // space to the table.
        gridData16.widthHint = 100;
        gridData16.verticalAlignment = GridData.FILL;
        // Parented to grpORBInitRef, so this must run after the table is created to land in the
        // group's second column, to the right of the table.
        cmpstORBInitRefActions = new Composite(grpORBInitRef, SWT.BORDER);
        cmpstORBInitRefActions.setLayoutData(gridData16);
        cmpstORBInitRefActions.setLayout(gridLayout2);
        btnAdd = new Button(cmpstORBInitRefActions, SWT.NONE);
        btnAdd.setText(Messages.getString("ORBComposite.Add"));
        btnAdd.setLayoutData(gridData18);
        btnAdd.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                // Appends a row at the end whose cells hold hint text describing what to enter;
                // the user replaces it through the cell editor, and unedited hint text is saved as
                // is.
                TableItem tblItem = new TableItem(tblORBInitRef, SWT.NONE);
                tblItem.setText(new String[] { 
                		"Service Name (NameService, ...)" , 
                		"URL (IOR:, corbaloc:, file:/, http://, ...)"
                });
                // At least one row now exists, so removal becomes possible.
                btnRemove.setEnabled(true);
            }
        });
        btnRemove = new Button(cmpstORBInitRefActions, SWT.NONE);
        btnRemove.setText(Messages.getString("ORBComposite.Remove"));
        btnRemove.setEnabled(false);
        btnRemove.setLayoutData(gridData17);
        btnRemove.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                // Returns -1 when no row is selected, which the check below skips.
                int intSelectedIdx = tblORBInitRef.getSelectionIndex();
                /* Nothing to remove when no row is selected */
                if (intSelectedIdx >= 0) {
                    tblORBInitRef.remove(intSelectedIdx);
                }
                // Remove stays enabled while rows remain, even with no selection, and is disabled
                // once the table is empty.
                btnRemove.setEnabled(tblORBInitRef.getItemCount() > 0);
            }
        });
    }

    /**
     * This method initializes grpORBInitRef.
     */
    private void createGrpORBInitRef() {
        GridData gridData15 = new GridData();
        gridData15.grabExcessHorizontalSpace = true;
        gridData15.horizontalAlignment = GridData.FILL;
        gridData15.verticalAlignment = GridData.FILL;
        gridData15.grabExcessVerticalSpace = true;
        GridLayout gridLayout1 = new GridLayout();
        // Two columns: the table on the left and the action buttons on the right.
        gridLayout1.numColumns = 2;
        gridLayout1.marginWidth = 5;
        gridLayout1.marginHeight = 5;
        GridData gridData8 = new GridData();
        gridData8.grabExcessHorizontalSpace = true;
        gridData8.horizontalAlignment = GridData.FILL;
        gridData8.verticalAlignment = GridData.FILL;
        gridData8.grabExcessVerticalSpace = true;
        grpORBInitRef = new Group(composite, SWT.NONE);
        grpORBInitRef.setText(Messages.getString("ORBComposite.ORBInitRef")); //$NON-NLS-1$
        grpORBInitRef.setLayout(gridLayout1);
        grpORBInitRef.setLayoutData(gridData8);
        // SINGLE makes getSelectionIndex in the Remove handler refer to the one selected row;
        // FULL_SELECTION highlights the whole row.
        tblORBInitRef = new Table(grpORBInitRef, SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE);
        tblORBInitRef.setHeaderVisible(true);
        tblORBInitRef.setToolTipText(Messages.getString("ORBComposite.HintORBInitRef")); //$NON-NLS-1$ 
        tblORBInitRef.setLayoutData(gridData15);
        tblORBInitRef.setLinesVisible(true);
        tblORBInitRef.addMouseListener(new MouseAdapter() {

            public void mouseDown(MouseEvent e) {
                // Keeps the press position in table coordinates, the same space as
                // TableItem.getBounds, so the selection listener can tell which cell was clicked.
                clickedArea = new Point(e.x, e.y);
            }
        });
        tblORBInitRef.addPaintListener(new PaintListener() {

            public void paintControl(PaintEvent e) {
                // On every paint each column is set to half the client width, overriding the 150
                // and 310 set below; for a width of 601 both get 300. This needs both columns to
                // exist.
                tblORBInitRef.getColumns()[0].setWidth(tblORBInitRef.getClientArea().width / 2);
                tblORBInitRef.getColumns()[1].setWidth(tblORBInitRef.getClientArea().width / 2);
            }
        });
        TableColumn tableColumn = new TableColumn(tblORBInitRef, SWT.LEFT);
        tableColumn.setWidth(150);
        tableColumn.setText("OBJECT ID");
        // The first column cannot be dragged wider by the user; its width is set only by the paint
        // listener.
        tableColumn.setResizable(false);
        TableColumn tableColumn1 = new TableColumn(tblORBInitRef, SWT.LEFT);
        tableColumn1.setWidth(310);
        tableColumn1.setText("OBJECT URL");
        // The editor listener is attached before the action buttons, and the button column is
        // created last so it becomes the grid's second cell.
        createTableEditor();
        createCmpstORBInitRefActions();
    }

    /**
     * This method creates the table editor for cells modification.
     */
    private void createTableEditor() {
        /* Creates the editor */
        tblOrbInitRefEditor = new TableEditor(tblORBInitRef);
        tblOrbInitRefEditor.horizontalAlignment = GridData.FILL;
        // The editor Text stretches over the whole cell width.
        tblOrbInitRefEditor.grabHorizontal = true;
        /* Adds a selection listener to the table */
        tblORBInitRef.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                /* Disposes the old editor */
                Control oldEditor = tblOrbInitRefEditor.getEditor();
                // Any editor still open on a previous cell is removed first; its text is already
                // in that cell through the modify listener, so nothing is lost.
                if (oldEditor != null) {
                    oldEditor.dispose();
                }
                TableItem tblItem = (TableItem) e.item;
                if (tblItem == null) {
                    // Without a row there is nothing to edit; the old editor has already been
                    // removed.
                    return;
                }
                Rectangle clientArea = tblORBInitRef.getClientArea();
                /* Whether any column of the selected row is visible */
                boolean boolVisible = false;
                /* Determine which column editor will be displayed */ 
                int intTotalColumns = tblORBInitRef.getColumnCount();
                // If the clicked point lies in no column's bounds, or no press came before (a row
                // chosen with the keyboard), editableColumn keeps its previous value, which starts
                // at 0.
                for (int intColumnIdx = 0; intColumnIdx < intTotalColumns; intColumnIdx++) {
                    // Bounds of this row's cell in column intColumnIdx; a press inside it makes
                    // that column the one to edit.
                    Rectangle columnArea = tblItem.getBounds(intColumnIdx);
                    if (clickedArea != null && columnArea.contains(clickedArea)) {
                        editableColumn = intColumnIdx;
                    }
                    if (!boolVisible && columnArea.intersects(clientArea)) {
                        // A row whose cells all lie outside the visible client area, such as one
                        // scrolled out of view, gets no editor.
                        boolVisible = true;
                    }
                }
                if (!boolVisible) {
                    return;
                }
                /* Configures the new text editor */
                Text newEditor = new Text(tblORBInitRef, SWT.NONE);
                // The editor starts with the cell's current text, including the hint text of a
                // newly added row.
                String itemText = tblItem.getText(editableColumn);
                newEditor.setText(itemText);
                newEditor.addModifyListener(new ModifyListener() {

                    public void modifyText(ModifyEvent e) {
                        Text text = (Text) tblOrbInitRefEditor.getEditor();
                        // Each keystroke is written straight into the cell at editableColumn, so
                        // the table items always hold the latest text and setORBProperties can
                        // read them without the editor being closed first.
                        tblOrbInitRefEditor.getItem().setText(editableColumn, text.getText());
                    }
                });
                newEditor.addFocusListener(new FocusAdapter() {

                    public void focusLost(FocusEvent e) {
                        // Losing focus ends editing by disposing the Text; the cell keeps the text
                        // already copied in.
                        tblOrbInitRefEditor.getEditor().dispose();
                    }
                });
                // Selecting all the text lets typing replace the existing value at once.
                newEditor.selectAll();
                newEditor.setFocus();
                // Places the editor over the cell at the chosen column of the selected row.
                tblOrbInitRefEditor.setEditor(newEditor, tblItem, editableColumn);
            }
        });
    }

    /**
     * Initializes the ORB properties
     * 
     * @param aOrbName
     *            ORB name
     * @param aORBProperties
     *            ORB properties.
     * 
     */
    private void initializeUI(String aOrbName, ORBProperties aORBProperties) {
        // These two values go to Label.setText without nullToEmptyString, so the properties must
        // supply a non-null class name for this ORB, since SWT labels reject null text.
        lblORBClassValue.setText(aORBProperties.getOrbClass(aOrbName));
        lblORBSingletonClassValue.setText(aORBProperties.getOrbSingletonClass(aOrbName));
        lblStubClassValue.setText(RenveRioPreferencesHelper.nullToEmptyString(aORBProperties
                .getOrbStubClass(aOrbName)));
        lblUtilClassValue.setText(RenveRioPreferencesHelper.nullToEmptyString(aORBProperties
                .getOrbUtilClass(aOrbName)));
        lblPortableRemObjClassValue.setText(RenveRioPreferencesHelper.nullToEmptyString(aORBProperties
                .getOrbPortableRemoteObjectClass(aOrbName)));
        txtORBInitialHost.setText(RenveRioPreferencesHelper.nullToEmptyString(aORBProperties
                .getOrbInitialHost(aOrbName)));
        // Values outside 1 to 65535 are clamped by the Spinner's range.
        spnrORBInitialPort.setSelection(aORBProperties.getOrbInitialPort(aOrbName));
        txtORBDefaultInitRef.setText(RenveRioPreferencesHelper.nullToEmptyString(aORBProperties
                .getOrbDefaultInitRef(aOrbName)));
        txtORBId.setText(RenveRioPreferencesHelper.nullToEmptyString(aORBProperties
                .getOrbId(aOrbName)));
        txtORBServerId.setText(RenveRioPreferencesHelper.nullToEmptyString(aORBProperties
                .getOrbServerId(aOrbName)));
        txtORBInitializerClass.setText(RenveRioPreferencesHelper.nullToEmptyString(aORBProperties
                .getOrbInitializerClass(aOrbName)));
        // Initial references are numbered from 1 to the count in the properties, while table rows
        // are numbered from 0; a count of 2 reads indexes 1 and 2 into rows 0 and 1. A count of 0
        // adds no rows.
        int intTotalInitRef = aORBProperties.getOrbInitRefCount(aOrbName);   
        for (int intInitRefIdx = 1; intInitRefIdx <= intTotalInitRef; intInitRefIdx++) {
            TableItem tblItem = new TableItem(tblORBInitRef, SWT.NONE);
            tblItem.setText(new String[] { 
            		aORBProperties.getOrbInitRefObjectId(aOrbName, intInitRefIdx) , 
            		aORBProperties.getOrbInitRefObjectUrl(aOrbName, intInitRefIdx)
            });
        }
        // Remove is enabled only when at least one reference was loaded.
        btnRemove.setEnabled(intTotalInitRef > 0);
    }

    /**
     * Sets the ORB properties
     * 
     * @param aOrbName
     *            ORB name
     * @param aORBProperties
     *            ORB properties.
     *  
     */
    public void setORBProperties(String aOrbName, ORBProperties aORBProperties) {
        // Only the editable fields are written back; the class names shown in the grey labels are
        // displayed but never stored from here.
        aORBProperties.setOrbInitialHost(aOrbName, txtORBInitialHost.getText());
        aORBProperties.setOrbInitialPort(aOrbName, spnrORBInitialPort.getSelection());
        aORBProperties.setOrbDefaultInitRef(aOrbName, txtORBDefaultInitRef.getText());
        aORBProperties.setOrbId(aOrbName, txtORBId.getText());
        aORBProperties.setOrbServerId(aOrbName, txtORBServerId.getText());
        aORBProperties.setOrbInitializerClass(aOrbName, txtORBInitializerClass.getText());
        // All stored references for this ORB are removed before the table rows are added again, so
        // rows deleted in the table are gone afterwards; a table of 3 rows replacing 5 stored
        // references leaves 3.
        aORBProperties.removeOrbIntiRefs(aOrbName);
        int intTotalInitRef = tblORBInitRef.getItemCount();
        TableItem tblItem = null;
        for (int intInitRefIdx = 0; intInitRefIdx < intTotalInitRef ; intInitRefIdx++) {
            tblItem = tblORBInitRef.getItem(intInitRefIdx);
        	// Column 0 holds the object id and column 1 the object URL, added in table row order.
        	aORBProperties.addOrbIntiRef(aOrbName, tblItem.getText(0), tblItem.getText(1));
        } 
    }
}

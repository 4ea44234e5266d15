/*
 * Builds the IDL-to-Java form (IDL file, ORB choice, compiler path and comma-separated options)
 * and runs the chosen compiler. The constructor lays out the widgets, then initUI fills them from
 * the selection and the project's saved preferences. Picking an ORB in the combo rewrites the
 * compiler path and options through doComboSelection. executeIdl2Java saves the current values
 * back to the preferences, adds a generated-source folder if none exists, and starts the compiler
 * as an external process with the options split at commas. It refreshes the project on success and
 * shows an error dialog on any failure.
 */
package renverio.wizards.corba.ui.idl2java;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import renverio.server.IServerPaths;
import renverio.util.files.FilesUtil;
import renverio.wizards.corba.Activator;
import renverio.wizards.corba.RenveRioWizardHelper;
import renverio.wizards.ui.project.ProjectPreferences;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class Idl2JavaComposite extends Composite
{

	private IJavaProject javaProject = null;
	/**
	 * Key for every ProjectPreferences read and write in this class.
	 */
	private String       projectName = null;
	private ISelection   selection   = null;

	private Composite cmpstIDL     = null;
	private Label     lblIDL       = null;

	private Composite cmpstIDLFile = null;
	/**
	 * Package-private, like txtCustomIdl2Java and cmbORB, so classes in the same package can read
	 * these values. The field is read-only and is filled only by the browse button or initUI.
	 */
	Text        txtIDLFile         = null;
	private Button    btnIDLFile   = null;

	private Composite cmpstCustomIdl2Java = null;
	Text        txtCustomIdl2Java         = null;
	private Button    btnCustomIdl2Java   = null;

	private Group     grpIdl2Java  = null;
	private Label     lblORB       = null;
	Combo       cmbORB       = null;

	private Label     lblCmdLineArgs= null;
	private Text      txtCmdLineArgs      = null;

	private Label lblIdl2Java = null;

	/**
	 * javaProject must be non-null, since its name is read at once, and aSelection must be an
	 * IStructuredSelection for initUI.
	 */
	public Idl2JavaComposite(Composite parent, int style, ISelection aSelection, IJavaProject objJavaProject)
	{
		super(parent, style);
		selection   = aSelection;
		javaProject = objJavaProject;
		projectName = javaProject.getElementName();
		// Widgets must exist before initUI fills them, so this order must stay.
		initialize();
		initUI();
	}

	private void initialize()
	{
		createCmpstIDL();
		setSize(new Point(524, 267));
		setLayout(new GridLayout());
	}

	private void createCmpstIDL()
	{
		GridLayout gridLayout1 = new GridLayout();
		gridLayout1.numColumns = 1;
		GridData gridData = new GridData();
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.BEGINNING;
		gridData.grabExcessVerticalSpace = false;
		cmpstIDL = new Composite(this, SWT.BORDER);
		cmpstIDL.setLayoutData(gridData);
		cmpstIDL.setLayout(gridLayout1);
		lblIDL = new Label(cmpstIDL, SWT.NONE);
		lblIDL.setText(Messages.getString("Idl2JavaComposite.LabelIDLFile")); 
		// GridLayout places children in creation order, so the IDL file row appears above the
		// compiler group.
		createCmpstIDLFile();
		
		createGrpIdl2Java();
	}

	private void createCmpstIDLFile()
	{
		GridData gridData2 = new GridData();
		gridData2.grabExcessHorizontalSpace = true;
		gridData2.horizontalAlignment = GridData.FILL;
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		GridData gridData1 = new GridData();
		gridData1.grabExcessHorizontalSpace = true;
		gridData1.horizontalAlignment = GridData.FILL;
		cmpstIDLFile = new Composite(cmpstIDL, SWT.NONE);
		cmpstIDLFile.setLayoutData(gridData1);
		cmpstIDLFile.setLayout(gridLayout);
		txtIDLFile = new Text(cmpstIDLFile, SWT.BORDER | SWT.READ_ONLY);
		txtIDLFile.setLayoutData(gridData2);
		btnIDLFile = new Button(cmpstIDLFile, SWT.NONE);
		btnIDLFile.setText("..."); 
		btnIDLFile.setToolTipText(Messages.getString("Idl2JavaComposite.IDLFileHint")); 
		btnIDLFile.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				FileDialog dialogShell = new FileDialog(getShell(), SWT.OPEN);
				dialogShell.setText(Messages.getString("Idl2JavaComposite.IDLFileTitle")); 
				// The dialog opens in the IDL folder last saved for this project by
				// executeIdl2Java.
				dialogShell.setFilterPath(ProjectPreferences.getCorbaIdl2JavaLastIdlPath(projectName)); 
				dialogShell.setFilterExtensions(new String[]
				{
					"*.idl"
				});
				String strFile = dialogShell.open();
				// Cancel returns null and leaves the field unchanged.
				if (strFile != null)
				{
					txtIDLFile.setText(strFile);
				}
			}
		});
	}

	private void createCmpstCustomIdl2Java()
	{
		GridData gridData4 = new GridData();
		gridData4.horizontalAlignment = GridData.FILL;
		gridData4.grabExcessHorizontalSpace = true;
		GridData gridData6 = new GridData();
		gridData6.grabExcessHorizontalSpace = true;
		gridData6.horizontalAlignment = GridData.FILL;
		GridLayout gridLayout3 = new GridLayout();
		gridLayout3.numColumns = 2;
		gridLayout3.marginWidth = 0;
		gridLayout3.marginHeight = 0;
		cmpstCustomIdl2Java = new Composite(grpIdl2Java, SWT.NONE);
		cmpstCustomIdl2Java.setLayout(gridLayout3);
		cmpstCustomIdl2Java.setLayoutData(gridData4);
		txtCustomIdl2Java = new Text(cmpstCustomIdl2Java, SWT.BORDER);
		// The path field is disabled, so it changes only through the browse button, the ORB combo
		// or the saved preferences.
		txtCustomIdl2Java.setEnabled(false);
		txtCustomIdl2Java.setLayoutData(gridData6);
		btnCustomIdl2Java = new Button(cmpstCustomIdl2Java, SWT.NONE);
		btnCustomIdl2Java.setText("..."); 
		btnCustomIdl2Java.setToolTipText(Messages.getString("Idl2JavaComposite.IDLToolHint")); 
		btnCustomIdl2Java.setEnabled(true);
		btnCustomIdl2Java.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				FileDialog dialogShell = new FileDialog(getShell(), SWT.OPEN);
				dialogShell.setText(Messages.getString("Idl2JavaComposite.IDLToolTitle")); 
				// Starts in the same saved IDL folder as the IDL file browser.
				dialogShell.setFilterPath(ProjectPreferences.getCorbaIdl2JavaLastIdlPath(projectName)); 
				dialogShell.setFilterExtensions(new String[]
				{
					"*.exe", 
						"*.bat", 
						"*.sh", 
						"*.*"
				});
				String strFile = dialogShell.open();
				if (strFile != null)
				{
					txtCustomIdl2Java.setText(strFile);
				}
			}
		});
	}

	private void createGrpIdl2Java()
	{
		GridData gridData8 = new GridData();
		gridData8.grabExcessHorizontalSpace = true;
		gridData8.horizontalAlignment = GridData.FILL;
		GridLayout gridLayout4 = new GridLayout();
		gridLayout4.numColumns = 1;
		GridData gridData7 = new GridData();
		gridData7.grabExcessHorizontalSpace = true;
		gridData7.horizontalAlignment = GridData.FILL;
		grpIdl2Java = new Group(cmpstIDL, SWT.NONE);
		grpIdl2Java.setLayoutData(gridData7);
		grpIdl2Java.setLayout(gridLayout4);
		grpIdl2Java.setText(Messages.getString("Idl2JavaComposite.GroupIdl2Java")); 
		lblORB = new Label(grpIdl2Java, SWT.NONE);
		lblORB.setText(Messages.getString("Idl2JavaComposite.SupportedORB")); 
		createCmbORB();
		lblIdl2Java = new Label(grpIdl2Java, SWT.NONE);
		lblIdl2Java.setText(Messages.getString("Idl2JavaComposite.LabelIDL2JavaCommand")); 
		createCmpstCustomIdl2Java();
		lblCmdLineArgs = new Label(grpIdl2Java, SWT.NONE);
		lblCmdLineArgs.setText(Messages.getString("Idl2JavaComposite.LabelCommandLineOptions")); 
		txtCmdLineArgs = new Text(grpIdl2Java, SWT.BORDER);
		txtCmdLineArgs.setText(""); 
		txtCmdLineArgs.setToolTipText(Messages.getString("Idl2JavaComposite.CommandLineOptionsHint")); 
		txtCmdLineArgs.setLayoutData(gridData8);
	}

	private void createCmbORB()
	{
		GridData gridData5 = new GridData();
		gridData5.grabExcessHorizontalSpace = true;
		gridData5.horizontalAlignment = GridData.FILL;
		cmbORB = new Combo(grpIdl2Java, SWT.BORDER | SWT.READ_ONLY);
		cmbORB.setEnabled(true);
		cmbORB.setToolTipText(Messages.getString("Idl2JavaComposite.SupportedORBHint")); 
		cmbORB.setLayoutData(gridData5);
		// Plain and default selection both recompute the fields, so keyboard and mouse picks
		// behave the same.
		cmbORB.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				doComboSelection();
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
				doComboSelection();
			}
		});
	}

	private void doComboSelection()
	{
		try
		{
			// The output directory, call it D, is the project root path, a separator and the
			// generated-source folder name. Every option set below points the compiler at D.
			String strDestinationDir = RenveRioWizardHelper.getProjectRootPath(projectName) + IServerPaths.SEPARATOR_CHAR + RenveRioWizardHelper.GENERATED_SOURCE;
			int iSelectionIndex = cmbORB.getSelectionIndex();
			// The cases follow the item order added in initUI. With no selection the index is -1,
			// which matches no case, so both fields stay as they were.
			switch(iSelectionIndex)
			{
			case 0: //INDEX_JDK
				txtCustomIdl2Java.setText("");
				// Options are joined with commas for ArgumentsSplitter: "-td,D" becomes the two
				// parameters "-td" and D.
				txtCmdLineArgs.setText("-td" + "," + strDestinationDir.trim());
				break;
			case 1: //INDEX_JACORB
				// Only JacORB gets a compiler path, from the Activator. The other cases clear it,
				// so the user must browse for that ORB's compiler.
				txtCustomIdl2Java.setText(Activator.getJacOrbIdl2Java().toString()); 
				txtCmdLineArgs.setText("-d" + "," + strDestinationDir.trim()); 
				break;
			case 2: //INDEX_OPENORB
				txtCustomIdl2Java.setText("");
				txtCmdLineArgs.setText("-d" + "," + strDestinationDir.trim()); 
				break;
			case 3: //INDEX_ORBACUS
				txtCustomIdl2Java.setText("");
				txtCmdLineArgs.setText("--output-dir" + "," + strDestinationDir.trim()); 
				break;
			case 4: //INDEX_ORBIX3
				txtCustomIdl2Java.setText("");
				txtCmdLineArgs.setText("-jO" + "," + strDestinationDir.trim());
				break;
			case 5: //INDEX_ORBIX63
				txtCustomIdl2Java.setText("");
				// Each flag and directory stay joined here, so the splitter yields two parameters:
				// "-jpoa:-OD" and "-jbase:-OD".
				txtCmdLineArgs.setText("-jpoa" + ":-O" + strDestinationDir.trim() + "," + "-jbase" + ":-O" + strDestinationDir.trim());
				break;
			case 6: //INDEX_VISIBROKER	
				txtCustomIdl2Java.setText("");
				// Splits into four parameters: "-no_bind", "-strict", "-root_dir" and D.
				txtCmdLineArgs.setText("-no_bind" + "," + "-strict" + "," + "-root_dir" + "," + strDestinationDir.trim());
				break;
			}
		} 
		catch(Exception e)
		{
			// A failure is only printed, and the fields keep whatever was set before the
			// exception.
			e.printStackTrace();
		}
	}

	/**
	 * The options field gets no listener, so editing it alone does not notify the given listener.
	 */
	public void setModifyTextListener(ModifyListener aModifyListener)
	{
		txtIDLFile.addModifyListener(aModifyListener);
		cmbORB.addModifyListener(aModifyListener);
		txtCustomIdl2Java.addModifyListener(aModifyListener);
	}

	public void initUI()
	{
		// A selection that is not an IStructuredSelection throws ClassCastException here. An empty
		// one gives a null first element, which skips the prefill.
		Object objElement = ((IStructuredSelection)selection).getFirstElement();
		if (objElement instanceof IFile)
		{
			IFile objFile = (IFile)objElement;
			// The extension match ignores case, so "A.IDL" is accepted, and a file with no
			// extension is skipped because equalsIgnoreCase(null) is false.
			if ("idl".equalsIgnoreCase(objFile.getFileExtension()))
			{
				try
				{
					// The file-system location is used because the path is handed to an external
					// process. The catch keeps a location that can't be read from stopping
					// initialisation.
					txtIDLFile.setText(objFile.getLocation().toString());
				} 
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		// The item order must match the switch cases in doComboSelection.
		cmbORB.add("JDK"); 
		cmbORB.add("JacORB"); 
		cmbORB.add("OpenORB"); 
		cmbORB.add("ORBacus"); 
		cmbORB.add("Orbix 3.x"); 
		cmbORB.add("Orbix 6.3"); 
		cmbORB.add("Visibroker");

		// A programmatic select fires no selection event in SWT, so the saved options below are
		// not replaced by ORB defaults.
		cmbORB.select(ProjectPreferences.getCorbaIdl2JavaORB(projectName)); 
		txtCustomIdl2Java.setText(ProjectPreferences.getCorbaIdl2JavaCommand(projectName)); 
		txtCmdLineArgs.setText(ProjectPreferences.getCorbaIdl2JavaOptions(projectName)); 

		// With no saved compiler path, such as on first use, JacORB is selected and its defaults
		// overwrite both the path and the options just loaded.
		if (txtCustomIdl2Java.getText().length() == 0)
		{
			cmbORB.select(1); 
			doComboSelection();
		}
	}

	public void executeIdl2Java(IProgressMonitor aMonitor) {
		// Preferences are saved before the run, so the values persist even if compilation fails.
		// The IDL entry stores the result of FilesUtil.getFilePath on the IDL file, which the
		// browse dialogs use as their starting folder.
		ProjectPreferences.addProperties(projectName,
				new String[]{
					ProjectPreferences.PROP_CORBA_IDL2JAVA_LAST_IDL_PATH,
					ProjectPreferences.PROP_CORBA_IDL2JAVA_ORB,
					ProjectPreferences.PROP_CORBA_IDL2JAVA_COMMAND,
					ProjectPreferences.PROP_CORBA_IDL2JAVA_OPTIONS}, 
					new String[]{ 
					FilesUtil.getFilePath(txtIDLFile.getText(), true, false), 
					String.valueOf(cmbORB.getSelectionIndex()),
					txtCustomIdl2Java.getText(),
					txtCmdLineArgs.getText()});

		try {
			// When the helper finds no generated-source root, the folder is added to the project
			// before compiling.
			IPackageFragmentRoot objProjectGeneratedSrc = RenveRioWizardHelper.getProjectGeneratedSrcPackage(javaProject);
			if (objProjectGeneratedSrc == null)
				RenveRioWizardHelper.addGeneratedSrcFolder(javaProject, aMonitor);
			
			//For argument string to give as input to ArgumentsSplitter, replace "\" with "/" as "\" character for splitting string of arguments.  
			ArgumentsSplitter as = new ArgumentsSplitter(txtCmdLineArgs.getText().replaceAll("\\\\", "/"));
			// Only the options text goes through the backslash replacement and the comma split.
			// The compiler path and IDL file are placed in cmd unchanged.
			String[] params  = as.getParams();
			
			// The command is laid out as [compiler, params..., idlFile]. With options "-d,D" and
			// file x.idl that gives [compiler, "-d", D, x.idl], length params.length + 2 = 4.
			String[] cmd = new String[params.length + 2];
			cmd[0] = txtCustomIdl2Java.getText();
			for (short i = 0; i < params.length; i++)
			{	
				cmd[i + 1] = params[i];
			}
			cmd[params.length + 1] = txtIDLFile.getText();
			
			ProcessBuilder pb = new ProcessBuilder(cmd);
			// The working directory is derived from the compiler path by FilesUtil.getFilePath.
			pb.directory(new File(FilesUtil.getFilePath(txtCustomIdl2Java.getText(), true, true)));

			// Merging stderr into stdout lets the one reader below drain both streams, so the
			// process can't stall on an unread pipe.
			pb.redirectErrorStream(true);
			Process p = pb.start();
			BufferedReader bos = new BufferedReader(
		            new InputStreamReader( p.getInputStream() ));
		    String line = "";
		    String strOutput = "";
		    // Copies the compiler's output and errors to the console until the process closes them.
		    while ((line = bos.readLine()) != null) {
		    	System.err.println(line);
		    	strOutput += "\n" + line;
		    }
		    // A compiler that fails has its output shown in the error dialog below.
		    if (p.waitFor() != 0)
		    	throw new Exception(strOutput);
		    
			// refresh the project so the generated source can be seen
			RenveRioWizardHelper.refreshProject(projectName, aMonitor);
			
		} 
		catch(Exception e)
		{
			// Any failure, including a nonzero exit that carries the collected compiler output, is
			// appended to the error text. The project is not refreshed in that case.
			MessageDialog.openError(
					this.getShell(),
					Messages.getString("Idl2JavaComposite.Idl2JavaErrorTitle"), 
					Messages.getString("Idl2JavaComposite.Idl2JavaException") + e.getMessage());
			e.printStackTrace();
		}
	}
}

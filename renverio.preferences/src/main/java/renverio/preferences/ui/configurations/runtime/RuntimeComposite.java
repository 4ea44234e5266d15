/*
 * Builds a panel with two script check boxes, one launch-configuration check box and a name field,
 * then writes start scripts and an Eclipse Java launch configuration for one server configuration.
 * The constructor builds the widgets first. It then derives the server path, configuration name,
 * script file names and default launch name from the ConfigProperties and puts them into the
 * widgets. createRuntimes reads the check boxes and runs each ticked task in turn: Windows script,
 * Unix script, then launch configuration. Each task catches its own exception and shows an error
 * dialog, so a failure in one task does not stop the later ones.
 */
package renverio.preferences.ui.configurations.runtime;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import renverio.preferences.startup.ConfigProperties;
import renverio.preferences.util.RenveRioHelper;
import renverio.server.IServerPaths;
import renverio.util.files.FilesUtil;
import renverio.util.files.filters.JarFileFilter;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jdt.launching.IRuntimeClasspathEntry;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

/**
 * RuntimeComposite.
 */
public class RuntimeComposite extends Composite {
  
  private Composite cmpstOptions = null;
  private Button chkbxWindows = null;
  private Button chkbxUnixScript = null;
  private Group grpScripts = null;
  private Group grpLaunchConfig = null;
  private Text txtLaunchConfig = null;
  private Button chkbxLaunchConfig = null;
  /**
   * Server root from RenveRioHelper; every script, library and properties path below is built by
   * appending an IServerPaths constant to it.
   */
  private String serverPath = null;
  private String windowsScript = null;
  private String unixScript = null;
  /**
   * Launch name shown at first. The check box listener puts it back when the name field has been
   * left blank.
   */
  private String defaultLaunchConfig = null;
  /**
   * Result of FilesUtil.getFileName on the configuration path. Used in the script names, the
   * program arguments and the per-configuration folders under IServerPaths.CONFIGURATIONS.
   */
  private String configName = null;
  
  /**
   * Constructor.
   * @param aParent the Parent COMPOSITE.
   * @param aFlag a FLAG.
   * @param aConfigProperties the ConfigProperties.
   */
  public RuntimeComposite(Composite aParent, int aFlag, ConfigProperties aConfigProperties) {
    super(aParent, aFlag);
    // Must run before the lines below, because they set text on widgets that initialize creates;
    // run later, those fields would still be null.
    this.initialize();
    this.serverPath = RenveRioHelper.getServerPath(aConfigProperties.getPath());
    this.configName = FilesUtil.getFileName(aConfigProperties.getPath(), true);
    // With a configName of "dev" this gives "start-dev.bat", and the next line gives
    // "start-dev.sh".
    this.windowsScript = "start-" + this.configName + ".bat"; //$NON-NLS-1$ //$NON-NLS-2$
    this.unixScript = "start-" + this.configName + ".sh"; //$NON-NLS-1$ //$NON-NLS-2$
    // The launch name is built from the alias, not from configName, so it can differ from the
    // script names.
    this.defaultLaunchConfig = "start-" + aConfigProperties.getAlias(); //$NON-NLS-1$
    // Appends the file name to the localized label, giving for example the label followed by "
    // [start-dev.bat]".
    this.chkbxWindows.setText(this.chkbxWindows.getText() + " [" + this.windowsScript + "]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    this.chkbxUnixScript.setText(this.chkbxUnixScript.getText() + " [" + this.unixScript + "]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    this.txtLaunchConfig.setText(this.defaultLaunchConfig);
  }

  /**
   * This method initializes this.
   */
  private void initialize() {
    this.createCmpstOptions();
    // Starting size in pixels. The children are then placed by the one-column GridLayout set next.
    this.setSize(new Point(300, 194));
    this.setLayout(new GridLayout());
  }

  /**
   * This method initializes cmpstOptions composite.
   */
  private void createCmpstOptions() {
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 1;
    GridData gridData = new org.eclipse.swt.layout.GridData();
    gridData.grabExcessHorizontalSpace = true;
    gridData.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
    gridData.verticalAlignment = org.eclipse.swt.layout.GridData.FILL;
    gridData.grabExcessVerticalSpace = true;
    // Holds both groups stacked in one column and fills all space of this composite in both
    // directions.
    this.cmpstOptions = new Composite(this, SWT.BORDER);
    this.cmpstOptions.setLayoutData(gridData);
    this.cmpstOptions.setLayout(gridLayout);
    this.createGrpScripts();
    this.createGrpLaunchConfig();
  }
  
  /**
   * This method initializes grpScripts Group.
   */
  private void createGrpScripts() {
    GridData gridData3 = new org.eclipse.swt.layout.GridData();
    gridData3.grabExcessHorizontalSpace = true;
    gridData3.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
    GridData gridData2 = new org.eclipse.swt.layout.GridData();
    gridData2.grabExcessHorizontalSpace = true;
    gridData2.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
    GridData gridData1 = new org.eclipse.swt.layout.GridData();
    gridData1.grabExcessHorizontalSpace = true;
    gridData1.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
    this.grpScripts = new Group(this.cmpstOptions, SWT.NONE);
    this.grpScripts.setLayout(new GridLayout());
    this.grpScripts.setText(Messages.getString("RuntimeComposite.Scripts")); //$NON-NLS-1$
    this.grpScripts.setLayoutData(gridData1);
    this.chkbxWindows = new Button(this.grpScripts, SWT.CHECK);
    this.chkbxWindows.setText(Messages.getString("RuntimeComposite.WindowsScripts")); //$NON-NLS-1$
    // Both script boxes start ticked, so both scripts are written unless the user clears them.
    this.chkbxWindows.setSelection(true);
    this.chkbxWindows.setLayoutData(gridData2);
    this.chkbxWindows.setToolTipText(Messages.getString("RuntimeComposite.HintWindowsScripts")); //$NON-NLS-1$
    this.chkbxUnixScript = new Button(this.grpScripts, SWT.CHECK);
    this.chkbxUnixScript.setText(Messages.getString("RuntimeComposite.UnixScripts"));  //$NON-NLS-1$
    this.chkbxUnixScript.setSelection(true);
    this.chkbxUnixScript.setLayoutData(gridData3);
    this.chkbxUnixScript.setToolTipText(Messages.getString("RuntimeComposite.HintUnixScripts")); //$NON-NLS-1$
  }
  
  /**
   * This method initializes grpLaunchConfig Group.
   */
  private void createGrpLaunchConfig() {
    GridData gridData5 = new org.eclipse.swt.layout.GridData();
    gridData5.grabExcessHorizontalSpace = true;
    gridData5.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
    GridLayout gridLayout1 = new GridLayout();
    gridLayout1.numColumns = 1;
    GridData gridData4 = new org.eclipse.swt.layout.GridData();
    gridData4.grabExcessHorizontalSpace = true;
    gridData4.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
    this.grpLaunchConfig = new Group(this.cmpstOptions, SWT.NONE);
    this.grpLaunchConfig.setText(Messages.getString("RuntimeComposite.LaunchConfig")); //$NON-NLS-1$
    this.grpLaunchConfig.setLayout(gridLayout1);
    this.grpLaunchConfig.setLayoutData(gridData4);
    this.chkbxLaunchConfig = new Button(this.grpLaunchConfig, SWT.CHECK);
    this.chkbxLaunchConfig.setText(Messages.getString("RuntimeComposite.EclipseLaunchConfig")); //$NON-NLS-1$
    this.chkbxLaunchConfig.setSelection(true);
    // The text field is created only after this listener is added. That works because the listener
    // runs only on a later click, when the field exists.
    this.chkbxLaunchConfig.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent aEvent) {
        // The name field is enabled only while the box is ticked. A blank or whitespace-only name
        // is replaced by the default, so ticking again never leaves an empty name.
        RuntimeComposite.this.txtLaunchConfig.setEnabled(RuntimeComposite.this.chkbxLaunchConfig.getSelection());
        if (RuntimeComposite.this.txtLaunchConfig.getText().trim().length() == 0) {
          RuntimeComposite.this.txtLaunchConfig.setText(RuntimeComposite.this.defaultLaunchConfig);
        }
      }
    });
    this.txtLaunchConfig = new Text(this.grpLaunchConfig, SWT.BORDER);
    // Starts enabled to match the ticked box above.
    this.txtLaunchConfig.setEnabled(true);
    this.txtLaunchConfig.setLayoutData(gridData5);
  }

  /**
   * @param aConfigProperties the ConfigProperties.
   */
  public void createRuntimes(ConfigProperties aConfigProperties) {
    // Create Windows Script
    if (this.chkbxWindows.getSelection()) {
      try {
        // Target file is serverPath + BIN + separator + script name; the helper also gets the
        // server path and configuration name.
        RenveRioHelper.createWindowsScript(
          this.serverPath + IServerPaths.BIN + IServerPaths.SEPARATOR_CHAR + this.windowsScript,
          this.serverPath, 
          this.configName
        );
      } catch (IOException aIOException) {
        // Reports the error and carries on, so a failed Windows script still lets the Unix script
        // and launch configuration be attempted.
        MessageDialog.openError(
          this.getShell(), 
          Messages.getString("RuntimeComposite.WinScriptError"), //$NON-NLS-1$
          Messages.getString("RuntimeComposite.WinScriptException") + aIOException.getMessage() //$NON-NLS-1$
        );
        aIOException.printStackTrace();
      }
    }
    
    // Create UNIX Script
    if (this.chkbxUnixScript.getSelection()) {
      try {
        RenveRioHelper.createUnixScript(
          this.serverPath + IServerPaths.BIN + IServerPaths.SEPARATOR_CHAR + this.unixScript,
          this.serverPath, 
          this.configName
        );
      } catch (IOException aIOException) {
        // Same handling as for the Windows script: report and continue with the launch
        // configuration.
        MessageDialog.openError(
          this.getShell(), 
          Messages.getString("RuntimeComposite.UnixScriptError"), //$NON-NLS-1$
          Messages.getString("RuntimeComposite.UnixScriptException") + aIOException.getMessage() //$NON-NLS-1$
        );
        aIOException.printStackTrace();
      }
    }

    // Create Launch Configuration
    if (this.chkbxLaunchConfig.getSelection()) {
      ILaunchManager objManager = DebugPlugin.getDefault().getLaunchManager();
      // Uses the standard Java Application launch type from the debug plugin's launch manager.
      ILaunchConfigurationType objLauncherType = objManager.getLaunchConfigurationType(IJavaLaunchConfigurationConstants.ID_JAVA_APPLICATION);
      // A null container in newInstance makes the configuration local to the workspace. Its name
      // is taken from the text field as typed.
      try {
        // Working Copy
        ILaunchConfigurationWorkingCopy workingCopy = objLauncherType.newInstance(null, this.txtLaunchConfig.getText());
        // Main class
        workingCopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_MAIN_TYPE_NAME, "renverio.server.bootstrap.ConfigClassLoader"); //$NON-NLS-1$
        // Program Arguments
        workingCopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_PROGRAM_ARGUMENTS, this.serverPath + " \"" + this.configName + "\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // Working Directory
        workingCopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_WORKING_DIRECTORY, aConfigProperties.getPath());
        // Classpath
        List<String> objClassPathList = new ArrayList<String>();
        // System Libs
        IPath systemLibsPath = new Path(JavaRuntime.JRE_CONTAINER);
        // The JRE container is added first to the list, as standard classes, so the library
        // entries come after it.
        IRuntimeClasspathEntry systemLibsEntry = JavaRuntime.newRuntimeContainerClasspathEntry(systemLibsPath, IRuntimeClasspathEntry.STANDARD_CLASSES);
        objClassPathList.add(systemLibsEntry.getMemento());
        // Server Libs
        String objPathArray[] = new String[] {
          this.serverPath + IServerPaths.LIB,
          this.serverPath + IServerPaths.LIB_AXIS,
          this.serverPath + IServerPaths.LIB_CICS,
          this.serverPath + IServerPaths.LIB_DERBY,
          this.serverPath + IServerPaths.LIB_JACORB,
          this.serverPath + IServerPaths.LIB_LICENSE,
          this.serverPath + IServerPaths.LIB_RENVERIO,
          this.serverPath + IServerPaths.LIB_TOMCAT,
          this.serverPath + IServerPaths.CONFIGURATIONS + this.configName + IServerPaths.LIB,
          this.serverPath + IServerPaths.CONFIGURATIONS + this.configName + IServerPaths.DEPLOY_CORBA,
          this.serverPath + IServerPaths.CONFIGURATIONS + this.configName + IServerPaths.DEPLOY_RPC,
          this.serverPath + IServerPaths.CONFIGURATIONS + this.configName + IServerPaths.DEPLOY_POJO,
          this.serverPath + IServerPaths.CONFIG_SHARED_LIB,
          this.serverPath + IServerPaths.CONFIG_SHARED_DEPLOY
        };
        // Adds each file that the JAR/ZIP filter accepts as a user-class archive entry. Folders
        // are handled in array order, so earlier folders come first on the classpath. listFiles
        // returns null for a path that is not a directory, so a missing folder is skipped just
        // like an empty one.
        for (int intPathIdx = 0; intPathIdx < objPathArray.length; intPathIdx++) {
          File objPath = new File(objPathArray[intPathIdx]);
          File[] objJarFiles = objPath.listFiles(JarFileFilter.JAR_ZIP_FILE_FILTER);
          if (objJarFiles != null && objJarFiles.length != 0) {
            for (int intFileIdx = 0; intFileIdx < objJarFiles.length; intFileIdx++) {
              IRuntimeClasspathEntry objRuntimeClasspathEntry = JavaRuntime.newArchiveRuntimeClasspathEntry(new Path(objJarFiles[intFileIdx].getAbsolutePath()));
              objRuntimeClasspathEntry.setClasspathProperty(IRuntimeClasspathEntry.USER_CLASSES);
              objClassPathList.add(objRuntimeClasspathEntry.getMemento());
            }
          }
        }
        // Properties Files
        objPathArray = new String[] {
          this.serverPath + IServerPaths.LIB_PROPERTIES,
          this.serverPath + IServerPaths.LIB_PROPERTIES_USER,
          this.serverPath + IServerPaths.CONFIGURATIONS + this.configName + IServerPaths.DEPLOY_PROPERTIES,
          this.serverPath + IServerPaths.CONFIGURATIONS + this.configName + IServerPaths.DEPLOY_PROPERTIES_USER,
          this.serverPath + IServerPaths.CONFIGURATIONS + this.configName + IServerPaths.LIB_PROPERTIES,
          this.serverPath + IServerPaths.CONFIGURATIONS + this.configName + IServerPaths.LIB_PROPERTIES_USER,
          this.serverPath + IServerPaths.CONFIGURATIONS + this.configName + IServerPaths.DEPLOY_XML_RPC_DEF,
          this.serverPath + IServerPaths.CONFIGURATIONS + this.configName + IServerPaths.DEPLOY_XML_RPC_ENV,
          this.serverPath + IServerPaths.CONFIG_SHARED_DEPLOY_PROPERTIES,
          this.serverPath + IServerPaths.CONFIG_SHARED_DEPLOY_PROPERTIES_USER,
          this.serverPath + IServerPaths.CONFIG_SHARED_LIB_PROPERTIES,
          this.serverPath + IServerPaths.CONFIG_SHARED_LIB_PROPERTIES_USER,
          this.serverPath + IServerPaths.CONFIG_SHARED_DEPLOY_XML_RPC_DEF,
          this.serverPath + IServerPaths.CONFIG_SHARED_DEPLOY_XML_RPC_ENV
        };
        // These locations are not listed. Each path in the array becomes exactly one user-class
        // entry, in array order, after all library archives.
        for (int intPathIdx = 0; intPathIdx < objPathArray.length; intPathIdx++) {
          IRuntimeClasspathEntry objRuntimeClasspathEntry = JavaRuntime.newArchiveRuntimeClasspathEntry(new Path(objPathArray[intPathIdx]));
          objRuntimeClasspathEntry.setClasspathProperty(IRuntimeClasspathEntry.USER_CLASSES);
          objClassPathList.add(objRuntimeClasspathEntry.getMemento());
        }
        // Set Classpath
        workingCopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_CLASSPATH, objClassPathList);
        // Turns off the default classpath so the launch uses the explicit list just set.
        workingCopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_DEFAULT_CLASSPATH, false);
        // Save Working Copy
        workingCopy.doSave();
      } catch (CoreException aCoreException) {
        // Shows any failure while building or saving the launch configuration; the scripts written
        // earlier stay in place.
        MessageDialog.openError(
          this.getShell(), 
          Messages.getString("RuntimeComposite.EclipseRuntimeError"), //$NON-NLS-1$
          Messages.getString("RuntimeComposite.EclipseRuntimeException") + aCoreException.getMessage() //$NON-NLS-1$
        );
        aCoreException.printStackTrace();
      }
    }
  }
  
}

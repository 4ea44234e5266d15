package renverio.wizards.corba.ui.services.define;

import renverio.containers.implementation.OrderedArrayList;
import renverio.preferences.services.loaders.corba.CorbaServiceProperties;
import renverio.preferences.startup.ConfigProperties;
import renverio.preferences.ui.configurations.PreferenceProperties;
import renverio.preferences.util.RenveRioHelper;
import renverio.util.files.FilesUtil;
import renverio.wizards.corba.RenveRioWizardHelper;
import renverio.wizards.ui.project.ProjectPreferences;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.dialogs.MessageDialog;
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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * This is the CORBA Server Service composite where you set
 * the name of the service to register and which executor,
 * xml and Servant Class will be associated with this service.
 * 
 */
public class DefineCorbaServiceComposite extends Composite {

    /**
     * Both the servant chooser and initUI accept only classes that extend this type.
     */
    private static final String ORG_OMG_PORTABLE_SERVER_SERVANT = "org.omg.PortableServer.Servant"; //$NON-NLS-1$

    private IJavaProject javaProject = null;
    private String projectName = null;

    /**
     * Kept parallel to cmbConfig. Item i in the combo is entry i here, because initUI always adds
     * to both together.
     */
    private OrderedArrayList<ConfigProperties> configPropertiesList = new OrderedArrayList<ConfigProperties>();
    /**
     * Rebuilt by doSelectConfig and kept parallel to the cmbFiles items, so a file selection index
     * is also an index into this list.
     */
    private OrderedArrayList<CorbaServiceProperties> corbaServicePropertiesList = null;
    /**
     * Set on the first call to getCorbaServiceProperties and returned unchanged after that.
     */
    private CorbaServiceProperties returnedCorbaServiceProperties = null;
    
    private Composite cmpstSettings = null;
    
    private Label lblConfig = null;

    Combo cmbConfig = null;

    private Label lblClassName = null;

    private Label lblFile = null;

    Combo cmbFiles = null;
    
    private Composite cmpstServant = null;
    
    Text txtClassName = null;

    private Button btnClassName = null;
    
    private Label lblNameToRegister = null;

    Text txtNameToRegister = null;
	
    /**
     * Creates the composite for the given Java project.
     */
    public DefineCorbaServiceComposite(Composite parent, int style, IJavaProject aJavaProject) {
    
        super(parent, style);
        
        this.javaProject = aJavaProject;
    	
    	// The project must not be null. Its name is the key for all saved project preferences.
    	projectName = javaProject.getElementName();
    	
        // The widgets must exist before initUI fills and selects them.
        this.initialize();
        
        initUI();
    }
    
    /**
     * This method initializes this
     */
    private void initialize() {

        GridLayout gridLayout2 = new GridLayout();
        gridLayout2.numColumns = 3;

        createCmpstSettings();
    
        this.setLayout(gridLayout2);
        this.setSize(new Point(593, 234));
    }

    /**
     * This method initializes cmpstSettings
     */
    private void createCmpstSettings() {
        
        GridData gridData11 = new GridData();
        gridData11.grabExcessHorizontalSpace = true;
        gridData11.horizontalAlignment = GridData.FILL;
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 1;
        GridData gridData = new GridData();
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = false;
        gridData.verticalAlignment = GridData.BEGINNING;
        gridData.horizontalSpan = 3;
        gridData.horizontalAlignment = GridData.FILL;
        cmpstSettings = new Composite(this, SWT.BORDER);
        cmpstSettings.setLayoutData(gridData);
        cmpstSettings.setLayout(gridLayout);
        lblConfig = new Label(cmpstSettings, SWT.NONE);
        lblConfig.setText(Messages.getString("DefineCorbaServiceComposite.Configuration")); //$NON-NLS-1$
        createCmbConfig();
        lblFile = new Label(cmpstSettings, SWT.NONE);
        lblFile.setText(Messages.getString("DefineCorbaServiceComposite.File")); //$NON-NLS-1$
        createCmbFiles();
        lblClassName = new Label(cmpstSettings, SWT.NONE);
        lblClassName.setText(Messages.getString("DefineCorbaServiceComposite.Servant")); //$NON-NLS-1$
        createCmpstServant();
        lblNameToRegister = new Label(cmpstSettings, SWT.NONE);
        lblNameToRegister.setText(Messages.getString("DefineCorbaServiceComposite.Name")); //$NON-NLS-1$
        txtNameToRegister = new Text(cmpstSettings, SWT.BORDER);
        txtNameToRegister.setToolTipText(Messages.getString("DefineCorbaServiceComposite.NameHint")); //$NON-NLS-1$
        txtNameToRegister.setLayoutData(gridData11);
    }

    /**
     * This method initializes cmbConfig
     */
    private void createCmbConfig() {
        
        GridData gridData1 = new GridData();
        gridData1.grabExcessHorizontalSpace = true;
        gridData1.horizontalAlignment = GridData.FILL;
        // Read-only, so the selection is always one of the listed configurations, or none when the
        // list is empty.
        cmbConfig = new Combo(cmpstSettings, SWT.BORDER | SWT.READ_ONLY);
        cmbConfig.setToolTipText(Messages.getString("DefineCorbaServiceComposite.ConfigHint")); //$NON-NLS-1$
        cmbConfig.setLayoutData(gridData1);
        cmbConfig.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
                doSelectConfig();                            
            }
            public void widgetDefaultSelected(SelectionEvent e) {
                doSelectConfig();                            
            }           
        });
    }

    /**
     * This method initializes cmbFiles
     */
    private void createCmbFiles() {
        
        GridData gridData2 = new GridData();
        gridData2.grabExcessHorizontalSpace = true;
        gridData2.horizontalAlignment = GridData.FILL;
        // Not read-only, so a new XML file name can be typed. That leaves the selection index at
        // -1, and getCorbaServiceProperties then creates a new properties object.
        cmbFiles = new Combo(cmpstSettings, SWT.BORDER);
        cmbFiles.setToolTipText(Messages.getString("DefineCorbaServiceComposite.FileHint_1") + "\n" + Messages.getString("DefineCorbaServiceComposite.FileHint_2")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        cmbFiles.setLayoutData(gridData2);
    }

    /**
     * This method initializes cmpstServant
     */
    private void createCmpstServant() {
        
        GridData gridData4 = new GridData();
        gridData4.grabExcessHorizontalSpace = true;
        gridData4.horizontalAlignment = GridData.FILL;
        GridLayout gridLayout1 = new GridLayout();
        gridLayout1.numColumns = 2;
        gridLayout1.marginWidth = 0;
        gridLayout1.marginHeight = 0;
        GridData gridData3 = new GridData();
        gridData3.grabExcessHorizontalSpace = true;
        gridData3.horizontalAlignment = GridData.FILL;
        cmpstServant = new Composite(cmpstSettings, SWT.NONE);
        cmpstServant.setLayoutData(gridData3);
        cmpstServant.setLayout(gridLayout1);
        // Read-only. It is filled only by the "..." chooser or by initUI.
        txtClassName = new Text(cmpstServant, SWT.BORDER | SWT.READ_ONLY);
        txtClassName.setLayoutData(gridData4);
        btnClassName = new Button(cmpstServant, SWT.NONE);
        btnClassName.setText("..."); //$NON-NLS-1$
        btnClassName.setToolTipText(Messages.getString("DefineCorbaServiceComposite.ServantHint")); //$NON-NLS-1$
        btnClassName.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
            
                IType objType = RenveRioWizardHelper.handleClassSelectionDialog(getShell(), Messages
                        .getString("DefineCorbaServiceComposite.ServantSelectionTitle"), javaProject, false); //$NON-NLS-1$
                if (objType != null) {
                    // A class that does not extend the Servant type is rejected, and the current
                    // values are kept.
                    if (!RenveRioWizardHelper.extendsClass(objType, ORG_OMG_PORTABLE_SERVER_SERVANT)) {
                        MessageDialog.openError(
                        	getShell(),
                            Messages.getString("DefineCorbaServiceComposite.ClassSelectionError"),	//$NON-NLS-1$
                            Messages.getString("DefineCorbaServiceComposite.ClassMustExtend") + //$NON-NLS-1$
                            ORG_OMG_PORTABLE_SERVER_SERVANT);					
                    }
                    else {
                        txtClassName.setText(objType.getFullyQualifiedName());
                        String strServiceName = RenveRioWizardHelper.getShortClassName(txtClassName.getText());
                        // Selecting a servant overwrites the registration name with the servant's
                        // short class name.
                        txtNameToRegister.setText(strServiceName);
                    }
                }                
            }
        });
    }

    /**
     * Update the list of available XML files when the user selects another configuration. 
     */
    private void doSelectConfig() {
        
        // Clearing both the items and the typed text stops files from the previous configuration
        // from remaining.
        cmbFiles.removeAll();
        cmbFiles.setText(""); //$NON-NLS-1$
        try {
            // Any failure while loading is only printed. The file list may then be left empty or
            // partly filled.
            corbaServicePropertiesList = RenveRioHelper.getCorbaServiceProperties(
                    configPropertiesList.get(cmbConfig.getSelectionIndex()).getPath(),
                    configPropertiesList.get(cmbConfig.getSelectionIndex()).getEnvironment());
            for (int intCorbaPropertiesIdx = 0; intCorbaPropertiesIdx < corbaServicePropertiesList.size(); intCorbaPropertiesIdx++) {
                String strFileName = corbaServicePropertiesList.get(intCorbaPropertiesIdx).getXMLFileName();
                // Only the file name is shown. Combo item i still matches entry i of
                // corbaServicePropertiesList.
                cmbFiles.add(FilesUtil.getFileName(strFileName, false));
            }
            // An SWT Combo ignores an out-of-range index, so an empty list simply has no
            // selection.
            cmbFiles.select(0);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Restore the user interface reading the saved values related to
     * the current project.
     */
    private void initUI() {
        String strAlias = null;
        String strPath = null;
        int intTotalConfigs = PreferenceProperties.getConfigCount();
        ConfigProperties objConfigProperties;
        // Configuration indices start at 1 and run up to the count.
        for (int intConfigIdx = 1; intConfigIdx <= intTotalConfigs; intConfigIdx++) {
            strAlias = PreferenceProperties.getConfigAlias(intConfigIdx);
            strPath = PreferenceProperties.getConfigPath(intConfigIdx);
            try {
                objConfigProperties = new ConfigProperties(strPath, strAlias);
            }
            catch (Exception e) {
                MessageDialog.openError(getShell(),
                    Messages.getString("DefineCorbaServiceComposite.ConfigLoadError"), //$NON-NLS-1$
                    Messages.getString("DefineCorbaServiceComposite.ConfigLoadException") + //$NON-NLS-1$
                    strAlias +
                    "\n" + //$NON-NLS-1$
                    Messages.getString("DefineCorbaServiceComposite.Cause") + //$NON-NLS-1$
                    e.getMessage());
                e.printStackTrace();
                // A configuration that fails to load is reported and skipped, and the rest are
                // still listed.
                continue;
            }
            String strConfigName = RenveRioHelper.getConfigurationName(strPath);
            // Only CORBA-server-enabled, non-system configurations are offered. The combo and the
            // list grow together to keep their indices aligned.
            if (objConfigProperties.isCorbaServerEnabled() &&
                    !RenveRioHelper.isSystemConfig(strConfigName, false)) {
                cmbConfig.add(strAlias);
                configPropertiesList.add(objConfigProperties);            
            }
        }
        
        // Select the last used configuration.
        int intConfigIdx = 0;			
        String strCorbaConfig = ProjectPreferences.getCorbaConfiguration(projectName);
        if (strCorbaConfig != null) {
        	intConfigIdx = cmbConfig.indexOf(strCorbaConfig);
        	// If the saved alias is no longer listed, the first configuration is used instead.
        	if (intConfigIdx == -1) { 
        		intConfigIdx = 0;
        	}	
        }
        cmbConfig.select(intConfigIdx);
        // A programmatic select fires no selection event, so the file list must be loaded
        // explicitly here.
        doSelectConfig();
        
        // Select the last file selected.
        String strCorbaConfigLastSelectedFile = ProjectPreferences.getCorbaConfigServicesFile(projectName);
        if (strCorbaConfigLastSelectedFile != null) {
        	int intFileIdx = cmbFiles.indexOf(strCorbaConfigLastSelectedFile);
        	// The saved file is restored only if it is still listed. Otherwise the first file
        	// stays selected.
        	if (intFileIdx > -1) {
        		cmbFiles.select(intFileIdx);
        	}
        }
        
        // See if there is information about the last CORBA service.
        String strServiceName = ProjectPreferences.getCorbaLastSelectedService(projectName);
        if (strServiceName == null) {
            // With no saved service, the class and registration name fields stay empty.
            return;
        }
        
        // Set the values in the input text fields.
        String strServantPackage = RenveRioWizardHelper.getPackageName(strServiceName);
		// The servant class is built by appending the project's impl package and impl class
		// settings to the saved service name. For example, package "a.b", impl package ".impl",
		// short name "Foo" and impl class "Impl" give "a.b.impl.FooImpl".
		strServantPackage += ProjectPreferences.getCorbaServiceImplPackage(projectName);
		strServiceName = RenveRioWizardHelper.getShortClassName(strServiceName);
		// The registration name is filled even if no matching servant class is found below.
		txtNameToRegister.setText(strServiceName);
		String strServantName = strServantPackage + "." + strServiceName +  //$NON-NLS-1$
			ProjectPreferences.getCorbaServiceImplClass(projectName);
		try {
			ICompilationUnit objCompilationUnit = RenveRioWizardHelper.getExistingCompilationUnit(
				javaProject, strServantName);
			if (objCompilationUnit != null) {
		        if (RenveRioWizardHelper.extendsClass(objCompilationUnit, ORG_OMG_PORTABLE_SERVER_SERVANT)) {
		        	// The class field is filled only when that compilation unit exists and extends
		        	// the Servant type.
		        	txtClassName.setText(strServantName);
		        }
			}		
		}
		catch (JavaModelException e) {
			// On a Java model error the class field is left empty.
			e.printStackTrace();
		}        
    }

    /**
     * Apply the event default listener to the main UI widgets
     * 
     * @param aModifyListener is the modify listener.
     */
    public void setModifyTextListener(ModifyListener aModifyListener) {
        // All four widgets notify the same listener. Setting text in code also fires modify
        // events, so the read-only class field is validated too.
        cmbConfig.addModifyListener(aModifyListener);
        cmbFiles.addModifyListener(aModifyListener);
        txtClassName.addModifyListener(aModifyListener);
        txtNameToRegister.addModifyListener(aModifyListener);
    }

    /**
     * True if the service name entered does not already exist in the selected file.
     * 
     * @return True if the service name is not yet defined in the selected file.
     */
    public boolean isServiceNameUnique() {
        // A typed new file name has no existing services, so any name is unique.
        if (cmbFiles.getSelectionIndex() == -1)
            return true;
        // Compares the trimmed name against the services already in the selected file.
        return !corbaServicePropertiesList.get(cmbFiles.getSelectionIndex()).
            serviceExists(txtNameToRegister.getText().trim());
    }

    /**
     * The selected configuration will be used in the implementation file
     * wizard page, so it can check if there is an existing implementation
     * file.
     * 
     * @return the selected configuration object.
     */
	public ConfigProperties getConfigProperties() {
		// Needs a selected configuration, since index -1 is not a valid list position.
		return configPropertiesList.get(cmbConfig.getSelectionIndex());
	}

    /**
     * The selected CORBA service will be used in the implementation file
     * wizard page, so it can check if there is an existing implementation
     * file.
     * 
     * @return the CORBA service properties including the new one and the
     *         one selected from the drop-down box.
     */
    public CorbaServiceProperties getCorbaServiceProperties() {
        // If returnedCorbaServiceProperties already has a value, just return that value.
        if (returnedCorbaServiceProperties != null) {
            // Returning the cached object keeps repeated calls from adding the service to it
            // again.
            return returnedCorbaServiceProperties;
        }
        // If there is no file assigned to the new service, create the
        // CORBA properties object and set the new XML file name.
        if (cmbFiles.getSelectionIndex() == -1) {
            // For a new file, the properties are built from the selected configuration's path and
            // environment and the trimmed file name that was typed.
            ConfigProperties objConfigProperties = 
                configPropertiesList.get(cmbConfig.getSelectionIndex());
            returnedCorbaServiceProperties = new CorbaServiceProperties(
                    objConfigProperties.getPath(),
                    objConfigProperties.getEnvironment(),
                    cmbFiles.getText().trim());
        }
        // If there is an XML file selected, get those corba service properties.
        else {
            returnedCorbaServiceProperties = corbaServicePropertiesList.get(cmbFiles.getSelectionIndex());
        }
        // Add the current corba service to the profile.
        returnedCorbaServiceProperties.addService(
                txtNameToRegister.getText().trim(),
                txtClassName.getText());
        // Disable the controls when this is selected, so the user can not choose
        // another choice.
        cmbConfig.setEnabled(false);
        // The controls are locked because the returned object already holds this service. Later
        // edits would not reach it.
        cmbFiles.setEnabled(false);
        btnClassName.setEnabled(false);
        txtNameToRegister.setEnabled(false);
        
        return returnedCorbaServiceProperties;
    }
	
    /**
     * Save the graphical user interface widgets into ORB project properties.
     */
    public void saveUI() {
    	// Stores the displayed alias and file text. initUI looks these up by the same text the
    	// next time.
    	ProjectPreferences.addProperties(projectName, new String[] {
    			ProjectPreferences.PROP_CORBA_CONFIG,
    			ProjectPreferences.PROP_CORBA_SERVICES_FILE},
    		new String[] {
    		cmbConfig.getText(),
    		cmbFiles.getText()});
    }
}  //  @jve:decl-index=0:visual-constraint="10,10"

/*
 * Wizard panel that collects a CORBA service interface implementing IDLEntity, its CORBA
 * connector, registered name, lookup mode and target names, then generates web service sources
 * from them. createWebService writes a web service class that delegates to the CORBA connector, an
 * RPC client connector and a helper, then handleOperations parses the service's Operations
 * interface and its super-interfaces, and MethodVisitor adds one method per declaration to the
 * first two. Each struct parameter or result becomes a POJO through createComplexType, whose
 * ComplexTypeMethodVisitor writes fields, accessors and helper converters. All generated names are
 * read from the text fields, and createWebService must reset pojoNames before any POJO is made.
 */
package renverio.wizards.corba.ui.services.webservices;

import java.util.ArrayList;
import java.util.List;

import renverio.wizards.corba.RenveRioWizardHelper;
import renverio.wizards.ui.project.ProjectPreferences;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.IMethodBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.SelectionDialog;

public class NewCorbaWebServiceComposite extends Composite
{
  // The Java project
  private IJavaProject javaProject = null;
  /**
   * Element name of javaProject, set once in the constructor; it is the key for every
   * ProjectPreferences lookup in this class and for the project refresh after generation.
   */
  private String projectName = null;

  // Package for holding the web service
  private IPackageFragment webServicePackage = null;

  // Corba service interface
  private ICompilationUnit corbaServiceClass = null;

  // Names of the POJOs written by the current createWebService run
  private List<String> pojoNames = null;

  /**
   * Interface a selected service must implement: both the interface button and updateUI ignore
   * types that do not implement it, and the button appends this name to its rejection message.
   */
  private static final String IDL_IDENTITY = "org.omg.CORBA.portable.IDLEntity";

  private Group grpCorbaService = null;
  private Label lblCorbaService = null;
  private Composite cmpstCorbaServiceEntry = null;
  /**
   * Fully qualified name of the chosen CORBA interface; it is read-only and only updateUI fills
   * it, and createWebService takes the service's short name from it.
   */
  Text txtCorbaService = null;
  private Button btnCorbaService = null;
  private Group grpWebService = null;
  private Label lblPackageName = null;
  private Label lblClassName = null;
  private Composite cmpstPackageName = null;
  Text txtPackageName = null;
  private Button btnPackageName = null;
  Text txtClassName = null;
  private Composite cmsptConnector = null;
  private Label lblCorbaConnector = null;
  private Composite cmpstCorbaConnectorEntry = null;
  /**
   * Fully qualified CORBA connector class; createWebService splits it into its package, for the
   * import decision, and its short name, for the serviceConnector field. It is filled by the class
   * dialog or by updateUI when the conventional connector unit exists.
   */
  Text txtCorbaConnector = null;
  private Button btnCorbaConnector = null;
  private Composite cmpstName = null;
  private Label lblCorbaServiceName = null;
  /**
   * Name under which the service is looked up; createWebService writes it as a string literal into
   * the connector constructor call of the web service class.
   */
  Text txtCorbaServiceName = null;
  private Composite cmpstRegister = null;
  private Button drbtnNamingService = null;
  /**
   * Only this button's selection is read by createWebService: selected means
   * LOCATOR_TYPE.SearchService, anything else NameService.
   */
  private Button rdbtnSearchService = null;
  private Composite cmpstGeneratedSrcPackageNameEntry = null;
  /**
   * Package in the generated source folder that receives the helper and every POJO;
   * handleComplexType compares it with txtPackageName to decide whether POJO imports are needed,
   * and it is not among the fields given to setModifyTextListener.
   */
  private Text txtGeneratedSrcPackageName = null;
  private Button btnGeneratedSrcPackageName = null;
  private Label lblGeneratedSrcPackageName = null;
  private Label lblWebServiceConnectorName = null;
  /**
   * Class name of the generated RPC client connector; updateUI derives it from the text of
   * txtClassName, so it must be filled after that field.
   */
  Text txtWebServiceConnectorClassName = null;

  /**
   * Creates the composite for the given Java project
   * 
   */
  public NewCorbaWebServiceComposite(Composite parent, 
		                             int style, 
		                             IJavaProject objJavaProject)
  {
    
    super(parent, style);
    
    // javaProject and projectName must be set before initialize, because initUI at its end calls
    // updateUI, which resolves units in javaProject and reads preferences keyed by projectName.
    javaProject = objJavaProject;
    projectName = javaProject.getElementName();
    
    initialize();
  }

  /**
   * This method initializes this
   * 
   */
  private void initialize() 
  {
    
    GridLayout gridLayout = new GridLayout();
	gridLayout.numColumns = 1;
	
	this.setLayout(gridLayout);
	
	// The single-column GridLayout stacks children in creation order, so the web service group
	// sits above the CORBA service group.
	createCmpstWebService();
	createCmpstCorbaService();
	
	this.setSize(new Point(613, 466));
	
	// initUI runs last because updateUI writes into text fields built by the two builders above;
	// no modify listener is attached yet, so this first fill notifies nobody.
	initUI();
  }

  /**
   * This method initializes cmpstCorbaService	
   *
   */
  private void createCmpstCorbaService() 
  {
	
	GridData gridData11 = new GridData();
	gridData11.grabExcessHorizontalSpace = true;
	gridData11.horizontalAlignment = GridData.FILL;
	
	GridLayout gridLayout1 = new GridLayout();
	gridLayout1.marginWidth = 5;
	gridLayout1.numColumns = 1;
	gridLayout1.marginHeight = 5;
	
	GridData gridData = new GridData();
	gridData.grabExcessHorizontalSpace = true;
	gridData.horizontalAlignment = GridData.FILL;
	
	// The group holds the label and three stacked sub-composites added below in this order: the
	// interface entry, the connector entry and the registered-name block with its radio buttons.
	grpCorbaService = new Group(this, SWT.NONE);
	grpCorbaService.setText(Messages.getString("NewCorbaWebServiceComposite.CorbaServiceTitle"));
	grpCorbaService.setLayoutData(gridData);
	grpCorbaService.setLayout(gridLayout1);

	lblCorbaService = new Label(grpCorbaService, SWT.NONE);
	lblCorbaService.setText(Messages.getString("NewCorbaWebServiceComposite.CorbaServiceLabel"));
	lblCorbaService.setLayoutData(gridData11);
	
	createCmpstCorbaServiceEntry();
	createCmsptConnector();
	createCmpstName();
  }

  /**
   * This method initializes cmpstCorbaServiceEntry	
   *
   */
  private void createCmpstCorbaServiceEntry() 
  {
    
	GridData gridData2 = new GridData();
	gridData2.grabExcessHorizontalSpace = true;
	gridData2.horizontalAlignment = GridData.FILL;
	
	GridLayout gridLayout2 = new GridLayout();
	gridLayout2.numColumns = 2;
	gridLayout2.marginWidth = 0;
	gridLayout2.marginHeight = 0;
	
	GridData gridData1 = new GridData();
	gridData1.grabExcessHorizontalSpace = true;
	gridData1.horizontalAlignment = GridData.FILL;
	
	cmpstCorbaServiceEntry = new Composite(grpCorbaService, SWT.NONE);
	cmpstCorbaServiceEntry.setLayoutData(gridData1);
	cmpstCorbaServiceEntry.setLayout(gridLayout2);
	// The interface text cannot be typed into, so the only way to change the service is the button
	// below, which applies the IDLEntity check first.
	txtCorbaService = new Text(cmpstCorbaServiceEntry, SWT.READ_ONLY | SWT.BORDER);
	txtCorbaService.setEditable(false);
	txtCorbaService.setLayoutData(gridData2);
	btnCorbaService = new Button(cmpstCorbaServiceEntry, SWT.NONE);
	btnCorbaService.setText("...");
	btnCorbaService.setToolTipText(Messages.getString("NewCorbaWebServiceComposite.CorbaInterfaceHint"));
	btnCorbaService.addSelectionListener(new SelectionAdapter()
    {
	  public void widgetSelected(SelectionEvent e)
	  {	    
		// The dialog yields null when cancelled, and then nothing changes.
		IType objSelection = RenveRioWizardHelper.handleInterfaceSelectionDialog(getShell(), 
				                                                                Messages.getString("NewCorbaWebServiceComposite.CorbaServiceSelection"),
				                                                                javaProject, 
				                                                                true);
		
	    if (objSelection != null)
	    {
	      ICompilationUnit objCompilationUnit = objSelection.getCompilationUnit();
	      
	      // A type without IDLEntity only triggers an information dialog; corbaServiceClass and
	      // every field keep their earlier values.
	      if (!RenveRioWizardHelper.implementsInterface(objCompilationUnit, IDL_IDENTITY))
	      {
            MessageDialog.openInformation(getShell(), 
            		                      Messages.getString("NewCorbaWebServiceComposite.CorbaSrvError"), 
            		                      Messages.getString("NewCorbaWebServiceComposite.NotCorbaSrv") + IDL_IDENTITY);
	      }  
	      else
	      {
	        // updateUI resolves the unit again from its qualified name, overwrites
	        // corbaServiceClass with that result and refills the derived package, class and
	        // connector fields, replacing anything typed there.
	        corbaServiceClass = objCompilationUnit;
	      
	        // Update the ui with the information found on the service interface
	        updateUI(RenveRioWizardHelper.getFullyQualifiedClassName(corbaServiceClass));
	      }
	    }
	  }
	});
  }

  /**
   * This method initializes cmpstWebService	
   *
   */
  private void createCmpstWebService() 
  {
    
	GridData gridData17 = new GridData();
	gridData17.grabExcessHorizontalSpace = true;
	gridData17.horizontalAlignment = GridData.FILL;
	
	GridData gridData22 = new GridData();
	gridData22.horizontalAlignment = GridData.FILL;
	gridData22.grabExcessHorizontalSpace = true;
	
	GridData gridData16 = new GridData();
	gridData16.grabExcessHorizontalSpace = true;
	gridData16.horizontalAlignment = GridData.FILL;
	
	GridData gridData6 = new GridData();
	gridData6.grabExcessHorizontalSpace = true;
	gridData6.horizontalAlignment = GridData.FILL;
	
	GridLayout gridLayout3 = new GridLayout();
	gridLayout3.numColumns = 1;
	gridLayout3.marginWidth = 5;
	gridLayout3.marginHeight = 5;
	
	GridData gridData3 = new GridData();
	gridData3.grabExcessHorizontalSpace = true;
	gridData3.horizontalAlignment = GridData.FILL;
	
	// Children go into one column in this order: package label and entry, class name label and
	// text, connector class label and text, generated-source label and entry.
	grpWebService = new Group(this, SWT.NONE);
	grpWebService.setText(Messages.getString("NewCorbaWebServiceComposite.WebServiceTitle"));
	grpWebService.setLayoutData(gridData3);
	grpWebService.setLayout(gridLayout3);
	
	lblPackageName = new Label(grpWebService, SWT.NONE);
	lblPackageName.setText(Messages.getString("NewCorbaWebServiceComposite.PackageLabel"));
    lblPackageName.setLayoutData(gridData16);

	createCmpstPackageName();
	
	lblClassName = new Label(grpWebService, SWT.NONE);
	lblClassName.setText(Messages.getString("NewCorbaWebServiceComposite.ClassNameLabel"));
	lblClassName.setLayoutData(gridData22);
	
	txtClassName = new Text(grpWebService, SWT.BORDER);
	txtClassName.setToolTipText(Messages.getString("NewCorbaWebServiceComposite.WebServiceClassHint"));
	txtClassName.setLayoutData(gridData6);
	
	lblWebServiceConnectorName = new Label(grpWebService, SWT.NONE);
	lblWebServiceConnectorName.setText(Messages.getString("NewCorbaWebServiceComposite.WSConnectorClassName"));
	
	txtWebServiceConnectorClassName = new Text(grpWebService, SWT.BORDER);
	txtWebServiceConnectorClassName.setToolTipText(Messages.getString("NewCorbaWebServiceComposite.WSConnectorClassNameHint"));
	txtWebServiceConnectorClassName.setLayoutData(gridData17);
	
	lblGeneratedSrcPackageName = new Label(grpWebService, SWT.NONE);
	lblGeneratedSrcPackageName.setText(Messages.getString("NewCorbaWebServiceComposite.GeneratedSrcPackageLabel"));
	
	createCmpstGeneratedSrcPackageNameEntry();
  }

  /**
   * This method initializes cmpstPackageName	
   *
   */
  private void createCmpstPackageName() 
  {
    
	GridData gridData5 = new GridData();
	gridData5.grabExcessHorizontalSpace = true;
	gridData5.horizontalAlignment = GridData.FILL;
	GridData gridData4 = new GridData();
	gridData4.grabExcessHorizontalSpace = true;
	gridData4.horizontalAlignment = GridData.FILL;
	
	GridLayout gridLayout4 = new GridLayout();
	gridLayout4.numColumns = 2;
	gridLayout4.marginWidth = 0;
	gridLayout4.marginHeight = 0;
	
	cmpstPackageName = new Composite(grpWebService, SWT.NONE);
	cmpstPackageName.setLayout(gridLayout4);
	cmpstPackageName.setLayoutData(gridData5);
	
	txtPackageName = new Text(cmpstPackageName, SWT.BORDER);
	txtPackageName.setToolTipText(Messages.getString("NewCorbaWebServiceComposite.PackageNameHint"));
	txtPackageName.setLayoutData(gridData4);
	btnPackageName = new Button(cmpstPackageName, SWT.NONE);
	btnPackageName.setText("...");
	btnPackageName.addSelectionListener(new SelectionAdapter()
    {
	  public void widgetSelected(SelectionEvent e)
	  {
	    try
	    {
		  SelectionDialog objSelectionDialog = JavaUI.createPackageDialog(getShell(), 
		                                                                  javaProject, 
		                                                                  0);
    		  		  
		  objSelectionDialog.setTitle(Messages.getString("NewCorbaWebServiceComposite.WSPackageSelection"));
		  // webServicePackage is only set by this dialog, so on first use the initial selection is
		  // null; text typed into txtPackageName never updates it.
		  objSelectionDialog.setInitialSelections(new Object[] {webServicePackage});
	      objSelectionDialog.open();
	  		  
	      if (objSelectionDialog.getReturnCode() == SelectionDialog.OK)
	      {
		    // The first element of the dialog result is taken; generation later reads the package
		    // name from the text field, not from webServicePackage.
		    webServicePackage = (IPackageFragment)objSelectionDialog.getResult()[0];
		    txtPackageName.setText(webServicePackage.getElementName());    	
		  }
		}
	    catch(JavaModelException ex)
        {
          // A JavaModelException while building the dialog is shown and printed, and the package
          // field stays as it was.
          MessageDialog.openError(getShell(), 
        		                  Messages.getString("NewCorbaWebServiceComposite.Error") + Messages.getString("NewCorbaWebServiceComposite.WSPackageSelection"), 
        		                 Messages.getString("NewCorbaWebServiceComposite.PackageSelectionException") + ex.getMessage());
          
          ex.printStackTrace();
        }  
      }
	});
	 }

  /**
   * This method initializes cmsptConnector	
   *
   */
  private void createCmsptConnector() 
  {
    
	GridData gridData7 = new GridData();
	gridData7.horizontalAlignment = GridData.FILL;
	gridData7.grabExcessHorizontalSpace = true;
	
	GridData gridData9 = new GridData();
	gridData9.grabExcessHorizontalSpace = true;
	gridData9.horizontalAlignment = GridData.FILL;
	
	GridLayout gridLayout5 = new GridLayout();
	gridLayout5.numColumns = 1;
	gridLayout5.marginWidth = 0;
	gridLayout5.marginHeight = 0;
	
	// A label above a two-column entry of read-only text and browse button, built by
	// createCmpstCorbaConnectorEntry.
	cmsptConnector = new Composite(grpCorbaService, SWT.NONE);
	cmsptConnector.setLayout(gridLayout5);
	cmsptConnector.setLayoutData(gridData7);
	lblCorbaConnector = new Label(cmsptConnector, SWT.NONE);
	lblCorbaConnector.setText(Messages.getString("NewCorbaWebServiceComposite.Connector"));
	lblCorbaConnector.setLayoutData(gridData9);
	
	createCmpstCorbaConnectorEntry();
  }

  /**
   * This method initializes cmpstCorbaConnectorEntry	
   *
   */
  private void createCmpstCorbaConnectorEntry() 
  {
    
	GridData gridData10 = new GridData();
	gridData10.grabExcessHorizontalSpace = true;
	gridData10.horizontalAlignment = GridData.FILL;
	
	GridLayout gridLayout6 = new GridLayout();
	gridLayout6.marginHeight = 0;
	gridLayout6.numColumns = 2;
	gridLayout6.marginWidth = 0;
	
	GridData gridData8 = new GridData();
	gridData8.grabExcessHorizontalSpace = true;
	gridData8.horizontalAlignment = GridData.FILL;
	
	cmpstCorbaConnectorEntry = new Composite(cmsptConnector, SWT.NONE);
	cmpstCorbaConnectorEntry.setLayoutData(gridData8);
	cmpstCorbaConnectorEntry.setLayout(gridLayout6);
	txtCorbaConnector = new Text(cmpstCorbaConnectorEntry, SWT.READ_ONLY | SWT.BORDER);
	txtCorbaConnector.setLayoutData(gridData10);
	btnCorbaConnector = new Button(cmpstCorbaConnectorEntry, SWT.NONE);
	btnCorbaConnector.setText("...");
	btnCorbaConnector.setToolTipText(Messages.getString("NewCorbaWebServiceComposite.ConnectorHint"));
	btnCorbaConnector.addSelectionListener(new SelectionAdapter()
    {
	  public void widgetSelected(SelectionEvent e)
	  {
	    // Unlike the interface button, this one applies no IDLEntity or other check: any class
	    // chosen in the dialog is accepted and its qualified name shown.
	    IType objSelection = RenveRioWizardHelper.handleClassSelectionDialog(getShell(), 
	    		                                                            Messages.getString("NewCorbaWebServiceComposite.ConnectSelectionTitle"), 
	    		                                                            javaProject, 
	    		                                                            false);
		
	    if (objSelection != null)
	    {
	      ICompilationUnit objCompilationUnit = objSelection.getCompilationUnit();
	      
	   	  txtCorbaConnector.setText(RenveRioWizardHelper.getFullyQualifiedClassName(objCompilationUnit)); 
	    }
      }
	});
  }

  /**
   * This method initializes cmpstName	
   *
   */
  private void createCmpstName() 
  {
    
	GridLayout gridLayout8 = new GridLayout();
	gridLayout8.marginHeight = 0;
	gridLayout8.marginWidth = 0;
	
	GridData gridData12 = new GridData();
	gridData12.horizontalAlignment = GridData.FILL;
	gridData12.grabExcessHorizontalSpace = true;
	
	GridData gridData14 = new GridData();
	gridData14.grabExcessHorizontalSpace = true;
	gridData14.horizontalAlignment = GridData.FILL;
	
	GridData gridData13 = new GridData();
	gridData13.grabExcessHorizontalSpace = true;
	gridData13.horizontalAlignment = GridData.FILL;
	
	// The registered-name text defaults in updateUI to the service's short class name; the radio
	// buttons added below choose how that name is located.
	cmpstName = new Composite(grpCorbaService, SWT.NONE);
	cmpstName.setLayoutData(gridData12);
	cmpstName.setLayout(gridLayout8);
	lblCorbaServiceName = new Label(cmpstName, SWT.NONE);
	lblCorbaServiceName.setText(Messages.getString("NewCorbaWebServiceComposite.NameRegistered"));
	lblCorbaServiceName.setLayoutData(gridData14);
	txtCorbaServiceName = new Text(cmpstName, SWT.BORDER);
	txtCorbaServiceName.setToolTipText(Messages.getString("NewCorbaWebServiceComposite.NameRegisteredHint"));
	txtCorbaServiceName.setLayoutData(gridData13);
	
	createCmpstRegister();
  }

  /**
   * This method initializes cmpstRegister	
   *
   */
  private void createCmpstRegister() 
  {
    
	GridLayout gridLayout7 = new GridLayout();
	gridLayout7.marginHeight = 0;
	gridLayout7.numColumns = 2;
	gridLayout7.marginWidth = 0;
	
	GridData gridData15 = new GridData();
	gridData15.grabExcessHorizontalSpace = true;
	gridData15.horizontalAlignment = GridData.FILL;
	
	cmpstRegister = new Composite(cmpstName, SWT.NONE);
	cmpstRegister.setLayoutData(gridData15);
	cmpstRegister.setLayout(gridLayout7);
	
	// Both radio buttons share cmpstRegister, so selecting one clears the other; the search
	// service button starts selected.
	drbtnNamingService = new Button(cmpstRegister, SWT.RADIO);
	drbtnNamingService.setText(Messages.getString("NewCorbaWebServiceComposite.LocateNameService"));
	drbtnNamingService.setToolTipText(Messages.getString("NewCorbaWebServiceComposite.LocateNameSeviceHint"));
	rdbtnSearchService = new Button(cmpstRegister, SWT.RADIO);
	rdbtnSearchService.setText(Messages.getString("NewCorbaWebServiceComposite.LocateSearchService"));
	rdbtnSearchService.setToolTipText(Messages.getString("NewCorbaWebServiceComposite.LocateSearchServiceHint"));
	rdbtnSearchService.setSelection(true);
  }
  
  /**
   * Init the UI with data from the project properties
   *
   */
  private void initUI()
  {
	// Get the last service selected and update the UI with it
	updateUI(ProjectPreferences.getCorbaLastSelectedService(projectName));
  }
  
  /**
   * Update the UI with information retrieved from the service interface
   *
   */
  private void updateUI(String aCorbaServiceInterfaceName)
  {	
    // A null name leaves every field as it is.
    if (aCorbaServiceInterfaceName != null)
	{
      try
      {
        // corbaServiceClass takes the lookup result even when it is null or lacks IDLEntity; in
        // those cases no text field changes.
        corbaServiceClass = RenveRioWizardHelper.getExistingCompilationUnit(javaProject, aCorbaServiceInterfaceName);
        
        if ((corbaServiceClass != null) && 
            RenveRioWizardHelper.implementsInterface(corbaServiceClass, IDL_IDENTITY))
        {
          String strCorbaServicePackageName = RenveRioWizardHelper.getPackageName(aCorbaServiceInterfaceName);
          // Preference suffixes are appended straight to the service package with no separator
          // added here: for service a.b.Bank and a suffix ".gen", the generated source package
          // becomes a.b.gen.
          String strWSGeneratedSrcPackageName = strCorbaServicePackageName + ProjectPreferences.getCorbaWSGeneratedSrcPackage(projectName);
          txtGeneratedSrcPackageName.setText(strWSGeneratedSrcPackageName);
          String strWSPackageName = strCorbaServicePackageName + ProjectPreferences.getCorbaWSImplPackage(projectName);
          
          txtPackageName.setText(strWSPackageName);
          
          String strServiceName = RenveRioWizardHelper.getShortClassName(aCorbaServiceInterfaceName);
          
          // The class name is the short service name plus the implementation-class suffix, and the
          // connector class name appends its own suffix to the class field just set, so this order
          // matters: with Bank and suffixes WS and Client the fields read BankWS and BankWSClient.
          txtClassName.setText(strServiceName + ProjectPreferences.getCorbaWSImplClass(projectName));
          txtWebServiceConnectorClassName.setText(txtClassName.getText() + ProjectPreferences.getCorbaWSConnectorClass(projectName));
                    
          txtCorbaService.setText(aCorbaServiceInterfaceName);
          
          // The conventional CORBA connector is service package plus connector package suffix, a
          // dot, the short name and the connector class suffix; it is shown only if that unit
          // exists, otherwise the field keeps whatever it held.
          String strCorbaConnectorPackageName = RenveRioWizardHelper.getPackageName(aCorbaServiceInterfaceName) + ProjectPreferences.getCorbaConnectorImplPackage(projectName);
          String strCorbaConnector = 
        	strCorbaConnectorPackageName + "." + strServiceName + ProjectPreferences.getCorbaConnectorImplClass(projectName);
          
          if (RenveRioWizardHelper.getExistingCompilationUnit(javaProject, strCorbaConnector) != null)
            txtCorbaConnector.setText(strCorbaConnector);
          
          txtCorbaServiceName.setText(strServiceName);
        }
      }
      catch(JavaModelException e)
      {
        // A JavaModelException is only printed; fields set before the failure keep their new
        // values.
        e.printStackTrace();
      }
    }
  }
  
  /**
   * Adds a <code>ModifyListener</code> modify listener to the items that
   * need to be validated.
   *
   * @param aModifyListener Modify listener for the validation of the text items. 
   */
  public void setModifyTextListener(ModifyListener aModifyListener)
  {
	// Call after construction; the listener fires on user edits and also on setText from updateUI,
	// since SWT sends modify events for programmatic changes. txtGeneratedSrcPackageName is not
	// among the six watched fields.
	txtPackageName.addModifyListener(aModifyListener);
	txtClassName.addModifyListener(aModifyListener);
	txtWebServiceConnectorClassName.addModifyListener(aModifyListener);
	txtCorbaService.addModifyListener(aModifyListener);
	txtCorbaConnector.addModifyListener(aModifyListener);
	txtCorbaServiceName.addModifyListener(aModifyListener);
  }
  
  /**
   * Shared base of the two AST visitors: it holds the monitor passed to every JDT edit and decides
   * which types are complex, meaning not primitive, not an interface, not in java.lang and not in
   * a package starting with org.omg.
   */
  private abstract class BaseMethodVisitor extends ASTVisitor
  {
    /**
     * Set by each subclass constructor; stays null until then.
     */
    IProgressMonitor monitor = null;
    
    /**
     * Returns the POJO type name to use in generated signatures for a complex type, creating the
     * POJO and its helper converters on the way, or null for a type that is kept as it is. An
     * array recurses into its element type and appends one "[]", so a struct array gives the POJO
     * name plus "[]" while int[] gives null; parameterized types give null too.
     */
    protected String handleComplexType(ITypeBinding   aType,
			                           ICompilationUnit aWebServiceCompilationUnit,
			                           IType            aWebServiceHelperType,
			                           ICompilationUnit aWebServiceConnectorCompilationUnit)
    {
      String strValue = null;
      
      String strTypePackageName = RenveRioWizardHelper.getPackageName(aType.getQualifiedName());
      
      // A type with no package name counts as complex here; a package counts as CORBA only when
      // its name begins with org.omg.
      if (!aType.isPrimitive()   &&
    	  !aType.isInterface()   &&
    	  !RenveRioWizardHelper.isPackagesEqual(strTypePackageName, "java.lang") &&
    	  (strTypePackageName == null || strTypePackageName.indexOf("org.omg") != 0))
      {
        if (aType.isArray())
        {
          strValue = handleComplexType(aType.getElementType(), aWebServiceCompilationUnit, aWebServiceHelperType, aWebServiceConnectorCompilationUnit);
          if (strValue != null)
            strValue += "[]";
        }
        else if (!aType.isParameterizedType())
        {
          // Create the complex type
          String strComplexTypeQualifiedName = createComplexType(aType, aWebServiceHelperType, monitor);
          
          try
          {
            // The units are null when called from ComplexTypeMethodVisitor, so no import is made
            // there; when the generated package equals the web service package the POJO needs no
            // import either.
            if (aWebServiceCompilationUnit != null &&
        		!txtGeneratedSrcPackageName.getText().equals(txtPackageName.getText()))
            {
              // Import the POJO class
              aWebServiceCompilationUnit.createImport(strComplexTypeQualifiedName, null, monitor);
              aWebServiceConnectorCompilationUnit.createImport(strComplexTypeQualifiedName, null, monitor);
            }
		  }
		  catch(Exception e)
		  {
	        // An import failure is reported, yet the POJO short name is still returned, so the
	        // method being built goes on.
	        MessageDialog.openError(getShell(), 
	                  	            Messages.getString("NewCorbaWebServiceComposite.ImportError"),
	                  	            Messages.getString("NewCorbaWebServiceComposite.ImportException") + strComplexTypeQualifiedName + "\n" + Messages.getString("NewCorbaWebServiceComposite.Cause") + e.getMessage());
		    
		    e.printStackTrace();
		  } 
		  strValue = RenveRioWizardHelper.getShortClassName(strComplexTypeQualifiedName);
        }
      }
      
      return strValue;
    }
    
    /**
     * Adds an import of the type to the given unit through the helper; failures are shown and
     * printed, never thrown, so one bad import does not stop a method or POJO from being written.
     */
    protected void handleImport(ITypeBinding   aType,
			                    ICompilationUnit aCompilationUnit)
    {
      try
  	  {
        RenveRioWizardHelper.createImport(aCompilationUnit, aType, monitor);
	  }
	  catch(Exception e)
	  {
        MessageDialog.openError(getShell(), 
                  	            Messages.getString("NewCorbaWebServiceComposite.ImportError"),
                  	            Messages.getString("NewCorbaWebServiceComposite.ImportException") + aType.getQualifiedName() + "\n" + Messages.getString("NewCorbaWebServiceComposite.Cause") + e.getMessage());
	    
	    e.printStackTrace();
	  } 	
    }
    
    /**
     * Names a type exactly as handleComplexType would, but creates nothing: the POJO simple name,
     * with "[]" added for arrays, or null for a type kept as it is.
     */
    protected String getComplexTypeName(ITypeBinding aType)
    {
      String strValue = getComplexTypeSimpleName(aType);
      
      if (strValue != null && aType.isArray())
        strValue += "[]";
      
      return strValue;
    }
    
    /**
     * Applies the same complex-type test and builds the name as createComplexType does, type name
     * plus POJO suffix, so generated calls such as to<POJO name> point at a converter that exists.
     * Arrays give the element's POJO name with no brackets, which the array converter overloads
     * answer to.
     */
    protected String getComplexTypeSimpleName(ITypeBinding aType)
    {
      String strValue = null;

      String strTypePackageName = RenveRioWizardHelper.getPackageName(aType.getQualifiedName());
      
      if (!aType.isPrimitive()   &&
    	  !aType.isInterface()   &&
    	  !RenveRioWizardHelper.isPackagesEqual(strTypePackageName, "java.lang") &&
    	  (strTypePackageName == null || strTypePackageName.indexOf("org.omg") != 0))
      {
        if (aType.isArray())
        {
          strValue = getComplexTypeSimpleName(aType.getElementType());
        }
        else if (!aType.isParameterizedType())
        {
          strValue = aType.getName() + ProjectPreferences.getCorbaWSPojoClass(projectName);
        }
      }
    
      return strValue;
    }

    /**
     * CORBA-side simple name used for the reverse converter to<Name>: the element name for arrays,
     * null for primitives and parameterized types.
     */
    protected String getTypeName(ITypeBinding aType)
    {
      if (aType.isPrimitive())
    	return null;
      else if (aType.isArray())
    	return getTypeName(aType.getElementType());
      else if (!aType.isParameterizedType())
    	return aType.getName();
      
      return null;
    }
  }
  
  // Class for a method visitor to find the method declaration and build a wrapper for it
  // in the web service
  private class MethodVisitor extends BaseMethodVisitor
  {
    /**
     * Targets of this visitor: the web service class, the helper unit that receives imports of
     * struct types, the RPC connector class, and operationsType, which supplies the source
     * parameter names.
     */
    ICompilationUnit webServiceCompilationUnit          = null;
    IType            webServiceType                     = null;
    ICompilationUnit webServiceHelperCompilationUnit    = null;
    IType            webServiceHelperType               = null;
    ICompilationUnit webServiceConnectorCompilationUnit = null;
    IType            webServiceConnectorType            = null;
    IType            operationsType                     = null;
    
    MethodVisitor(ICompilationUnit aWebServiceCompilationUnit, 
		          IType            aWebServiceType, 
		          ICompilationUnit aWebServiceHelperCompilationUnit, 
		          IType            aWebServiceHelperType,
		          ICompilationUnit aWebServiceConnectorCompilationUnit, 
		          IType            aWebServiceConnectorType,
		          IType            aOperationsType,
		          IProgressMonitor aMonitor)
    {
      super();
      
      webServiceCompilationUnit          = aWebServiceCompilationUnit;
      webServiceType                     = aWebServiceType;
      webServiceHelperCompilationUnit    = aWebServiceHelperCompilationUnit;
      webServiceHelperType               = aWebServiceHelperType;
      webServiceConnectorCompilationUnit = aWebServiceConnectorCompilationUnit;
      webServiceConnectorType            = aWebServiceConnectorType;
      operationsType                     = aOperationsType;
      monitor                            = aMonitor;
    }
    
    /**
     * Maps a primitive keyword to its java.lang wrapper's simple name so the generated connector
     * can write a class literal and a cast on an Object result; "int" gives "Integer", while other
     * text such as "String" or "int[]" comes back unchanged.
     */
    private String primitiveTypeToObject(String aTypeName)
    {
      if (aTypeName.equals("int"))
      {
    	return "Integer";
      }
      if (aTypeName.equals("boolean"))
      {
    	return "Boolean";
      }
      if (aTypeName.equals("byte"))
      {
      	return "Byte";
      }
      if (aTypeName.equals("short"))
      {
      	return "Short";
      }
      if (aTypeName.equals("long"))
      {
      	return "Long";
      }
      if (aTypeName.equals("char"))
      {
      	return "Character";
      }
      if (aTypeName.equals("float"))
      {
      	return "Float";
      }
      if (aTypeName.equals("double"))
      {
      	return "Double";
      }
      
      return aTypeName;
    }
    
    /**
     * Called for each method declaration of the parsed Operations interface; returning false skips
     * the node's children, while the traversal still reaches the other declarations.
     */
    public boolean visit(MethodDeclaration node)
    {   
	  try
	  {
        IMethodBinding  methodBinding   = node.resolveBinding();
		ITypeBinding[]  parameterArray  = methodBinding.getParameterTypes();
		String[]        parameterNames  = null;
		ITypeBinding[]  exceptionArray  = methodBinding.getExceptionTypes();
		ITypeBinding    returnType      = methodBinding.getReturnType();
		
		String          strTypeName     = null; 
		
		// Names come from the Java model method found in operationsType, not from the binding, and
		// are fetched only when there are parameters, the only case in which they are read.
		if (parameterArray.length > 0)
        {
		  // Get the interface method
	      IMethod objMethod = RenveRioWizardHelper.findMethod(methodBinding, operationsType);
    	      
	      parameterNames = objMethod.getParameterNames();
        }

		// The return type is classified first, which may create POJOs and converters before any
		// method text exists.
		strTypeName = handleComplexType(returnType, 
				                        webServiceCompilationUnit,
				                        webServiceHelperType, 
				                        webServiceConnectorCompilationUnit);
		
		// A non-complex return type needs an import in the web service and its connector. A complex
		// one is imported into the helper, which converts it to its POJO.
		if (strTypeName == null)
		{
		  handleImport(returnType, webServiceCompilationUnit);
		  handleImport(returnType, webServiceConnectorCompilationUnit);

          strTypeName = RenveRioWizardHelper.typeToSourceCodeName(webServiceCompilationUnit, returnType, monitor);
		}
		else
		{
		  handleImport(returnType, webServiceHelperCompilationUnit);
		}
		
		// Both methods share one signature text using POJO types for structs; they differ only in
		// throws clause and body.
		String strMethod = "public " + strTypeName + " " + methodBinding.getName() + "(";
		String strConnectorMethod = "public " + strTypeName + " " + methodBinding.getName() + "(";
		
		// Variables for the setting up of the sendInOut call of the connector
		String strConnectorArgs = "  Object[] args        = new Object[] {";
		
		String strConnectorReturnTypes = "  Class[]  returnTypes = new Class[]  {";
		String strConnectorReturn = null;
		 
		if (!strTypeName.equals("void"))
		{
  		  // We cannot directly use .class for primitive types but any primitive type
	      // has a corresponding wrapper in the java.lang package, so we use this wrapper
      	  strConnectorReturnTypes += primitiveTypeToObject(strTypeName) + ".class";
        
          // Build the line with the return of the invocation to be placed at the end of the method
		  // The return value for the invocation is an Object, so we have to cast
		  // the return value to the correct type
          strConnectorReturn = "  return (" + primitiveTypeToObject(strTypeName) + ")getResult()" + ";";
		}
				
		// For a void method returnTypes stays an empty array and strConnectorReturn stays null.
		strConnectorReturnTypes += "};";
		
		// Each parameter is classified and imported as the return type was; strTypeName is
		// overwritten per parameter.
		for (int intParameterIdx = 0; intParameterIdx < parameterArray.length; intParameterIdx++)
		{
		  ITypeBinding parameterBinding = parameterArray[intParameterIdx];
		  
		  strTypeName = handleComplexType(parameterBinding, 
				                          webServiceCompilationUnit,
				                          webServiceHelperType, 
				                          webServiceConnectorCompilationUnit);
		  
		  if (strTypeName == null)
		  {
			handleImport(parameterBinding, webServiceCompilationUnit);
			handleImport(parameterBinding, webServiceConnectorCompilationUnit);
			strTypeName = RenveRioWizardHelper.typeToSourceCodeName(webServiceCompilationUnit, parameterBinding, monitor);
		  }
		  else
		  {
		    handleImport(parameterBinding, webServiceHelperCompilationUnit);
		  }
		  
		  if (intParameterIdx > 0)
          {
			strMethod += ", ";
			strConnectorMethod += ", ";
			strConnectorArgs += ", ";
          }
		  
		  strMethod += strTypeName + " " +  parameterNames[intParameterIdx];
		  strConnectorMethod += strTypeName + " " + parameterNames[intParameterIdx];
		  strConnectorArgs += parameterNames[intParameterIdx];

		} // for (int intParameterIdx = 0; intParameterIdx < parameterArray.length; intParameterIdx++)
		
		strMethod += ")";
		strConnectorMethod += ")";
		strConnectorArgs += "};";
		
		// Process the exceptions
		if (exceptionArray.length > 0)
		{
		  // Only the web service method declares the interface's exceptions, each imported into
		  // the web service unit alone, because the connector method always declares just
		  // AxisFault.
		  strMethod += " throws ";
		  
		  for (int intExceptionIdx = 0; intExceptionIdx < exceptionArray.length; intExceptionIdx++)
		  {
		    ITypeBinding exceptionBinding = exceptionArray[intExceptionIdx];
		    
		    handleImport(exceptionBinding, webServiceCompilationUnit);
		    
            if (intExceptionIdx > 0)
          	  strMethod += ", ";
		    
		    strTypeName = RenveRioWizardHelper.typeToSourceCodeName(webServiceCompilationUnit, exceptionBinding, monitor);
		    
		    strMethod += strTypeName;
		  }
		} // if (exceptionArray.length > 0)
		
		strMethod += "\n" + "{" + "\n";
		// The request namespace is the web service package reversed: a.b.c becomes c.b.a. setQ,
		// sendInOut and getResult are not defined in the generated connector. They must come from
		// RPCWebServiceClient, which createWebService makes its base class.
		strConnectorMethod += " throws AxisFault" + "\n" + 
		                      "{" + "\n" + 
                              "  " + "setQ (\"http://" + reversePackageName(txtPackageName.getText()) + "/xsd\",\"" + methodBinding.getName() + "\");" +
                              "\n" +
		                      strConnectorArgs + "\n" +
                              strConnectorReturnTypes + "\n" +
		                      "  " + "sendInOut (args, returnTypes); " + "\n";
		
		// Add the return of the connector only if the return is different from void
		strConnectorMethod += strConnectorReturn != null ? strConnectorReturn + "\n" : "";
		
		// Fill in the method body
		
		String strComplexReturnTypeName = null;
		
		// serviceConnector is the CORBA connector field and works on CORBA types, so a struct
		// result is wrapped in <class>Helper.to<POJO name> (...); the helper's name matches
		// because createWebService names it after the web service class plus Helper.
		if (!returnType.getName().equals("void"))
		{
		  strMethod += "  " + "return ";
		  
		  strComplexReturnTypeName = getComplexTypeSimpleName(returnType);
		  if (strComplexReturnTypeName != null)
		  {
		    strMethod += webServiceType.getElementName() + "Helper." + "to" + strComplexReturnTypeName + " (";
		  }
		}
		else
		{
		  strMethod += "  ";
		}
		  
		strMethod += "serviceConnector" + ". " + methodBinding.getName() + " (";
		
		for (int intParameterIdx = 0; intParameterIdx < parameterArray.length; intParameterIdx++)
		{
		  if (intParameterIdx > 0)
		    strMethod += ", ";
		  
		  // Struct arguments go the other way, through Helper.to<struct name>: a parameter acct of
		  // struct Account in class WS becomes WSHelper.toAccount (acct).
		  String strComplexParamTypeName = getComplexTypeSimpleName(parameterArray[intParameterIdx]);
		  if (strComplexParamTypeName == null)
		  {
			strMethod += parameterNames[intParameterIdx];
		  }
		  else
		  {
		    strMethod += webServiceType.getElementName() + "Helper." + "to" + getTypeName(parameterArray[intParameterIdx]) + " (" + parameterNames[intParameterIdx] + ")";
		  }
		}
		
		strMethod += ")";
		
		// Closes the helper call opened for a struct result.
		if (strComplexReturnTypeName != null)
		  strMethod += ")";
		
		strMethod += ";" + "\n";
		strMethod += "}";
		
		// createMethod with a null sibling appends at the end; with force false, a signature
		// already present in the type raises a JavaModelException, handled below.
		webServiceType.createMethod(strMethod, null, false, monitor);
		
		strConnectorMethod += "}";
        webServiceConnectorType.createMethod(strConnectorMethod, null, false, monitor);
      }
      catch(Exception e)
      {
        // A failure is reported with the method's name and ends only this declaration; whatever
        // was already written for it stays, and the visitor goes on to the next one.
        MessageDialog.openError(getShell(), 
      		                    Messages.getString("NewCorbaWebServiceComposite.MethodError"),
        		                Messages.getString("NewCorbaWebServiceComposite.MethodException") 
        		                               + node.getName() + "\n" + Messages.getString("NewCorbaWebServiceComposite.Cause") + e.getMessage());
        e.printStackTrace();
      }	 
      
	  return false;
    }
    
    // Reverses a package name
    // return the reverted pacakge name
    private String reversePackageName(String aPackageName)
    {
      // Peels segments off the end: "a.b.c" gives "c", then "c.b", then "c.b.a"; a name with no
      // dot comes back as it is and an empty name gives an empty string.
      String strReversedPackageName = "";
      
      while (aPackageName.length() > 0)
      {
        if (strReversedPackageName.length() > 0)
		  strReversedPackageName += ".";
		
        int intDotPos = aPackageName.lastIndexOf('.');
		if (intDotPos == -1)
		{
		  strReversedPackageName += aPackageName;
		  break;
		}
		else
		{
		  strReversedPackageName += aPackageName.substring(intDotPos + 1, aPackageName.length());
		  
          aPackageName = aPackageName.substring(0, intDotPos);
		}
	  }
      
      return strReversedPackageName;
    }
  } // private class MethodVisitor extends BaseMethodVisitor
  
  /**
   * Visits the parsed struct's constructors, filling the POJO created by createComplexType and
   * adding converters to the shared helper.
   */
  private class ComplexTypeMethodVisitor extends BaseMethodVisitor
  {
    /**
     * Parameter names that mark a class whose only constructor parameter is an int as enum-like;
     * isEnum tests a name against these five.
     */
    private static final String JACORB_ENUM_PARAM_NAME = "i";
    private static final String VISI_ENUM_PARAM_NAME = "_vis_value";
    private static final String ORBIX_ENUM_PARAM_NAME = "value";
    private static final String ORBACUS_ENUM_PARAM_NAME = "value";
    private static final String OPENORB_ENUM_PARAM_NAME = "value";

    ICompilationUnit pojoCompilationUnit = null;
    IType            pojoType            = null;
    IType            complexType         = null;
    IType            webServiceHelperType          = null;
    
    ComplexTypeMethodVisitor(ICompilationUnit aPOJOCompilationUnit,
    		                 IType            aPOJOType,
    		                 IType            aComplexType,
    		                 IType            aWebServiceHelperType,
    		                 IProgressMonitor aMonitor)
    {
      super();
      
      pojoCompilationUnit   = aPOJOCompilationUnit;
      pojoType              = aPOJOType;
      complexType           = aComplexType;
      webServiceHelperType  = aWebServiceHelperType;
      monitor               = aMonitor;
    }
    
    private boolean isEnum(String aParamName)
    {
    	if (aParamName.equals(JACORB_ENUM_PARAM_NAME) ||
    		aParamName.equals(VISI_ENUM_PARAM_NAME) ||
    		aParamName.equals(ORBIX_ENUM_PARAM_NAME) ||
    		aParamName.equals(ORBACUS_ENUM_PARAM_NAME) ||
    		aParamName.equals(OPENORB_ENUM_PARAM_NAME))
    		return true;
    	
    	return false;
    }
    
    /**
     * Only constructors with at least one parameter produce output; their parameters, in order,
     * define the POJO's fields, constructor, accessors and converters.
     */
    public boolean visit(MethodDeclaration node)
    {
	  try
	  {
        IMethodBinding  methodBinding  = node.resolveBinding();
		ITypeBinding[]  parameterArray = methodBinding.getParameterTypes();
		
		if (methodBinding.isConstructor() && parameterArray.length != 0)
		{
		  // Parameter names come from the Java model constructor in the struct type and become
		  // field, accessor and argument names everywhere below.
		  IMethod objMethod = RenveRioWizardHelper.findMethod(methodBinding, complexType);
		  
		  String[] parameterNames = objMethod.getParameterNames();
		  
		  String strTypeName = null;
		  String strField = null;
		  
		  for (int intParameterIdx = 0; intParameterIdx < parameterArray.length; intParameterIdx++)
		  {
		    ITypeBinding parameterBinding = parameterArray[intParameterIdx];
			
			// A nested complex type becomes a field of its own POJO type, and that POJO is created
			// first. No units are passed, so no POJO imports are added; all POJOs share the generated
			// package. The nested CORBA type is imported into the helper below.
			strTypeName = handleComplexType(parameterBinding, 
			                                null,
                                            webServiceHelperType,
                                            null);
			
			if (strTypeName == null)
			{
		      handleImport(parameterBinding, pojoCompilationUnit);
		    
              strTypeName = RenveRioWizardHelper.typeToSourceCodeName(pojoCompilationUnit, parameterBinding, monitor);
			}
			else
			{
			  // The helper's converters of the nested type name it.
			  handleImport(parameterBinding, webServiceHelperType.getCompilationUnit());
			}
		  
		    // Each field is private and typed with the POJO name for nested structs; createField
		    // with force false fails if a field of that name already exists.
		    strField = "private " + strTypeName + " " +  parameterNames[intParameterIdx] + ";";
		  
	        pojoType.createField(strField, null, false, monitor);
		  }
		  
		  // Create the constructor
		  String strConstructor = "public " + pojoType.getElementName() + " (";
		  
		  for (int intParameterIdx = 0; intParameterIdx < parameterArray.length; intParameterIdx++)
		  {
		    ITypeBinding parameterBinding = parameterArray[intParameterIdx];
			
			// Only names the type: any nested POJO was already created by the field loop above.
			strTypeName = getComplexTypeName(parameterBinding);
		    
		    if (strTypeName == null)
			{
              strTypeName = RenveRioWizardHelper.typeToSourceCodeName(pojoCompilationUnit, parameterBinding, monitor);
			}
		  
		    if (intParameterIdx > 0)
		    {
		      strConstructor += ", ";
		    }
		    
		    strConstructor += strTypeName + " " +  parameterNames[intParameterIdx];
		  }
		  
		  // The body copies each argument into the same-named field, so (String id, int amount)
		  // gives this.id = id; this.amount = amount;.
		  strConstructor += ")" + "\n";
		  strConstructor += "{" + "\n";
			  
  	      for (int intParameterIdx = 0; intParameterIdx < parameterArray.length; intParameterIdx++)
		  {
		    strConstructor += "  this." + parameterNames[intParameterIdx] + 
		                      " = " +
		                      parameterNames[intParameterIdx] + ";" + "\n";
		  }
		  
		  strConstructor += "}" + "\n";
		  
		  pojoType.createMethod(strConstructor, null, false, monitor);
		  
		  // Create the getters and setters
		  String strSetMethod = null;
		  String strGetMethod = null;
		  
		  int intTotalParams = parameterArray.length;
		  
		  for (int intParameterIdx = 0; intParameterIdx < intTotalParams; intParameterIdx++)
		  {
		    ITypeBinding parameterBinding = parameterArray[intParameterIdx];
			
			strTypeName = getComplexTypeName(parameterBinding);
			if (strTypeName == null)
			{
			  strTypeName = RenveRioWizardHelper.typeToSourceCodeName(pojoCompilationUnit, parameterBinding, monitor);
			}
			
			String strNewParamName = null;
		
			// It may be the case that the class is a result of an enum;
			// if this is the case, we do not modify too much the get/set method naming
			if (intTotalParams == 1 && strTypeName.equals("int") && isEnum(parameterNames[intParameterIdx]))
			{
			  // Enum-like classes get getValue and setValue.
			  strNewParamName = "Value";
			}
			else
			{
			  // Otherwise the first letter is capitalized, so balance gives getBalance and
			  // setBalance.
			  strNewParamName = parameterNames[intParameterIdx].substring(0, 1).toUpperCase() +
			                    parameterNames[intParameterIdx].substring(1);
			}
			
		    strGetMethod = "public " + strTypeName + " " + "get" + strNewParamName + " ()" + "\n" + 
		                   "{" + "\n" + 
		                   "  " + "return " + parameterNames[intParameterIdx] + ";" + "\n" +
		                   "}" + "\n";

		    strSetMethod = "public " + "void" + " " + "set" + strNewParamName + " (" + strTypeName + " " + parameterNames[intParameterIdx] + ")" + "\n" + 
            "{" + "\n" + 
            "  " + "this." + parameterNames[intParameterIdx] + " = " + parameterNames[intParameterIdx]  + ";" + "\n" + 
            "}" + "\n";
		    
			pojoType.createMethod(strGetMethod, null, false, monitor);
		    pojoType.createMethod(strSetMethod, null, false, monitor);
		  }
		  
		  // Four static converters are added to the helper: struct to POJO, struct array to POJO
		  // array, and the two reverse ones.
		  createComplexTypeToPojoMethod(parameterArray, parameterNames);
		  createComplexTypeArrayToPojoArrayMethod();
		  
		  createPojoToComplexTypeMethod(parameterArray, parameterNames);
		  createPojoArrayToComplexTypeArrayMethod();
        }
      }
      catch(Exception e)
      {
        MessageDialog.openError(getShell(), 
      		                    Messages.getString("NewCorbaWebServiceComposite.POJOCreationError"),
        		                Messages.getString("NewCorbaWebServiceComposite.POJOCreationException") + pojoType.getElementName() 
        		                   + "\n" + Messages.getString("NewCorbaWebServiceComposite.Cause") + e.getMessage());
        e.printStackTrace();
      }
	  
	  return false;
    }
    
    private void createComplexTypeToPojoMethod(ITypeBinding[] aParameterArray, String[] aParamaterNames) throws JavaModelException
    {
      String strToConvertMethod = "public static " + pojoType.getElementName() +
	                                " to" + pojoType.getElementName() + 
	                                " (" + complexType.getElementName() + 
	                                " ";
        
      String strParamName = complexType.getElementName().substring(0, 1).toLowerCase() + 
                            complexType.getElementName().substring(1);
        
      strToConvertMethod += strParamName + ")" + "\n";
  	  strToConvertMethod += "{" + "\n";
      strToConvertMethod += "  return new " + pojoType.getElementName() + " (";
              
      
      int intTotalParams = aParameterArray.length;  
      
      for (int intParameterIdx = 0; intParameterIdx < intTotalParams; intParameterIdx++)
      {
        ITypeBinding parameterBinding = aParameterArray[intParameterIdx];
        String strTypeName = getComplexTypeSimpleName(parameterBinding);
      
        if (intParameterIdx > 0)
  	      strToConvertMethod += ", ";
          
  	    String strFieldName = aParamaterNames[intParameterIdx];

        // In the enum-like case the int is read through value() instead of a field, so Color gives
        // new ColorX (color.value()).
        if (intTotalParams == 1 && parameterBinding.getName().equals("int") && 
        	isEnum(strFieldName))
		{
    	  strFieldName = "value()";
		}
        
  	    if (strTypeName == null)
  	    {
  	  	  strToConvertMethod += strParamName + "." + strFieldName;
  	    }
  	    else
  	    {
          // Nested struct fields call the converter by POJO name; for array fields the same name
          // resolves to the overload written by createComplexTypeArrayToPojoArrayMethod.
          strToConvertMethod += "to" + strTypeName + " (" + strParamName + "." + strFieldName + ")";
  	    }
      }
        
      strToConvertMethod += ")" + ";" + "\n";
      strToConvertMethod += "}" + "\n";
        
      webServiceHelperType.createMethod(strToConvertMethod, null, false, monitor);  	
    }
    
    private void createComplexTypeArrayToPojoArrayMethod() throws JavaModelException
    {
      // Overload of toP for arrays: it allocates a POJO array of the input's length and converts
      // each element with the single-element toP; for Account and suffix X it fills accountXArray
      // from account[i].
      String strToConvertMethod = "public static " + pojoType.getElementName() + "[]" +
      							  " to" + pojoType.getElementName() + 
      							  " (" + complexType.getElementName() + 
      							  "[] " ;
      
      String strParamName = complexType.getElementName().substring(0, 1).toLowerCase() + 
				            complexType.getElementName().substring(1);
      
      strToConvertMethod += strParamName + ")" + "\n";
      strToConvertMethod += "{" + "\n";
      
      String strArrayName = pojoType.getElementName().substring(0, 1).toLowerCase() + 
					        pojoType.getElementName().substring(1) + "Array";
      
      strToConvertMethod += "  " + pojoType.getElementName() + "[] " + strArrayName + " = new " +
                            pojoType.getElementName() + " [" + strParamName + ".length];" + "\n";
      
      strToConvertMethod += "\n";
      
      strToConvertMethod += "  " + "for (int i = 0; i < " + strParamName + ".length; i++)" + "\n";
      strToConvertMethod += "  " + "{" + "\n";
      strToConvertMethod += "    " + strArrayName + " [i] = to" + pojoType.getElementName() + " (" + strParamName + "[i]);" + "\n";
      strToConvertMethod += "  " + "}" + "\n";

      strToConvertMethod += "\n";

      strToConvertMethod += "  " + "return " + strArrayName + ";" + "\n";
      
      strToConvertMethod += "}" + "\n";
      
      webServiceHelperType.createMethod(strToConvertMethod, null, false, monitor);
    }
    
    /**
     * Writes public static S toS (P p) into the helper, the reverse of toP: each getter result, in
     * constructor order, goes to new S (...), with nested structs converted through to<struct
     * name>.
     */
    private void createPojoToComplexTypeMethod(ITypeBinding[] aParameterArray, String[] aParamaterNames) throws JavaModelException
    {
      String strToConvertMethod = "public static " + complexType.getElementName() + " to" + complexType.getElementName() + " " + "(" + pojoType.getElementName() + " ";
      
      String strParamName = pojoType.getElementName().substring(0, 1).toLowerCase() + 
	                        pojoType.getElementName().substring(1); 
      
      strToConvertMethod += strParamName;
        
      strToConvertMethod += ")" + "\n";
      strToConvertMethod += "{" + "\n";
      
      if (aParamaterNames.length == 1 && aParameterArray[0].getName().equals("int") && 
    	  isEnum(aParamaterNames[0]))
      {
    	// Enum-like types are rebuilt with from_int on the POJO's value; the parenthesis opened
    	// here is closed by the shared ");" below, giving return Color. from_int
    	// (colorX.getValue());.
    	strToConvertMethod += "  return " + complexType.getElementName() + ". from_int (" + strParamName + ".getValue()"; 
      }
      else
      {
	    strToConvertMethod += "  return new " + complexType.getElementName() + " (";
	    
	    for (int intParameterIdx = 0; intParameterIdx < aParameterArray.length; intParameterIdx++)
	    {
	      ITypeBinding parameterBinding = aParameterArray[intParameterIdx];
	      String strTypeName = getComplexTypeSimpleName(parameterBinding);
		      	      
	      if (intParameterIdx > 0)
		    strToConvertMethod += ", ";
		      
		  // Getter names are formed as the accessor loop formed them, so id maps to getId().
		  String strGetMethodName = "get" + aParamaterNames[intParameterIdx].substring(0, 1).toUpperCase() +
		                            aParamaterNames[intParameterIdx].substring(1) + "()";
		      
		  if (strTypeName == null)
		  {
		    strToConvertMethod += strParamName + "." + strGetMethodName;
		  }
		  else
		  {
		    strToConvertMethod += "to" + getTypeName(aParameterArray[intParameterIdx]) + " (" + strParamName + "." + strGetMethodName + ")";
		  }
	   }
      } // END else
      
      strToConvertMethod += ");";
      strToConvertMethod += "\n";
      strToConvertMethod += "}";
      strToConvertMethod += "\n";
      
      webServiceHelperType.createMethod(strToConvertMethod, null, false, monitor);
    }
    
    private void createPojoArrayToComplexTypeArrayMethod() throws JavaModelException
    {
      // Overload of toS for arrays, mirroring createComplexTypeArrayToPojoArrayMethod in the other
      // direction.
      String strToConvertMethod = "public static " + complexType.getElementName() + "[]" + " to" + complexType.getElementName() + " " + "(" + pojoType.getElementName() + "[] ";
      
      String strParamName = pojoType.getElementName().substring(0, 1).toLowerCase() + 
                            pojoType.getElementName().substring(1); 
      
      strToConvertMethod += strParamName;
        
      strToConvertMethod += ")" + "\n";
      strToConvertMethod += "{" + "\n";
      
      String strArrayName = complexType.getElementName().substring(0, 1).toLowerCase() + 
				            complexType.getElementName().substring(1) + "Array";
      
      strToConvertMethod += "  " + complexType.getElementName() + "[] " + strArrayName + " = new " +
                            complexType.getElementName() + " [" + strParamName + ".length];" + "\n";
      
      strToConvertMethod += "\n";
      
      strToConvertMethod += "  " + "for (int i = 0; i < " + strParamName + ".length; i++)" + "\n";
      strToConvertMethod += "  " + "{" + "\n";
      strToConvertMethod += "    " + strArrayName + " [i] = to" + complexType.getElementName() + " (" + strParamName + "[i]);" + "\n";
      strToConvertMethod += "  " + "}" + "\n";
  
      strToConvertMethod += "\n";
  
      strToConvertMethod += "  " + "return " + strArrayName + ";" + "\n";
      
      strToConvertMethod += "}" + "\n";
      
      webServiceHelperType.createMethod(strToConvertMethod, null, false, monitor);
    }
  }
  
  /**
   * Ensures the POJO for a struct exists in the generated source package and returns its qualified
   * name, even when writing it failed and was only reported. The POJO starts as a class with an
   * empty constructor; the struct's own source is then parsed with bindings and
   * ComplexTypeMethodVisitor fills in fields, accessors and converters. Nested structs reach this
   * method again through handleComplexType, so the calls are recursive.
   */
  private String createComplexType(ITypeBinding aComplexType, IType aWebServiceHelperType,
		  	                       IProgressMonitor aMonitor)
  {
    // Get the name for the POJO
    String strPOJOName = aComplexType.getName() + ProjectPreferences.getCorbaWSPojoClass(projectName);
    ICompilationUnit objPOJOCompilationUnit = null;
    
    try
    {
      IPackageFragmentRoot objProjectGeneratedSrc = null; 

      // Verify if an entity with the same name already exists in the same package
      objPOJOCompilationUnit = RenveRioWizardHelper.getExistingCompilationUnit(javaProject, 
    		                                                                  txtGeneratedSrcPackageName.getText() + "." + strPOJOName);
      
      // A POJO this run has written is reused untouched. The unit is created below before the
      // struct is visited. A type that refers to itself, directly or through other types, therefore
      // finds its own POJO here and the recursion stops. A POJO of an earlier run is written again,
      // so that this run's new helper gets its converters.
      if (objPOJOCompilationUnit != null && pojoNames.contains(strPOJOName))
        return txtGeneratedSrcPackageName.getText() + "." + strPOJOName;
      // pojoNames is created by createWebService, which must run first; the name is recorded
      // before the file is written.
      pojoNames.add(strPOJOName);
      
      // Create the POJO class with an empty constructor
      String strContent = "package " + txtGeneratedSrcPackageName.getText() + ";" + "\n" + "\n";

      // Struct Account with suffix X gives class AccountX with a public no-argument constructor in
      // the package typed in txtGeneratedSrcPackageName.
      strContent += "public class " + strPOJOName + "\n" +
	                "{" + "\n" + "\n" +
	                "  public " + strPOJOName + "()" + "\n" +
	                "  {" + "\n" +
	                "  }" + "\n" +
	                "\n";
	        
      strContent += "}";
      
      objProjectGeneratedSrc = RenveRioWizardHelper.getProjectGeneratedSrcPackage(javaProject);
      
      // Create the package fragment and the compilation unit for the POJO
   	  IPackageFragment objPOJOPackage = objProjectGeneratedSrc.createPackageFragment(txtGeneratedSrcPackageName.getText(), false, aMonitor);
 	  // Force true replaces an existing file, so a POJO from an earlier run is rewritten from
 	  // scratch before its members are added again.
 	  objPOJOCompilationUnit = objPOJOPackage.createCompilationUnit(strPOJOName + ".java", strContent, true, aMonitor);
       
 	  // Create a java type for manipulation
   	  IType objPOJOType = objPOJOCompilationUnit.getType(strPOJOName);
        
   	  // The struct must resolve to a source unit in the project under its qualified name; the type
   	  // is then taken from that unit by its simple name.
   	  ICompilationUnit objComplexTypeCompilationUnit = RenveRioWizardHelper.getExistingCompilationUnit(javaProject, aComplexType.getQualifiedName());
   	  IType objComplexType = objComplexTypeCompilationUnit.getType(aComplexType.getName());
   	  
   	  // AST parser for writting the methods
   	  ASTParser parser = ASTParser.newParser(AST.JLS3); // handles JDK 1.5 constructs
   	  parser.setSource(objComplexTypeCompilationUnit);
   	  // Bindings are resolved so the visitor can read constructor parameter types.
   	  parser.setResolveBindings(true);
   	  ASTNode root = parser.createAST(aMonitor);
   	  
   	  root.accept(new ComplexTypeMethodVisitor(objPOJOCompilationUnit, objPOJOType, objComplexType, aWebServiceHelperType, aMonitor));     
      }
      catch(Exception e)
      {
        MessageDialog.openError(getShell(), 
	                            Messages.getString("NewCorbaWebServiceComposite.ClassCreationError"),
      		                    Messages.getString("NewCorbaWebServiceComposite.ClassCreationException") 
      		                    + aComplexType.getQualifiedName() +
      		                    "\n" + 
      		                    Messages.getString("NewCorbaWebServiceComposite.Cause") + e.getMessage());
        e.printStackTrace();
      }
      
      return txtGeneratedSrcPackageName.getText() + "." + strPOJOName;
  }
  
  /**
   * This method creates the web service for the service selected along
   * with all of its classes
   */
  public void createWebService(IProgressMonitor aMonitor)
  {
	try
	{
	  // A new list per run, so POJOs left from earlier runs are rewritten and gain converters in
	  // this run's fresh helper.
	  pojoNames = new ArrayList<String>();
	  // These jars are added to the project before any code that refers to them is written.
	  RenveRioWizardHelper.addJar(javaProject, "server.jar", aMonitor);
	  RenveRioWizardHelper.addJar(javaProject, "corba-webservices.jar", aMonitor);
	  RenveRioWizardHelper.addJar(javaProject, "axis2-kernel-1.1.jar", aMonitor);
	  
      String strWSName = txtClassName.getText();
      String strCorbaServicePackage = RenveRioWizardHelper.getPackageNameWithDot(corbaServiceClass);
      String strCorbaServiceName = RenveRioWizardHelper.getShortClassName(txtCorbaService.getText());
      String strConnectorPackage = RenveRioWizardHelper.getPackageName(txtCorbaConnector.getText());
      String strConnectorClass = RenveRioWizardHelper.getShortClassName(txtCorbaConnector.getText());
      
      // Prepare the script to create the web service java class
      String strContent = "package " + txtPackageName.getText() + ";" + "\n" + "\n" +
			              "import renverio.server.startup.ConfigLoader;" + "\n" +
			              "import renverio.corba.connectors.Locator.LOCATOR_TYPE;" + "\n";
      
      // The CORBA connector is imported only when its package differs from the web service
      // package.
      if (!strConnectorPackage.equals(txtPackageName.getText()))
      {
        strContent += "import " + txtCorbaConnector.getText() + ";" + "\n";
      }
                  
      // With connector BankConnector, registered name Bank and the search option, the field reads
      // private BankConnector serviceConnector = new BankConnector(ConfigLoader. getORB(), "Bank",
      // LOCATOR_TYPE.SearchService);.
      strContent += "\n" + 
			        "public class " + strWSName + "\n" +
			        "{" + "\n" + "\n" +  
			        "  private " + strConnectorClass + " serviceConnector = new " + strConnectorClass + "(ConfigLoader. getORB(), " +
			        "\"" + txtCorbaServiceName.getText() + "\", LOCATOR_TYPE.";
      
      if (rdbtnSearchService.getSelection())
      {
        strContent += "SearchService);" + "\n";
      }
      else
      {
        strContent += "NameService);" + "\n";
      }
      
      strContent += "}";	
	          
      // The web service and its connector go to the project's source root; createCompilationUnit
      // with force true overwrites units of the same name.
      IPackageFragmentRoot objProjectSrc          = RenveRioWizardHelper.getProjectSrcPackage(javaProject);
      
      // Create the package fragment and the compilation unit for the web service
   	  IPackageFragment objWebServicePackage = objProjectSrc.createPackageFragment(txtPackageName.getText(), false, aMonitor);
 	  ICompilationUnit objWebServiceCompilationUnit = objWebServicePackage.createCompilationUnit(strWSName + ".java", strContent, true, aMonitor);
       
 	  // Create a java type for manipulation
   	  IType objWebServiceType = objWebServiceCompilationUnit.getType(strWSName);
   	  
   	  String strWSConnectorName = txtWebServiceConnectorClassName.getText();

   	  // Prepare the script to create the web service connector java class
      strContent = "package " + txtPackageName.getText() + ";" + "\n" + "\n" + 
		           "import renverio.webservices.rpc.client.RPCWebServiceClient;" + "\n" +
		           "import org.apache.axis2.AxisFault;" +
		           "\n" + "\n" +
		           "public class " + strWSConnectorName + " extends RPCWebServiceClient" + "\n" + 
		           "{" + "\n" + "\n" + 
		           "  public " + strWSConnectorName + " (String url) throws AxisFault" + "\n" + 
		           "  {" + "\n" + 
		           "    " + "super (url);" + "\n" +
		           "  }" + "\n" + "\n" +
		           "}";
      
      // Create the package fragment and the compilation unit for the web service connector
 	  IPackageFragment objWebServiceConnectorPackage = objProjectSrc.createPackageFragment(txtPackageName.getText(), false, aMonitor);
	  ICompilationUnit objWebServiceConnectorCompilationUnit = objWebServiceConnectorPackage.createCompilationUnit(txtWebServiceConnectorClassName.getText() + ".java", strContent, true, aMonitor);

	  // Create a java type for manipulation
   	  IType objWebServiceConnectorType = objWebServiceConnectorCompilationUnit.getType(txtWebServiceConnectorClassName.getText());
	  
      // The generated source root must exist before handleOperations, because createComplexType
      // looks it up to write POJOs; it is added here when missing.
      IPackageFragmentRoot objProjectGeneratedSrc = RenveRioWizardHelper.getProjectGeneratedSrcPackage(javaProject);
      
      if (objProjectGeneratedSrc == null)
      {
        // Add a gen-src folder
    	RenveRioWizardHelper.addGeneratedSrcFolder(javaProject, aMonitor);
        objProjectGeneratedSrc = RenveRioWizardHelper.getProjectGeneratedSrcPackage(javaProject);  
      }
      
      // Create the package fragment and the compilation unit for the web service helper
   	  IPackageFragment objPOJOPackage = objProjectGeneratedSrc.createPackageFragment(txtGeneratedSrcPackageName.getText(), false, aMonitor);
 	  // The helper is named after the web service class plus Helper, the name MethodVisitor writes
 	  // into converter calls.
 	  String strWSHelperName = strWSName + "Helper";
 	  strContent = "package " + txtGeneratedSrcPackageName.getText() + ";" + "\n";
 	  
 	  strContent += "\n" + 
		            "public class " + strWSHelperName + "\n" +
		            "{" + "\n" + 
		            "\n" + "}" +
		            "\n";
 	  // The helper starts empty; ComplexTypeMethodVisitor adds its converters.
 	  ICompilationUnit objWebServiceHelperCompilationUnit = objPOJOPackage.createCompilationUnit(strWSHelperName + ".java", strContent, true, aMonitor);
   	  IType objWebServiceHelperType = objWebServiceHelperCompilationUnit.getType(strWSHelperName);
   	  
      // With package part "a.b." and service Bank, the interface walked is a.b.BankOperations.
      String strOperationsInterface = strCorbaServicePackage + strCorbaServiceName + "Operations";
   	        
   	  // Every method, POJO and converter is generated inside this call. Afterwards a helper with
   	  // no methods, meaning no struct was met, is removed: the whole package if the helper is its
   	  // only unit, otherwise just the helper.
   	  handleOperations(objWebServiceCompilationUnit,
		               objWebServiceType,
		               objWebServiceHelperCompilationUnit,
		               objWebServiceHelperType,
		               objWebServiceConnectorCompilationUnit,
		               objWebServiceConnectorType,
		               strOperationsInterface, aMonitor); 
      
      // Update the properties for the file with the last corba service selected
      ProjectPreferences.addProperty(projectName, ProjectPreferences.PROP_CORBA_SERVICE, txtCorbaService.getText());
  
      // If no methods were created, then clean up the temporal files
      if (objWebServiceHelperType.getMethods().length == 0)
      {
        // Remove the files created
        if (objPOJOPackage.getCompilationUnits().length == 1)
	      objPOJOPackage.delete(true, aMonitor);
	    else
	  	  objWebServiceHelperCompilationUnit.delete(true, aMonitor);
        
        // A refresh failure in the cleanup path is only printed.
        try
        {
          RenveRioWizardHelper.refreshProject(projectName, aMonitor);
        }
        catch(Exception e)
        {
          e.printStackTrace();
        }
      }
      else
      {
    	// Import the helper class
    	String strWSHelperQualifiedName = txtGeneratedSrcPackageName.getText() + "." + strWSHelperName;
    	// The web service refers to the helper by its short name, so the helper is imported once
    	// it has converters.
    	objWebServiceCompilationUnit.createImport(strWSHelperQualifiedName, null, aMonitor);

    	RenveRioWizardHelper.refreshProject(projectName, aMonitor);
      }
	}
	catch(Exception e)
	{
      // Any failure above ends the run with one dialog naming the web service class; files already
      // created stay.
      MessageDialog.openError(getShell(), 
                	          Messages.getString("NewCorbaWebServiceComposite.ClassCreationError"),
                	          Messages.getString("NewCorbaWebServiceComposite.ClassCreationException") + txtClassName.getText() +
                	           "\n" + 
                	          Messages.getString("NewCorbaWebServiceComposite.Cause") + e.getMessage());
	    
	    e.printStackTrace();
	}
  }
  
  /**
   * Generates methods for one Operations interface after recursing into each super-interface, so
   * inherited methods land in the web service and connector before the interface's own.
   * Super-interface names are passed on as written in the declaration and looked up as qualified
   * names.
   */
  private void handleOperations(ICompilationUnit aWebServiceCompilationUnit,
		                        IType            aWebServiceType,
		                        ICompilationUnit aWebServiceHelperCompilationUnit,
		                        IType            aWebServiceHelperType,
		                        ICompilationUnit aWebServiceConnectorCompilationUnit,
		                        IType            aWebServiceConnectorType,
		                        String           aFullyQualifiedOperationsName,
		                        IProgressMonitor aMonitor) throws JavaModelException
  {
    ICompilationUnit objOperationsCompilationUnit = RenveRioWizardHelper.getExistingCompilationUnit(javaProject, aFullyQualifiedOperationsName);
    // The type is taken from the unit by the unit's short class name.
    IType objOperationsType = objOperationsCompilationUnit.getType(RenveRioWizardHelper.getShortClassName(objOperationsCompilationUnit));
    
    // Handle the interfaces up the inheritance chain first
    String[] objSuperInterfacesArray = objOperationsType.getSuperInterfaceNames();
    for (int intSuperInterfaceIdx = 0; intSuperInterfaceIdx < objSuperInterfacesArray.length; intSuperInterfaceIdx++)
    {
      String strSuperInterface = objSuperInterfacesArray[intSuperInterfaceIdx]; 
      
      handleOperations(aWebServiceCompilationUnit,
   		               aWebServiceType,
		               aWebServiceHelperCompilationUnit,
		               aWebServiceHelperType,
		               aWebServiceConnectorCompilationUnit,
		               aWebServiceConnectorType,
		               strSuperInterface, aMonitor);
    }
    
    // Create the AST for the operations interface
    ASTParser parser = ASTParser.newParser(AST.JLS3); // handles JDK 1.5 constructs
    parser.setSource(objOperationsCompilationUnit);
    // Bindings are needed because MethodVisitor reads parameter, return and exception types from
    // them.
    parser.setResolveBindings(true);
    ASTNode root = parser.createAST(aMonitor);
    
    root.accept(new MethodVisitor(aWebServiceCompilationUnit,
                                  aWebServiceType,
                                  aWebServiceHelperCompilationUnit,
                                  aWebServiceHelperType,
                                  aWebServiceConnectorCompilationUnit,
                                  aWebServiceConnectorType,
                                  objOperationsType,
                                  aMonitor)); 
  }

  /**
   * This method initializes cmpstGeneratedSrcPackageNameEntry	
   *
   */
  private void createCmpstGeneratedSrcPackageNameEntry() 
  {
	GridData gridData18 = new GridData();
	gridData18.horizontalAlignment = GridData.FILL;
	gridData18.grabExcessHorizontalSpace = true;
	
	GridData gridData20 = new GridData();
	gridData20.grabExcessHorizontalSpace = true;
	gridData20.horizontalAlignment = GridData.FILL;
	
	GridLayout gridLayout9 = new GridLayout();
	gridLayout9.numColumns = 2;
	gridLayout9.marginWidth = 0;
	gridLayout9.marginHeight = 0;
	
	// Same layout as the web service package entry: an editable text with a browse button.
	cmpstGeneratedSrcPackageNameEntry = new Composite(grpWebService, SWT.NONE);
	cmpstGeneratedSrcPackageNameEntry.setLayout(gridLayout9);
	cmpstGeneratedSrcPackageNameEntry.setLayoutData(gridData18);
	
	txtGeneratedSrcPackageName = new Text(cmpstGeneratedSrcPackageNameEntry, SWT.BORDER);
	txtGeneratedSrcPackageName.setToolTipText(Messages.getString("NewCorbaWebServiceComposite.GeneratedSrcPackageHint"));
	txtGeneratedSrcPackageName.setLayoutData(gridData20);
	btnGeneratedSrcPackageName = new Button(cmpstGeneratedSrcPackageNameEntry, SWT.NONE);
	btnGeneratedSrcPackageName.setText("...");
	btnGeneratedSrcPackageName.addSelectionListener(new SelectionAdapter()
    {
	  public void widgetSelected(SelectionEvent e)
	  {
        try
        {
          SelectionDialog objSelectionDialog = JavaUI.createPackageDialog(getShell(), 
		                                                                  javaProject, 
		                                                                  0);
    		  		  
		  // Unlike the web service package dialog, no initial selection is set and no field keeps
		  // the chosen package; only its name goes into the text.
		  objSelectionDialog.setTitle(Messages.getString("NewCorbaWebServiceComposite.PojoSelectionPackage"));
	      objSelectionDialog.open();
	  		  
	      if (objSelectionDialog.getReturnCode() == SelectionDialog.OK)
	      {
    	    IPackageFragment pojoPackage = (IPackageFragment)objSelectionDialog.getResult()[0];
  		    txtGeneratedSrcPackageName.setText(pojoPackage.getElementName());    	
	      }
	    }
        catch(JavaModelException ex)
        {
          MessageDialog.openError(getShell(), 
        		                  Messages.getString("NewCorbaWebServiceComposite.Error") + Messages.getString("NewCorbaWebServiceComposite.PojoSelectionPackage"), 
        		                 Messages.getString("NewCorbaWebServiceComposite.PojoPackageSelectionException") + ex.getMessage());
          
          // A JavaModelException while building the dialog is shown and printed; the text stays as
          // it was.
          ex.printStackTrace();
        }
      }
	});
  }

}

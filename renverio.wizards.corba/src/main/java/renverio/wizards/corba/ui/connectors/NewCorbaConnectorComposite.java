/*
 * Builds an SWT wizard panel where the user picks a CORBA service interface, the connector's
 * package and class name, and an ORB configuration, then generates a connector class in the Java
 * project from those choices. The constructor lays out three bordered sections, and initUI fills
 * the configuration combo and preselects a service from the initial selection or from the
 * project's last selected service; updateUI then derives default package and class names.
 * createConnector adds jars, writes log4j.properties and ORBProperties.xml into the source folder,
 * and creates the connector skeleton from getContent. handleOperations then walks the service's
 * Operations interface and its super-interfaces, and MethodVisitor appends one delegating method
 * per declared operation. On success the chosen service, and a real configuration if one was
 * picked, are stored in the project preferences.
 */
package renverio.wizards.corba.ui.connectors;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import renverio.containers.implementation.OrderedArrayList;
import renverio.preferences.services.loaders.corba.ORBProperties;
import renverio.preferences.startup.ConfigProperties;
import renverio.preferences.ui.configurations.PreferenceProperties;
import renverio.preferences.util.RenveRioHelper;
import renverio.server.startup.ConfigProperties.ENV;
import renverio.wizards.corba.RenveRioWizardHelper;
import renverio.wizards.ui.project.ProjectPreferences;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMember;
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
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.SelectionDialog;

/**
* <code>NewCorbaConnectorComposite</code> composite create to display and process the "New Corba Connector" wizard panel.<br>
* <br>
* <U><b>Functionality:</b></U><br>
* <code>NewCorbaConnectorComposite</code> enable user to graphically construct a Corba Connector.<br>
* The composite supports the following functionality:
* <lu>
*   <li>Identify the iterface CORBA service for which the connector is going to be created.
*   <li>Identify the CORBA connector package name for the created connector.
*   <li>Identify the CORBA connector class name for the created Connector.
* </lu>
* <br>
* <ul>
* <li>Inflates the panel using SWT
* <li>Manages and validates user input
* </ul>
*/
public class NewCorbaConnectorComposite extends Composite
{
  /**
   * Visits each MethodDeclaration of one parsed Operations compilation unit and adds to the
   * connector type a method with the same signature. That method forwards the call to
   * getCallInterface() and catches NullPointerException, COMM_FAILURE and TRANSIENT, logging them
   * and calling disconnect(). The four fields are set once by the constructor and shared by every
   * visit of the same unit.
   */
  private class MethodVisitor extends ASTVisitor
  {
    /**
     * Compilation unit of the generated connector. Imports are added to it and type names are
     * rendered against it, so a type can be written by its short name once its import exists.
     */
    ICompilationUnit  connectorCompilationUnit;
    /**
     * Type that receives every generated method through createMethod.
     */
    IType             connectorType;
    /**
     * The Operations interface being parsed. The binding's own parameter names are not used; the
     * IMethod is looked up in this type so that the names written in source can be read.
     */
    IType             operationsType;
    /**
     * Passed through unchanged to every import, rendering and creation call so that they report to
     * the same progress monitor.
     */
    IProgressMonitor  monitor;
    
    MethodVisitor (ICompilationUnit aConnectorCompilationUnit, IType aConnectorType, IType aOperationsType, IProgressMonitor aMonitor)
    {
      connectorType            = aConnectorType;
      connectorCompilationUnit = aConnectorCompilationUnit;
      operationsType           = aOperationsType;
      monitor                  = aMonitor;
    }
    
    /*
     * (non-Javadoc)
     * @see org.eclipse.jdt.core.dom.ASTVisitor#visit(org.eclipse.jdt.core.dom.MethodDeclaration)
     */
    public boolean visit(MethodDeclaration node)
    {
      // Any failure while building or inserting this one method is caught below and shown in a
      // dialog, so a bad operation does not stop the visit of the remaining declarations.
      try
      {
        
        // resolveBinding works here because handleOperations creates the parser with
        // setResolveBindings(true). The parameter, exception and return types of the generated
        // signature all come from this binding.
        IMethodBinding    methodBinding    = node.resolveBinding();
        ITypeBinding      []parameterArray = methodBinding. getParameterTypes ();
        // Stays null for a method without parameters. In that case both parameter loops below run
        // zero times, so the array is never read.
        String            []parameterNames = null;
        ITypeBinding      []exceptionArray = methodBinding. getExceptionTypes ();
        ITypeBinding      returnType       = methodBinding. getReturnType ();
        String            strTypeName      = null;
                
              
        /**
         * If the method takes parameter, get the real parameter names.
         * 
         * Note: The parameter given to the parameter of the node is useless
         * i.e.: arg0, arg1...
         */
        if ( parameterArray. length > 0)
        {
          // The binding knows only the parameter types. The matching IMethod declared in the
          // Operations type supplies the names, which are reused both in the generated signature
          // and in the forwarded call.
          IMethod objMethod = RenveRioWizardHelper. findMethod (methodBinding, operationsType);
          
          parameterNames = objMethod. getParameterNames ();
        }
        
        // Each type in the signature first gets an import in the connector unit and is then
        // rendered by typeToSourceCodeName against that unit. Return type, parameters and
        // exceptions all follow this import-then-render order.
        createImport (returnType);
        strTypeName = RenveRioWizardHelper. typeToSourceCodeName (connectorCompilationUnit, returnType, monitor);
        
        // Starts the signature. For an operation "int add(int a, int b)" this is "public int
        // add(", and after the parameter loop and the closing parenthesis it reads "public int
        // add(int a, int b)".
        String strMethod = 
            "public " + strTypeName + " " + methodBinding. getName () + "(";
                
        for (int intParameterIdx=0; intParameterIdx < parameterArray.length; intParameterIdx++)
        {
          ITypeBinding parameterBinding = parameterArray [intParameterIdx];
          
          createImport (parameterBinding);
          
          // A separator is added only from the second element on, so one parameter gives no comma
          // and two give "int a, int b".
          if (intParameterIdx > 0)
          {
            strMethod += ", ";
          }
          strTypeName = RenveRioWizardHelper. typeToSourceCodeName (connectorCompilationUnit, parameterBinding, monitor);  
          strMethod += strTypeName + " " + parameterNames [intParameterIdx];
        }          
        
        strMethod += ")";	
        // The throws clause is written only when the binding declares exceptions. Each exception
        // type is imported and rendered like the parameters, and a comma goes between names.
        if ( exceptionArray. length > 0)
        {
          strMethod += " throws ";
          
          for (int intExceptionIdx=0; intExceptionIdx < exceptionArray.length; intExceptionIdx++)
          {
            ITypeBinding exceptionBinding = exceptionArray [intExceptionIdx];
                           
            createImport (exceptionBinding);
            
            if (intExceptionIdx > 0)
            {
              strMethod += ", ";
            }
            strTypeName = RenveRioWizardHelper. typeToSourceCodeName (connectorCompilationUnit, exceptionBinding, monitor);  
            strMethod += strTypeName;
          }
        }
        // Opens the body: a try block that calls the remote interface returned by
        // getCallInterface(), which the skeleton from getContent declares in the connector.
        strMethod += "\n";
        strMethod += "{" + "\n";
        strMethod += "  try" + "\n";
        strMethod += "  {" + "\n";
        strMethod += "    ";    
        
        // A void operation skips "return ". For "int add(int a, int b)" the generated line is
        // "return getCallInterface(). add (a, b);".
        if (! returnType. getName (). equals ("void"))
        {
          strMethod += "return ";
        }
        strMethod += "getCallInterface(). "+ methodBinding. getName () + " (";
        
        // The forwarded call passes the source parameter names in declaration order, matching the
        // signature built above.
        for (int intParameterIdx=0; intParameterIdx < parameterArray.length; intParameterIdx++)
        {
          if (intParameterIdx > 0)
          {
            strMethod += ", ";
          }
          strMethod += parameterNames [intParameterIdx];
        }          
        
        strMethod += ");" + "\n";
        strMethod += "  }" + "\n";
        // Each of the three catch blocks logs the failure and calls disconnect(). The skeleton
        // from getContent declares none of LOGGER, STR_REQUEST_FAILURE or disconnect(), so the
        // generated class compiles only if AbstractCorbaObjectConnector provides them.
        strMethod += "  catch (NullPointerException npe)" + "\n";
        strMethod += "  {" + "\n";
        strMethod += "    LOGGER. error (STR_REQUEST_FAILURE, npe);" + "\n";
        strMethod += "    disconnect();" + "\n";
        strMethod += "  }" + "\n";
        strMethod += "  catch (org.omg.CORBA.COMM_FAILURE cfe)" + "\n";
        strMethod += "  {" + "\n";
        strMethod += "    LOGGER. error (STR_REQUEST_FAILURE, cfe);" + "\n";
        strMethod += "    disconnect();" + "\n";
        strMethod += "  }" + "\n";
        strMethod += "  catch (org.omg.CORBA.TRANSIENT cte)" + "\n";
        strMethod += "  {" + "\n";
        strMethod += "    LOGGER. error (STR_REQUEST_FAILURE, cte);" + "\n";
        strMethod += "    disconnect();" + "\n";
        strMethod += "  }" + "\n";
                
        // After a caught failure control leaves the try, so a non-void method needs a trailing
        // return. Objects get null, boolean gets false, char gets '\0', and every other primitive
        // gets -1. For "int add" the method therefore ends with "return -1;".
        if (! returnType. getName (). equals ("void"))
        {
          strMethod += "\n";
          
          if (! returnType. isPrimitive ())
          {
            strMethod += "  return null;" + "\n";
          }          
          else if (returnType. getName (). equals ("boolean"))
          {
            strMethod += "  return false;" + "\n";
          }   
          else if (returnType. getName (). equals ("char"))
          {
            // The doubled backslash in this literal writes the two characters \0 into the
            // generated source, where they form the char escape for code zero.
            strMethod += "  return '\\0';" + "\n";
          } 
          else 
          {
            strMethod += "  return -1;" + "\n";
          }
        }
        strMethod += "}";    
        
        // A null sibling appends the method at the end of the connector type. With force set to
        // false, a method with the same signature already in the type makes JDT throw, and that
        // exception reaches the catch below.
        connectorType. createMethod (strMethod, null, false, monitor);
      }
      catch (Exception e)
      {
        // The dialog names the failing operation and the cause. The visitor still returns false
        // and continues with the next declaration.
        MessageDialog. 
          openError (NewCorbaConnectorComposite.this. getShell (), 
                     Messages. getString ("NewCorbaConnectorComposite.MethodError"), 
                     Messages. getString ("NewCorbaConnectorComposite.MethodException") +
                     node. getName () + "\n" +
                     Messages. getString ("NewCorbaConnectorComposite.Cause") + 
                     e. getMessage ());
        e. printStackTrace();
      }
      // Returning false keeps the visitor from descending into the children of this declaration.
      // Sibling method declarations are still visited.
      return false;
    }
    
    /**
     * Adds an import for one type to the connector unit. A failure is reported in its own dialog
     * but is not rethrown, so visit goes on and still renders the type name with
     * typeToSourceCodeName.
     */
    private void createImport (ITypeBinding aType)
    {
      try
      {
        RenveRioWizardHelper. createImport (connectorCompilationUnit, aType, monitor);
      }
      catch (Exception e)
      {
        MessageDialog. 
          openError (NewCorbaConnectorComposite.this. getShell (), 
                     Messages. getString ("NewCorbaConnectorComposite.ImportError"), 
                     Messages. getString ("NewCorbaConnectorComposite.ImportException") +
                     aType. getQualifiedName () + "\n" +
                     Messages. getString ("NewCorbaConnectorComposite.Cause") + 
                     e. getMessage ());
        e. printStackTrace();
      }
    }  
  }
    
    
  /**
   * The Java project in which the Corba Connector is to be created.
   */
  private IJavaProject                     javaProject                 = null;

  /**
   * The RenveRio project name of the project in which the Corba Connector is to be created.
   */
  private String                           projectName                 = null;

  /**
   * The selection at the time the composite was initialized.
   */
  private ISelection                       selection                   = null;

  /**
   * The package in which to create the Corba Connector.
   */
  private IPackageFragment                 connectorPackage            = null;

  /**
  * The Corba service class representing the selected type.<br>
  * <br>
  *
  * NOTE: The represented class is not nessesarily what was orignally selected by the user. The orignal selection could be one of the following:
  * <ul>
  *   <li>a class that implements a Corba Interface.
  *   <li>an element of a class that implements a Corba Interface.
  * </ul>
  */
 private ICompilationUnit                  corbaServiceClass           = null;

 /**
  * Holds a list of "ConfigProperties" objects representing the various configurations defined in the preferences.
  */
 private OrderedArrayList<ConfigProperties>    configPropertiesList    = new OrderedArrayList <ConfigProperties> ();
 
 /**
  * The identity interface every Corba interface implements.
  */
 private static final String IDL_IDENTITY = "org.omg.CORBA.portable.IDLEntity";
  

 /**
  * Composite holding all the Corba service's related informations (name, location, etc). 
  */
  private Composite cmpstCorbaService = null;
 
 /**
  * Label identifying the information section.
  */ 
 private Label lblCorbaService = null;
 
 /**
  * Composite holding the full name of the selected corba service.
  */ 
 private Composite cmpstCorbaServiceEntry = null;
 
 /**
  * Text holding the full name of the corba service.
  */ 
 Text txtCorbaService = null;
 
 /**
  * Button which allow the user to select a corba service.
  */ 
 private Button btnCorbaService = null;
  
 /**
  * Composite holding all the connector's related informations (name, location, package, etc).
  */
 private Composite cmpstConnector = null;

 /**
  * Label identifying the package name entry section.
  */
 private Label lblPackageName = null;

 /**
  * Label identifying the class name entry section.
  */
 private Label lblClassName = null;
 
 /**
  * Composite holding the full name of the connector's package.
  */
 private Composite cmpstPackageName = null;

 /**
  * Text holding the full name of the connector's package.
  */
 Text txtPackageName = null;
 
 /**
  * Button which allow the user to select a package from the list of the project's packages.
  */
 private Button btnPackageName = null;
 
 /**
  * Text holding the class name of the connector.
  */
 Text txtClassName = null;
 
 /**
  * Label for the combo.
  */
 private Label lblOrbPropertiesConfig = null;
 
 /**
  * Combo listing the available ORBProperties.
  */
 private Combo cmbConfig = null; 
 
 /**
  * Composite holding the Orb Properties Combo
  */
 private Composite cmpstOrbProperties = null; 

 /**
 * Constructor for composite.
 *  
 * @param aParent Composite initiating this composite.
 * @param aStyle  Style for the Composite.
 */  
  public NewCorbaConnectorComposite (Composite aParent, int aStyle, ISelection aSelection, IJavaProject objJavaProject)
  {
    // Fields are set before initialize because initUI reads projectName and selection, and the
    // button listeners created there use javaProject.
    super (aParent, aStyle);

    selection   = aSelection;
    javaProject = objJavaProject;
    // The project's element name is the key for every ProjectPreferences read and write in this
    // class.
    projectName = javaProject. getElementName ();
    initialize ();
  }

 
 /**
  * This method initializes this
  * 
  * @return void
  */
  private void initialize () 
  {
    // A single-column grid stacks the three bordered sections vertically in the order they are
    // created: service, connector, then ORB properties.
    GridLayout layout = new GridLayout ();

    layout. numColumns = 1;    
    this. setLayout (layout);
    this. createCmpstCorbaService ();
    this. createCmpstConnector ();
    this. createCmpstOrbProperties ();
    this. setSize (new Point (494, 242));
    // Must run last, because it fills cmbConfig and the text fields, which exist only after the
    // three create methods above.
    this. initUI ();
  }

  
  /**
   * This method initializes cmpstCorbaService
   * 
   * @return void
   */
 private void createCmpstCorbaService () 
 {
    GridData layoutCmpstCorbaService = new GridData ();

    // FILL together with grabbing excess horizontal space makes the bordered section stretch
    // across the full width of the panel.
    layoutCmpstCorbaService. horizontalAlignment     = GridData. FILL;
    layoutCmpstCorbaService. grabExcessHorizontalSpace = true;
    
    GridData layoutLblCorbaService = new GridData ();

    layoutLblCorbaService. grabExcessHorizontalSpace = true;
    layoutLblCorbaService. horizontalAlignment       = GridData. FILL;
    
    GridLayout layoutService = new GridLayout ();

    // Five-pixel margins inside the border. The single column places the label above the entry row
    // created at the end.
    layoutService. marginWidth  = 5;
    layoutService. numColumns   = 1;
    layoutService. marginHeight = 5;
    cmpstCorbaService = new Composite (this, SWT.BORDER);
    cmpstCorbaService. setLayout (layoutService);
    cmpstCorbaService. setLayoutData (layoutCmpstCorbaService);
    lblCorbaService = new Label (cmpstCorbaService, SWT.NONE);
    lblCorbaService. setText (Messages. getString ("NewCorbaConnectorComposite.CorbaServiceLabel"));
    lblCorbaService. setLayoutData (layoutLblCorbaService);
    // The entry row is created after the label, so the one-column grid puts it directly below the
    // label.
    this. createCmpstCorbaServiceEntry ();
  }

  
  /**
   * This method initializes cmpstCorbaServiceEntry 
   * 
   * @return void
   */  
  private void createCmpstCorbaServiceEntry () 
  {
    // data6 is for the text field and data7 for the row composite. Both stretch horizontally, so
    // the text takes the width left beside the "..." button.
    GridData data6 = new GridData ();

    data6. grabExcessHorizontalSpace = true;
    data6. horizontalAlignment       = GridData. FILL;
    
    GridLayout layoutEntry = new GridLayout ();

    // Two columns with no margins: the text in the first column and the button in the second,
    // aligned with the label above.
    layoutEntry. numColumns   = 2;
    layoutEntry. marginWidth  = 0;
    layoutEntry. marginHeight = 0;
    
    GridData data7 = new GridData ();

    data7. grabExcessHorizontalSpace = true;
    data7. horizontalAlignment       = GridData. FILL;
    cmpstCorbaServiceEntry = new Composite (cmpstCorbaService, SWT. NONE);
    cmpstCorbaServiceEntry. setLayoutData (data7);
    cmpstCorbaServiceEntry. setLayout (layoutEntry);
    
    // Read-only. Its text is set only by updateUI, and both callers of updateUI reach it only
    // after the IDLEntity check.
    txtCorbaService = new Text (cmpstCorbaServiceEntry, SWT. READ_ONLY | SWT. BORDER);
    txtCorbaService. setEditable (false);
    txtCorbaService. setLayoutData (data6);
    
    btnCorbaService = new Button (cmpstCorbaServiceEntry, SWT. NONE);
    btnCorbaService. setText ("...");
    btnCorbaService. setToolTipText (Messages. getString ("NewCorbaConnectorComposite.CorbaInterfaceHint"));
    btnCorbaService. addSelectionListener (new SelectionAdapter ()
                                           {
                                             public void widgetSelected (SelectionEvent e) 
                                             {
                                               // Asks the user for an interface type from
                                               // javaProject in a dialog parented on this
                                               // composite's shell.
                                               IType objSelection = 
                                                 RenveRioWizardHelper. handleInterfaceSelectionDialog 
                                                   (getShell (), 
                                                    Messages. getString ("NewCorbaConnectorComposite.CorbaServiceSelection"),
                                                    javaProject,
                                                    true);
                                               
                                               // A null result leaves the current service and all
                                               // text fields unchanged.
                                               if (objSelection != null)
                                               {
                                                 ICompilationUnit objCompilationUnit = objSelection. getCompilationUnit ();
                                                 
                                                 //Check if the selected class is pure Corba class
                                                 if (! RenveRioWizardHelper. implementsInterface (objCompilationUnit, IDL_IDENTITY))
                                                 {
                                                   MessageDialog. 
                                                      openInformation (getShell (),	
                                                                        Messages. getString ("NewCorbaConnectorComposite.CorbaSrvError"),	
                                                                        Messages. getString ("NewCorbaConnectorComposite.NotCorbaSrv") + IDL_IDENTITY);
                                                   return;                         
                                                 }                 
                                                 // Stored before updateUI because getContent and
                                                 // createConnector later read corbaServiceClass for
                                                 // the service's package prefix.
                                                 corbaServiceClass = objCompilationUnit;
                                                 updateUI (corbaServiceClass);
                                               }
                                             }
                                           });
  }
 
  /**
   * This method initializes cmpstConnector
   * 
   * @return void
   */
  private void createCmpstConnector () 
  {
    // Each label and the class text get their own GridData filling the width. A GridData instance
    // belongs to a single control.
    GridData layoutLblPackage = new GridData ();

    layoutLblPackage. grabExcessHorizontalSpace = true;
    layoutLblPackage. horizontalAlignment       = GridData. FILL;
    
    GridData layoutLblClass = new GridData ();

    layoutLblClass. grabExcessHorizontalSpace = true;
    layoutLblClass. horizontalAlignment       = GridData. FILL;
    
    GridData layoutLblCorbaService = new GridData ();

    layoutLblCorbaService. grabExcessHorizontalSpace = true;
    layoutLblCorbaService. horizontalAlignment       = GridData. FILL;
    
    GridData layoutTxtClass = new GridData ();

    layoutTxtClass. grabExcessHorizontalSpace = true;
    layoutTxtClass. horizontalAlignment       = GridData. FILL;
    
    GridLayout layoutConnector = new GridLayout ();

    // One column stacks the package label, the package row, the class label and the class text in
    // creation order.
    layoutConnector. numColumns   = 1;
    layoutConnector. marginWidth  = 5;
    layoutConnector. marginHeight = 5;
    
    GridData layoutCmpstConnector = new GridData ();

    layoutCmpstConnector. grabExcessHorizontalSpace = true;
    layoutCmpstConnector. horizontalAlignment       = GridData. FILL;
    cmpstConnector = new Composite (this, SWT.BORDER);
    cmpstConnector. setLayoutData (layoutCmpstConnector);
    cmpstConnector. setLayout (layoutConnector);
    
    lblPackageName = new Label (cmpstConnector, SWT. NONE);
    lblPackageName. setText (Messages. getString ("NewCorbaConnectorComposite.PackageLabel"));
    lblPackageName. setLayoutData (layoutLblPackage);
    // Created between the two labels so that the package row appears directly under its label.
    this. createCmpstPackageName ();
    
    lblClassName = new Label (cmpstConnector, SWT. NONE);
    lblClassName. setText (Messages. getString ("NewCorbaConnectorComposite.ClassNameLabel"));
    lblClassName. setLayoutData (layoutLblClass);
    
    // Editable. createConnector uses its text both as the file name (with ".java" appended) and as
    // the name of the type to look up in the new unit.
    txtClassName = new Text (cmpstConnector, SWT. BORDER);
    txtClassName. setToolTipText (Messages. getString ("NewCorbaConnectorComposite.ClassNameHint"));
    txtClassName. setLayoutData (layoutTxtClass);
  }

  /**
   * This method initializes cmpstPackageName
   * 
   * @return void
   */
  private void createCmpstPackageName () 
  {
    GridData layoutCmpstPackageName = new GridData ();

    layoutCmpstPackageName. grabExcessHorizontalSpace = true;
    layoutCmpstPackageName. horizontalAlignment       = GridData. FILL;
    
    GridData layoutTxtPackageName = new GridData ();

    layoutTxtPackageName. grabExcessHorizontalSpace = true;
    layoutTxtPackageName. horizontalAlignment       = GridData. FILL;
    
    GridLayout layoutPackageName = new GridLayout ();

    // Two columns: the editable package text and its "..." button.
    layoutPackageName. numColumns   = 2;
    layoutPackageName. marginWidth  = 0;
    layoutPackageName. marginHeight = 0;
    cmpstPackageName = new Composite (cmpstConnector, SWT. NONE);
    cmpstPackageName. setLayout (layoutPackageName);
    cmpstPackageName. setLayoutData (layoutCmpstPackageName);
    
    // Editable. createConnector creates the package from this text, not from connectorPackage, so
    // a typed name takes effect as well as one chosen in the dialog.
    txtPackageName = new Text (cmpstPackageName, SWT. BORDER);
    txtPackageName. setToolTipText (Messages. getString ("NewCorbaConnectorComposite.PackageNameHint"));
    txtPackageName. setLayoutData (layoutTxtPackageName);
    
    btnPackageName = new Button (cmpstPackageName, SWT. NONE);
    btnPackageName. setText ("...");
    btnPackageName. addSelectionListener(new SelectionAdapter()
                                        {
                                          public void widgetSelected (SelectionEvent e) 
                                          {
                                            try
                                            { 
                                              // Opens JDT's package chooser listing javaProject's
                                              // packages, with style flags 0.
                                              SelectionDialog objSelectionDialog = 
                                                JavaUI. createPackageDialog (getShell (), 
                                                                            javaProject, 
                                                                            0);
                                              
                                              objSelectionDialog. setTitle (Messages. getString ("NewCorbaConnectorComposite.ConnectorPackageSelection"));                                                                    
                                              // Preselects the package chosen last time.
                                              // connectorPackage is null until the first confirmed
                                              // pick.
                                              objSelectionDialog. setInitialSelections (new Object [] {connectorPackage});
                  
                                              objSelectionDialog. open ();
                                              // Only an OK return updates the field. The first
                                              // result is taken as the package and its dotted
                                              // element name replaces the text, which also
                                              // notifies any modify listener.
                                              if (objSelectionDialog. getReturnCode () == Window.OK)
                                              {
                                                connectorPackage = (IPackageFragment) objSelectionDialog. getResult () [0];
                                                txtPackageName.  setText (connectorPackage. getElementName ());
                                              }
                                            }
                                            catch (JavaModelException ex) 
                                            { 
                                              // Creating the dialog can throw JavaModelException.
                                              // The error is shown and the package text is left as
                                              // it was.
                                              MessageDialog. 
                                                openError (getShell(), 
                                                           Messages. getString ("NewCorbaConnectorComposite.Error") + 
                                                           Messages. getString ("NewCorbaConnectorComposite.ConnectorPackageSelection") , 
                                                           Messages. getString ("NewCorbaConnectorComposite.PackageSelectionException")+
                                                           ex. getMessage ());
                                              ex. printStackTrace ();
                                            }
                                          }
                                        });  
  }
  
  /**
   * This method initializes cmbConfig
   * 
   * @return void
   */
  private void createCmbConfig () 
  {
    GridData layoutCmbConfig = new GridData ();
    
    layoutCmbConfig. horizontalAlignment       = GridData. FILL;
    layoutCmbConfig. grabExcessHorizontalSpace = true;
    // Read-only, so only entries added by initUI can be chosen. Their order matters: index 0 none,
    // index 1 default, then one entry per accepted configuration.
    cmbConfig = new Combo (cmpstOrbProperties, SWT.READ_ONLY | SWT.BORDER);
    cmbConfig. setToolTipText (Messages. getString ("NewCorbaConnectorComposite.ORBPropertiesHint"));
    cmbConfig. setLayoutData (layoutCmbConfig);
  }  
  
  /**
   * Fills the ORB configuration combo, selects the configuration stored for the project, and
   * chooses the initial CORBA service from the wizard selection or from the project preferences.
   */
  private void initUI ()
  {
    String                strAlias          = null;
    String                strPath           = null;
    int                   intConfigIdx      = 0;
    int                   intTotalConfigs   = 0;
    String                strCorbaConfig    = null;
    
    //Load Orb Properties
    cmbConfig. add (Messages. getString ("NewCorbaConnectorComposite.NONE"));
    // User configurations start at index 2. createORBPropeties maps combo index i to
    // configPropertiesList entry i - 2, and createConnector stores a configuration only for index
    // > 1.
    cmbConfig. add (Messages. getString ("NewCorbaConnectorComposite.DEFAULT"));
    
    // Configurations are numbered from 1 up to the count inclusive, which is why the loop starts
    // at 1 and uses <=.
    intTotalConfigs = PreferenceProperties. getConfigCount ();
    for (intConfigIdx=1; intConfigIdx <= intTotalConfigs; intConfigIdx++)
    {
      strAlias = PreferenceProperties. getConfigAlias (intConfigIdx);
      strPath  = PreferenceProperties. getConfigPath (intConfigIdx);
      
      ConfigProperties objConfigProperties;
      
      try
      {
        // A configuration that fails to load is reported and skipped through continue. It is added
        // neither to the combo nor to the list, which keeps the two aligned.
        objConfigProperties = new ConfigProperties (strPath, strAlias);
      }
      catch (Exception e)
      {
        MessageDialog. 
          openError (this. getShell (), 
                     Messages. getString ("NewCorbaConnectorComposite.ConfigLoadError"), 
                     Messages. getString ("NewCorbaConnectorComposite.ConfigLoadException") +
                     strAlias + "\n" +
                     Messages. getString ("NewCorbaConnectorComposite.Cause") + 
                     e. getMessage ());
        e. printStackTrace ();
        continue;
      }
      
      // A configuration is accepted only when its CORBA server is enabled and it is not a system
      // configuration. The combo entry and the list item are added together, so if configurations
      // 1 and 3 qualify the combo holds none, default, alias1, alias3, and index 3 maps to list
      // entry 1.
      if ((objConfigProperties. isCorbaServerEnabled ()) &&
          (! RenveRioHelper. isSystemConfig (RenveRioHelper. getConfigurationName (objConfigProperties. getPath ()), false)))
      {
        cmbConfig. add (strAlias);
        configPropertiesList. add (objConfigProperties);
      }
    }
    
    // Default selection is index 0 (none). The stored value is a combo text, the alias written by
    // createConnector; indexOf gives -1 when that alias is no longer listed, which falls back to
    // 0.
    intConfigIdx = 0;
    strCorbaConfig = ProjectPreferences. getCorbaConfiguration (projectName);
    if (strCorbaConfig != null)
    {
      intConfigIdx = cmbConfig. indexOf (strCorbaConfig);
      if (intConfigIdx == -1)
      {
        intConfigIdx = 0;
      }
    }
    cmbConfig. select (intConfigIdx);
    
    //Load Corba Interface
    Object objElement = ((IStructuredSelection) selection). getFirstElement ();
        
    // From the first selected element, a member contributes its enclosing compilation unit and a
    // compilation unit is used directly. Any other element leaves corbaServiceClass null.
    if ( objElement instanceof IMember)
    {
      corbaServiceClass = ((IMember) objElement). getCompilationUnit ();
    }    
    else if (objElement instanceof ICompilationUnit)
    {
      corbaServiceClass = (ICompilationUnit) objElement;
    }
    
    // When the selection gave no IDL type, the service name stored in the project preferences is
    // tried. With no stored name, or a stored name that does not resolve to an IDL type, the
    // method returns and the service, package and class fields stay empty.
    if ((corbaServiceClass == null) || (! RenveRioWizardHelper. implementsInterface (corbaServiceClass, IDL_IDENTITY)))
    {
      String strCorbaServiceInterfaceName = ProjectPreferences. getCorbaLastSelectedService (projectName);
      if (strCorbaServiceInterfaceName == null)
      {
        return;
      }
      
      try
      {
        corbaServiceClass = RenveRioWizardHelper. getExistingCompilationUnit (javaProject, strCorbaServiceInterfaceName);
        if ((corbaServiceClass == null) || (! RenveRioWizardHelper. implementsInterface (corbaServiceClass, IDL_IDENTITY)))
        {
          return;
        }
      }
      catch (JavaModelException e)
      {
        // A lookup failure is only printed, and the fields stay empty.
        e. printStackTrace ();
        return;
      }
    }
    // Reached only with a unit that implements IDLEntity, either from the selection or from the
    // preferences.
    updateUI (corbaServiceClass);
  }
  
  /**
   * Derives the default field values from the service's fully qualified name. For service
   * a.b.Calc, with a project package suffix of ".impl" and a class suffix of "Connector", the
   * package becomes "a.b.impl", the class "CalcConnector" and the service text "a.b.Calc".
   */
  private void updateUI (ICompilationUnit aCorbaServiceClass)
  {
    String strCorbaServiceInterfaceName = RenveRioWizardHelper.getFullyQualifiedClassName (aCorbaServiceClass); 
    String strServicePackageName        = RenveRioWizardHelper.getPackageName (strCorbaServiceInterfaceName);
    String strServiceName               = RenveRioWizardHelper.getShortClassName (strCorbaServiceInterfaceName);
    
    // The project's package suffix is appended directly, with no dot inserted, to the service
    // package.
    String strConnectorPackageName      = strServicePackageName + ProjectPreferences. getCorbaConnectorImplPackage (projectName);
    
    txtPackageName. setText (strConnectorPackageName);
    txtClassName.   setText (strServiceName + ProjectPreferences. getCorbaConnectorImplClass (projectName));
    
    // A dot is added only for a non-empty package, so a service in the default package is shown as
    // just its short name, such as "Calc".
    if (strServicePackageName. length () > 0)
    {
      strServicePackageName += ".";  
    }
    
    txtCorbaService. setText (strServicePackageName + strServiceName);
  }
  
  /**
   * The same listener is notified whenever any of the three texts changes, including programmatic
   * changes from updateUI and the package dialog.
   */
  public void setModifyTextListener (ModifyListener aModifyListener)
  {
    txtCorbaService. addModifyListener (aModifyListener);
    txtClassName.    addModifyListener (aModifyListener);
    txtPackageName.  addModifyListener (aModifyListener);
  }
  
  /**
   * Generates the connector. The steps run in this order: classpath jars, log4j.properties,
   * ORBProperties.xml, skeleton class, delegating methods, preferences, refresh. Any exception
   * stops the remaining steps.
   */
  public void createConnector (IProgressMonitor monitor)
  {
    try
    {
      //Add the connector jars to the project classpath
      RenveRioWizardHelper. addJar (javaProject, "common-lib.jar", monitor);
      RenveRioWizardHelper. addJar (javaProject, "corba-common.jar", monitor);
      RenveRioWizardHelper. addJar (javaProject, "log4j-1.2.8.jar", monitor);
      
      // Source folder root. Its element name becomes the folder under the project location for
      // both property files, and the connector package is created inside it.
      IPackageFragmentRoot objProjectSrc = RenveRioWizardHelper. getProjectSrcPackage (javaProject);
      
      //Create Log4j properties file
      createLog4jProperties (objProjectSrc);
      
      //Create ORBProperties file
      createORBPropeties (objProjectSrc);

      //Create Corba Connector			
      IPackageFragment   objConnectorPackage           = objProjectSrc.createPackageFragment (txtPackageName.getText (), false, monitor);
      // getContent reads the text fields and corbaServiceClass at call time, so the skeleton
      // carries the same package and class names used for the file created next.
      String             strContent                    = getContent ();
      // With force set to true, an existing file with the same name is replaced by the new
      // skeleton.
      ICompilationUnit   objConnectorCompilationUnit   = objConnectorPackage. createCompilationUnit (txtClassName. getText () + 
                                                                                                     ".java", 
                                                                                                     strContent, 
                                                                                                     true, monitor);
      // The handle for the top-level class declared in the skeleton, looked up by the class-name
      // text. The generated methods are added to it.
      IType              objConnectorType              = objConnectorCompilationUnit. getType (txtClassName.getText());
      String             strCorbaServicePackage        = RenveRioWizardHelper.getPackageNameWithDot (corbaServiceClass);
      String             strCorbaServiceName           = RenveRioWizardHelper.getShortClassName (txtCorbaService. getText ());
      // Service package with trailing dot, plus short name, plus "Operations". For a.b.Calc this
      // gives a.b.CalcOperations, the interface that the standard IDL-to-Java mapping generates to
      // hold a service's operations.
      String             strOperationsInterface        = strCorbaServicePackage + strCorbaServiceName + "Operations";
      
      // Runs after the skeleton exists, because the visitor appends methods to objConnectorType
      // and imports to its unit.
      handleOperations (objConnectorCompilationUnit, objConnectorType, strOperationsInterface, monitor);

      // The service name is stored only on the success path. An exception in any earlier step
      // skips both preference writes.
      ProjectPreferences. 
        addProperty (projectName, 
                     ProjectPreferences. PROP_CORBA_SERVICE, 
                     txtCorbaService.   getText ());
      
      // A configuration is stored only when a user configuration at index 2 or above is selected.
      // Choosing none or default leaves any stored value unchanged.
      if (cmbConfig. getSelectionIndex () > 1)
      {
        ProjectPreferences. addProperty (projectName, ProjectPreferences. PROP_CORBA_CONFIG, cmbConfig. getText ());
      }
      
      RenveRioWizardHelper. refreshProject (projectName, monitor);
    }
    catch (Exception e)
    {
      // One dialog reports any failure. Steps completed before it, such as added jars, written
      // files or a partially filled class, stay in place.
      MessageDialog. 
        openError (getShell (), 
                   Messages. getString ("NewCorbaConnectorComposite.ClassCreationError"), 
                   Messages. getString ("NewCorbaConnectorComposite.ClassCreationException") +
                   txtClassName. getText () + "\n" +
                   Messages. getString ("NewCorbaConnectorComposite.Cause") + 
                   e. getMessage ());
      e. printStackTrace ();
    }
  }  
  
  /**
   * Writes ORBProperties.xml into the source folder unless index 0 (none) is selected.
   */
  private void createORBPropeties (IPackageFragmentRoot aProjectSrc) throws IOException
  {
    if (cmbConfig. getSelectionIndex () == 0)
    {
      return;
    }
    
    // The target path is the project's file system location, then the source folder name, then
    // "/ORBProperties.xml".
    String                  strProjectRoot           = javaProject. getProject (). getLocation (). toString ();
    String                  strSrcFolder             = aProjectSrc. getElementName ();
    String                  strFileName              = strProjectRoot + "/" + strSrcFolder + "/ORBProperties.xml";
    ORBProperties           objORBProperties         = null;
    ConfigProperties        objConfigProperties      = null;  
  
    // A user configuration at combo index i is read from list entry i - 2. For example, index 3
    // reads entry 1. A load failure is only printed and leaves objORBProperties null.
    if (cmbConfig. getSelectionIndex () > 1)
    {
      objConfigProperties = configPropertiesList. get (cmbConfig. getSelectionIndex () - 2);

      try
      {
        objORBProperties = RenveRioHelper. getORBProperties (objConfigProperties. getPath (),objConfigProperties. getEnvironment ());      
      }
      catch (Exception e)
      {
        e. printStackTrace ();
      }
    }
      
    // Default (index 1), or a user configuration whose properties could not be loaded, falls back
    // to a new ORBProperties built from the project root with ENV.Any.
    if (objORBProperties == null)
    {
      objORBProperties = new ORBProperties (strProjectRoot, ENV.Any);
    }
    // Applied in every case before saving, whichever source the properties came from.
    objORBProperties. setUseShared (false);
    
    objORBProperties. saveDeleteFile (strFileName, false);
  }

  
  /**
   * Writes log4j.properties into the source folder only when no such file exists, so an existing
   * file, edited or not, is never overwritten.
   */
  private void createLog4jProperties (IPackageFragmentRoot aProjectSrc) throws IOException
  {
    String                  strProjectRoot    = javaProject. getProject (). getLocation (). toString ();
    String                  strSrcFolder      = aProjectSrc. getElementName ();
    File                    objLog4jFile      = new File (strProjectRoot + "/" + strSrcFolder + "/log4j.properties");
    FileWriter              objLog4jFileWriter;
    PrintWriter             objLog4jPrintWriter;

    if (! objLog4jFile. exists ())
    {
      objLog4jFileWriter = new FileWriter (objLog4jFile, false);
      objLog4jPrintWriter = new PrintWriter (objLog4jFileWriter);
      
      // The root category and CorbaConnectorLogging log at INFO to three appenders. CONSOLE prints
      // INFO and above; LOGFILE rolls out.log at 100KB with one backup; ERRORFILE rolls err.log
      // the same way but keeps only ERROR and above.
      objLog4jPrintWriter. println ("log4j.rootCategory=INFO, CONSOLE, LOGFILE, ERRORFILE");
      objLog4jPrintWriter. println ("log4j.category.CorbaConnectorLogging=INFO, CONSOLE, LOGFILE, ERRORFILE");
      objLog4jPrintWriter. println ();
      objLog4jPrintWriter. println ("# CONSOLE is set to be a ConsoleAppender using a PatternLayout.");
      objLog4jPrintWriter. println ("log4j.appender.CONSOLE=org.apache.log4j.ConsoleAppender");
      objLog4jPrintWriter. println ("log4j.appender.CONSOLE.Threshold=INFO");
      objLog4jPrintWriter. println ("log4j.appender.CONSOLE.layout=org.apache.log4j.PatternLayout");
      objLog4jPrintWriter. println ("log4j.appender.CONSOLE.layout.ConversionPattern=%d{yyyy-MM-dd HH:mm:ss} %-5p [%c{1}] %m%n");
      objLog4jPrintWriter. println ();
      objLog4jPrintWriter. println ("# LOGFILE");
      objLog4jPrintWriter. println ("log4j.appender.LOGFILE=org.apache.log4j.RollingFileAppender");
      objLog4jPrintWriter. println ("log4j.appender.LOGFILE.File=out.log");
      objLog4jPrintWriter. println ("log4j.appender.LOGFILE.MaxBackupIndex=1");
      objLog4jPrintWriter. println ("log4j.appender.LOGFILE.MaxFileSize=100KB");
      objLog4jPrintWriter. println ("log4j.appender.LOGFILE.ImmediateFlush=true");
      objLog4jPrintWriter. println ("log4j.appender.LOGFILE.Threshold=INFO");
      objLog4jPrintWriter. println ("log4j.appender.LOGFILE.layout=org.apache.log4j.PatternLayout");
      objLog4jPrintWriter. println ("log4j.appender.LOGFILE.layout.ConversionPattern=%d{yyyy-MM-dd HH:mm:ss} %-5p [%c{1}] %m%n");
      objLog4jPrintWriter. println ();
      objLog4jPrintWriter. println ("# ERRORFILE");
      objLog4jPrintWriter. println ("log4j.appender.ERRORFILE=org.apache.log4j.RollingFileAppender");
      objLog4jPrintWriter. println ("log4j.appender.ERRORFILE.File=err.log");
      objLog4jPrintWriter. println ("log4j.appender.ERRORFILE.MaxBackupIndex=1");
      objLog4jPrintWriter. println ("log4j.appender.ERRORFILE.MaxFileSize=100KB");
      objLog4jPrintWriter. println ("log4j.appender.ERRORFILE.Threshold=ERROR");
      objLog4jPrintWriter. println ("log4j.appender.ERRORFILE.ImmediateFlush=true");
      objLog4jPrintWriter. println ("log4j.appender.ERRORFILE.layout=org.apache.log4j.PatternLayout");
      objLog4jPrintWriter. println ("log4j.appender.ERRORFILE.layout.ConversionPattern=%d{yyyy-MM-dd HH:mm:ss} %-5p [%c{1}] %m%n");
      // Closing the PrintWriter also closes the wrapped FileWriter.
      objLog4jPrintWriter. flush ();
      objLog4jPrintWriter. close ();
    }
  }
  
  /**
   * Returns the connector skeleton source. It extends AbstractCorbaObjectConnector and has four
   * constructors: two take an ORB, and two pass ORBConnector.getDefaultORB() to the superclass.
   * getCallInterface narrows getCorbaObject() through the service's Helper class and throws
   * NullPointerException when the result is null, which the generated operation methods catch.
   */
  private String getContent ()
  {
    String  strContent                 = null;
    String  strConnectorName           = txtClassName. getText ();
    // The package with a trailing dot prefixes the Helper import. For service a.b.Calc the
    // skeleton imports a.b.Calc and a.b.CalcHelper.
    String  strCorbaServicePackage     = RenveRioWizardHelper.getPackageNameWithDot (corbaServiceClass);
    String  strCorbaServiceName        = RenveRioWizardHelper.getShortClassName (txtCorbaService. getText ());
    String  strHelperClassName         = strCorbaServiceName + "Helper";
    
    // The package line uses the package text as typed, matching the package that createConnector
    // creates for this file.
    strContent = 
    		         "package " + txtPackageName.getText () + ";" + "\n" +
                 "\n" +
                 "import renverio.corba.connectors.AbstractCorbaObjectConnector;" + "\n" +
                 "import renverio.corba.connectors.Locator.LOCATOR_TYPE;" + "\n" +
                 "import renverio.server.services.searchsrv.corba.NameValue;" + "\n" +
                 "import renverio.corba.connectors.orb.ORBConnector;" + "\n" +
                 "import " + txtCorbaService. getText () + ";" + "\n" +
                 "import " + strCorbaServicePackage + strHelperClassName + ";" + "\n" +
                 "import org.omg.CORBA.ORB;" + "\n" +
                 "\n" +
                 "public class " + strConnectorName + " extends AbstractCorbaObjectConnector" + "\n" +
                 "{" + "\n" +
                 "\n" +
                 "  /**" + "\n" +
                 "   * Bind to a specific CORBA object retrieved using the provided locator's settings" + "\n" +
                 "   *" + "\n" +
                 "   * @param aOrb               The CORBA orb." + "\n" +
                 "   *                           Can not be null." + "\n" +
                 "   * @param aLocatorIdentifier 1- Path " + "\n" +
                 "   *                           2- URL that can be used to retrieve one or multiple IORs." + "\n" +
                 "   *" + "\n" +
                 "   *                           The Locator expects the files or the URL's returned result to have one" + "\n" +
                 "   *                           line per IOR." + "\n" +
                 "   *" + "\n" +
                 "   *                           NOTE: An IOR is considered anything the ORB's string_to_object method can accept." + "\n" +
                 "   *                                 IOR:, corbaloc:, corbaname:, ..." + "\n" +
                 "   *" + "\n" +
                 "   *                           3- A NameService identifier which can be used to retrieve a service from the NamingService." + "\n" +
                 "   *                           4- A SearchService identifier which can be used to retrieve a service from the SearchService." + "\n" +
                 "   *                           Can not be null." + "\n" +
                 "   * @param aLocatorType       The type of provided locatorIdentifier." + "\n" +
                 "   */" + "\n" +
                 "  public " + strConnectorName + "(ORB aOrb, String aLocatorIdentifier, LOCATOR_TYPE aLocatorType)" + "\n" +
                 "  {" + "\n" +
                 "    super (aOrb, aLocatorIdentifier, aLocatorType);" + "\n" +
                 "  }" + "\n" +
                 "\n" +
                 "  /**" + "\n" +
                 "   * Locate a specific CORBA object using the search service." + "\n" +
                 "   *" + "\n" +
                 "   * <p> If the locator locates more than one IOR, it will randomly return" + "\n" +
                 "   *     a different CORBA object for each locateCorbaObject invocation. </p>" + "\n" +
                 "   *" + "\n" +
                 "   * @param aOrb                     The CORBA orb." + "\n" +
                 "   *                                 Can not be null." + "\n" +
                 "   * @param aSearchServiceIdentifier A SearchService identifier which can be used to retrieve a " + "\n" +
                 "   *                                 service from the SearchService." + "\n" +
                 "   *                                 Can not be null." + "\n" +
                 "   * @param aSearchCriterias         Criterias that can be used in conjuction with the Identifer " + "\n" +
                 "   *                                 in order to locate the CORBA object using the SearchService." + "\n" +
                 "   * @param aMatchAll                How would like the SearchService to match the provided criterias." + "\n" +
                 "   *                                 <tt>true</tt> will find all objects having the exact match of criterias," + "\n" +
                 "   *                                 <tt>false</tt> will return any object that has at least one criteria " + "\n" +
                 "   *                                 that matches." + "\n" +
                 "   */" + "\n" +
                 "  public " + strConnectorName + "(ORB aOrb, String aSearchServiceIdentifier, NameValue[] aSearchCriterias, boolean aMatchAll)" + "\n" +
                 "  {" + "\n" +
                 "    super (aOrb, aSearchServiceIdentifier, aSearchCriterias, aMatchAll);" + "\n" +
                 "  }" + "\n" +
                 "\n" +
                 "  /**" + "\n" +
                 "   * Bind to a specific CORBA object retrieved using the provided locator's settings" + "\n" +
                 "   *" + "\n" +
                 "   * @param aLocatorIdentifier 1- Path " + "\n" +
                 "   *                           2- URL that can be used to retrieve one or multiple IORs." + "\n" +
                 "   *" + "\n" +
                 "   *                           The Locator expects the files or the URL's returned result to have one" + "\n" +
                 "   *                           line per IOR." + "\n" +
                 "   *" + "\n" +
                 "   *                           NOTE: An IOR is considered anything the ORB's string_to_object method can accept." + "\n" +
                 "   *                                 IOR:, corbaloc:, corbaname:, ..." + "\n" +
                 "   *" + "\n" +
                 "   *                           3- A NameService identifier which can be used to retrieve a service from the NamingService." + "\n" +
                 "   *                           4- A SearchService identifier which can be used to retrieve a service from the SearchService." + "\n" +
                 "   *                           Can not be null." + "\n" +
                 "   * @param aLocatorType       The type of provided locatorIdentifier." + "\n" +
                 "   */" + "\n" +
                 "  public " + strConnectorName + "(String aLocatorIdentifier, LOCATOR_TYPE aLocatorType)" + "\n" +
                 "  {" + "\n" +
                 "    super (ORBConnector. getDefaultORB(), aLocatorIdentifier, aLocatorType);" + "\n" +
                 "  }" + "\n" +
                 "\n" +
                 "  /**" + "\n" +
                 "   * Locate a specific CORBA object using the search service." + "\n" +
                 "   *" + "\n" +
                 "   * <p> If the locator locates more than one IOR, it will randomly return" + "\n" +
                 "   *     a different CORBA object for each locateCorbaObject invocation. </p>" + "\n" +
                 "   *" + "\n" +
                 "   * @param aSearchServiceIdentifier A SearchService identifier which can be used to retrieve a " + "\n" +
                 "   *                                 service from the SearchService." + "\n" +
                 "   *                                 Can not be null." + "\n" +
                 "   * @param aSearchCriterias         Criterias that can be used in conjuction with the Identifer " + "\n" +
                 "   *                                 in order to locate the CORBA object using the SearchService." + "\n" +
                 "   * @param aMatchAll                How would like the SearchService to match the provided criterias." + "\n" +
                 "   *                                 <tt>true</tt> will find all objects having the exact match of criterias," + "\n" +
                 "   *                                 <tt>false</tt> will return any object that has at least one criteria " + "\n" +
                 "   *                                 that matches." + "\n" +
                 "   */" + "\n" +
                 "  public " + strConnectorName + "(String aSearchServiceIdentifier, NameValue[] aSearchCriterias, boolean aMatchAll)" + "\n" +
                 "  {" + "\n" +
                 "    super (ORBConnector. getDefaultORB(), aSearchServiceIdentifier, aSearchCriterias, aMatchAll);" + "\n" +
                 "  }" + "\n" +
                 "\n" +
                 "  /**" + "\n" +
                 "   * Returns the <code>" + strCorbaServiceName + "</code> remote working interface." + "\n" +
                 "   *" + "\n" +
                 "   * @return The <code>" + strCorbaServiceName + "</code> remote working interface." + "\n" +
                 "   *" + "\n" +
                 "   * @throws NullPointerException if a connection could not be established." + "\n" +
                 "   */" + "\n" +
                 "  protected " + strCorbaServiceName + " getCallInterface()" + "\n" +
                 "  {" + "\n" +
                 "    " + strCorbaServiceName + " callInterface = " + strHelperClassName + ". narrow (getCorbaObject());" + "\n" +
                 "\n" +
                 "    if (callInterface == null)" + "\n" +
                 "    {" + "\n" +
                 "      throw new NullPointerException (STR_INTERFACE_NULL + " + strCorbaServiceName + ". class);" + "\n" +
                 "    }" + "\n" +
                 "    return callInterface;" + "\n" +
                 "  }" + "\n" +
                 "\n" +         
                 "}";
     
    return strContent;
  }

  /**
   * Adds delegating methods for one Operations interface, resolved by the given fully qualified
   * name. Super-interfaces are handled first through recursion, so inherited operations are
   * appended before the interface's own. Each super-interface name is passed on unchanged as the
   * next name to resolve.
   */
  private void handleOperations (ICompilationUnit aConnectorCompilationUnit, 
                                 IType            aConnectorType, 
                                 String           aFullyQualifiedOperationsName,
                                 IProgressMonitor aMonitor
                                 ) throws JavaModelException
  {
    ICompilationUnit objOperationsCompilationUnit = 
      RenveRioWizardHelper.getExistingCompilationUnit (javaProject, aFullyQualifiedOperationsName);  
    IType         objOperationsType;
 
    // Takes the unit's primary type, named after the unit's short class name. MethodVisitor uses
    // it to look up source parameter names.
    objOperationsType = objOperationsCompilationUnit.getType (RenveRioWizardHelper. getShortClassName (objOperationsCompilationUnit));
    
    String [] objSuperInterfacesArray = objOperationsType. getSuperInterfaceNames ();
    
    for (int intSuperInterfaceIdx=0; intSuperInterfaceIdx < objSuperInterfacesArray. length; intSuperInterfaceIdx++)
    {
      String strSuperInterface = objSuperInterfacesArray [intSuperInterfaceIdx];
      
      handleOperations (aConnectorCompilationUnit, aConnectorType, strSuperInterface, aMonitor);
    }
    
    // A JLS3 parser over the unit with binding resolution on. MethodVisitor depends on
    // resolveBinding returning bindings.
    ASTParser parser = ASTParser.newParser (AST.JLS3);
    parser.setSource (objOperationsCompilationUnit);
    parser.setResolveBindings (true);
    ASTNode root = parser.createAST (aMonitor);
    
    // A fresh visitor for each interface carries that interface's type, so parameter names are
    // looked up in the type that declares the method.
    root. accept (new MethodVisitor (aConnectorCompilationUnit, aConnectorType, objOperationsType, aMonitor));          
  }
  
  /**
   * This method initializes cmpstOrbProperties
   * 
   * @return void
   */
  private void createCmpstOrbProperties () 
  {
    GridData layoutCmpstOrbProperties = new GridData ();
    
    layoutCmpstOrbProperties. grabExcessHorizontalSpace = true;
    layoutCmpstOrbProperties. horizontalAlignment       = GridData. FILL;
    // A default GridLayout has one column, so the label sits above the combo.
    cmpstOrbProperties = new Composite (this, SWT.BORDER);
    cmpstOrbProperties. setLayout (new GridLayout ());
    cmpstOrbProperties. setLayoutData (layoutCmpstOrbProperties);
    lblOrbPropertiesConfig = new Label (cmpstOrbProperties, SWT.NONE);
    lblOrbPropertiesConfig. setText (Messages. getString ("NewCorbaConnectorComposite.ORBPropertiesLabel"));
    // The combo is only created here. initUI fills it and selects an entry after all sections
    // exist.
    this. createCmbConfig ();
  }
 }

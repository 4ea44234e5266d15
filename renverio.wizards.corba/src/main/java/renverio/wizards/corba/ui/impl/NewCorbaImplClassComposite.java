/*
 * Builds the wizard page where the user picks a CORBA service type and names an implementation
 * class, then generates that class. The service comes from the initial selection (initUI) or the
 * "..." button; either way it must pass the helper's implementsInterface check for IDL_IDENTITY
 * before the text fields are filled by updateUI. createImplClass writes a skeleton class that
 * extends the service's POA class. handleOperations then parses the service's "Operations"
 * interface and, recursively, its super interfaces, and MethodVisitor adds one stub method per
 * declared method. corbaServiceClass is shared state written by the selection paths and read
 * during generation, so a service must be chosen before createImplClass runs.
 */
package renverio.wizards.corba.ui.impl;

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
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.ui.dialogs.SelectionDialog;

public class NewCorbaImplClassComposite extends org.eclipse.swt.widgets.Composite 
{
	/**
	 * Runs over the AST of one Operations interface. For each method declaration it builds the
	 * full source text of a public stub method and adds it to the implementation type. A failure
	 * on one method is shown in a dialog and does not stop the visit of the other declarations.
	 */
	private class MethodVisitor extends ASTVisitor
	{
		/**
		 * Target unit that receives imports; type names in generated signatures are worked out
		 * relative to this unit.
		 */
		ICompilationUnit implClassCompilationUnit = null;
		IType implClassType = null; 
		/**
		 * Interface being parsed, used to look up parameter names that the binding does not carry.
		 */
		IType operationsType = null;
		
		IProgressMonitor monitor = null;
		
		MethodVisitor (ICompilationUnit aImplClassCompilationUnit, IType aImplClassType, IType aOperationsType, IProgressMonitor aMonitor)
		{
			implClassType = aImplClassType;
			implClassCompilationUnit = aImplClassCompilationUnit;
			operationsType = aOperationsType;
			
			monitor = aMonitor;
		}
		
		/**
		 * Turns the declaration's binding into source text. For example, "int add(int a, int b)
		 * throws E" becomes "public int add(int a, int b) throws E", then "{", "  return -1;" and
		 * "}" on separate lines. resolveBinding needs the parser to run with bindings enabled; if
		 * it returns null, the resulting exception is caught below and reported for this method
		 * only.
		 */
		public boolean visit(org.eclipse.jdt.core.dom.MethodDeclaration node)
		{
			try
			{
				String strMethod;
				IMethodBinding methodBinding = node.resolveBinding();
				ITypeBinding[] parameterArray = methodBinding.getParameterTypes();
				String[] parameterNames = null;
				ITypeBinding[] exceptionArray = methodBinding.getExceptionTypes();
				ITypeBinding returnType = methodBinding.getReturnType();
				String strTypeName = null;
				
				/* get parameter names */
				if (parameterArray.length > 0)
				{
					// Bindings hold only parameter types, so names come from the matching IMethod.
					// The lookup runs only when there are parameters, so parameterNames stays null
					// for zero-argument methods and the loop below never reads it.
					IMethod objMethod = RenveRioWizardHelper.findMethod (methodBinding, operationsType);
					parameterNames = objMethod.getParameterNames();
				}
				
				/* create method declaration */
				createImport (returnType);
				
				// Each type gets its import before its name is derived, so the name is computed
				// against the unit with that import already present.
				strTypeName = RenveRioWizardHelper.typeToSourceCodeName (implClassCompilationUnit, returnType, monitor);
				strMethod = "public " + strTypeName + " " + methodBinding.getName () + "(";
				
				for (int intParameterIdx = 0; intParameterIdx < parameterArray.length; intParameterIdx++)
				{
					ITypeBinding parameterBinding = parameterArray[intParameterIdx];
					
					createImport (parameterBinding);
					
					// Separator goes before every parameter except the first, giving "a, b" rather
					// than a trailing comma.
					if (intParameterIdx > 0)
						strMethod += ", ";
					
					strTypeName = RenveRioWizardHelper.typeToSourceCodeName (implClassCompilationUnit, parameterBinding, monitor);
					strMethod += strTypeName + " " + parameterNames [intParameterIdx];
				}
				
				strMethod += ")";
				
				if (exceptionArray.length > 0)
				{
					strMethod += " throws ";
					
					for (int intExceptionIdx = 0; intExceptionIdx < exceptionArray.length; intExceptionIdx++)
					{
						ITypeBinding exceptionBinding = exceptionArray[intExceptionIdx];
						
						createImport (exceptionBinding);
						
						if (intExceptionIdx > 0)
							strMethod += ", ";
						
						strTypeName = RenveRioWizardHelper.typeToSourceCodeName (implClassCompilationUnit, exceptionBinding, monitor);
						strMethod += strTypeName;
					}
				}
				
				// The body brace goes on its own line, matching the brace style of the getContent
				// template.
				strMethod += "\n" + "{" + "\n";
				
				/* add return statement for non-void methods */	
				if (!returnType.getName ().equals ("void"))
				{
					// Default return values: any non-primitive type (classes, interfaces, arrays)
					// gets null, boolean gets false, char gets '\0' (the backslash is escaped in
					// this Java string), and every other primitive gets -1. The Java language
					// accepts that constant for byte, short, int, long, float and double alike.
					if (!returnType.isPrimitive ())
						strMethod += "  return null;" + "\n";					
					else
					if (returnType.getName ().equals ("boolean"))
						strMethod += "  return false;" + "\n";
					else
					if (returnType.getName ().equals ("char"))
						strMethod += "  return '\\0';" + "\n";
					else
						strMethod += "  return -1;" + "\n";
				}
				
				strMethod += "}";
				
				// A null sibling adds the method at the end of the type. With force false, JDT
				// throws if a method with the same signature already exists, and that exception
				// ends up in the dialog below.
				implClassType.createMethod (strMethod, null, false, monitor);
			}
			catch (Exception e)
			{
				MessageDialog.openError (getShell(), Messages.getString ("NewCorbaImplClassComposite.MethodError"),
						Messages.getString ("NewCorbaImplClassComposite.MethodException") + node.getName() + "\n" + 
						Messages.getString ("NewCorbaImplClassComposite.Cause") + e.getMessage());
				e.printStackTrace();
			}
			
			// Returning false keeps the visitor out of the method's body; sibling declarations are
			// still visited.
			return false;
		}
		
		/**
		 * Wraps the helper so that a failed import is only reported, never thrown, and the
		 * signature text is still built and inserted.
		 */
		private void createImport (ITypeBinding aType)
		{
			try
			{
				RenveRioWizardHelper.createImport(implClassCompilationUnit, aType, monitor);
			}
			catch (Exception e)
			{
				MessageDialog.openError (getShell(), Messages.getString ("NewCorbaImplClassComposite.ImportError"),
						Messages.getString ("NewCorbaImplClassComposite.ImportException") + aType.getQualifiedName() + "\n" + 
						Messages.getString ("NewCorbaImplClassComposite.Cause") + e.getMessage());
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Project where the service is looked up and the new class is created; its name keys the
	 * ProjectPreferences lookups.
	 */
	private IJavaProject javaProject = null;
	private String projectName = null;
	/**
	 * Expected to be an IStructuredSelection; initUI casts it.
	 */
	private ISelection selection = null;
	/**
	 * Set only by the package dialog and reused as its initial selection. createImplClass reads
	 * txtPackageName instead, so typed package names also take effect.
	 */
	private IPackageFragment implClassPackage = null;
	/**
	 * Unit of the chosen CORBA service. Its package supplies the POA import and the Operations
	 * interface name.
	 */
	private ICompilationUnit corbaServiceClass = null;
	
	/**
	 * Fully qualified interface a chosen service unit must implement to be accepted.
	 */
	private static final String IDL_IDENTITY = "org.omg.CORBA.portable.IDLEntity";
	
	private org.eclipse.swt.widgets.Composite cmpstCorbaService = null;
	private org.eclipse.swt.widgets.Label lblCorbaService = null;
	private org.eclipse.swt.widgets.Composite cmpstCorbaServiceEntry = null;
	/**
	 * Package-private, like the other two text fields, so classes in this package can read the
	 * entered values directly.
	 */
	org.eclipse.swt.widgets.Text txtCorbaService = null;
	private org.eclipse.swt.widgets.Button btnCorbaService = null;
	private org.eclipse.swt.widgets.Composite cmpstImplClass = null;
	private org.eclipse.swt.widgets.Label lblPackageName = null;
	private org.eclipse.swt.widgets.Label lblClassName = null;
	private org.eclipse.swt.widgets.Composite cmpstPackageName = null;
	org.eclipse.swt.widgets.Text txtPackageName = null;
	private org.eclipse.swt.widgets.Button btnPackageName = null;
	org.eclipse.swt.widgets.Text txtClassName = null;

	/**
	 * Widgets are created and pre-filled here, so javaProject must be non-null because its name is
	 * read at once. Listeners added later through setModifyTextListener do not see this initial
	 * fill.
	 */
	public NewCorbaImplClassComposite (org.eclipse.swt.widgets.Composite parent, int style, ISelection aSelection, IJavaProject objJavaProject) 
	{
		super(parent, style);
		
		selection = aSelection;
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
	    // A single column stacks the service group above the implementation class group.
	    GridLayout gridLayout = new GridLayout ();
	    gridLayout.numColumns = 1;
	    this.setLayout (gridLayout);
	    
	    this.createCmpstCorbaService ();
	    this.createCmpstImplClass ();
	    
	    // Sets the composite's initial size in pixels.
	    this.setSize (new org.eclipse.swt.graphics.Point(494,203));
	    
	    this.initUI ();
	}

	/**
	 * This method initializes cmpstCorbaService	
	 *
	 *
	 */
	private void createCmpstCorbaService() 
	{
	    GridData gridData11 = new GridData ();
	    gridData11.grabExcessHorizontalSpace = true;
	    gridData11.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
	    GridLayout gridLayout1 = new GridLayout();
	    gridLayout1.marginWidth = 5;
	    gridLayout1.numColumns = 1;
	    gridLayout1.marginHeight = 5;
	    GridData gridData = new GridData();
	    gridData.grabExcessHorizontalSpace = true;
	    gridData.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
	    // The bordered group holds the service label above a two-column row of text and button.
	    cmpstCorbaService = new org.eclipse.swt.widgets.Composite(this, org.eclipse.swt.SWT.BORDER);
	    cmpstCorbaService.setLayoutData (gridData);
	    cmpstCorbaService.setLayout (gridLayout1);
	    lblCorbaService = new org.eclipse.swt.widgets.Label(cmpstCorbaService, SWT.NONE);
	    lblCorbaService.setText (Messages.getString ("NewCorbaImplClassComposite.CorbaServiceLabel"));
	    lblCorbaService.setLayoutData (gridData11);
	    
	    this.createCmpstCorbaServiceEntry ();
	}

	/**
	 * This method initializes cmpstCorbaServiceEntry	
	 *
	 *
	 */
	private void createCmpstCorbaServiceEntry() 
	{
	    GridData gridData2 = new GridData ();
	    gridData2.grabExcessHorizontalSpace = true;
	    gridData2.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
	    GridLayout gridLayout2 = new GridLayout();
	    gridLayout2.numColumns = 2;
	    gridLayout2.marginWidth = 0;
	    gridLayout2.marginHeight = 0;
	    GridData gridData1 = new GridData();
	    gridData1.grabExcessHorizontalSpace = true;
	    gridData1.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
	    cmpstCorbaServiceEntry = new org.eclipse.swt.widgets.Composite(cmpstCorbaService, org.eclipse.swt.SWT.NONE);
	    cmpstCorbaServiceEntry.setLayoutData (gridData1);
	    cmpstCorbaServiceEntry.setLayout (gridLayout2);
	    
	    // Read-only, so the service changes only through the button, which keeps the text and
	    // corbaServiceClass in step.
	    txtCorbaService = new org.eclipse.swt.widgets.Text(cmpstCorbaServiceEntry, org.eclipse.swt.SWT.READ_ONLY | org.eclipse.swt.SWT.BORDER);
	    txtCorbaService.setEditable(false);
	    txtCorbaService.setLayoutData (gridData2);
	    
	    btnCorbaService = new org.eclipse.swt.widgets.Button(cmpstCorbaServiceEntry, SWT.NONE);
	    btnCorbaService.setText ("...");
	    btnCorbaService.setToolTipText (Messages.getString ("NewCorbaImplClassComposite.CorbaInterfaceHint"));
	    
	    btnCorbaService.addSelectionListener(
	            new org.eclipse.swt.events.SelectionAdapter()
	            {
	                public void widgetSelected(org.eclipse.swt.events.SelectionEvent e)
	                {
	                    IType objSelection = RenveRioWizardHelper.handleInterfaceSelectionDialog (getShell(), 
	                            Messages.getString ("NewCorbaImplClassComposite.CorbaServiceSelection"), javaProject, true);
	                    
	                    if (objSelection != null)
	                    {
	                        ICompilationUnit objCompilationUnit = objSelection.getCompilationUnit();
	                        
	                        // A rejected choice shows the reason and leaves the previous service,
	                        // its text and the name fields untouched.
	                        if (!RenveRioWizardHelper.implementsInterface (objCompilationUnit, IDL_IDENTITY))
	                        {
	                            MessageDialog.openInformation (getShell(), Messages.getString ("NewCorbaImplClassComposite.CorbaSrvError"),
	                                    Messages.getString ("NewCorbaImplClassComposite.NotCorbaSrv") + IDL_IDENTITY);
	                            return;
	                        }                    
	                        
	                        corbaServiceClass = objCompilationUnit;
	                        // Accepted choices also overwrite the package and class fields with
	                        // the proposed names, discarding any edits made there.
	                        updateUI (corbaServiceClass);
	                    }
	                }
	            });
	}

	/**
	 * This method initializes cmpstImplClass	
	 *
	 *
	 */
	private void createCmpstImplClass() 
	{
	    GridData gridData9 = new GridData();
	    gridData9.grabExcessHorizontalSpace = true;
	    gridData9.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
	    GridData gridData8 = new GridData();
	    gridData8.grabExcessHorizontalSpace = true;
	    gridData8.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
	    GridData gridData6 = new GridData();
	    gridData6.grabExcessHorizontalSpace = true;
	    gridData6.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
	    GridLayout gridLayout3 = new GridLayout();
	    gridLayout3.numColumns = 1;
	    gridLayout3.marginWidth = 5;
	    gridLayout3.marginHeight = 5;
	    GridData gridData3 = new GridData();
	    gridData3.grabExcessHorizontalSpace = true;
	    gridData3.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
	    cmpstImplClass = new org.eclipse.swt.widgets.Composite(this, org.eclipse.swt.SWT.BORDER);
	    cmpstImplClass.setLayoutData (gridData3);
	    cmpstImplClass.setLayout (gridLayout3);
	    lblPackageName = new org.eclipse.swt.widgets.Label(cmpstImplClass, SWT.NONE);
	    lblPackageName.setText (Messages.getString ("NewCorbaImplClassComposite.PackageLabel"));
	    lblPackageName.setLayoutData (gridData8);
	    
	    this.createCmpstPackageName ();
	    
	    lblClassName = new org.eclipse.swt.widgets.Label(cmpstImplClass, SWT.NONE);
	    lblClassName.setText (Messages.getString ("NewCorbaImplClassComposite.ClassNameLabel"));
	    lblClassName.setLayoutData (gridData9);
	    
	    txtClassName = new org.eclipse.swt.widgets.Text(cmpstImplClass, org.eclipse.swt.SWT.BORDER);	   
	    txtClassName.setToolTipText (Messages.getString ("NewCorbaImplClassComposite.ClassNameHint"));
	    txtClassName.setLayoutData (gridData6);
	}

	/**
	 * This method initializes cmpstPackageName	
	 *
	 *
	 */
	private void createCmpstPackageName() 
	{
	    GridData gridData5 = new GridData();
	    gridData5.grabExcessHorizontalSpace = true;
	    gridData5.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
	    GridData gridData4 = new GridData();
	    gridData4.grabExcessHorizontalSpace = true;
	    gridData4.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
	    GridLayout gridLayout4 = new GridLayout();
	    gridLayout4.numColumns = 2;
	    gridLayout4.marginWidth = 0;
	    gridLayout4.marginHeight = 0;
	    // Two columns: the editable package name text and its browse button.
	    cmpstPackageName = new org.eclipse.swt.widgets.Composite(cmpstImplClass, org.eclipse.swt.SWT.NONE);
	    cmpstPackageName.setLayout (gridLayout4);
	    cmpstPackageName.setLayoutData (gridData5);
	    
	    txtPackageName = new org.eclipse.swt.widgets.Text(cmpstPackageName, org.eclipse.swt.SWT.BORDER);
	    txtPackageName.setToolTipText (Messages.getString ("NewCorbaImplClassComposite.PackageNameHint"));
	    txtPackageName.setLayoutData (gridData4);
	    btnPackageName = new org.eclipse.swt.widgets.Button(cmpstPackageName, SWT.NONE);
	    btnPackageName.setText ("...");
	    
	    btnPackageName.addSelectionListener(
	            new org.eclipse.swt.events.SelectionAdapter()
	            {
	                public void widgetSelected(org.eclipse.swt.events.SelectionEvent e)
	                {
	                    try
	                    {
	                        // Lists the project's packages; the 0 passes no extra style flags to
	                        // the dialog.
	                        org.eclipse.ui.dialogs.SelectionDialog objSelectionDialog = JavaUI.createPackageDialog 
	                            (getShell(), javaProject, 0);
	                        objSelectionDialog.setTitle (Messages.getString ("NewCorbaImplClassComposite.ImplClassPackageSelection"));
	                        // implClassPackage is null until the dialog first returns OK.
	                        objSelectionDialog.setInitialSelections (new Object[]{implClassPackage});
	                        objSelectionDialog.open();
	            
	                        if (objSelectionDialog.getReturnCode() == SelectionDialog.OK)
	                        {
	                            // Only the first result is taken, and it becomes the next initial
	                            // selection.
	                            implClassPackage = (IPackageFragment) objSelectionDialog.getResult() [0];  
	                            txtPackageName.setText (implClassPackage.getElementName());                    
	                        }
	                    }
	                    catch (JavaModelException ex)
	                    {
	                    	MessageDialog.openError (getShell(), Messages.getString ("NewCorbaImplClassComposite.Error") +
	                    		Messages.getString ("NewCorbaImplClassComposite.ImplClassPackageSelection"),
	                    		Messages.getString ("NewCorbaImplClassComposite.PackageSelectionException") + ex.getMessage());
	                        ex.printStackTrace();
	                    }
	                }
	            });
	}

	/**
	 * This method initializes the GUI
	 * 
	 */
	private void initUI ()
	{
		// The first selected element may be a member (type, method, field), whose unit is used, or
		// a compilation unit. Anything else, including an empty selection, leaves every field
		// blank.
		Object objElement = ((IStructuredSelection) selection).getFirstElement();
		
		if (objElement instanceof IMember)
			corbaServiceClass = ((IMember) objElement).getCompilationUnit();
		else
		if (objElement instanceof ICompilationUnit)
			corbaServiceClass = (ICompilationUnit) objElement;
		
		if (corbaServiceClass != null)
		{
			// A unit that fails the IDL_IDENTITY check leaves the fields empty instead of raising
			// an error.
			if (!RenveRioWizardHelper.implementsInterface (corbaServiceClass, IDL_IDENTITY))
				return;
			
			this.updateUI (corbaServiceClass);
		}
	}
	
	/**
	 * Derives the proposed names from the service's qualified name. For a.b.Hello, an
	 * implementation package preference of ".impl" and a class preference of "Impl", the package
	 * becomes "a.b.impl", the class "HelloImpl" and the service text "a.b.Hello". In the default
	 * package no dot is added, so the service text is just "Hello".
	 */
	private void updateUI (ICompilationUnit aCorbaServiceClass)
	{
		String strCorbaServiceInterfaceName = RenveRioWizardHelper.getFullyQualifiedClassName (aCorbaServiceClass);
		String strServicePackageName = RenveRioWizardHelper.getPackageName (strCorbaServiceInterfaceName);
		String strServiceName = RenveRioWizardHelper.getShortClassName (strCorbaServiceInterfaceName);
		// The package preference is appended directly with no separator, so any dot must be part
		// of the preference value.
		String strImplClassPackageName = strServicePackageName + ProjectPreferences.getCorbaServiceImplPackage (projectName);
		
		txtPackageName.setText (strImplClassPackageName);
		txtClassName.setText (strServiceName + ProjectPreferences.getCorbaServiceImplClass (projectName));
		
		if (strServicePackageName.length() > 0)
			strServicePackageName += ".";
		
		txtCorbaService.setText (strServicePackageName + strServiceName);
	}
	
	/**
	 * One listener is attached to all three texts, so any change to the service, package or class
	 * name triggers it.
	 */
	public void setModifyTextListener (ModifyListener aModifyListener)
	{
	    txtCorbaService.addModifyListener (aModifyListener);	
		txtClassName.addModifyListener (aModifyListener);
		txtPackageName.addModifyListener (aModifyListener);
	}
	
	/**
	 * Runs the generation steps in a fixed order: package, skeleton unit, operation stubs, stored
	 * preference, refresh. The stubs need the unit and type to exist first. Any exception stops
	 * the remaining steps and is shown in a dialog; steps already finished, such as the created
	 * unit, stay in place.
	 */
	public void createImplClass (IProgressMonitor monitor)
	{
		try
		{
			IPackageFragmentRoot objProjectSrc = RenveRioWizardHelper.getProjectSrcPackage (javaProject);
			IPackageFragment objImplClassPackage = objProjectSrc.createPackageFragment 
						(txtPackageName.getText(), false, monitor);
			String strContent = this.getContent ();
			
			// With force true, an existing unit with the same name is overwritten by the new
			// skeleton.
			ICompilationUnit objImplClassCompilationUnit = objImplClassPackage.createCompilationUnit
							 (txtClassName.getText() + ".java", strContent, true, monitor);
			
			IType objImplClassType = objImplClassCompilationUnit.getType (txtClassName.getText());
			String strCorbaServicePackage = RenveRioWizardHelper.getPackageNameWithDot (corbaServiceClass);
			// Only the short name is taken from the text field; the package comes from the unit
			// itself. The package prefix is joined directly to that name with no separator added.
			String strCorbaServiceName = RenveRioWizardHelper.getShortClassName (txtCorbaService.getText());
			
			/* handle operations by traversing inheritance tree */
			String strOperationsInterface = strCorbaServicePackage + strCorbaServiceName + "Operations";
			
			handleOperations (objImplClassCompilationUnit, objImplClassType, strOperationsInterface, monitor);
			
			/* store the CORBA service in the project preferences */
			ProjectPreferences.addProperty (projectName, ProjectPreferences.PROP_CORBA_SERVICE, txtCorbaService.getText());
			
			RenveRioWizardHelper.refreshProject (projectName, monitor);
		}
		catch (Exception e)
		{
			MessageDialog.openError (getShell(), Messages.getString ("NewCorbaImplClassComposite.ClassCreationError"),
					Messages.getString ("NewCorbaImplClassComposite.ClassCreationException") + txtClassName.getText() + "\n" +
					Messages.getString ("NewCorbaImplClassComposite.Cause") + e.getMessage());
			
			e.printStackTrace();
		}		
	}
	
	/**
	 * Produces the skeleton source. For class HelloImpl and service a.b.Hello it imports
	 * a.b.HelloPOA and extends HelloPOA. It declares an ior field with a setter and getter, plus
	 * two constructors that only call super(); the String array argument of the second is ignored.
	 */
	private String getContent ()
	{
		String strImplClassName = txtClassName.getText ();
		
		String strCorbaServicePackage = RenveRioWizardHelper.getPackageNameWithDot (corbaServiceClass);
		String strCorbaServiceName = RenveRioWizardHelper.getShortClassName (txtCorbaService.getText());
		String strPOAClassName = strCorbaServiceName + "POA";
		
		String strContent = "package " + txtPackageName.getText() + ";" + "\n" +
			"\n" +
			"import " + strCorbaServicePackage + strPOAClassName + ";" + "\n" +
			"\n" +
			"public class " + strImplClassName + " extends " + strPOAClassName + "\n" +
			"{" + "\n" + 
			"\n" +
			"  private String ior = null; " + "\n" +
			"\n" +
			"  public " + strImplClassName + "()" + "\n" +
			"  {" + "\n" +
			"    super ();" + "\n" +
			"  }" + "\n" +
			"\n" +
			"  public " + strImplClassName + "(String args[])" + "\n" +
			"  {" + "\n" +
			"    super ();" + "\n" +
			"  }" + "\n" +
			"\n" +
			"  public void setIOR(String aIOR)" + "\n" +
			"  {" + "\n" +
			"    ior = aIOR;" + "\n" +
			"  }" + "\n" +
			"\n" +
			"  public String getIOR()" + "\n" +
			"  {" + "\n" +
			"    return ior;" + "\n" +
			"  }" + "\n" +
			"\n" +
			"}";		
		
		return strContent;
	}
	
	/**
	 * Walks the interface hierarchy depth first. Super interfaces are handled before the interface
	 * itself, so inherited operations are added to the type ahead of its own. Recursion ends at
	 * interfaces with no super interfaces; the Java language forbids cyclic interface inheritance.
	 */
	private void handleOperations (ICompilationUnit aImplClassCompilationUnit, 
			IType aImplClassType, String aFullyQualifiedOperationsName, IProgressMonitor aMonitor) throws JavaModelException
	{		
		ICompilationUnit objOperationsCompilationUnit = RenveRioWizardHelper.getExistingCompilationUnit
				(javaProject, aFullyQualifiedOperationsName);
		IType objOperationsType = objOperationsCompilationUnit.getType 
			(RenveRioWizardHelper.getShortClassName (objOperationsCompilationUnit));
		// Names come back as written in the declaration and are passed as they are to the unit
		// lookup.
		String[] objSuperInterfacesArray = objOperationsType.getSuperInterfaceNames();
		
		/* handle super interfaces */
		for (int intSuperInterfaceIdx = 0; intSuperInterfaceIdx < objSuperInterfacesArray.length; intSuperInterfaceIdx++)
		{
			String strSuperInterface = objSuperInterfacesArray[intSuperInterfaceIdx];
			
			handleOperations (aImplClassCompilationUnit, aImplClassType, strSuperInterface, aMonitor);
		}
		
		// Bindings must be resolved here because MethodVisitor reads method, parameter, return and
		// exception bindings from each declaration.
		ASTParser parser = ASTParser.newParser (AST.JLS3);
		parser.setSource (objOperationsCompilationUnit);
		parser.setResolveBindings(true);
		ASTNode root = parser.createAST (aMonitor);
		root.accept (new MethodVisitor (aImplClassCompilationUnit, aImplClassType, objOperationsType, aMonitor));	
	}
}

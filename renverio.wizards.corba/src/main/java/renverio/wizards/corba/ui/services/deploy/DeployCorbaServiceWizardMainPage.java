package renverio.wizards.corba.ui.services.deploy;

import renverio.server.IServerPaths;
import renverio.wizards.corba.RenveRioWizardHelper;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;

/**
 * <p>The first page of the deploy corba service wizard.</p>
 */
public class DeployCorbaServiceWizardMainPage extends WizardPage implements ModifyListener
{
	/**
	 * The corresponding java project.
	 */
	private IJavaProject javaProject;
	
	/**
	 * The main UI.
	 */
	private DeployCorbaServiceComposite deployCorbaServiceComposite = null;

	
	/**
	 * Constructor
	 * @param aJavaProject The corresponding java project. 
	 */
	public DeployCorbaServiceWizardMainPage(IJavaProject aJavaProject)
	{
		super(Messages.getString("DeployCorbaServiceWizardMainPage.DeployCorbaServiceWizardMainPage"));

		setTitle(Messages.getString("DeployCorbaServiceWizardMainPage.DeployCorbaService"));

		// The two texts are joined with no separator, so any space between them must be inside the
		// texts.
		setDescription(Messages.getString("DeployCorbaServiceWizardMainPage.WizardInfo_1") + 
				Messages.getString("DeployCorbaServiceWizardMainPage.WizardInfo_2"));
		
		javaProject = aJavaProject;
	}

	/**
	 * <p>The UI for this wizard page.</p>
	 *
	 * @see org.eclipse.jface.wizard.WizardPage#createControl(Composite)
	 * @see org.eclipse.jface.wizard.WizardPage#setControl(Control)
	 */
	public void createControl(Composite parent)
	{
		deployCorbaServiceComposite = new DeployCorbaServiceComposite(parent, SWT.NULL, javaProject);
		
		setControl(deployCorbaServiceComposite);
		
		// Listen to text changes.
		deployCorbaServiceComposite.setModifyTextListener(this);

		// Validate once at creation so the page starts incomplete and shows the first message.
		doPageChanged();
	}
	
	/**
	 * Revalidates the page when a text changes.
	 * 
	 * @param event the modify event
	 */
	public void modifyText(ModifyEvent event)
	{
		doPageChanged();
	}	
	
	/**
	 * <p>Checks the page for possible errors.
	 * <br>If an error is found, the error message is set.
	 * If no error is found, the message is cleared.</p>
	 */
	private void doPageChanged()
	{
		// Checks stop at the first failure, so one message shows at a time. Whitespace-only input
		// counts as empty.
		if(deployCorbaServiceComposite.txtClassName.getText().trim().length() == 0)
		{
			updateStatus(Messages.getString("DeployCorbaServiceWizardMainPage.ServantClassMsg"));
			return;
		}

		if(deployCorbaServiceComposite.txtPOAClassName.getText().trim().length() == 0)
		{
			updateStatus(Messages.getString("DeployCorbaServiceWizardMainPage.PosClassMsg"));
			return;
		}
		
		// The generated-source package is required only when the common jar is to be deployed.
		if(deployCorbaServiceComposite.txtGeneratedSrcPackageName.getText().trim().length() == 0
							&& deployCorbaServiceComposite.chkbxDeployCommonJar.getSelection())
		{
			updateStatus(Messages.getString("DeployCorbaServiceWizardMainPage.GeneratedSrcPackageMsg"));
			return;
		}

		if(deployCorbaServiceComposite.txtServiceName.getText().trim().length() == 0)
		{
			updateStatus(Messages.getString("DeployCorbaServiceWizardMainPage.ServiceNameMsg"));
			return;
		}

		// The connector is required only when connector deployment is selected.
		if(deployCorbaServiceComposite.txtConnector.getText().trim().length() == 0
				&& deployCorbaServiceComposite.chkbxDeployConnector.getSelection())
		{
			updateStatus(Messages.getString("DeployCorbaServiceWizardMainPage.CorbaConnectorMsg"));
			return;
		}
		
		updateStatus(null);
	}

	/**
	 * <p>Sets the error message and marks the page complete when there is none.</p>
	 *
	 * @param message the message to be displayed
	 */
	private void updateStatus(String message)
	{
		setErrorMessage(message);
		// The page is complete exactly when no error message is set.
		setPageComplete(message == null);
	}
	
	/**
	 * <p>The method to deploy the actual CORBA service.</p>
	 * 
	 * @param monitor the progress monitor to display the progress.
	 */
	public void deployCorbaService(IProgressMonitor monitor)
	{
		deployCorbaServiceComposite.deployCorbaService(monitor);
	}
	
	/**
	 * Gets the path of the generated source code directory.
	 * 
	 * @return the path, or null if the output location cannot be read.
	 */
	public String getGeneratedSrcPath()
	{
		try
		{
			// The path joins the project location, the output folder relative to the
			// project, and the package with dots turned into separators. With '/' as the
			// separator, package a.b.gen becomes a/b/gen.
			String strProjectRoot = javaProject.getProject().getLocation().toString();
			String strOutput = javaProject.getOutputLocation().removeFirstSegments(1).toString();
			// The package text is not trimmed here, unlike in the emptiness check.
			String strPojos = deployCorbaServiceComposite.txtGeneratedSrcPackageName.getText();
			strPojos = strPojos.replace('.', IServerPaths.SEPARATOR_CHAR);
			
			
			return strProjectRoot + IServerPaths.SEPARATOR_CHAR + strOutput + IServerPaths.SEPARATOR_CHAR + strPojos;
			
		}
		catch (JavaModelException e)
		{
			// On failure, the trace is printed and null is returned to the caller.
			e.printStackTrace();
		}
		return null;	
	}
	
	/**
	 * Gets the package of the generated source code directory.
	 * 
	 * @return the package.
	 */
	public String getGeneratedSrcPackage()
	{
		return deployCorbaServiceComposite.txtGeneratedSrcPackageName.getText();
	}
	
	/**
	 * <p>Gets the POA class short name.</p>
	 *
	 * @return the POA class short name.
	 */
	public String getPOAClass()
	{
		String strPOAClass = deployCorbaServiceComposite.txtPOAClassName.getText();
		return RenveRioWizardHelper.getShortClassName(strPOAClass);
	}
	
	/**
	 * <p>Gets the POA Tie class short name.</p>
	 *
	 * @return the POA Tie class short name.
	 */
	public String getPOATieClass()
	{
		// "Tie" is appended to the full name before shortening, so a.b.FooPOA becomes
		// a.b.FooPOATie and is shortened the same way as getPOAClass.
		String strPOATieClass = deployCorbaServiceComposite.txtPOAClassName.getText() + "Tie";
		return RenveRioWizardHelper.getShortClassName(strPOATieClass);
	}
	
	/**
	 * <p>Gets the corba service jar file name.</p>
	 *
	 * @return the jar file name.
	 */
	public String getCorbaServiceJarFileName()
	{
		return deployCorbaServiceComposite.getCorbaServiceJarFileName();
	}
	
	/**
	 * <p>Gets the corba service common jar file name.</p>
	 *
	 * @return the jar file name.
	 */
	public String getCorbaServiceCommonJarFileName()
	{
		return deployCorbaServiceComposite.getCorbaServiceCommonJarFileName();
	}	

	/**
	 * <p>Gets the configuration local path.</p>
	 *
	 * @return the configuration local path.
	 */	
	public String getConfigPath()
	{
		return deployCorbaServiceComposite.getConfigPath();
	}
	
	/**
	 * <p>Whether deploy common jar enabled.</p>
	 *
	 * @return true if deploy common jar enabled, false otherwise.
	 */
	public boolean isDeployCommonJarEnabled()
	{
		// Read from the checkbox on every call, so the wizard sees the current state on each
		// navigation and at finish.
		return deployCorbaServiceComposite.chkbxDeployCommonJar.getSelection();
	}
}

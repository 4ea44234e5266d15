/*
 * An SWT form that the constructor fills once from the project preferences and that the wizard
 * reads when it deploys. The helper fills the combo and configPropertiesList together, so a combo
 * index picks the matching configuration, and getConfigPath relies on that. deployCorbaService
 * collects class files from the output folder through the helper, zips them into the jar named
 * after the service-name text, then records the chosen configuration in the project preferences.
 * The jar-name getters create the deploy folder as a side effect, so asking for a name already
 * touches the disk.
 */
package renverio.wizards.corba.ui.services.deploy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import renverio.preferences.startup.ConfigProperties;
import renverio.server.IServerPaths;
import renverio.util.files.FilesUtil;
import renverio.wizards.corba.RenveRioWizardHelper;
import renverio.wizards.ui.project.ProjectPreferences;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The deploy CORBA service page: the configuration to deploy to, the servant and POA classes, the
 * generated-source package of the common jar, the service name and the connector. The service jar
 * (servant, POA, POA tie and, when chosen, the connector) goes to the configuration's deploy/corba
 * folder, beside the common jar.
 */
public class DeployCorbaServiceComposite extends Composite
{

	/**
	 * Its name keys every preference read and written here, and its output folder supplies the
	 * class files.
	 */
	private IJavaProject javaProject = null;

	/**
	 * Parallel to the combo's items, index for index; adding to one without the other would make
	 * getConfigPath return the wrong configuration.
	 */
	private List<ConfigProperties> configPropertiesList = new ArrayList<ConfigProperties>();

	Combo cmbConfig = null;

	Text txtClassName = null;

	Text txtPOAClassName = null;

	/**
	 * Starts checked; toggling it only revalidates the page through setModifyTextListener.
	 */
	Button chkbxDeployCommonJar = null;

	Text txtGeneratedSrcPackageName = null;

	Text txtServiceName = null;

	/**
	 * When checked, deployCorbaService also packs the connector class and its nested classes.
	 */
	Button chkbxDeployConnector = null;

	Text txtConnector = null;

	public DeployCorbaServiceComposite(Composite parent, int style, IJavaProject aJavaProject)
	{
		super(parent, style);
		javaProject = aJavaProject;
		// Two columns: each text row is a label then its field, while each check box spans both
		// columns.
		this.setLayout(new GridLayout(2, false));
		new Label(this, SWT.NONE).setText(Messages.getString("DeployCorbaServiceComposite.Configuration")); //$NON-NLS-1$
		cmbConfig = new Combo(this, SWT.BORDER | SWT.READ_ONLY);
		cmbConfig.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		txtClassName = createText(Messages.getString("DeployCorbaServiceComposite.Servant")); //$NON-NLS-1$
		txtPOAClassName = createText(Messages.getString("DeployCorbaServiceComposite.POA")); //$NON-NLS-1$
		chkbxDeployCommonJar = createCheck(Messages.getString("DeployCorbaServiceComposite.DeployCommonJar")); //$NON-NLS-1$
		txtGeneratedSrcPackageName = createText(Messages.getString("DeployCorbaServiceComposite.GeneratedSrcPackage")); //$NON-NLS-1$
		txtServiceName = createText(Messages.getString("DeployCorbaServiceComposite.ServiceName")); //$NON-NLS-1$
		chkbxDeployConnector = createCheck(Messages.getString("DeployCorbaServiceComposite.DeployConnector")); //$NON-NLS-1$
		txtConnector = createText(Messages.getString("DeployCorbaServiceComposite.Connector")); //$NON-NLS-1$
		// Runs last because it writes into every field created above.
		initUI();
	}

	private Text createText(String aLabel)
	{
		new Label(this, SWT.NONE).setText(aLabel);
		Text objText = new Text(this, SWT.BORDER);
		objText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return objText;
	}

	private Button createCheck(String aLabel)
	{
		Button objCheck = new Button(this, SWT.CHECK);
		objCheck.setText(aLabel);
		objCheck.setSelection(true);
		// A horizontal span of 2 puts the check box on a row of its own.
		objCheck.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		return objCheck;
	}

	/**
	 * Fills the fields from the project's last CORBA service, for example a.b.Foo gives servant
	 * a.b.implementation.FooImpl, POA a.b.FooPOA and connector a.b.implementation.FooConnector.
	 */
	private void initUI()
	{
		String strProjectName = javaProject.getElementName();
		// Passing true keeps only configurations with the CORBA server enabled and preselects the
		// one last saved for this project, falling back to the first.
		RenveRioWizardHelper.fillConfigurations(cmbConfig, configPropertiesList, true, ProjectPreferences.getCorbaConfiguration(strProjectName));
		String strService = ProjectPreferences.getCorbaLastSelectedService(strProjectName);
		// With no earlier service the texts stay empty, but the combo is already filled.
		if (strService == null) return;
		String strPackage = RenveRioWizardHelper.getPackageName(strService);
		String strName = RenveRioWizardHelper.getShortClassName(strService);
		// The package preference is appended straight after the service package with no dot added,
		// so it carries its own separator; for a service in the default package the result starts
		// with that preference.
		txtClassName.setText(strPackage + ProjectPreferences.getCorbaServiceImplPackage(strProjectName) + "." + strName + ProjectPreferences.getCorbaServiceImplClass(strProjectName)); //$NON-NLS-1$
		// The POA class sits in the service's package, named after the service plus "POA", e.g.
		// a.b.FooPOA.
		txtPOAClassName.setText(strService + "POA"); //$NON-NLS-1$
		txtGeneratedSrcPackageName.setText(strPackage);
		txtServiceName.setText(strName);
		txtConnector.setText(strPackage + ProjectPreferences.getCorbaConnectorImplPackage(strProjectName) + "." + strName + ProjectPreferences.getCorbaConnectorImplClass(strProjectName)); //$NON-NLS-1$
	}

	/**
	 * Every text and both check boxes revalidate the page.
	 */
	public void setModifyTextListener(final ModifyListener aModifyListener)
	{
		Text[] objTexts = {txtClassName, txtPOAClassName, txtGeneratedSrcPackageName, txtServiceName, txtConnector};
		for (int i = 0; i < objTexts.length; i++) objTexts[i].addModifyListener(aModifyListener);
		SelectionAdapter objCheckListener = new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				// Check boxes send no modify event, so a selection is forwarded as a modify with a
				// null event, which the listener has to accept.
				aModifyListener.modifyText(null);
			}
		};
		chkbxDeployCommonJar.addSelectionListener(objCheckListener);
		chkbxDeployConnector.addSelectionListener(objCheckListener);
	}

	/**
	 * Builds the service jar from the project's output folder and saves the chosen configuration.
	 */
	public void deployCorbaService(IProgressMonitor monitor)
	{
		try
		{
			String strOutput = RenveRioWizardHelper.getOutputPath(javaProject);
			List<String> objFiles = new ArrayList<String>();
			List<String> objPaths = new ArrayList<String>();
			// Each call appends matching class files and their in-jar folders to the two lists in
			// step, keeping them index-aligned for the zip.
			RenveRioWizardHelper.addClassFiles(strOutput, txtClassName.getText().trim(), objFiles, objPaths);
			RenveRioWizardHelper.addClassFiles(strOutput, txtPOAClassName.getText().trim(), objFiles, objPaths);
			// The tie class is the POA name plus "Tie", e.g. a.b.FooPOATie.
			RenveRioWizardHelper.addClassFiles(strOutput, txtPOAClassName.getText().trim() + "Tie", objFiles, objPaths); //$NON-NLS-1$
			if (chkbxDeployConnector.getSelection())
				RenveRioWizardHelper.addClassFiles(strOutput, txtConnector.getText().trim(), objFiles, objPaths);
			// The jar path comes from getDeployPath, which creates the deploy folder before the
			// zip writes into it.
			FilesUtil.zip(getCorbaServiceJarFileName(), objFiles.toArray(new String[0]), objPaths.toArray(new String[0]), true);
			// Reached only when the zip succeeds, since any exception jumps to the error dialog.
			ProjectPreferences.addProperty(javaProject.getElementName(), ProjectPreferences.PROP_CORBA_CONFIG, cmbConfig.getText());
		}
		catch (Exception e)
		{
			// Failures end in this dialog instead of propagating, so the caller cannot tell from
			// the return whether the deploy worked.
			MessageDialog.openError(getShell(), Messages.getString("DeployCorbaServiceComposite.DeployError"), //$NON-NLS-1$
				Messages.getString("DeployCorbaServiceComposite.DeployException") + getCorbaServiceJarFileName() + "\n" + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
			e.printStackTrace();
		}
	}

	private String getDeployPath()
	{
		// The selected configuration's folder plus the CORBA deploy subfolder; mkdirs runs on each
		// call and does nothing when the folder exists.
		String strPath = getConfigPath() + IServerPaths.DEPLOY_CORBA;
		new File(strPath).mkdirs();
		// The trimmed service name is the base of both jar names, e.g. Foo gives .../Foo.jar and
		// .../Foo-common.jar.
		return strPath + IServerPaths.SEPARATOR_CHAR + txtServiceName.getText().trim();
	}

	public String getCorbaServiceJarFileName()
	{
		return getDeployPath() + ".jar"; //$NON-NLS-1$
	}

	public String getCorbaServiceCommonJarFileName()
	{
		return getDeployPath() + "-common.jar"; //$NON-NLS-1$
	}

	public String getConfigPath()
	{
		// With no combo selection the index is -1, and the list lookup throws
		// IndexOutOfBoundsException.
		return configPropertiesList.get(cmbConfig.getSelectionIndex()).getPath();
	}
}

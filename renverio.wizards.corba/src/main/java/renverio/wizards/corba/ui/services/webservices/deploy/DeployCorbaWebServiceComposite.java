/*
 * Mirrors the CORBA deploy page for web services: a form filled once from project preferences,
 * whose combo and configPropertiesList the helper keeps parallel. deployWebService writes a
 * service descriptor into a fresh temporary directory, zips it under META-INF together with the
 * class files of the service and helper classes from the output folder, then removes the temporary
 * file and directory and saves the chosen web configuration. File names come from the registered
 * name inside the configuration's POJO deploy folder, which the getters create on each call.
 */
package renverio.wizards.corba.ui.services.webservices.deploy;

import java.io.File;
import java.io.PrintWriter;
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
 * The deploy web service page: the web configuration to deploy to, the web service class, the name
 * it is registered under, the POJO package, the web service connector and the helper class. The
 * web service goes to the configuration's deploy/pojo folder as an Axis2 service archive (the
 * class, its helper and META-INF/services.xml), beside the POJO jar.
 */
public class DeployCorbaWebServiceComposite extends Composite {

	private IJavaProject javaProject = null;

	/**
	 * Parallel to the combo's items, index for index, so getConfigPath can map the selection to a
	 * configuration.
	 */
	private List<ConfigProperties> configPropertiesList = new ArrayList<ConfigProperties>();

	Combo cmbConfig = null;

	Text txtClassName = null;

	Text txtNameToRegister = null;

	/**
	 * Starts checked; toggling it only revalidates the page.
	 */
	Button chkbxDeployPojos = null;

	Text txtPojosPackageName = null;

	/**
	 * Starts checked; toggling it only revalidates the page, and deployWebService does not add the
	 * connector class to the archive.
	 */
	Button chkbxConnector = null;

	Text txtConnectorClassName = null;

	/**
	 * Its class files go into the archive beside the service class.
	 */
	Text txtHelperClassName = null;

	public DeployCorbaWebServiceComposite(Composite parent, int style, IJavaProject aJavaProject) {
		super(parent, style);
		javaProject = aJavaProject;
		// Two columns: each text row is a label then its field, while each check box spans both
		// columns.
		this.setLayout(new GridLayout(2, false));
		new Label(this, SWT.NONE).setText(Messages.getString("DeployCorbaWebServiceComposite.Configuration")); //$NON-NLS-1$
		cmbConfig = new Combo(this, SWT.BORDER | SWT.READ_ONLY);
		cmbConfig.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		txtClassName = createText(Messages.getString("DeployCorbaWebServiceComposite.WebService")); //$NON-NLS-1$
		txtNameToRegister = createText(Messages.getString("DeployCorbaWebServiceComposite.NameToRegister")); //$NON-NLS-1$
		chkbxDeployPojos = createCheck(Messages.getString("DeployCorbaWebServiceComposite.DeployPojos")); //$NON-NLS-1$
		txtPojosPackageName = createText(Messages.getString("DeployCorbaWebServiceComposite.PojosPackage")); //$NON-NLS-1$
		chkbxConnector = createCheck(Messages.getString("DeployCorbaWebServiceComposite.DeployConnector")); //$NON-NLS-1$
		txtConnectorClassName = createText(Messages.getString("DeployCorbaWebServiceComposite.Connector")); //$NON-NLS-1$
		txtHelperClassName = createText(Messages.getString("DeployCorbaWebServiceComposite.Helper")); //$NON-NLS-1$
		// Runs last because it writes into every field created above.
		initUI();
	}

	private Text createText(String aLabel) {
		new Label(this, SWT.NONE).setText(aLabel);
		Text objText = new Text(this, SWT.BORDER);
		objText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return objText;
	}

	private Button createCheck(String aLabel) {
		Button objCheck = new Button(this, SWT.CHECK);
		objCheck.setText(aLabel);
		objCheck.setSelection(true);
		objCheck.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		return objCheck;
	}

	/**
	 * Fills the fields as the new web service wizard derives them from the last CORBA service:
	 * a.b.Foo gives a.b.implementation.FooWS, its connector FooWSConnector, POJOs in a.b.pojos and
	 * the helper a.b.pojos.FooWSHelper.
	 */
	private void initUI() {
		String strProjectName = javaProject.getElementName();
		// Passing false keeps only configurations with the web server enabled and preselects the
		// web configuration last saved for this project.
		RenveRioWizardHelper.fillConfigurations(cmbConfig, configPropertiesList, false, ProjectPreferences.getWebConfiguration(strProjectName));
		String strService = ProjectPreferences.getCorbaLastSelectedService(strProjectName);
		if (strService == null) return;
		String strPackage = RenveRioWizardHelper.getPackageName(strService);
		String strName = RenveRioWizardHelper.getShortClassName(strService);
		// Service short name plus the class preference, e.g. Foo and "WS" give FooWS, reused below
		// for the helper name.
		String strWSName = strName + ProjectPreferences.getCorbaWSImplClass(strProjectName);
		String strWSClass = strPackage + ProjectPreferences.getCorbaWSImplPackage(strProjectName) + "." + strWSName; //$NON-NLS-1$
		// The preference is appended straight after the service package with no dot added, so it
		// carries its own separator, e.g. a.b plus ".pojos".
		String strPojos = strPackage + ProjectPreferences.getCorbaWSGeneratedSrcPackage(strProjectName);
		txtClassName.setText(strWSClass);
		// The bare service name, e.g. Foo, is both the registered service name and the base of the
		// archive file name.
		txtNameToRegister.setText(strName);
		txtPojosPackageName.setText(strPojos);
		// The connector name is the full web service class name plus the suffix preference, e.g.
		// a.b.implementation.FooWSConnector.
		txtConnectorClassName.setText(strWSClass + ProjectPreferences.getCorbaWSConnectorClass(strProjectName));
		// The helper lives in the POJO package, named after the web service class, e.g.
		// a.b.pojos.FooWSHelper.
		txtHelperClassName.setText(strPojos + "." + strWSName + "Helper"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Every text and both check boxes revalidate the page.
	 */
	public void setModifyTextListener(final ModifyListener aModifyListener) {
		Text[] objTexts = {txtClassName, txtNameToRegister, txtPojosPackageName, txtConnectorClassName, txtHelperClassName};
		for (int i = 0; i < objTexts.length; i++) objTexts[i].addModifyListener(aModifyListener);
		SelectionAdapter objCheckListener = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Check boxes send no modify event, so a selection is forwarded as a modify with a
				// null event, which the listener has to accept.
				aModifyListener.modifyText(null);
			}
		};
		chkbxDeployPojos.addSelectionListener(objCheckListener);
		chkbxConnector.addSelectionListener(objCheckListener);
	}

	/**
	 * Builds the service archive from the project's output folder and saves the chosen
	 * configuration.
	 */
	public void deployWebService(IProgressMonitor monitor) {
		try {
			String strOutput = RenveRioWizardHelper.getOutputPath(javaProject);
			// A new temporary directory per deploy lets the descriptor keep its fixed name without
			// clashing with files from earlier runs.
			File objServicesXml = new File(java.nio.file.Files.createTempDirectory("aar").toFile(), "services.xml"); //$NON-NLS-1$ //$NON-NLS-2$
			PrintWriter objWriter = new PrintWriter(objServicesXml, "UTF-8"); //$NON-NLS-1$
			objWriter.println("<service name=\"" + txtNameToRegister.getText().trim() + "\">"); //$NON-NLS-1$ //$NON-NLS-2$
			// The ServiceClass parameter tells the service engine which class to instantiate; it
			// has to match the class packed into the archive below.
			objWriter.println("  <parameter name=\"ServiceClass\">" + txtClassName.getText().trim() + "</parameter>"); //$NON-NLS-1$ //$NON-NLS-2$
			objWriter.println("  <messageReceivers>"); //$NON-NLS-1$
			// Binds the in-out message exchange pattern to the library's RPC receiver, which
			// invokes public methods of the service class.
			objWriter.println("    <messageReceiver mep=\"http://www.w3.org/2004/08/wsdl/in-out\" class=\"org.apache.axis2.rpc.receivers.RPCMessageReceiver\"/>"); //$NON-NLS-1$
			objWriter.println("  </messageReceivers>"); //$NON-NLS-1$
			objWriter.println("</service>"); //$NON-NLS-1$
			// Closing flushes the writer before the zip reads the file.
			objWriter.close();
			List<String> objFiles = new ArrayList<String>();
			List<String> objPaths = new ArrayList<String>();
			RenveRioWizardHelper.addClassFiles(strOutput, txtClassName.getText().trim(), objFiles, objPaths);
			RenveRioWizardHelper.addClassFiles(strOutput, txtHelperClassName.getText().trim(), objFiles, objPaths);
			objFiles.add(objServicesXml.getPath());
			// Stored under META-INF, where the engine expects the descriptor of a service archive.
			objPaths.add("META-INF"); //$NON-NLS-1$
			// The archive path comes from getDeployPath, which creates the POJO deploy folder
			// first.
			FilesUtil.zip(getAarFileName(), objFiles.toArray(new String[0]), objPaths.toArray(new String[0]), true);
			// The file goes first because a directory can only be deleted once it is empty.
			objServicesXml.delete();
			objServicesXml.getParentFile().delete();
			// Reached only when the archive was written, since any exception jumps to the error
			// dialog.
			ProjectPreferences.addProperty(javaProject.getElementName(), ProjectPreferences.PROP_WEB_CONFIG, cmbConfig.getText());
		} catch (Exception e) {
			// Failures end in this dialog instead of propagating, so the caller cannot tell from
			// the return whether the deploy worked.
			MessageDialog.openError(getShell(), Messages.getString("DeployCorbaWebServiceComposite.DeployError"), //$NON-NLS-1$
				Messages.getString("DeployCorbaWebServiceComposite.DeployException") + getAarFileName() + "\n" + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
			e.printStackTrace();
		}
	}

	private String getDeployPath() {
		// The selected configuration's folder plus the POJO deploy subfolder; mkdirs runs on each
		// call and does nothing when it exists.
		String strPath = getConfigPath() + IServerPaths.DEPLOY_POJO;
		new File(strPath).mkdirs();
		return strPath + IServerPaths.SEPARATOR_CHAR + txtNameToRegister.getText().trim();
	}

	/**
	 * Same base as the archive, e.g. Foo gives .../Foo.jar beside .../Foo.aar.
	 */
	public String getJarFileName() {
		return getDeployPath() + ".jar"; //$NON-NLS-1$
	}

	public String getAarFileName() {
		return getDeployPath() + ".aar"; //$NON-NLS-1$
	}

	public String getConfigPath() {
		// With no combo selection the index is -1, and the list lookup throws
		// IndexOutOfBoundsException.
		return configPropertiesList.get(cmbConfig.getSelectionIndex()).getPath();
	}
}

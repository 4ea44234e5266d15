/*
 * Builds a group of three read-only combos, for CORBA, RPC and web services. Each combo is filled
 * with the aliases of stored configurations that enable that server and whose server type is
 * licensed, skipping system configurations. A combo left with nothing to offer gets one disabled
 * message item, and its has-choice flag is cleared. The constructor must create the widgets before
 * filling them. Callers read the chosen aliases through the three getters, which return an empty
 * string for a combo without a choice.
 */
package renverio.wizards.ui.project;

import renverio.preferences.licensing.LicenseHelper;
import renverio.preferences.startup.ConfigProperties;
import renverio.preferences.ui.configurations.PreferenceProperties;
import renverio.preferences.util.RenveRioHelper;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class ConfigurationsAliasComposite extends Composite {

	//---------------------------------------------------------------------
	// Class Attributes
	//---------------------------------------------------------------------	
	private static final String EMPTY_STRING = "";
	
	/**
	 * Each has-choice flag starts true and is cleared only in initializeConfigurations; the
	 * getters and isThereChoices read them.
	 */
	private boolean corbaHasChoice = true;
	
	private boolean rpcHasChoice = true;

	private boolean webHasChoice = true;
	
	private Group grpConfigurations = null;

	private Combo cmbRPCConfigurations = null;
	
	private Label lblRPC = null;
	
	private Label lblCorba = null;
	
	private Combo cmbCorbaConfigurations = null;
	
	private Label lblWebServices = null;
	
	private Combo cmbWebConfigurations = null;
	
	//---------------------------------------------------------------------
	// Class Constructors
	//---------------------------------------------------------------------
	public ConfigurationsAliasComposite(Composite parent, int style) {
		super(parent, style);
		// Order matters: initialize creates the combos that initializeConfigurations then fills.
		initialize();
		initializeConfigurations();
	}
	
	//---------------------------------------------------------------------
	// Class Methods
	//---------------------------------------------------------------------	
	private void initializeConfigurations() {
		int intTotalConfigs = PreferenceProperties.getConfigCount();
		String strAlias = null;
		String strPath = null;
		// Configuration indexes run from 1 up to and including the count, so a count of 3 reads
		// indexes 1, 2 and 3, and a count of 0 adds nothing.
		for(int intConfigIdx = 1; intConfigIdx <= intTotalConfigs; intConfigIdx++) {
			strAlias= PreferenceProperties.getConfigAlias(intConfigIdx);
			strPath = PreferenceProperties.getConfigPath(intConfigIdx);
			// load configuration
			ConfigProperties objConfigProperties;
			try {
				objConfigProperties = new ConfigProperties(strPath, strAlias);
			} catch (Exception e) {
				// A configuration that fails to load is reported and skipped, and the loop goes on
				// with the next index.
				MessageDialog.openError(getShell(),
						Messages.getString("ConfigurationsAliasComposite.ConfigLoadError"), //$NON-NLS-1$
						Messages.getString("ConfigurationsAliasComposite.ConfigLoadException") + strAlias + "\n" + Messages.getString("ConfigurationsAliasComposite.Cause") + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				e.printStackTrace();
				continue;
			}
			
			// process configuration
			if(!RenveRioHelper.isSystemConfig(RenveRioHelper.getConfigurationName(objConfigProperties.getPath()), false)) {
				if(objConfigProperties.isCorbaServerEnabled() && LicenseHelper.isCorbaLicensed()) {
					cmbCorbaConfigurations.add(strAlias);
				}
				if(objConfigProperties.isRPCServerEnabled() && LicenseHelper.isRPCLicensed()) {
					cmbRPCConfigurations.add(strAlias);
				}
				if(objConfigProperties.isWebServerEnabled() && LicenseHelper.isWebLicensed()) {
					cmbWebConfigurations.add(strAlias);
				}
			}
		}
		// add "no choice" entry to combos without choices
		if(!LicenseHelper.isCorbaLicensed()) {
			cmbCorbaConfigurations.add(Messages.getString("ConfigurationsAliasComposite.NoCorbaLicense")); //$NON-NLS-1$
			cmbCorbaConfigurations.setEnabled(false);
			this.corbaHasChoice = false;
		} else if(cmbCorbaConfigurations.getItemCount() == 0) {
			cmbCorbaConfigurations.add(Messages.getString("ConfigurationsAliasComposite.NoCorbaConfig")); //$NON-NLS-1$
			cmbCorbaConfigurations.setEnabled(false);
			this.corbaHasChoice = false;
		}
		if(!LicenseHelper.isRPCLicensed()) {
			cmbRPCConfigurations.add(Messages.getString("ConfigurationsAliasComposite.NoRPCLicense")); //$NON-NLS-1$
			cmbRPCConfigurations.setEnabled(false);
			this.rpcHasChoice = false;
		} else if(cmbRPCConfigurations.getItemCount() == 0) {
			cmbRPCConfigurations.add(Messages.getString("ConfigurationsAliasComposite.NoRPCConfig")); //$NON-NLS-1$
			cmbRPCConfigurations.setEnabled(false);
			this.rpcHasChoice = false;
		}
		if(!LicenseHelper.isWebLicensed()) {
			cmbWebConfigurations.add(Messages.getString("ConfigurationsAliasComposite.NoWebLicense")); //$NON-NLS-1$
			cmbWebConfigurations.setEnabled(false);
			this.webHasChoice = false;
		} else if(cmbWebConfigurations.getItemCount() == 0) {
			cmbWebConfigurations.add(Messages.getString("ConfigurationsAliasComposite.NoWebConfig")); //$NON-NLS-1$
			cmbWebConfigurations.setEnabled(false);
			this.webHasChoice = false;
		}
		// select first combo field
		cmbRPCConfigurations.select(0);
		cmbCorbaConfigurations.select(0);
		cmbWebConfigurations.select(0);
	}
	
	private void initialize() {
		createGrpConfigurations();
		this.setSize(new Point(300, 137));
		this.setLayout(new GridLayout());
	}

	private void createGrpConfigurations() {
		GridLayout gridLayout3 = new GridLayout();
		gridLayout3.numColumns = 2;
		GridData gridData6 = new GridData();
		gridData6.grabExcessHorizontalSpace = true;
		gridData6.horizontalAlignment = GridData.FILL;
		// GridLayout places children in creation order, so with two columns each label is followed
		// by its combo, giving rows for CORBA, RPC and web services.
		grpConfigurations = new Group(this, SWT.NONE);
		grpConfigurations.setText(Messages.getString("ConfigurationsAliasComposite.Configuartions")); //$NON-NLS-1$
		lblCorba = new Label(grpConfigurations, SWT.NONE);
		lblCorba.setText(Messages.getString("ConfigurationsAliasComposite.Corba")); //$NON-NLS-1$
		createCmbCorbaConfigurations();
		lblRPC = new Label(grpConfigurations, SWT.NONE);
		lblRPC.setText(Messages.getString("ConfigurationsAliasComposite.RPC")); //$NON-NLS-1$
		createCmbRPCConfigurations();
		grpConfigurations.setLayout(gridLayout3);
		grpConfigurations.setLayoutData(gridData6);
		lblWebServices = new Label(grpConfigurations, SWT.NONE);
		lblWebServices.setText(Messages.getString("ConfigurationsAliasComposite.WebServices")); //$NON-NLS-1$
		createCmbWebServices();
	}

	private void createCmbRPCConfigurations() {
		GridData gridData1 = new GridData();
		gridData1.grabExcessHorizontalSpace = true;
		gridData1.horizontalAlignment = GridData.FILL;
		// READ_ONLY keeps the user to the listed items, so getText returns one of them.
		cmbRPCConfigurations = new Combo(grpConfigurations, SWT.BORDER | SWT.READ_ONLY);
		cmbRPCConfigurations.setToolTipText(Messages.getString("ConfigurationsAliasComposite.HintRPCConfig")); //$NON-NLS-1$
		cmbRPCConfigurations.setLayoutData(gridData1);
	}

	private void createCmbCorbaConfigurations() {
		GridData gridData2 = new GridData();
		gridData2.horizontalAlignment = GridData.FILL;
		gridData2.grabExcessHorizontalSpace = true;
		cmbCorbaConfigurations = new Combo(grpConfigurations, SWT.BORDER | SWT.READ_ONLY);
		cmbCorbaConfigurations.setToolTipText(Messages.getString("ConfigurationsAliasComposite.HintCorbaConfig")); //$NON-NLS-1$
		cmbCorbaConfigurations.setLayoutData(gridData2);
	}

	private void createCmbWebServices() {
		GridData gridData3 = new GridData();
		gridData3.grabExcessHorizontalSpace = true;
		gridData3.horizontalAlignment = GridData.FILL;
		cmbWebConfigurations = new Combo(grpConfigurations, SWT.BORDER | SWT.READ_ONLY);
		cmbWebConfigurations.setToolTipText(Messages.getString("ConfigurationsAliasComposite.HintWebConfig")); //$NON-NLS-1$
		cmbWebConfigurations.setLayoutData(gridData3);
	}
	
	public boolean isThereChoices() {
		// Returns false only when all three combos lack a choice; for example an unlicensed CORBA,
		// an RPC with no configurations and one web alias still give true.
		if(!corbaHasChoice && !rpcHasChoice && !webHasChoice) {
			return false;
		} else {
			return true;
		}
	}
	
	public String getCorbaSelection() {
		// With no choice the placeholder text is not returned; callers get the empty string
		// instead.
		if(this.corbaHasChoice) {
			return cmbCorbaConfigurations.getText();
		} else {
			return EMPTY_STRING;
		}
	}

	public String getRPCSelection() {
		// Same rule as getCorbaSelection, applied to the RPC combo.
		if(this.rpcHasChoice) {
			return cmbRPCConfigurations.getText();
		} else {
			return EMPTY_STRING;
		}
	}
	
	public String getWebSelection() {
		// Same rule again, applied to the web services combo.
		if(this.webHasChoice) {
			return cmbWebConfigurations.getText();
		} else {
			return EMPTY_STRING;
		}
	}
	
}

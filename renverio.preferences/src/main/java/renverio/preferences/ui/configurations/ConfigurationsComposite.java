/*
 * Provides an SWT form for managing server configurations: a list of configuration aliases sits
 * above a tab folder with the selected configuration's settings, default loaders and licensed
 * loaders. Each list entry is backed by a ConfigStruct in configList, which is keyed by path and
 * kept at the same index as its list item; the struct holds the configuration and its ORB, Tomcat
 * and Derby property sets. Selecting an entry copies that struct into the active* fields, and
 * updateUI pushes their values into the widgets. Widget listeners write user edits straight back
 * into the active objects, and the loading flag tells them to ignore changes made while entries
 * are being added. loadConfigs fills the list from stored preferences, and saveConfigs writes each
 * entry's files and records it back.
 */
package renverio.preferences.ui.configurations;

import renverio.containers.implementation.OrderedArrayHashMap;
import renverio.containers.implementation.OrderedArrayList;
import renverio.preferences.Activator;
import renverio.preferences.RenveRioPreferencesHelper;
import renverio.preferences.db.loaders.derby.DerbyProperties;
import renverio.preferences.services.loaders.corba.ORBProperties;
import renverio.preferences.startup.ConfigProperties;
import renverio.preferences.ui.configurations.derby.DerbyDialog;
import renverio.preferences.ui.configurations.orb.ORBDialog;
import renverio.preferences.ui.configurations.runtime.RuntimeDialog;
import renverio.preferences.ui.configurations.tomcat.TomcatDialog;
import renverio.preferences.util.RenveRioHelper;
import renverio.preferences.web.loaders.tomcat.TomcatProperties;
import renverio.server.IServerPaths;
import renverio.server.startup.ConfigProperties.ENV;
import renverio.util.files.FilesUtil;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

/**
 * Settings tab form class.
 * 
 */
public class ConfigurationsComposite extends Composite {

	/**
	 * Used to blank the alias text and the path label when no configuration is selected.
	 */
	private static final String EMPTY_STRING = "";

	/**
	 * Groups one configuration with the ORB, Tomcat and Derby property sets read for its path and
	 * environment, so that switching the selection swaps all four together.
	 */
	private class ConfigStruct {
		ConfigProperties configProperties = null;
		/**
		 * addConfiguration fills these three right after construction, never leaving them null.
		 * The environment combo handler replaces them when the newly chosen environment has its
		 * own files.
		 */
		ORBProperties orbProperties = null;
		TomcatProperties tomcatProperties = null;
		DerbyProperties derbyProperties = null;

		/**
		 * Only the configuration is taken here; the companion property sets are assigned by the
		 * caller.
		 */
		ConfigStruct(ConfigProperties aConfigProperties) {
			configProperties = aConfigProperties;
		}
	}

	/**
	 * Keyed by configuration path, so adding the same path twice is detected. It is also read and
	 * removed by position, which must always match the position of the alias in lstConfigurations
	 * because both are appended together in addConfiguration and removed together in doRemove.
	 */
	private OrderedArrayHashMap<String, ConfigStruct> configList = new OrderedArrayHashMap<String, ConfigStruct>();
	/**
	 * Cached from configList by doListSelection, and also overwritten entry by entry during
	 * saveConfigs.
	 */
	private ConfigStruct activeConfigStruct = null;
	/**
	 * Null means no configuration is selected. Every listener that edits a configuration returns
	 * early on null, and updateUI disables the editing controls in that state.
	 */
	private ConfigProperties activeConfigProperties = null;
	private ORBProperties activeOrbProperties = null;
	private TomcatProperties activeTomcatProperties = null;
	private DerbyProperties activeDerbyProperties = null;
	/**
	 * Index of the selected list item and of its entry in configList; -1 when nothing is selected,
	 * which also disables Remove and Delete.
	 */
	private int activeConfigIdx = -1;
	/**
	 * Set while Add, Scan or Create push entries into the list. Listeners that copy widget values
	 * into the active properties return early while it is true, so values written by updateUI are
	 * not echoed back.
	 */
	private boolean loading = false;

	private Composite cmpstActions = null;
	private Button btnAdd = null;
	private Button btnCreate = null;
	private Button btnDelete = null;
	private SashForm sashForm = null;
	private Group grpConfigurations = null;
	private Label lblPath = null;
	/**
	 * Shows one alias per configuration, in the same order as configList.
	 */
	private List lstConfigurations = null;
	private Label lblAlias = null;
	private Text txtAlias = null;
	private Composite cmpstSettings = null;
	private Label lblEnvironment = null;
	private Combo cmbEnv = null;
	private Composite cmpstLoaders = null;
	private Group grpPropertiesLoader = null;
	private Button chkbxEnablePropertiesLoader = null;
	private Label lblRefreshRatePropertiesLoader = null;
	private Label lblTimePropertiesLoader = null;
	private Group grpLibLoader = null;
	private Button chkbxEnableLibLoader = null;
	private Label lblTimeLibLoader = null;
	private Label lblRefreshRateLibLoader = null;
	private Group grpDBPoolLoader = null;
	private Button chkbxEnableDBPoolLoader = null;
	private Label lblTimeDBPoolLoader = null;
	private Label lblRefreshRateDBPoolLoader = null;
	private Group grpDatabaseLoader = null;
	private Button chkbxEnableDatabaseLoader = null;
	private Label lblClassDatabaseLoader = null;
	private Combo cmbDatabase = null;
	private Group grpRPCServerLoader = null;
	private Button chkbxEnableRPCServerLoader = null;
	private Label lblTimeRPCServerLoader = null;
	private Label lblRefreshRateRPCServerLoader = null;
	private Spinner spnrRefreshRatePropertiesLoader = null;
	private Spinner spnrRefreshRateLibrariesLoader = null;
	private Spinner spnrRefreshRateDBPoolLoader = null;
	private Spinner spnrRefreshRateRPCServerLoader = null;
	private Group grpCorbaServerLoader = null;
	private Button chkbxEnableCorbaServerLoader = null;
	private Label lblTimeCorbaServerLoader = null;
	private Label lblRefreshRateCorbaServerLoader = null;
	private Spinner spnrRefreshRateCorbaServerLoader = null;
	private Group grpCorbaFederationLoader = null;
	private Label lblTimeCorbaFederationLoader = null;
	private Label lblRefreshRateCorbaFederationLoader = null;
	private Spinner spnrRefreshRateCorbaFederationLoader = null;
	private Group grpWebServerLoader = null;
	private Button chkbxEnableWebServerLoader = null;
	private Label lblTimeWebServerLoader = null;
	private Label lblRefreshRateWebServerLoader = null;
	private Spinner spnrRefreshRateWebServerLoader = null;
	private TabFolder tabConfigProperties = null;
	private Composite cmpstLicensedLoaders = null;
	private Button btnRemove = null;
	private Composite cmpstAddCreate = null;
	private Composite cmpstRemove = null;
	private Button btnScan = null;
	private Label lblORB = null;
	private Label lblRPCLoader = null;
	private Combo cmbRPCServer = null;
	private Label lblWebLoader = null;
	private Combo cmbWebServer = null;
	private Composite cmpstORB = null;
	private CCombo cmbORB = null;
	private Button btnORB = null;
	/**
	 * Read-only display of the selected configuration's path.
	 */
	private Label lblPathValue = null;
	private Composite cmpstWebServer = null;
	private Button btnWebServer = null;
	private Composite cmpstDBLoader = null;
	private Button btnDBServer = null;
	private Composite cmpstRunConfig = null;
	private Button btnRuntimes = null;
	/**
	 * When checked, the active ORB properties use the shared ORB settings. The ORB combo and its
	 * "..." button are then disabled for non-shared configurations.
	 */
	private Button chkbxUseShared = null;

	/**
	 * Builds every widget and then loads the stored configurations, so the form is ready to
	 * display on return.
	 */
	public ConfigurationsComposite(Composite parent, int style) {
		super(parent, style);
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// The fill layout makes the sash form fill this composite, leaving a 5-pixel margin on
		// each side.
		FillLayout fillLayout = new FillLayout();
		fillLayout.marginHeight = 5;
		fillLayout.marginWidth = 5;
		// Creates the entire widget tree, down to every loader group, before any configuration is
		// read.
		createSashForm();
		this.setLayout(fillLayout);
		this.setSize(new Point(759, 590));
		// Must come last because addConfiguration writes into lstConfigurations and updateUI
		// touches nearly every control created above.
		loadConfigs();
	}

	/**
	 * This method initializes cmpstActions
	 * 
	 */
	private void createCmpstActions() {
		// Fixed 100-pixel width hint for the button column next to the configuration list,
		// stretched to the full height of the group.
		GridData gridDataActions = new GridData();
		gridDataActions.verticalAlignment = GridData.FILL;
		gridDataActions.widthHint = 100;
		gridDataActions.grabExcessVerticalSpace = true;
		GridLayout gridLayoutActions = new GridLayout();
		gridLayoutActions.numColumns = 1;
		gridLayoutActions.verticalSpacing = 10;
		gridLayoutActions.marginHeight = 0;
		gridLayoutActions.marginWidth = 0;
		gridLayoutActions.horizontalSpacing = 5;
		// Parented to the two-column configurations group, so it becomes the right-hand column
		// beside the list.
		cmpstActions = new Composite(grpConfigurations, SWT.NONE);
		cmpstActions.setLayout(gridLayoutActions);
		// The Add/Scan/Create box, the Runtimes box and the Remove/Delete box stack from top to
		// bottom in this creation order.
		createCmpstAddCreate();
		cmpstActions.setLayoutData(gridDataActions);
		createCmpstRunConfig();
		createCmpstRemove();
	}

	/**
	 * This method initializes sashForm
	 * 
	 */
	private void createSashForm() {
		// Vertical orientation puts the first child (the configurations group) above the second
		// (the tab folder); the panes follow creation order.
		sashForm = new SashForm(this, SWT.NONE);
		sashForm.setOrientation(SWT.VERTICAL);
		createGrpConfigurations();
		createTabConfigProperties();
	}

	/**
	 * This method initializes grpConfigurations
	 * 
	 */
	private void createGrpConfigurations() {
		// The list grabs the spare space in both directions so it takes all of the group except
		// the fixed-width button column.
		GridData gridDataList = new GridData();
		gridDataList.grabExcessHorizontalSpace = true;
		gridDataList.verticalAlignment = GridData.FILL;
		gridDataList.horizontalAlignment = GridData.FILL;
		gridDataList.heightHint = -1;
		gridDataList.grabExcessVerticalSpace = true;
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		// Two columns: the list on the left and the action buttons on the right.
		grpConfigurations = new Group(sashForm, SWT.NONE);
		grpConfigurations.setText(Messages
				.getString("ConfigurationsComposite.Configurations")); //$NON-NLS-1$
		grpConfigurations.setLayout(gridLayout);
		lstConfigurations = new List(grpConfigurations, SWT.V_SCROLL
				| SWT.H_SCROLL | SWT.BORDER);
		lstConfigurations.setLayoutData(gridDataList);
		// Both a single click and a double click route to doListSelection, so either one makes the
		// clicked entry active.
		lstConfigurations.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				doListSelection();
			}

			public void widgetSelected(SelectionEvent e) {
				doListSelection();
			}
		});
		// Created after the list, so it lands in the second grid column.
		createCmpstActions();
	}

	/**
	 * This method initializes cmpstSettings
	 * 
	 */
	private void createCmpstSettings() {
		// Builds the Settings tab as two columns of label and value: alias, path and environment.
		GridData gridDataAlias = new GridData();
		gridDataAlias.grabExcessHorizontalSpace = true;
		gridDataAlias.horizontalAlignment = GridData.FILL;
		GridData gridDataPathValue = new GridData();
		gridDataPathValue.grabExcessHorizontalSpace = true;
		gridDataPathValue.horizontalAlignment = GridData.FILL;
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		cmpstSettings = new Composite(tabConfigProperties, SWT.NONE);
		// Light background shared by this tab and its labels.
		cmpstSettings.setBackground(new Color(Display.getCurrent(), 236, 233,
				216));
		cmpstSettings.setLayout(gridLayout);
		lblAlias = new Label(cmpstSettings, SWT.NONE);
		lblAlias.setText(Messages
				.getString("ConfigurationsComposite.Alias") + ":"); //$NON-NLS-1$
		lblAlias.setBackground(new Color(Display.getCurrent(), 236, 233, 216));
		txtAlias = new Text(cmpstSettings, SWT.BORDER);
		// Stays disabled until updateUI finds a selected configuration.
		txtAlias.setEnabled(false);
		txtAlias.setToolTipText(Messages
				.getString("ConfigurationsComposite.HintAlias")); //$NON-NLS-1$
		txtAlias.setLayoutData(gridDataAlias);
		// Renames the configuration as the user types: both the list item at activeConfigIdx and
		// the alias stored in the active properties are updated on each keystroke.
		txtAlias.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Text.setText raises a modify event, so without this guard the alias written by
				// updateUI would be copied back while entries are being added. The null check
				// covers edits with no selection.
				if (activeConfigProperties == null || loading) {
					return;
				}
				String strAlias = txtAlias.getText();
				lstConfigurations.setItem(activeConfigIdx, strAlias);
				activeConfigProperties.setAlias(strAlias);
			}
		});
		lblPath = new Label(cmpstSettings, SWT.NONE);
		lblPath.setText(Messages
				.getString("ConfigurationsComposite.Path") + ":"); //$NON-NLS-1$
		lblPath.setBackground(new Color(Display.getCurrent(), 236, 233, 216));
		lblPathValue = new Label(cmpstSettings, SWT.NONE);
		lblPathValue.setText(EMPTY_STRING);
		lblPathValue.setEnabled(true);
		// Darker background on the path value separates it from the editable fields.
		lblPathValue.setBackground(new Color(Display.getCurrent(), 208, 208,
				208));
		lblPathValue.setLayoutData(gridDataPathValue);
		lblEnvironment = new Label(cmpstSettings, SWT.NONE);
		lblEnvironment.setText(Messages
				.getString("ConfigurationsComposite.Environment") + ":"); //$NON-NLS-1$
		lblEnvironment
				.setBackground(new Color(Display.getCurrent(), 236, 233, 216));
		// The environment combo fills the second column of the last row.
		createCmbEnv();
	}

	/**
	 * This method initializes cmbEnv
	 * 
	 */
	private void createCmbEnv() {
		// Builds the read-only environment combo and the handler that reloads the ORB, Tomcat and
		// Derby property sets when the environment changes.
		GridData gridDataEnv = new GridData();
		gridDataEnv.grabExcessHorizontalSpace = true;
		gridDataEnv.horizontalAlignment = GridData.FILL;
		cmbEnv = new Combo(cmpstSettings, SWT.READ_ONLY | SWT.BORDER);
		cmbEnv.setEnabled(false);
		cmbEnv.setToolTipText(Messages
				.getString("ConfigurationsComposite.HintEnv")); //$NON-NLS-1$
		cmbEnv.setLayoutData(gridDataEnv);
		// Runs only for user selections made while a configuration is active. It sets the new
		// environment and then, for each of ORB, Tomcat and Derby, either swaps in the property
		// set stored for that environment or retags the current one with it.
		cmbEnv.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				if (activeConfigProperties == null || loading) {
					return;
				}

				// Maps combo positions to environments: 0 Dev, 1 Prod, 2 QA, and anything else
				// Any. updateUI selects the combo by ENV ordinal, so this item order must match
				// the ENV ordinal order for a value to round-trip.
				switch (cmbEnv.getSelectionIndex()) {
					case 0: {
						activeConfigProperties
								.setEnvironment(ENV.Dev);
						break;
					}
					case 1: {
						activeConfigProperties
								.setEnvironment(ENV.Prod);
						break;
					}
					case 2: {
						activeConfigProperties
								.setEnvironment(ENV.QA);
						break;
					}
					default: {
						activeConfigProperties
								.setEnvironment(ENV.Any);
						break;
					}
				}

				// Looks up ORB properties for the configuration's path under the new environment.
				// A thrown exception is printed and treated like a null result.
				ORBProperties objORBProperties = null;
				try {
					objORBProperties = RenveRioHelper.getORBProperties(
							activeConfigProperties.getPath(),
							activeConfigProperties.getEnvironment());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// When the new environment has its own ORB properties, they replace the set in the
				// struct and the active set. The ORB combo is refilled from them, and the user is
				// told the environment has ORB support.
				if (objORBProperties != null) {
					activeConfigStruct.orbProperties = objORBProperties;
					activeOrbProperties = objORBProperties;
					updateORBCombo();
					// The freshly loaded set takes on the current state of the use-shared
					// checkbox, so switching environments keeps that choice.
					activeOrbProperties.setUseShared(chkbxUseShared
							.getSelection());
					MessageDialog
							.openInformation(
									getShell(),
									Messages
											.getString("ConfigurationsComposite.NewEnv"), //$NON-NLS-1$
									Messages
											.getString("ConfigurationsComposite.ORBSupportEnv")); //$NON-NLS-1$
				} else {
					// No ORB properties exist for the new environment, so the current set is kept
					// and only retagged with it.
					activeOrbProperties.setEnvironment(activeConfigProperties
							.getEnvironment());
				}

				// Same pattern for Tomcat: a set found for the new environment replaces the
				// current one, and the user is informed; otherwise the current set is retagged.
				TomcatProperties objTomcatProperties = null;
				try {
					objTomcatProperties = RenveRioHelper.getTomcatProperties(
							activeConfigProperties.getPath(),
							activeConfigProperties.getEnvironment());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				if (objTomcatProperties == null) {
					activeTomcatProperties
							.setEnvironment(activeConfigProperties
									.getEnvironment());
				} else {
					activeConfigStruct.tomcatProperties = objTomcatProperties;
					activeTomcatProperties = objTomcatProperties;
					MessageDialog
							.openInformation(
									getShell(),
									Messages
											.getString("ConfigurationsComposite.NewEnv"), //$NON-NLS-1$
									Messages
											.getString("ConfigurationsComposite.TomcatSupportEnv")); //$NON-NLS-1$
				}

				// Same pattern for Derby. The Tomcat and Derby sets have no combo on this form to
				// refresh.
				DerbyProperties objDerbyProperties = null;
				try {
					objDerbyProperties = RenveRioHelper.getDerbyProperties(
							activeConfigProperties.getPath(),
							activeConfigProperties.getEnvironment());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				if (objDerbyProperties == null) {
					activeDerbyProperties
							.setEnvironment(activeConfigProperties
									.getEnvironment());
				} else {
					activeConfigStruct.derbyProperties = objDerbyProperties;
					activeDerbyProperties = objDerbyProperties;
					MessageDialog
							.openInformation(
									getShell(),
									Messages
											.getString("ConfigurationsComposite.NewEnv"), //$NON-NLS-1$
									Messages
											.getString("ConfigurationsComposite.DerbySupportEnv")); //$NON-NLS-1$
				}

			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		// The item order here, Development, Production, QA and Any, is the order the switch above
		// depends on.
		cmbEnv.add(Messages.getString("ConfigurationsComposite.Development")); //$NON-NLS-1$
		cmbEnv.add(Messages.getString("ConfigurationsComposite.Production")); //$NON-NLS-1$
		cmbEnv.add(Messages.getString("ConfigurationsComposite.QA")); //$NON-NLS-1$
		cmbEnv.add(Messages.getString("ConfigurationsComposite.Any")); //$NON-NLS-1$
		// Index 3 is Any, matching the default shown when nothing is selected.
		cmbEnv.select(3);
	}

	/**
	 * This method initializes Services Composite.
	 * 
	 */
	private void createCmpstLoadersTop() {
		// Builds the Default Loaders tab as a two-column grid of equal width. Four groups are
		// placed in creation order: properties and libraries loaders on the first row, database
		// pool and database loaders on the second.
		GridLayout gridLayoutLoaders = new GridLayout();
		gridLayoutLoaders.numColumns = 2;
		gridLayoutLoaders.makeColumnsEqualWidth = true;
		cmpstLoaders = new Composite(tabConfigProperties, SWT.NONE);
		createGrpPropertiesLoader();
		createGrpLibLoader();
		// The layout is applied when the composite is laid out, so setting it after the first two
		// groups are created has no effect on their placement.
		cmpstLoaders.setLayout(gridLayoutLoaders);
		createGrpDBPoolLoader();
		createGrpDatabaseLoader();
	}

	/**
	 * This method initializes groupProperties Loader.
	 * 
	 */
	private void createGrpPropertiesLoader() {
		// Builds the properties loader group: an Enabled checkbox, a gray label showing the
		// refresh rate in minutes, and a millisecond spinner that sets the rate.
		GridData gridDataSpinner = new GridData();
		gridDataSpinner.horizontalAlignment = GridData.FILL;
		gridDataSpinner.grabExcessVerticalSpace = true;
		GridData gridDataTime = new GridData();
		gridDataTime.horizontalAlignment = GridData.FILL;
		gridDataTime.grabExcessHorizontalSpace = true;
		gridDataTime.grabExcessVerticalSpace = false;
		GridLayout gridLayoutGroup = new GridLayout();
		gridLayoutGroup.numColumns = 2;
		GridData gridDataGroup = new GridData();
		gridDataGroup.grabExcessHorizontalSpace = true;
		gridDataGroup.horizontalAlignment = GridData.FILL;
		grpPropertiesLoader = new Group(cmpstLoaders, SWT.NONE);
		grpPropertiesLoader.setText(Messages
				.getString("ConfigurationsComposite.PropertiesLoader")); //$NON-NLS-1$
		grpPropertiesLoader.setLayout(gridLayoutGroup);
		grpPropertiesLoader.setLayoutData(gridDataGroup);
		// Starts checked and disabled; updateUI enables it for non-shared configurations and sets
		// its state from the configuration.
		chkbxEnablePropertiesLoader = new Button(grpPropertiesLoader,
				SWT.CHECK);
		chkbxEnablePropertiesLoader.setEnabled(false);
		chkbxEnablePropertiesLoader
				.setToolTipText(Messages
						.getString("ConfigurationsComposite.HintPropertiesLoader")); //$NON-NLS-1$
		chkbxEnablePropertiesLoader.setText(Messages
				.getString("ConfigurationsComposite.Enabled")); //$NON-NLS-1$
		chkbxEnablePropertiesLoader.setSelection(true);
		lblTimePropertiesLoader = new Label(grpPropertiesLoader, SWT.CENTER);
		// Turning the loader on or off also enables or disables its refresh-rate spinner, and the
		// flag is stored in the active configuration.
		chkbxEnablePropertiesLoader.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (activeConfigProperties == null || loading) {
					return;
				}

				boolean boolEnabled = chkbxEnablePropertiesLoader
						.getSelection();
				spnrRefreshRatePropertiesLoader.setEnabled(boolEnabled);
				activeConfigProperties.setPropertiesLoaderEnabled(boolEnabled);
			}
		});
		// Initial text matching the spinner default below: 1800000 ms is 30 minutes.
		lblTimePropertiesLoader.setText("30 " //$NON-NLS-1$
				+ Messages
						.getString("ConfigurationsComposite.Minutes")); //$NON-NLS-1$
		lblTimePropertiesLoader.setLayoutData(gridDataTime);
		lblTimePropertiesLoader.setBackground(new Color(Display.getCurrent(),
				208, 208, 208));
		lblRefreshRatePropertiesLoader = new Label(grpPropertiesLoader,
				SWT.NONE);
		lblRefreshRatePropertiesLoader.setText(Messages
				.getString("ConfigurationsComposite.RefreshRate")); //$NON-NLS-1$
		spnrRefreshRatePropertiesLoader = new Spinner(grpPropertiesLoader,
				SWT.BORDER);
		// The maximum is raised before the selection is set. SWT clamps a Spinner selection to the
		// current range, and the default maximum is far below 1800000.
		spnrRefreshRatePropertiesLoader.setMaximum(Integer.MAX_VALUE);
		// Rates are in milliseconds, with a 500 ms floor. The arrows step by 1000 ms (one second)
		// and page keys by 5000 ms.
		spnrRefreshRatePropertiesLoader.setMinimum(500);
		spnrRefreshRatePropertiesLoader.setEnabled(false);
		spnrRefreshRatePropertiesLoader.setSelection(1800000);
		spnrRefreshRatePropertiesLoader.setIncrement(1000);
		spnrRefreshRatePropertiesLoader
				.setToolTipText(Messages
						.getString("ConfigurationsComposite.HintPropertiesLoaderRefreshrate"));
		spnrRefreshRatePropertiesLoader.setLayoutData(gridDataSpinner);
		spnrRefreshRatePropertiesLoader.setPageIncrement(5000);
		// Keeps the minutes label in step with the spinner even while loading or with no
		// selection, and only then writes the rate into the active configuration.
		spnrRefreshRatePropertiesLoader.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// The spinner value is in milliseconds; RenveRioPreferencesHelper turns it into
				// the minutes text for the label.
				int msecs = spnrRefreshRatePropertiesLoader.getSelection();
				lblTimePropertiesLoader.setText(RenveRioPreferencesHelper
						.millisecondsToMinutes(msecs));
				if (activeConfigProperties == null || loading) {
					return;
				}

				// Stored only after the guard, so values pushed in by updateUI while loading are
				// not written back.
				activeConfigProperties.setPropertiesLoaderRefreshRate(msecs);
			}
		});
	}

	/**
	 * This method initializes grpLibLoader.
	 * 
	 */
	private void createGrpLibLoader() {
		// Builds the libraries loader group. Its layout matches the properties loader group, with
		// a 30-minute default.
		GridData gridDataTime = new GridData();
		gridDataTime.grabExcessHorizontalSpace = true;
		gridDataTime.horizontalAlignment = GridData.FILL;
		GridData gridDataSpinner = new GridData();
		gridDataSpinner.grabExcessHorizontalSpace = true;
		gridDataSpinner.horizontalAlignment = GridData.FILL;
		GridLayout gridLayoutGroup = new GridLayout();
		gridLayoutGroup.numColumns = 2;
		GridData gridDataGroup = new GridData();
		gridDataGroup.grabExcessHorizontalSpace = true;
		gridDataGroup.horizontalAlignment = GridData.FILL;
		grpLibLoader = new Group(cmpstLoaders, SWT.NONE);
		grpLibLoader.setText(Messages
				.getString("ConfigurationsComposite.LibrariesLoader")); //$NON-NLS-1$
		grpLibLoader.setLayout(gridLayoutGroup);
		grpLibLoader.setLayoutData(gridDataGroup);
		chkbxEnableLibLoader = new Button(grpLibLoader, SWT.CHECK);
		chkbxEnableLibLoader.setSelection(true);
		chkbxEnableLibLoader.setEnabled(false);
		chkbxEnableLibLoader
				.setToolTipText(Messages
						.getString("ConfigurationsComposite.HintLibLoader")); //$NON-NLS-1$
		chkbxEnableLibLoader.setText(Messages
				.getString("ConfigurationsComposite.Enabled")); //$NON-NLS-1$
		// Enables or disables the libraries refresh-rate spinner together with the loader flag in
		// the active configuration.
		chkbxEnableLibLoader.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (activeConfigProperties == null || loading) {
					return;
				}

				boolean boolEnabled = chkbxEnableLibLoader.getSelection();
				spnrRefreshRateLibrariesLoader.setEnabled(boolEnabled);
				activeConfigProperties.setLibLoaderEnabled(boolEnabled);
			}
		});
		lblTimeLibLoader = new Label(grpLibLoader, SWT.CENTER);
		lblTimeLibLoader.setBackground(new Color(Display.getCurrent(), 208,
				208, 208));
		lblTimeLibLoader.setLayoutData(gridDataTime);
		// Matches the 1800000 ms spinner default set below.
		lblTimeLibLoader.setText("30 " //$NON-NLS-1$
				+ Messages.getString("ConfigurationsComposite.Minutes")); //$NON-NLS-1$
		lblRefreshRateLibLoader = new Label(grpLibLoader, SWT.NONE);
		lblRefreshRateLibLoader.setText(Messages
				.getString("ConfigurationsComposite.RefreshRate")); //$NON-NLS-1$
		spnrRefreshRateLibrariesLoader = new Spinner(grpLibLoader, SWT.BORDER);
		// Maximum first, then selection, for the same clamping reason as the properties spinner;
		// the minimum of 500 is then below the current value and leaves it unchanged.
		spnrRefreshRateLibrariesLoader.setMaximum(Integer.MAX_VALUE);
		spnrRefreshRateLibrariesLoader.setSelection(1800000);
		spnrRefreshRateLibrariesLoader.setPageIncrement(5000);
		spnrRefreshRateLibrariesLoader.setMinimum(500);
		spnrRefreshRateLibrariesLoader.setIncrement(1000);
		spnrRefreshRateLibrariesLoader
				.setToolTipText(Messages
						.getString("ConfigurationsComposite.HintLibLoaderRefreshRate"));
		spnrRefreshRateLibrariesLoader.setLayoutData(gridDataSpinner);
		spnrRefreshRateLibrariesLoader.setEnabled(false);
		// Updates the minutes label, then stores the millisecond rate when a configuration is
		// active and nothing is loading.
		spnrRefreshRateLibrariesLoader.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				int msecs = spnrRefreshRateLibrariesLoader.getSelection();
				lblTimeLibLoader.setText(RenveRioPreferencesHelper
						.millisecondsToMinutes(msecs));
				if (activeConfigProperties == null || loading) {
					return;
				}

				activeConfigProperties.setLibLoaderRefreshRate(msecs);
			}
		});
	}

	/**
	 * This method initializes grpDBPoolLoader.
	 * 
	 */
	private void createGrpDBPoolLoader() {
		// Builds the database pool loader group, again with a 30-minute default refresh rate.
		GridData gridDataSpinner = new GridData();
		gridDataSpinner.grabExcessHorizontalSpace = true;
		gridDataSpinner.horizontalAlignment = GridData.FILL;
		GridData gridDataTime = new GridData();
		gridDataTime.grabExcessHorizontalSpace = true;
		gridDataTime.horizontalAlignment = GridData.FILL;
		GridData gridDataGroup = new GridData();
		gridDataGroup.grabExcessHorizontalSpace = true;
		gridDataGroup.horizontalAlignment = GridData.FILL;
		GridLayout gridLayoutGroup = new GridLayout();
		gridLayoutGroup.numColumns = 2;
		grpDBPoolLoader = new Group(cmpstLoaders, SWT.NONE);
		grpDBPoolLoader.setText(Messages
				.getString("ConfigurationsComposite.DatabasePoolLoader")); //$NON-NLS-1$
		grpDBPoolLoader.setLayoutData(gridDataGroup);
		grpDBPoolLoader.setLayout(gridLayoutGroup);
		chkbxEnableDBPoolLoader = new Button(grpDBPoolLoader, SWT.CHECK);
		chkbxEnableDBPoolLoader.setSelection(true);
		chkbxEnableDBPoolLoader.setEnabled(false);
		chkbxEnableDBPoolLoader
				.setToolTipText(Messages
						.getString("ConfigurationsComposite.HintDBPoolLoader")); //$NON-NLS-1$
		chkbxEnableDBPoolLoader.setText(Messages
				.getString("ConfigurationsComposite.Enabled")); //$NON-NLS-1$
		// Enables or disables the pool refresh-rate spinner together with the pool loader flag.
		chkbxEnableDBPoolLoader.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (activeConfigProperties == null || loading) {
					return;
				}

				boolean boolEnabled = chkbxEnableDBPoolLoader.getSelection();
				spnrRefreshRateDBPoolLoader.setEnabled(boolEnabled);
				activeConfigProperties.setDBPoolLoaderEnabled(boolEnabled);
			}
		});
		lblTimeDBPoolLoader = new Label(grpDBPoolLoader, SWT.CENTER);
		lblTimeDBPoolLoader.setBackground(new Color(Display.getCurrent(), 208,
				208, 208));
		lblTimeDBPoolLoader.setLayoutData(gridDataTime);
		lblTimeDBPoolLoader.setText("30 " //$NON-NLS-1$
				+ Messages.getString("ConfigurationsComposite.Minutes")); //$NON-NLS-1$
		lblRefreshRateDBPoolLoader = new Label(grpDBPoolLoader, SWT.NONE);
		lblRefreshRateDBPoolLoader.setText(Messages
				.getString("ConfigurationsComposite.RefreshRate")); //$NON-NLS-1$
		spnrRefreshRateDBPoolLoader = new Spinner(grpDBPoolLoader, SWT.BORDER);
		spnrRefreshRateDBPoolLoader.setEnabled(false);
		// The maximum is raised before setSelection(1800000) so the value is not clamped.
		spnrRefreshRateDBPoolLoader.setMaximum(Integer.MAX_VALUE);
		spnrRefreshRateDBPoolLoader.setPageIncrement(5000);
		spnrRefreshRateDBPoolLoader.setSelection(1800000);
		spnrRefreshRateDBPoolLoader.setIncrement(1000);
		spnrRefreshRateDBPoolLoader
				.setToolTipText(Messages
						.getString("ConfigurationsComposite.HintDBPoolLoaderRefreshRate"));
		spnrRefreshRateDBPoolLoader.setLayoutData(gridDataSpinner);
		spnrRefreshRateDBPoolLoader.setMinimum(500);
		// Mirrors the other loaders: the label always follows the spinner, but the configuration
		// changes only outside loading.
		spnrRefreshRateDBPoolLoader.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				int msecs = spnrRefreshRateDBPoolLoader.getSelection();
				lblTimeDBPoolLoader.setText(RenveRioPreferencesHelper
						.millisecondsToMinutes(msecs));
				if (activeConfigProperties == null || loading) {
					return;
				}

				activeConfigProperties.setDBPoolLoaderRefreshRate(msecs);
			}
		});
	}

	/**
	 * This method initializes grpDatabaseLoader.
	 * 
	 */
	private void createGrpDatabaseLoader() {
		// Builds the database loader group. It has no refresh rate; instead it offers a database
		// combo and a "..." button that opens the Derby settings dialog.
		GridData gridDataGroup = new GridData();
		gridDataGroup.grabExcessHorizontalSpace = true;
		gridDataGroup.horizontalAlignment = GridData.FILL;
		GridLayout gridLayoutGroup = new GridLayout();
		gridLayoutGroup.numColumns = 2;
		grpDatabaseLoader = new Group(cmpstLoaders, SWT.NONE);
		grpDatabaseLoader.setText(Messages
				.getString("ConfigurationsComposite.DatabaseLoader")); //$NON-NLS-1$
		grpDatabaseLoader.setLayoutData(gridDataGroup);
		grpDatabaseLoader.setLayout(gridLayoutGroup);
		chkbxEnableDatabaseLoader = new Button(grpDatabaseLoader, SWT.CHECK);
		// Starts unchecked, unlike the three loaders above.
		chkbxEnableDatabaseLoader.setSelection(false);
		chkbxEnableDatabaseLoader.setEnabled(false);
		chkbxEnableDatabaseLoader
				.setToolTipText(Messages
						.getString("ConfigurationsComposite.HintDBLoader")); //$NON-NLS-1$
		chkbxEnableDatabaseLoader.setText(Messages
				.getString("ConfigurationsComposite.Enabled")); //$NON-NLS-1$
		// This loader's flag gates the Derby settings button rather than a spinner.
		chkbxEnableDatabaseLoader
				.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						if (activeConfigProperties == null || loading) {
							return;
						}

						boolean boolEnabled = chkbxEnableDatabaseLoader
								.getSelection();
						activeConfigProperties.setDBServerEnabled(boolEnabled);
						btnDBServer.setEnabled(boolEnabled);
					}
				});
		// Fills the second column of the first row, so the Database label starts the next row
		// beside the combo-and-button composite.
		new Label(grpDatabaseLoader, SWT.NONE); // Empty label
		lblClassDatabaseLoader = new Label(grpDatabaseLoader, SWT.NONE);
		lblClassDatabaseLoader.setText(Messages
				.getString("ConfigurationsComposite.Database")); //$NON-NLS-1$
		createCmpstDBLoader();
	}

	/**
	 * This method initializes cmbDatabase.
	 * 
	 */
	private void createCmbDatabase() {
		// A single fixed "Derby" entry, selected and disabled, so the combo only displays the
		// database in use.
		GridData gridDataCombo = new GridData();
		gridDataCombo.horizontalAlignment = GridData.FILL;
		gridDataCombo.grabExcessHorizontalSpace = true;
		cmbDatabase = new Combo(cmpstDBLoader, SWT.DROP_DOWN | SWT.READ_ONLY
				| SWT.BORDER);
		cmbDatabase.setEnabled(false);
		cmbDatabase.setLayoutData(gridDataCombo);
		cmbDatabase.add("Derby"); //$NON-NLS-1$
		cmbDatabase.select(0);
	}

	/**
	 * This method initializes grpRPCServerLoader.
	 * 
	 */
	private void createGrpRPCServerLoader() {
		// Builds the RPC server loader group on the Licensed Loaders tab, with a 1-minute default
		// refresh rate and a fixed RPC server combo.
		GridData gridDataSpinner = new GridData();
		gridDataSpinner.grabExcessHorizontalSpace = true;
		gridDataSpinner.horizontalAlignment = GridData.FILL;
		GridData gridDataTime = new GridData();
		gridDataTime.grabExcessHorizontalSpace = true;
		gridDataTime.horizontalAlignment = GridData.FILL;
		GridData gridDataGroup = new GridData();
		gridDataGroup.grabExcessHorizontalSpace = true;
		gridDataGroup.horizontalAlignment = GridData.FILL;
		GridLayout gridLayoutGroup = new GridLayout();
		gridLayoutGroup.numColumns = 2;
		grpRPCServerLoader = new Group(cmpstLicensedLoaders, SWT.NONE);
		grpRPCServerLoader.setText(Messages
				.getString("ConfigurationsComposite.RPCServerLoader")); //$NON-NLS-1$
		grpRPCServerLoader.setLayoutData(gridDataGroup);
		grpRPCServerLoader.setLayout(gridLayoutGroup);
		chkbxEnableRPCServerLoader = new Button(grpRPCServerLoader, SWT.CHECK);
		chkbxEnableRPCServerLoader.setSelection(false);
		chkbxEnableRPCServerLoader.setEnabled(false);
		chkbxEnableRPCServerLoader
				.setToolTipText(Messages
						.getString("ConfigurationsComposite.HintRPCLoader")); //$NON-NLS-1$
		chkbxEnableRPCServerLoader.setText(Messages
				.getString("ConfigurationsComposite.Enabled")); //$NON-NLS-1$
		// Enables or disables the RPC refresh-rate spinner together with the RPC server flag.
		chkbxEnableRPCServerLoader
				.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						if (activeConfigProperties == null || loading) {
							return;
						}

						boolean boolEnabled = chkbxEnableRPCServerLoader
								.getSelection();
						spnrRefreshRateRPCServerLoader.setEnabled(boolEnabled);
						activeConfigProperties.setRPCServerEnabled(boolEnabled);
					}
				});
		lblTimeRPCServerLoader = new Label(grpRPCServerLoader, SWT.CENTER);
		lblTimeRPCServerLoader.setBackground(new Color(Display.getCurrent(),
				208, 208, 208));
		lblTimeRPCServerLoader.setLayoutData(gridDataTime);
		// Matches the spinner default below: 60000 ms is 1 minute.
		lblTimeRPCServerLoader.setText("1 " //$NON-NLS-1$
				+ Messages.getString("ConfigurationsComposite.Minutes")); //$NON-NLS-1$
		lblRefreshRateRPCServerLoader = new Label(grpRPCServerLoader, SWT.NONE);
		lblRefreshRateRPCServerLoader.setText(Messages
				.getString("ConfigurationsComposite.RefreshRate")); //$NON-NLS-1$
		spnrRefreshRateRPCServerLoader = new Spinner(grpRPCServerLoader,
				SWT.BORDER);
		spnrRefreshRateRPCServerLoader.setEnabled(false);
		// The maximum is raised before setSelection(60000), for the same clamping reason as the
		// other spinners.
		spnrRefreshRateRPCServerLoader.setMaximum(Integer.MAX_VALUE);
		spnrRefreshRateRPCServerLoader.setMinimum(500);
		spnrRefreshRateRPCServerLoader.setSelection(60000);
		spnrRefreshRateRPCServerLoader.setPageIncrement(5000);
		spnrRefreshRateRPCServerLoader.setIncrement(1000);
		spnrRefreshRateRPCServerLoader
				.setToolTipText(Messages
						.getString("ConfigurationsComposite.HintRPCLoaderRefreshRate"));
		spnrRefreshRateRPCServerLoader.setLayoutData(gridDataSpinner);
		// Updates the minutes label, and outside loading stores the RPC rate.
		spnrRefreshRateRPCServerLoader.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				int msecs = spnrRefreshRateRPCServerLoader.getSelection();
				lblTimeRPCServerLoader.setText(RenveRioPreferencesHelper
						.millisecondsToMinutes(msecs));
				if (activeConfigProperties == null || loading) {
					return;
				}

				activeConfigProperties.setRPCServerRefreshRate(msecs);
			}
		});
		lblRPCLoader = new Label(grpRPCServerLoader, SWT.NONE);
		lblRPCLoader.setText(Messages
				.getString("ConfigurationsComposite.RPCServer")); //$NON-NLS-1$
		// Adds the fixed RPC server combo as the second column of the last row.
		createCmbRPCServer();
	}

	/**
	 * This method initializes grpCorbaServerLoader.
	 * 
	 */
	private void createGrpCorbaServerLoader() {
		// Builds the CORBA server loader group. Its Enabled checkbox controls both this group and
		// the CORBA federation group.
		GridData gridDataSpinner = new GridData();
		gridDataSpinner.grabExcessHorizontalSpace = true;
		gridDataSpinner.horizontalAlignment = GridData.FILL;
		GridData gridDataTime = new GridData();
		gridDataTime.grabExcessHorizontalSpace = true;
		gridDataTime.horizontalAlignment = GridData.FILL;
		GridData gridDataGroup = new GridData();
		gridDataGroup.grabExcessHorizontalSpace = true;
		gridDataGroup.horizontalAlignment = GridData.FILL;
		GridLayout gridLayoutGroup = new GridLayout();
		gridLayoutGroup.numColumns = 2;
		grpCorbaServerLoader = new Group(cmpstLicensedLoaders, SWT.NONE);
		grpCorbaServerLoader.setText(Messages
				.getString("ConfigurationsComposite.CorbaServerLoader")); //$NON-NLS-1$
		grpCorbaServerLoader.setLayoutData(gridDataGroup);
		grpCorbaServerLoader.setLayout(gridLayoutGroup);
		chkbxEnableCorbaServerLoader = new Button(grpCorbaServerLoader,
				SWT.CHECK);
		chkbxEnableCorbaServerLoader.setSelection(false);
		chkbxEnableCorbaServerLoader.setEnabled(false);
		chkbxEnableCorbaServerLoader
				.setToolTipText(Messages
						.getString("ConfigurationsComposite.HintCorbaLoader")); //$NON-NLS-1$
		chkbxEnableCorbaServerLoader.setText(Messages
				.getString("ConfigurationsComposite.Enabled")); //$NON-NLS-1$
		// Turning CORBA on or off toggles its own spinner, the federation spinner and the
		// use-shared checkbox. The ORB combo and "..." button are enabled only when CORBA is on
		// and the active ORB properties do not use the shared ORB.
		chkbxEnableCorbaServerLoader
				.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						if (activeConfigProperties == null || loading) {
							return;
						}

						boolean boolEnabled = chkbxEnableCorbaServerLoader
								.getSelection();
						spnrRefreshRateCorbaServerLoader
								.setEnabled(boolEnabled);
						spnrRefreshRateCorbaFederationLoader
								.setEnabled(boolEnabled);
						chkbxUseShared.setEnabled(boolEnabled);
						cmbORB.setEnabled(boolEnabled
								&& !activeOrbProperties.isUseShared());
						btnORB.setEnabled(boolEnabled
								&& !activeOrbProperties.isUseShared());
						// Stored last, after the dependent controls have been updated.
						activeConfigProperties.setCorbaServerEnabled(boolEnabled);
					}
				});
		lblTimeCorbaServerLoader = new Label(grpCorbaServerLoader, SWT.CENTER);
		lblTimeCorbaServerLoader.setBackground(new Color(Display.getCurrent(),
				208, 208, 208));
		lblTimeCorbaServerLoader.setLayoutData(gridDataTime);
		// Matches the 60000 ms (1 minute) spinner default.
		lblTimeCorbaServerLoader.setText("1 " //$NON-NLS-1$
				+ Messages.getString("ConfigurationsComposite.Minutes")); //$NON-NLS-1$
		lblRefreshRateCorbaServerLoader = new Label(grpCorbaServerLoader,
				SWT.NONE);
		lblRefreshRateCorbaServerLoader.setText(Messages
				.getString("ConfigurationsComposite.RefreshRate")); //$NON-NLS-1$
		spnrRefreshRateCorbaServerLoader = new Spinner(grpCorbaServerLoader,
				SWT.BORDER);
		spnrRefreshRateCorbaServerLoader.setEnabled(false);
		spnrRefreshRateCorbaServerLoader.setMaximum(Integer.MAX_VALUE);
		spnrRefreshRateCorbaServerLoader.setMinimum(500);
		spnrRefreshRateCorbaServerLoader.setPageIncrement(5000);
		spnrRefreshRateCorbaServerLoader.setSelection(60000);
		spnrRefreshRateCorbaServerLoader.setIncrement(1000);
		spnrRefreshRateCorbaServerLoader
				.setToolTipText(Messages
						.getString("ConfigurationsComposite.HintCorbaLoaderRefreshRate"));
		spnrRefreshRateCorbaServerLoader.setLayoutData(gridDataSpinner);
		// Updates the minutes label, and outside loading stores the CORBA server rate.
		spnrRefreshRateCorbaServerLoader.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				int msecs = spnrRefreshRateCorbaServerLoader.getSelection();
				lblTimeCorbaServerLoader.setText(RenveRioPreferencesHelper
						.millisecondsToMinutes(msecs));
				if (activeConfigProperties == null || loading) {
					return;
				}

				activeConfigProperties.setCorbaServerRefreshRate(msecs);
			}
		});
		lblORB = new Label(grpCorbaServerLoader, SWT.NONE);
		lblORB.setText("ORB"); //$NON-NLS-1$
		// The ORB row (use-shared checkbox, ORB combo and "..." button) occupies the second column
		// beside the ORB label.
		createCmpstORB();
	}

	/**
	 * This method initializes grpCorbaFederationLoader.
	 * 
	 */
	private void createGrpCorbaFederationLoader() {
		// Builds the CORBA federation group. It has no checkbox of its own; its spinner is enabled
		// through the CORBA server checkbox and updateUI.
		GridData gridDataTime = new GridData();
		gridDataTime.grabExcessHorizontalSpace = true;
		gridDataTime.horizontalAlignment = GridData.FILL;
		GridData gridDataSpinner = new GridData();
		gridDataSpinner.grabExcessHorizontalSpace = true;
		gridDataSpinner.horizontalAlignment = GridData.FILL;
		GridData gridDataGroup = new GridData();
		gridDataGroup.grabExcessVerticalSpace = false;
		gridDataGroup.grabExcessHorizontalSpace = true;
		// Top-aligned and not stretched vertically, so it keeps its natural height beside the
		// taller CORBA server group.
		gridDataGroup.verticalAlignment = GridData.BEGINNING;
		gridDataGroup.horizontalAlignment = GridData.FILL;
		GridLayout gridLayoutGroup = new GridLayout();
		gridLayoutGroup.numColumns = 2;
		grpCorbaFederationLoader = new Group(cmpstLicensedLoaders, SWT.NONE);
		grpCorbaFederationLoader
				.setText(Messages
						.getString("ConfigurationsComposite.CorbaFederationLoader")); //$NON-NLS-1$
		grpCorbaFederationLoader.setLayoutData(gridDataGroup);
		grpCorbaFederationLoader.setLayout(gridLayoutGroup);
		// Stands in the column where the other groups have their Enabled checkbox, so the minutes
		// label stays in the second column.
		new Label(grpCorbaFederationLoader, SWT.NONE); // Empty label
		lblTimeCorbaFederationLoader = new Label(grpCorbaFederationLoader,
				SWT.CENTER);
		lblTimeCorbaFederationLoader.setBackground(new Color(Display
				.getCurrent(), 208, 208, 208));
		lblTimeCorbaFederationLoader.setLayoutData(gridDataTime);
		// Matches the 1800000 ms (30 minute) spinner default.
		lblTimeCorbaFederationLoader.setText("30 " //$NON-NLS-1$
				+ Messages.getString("ConfigurationsComposite.Minutes")); //$NON-NLS-1$
		lblRefreshRateCorbaFederationLoader = new Label(
				grpCorbaFederationLoader, SWT.NONE);
		lblRefreshRateCorbaFederationLoader.setText(Messages
				.getString("ConfigurationsComposite.RefreshRate")); //$NON-NLS-1$
		spnrRefreshRateCorbaFederationLoader = new Spinner(
				grpCorbaFederationLoader, SWT.BORDER);
		spnrRefreshRateCorbaFederationLoader.setEnabled(false);
		spnrRefreshRateCorbaFederationLoader.setMaximum(Integer.MAX_VALUE);
		spnrRefreshRateCorbaFederationLoader.setMinimum(500);
		spnrRefreshRateCorbaFederationLoader.setPageIncrement(5000);
		spnrRefreshRateCorbaFederationLoader.setSelection(1800000);
		spnrRefreshRateCorbaFederationLoader.setIncrement(1000);
		spnrRefreshRateCorbaFederationLoader
				.setToolTipText(Messages
						.getString("ConfigurationsComposite.HintCorbaFedRefreshRate"));
		spnrRefreshRateCorbaFederationLoader.setLayoutData(gridDataSpinner);
		// Updates the minutes label, and outside loading stores the federation rate on the
		// configuration.
		spnrRefreshRateCorbaFederationLoader.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				int msecs = spnrRefreshRateCorbaFederationLoader.getSelection();
				lblTimeCorbaFederationLoader.setText(RenveRioPreferencesHelper
						.millisecondsToMinutes(msecs));
				if (activeConfigProperties == null || loading) {
					return;
				}

				activeConfigProperties.setCorbaServerFederationRefreshRate(msecs);
			}
		});
	}

	/**
	 * This method initializes grpWebServerLoader.
	 * 
	 */
	private void createGrpWebServerLoader() {
		// Builds the web server loader group, with a 1-minute default refresh rate, a fixed web
		// server combo and a "..." button for the Tomcat settings.
		GridData gridDataTime = new GridData();
		gridDataTime.grabExcessHorizontalSpace = true;
		gridDataTime.horizontalAlignment = GridData.FILL;
		GridData gridDataSpinner = new GridData();
		gridDataSpinner.grabExcessHorizontalSpace = true;
		gridDataSpinner.horizontalAlignment = GridData.FILL;
		GridData gridDataGroup = new GridData();
		gridDataGroup.grabExcessHorizontalSpace = true;
		gridDataGroup.horizontalAlignment = GridData.FILL;
		GridLayout gridLayoutGroup = new GridLayout();
		gridLayoutGroup.numColumns = 2;
		grpWebServerLoader = new Group(cmpstLicensedLoaders, SWT.NONE);
		grpWebServerLoader.setText(Messages
				.getString("ConfigurationsComposite.WebServerLoader")); //$NON-NLS-1$
		grpWebServerLoader.setLayoutData(gridDataGroup);
		grpWebServerLoader.setLayout(gridLayoutGroup);
		chkbxEnableWebServerLoader = new Button(grpWebServerLoader, SWT.CHECK);
		chkbxEnableWebServerLoader.setSelection(false);
		chkbxEnableWebServerLoader.setEnabled(false);
		chkbxEnableWebServerLoader
				.setToolTipText(Messages
						.getString("ConfigurationsComposite.HintWebLoader")); //$NON-NLS-1$
		chkbxEnableWebServerLoader.setText(Messages
				.getString("ConfigurationsComposite.Enabled")); //$NON-NLS-1$
		// Turning the web server on or off toggles its spinner and the Tomcat settings button,
		// then stores the flag.
		chkbxEnableWebServerLoader
				.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						if (activeConfigProperties == null || loading) {
							return;
						}

						boolean boolEnabled = chkbxEnableWebServerLoader
								.getSelection();
						spnrRefreshRateWebServerLoader.setEnabled(boolEnabled);
						btnWebServer.setEnabled(boolEnabled);
						activeConfigProperties.setWebServerEnabled(boolEnabled);
					}
				});
		lblTimeWebServerLoader = new Label(grpWebServerLoader, SWT.CENTER);
		lblTimeWebServerLoader.setBackground(new Color(Display.getCurrent(),
				208, 208, 208));
		lblTimeWebServerLoader.setLayoutData(gridDataTime);
		lblTimeWebServerLoader.setText("1 " //$NON-NLS-1$
				+ Messages.getString("ConfigurationsComposite.Minutes")); //$NON-NLS-1$
		lblRefreshRateWebServerLoader = new Label(grpWebServerLoader, SWT.NONE);
		lblRefreshRateWebServerLoader.setText(Messages
				.getString("ConfigurationsComposite.RefreshRate")); //$NON-NLS-1$
		spnrRefreshRateWebServerLoader = new Spinner(grpWebServerLoader,
				SWT.BORDER);
		spnrRefreshRateWebServerLoader.setEnabled(false);
		spnrRefreshRateWebServerLoader.setMaximum(Integer.MAX_VALUE);
		spnrRefreshRateWebServerLoader.setMinimum(500);
		spnrRefreshRateWebServerLoader.setPageIncrement(5000);
		// The maximum is raised before setSelection(60000), so the one-minute default is kept.
		spnrRefreshRateWebServerLoader.setSelection(60000);
		spnrRefreshRateWebServerLoader.setIncrement(1000);
		spnrRefreshRateWebServerLoader
				.setToolTipText(Messages
						.getString("ConfigurationsComposite.HintWebLoaderRefreshRate"));
		spnrRefreshRateWebServerLoader.setLayoutData(gridDataSpinner);
		// Updates the minutes label, and outside loading stores the web server rate.
		spnrRefreshRateWebServerLoader.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				int msecs = spnrRefreshRateWebServerLoader.getSelection();
				lblTimeWebServerLoader.setText(RenveRioPreferencesHelper
						.millisecondsToMinutes(msecs));
				if (activeConfigProperties == null || loading) {
					return;
				}

				activeConfigProperties.setWebServerRefreshRate(msecs);
			}
		});
		lblWebLoader = new Label(grpWebServerLoader, SWT.NONE);
		lblWebLoader.setText(Messages
				.getString("ConfigurationsComposite.WebServer")); //$NON-NLS-1$
		// Puts the combo and "..." button side by side in the second column.
		createCmpstWebServer();
	}

	/**
	 * This method initializes tabConfigProperties.
	 * 
	 */
	private void createTabConfigProperties() {
		// The three tab composites are built before their TabItems because each item is bound to
		// its composite with setControl, and each composite is created with this folder as its
		// parent.
		tabConfigProperties = new TabFolder(sashForm, SWT.NONE);
		createCmpstSettings();
		createCmpstLoadersTop();
		createCmpstLicensedLoaders();
		// Tabs appear in creation order: Settings at index 0, which updateUI selects when nothing
		// is active, then Default Loaders, then Licensed Loaders.
		TabItem tabItemSettings = new TabItem(tabConfigProperties, SWT.NONE);
		tabItemSettings.setText(Messages
				.getString("ConfigurationsComposite.Settings")); //$NON-NLS-1$
		tabItemSettings.setControl(cmpstSettings);
		TabItem tabItemLoaders = new TabItem(tabConfigProperties, SWT.NONE);
		tabItemLoaders.setText(Messages
				.getString("ConfigurationsComposite.DefaultLoaders")); //$NON-NLS-1$
		tabItemLoaders.setControl(cmpstLoaders);
		TabItem tabItemLicensedLoaders = new TabItem(tabConfigProperties,
				SWT.NONE);
		tabItemLicensedLoaders
				.setText(Messages
						.getString("ConfigurationsComposite.LicensedLoaders")); //$NON-NLS-1$
		tabItemLicensedLoaders.setControl(cmpstLicensedLoaders);
	}

	/**
	 * This method initializes licensedLoaders Composite.
	 * 
	 */
	private void createCmpstLicensedLoaders() {
		// Two equal-width columns: CORBA server and CORBA federation on the first row, RPC server
		// and web server on the second.
		GridLayout gridLayoutLoaders = new GridLayout();
		gridLayoutLoaders.numColumns = 2;
		gridLayoutLoaders.makeColumnsEqualWidth = true;
		cmpstLicensedLoaders = new Composite(tabConfigProperties, SWT.NONE);
		cmpstLicensedLoaders.setLayout(gridLayoutLoaders);
		createGrpCorbaServerLoader();
		createGrpCorbaFederationLoader();
		createGrpRPCServerLoader();
		createGrpWebServerLoader();
	}

	/**
	 * This method initializes cmpstAddCreate
	 * 
	 */
	private void createCmpstAddCreate() {
		// Builds the bordered box with the Add, Scan and Create buttons, each stretched to the
		// column width.
		GridData gridDataAddCreate = new GridData();
		gridDataAddCreate.grabExcessHorizontalSpace = true;
		gridDataAddCreate.widthHint = -1;
		gridDataAddCreate.horizontalAlignment = GridData.FILL;
		GridData gridDataCreate = new GridData();
		gridDataCreate.grabExcessHorizontalSpace = true;
		gridDataCreate.horizontalAlignment = GridData.FILL;
		GridData gridDataScan = new GridData();
		gridDataScan.grabExcessHorizontalSpace = true;
		gridDataScan.horizontalAlignment = GridData.FILL;
		GridData gridDataAdd = new GridData();
		gridDataAdd.grabExcessHorizontalSpace = true;
		gridDataAdd.horizontalAlignment = GridData.FILL;
		GridLayout gridLayout = new GridLayout();
		cmpstAddCreate = new Composite(cmpstActions, SWT.BORDER);
		cmpstAddCreate.setLayout(gridLayout);
		cmpstAddCreate.setLayoutData(gridDataAddCreate);
		btnAdd = new Button(cmpstAddCreate, SWT.CENTER);
		btnAdd.setText(Messages.getString("ConfigurationsComposite.Add") //$NON-NLS-1$
				+ "..."); //$NON-NLS-1$
		btnAdd.setEnabled(true);
		btnAdd.setToolTipText(Messages
				.getString("ConfigurationsComposite.HintAdd")); //$NON-NLS-1$
		btnAdd.setLayoutData(gridDataAdd);
		btnScan = new Button(cmpstAddCreate, SWT.NONE);
		btnScan.setText(Messages
				.getString("ConfigurationsComposite.Scan") + "..."); //$NON-NLS-1$ //$NON-NLS-2$
		btnScan.setEnabled(true);
		btnScan.setToolTipText(Messages
				.getString("ConfigurationsComposite.HintScan")); //$NON-NLS-1$
		btnScan.setLayoutData(gridDataScan);
		// Scan adds every configuration found under a chosen server or configurations directory.
		btnScan.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// A null result from getDirectory means the dialog was cancelled, so nothing
				// happens.
				String strDir = null;
				strDir = getDirectory(Messages
						.getString("ConfigurationsComposite.SelectServerOrConfig")); //$NON-NLS-1$
				if (strDir == null) {
					return;
				}

				// If the chosen folder is not itself named configurations, it is treated as a
				// server directory and IServerPaths.CONFIGURATIONS is appended to reach its
				// configurations folder.
				String strFolder = FilesUtil.getFileName(strDir, false);
				if (!strFolder.equals("configurations")) { //$NON-NLS-1$
					strDir = strDir + IServerPaths.CONFIGURATIONS;
				}

				// Set before any entry is added so the listeners ignore the values updateUI
				// writes, and cleared in the finally block even if the scan throws.
				loading = true;
				try {
					// Each first-level subdirectory is taken as one configuration.
					OrderedArrayList<String> objPaths = FilesUtil
							.getFirstLevelSubDirectories(new String[] { strDir },
									false);
					int intTotalPaths = objPaths.size();
					// Only the final path index asks addConfiguration to select and show its
					// entry, so the UI is refreshed once instead of once per directory. Paths
					// already in the list are reported as duplicates by addConfiguration.
					for (int intPathIdx = 0; intPathIdx < intTotalPaths; intPathIdx++) {
						String strConfigName = RenveRioHelper
								.getConfigurationName(objPaths.get(intPathIdx));
						// Skip the empty configuration template
						if (!strConfigName.equals("empty-conf")) { //$NON-NLS-1$
							addConfiguration(objPaths.get(intPathIdx), null,
									intPathIdx == intTotalPaths - 1);
						}
					}
				} catch (Exception ex) {
					// Any failure reading the directory ends the scan with an error dialog;
					// entries added before the failure stay in the list.
					MessageDialog.openError(getShell(), Messages
							.getString("ConfigurationsComposite.ScanServerError"), //$NON-NLS-1$
							Messages
									.getString("ConfigurationsComposite.ScanServerException") //$NON-NLS-1$
									+ ex.getMessage());
					ex.printStackTrace();
				} finally {
					loading = false;
				}
			}
		});
		// Add registers one configuration directory and selects it; loading is set for the whole
		// call and cleared in finally.
		btnAdd.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				loading = true;
				try {
					String strDir = getDirectory(Messages
							.getString("ConfigurationsComposite.SelectConfig")); //$NON-NLS-1$
					if (strDir != null) {
						addConfiguration(strDir, null, true);
					}
				} finally {
					loading = false;
				}
			}
		});
		btnCreate = new Button(cmpstAddCreate, SWT.CENTER);
		btnCreate.setText(Messages
				.getString("ConfigurationsComposite.Create") + "..."); //$NON-NLS-1$ //$NON-NLS-2$
		btnCreate.setEnabled(true);
		btnCreate.setToolTipText(Messages
				.getString("ConfigurationsComposite.HintCreate")); //$NON-NLS-1$
		btnCreate.setLayoutData(gridDataCreate);
		// Create fills a chosen directory with a new configuration from the empty template and
		// adds it to the list.
		btnCreate.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				String strDir = null;
				strDir = getDirectory(Messages
						.getString("ConfigurationsComposite.SelectEmptyDir")); //$NON-NLS-1$
				if (strDir == null) {
					return;
				}

				try {
					OrderedArrayList<String> objPaths = FilesUtil
							.getFirstLevelSubDirectories(new String[] { strDir },
									false);
					// Proceeds only when the directory has no first-level subdirectories;
					// otherwise the user is told it is not empty.
					if (objPaths.size() <= 0) {
						// Extracts the empty-configuration zip from Activator into the directory
						// before adding it.
						FilesUtil.unZip(Activator.getEmptyZip(), strDir, true);
						// Set only after the unzip succeeds, just before the entry is added; the
						// finally block clears it on every path.
						loading = true;
						addConfiguration(strDir, null, true);
					} else {
						MessageDialog
								.openInformation(
										getShell(),
										Messages
												.getString("ConfigurationsComposite.DirectoryNotEmpty"), //$NON-NLS-1$
										Messages.getString("ConfigurationsComposite.SelectedDirNotEmpty") //$NON-NLS-1$
												+ strDir);
					}
				} catch (Exception ex) {
					// Errors from listing, unzipping or adding are reported with the exception
					// message.
					MessageDialog
							.openError(
									getShell(),
									Messages
											.getString("ConfigurationsComposite.CreateConfigError"), //$NON-NLS-1$
									Messages.getString("ConfigurationsComposite.CreateConfigException") //$NON-NLS-1$
											+ ex.getMessage());
					ex.printStackTrace();
				} finally {
					loading = false;
				}
			}
		});
	}

	/**
	 * This method initializes cmpstRemove
	 * 
	 */
	private void createCmpstRemove() {
		// Builds the bordered box with Remove and Delete, which stretches to take the remaining
		// height of the button column.
		GridData gridDataRemoveComposite = new GridData();
		gridDataRemoveComposite.grabExcessHorizontalSpace = true;
		gridDataRemoveComposite.verticalAlignment = GridData.FILL;
		gridDataRemoveComposite.grabExcessVerticalSpace = true;
		gridDataRemoveComposite.horizontalAlignment = GridData.FILL;
		GridData gridDataDelete = new GridData();
		gridDataDelete.grabExcessHorizontalSpace = true;
		gridDataDelete.horizontalAlignment = GridData.FILL;
		GridData gridDataRemove = new GridData();
		gridDataRemove.grabExcessHorizontalSpace = true;
		gridDataRemove.horizontalAlignment = GridData.FILL;
		GridLayout gridLayout = new GridLayout();
		gridLayout.verticalSpacing = 10;
		cmpstRemove = new Composite(cmpstActions, SWT.BORDER);
		cmpstRemove.setLayout(gridLayout);
		cmpstRemove.setLayoutData(gridDataRemoveComposite);
		btnRemove = new Button(cmpstRemove, SWT.NONE);
		// Disabled until updateUI sees a selected entry.
		btnRemove.setEnabled(false);
		btnRemove.setToolTipText(Messages
				.getString("ConfigurationsComposite.HintRemove")); //$NON-NLS-1$
		btnRemove.setText(Messages
				.getString("ConfigurationsComposite.Remove")); //$NON-NLS-1$
		btnRemove.setLayoutData(gridDataRemove);
		// Remove drops the selected configuration from this form only; its files stay on disk.
		btnRemove.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				doRemove();
			}
		});
		btnDelete = new Button(cmpstRemove, SWT.CENTER);
		btnDelete.setEnabled(false);
		btnDelete.setToolTipText(Messages
				.getString("ConfigurationsComposite.HintDelete")); //$NON-NLS-1$
		btnDelete.setText(Messages
				.getString("ConfigurationsComposite.Delete")); //$NON-NLS-1$
		btnDelete.setLayoutData(gridDataDelete);
		// Delete asks for confirmation naming the alias, removes the configuration's directory
		// from disk, then removes the entry from the form.
		btnDelete.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The button is enabled only while activeConfigIdx is above -1, so
				// activeConfigProperties is set here.
				boolean boolDelete = MessageDialog
						.openConfirm(
								getShell(),
								Messages
										.getString("ConfigurationsComposite.DeleteConfirmation"), //$NON-NLS-1$
								Messages.getString("ConfigurationsComposite.DeleteQuestion") //$NON-NLS-1$
										+ activeConfigProperties.getAlias());
				if (!boolDelete) {
					return;
				}

				// The directory is removed before doRemove, which still needs activeConfigIdx to
				// locate the entry.
				FilesUtil.deleteDirectory(activeConfigProperties.getPath());
				doRemove();
			}
		});
	}

	/**
	 * This method initializes cmbRPCServer
	 * 
	 */
	private void createCmbRPCServer() {
		// A single fixed entry, selected and disabled, so the combo only displays the RPC server
		// in use.
		GridData gridDataCombo = new GridData();
		gridDataCombo.grabExcessHorizontalSpace = true;
		gridDataCombo.horizontalAlignment = GridData.FILL;
		cmbRPCServer = new Combo(grpRPCServerLoader, SWT.READ_ONLY | SWT.BORDER);
		cmbRPCServer.setEnabled(false);
		cmbRPCServer.setLayoutData(gridDataCombo);
		cmbRPCServer.add("RenveRio"); //$NON-NLS-1$
		cmbRPCServer.select(0);
	}

	/**
	 * This method initializes cmbWebServer.
	 * 
	 */
	private void createComboWebServer() {
		// A single fixed "Tomcat" entry, selected and disabled, placed beside the Tomcat settings
		// button.
		GridData gridDataCombo = new GridData();
		gridDataCombo.horizontalAlignment = GridData.FILL;
		gridDataCombo.grabExcessHorizontalSpace = true;
		cmbWebServer = new Combo(cmpstWebServer, SWT.READ_ONLY | SWT.BORDER);
		cmbWebServer.setEnabled(false);
		cmbWebServer.setLayoutData(gridDataCombo);
		cmbWebServer.add("Tomcat"); //$NON-NLS-1$
		cmbWebServer.select(0);
	}

	/**
	 * This method initializes cmpstORB
	 * 
	 */
	private void createCmpstORB() {
		// Three columns with no margins: use-shared checkbox, ORB combo and "..." button.
		GridData gridDataORB = new GridData();
		gridDataORB.grabExcessHorizontalSpace = true;
		gridDataORB.horizontalAlignment = GridData.FILL;
		GridData gridDataCombo = new GridData();
		gridDataCombo.grabExcessHorizontalSpace = true;
		gridDataCombo.horizontalAlignment = GridData.FILL;
		GridLayout gridLayoutORB = new GridLayout();
		gridLayoutORB.numColumns = 3;
		gridLayoutORB.marginWidth = 0;
		gridLayoutORB.marginHeight = 0;
		gridLayoutORB.verticalSpacing = 5;
		cmpstORB = new Composite(grpCorbaServerLoader, SWT.NONE);
		cmpstORB.setLayout(gridLayoutORB);
		cmpstORB.setLayoutData(gridDataORB);
		chkbxUseShared = new Button(cmpstORB, SWT.CHECK);
		chkbxUseShared.setText(Messages
				.getString("ConfigurationsComposite.UseShared")); //$NON-NLS-1$
		chkbxUseShared.setToolTipText(Messages
				.getString("ConfigurationsComposite.HintUseShared")); //$NON-NLS-1$
		// A read-only CCombo filled by updateORBCombo with the ORB names from the active ORB
		// properties.
		cmbORB = new CCombo(cmpstORB, SWT.READ_ONLY | SWT.BORDER);
		cmbORB.setEnabled(false);
		cmbORB.setToolTipText(Messages
				.getString("ConfigurationsComposite.HintORB")); //$NON-NLS-1$
		cmbORB.setLayoutData(gridDataCombo);
		// Choosing an ORB stores its name as the default ORB of the active ORB properties.
		cmbORB.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				if (activeConfigProperties == null || loading) {
					return;
				}

				activeOrbProperties.setDefaultOrb(cmbORB.getText());
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		btnORB = new Button(cmpstORB, SWT.NONE);
		btnORB.setText("..."); //$NON-NLS-1$
		btnORB.setToolTipText(Messages
				.getString("ConfigurationsComposite.HintORBProperties")); //$NON-NLS-1$
		btnORB.setEnabled(false);
		// Checking use-shared stores the flag, then disables the ORB combo and its button because
		// a shared ORB is not chosen here; unchecking re-enables them.
		chkbxUseShared.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (activeConfigProperties == null || loading) {
					return;
				}

				activeOrbProperties.setUseShared(chkbxUseShared.getSelection());
				cmbORB.setEnabled(!chkbxUseShared.getSelection());
				btnORB.setEnabled(!chkbxUseShared.getSelection());
			}
		});
		// Opens the ORB dialog for the name shown in the combo, editing the active ORB properties.
		btnORB.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				ORBDialog.open(getShell(), cmbORB.getText(), activeOrbProperties);
			}
		});
	}

	/**
	 * This method initializes cmpstWebServer.
	 * 
	 */
	private void createCmpstWebServer() {
		// Two columns with no margins, holding the fixed web server combo and the Tomcat settings
		// button.
		GridLayout gridLayoutWebServer = new GridLayout();
		gridLayoutWebServer.numColumns = 2;
		gridLayoutWebServer.marginWidth = 0;
		gridLayoutWebServer.marginHeight = 0;
		GridData gridDataWebServer = new GridData();
		gridDataWebServer.horizontalAlignment = GridData.FILL;
		gridDataWebServer.grabExcessHorizontalSpace = true;
		cmpstWebServer = new Composite(grpWebServerLoader, SWT.NONE);
		cmpstWebServer.setLayoutData(gridDataWebServer);
		cmpstWebServer.setLayout(gridLayoutWebServer);
		// The combo is created first so it takes the first column.
		createComboWebServer();
		btnWebServer = new Button(cmpstWebServer, SWT.NONE);
		btnWebServer.setText("..."); //$NON-NLS-1$
		btnWebServer.setToolTipText(Messages
				.getString("ConfigurationsComposite.HintWebProperties")); //$NON-NLS-1$
		btnWebServer.setEnabled(false);
		// Opens the Tomcat dialog on the active Tomcat properties, then warns once for each other
		// configuration whose web server is enabled on the same port. For example, if the active
		// entry and another enabled entry both use port 8080, a warning names that other alias;
		// nothing is changed or blocked.
		btnWebServer.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				TomcatDialog.open(getShell(), activeTomcatProperties);
				int intTotalConfigs = configList.size();
				for (int intConfigIdx = 0; intConfigIdx < intTotalConfigs; intConfigIdx++) {
					// The active entry is skipped so it is not compared with itself.
					if (intConfigIdx == activeConfigIdx) {
						continue;
					}

					ConfigStruct objConfigStruct = configList.get(intConfigIdx);
					if (objConfigStruct.configProperties.isWebServerEnabled()
							&& objConfigStruct.tomcatProperties.getPortNumber() == activeTomcatProperties
									.getPortNumber()) {
						MessageDialog
								.openWarning(
										getShell(),
										Messages
												.getString("ConfigurationsComposite.TomcatPortWarning"), //$NON-NLS-1$
										Messages.getString("ConfigurationsComposite.TomcatPortInUse") //$NON-NLS-1$
												+ objConfigStruct.configProperties.getAlias());
					}
				}
			}
		});
	}

	/**
	 * This method initializes cmpstDBLoader.
	 * 
	 */
	private void createCmpstDBLoader() {
		// Two columns with no margins, holding the database combo and the Derby settings button.
		GridLayout gridLayoutDBLoader = new GridLayout();
		gridLayoutDBLoader.marginWidth = 0;
		gridLayoutDBLoader.numColumns = 2;
		gridLayoutDBLoader.marginHeight = 0;
		GridData gridDataDBLoader = new GridData();
		gridDataDBLoader.grabExcessVerticalSpace = false;
		gridDataDBLoader.horizontalAlignment = GridData.FILL;
		gridDataDBLoader.verticalAlignment = GridData.CENTER;
		gridDataDBLoader.grabExcessHorizontalSpace = true;
		cmpstDBLoader = new Composite(grpDatabaseLoader, SWT.NONE);
		cmpstDBLoader.setLayoutData(gridDataDBLoader);
		// The combo is created before the button so it takes the first column.
		createCmbDatabase();
		cmpstDBLoader.setLayout(gridLayoutDBLoader);
		btnDBServer = new Button(cmpstDBLoader, SWT.NONE);
		btnDBServer.setText("..."); //$NON-NLS-1$
		btnDBServer.setEnabled(false);
		btnDBServer
				.setToolTipText(Messages
						.getString("ConfigurationsComposite.HintDBServer")); //$NON-NLS-1$
		// Opens the Derby dialog on the active Derby properties, then warns once for each other
		// configuration with the database server enabled on the same port. The warning only
		// informs; the port is left as set.
		btnDBServer.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				DerbyDialog.open(getShell(), activeDerbyProperties);
				int intTotalConfigs = configList.size();
				for (int intConfigIdx = 0; intConfigIdx < intTotalConfigs; intConfigIdx++) {
					if (intConfigIdx == activeConfigIdx) {
						continue;
					}

					ConfigStruct objConfigStruct = configList.get(intConfigIdx);
					if (objConfigStruct.configProperties.isDBServerEnabled()
							&& objConfigStruct.derbyProperties.getPortNumber() == activeDerbyProperties
									.getPortNumber()) {
						MessageDialog
								.openWarning(
										getShell(),
										Messages.getString("ConfigurationsComposite.PortNumberWarning"), //$NON-NLS-1$
										Messages.getString("ConfigurationsComposite.PortNumberInUse") //$NON-NLS-1$
												+ objConfigStruct.configProperties.getAlias());
					}
				}
			}
		});
	}

	/**
	 * This method initializes Run Configuration Composite.
	 * 
	 */
	private void createCmpstRunConfig() {
		// Builds the bordered box with the Runtimes button, which is enabled only for a selected,
		// non-shared configuration.
		GridData gridDataRunButton = new GridData();
		gridDataRunButton.grabExcessHorizontalSpace = true;
		gridDataRunButton.horizontalAlignment = GridData.FILL;
		GridData gridDataRunConfig = new GridData();
		gridDataRunConfig.grabExcessHorizontalSpace = true;
		gridDataRunConfig.horizontalAlignment = GridData.FILL;
		cmpstRunConfig = new Composite(cmpstActions, SWT.BORDER);
		cmpstRunConfig.setLayout(new GridLayout());
		cmpstRunConfig.setLayoutData(gridDataRunConfig);
		btnRuntimes = new Button(cmpstRunConfig, SWT.NONE);
		btnRuntimes.setEnabled(false);
		btnRuntimes.setText(Messages
				.getString("ConfigurationsComposite.Runtimes")); //$NON-NLS-1$
		btnRuntimes.setToolTipText(Messages
				.getString("ConfigurationsComposite.HintRuntimes")); //$NON-NLS-1$
		btnRuntimes.setLayoutData(gridDataRunButton);
		// Opens the runtime dialog on the active configuration's properties.
		btnRuntimes.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				RuntimeDialog.open(getShell(), activeConfigProperties);
			}
		});
	}

	/**
	 * This method adds a selected configuration.
	 * 
	 * @param aConfigPath
	 *            Configuration path
	 * @param aAlias
	 *            Configuration Alias.
	 * @param aRefreshUI
	 *            Indicates if the UI should be refreshed.
	 */
	private void addConfiguration(String aConfigPath, String aAlias,
			boolean aRefreshUI) {
		// Any exception not handled by the inner blocks is reported in the outer catch, and the
		// entry is then not added.
		try {
			// Built from the path and alias; a null alias is passed by Scan, Add and Create, and
			// the alias shown in the list is read back from this object.
			ConfigProperties objConfigProperties = new ConfigProperties(
					aConfigPath, aAlias);
			// A path already in the list is reported by the alias at the same position and not
			// added again, so configList keys stay unique.
			if (configList.containsKey(aConfigPath)) {
				int intAliasPos = configList.getKeyPosition(aConfigPath);
				String strAlias = lstConfigurations.getItem(intAliasPos);
				MessageDialog
						.openInformation(
								getShell(),
								Messages.getString("ConfigurationsComposite.DuplicateConfig"), //$NON-NLS-1$
								Messages.getString("ConfigurationsComposite.ConfigAlreadyDefined") //$NON-NLS-1$
										+ strAlias);
				return;
			}

			// Reads the ORB properties for the path and environment, falling back to a new set
			// when none is found.
			ORBProperties objORBProperties = null;
			try {
				objORBProperties = RenveRioHelper.getORBProperties(aConfigPath,
						objConfigProperties.getEnvironment());
				// A null result gets a fresh set for the same path and environment, so the struct
				// never holds a null ORB set.
				if (objORBProperties == null) {
					objORBProperties = new ORBProperties(aConfigPath,
							objConfigProperties.getEnvironment());
				}
			} catch (Exception e) {
				// On a read error the user is told only when the CORBA server is enabled for this
				// configuration; either way a fresh set replaces the unreadable one.
				if (objConfigProperties.isCorbaServerEnabled()) {
					MessageDialog
							.openInformation(
									getShell(),
									Messages.getString("ConfigurationsComposite.ORBReadError") //$NON-NLS-1$
											+ " [" //$NON-NLS-1$
											+ objConfigProperties.getAlias() + "]", //$NON-NLS-1$
									Messages.getString("ConfigurationsComposite.NewOrbCrearted_1") //$NON-NLS-1$
											+ "\n" //$NON-NLS-1$
											+ Messages
													.getString("ConfigurationsComposite.NewOrbCreated_2")); //$NON-NLS-1$
				}
				objORBProperties = new ORBProperties(aConfigPath,
						objConfigProperties.getEnvironment());
				e.printStackTrace();
			}

			// Same pattern for Tomcat: found, fresh on null, or fresh after a read error that is
			// reported only when the web server is enabled.
			TomcatProperties objTomcatProperties = null;
			try {
				objTomcatProperties = RenveRioHelper.getTomcatProperties(
						aConfigPath, objConfigProperties.getEnvironment());
				if (objTomcatProperties == null) {
					objTomcatProperties = new TomcatProperties(aConfigPath,
							objConfigProperties.getEnvironment());
				}
			} catch (Exception e) {
				if (objConfigProperties.isWebServerEnabled()) {
					MessageDialog
							.openInformation(
									getShell(),
									Messages.getString("ConfigurationsComposite.TomcatReadError") //$NON-NLS-1$
											+ " [" //$NON-NLS-1$
											+ objConfigProperties.getAlias() + "]", //$NON-NLS-1$
									Messages.getString("ConfigurationsComposite.NewTomcatCreated_1") //$NON-NLS-1$
											+ "\n" //$NON-NLS-1$
											+ Messages
													.getString("ConfigurationsComposite.NewTomcatCreated_2")); //$NON-NLS-1$
				}
				objTomcatProperties = new TomcatProperties(aConfigPath,
						objConfigProperties.getEnvironment());
				e.printStackTrace();
			}

			// Same pattern for Derby, with the error reported only when the database server is
			// enabled.
			DerbyProperties objDerbyProperties = null;
			try {
				objDerbyProperties = RenveRioHelper.getDerbyProperties(
						aConfigPath, objConfigProperties.getEnvironment());
				if (objDerbyProperties == null) {
					objDerbyProperties = new DerbyProperties(aConfigPath,
							objConfigProperties.getEnvironment());
				}
			} catch (Exception e) {
				if (objConfigProperties.isDBServerEnabled()) {
					MessageDialog
							.openInformation(
									getShell(),
									Messages.getString("ConfigurationsComposite.DerbyReadError") //$NON-NLS-1$
											+ " [" //$NON-NLS-1$
											+ objConfigProperties.getAlias() + "]", //$NON-NLS-1$
									Messages.getString("ConfigurationsComposite.NewDerbyCreated_1") //$NON-NLS-1$
											+ "\n" //$NON-NLS-1$
											+ Messages
													.getString("ConfigurationsComposite.NewDerbyCreated_2"));
				}
				objDerbyProperties = new DerbyProperties(aConfigPath,
						objConfigProperties.getEnvironment());
				e.printStackTrace();
			}

			// Bundles the configuration with its three non-null property sets.
			ConfigStruct objConfigStruct = new ConfigStruct(objConfigProperties);
			objConfigStruct.orbProperties = objORBProperties;
			objConfigStruct.tomcatProperties = objTomcatProperties;
			objConfigStruct.derbyProperties = objDerbyProperties;
			// The map entry and the list item are appended together, so both sit at the last index
			// and positions stay aligned.
			configList.put(objConfigProperties.getPath(), objConfigStruct);
			lstConfigurations.add(objConfigProperties.getAlias());
			// Selects the new last item and makes it active. Batch callers pass true only for
			// their final entry.
			if (aRefreshUI) {
				lstConfigurations.select(lstConfigurations.getItemCount() - 1);
				doListSelection();
			}
		} catch (Exception ex) {
			// On failure the user sees the exception message. When a refresh was asked for, the
			// current last item is still selected, so the form settles on a valid entry; for
			// example, if the final stored configuration fails in loadConfigs, the one before it
			// becomes active.
			MessageDialog
					.openError(
							getShell(),
							Messages.getString("ConfigurationsComposite.AddConfigError"), //$NON-NLS-1$
							Messages.getString("ConfigurationsComposite.AddConfigException") //$NON-NLS-1$
									+ ex.getMessage());
			if (aRefreshUI) {
				lstConfigurations.select(lstConfigurations.getItemCount() - 1);
				doListSelection();
			}
			ex.printStackTrace();
		}
	}

	/**
	 * Displays a DirectoryDialog and remembers the selected directory.
	 * 
	 * @param aTitle
	 *            dir dialog title.
	 * 
	 * @return Selected path
	 */
	private String getDirectory(String aTitle) {
		// Starts in the directory last chosen in any of these dialogs and stores the new choice,
		// so the next dialog opens there. Returns null when the dialog is cancelled.
		DirectoryDialog dialogShell = new DirectoryDialog(getShell(), SWT.OPEN);
		dialogShell.setText(aTitle);
		dialogShell.setFilterPath(PreferenceProperties.getLastSelectedDir());
		String dir = dialogShell.open();
		if (dir != null) {
			PreferenceProperties.setLastSelectedDir(dir);
		}
		return dir;
	}

	/**
	 * Triggers events when the user selects an alias.
	 */
	private void doListSelection() {
		// The list selection decides the active entry, and its index is also used as the position
		// in configList.
		activeConfigIdx = lstConfigurations.getSelectionIndex();
		activeConfigStruct = configList.get(activeConfigIdx);
		// A negative index clears every active field so updateUI shows the empty, disabled state;
		// otherwise the four cached fields are taken from the struct at that index.
		if (activeConfigIdx < 0) {
			activeConfigProperties = null;
			activeOrbProperties = null;
			activeTomcatProperties = null;
			activeDerbyProperties = null;
		} else {
			activeConfigProperties = activeConfigStruct.configProperties;
			activeOrbProperties = activeConfigStruct.orbProperties;
			activeTomcatProperties = activeConfigStruct.tomcatProperties;
			activeDerbyProperties = activeConfigStruct.derbyProperties;
		}
		// Refreshes the widgets from the new active fields, or resets them when nothing is active.
		updateUI();
	}

	/**
	 * Removes the selected configuration from the list and selects the
	 * previous one.
	 */
	private void doRemove() {
		// Removes the entry at the same position from both the map and the list, keeping them
		// aligned.
		configList.remove(activeConfigIdx);
		lstConfigurations.remove(lstConfigurations.getSelectionIndex());
		// Selects the entry before the removed one, or the new first entry when the first was
		// removed. With four entries, removing index 2 selects index 1. Removing the only entry
		// leaves an empty list, where select(0) is ignored, so the selection index becomes -1 and
		// the form is cleared.
		if (activeConfigIdx == 0) {
			lstConfigurations.select(activeConfigIdx);
		} else {
			lstConfigurations.select(activeConfigIdx - 1);
		}
		// Re-reads the selection and refreshes the widgets for the new active entry.
		doListSelection();
	}

	/**
	 * Updates the UI according to stored values of the active configuration.
	 */
	private void updateUI() {
		// Enables controls first, then fills in values. Alias and environment need only a
		// selection; loader checkboxes and Runtimes also need a configuration that is not shared.
		txtAlias.setEnabled(activeConfigProperties != null);
		cmbEnv.setEnabled(activeConfigProperties != null);
		chkbxEnablePropertiesLoader
				.setEnabled(activeConfigProperties != null
						&& !activeConfigProperties.isShared());
		chkbxEnableLibLoader.setEnabled(activeConfigProperties != null
				&& !activeConfigProperties.isShared());
		chkbxEnableDBPoolLoader.setEnabled(activeConfigProperties != null
				&& !activeConfigProperties.isShared());
		chkbxEnableDatabaseLoader.setEnabled(activeConfigProperties != null
				&& !activeConfigProperties.isShared());
		chkbxEnableCorbaServerLoader.setEnabled(activeConfigProperties != null
				&& !activeConfigProperties.isShared());
		chkbxEnableRPCServerLoader.setEnabled(activeConfigProperties != null
				&& !activeConfigProperties.isShared());
		chkbxEnableWebServerLoader.setEnabled(activeConfigProperties != null
				&& !activeConfigProperties.isShared());
		btnRuntimes.setEnabled(activeConfigProperties != null
				&& !activeConfigProperties.isShared());

		// With no selection or a shared configuration, every refresh-rate spinner and both
		// settings buttons are turned off; the non-shared branch below turns them back on
		// according to each loader's flag.
		if (activeConfigProperties == null
				|| activeConfigProperties.isShared()) {
			spnrRefreshRatePropertiesLoader.setEnabled(false);
			spnrRefreshRateLibrariesLoader.setEnabled(false);
			spnrRefreshRateDBPoolLoader.setEnabled(false);
			spnrRefreshRateCorbaServerLoader.setEnabled(false);
			spnrRefreshRateCorbaFederationLoader.setEnabled(false);
			spnrRefreshRateRPCServerLoader.setEnabled(false);
			spnrRefreshRateWebServerLoader.setEnabled(false);
			btnDBServer.setEnabled(false);
			btnWebServer.setEnabled(false);
		}
		// Remove and Delete depend only on something being selected, including shared
		// configurations.
		btnRemove.setEnabled(activeConfigIdx > -1);
		btnDelete.setEnabled(activeConfigIdx > -1);

		// No selection: ORB controls off, the Settings tab shown, alias and path blanked and the
		// environment reset to Any, then return without reading any properties.
		if (activeConfigProperties == null) {
			chkbxUseShared.setEnabled(false);
			cmbORB.setEnabled(false);
			btnORB.setEnabled(false);
			tabConfigProperties.setSelection(0);
			txtAlias.setText(EMPTY_STRING);
			lblPathValue.setText(EMPTY_STRING);
			cmbEnv
					.select(ENV.Any.ordinal());
			return;
		}

		// Text.setText raises a modify event here; the alias listener either ignores it while
		// loading or writes back the same alias.
		txtAlias.setText(activeConfigProperties.getAlias());
		lblPathValue.setText(activeConfigProperties.getPath());
		// Relies on the environment combo listing environments in ENV ordinal order.
		cmbEnv.select(activeConfigProperties.getEnvironment().ordinal());
		// Refills the ORB combo from the active ORB properties before their enable state is
		// decided below.
		updateORBCombo();
		// A shared configuration keeps use-shared checked and locked, while the ORB combo and its
		// button stay enabled.
		if (activeConfigProperties.isShared()) {
			chkbxUseShared.setEnabled(false);
			cmbORB.setEnabled(true);
			btnORB.setEnabled(true);
			chkbxUseShared.setSelection(true);
		} else {
			// A non-shared configuration copies each loader flag into its checkbox, and each
			// spinner is enabled to match its loader.
			chkbxEnablePropertiesLoader.setSelection(activeConfigProperties
					.isPropertiesLoaderEnabled());
			chkbxEnableLibLoader.setSelection(activeConfigProperties
					.isLibLoaderEnabled());
			chkbxEnableDBPoolLoader.setSelection(activeConfigProperties
					.isDBPoolLoaderEnabled());
			chkbxEnableDatabaseLoader.setSelection(activeConfigProperties
					.isDBServerEnabled());
			spnrRefreshRatePropertiesLoader.setEnabled(activeConfigProperties
					.isPropertiesLoaderEnabled());
			spnrRefreshRateLibrariesLoader.setEnabled(activeConfigProperties
					.isLibLoaderEnabled());
			spnrRefreshRateDBPoolLoader.setEnabled(activeConfigProperties
					.isDBPoolLoaderEnabled());
			// Stored rates are narrowed with an int cast because Spinner holds an int; the maximum
			// is Integer.MAX_VALUE.
			spnrRefreshRatePropertiesLoader
					.setSelection((int) activeConfigProperties
							.getPropertiesLoaderRefreshRate());
			spnrRefreshRateLibrariesLoader
					.setSelection((int) activeConfigProperties
							.getLibLoaderRefreshRate());
			spnrRefreshRateDBPoolLoader
					.setSelection((int) activeConfigProperties
							.getDBPoolLoaderRefreshRate());
			chkbxEnableCorbaServerLoader.setSelection(activeConfigProperties
					.isCorbaServerEnabled());
			chkbxEnableRPCServerLoader.setSelection(activeConfigProperties
					.isRPCServerEnabled());
			chkbxEnableWebServerLoader.setSelection(activeConfigProperties
					.isWebServerEnabled());
			// The CORBA federation spinner follows the CORBA server flag, since the federation
			// group has no checkbox of its own.
			spnrRefreshRateCorbaServerLoader
					.setEnabled(activeConfigProperties.isCorbaServerEnabled()
							&& !activeConfigProperties.isShared());
			spnrRefreshRateCorbaFederationLoader
					.setEnabled(activeConfigProperties.isCorbaServerEnabled()
							&& !activeConfigProperties.isShared());
			spnrRefreshRateRPCServerLoader
					.setEnabled(activeConfigProperties.isRPCServerEnabled());
			spnrRefreshRateWebServerLoader
					.setEnabled(activeConfigProperties.isWebServerEnabled());
			spnrRefreshRateCorbaServerLoader
					.setSelection((int) activeConfigProperties
							.getCorbaServerRefreshRate());
			spnrRefreshRateCorbaFederationLoader
					.setSelection((int) activeConfigProperties
							.getCorbaServerFederationRefreshRate());
			spnrRefreshRateRPCServerLoader
					.setSelection((int) activeConfigProperties
							.getRPCServerRefreshRate());
			spnrRefreshRateWebServerLoader
					.setSelection((int) activeConfigProperties
							.getWebServerRefreshRate());
			// Use-shared is offered only when the CORBA server is enabled.
			chkbxUseShared.setEnabled(activeConfigProperties
					.isCorbaServerEnabled()
					&& !activeConfigProperties.isShared());
			// The ORB combo and its button need CORBA enabled and the ORB properties not using the
			// shared ORB, the same rule the CORBA checkbox listener applies.
			cmbORB.setEnabled(activeConfigProperties.isCorbaServerEnabled()
					&& !activeOrbProperties.isUseShared());
			btnORB.setEnabled(activeConfigProperties.isCorbaServerEnabled()
					&& !activeOrbProperties.isUseShared());
			chkbxUseShared.setSelection(activeOrbProperties.isUseShared());

			// The Derby and Tomcat settings buttons follow their loader flags, matching the
			// checkbox listeners.
			btnDBServer.setEnabled(activeConfigProperties.isDBServerEnabled());
			btnWebServer.setEnabled(activeConfigProperties.isWebServerEnabled());
		}
	}

	/**
	 * Rebuilds the ORB combo from the active ORB properties and selects the default ORB; the
	 * active ORB properties must be set before this is called.
	 */
	private void updateORBCombo() {
		cmbORB.removeAll();
		int intTotalOrbs = activeOrbProperties.getOrbCount();
		// ORB names are read with 1-based indexes, 1 through getOrbCount(), so a count of 3 adds
		// the names at 1, 2 and 3.
		for (int intOrbIdx = 1; intOrbIdx <= intTotalOrbs; intOrbIdx++) {
			cmbORB.add(activeOrbProperties.getOrbName(intOrbIdx));
		}
		// indexOf gives -1 when the default ORB name is not among the listed names.
		cmbORB.select(cmbORB.indexOf(activeOrbProperties.getDefaultOrb()));
	}

	/**
	 * Rebuilds the form from the stored preferences. Called at construction and by saveConfigs
	 * after a failed save.
	 */
	public void loadConfigs() {
		// Both the list and the map are cleared so their positions start aligned from zero.
		lstConfigurations.removeAll();
		configList.clear();
		int intTotalConfig = PreferenceProperties.getConfigCount();
		// With nothing stored, doListSelection sees no selection and clears the active fields and
		// the form.
		if (intTotalConfig == 0) {
			// Resets the UI to the no-selection state
			doListSelection();
			return;
		}

		// Stored configurations are read with 1-based indexes. Only the last one asks for a UI
		// refresh, so loading three entries selects and shows the third.
		for (int intConfigIdx = 1; intConfigIdx <= intTotalConfig; intConfigIdx++) {
			addConfiguration(PreferenceProperties
					.getConfigPath(intConfigIdx), PreferenceProperties
					.getConfigAlias(intConfigIdx),
					intConfigIdx == intTotalConfig);
		}
	}

	/**
	 * Writes every configuration to disk and records it in the preferences; an entry is recorded
	 * only if all of its saves succeed.
	 */
	public void saveConfigs() {
		boolean boolError = false;
		// The stored list is rebuilt from scratch in configList order.
		PreferenceProperties.removeAllConfigs();
		int intTotalConfig = configList.size();

		for (int intConfigIdx = 0; intConfigIdx < intTotalConfig; intConfigIdx++) {
			// The active fields are reused as loop variables, so they are left pointing at the
			// last entry when the loop ends.
			activeConfigStruct = configList.get(intConfigIdx);
			activeConfigProperties = activeConfigStruct.configProperties;
			activeOrbProperties = activeConfigStruct.orbProperties;
			activeTomcatProperties = activeConfigStruct.tomcatProperties;
			activeDerbyProperties = activeConfigStruct.derbyProperties;

			try {
				// The configuration file is always written; the ORB, Tomcat and Derby files are
				// written only for the loaders enabled in it.
				activeConfigProperties.saveFile();
				if (activeConfigProperties.isCorbaServerEnabled()) {
					activeOrbProperties.saveDeleteFile();
				}

				if (activeConfigProperties.isWebServerEnabled()) {
					activeTomcatProperties.saveFile();
				}

				if (activeConfigProperties.isDBServerEnabled()) {
					activeDerbyProperties.saveFile();
				}

				// Reached only when every save above succeeded. If the second of three entries
				// fails, only the first and third are recorded.
				PreferenceProperties.addConfig(activeConfigProperties
						.getAlias(), activeConfigProperties.getPath());
			} catch (Exception ex) {
				// The failing entry is reported by alias, and the loop continues with the rest.
				MessageDialog
						.openError(
								getShell(),
								Messages
										.getString("ConfigurationsComposite.SaveError") //$NON-NLS-1$
										+ " [" //$NON-NLS-1$
										+ activeConfigProperties.getAlias()
										+ "]", //$NON-NLS-1$
								Messages.getString("ConfigurationsComposite.SaveException") //$NON-NLS-1$
										+ ex.getMessage());
				boolError = true;
				ex.printStackTrace();
			}
		}

		// After an error the form reloads from the preferences just written, so entries that
		// failed drop out of the list. Without an error, doListSelection restores the active
		// fields from the list selection, undoing the loop's overwrite.
		if (boolError) {
			loadConfigs();
		} else {
			doListSelection();
		}
	}
}

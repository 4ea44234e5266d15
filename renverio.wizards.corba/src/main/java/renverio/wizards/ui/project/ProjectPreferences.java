/*
 * Keeps per-project wizard settings as a java.util.Properties file named RenveRio.config, in the
 * directory that RenveRioWizardHelper.getProjectRootPath gives for the project name. All reads go
 * through getProperty, which returns null when the key is absent or the file can't be read. The
 * typed getters turn that null into a default constant, an empty string, "/" or 0. The
 * last-selected configuration, services-file and service getters pass null through unchanged.
 * Writes go through addProperty or addProperties. The first write to a project creates the file
 * and seeds it with nine default CORBA naming values before applying the caller's values.
 */
package renverio.wizards.ui.project;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Properties;

import renverio.wizards.corba.RenveRioWizardHelper;

/**
 * Per-project wizard settings kept as key/value pairs in "RenveRio.config" under the project root.
 * The file is read again on every get and rewritten on every add, so nothing is cached between
 * calls.
 */
public class ProjectPreferences {

	/**
	 * Keys under which the CORBA wizard remembers its last choices and naming pieces. They are
	 * used as written, so changing a string orphans values already saved in existing project
	 * files.
	 */
	public static String PROP_CORBA_CONFIG = "renverio.project.corba.LastSelectedConfiguration";
	public static String PROP_CORBA_SERVICES_FILE = "renverio.project.corba.LastSelectedServicesFile";
	public static String PROP_CORBA_SERVICE = "renverio.project.corba.LastSelectedService";
	public static String PROP_CORBA_SERVICE_IMPL_PACKAGE = "renverio.project.corba.AppendImplPackage";
	public static String PROP_CORBA_SERVICE_IMPL_CLASS = "renverio.project.corba.AppendImplClass";
	public static String PROP_CORBA_CONNECTOR_IMPL_PACKAGE = "renverio.project.corba.AppendConnectorImplPackage";
	public static String PROP_CORBA_CONNECTOR_IMPL_CLASS = "renverio.project.corba.AppendConnectorImplClass";
	public static String PROP_CORBA_WS_GENERATED_SRC_PACKAGE = "renverio.project.corba.AppendWSGeneratedSrcPackage";
	public static String PROP_CORBA_WS_IMPL_PACKAGE = "renverio.project.corba.AppendWSImplPackage";
	public static String PROP_CORBA_WS_IMPL_CLASS = "renverio.project.corba.AppendWSImplClass";
	public static String PROP_CORBA_WS_CONNECTOR_CLASS = "renverio.project.corba.AppendWSConnectorClass";
	public static String PROP_CORBA_WS_POJO_CLASS = "renverio.project.corba.AppendWSPOJOClass";
	
	/**
	 * Keys for the idl2java step. Their getters fall back to 0, "" or "/" rather than to
	 * constants.
	 */
	public static String PROP_CORBA_IDL2JAVA_ORB = "renverio.project.corba.idl2java.ORB";
	public static String PROP_CORBA_IDL2JAVA_COMMAND = "renverio.project.corba.idl2java.Command";
	public static String PROP_CORBA_IDL2JAVA_OPTIONS = "renverio.project.corba.idl2java.Options";
	public static String PROP_CORBA_IDL2JAVA_LAST_IDL_PATH = "renverio.project.corba.idl2java.LastIdlPath";
	
	
	public static String PROP_RPC_CONFIG = "renverio.project.rpc.LastSelectedConfiguration";
	public static String PROP_WEB_CONFIG = "renverio.project.web.LastSelectedConfiguration";

	/**
	 * Defaults returned when a key is missing, and also the values written into a newly created
	 * config file by saveDefaultValues. Package defaults begin with a dot; class defaults do not.
	 */
	public static String DEFAULT_CORBA_SERVICE_IMPL_PACKAGE = ".implementation";
	public static String DEFAULT_CORBA_SERVICE_IMPL_CLASS = "Impl";
	public static String DEFAULT_CORBA_CONNECTOR_IMPL_PACKAGE = ".implementation";
	public static String DEFAULT_CORBA_CONNECTOR_IMPL_CLASS = "Connector";
	public static String DEFAULT_CORBA_GENERATED_SRC_PACKAGE = ".pojos";
	public static String DEFAULT_CORBA_WS_IMPL_PACKAGE = ".implementation";
	public static String DEFAULT_CORBA_WS_IMPL_CLASS = "WS";
	public static String DEFAULT_CORBA_WS_CONNECTOR_CLASS = "Connector";
	public static String DEFAULT_CORBA_WS_POJO_CLASS = "Pojo";
	
	/**
	 * Returns ".implementation" both when the key is absent and when the config file does not
	 * exist yet, because getProperty reports both cases as null.
	 */
	public static String getCorbaServiceImplPackage(String aProjectName) {
		String strValue = getProperty(aProjectName, ProjectPreferences.PROP_CORBA_SERVICE_IMPL_PACKAGE);
		if(strValue == null)
			return DEFAULT_CORBA_SERVICE_IMPL_PACKAGE;
		return strValue;
	}
	
	public static String getCorbaServiceImplClass(String aProjectName) {
		String strValue = getProperty(aProjectName, ProjectPreferences.PROP_CORBA_SERVICE_IMPL_CLASS);
		if(strValue == null)
			return DEFAULT_CORBA_SERVICE_IMPL_CLASS;
		return strValue;
	}

	public static String getCorbaConnectorImplPackage(String aProjectName) {
		String strValue = getProperty(aProjectName, ProjectPreferences.PROP_CORBA_CONNECTOR_IMPL_PACKAGE);
		if(strValue == null)
			return DEFAULT_CORBA_CONNECTOR_IMPL_PACKAGE;
		return strValue;
	}
	
	public static String getCorbaConnectorImplClass(String aProjectName) {
		String strValue = getProperty(aProjectName, ProjectPreferences.PROP_CORBA_CONNECTOR_IMPL_CLASS);
		if(strValue == null)
			return DEFAULT_CORBA_CONNECTOR_IMPL_CLASS;
		return strValue;
	}

	public static String getCorbaWSGeneratedSrcPackage(String aProjectName) {
		String strValue = getProperty(aProjectName, ProjectPreferences.PROP_CORBA_WS_GENERATED_SRC_PACKAGE);
		if(strValue == null)
			return DEFAULT_CORBA_GENERATED_SRC_PACKAGE;
		return strValue;
	}

	public static String getCorbaWSImplPackage(String aProjectName) {
		String strValue = getProperty(aProjectName, ProjectPreferences.PROP_CORBA_WS_IMPL_PACKAGE);
		if(strValue == null)
			return DEFAULT_CORBA_WS_IMPL_PACKAGE;
		return strValue;
	}

	public static String getCorbaWSImplClass(String aProjectName) {
		String strValue = getProperty(aProjectName, ProjectPreferences.PROP_CORBA_WS_IMPL_CLASS);
		if(strValue == null)
			return DEFAULT_CORBA_WS_IMPL_CLASS;
		return strValue;
	}

	public static String getCorbaWSConnectorClass(String aProjectName) {
		String strValue = getProperty(aProjectName, ProjectPreferences.PROP_CORBA_WS_CONNECTOR_CLASS);
		if(strValue == null)
			return DEFAULT_CORBA_WS_CONNECTOR_CLASS;
		return strValue;
	}

	public static String getCorbaWSPojoClass(String aProjectName) {
		String strValue = getProperty(aProjectName, ProjectPreferences.PROP_CORBA_WS_POJO_CLASS);
		if(strValue == null)
			return DEFAULT_CORBA_WS_POJO_CLASS;
		return strValue;
	}
	
	

	/**
	 * No fallback here: the caller receives null for a project that has never saved this choice.
	 */
	public static String getCorbaConfiguration(String aProjectName) {
		return getProperty(aProjectName, ProjectPreferences.PROP_CORBA_CONFIG);
	}

	public static String getCorbaConfigServicesFile(String aProjectName) {
		return getProperty(aProjectName, ProjectPreferences.PROP_CORBA_SERVICES_FILE);
	}

	public static String getCorbaLastSelectedService(String aProjectName) {
		return getProperty(aProjectName, ProjectPreferences.PROP_CORBA_SERVICE);
	}
	
	
	/**
	 * The stored text must be a decimal integer. Integer.valueOf throws NumberFormatException for
	 * anything else, and it is outside getProperty's catch, so it reaches the caller. The returned
	 * Integer is unboxed to int.
	 */
	public static int getCorbaIdl2JavaORB(String aProjectName){
		String strValue = getProperty(aProjectName, ProjectPreferences.PROP_CORBA_IDL2JAVA_ORB);
		if(strValue == null)
			return 0;
		else
			return Integer.valueOf(strValue);
	}
	
	public static String getCorbaIdl2JavaCommand(String aProjectName){
		String strValue = getProperty(aProjectName, ProjectPreferences.PROP_CORBA_IDL2JAVA_COMMAND);
		if(strValue == null)
			return "";
		else
			return strValue;
		
	}
	
	public static String getCorbaIdl2JavaOptions(String aProjectName){
		String strValue = getProperty(aProjectName, ProjectPreferences.PROP_CORBA_IDL2JAVA_OPTIONS);
		if(strValue == null)
			return "";
		else
			return strValue;
		
	}
	
	/**
	 * With nothing stored, "/" is returned, so a caller always gets a non-null starting path.
	 */
	public static String getCorbaIdl2JavaLastIdlPath(String aProjectName){
		String strValue = getProperty(aProjectName, ProjectPreferences.PROP_CORBA_IDL2JAVA_LAST_IDL_PATH);
		if(strValue == null)
			return "/";
		else
			return strValue;
		
	}
	
	
	

	public static String getRPCConfiguration(String aProjectName) {
		return getProperty(aProjectName, ProjectPreferences.PROP_RPC_CONFIG);
	}

	public static String getWebConfiguration(String aProjectName) {
		return getProperty(aProjectName, ProjectPreferences.PROP_WEB_CONFIG);
	}

	/**
	 * Every call reopens and parses the whole file, so a value written by addProperty is visible
	 * on the next call. Any exception, including a missing file, is printed and turned into null.
	 * Reading never creates the file.
	 */
	public static String getProperty(String aProjectName, String aPropertyName) {

		try {
			String strProjectRoot = RenveRioWizardHelper
					.getProjectRootPath(aProjectName);
			Properties objProperties = new Properties();

			// try-with-resources closes the stream even if load throws partway through.
			try (FileInputStream objInput = new FileInputStream(strProjectRoot
					+ "/RenveRio.config")) {
				objProperties.load(objInput);
			}

			return objProperties.getProperty(aPropertyName);

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * This function should add new properties to the configuration if not
	 * exists, or override the existing one if it does.
	 * 
	 * @param projName
	 * @param propName
	 * @param propValue
	 */
	public static void addProperty(String projName, String propName,
			String propValue) {

		try {
			// If not exists, create one
			String strProjectRoot = RenveRioWizardHelper
					.getProjectRootPath(projName);
			// The same fixed path is rebuilt in getProperty and addProperties, and all three must
			// stay in step.
			File f = new File(strProjectRoot + "/RenveRio.config");
			if (!f.exists()) {
				// Writing one line separator makes the file exist before saveDefaultValues runs.
				// Without it, addProperties would also find no file and call saveDefaultValues
				// again, recursing without end.
				FileWriter fileWriter = new FileWriter(strProjectRoot
						+ "/RenveRio.config");
				PrintWriter printWriter = new PrintWriter(fileWriter);
				printWriter.println();
				printWriter.close();

				// save default settings
				saveDefaultValues(projName);
			}
			// Properties obj
			Properties objProperties = new Properties();

			// Reloads after seeding, so the defaults just written are kept. The caller's value
			// then overrides a default with the same key. For example, a first addProperty(p,
			// PROP_CORBA_SERVICE_IMPL_CLASS, "Service") leaves nine keys, with that one holding
			// "Service".
			try (FileInputStream objInput = new FileInputStream(strProjectRoot
					+ "/RenveRio.config")) {
				objProperties.load(objInput);
			}

			// Set individual property
			objProperties.setProperty(propName, propValue);

			// FileOutputStream truncates the file and store rewrites every key. Hand-written
			// comments and layout are lost, and store adds its own timestamp comment line.
			try (FileOutputStream objOutput = new FileOutputStream(strProjectRoot
					+ "/RenveRio.config")) {
				objProperties.store(objOutput, null);
			}
		} catch (Exception e) {
			// Failures are only printed. The caller gets no signal that the value was not saved.
			e.printStackTrace();
		}

	}

	/**
	 * This function should add new properties to the configuration if not
	 * exists, or override the existing one if it does.
	 * 
	 * @param projName
	 * @param propName
	 * @param propValue
	 */
	public static void addProperties(String projName, String[] propName,
			String[] propValue) {

		try {
			// If not exists, create one
			String strProjectRoot = RenveRioWizardHelper
					.getProjectRootPath(projName);
			// Same create-then-seed sequence as addProperty. When called from saveDefaultValues,
			// the file already exists, so this block is skipped.
			File f = new File(strProjectRoot + "/RenveRio.config");
			if (!f.exists()) {
				FileWriter fileWriter = new FileWriter(strProjectRoot
						+ "/RenveRio.config");
				PrintWriter printWriter = new PrintWriter(fileWriter);
				printWriter.println();
				printWriter.close();

				// save default settings
				saveDefaultValues(projName);
			}
			// Properties obj
			Properties objProperties = new Properties();

			// After loading, the loop pairs names and values by index. If propValue is shorter
			// than propName, the out-of-bounds exception, or the NullPointerException from a null
			// value, is caught below before store. The file then stays as it was.
			try (FileInputStream objInput = new FileInputStream(strProjectRoot
					+ "/RenveRio.config")) {
				objProperties.load(objInput);
			}

			// Set individual properties
			for (int i = 0; i < propName.length; i++)
				objProperties.setProperty(propName[i], propValue[i]);

			// All pairs are written in one store, so a batch costs a single file rewrite instead
			// of one per key.
			try (FileOutputStream objOutput = new FileOutputStream(strProjectRoot
					+ "/RenveRio.config")) {
				objProperties.store(objOutput, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The two arrays pair by position, so a key and its default must sit at the same index; there
	 * are nine pairs. Calling addProperties here works only because the caller has already created
	 * the file.
	 */
	private static void saveDefaultValues(String projName) {
		String[] propName = { PROP_CORBA_SERVICE_IMPL_PACKAGE,
				PROP_CORBA_SERVICE_IMPL_CLASS,
				PROP_CORBA_CONNECTOR_IMPL_PACKAGE,
				PROP_CORBA_CONNECTOR_IMPL_CLASS,
				PROP_CORBA_WS_GENERATED_SRC_PACKAGE,
				PROP_CORBA_WS_IMPL_PACKAGE, PROP_CORBA_WS_IMPL_CLASS,
				PROP_CORBA_WS_POJO_CLASS, PROP_CORBA_WS_CONNECTOR_CLASS,

		};
		String[] propValue = { DEFAULT_CORBA_SERVICE_IMPL_PACKAGE,
				DEFAULT_CORBA_SERVICE_IMPL_CLASS,
				DEFAULT_CORBA_CONNECTOR_IMPL_PACKAGE,
				DEFAULT_CORBA_CONNECTOR_IMPL_CLASS,
				DEFAULT_CORBA_GENERATED_SRC_PACKAGE,
				DEFAULT_CORBA_WS_IMPL_PACKAGE, DEFAULT_CORBA_WS_IMPL_CLASS,
				DEFAULT_CORBA_WS_POJO_CLASS, DEFAULT_CORBA_WS_CONNECTOR_CLASS };
		ProjectPreferences.addProperties(projName, propName, propValue);
	}

}

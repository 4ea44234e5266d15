package renverio.preferences.services.loaders.corba;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import renverio.server.IServerPaths;
import renverio.server.startup.ConfigProperties.ENV;
import renverio.util.files.FilesUtil;
import renverio.util.properties.PropertiesHelper;

import org.xml.sax.SAXException;

/**
 * Allows to maintain services properties stored in the xml configuration file
 * CorbaServiceProperties*.xml
 */
public class CorbaServiceProperties extends
		renverio.server.services.loaders.corba.CorbaServiceProperties implements IStringConstants {

	/**
	 * Root config directory; every file path below is built by appending
	 * IServerPaths.DEPLOY_XML_CORBA to it.
	 */
	private String path = null;

	/**
	 * Full path of the XML file that saveDeleteFile writes or deletes.
	 */
	private String xmlFileName = null;

	/**
	 * Creates the corba service xml configuration file
	 * 
	 * @param aConfigPath
	 *            The config directory
	 * @param aEnvironment
	 *            The environment of the new xml file
	 * @param aFileName
	 *            The name of the deployment with structure
	 *            <DeploymentFolder#>\\<DeploymentName>
	 * @throws IllegalArgumentException
	 *             If file already exists
	 */
	public CorbaServiceProperties(String aConfigPath, ENV aEnvironment,
			String aFileName) {

		// Must be set first, because both branches below build xmlFileName from it.
		path = aConfigPath;

		// creates the xml file name
		if (aFileName == null) {
			xmlFileName = path + IServerPaths.DEPLOY_XML_CORBA + IServerPaths.SEPARATOR_CHAR
					+ "CorbaServiceProperties" + aEnvironment.toString()
					+ ".xml";
		} else { // is a deployment
			// For a deployment name such as Folder\\Name, this is the folder part; the folder is
			// created under the corba deploy directory before any file is written into it.
			String strFolder = FilesUtil.getFilePath(aFileName, false, false);
			if (strFolder != null) {
				FilesUtil.createDirectory(path + IServerPaths.DEPLOY_XML_CORBA
						+ IServerPaths.SEPARATOR_CHAR + strFolder);
			}
			// aFileName keeps its folder part, so the file lands in the subfolder created above.
			xmlFileName = path + IServerPaths.DEPLOY_XML_CORBA + IServerPaths.SEPARATOR_CHAR + aFileName
					+ ".xml";
		}

		// first determines that file doesn't exists
		File objFile = new File(xmlFileName);
		// This constructor only starts a new file. An existing file must be opened with the
		// single-argument constructor instead, so it is never silently overwritten.
		if (objFile.exists()) {
			throw new IllegalArgumentException(STR_FILE_EXISTS + xmlFileName);
		}

		// set environment
		setEnvironment(aEnvironment);
	}

	/**
	 * Constructor
	 * 
	 * @param aCorbaServicePropertiesXMLFile
	 *            Full path name of the XML file containing the corba service
	 *            properties (e.g.CorbaServicesProperties.xml)
	 * @throws NullPointerException
	 *             If aCorbaServicesPropertiesXMLFile is null
	 * @throws IOException
	 *             Thrown if thefile cannot be read properly
	 * @throws SAXException
	 *             Thrown if there is a formatting error in the XML file
	 */
	public CorbaServiceProperties(String aCorbaServicePropertiesXMLFile)
			throws NullPointerException, IOException, SAXException {

		// The superclass loads the properties from the file.
		super(aCorbaServicePropertiesXMLFile);

		// removes the xml file name
		path = aCorbaServicePropertiesXMLFile.substring(0,
				aCorbaServicePropertiesXMLFile.indexOf(IServerPaths.DEPLOY_XML));
		xmlFileName = aCorbaServicePropertiesXMLFile;
	}

	// ////////////////
	// PRIVATE METHODS
	// ////////////////

	private void setEnvironment(ENV aEnvironment) {
		// Saved later as the Env attribute of the root element, through getEnvironment.
		properties.setProperty("renverio.CorbaServiceProperties.Env",
				aEnvironment.toString());
	}

	// ///////////////
	// PUBLIC METHODS
	// ///////////////

	/**
	 * Returns the configuration path
	 * 
	 * @return the configuration path
	 */
	public String getConfigPath() {
		return path;
	}

	/**
	 * Returns the xml file name
	 * 
	 * @return the xml file name
	 */
	public String getXMLFileName() {
		return xmlFileName;
	}

	/**
	 * Return true if the service already exist in the corba service properties
	 * file.
	 * 
	 * @param aServiceName
	 *            the service name
	 * @return true if the service already exist in the corba service properties
	 *         file.
	 */
	public boolean serviceExists(String aServiceName) {
		// Service names are stored by index, 1 to count inclusive, under
		// renverio.Corba.Service.<index>.NameToRegister. A null aServiceName never matches.
		int intTotalCorbaServices = getServiceCount();
		for (int intServiceIdx = 1; intServiceIdx <= intTotalCorbaServices; intServiceIdx++) {
			String strServiceName = getServiceNameToRegister(intServiceIdx);
			if (strServiceName.equals(aServiceName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds a new service at the end of the list
	 * 
	 * @param aServiceName
	 *            The service name
	 * @param aFullyQualifiedClassName
	 *            The fully qualified class name
	 * @throws IllegalArgumentException
	 *             If the service name (namee to register) is already in the
	 *             list
	 */
	public void addService(String aServiceName, String aFullyQualifiedClassName) {
		// first determines if the name of the service already exists
		if (serviceExists(aServiceName)) {
			throw new IllegalArgumentException(STR_DUPLICATE_SERVICE_NAME
					+ aServiceName);
		}

		// finds the new service index
		int intTotalServices = getServiceCount() + 1;
		// The new service takes the next free index. For example, with 3 services the count
		// becomes "4" and the name is stored at index 4. Only the name and class name are set
		// here; the other settings stay unset.
		properties.setProperty("renverio.CorbaServiceProperties.ServiceCount",
				String.valueOf(intTotalServices));

		// register the service
		properties.setProperty("renverio.Corba.Service." + intTotalServices
				+ ".NameToRegister", aServiceName);

		// set internal properties
		setServiceFullClassName(aServiceName, aFullyQualifiedClassName);
	}

	/**
	 * Removes all the service currently present in the corba service properties
	 * xml file
	 */
	public void removeServices() {
		// Clears every key, including the service count, then puts back the environment, which
		// is not a service entry.
		ENV objEnvironment = getEnvironment();
		properties.clear();
		setEnvironment(objEnvironment);
	}

	/**
	 * Removes the service from the list
	 * 
	 * @param aServiceName
	 *            The service name that appears in the list
	 * @throws IllegalArgumentException
	 *             If the service name doesn't appear in the list
	 */
	public void removeService(String aServiceName) {

		// used to find the service name index
		int intTotalCorbaServices = getServiceCount();
		// After the loop this is the matching index, or count + 1 when no name matched.
		int intServiceIdx = 0;

		// find the index of the service to remove name and check if it is in
		// the list
		for (intServiceIdx = 1; intServiceIdx <= intTotalCorbaServices; intServiceIdx++) {
			String strServiceName = getServiceNameToRegister(intServiceIdx);
			if (strServiceName.equals(aServiceName)) {
				break;
			}
		}

		// determine if the service removed exists
		if (intServiceIdx > intTotalCorbaServices) {
			throw new IllegalArgumentException(STR_SERVICE_NAME_NOT_FOUND
					+ aServiceName);
		}

		// Closes the gap by moving each later name down one slot. For example, removing index 2 of
		// 4 copies 3 to 2 and 4 to 3, and the count becomes 3. Per-service settings are keyed by
		// name, not index, so they need no shifting.
		for (; intServiceIdx < intTotalCorbaServices; intServiceIdx++) {
			properties.setProperty("renverio.Corba.Service." + intServiceIdx
					+ ".NameToRegister",
					getServiceNameToRegister(intServiceIdx + 1));
		}

		// decrements the total service count in the list of services
		properties.setProperty("renverio.CorbaServiceProperties.ServiceCount",
				String.valueOf(intTotalCorbaServices - 1));

		// removes existing property fields for the service removed
		properties
				.remove("renverio.Corba.Service." + aServiceName
						+ ".RegisterWithNamingService");
		properties.remove("renverio.Corba.Service." + aServiceName
				+ ".RegisterWithSearchService");
		properties.remove("renverio.Corba.Service." + aServiceName
				+ ".NameToRegister.PassAsArgument");
		properties.remove("renverio.Corba.Service." + aServiceName
				+ ".FullClassName");
		properties.remove("renverio.Corba.Service." + aServiceName
				+ ".TotalInstances");
		properties.remove("renverio.Corba.Service." + aServiceName
				+ ".TotalInstances.SupportedByNamingService");
		properties.remove("renverio.Corba.Service." + aServiceName
				+ ".FederationName");
		properties.remove("renverio.Corba.Service." + aServiceName
				+ ".FederationName.PassAsArgument");
		properties.remove("renverio.Corba.Service." + aServiceName
				+ ".ArgumentCount");
		properties.remove("renverio.Corba.Service." + aServiceName
				+ ".SearchEntryCount");
	}

	/**
	 * Renames a service
	 * 
	 * @param aServiceName
	 *            The original service name
	 * @param aNewServiceName
	 *            The new service name
	 * @throws IllegalArgumentException
	 *             If the service doesn't exist or if new one already in the
	 *             list
	 */
	public void renameService(String aServiceName, String aNewServiceName) {

		// determines if the old service name exist
		int intServiceToRenameIdx = 0;
		// One pass does two things. It records the first index of the old name, and it throws if
		// the new name is already held by any other entry.
		int intTotalCorbaServices = getServiceCount();
		for (int intServiceIdx = 1; intServiceIdx <= intTotalCorbaServices; intServiceIdx++) {
			String strServiceName = getServiceNameToRegister(intServiceIdx);
			if (intServiceToRenameIdx == 0 && strServiceName.equals(aServiceName)) {
				intServiceToRenameIdx = intServiceIdx;
			} else if (strServiceName.equals(aNewServiceName)) {
				throw new IllegalArgumentException(STR_DUPLICATE_SERVICE_NAME
						+ aNewServiceName);
			}
		}

		// old service name not found
		if (intServiceToRenameIdx == 0) {
			throw new IllegalArgumentException(STR_SERVICE_NAME_NOT_FOUND
					+ aServiceName);
		}

		// the same name needs no copy, and removing the old properties would erase the service
		if (aNewServiceName.equals(aServiceName)) {
			return;
		}

		// set new name
		properties.setProperty("renverio.Corba.Service."
				+ intServiceToRenameIdx + ".NameToRegister", aNewServiceName);

		// create new settings
		setServiceRegisterWithNamingService(aNewServiceName,
				isServiceRegisterWithNamingService(aServiceName));
		setServiceRegisterWithSearchService(aNewServiceName,
				isServiceRegisterWithSearchService(aServiceName)
				);
		setServicePassNameAsArgument(aNewServiceName,
				isServicePassNameAsArgument(aServiceName));
		setServiceFullClassName(aNewServiceName,
				getServiceFullClassName(aServiceName));
		setServiceTotalInstances(aNewServiceName,
				getServiceTotalInstances(aServiceName));
		setServiceMultipleInstancesSupportedByNamingService(aNewServiceName,
				isServiceMultipleInstancesSupportedByNamingService(aServiceName));
		setServiceFederationName(aNewServiceName,
				getServiceFederationName(aServiceName));
		setServicePassFederationNameAsArgument(aNewServiceName,
				isServicePassFederationNameAsArgument(aServiceName));
		int intTotalArguments = getServiceArgumentCount(aServiceName);
		// Arguments and search entries are appended one by one and keep their 1-based order.
		for (int intArgumentIdx = 1; intArgumentIdx <= intTotalArguments; intArgumentIdx++) {
			addServiceArgument(aNewServiceName, getServiceArgument(
					aServiceName, intArgumentIdx));
		}
		int intTotalSearchEntries = getServiceSearchEntryCount(aServiceName);
		for (int intSearchEntryIdx = 1; intSearchEntryIdx <= intTotalSearchEntries; intSearchEntryIdx++) {
			addServiceSearchEntry(aNewServiceName, getServiceSearchEntryName(
					aServiceName, intSearchEntryIdx),
					getServiceSearchEntryValue(aServiceName, intSearchEntryIdx)
					);
		}

		// removes old properties for the service name
		properties
				.remove("renverio.Corba.Service." + aServiceName
						+ ".RegisterWithNamingService");
		properties.remove("renverio.Corba.Service." + aServiceName
				+ ".RegisterWithSearchService");
		properties.remove("renverio.Corba.Service." + aServiceName
				+ ".NameToRegister.PassAsArgument");
		properties.remove("renverio.Corba.Service." + aServiceName
				+ ".FullClassName");
		properties.remove("renverio.Corba.Service." + aServiceName
				+ ".TotalInstances");
		properties.remove("renverio.Corba.Service." + aServiceName
				+ ".TotalInstances.SupportedByNamingService");
		properties.remove("renverio.Corba.Service." + aServiceName
				+ ".FederationName");
		properties.remove("renverio.Corba.Service." + aServiceName
				+ ".FederationName.PassAsArgument");
		properties.remove("renverio.Corba.Service." + aServiceName
				+ ".ArgumentCount");
		properties.remove("renverio.Corba.Service." + aServiceName
				+ ".SearchEntryCount");
	}

	/**
	 * Returns the corba service count, or 0 if it cannot be read.
	 * 
	 * @return the corba service count.
	 */
	@Override
	public int getServiceCount() {
		// Any failure reading the count gives 0, so every loop over services runs zero times.
		// saveDeleteFile then treats the file as empty and deletes it.
		try {
			return super.getServiceCount();
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Set a boolean flag indicating whether the named service will be
	 * registered with the naming service.
	 * 
	 * @param aServiceName
	 *            The service name.
	 * @param aRegisterWithNamingService
	 *            Indicates if the service must be registered with the naming
	 *            service.
	 */
	public void setServiceRegisterWithNamingService(String aServiceName,
			boolean aRegisterWithNamingService) {
		properties.setProperty("renverio.Corba.Service." + aServiceName
				+ ".RegisterWithNamingService", PropertiesHelper
				.booleanToTorF(aRegisterWithNamingService));
	}

	/**
	 * Set a boolean flag indicating whether the named service will be
	 * registered with the search service.
	 * 
	 * @param aServiceName
	 *            The service name.
	 * @param aRegisterWithSearchService
	 *            Indicates if the service must be registered with the search
	 *            service.
	 */
	public void setServiceRegisterWithSearchService(String aServiceName,
			boolean aRegisterWithSearchService) {
		properties.setProperty("renverio.Corba.Service." + aServiceName
				+ ".RegisterWithSearchService", PropertiesHelper
				.booleanToTorF(aRegisterWithSearchService));
	}

	/**
	 * Set a boolean flag indicating whether the named service will be passed as
	 * an argument to the service itself.
	 * 
	 * @param aServiceName
	 *            The service name.
	 * @param aPassNameAsArgument
	 *            Indicates if the service name must be passed as an argument to
	 *            the service itself.
	 */
	public void setServicePassNameAsArgument(String aServiceName,
			boolean aPassNameAsArgument) {
		properties.setProperty("renverio.Corba.Service." + aServiceName
				+ ".NameToRegister.PassAsArgument", PropertiesHelper
				.booleanToTorF(aPassNameAsArgument));
	}

	/**
	 * Set the service full class name for the named service.
	 * 
	 * @param aServiceName
	 *            The service name.
	 * @param aFullyQualifiedClassName
	 *            The full package name for the class that implements the
	 *            service.
	 */
	public void setServiceFullClassName(String aServiceName,
			String aFullyQualifiedClassName) {
		properties.setProperty("renverio.Corba.Service." + aServiceName
				+ ".FullClassName", PropertiesHelper
				.validateStringValue(aFullyQualifiedClassName));
	}

	/**
	 * Set the total number of instances for the named service.
	 * 
	 * @param aServiceName
	 *            The service name.
	 * @param aTotalInstances
	 *            The number of instances for the service name, validated
	 *            against the range 1 to Integer.MAX_VALUE.
	 */
	public void setServiceTotalInstances(String aServiceName,
			int aTotalInstances) {
		// Values outside 1 to Integer.MAX_VALUE are handled by PropertiesHelper.validateIntValue
		// before storing.
		properties.setProperty("renverio.Corba.Service." + aServiceName
				+ ".TotalInstances", PropertiesHelper.validateIntValue(
				aTotalInstances, 1, Integer.MAX_VALUE));
	}

	/**
	 * Set boolean flag indicating whether the the naming service will
	 * automatically assign unique names to each instance of the named service.
	 * If this is false, then each service must be unique.
	 * 
	 * @param aServiceName
	 *            The service name.
	 * @param aMultipleInstancesSupportedByNamingService
	 *            Indicates if multiple instances for this service are
	 *            supported.
	 */
	public void setServiceMultipleInstancesSupportedByNamingService(
			String aServiceName,
			boolean aMultipleInstancesSupportedByNamingService) {
		properties.setProperty("renverio.Corba.Service." + aServiceName
				+ ".TotalInstances.SupportedByNamingService", PropertiesHelper
				.booleanToTorF(aMultipleInstancesSupportedByNamingService));
	}

	/**
	 * Set a string containing the name of an optional ORB Federation to which
	 * this service should be attached. A null name is stored as empty.
	 * 
	 * @param aServiceName
	 *            The service name.
	 * @param aFederationName
	 *            The ORB Federation to attach service to.
	 */
	public void setServiceFederationName(String aServiceName,
			String aFederationName) {
		properties.setProperty("renverio.Corba.Service." + aServiceName
				+ ".FederationName", PropertiesHelper
				.toEmptyIfNull(aFederationName));
	}

	/**
	 * Set boolean flag indicating whether the the Federation name of the
	 * service should be passed as an argument to the service.
	 * 
	 * @param aServiceName
	 *            The service name.
	 * @param aPassFederationNameAsArgument
	 *            Indicates if service should be passed as an argument to the
	 *            service.
	 */
	public void setServicePassFederationNameAsArgument(String aServiceName,
			boolean aPassFederationNameAsArgument) {
		properties.setProperty("renverio.Corba.Service." + aServiceName
				+ ".FederationName.PassAsArgument", PropertiesHelper
				.booleanToTorF(aPassFederationNameAsArgument));
	}

	/**
	 * Removes service arguments for a service.
	 * 
	 * @param aServiceName
	 *            The service name.
	 */
	public void removeServiceArguments(String aServiceName) {
		// Only the count is reset. Leftover Argument.<n> keys are ignored by readers that stop at
		// the count, and addServiceArgument overwrites them starting from 1.
		properties.setProperty("renverio.Corba.Service." + aServiceName
				+ ".ArgumentCount", "0");
	}

	/**
	 * Adds a new service argument.
	 * 
	 * @param aServiceName
	 *            The service name.
	 * @param aArgument
	 *            The argument
	 */
	public void addServiceArgument(String aServiceName, String aArgument) {

		// Arguments are 1-based. For example, with 2 arguments the new one is stored as Argument.3
		// and the count becomes "3".
		int intTotalArguments = getServiceArgumentCount(aServiceName) + 1;
		properties.setProperty("renverio.Corba.Service." + aServiceName
				+ ".ArgumentCount", String.valueOf(intTotalArguments));
		properties.setProperty("renverio.Corba.Service." + aServiceName
				+ ".Argument." + intTotalArguments, PropertiesHelper
				.validateStringValue(aArgument));
	}

	/**
	 * Removes service search entries for a service.
	 * 
	 * @param aServiceName
	 *            The service name.
	 */
	public void removeServiceSearchEntries(String aServiceName) {
		// Only the count is reset. addServiceSearchEntry overwrites old entries starting from
		// index 1.
		properties.setProperty("renverio.Corba.Service." + aServiceName
				+ ".SearchEntryCount", "0");
	}

	/**
	 * Adds a new service search entry.
	 * 
	 * @param aServiceName
	 *            The service name.
	 * @param aEntryName
	 *            The argument Name
	 * @param aEntryValue
	 *            The argument Value
	 */
	public void addServiceSearchEntry(String aServiceName, String aEntryName,
			String aEntryValue) {
		// The name and value of one entry share the same 1-based index, for example
		// SearchEntry.3.EntryName and SearchEntry.3.EntryValue.
		int intTotalEntries = getServiceSearchEntryCount(aServiceName) + 1;
		properties.setProperty("renverio.Corba.Service." + aServiceName
				+ ".SearchEntryCount", String.valueOf(intTotalEntries));
		properties.setProperty("renverio.Corba.Service." + aServiceName
				+ ".SearchEntry." + intTotalEntries + ".EntryName",
				PropertiesHelper.validateStringValue(aEntryName));
		properties.setProperty("renverio.Corba.Service." + aServiceName
				+ ".SearchEntry." + intTotalEntries + ".EntryValue",
				PropertiesHelper.validateStringValue(aEntryValue));
	}

	/**
	 * Saves changes to the corba service properties xml file Delete the file
	 * when there is no corba service in it.
	 * 
	 * @throws IOException
	 *             Thrown if the file can not be saved
	 */
	public void saveDeleteFile() throws IOException {

		// delete the file
		if (getServiceCount() == 0) {
			// With no services the file is removed instead of written. File.delete returns false
			// rather than throwing when the file is absent.
			File objXmlFile = new File(xmlFileName);
			objXmlFile.delete();
			return;
		}

		// The file is truncated and rewritten in full from the in-memory properties.
		FileWriter objFileWriter = new FileWriter(xmlFileName, StandardCharsets.UTF_8);
		PrintWriter objPrintWriter = new PrintWriter(objFileWriter);

		// xml header definitions
		String strFileName = FilesUtil.getFileName(xmlFileName, true);
		// Path the file would have if it sat directly in the corba deploy folder. A different
		// length means a deployment subfolder, so the DTD reference needs one more "../" level.
		String strDefaultPath = path + IServerPaths.DEPLOY_XML_CORBA + IServerPaths.SEPARATOR_CHAR
				+ strFileName;
		if (strDefaultPath.length() == xmlFileName.length()) {
			objPrintWriter.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			objPrintWriter
					.println("<!DOCTYPE CorbaServiceProperties SYSTEM \"../../../../doc-type-definition/CorbaServiceProperties.dtd\">");

		} else {
			// is a deploy xml file located in a subfolder
			objPrintWriter.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			objPrintWriter
					.println("<!DOCTYPE CorbaServiceProperties SYSTEM \"../../../../../doc-type-definition/CorbaServiceProperties.dtd\">");

		}

		// beginning of corba service session
		objPrintWriter.println();
		// The environment must be set, either by the creating constructor or by the loaded file,
		// before saving.
		objPrintWriter.println("<CorbaServiceProperties Version=\"1.0\" Env=\""
				+ getEnvironment().toString() + "\">");

		// write each service
		int intTotalServices = getServiceCount();
		for (int intServiceIdx = 1; intServiceIdx <= intTotalServices; intServiceIdx++) {
			String strServiceName = getServiceNameToRegister(intServiceIdx);

			objPrintWriter.println();
			objPrintWriter
					.println("  <Service RegisterWithNamingService=\""
							+ PropertiesHelper
									.booleanToTorF(isServiceRegisterWithNamingService(strServiceName))
							+ "\"" + " "
							+ "RegisterWithSearchService"
							+ "=\""
							+ PropertiesHelper
									.booleanToTorF(isServiceRegisterWithSearchService(strServiceName))
							+ "\">");
			objPrintWriter
					.println("    <NameToRegister PassAsArgument=\""
							+ PropertiesHelper
									.booleanToTorF(isServicePassNameAsArgument(strServiceName))
							+ "\">");
			// Values are written on their own indented line, so surrounding whitespace becomes
			// part of the element text.
			objPrintWriter.println("      " + strServiceName);
			objPrintWriter.println("    </NameToRegister>");
			objPrintWriter.println("    <FullClassName>");
			objPrintWriter.println("      "
					+ getServiceFullClassName(strServiceName));
			objPrintWriter.println("    </FullClassName>");

			// TotalInstances is written only when above 1, so an absent element stands for a
			// single instance.
			if (getServiceTotalInstances(strServiceName) > 1) {
				objPrintWriter
						.println("    <TotalInstances SupportedByNamingService=\""
								+ PropertiesHelper
										.booleanToTorF(isServiceMultipleInstancesSupportedByNamingService(strServiceName))
								+ "\">");
				objPrintWriter.println("      "
						+ getServiceTotalInstances(strServiceName));
				objPrintWriter.println("    </TotalInstances>");
			}
			// The FederationName element is left out only when the getter returns null.
			if (getServiceFederationName(strServiceName) != null) {
				objPrintWriter.println("    <FederationName PassAsArgument=\""
						+ PropertiesHelper
								.booleanToTorF(isServicePassFederationNameAsArgument(strServiceName)
										)
						+ "\">");
				objPrintWriter.println("      "
						+ getServiceFederationName(strServiceName));
				objPrintWriter.println("    </FederationName>");
			}

			int intTotalArguments = getServiceArgumentCount(strServiceName);
			for (int intArgumentIdx = 1; intArgumentIdx <= intTotalArguments; intArgumentIdx++) {
				objPrintWriter.println("    <Argument>");
				objPrintWriter.println("      "
						+ getServiceArgument(strServiceName, intArgumentIdx).replace("&", "&amp;").replace("<", "&lt;"));
				objPrintWriter.println("    </Argument>");
			}
			int intTotalSearchEntries = getServiceSearchEntryCount(strServiceName);
			for (int intSearchEntryIdx = 1; intSearchEntryIdx <= intTotalSearchEntries; intSearchEntryIdx++) {
				objPrintWriter.println("    <SearchEntry>");
				objPrintWriter.println("      <EntryName>");
				objPrintWriter.println("        "
						+ getServiceSearchEntryName(strServiceName,
								intSearchEntryIdx).replace("&", "&amp;").replace("<", "&lt;"));
				objPrintWriter.println("      </EntryName>");
				objPrintWriter.println("      <EntryValue>");
				objPrintWriter
						.println("        "
								+ getServiceSearchEntryValue(strServiceName,
										intSearchEntryIdx).replace("&", "&amp;").replace("<", "&lt;"));
				objPrintWriter.println("      </EntryValue>");
				objPrintWriter.println("    </SearchEntry>");
			}
			objPrintWriter.println("  </Service>");
		}

		// shutdown of corba service session
		objPrintWriter.println();
		objPrintWriter.println("</CorbaServiceProperties>");
		// Closing the PrintWriter also closes the underlying FileWriter and flushes the content.
		// PrintWriter records write errors instead of throwing them.
		objPrintWriter.close();
		if (objPrintWriter.checkError())
			throw new IOException("Could not write " + xmlFileName);
	}

}

/*
 * Provides an editable form of the server-side federation properties: it holds federations as
 * entries in the inherited properties map and writes them back as an XML file. One constructor
 * prepares a new file name under the config path's federations directory and refuses one that
 * already exists. The other constructor loads an existing XML file through the superclass.
 * Federations are kept as a count key plus 1-based indexed ".Name" keys, with type and detail keys
 * keyed by name, and add, remove and rename keep these in step. saveDeleteFile writes the XML from
 * those entries, or deletes the file when no federation is left.
 */
package renverio.preferences.services.loaders.corba.federations;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import renverio.server.IServerPaths;
import renverio.server.services.loaders.corba.federations.CorbaFederationProperties.TYPE;
import renverio.server.startup.ConfigProperties;
import renverio.util.files.FilesUtil;
import renverio.util.properties.PropertiesHelper;

import org.xml.sax.SAXException;

/**
 * The class shares the simple name of the server class it extends, so the superclass and its TYPE
 * enum are named through full or explicit imports.
 */
public class CorbaFederationProperties extends renverio.server.services.loaders.corba.federations.CorbaFederationProperties implements IStringConstants {

//{ attributes

//---------------------------------------------------------------------------------------------------------------------_

	/**
	 * Path to the config directory.
	 */
	private String	path = null;
	
	//	XMLFileName for this instance.
	private String xmlFileName = null;
//	...................................................................................................................

//}

//{ constructors

//---------------------------------------------------------------------------------------------------------------------_

	public CorbaFederationProperties(String aConfigPath, ConfigProperties.ENV aEnvironment, String aFileName) {
		
		// The config path is kept because saveDeleteFile rebuilds the default file location from
		// it to decide how deep the file sits.
		path = aConfigPath;
		
		// With no file name, the name comes from the environment; an ENV constant printing as X
		// gives path + DEPLOY_XML_CORBA_FEDERATIONS + separator +
		// "CorbaFederationProperties_X.xml".
		if (aFileName == null) {
			xmlFileName = path + IServerPaths.DEPLOY_XML_CORBA_FEDERATIONS + IServerPaths.SEPARATOR_CHAR + 
						  "CorbaFederationProperties_" + aEnvironment.toString() + ".xml";
		}
		else {
			//obtiene el ruta del file
			String strFolder = FilesUtil.getFilePath(aFileName, false, false);
			
			// A caller's file name may carry a folder part; that folder is created under the
			// federations directory so the file can later be written there.
			if (strFolder != null) {
				FilesUtil.createDirectory(path + IServerPaths.DEPLOY_XML_CORBA_FEDERATIONS + IServerPaths.SEPARATOR_CHAR + strFolder);
			}
			//crea el file deseado
			xmlFileName = path + IServerPaths.DEPLOY_XML_CORBA_FEDERATIONS + IServerPaths.SEPARATOR_CHAR + aFileName + ".xml";
		}
		
		// This constructor is only for new files: an existing file at the computed name is
		// rejected with the file-exists message followed by the full name.
		File objFile = new File(xmlFileName);
		if (objFile.exists()) {
			throw new IllegalArgumentException(STR_FILE_EXISTS + xmlFileName);
		}
		
		// Only the environment is stored here; the map starts with no federation keys, and the
		// federation count of such a map is whatever getFederationCount yields.
		setEnvironment(aEnvironment);
	}

	public CorbaFederationProperties(String aCorbaFederationPropertiesXMLFile) throws NullPointerException, IOException, SAXException {
		// The superclass parses the given XML file. The config path is the text before the first
		// DEPLOY_XML occurrence; for example "/cfg/" + DEPLOY_XML + "…" gives "/cfg/". If
		// DEPLOY_XML does not occur, indexOf returns -1 and substring throws
		// StringIndexOutOfBoundsException.
		super(aCorbaFederationPropertiesXMLFile);
		this.path = aCorbaFederationPropertiesXMLFile.substring(0, aCorbaFederationPropertiesXMLFile.indexOf(IServerPaths.DEPLOY_XML));
		this.xmlFileName = aCorbaFederationPropertiesXMLFile;
	}

//}

//{ methods

//{ private methods

//---------------------------------------------------------------------------------------------------------------------_

	private void setEnvironment(ConfigProperties.ENV aEnvironment) {
		// The environment is stored under its own Env key in the shared properties map, separate
		// from all federation keys.
		this.properties.setProperty("renverio.CorbaFederationProperties.Env", aEnvironment.toString());
	}

//}

//{ federation management

//---------------------------------------------------------------------------------------------------------------------_
	
	/**
	 * Returns the config path.
	 * return <code>String</code>		
	 */
	public String getConfigPath() {
		return this.path;
	}
	
	/**
	 * Returns the xml file name.
	 * return <code>String</code>		
	 */
	public String getXMLFileName() {
		return this.xmlFileName;
	}

	/**
	 * Check if the Federation name already exists.
	 * @param aFederationName <code>String</code>
	 * @return <code>boolean</code>
	 */
	public boolean federationExists(String aFederationName) {
		// The search walks the 1-based indexes from 1 to the count and compares each stored name
		// with String.equals, so a null argument never matches and the method returns false.
		int intTotalCorbaFederations = getFederationCount();

		for (int intFederationIdx = 1; intFederationIdx <= intTotalCorbaFederations; intFederationIdx++) {
			String strFederationName = getFederationName(intFederationIdx);
			if (strFederationName.equals(aFederationName)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Add a new Federation to the global services list. Using path
	 * @param aFederationName <code>String</code>
	 * @param aPath <code>String</code>
	 */
	public void addFederationPath(String aFederationName, String aPath) {
		// addFederation must run first, so that a duplicate name throws before any key is written.
		// The type must also be set before the path, because setFederationPath reads the type to
		// choose how to treat the value.
		addFederation(aFederationName);
		setFederationType(aFederationName, TYPE.Path);
		setFederationPath(aFederationName, aPath);
	}
	
	/**
	 * Add a new Federation in database.
	 * @param aFederationName <code>String</code>
	 * @param aDBPoolName <code>String</code>
	 * @param aSchemaName <code>String</code>
	 * @param aTableName <code>String</code>
	 * @param aColumnName <code>String</code>
	 */
	public void addFederationDatabase(String aFederationName, String aDBPoolName, 
							  String aSchemaName, String aTableName, String aColumnName) {
		addFederation(aFederationName);
		setFederationType(aFederationName, TYPE.Database);
		setFederationDBPoolName(aFederationName, aDBPoolName);
		// The schema is optional: when it is null, no SchemaName key is written for this
		// federation.
		if (aSchemaName != null) {
			setFederationSchemaName(aFederationName, aSchemaName);
		}
		setFederationTableName(aFederationName, aTableName);
		setFederationColumnName(aFederationName, aColumnName);
	}
	
	/**
	 * Add a new Federation
	 * @param aFederationName <code>String</code>
	 * @param aHttpWrite <code>String</code>
	 * @param aHttpDelete <code>String</code>
	 * @param aUrlRead <code>String</code>
	 */
	public void addFederationURL(String aFederationName, String aHttpWrite, 
							  String aHttpDelete, String aUrlRead) {
		// The same order as the other add methods: register the name, then set the type, then the
		// URL fields that check that type.
		addFederation(aFederationName);
		setFederationType(aFederationName, TYPE.URL);
		setFederationHttpWrite(aFederationName, aHttpWrite);
		setFederationHttpDelete(aFederationName, aHttpDelete); 
		setFederationUrlRead(aFederationName, aUrlRead);
	}

	/**
	 * Add a new Federation to the global service list.
	 * @param aFederationName <code>String</code>
	 */
	private void addFederation(String aFederationName) {
		// Validate duplicate name.
		if (federationExists(aFederationName)) {
			// The duplicate check runs before the count changes, so a rejected name leaves the map
			// untouched.
			throw new IllegalArgumentException(STR_DUPLICATE_FEDERATION_NAME + aFederationName);
		}

		// Append new service.
		int intTotalFederations = getFederationCount() + 1;

		// The count and the new name are written as the last index. For example, with 2
		// federations the count becomes 3 and the name goes under
		// "renverio.Corba.Federation.3.Name". The type and detail keys are left to the caller.
		this.properties.setProperty("renverio.CorbaFederationProperties.ServiceCount", String.valueOf(intTotalFederations));
		this.properties.setProperty("renverio.Corba.Federation." + intTotalFederations + ".Name", aFederationName);
	}

	/**
	 * Removes all federation names
	 */
	public void removeFederations() {
		// Clears every property, then puts back the Env value, which is not a federation entry.
		ConfigProperties.ENV objEnvironment = getEnvironment();
		// The environment is read before clear because clear also removes the Env key; every
		// count, name and detail key goes with it.
		this.properties.clear();
		setEnvironment(objEnvironment);
	}

	/**
	 * Removes a federation.
	 * @param aFederationName <code>String</code>
	 */
	public void removeFederation(String aFederationName) {
		// Compact Service List.
		int intTotalCorbaFederations = getFederationCount();

		// After the loop, the index is the position of the first match, or count + 1 when no name
		// matched.
		int intFederationIdx = 0;

		// Iterate Services to know the ordinal position of the ServiceName to delete.
		for (intFederationIdx = 1; intFederationIdx <= intTotalCorbaFederations; intFederationIdx++) {
			String strFedeartionName = getFederationName(intFederationIdx);
			if (strFedeartionName.equals(aFederationName)) {
				break;
			}
		}
		
		// Throw exception if the ServiceName not exists.
		if (intFederationIdx > intTotalCorbaFederations) {
			throw new IllegalArgumentException(STR_FEDERATION_NAME_NOT_FOUND + aFederationName);
		}
		
		// Rotate forward removing gap
		for (; intFederationIdx < intTotalCorbaFederations; intFederationIdx++) {
			// The names after the removed one each move down one index. For example, removing
			// index 2 of 4 copies 3 into 2 and 4 into 3, and the count becomes 3. The key for
			// index 4 stays in the map but lies beyond the count.
			this.properties.setProperty("renverio.Corba.Federation." + intFederationIdx + ".Name", getFederationName(intFederationIdx + 1));
		}
		
		// Delete last element to resize.
		this.properties.setProperty("renverio.CorbaFederationProperties.ServiceCount", String.valueOf(intTotalCorbaFederations - 1));
		
		// Detail keys are keyed by name rather than by index, so they need no shifting and are
		// removed by name for every type, whether or not they were set.
		this.properties.remove("renverio.Corba.Federation." + aFederationName + ".Type");
		this.properties.remove("renverio.Corba.Federation." + aFederationName + ".IORPath");
		this.properties.remove("renverio.Corba.Federation.IORDatabase." + aFederationName + ".DBPoolName");
		this.properties.remove("renverio.Corba.Federation.IORDatabase." + aFederationName + ".SchemaName");
		this.properties.remove("renverio.Corba.Federation.IORDatabase." + aFederationName + ".TableName");
		this.properties.remove("renverio.Corba.Federation.IORDatabase." + aFederationName + ".ColumnName");
		this.properties.remove("renverio.Corba.Federation.IORUrl." + aFederationName + ".HttpWrite");
		this.properties.remove("renverio.Corba.Federation.IORUrl." + aFederationName + ".HttpDelete");
		this.properties.remove("renverio.Corba.Federation.IORUrl." + aFederationName + ".UrlRead");
	}
	
	/**
	 * Renames a federation.
	 * @param aFederationName <code>String</code>
	 * @param aNewFederationName <code>String</code>
	 */
	public void renameFederation(String aFederationName, String aNewFederationName) {

		// 0 means "not found", since federation indexes start at 1.
		int intFederationToRenameIdx = 0;
		int intTotalCorbaFederations = getFederationCount();

		// Validate
		for (int intFederationIdx = 1; intFederationIdx <= intTotalCorbaFederations; intFederationIdx++) {
			String strFederationName = getFederationName(intFederationIdx);

			// Only the first match is recorded, and continue skips the duplicate test for it. Any
			// other federation already named aNewFederationName throws, even after the match has
			// been found.
			if (intFederationToRenameIdx == 0 && strFederationName.equals(aFederationName)) {
				intFederationToRenameIdx = intFederationIdx;
				continue;
			}
			if (strFederationName.equals(aNewFederationName)) {
				throw new IllegalArgumentException(STR_DUPLICATE_FEDERATION_NAME + aNewFederationName);
			}
		}

		if (intFederationToRenameIdx == 0) {
			throw new IllegalArgumentException(STR_FEDERATION_NAME_NOT_FOUND + aFederationName);
		}
		
		// The same name needs no copy, and removing the old-name keys would remove the federation's.
		if (aNewFederationName.equals(aFederationName)) {
			return;
		}
		
		// The federation keeps its index; only the name stored at that index changes.
		this.properties.setProperty("renverio.Corba.Federation." + intFederationToRenameIdx + ".Name", aNewFederationName);
		
		// The type is copied first because the detail setters below read the new name's type to
		// decide whether a value is validated. Every detail field is copied whatever the type.
		setFederationType(aNewFederationName, getFederationType(aFederationName));
		setFederationPath(aNewFederationName, getFederationPath(aFederationName));
		setFederationDBPoolName(aNewFederationName, getFederationDBPoolName(aFederationName));
		setFederationSchemaName(aNewFederationName, getFederationSchemaName(aFederationName));
		setFederationTableName(aNewFederationName, getFederationTableName(aFederationName));
		setFederationColumnName(aNewFederationName, getFederationColumnName(aFederationName));
		setFederationHttpWrite(aNewFederationName, getFederationHttpWrite(aFederationName));
		setFederationHttpDelete(aNewFederationName, getFederationHttpDelete(aFederationName));
		setFederationUrlRead(aNewFederationName, getFederationUrlRead(aFederationName));

		// The old-name keys are removed only after all values have been read and copied to the new
		// name.
		this.properties.remove("renverio.Corba.Federation." + aFederationName + ".Type");
		this.properties.remove("renverio.Corba.Federation." + aFederationName + ".IORPath");
		this.properties.remove("renverio.Corba.Federation.IORDatabase." + aFederationName + ".DBPoolName");
		this.properties.remove("renverio.Corba.Federation.IORDatabase." + aFederationName + ".SchemaName");
		this.properties.remove("renverio.Corba.Federation.IORDatabase." + aFederationName + ".TableName");
		this.properties.remove("renverio.Corba.Federation.IORDatabase." + aFederationName + ".ColumnName");
		this.properties.remove("renverio.Corba.Federation.IORUrl." + aFederationName + ".HttpWrite");
		this.properties.remove("renverio.Corba.Federation.IORUrl." + aFederationName + ".HttpDelete");
		this.properties.remove("renverio.Corba.Federation.IORUrl." + aFederationName + ".UrlRead");
	}

	/**
	 * Retorna la cantidad de federations existentes.
	 * return <code>int</code>
	 */
	@Override
	public int getFederationCount() {
		// Any exception from the superclass count is treated as zero federations. As a result,
		// addFederation numbers from 1 and saveDeleteFile deletes the file instead of failing.
		try {
			return super.getFederationCount();
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Sets the Federation's type.
	 * @param aFederationName <code>String</code>
	 * @param aType <code>TYPE</code>
	 */
	public void setFederationType(String aFederationName, TYPE aType) {
		// The type is stored as its enum text, so a null type throws NullPointerException from
		// toString.
		this.properties.setProperty("renverio.Corba.Federation." + aFederationName + ".Type", aType.toString());
	}
	
	/**
	 * Sets the Federation's path.
	 * @param aFederationName <code>String</code>
	 * @param aPath <code>String</code>
	 */
	public void setFederationPath(String aFederationName, String aPath) {
		// When the federation's stored type matches the field, the value goes through
		// PropertiesHelper.validateStringValue; otherwise it goes through
		// PropertiesHelper.toEmptyIfNull. The DBPoolName, TableName, ColumnName and URL setters
		// follow the same pattern with their own type.
		if (getFederationType(aFederationName) == TYPE.Path) {
			this.properties.setProperty("renverio.Corba.Federation." + aFederationName + ".IORPath", PropertiesHelper.validateStringValue(aPath));
		}
		else {
			this.properties.setProperty("renverio.Corba.Federation." + aFederationName + ".IORPath", PropertiesHelper.toEmptyIfNull(aPath));
		}
	}
	
	/**
	 * Sets Federation's DBPoolName.
	 * @param aFederationName <code>String</code>
	 * @param aDBPoolName <code>String</code>
	 */
	public void setFederationDBPoolName(String aFederationName, String aDBPoolName) {
		// A DBPoolName is validated only for Database federations; for any other type it is passed
		// through toEmptyIfNull.
		if (getFederationType(aFederationName) == TYPE.Database) {
			this.properties.setProperty("renverio.Corba.Federation.IORDatabase." + aFederationName + ".DBPoolName", PropertiesHelper.validateStringValue(aDBPoolName));
		}
		else {
			this.properties.setProperty("renverio.Corba.Federation.IORDatabase." + aFederationName + ".DBPoolName", PropertiesHelper.toEmptyIfNull(aDBPoolName));	
		}
	}
	 
	/**
	 * Sets Federation's SchemaName.
	 * @param aFederationName <code>String</code>
	 * @param aSchemaName <code>String</code>
	 */
	public void setFederationSchemaName(String aFederationName, String aSchemaName) {
		// Unlike the other database fields, the schema name never goes through
		// validateStringValue, whatever the federation's type.
		this.properties.setProperty("renverio.Corba.Federation.IORDatabase." + aFederationName + ".SchemaName", PropertiesHelper.toEmptyIfNull(aSchemaName));	
	}
	
	/**
	 * Sets Federation's TableName.
	 * @param aFederationName <code>String</code>
	 * @param aTableName <code>String</code>
	 */
	public void setFederationTableName(String aFederationName, String aTableName) {
		// A TableName is validated only when the federation's type is Database.
		if (getFederationType(aFederationName) == TYPE.Database) {
			this.properties.setProperty("renverio.Corba.Federation.IORDatabase." + aFederationName + ".TableName", PropertiesHelper.validateStringValue(aTableName));
		}
		else {
			this.properties.setProperty("renverio.Corba.Federation.IORDatabase." + aFederationName + ".TableName", PropertiesHelper.toEmptyIfNull(aTableName));
		}
	}	
	
	/**
	 * Sets Federation's ColumnName.
	 * @param aFederationName <code>String</code>
	 * @param aColumnName <code>String</code>
	 */	
	public void setFederationColumnName(String aFederationName, String aColumnName) {
		// A ColumnName is validated only when the federation's type is Database.
		if (getFederationType(aFederationName) == TYPE.Database) {
			this.properties.setProperty("renverio.Corba.Federation.IORDatabase." + aFederationName + ".ColumnName", PropertiesHelper.validateStringValue(aColumnName));
		}
		else {
			this.properties.setProperty("renverio.Corba.Federation.IORDatabase." + aFederationName + ".ColumnName", PropertiesHelper.toEmptyIfNull(aColumnName));
		}
	}
	
	/**
	 * Sets Federation's HttpWrite.
	 * @param aFederationName <code>String</code>
	 * @param aHttpWrite <code>String</code>
	 */	
	public void setFederationHttpWrite(String aFederationName, String aHttpWrite) {
		// A HttpWrite value is validated only when the federation's type is URL.
		if (getFederationType(aFederationName) == TYPE.URL) {
			this.properties.setProperty("renverio.Corba.Federation.IORUrl." + aFederationName + ".HttpWrite", PropertiesHelper.validateStringValue(aHttpWrite));
		}
		else {
			this.properties.setProperty("renverio.Corba.Federation.IORUrl." + aFederationName + ".HttpWrite", PropertiesHelper.toEmptyIfNull(aHttpWrite));
		}
	}
	
	/**
	 * Sets Federation's HttpDelete.
	 * @param aFederationName <code>String</code>
	 * @param aHttpDelete <code>String</code>
	 */	
	public void setFederationHttpDelete(String aFederationName, String aHttpDelete) {
		// A HttpDelete value is validated only when the federation's type is URL.
		if (getFederationType(aFederationName) == TYPE.URL) {
			this.properties.setProperty("renverio.Corba.Federation.IORUrl." + aFederationName + ".HttpDelete", PropertiesHelper.validateStringValue(aHttpDelete));
		}
		else {
			this.properties.setProperty("renverio.Corba.Federation.IORUrl." + aFederationName + ".HttpDelete", PropertiesHelper.toEmptyIfNull(aHttpDelete));
		}
	}
	
	/**
	 * Sets Federation's UrlRead.
	 * @param aFederationName <code>String</code>
	 * @param aUrlRead <code>String</code>
	 */	
	public void setFederationUrlRead(String aFederationName, String aUrlRead) {
		// A UrlRead value is validated only when the federation's type is URL.
		if (getFederationType(aFederationName) == TYPE.URL) {
			this.properties.setProperty("renverio.Corba.Federation.IORUrl." + aFederationName + ".UrlRead", PropertiesHelper.validateStringValue(aUrlRead));
		}
		else {
			this.properties.setProperty("renverio.Corba.Federation.IORUrl." + aFederationName + ".UrlRead", PropertiesHelper.toEmptyIfNull(aUrlRead));
		}
	}
	
	
	// Escapes ampersands so the URL can be written as XML text.
	private String prepareURLForXML(String aURL) {
		// Only "&" is replaced, for example "a?x=1&y=2" becomes "a?x=1&amp;y=2". A null URL throws
		// NullPointerException.
		return aURL.replace("&" , "&amp;");
	}

//}

//{ public methods

//---------------------------------------------------------------------------------------------------------------------_

	/**
	 * Saves the CorbaFederationProperties info to file, or deletes the file when there are no federations.
	 * @throws  IOException if an I/O error occurs (unknown path name).
	 */
	public void saveDeleteFile() throws IOException {

		// Empty
		if (getFederationCount() == 0) {
			// File.delete returns false without throwing when the file does not exist, so saving
			// an empty instance that was never written is harmless.
			File objXmlFile = new File(this.xmlFileName);
			objXmlFile.delete();
			return;
		}
			
		// The FileWriter truncates any existing file and writes UTF-8, which matches the encoding
		// declared in the XML header.
		FileWriter objFileWriter = new FileWriter(this.xmlFileName, StandardCharsets.UTF_8);
		PrintWriter objPrintWriter = new PrintWriter(objFileWriter);

		String strFileName = FilesUtil.getFileName(this.xmlFileName, true);
		// The expected location of a file directly in the federations directory is rebuilt from
		// the bare file name. If the real name is longer, as "sub/f.xml" is compared with "f.xml",
		// the file lies in a subfolder.
		String strDefaultPath = this.path + IServerPaths.DEPLOY_XML_CORBA_FEDERATIONS + IServerPaths.SEPARATOR_CHAR + strFileName;
		
		// Files in a sub folder need one more level up to reach the DTD.
		if (strDefaultPath.length() == this.xmlFileName.length()) {
			objPrintWriter.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			objPrintWriter.println("<!DOCTYPE CorbaFederationProperties SYSTEM \"../../../../../doc-type-definition/CorbaFederationProperties.dtd\">");
		}
		else {
			objPrintWriter.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			objPrintWriter.println("<!DOCTYPE CorbaFederationProperties SYSTEM \"../../../../../../doc-type-definition/CorbaFederationProperties.dtd\">");
		}
		
		objPrintWriter.println(); // Empty line
		// The root element carries the environment as its Env attribute, read back through
		// getEnvironment.
		objPrintWriter.println("<CorbaFederationProperties Version=\"1.0\" Env=\"" + getEnvironment().toString() + "\">");

		int intTotalFederations = getFederationCount();

		// Federations are written in index order, so the file keeps the order that add, remove and
		// rename maintain.
		for (int intFederationIdx = 1; intFederationIdx <= intTotalFederations; intFederationIdx++) {
			String strFederationName = getFederationName(intFederationIdx);

			objPrintWriter.println(); // Empty line
			// The type attribute is written for every federation; the checks below then pick the
			// one matching detail block.
			objPrintWriter.println("  <Federation Type=\"" + getFederationType(strFederationName).toString() + "\">");
			objPrintWriter.println("    <Name>");
			objPrintWriter.println("      " + strFederationName);
			objPrintWriter.println("    </Name>");
			
			// These checks are separate ifs on the same type, so each federation gets at most one
			// detail block; a type other than the three gets only its Name.
			if (getFederationType(strFederationName) == TYPE.Path) { 
				objPrintWriter.println("    <IORPath>");
				objPrintWriter.println("      " + getFederationPath(strFederationName));
				objPrintWriter.println("    </IORPath>");
			}
			
			if (getFederationType(strFederationName) == TYPE.Database) { 
				objPrintWriter.println("    <IORDatabase>");
				objPrintWriter.println("      <DBPoolName>");
				objPrintWriter.println("        " + getFederationDBPoolName(strFederationName));
				objPrintWriter.println("      </DBPoolName>");
	
                // The SchemaName element is written only when the getter returns a value, so a
                // database federation added without a schema may omit it.
                if (getFederationSchemaName(strFederationName) != null) {
                    objPrintWriter.println("      <SchemaName>");
                    objPrintWriter.println("        " + getFederationSchemaName(strFederationName));
                    objPrintWriter.println("      </SchemaName>");
                }
				
				objPrintWriter.println("      <TableName>");
				objPrintWriter.println("        " + getFederationTableName(strFederationName));
				objPrintWriter.println("      </TableName>");
				
				objPrintWriter.println("      <ColumnName>");
				objPrintWriter.println("        " + getFederationColumnName(strFederationName));
				objPrintWriter.println("      </ColumnName>");
				
				objPrintWriter.println("    </IORDatabase>");
			}
			
			if (getFederationType(strFederationName) == TYPE.URL) { 
				objPrintWriter.println("    <IORUrl>");
					
				objPrintWriter.println("      <HttpWrite>");
				// The three URL values are the only ones passed through prepareURLForXML before
				// being written.
				objPrintWriter.println("        " + prepareURLForXML(getFederationHttpWrite(strFederationName)));
				objPrintWriter.println("      </HttpWrite>");
					
				objPrintWriter.println("      <HttpDelete>");
				objPrintWriter.println("        " + prepareURLForXML(getFederationHttpDelete(strFederationName)));
				objPrintWriter.println("      </HttpDelete>");
				
				objPrintWriter.println("      <UrlRead>");
				objPrintWriter.println("        " + prepareURLForXML(getFederationUrlRead(strFederationName)));
				objPrintWriter.println("      </UrlRead>");				

				objPrintWriter.println("    </IORUrl>");
			}
			objPrintWriter.println("  </Federation>");
		}

		objPrintWriter.println(); // Empty line
		objPrintWriter.println("</CorbaFederationProperties>");

		// Closing the writer flushes the text to the file. PrintWriter records write errors
		// instead of throwing them, so they are checked here.
		objPrintWriter.close();
		if (objPrintWriter.checkError())
			throw new IOException("Could not write " + this.xmlFileName);
	}
	
//}

//}

}

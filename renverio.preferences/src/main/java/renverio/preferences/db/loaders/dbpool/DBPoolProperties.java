package renverio.preferences.db.loaders.dbpool;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;

import renverio.server.IServerPaths;
import renverio.server.startup.ConfigProperties.ENV;
import renverio.util.files.FilesUtil;
import renverio.util.properties.PropertiesHelper;

import org.xml.sax.SAXException;

/**
 * Editable pool definitions that can write themselves back as XML. Pool names are numbered 1 to
 * DBPoolCount under renverio.DBPool.<n>.PoolName. Every other setting is keyed by name, as in
 * renverio.DBPool.<name>.URL.
 */
@SuppressWarnings("nls")
public class DBPoolProperties extends renverio.server.db.loaders.dbpool.DBPoolProperties implements IStringConstants {

	private String path = null;
	private String xmlFileName = null;

	/**
	 * Constructor.
	 * 
	 * @param aConfigPath An absolute path to the conf folder.
	 * @param aEnvironment The environment.
	 * @param aFileName The DBPoolPropertiesFile Base Name.
	 */
	public DBPoolProperties(String aConfigPath, ENV aEnvironment, String aFileName) {
		path = aConfigPath;
		// Without a file name, the name is built from the environment: DBPoolProperties_<env>.xml
		// in the pool folder. The file is only written later, by saveDeleteFile.
		if (aFileName == null) {
			xmlFileName = path + IServerPaths.XML_DBPOOL + IServerPaths.SEPARATOR_CHAR + "DBPoolProperties_" + aEnvironment.toString() + ".xml";
		} else {
			String strFolder = FilesUtil.getFilePath(aFileName, false, false);
			// A non-null folder part of aFileName is created under the pool folder so the file can
			// later be written there.
			if (strFolder != null) {
				FilesUtil.createDirectory(path + IServerPaths.XML_DBPOOL + IServerPaths.SEPARATOR_CHAR + strFolder);
			}
			xmlFileName = path + IServerPaths.XML_DBPOOL + IServerPaths.SEPARATOR_CHAR + aFileName + ".xml";
		}
		// A new definition never replaces a file already on disk.
		File objFile = new File(xmlFileName);
		if (objFile.exists()) {
			throw new IllegalArgumentException(STR_FILE_EXISTS + xmlFileName);
		}
		setEnvironment(aEnvironment);
	}
	
	/** 
	 * Constructor.
	 */
	public DBPoolProperties(String aDBPoolPropertiesXMLFile) throws NullPointerException, IOException, SAXException {
		// The file is parsed before path is derived, so an unreadable file fails first. path is
		// everything before the first IServerPaths.XML. If that text is absent, indexOf gives -1
		// and substring throws StringIndexOutOfBoundsException.
		super(aDBPoolPropertiesXMLFile);
		path = aDBPoolPropertiesXMLFile.substring(0, aDBPoolPropertiesXMLFile.indexOf(IServerPaths.XML));
		xmlFileName = aDBPoolPropertiesXMLFile;
	}
	
	/**
	 * Sets the environment.
	 * 
	 * @param aEnvironment The environment.
	 */
	private void setEnvironment(ENV aEnvironment) {
		properties.setProperty("renverio.DBPoolProperties.Env", aEnvironment.toString());
	}
	
	
	/** 
	 * Returns the configuration path.
	 */
	public String getConfigPath() {
		return path;
	}	

	/** 
	 * Returns the XML file name.
	 */
	public String getXMLFileName() {
		return xmlFileName;
	}
	
	/**
	 * Returns true if the pool exists.
	 * @param aPoolName The pool name to check if exists.
	 * @return true if exists false otherwise.
	 */
	public boolean poolExists(String aPoolName) {
		// Scans indices 1 to count with a case-sensitive match. With no pools this is false.
		int intTotalDBPools = getDBPoolCount();
		// For each database pool
		for (int intPoolIdx = 1; intPoolIdx <= intTotalDBPools; intPoolIdx++) {
			String strPoolName = getDBPoolName(intPoolIdx);
			if (strPoolName.equals(aPoolName)) {
				return true;
			}
		}
		return false; 		
	}	
	
	/**
	 * Add Database specification to properties file.
	 * 
	 * @param aPoolName The name of the database pool.
	 * @param aDriver The database driver class name.
	 * @param aURL The database connection url.
	 * @param aMinConnections The minimum number of connections in this pool.
	 * @param aMaxConnections The maximum number of connections in this pool.
	 * @param aConnectionTimeOut The connection timeout in this pool (mSecs).
	 * @param aConnectionMaxIdleTime The connection max idle time in this pool (mSecs).
	 */
	public void addDBPool(String aPoolName, String aDriver, String aURL, int aMinConnections, int aMaxConnections, long aPoolResizeInterval, long aConnectionTimeOut, long aConnectionMaxIdleTime) {
		// Duplicates are rejected before anything changes. The new pool takes index count+1. User
		// name, password, transaction level and auto-commit are not set here.
		if (poolExists(aPoolName)) {
			throw new IllegalArgumentException(STR_DUPLICATE_POOL_NAME + aPoolName);
		}
		int intTotalDBPools = getDBPoolCount() + 1;
		setDBPoolDriver(aPoolName, aDriver);
		setDBPoolUrl(aPoolName, aURL);
		setDBPoolMinConnections(aPoolName, aMinConnections);
		setDBPoolMaxConnections(aPoolName, aMaxConnections);
		setDBPoolResizeInterval(aPoolName, aPoolResizeInterval);
		setDBPoolConnectionTimeOut(aPoolName, aConnectionTimeOut);
		setDBPoolConnectionMaxIdleTime(aPoolName, aConnectionMaxIdleTime);
		// Count and name come last, so a value the setters reject leaves no half-defined pool.
		properties.setProperty("renverio.DBPoolProperties.DBPoolCount", String.valueOf(intTotalDBPools));
		properties.setProperty("renverio.DBPool." + intTotalDBPools + ".PoolName", aPoolName);
	}	
	
	/**
	 * Adds a blank pool with the pool name specified.
	 * @param aPoolName The new pool name
	 */
	public void addDBPool(String aPoolName) {
		// Placeholder Derby client values. The angle-bracketed parts are template markers that
		// saveDeleteFile strips. 0, 1 and 0 are the lowest values the setters allow.
		addDBPool(aPoolName, "org.apache.derby.jdbc.ClientDriver", "jdbc:derby://<server>:<port1527>/<databaseName>", 0, 1, 0, 0, 0);
	}	
	
	/**
	 * Removes all the database pool definitions.
	 */
	public void removeDBPools() {
		// Clears every property, then puts back the Env entry, which is not a pool key.
		ENV objEnvironment = getEnvironment();
		properties.clear();
		setEnvironment(objEnvironment);
	}	
	
	/**
	 * Remove database pool.
	 * @param aPoolName The pool Name
	 */
	public void removeDBPool(String aPoolName) {
		int intTotalDBPools = getDBPoolCount();
		int intPoolIdx = 0;
		// Find the database pool to be removed
		for (intPoolIdx = 1; intPoolIdx <= intTotalDBPools; intPoolIdx++) {
			if (getDBPoolName(intPoolIdx).equals(aPoolName)) {
				break;
			}
		}
		// The search loop ends at count+1 only when no name matched.
		if (intPoolIdx > intTotalDBPools) {
			throw new IllegalArgumentException(STR_POOL_NAME_NOT_FOUND + aPoolName);
		}
		// Shift the following pool names down by one position
		for (; intPoolIdx < intTotalDBPools; intPoolIdx++) {
			properties.setProperty("renverio.DBPool." + intPoolIdx + ".PoolName", getDBPoolName(intPoolIdx + 1));
		}
		properties.setProperty("renverio.DBPoolProperties.DBPoolCount", String.valueOf(intTotalDBPools - 1));
		properties.remove("renverio.DBPool." + aPoolName + ".Driver");
		properties.remove("renverio.DBPool." + aPoolName + ".URL");
		properties.remove("renverio.DBPool." + aPoolName + ".UserName");
		properties.remove("renverio.DBPool." + aPoolName + ".Password");
		properties.remove("renverio.DBPool." + aPoolName + ".TransactionLevel");
		properties.remove("renverio.DBPool." + aPoolName + ".AutoCommit");
		properties.remove("renverio.DBPool." + aPoolName + ".MinConnections");
		properties.remove("renverio.DBPool." + aPoolName + ".MaxConnections");	
		properties.remove("renverio.DBPool." + aPoolName + ".ResizeInterval");	
		properties.remove("renverio.DBPool." + aPoolName + ".ConnectionTimeOut");
		properties.remove("renverio.DBPool." + aPoolName + ".ConnectionMaxIdleTime");	
	}	
	
	/**
	 * Rename database pool.
	 * @param aPoolName The pool Name
	 * @param aNewPoolName The new pool Name
	 */
	public void renameDBPool(String aPoolName, String aNewPoolName) {
		int intPoolToRenameIdx = 0;
		int intTotalDBPools = getDBPoolCount();
		// One pass both finds the first pool named aPoolName and rejects aNewPoolName if another
		// pool already uses it.
		for (int intPoolIdx = 1; intPoolIdx <= intTotalDBPools; intPoolIdx++) {
			String strPoolName = getDBPoolName(intPoolIdx);
			if (intPoolToRenameIdx == 0 && strPoolName.equals(aPoolName)) {
				intPoolToRenameIdx = intPoolIdx;
			} else if (strPoolName.equals(aNewPoolName)) {
				throw new IllegalArgumentException(STR_DUPLICATE_POOL_NAME + aNewPoolName);
			}
		}
		if (intPoolToRenameIdx == 0) { 
			throw new IllegalArgumentException(STR_POOL_NAME_NOT_FOUND + aPoolName);
		}
		// The same name needs no copy, and removing the old keys would remove the pool's settings.
		if (aNewPoolName.equals(aPoolName)) {
			return;
		}
		// The pool keeps its index. Its settings are copied under the new name before the old
		// name's keys are removed; these are the same eleven keys removeDBPool clears.
		properties.setProperty("renverio.DBPool." + intPoolToRenameIdx + ".PoolName", aNewPoolName);
		setDBPoolDriver(aNewPoolName, getDBPoolDriver(aPoolName));
		setDBPoolUrl(aNewPoolName, getDBPoolUrl(aPoolName));
		setDBPoolUserName(aNewPoolName, getDBPoolUserName(aPoolName));
		setDBPoolPassword(aNewPoolName, getDBPoolPassword(aPoolName));
		setDBPoolTransactionLevel(aNewPoolName, getDBPoolTransactionLevel(aPoolName));
		setDBPoolAutoCommit(aNewPoolName, isDBPoolAutoCommit(aPoolName));
		setDBPoolMinConnections(aNewPoolName, getDBPoolMinConnections(aPoolName));
		setDBPoolMaxConnections(aNewPoolName, getDBPoolMaxConnections(aPoolName));
		setDBPoolResizeInterval(aNewPoolName, getDBPoolResizeInterval(aPoolName));
		setDBPoolConnectionTimeOut(aNewPoolName, getDBPoolConnectionTimeOut(aPoolName));
		setDBPoolConnectionMaxIdleTime(aNewPoolName, getDBPoolConnectionMaxIdleTime(aPoolName));
		properties.remove("renverio.DBPool." + aPoolName + ".Driver");
		properties.remove("renverio.DBPool." + aPoolName + ".URL");
		properties.remove("renverio.DBPool." + aPoolName + ".UserName");
		properties.remove("renverio.DBPool." + aPoolName + ".Password");
		properties.remove("renverio.DBPool." + aPoolName + ".TransactionLevel");
		properties.remove("renverio.DBPool." + aPoolName + ".AutoCommit");
		properties.remove("renverio.DBPool." + aPoolName + ".MinConnections");
		properties.remove("renverio.DBPool." + aPoolName + ".MaxConnections");
		properties.remove("renverio.DBPool." + aPoolName + ".ResizeInterval");	
		properties.remove("renverio.DBPool." + aPoolName + ".ConnectionTimeOut");
		properties.remove("renverio.DBPool." + aPoolName + ".ConnectionMaxIdleTime");	
	}	
	
	/**
	 * Get number of database pools.
	 * 
	 * @return The number of database pools.
	 */
	@Override
	public int getDBPoolCount() {
		// Any exception from the inherited count is reported as zero pools, so addDBPool then
		// numbers from 1.
		try {
			return super.getDBPoolCount();
		} catch (Exception ex) {
			return 0;
		}
	}
	
	/**
	 * Sets the driver class name of the pool.
	 */
	public void setDBPoolDriver(String aPoolName, String aDriver) {
		properties.setProperty("renverio.DBPool." + aPoolName + ".Driver", PropertiesHelper.validateStringValue(aDriver));
	}
	
	/**
	 * Sets the connection url of the pool.
	 */
	public void setDBPoolUrl(String aPoolName, String aURL) {
		properties.setProperty("renverio.DBPool." + aPoolName + ".URL", PropertiesHelper.validateStringValue(aURL));
	}
	
	/**
	 * Sets the user name of the pool.
	 */
	public void setDBPoolUserName(String aPoolName, String aUserName) {
		properties.setProperty("renverio.DBPool." + aPoolName + ".UserName", PropertiesHelper.toEmptyIfNull(aUserName));
	}
	
	/**
	 * Sets the password of the pool.
	 */
	public void setDBPoolPassword(String aPoolName, String aPassword) {
		properties.setProperty("renverio.DBPool." + aPoolName + ".Password", PropertiesHelper.toEmptyIfNull(aPassword));
	}
	
	/**
	 * Sets the transaction level of the pool.
	 */
	public void setDBPoolTransactionLevel(String aPoolName, int aTransactionLevel) {
		// The level must be one of allowedTransactionLevels.
		properties.setProperty("renverio.DBPool." + aPoolName + ".TransactionLevel", PropertiesHelper.validateIntValue(aTransactionLevel, allowedTransactionLevels));
	}
	
	/**
	 * Sets the auto commit flag of the pool.
	 */
	public void setDBPoolAutoCommit(String aPoolName, boolean aAutoCommit) {
		properties.setProperty("renverio.DBPool." + aPoolName + ".AutoCommit", PropertiesHelper.booleanToYesOrNo(aAutoCommit));
	}

	/**
	 * Sets the minimum number of connections of the pool.
	 */
	public void setDBPoolMinConnections(String aPoolName, int aMinConnections) {
		// Minimum must be at least 0 and maximum at least 1. The minimum is not compared with the
		// maximum here.
		properties.setProperty("renverio.DBPool." + aPoolName + ".MinConnections", PropertiesHelper.validateIntValue(aMinConnections, 0, Integer.MAX_VALUE));
	}		
	
	/**
	 * Sets the maximum number of connections of the pool.
	 */
	public void setDBPoolMaxConnections(String aPoolName, int aMaxConnections) {
		properties.setProperty("renverio.DBPool." + aPoolName + ".MaxConnections", PropertiesHelper.validateIntValue(aMaxConnections, 1, Integer.MAX_VALUE));
	}	
	
	/**
	 * Sets the resize interval of the pool.
	 */
	public void setDBPoolResizeInterval(String aPoolName, long aPoolResizeInterval) {
		// The resize interval, timeout and idle time must all be zero or greater.
		properties.setProperty("renverio.DBPool." + aPoolName + ".ResizeInterval", PropertiesHelper.validateLongValue(aPoolResizeInterval, 0, Long.MAX_VALUE));
	}

	/**
	 * Sets the connection timeout of the pool.
	 */
	public void setDBPoolConnectionTimeOut(String aPoolName, long aConnectionTimeOut) {
		properties.setProperty("renverio.DBPool." + aPoolName + ".ConnectionTimeOut", PropertiesHelper.validateLongValue(aConnectionTimeOut, 0, Long.MAX_VALUE));
	}
	
	/**
	 * Sets the connection max idle time of the pool.
	 */
	public void setDBPoolConnectionMaxIdleTime(String aPoolName, long aConnectionMaxIdleTime) {
		properties.setProperty("renverio.DBPool." + aPoolName + ".ConnectionMaxIdleTime", PropertiesHelper.validateLongValue(aConnectionMaxIdleTime, 0, Long.MAX_VALUE));
	}
	
	/**
	 * Save - Delete File.
	 * 
	 * @throws IOException
	 */
	public void saveDeleteFile() throws IOException {
		// With no pools the file is deleted instead of written. The result of delete is ignored,
		// so a missing file is not an error.
		if (getDBPoolCount() == 0) {
			File objXmlFile = new File(xmlFileName);
			objXmlFile.delete();
			return;
		}
		FileWriter objFileWriter = new FileWriter(xmlFileName, StandardCharsets.UTF_8);
		PrintWriter objPrintWriter = new PrintWriter(objFileWriter);
		String strFileName = FilesUtil.getFileName(xmlFileName, true);
		String strDefaultPath = path + IServerPaths.XML_DBPOOL + IServerPaths.SEPARATOR_CHAR + strFileName;
		// Only lengths are compared. Equal length means no subfolder lies between the pool folder
		// and the file, so the DTD reference climbs four levels. A subfolder from the first
		// constructor needs five.
		if (strDefaultPath.length() == xmlFileName.length()) {
			objPrintWriter.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			objPrintWriter.println("<!DOCTYPE DBPoolProperties SYSTEM \"../../../../doc-type-definition/DBPoolProperties.dtd\">");
		} else {
			objPrintWriter.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			objPrintWriter.println("<!DOCTYPE DBPoolProperties SYSTEM \"../../../../../doc-type-definition/DBPoolProperties.dtd\">");
		}
		objPrintWriter.println();
		objPrintWriter.println("<DBPoolProperties Version=\"1.0\" Env=\"" + getEnvironment().toString() + "\">");
		int intTotalDBPools = getDBPoolCount();
		String strDBPoolName;
		String strURL;
		// For each database pool
		for (int intDBPoolIdx = 1; intDBPoolIdx <= intTotalDBPools; intDBPoolIdx++) {
			strDBPoolName = getDBPoolName(intDBPoolIdx);
			objPrintWriter.println();
			objPrintWriter.println("  <DBPool>");
			objPrintWriter.println("    <PoolName>");
			objPrintWriter.println("      " + strDBPoolName);
			objPrintWriter.println("    </PoolName>");
			objPrintWriter.println("    <Driver>");
			objPrintWriter.println("      " + getDBPoolDriver(strDBPoolName));
			objPrintWriter.println("    </Driver>");
			objPrintWriter.println("    <URL>");
			strURL = getDBPoolUrl(strDBPoolName);
			strURL = strURL.replace("<", "");
			strURL = strURL.replace(">", "");
			strURL = strURL.replace("&", "&amp;");
			objPrintWriter.println("      " + strURL);
			objPrintWriter.println("    </URL>");
			// User name and password are written only when present, escaped as XML text.
			if (getDBPoolUserName(strDBPoolName) != null) {
				objPrintWriter.println("    <UserName>");
				objPrintWriter.println("      " + getDBPoolUserName(strDBPoolName).replace("&", "&amp;").replace("<", "&lt;"));
				objPrintWriter.println("    </UserName>");
			}
			if (getDBPoolPassword(strDBPoolName) != null) {
				objPrintWriter.println("    <Password>");
				objPrintWriter.println("      " + getDBPoolPassword(strDBPoolName).replace("&", "&amp;").replace("<", "&lt;"));
				objPrintWriter.println("    </Password>");
			}
			// READ_COMMITTED and auto-commit true are left out, so only other values are written.
			// The AutoCommit text is the Java boolean false.
			if (getDBPoolTransactionLevel(strDBPoolName) != Connection.TRANSACTION_READ_COMMITTED) {
				objPrintWriter.println("    <TransactionLevel>");
				objPrintWriter.println("      " + getDBPoolTransactionLevel(strDBPoolName));
				objPrintWriter.println("    </TransactionLevel>");
			}
			if (!isDBPoolAutoCommit(strDBPoolName)) {
				objPrintWriter.println("    <AutoCommit>");
				objPrintWriter.println("      " + isDBPoolAutoCommit(strDBPoolName));
				objPrintWriter.println("    </AutoCommit>");
			}
			objPrintWriter.println("    <MinConnections>");
			objPrintWriter.println("      " + getDBPoolMinConnections(strDBPoolName));
			objPrintWriter.println("    </MinConnections>");
			objPrintWriter.println("    <MaxConnections>");
			objPrintWriter.println("      " + getDBPoolMaxConnections(strDBPoolName));
			objPrintWriter.println("    </MaxConnections>");	
			objPrintWriter.println("    <ResizeInterval>");
			objPrintWriter.println("      " + getDBPoolResizeInterval(strDBPoolName));
			objPrintWriter.println("    </ResizeInterval>");
			objPrintWriter.println("    <ConnectionTimeOut>");
			objPrintWriter.println("      " + getDBPoolConnectionTimeOut(strDBPoolName));
			objPrintWriter.println("    </ConnectionTimeOut>");
			objPrintWriter.println("    <ConnectionMaxIdleTime>");
			objPrintWriter.println("      " + getDBPoolConnectionMaxIdleTime(strDBPoolName));
			objPrintWriter.println("    </ConnectionMaxIdleTime>");
			objPrintWriter.println("  </DBPool>");
		}
		objPrintWriter.println();
		objPrintWriter.println("</DBPoolProperties>");	
		objPrintWriter.close();
		// PrintWriter records write errors instead of throwing them.
		if (objPrintWriter.checkError())
			throw new IOException("Could not write " + xmlFileName);
	} 

}

/*
 * Flattens a DBPool XML file into one Properties table and answers typed queries from it. The
 * constructor records the Env attribute and the pool count, stores each pool's name under its
 * index, then stores its settings under that name. getDBPoolName(i) therefore turns an index into
 * the key that every other getter takes. Values are parsed on each call, so bad text fails when it
 * is read, not when the file is loaded.
 */
package renverio.server.db.loaders.dbpool;

import java.io.IOException;
import java.sql.Connection;
import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import renverio.server.startup.ConfigProperties.ENV;
import renverio.util.properties.PropertiesHelper;

/**
 * Database connection pools of one file, read from a DBPoolProperties XML file. Pools are
 * numbered from 1 in file order; their settings are keyed by pool name, as in
 * <code>renverio.DBPool.&lt;name&gt;.URL</code>.
 */
public class DBPoolProperties {

    /**
     * Holds index keys such as renverio.DBPool.1.PoolName and name keys such as
     * renverio.DBPool.main.URL; pools with the same name share one set of keys.
     */
    protected Properties properties = new Properties();

    /**
     * The transaction isolation levels a pool accepts.
     */
    protected int[] allowedTransactionLevels = {
        Connection.TRANSACTION_NONE,
        Connection.TRANSACTION_READ_UNCOMMITTED,
        Connection.TRANSACTION_READ_COMMITTED,
        Connection.TRANSACTION_REPEATABLE_READ,
        Connection.TRANSACTION_SERIALIZABLE};

    /**
     * Settings with no pool.
     */
    public DBPoolProperties() {
    }

    /**
     * Reads the pools from the XML file.
     */
    public DBPoolProperties(String aXMLFile) throws NullPointerException, IOException, SAXException {
        Element objRoot = PropertiesHelper.parseXML(aXMLFile);
        // ENV.valueOf rejects an Env attribute that is not an ENV constant name, including an
        // empty one, with IllegalArgumentException, so the file is refused before any pool is
        // read.
        properties.setProperty("renverio.DBPoolProperties.Env", ENV.valueOf(objRoot.getAttribute("Env")).toString());
        NodeList objPools = objRoot.getElementsByTagName("DBPool");
        properties.setProperty("renverio.DBPoolProperties.DBPoolCount", String.valueOf(objPools.getLength()));
        for (int intPoolIdx = 1; intPoolIdx <= objPools.getLength(); intPoolIdx++) {
            // NodeList positions start at 0, while pool numbers start at 1.
            Element objPool = (Element) objPools.item(intPoolIdx - 1);
            // The name must be stored first, because getDBPoolName reads it back on the next line
            // to build the prefix.
            PropertiesHelper.setText(properties, objPool, "PoolName", "renverio.DBPool." + intPoolIdx + ".PoolName");
            String strPrefix = "renverio.DBPool." + getDBPoolName(intPoolIdx) + ".";
            for (String strSetting : new String[] {"Driver", "URL", "UserName", "Password", "TransactionLevel", "AutoCommit",
                    "MinConnections", "MaxConnections", "ResizeInterval", "ConnectionTimeOut", "ConnectionMaxIdleTime"}) {
                PropertiesHelper.setText(properties, objPool, strSetting, strPrefix + strSetting);
            }
        }
    }

    private String getPoolProperty(String aPoolName, String aSetting) {
        return properties.getProperty("renverio.DBPool." + aPoolName + "." + aSetting);
    }

    /**
     * @return the value of an optional setting, or <code>null</code> when it is absent or empty.
     */
    private String getOptional(String aPoolName, String aSetting) {
        String strValue = getPoolProperty(aPoolName, aSetting);
        // An empty element counts as absent, so a pool without credentials gets null rather than
        // an empty string.
        return (strValue == null || strValue.length() == 0) ? null : strValue;
    }

    public ENV getEnvironment() {
        // With the default constructor no Env is stored, and ENV.valueOf(null) throws
        // NullPointerException.
        return ENV.valueOf(properties.getProperty("renverio.DBPoolProperties.Env"));
    }

    public int getDBPoolCount() {
        // 0 when the file had no pools or the default constructor was used.
        return Integer.parseInt(properties.getProperty("renverio.DBPoolProperties.DBPoolCount", "0"));
    }

    /**
     * @param aPoolIdx from 1 to {@link #getDBPoolCount()}.
     */
    public String getDBPoolName(int aPoolIdx) {
        // Null for an index outside 1 to the count.
        return properties.getProperty("renverio.DBPool." + aPoolIdx + ".PoolName");
    }

    public String getDBPoolDriver(String aPoolName) {
        return getPoolProperty(aPoolName, "Driver");
    }

    public String getDBPoolUrl(String aPoolName) {
        return getPoolProperty(aPoolName, "URL");
    }

    public String getDBPoolUserName(String aPoolName) {
        return getOptional(aPoolName, "UserName");
    }

    public String getDBPoolPassword(String aPoolName) {
        return getOptional(aPoolName, "Password");
    }

    /**
     * @return the isolation level, READ_COMMITTED when none is set.
     */
    public int getDBPoolTransactionLevel(String aPoolName) {
        String strValue = getPoolProperty(aPoolName, "TransactionLevel");
        // An absent setting gives READ_COMMITTED; non-numeric text throws NumberFormatException.
        return strValue == null ? Connection.TRANSACTION_READ_COMMITTED : Integer.parseInt(strValue);
    }

    /**
     * @return <code>false</code> only for "No" or "false" (in any case); on when nothing is set.
     */
    public boolean isDBPoolAutoCommit(String aPoolName) {
        String strValue = getPoolProperty(aPoolName, "AutoCommit");
        // Null, empty or any other text, such as Yes or true, gives true.
        return ! ("No".equalsIgnoreCase(strValue) || "false".equalsIgnoreCase(strValue));
    }

    public int getDBPoolMinConnections(String aPoolName) {
        // Required: an absent setting makes Integer.parseInt(null) throw NumberFormatException,
        // and the same holds for the max connections below.
        return Integer.parseInt(getPoolProperty(aPoolName, "MinConnections"));
    }

    public int getDBPoolMaxConnections(String aPoolName) {
        return Integer.parseInt(getPoolProperty(aPoolName, "MaxConnections"));
    }

    public long getDBPoolResizeInterval(String aPoolName) {
        // Required like the connection counts; Long.parseLong throws NumberFormatException on null
        // or non-numeric text, and the same holds for the timeout and idle time below.
        return Long.parseLong(getPoolProperty(aPoolName, "ResizeInterval"));
    }

    public long getDBPoolConnectionTimeOut(String aPoolName) {
        return Long.parseLong(getPoolProperty(aPoolName, "ConnectionTimeOut"));
    }

    public long getDBPoolConnectionMaxIdleTime(String aPoolName) {
        return Long.parseLong(getPoolProperty(aPoolName, "ConnectionMaxIdleTime"));
    }

}

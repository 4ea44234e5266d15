/*
 * Loads CORBA federation settings from an XML file into a flat Properties table and reads them
 * back through getters. The XML constructor numbers each Federation element from 1 in document
 * order and stores its Name under that number. It keys the rest by name: the Type and directory
 * path under renverio.Corba.Federation.<name>, database settings under an IORDatabase prefix and
 * HTTP settings under an IORUrl prefix. All three groups are read for every federation, whatever
 * its Type. Callers go from index to name with getFederationName, then from name to each setting.
 */
package renverio.server.services.loaders.corba.federations;

import java.io.IOException;
import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import renverio.server.startup.ConfigProperties.ENV;
import renverio.util.properties.PropertiesHelper;

/**
 * CORBA federations of one file, read from a CorbaFederationProperties XML file. A federation keeps
 * the IORs of its services in a directory, a database table or behind HTTP URLs, as its type
 * says. Federations are numbered from 1 in file order; their settings are keyed by name.
 */
public class CorbaFederationProperties {

    /**
     * Where a federation keeps its IORs.
     */
    public enum TYPE { Path, Database, URL }

    /**
     * The XML constructor fills this table and every getter reads from it.
     */
    protected Properties properties = new Properties();

    /**
     * Settings with no federation.
     */
    public CorbaFederationProperties() {
    }

    /**
     * Reads the federations from the XML file.
     */
    public CorbaFederationProperties(String aXMLFile) throws NullPointerException, IOException, SAXException {
        Element objRoot = PropertiesHelper.parseXML(aXMLFile);
        // ENV.valueOf throws IllegalArgumentException for an Env that is missing or not one of the
        // ENV names.
        properties.setProperty("renverio.CorbaFederationProperties.Env", ENV.valueOf(objRoot.getAttribute("Env")).toString());
        NodeList objFederations = objRoot.getElementsByTagName("Federation");
        // The count of Federation elements is stored under ServiceCount, and getFederationCount
        // reads that same key.
        properties.setProperty("renverio.CorbaFederationProperties.ServiceCount", String.valueOf(objFederations.getLength()));
        for (int intFederationIdx = 1; intFederationIdx <= objFederations.getLength(); intFederationIdx++) {
            Element objFederation = (Element) objFederations.item(intFederationIdx - 1);
            PropertiesHelper.setText(properties, objFederation, "Name", "renverio.Corba.Federation." + intFederationIdx + ".Name");
            // Name is read back right after it is stored, so it must be set first. Example:
            // federation 1 named Main stores its Type at renverio.Corba.Federation.Main.Type. A
            // repeated name overwrites the earlier federation's keys.
            String strName = getFederationName(intFederationIdx);
            // Type comes from an attribute, not a child element. TYPE.valueOf throws
            // IllegalArgumentException unless it is exactly Path, Database or URL, and a missing
            // attribute fails too.
            properties.setProperty("renverio.Corba.Federation." + strName + ".Type", TYPE.valueOf(objFederation.getAttribute("Type")).toString());
            PropertiesHelper.setText(properties, objFederation, "IORPath", "renverio.Corba.Federation." + strName + ".IORPath");
            // Example: Main's table name is stored under
            // renverio.Corba.Federation.IORDatabase.Main.TableName.
            String strPrefix = "renverio.Corba.Federation.IORDatabase." + strName + ".";
            PropertiesHelper.setText(properties, objFederation, "DBPoolName", strPrefix + "DBPoolName");
            PropertiesHelper.setText(properties, objFederation, "SchemaName", strPrefix + "SchemaName");
            PropertiesHelper.setText(properties, objFederation, "TableName", strPrefix + "TableName");
            PropertiesHelper.setText(properties, objFederation, "ColumnName", strPrefix + "ColumnName");
            // The prefix variable is reused for the HTTP settings, so these keys must be written
            // after the database ones.
            strPrefix = "renverio.Corba.Federation.IORUrl." + strName + ".";
            PropertiesHelper.setText(properties, objFederation, "HttpWrite", strPrefix + "HttpWrite");
            PropertiesHelper.setText(properties, objFederation, "HttpDelete", strPrefix + "HttpDelete");
            PropertiesHelper.setText(properties, objFederation, "UrlRead", strPrefix + "UrlRead");
        }
    }

    public ENV getEnvironment() {
        // The no-argument constructor stores no Env, so valueOf gets null and throws
        // NullPointerException.
        return ENV.valueOf(properties.getProperty("renverio.CorbaFederationProperties.Env"));
    }

    public int getFederationCount() {
        // Gives 0 when nothing is stored. A non-numeric value makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(properties.getProperty("renverio.CorbaFederationProperties.ServiceCount", "0"));
    }

    /**
     * @param aFederationIdx from 1 to {@link #getFederationCount()}.
     */
    public String getFederationName(int aFederationIdx) {
        // An index outside 1 to getFederationCount gives null.
        return properties.getProperty("renverio.Corba.Federation." + aFederationIdx + ".Name");
    }

    /**
     * @return the type, or <code>null</code> for an unknown federation.
     */
    public TYPE getFederationType(String aFederationName) {
        String strType = properties.getProperty("renverio.Corba.Federation." + aFederationName + ".Type");
        // The constructor stored the type from a TYPE constant, so valueOf gets a valid name here.
        return strType == null ? null : TYPE.valueOf(strType);
    }

    public String getFederationPath(String aFederationName) {
        // Returned as stored, empty included. Among these getters, only getFederationSchemaName
        // maps empty to null.
        return properties.getProperty("renverio.Corba.Federation." + aFederationName + ".IORPath");
    }

    public String getFederationDBPoolName(String aFederationName) {
        return properties.getProperty("renverio.Corba.Federation.IORDatabase." + aFederationName + ".DBPoolName");
    }

    /**
     * @return the schema, or <code>null</code> when the federation has none.
     */
    public String getFederationSchemaName(String aFederationName) {
        String strValue = properties.getProperty("renverio.Corba.Federation.IORDatabase." + aFederationName + ".SchemaName");
        return (strValue == null || strValue.length() == 0) ? null : strValue;
    }

    public String getFederationTableName(String aFederationName) {
        return properties.getProperty("renverio.Corba.Federation.IORDatabase." + aFederationName + ".TableName");
    }

    public String getFederationColumnName(String aFederationName) {
        return properties.getProperty("renverio.Corba.Federation.IORDatabase." + aFederationName + ".ColumnName");
    }

    public String getFederationHttpWrite(String aFederationName) {
        // The HTTP getters read the IORUrl prefix. Each returns null when the key is absent.
        return properties.getProperty("renverio.Corba.Federation.IORUrl." + aFederationName + ".HttpWrite");
    }

    public String getFederationHttpDelete(String aFederationName) {
        return properties.getProperty("renverio.Corba.Federation.IORUrl." + aFederationName + ".HttpDelete");
    }

    public String getFederationUrlRead(String aFederationName) {
        return properties.getProperty("renverio.Corba.Federation.IORUrl." + aFederationName + ".UrlRead");
    }

}

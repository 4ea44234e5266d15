/*
 * Flattens a CORBA service deployment file into one Properties table. For each Service element it
 * records the registered name under its index, then stores under that name the registration flags,
 * class name, instance count, federation name, constructor arguments and search entries. Getters
 * read the table back, turning flags into booleans and counts into ints, and supply defaults for
 * absent values. Callers walk the services by index, fetch each name, and query the rest by name.
 */
package renverio.server.services.loaders.corba;

import java.io.IOException;
import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import renverio.server.startup.ConfigProperties.ENV;
import renverio.util.properties.PropertiesHelper;

/**
 * CORBA services of one deployment file, read from a CorbaServiceProperties XML file. Services are
 * numbered from 1 in file order; their settings are keyed by the name they register under, as in
 * <code>renverio.Corba.Service.&lt;name&gt;.FullClassName</code>. Flags are stored as "T" or "F".
 */
public class CorbaServiceProperties {

    /**
     * Keys look like renverio.Corba.Service.1.NameToRegister for an index and
     * renverio.Corba.Service.Orders.FullClassName for a setting; services with the same name share
     * keys.
     */
    protected Properties properties = new Properties();

    /**
     * Settings with no service.
     */
    public CorbaServiceProperties() {
    }

    /**
     * Reads the services from the XML file.
     */
    public CorbaServiceProperties(String aXMLFile) throws NullPointerException, IOException, SAXException {
        Element objRoot = PropertiesHelper.parseXML(aXMLFile);
        // ENV.valueOf rejects an unknown or empty Env attribute with IllegalArgumentException, so
        // the file is refused before any service is read.
        properties.setProperty("renverio.CorbaServiceProperties.Env", ENV.valueOf(objRoot.getAttribute("Env")).toString());
        NodeList objServices = objRoot.getElementsByTagName("Service");
        properties.setProperty("renverio.CorbaServiceProperties.ServiceCount", String.valueOf(objServices.getLength()));
        for (int intServiceIdx = 1; intServiceIdx <= objServices.getLength(); intServiceIdx++) {
            Element objService = (Element) objServices.item(intServiceIdx - 1);
            // NameToRegister is required: without it getChild returns null, and the next line
            // throws NullPointerException, which the constructor declares.
            Element objName = getChild(objService, "NameToRegister");
            // Trimmed, so whitespace around the element text does not become part of every key for
            // this service.
            String strName = objName.getTextContent().trim();
            properties.setProperty("renverio.Corba.Service." + intServiceIdx + ".NameToRegister", strName);
            String strPrefix = "renverio.Corba.Service." + strName + ".";
            // DOM getAttribute returns an empty string for a missing attribute, so an absent flag
            // is stored as empty and later reads as false.
            properties.setProperty(strPrefix + "RegisterWithNamingService", objService.getAttribute("RegisterWithNamingService"));
            properties.setProperty(strPrefix + "RegisterWithSearchService", objService.getAttribute("RegisterWithSearchService"));
            properties.setProperty(strPrefix + "NameToRegister.PassAsArgument", objName.getAttribute("PassAsArgument"));
            PropertiesHelper.setText(properties, objService, "FullClassName", strPrefix + "FullClassName");
            // Both keys are written only when the element exists; getServiceTotalInstances relies
            // on the missing key to default to 1.
            Element objTotal = getChild(objService, "TotalInstances");
            if (objTotal != null) {
                properties.setProperty(strPrefix + "TotalInstances", objTotal.getTextContent().trim());
                properties.setProperty(strPrefix + "TotalInstances.SupportedByNamingService", objTotal.getAttribute("SupportedByNamingService"));
            }
            Element objFederation = getChild(objService, "FederationName");
            if (objFederation != null) {
                properties.setProperty(strPrefix + "FederationName", objFederation.getTextContent().trim());
                properties.setProperty(strPrefix + "FederationName.PassAsArgument", objFederation.getAttribute("PassAsArgument"));
            }
            // getElementsByTagName searches every descendant in document order, so Argument
            // elements at any depth inside the Service are counted and numbered from 1.
            NodeList objArguments = objService.getElementsByTagName("Argument");
            properties.setProperty(strPrefix + "ArgumentCount", String.valueOf(objArguments.getLength()));
            for (int intArgumentIdx = 1; intArgumentIdx <= objArguments.getLength(); intArgumentIdx++) {
                properties.setProperty(strPrefix + "Argument." + intArgumentIdx, objArguments.item(intArgumentIdx - 1).getTextContent().trim());
            }
            // Entries are numbered from 1 in document order, and each keeps its name and value
            // under the same number.
            NodeList objEntries = objService.getElementsByTagName("SearchEntry");
            properties.setProperty(strPrefix + "SearchEntryCount", String.valueOf(objEntries.getLength()));
            for (int intEntryIdx = 1; intEntryIdx <= objEntries.getLength(); intEntryIdx++) {
                Element objEntry = (Element) objEntries.item(intEntryIdx - 1);
                PropertiesHelper.setText(properties, objEntry, "EntryName", strPrefix + "SearchEntry." + intEntryIdx + ".EntryName");
                PropertiesHelper.setText(properties, objEntry, "EntryValue", strPrefix + "SearchEntry." + intEntryIdx + ".EntryValue");
            }
        }
    }

    /**
     * @return the first <code>aTag</code> element under <code>aParent</code>, or <code>null</code>.
     */
    private static Element getChild(Element aParent, String aTag) {
        // Searches all descendants, not only direct children, and takes the first match in
        // document order.
        NodeList objNodes = aParent.getElementsByTagName(aTag);
        return objNodes.getLength() == 0 ? null : (Element) objNodes.item(0);
    }

    private String getServiceProperty(String aServiceName, String aSetting) {
        return properties.getProperty("renverio.Corba.Service." + aServiceName + "." + aSetting);
    }

    private boolean isServiceFlag(String aServiceName, String aSetting) {
        // Only T is true; F, empty text or an absent key give false.
        return "T".equals(getServiceProperty(aServiceName, aSetting));
    }

    /**
     * @return the number stored for the service, or 0 when it is absent.
     */
    private int getServiceInt(String aServiceName, String aSetting) {
        String strValue = getServiceProperty(aServiceName, aSetting);
        // An absent key becomes 0, but non-numeric text throws NumberFormatException.
        return strValue == null ? 0 : Integer.parseInt(strValue);
    }

    public ENV getEnvironment() {
        return ENV.valueOf(properties.getProperty("renverio.CorbaServiceProperties.Env"));
    }

    public int getServiceCount() {
        // 0 when the file had no services or the default constructor was used.
        return Integer.parseInt(properties.getProperty("renverio.CorbaServiceProperties.ServiceCount", "0"));
    }

    /**
     * @param aServiceIdx from 1 to {@link #getServiceCount()}.
     */
    public String getServiceNameToRegister(int aServiceIdx) {
        // Null for an index outside 1 to the count.
        return properties.getProperty("renverio.Corba.Service." + aServiceIdx + ".NameToRegister");
    }

    public boolean isServiceRegisterWithNamingService(String aServiceName) {
        return isServiceFlag(aServiceName, "RegisterWithNamingService");
    }

    public boolean isServiceRegisterWithSearchService(String aServiceName) {
        return isServiceFlag(aServiceName, "RegisterWithSearchService");
    }

    public boolean isServicePassNameAsArgument(String aServiceName) {
        return isServiceFlag(aServiceName, "NameToRegister.PassAsArgument");
    }

    public String getServiceFullClassName(String aServiceName) {
        return getServiceProperty(aServiceName, "FullClassName");
    }

    /**
     * @return the number of instances, 1 when none is set.
     */
    public int getServiceTotalInstances(String aServiceName) {
        // A Service without TotalInstances gives 1; one with text 3 gives 3, and an empty element
        // throws NumberFormatException.
        return getServiceProperty(aServiceName, "TotalInstances") == null ? 1 : getServiceInt(aServiceName, "TotalInstances");
    }

    public boolean isServiceMultipleInstancesSupportedByNamingService(String aServiceName) {
        return isServiceFlag(aServiceName, "TotalInstances.SupportedByNamingService");
    }

    /**
     * @return the federation name, or <code>null</code> when the service has none.
     */
    public String getServiceFederationName(String aServiceName) {
        String strValue = getServiceProperty(aServiceName, "FederationName");
        // An empty FederationName element counts as none, the same as a missing one.
        return (strValue == null || strValue.length() == 0) ? null : strValue;
    }

    public boolean isServicePassFederationNameAsArgument(String aServiceName) {
        return isServiceFlag(aServiceName, "FederationName.PassAsArgument");
    }

    public int getServiceArgumentCount(String aServiceName) {
        // 0 for an unknown service name, because its count key is missing.
        return getServiceInt(aServiceName, "ArgumentCount");
    }

    /**
     * @param aArgumentIdx from 1 to {@link #getServiceArgumentCount(String)}.
     */
    public String getServiceArgument(String aServiceName, int aArgumentIdx) {
        // Null past the count or for an unknown service name.
        return getServiceProperty(aServiceName, "Argument." + aArgumentIdx);
    }

    public int getServiceSearchEntryCount(String aServiceName) {
        return getServiceInt(aServiceName, "SearchEntryCount");
    }

    /**
     * @param aEntryIdx from 1 to {@link #getServiceSearchEntryCount(String)}.
     */
    public String getServiceSearchEntryName(String aServiceName, int aEntryIdx) {
        // Null past the count; the value getter below uses the same numbering.
        return getServiceProperty(aServiceName, "SearchEntry." + aEntryIdx + ".EntryName");
    }

    public String getServiceSearchEntryValue(String aServiceName, int aEntryIdx) {
        return getServiceProperty(aServiceName, "SearchEntry." + aEntryIdx + ".EntryValue");
    }

}

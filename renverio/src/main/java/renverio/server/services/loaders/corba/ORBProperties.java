/*
 * Loads one environment's ORB settings from an XML file into a flat Properties table and reads
 * them back through typed getters. The XML constructor walks the ORB elements in document order
 * and numbers them from 1. It stores each ORB's Name under that number, then stores the ORB's
 * other settings and its ORBInitRef entries under keys built from that name. Callers go from index
 * to name with getOrbName, then from name to each setting, and loop with the stored counts.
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
 * ORB settings of one environment, read from an ORBProperties XML file. ORBs are numbered from 1
 * in file order; their settings are keyed by ORB name, as in
 * <code>renverio.ORB.&lt;name&gt;.ORBClass</code>.
 */
public class ORBProperties {

    /**
     * The XML constructor fills this table and every getter reads from it.
     */
    protected Properties properties = new Properties();

    /**
     * Settings with no ORB.
     */
    public ORBProperties() {
    }

    /**
     * Reads the settings from the XML file.
     */
    public ORBProperties(String aXMLFile) throws NullPointerException, IOException, SAXException {
        Element objRoot = PropertiesHelper.parseXML(aXMLFile);
        // Env is checked on load. ENV.valueOf throws IllegalArgumentException for anything other
        // than Dev, Prod, QA or Any. A missing attribute fails the same way, since DOM returns it
        // as an empty string.
        properties.setProperty("renverio.ORBProperties.Env", ENV.valueOf(objRoot.getAttribute("Env")).toString());
        // Default is stored without checking that an ORB of that name exists.
        properties.setProperty("renverio.ORBProperties.Default", objRoot.getAttribute("Default"));
        // getElementsByTagName matches ORB elements at any depth, in document order, and that
        // order fixes the numbering.
        NodeList objOrbs = objRoot.getElementsByTagName("ORB");
        properties.setProperty("renverio.ORBProperties.ORBCount", String.valueOf(objOrbs.getLength()));
        // Numbers run from 1 to match getOrbName, while the DOM list is 0-based, hence
        // item(intOrbIdx - 1).
        for (int intOrbIdx = 1; intOrbIdx <= objOrbs.getLength(); intOrbIdx++) {
            Element objOrb = (Element) objOrbs.item(intOrbIdx - 1);
            // Name must be stored before the prefix is built, because getOrbName reads it back
            // from the table. Example: a first ORB named Main stores renverio.ORB.1.Name=Main and
            // then renverio.ORB.Main.ORBClass.
            PropertiesHelper.setText(properties, objOrb, "Name", "renverio.ORB." + intOrbIdx + ".Name");
            // Two ORBs with the same name share this prefix, so the later one's settings overwrite
            // the earlier one's.
            String strPrefix = "renverio.ORB." + getOrbName(intOrbIdx) + ".";
            PropertiesHelper.setText(properties, objOrb, "ORBClass", strPrefix + "ORBClass");
            PropertiesHelper.setText(properties, objOrb, "ORBSingletonClass", strPrefix + "ORBSingletonClass");
            PropertiesHelper.setText(properties, objOrb, "StubClass", strPrefix + "StubClass");
            PropertiesHelper.setText(properties, objOrb, "UtilClass", strPrefix + "UtilClass");
            PropertiesHelper.setText(properties, objOrb, "PortableRemoteObjectClass", strPrefix + "PortableRemoteObjectClass");
            PropertiesHelper.setText(properties, objOrb, "ORBInitialHost", strPrefix + "ORBInitialHost");
            PropertiesHelper.setText(properties, objOrb, "ORBInitialPort", strPrefix + "ORBInitialPort");
            PropertiesHelper.setText(properties, objOrb, "ORBDefaultInitRef", strPrefix + "ORBDefaultInitRef");
            PropertiesHelper.setText(properties, objOrb, "ORBId", strPrefix + "ORBId");
            PropertiesHelper.setText(properties, objOrb, "ORBServerId", strPrefix + "ORBServerId");
            PropertiesHelper.setText(properties, objOrb, "ORBInitializerClass", strPrefix + "ORBInitializerClass");
            // Searched under this ORB only, so each ORB numbers its init refs from 1 on its own.
            // Example: Main's second ref stores its URL under
            // renverio.ORB.Main.ORBInitRef.2.ObjectURL.
            NodeList objInitRefs = objOrb.getElementsByTagName("ORBInitRef");
            properties.setProperty(strPrefix + "ORBInitRefCount", String.valueOf(objInitRefs.getLength()));
            for (int intInitRefIdx = 1; intInitRefIdx <= objInitRefs.getLength(); intInitRefIdx++) {
                Element objInitRef = (Element) objInitRefs.item(intInitRefIdx - 1);
                PropertiesHelper.setText(properties, objInitRef, "ObjectID", strPrefix + "ORBInitRef." + intInitRefIdx + ".ObjectID");
                PropertiesHelper.setText(properties, objInitRef, "ObjectURL", strPrefix + "ORBInitRef." + intInitRefIdx + ".ObjectURL");
            }
        }
    }

    /**
     * @return the value of an optional setting, or <code>null</code> when it is absent or empty.
     */
    private String getOptional(String aOrbName, String aSetting) {
        String strValue = properties.getProperty("renverio.ORB." + aOrbName + "." + aSetting);
        return (strValue == null || strValue.length() == 0) ? null : strValue;
    }

    /**
     * @return the number stored under the key, or 0 when it is absent.
     */
    private int getInt(String aKey) {
        // A value that is present but not a decimal int, an empty one included, makes parseInt
        // throw NumberFormatException.
        return Integer.parseInt(properties.getProperty(aKey, "0"));
    }

    public ENV getEnvironment() {
        // The no-argument constructor stores no Env, so valueOf gets null and throws
        // NullPointerException.
        return ENV.valueOf(properties.getProperty("renverio.ORBProperties.Env"));
    }

    public String getDefaultOrb() {
        // Null with the no-argument constructor.
        return properties.getProperty("renverio.ORBProperties.Default");
    }

    public int getOrbCount() {
        // Gives 0 with the no-argument constructor, so a loop from 1 to the count does nothing.
        return getInt("renverio.ORBProperties.ORBCount");
    }

    /**
     * @param aOrbIdx from 1 to {@link #getOrbCount()}.
     */
    public String getOrbName(int aOrbIdx) {
        // An index outside 1 to getOrbCount has no key and gives null.
        return properties.getProperty("renverio.ORB." + aOrbIdx + ".Name");
    }

    public String getOrbClass(String aOrbName) {
        // This getter and getOrbSingletonClass return an empty value as is, unlike the getOptional
        // getters, which turn it into null.
        return properties.getProperty("renverio.ORB." + aOrbName + ".ORBClass");
    }

    public String getOrbSingletonClass(String aOrbName) {
        return properties.getProperty("renverio.ORB." + aOrbName + ".ORBSingletonClass");
    }

    public String getOrbStubClass(String aOrbName) {
        return getOptional(aOrbName, "StubClass");
    }

    public String getOrbUtilClass(String aOrbName) {
        return getOptional(aOrbName, "UtilClass");
    }

    public String getOrbPortableRemoteObjectClass(String aOrbName) {
        return getOptional(aOrbName, "PortableRemoteObjectClass");
    }

    public String getOrbInitialHost(String aOrbName) {
        return getOptional(aOrbName, "ORBInitialHost");
    }

    /**
     * @return the naming service port, or 0 when none is set.
     */
    public int getOrbInitialPort(String aOrbName) {
        // Read through getInt, so an absent port gives 0 but an empty one throws
        // NumberFormatException.
        return getInt("renverio.ORB." + aOrbName + ".ORBInitialPort");
    }

    public String getOrbDefaultInitRef(String aOrbName) {
        return getOptional(aOrbName, "ORBDefaultInitRef");
    }

    public String getOrbId(String aOrbName) {
        return getOptional(aOrbName, "ORBId");
    }

    public String getOrbServerId(String aOrbName) {
        return getOptional(aOrbName, "ORBServerId");
    }

    public String getOrbInitializerClass(String aOrbName) {
        return getOptional(aOrbName, "ORBInitializerClass");
    }

    public int getOrbInitRefCount(String aOrbName) {
        // An unknown ORB name gives 0.
        return getInt("renverio.ORB." + aOrbName + ".ORBInitRefCount");
    }

    /**
     * @param aInitRefIdx from 1 to {@link #getOrbInitRefCount(String)}.
     */
    public String getOrbInitRefObjectId(String aOrbName, int aInitRefIdx) {
        // An index outside the ORB's range, or an unknown name, gives null.
        return properties.getProperty("renverio.ORB." + aOrbName + ".ORBInitRef." + aInitRefIdx + ".ObjectID");
    }

    public String getOrbInitRefObjectUrl(String aOrbName, int aInitRefIdx) {
        return properties.getProperty("renverio.ORB." + aOrbName + ".ORBInitRef." + aInitRefIdx + ".ObjectURL");
    }

}

package renverio.server.services.loaders.corba;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import renverio.server.startup.ConfigProperties.ENV;

/**
 * ORB settings of one environment, read from an ORBProperties XML file. ORBs are numbered from 1
 * in file order; their settings are keyed by ORB name, as in
 * <code>renverio.ORB.&lt;name&gt;.ORBClass</code>.
 */
public class ORBProperties {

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
        Element objRoot;
        try {
            objRoot = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(aXMLFile)).getDocumentElement();
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
        properties.setProperty("renverio.ORBProperties.Env", ENV.valueOf(objRoot.getAttribute("Env")).toString());
        properties.setProperty("renverio.ORBProperties.Default", objRoot.getAttribute("Default"));
        NodeList objOrbs = objRoot.getElementsByTagName("ORB");
        properties.setProperty("renverio.ORBProperties.ORBCount", String.valueOf(objOrbs.getLength()));
        for (int intOrbIdx = 1; intOrbIdx <= objOrbs.getLength(); intOrbIdx++) {
            Element objOrb = (Element) objOrbs.item(intOrbIdx - 1);
            setText(objOrb, "Name", "renverio.ORB." + intOrbIdx + ".Name");
            String strPrefix = "renverio.ORB." + getOrbName(intOrbIdx) + ".";
            setText(objOrb, "ORBClass", strPrefix + "ORBClass");
            setText(objOrb, "ORBSingletonClass", strPrefix + "ORBSingletonClass");
            setText(objOrb, "StubClass", strPrefix + "StubClass");
            setText(objOrb, "UtilClass", strPrefix + "UtilClass");
            setText(objOrb, "PortableRemoteObjectClass", strPrefix + "PortableRemoteObjectClass");
            setText(objOrb, "ORBInitialHost", strPrefix + "ORBInitialHost");
            setText(objOrb, "ORBInitialPort", strPrefix + "ORBInitialPort");
            setText(objOrb, "ORBDefaultInitRef", strPrefix + "ORBDefaultInitRef");
            setText(objOrb, "ORBId", strPrefix + "ORBId");
            setText(objOrb, "ORBServerId", strPrefix + "ORBServerId");
            setText(objOrb, "ORBInitializerClass", strPrefix + "ORBInitializerClass");
            NodeList objInitRefs = objOrb.getElementsByTagName("ORBInitRef");
            properties.setProperty(strPrefix + "ORBInitRefCount", String.valueOf(objInitRefs.getLength()));
            for (int intInitRefIdx = 1; intInitRefIdx <= objInitRefs.getLength(); intInitRefIdx++) {
                Element objInitRef = (Element) objInitRefs.item(intInitRefIdx - 1);
                setText(objInitRef, "ObjectID", strPrefix + "ORBInitRef." + intInitRefIdx + ".ObjectID");
                setText(objInitRef, "ObjectURL", strPrefix + "ORBInitRef." + intInitRefIdx + ".ObjectURL");
            }
        }
    }

    /**
     * Stores the trimmed text of the first <code>aTag</code> element under <code>aParent</code>,
     * if there is one.
     */
    private void setText(Element aParent, String aTag, String aKey) {
        NodeList objNodes = aParent.getElementsByTagName(aTag);
        if (objNodes.getLength() > 0) {
            properties.setProperty(aKey, objNodes.item(0).getTextContent().trim());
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
        return Integer.parseInt(properties.getProperty(aKey, "0"));
    }

    public ENV getEnvironment() {
        return ENV.valueOf(properties.getProperty("renverio.ORBProperties.Env"));
    }

    public String getDefaultOrb() {
        return properties.getProperty("renverio.ORBProperties.Default");
    }

    public int getOrbCount() {
        return getInt("renverio.ORBProperties.ORBCount");
    }

    /**
     * @param aOrbIdx from 1 to {@link #getOrbCount()}.
     */
    public String getOrbName(int aOrbIdx) {
        return properties.getProperty("renverio.ORB." + aOrbIdx + ".Name");
    }

    public String getOrbClass(String aOrbName) {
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
        return getInt("renverio.ORB." + aOrbName + ".ORBInitRefCount");
    }

    /**
     * @param aInitRefIdx from 1 to {@link #getOrbInitRefCount(String)}.
     */
    public String getOrbInitRefObjectId(String aOrbName, int aInitRefIdx) {
        return properties.getProperty("renverio.ORB." + aOrbName + ".ORBInitRef." + aInitRefIdx + ".ObjectID");
    }

    public String getOrbInitRefObjectUrl(String aOrbName, int aInitRefIdx) {
        return properties.getProperty("renverio.ORB." + aOrbName + ".ORBInitRef." + aInitRefIdx + ".ObjectURL");
    }

}

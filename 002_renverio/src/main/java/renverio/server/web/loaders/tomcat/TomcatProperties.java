package renverio.server.web.loaders.tomcat;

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
 * Tomcat settings of one environment, read from a TomcatProperties XML file.
 */
public class TomcatProperties {

    protected Properties properties = new Properties();

    /**
     * Settings with the defaults: host "localhost", port 8080.
     */
    public TomcatProperties() {
        properties.setProperty("renverio.Tomcat.HostName", "localhost");
        properties.setProperty("renverio.Tomcat.PortNumber", "8080");
    }

    /**
     * Reads the settings from the XML file.
     */
    public TomcatProperties(String aXMLFile) throws NullPointerException, IOException, SAXException {
        this();
        Element objRoot;
        try {
            objRoot = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(aXMLFile)).getDocumentElement();
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
        properties.setProperty("renverio.TomcatProperties.Env", ENV.valueOf(objRoot.getAttribute("Env")).toString());
        setText(objRoot, "HostName", "renverio.Tomcat.HostName");
        setText(objRoot, "PortNumber", "renverio.Tomcat.PortNumber");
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

    public ENV getEnvironment() {
        return ENV.valueOf(properties.getProperty("renverio.TomcatProperties.Env"));
    }

    public String getHostname() {
        return properties.getProperty("renverio.Tomcat.HostName");
    }

    public int getPortNumber() {
        return Integer.parseInt(properties.getProperty("renverio.Tomcat.PortNumber"));
    }

}

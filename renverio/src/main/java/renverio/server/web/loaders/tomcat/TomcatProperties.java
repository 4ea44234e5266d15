/*
 * Holds the Tomcat host name and port in a Properties table. The XML constructor first applies the
 * defaults through this(), then stores the Env attribute and the HostName and PortNumber settings
 * from the file.
 */
package renverio.server.web.loaders.tomcat;

import java.io.IOException;
import java.util.Properties;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import renverio.server.startup.ConfigProperties.ENV;
import renverio.util.properties.PropertiesHelper;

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
        // The defaults go in first, so that settings from the file are written over them.
        this();
        Element objRoot = PropertiesHelper.parseXML(aXMLFile);
        // ENV.valueOf throws IllegalArgumentException for an Env that is missing or not one of the
        // ENV names.
        properties.setProperty("renverio.TomcatProperties.Env", ENV.valueOf(objRoot.getAttribute("Env")).toString());
        PropertiesHelper.setText(properties, objRoot, "HostName", "renverio.Tomcat.HostName");
        PropertiesHelper.setText(properties, objRoot, "PortNumber", "renverio.Tomcat.PortNumber");
    }

    public ENV getEnvironment() {
        // The no-argument constructor stores no Env, so valueOf gets null and throws
        // NullPointerException.
        return ENV.valueOf(properties.getProperty("renverio.TomcatProperties.Env"));
    }

    public String getHostname() {
        return properties.getProperty("renverio.Tomcat.HostName");
    }

    public int getPortNumber() {
        // parseInt throws NumberFormatException if the stored port is not a whole number.
        return Integer.parseInt(properties.getProperty("renverio.Tomcat.PortNumber"));
    }

}

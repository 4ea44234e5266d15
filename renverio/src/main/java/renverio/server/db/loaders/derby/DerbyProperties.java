/*
 * Keeps the Derby network server options in a Properties table under the derby.drda keys. The
 * table is first filled with defaults, then overwritten by the elements the XML file supplies.
 * Getters return the values parsed to int, or to boolean by comparison with "1".
 */
package renverio.server.db.loaders.derby;

import java.io.IOException;
import java.util.Properties;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import renverio.server.startup.ConfigProperties.ENV;
import renverio.util.properties.PropertiesHelper;

/**
 * Derby network server settings of one environment, read from a DerbyProperties XML file. The keys
 * are the Derby system property names; flags are stored as "1" or "0".
 */
public class DerbyProperties {

    protected Properties properties = new Properties();

    /**
     * The security mechanisms the network server accepts.
     */
    protected int[] allowedSecurityMechanisms = {3, 4, 8, 9};

    /**
     * Settings with the defaults: host "localhost", port 1527, keepAlive on, security mechanism 3,
     * the other flags off and the other numbers 0. An XML file leaves out the elements that keep
     * their default.
     */
    public DerbyProperties() {
        properties.setProperty("derby.drda.host", "localhost");
        properties.setProperty("derby.drda.portNumber", "1527");
        properties.setProperty("derby.drda.keepAlive", "1");
        properties.setProperty("derby.drda.logConnections", "0");
        properties.setProperty("derby.drda.minThreads", "0");
        properties.setProperty("derby.drda.maxThreads", "0");
        properties.setProperty("derby.drda.timeslice", "0");
        properties.setProperty("derby.drda.traceAll", "0");
        properties.setProperty("derby.drda.securityMechanism", "3");
        properties.setProperty("derby.drda.streamOutBufferSize", "0");
    }

    /**
     * Reads the settings from the XML file.
     */
    public DerbyProperties(String aXMLFile) throws NullPointerException, IOException, SAXException {
        // Defaults go in first, so an element the file leaves out keeps its default value.
        this();
        Element objRoot = PropertiesHelper.parseXML(aXMLFile);
        // Converted through ENV and back, so an unknown or empty Env fails here with
        // IllegalArgumentException rather than later in getEnvironment.
        properties.setProperty("renverio.DerbyProperties.Env", ENV.valueOf(objRoot.getAttribute("Env")).toString());
        PropertiesHelper.setText(properties, objRoot, "host", "derby.drda.host");
        PropertiesHelper.setText(properties, objRoot, "portNumber", "derby.drda.portNumber");
        PropertiesHelper.setText(properties, objRoot, "keepAlive", "derby.drda.keepAlive");
        PropertiesHelper.setText(properties, objRoot, "logConnections", "derby.drda.logConnections");
        PropertiesHelper.setText(properties, objRoot, "minThreads", "derby.drda.minThreads");
        PropertiesHelper.setText(properties, objRoot, "maxThreads", "derby.drda.maxThreads");
        PropertiesHelper.setText(properties, objRoot, "timeslice", "derby.drda.timeslice");
        PropertiesHelper.setText(properties, objRoot, "traceAll", "derby.drda.traceAll");
        PropertiesHelper.setText(properties, objRoot, "securityMechanism", "derby.drda.securityMechanism");
        PropertiesHelper.setText(properties, objRoot, "streamOutBufferSize", "derby.drda.streamOutBufferSize");
    }

    private int getInt(String aKey) {
        // Text from the file is stored as it is, so a value that is not a number fails only here,
        // with NumberFormatException, when its getter is called.
        return Integer.parseInt(properties.getProperty(aKey));
    }

    public ENV getEnvironment() {
        // With the default constructor no Env is stored, and ENV.valueOf(null) throws
        // NullPointerException.
        return ENV.valueOf(properties.getProperty("renverio.DerbyProperties.Env"));
    }

    public String getHostName() {
        return properties.getProperty("derby.drda.host");
    }

    public int getPortNumber() {
        return getInt("derby.drda.portNumber");
    }

    public boolean isKeepAlive() {
        // Only the exact text 1 is on; true, yes or 01 all read as off, and the same holds for the
        // other flags.
        return "1".equals(properties.getProperty("derby.drda.keepAlive"));
    }

    public boolean isLogConnections() {
        return "1".equals(properties.getProperty("derby.drda.logConnections"));
    }

    public int getMinThreads() {
        return getInt("derby.drda.minThreads");
    }

    public int getMaxThreads() {
        return getInt("derby.drda.maxThreads");
    }

    public int getTimeSlice() {
        return getInt("derby.drda.timeslice");
    }

    public boolean isTraceAll() {
        return "1".equals(properties.getProperty("derby.drda.traceAll"));
    }

    public int getSecurityMechanism() {
        return getInt("derby.drda.securityMechanism");
    }

    public int getStreamOutBufferSize() {
        return getInt("derby.drda.streamOutBufferSize");
    }

}

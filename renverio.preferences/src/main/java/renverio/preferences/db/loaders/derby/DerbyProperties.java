/*
 * Keeps the Derby network-server settings for one environment in the inherited properties store
 * and writes them back as an XML document. Instances are created either empty, from a config
 * folder and an environment, or from an existing XML file loaded by the superclass. The setters
 * validate or convert each value before storing it under its derby.drda key. saveFile then reads
 * the values back through the inherited getters and prints the XML, leaving out several optional
 * elements when their value matches a fixed one.
 */
package renverio.preferences.db.loaders.derby;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import renverio.server.IServerPaths;
import renverio.server.startup.ConfigProperties.ENV;
import renverio.util.properties.PropertiesHelper;

import org.xml.sax.SAXException;

/**
 * Specific Preferences DerbyProperties management class
 */

public class DerbyProperties extends renverio.server.db.loaders.derby.DerbyProperties
{

    /*Members*/

    private String path = null;
    /**
     * Stays null for instances built from a config path, which makes saveFile derive a file name
     * instead of overwriting a loaded file.
     */
    private String xmlFileName = null;
    /**
     * Environment at construction time; saveFile compares it with the current one to choose the
     * target file.
     */
    private ENV originalENV = null;


    /*Constructor*/

    public DerbyProperties (String aConfigPath , ENV aEnvironment)
    {
        path = aConfigPath;
        originalENV = aEnvironment;
        // Nothing is loaded here, so the environment is the only setting this constructor stores.
        setEnvironment (aEnvironment);
    }

    public DerbyProperties (String aDerbyPropertiesXMLFile) throws NullPointerException, IOException, SAXException
    {
        super (aDerbyPropertiesXMLFile);
        // The argument must contain IServerPaths.XML; otherwise indexOf returns -1 and
        // substring(0, -1) throws StringIndexOutOfBoundsException.
        path = aDerbyPropertiesXMLFile.substring (0, aDerbyPropertiesXMLFile.indexOf(IServerPaths.XML));
        xmlFileName = aDerbyPropertiesXMLFile;
        // Read after super has loaded the file, so it reflects the Env stored there.
        originalENV = getEnvironment ();
    }


    /*Derby - General Settings*/

    public void setEnvironment (ENV aEnvironment)
    {
        properties.setProperty ("renverio.DerbyProperties.Env",aEnvironment.toString());
    }

    /*Derby - Connection configurations*/

	public void setHostName(String aHostName)
	{
		properties.setProperty("derby.drda.host",PropertiesHelper.toEmptyIfNull(aHostName));
	}


	public void setPortNumber(int aPortNumber)
	{
		// Ports are checked against 1 to 65535, the valid TCP port range.
		properties.setProperty("derby.drda.portNumber",PropertiesHelper.validateIntValue(aPortNumber, 1, 65535));
	}


	public void setKeepAlive(boolean aKeepAlive)
	{
		// Booleans are stored as 0 or 1 through the same helper saveFile uses, so the stored value
		// and the XML text match.
		properties.setProperty("derby.drda.keepAlive",PropertiesHelper.booleanTo0or1(aKeepAlive));
	}


	public void setLogConnections(boolean aLogConnections)
	{
		properties.setProperty("derby.drda.logConnections",PropertiesHelper.booleanTo0or1(aLogConnections));
	}


	public void setStartNetworkServer(boolean aStartNetworkServer)
	{
		properties.setProperty("derby.drda.startNetworkServer",PropertiesHelper.booleanTo0or1(aStartNetworkServer));
	}


	/*Derby - Thread configurations*/

	public void setMinThreads(int aMinThread)
	{
		// The thread and timeslice setters only bound values below by 0; none checks the minimum
		// against the maximum.
		properties.setProperty("derby.drda.minThreads",PropertiesHelper.validateIntValue(aMinThread, 0, Integer.MAX_VALUE));
	}


	public void setMaxThreads(int aMaxThreads)
	{
		properties.setProperty("derby.drda.maxThreads",PropertiesHelper.validateIntValue(aMaxThreads, 0, Integer.MAX_VALUE));
	}


	public void setTimeSlice(int aTimeSlice)
	{
		properties.setProperty("derby.drda.timeslice",PropertiesHelper.validateIntValue(aTimeSlice, 0, Integer.MAX_VALUE));
	}


	/*Derby - Traceing configurations*/

	public void setTraceAll(boolean aTraceAll)
	{
		properties.setProperty("derby.drda.traceAll",PropertiesHelper.booleanTo0or1(aTraceAll));
	}


	public void setSecurityMechanism(int aSecurityMechanism)
	{
		// Checked against the superclass list allowedSecurityMechanisms rather than against a
		// numeric range.
		properties.setProperty("derby.drda.securityMechanism",PropertiesHelper.validateIntValue(aSecurityMechanism, allowedSecurityMechanisms));
	}


	/*Derby - Performance configurations*/

	public void setStreamOutBufferSize(int aStreamOutBufferSize)
	{
		properties.setProperty("derby.drda.streamOutBufferSize",PropertiesHelper.validateIntValue(aStreamOutBufferSize, 0, Integer.MAX_VALUE));
	}


    /*File manipulation*/

    public void saveFile() throws IOException
    {
        FileWriter objFileWriter = null;
        PrintWriter objPrintWriter = null;
        String strXMLFileName = xmlFileName;

        // A loaded file is rewritten in place unless setEnvironment changed the environment. For
        // example, an instance built from a config path with environment E has a null xmlFileName,
        // so it writes path + XML_DERIVED folder name + separator + "DerbyProperties_E.xml",
        // leaving any other environment's file untouched.
        if (xmlFileName == null || originalENV != getEnvironment ())
        {
            strXMLFileName = path + IServerPaths.XML_DERBY + IServerPaths.SEPARATOR_CHAR +
                    "DerbyProperties_" + getEnvironment().toString() + ".xml";
        }

        // Creates or truncates the target; UTF-8 matches the encoding declared in the prolog.
        objFileWriter = new FileWriter(strXMLFileName, StandardCharsets.UTF_8);
        objPrintWriter = new PrintWriter(objFileWriter);

        objPrintWriter.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        // The DTD path is relative, so it resolves against the folder the file is written to.
        objPrintWriter.println("<!DOCTYPE DerbyProperties SYSTEM \"../../../../doc-type-definition/DerbyProperties.dtd\">");

        objPrintWriter.println();
        objPrintWriter.println("<DerbyProperties Version=\"1.0\" Env=\""+ getEnvironment().toString() +"\">");
        objPrintWriter.println();

        //Connection
        objPrintWriter.println("  <Connection>");

        // Host and port are always written; the remaining elements are optional.
        objPrintWriter.println("    <host>");
        objPrintWriter.println("      " + getHostName());
        objPrintWriter.println("    </host>");

        objPrintWriter.println("    <portNumber>");
        objPrintWriter.println("      " + getPortNumber());
        objPrintWriter.println("    </portNumber>");

        // keepAlive appears only when it is false, so its text is always 0.
        if (! isKeepAlive())
        {
            objPrintWriter.println("    <keepAlive>");
            objPrintWriter.println("      " + PropertiesHelper.booleanTo0or1 (isKeepAlive()));
            objPrintWriter.println("    </keepAlive>");
        }
        // logConnections appears only when it is true, so its text is always 1.
        if (isLogConnections())
        {
            objPrintWriter.println("    <logConnections>");
            objPrintWriter.println("      " + PropertiesHelper.booleanTo0or1 (isLogConnections()));
            objPrintWriter.println("    </logConnections>");
        }
        objPrintWriter.println("  </Connection>");

        //Thread
        if (getMinThreads() != 0 || getMaxThreads() != 0 || getTimeSlice() != 0)
        {
            // Reached only when at least one thread value is nonzero, so no empty Thread element
            // is written. For example, minThreads 2, maxThreads 0 and timeslice 0 produce a Thread
            // element that holds only minThreads.
            objPrintWriter.println("  <Thread>");
            if (getMinThreads() != 0)
            {
                objPrintWriter.println("    <minThreads>");
                objPrintWriter.println("      " + getMinThreads());
                objPrintWriter.println("    </minThreads>");
            }
            if (getMaxThreads() != 0)
            {
                objPrintWriter.println("    <maxThreads>");
                objPrintWriter.println("      " + getMaxThreads());
                objPrintWriter.println("    </maxThreads>");
            }
            if (getTimeSlice() != 0)
            {
                objPrintWriter.println("    <timeslice>");
                objPrintWriter.println("      " + getTimeSlice());
                objPrintWriter.println("    </timeslice>");
            }
            objPrintWriter.println("  </Thread>");
        }

        //Tracing
        if (isTraceAll())
        {
            objPrintWriter.println("  <traceAll>");
            objPrintWriter.println("    " + PropertiesHelper.booleanTo0or1 (isTraceAll()));
            objPrintWriter.println("  </traceAll>");
        }
        // Written for any mechanism other than 3.
        if (getSecurityMechanism () != 3)
        {
            objPrintWriter.println("  <securityMechanism>");
            objPrintWriter.println("    " + getSecurityMechanism());
            objPrintWriter.println("  </securityMechanism>");
        }
        //Performance
        if (getStreamOutBufferSize() != 0)
        {
            // Omitted when the buffer size is 0.
            objPrintWriter.println("  <streamOutBufferSize>");
            objPrintWriter.println("    " + getStreamOutBufferSize());
            objPrintWriter.println("  </streamOutBufferSize>");
        }
        objPrintWriter.println();
        objPrintWriter.println("</DerbyProperties>");

        // Closing flushes the PrintWriter and closes the FileWriter under it. Without this,
        // buffered text may never reach the file. PrintWriter records write errors instead of
        // throwing them, so they are checked here.
        objPrintWriter.close();
        if (objPrintWriter.checkError())
            throw new IOException("Could not write " + strXMLFileName);
    }

}

/*
 * Stores environment, host name and port in the inherited properties and writes them back out as
 * an XML file. The path-and-environment constructor starts a new configuration, while the file
 * constructor loads an existing XML file through the base class and takes its directory prefix
 * from the file name. saveFile overwrites the loaded file unless no file was loaded or the
 * environment has changed, in which case it builds a new file name from the path and the
 * environment.
 */
package renverio.preferences.web.loaders.tomcat;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import renverio.server.IServerPaths;
import renverio.server.startup.ConfigProperties.ENV;
import renverio.util.properties.PropertiesHelper;

import org.xml.sax.SAXException;

public class TomcatProperties extends renverio.server.web.loaders.tomcat.TomcatProperties
{
   // class members
   private String path                     = null;
   private String xmlFileName              = null;
   /**
    * Environment at construction, compared in saveFile to spot a later setEnvironment call.
    */
   private ENV    originalENV = null ;


   // class methods

   // constructors
   public TomcatProperties(String aConfigPath, ENV aEnvironment)
   {
      super();

      path              = aConfigPath;
      originalENV       = aEnvironment;
      setEnvironment(aEnvironment);
   }

   public TomcatProperties(String aTomcatPropertiesXMLFile) throws NullPointerException, IOException, SAXException
   {
      super(aTomcatPropertiesXMLFile);

      // Keeps the text before the first IServerPaths.XML occurrence; without one, indexOf gives -1
      // and substring throws StringIndexOutOfBoundsException.
      path        = aTomcatPropertiesXMLFile.substring(0, aTomcatPropertiesXMLFile.indexOf(IServerPaths.XML));
      xmlFileName = aTomcatPropertiesXMLFile;
      // Read after super has loaded the file, so this is the environment the file declared.
      originalENV = getEnvironment();
   }

   // public
   public void setEnvironment(ENV aEnvironment)
   {
      // A null environment throws NullPointerException from toString.
      properties.setProperty("renverio.TomcatProperties.Env", aEnvironment.toString());
   }

   public void setHostname(String aHostName)
   {
      properties.setProperty("renverio.Tomcat.HostName", PropertiesHelper.toEmptyIfNull(aHostName));
   }

   public void setPortNumber(int aPortNumber)
   {
      // Passed with bounds 1 and 65535, the TCP port range.
      properties.setProperty("renverio.Tomcat.PortNumber", PropertiesHelper.validateIntValue(aPortNumber, 1, 65535));
   }

   public void saveFile() throws IOException
   {
      String       strXMLFileName;

      strXMLFileName = xmlFileName;
      // no file loaded yet, or the environment changed: derive the file name from the environment
      if (xmlFileName == null || originalENV != getEnvironment())
      {
        // For an environment named PROD this yields path + XML_TOMCAT + separator +
        // "TomcatProperties_PROD.xml".
        strXMLFileName = path + IServerPaths.XML_TOMCAT + IServerPaths.SEPARATOR_CHAR + "TomcatProperties_" + getEnvironment().toString() + ".xml";
      }

      // FileWriter creates the file or truncates an existing one.
      FileWriter   objFileWriter   = new FileWriter(strXMLFileName, StandardCharsets.UTF_8);
      PrintWriter  objPrintWriter  = new PrintWriter(objFileWriter);

      objPrintWriter.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
      objPrintWriter.println("<!DOCTYPE TomcatProperties SYSTEM \"../../../../doc-type-definition/TomcatProperties.dtd\">");
      objPrintWriter.println();
      // Env is written from the current environment, matching the chosen file name.
      objPrintWriter.println("<TomcatProperties Version=\"1.0\" Env=\"" + getEnvironment().toString() + "\">");

      objPrintWriter.println();
      objPrintWriter.println("  <HostName>");
      objPrintWriter.println("    " + getHostname());
      objPrintWriter.println("  </HostName>");

      objPrintWriter.println("  <PortNumber>");
      objPrintWriter.println("    " + getPortNumber());
      objPrintWriter.println("  </PortNumber>");

      objPrintWriter.println();
      objPrintWriter.println("</TomcatProperties>");

      // Closing the PrintWriter flushes it and closes the FileWriter too. PrintWriter records
      // write errors instead of throwing them, so they are checked here.
      objPrintWriter.close();
      if (objPrintWriter.checkError())
         throw new IOException("Could not write " + strXMLFileName);
   }
}

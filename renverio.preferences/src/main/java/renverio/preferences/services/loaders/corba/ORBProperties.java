/*
 * Builds and saves a set of CORBA ORB configurations held as flat string properties in the
 * inherited properties object. Each ORB is registered under a running index, and all of its
 * settings are keyed by its name. One constructor fills in eight built-in ORB entries, each with
 * its class names and a single init ref, and picks JacORB as the default. The other constructor
 * hands an XML file name to the base class and remembers its path and environment. Saving either
 * deletes the target file when the shared flag is set, or walks the ORBs by index and prints them
 * as an ORBProperties XML document; the file name is rebuilt when the environment has changed
 * since construction.
 */
package renverio.preferences.services.loaders.corba;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import renverio.server.IServerPaths;
import renverio.server.startup.ConfigProperties.ENV;
import renverio.util.properties.PropertiesHelper;

import org.xml.sax.SAXException;

/**
 * Adds the built-in ORB set, the setters that fill the per-ORB keys and the XML writer to the base
 * class, which supplies the properties object and the getters used when saving, such as
 * getOrbCount and getOrbClass.
 */
public class ORBProperties extends renverio.server.services.loaders.corba.ORBProperties {

  /**
   * These names double as key segments, as in "renverio.ORB.JacORB.ORBClass"; the spaces in
   * versioned names such as "JacORB 1.3.11" end up inside the keys too.
   */
  private static final String JDK = "JDK";
  private static final String JACORB = "JacORB";
  private static final String JACORB_1_3_11 = "JacORB 1.3.11";
  private static final String OPEN_ORB = "OpenORB";
  private static final String OPEN_ORB_1_3_1 = "OpenORB 1.3.1";
  private static final String ORBACUS = "ORBacus";
  private static final String ORBIX = "Orbix";
  private static final String VISIBROKER = "Visibroker";


  /**
   * Directory prefix used to build a file name in saveDeleteFile(); it comes from the config path
   * or from the part of the XML file name before IServerPaths.XML.
   */
  private String path = null;
  /**
   * Name of the file this object was loaded from; it stays null for objects built from defaults,
   * which makes the no-argument saveDeleteFile() build a name.
   */
  private String xmlFileName = null;
  /**
   * Environment at construction time; saveDeleteFile() compares it with the current one to decide
   * whether the loaded file name still fits.
   */
  private ENV originalENV = null;
  /**
   * When true, saving deletes the target file instead of writing it.
   */
  private boolean useShared = false;

  /**
   * Creates an ORBProperties Object in the correct environment.
   * @param aConfigPath
   * @param aEnvironment
   */
  public ORBProperties(final String aConfigPath, final ENV aEnvironment) {
    super();
    this.path = aConfigPath;
    // The Env key is set before any defaults, and the same value is kept in originalENV for the
    // later file-name decision.
    this.originalENV = aEnvironment;
    this.setEnvironment(aEnvironment);
    // Build Defaults
    // -- JDK ------------------
    addOrb(JDK, "com.sun.corba.se.impl.orb.ORBImpl", "com.sun.corba.se.impl.orb.ORBSingleton");
    // Every built-in ORB gets this same single init ref, ObjectID "SearchServiceURL" pointing at a
    // servlet on localhost port 8091; its ampersands are escaped only when it is written to XML.
    addOrbIntiRef(JDK, "SearchServiceURL", "http://localhost:8091/CorbaFederationsServlet?action=read&federationName=SearchServiceFederation");
    
    // -- JacORB ---------------
    addOrb(JACORB, "org.jacorb.orb.ORB", "org.jacorb.orb.ORBSingleton");
    // JacORB sets only the PortableRemoteObject delegate among the RMI classes; its stub and util
    // class keys are left unset.
    setOrbPortableRemoteObjectClass(JACORB, "org.jacorb.orb.rmi.PortableRemoteObjectDelegateImpl");
    addOrbIntiRef(JACORB, "SearchServiceURL", "http://localhost:8091/CorbaFederationsServlet?action=read&federationName=SearchServiceFederation");

    // The older JacORB release is registered as a separate ORB under its own name, so it gets its
    // own index and its own init-ref counter.
    addOrb(JACORB_1_3_11, "jacorb.orb.ORB", "jacorb.orb.ORBSingleton");
    setOrbPortableRemoteObjectClass(JACORB_1_3_11, "jacorb.orb.rmi.PortableRemoteObjectDelegateImpl");
    addOrbIntiRef(JACORB_1_3_11, "SearchServiceURL", "http://localhost:8091/CorbaFederationsServlet?action=read&federationName=SearchServiceFederation");
    
    // -- OpenORB ----------------
    addOrb(OPEN_ORB, "org.openorb.orb.ORB", "org.openorb.orb.ORBSingleton");
    addOrbIntiRef(OPEN_ORB, "SearchServiceURL", "http://localhost:8091/CorbaFederationsServlet?action=read&federationName=SearchServiceFederation");
    // Neither OpenORB entry sets any RMI class, only the two core classes and the init ref.
    addOrb(OPEN_ORB_1_3_1, "org.openorb.CORBA.ORB", "org.openorb.CORBA.ORBSingleton");
    addOrbIntiRef(OPEN_ORB_1_3_1, "SearchServiceURL", "http://localhost:8091/CorbaFederationsServlet?action=read&federationName=SearchServiceFederation");
    
    // -- ORBacus ----------------
    addOrb(ORBACUS, "com.ooc.CORBA.ORB", "com.ooc.CORBA.ORBSingleton");
    addOrbIntiRef(ORBACUS, "SearchServiceURL", "http://localhost:8091/CorbaFederationsServlet?action=read&federationName=SearchServiceFederation");
    
    // -- Orbix ------------------
    addOrb(ORBIX, "com.iona.corba.art.artimpl.ORBImpl", "com.iona.corba.art.artimpl.ORBSingleton");
    // Orbix sets stub and PortableRemoteObject classes but no util class.
    setOrbStubClass(ORBIX, "com.iona.corba.rmi.StubDelegateImp");
    setOrbPortableRemoteObjectClass(ORBIX, "com.iona.corba.rmi.PortableRemoteObjectDelegateImpl");
    addOrbIntiRef(ORBIX, "SearchServiceURL", "http://localhost:8091/CorbaFederationsServlet?action=read&federationName=SearchServiceFederation");
    
    // -- Visibroker -------------
    addOrb(VISIBROKER, "com.inprise.vbroker.orb.ORB", "com.inprise.vbroker.orb.ORBSingleton");
    // Visibroker is the only built-in entry that sets all three RMI classes.
    setOrbStubClass(VISIBROKER, "com.inprise.vbroker.rmi.CORBA.StubImpl");
    setOrbUtilClass(VISIBROKER, "com.inprise.vbroker.rmi.CORBA.UtilImpl");
    setOrbPortableRemoteObjectClass(VISIBROKER, "com.inprise.vbroker.rmi.CORBA.PortableRemoteObjectImpl");
    addOrbIntiRef(VISIBROKER, "SearchServiceURL", "http://localhost:8091/CorbaFederationsServlet?action=read&federationName=SearchServiceFederation");
    
    // This value is later written as the Default attribute of the root element.
    this.setDefaultOrb(JACORB);

    this.useShared = this.xmlFileName==null;
  }

  /**
   * Creates an ORBProperties Object from the information found in the given XML file.
   * @param aORBPropertiesXMLFile
   * @throws NullPointerException
   * @throws IOException
   * @throws SAXException
   */
  public ORBProperties(final String aORBPropertiesXMLFile) throws NullPointerException, IOException, SAXException {
    // The base constructor receives the file name; path, file name and environment snapshot are
    // set only after it returns.
    super(aORBPropertiesXMLFile);
    // The path is everything before the first occurrence of IServerPaths.XML; if the name does not
    // contain it, indexOf returns -1 and substring throws StringIndexOutOfBoundsException.
    this.path = aORBPropertiesXMLFile.substring(0, aORBPropertiesXMLFile.indexOf(IServerPaths.XML));
    this.xmlFileName = aORBPropertiesXMLFile;
    // The environment as loaded is captured here; useShared keeps its field default of false, so
    // saving a loaded object writes XML instead of deleting the file.
    this.originalENV = this.getEnvironment();
  }

  /**
   * @param aOrbName
   * @param aOrbClass
   * @param aOrbSingletonClass
   */
  private void addOrb(final String aOrbName, final String aOrbClass, final String aOrbSingletonClass) {
    // Used only by the defaults constructor: the class names are stored directly, without the
    // validateStringValue check that setOrbClass and setOrbSingletonClass apply.
    this.addOrb(aOrbName);
    this.properties.setProperty("renverio.ORB." + aOrbName + ".ORBClass", aOrbClass);
    this.properties.setProperty("renverio.ORB." + aOrbName + ".ORBSingletonClass", aOrbSingletonClass);
  }

  /**
   * Adds an orb to the list. This entry is NOT overridable.
   * 
   * @param aOrbName
   */
  private void addOrb(final String aOrbName) {
    // ORBs are numbered from 1 in insertion order; with a count of 2, the new name goes to
    // "renverio.ORB.3.Name". Per-ORB settings are keyed by name, not by this number, and a repeated
    // name gets a second index.
    int intTotalOrbs = this.getOrbCount() + 1;
    this.properties.setProperty("renverio.ORBProperties.ORBCount", String.valueOf(intTotalOrbs));
    this.properties.setProperty("renverio.ORB." + intTotalOrbs + ".Name", aOrbName);
  }

  /**
   * @param aURL
   * @return The URL with only ampersands replaced.
   */
  private String prepareURLForXML(final String aURL) {
    // Only '&' is escaped, so "read&federationName" becomes "read&amp;federationName"; other XML
    // special characters pass through unchanged. Only ObjectURL values go through this.
    return aURL.replace("&", "&amp;");
  }

  /**
   * Tells whether saveDeleteFile will delete the target rather than write it.
   */
  public boolean isUseShared() {
    return this.useShared;
  }

  /**
   * Passing false on an object built from defaults is what lets it be written to disk instead of
   * its file being deleted.
   */
  public void setUseShared(boolean aUseShared) {
    this.useShared = aUseShared;
  }

  /**
   * @param aEnvironment
   */
  public void setEnvironment(final ENV aEnvironment) {
    // Stored as its toString() text under the Env key; changing it after construction makes the
    // no-argument saveDeleteFile() choose a new file name.
    this.properties.setProperty("renverio.ORBProperties.Env", aEnvironment.toString());
  }

  /**
   * @param aDefaultOrb
   */
  public void setDefaultOrb(final String aDefaultOrb) {
    // The name is stored as given; nothing here checks that an ORB of that name was added.
    this.properties.setProperty("renverio.ORBProperties.Default", aDefaultOrb);
  }

  // ORB entry methods

  /**
   * @param aOrbName
   * @param aOrbClass
   */
  public void setOrbClass(final String aOrbName, final String aOrbClass) {
    // Required class names pass through validateStringValue, while the optional classes and ids in
    // the setters below go through toEmptyIfNull instead.
    this.properties.setProperty("renverio.ORB." + aOrbName + ".ORBClass", PropertiesHelper.validateStringValue(aOrbClass));
  }

  /**
   * @param aOrbName
   * @param aOrbSingletonClass
   */
  public void setOrbSingletonClass(final String aOrbName, final String aOrbSingletonClass) {
    this.properties.setProperty("renverio.ORB." + aOrbName + ".ORBSingletonClass", PropertiesHelper.validateStringValue(aOrbSingletonClass));
  }

  /**
   * @param aOrbName
   * @param aOrbStubClass
   */
  public void setOrbStubClass(final String aOrbName, final String aOrbStubClass) {
    this.properties.setProperty("renverio.ORB." + aOrbName + ".StubClass", PropertiesHelper.toEmptyIfNull(aOrbStubClass));
  }

  /**
   * @param aOrbName
   * @param aOrbUtilClass
   */
  public void setOrbUtilClass(final String aOrbName, final String aOrbUtilClass) {
    this.properties.setProperty("renverio.ORB." + aOrbName + ".UtilClass", PropertiesHelper.toEmptyIfNull(aOrbUtilClass));
  }

  /**
   * @param aOrbName
   * @param aOrbPortableRemoteObjectClass
   */
  public void setOrbPortableRemoteObjectClass(final String aOrbName, final String aOrbPortableRemoteObjectClass) {
    this.properties.setProperty("renverio.ORB." + aOrbName + ".PortableRemoteObjectClass", PropertiesHelper.toEmptyIfNull(aOrbPortableRemoteObjectClass));
  }

  /**
   * @param aOrbName
   * @param aInitialHost
   */
  public void setOrbInitialHost(final String aOrbName, final String aInitialHost) {
    this.properties.setProperty("renverio.ORB." + aOrbName + ".ORBInitialHost", PropertiesHelper.toEmptyIfNull(aInitialHost));
  }

  /**
   * @param aOrbName
   * @param aOrbInitialPort
   */
  public void setOrbInitialPort(final String aOrbName, final int aOrbInitialPort) {
    // validateIntValue is given the bounds 1 and 65535; the saver writes a port only when the
    // getter returns more than 1.
    this.properties.setProperty("renverio.ORB." + aOrbName + ".ORBInitialPort", PropertiesHelper.validateIntValue(aOrbInitialPort, 1,
        65535));
  }

  /**
   * @param aOrbName
   * @param aOrbDefaultInitRef
   */
  public void setOrbDefaultInitRef(final String aOrbName, final String aOrbDefaultInitRef) {
    this.properties.setProperty("renverio.ORB." + aOrbName + ".ORBDefaultInitRef", PropertiesHelper.toEmptyIfNull(aOrbDefaultInitRef));
  }

  /**
   * @param aOrbName
   * @param aOrbId
   */
  public void setOrbId(final String aOrbName, final String aOrbId) {
    // Any non-null value returned for this, the server id or the initializer class opens the
    // Advanced block when saving.
    this.properties.setProperty("renverio.ORB." + aOrbName + ".ORBId", PropertiesHelper.toEmptyIfNull(aOrbId));
  }

  /**
   * @param aOrbName
   * @param aOrbServerId
   */
  public void setOrbServerId(final String aOrbName, final String aOrbServerId) {
    this.properties.setProperty("renverio.ORB." + aOrbName + ".ORBServerId", PropertiesHelper.toEmptyIfNull(aOrbServerId));
  }

  /**
   * @param aOrbName
   * @param aOrbInitializerClass
   */
  public void setOrbInitializerClass(final String aOrbName, final String aOrbInitializerClass) {
    this.properties.setProperty("renverio.ORB." + aOrbName + ".ORBInitializerClass", PropertiesHelper.toEmptyIfNull(aOrbInitializerClass));
  }

  /**
   * @param aOrbName
   */
  public void removeOrbIntiRefs(final String aOrbName) {
    // Only the counter is reset: the old ObjectID and ObjectURL keys stay in the properties but
    // are no longer saved, and the next addOrbIntiRef overwrites index 1.
    this.properties.setProperty("renverio.ORB." + aOrbName + ".ORBInitRefCount", "0");
  }

  /**
   * @param aOrbName
   * @param aObjectId
   * @param aObjectUrl
   */
  public void addOrbIntiRef(final String aOrbName, final String aObjectId, final String aObjectUrl) {
    // Entries are numbered from 1. With a current count of 0, the new entry for JacORB goes to
    // "renverio.ORB.JacORB.ORBInitRef.1.ObjectID" and ".1.ObjectURL", and the count becomes 1.
    // Adding the same ObjectID twice creates two entries.
    int intTotalOrbInitRefs = this.getOrbInitRefCount(aOrbName) + 1;
    this.properties.setProperty("renverio.ORB." + aOrbName + ".ORBInitRefCount", String.valueOf(intTotalOrbInitRefs));
    this.properties.setProperty("renverio.ORB." + aOrbName + ".ORBInitRef" + "." + intTotalOrbInitRefs + ".ObjectID", 
        PropertiesHelper.validateStringValue(aObjectId));
    this.properties.setProperty("renverio.ORB." + aOrbName + ".ORBInitRef" + "." + intTotalOrbInitRefs + ".ObjectURL", 
        PropertiesHelper.validateStringValue(aObjectUrl));
  }

  // Save Methods -----------------------------------------------------------------------------

  /**
   * Saves itself into the correct location with the correct name.
   * @throws IOException
   */
  public void saveDeleteFile() throws IOException {
    // The loaded file name is reused unless there is none or the environment differs from the one
    // captured at construction; the two ENV values are compared by identity.
    String strXMLFileName = this.xmlFileName;
    if (this.xmlFileName==null
        || this.originalENV!=this.getEnvironment()) {
      // For an environment whose text is X, the name is path + IServerPaths.XML_ORB + separator +
      // "ORBProperties_X.xml".
      strXMLFileName = this.path + IServerPaths.XML_ORB + IServerPaths.SEPARATOR_CHAR + "ORBProperties_" + this.getEnvironment().toString() + ".xml";
    }
    // This route always includes the DOCTYPE line.
    this.saveDeleteFile(strXMLFileName, true);
  }

  /**
   * @param aDestinationXMLFile
   * @param aIncludeDtd
   * @throws IOException
   */
  public void saveDeleteFile(final String aDestinationXMLFile, final boolean aIncludeDtd) throws IOException {
    String strXMLFileName = aDestinationXMLFile;
    // In shared mode the destination is deleted and nothing is written; File.delete signals
    // failure only through its ignored return value, so a missing file raises no error.
    if (this.useShared) {
      File objXmlFile = new File(strXMLFileName);
      objXmlFile.delete();
      return;
    }
    // The explicit charset keeps the bytes in UTF-8, matching the encoding declared in the header;
    // an existing file at this name is truncated.
    FileWriter objFileWriter = new FileWriter(strXMLFileName, StandardCharsets.UTF_8);
    PrintWriter objPrintWriter = new PrintWriter(objFileWriter);

    // Go through properties and start saving
    // -- Information header --------------------------------
    objPrintWriter.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    // The DTD is referenced by a relative path, so it resolves against the location of the written
    // file.
    if (aIncludeDtd)
      objPrintWriter.println("<!DOCTYPE ORBProperties SYSTEM \"../../../../doc-type-definition/ORBProperties.dtd\">");
    objPrintWriter.println();
    // The root attributes come from getEnvironment and getDefaultOrb and are concatenated without
    // XML escaping.
    objPrintWriter.println("<ORBProperties Version=\"1.0\" Env=\"" + this.getEnvironment().toString() + "\"" + " " + "Default" + "=" + "\"" + this.getDefaultOrb() + "\">");

    int intTotalOrbs = this.getOrbCount();
    // ORBs are written in index order from 1 to the count, and the name found at each index keys
    // every per-ORB lookup, so a name registered twice is written twice with the same settings.
    for (int intOrbIdx = 1; intOrbIdx <= intTotalOrbs; intOrbIdx++) {
      String strOrbName = this.getOrbName(intOrbIdx);
      // -- ORB -----------------------------------------------------------------
      objPrintWriter.println();
      objPrintWriter.println("  <ORB>");
      // -- Name
      objPrintWriter.println("    <Name>");
      // Each value sits on its own indented line between its tags, so the element text carries the
      // surrounding newlines and spaces.
      objPrintWriter.println("      " + strOrbName);
      objPrintWriter.println("    </Name>");
      // -- ORB Information
      objPrintWriter.println("    <Corba>");
      objPrintWriter.println("      <ORBClass>");
      // The Corba block is written for every ORB without a null test; string concatenation turns a
      // null class name into the text "null".
      objPrintWriter.println("        " + this.getOrbClass(strOrbName));
      objPrintWriter.println("      </ORBClass>");

      objPrintWriter.println("      <ORBSingletonClass>");
      objPrintWriter.println("        " + this.getOrbSingletonClass(strOrbName));
      objPrintWriter.println("      </ORBSingletonClass>");
      objPrintWriter.println("    </Corba>");

      // -- RMI information
      if (this.getOrbStubClass(strOrbName) != null ||
          this.getOrbUtilClass(strOrbName) != null ||
          this.getOrbPortableRemoteObjectClass(strOrbName) != null) {
        // RMI opens only when at least one of its three getters returns non-null, and each child
        // element is then written only if its own value is non-null.
        objPrintWriter.println("    <RMI>");

        if (this.getOrbStubClass(strOrbName) != null) {
          objPrintWriter.println("      <StubClass>");
          objPrintWriter.println("        " + this.getOrbStubClass(strOrbName));
          objPrintWriter.println("      </StubClass>");
        }

        if (this.getOrbUtilClass(strOrbName) != null) {
          objPrintWriter.println("      <UtilClass>");
          objPrintWriter.println("        " + this.getOrbUtilClass(strOrbName));
          objPrintWriter.println("      </UtilClass>");
        }

        if (this.getOrbPortableRemoteObjectClass(strOrbName) != null) {
          objPrintWriter.println("      <PortableRemoteObjectClass>");
          objPrintWriter.println("        " + this.getOrbPortableRemoteObjectClass(strOrbName));
          objPrintWriter.println("      </PortableRemoteObjectClass>");
        }
        objPrintWriter.println("    </RMI>");
      }

      // -- Naming Service Information
      if (this.getOrbInitialHost(strOrbName) != null ||
          this.getOrbInitialPort(strOrbName) > 1 ||
          this.getOrbDefaultInitRef(strOrbName) != null) {
        // A port counts as set only when it is above 1, so a stored value of 1 or less leaves
        // ORBInitialPort out and does not by itself open NamingService.
        objPrintWriter.println("    <NamingService>");

        if (this.getOrbInitialHost(strOrbName) != null) {
          objPrintWriter.println("      <ORBInitialHost>");
          objPrintWriter.println("        " + this.getOrbInitialHost(strOrbName));
          objPrintWriter.println("      </ORBInitialHost>");
        }

        if (this.getOrbInitialPort(strOrbName) > 1) {
          objPrintWriter.println("      <ORBInitialPort>");
          objPrintWriter.println("        " + this.getOrbInitialPort(strOrbName));
          objPrintWriter.println("      </ORBInitialPort>");
        }

        if (this.getOrbDefaultInitRef(strOrbName) != null) {
          objPrintWriter.println("      <ORBDefaultInitRef>");
          objPrintWriter.println("        " + this.getOrbDefaultInitRef(strOrbName));
          objPrintWriter.println("      </ORBDefaultInitRef>");
        }
        objPrintWriter.println("    </NamingService>");
      }

      // Init refs are read from 1 up to the stored count, so entries left beyond a count reset by
      // removeOrbIntiRefs are skipped.
      int intTotalInitRef = this.getOrbInitRefCount(strOrbName);
      for (int intInitRefIdx = 1; intInitRefIdx <= intTotalInitRef; intInitRefIdx++) {
        // -- ORB Init Refs ------------------------------------------------------------------
        objPrintWriter.println("    <ORBInitRef>");
        objPrintWriter.println("      <ObjectID>");
        objPrintWriter.println("        " + this.getOrbInitRefObjectId(strOrbName, intInitRefIdx));
        objPrintWriter.println("      </ObjectID>");
        objPrintWriter.println("      <ObjectURL>");
        // Only ObjectURL is escaped, since the built-in URLs contain '&'; every other value is
        // written raw.
        objPrintWriter.println("        " + this.prepareURLForXML(this.getOrbInitRefObjectUrl(strOrbName, intInitRefIdx)));
        objPrintWriter.println("      </ObjectURL>");
        objPrintWriter.println("    </ORBInitRef>");
      }

      // -- Advanced Information
      if (this.getOrbId(strOrbName) != null ||
          this.getOrbServerId(strOrbName) != null ||
          this.getOrbInitializerClass(strOrbName) != null) {
        // Advanced follows the same pattern: it opens when any of ORBId, ORBServerId or
        // ORBInitializerClass is non-null, and each child is tested on its own.
        objPrintWriter.println("    <Advanced>");

        if (this.getOrbId(strOrbName) != null) {
          objPrintWriter.println("      <ORBId>");
          objPrintWriter.println("        " + this.getOrbId(strOrbName));
          objPrintWriter.println("      </ORBId>");
        }

        if (this.getOrbServerId(strOrbName) != null) {
          objPrintWriter.println("      <ORBServerId>");
          objPrintWriter.println("        " + this.getOrbServerId(strOrbName));
          objPrintWriter.println("      </ORBServerId>");
        }

        if (this.getOrbInitializerClass(strOrbName) != null) {
          objPrintWriter.println("      <ORBInitializerClass>");
          objPrintWriter.println("        " + this.getOrbInitializerClass(strOrbName));
          objPrintWriter.println("      </ORBInitializerClass>");
        }
        objPrintWriter.println("    </Advanced>");
      }
      objPrintWriter.println("  </ORB>");
    }
    objPrintWriter.println();
    // With an ORB count of zero, the document holds only the root element with its attributes.
    objPrintWriter.println("</ORBProperties>");
    // PrintWriter does not throw IOException from println or close, so write failures are
    // checked once it is closed.
    objPrintWriter.close();
    if (objPrintWriter.checkError())
      throw new IOException("Could not write " + strXMLFileName);
  }
}

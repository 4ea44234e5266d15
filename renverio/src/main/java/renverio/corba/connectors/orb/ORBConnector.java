/*
 * Builds the process-wide ORB once, on first request, from properties layered over the system
 * properties. When ORBProperties.xml is a plain file on the context class path, the settings of
 * its default ORB are copied in; otherwise the system properties alone apply. Any error while
 * reading that file is printed, and the ORB is built from whatever was set before the error.
 */
package renverio.corba.connectors.orb;

import java.io.File;
import java.net.URL;
import java.util.Properties;

import org.omg.CORBA.ORB;

import renverio.server.services.loaders.corba.ORBProperties;

/**
 * The process's default ORB, set up from the default ORB of the ORBProperties.xml found on the
 * class path (the connector wizard writes one into the project's sources), else from the system
 * properties.
 */
public class ORBConnector
{
  private static ORB defaultOrb;

  /**
   * Synchronized, so callers that arrive together on first use share a single ORB.
   */
  public static synchronized ORB getDefaultORB ()
  {
    if (defaultOrb == null)
    {
      defaultOrb = ORB.init (new String [0], getDefaultProperties ());
    }
    return defaultOrb;
  }

  static Properties getDefaultProperties ()
  {
    // The system properties serve as defaults: keys set below shadow them without changing the
    // system properties.
    Properties objProperties = new Properties (System.getProperties ());
    URL objUrl = Thread.currentThread ().getContextClassLoader ().getResource ("ORBProperties.xml");
    // A resource inside a jar has a non-file URL that cannot become a File path, so it is ignored.
    if (objUrl == null || !"file".equals (objUrl.getProtocol ())) return objProperties;
    try
    {
      ORBProperties objOrbProperties = new ORBProperties (new File (objUrl.toURI ()).getPath ());
      String strOrb = objOrbProperties.getDefaultOrb ();
      set (objProperties, "org.omg.CORBA.ORBClass", objOrbProperties.getOrbClass (strOrb));
      set (objProperties, "org.omg.CORBA.ORBSingletonClass", objOrbProperties.getOrbSingletonClass (strOrb));
      set (objProperties, "org.omg.CORBA.ORBInitialHost", objOrbProperties.getOrbInitialHost (strOrb));
      set (objProperties, "ORBDefaultInitRef", objOrbProperties.getOrbDefaultInitRef (strOrb));
      // A port of 0 or less counts as unset.
      if (objOrbProperties.getOrbInitialPort (strOrb) > 0)
        objProperties.setProperty ("org.omg.CORBA.ORBInitialPort", String.valueOf (objOrbProperties.getOrbInitialPort (strOrb)));
      for (int intRefIdx = 1; intRefIdx <= objOrbProperties.getOrbInitRefCount (strOrb); intRefIdx++)
        set (objProperties, "ORBInitRef." + objOrbProperties.getOrbInitRefObjectId (strOrb, intRefIdx),
             objOrbProperties.getOrbInitRefObjectUrl (strOrb, intRefIdx));
    }
    catch (Exception e)
    {
      e.printStackTrace ();
    }
    return objProperties;
  }

  private static void set (Properties aProperties, String aKey, String aValue)
  {
    // A null or empty value leaves any system property under that key visible.
    if (aValue != null && aValue.length () > 0) aProperties.setProperty (aKey, aValue);
  }
}

package renverio.corba.connectors;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.omg.CORBA.ORB;
import org.omg.CosNaming.NamingContextExtHelper;

/**
 * Finds a CORBA object from a locator identifier: a file or a URL listing one IOR per line (any
 * string the ORB's string_to_object accepts), or a name resolved in the naming context that the ORB
 * knows as its initial reference "NameService" or "SearchService".
 */
public class Locator
{
  public enum LOCATOR_TYPE { Path, URL, NameService, SearchService }

  private static final Random RANDOM = new Random ();

  /**
   * When a file or URL lists several IORs, one of them is chosen at random on each call.
   */
  public static org.omg.CORBA.Object locate (ORB aOrb, String aLocatorIdentifier, LOCATOR_TYPE aLocatorType) throws Exception
  {
    if (aLocatorType == LOCATOR_TYPE.NameService || aLocatorType == LOCATOR_TYPE.SearchService)
    {
      return NamingContextExtHelper.narrow (aOrb.resolve_initial_references (aLocatorType.name ())).resolve_str (aLocatorIdentifier);
    }
    List<String> objIors = new ArrayList<String> ();
    try (BufferedReader objReader = new BufferedReader (new InputStreamReader (aLocatorType == LOCATOR_TYPE.Path ?
        new FileInputStream (aLocatorIdentifier) : new URL (aLocatorIdentifier).openStream (), "UTF-8")))
    {
      for (String strLine = objReader.readLine (); strLine != null; strLine = objReader.readLine ())
      {
        if (strLine.trim ().length () > 0) objIors.add (strLine.trim ());
      }
    }
    return aOrb.string_to_object (objIors.get (RANDOM.nextInt (objIors.size ())));
  }
}

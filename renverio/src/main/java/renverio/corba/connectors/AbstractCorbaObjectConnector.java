package renverio.corba.connectors;

import org.apache.log4j.Logger;
import org.omg.CORBA.ORB;

import renverio.corba.connectors.Locator.LOCATOR_TYPE;
import renverio.server.services.searchsrv.corba.NameValue;

/**
 * Base of the generated CORBA connectors: it locates the CORBA object on first use and forgets it
 * on disconnect, so the next call locates it again.
 */
public abstract class AbstractCorbaObjectConnector
{
  /** The category that the generated log4j.properties configures. */
  protected static final Logger LOGGER = Logger.getLogger ("CorbaConnectorLogging");

  protected static final String STR_REQUEST_FAILURE = "CORBA request failed";

  protected static final String STR_INTERFACE_NULL = "No CORBA object for ";

  private final ORB orb;

  private final String locatorIdentifier;

  private final LOCATOR_TYPE locatorType;

  /** Search criterias for the SearchService; its naming context resolves the identifier. */
  protected final NameValue [] searchCriterias;

  protected final boolean matchAll;

  private org.omg.CORBA.Object corbaObject;

  public AbstractCorbaObjectConnector (ORB aOrb, String aLocatorIdentifier, LOCATOR_TYPE aLocatorType)
  {
    this (aOrb, aLocatorIdentifier, aLocatorType, null, true);
  }

  public AbstractCorbaObjectConnector (ORB aOrb, String aSearchServiceIdentifier, NameValue [] aSearchCriterias, boolean aMatchAll)
  {
    this (aOrb, aSearchServiceIdentifier, LOCATOR_TYPE.SearchService, aSearchCriterias, aMatchAll);
  }

  private AbstractCorbaObjectConnector (ORB aOrb, String aIdentifier, LOCATOR_TYPE aType, NameValue [] aCriterias, boolean aMatchAll)
  {
    orb = aOrb;
    locatorIdentifier = aIdentifier;
    locatorType = aType;
    searchCriterias = aCriterias;
    matchAll = aMatchAll;
  }

  /**
   * The located CORBA object, or null when it cannot be located (the cause is logged).
   */
  protected synchronized org.omg.CORBA.Object getCorbaObject ()
  {
    if (corbaObject == null)
    {
      try
      {
        corbaObject = Locator.locate (orb, locatorIdentifier, locatorType);
      }
      catch (Exception e)
      {
        LOGGER.error (STR_REQUEST_FAILURE + ": " + locatorIdentifier, e);
      }
    }
    return corbaObject;
  }

  protected synchronized void disconnect ()
  {
    corbaObject = null;
  }
}

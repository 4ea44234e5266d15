package renverio.server.startup;

import org.apache.log4j.Logger;
import org.omg.CORBA.ORB;

import renverio.corba.connectors.orb.ORBConnector;

import renverio.server.IServerPaths;

/**
 * Loads a configuration: reads its xml/ConfigProperties.xml and starts each enabled loader named
 * there through that loader's public static load(String home, String configName). A loader that
 * is not part of this server is reported and skipped.
 */
public class ConfigLoader implements IServerPaths
{
	private static Logger log = Logger.getLogger("ConfigLoader");
	private static volatile boolean shuttingDown = false;

	public static boolean isShuttingDown()
	{
		return shuttingDown;
	}

	/**
	 * The ORB that the CORBA services and the web services of this server share.
	 */
	public static ORB getORB()
	{
		return ORBConnector.getDefaultORB();
	}

	public static void load(String aHome, String aConfigName) throws Exception
	{
		ConfigProperties objProperties = new ConfigProperties();
		objProperties.parse(aHome + CONFIGURATIONS + aConfigName + XML + SEPARATOR_CHAR + "ConfigProperties.xml", objProperties.properties);
		log.info("Loading configuration " + aConfigName + " (" + objProperties.getEnvironment() + ")");
		startLoader(objProperties.isDBServerEnabled(), objProperties.getDBServerLoader(), aHome, aConfigName);
		startLoader(objProperties.isRPCServerEnabled(), objProperties.getRPCServerLoader(), aHome, aConfigName);
		startLoader(objProperties.isCorbaServerEnabled(), objProperties.getCorbaServerLoader(), aHome, aConfigName);
		startLoader(objProperties.isWebServerEnabled(), objProperties.getWebServerLoader(), aHome, aConfigName);
	}

	private static void startLoader(boolean aEnabled, String aLoader, String aHome, String aConfigName) throws Exception
	{
		if (!aEnabled)
		{
			return;
		}
		Class objLoader = null;
		try
		{
			objLoader = Class.forName(aLoader);
		}
		catch (ClassNotFoundException anExp)
		{
			log.warn("Loader " + aLoader + " is not part of this server; it is not started.");
			return;
		}
		log.info("Starting loader " + aLoader);
		objLoader.getMethod("load", new Class[]{String.class, String.class}).invoke(null, new Object[]{aHome, aConfigName});
	}
}

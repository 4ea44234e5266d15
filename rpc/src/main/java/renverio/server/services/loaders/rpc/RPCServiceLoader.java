package renverio.server.services.loaders.rpc;

import java.io.File;

import org.apache.log4j.Logger;

import renverio.server.IServerPaths;

/**
 * Starts the RPC services of a configuration and of shared. A service is a DEF file
 * deploy-xml/rpc/def/&lt;class&gt;.def: &lt;class&gt; is the server class (from the deploy/rpc jars)
 * and deploy-xml/rpc/env/&lt;class&gt;.env, in the same configuration, its env file. Each service
 * runs RPCServer.startServer in its own thread.
 */
public class RPCServiceLoader implements IServerPaths
{
	private static Logger log = Logger.getLogger("RPCServiceLoader");

	public static void load(String aHome, String aConfigName)
	{
		startServices(aHome + CONFIGURATIONS + aConfigName);
		startServices(aHome + CONFIG_SHARED);
	}

	private static void startServices(final String aConfigPath)
	{
		File[] defFiles = new File(aConfigPath + DEPLOY_XML_RPC_DEF).listFiles();
		for (int intIdx = 0; defFiles != null && intIdx < defFiles.length; intIdx++)
		{
			final String strDefFile = defFiles[intIdx].getPath();
			if (!strDefFile.endsWith(".def"))
				continue;
			final String strClass = defFiles[intIdx].getName().substring(0, defFiles[intIdx].getName().length() - 4);
			final String strEnvFile = aConfigPath + DEPLOY_XML_RPC_ENV + SEPARATOR_CHAR + strClass + ".env";
			log.info("Starting RPC service " + strClass);
			new Thread(strClass)
			{
				public void run()
				{
					try
					{
						RPCServer.startServer(new RPCServer(), strClass, strDefFile, strEnvFile, null);
					}
					catch (Exception anExp)
					{
						log.error("RPC service " + strClass + " did not start.", anExp);
					}
				}
			}.start();
		}
	}
}

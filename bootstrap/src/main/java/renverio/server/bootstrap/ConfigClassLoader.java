/*
 * Starts the server from a home directory and a configuration name given as arguments. main first
 * deletes deployed archives that have a same-named copy waiting in a future-deploy directory. It
 * then builds one class loader over the jar and zip archives found in the server, configuration
 * and shared library and deploy directories, and appends property and definition paths to it.
 * Finally it makes that loader the thread's context loader and calls a static load(String,String)
 * on a startup class loaded through it. The static fields are shared state set in main, so addPath
 * and refresh work only after main has created the loader.
 */
package renverio.server.bootstrap;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;

import renverio.server.IServerPaths;

public class ConfigClassLoader extends URLClassLoader implements IServerPaths,IStringConstants
{
	/**
	 * Created once in main; addPath and refresh add URLs to it.
	 */
	private static ConfigClassLoader bootStrapLoader;
	/**
	 * Set from the arguments in main; every scanned path is built by appending an interface
	 * constant to it.
	 */
	private static String homeRenveRioServer;
	private static String configName;			
	
	/**
	 * Accepts plain files whose text after the last dot is JAR or ZIP in any case, so "Lib.Zip"
	 * passes while "lib.jar.bak", a name with no dot and a directory named "x.jar" do not.
	 */
	private static final class JarFileFilter implements FileFilter
	{
		private static final String EXTENSION_JAR = "JAR";
		private static final String EXTENSION_ZIP = "ZIP";		

		/**
		 * The filter keeps no state, so this one instance is reused for every listing.
		 */
		public static final JarFileFilter JAR_FILE_FILTER = new JarFileFilter();			
		
		private JarFileFilter()
		{
		}
		
		private static boolean internalAccept(File pathname,String aFileExtension)
		{
			if(pathname.isDirectory())
			{
				return false;
			}	
					
			String strFileName = pathname.getName();
			
			int intDotPos = strFileName.lastIndexOf('.');
			
			if(intDotPos == -1)
			{
				return false;
			}	
			
			String strExtension = strFileName.substring(intDotPos+1);
			
			return strExtension.equalsIgnoreCase(aFileExtension);
			
		}	
		
		/* (non-Javadoc)
		 * @see java.io.FileFilter#accept(java.io.File)
		 */
		public boolean accept(File pathname) 
		{				
			// A file is rejected only when it matches neither extension.
			if(!internalAccept(pathname,EXTENSION_JAR) && !internalAccept(pathname,EXTENSION_ZIP))
			{
				return false;
			}	
			
			return true;
		}

	}
	
	/**
	 * The system class loader is the parent, so by the usual delegation a class it can see is
	 * loaded from it rather than from these URLs.
	 */
	public ConfigClassLoader(URL[] aUrls)
	{
		super(aUrls,ClassLoader.getSystemClassLoader());
	}

	/**
	 * Exposes the protected addURL so static code can append to the existing loader.
	 */
	private void addURLs(URL[] aUrls)
	{		
		for(int intURLIdx = 0; intURLIdx < aUrls.length; intURLIdx++)
		{
			addURL(aUrls[intURLIdx]);
		}	
	}
	
	/**
	 * Adds the path itself, not the archives inside it; a missing path is reported on stderr and
	 * skipped rather than treated as an error.
	 */
	private static void addPath(String aPath) throws MalformedURLException
	{
		File objFile = new File(aPath);
		
		if(!objFile.exists())
		{
			System.err.println("Invalid Path: " + aPath);
			return;
		}			
				
		try
		{
			bootStrapLoader.addURL(objFile.toURL());
		}		
		catch(MalformedURLException anExp)
		{
			throw new MalformedURLException("Invalid URL (Should not normally happen): " + objFile.getAbsolutePath());
		}			
	}

	/**
	 * The order of LIBS is the search order of this loader: server libraries first, then the named
	 * configuration, then the shared one. Paths that do not exist or cannot be listed are reported
	 * and skipped.
	 */
	private static URL[] getClassPath() throws IOException,MalformedURLException
	{
		// Each entry is one directory; listFiles is not recursive, so only archives directly
		// inside it are used.
		String[] LIBS = {homeRenveRioServer + LIB,
		                 homeRenveRioServer + LIB_RENVERIO,
		                 homeRenveRioServer + LIB_CICS,
		                 homeRenveRioServer + LIB_DERBY,
						 homeRenveRioServer + LIB_JACORB,
						 homeRenveRioServer + LIB_LICENSE,
						 homeRenveRioServer + LIB_TOMCAT,
						 homeRenveRioServer + LIB_AXIS,
						 
						 homeRenveRioServer + CONFIGURATIONS + configName + LIB,
						 homeRenveRioServer + CONFIGURATIONS + configName + DEPLOY_CORBA,
						 homeRenveRioServer + CONFIGURATIONS + configName + DEPLOY_RPC,
						 homeRenveRioServer + CONFIGURATIONS + configName + DEPLOY_POJO,
						 
						 homeRenveRioServer + CONFIG_SHARED_LIB,
						 homeRenveRioServer + CONFIG_SHARED_DEPLOY_CORBA,
						 homeRenveRioServer + CONFIG_SHARED_DEPLOY_RPC,
						 homeRenveRioServer + CONFIG_SHARED_DEPLOY_POJO};

						
		int intTotalPaths = LIBS.length;					
		String strLibPath = null;
		
		File objPath = null;
		
		File[] files = null;
		int intTotalFiles = -1;
		ArrayList<URL> urlContainer = new ArrayList<URL>();
		
		for(int intPathIdx =0; intPathIdx < intTotalPaths; intPathIdx++)
		{
			strLibPath = LIBS[intPathIdx];
			objPath = new File(strLibPath);
			
			if(!objPath.exists())
			{
				System.err.println("Invalid Path: " + strLibPath);
				continue;
			}	
			
			files = objPath.listFiles(ConfigClassLoader.JarFileFilter.JAR_FILE_FILTER);
			// A plain file or an unreadable directory cannot be listed.
			if(files == null)
			{
				System.err.println("Invalid Path: " + strLibPath);
				continue;
			}	
		
			intTotalFiles = files.length;			
			File jarFile = null;
			
			for(short intFileIdx = 0; intFileIdx < intTotalFiles; intFileIdx++)
			{
				jarFile = files[intFileIdx];
								
				try
				{
					urlContainer.add(jarFile.toURL());
				}
				catch(MalformedURLException anExp)
				{
					throw new MalformedURLException("Invalid URL (Should not normally happen): " + jarFile.getAbsolutePath());
				}
			}	
		}	
		
		// Directories contribute in LIBS order, but the order within one directory follows
		// listFiles, which is not sorted.
		URL[] urlArray = new URL[urlContainer.size()];
		return urlContainer.toArray(urlArray);		
	}	
	
	/**
	 * Scans every directory again and appends all archives found, including ones already added; a
	 * URLClassLoader cannot drop URLs, so removed archives stay on its path.
	 */
	public static synchronized void refresh() throws IOException,MalformedURLException
	{
		URL[] urlArray = ConfigClassLoader.getClassPath();
		bootStrapLoader.addURLs(urlArray);		
	}	
	
	private static boolean isExtensionOf(String aFileName,String aFileExtension)
	{
		int intDotPos = aFileName.lastIndexOf('.');
				
		if(intDotPos == -1)
		{
			return false;
		}	
				
		String strExtension = aFileName.substring(intDotPos+1);
				
		return strExtension.equalsIgnoreCase(aFileExtension);
	}	
	
	/**
	 * For each jar or zip file in aFuturePath, deletes the same-named file in aDestPath; e.g.
	 * future/x.jar removes deploy/x.jar. The future files are left in place, and a failed or
	 * pointless delete is ignored.
	 */
	private static void cleanUp(String aFuturePath,String aDestPath)
	{
		File objFuturePath = new File(aFuturePath);
		// A missing or empty future directory means nothing is deleted.
		if(objFuturePath.exists())
		{
			File[] objFiles = objFuturePath.listFiles();
			
			if(objFiles == null || objFiles.length == 0)
			{
				// No files to process.
				return;
			}	
		
			int intTotalFiles = objFiles.length;
			File objFile = null;
			String strFileName = null;
		
			int intFileIdx = 0;
		
			for(;intFileIdx < intTotalFiles; intFileIdx++)
			{
				objFile = objFiles[intFileIdx];				
				if(objFile.isDirectory())
				{
					continue;
				}	
			
				strFileName = objFile.getName();
				if(isExtensionOf(strFileName,"jar") || isExtensionOf(strFileName,"zip"))
				{
					String strDeleteFile = aDestPath + SEPARATOR_CHAR + strFileName;
					File objDeleteFile = new File(strDeleteFile);
					objDeleteFile.delete();
				}	
			}
		}
	}
	
	private static void cleanUpCorba()
	{
		// Delete deployed Corba archives that have a pending copy in the future deployment directory
		cleanUp(homeRenveRioServer + CONFIGURATIONS + configName + FUTURE_DEPLOY_CORBA,homeRenveRioServer + CONFIGURATIONS + configName + DEPLOY_CORBA);
		cleanUp(homeRenveRioServer + CONFIG_SHARED_FUTURE_DEPLOY_CORBA,homeRenveRioServer + CONFIG_SHARED_DEPLOY_CORBA);
		
	}
	
	private static void cleanUpPojo()
	{
		cleanUp(homeRenveRioServer + CONFIGURATIONS + configName + FUTURE_DEPLOY_POJO,homeRenveRioServer + CONFIGURATIONS + configName + DEPLOY_POJO);
		cleanUp(homeRenveRioServer + CONFIG_SHARED_FUTURE_DEPLOY_POJO,homeRenveRioServer + CONFIG_SHARED_DEPLOY_POJO);
	}	
	
	private static void cleanUpRpc()
	{
		cleanUp(homeRenveRioServer + CONFIGURATIONS + configName + FUTURE_DEPLOY_RPC,homeRenveRioServer + CONFIGURATIONS + configName + DEPLOY_RPC);
		cleanUp(homeRenveRioServer + CONFIG_SHARED_FUTURE_DEPLOY_RPC,homeRenveRioServer + CONFIG_SHARED_DEPLOY_RPC);
	}
	
	/**
	 * Library archives pair the future-lib directories with the configuration's and the shared lib
	 * directories.
	 */
	private static void cleanUpLib()
	{
		cleanUp(homeRenveRioServer + CONFIGURATIONS + configName + FUTURE_DEPLOY_LIB,homeRenveRioServer + CONFIGURATIONS + configName + LIB);
		cleanUp(homeRenveRioServer + CONFIG_SHARED_FUTURE_DEPLOY_LIB,homeRenveRioServer + CONFIG_SHARED_LIB);
	}
		
	public static void main(String[] args)
	{
		// With too few arguments, prints usage and exits with status 0.
		if(args.length < 2)
		{
			System.out.println("ConfigClassLoader [RenveRioServerHome] [ConfigurationName]\n" + 
			                    "RenveRioServerHome   Indicates the home of the RenveRio-Server \n" + 
						        "ConfigurationName   Indicates name of the configuration to start. This is the same as the folder name found under the /RenveRioServerHome/configurations folder");
			System.exit(0);
		}		
		
		// These two names are rejected in any letter case.
		if(args[1].equalsIgnoreCase("empty-conf") || args[1].equalsIgnoreCase("shared"))
		{
			System.out.println("Configuration \"shared\" and \"empty-conf\" can not be started.");
			System.exit(0);
		}		
		
		try
		{	
			homeRenveRioServer = args[0];
			configName = args[1];
			
			// Cleanup runs before getClassPath, so the archives it deletes are not put on the
			// class path.
			cleanUpCorba();
			cleanUpRpc();
			cleanUpPojo();
			cleanUpLib();
		
			// Drops one trailing slash or backslash, e.g. "/opt/rr/" becomes "/opt/rr", so the
			// appended constants form the intended paths; only one character is removed.
			if(homeRenveRioServer.charAt(homeRenveRioServer.length() -1) == '\\' || homeRenveRioServer.charAt(homeRenveRioServer.length() -1) == '/')
			{	
				homeRenveRioServer = homeRenveRioServer.substring(0,homeRenveRioServer.length() -1);
			}	
				
			// All archives come first in the search order; each addPath call below appends after
			// them and after the earlier calls.
			bootStrapLoader = new ConfigClassLoader(ConfigClassLoader.getClassPath());
			addPath(homeRenveRioServer + CONFIGURATIONS + configName + DEPLOY_PROPERTIES);			
			addPath(homeRenveRioServer + CONFIGURATIONS + configName + DEPLOY_PROPERTIES_USER);
			addPath(homeRenveRioServer + CONFIGURATIONS + configName + LIB_PROPERTIES);
			addPath(homeRenveRioServer + CONFIGURATIONS + configName + LIB_PROPERTIES_USER);
			addPath(homeRenveRioServer + CONFIGURATIONS + configName + DEPLOY_XML_RPC_DEF);
			addPath(homeRenveRioServer + CONFIGURATIONS + configName + DEPLOY_XML_RPC_ENV);
			
			addPath(homeRenveRioServer + CONFIG_SHARED_DEPLOY_PROPERTIES);
			addPath(homeRenveRioServer + CONFIG_SHARED_DEPLOY_PROPERTIES_USER);
			addPath(homeRenveRioServer + CONFIG_SHARED_LIB_PROPERTIES);
			addPath(homeRenveRioServer + CONFIG_SHARED_LIB_PROPERTIES_USER);
			addPath(homeRenveRioServer + CONFIG_SHARED_DEPLOY_XML_RPC_DEF);
			addPath(homeRenveRioServer + CONFIG_SHARED_DEPLOY_XML_RPC_ENV);
		
			// Server-wide properties are added last, after the configuration and shared ones.
			addPath(homeRenveRioServer + PROPERTIES);			
					
			
			// Set before loading the startup class so that code which looks up the context loader
			// sees the same paths.
			Thread.currentThread().setContextClassLoader(bootStrapLoader);
			// Loaded by name through the new loader, so the class must be in the assembled
			// archives or visible to the parent.
			Class objClass = bootStrapLoader.loadClass("renverio.server.startup.ConfigLoader");
			
			Method loadMethod = objClass.getMethod("load",new Class[]{String.class,String.class});
			// A null receiver works because load must be static; it gets the trimmed home and the
			// configuration name.
			loadMethod.invoke(null,new Object[]{homeRenveRioServer,configName});
			
		}
		catch(Exception anExp)
		{
			anExp.printStackTrace();
			System.exit(1);
		}
	}
}

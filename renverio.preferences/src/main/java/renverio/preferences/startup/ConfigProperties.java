/*
 * Holds the startup settings of one configuration folder and writes them back to that folder's
 * ConfigProperties.xml. The constructor derives the alias and the shared flag from the folder
 * name. A folder not named shared has its XML parsed into the inherited properties, while shared
 * only switches the DB and web server loaders off and never reads or saves a file. Every setter
 * stores its value as a string under a renverio.Config key, and saveFile reads the values back
 * through the inherited getters to rebuild the XML. A loader setter checks the matching Enabled
 * flag at call time, so that flag should be set first.
 */
package renverio.preferences.startup;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import renverio.server.IServerPaths;
import renverio.util.files.FilesUtil;
import renverio.util.properties.PropertiesHelper;

import org.xml.sax.SAXException;

public class ConfigProperties extends renverio.server.startup.ConfigProperties {

	private String path = null;
	private String alias = null;
	/**
	 * Set only for a folder that is not shared and stays null otherwise, which is why saveFile
	 * returns early for shared folders.
	 */
	private String xmlFileName = null;
	private boolean shared = false;

	public ConfigProperties(final String aConfigPath, final String aAlias) throws NullPointerException, IOException, SAXException {
	    super();
	    path = aConfigPath;
	    // configName serves twice: it is the alias when aAlias is null, and it decides whether the
	    // shared branch below is taken.
	    final String configName = FilesUtil.getFileName(path, false);
	    if (aAlias == null)
	    	alias = configName;
	    else
	    	alias = aAlias;
	    // The match ignores case, so a folder named Shared or SHARED also skips parsing and gets
	    // its DB and web loaders disabled.
	    shared = configName.equalsIgnoreCase("shared");
	    if (shared) {
	    	/* shared doesnt use these loaders */
	    	this.setDBServerEnabled(false);
	    	this.setWebServerEnabled(false);
	    } else {
			// For a path p the file is p + IServerPaths.XML + the separator +
			// ConfigProperties.xml, and saveFile reuses this same name, so the file is rewritten
			// where it was read.
			xmlFileName = aConfigPath + IServerPaths.XML + IServerPaths.SEPARATOR_CHAR + "ConfigProperties.xml";
			// Parsing happens inside the constructor, so any exception from parse leaves the
			// constructor and no object is created for a file that could not be read.
			this.parse(xmlFileName, properties);
	    }
	}
	
	public void setAlias(final String aAlias) {alias = aAlias;}
	public String getAlias() {return alias;}
	/**
	 * Only the stored path changes; xmlFileName was fixed in the constructor and still decides
	 * where saveFile writes.
	 */
	public void setPath(final String aPath) {path = aPath;}
	public String getPath() {return path;}
	public boolean isShared() {return shared;}

	/* (non-Javadoc)
	 * @see renverio.server.startup.ConfigProperties#setEnvironment(renverio.server.startup.ConfigProperties.ENV)
	 */
	public void setEnvironment(final ENV aEnvironment) {properties.setProperty("renverio.ConfigProperties.Env", aEnvironment.toString());}
	
	/**
	 * Booleans are stored as the text from PropertiesHelper.booleanToTorF, which is the same form
	 * saveFile writes into each Enabled attribute.
	 */
	public void setPropertiesLoaderEnabled(final boolean aEnabled){properties.setProperty("renverio.Config.PropertiesLoader.Enabled",PropertiesHelper.booleanToTorF(aEnabled));}

	/**
	 * Every refresh-rate setter passes its value through validateLongValue with the range 1 to
	 * Long.MAX_VALUE, so zero and negative rates fall outside the accepted range.
	 */
	public void setPropertiesLoaderRefreshRate(final long aRefreshRate){properties.setProperty("renverio.Config.PropertiesLoader.RefreshRate",PropertiesHelper.validateLongValue(aRefreshRate, 1L, Long.MAX_VALUE));}

	public void setLibLoaderEnabled(final boolean aEnabled){properties.setProperty("renverio.Config.LibLoader.Enabled",PropertiesHelper.booleanToTorF(aEnabled));}

	public void setLibLoaderRefreshRate(final long aRefreshRate){properties.setProperty("renverio.Config.LibLoader.RefreshRate",PropertiesHelper.validateLongValue(aRefreshRate, 1L, Long.MAX_VALUE));}

	public void setDBPoolLoaderEnabled(final boolean aEnabled){properties.setProperty("renverio.Config.DBPoolLoader.Enabled",PropertiesHelper.booleanToTorF(aEnabled));}

	public void setDBPoolLoaderRefreshRate(final long aRefreshRate){properties.setProperty("renverio.Config.DBPoolLoader.RefreshRate",PropertiesHelper.validateLongValue(aRefreshRate, 1L, Long.MAX_VALUE));}

	public void setDBServerEnabled(final boolean aEnabled){properties.setProperty("renverio.Config.DBServerLoader.Enabled",PropertiesHelper.booleanToTorF(aEnabled));}
	
	/**
	 * When the DB server is enabled, the loader goes through validateStringValue; when it is
	 * disabled, a null loader is only turned into an empty string, so a disabled loader may be
	 * left blank. The flag is read at call time, so calling setDBServerEnabled afterwards does not
	 * recheck the stored loader.
	 */
	public void setDBServerLoader(final String aLoader) {
		if (isDBServerEnabled()) {
			properties.setProperty("renverio.Config.DBServerLoader",PropertiesHelper.validateStringValue(aLoader));
		} else {
			properties.setProperty("renverio.Config.DBServerLoader",PropertiesHelper.toEmptyIfNull(aLoader));
		}
	}

	public void setRPCServerEnabled(final boolean aEnabled){properties.setProperty("renverio.Config.RPCServerLoader.Enabled", PropertiesHelper.booleanToTorF(aEnabled));}
	
	/**
	 * Follows the same enabled-dependent rule as setDBServerLoader, keyed on the RPC server flag.
	 */
	public void setRPCServerLoader(final String aLoader){
		if (isRPCServerEnabled()) {
			properties.setProperty("renverio.Config.RPCServerLoader", PropertiesHelper.validateStringValue(aLoader));
		} else {
			properties.setProperty("renverio.Config.RPCServerLoader", PropertiesHelper.toEmptyIfNull(aLoader));
		}
	}

	public void setRPCServerRefreshRate(final long aRefreshRate){
		properties.setProperty("renverio.Config.RPCServerLoader.RefreshRate",PropertiesHelper.validateLongValue(aRefreshRate, 1L, Long.MAX_VALUE));
	}
	
	/**
	 * Follows the same enabled-dependent rule as setDBServerLoader, keyed on the CORBA server
	 * flag.
	 */
	public void setCorbaServerLoader(final String aLoader) {
		if (isCorbaServerEnabled()) {
			properties.setProperty("renverio.Config.CorbaServerLoader",PropertiesHelper.validateStringValue(aLoader));
		} else {
			properties.setProperty("renverio.Config.CorbaServerLoader",PropertiesHelper.toEmptyIfNull(aLoader));
		}	
	}

	public void setCorbaServerEnabled(final boolean aEnabled){properties.setProperty("renverio.Config.CorbaServerLoader.Enabled",PropertiesHelper.booleanToTorF(aEnabled));}

	public void setCorbaServerRefreshRate(final long aRefreshRate){properties.setProperty("renverio.Config.CorbaServerLoader.RefreshRate",PropertiesHelper.validateLongValue(aRefreshRate, 1L, Long.MAX_VALUE));}

	public void setCorbaServerFederationRefreshRate(final long aRefreshRate){properties.setProperty("renverio.Config.CorbaServerLoaderFederationRefreshRate",PropertiesHelper.validateLongValue(aRefreshRate, 1L, Long.MAX_VALUE));}

	public void setWebServerEnabled(final boolean aEnabled){properties.setProperty("renverio.Config.WebServerLoader.Enabled", PropertiesHelper.booleanToTorF(aEnabled));}
	
	/**
	 * Follows the same enabled-dependent rule as setDBServerLoader, keyed on the web server flag.
	 */
	public void setWebServerLoader(final String aLoader){
		if (isWebServerEnabled()) {
			properties.setProperty("renverio.Config.WebServerLoader", PropertiesHelper.validateStringValue(aLoader));
		} else {
			properties.setProperty("renverio.Config.WebServerLoader", PropertiesHelper.toEmptyIfNull(aLoader));
		}	
	}

	public void setWebServerRefreshRate(final long aRefreshRate){
		properties.setProperty("renverio.Config.WebServerLoader.RefreshRate",PropertiesHelper.validateLongValue(aRefreshRate, 1L, Long.MAX_VALUE));}

	/**
	 * Overwrites xmlFileName with a freshly built document. Each attribute comes from the
	 * inherited getters, so values given to the setters above reach the file only by way of those
	 * getters.
	 */
	public void saveFile() throws IOException {
		// Shared configurations have no XML file name, so there is nothing to write.
		if (shared) return;
		// PrintWriter records write errors instead of throwing them, so they are checked once it
		// is closed.
		FileWriter objFileWriter = new FileWriter(xmlFileName);
		PrintWriter objPrintWriter = new PrintWriter(objFileWriter);
		objPrintWriter.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		objPrintWriter.println("<!DOCTYPE ConfigProperties SYSTEM \"../../../doc-type-definition/ConfigProperties.dtd\">");
		objPrintWriter.println();
		objPrintWriter.println("<ConfigProperties Version=\"1.0\" Env=\"" + getEnvironment().toString() + "\">");
		objPrintWriter.println();
		
		objPrintWriter.println("  <PropertiesLoader Enabled=\"" + PropertiesHelper.booleanToTorF(isPropertiesLoaderEnabled()) + "\"" + " " + "RefreshRate" + "=\"" + getPropertiesLoaderRefreshRate() + "\">");
		objPrintWriter.println("  </PropertiesLoader>");
		objPrintWriter.println();
		
		objPrintWriter.println("  <LibLoader Enabled=\"" + PropertiesHelper.booleanToTorF(isLibLoaderEnabled()) + "\"" + " " + "RefreshRate" + "=\"" + getLibLoaderRefreshRate() + "\">");
		objPrintWriter.println("  </LibLoader>");
		objPrintWriter.println();
		
		objPrintWriter.println("  <DBPoolLoader Enabled=\"" + PropertiesHelper.booleanToTorF(isDBPoolLoaderEnabled()) + "\"" + " "  + "RefreshRate" + "=\"" + getDBPoolLoaderRefreshRate() + "\">");
		objPrintWriter.println("  </DBPoolLoader>");
		objPrintWriter.println();

		// DBServerLoader is the one loader element written without a RefreshRate attribute.
		objPrintWriter.println("  <DBServerLoader Enabled=\"" + PropertiesHelper.booleanToTorF(isDBServerEnabled()) + "\">");
		// The loader class inside each element is written as fixed text, not taken from the value
		// stored by the matching loader setter.
		objPrintWriter.println("      renverio.server.db.loaders.derby.DerbyLoader");
		objPrintWriter.println("  </DBServerLoader>");
		objPrintWriter.println();

		objPrintWriter.println("  <RPCServerLoader Enabled=\"" + PropertiesHelper.booleanToTorF(isRPCServerEnabled()) + "\"" + " " + "RefreshRate" + "=\"" + getRPCServerRefreshRate() + "\">");
		objPrintWriter.println("      renverio.server.services.loaders.rpc.RPCServiceLoader");
		objPrintWriter.println("  </RPCServerLoader>");
		objPrintWriter.println();

		// CORBA is the only element with a second rate, FederationRefreshRate, written after
		// RefreshRate.
		objPrintWriter.println("  <CorbaServerLoader Enabled=\"" + PropertiesHelper.booleanToTorF(isCorbaServerEnabled()) + "\"" + " " + "RefreshRate" + "=\"" + getCorbaServerRefreshRate() + "\"" + " " + "FederationRefreshRate" + "=\"" + getCorbaServerFederationRefreshRate() + "\">");
		objPrintWriter.println("      renverio.server.services.loaders.corba.CorbaServiceLoader");
		objPrintWriter.println("  </CorbaServerLoader>");
		objPrintWriter.println();

		objPrintWriter.println("  <WebServerLoader Enabled=\"" + PropertiesHelper.booleanToTorF(isWebServerEnabled()) + "\"" + " " + "RefreshRate" + "=\"" + getWebServerRefreshRate() + "\">");
		objPrintWriter.println("      renverio.server.web.loaders.tomcat.TomcatLoader");
		objPrintWriter.println("  </WebServerLoader>");
		objPrintWriter.println();

		objPrintWriter.println("</ConfigProperties>");
		objPrintWriter.close();
		if (objPrintWriter.checkError())
			throw new IOException("Could not write " + xmlFileName);
	}
}

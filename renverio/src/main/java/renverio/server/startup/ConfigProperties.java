/*
 * Reads a configuration XML file with a SAX handler into a Properties table and gives access to
 * the environment, each loader's enabled flag, the loader class names and the refresh rates. The
 * caller creates the object, then calls parse with the table to fill, its own properties field, as
 * ConfigLoader does. The getters read only that field. The handler keeps the current element's key
 * and text between callbacks and stores the text when the element ends.
 */
package renverio.server.startup;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A configuration's xml/ConfigProperties.xml. The root's Env attribute is stored under
 * renverio.ConfigProperties.Env; each loader element L stores its attributes under
 * renverio.Config.L.&lt;attribute&gt; (FederationRefreshRate without the dot) and its text, the
 * loader class, under renverio.Config.L. Refresh rates are in milliseconds.
 */
public class ConfigProperties
{
	public enum ENV {Dev, Prod, QA, Any}

	/**
	 * Used when a rate key is absent, in milliseconds.
	 */
	private static final String DEFAULT_REFRESH_RATE = "60000";

	protected Properties properties = new Properties();

	public ConfigProperties()
	{
	}

	/**
	 * Reads aXmlFile into aProperties. The file's DTD is looked up relative to the file.
	 */
	public void parse(String aXmlFile, final Properties aProperties) throws IOException, SAXException
	{
		DefaultHandler objHandler = new DefaultHandler()
		{
			// Key of the element being read. startElement sets it and endElement clears it. While
			// it is null, no text is stored.
			private String loader = null;
			// Text can arrive over several characters calls, so it is collected here and reset at
			// each element start.
			private StringBuilder text = new StringBuilder();

			public void startElement(String aUri, String aLocalName, String aQName, Attributes aAttributes)
			{
				if (aQName.equals("ConfigProperties"))
				{
					// Stored without a check, and getEnvironment converts it later. A root without
					// Env makes setProperty throw NullPointerException, because Properties refuses
					// null values.
					aProperties.setProperty("renverio.ConfigProperties.Env", aAttributes.getValue("Env"));
					return;
				}
				loader = "renverio.Config." + aQName;
				text.setLength(0);
				for (int intIdx = 0; intIdx < aAttributes.getLength(); intIdx++)
				{
					String strName = aAttributes.getQName(intIdx);
					// Example: <CorbaServerLoader Enabled="T" FederationRefreshRate="30000">
					// stores renverio.Config.CorbaServerLoader.Enabled=T and
					// renverio.Config.CorbaServerLoaderFederationRefreshRate=30000. That second
					// key is the one getCorbaServerFederationRefreshRate reads.
					aProperties.setProperty(loader + (strName.equals("FederationRefreshRate") ? "" : ".") + strName, aAttributes.getValue(intIdx));
				}
			}

			public void characters(char[] aChars, int aStart, int aLength)
			{
				text.append(aChars, aStart, aLength);
			}

			public void endElement(String aUri, String aLocalName, String aQName)
			{
				// Whitespace-only text is not stored, so an element with no class name leaves its
				// key unset, and the loader getter returns null.
				if (loader != null && text.toString().trim().length() > 0)
				{
					aProperties.setProperty(loader, text.toString().trim());
				}
				// Clearing the key means a later end tag, such as the root's, stores nothing.
				loader = null;
			}
		};
		try
		{
			SAXParserFactory.newInstance().newSAXParser().parse(new File(aXmlFile), objHandler);
		}
		catch (ParserConfigurationException anExp)
		{
			// A parser setup failure is rethrown as SAXException so that the method throws only
			// its declared exceptions.
			throw new SAXException(anExp);
		}
	}

	/**
	 * A missing Env gives Any. An unknown name makes valueOf throw IllegalArgumentException.
	 */
	public ENV getEnvironment() {return ENV.valueOf(properties.getProperty("renverio.ConfigProperties.Env", ENV.Any.toString()));}
	public void setEnvironment(ENV aEnvironment) {properties.setProperty("renverio.ConfigProperties.Env", aEnvironment.toString());}

	/**
	 * Only the exact value T enables a loader. Any other value, or no Enabled attribute, leaves it
	 * disabled.
	 */
	private boolean isEnabled(String aLoader) {return "T".equals(properties.getProperty("renverio.Config." + aLoader + ".Enabled"));}
	/**
	 * A missing rate falls back to 60000. A value that is not a whole number makes parseLong throw
	 * NumberFormatException.
	 */
	private long getRate(String aKey) {return Long.parseLong(properties.getProperty(aKey, DEFAULT_REFRESH_RATE));}

	public boolean isPropertiesLoaderEnabled() {return isEnabled("PropertiesLoader");}
	public boolean isLibLoaderEnabled() {return isEnabled("LibLoader");}
	public boolean isDBPoolLoaderEnabled() {return isEnabled("DBPoolLoader");}
	public boolean isDBServerEnabled() {return isEnabled("DBServerLoader");}
	public boolean isRPCServerEnabled() {return isEnabled("RPCServerLoader");}
	public boolean isCorbaServerEnabled() {return isEnabled("CorbaServerLoader");}
	public boolean isWebServerEnabled() {return isEnabled("WebServerLoader");}

	public String getDBServerLoader() {return properties.getProperty("renverio.Config.DBServerLoader");}
	public String getRPCServerLoader() {return properties.getProperty("renverio.Config.RPCServerLoader");}
	public String getCorbaServerLoader() {return properties.getProperty("renverio.Config.CorbaServerLoader");}
	public String getWebServerLoader() {return properties.getProperty("renverio.Config.WebServerLoader");}

	public long getPropertiesLoaderRefreshRate() {return getRate("renverio.Config.PropertiesLoader.RefreshRate");}
	public long getLibLoaderRefreshRate() {return getRate("renverio.Config.LibLoader.RefreshRate");}
	public long getDBPoolLoaderRefreshRate() {return getRate("renverio.Config.DBPoolLoader.RefreshRate");}
	public long getRPCServerRefreshRate() {return getRate("renverio.Config.RPCServerLoader.RefreshRate");}
	public long getCorbaServerRefreshRate() {return getRate("renverio.Config.CorbaServerLoader.RefreshRate");}
	public long getCorbaServerFederationRefreshRate() {return getRate("renverio.Config.CorbaServerLoaderFederationRefreshRate");}
	public long getWebServerRefreshRate() {return getRate("renverio.Config.WebServerLoader.RefreshRate");}

}

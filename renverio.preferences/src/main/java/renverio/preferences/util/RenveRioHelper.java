/*
 * Finds and parses environment-specific configuration XML under a configuration directory, and
 * writes launcher scripts for a server configuration. The ORB, Tomcat and Derby getters list the
 * XML files of one subdirectory, parse each into its properties type, and return the first one
 * whose environment matches the target. The DB pool, CORBA federation and CORBA service getters
 * walk the subdirectories that FilesUtil returns and collect every match. The name getters build
 * on the pool and federation getters, merging names from the given configuration with those from
 * the shared configuration, whose path comes from getServerPath. All methods are static and share
 * no state.
 */
package renverio.preferences.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import renverio.containers.implementation.OrderedArrayList;
import renverio.containers.implementation.SortedArrayList;
import renverio.preferences.db.loaders.dbpool.DBPoolProperties;
import renverio.preferences.db.loaders.derby.DerbyProperties;
import renverio.preferences.services.loaders.corba.CorbaServiceProperties;
import renverio.preferences.services.loaders.corba.ORBProperties;
import renverio.preferences.services.loaders.corba.federations.CorbaFederationProperties;
import renverio.preferences.web.loaders.tomcat.TomcatProperties;
import renverio.server.IServerPaths;
import renverio.server.startup.ConfigProperties;
import renverio.util.files.FilesUtil;
import renverio.util.files.filters.XMLFileFilter;

import org.xml.sax.SAXException;

/**
 * Static helper with no fields. Callers pass a configuration directory path that each lookup joins
 * to an IServerPaths suffix by plain string concatenation, so any separator between the two must
 * come from one side or the other.
 */
public class RenveRioHelper
{
    /**
     * Returns the first parsed ORB file whose environment equals aTargetEnv, or null when the
     * directory cannot be listed, holds no XML files or has no match. Files are tried in the order
     * listFiles returns them, which File does not guarantee, so if two files match, either may be
     * returned.
     */
    public static ORBProperties getORBProperties(String aConfigPath, ConfigProperties.ENV aTargetEnv) throws NullPointerException, IOException, SAXException, IllegalStateException
    {
        File objOrbXmlPath = new File(aConfigPath + IServerPaths.XML_ORB);
        // listFiles returns null when the path is not a directory or cannot be read, which is why
        // null is checked separately from an empty array.
        File xmlFiles[] = objOrbXmlPath.listFiles(XMLFileFilter.XML_FILE_FILTER);
        if (xmlFiles == null)
        {
            return null;
        }
        int intTotalFiles = xmlFiles.length;
        // An empty directory also returns null, so a caller cannot tell an empty directory from a
        // missing one.
        if (intTotalFiles == 0)
        {
            return null;
        }

        File xmlFile = null;
        for (int intFileIdx = 0; intFileIdx < intTotalFiles; intFileIdx++)
        {
            xmlFile = xmlFiles[intFileIdx];
            ORBProperties objOrbProperties = null;
            // A file that fails to parse is printed and skipped rather than ending the search, so
            // one bad XML file does not hide a valid one later in the listing.
            try
            {
                objOrbProperties = new ORBProperties(xmlFile.getAbsolutePath());
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                continue;
            }

            // The == test compares references, so a file is selected only when getEnvironment
            // returns the very instance passed as aTargetEnv.
            if (objOrbProperties.getEnvironment() == aTargetEnv)
            {
                return objOrbProperties;
            }
        }

        return null;
    }

    /**
     * Same lookup as getORBProperties, applied to the Tomcat subdirectory: the first matching
     * parse wins, parse errors are skipped, and null means no directory, no XML files or no match.
     */
    public static TomcatProperties getTomcatProperties(String aConfigPath, ConfigProperties.ENV aTargetEnv) throws NullPointerException, IOException, SAXException, IllegalStateException
    {
        String TOMCAT_XML_PATH = aConfigPath + IServerPaths.XML_TOMCAT;
        File objTomcatXmlPath = new File(TOMCAT_XML_PATH);
        File xmlFiles[] = objTomcatXmlPath.listFiles(XMLFileFilter.XML_FILE_FILTER);
        if (xmlFiles == null)
        {
            return null;
        }

        int intTotalFiles = xmlFiles.length;
        if (intTotalFiles == 0)
        {
            return null;
        }

        File xmlFile = null;
        for (int intFileIdx = 0; intFileIdx < intTotalFiles; intFileIdx++)
        {
            xmlFile = xmlFiles[intFileIdx];
            TomcatProperties objTomcatProperties = null;
            try
            {
                objTomcatProperties = new TomcatProperties(xmlFile.getAbsolutePath());
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                continue;
            }

            if (objTomcatProperties.getEnvironment() == aTargetEnv)
            {
                return objTomcatProperties;
            }
        }

        return null;
    }

    /**
     * Same first-match lookup over the Derby subdirectory; every not-found case returns null
     * rather than throwing.
     */
    public static DerbyProperties getDerbyProperties(String aConfigPath, ConfigProperties.ENV aTargetEnv) throws NullPointerException, IOException, SAXException, IllegalStateException
    {
        // Get the derby-conf: DerbyProperties
        String DERBY_XML_PATH = aConfigPath + IServerPaths.XML_DERBY;
        File objDerbyXmlPath = new File(DERBY_XML_PATH);
        File xmlFiles[] = objDerbyXmlPath.listFiles(XMLFileFilter.XML_FILE_FILTER);
        if (xmlFiles == null)
        {
            return null;
        }

        int intTotalFiles = xmlFiles.length;
        if (intTotalFiles == 0)
        {
            return null;
        }

        File xmlFile = null;
        for (int intFileIdx = 0; intFileIdx < intTotalFiles; intFileIdx++)
        {
            xmlFile = xmlFiles[intFileIdx];
            DerbyProperties objDerbyProperties = null;
            try
            {
                objDerbyProperties = new DerbyProperties(xmlFile.getAbsolutePath());
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                continue;
            }

            if (objDerbyProperties.getEnvironment() == aTargetEnv)
            {
                return objDerbyProperties;
            }
        }

        return null;
    }

    /**
     * Unlike the single-object getters, this collects every matching DBPoolProperties from all the
     * subdirectories FilesUtil returns for the DB pool root. It never returns null: an IOException
     * from the directory scan yields the empty list.
     */
    public static OrderedArrayList<DBPoolProperties> getDBPoolProperties(String aConfigPath, ConfigProperties.ENV aTargetEnv) throws NullPointerException, IOException, SAXException, IllegalStateException
    {
        OrderedArrayList<String> objPathList = null;
        OrderedArrayList<DBPoolProperties> objPoolList = new OrderedArrayList<DBPoolProperties>();

        // FilesUtil takes an array of search roots; only the single DB pool root is searched here.
        String[] arrSearchDirs = new String[1];
        arrSearchDirs[0] = aConfigPath + IServerPaths.XML_DBPOOL;

        try
        {
            // The meaning of the second argument is defined by FilesUtil; the loop below only
            // treats each returned entry as a directory path string.
            objPathList = FilesUtil.getFirstLevelSubDirectories(arrSearchDirs, true);
        }
        catch (IOException ex2)
        {
            ex2.printStackTrace();
            return objPoolList;
        }

        int intTotalPaths = objPathList.size();
        String strPath = null;
        File objPath = null;

        // Get the db pools.
        for (int intPathIdx = 0; intPathIdx < intTotalPaths; intPathIdx++)
        {
            strPath = objPathList.get(intPathIdx);
            objPath = new File(strPath);

            // Entries that no longer exist are skipped. For those that do exist, every XML file is
            // parsed and kept when its environment matches, so one subdirectory can contribute
            // several pool files.
            if (objPath.exists())
            {
                File[] xmlFiles = objPath.listFiles(XMLFileFilter.XML_FILE_FILTER);
                int intTotalFiles = xmlFiles.length;
                File xmlFile = null;
                for (int intFileIdx = 0; intFileIdx < intTotalFiles; intFileIdx++)
                {
                    xmlFile = xmlFiles[intFileIdx];
                    DBPoolProperties objDBPoolProperties = null;
                    try
                    {
                        objDBPoolProperties = new DBPoolProperties(xmlFile.getAbsolutePath());
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                        continue;
                    }

                    // Matches are appended, so the list follows the subdirectory order first and
                    // the file listing order within each subdirectory.
                    if (objDBPoolProperties.getEnvironment() == aTargetEnv)
                    {
                        objPoolList.add(objDBPoolProperties);
                    }
                }
            }
        }

        return objPoolList;
    }

    /**
     * Collects all CorbaFederationProperties for the target environment from the subdirectories of
     * the deployed federations root. An IOException while scanning gives an empty list rather than
     * null.
     */
    public static OrderedArrayList<CorbaFederationProperties> getCorbaFederationProperties(String aConfigPath, ConfigProperties.ENV aTargetEnv) throws NullPointerException, IOException, SAXException, IllegalStateException
    {
        OrderedArrayList<String> objPathList = null;
        OrderedArrayList<CorbaFederationProperties> objFederationList = new OrderedArrayList<CorbaFederationProperties>();

        String[] arrSearchDirs = new String[1];
        arrSearchDirs[0] = aConfigPath + IServerPaths.DEPLOY_XML_CORBA_FEDERATIONS;

        try
        {
            objPathList = FilesUtil.getFirstLevelSubDirectories(arrSearchDirs, true);
        }
        catch (IOException ex2)
        {
            ex2.printStackTrace();
            return objFederationList;
        }

        int intTotalPaths = objPathList.size();
        String strPath = null;
        File objPath = null;

        // Get the federations.
        for (int intPathIdx = 0; intPathIdx < intTotalPaths; intPathIdx++)
        {
            strPath = objPathList.get(intPathIdx);
            objPath = new File(strPath);

            if (objPath.exists())
            {
                File[] xmlFiles = objPath.listFiles(XMLFileFilter.XML_FILE_FILTER);
                int intTotalFiles = xmlFiles.length;
                File xmlFile = null;
                for (int intFileIdx = 0; intFileIdx < intTotalFiles; intFileIdx++)
                {
                    xmlFile = xmlFiles[intFileIdx];
                    CorbaFederationProperties objCorbaFederationProperties = null;
                    try
                    {
                        objCorbaFederationProperties = new CorbaFederationProperties(xmlFile.getAbsolutePath());
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                        continue;
                    }

                    if (objCorbaFederationProperties.getEnvironment() == aTargetEnv)
                    {
                        objFederationList.add(objCorbaFederationProperties);
                    }
                }
            }
        }

        return objFederationList;
    }

    /**
     * Collects CorbaServiceProperties from the subdirectories of the deployed CORBA root,
     * excluding the federations subdirectory so that federation files are not parsed as services.
     */
    public static OrderedArrayList<CorbaServiceProperties> getCorbaServiceProperties(String aConfigPath, ConfigProperties.ENV aTargetEnv) throws NullPointerException, IOException, SAXException, IllegalStateException
    {
        OrderedArrayList<String> objPathList = null;
        OrderedArrayList<CorbaServiceProperties> objServiceList = new OrderedArrayList<CorbaServiceProperties>();

        String[] arrSearchDirs = new String[1];
        arrSearchDirs[0] = aConfigPath + IServerPaths.DEPLOY_XML_CORBA;

        try
        {
            objPathList = FilesUtil.getFirstLevelSubDirectories(arrSearchDirs, true);
        }
        catch (IOException ex2)
        {
            ex2.printStackTrace();
            return objServiceList;
        }

        int intTotalPaths = objPathList.size();
        String strPath = null;
        File objPath = null;

        // Get the services, skipping the federations directory.
        for (int intPathIdx = 0; intPathIdx < intTotalPaths; intPathIdx++)
        {
            strPath = objPathList.get(intPathIdx);
            // The test passes whenever the path ends with the text federations. For example,
            // /srv/corba/federations has length 22 and lastIndexOf gives 11, which equals 22 minus
            // 11. Any directory whose name merely ends in those letters is skipped too.
            if ((strPath.lastIndexOf("federations") > -1) && (strPath.lastIndexOf("federations") == (strPath.length() - ("federations".length()))))
            {
                continue;
            }

            objPath = new File(strPath);

            if (objPath.exists())
            {
                File[] xmlFiles = objPath.listFiles(XMLFileFilter.XML_FILE_FILTER);
                int intTotalFiles = xmlFiles.length;
                File xmlFile = null;
                for (int intFileIdx = 0; intFileIdx < intTotalFiles; intFileIdx++)
                {
                    xmlFile = xmlFiles[intFileIdx];
                    CorbaServiceProperties objCorbaServiceProperties = null;
                    try
                    {
                        objCorbaServiceProperties = new CorbaServiceProperties(xmlFile.getAbsolutePath());
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                        continue;
                    }

                    if (objCorbaServiceProperties.getEnvironment() == aTargetEnv)
                    {
                        objServiceList.add(objCorbaServiceProperties);
                    }
                }
            }
        }

        return objServiceList;
    }

    /**
     * Returns the DB pool names for the target environment from this configuration, followed by
     * those from the shared configuration that sits under the same server path.
     */
    public static SortedArrayList<String> getConfigAndSharedPoolNames(String aConfigPath, ConfigProperties.ENV aTargetEnv) throws NullPointerException, IllegalStateException, IOException, SAXException
    {
        SortedArrayList<String> objPoolNameList = new SortedArrayList<String>();

        // Locals for pools
        DBPoolProperties objDBPoolProperties = null;
        OrderedArrayList<DBPoolProperties> objDBPoolPropertiesList = getDBPoolProperties(aConfigPath, aTargetEnv);
        int intTotalPools = 0;
        int intTotalDBPoolProperties = objDBPoolPropertiesList.size();

        if (intTotalDBPoolProperties > 0)
        {
            for (int intDBPoolPropertiesIdx = 0; intDBPoolPropertiesIdx < intTotalDBPoolProperties; intDBPoolPropertiesIdx++)
            {
                objDBPoolProperties = objDBPoolPropertiesList.get(intDBPoolPropertiesIdx);
                intTotalPools = objDBPoolProperties.getDBPoolCount();
                // Pool indexes passed to getDBPoolName are 1-based and run from 1 to
                // getDBPoolCount inclusive.
                for (int intPoolIdx = 1; intPoolIdx <= intTotalPools; intPoolIdx++)
                {
                    objPoolNameList.add(objDBPoolProperties.getDBPoolName(intPoolIdx));
                }
            }
        }

        // The current server path
        String strServerPath = RenveRioHelper.getServerPath(aConfigPath);
        // The path to the shared configuration
        String strSharedConfigPath = strServerPath + IServerPaths.CONFIG_SHARED;
        // Check if this path is us, if so don't continue to check for pools.
        if (aConfigPath.equals(strSharedConfigPath))
        {
            // When aConfigPath is itself the shared configuration, its pools were already read
            // above, so a second read would only repeat them.
            return objPoolNameList;
        }
        // It is not, so load the properties.
        objDBPoolPropertiesList = getDBPoolProperties(strSharedConfigPath, aTargetEnv);
        // Shared pools go into the same sorted list, so the result mixes both sources with no
        // record of which one a name came from.
        intTotalDBPoolProperties = objDBPoolPropertiesList.size();

        // Get the DBPool names and add them to the list
        if (intTotalDBPoolProperties > 0)
        {
            for (int intDBPoolPropertiesIdx = 0; intDBPoolPropertiesIdx < intTotalDBPoolProperties; intDBPoolPropertiesIdx++)
            {
                objDBPoolProperties = objDBPoolPropertiesList.get(intDBPoolPropertiesIdx);
                intTotalPools = objDBPoolProperties.getDBPoolCount();
                for (int intPoolIdx = 1; intPoolIdx <= intTotalPools; intPoolIdx++)
                {
                    objPoolNameList.add(objDBPoolProperties.getDBPoolName(intPoolIdx));
                }
            }
        }

        return objPoolNameList;
    }

    /**
     * Same merge as getConfigAndSharedPoolNames, but over federation names: this configuration's
     * federations first, then the shared configuration's, unless aConfigPath already is the shared
     * one.
     */
    public static SortedArrayList<String> getConfigAndSharedFederationNames(String aConfigPath, ConfigProperties.ENV aTargetEnv) throws NullPointerException, IllegalStateException, IOException, SAXException
    {
        SortedArrayList<String> objFederationNameList = new SortedArrayList<String>();

        // Locals for federations
        CorbaFederationProperties objFederationProperties = null;
        OrderedArrayList<CorbaFederationProperties> objFederationPropertiesList = getCorbaFederationProperties(aConfigPath, aTargetEnv);
        int intTotalFederations = 0;
        int intTotalFederationProperties = objFederationPropertiesList.size();

        if (intTotalFederationProperties > 0)
        {
            for (int intFederationPropertiesIdx = 0; intFederationPropertiesIdx < intTotalFederationProperties; intFederationPropertiesIdx++)
            {
                objFederationProperties = objFederationPropertiesList.get(intFederationPropertiesIdx);
                intTotalFederations = objFederationProperties.getFederationCount();
                // Federation indexes are 1-based and run from 1 to getFederationCount inclusive.
                for (int intFederationIdx = 1; intFederationIdx <= intTotalFederations; intFederationIdx++)
                {
                    objFederationNameList.add(objFederationProperties.getFederationName(intFederationIdx));
                }
            }
        }

        // The current server path
        String strServerPath = RenveRioHelper.getServerPath(aConfigPath);
        // The path to the shared configuration
        String strSharedConfigPath = strServerPath + IServerPaths.CONFIG_SHARED;
        // Check if this path is us, if so don't continue to check for federations.
        if (aConfigPath.equals(strSharedConfigPath))
        {
            return objFederationNameList;
        }
        // It is not, so load the properties.
        objFederationPropertiesList = getCorbaFederationProperties(strSharedConfigPath, aTargetEnv);
        // The same sorted list receives the shared federation names, so names from both
        // configurations end up interleaved by sort order.
        intTotalFederationProperties = objFederationPropertiesList.size();

        // Get the federation names and add them to the list
        if (intTotalFederationProperties > 0)
        {
            for (int intFederationPropertiesIdx = 0; intFederationPropertiesIdx < intTotalFederationProperties; intFederationPropertiesIdx++)
            {
                objFederationProperties = objFederationPropertiesList.get(intFederationPropertiesIdx);
                intTotalFederations = objFederationProperties.getFederationCount();
                for (int intFederationIdx = 1; intFederationIdx <= intTotalFederations; intFederationIdx++)
                {
                    objFederationNameList.add(objFederationProperties.getFederationName(intFederationIdx));
                }
            }
        }

        return objFederationNameList;
    }

    /**
     * Overwrites aScriptFile with a one-line batch script that runs start-config.bat through
     * start. The server path is converted to backslashes, and the configuration name is wrapped in
     * double quotes (character 34) so that a name with spaces stays one argument. For example,
     * C:/srv with my conf gives: start start-config.bat C:\srv "my conf".
     */
    public static void createWindowsScript(String aScriptFile, String aServerPath, String aConfigName) throws IOException
    {
        FileWriter objFileWriter = new FileWriter(aScriptFile);
        PrintWriter objPrintWriter = new PrintWriter(objFileWriter);

        String strServerPath = aServerPath.replace('/', '\\');
        objPrintWriter.println("start start-config.bat " + strServerPath + " " + (char)(34) + aConfigName + (char)(34) );
        // Closing the PrintWriter also closes the underlying FileWriter, which writes the buffered
        // line out to the file.
        objPrintWriter.close();
    }

    /**
     * Unix counterpart of createWindowsScript. It changes the server path to forward slashes and
     * uses exec, so the shell process is replaced by start-config.sh instead of waiting for it.
     */
    public static void createUnixScript(String aScriptName, String aServerPath, String aConfigName) throws IOException
    {
        FileWriter objFileWriter = new FileWriter(aScriptName);
        PrintWriter objPrintWriter = new PrintWriter(objFileWriter);

        String strServerPath = aServerPath.replace('\\', '/');
        // Example: "\opt\nxt" and "my conf" give: exec ./start-config.sh /opt/nxt "my conf"
        objPrintWriter.println("exec ./start-config.sh " + strServerPath + " " + (char)(34) + aConfigName + (char)(34) );
        objPrintWriter.close();
        // The executable bit is set after the file is closed, and because ownerOnly is false it
        // applies to owner, group and others.
        new File(aScriptName).setExecutable(true, false);
    }

    /**
     * Returns everything before the first occurrence of IServerPaths.CONFIGURATIONS, so for a path
     * built as serverRoot + CONFIGURATIONS + rest it returns serverRoot. When the constant is
     * absent, indexOf gives -1 and substring throws StringIndexOutOfBoundsException.
     */
    public static String getServerPath(String aConfigPath)
    {
        return ( aConfigPath.substring(0, aConfigPath.indexOf(IServerPaths.CONFIGURATIONS)) );
    }

    public static String getConfigurationName(String aConfigPath)
    {
        // Skips past the first occurrence of the literal configurations plus one separator
        // character and returns the rest. For example, /opt/srv/configurations/my-conf gives
        // my-conf: indexOf is 9, and 9 plus 14 plus 1 is 24, where my-conf starts.
        return (aConfigPath.substring(aConfigPath.indexOf("configurations") + ("configurations").length() + 1, aConfigPath.length()));
    }

    public static boolean isSystemConfig(String aConfigName, boolean aIncludeShared)
    {
        // True for six fixed system configuration names; shared counts only when aIncludeShared is
        // true. A null name throws NullPointerException, because equals is called on it.
        return ( (aConfigName.equals("admin-conf")) || (aConfigName.equals("corba-federations-servlet-conf")) || (aConfigName.equals("database-conf")) || (aConfigName.equals("empty-conf")) || (aConfigName.equals("searchsrv-1-conf")) || (aConfigName.equals("searchsrv-2-conf")) || ((aConfigName.equals("shared")) && (aIncludeShared) ));
    }
}

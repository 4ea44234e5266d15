/*
 * Tests that each editable properties class writes XML its reader parses back to the same values.
 * Every test gets a fresh temporary server folder from setUp, with the DTDs and the configuration
 * folders in place. Each test follows the same order: build or load an object, set values, save,
 * then construct a new object from the saved file and assert on it. Some tests also check what
 * saving does after every entry has been removed, what a rename to the same name does, and the
 * defaults that unset elements take.
 */
package renverio.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import renverio.preferences.db.loaders.dbpool.DBPoolProperties;
import renverio.preferences.db.loaders.derby.DerbyProperties;
import renverio.preferences.services.loaders.corba.CorbaServiceProperties;
import renverio.preferences.services.loaders.corba.ORBProperties;
import renverio.preferences.services.loaders.corba.federations.CorbaFederationProperties;
import renverio.preferences.startup.ConfigProperties;
import renverio.preferences.web.loaders.tomcat.TomcatProperties;
import renverio.server.IServerPaths;
import renverio.server.services.loaders.corba.federations.CorbaFederationProperties.TYPE;
import renverio.server.startup.ConfigProperties.ENV;

/**
 * Each properties class saves its XML into a configuration, made from the empty one, of a server
 * folder that holds the distribution's DTDs; a new object reads the same values back from the file.
 */
public class PropertiesRoundTripTest {

    /**
     * JUnit makes a new temporary folder before each test and deletes it afterward, so files saved
     * by one test never reach another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String cfg;

    @Before
    public void setUp() throws Exception {
        // The temporary root plays the server folder; DTDs sit directly under it so the relative
        // DOCTYPE paths written by the save methods can resolve from the configuration's
        // subfolders.
        File objServer = tmp.getRoot();
        File objDtds = new File(objServer, "doc-type-definition");
        objDtds.mkdirs();
        // The source path is relative to the working directory; if it does not exist, listFiles
        // returns null and the loop throws a NullPointerException.
        for (File objDtd : new File("../rpc/src/main/dist/doc-type-definition").listFiles()) {
            Files.copy(objDtd.toPath(), new File(objDtds, objDtd.getName()).toPath());
        }
        // No trailing separator: the properties classes and the mkdirs below append the
        // IServerPaths folder constants straight onto this path, and its last element "c1" becomes
        // the default alias.
        cfg = new File(objServer, "configurations/c1").getPath();
        // FileWriter does not create missing parent folders, so every folder a save method writes
        // into is created up front.
        for (String strDir : new String[] {IServerPaths.XML_ORB, IServerPaths.XML_TOMCAT, IServerPaths.XML_DERBY,
                IServerPaths.XML_DBPOOL, IServerPaths.DEPLOY_XML_CORBA_FEDERATIONS}) {
            new File(cfg + strDir).mkdirs();
        }
        // The ConfigProperties constructor parses its XML file, so a copy of the empty
        // configuration must exist before any test builds one; the source path is relative to the
        // working directory.
        Files.copy(new File("src/main/empty-conf/xml/ConfigProperties.xml").toPath(),
                new File(cfg + IServerPaths.XML, "ConfigProperties.xml").toPath());
    }

    @Test
    public void configProperties() throws Exception {
        // A null alias makes the alias the path's last element, "c1", which is not "shared", so
        // the XML file is parsed.
        ConfigProperties objConfig = new ConfigProperties(cfg, null);
        objConfig.setEnvironment(ENV.QA);
        objConfig.setCorbaServerEnabled(true);
        objConfig.setCorbaServerFederationRefreshRate(1234);
        objConfig.setRPCServerEnabled(false);
        // Overwrites the copied ConfigProperties.xml with the values set above.
        objConfig.saveFile();

        // A fresh object reads the file just saved, so the asserts below see only what was written
        // to disk.
        objConfig = new ConfigProperties(cfg, null);
        assertEquals("c1", objConfig.getAlias());
        assertEquals(ENV.QA, objConfig.getEnvironment());
        assertTrue(objConfig.isCorbaServerEnabled());
        assertFalse(objConfig.isRPCServerEnabled());
        // 1234 passes the 1 to Long.MAX_VALUE range check applied to refresh rates.
        assertEquals(1234, objConfig.getCorbaServerFederationRefreshRate());
        // No setter touched the web server rate, so 60000 must come from the empty configuration
        // and survive the rewrite.
        assertEquals(60000, objConfig.getWebServerRefreshRate());
    }

    @Test
    public void tomcatProperties() throws Exception {
        // This constructor loads no file, so saveFile derives the name from the environment,
        // giving TomcatProperties_Dev.xml in the Tomcat folder, the file read back below.
        TomcatProperties objTomcat = new TomcatProperties(cfg, ENV.Dev);
        objTomcat.setHostname("web.local");
        // 8181 lies inside the 1 to 65535 range the port setter accepts.
        objTomcat.setPortNumber(8181);
        objTomcat.saveFile();

        objTomcat = new TomcatProperties(cfg + IServerPaths.XML_TOMCAT + "/TomcatProperties_Dev.xml");
        assertEquals(ENV.Dev, objTomcat.getEnvironment());
        assertEquals("web.local", objTomcat.getHostname());
        assertEquals(8181, objTomcat.getPortNumber());
    }

    @Test
    public void derbyPropertiesKeepTheDefaultsOfLeftOutElements() throws Exception {
        // Derby settings not set here, host name, LogConnections and MinThreads, are asserted
        // below at their defaults after the round trip.
        DerbyProperties objDerby = new DerbyProperties(cfg, ENV.Prod);
        objDerby.setPortNumber(1600);
        objDerby.setKeepAlive(false);
        objDerby.setMaxThreads(5);
        objDerby.setSecurityMechanism(8);
        objDerby.saveFile();

        objDerby = new DerbyProperties(cfg + IServerPaths.XML_DERBY + "/DerbyProperties_Prod.xml");
        assertEquals(ENV.Prod, objDerby.getEnvironment());
        // The host name was never set, so "localhost" is the value read back for an element left
        // at its default.
        assertEquals("localhost", objDerby.getHostName());
        assertEquals(1600, objDerby.getPortNumber());
        assertFalse(objDerby.isKeepAlive());
        assertFalse(objDerby.isLogConnections());
        assertEquals(0, objDerby.getMinThreads());
        assertEquals(5, objDerby.getMaxThreads());
        assertEquals(8, objDerby.getSecurityMechanism());

        // The object was loaded from the file, so this second save overwrites
        // DerbyProperties_Prod.xml, and the re-read must show the changed values.
        objDerby.setKeepAlive(true);
        objDerby.setSecurityMechanism(3);
        objDerby.saveFile();
        objDerby = new DerbyProperties(cfg + IServerPaths.XML_DERBY + "/DerbyProperties_Prod.xml");
        assertTrue(objDerby.isKeepAlive());
        assertEquals(3, objDerby.getSecurityMechanism());
    }

    @Test
    public void orbPropertiesDecodeEscapedUrlsAndLeaveUnsetValuesNull() throws Exception {
        ORBProperties objOrb = new ORBProperties(cfg, ENV.Dev);
        objOrb.setUseShared(false);
        objOrb.setDefaultOrb("JDK");
        objOrb.setOrbInitialPort("JDK", 900);
        objOrb.setOrbId("JDK", "orb1");
        objOrb.saveDeleteFile();

        objOrb = new ORBProperties(cfg + IServerPaths.XML_ORB + "/ORBProperties_Dev.xml");
        assertEquals("JDK", objOrb.getDefaultOrb());
        // Only JDK was configured, yet eight ORBs are read back, indexed from 1 with JDK first and
        // Visibroker last.
        assertEquals(8, objOrb.getOrbCount());
        assertEquals("JDK", objOrb.getOrbName(1));
        assertEquals("Visibroker", objOrb.getOrbName(8));
        assertEquals("com.sun.corba.se.impl.orb.ORBImpl", objOrb.getOrbClass("JDK"));
        assertEquals("com.sun.corba.se.impl.orb.ORBSingleton", objOrb.getOrbSingletonClass("JDK"));
        assertEquals(900, objOrb.getOrbInitialPort("JDK"));
        // An ORB whose port was never set reads back 0.
        assertEquals(0, objOrb.getOrbInitialPort("JacORB"));
        assertEquals("orb1", objOrb.getOrbId("JDK"));
        // Unset string values read back as null, not as empty strings.
        assertNull(objOrb.getOrbStubClass("JDK"));
        assertNull(objOrb.getOrbInitialHost("JDK"));
        assertEquals("com.iona.corba.rmi.StubDelegateImp", objOrb.getOrbStubClass("Orbix"));
        assertEquals(1, objOrb.getOrbInitRefCount("JDK"));
        assertEquals("SearchServiceURL", objOrb.getOrbInitRefObjectId("JDK", 1));
        // The init reference URL holds "?" and "&", so it must survive the escaping on save and
        // the decoding on read.
        assertEquals("http://localhost:8091/CorbaFederationsServlet?action=read&federationName=SearchServiceFederation",
                objOrb.getOrbInitRefObjectUrl("JDK", 1));

        objOrb.setUseShared(true);
        objOrb.saveDeleteFile();
        // With shared on, saveDeleteFile removes the configuration's own ORB file instead of
        // writing it.
        assertFalse(new File(cfg + IServerPaths.XML_ORB + "/ORBProperties_Dev.xml").exists());
    }

    @Test
    public void corbaServicePropertiesInASubFolder() throws Exception {
        // The third argument puts the file in a subfolder; getXMLFileName is used below because
        // the test does not build that path itself.
        CorbaServiceProperties objServices = new CorbaServiceProperties(cfg, ENV.Dev, "deployment/Services");
        objServices.addService("Calc", "acme.CalcImpl");
        objServices.setServiceRegisterWithNamingService("Calc", true);
        objServices.setServiceTotalInstances("Calc", 3);
        objServices.setServiceMultipleInstancesSupportedByNamingService("Calc", true);
        objServices.setServiceFederationName("Calc", "Fed");
        objServices.addServiceArgument("Calc", "-v");
        // An argument and a search value holding "&", "?" and "=" check that special characters
        // come back unchanged.
        objServices.addServiceArgument("Calc", "-url=http://host/calc?a=1&b=2");
        objServices.addServiceSearchEntry("Calc", "kind", "math & logic");
        objServices.addService("Echo", "acme.EchoImpl");
        // A null federation name must read back as null, as asserted for Echo below.
        objServices.setServiceFederationName("Echo", null);
        objServices.saveDeleteFile();

        objServices = new CorbaServiceProperties(objServices.getXMLFileName());
        assertEquals(ENV.Dev, objServices.getEnvironment());
        assertEquals(2, objServices.getServiceCount());
        // Services keep their insertion order, indexed from 1, so Echo, added second, is at 2.
        assertEquals("Echo", objServices.getServiceNameToRegister(2));
        assertTrue(objServices.isServiceRegisterWithNamingService("Calc"));
        assertFalse(objServices.isServiceRegisterWithSearchService("Calc"));
        assertEquals("acme.CalcImpl", objServices.getServiceFullClassName("Calc"));
        assertEquals(3, objServices.getServiceTotalInstances("Calc"));
        assertTrue(objServices.isServiceMultipleInstancesSupportedByNamingService("Calc"));
        assertEquals("Fed", objServices.getServiceFederationName("Calc"));
        assertEquals("-v", objServices.getServiceArgument("Calc", 1));
        assertEquals("-url=http://host/calc?a=1&b=2", objServices.getServiceArgument("Calc", 2));
        assertEquals("math & logic", objServices.getServiceSearchEntryValue("Calc", 1));
        // Echo's instance count was never set, so 1 is its default.
        assertEquals(1, objServices.getServiceTotalInstances("Echo"));
        assertNull(objServices.getServiceFederationName("Echo"));
        assertEquals(0, objServices.getServiceArgumentCount("Echo"));

        objServices.removeService("Calc");
        objServices.removeService("Echo");
        // With every service removed, saveDeleteFile deletes the file rather than writing an empty
        // one.
        objServices.saveDeleteFile();
        assertFalse(new File(objServices.getXMLFileName()).exists());
    }

    @Test
    public void corbaFederationPropertiesOfEachType() throws Exception {
        // A null third argument uses the default folder; Any is stored and read back like any
        // other environment.
        CorbaFederationProperties objFederations = new CorbaFederationProperties(cfg, ENV.Any, null);
        objFederations.addFederationPath("Files", "/srv/iors");
        objFederations.addFederationDatabase("Db", "pool", "OLD", "TBL_FDRTN_DB", "COL_IOR");
        objFederations.addFederationURL("Web", "http://h/f?action=write&name=Web", "http://h/d", "http://h/r");
        // A federation removed and added again under the same name keeps nothing of the old one.
        objFederations.removeFederation("Db");
        objFederations.addFederationDatabase("Db", "pool", null, "TBL_FDRTN_DB", "COL_IOR");
        objFederations.saveDeleteFile();

        objFederations = new CorbaFederationProperties(objFederations.getXMLFileName());
        assertEquals(ENV.Any, objFederations.getEnvironment());
        // Db was removed and added again, so it is last of the three, at index 3.
        assertEquals(3, objFederations.getFederationCount());
        assertEquals("Db", objFederations.getFederationName(3));
        assertEquals(TYPE.Path, objFederations.getFederationType("Files"));
        assertEquals("/srv/iors", objFederations.getFederationPath("Files"));
        assertEquals(TYPE.Database, objFederations.getFederationType("Db"));
        assertEquals("pool", objFederations.getFederationDBPoolName("Db"));
        // The schema given the second time was null, so the first "OLD" must not remain.
        assertNull(objFederations.getFederationSchemaName("Db"));
        assertEquals("COL_IOR", objFederations.getFederationColumnName("Db"));
        assertEquals(TYPE.URL, objFederations.getFederationType("Web"));
        assertEquals("http://h/f?action=write&name=Web", objFederations.getFederationHttpWrite("Web"));
        assertEquals("http://h/r", objFederations.getFederationUrlRead("Web"));
    }

    @Test
    public void dbPoolPropertiesReadBothAutoCommitForms() throws Exception {
        // Main is added by name only, so its URL, read back later, is the default.
        DBPoolProperties objPools = new DBPoolProperties(cfg, ENV.Dev, null);
        objPools.addDBPool("Main");
        objPools.setDBPoolUserName("Main", "app");
        objPools.setDBPoolTransactionLevel("Main", java.sql.Connection.TRANSACTION_SERIALIZABLE);
        objPools.setDBPoolAutoCommit("Main", false);
        // The arguments after the URL are the pool's numbers in order; the asserts show 9 read
        // back as the maximum connections and 3000 as the maximum idle time.
        objPools.addDBPool("Spare", "com.mysql.jdbc.Driver", "jdbc:mysql://db/app?useSSL=false&useUnicode=true", 2, 9, 1000L, 2000L, 3000L);
        objPools.setDBPoolUserName("Spare", "R&D");
        // A user name and password holding "&" and "<" check that XML special characters come back
        // unchanged.
        objPools.setDBPoolPassword("Spare", "s<cr&t");
        // AutoCommit is checked before saving too, so the setter's effect is seen apart from the
        // round trip.
        assertFalse(objPools.isDBPoolAutoCommit("Main"));
        objPools.saveDeleteFile();

        objPools = new DBPoolProperties(objPools.getXMLFileName());
        assertEquals(2, objPools.getDBPoolCount());
        assertEquals("jdbc:derby://server:port1527/databaseName", objPools.getDBPoolUrl("Main"));
        assertEquals("app", objPools.getDBPoolUserName("Main"));
        assertNull(objPools.getDBPoolPassword("Main"));
        assertEquals(java.sql.Connection.TRANSACTION_SERIALIZABLE, objPools.getDBPoolTransactionLevel("Main"));
        assertFalse(objPools.isDBPoolAutoCommit("Main"));
        assertEquals("jdbc:mysql://db/app?useSSL=false&useUnicode=true", objPools.getDBPoolUrl("Spare"));
        // AutoCommit was never set for Spare, so true is its default.
        assertTrue(objPools.isDBPoolAutoCommit("Spare"));
        assertEquals("R&D", objPools.getDBPoolUserName("Spare"));
        assertEquals("s<cr&t", objPools.getDBPoolPassword("Spare"));
        // Spare's transaction level was never set, so READ_COMMITTED is its default.
        assertEquals(java.sql.Connection.TRANSACTION_READ_COMMITTED, objPools.getDBPoolTransactionLevel("Spare"));
        assertEquals(9, objPools.getDBPoolMaxConnections("Spare"));
        assertEquals(3000L, objPools.getDBPoolConnectionMaxIdleTime("Spare"));
    }

    @Test
    public void renamingToTheSameNameKeepsTheSettings() throws Exception {
        DBPoolProperties objPools = new DBPoolProperties(cfg, ENV.Dev, null);
        objPools.addDBPool("Main", "org.postgresql.Driver", "jdbc:postgresql://db/app", 2, 9, 0L, 0L, 0L);
        objPools.renameDBPool("Main", "Main");
        objPools.saveDeleteFile();
        objPools = new DBPoolProperties(objPools.getXMLFileName());
        assertEquals("jdbc:postgresql://db/app", objPools.getDBPoolUrl("Main"));
        assertEquals(9, objPools.getDBPoolMaxConnections("Main"));

        CorbaServiceProperties objServices = new CorbaServiceProperties(cfg, ENV.Dev, null);
        objServices.addService("Calc", "acme.CalcImpl");
        objServices.addServiceArgument("Calc", "-v");
        objServices.renameService("Calc", "Calc");
        objServices.saveDeleteFile();
        objServices = new CorbaServiceProperties(objServices.getXMLFileName());
        assertEquals("acme.CalcImpl", objServices.getServiceFullClassName("Calc"));
        assertEquals(1, objServices.getServiceArgumentCount("Calc"));

        CorbaFederationProperties objFederations = new CorbaFederationProperties(cfg, ENV.Dev, null);
        objFederations.addFederationPath("Files", "/srv/iors");
        objFederations.renameFederation("Files", "Files");
        objFederations.saveDeleteFile();
        objFederations = new CorbaFederationProperties(objFederations.getXMLFileName());
        assertEquals(TYPE.Path, objFederations.getFederationType("Files"));
        assertEquals("/srv/iors", objFederations.getFederationPath("Files"));
    }

    @Test
    public void removingAllThenAddingKeepsTheEnvironment() throws Exception {
        DBPoolProperties objPools = new DBPoolProperties(cfg, ENV.QA, null);
        objPools.addDBPool("Old");
        objPools.removeDBPools();
        objPools.addDBPool("New");
        objPools.saveDeleteFile();
        assertEquals(ENV.QA, new DBPoolProperties(objPools.getXMLFileName()).getEnvironment());

        CorbaServiceProperties objServices = new CorbaServiceProperties(cfg, ENV.QA, null);
        objServices.addService("Old", "acme.OldImpl");
        objServices.removeServices();
        objServices.addService("New", "acme.NewImpl");
        objServices.saveDeleteFile();
        assertEquals(ENV.QA, new CorbaServiceProperties(objServices.getXMLFileName()).getEnvironment());

        CorbaFederationProperties objFederations = new CorbaFederationProperties(cfg, ENV.QA, null);
        objFederations.addFederationPath("Old", "/srv/old");
        objFederations.removeFederations();
        objFederations.addFederationPath("New", "/srv/new");
        objFederations.saveDeleteFile();
        objFederations = new CorbaFederationProperties(objFederations.getXMLFileName());
        assertEquals(ENV.QA, objFederations.getEnvironment());
        // Only the entry added after the removal remains.
        assertEquals(1, objFederations.getFederationCount());
    }

}

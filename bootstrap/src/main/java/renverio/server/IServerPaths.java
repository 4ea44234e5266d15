/*
 * Declares the folder paths of a server home as strings made by joining the platform's
 * File.separator with folder names, so a caller appends one to a home directory string to get a
 * full path. Many constants are built from earlier ones, so changing a base such as LIB,
 * DEPLOY_XML or CONFIG_SHARED moves every path built from it. The CONFIG_SHARED group repeats the
 * ordinary folder paths under the shared configuration folder.
 */
package renverio.server;

import java.io.File;

/**
 * Folders of a RenveRio server home. CONFIGURATIONS ends with a separator so that a configuration
 * name can follow it; every other path starts with a separator and has none at its end.
 */
public interface IServerPaths
{
	/**
	 * The char form is for APIs that take a char, and S is the String form used for concatenation.
	 */
	char SEPARATOR_CHAR = File.separatorChar;
	String S = File.separator;

	String BIN = S + "bin";
	String PROPERTIES = S + "properties";

	String LIB = S + "lib";
	String LIB_RENVERIO = LIB + S + "renverio";
	String LIB_CICS = LIB + S + "cics";
	String LIB_DERBY = LIB + S + "derby";
	String LIB_JACORB = LIB + S + "jacorb";
	String LIB_LICENSE = LIB + S + "license";
	String LIB_TOMCAT = LIB + S + "tomcat";
	String LIB_AXIS = LIB + S + "axis";
	String LIB_PROPERTIES = LIB + S + "properties";
	/**
	 * With "/" as separator this gives "/lib/properties/user".
	 */
	String LIB_PROPERTIES_USER = LIB_PROPERTIES + S + "user";

	/**
	 * With "/" this is "/configurations/", so a configuration name such as "c1" can be appended
	 * directly.
	 */
	String CONFIGURATIONS = S + "configurations" + S;

	String DEPLOY_CORBA = S + "deploy" + S + "corba";
	String DEPLOY_RPC = S + "deploy" + S + "rpc";
	String DEPLOY_POJO = S + "deploy" + S + "pojo";
	String DEPLOY_PROPERTIES = S + "deploy" + S + "properties";
	String DEPLOY_PROPERTIES_USER = DEPLOY_PROPERTIES + S + "user";

	String FUTURE_DEPLOY_CORBA = S + "future-deploy" + S + "corba";
	String FUTURE_DEPLOY_RPC = S + "future-deploy" + S + "rpc";
	String FUTURE_DEPLOY_POJO = S + "future-deploy" + S + "pojo";
	String FUTURE_DEPLOY_LIB = S + "future-deploy" + S + "lib";

	String XML = S + "xml";
	String XML_ORB = XML + S + "orb";
	String XML_TOMCAT = XML + S + "tomcat";
	String XML_DERBY = XML + S + "derby";
	String XML_DBPOOL = XML + S + "dbpool";

	String DEPLOY_XML = S + "deploy-xml";
	String DEPLOY_XML_CORBA = DEPLOY_XML + S + "corba";
	String DEPLOY_XML_CORBA_FEDERATIONS = DEPLOY_XML_CORBA + S + "federations";
	String DEPLOY_XML_RPC_DEF = DEPLOY_XML + S + "rpc" + S + "def";
	String DEPLOY_XML_RPC_ENV = DEPLOY_XML + S + "rpc" + S + "env";

	/**
	 * Because CONFIGURATIONS already ends with a separator, no extra S is needed here; with "/"
	 * this gives "/configurations/shared".
	 */
	String CONFIG_SHARED = CONFIGURATIONS + "shared";
	/**
	 * Each ordinary path starts with a separator, so plain concatenation works: CONFIG_SHARED +
	 * LIB is "/configurations/shared/lib".
	 */
	String CONFIG_SHARED_LIB = CONFIG_SHARED + LIB;
	String CONFIG_SHARED_LIB_PROPERTIES = CONFIG_SHARED + LIB_PROPERTIES;
	String CONFIG_SHARED_LIB_PROPERTIES_USER = CONFIG_SHARED + LIB_PROPERTIES_USER;
	/**
	 * This one is spelled out with S because there is no separate constant for the bare deploy
	 * folder.
	 */
	String CONFIG_SHARED_DEPLOY = CONFIG_SHARED + S + "deploy";
	String CONFIG_SHARED_DEPLOY_CORBA = CONFIG_SHARED + DEPLOY_CORBA;
	String CONFIG_SHARED_DEPLOY_RPC = CONFIG_SHARED + DEPLOY_RPC;
	String CONFIG_SHARED_DEPLOY_POJO = CONFIG_SHARED + DEPLOY_POJO;
	String CONFIG_SHARED_DEPLOY_PROPERTIES = CONFIG_SHARED + DEPLOY_PROPERTIES;
	String CONFIG_SHARED_DEPLOY_PROPERTIES_USER = CONFIG_SHARED + DEPLOY_PROPERTIES_USER;
	String CONFIG_SHARED_DEPLOY_XML_RPC_DEF = CONFIG_SHARED + DEPLOY_XML_RPC_DEF;
	String CONFIG_SHARED_DEPLOY_XML_RPC_ENV = CONFIG_SHARED + DEPLOY_XML_RPC_ENV;
	String CONFIG_SHARED_FUTURE_DEPLOY_CORBA = CONFIG_SHARED + FUTURE_DEPLOY_CORBA;
	String CONFIG_SHARED_FUTURE_DEPLOY_RPC = CONFIG_SHARED + FUTURE_DEPLOY_RPC;
	String CONFIG_SHARED_FUTURE_DEPLOY_POJO = CONFIG_SHARED + FUTURE_DEPLOY_POJO;
	String CONFIG_SHARED_FUTURE_DEPLOY_LIB = CONFIG_SHARED + FUTURE_DEPLOY_LIB;
}

/*
 * Holds the localized message prefixes that CorbaFederationProperties puts before a federation or
 * file name in its exceptions.
 */
package renverio.preferences.services.loaders.corba.federations;

interface IStringConstants {

	String STR_DUPLICATE_FEDERATION_NAME = Messages.getString("IStringConstants.FederationAlreadyUsed");  
	
	String STR_FEDERATION_NAME_NOT_FOUND = Messages.getString("IStringConstants.FederationNameNotExist"); 	
	
	String STR_FILE_EXISTS = Messages.getString("IStringConstants.FileAlreadyExist"); 	

}

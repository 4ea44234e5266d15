/*
 * Holds the localized message prefixes that the service editor joins with a service name or file
 * path before throwing IllegalArgumentException.
 */
package renverio.preferences.services.loaders.corba;

/**
 * Contains constants.
 */
interface IStringConstants {

	public static final String STR_DUPLICATE_SERVICE_NAME = Messages
			.getString("IStringConstants.ServiceAlreadyUsed"); //$NON-NLS-1$

	public static final String STR_SERVICE_NAME_NOT_FOUND = Messages
			.getString("IStringConstants.ServiceNameNotExist"); //$NON-NLS-1$

	public static final String STR_FILE_EXISTS = Messages
			.getString("IStringConstants.FileAlreadyExist"); //$NON-NLS-1$

}

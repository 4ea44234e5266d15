/*
 * Localized error-message prefixes for pool edits, looked up once at initialization; callers
 * append the failing pool name or path.
 */
package renverio.preferences.db.loaders.dbpool;

interface IStringConstants {
	String STR_DUPLICATE_POOL_NAME = Messages.getString("IStringConstants.PoolAlreadyUsed"); //$NON-NLS-1$
	String STR_POOL_NAME_NOT_FOUND = Messages.getString("IStringConstants.PoolNameNotExist"); //$NON-NLS-1$
	String STR_FILE_EXISTS = Messages.getString("IStringConstants.FileAlreadyExist"); //$NON-NLS-1$
}

/*
 * Answers licence queries for the CORBA, RPC and web features and overall; every check returns
 * true, and the violation text comes from Messages.
 */
package renverio.preferences.licensing;

/**
 * Class used for license verifications
 *
 */
public final class LicenseHelper {


	public static boolean isCorbaLicensed() {
		return true;
	}


	public static boolean isRPCLicensed() {
		return true;
	}


	public static boolean isWebLicensed() {
		return true;
	}


	/**
	 * Always true
	 *
	 */
	public static boolean isLicensed() {
		return true;
	}


	public static String getLicenseViolationReason() {
		return Messages.getString("LicenseHelper.BadLicense");
	}
}

/*
 * Static helpers that format values for display in the preferences UI.
 */
package renverio.preferences;

import java.text.DecimalFormat;

public class RenveRioPreferencesHelper {
	
	private static final DecimalFormat decimalFormatter = new DecimalFormat("0.00"); //$NON-NLS-1$
	private static final String EMPTY_STRING = ""; //$NON-NLS-1$

	public static String millisecondsToMinutes(int aMSecs) {
		double dblSeconds = aMSecs / 1000.0;
		// Below 60 seconds the value is shown in seconds, otherwise in minutes, both with two
		// decimals. For example, 45000 gives 45.00 seconds and 90000 gives 1.50 minutes.
		if (dblSeconds < 60) {
			return decimalFormatter.format(dblSeconds) + " " + Messages.getString("RenveRioPreferencesHelper.Seconds"); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			double dblMinutes = dblSeconds / 60.0;
			return decimalFormatter.format(dblMinutes) + " " + Messages.getString("RenveRioPreferencesHelper.Minutes"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}	
	
	public static String nullToEmptyString(String aValue) {
		return (aValue == null) ? EMPTY_STRING : aValue;
	}	
	
}

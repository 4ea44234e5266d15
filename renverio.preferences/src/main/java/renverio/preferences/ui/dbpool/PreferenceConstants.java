/*
 * Declares an empty constants class; it holds no keys or members.
 */
package renverio.preferences.ui.dbpool;

public class PreferenceConstants
{
}

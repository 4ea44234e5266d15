/*
 * Reads a settings file into a table of uppercase keys, then serves the broker list, server port,
 * server binding, dedicated flag and broker cache timeout from it. Each "key=value" line starts a
 * new entry, and the lines after it without '=' are extra values for the same key, which is then
 * stored as a String[] instead of a String. Blank lines and lines starting with ';' are skipped.
 * The getters read the table built by the constructor and return null or 0 when a key is absent.
 */
package renverio.tcp;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Hashtable;
import java.util.Vector;

public class env {
    /**
     * Holds String or String[] values keyed by uppercased names; it is left unset when the
     * constructor receives a null file name.
     */
    Hashtable envProps;

    public Hashtable getProperties() {
        return envProps;
    }

    public env(String aEnvFileName) {
        if (aEnvFileName == null) {
            return;
        }
        FileReader fileReader  = null;
        BufferedReader reader = null;
        try {
            envProps = new Hashtable();
            fileReader = new FileReader(aEnvFileName);
            reader = new BufferedReader(fileReader);

            String line;
            int valueDelim;
            // True once a key line has been seen. From then on, each new '=' line first stores the
            // pending key before starting its own.
            boolean gettingValues = false;
            String key = null;
            String value = null;
            Vector values = null;
            // Reading stops as soon as ready() returns false.
            while (true) { //continuously get lines until EOF
                if (reader.ready()) {
                    line = reader.readLine();
                    // Only a ';' in the first column marks a comment; an indented ';' line is
                    // trimmed and parsed like any other line.
                    if (line == null || line.trim().equals("") || line.charAt(0) == (';')) {
                        continue; //a comment
                    }
                    line = line.trim();
                    if (gettingValues) {
                        valueDelim = line.indexOf('=');
                        if (valueDelim != -1) {
                            if (values != null) {
                                envProps.put(
                                        key,
                                        (String[]) values.toArray(new String[values.size()]));
                                values = null;
                            } else if (value != null) {
                                envProps.put(key, value);
                            }
                            // A later line with the same key replaces the earlier entry, since the
                            // Hashtable keeps one value per key.
                            key = line.substring(0, valueDelim).toUpperCase().trim();
                            value = line.substring(valueDelim + 1).trim();
                            if (value.equals(""))
                                value = null;
                            gettingValues = true;
                            continue;
                        } else {
                            if (!line.equals("")) {
                                if (values == null) {
                                    values = new Vector();
                                    // Example: "DCE_BROKER=h1,9000" followed by "h2,9001" stores
                                    // {"h1,9000", "h2,9001"}; with "DCE_BROKER=" and one
                                    // continuation line, the array holds only that line.
                                    if (value != null) { //if there was a key == val
                                        if (!value.equals("")) //and there was a val
                                            values.add(value); //then add it to the list
                                    }
                                    values.add(line.trim());
                                    value = null;
                                } else {
                                    values.add(line.trim());
                                }
                            }
                        }
                    } else {
                        // Lines without '=' that come before the first key line are ignored.
                        valueDelim = line.indexOf('=');
                        if (valueDelim != -1) {
                            key = line.substring(0, valueDelim).toUpperCase().trim();
                            value = line.substring(valueDelim + 1).trim();
                            if (value.equals(""))
                                value = null; //might have a key but no value
                            gettingValues = true;
                        }
                    }
                } else {
                    break;
                }
            }
            // Stores the last pending key, which no later '=' line flushed. A key whose value is
            // empty and has no continuation lines is never stored.
            if (values != null) {
                envProps.put(key, (String[]) values.toArray(new String[values.size()]));
                    } else if (value != null) {
                        envProps.put(key, value);
                    }
        } catch (Exception e) {
            //error while reading env file
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) reader.close();
                if (fileReader != null) fileReader.close();
            } catch (Throwable e2) {
                //close failures are ignored
            }
        }
        //get the broker list - check to highlight if there are some issues with it!
        String[] brkList = this.getBrokerList();
        if (brkList == null) {
            System.out.println("Got an empty Broker List!!!");
        }

    }

    /**
     * Wraps a single String value in a one-element array, so callers always get an array when
     * DCE_BROKER is present; returns null when it is absent.
     */
    public String[] getBrokerList() {
        Object v = envProps.get("DCE_BROKER");
        if (v != null) {
            if (v.getClass().isArray()) {
                return (String[]) v;
            } else {
                String s = (String) v;
                String[] sa = new String[1];
                sa[0] = s;
                return sa;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns null both when DCE_SERVERPORT is absent and when its text is not a number.
     */
    public Integer getServerPort() {
        String str = (String) envProps.get("DCE_SERVERPORT");
        if (str == null) {
            return null;
        }
        Integer port = null;
        try {
            port = new Integer(str.trim());
        } catch (NumberFormatException e) {
        }
        return port;
    }

    public String getServerBinding() {
        String str = (String) envProps.get("DCE_SERVERBINDING");
        if (str == null) {
            return null;
        }
        return str.trim();
    }

    /**
     * Yields 0 for a missing or non-numeric DCE_DEDICATED, so isDedicated treats those cases as
     * not dedicated.
     */
    public int getDedicated() {
        String str = (String) envProps.get("DCE_DEDICATED");
        if (str == null) {
            return 0;
        }
        int num = 0;
        try {
            num = Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
        }
        return num;
    }

    public boolean isDedicated() {
        if (getDedicated() > 0)
            return true;
        else
            return false;
    }

    /**
     * Returns the trimmed DCE_CLTIMEOUT text without parsing it, or null when it is absent.
     */
    public String getBrokerCacheTimeout() {
        String str = (String) envProps.get("DCE_CLTIMEOUT");
        if (str == null) {
            return null;
        }
        return str.trim();
    }

}

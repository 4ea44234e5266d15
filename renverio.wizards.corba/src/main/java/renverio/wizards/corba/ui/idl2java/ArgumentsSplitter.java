/*
 * Splits the argument string at commas once, at construction, and returns the pieces as an array.
 */
package renverio.wizards.corba.ui.idl2java;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Splits a comma separated command line into its parameters
 *
 */
public class ArgumentsSplitter {

	Vector<String> v = new Vector<String>();
	public ArgumentsSplitter(String args) {
		// Empty pieces are dropped: "a,,b" gives ["a","b"] and "" gives an empty array. A
		// parameter can't contain a comma.
		StringTokenizer t = new StringTokenizer(args, ",");
		while (t.hasMoreTokens()) {
			v.addElement(t.nextToken());
		}
	}
	
	public String[] getParams() {
		String[] params = new String[v.size()];
		v.copyInto(params);
		return params;
	}
}

/*
 * Writes, on construction, a one-line launcher script named start-<configName> into outputDir: a
 * .bat calling start-config.bat on Windows, otherwise an executable .sh calling ./start-config.sh;
 * outputDir is concatenated directly, so it needs a trailing separator.
 */
package com.tallatro.utils;

import java.io.FileWriter;
import java.io.PrintWriter;

public class ScriptsGenerator {
	
	FileWriter fw = null;
	PrintWriter pw = null;
	
	public ScriptsGenerator(String outputDir, String serverRoot, String configName) throws Exception {
		if(System.getProperty( "os.name" ).toUpperCase().contains("WINDOWS")){
			fw = new FileWriter(outputDir+"start-"+configName+".bat");
			pw = new PrintWriter(fw);
			pw.println("start start-config.bat "+serverRoot+" "+configName);
			pw.close();
			fw.close();
		}
		else{
			// Drops serverRoot's last character, e.g. "/srv/app/" becomes "/srv/app"; an empty
			// serverRoot throws StringIndexOutOfBoundsException.
			String root = serverRoot.substring(0,serverRoot.length()-1);
			fw = new FileWriter(outputDir+"start-"+configName+".sh");
			pw = new PrintWriter(fw);
			pw.println("./start-config.sh "+root+" "+configName);
			pw.close();
			fw.close();
			Runtime.getRuntime().exec(new String[] {"chmod", "755", outputDir+"start-"+configName+".sh"});
		}		
	}

}

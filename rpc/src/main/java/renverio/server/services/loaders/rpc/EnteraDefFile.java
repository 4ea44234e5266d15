package renverio.server.services.loaders.rpc;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

/**
 * An RPC interface (DEF) file, one statement a line, words separated by blanks:
 * <pre>
 * ; a comment
 * interface calc
 * function add
 * in int a
 * in int b
 * out int sum
 * </pre>
 * Types are those RPCServer maps (int, long, short, float, double, char[], char[][], void[] and
 * the numeric arrays). Every function returns dce_result, which is added here and not declared.
 */
public class EnteraDefFile
{
	private String intfName = null;
	private HashMap methodInfo = new HashMap();

	public static class ParmRecord
	{
		private String type;
		private String varName;

		ParmRecord(String aType, String aVarName)
		{
			type = aType;
			varName = aVarName;
		}

		public String getType() {return type;}
		public String getVarName() {return varName;}
	}

	public static class MethodData
	{
		private Vector inData = new Vector();
		private Vector outData = new Vector();

		public Vector getInData() {return inData;}
		public Vector getOutData() {return outData;}
	}

	public EnteraDefFile(String aDefFileName) throws IOException
	{
		BufferedReader objReader = new BufferedReader(new FileReader(aDefFileName));
		try
		{
			MethodData objMethod = null;
			String strLine;
			while ((strLine = objReader.readLine()) != null)
			{
				String[] words = strLine.trim().split("\\s+");
				if (words[0].length() == 0 || words[0].startsWith(";"))
					continue;
				if (words[0].equals("interface"))
					intfName = words[1];
				else if (words[0].equals("function"))
				{
					objMethod = new MethodData();
					objMethod.outData.add(new ParmRecord("char[]", "dce_result"));
					methodInfo.put(words[1], objMethod);
				}
				else if (words[0].equals("in"))
					objMethod.inData.add(new ParmRecord(words[1], words[2]));
				else if (words[0].equals("out"))
					objMethod.outData.add(new ParmRecord(words[1], words[2]));
				else
					throw new IOException(aDefFileName + ": unknown statement \"" + strLine + "\"");
			}
		}
		finally
		{
			objReader.close();
		}
	}

	public String getInterface() {return intfName;}
	public void setInterface(String aInterface) {intfName = aInterface;}
	public HashMap getMethodInfo() {return methodInfo;}
}

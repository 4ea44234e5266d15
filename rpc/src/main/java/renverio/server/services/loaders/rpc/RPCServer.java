/*
 * Runs a socket server that exposes public methods of a loaded class as remote functions listed in
 * an interface definition file. startServer loads the class, mapRPCMethods binds each function
 * name to a method, and run registers the listening port with the broker and gives each accepted
 * connection its own srvThread. That thread runs dispatchRequestLoop, which uses receiveData to
 * parse "tag,length=value" fields up to a "~~" tag into a srvDispatchInfo. It then builds argument
 * objects, invokes the method reflectively and writes OUT values and dce_result back through
 * MakeParamStr. Three static type tables, keyed by definition-file type names, drive both the
 * method lookup and the argument building.
 */
package renverio.server.services.loaders.rpc;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import renverio.binding.brkbinding;
import renverio.server.startup.ConfigLoader;
import renverio.tcp.env;
import renverio.tcp.types.ArrayObject;
import renverio.tcp.types.BlobObject;
import renverio.tcp.types.DoubleArrayObject;
import renverio.tcp.types.DoubleObject;
import renverio.tcp.types.FloatArrayObject;
import renverio.tcp.types.FloatObject;
import renverio.tcp.types.IntArrayObject;
import renverio.tcp.types.IntegerObject;
import renverio.tcp.types.LongArrayObject;
import renverio.tcp.types.LongObject;
import renverio.tcp.types.ShortArrayObject;
import renverio.tcp.types.ShortObject;
import renverio.tcp.types.StringArrayObject;
import renverio.tcp.types.StringObject;

import org.apache.log4j.Logger;

/**
 * The class is Runnable so run can host the accept loop, but startServer calls run directly, so
 * the accepting happens on the caller's thread.
 */
public class RPCServer implements Runnable 
{
    /**
     * Tag that ends a request or reply. A reply ends with this tag and a comma, with no length or
     * value after it.
     */
    static final String EOTDELIM = "~~";
    static final String CONFCHAR = "~";       
    /**
     * Size of each socket read. The read array has one extra byte, and a value buffer starts at no
     * more than this size plus one.
     */
    static final int MAX_PACKET_LEN = 8000;
    /**
     * These are only initial capacities for the tag and length accumulators, which grow if the
     * text is longer.
     */
    static final int MAX_TAG_NAME = 32;        
    static final int MAX_TAG_LEN = 32;
    /**
     * Parser states for receiveData. The bytes before a comma are the tag, the bytes before '='
     * are the decimal length, and then exactly that many value bytes follow.
     */
    static final int WAITING_FOR_TAG    = 0;
    static final int WAITING_FOR_LENGTH = 1;
    static final int WAITING_FOR_VALUE  = 2;
    
    protected String _srvClassName = null; // implementation class name
    protected Class  _srvClass     = null; // class used to instantiate server objects
    /**
     * Prototype built in startServer and used there only to check method signatures. Each
     * connection gets its own instance in srvThread.
     */
    protected Object _srvInstance  = null; // cache a "proto-typed" object
    /**
     * Actual bound port, filled in by run after binding. It may be a system-chosen port.
     */
    protected int    _srvPort;             // server port
    
    protected EnteraDefFile _intfFile = null;
    protected env           _envFile = null;
    protected brkbinding    _broker = null;
    /**
     * Filled by mapRPCMethods before run starts accepting, keyed by function name from the
     * definition file, and then only read by worker threads.
     */
    protected HashMap       _methodMap = new HashMap(); // RPC function name mapped to class Method
    
    private static Logger log = Logger.getLogger("RPCServer");
    
    /**
     * Holds one request's raw values by tag name. Each byte array is one byte longer than its
     * recorded length and that extra byte is zero, which getObjectArray relies on.
     */
    private class srvDispatchInfo
    {
        /**
         * These are parallel tables: inParamData holds the byte array and inParamLengths holds the
         * length as sent, which counts the trailing NUL the sender adds.
         */
        private Hashtable inParamData    = new Hashtable();
        private Hashtable inParamLengths = new Hashtable();
        
        public srvDispatchInfo()
        {            
        }
        
        /**
         * Splits a value into an array of classType, with strings NUL-separated and every other
         * element type comma-separated. Example: "1,2,3" plus NUL (len 6) as int has two commas,
         * so three elements. The loop reads "1" and "2", and the last element takes
         * len-1-bytesRead = 6-1-4 = 1 byte, "3", which excludes the trailing NUL. Returns null
         * when the tag is absent, and malformed numbers throw NumberFormatException.
         */
        public Object getObjectArray(String aParamName, Class classType)
        {
            byte[] buf = (byte[])inParamData.get(aParamName);
            if (buf == null)
               return null;
            Integer buflen = (Integer)inParamLengths.get(aParamName);
            int len = buflen.intValue();
            
            // first count the number of array elements
            char sepChar = ',';
            String className = classType.getName();
            if (className.equals("java.lang.String"))
                    sepChar = 0;
            int numElems = 0;
            for (int i = 0; i < len; i++)
            {
                if (buf[i] == sepChar)
                    numElems++;
            }
            // For comma lists the count is separators plus one. For strings each element ends in a
            // NUL, so the NUL count is already the element count; for example "ab", NUL, "cd", NUL
            // gives 2.
            if (sepChar != 0)
                numElems++;
            // Only a string value with no NUL at all reaches this branch. Writing buf[len] stays
            // in bounds because receiveData allocates length+1 bytes, and bumping len makes the
            // final-element rule below take the whole value.
            if (numElems == 0)
            {
                // No elements found: treat as a single empty element (null byte)
                buf[len] = 0; 
                len++;                
                numElems = 1;            
            }
            // Array.newInstance with a primitive class such as int.class creates an int[], which
            // is why the primitive branches cast retArray directly.
            Object retArray = Array.newInstance(classType, numElems);
            
            // Now parse the array elements
            int bytesRead = 0;
            // nulIdx is the next separator at or after bytesRead, and each element spans from
            // bytesRead up to it.
            int nulIdx = findCharIndex(buf, sepChar, 0, len);
            int i = 0;
            int strlen = 0;
            while (i < numElems-1)
            {
                strlen = nulIdx - bytesRead;
                // Class names are compared as strings: primitives by keyword, and boxed types and
                // String by fully qualified name.
                if (className.equals("java.lang.String"))
                    Array.set(retArray, i, new String(buf, bytesRead, strlen));
                else if (className.equals("int"))
                    ((int[])retArray)[i] = Integer.parseInt(new String(buf, bytesRead, strlen));
                else if (className.equals("long"))
                    ((long[])retArray)[i] = Long.parseLong(new String(buf, bytesRead, strlen));
                else if (className.equals("float"))
                    ((float[])retArray)[i] = Float.parseFloat(new String(buf, bytesRead, strlen));
                else if (className.equals("double"))
                    ((double[])retArray)[i] = Double.parseDouble(new String(buf, bytesRead, strlen));
                else if (className.equals("short"))
                    ((short[])retArray)[i] = Short.parseShort(new String(buf, bytesRead, strlen));
                else
                if (className.equals("java.lang.Integer"))
                    Array.set(retArray, i, new Integer(new String(buf, bytesRead, strlen)));
                else if (className.equals("java.lang.Long"))
                    Array.set(retArray, i, new Long(new String(buf, bytesRead, strlen)));
                else if (className.equals("java.lang.Short"))
                    Array.set(retArray, i, new Short(new String(buf, bytesRead, strlen)));
                else if (className.equals("java.lang.Float"))
                    Array.set(retArray, i, new Float(new String(buf, bytesRead, strlen)));
                else if (className.equals("java.lang.Double"))
                    Array.set(retArray, i, new Double(new String(buf, bytesRead, strlen)));
                else
                {
                    log.error("Type " + classType.getName() + " not supported by getOutArray!");
                    Array.set(retArray, i, new String(buf, bytesRead, strlen));   // import as string by default
                }
                bytesRead += strlen + 1;  // bytesRead always 1 beyond position of "sepChar" or NULL
                nulIdx = findCharIndex(buf, sepChar, bytesRead, len);
                i++;
            }
            // The last element is taken by length rather than by searching, and one final
            // terminator byte is left out of it.
            strlen = len-1-bytesRead; // Always collect the last element...
            if (sepChar != 0)
            {
                if (className.equals("int"))
                    ((int[])retArray)[i] = Integer.parseInt(new String(buf, bytesRead, strlen));
                else if (className.equals("long"))
                    ((long[])retArray)[i] = Long.parseLong(new String(buf, bytesRead, strlen));
                else if (className.equals("float"))
                    ((float[])retArray)[i] = Float.parseFloat(new String(buf, bytesRead, strlen));
                else if (className.equals("double"))
                    ((double[])retArray)[i] = Double.parseDouble(new String(buf, bytesRead, strlen));
                else if (className.equals("short"))
                    ((short[])retArray)[i] = Short.parseShort(new String(buf, bytesRead, strlen));
                else
                if (className.equals("java.lang.Integer"))
                    Array.set(retArray, i, new Integer(new String(buf, bytesRead, strlen)));
                else if (className.equals("java.lang.Long"))
                    Array.set(retArray, i, new Long(new String(buf, bytesRead, strlen)));
                else if (className.equals("java.lang.Short"))
                    Array.set(retArray, i, new Short(new String(buf, bytesRead, strlen)));
                else if (className.equals("java.lang.Float"))
                    Array.set(retArray, i, new Float(new String(buf, bytesRead, strlen)));
                else if (className.equals("java.lang.Double"))
                    Array.set(retArray, i, new Double(new String(buf, bytesRead, strlen)));
                else if (className.equals("java.lang.String")) 
                    Array.set(retArray, i, new String(buf, bytesRead, strlen));
                else
                {
                    log.error("Type " + classType.getName() + " not supported by getOutArray!");
                    Array.set(retArray, i, new String(buf, bytesRead, strlen));   // import as string by default
                }
            }
            else // String type
            {
                // Only String reaches this branch, since sepChar is zero for that class alone.
                if (className.equals("java.lang.String")) 
                    Array.set(retArray, i, new String(buf, bytesRead, strlen));
            }    
           
            return retArray;
        }
        
        /**
         * Returns a copy of the value bytes, dropping one trailing zero byte if present; for
         * example, length 4 ending in 0 yields 3 bytes. Returns null when the tag is absent.
         */
        public byte[] getBlobParam(String aParamName)
        {
            byte[] buf = (byte[])inParamData.get(aParamName);         
            if (buf == null)
               return null;
            int len = ((Integer)inParamLengths.get(aParamName)).intValue();
            return Arrays.copyOf(buf, (len > 0 && buf[len-1] == 0) ? len-1 : len);
        }

        /**
         * Decodes the value with the platform default charset and drops a trailing NUL, returning
         * null when the tag is absent. Every scalar getter below builds on this.
         */
        public String getStrParam(String aParamName)
        {
            byte[] buf = (byte[])inParamData.get(aParamName);
            if (buf == null)
               return null;
            Integer buflen = (Integer)inParamLengths.get(aParamName);
            
            int len = buflen.intValue();
            
            String value = null;
            
            // Cut the null from the tail end of the string if it exists
            if (buf[len-1] == 0)
                value = new String(buf, 0, len-1);
            else
                value = new String(buf, 0, len);            
              
            return value;
        }              
        
        public String[] getStrArrayParam(String aParamName)
        {
            return (String[])getObjectArray(aParamName, String.class);
        }
        
        /**
         * Boxed scalar getters return null for an absent tag while the primitive ones return zero.
         * Text that is not a valid number throws NumberFormatException.
         */
        public Integer getBoxedIntParam(String aParamName)
        {
            String strVal = getStrParam(aParamName);
            
            if (strVal == null)
                return null;            
            return new Integer(strVal);
        }

        public int getIntParam(String aParamName)
        {
            String strVal = getStrParam(aParamName);
            
            if (strVal == null)
                return 0;            
            return Integer.parseInt(strVal);
        }
        
        public int[] getIntArrayParam(String aParamName)
        {
            return (int[])getObjectArray(aParamName, int.class);
        }

        public Integer[] getBoxedIntArrayParam(String aParamName)
        {
            return (Integer[])getObjectArray(aParamName, Integer.class);
        }

        public Long getBoxedLongParam(String aParamName)
        {
            String strVal = getStrParam(aParamName);
            
            if (strVal == null)
                return null;            
            return new Long(strVal);
        }

        public long getLongParam(String aParamName)
        {
            String strVal = getStrParam(aParamName);
            
            if (strVal == null)
                return 0;            
            return Long.parseLong(strVal);
        }
        
        public long[] getLongArrayParam(String aParamName)
        {
            return (long[]) getObjectArray(aParamName, long.class);
        }

        public Long[] getBoxedLongArrayParam(String aParamName)
        {
            return (Long[]) getObjectArray(aParamName, Long.class);
        }

        public Short getBoxedShortParam(String aParamName)
        {
            String strVal = getStrParam(aParamName);
            
            if (strVal == null)
                return null;            
            return new Short(strVal);
        }

        public short getShortParam(String aParamName)
        {
            String strVal = getStrParam(aParamName);
            
            if (strVal == null)
                return 0;            
            return Short.parseShort(strVal);
        }
        
        public short[] getShortArrayParam(String aParamName)
        {
            return (short[]) getObjectArray(aParamName, short.class);
        }
        
        public Short[] getBoxedShortArrayParam(String aParamName)
        {
            return (Short[]) getObjectArray(aParamName, Short.class);
        }
        
        /**
         * The float and double getters parse through the boxed constructors, which accept the same
         * text as Float.parseFloat and Double.parseDouble.
         */
        public float getFloatParam(String aParamName)
        {
            String strVal = getStrParam(aParamName);
            
            if (strVal == null)
                return 0;            
            return new Float(strVal).floatValue();
        }

        public Float getBoxedFloatParam(String aParamName)
        {
            String strVal = getStrParam(aParamName);
            
            if (strVal == null)
                return null;            
            return new Float(strVal);
        }        

        public Float[] getBoxedFloatArrayParam(String aParamName)
        {
            return (Float[])getObjectArray(aParamName, Float.class);
        }        
                
        public float[] getFloatArrayParam(String aParamName)
        {
            return (float[])getObjectArray(aParamName, float.class);
        }
        
        public Double getBoxedDoubleParam(String aParamName)
        {
            String strVal = getStrParam(aParamName);
            
            if (strVal == null)
                return null;            
            return new Double(strVal);
        }
        
        public double getDoubleParam(String aParamName)
        {
            String strVal = getStrParam(aParamName);
            
            if (strVal == null)
                return 0;            
            return new Double(strVal).doubleValue();
        }
        
        public Double[] getBoxedDoubleArrayParam(String aParamName)
        {
            return (Double[])getObjectArray(aParamName, Double.class);
        }        

        public double[] getDoubleArrayParam(String aParamName)
        {
            return (double[])getObjectArray(aParamName, double.class);
        }    
        
        /**
         * The function name travels as an ordinary field under the reserved tag dce_func.
         */
        public String getRPCFuncName()
        {
            return getStrParam("dce_func");
        }
        
        /**
         * A repeated tag replaces the earlier value and length.
         */
        public void addParamdata(String tag, Object data, Integer length)
        {
            inParamData.put(tag, data);
            inParamLengths.put(tag, length);
        }        
    }
    
    /**
     * An inner class to process a single client
     */
    private class srvThread extends Thread 
    {
        private RPCServer _srv;
        /**
         * This is a per-connection instance, so fields of the implementation object are not shared
         * between clients. It stays null if construction fails.
         */
        private Object    _srvInstance;
        private SocketChannel _so;
        /**
         * When true, the dispatch loop serves one request and returns.
         */
        private boolean   _runOnce;

        /**
         * Builds the connection's implementation object on the accepting thread, before start is
         * called. A failure is only logged.
         */
        public srvThread(String name, RPCServer srv, SocketChannel so, boolean runOnce)
        {
            super(name);
            _so = so;
            _srv = srv;
            _runOnce = runOnce;
            try
            {
                log.info("Instantiating new server instance for client at " + so.socket().getRemoteSocketAddress());
                // Class.newInstance needs an accessible no-argument constructor.
                _srvInstance = srv._srvClass.newInstance();
            }
            catch (Exception e)
            {
                log.error("Could not instantiate new server instance!", e);
            }
        }

        /**
         * Runs the dispatch loop and then closes the socket whatever way it returned. The loop's
         * early returns rely on this to release the connection, and a second close after the
         * loop's own is ignored.
         */
        public void run() 
        {
            _srv.dispatchRequestLoop(_srvInstance, _so, _runOnce);
            log.info("Exiting thread for client at " + _so.socket().getRemoteSocketAddress());
            try { _so.close(); } catch (Exception e) { /* ignored */ }
        }
    }
    
	public EnteraDefFile getInterfaceInfo() 
	{
		return _intfFile;
	}

	/**
	 * Returns the live map that mapRPCMethods filled, not a copy.
	 */
	public HashMap getMethodInfo() 
	{
		return _methodMap;
	}

	public Class getServerClass() 
	{
	    return _srvClass;
	}

  /**
   * Returns buf unchanged if it already holds needed bytes. Otherwise it returns a zero-padded
   * copy sized to the larger of needed and double the current length, capped at limit. Example:
   * 8001 bytes, needed 12001, limit 20001 gives min(max(12001, 16002), 20001) = 16002. The long
   * arithmetic keeps the doubling from overflowing int.
   */
  private static byte[] growBuffer(byte[] buf, int needed, int limit)
  {
      if (buf.length >= needed) return buf;
      int newLen = (int)Math.min(Math.max((long)needed, 2L * buf.length), (long)limit);
      return Arrays.copyOf(buf, newLen);
  }

  /**
   * Linear search in the range offset to maxlen, excluding maxlen, comparing against ch cast to a
   * byte. Returns -1 when the byte is absent, including when offset is at or past maxlen.
   */
  private int findCharIndex(byte[] buf, char ch, int offset, int maxlen)
  {
      for (int i=offset; i < maxlen; i++)
          if (buf[i] == (byte)ch) return i;
      return -1;
  }

    /**
     * Encodes one reply field as the name, a comma, the byte length plus one, '=', the text and a
     * NUL, which is the layout receiveData parses. Example: ("dce_result", "1") gives
     * "dce_result,2=1" followed by a zero byte.
     */
    private StringBuffer MakeParamStr(String paramName, Object data)
    {
        StringBuffer sb = new StringBuffer();
        Class classType = data.getClass();
        
        // Array elements are joined with commas, or with NUL for String[]. Example: int[]{1,2,3}
        // becomes "1,2,3" with length 6, and String[]{"ab","cd"} becomes "ab", NUL, "cd" with
        // length 6, both matching getObjectArray's split.
        if (classType.isArray())
        {
            String className = classType.getName();
            char sepChar = ',';
            if (className.equals("[Ljava.lang.String;"))
                    sepChar = 0;            
            int numElems = Array.getLength(data);
            StringBuffer sb_data = new StringBuffer(numElems*MAX_TAG_LEN);
            sb = new StringBuffer();
            Object dataVal = null;
            String strData = null;
            for (int i=0; i < numElems; i++)
            {
                // Array.get boxes primitive elements, so the instanceof checks see Integer, Long
                // and so on for int[] and the other primitive arrays.
                dataVal = Array.get(data, i);
                strData = null;
                if (dataVal instanceof Float)
                    strData = ((Float)dataVal).toString();
                else if (dataVal instanceof Double)
                    strData = ((Double)dataVal).toString();
                else if (dataVal instanceof Integer)
                    strData = ((Integer)dataVal).toString();
                else if (dataVal instanceof Short)
                    strData = ((Short)dataVal).toString();
                else if (dataVal instanceof Long)
                    strData = ((Long)dataVal).toString();
                else
                    strData = dataVal.toString();
                sb_data.append(strData);
                if (i < numElems-1)
                {
                    sb_data.append(sepChar);
                }
            }
            sb.append(paramName);
            sb.append(",");
            // The length counts encoded bytes, not chars, plus one for the trailing NUL. Both this
            // and the later write use the platform default charset.
            sb.append(Integer.toString(sb_data.toString().getBytes().length + 1));
            sb.append("=");
            sb.append(sb_data);
            sb.append((char)0);
            
            return sb;
        }
        else
        {
            String strData = null;
            // Any scalar that is not one of the numeric boxes must be a String, or the cast below
            // throws ClassCastException.
            if (data instanceof Float)
                strData = ((Float)data).toString();
            else if (data instanceof Double)
                strData = ((Double)data).toString();
            else if (data instanceof Integer)
                strData = ((Integer)data).toString();
            else if (data instanceof Short)
                strData = ((Short)data).toString();
            else if (data instanceof Long)
                strData = ((Long)data).toString();
            else
                strData = (String)data;
            sb = new StringBuffer(strData.length()+paramName.length()+16);
            sb.append(paramName);
            sb.append(",");            
            sb.append(Integer.toString(strData.getBytes().length + 1));            
            sb.append("=");
            // Appending data gives the same text as strData for these types.
            sb.append(data);
            sb.append((char)0);
            }
        return sb;
    }
    
    /**
     * Reads one request and returns its fields, or null on timeout, end of stream, or a closed or
     * failing socket. Tags, lengths and values may be split across reads, so partial text is kept
     * in tag, datalenStr and tagdata while state records which part comes next. A bad length
     * throws IOException or NumberFormatException to the caller.
     */
    public srvDispatchInfo receiveData(SocketChannel sc)
    throws IOException
    {
      int datalen = 0;
      int dataBytesRead = 0;
      byte[] tagdata = null;
      StringBuffer tag = new StringBuffer(MAX_TAG_NAME);
      StringBuffer datalenStr = new StringBuffer(MAX_TAG_NAME);
      // The ByteBuffer wraps this array, so parsing indexes packet directly instead of reading
      // through the buffer.
      byte[] packet = new byte[MAX_PACKET_LEN+1];
      ByteBuffer buffer = ByteBuffer.wrap(packet);
      // A fresh holder per request keeps fields from an earlier request out of this one.
      srvDispatchInfo reqInfo = new srvDispatchInfo();
    
      // Initial state: Waiting for tag
      int state = WAITING_FOR_TAG;
      
      // detect end of transaction packet and quit...
      boolean endDelimFound = false;
      while (!endDelimFound)
      {
          buffer.clear();
          // timedRead registers the channel with a selector, which needs non-blocking mode. The
          // dispatch loop switches to blocking for replies, so the mode is reset before every
          // read.
          sc.configureBlocking(false);
          int byteCount=0;
          try
          {
              if (!sc.isConnected())
                  return null;
              // Waits up to 3600000 ms, one hour. A timeout reads nothing and returns 0, which
              // ends the request the same way end of stream (-1) does.
              byteCount = timedRead(sc, 3600000, buffer);
              if (byteCount <= 0) 
                  return null;
          }
          catch (java.nio.channels.ClosedChannelException cce)
          {
              log.info("SocketChannel closed by peer at other end.");
              return null;
          }
          catch (IOException ioe)
          {
              log.info("Socket I/O operation failed (probably closed by peer at other end).");
              return null;
          }
          // The buffer's position and limit are not used after this, because parsing indexes
          // packet up to byteCount.
          buffer.flip();         
          int bytesParsed = 0;
          while (bytesParsed < byteCount) 
          {
            switch (state)
            {
              case WAITING_FOR_TAG: 
                
                // A tag is everything up to the next comma. Without a comma, the partial text is
                // kept and the next read continues it.
                int delimIdx = findCharIndex(packet, ',', bytesParsed, byteCount);
                if (delimIdx != -1)    // found a comma
                {
                  int tagchar_len = delimIdx - bytesParsed;
                  String tagchars = new String(packet, bytesParsed, tagchar_len);
                  tag.append(tagchars);
                  
                  bytesParsed += (tagchar_len + 1); // add one to get past comma
                  // Now waiting for length
                  state = WAITING_FOR_LENGTH;
                  // if tag is EOT delimiter, quit listening
                  if (tag.toString().equals(EOTDELIM)) 
                  {
                      // Bytes after the end tag in the same read are dropped, and no length is
                      // awaited after it.
                      bytesParsed = byteCount;
                      endDelimFound = true;
                  }
                }
                else                   // did not find a comma in this buffer
                {
                  String tagchars = new String(packet, bytesParsed, byteCount-bytesParsed);
                  tag.append(tagchars);
                  bytesParsed = byteCount;    // consumed all packet bytes              
                }              
                
                break;
    
              case WAITING_FOR_LENGTH:
                // The length ends at '='. Digits split across reads collect in datalenStr.
                delimIdx = findCharIndex(packet, '=', bytesParsed, byteCount);
                if (delimIdx != -1)
                {
                  int lenchars_len = delimIdx - bytesParsed;
                  String lenchars = new String(packet, bytesParsed, lenchars_len);
                  datalenStr.append(lenchars);
                  
                  // convert data buffer char array to numeric length value
                  datalen = Integer.parseInt(datalenStr.toString());
                  // MAX_VALUE is rejected because the value buffer needs datalen+1 bytes.
                  if (datalen < 0 || datalen == Integer.MAX_VALUE)
                      throw new IOException("Invalid data length " + datalen + " for tag " + tag);
                  bytesParsed += (lenchars_len + 1);  // add one to get past '='
                  // Now waiting for value
                  state = WAITING_FOR_VALUE;
                  // Resets the length text for the next field. The tag is reset only once the
                  // value completes.
                  datalenStr = new StringBuffer(MAX_TAG_LEN);
                  // buffer grows as data arrives; zero-filled, so it is NULL terminated
                  tagdata = new byte[Math.min(datalen, MAX_PACKET_LEN) + 1];    
                  dataBytesRead = 0;
                }
                else
                {
                  String lenchars = new String(packet, bytesParsed, byteCount-bytesParsed);
                  datalenStr.append(lenchars);
                  bytesParsed = byteCount;
                }              
                break;
    
              case WAITING_FOR_VALUE:
                // Copy as many of the remaining packet bytes as this value still needs.
                int bytesLeftToRead = byteCount - bytesParsed;
                // Example with datalen 5: if 3 bytes are stored and 4 remain in this read, only 2
                // are copied, and the other 2 are parsed as the start of the next tag.
                if ((dataBytesRead+bytesLeftToRead) >= datalen)
                {
                  // Sizing to exactly datalen+1 leaves index datalen zero, so every stored value
                  // has a NUL after its recorded length.
                  tagdata = growBuffer(tagdata, datalen+1, datalen+1);
                  System.arraycopy(packet, bytesParsed, tagdata, dataBytesRead, datalen-dataBytesRead);
                  bytesParsed += datalen-dataBytesRead;
                  // The recorded length is datalen and excludes the extra zero byte.
                  reqInfo.addParamdata(tag.toString(), tagdata, Integer.valueOf(datalen));                  
                  state = WAITING_FOR_TAG;
                  
                  tag = new StringBuffer(MAX_TAG_NAME);  
                }
                else
                {
                  // Growth is capped at datalen+1, so a buffer never grows past the declared value
                  // plus its terminator.
                  tagdata = growBuffer(tagdata, dataBytesRead+bytesLeftToRead+1, datalen+1);
                  System.arraycopy(packet, bytesParsed, tagdata, dataBytesRead, bytesLeftToRead);
                  bytesParsed = byteCount;
                  dataBytesRead += bytesLeftToRead;
                  tagdata[dataBytesRead] = 0;          // add terminating NULL
                }
                break;
    
              default: log.error("client.execute(): Invalid packet parsing state encountered!");
            }
          }
      }
      return reqInfo;
    }
    
    public void setInterface(EnteraDefFile intfFile)
    {
        _intfFile = intfFile;
    }
    
    public void setEnvFile(env envFile)
    {
        _envFile = envFile;
    }

    /**
     * Serves requests on one connection: it receives a request, answers the built-in dce_
     * functions or invokes the mapped method, then writes the OUT fields and a dce_result field
     * ended by "~~,". The loop repeats until exitFlag is set, which runOnce does up front. Every
     * failure path returns, leaving the socket close to srvThread.run.
     */
    private void dispatchRequestLoop(Object srvInstance, SocketChannel sc, boolean runOnce)
    {
        Method m = null;
        boolean exitFlag = false;
        if (runOnce == true) exitFlag = true;
        
        srvDispatchInfo reqInfo = null;
        
        do
        {
            try
            {
              try
              {
                  reqInfo = receiveData(sc);
                  if (reqInfo == null)
                  {
                      // nothing to process, so the socket must
                      // have timed out or an error occurred
                      log.info("Socket operation timed out -- closing socket for thread "+Thread.currentThread().getName()+".");
                      sc.close();
                      return;
                  }
                  sc.configureBlocking(true); // replies are written whole
              } catch (Exception e) 
              {
                  log.error("Got unexpected exception for thread "+Thread.currentThread().getName()+":", e);
                  sc.close();
                  return;
              }
          
              // A request without a dce_func tag ends the connection without a reply.
              String rpcFuncName = reqInfo.getRPCFuncName();
              if (rpcFuncName == null)
              {
                  log.error("Missing RPC function name in request!");
                  return;
              }
              log.info("Received request for function \"" + rpcFuncName + "\"");
              
              // In a do-while, continue jumps to the loop condition, so with runOnce set the
              // connection still ends after this reply.
              if (rpcFuncName.equals("dce_ping")) // respond to "dce_ping"
              {
                  StringBuffer sb = new StringBuffer();
                  sb = MakeParamStr("dce_result", "1");
                  sb.append(EOTDELIM);
                  sb.append(",");
                  sc.write(ByteBuffer.wrap(sb.toString().getBytes()));
                  continue;
              }

              if (rpcFuncName.equals("dce_version")) // respond to "dce_version"
              {
                  StringBuffer sb = new StringBuffer();
                  sb = MakeParamStr("version_major", "3");            
                  sb.append(MakeParamStr("version_minor", "0"));
                  sb.append(MakeParamStr("version_desc", "NXTera/J 5.0"));
                  sb.append(EOTDELIM);
                  sb.append(",");
                  sc.write(ByteBuffer.wrap(sb.toString().getBytes()));
                  continue;
              }          

              // Replies, then ends the whole JVM with System.exit, not just this connection.
              if (rpcFuncName.equals("dce_close")) // respond to "dce_close"
              {
                  exitFlag = true;                  
                  log.info("Received dce_close request... server is exiting!\n");                  
                  StringBuffer sb = new StringBuffer();
                  sb = MakeParamStr("dce_result", "1");
                  sb.append(EOTDELIM);
                  sb.append(",");
                  sc.write(ByteBuffer.wrap(sb.toString().getBytes()));
                  System.exit(0);
              }

              // An unknown function name ends the connection without a reply.
              m = (Method) _methodMap.get(rpcFuncName);
              if (m == null)
              {
                  log.error("No class method for the RPC function " + reqInfo.getRPCFuncName() + " was found!");
                  return;
              }
            
              // Now invoke the method with the right number
              // of parameters of the right type
              // Get the storage requirements
              EnteraDefFile.MethodData md = (EnteraDefFile.MethodData)_intfFile.getMethodInfo().get(reqInfo.getRPCFuncName());
              // Sized for every IN value plus every OUT value except dce_result, the same count
              // mapRPCMethods used. The definition must therefore list exactly one dce_result OUT
              // parameter.
              Object[] args = new Object[md.getInData().size() + md.getOutData().size()-1];
              int k = 0;
              
              // Read off the IN data and create the IN data array
              Vector inparams = md.getInData();
              // boxed marks parameters whose declared type is an array of a java.lang class, or
              // BlobObject, which means mapRPCMethods bound the boxed signature. It picks between
              // primitive and boxed arrays, and between byte[] and BlobObject for void[].
              boolean[] boxed = new boolean[args.length]; // arrays the method takes boxed (and void[] as BlobObject)
              Class[] paramTypes = m.getParameterTypes();
              // Indexing paramTypes by argument position works because args has the same length as
              // the bound method's parameter list.
              for (int j=0; j < args.length; j++) boxed[j] = paramTypes[j].getName().startsWith("[Ljava.lang.") || paramTypes[j] == BlobObject.class;
              for (int j=0; j < inparams.size(); j++)
              {
                  EnteraDefFile.ParmRecord parm = (EnteraDefFile.ParmRecord)inparams.get(j);
                  String strType = parm.getType();
                  Object val = null;
                  // Scalars are always passed boxed, and Method.invoke unboxes them for primitive
                  // parameters. A missing value is null, which invoke rejects with
                  // IllegalArgumentException for a primitive parameter; that exception is caught
                  // below.
                  if (strType.equals("char[]"))
                      val = reqInfo.getStrParam(parm.getVarName());
                  else if (strType.equals("int"))
                      val = reqInfo.getBoxedIntParam(parm.getVarName());
                  else if (strType.equals("long"))
                      val = reqInfo.getBoxedLongParam(parm.getVarName());
                  else if (strType.equals("float"))
                      val = reqInfo.getBoxedFloatParam(parm.getVarName());
                  else if (strType.equals("double"))
                     val = reqInfo.getBoxedDoubleParam(parm.getVarName());
                  else if (strType.equals("int[]"))
                      val = boxed[k] ? (Object)reqInfo.getBoxedIntArrayParam(parm.getVarName()) : reqInfo.getIntArrayParam(parm.getVarName());
                  else if (strType.equals("long[]"))
                      val = boxed[k] ? (Object)reqInfo.getBoxedLongArrayParam(parm.getVarName()) : reqInfo.getLongArrayParam(parm.getVarName());
                  else if (strType.equals("float[]"))
                      val = boxed[k] ? (Object)reqInfo.getBoxedFloatArrayParam(parm.getVarName()) : reqInfo.getFloatArrayParam(parm.getVarName());
                  else if (strType.equals("double[]"))
                      val = boxed[k] ? (Object)reqInfo.getBoxedDoubleArrayParam(parm.getVarName()) : reqInfo.getDoubleArrayParam(parm.getVarName());
                  else if (strType.equals("void[]"))
                  {
                      val = reqInfo.getBlobParam(parm.getVarName());
                      if (boxed[k]) { BlobObject b = new BlobObject(); b.setValue((byte[])val); val = b; }
                  }
                  else if (strType.equals("char[][]"))
                      val = reqInfo.getStrArrayParam(parm.getVarName());
                  else if (strType.equals("short"))
                      val = reqInfo.getBoxedShortParam(parm.getVarName());
                  else if (strType.equals("short[]"))
                      val = boxed[k] ? (Object)reqInfo.getBoxedShortArrayParam(parm.getVarName()) : reqInfo.getShortArrayParam(parm.getVarName());
                  else
                      val = reqInfo.getStrParam(parm.getVarName());
                  // k counts arguments in definition order, with IN parameters first.
                  args[k] = val;
                  k++;
              }
              
              // Create empty output objects for method's OUT arguments.              
              Vector outparams = md.getOutData();
              for (int j=0; j < outparams.size(); j++)
              {
                  EnteraDefFile.ParmRecord parm = (EnteraDefFile.ParmRecord)outparams.get(j);
                  // Do not pass method its result parameter... one will be created by the called 
                  // method and its return value will be sent back to the client.
                  if (parm.getVarName().trim().equals("dce_result")) continue;   
                  String strType = parm.getType();
                  Object val = null;       
                  try
                  {
                      // Each OUT parameter gets a fresh holder from outputTypeMap, for example
                      // IntegerObject for int, which the method fills and the code below reads
                      // back. An unknown type leaves null in its slot after the exception is
                      // logged.
                      val = outputTypeMap.get(strType).newInstance();
                  } catch (InstantiationException ie)
                  {
                      log.error("Could not instantiate ouput object for type " + strType, ie);
                  } catch (Throwable e)
                  {
                      log.error("Unexpected Exception instantiating ouput object for type " + strType, e);
                  }
                  args[k] = val;
                  k++;
              }
              
              Object retVal = null;
              try
              {
                  // srvInstance is the connection's own object from srvThread.
                  retVal = m.invoke(srvInstance, args);
              }
              catch (InvocationTargetException ite)
              {
                  log.error("Error invoking method for RPC: " + reqInfo.getRPCFuncName(), ite.getTargetException());
                  return; // the thread closes the connection, so the client is not left waiting
              } catch (Throwable e)
              {
                  log.error("Unexpected Exception iinvoking method for RPC: " + reqInfo.getRPCFuncName(), e);
                  return;
              }

              // Gather the output from the call. Send these back before the result code.
              StringBuffer sb = new StringBuffer();          
              outparams = md.getOutData();
              String strType;
              Object val;
              if (outparams.size() > 0)
              {
                  k = inparams.size();  // OUT objects follow the IN arguments in the arg array.
                  // Reads the holders back in the order they were created, skipping dce_result in
                  // both loops so k stays aligned with args.
                  for (int j=0; j < outparams.size(); j++)
                  {
                      EnteraDefFile.ParmRecord parm = (EnteraDefFile.ParmRecord)outparams.get(j);
                      // Do not send back result parameter... it will be returned below.
                      if (parm.getVarName().trim().equals("dce_result")) continue;   
                      strType = parm.getType();

                     if (strType.equals("char[]"))
                          val = ((StringObject) args[k]).getValue();
                      else if (strType.equals("char[][]"))
                          val = ((StringArrayObject) args[k]).getValue();
                      else if (strType.equals("int"))
                          val = (Integer.valueOf(((IntegerObject) args[k]).getValue()));
                      else if (strType.equals("long"))
                          val = (Long.valueOf(((LongObject) args[k]).getValue()));
                      else if (strType.equals("float"))
                          val = (Float.valueOf(((FloatObject) args[k]).getValue()));
                      else if (strType.equals("double"))
                         val = (Double.valueOf(((DoubleObject) args[k]).getValue()));
                      else if (strType.equals("short"))
                          val = (Short.valueOf(((ShortObject) args[k]).getValue()));
                      else if (strType.equals("void[]"))
                      {
                          // The blob is rebuilt from the bytes of the argument's toString text.
                          BlobObject b = new BlobObject();
                          b.setValue(args[k].toString().getBytes());
                          val = b.getValue();
                      }
                      else if (strType.equals("int[]"))
                         val =  ((IntArrayObject) args[k]).getValue();
                      else if (strType.equals("long[]"))
                         val =  ((LongArrayObject) args[k]).getValue();
                      else if (strType.equals("short[]"))
                         val =  ((ShortArrayObject) args[k]).getValue();
                      else if (strType.equals("float[]"))
                         val =  ((FloatArrayObject) args[k]).getValue();
                      else if (strType.equals("double[]"))
                         val =  ((DoubleArrayObject) args[k]).getValue();
                      else if (strType.endsWith("[]"))
                         val =  ((ArrayObject) args[k]).getValue();
                      else
                          val = ((StringObject) args[k]).getValue();                       

                      // Each OUT field is written as soon as it is read, so the client receives
                      // all of them before the dce_result field.
                      sb = MakeParamStr(parm.getVarName(), val);
                      sc.write(ByteBuffer.wrap(sb.toString().getBytes()));
                      k++;
                  }
              }

              // Send back the method's result (required).
              sb = MakeParamStr("dce_result", retVal.toString());
              sb.append(EOTDELIM);
              sb.append(",");
              sc.write(ByteBuffer.wrap(sb.toString().getBytes()));            
          } catch (Exception e) 
          { 
              // Any other exception, including a failed write, is logged and ends the connection.
              log.error(e.getMessage(), e);
              return;
          }
        } while (exitFlag == false);
    }
    
    /**
     * Binds the listening socket and registers it with the broker, then accepts connections until
     * ConfigLoader reports shutdown, starting one srvThread for each. A failure before the accept
     * loop is logged and returns without serving.
     */
    public void run()
    {
        ServerSocketChannel ssc = null;
        String interfaceName = null;
        String hostName = null;
              
        _srvPort = 0;
        Integer srvPort = _envFile.getServerPort();
        // A configured port of 0 is treated like no port: binding to null lets the system pick a
        // free port, which is then read back into _srvPort.
        if (srvPort != null)
        {
            if (srvPort.intValue() == 0) 
                srvPort = null;
        }
        
        int i = 0;
        try
        {
            InetSocketAddress isa = null;
            if (srvPort != null)            
                isa = new InetSocketAddress(srvPort);
            ssc = ServerSocketChannel.open();
            // Allows a backlog of 16 pending connections.
            ssc.socket().bind(isa, 16);
        
            _srvPort = ssc.socket().getLocalPort();
            ssc.configureBlocking(true);
                   
            interfaceName = _intfFile.getInterface().trim();
            // The broker is given the local host name and the bound port.
            hostName = InetAddress.getLocalHost().getHostName();
            
            log.info("RPCServer " + interfaceName + " will listen at port " + _srvPort);
            log.info(interfaceName + ": Looking for broker...");
            brkbinding _broker = new brkbinding(_envFile);
            log.info(interfaceName + ": Registering w/broker as " + interfaceName + "@" + hostName + ":" + _srvPort);
            _broker.registerServer(interfaceName, hostName ,_srvPort);
        }
        catch (Exception e)
        {
            log.error(interfaceName + ": There was a problem registering with the broker.", e);
            return;
        }

        while (!ConfigLoader.isShuttingDown())
        {          
          try
          {
              log.info(interfaceName + ": RPCServer listening...");		
		      // accept blocks in blocking mode, so shutdown is noticed only after the next
		      // connection arrives.
		      SocketChannel sc = ssc.accept();
		      if (sc == null)
		          continue;
		     
		      // Non-blocking mode suits the selector in timedRead, though receiveData sets it
		      // again before each read.
		      sc.configureBlocking(false);
			    
		      log.info("Accepting incoming connection from: " + sc.socket().getRemoteSocketAddress());
				    	
		      // Each connection gets its own thread. Unless the env dedicated flag
		      // is set, the thread handles a single request and then exits.
		      srvThread worker = new srvThread(Integer.toString(i), this, sc, !_envFile.isDedicated());
		      worker.start();
			  // i only gives each worker thread its name.
			  i++;
       	} catch (Throwable e) 
        { 
            // Errors for one connection are logged and the loop keeps accepting.
            log.error(e.getMessage(), e);
        }
        }
    }

    /**
     * Waits up to timeout milliseconds for the channel to be readable, then does one read into
     * buffer whether or not it became ready. Returns the read count: 0 when nothing arrived, -1 at
     * end of stream. A new selector per call keeps no selector state between reads.
     */
    public int timedRead(SocketChannel channel, 
          int timeout, ByteBuffer buffer) 
          throws ClosedChannelException, IOException {

          // get a selector
          Selector selector = Selector.open();

          // register the channel for read readiness
          channel.register(selector, SelectionKey.OP_READ);

          // this call blocks until a key is ready
          // or if the timeout period is reached 
          int numbytes = 0;
          selector.select(timeout);

          // now we read what is in the channel
          numbytes = channel.read(buffer);

          // Closing the selector deregisters the channel, which the later switch to blocking mode
          // in dispatchRequestLoop requires.
          selector.close();
          return numbytes;
    }
    

    /**
     * Binds every function in the definition file to a public method of srvClass and returns false
     * at the first function with no match. It tries an all-primitive signature from primTypeMap,
     * then an all-boxed one from boxedTypeMap, with OUT holders from outputTypeMap in both.
     * Example: IN int a, char[] s and OUT int n, dce_result give (int, String, IntegerObject),
     * then (Integer, String, IntegerObject). A method mixing int and Integer matches neither.
     */
    public static boolean mapRPCMethods(Class srvClass, EnteraDefFile intfFile, HashMap intf2classMap, boolean verbose)
    {
        HashMap rpcMap = intfFile.getMethodInfo();
        
        Set funcSet = rpcMap.keySet();
        Iterator funcIter = funcSet.iterator();
        while (funcIter.hasNext()) 
        {
            String funcName = (String)funcIter.next();
            EnteraDefFile.MethodData rpcMethod = (EnteraDefFile.MethodData)rpcMap.get(funcName);
            Vector inData = rpcMethod.getInData();
            Vector outData = rpcMethod.getOutData();
            if (verbose) log.info("Verifying function \"" + funcName +"\" ...");
             // create the input type array from the fields in the method record
            Class[] primArgs = new Class[inData.size() + outData.size()-1];
            int k = 0;
            for (int j=0; j<inData.size(); j++)
            {            
                EnteraDefFile.ParmRecord parm = (EnteraDefFile.ParmRecord)inData.get(j);
                primArgs[k++] = primTypeMap.get(parm.getType());
            }
            for (int j=0; j<outData.size(); j++)
            {
                EnteraDefFile.ParmRecord parm = (EnteraDefFile.ParmRecord)outData.get(j);
                // Do not pass method its result parameter... one will be created by the called 
                // method and its return value will be sent back to the client.
                if (parm.getVarName().trim().equals("dce_result")) continue;
                primArgs[k++] = outputTypeMap.get(parm.getType());
            }

            // Allocate boxed version in case primitive version is not found in class
            Class[] boxedArgs = new Class[inData.size() + outData.size()-1];            
            k = 0;
            for (int j=0; j<inData.size(); j++)
            {            
                EnteraDefFile.ParmRecord parm = (EnteraDefFile.ParmRecord)inData.get(j);
                boxedArgs[k++] = boxedTypeMap.get(parm.getType());
            }
            for (int j=0; j<outData.size(); j++)
            {
                EnteraDefFile.ParmRecord parm = (EnteraDefFile.ParmRecord)outData.get(j);                
                // Do not pass methods it result parameter... one will be created by the called 
                // method and its return value will be sent back to the client.
                if (parm.getVarName().trim().equals("dce_result")) continue;
                boxedArgs[k++] = outputTypeMap.get(parm.getType());
            }
            
            // Get the right method type

            Method classMethod = null;
            try
            {
                // getMethod finds public methods only, including inherited ones.
                classMethod = srvClass.getMethod(funcName, primArgs);
                if (verbose) log.info(" using class method with primitive input types.");
            } catch (NoSuchMethodException e)
            { /* ignore exception. Method may still be found in boxed version... */ }
            
            if (classMethod == null)
            {
                try
                {
                    classMethod = srvClass.getMethod(funcName, boxedArgs);
                    if (verbose) log.info(" using class method with boxed input types.");
                } catch (NoSuchMethodException nme)
                {
                    log.error("\nFatal Error: Could not find appropriate class method for RPC function \"" + funcName + "\" (either using primitive or boxed input types)!", nme);
                    return false;
                }                
            }
            // Keyed by function name, which dispatchRequestLoop looks up from the dce_func field.
            intf2classMap.put(funcName, classMethod);            
        }
        return true;
    }
    
    /**
     * Loads serverClass, parses the definition and env files, and checks the class against the
     * definition. It then calls run, which blocks in the accept loop until shutdown. Returns mySrv
     * after run ends, or null if loading or verification fails. Exceptions from parsing the two
     * files happen before the try and reach the caller.
     */
    public static RPCServer startServer(RPCServer mySrv, String serverClass, String defFileName, String envFileName, String varServerName) 
    throws Exception
    {
        boolean verbose = true;
        
        mySrv._srvClassName = serverClass;
        EnteraDefFile intfFile = new EnteraDefFile(defFileName);
        env envFile = new env(envFileName);
        
        try
        {
            // Get the server class and instantiate a server object.
            // Verify signature for Entera DEF file.
            log.info("Loading server class: " + mySrv._srvClassName);
            mySrv._srvClass = Class.forName(mySrv._srvClassName);
            // This prototype is only used to get the class for verification; worker threads build
            // their own instances.
            mySrv._srvInstance = mySrv._srvClass.newInstance();
          
            // Use the interface file. This file defines the methods
            // this server supports.
            log.info("Parsing Interface (Entera DEF) file: " + defFileName);
            mySrv.setInterface(intfFile);
            
            // Override the interface name if a server name was given
            if (varServerName != null)
            {
                log.info("Using server name " + varServerName + " for interface " + mySrv._intfFile.getInterface() + ".");
                mySrv._intfFile.setInterface(varServerName);             
            }
            
            log.info(mySrv._intfFile.getInterface() + ": Verifying server class with DEF file...");
            if (RPCServer.mapRPCMethods(mySrv._srvInstance.getClass(), mySrv._intfFile, mySrv._methodMap, verbose))
            {
               log.info(mySrv._intfFile.getInterface() + ": Successful verification of server class mappings.");
            }
            else
            {
                log.error("Fatal error verifying RPC mapping to class methods.");
                return null;
            }
            mySrv.setEnvFile(envFile);
            mySrv.run();
          
        } catch (Throwable e) 
        { 
            log.error(e.getMessage(), e);
            return null;
        }
        
        return mySrv;
    }
    
  /**
   * The three tables map definition-file type names to Java classes: primTypeMap for
   * primitive-style IN parameters, boxedTypeMap for boxed IN parameters, and outputTypeMap for the
   * holders that carry OUT values. All three use the same keys, and a type missing from them gives
   * null.
   */
  private static Hashtable<String, Class> primTypeMap = new Hashtable<String, Class>();
  private static Hashtable<String, Class> outputTypeMap = new Hashtable<String, Class>();
  private static Hashtable<String, Class> boxedTypeMap = new Hashtable<String, Class>();
 
  static
  {
  // Fill up the primitive active type map
  primTypeMap.put("int", Integer.TYPE);
  primTypeMap.put("long",Long.TYPE);
  primTypeMap.put("short", Short.TYPE);
  primTypeMap.put("float", Float.TYPE);
  primTypeMap.put("double", Double.TYPE);
  // char[] means a single string and char[][] a string array.
  primTypeMap.put("char[]", String.class);
  primTypeMap.put("char[][]", String[].class);
  // void[] is raw bytes: byte[] in the primitive signature and BlobObject in the boxed one.
  primTypeMap.put("void[]", byte[].class);
  primTypeMap.put("int[]", int[].class);
  primTypeMap.put("short[]", short[].class);
  primTypeMap.put("long[]", long[].class);
  primTypeMap.put("float[]", float[].class);
  primTypeMap.put("double[]", double[].class);  

  // Fill up the boxed class map
  boxedTypeMap.put("int", Integer.class);
  boxedTypeMap.put("long",Long.class);
  boxedTypeMap.put("short", Short.class);
  boxedTypeMap.put("float", Float.class);
  boxedTypeMap.put("double", Double.class);
  boxedTypeMap.put("char[]", String.class);
  boxedTypeMap.put("char[][]", String[].class);
  boxedTypeMap.put("void[]", BlobObject.class);
  boxedTypeMap.put("int[]", Integer[].class);
  boxedTypeMap.put("short[]", Short[].class);
  boxedTypeMap.put("long[]", Long[].class);
  boxedTypeMap.put("float[]", Float[].class);
  boxedTypeMap.put("double[]", Double[].class);  
  
  // Fill up the output type map
  outputTypeMap.put("int", IntegerObject.class);
  outputTypeMap.put("long",LongObject.class);
  outputTypeMap.put("short", ShortObject.class);
  outputTypeMap.put("float", FloatObject.class);
  outputTypeMap.put("double", DoubleObject.class);
  outputTypeMap.put("char[]", StringObject.class);
  outputTypeMap.put("char[][]", StringArrayObject.class);
  outputTypeMap.put("void[]", BlobObject.class);
  outputTypeMap.put("int[]", IntArrayObject.class);
  outputTypeMap.put("short[]", ShortArrayObject.class);
  outputTypeMap.put("long[]", LongArrayObject.class);
  outputTypeMap.put("float[]", FloatArrayObject.class);
  outputTypeMap.put("double[]", DoubleArrayObject.class);
  }
  
}

/*
 * Runs one request-reply exchange over a new TCP socket. setMethod and setParam collect the
 * function name and IN parameters. execute encodes them as length-prefixed fields and sends them
 * to the host and port of the given binding. It then parses the reply into outParams, which
 * getOutString reads, so the calls must come in that order.
 */
package renverio.binding;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One RPC call: the function and its IN parameters are sent as fields "tag,len=value" (the value
 * ends with a NUL that len counts), the request ends with "~~,"; the reply is read the same way.
 */
public class Client {

    private String method;
    /**
     * A LinkedHashMap keeps parameters in the order they were first set, so the request lists them
     * in that order; setting a name again replaces its value in place.
     */
    private LinkedHashMap params = new LinkedHashMap();
    /**
     * Empty before the first execute; each successful execute replaces the whole map.
     */
    private HashMap outParams = new HashMap();

    public void setMethod(String aMethod) {
        method = aMethod;
    }

    public void setParam(String aName, String aValue) {
        params.put(aName, aValue);
    }

    /**
     * Returns a reply value without its trailing NUL, or null when the reply had no such tag.
     */
    public String getOutString(String aTag) {
        return (String) outParams.get(aTag);
    }

    public void execute(srvbinding aServer) throws IOException {
        ByteArrayOutputStream request = new ByteArrayOutputStream();
        // dce_func always comes first, ahead of every parameter.
        writeField(request, "dce_func", method);
        for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
            Map.Entry param = (Map.Entry) it.next();
            writeField(request, (String) param.getKey(), (String) param.getValue());
        }
        request.write("~~,".getBytes());
        Socket socket = new Socket(aServer.getHost(), aServer.getPort());
        try {
            socket.getOutputStream().write(request.toByteArray());
            // Assigned only after the reply has been parsed up to "~~", so an IOException leaves
            // the earlier reply values in place.
            outParams = readFields(new BufferedInputStream(socket.getInputStream()));
        } finally {
            socket.close();
        }
    }

    private static void writeField(ByteArrayOutputStream aOut, String aTag, String aValue) throws IOException {
        byte[] value = aValue.getBytes();
        // The length counts bytes in the platform default charset plus the NUL: value "abc" is
        // written as tag,4=abc followed by a zero byte.
        aOut.write((aTag + "," + (value.length + 1) + "=").getBytes());
        aOut.write(value);
        aOut.write(0);
    }

    private static HashMap readFields(InputStream aIn) throws IOException {
        HashMap fields = new HashMap();
        String tag;
        while (!(tag = readUntil(aIn, ',')).equals("~~")) {
            // For dce_result,2= followed by "1" and a NUL, two bytes are read and the NUL is
            // dropped, storing "1"; a value without a trailing NUL is stored whole.
            byte[] value = aIn.readNBytes(Integer.parseInt(readUntil(aIn, '=')));
            int len = value.length > 0 && value[value.length - 1] == 0 ? value.length - 1 : value.length;
            fields.put(tag, new String(value, 0, len));
        }
        return fields;
    }

    private static String readUntil(InputStream aIn, char aEnd) throws IOException {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        int b;
        while ((b = aIn.read()) != aEnd) {
            // A stream that ends before the delimiter means the reply was cut short, so no partial
            // field is returned.
            if (b < 0) throw new EOFException("Connection closed before \"~~,\"");
            text.write(b);
        }
        return text.toString();
    }
}

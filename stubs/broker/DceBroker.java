package broker;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * STAND-IN for a DCE broker (the outside server that brkbinding asks and RPC servers register
 * with); not a product part. It keeps an in-memory registry, listens on loopback and answers, one
 * request per connection, in the RPC wire format ("tag,len=value" fields, the value ending with a
 * NUL that len counts, then "~~,"):
 * dce_updatebroker (dce_serverhost, dce_serverport, dce_interface) registers a server;
 * dce_get_serverlist (interface) answers newer_serverlist "ip/host:port:0|...".
 * Run: java stubs/broker/DceBroker.java [port]   (port 0 or none: a free port, printed)
 */
public class DceBroker extends Thread {

    private final ServerSocket serverSocket;
    private final Map<String, LinkedHashSet<String>> servers = new HashMap<>();

    public DceBroker(int port) throws IOException {
        super("DceBroker");
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void run() {
        while (true) {
            try (Socket socket = serverSocket.accept()) {
                Map<String, String> request = read(new BufferedInputStream(socket.getInputStream()));
                StringBuilder reply = new StringBuilder();
                if ("dce_updatebroker".equals(request.get("dce_func"))) {
                    String host = request.get("dce_serverhost");
                    String entry = InetAddress.getByName(host).getHostAddress() + "/" + host + ":" + request.get("dce_serverport") + ":0";
                    synchronized (servers) {
                        servers.computeIfAbsent(request.get("dce_interface"), k -> new LinkedHashSet<>()).add(entry);
                    }
                } else if ("dce_get_serverlist".equals(request.get("dce_func"))) {
                    synchronized (servers) {
                        field(reply, "newer_serverlist", String.join("|", servers.getOrDefault(request.get("interface"), new LinkedHashSet<>())));
                    }
                }
                field(reply, "dce_result", "1");
                socket.getOutputStream().write(reply.append("~~,").toString().getBytes());
            } catch (IOException e) {
                if (serverSocket.isClosed()) return;
                System.err.println("DceBroker: " + e);
            }
        }
    }

    private static void field(StringBuilder reply, String tag, String value) {
        reply.append(tag).append(',').append(value.getBytes().length + 1).append('=').append(value).append('\0');
    }

    private static Map<String, String> read(InputStream in) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String tag = until(in, ','); !tag.equals("~~"); tag = until(in, ',')) {
            byte[] value = in.readNBytes(Integer.parseInt(until(in, '=')));
            int len = value.length > 0 && value[value.length - 1] == 0 ? value.length - 1 : value.length;
            fields.put(tag, new String(value, 0, len));
        }
        return fields;
    }

    private static String until(InputStream in, char end) throws IOException {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        for (int b = in.read(); b != end; b = in.read()) {
            if (b < 0) throw new IOException("connection closed before \"~~,\"");
            text.write(b);
        }
        return text.toString();
    }

    public static void main(String[] args) throws IOException {
        DceBroker broker = new DceBroker(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("DCE broker stand-in listening on 127.0.0.1:" + broker.getPort());
        broker.run();
    }
}

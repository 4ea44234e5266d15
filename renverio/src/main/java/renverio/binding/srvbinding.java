package renverio.binding;

import java.io.IOException;

/**
 * Host and port of one RPC server (or broker) for the interface it serves.
 */
public class srvbinding {

    private String host;
    private int port;
    private String serverName;
    private String interfaceName;

    public static srvbinding create(String aHost, int aPort) {
        srvbinding binding = new srvbinding();
        binding.host = aHost;
        binding.port = aPort;
        return binding;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public void setServerName(String aServerName) {
        serverName = aServerName;
    }

    public void setInterfaceName(String aInterfaceName) {
        interfaceName = aInterfaceName;
    }

    /**
     * Sends dce_ping; the server is usable when it answers dce_result 1.
     */
    public boolean makeConnection() throws IOException {
        Client ping = new Client();
        ping.setMethod("dce_ping");
        ping.execute(this);
        return "1".equals(ping.getOutString("dce_result"));
    }
}

package renverio.server.services.loaders.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.ServerSocket;

import org.junit.BeforeClass;
import org.junit.Test;

import broker.DceBroker;
import renverio.binding.Client;
import renverio.binding.brkbinding;
import renverio.binding.srvbinding;
import renverio.tcp.env;

public class RPCServerTest {

    static final RPCServer server = new RPCServer();
    static brkbinding binding;

    @BeforeClass
    public static void startBrokerAndServer() throws Exception {
        DceBroker broker = new DceBroker(0);
        broker.setDaemon(true);
        broker.start();
        File envFile = File.createTempFile("calc", ".env");
        envFile.deleteOnExit();
        try (FileWriter w = new FileWriter(envFile)) {
            w.write("DCE_BROKER=127.0.0.1," + broker.getPort() + "\nDCE_SERVERPORT=0\n");
        }
        String def = new File(RPCServerTest.class.getResource("/sample.Calc.def").toURI()).getPath();
        Thread t = new Thread(() -> {
            try {
                RPCServer.startServer(server, "sample.Calc", def, envFile.getPath(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        t.setDaemon(true);
        t.start();
        binding = new brkbinding(new env(envFile.getPath()));
        for (int tries = 0; !registered(); tries++) {
            if (tries == 200) fail("the server did not register");
            Thread.sleep(50);
        }
    }

    private static boolean registered() {
        try {
            return binding.findServer("calc") != null;
        } catch (IOException e) {
            return false;
        }
    }

    private static Client call(String function, String... params) throws IOException {
        Client client = new Client();
        client.setMethod(function);
        for (int i = 0; i < params.length; i += 2) client.setParam(params[i], params[i + 1]);
        client.execute(binding.findServer("calc"));
        return client;
    }

    @Test
    public void typedInAndOutParameters() throws Exception {
        Client c = call("stats", "values", "1,2,39", "label", "sum", "names", "ab\0cd", "factor", "0.5", "blob", "xyz");
        assertEquals("3", c.getOutString("count"));
        assertEquals("42", c.getOutString("total"));
        assertEquals("1.5", c.getOutString("scaled"));
        assertEquals("sum:2", c.getOutString("text"));
        assertEquals("2,4,78", c.getOutString("doubled"));
        assertEquals("AB\0CD", c.getOutString("upper"));
        assertEquals("3", c.getOutString("dce_result"));
    }

    @Test
    public void boxedSignatureGetsBoxedArrays() throws Exception {
        Client c = call("total", "values", "1,2,39");
        assertEquals("42", c.getOutString("sum"));
        assertEquals("3", c.getOutString("dce_result"));
    }

    @Test
    public void pingAndVersion() throws Exception {
        assertEquals("1", call("dce_ping").getOutString("dce_result"));
        Client v = call("dce_version");
        assertEquals("3", v.getOutString("version_major"));
        assertEquals("0", v.getOutString("version_minor"));
    }

    @Test(expected = IOException.class)
    public void deadServerIsNotFound() throws Exception {
        ServerSocket s = new ServerSocket(0);
        s.close();
        binding.registerServer("gone", "127.0.0.1", s.getLocalPort());
        binding.findServer("gone");
    }
}

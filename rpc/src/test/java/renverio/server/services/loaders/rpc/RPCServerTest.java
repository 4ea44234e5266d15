/*
 * Starts a broker on a free loopback port and two servers for sample.Calc from the same DEF file:
 * one found as "calc", the other named "calcd" with DCE_DEDICATED set. The setup waits until the
 * broker knows both names before any test runs. The tests cover typed in and out parameters,
 * non-ASCII and large text, built-in ping and version, failing calls on the dedicated server, and
 * lookups of servers that no longer answer.
 */
package renverio.server.services.loaders.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.Test;

import broker.DceBroker;
import renverio.binding.Client;
import renverio.binding.brkbinding;
import renverio.binding.srvbinding;
import renverio.tcp.env;

public class RPCServerTest {

    static final RPCServer server = new RPCServer();
    static final RPCServer dedicated = new RPCServer(); // keeps a connection for more requests, as "calcd"
    /**
     * Shared by all tests; it is built from the first env file, so it asks the same broker.
     */
    static brkbinding binding;

    @BeforeClass
    public static void startBrokerAndServer() throws Exception {
        // Port 0 lets the system choose a free port, which getPort then supplies to the env files
        // written below. The daemon flag lets the JVM exit while the broker still loops.
        DceBroker broker = new DceBroker(0);
        broker.setDaemon(true);
        broker.start();
        File envFile = File.createTempFile("calc", ".env");
        envFile.deleteOnExit();
        try (FileWriter w = new FileWriter(envFile)) {
            w.write("DCE_BROKER=127.0.0.1," + broker.getPort() + "\nDCE_SERVERPORT=0\n");
        }
        File dedicatedEnv = File.createTempFile("calcd", ".env");
        dedicatedEnv.deleteOnExit();
        try (FileWriter w = new FileWriter(dedicatedEnv)) {
            w.write("DCE_BROKER=127.0.0.1," + broker.getPort() + "\nDCE_DEDICATED=1\n");
        }
        // The DEF file is loaded from the test classpath, so it must be a file on disk for File to
        // accept its URI.
        String def = new File(RPCServerTest.class.getResource("/sample.Calc.def").toURI()).getPath();
        start(server, def, envFile.getPath(), null);
        // The first server, started with a null name, is the one the tests find as "calc"; the
        // second is given "calcd" explicitly.
        start(dedicated, def, dedicatedEnv.getPath(), "calcd");
        binding = new brkbinding(new env(envFile.getPath()));
        // Servers start on their own threads and register later, so this polls every 50 ms for up
        // to 200 tries, about ten seconds.
        for (int tries = 0; !registered("calc") || !registered("calcd"); tries++) {
            if (tries == 200) fail("the server did not register");
            Thread.sleep(50);
        }
    }

    /**
     * Uses a daemon thread so a server that never returns from startServer does not keep the JVM
     * alive. A failed start is only printed, so it shows up as the registration wait timing out.
     */
    private static void start(RPCServer srv, String def, String envFile, String name) {
        Thread t = new Thread(() -> {
            try {
                RPCServer.startServer(srv, "sample.Calc", def, envFile, name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        t.setDaemon(true);
        t.start();
    }

    /**
     * An IOException from findServer counts as not yet registered, so the setup loop keeps waiting
     * instead of failing at once.
     */
    private static boolean registered(String name) {
        try {
            return binding.findServer(name) != null;
        } catch (IOException e) {
            return false;
        }
    }

    private static Client call(String function, String... params) throws IOException {
        return callOn("calc", function, params);
    }

    private static Client callOn(String server, String function, String... params) throws IOException {
        Client client = new Client();
        client.setMethod(function);
        // params holds name and value pairs, so an odd count fails on params[i + 1].
        for (int i = 0; i < params.length; i += 2) client.setParam(params[i], params[i + 1]);
        client.execute(binding.findServer(server));
        return client;
    }

    @Test
    public void typedInAndOutParameters() throws Exception {
        // 1+2+39 gives total 42, "xyz" gives count 3, and 0.5 times three values gives 1.5. The
        // expected "sum:2" and "AB\0CD" show the names split at the NUL into two entries, and
        // dce_result carries stats' return of 3.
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
    public void nonAsciiTextKeepsItsLength() throws Exception {
        // é is non-ASCII, yet every output must match the ASCII case, with é uppercased to É
        // inside the second name.
        Client c = call("stats", "values", "1,2,39", "label", "h\u00e9llo", "names", "ab\0c\u00e9", "factor", "0.5", "blob", "xyz");
        assertEquals("h\u00e9llo:2", c.getOutString("text"));
        assertEquals("2,4,78", c.getOutString("doubled"));
        assertEquals("AB\0C\u00c9", c.getOutString("upper"));
        assertEquals("3", c.getOutString("dce_result"));
    }

    @Test
    public void largeReplyArrivesWhole() throws Exception {
        // An eight-million-character label must come back whole in the reply rather than cut
        // short.
        String label = "x".repeat(8_000_000);
        Client c = call("stats", "values", "1,2,39", "label", label, "names", "ab\0cd", "factor", "0.5", "blob", "xyz");
        assertEquals(label + ":2", c.getOutString("text"));
        assertEquals("3", c.getOutString("dce_result"));
    }

    @Test(timeout = 20000)
    public void failedCallEndsTheConnection() throws Exception {
        String[][] calls = {{"total"}, {"add", "a", "x", "b", "1"}, {"sub", "a", "1"}}; // throws, bad int, unknown
        for (String[] f : calls) {
            try {
                // Each failing call must end in an IOException because the dedicated server closes
                // without replying. The final add, 2 + 40 = 42, shows that new connections still
                // work afterwards.
                callOn("calcd", f[0], java.util.Arrays.copyOfRange(f, 1, f.length));
                fail(f[0] + " answered");
            } catch (IOException e) {
                // the dedicated server closed the connection without a reply
            }
        }
        assertEquals("42", callOn("calcd", "add", "a", "2", "b", "40").getOutString("sum"));
    }

    @Test(timeout = 20000)
    public void serverClosesWhenClientHangsUp() throws Exception {
        srvbinding srv = binding.findServer("calc");
        try (Socket s = new Socket(srv.getHost(), srv.getPort())) {
            // Half-closing the output tells the server nothing more will be sent. The server must
            // then close its side, so read returns -1 within five seconds instead of timing out.
            s.shutdownOutput();
            s.setSoTimeout(5000);
            assertEquals(-1, s.getInputStream().read());
        }
    }

    @Test
    public void boxedSignatureGetsBoxedArrays() throws Exception {
        // total takes Integer[], so the server must build boxed arrays: the sum 42 comes back, and
        // dce_result holds the element count 3.
        Client c = call("total", "values", "1,2,39");
        assertEquals("42", c.getOutString("sum"));
        assertEquals("3", c.getOutString("dce_result"));
    }

    @Test
    public void pingAndVersion() throws Exception {
        // dce_ping and dce_version are answered even though Calc declares neither, and the version
        // reported is 3.0.
        assertEquals("1", call("dce_ping").getOutString("dce_result"));
        Client v = call("dce_version");
        assertEquals("3", v.getOutString("version_major"));
        assertEquals("0", v.getOutString("version_minor"));
    }

    @Test(expected = IOException.class)
    public void deadServerIsNotFound() throws Exception {
        // Binding a port and closing it leaves a port with no listener, so the registered "gone"
        // server cannot be reached and findServer throws.
        ServerSocket s = new ServerSocket(0);
        s.close();
        binding.registerServer("gone", "127.0.0.1", s.getLocalPort());
        binding.findServer("gone");
    }

    @Test
    public void cachedServersThatAllFailAreNotFound() throws Exception {
        ServerSocket s = new ServerSocket(0);
        binding.registerServer("once", "127.0.0.1", s.getLocalPort());
        Thread t = new Thread(() -> { // answers one dce_ping, then is gone
            try (ServerSocket ss = s; Socket so = ss.accept()) {
                // Reads exactly one dce_ping request, where the length 9 counts the trailing NUL,
                // then answers dce_result "1". The try-with-resources closes both the socket and
                // the listener.
                so.getInputStream().readNBytes("dce_func,9=dce_ping\0~~,".length());
                so.getOutputStream().write("dce_result,2=1\0~~,".getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
        t.start();
        // The first lookup reaches the server and caches it. After the thread ends nothing listens
        // on that port, so the second lookup must fail rather than return the cached entry.
        binding.findServer("once"); // found and cached
        t.join();
        try {
            binding.findServer("once");
            fail("a server that is gone was found");
        } catch (IOException e) {
            // no server of the cached list answers, and the broker's list holds only that one
        }
    }
}

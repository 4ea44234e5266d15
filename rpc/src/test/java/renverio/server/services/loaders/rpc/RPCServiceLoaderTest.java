/*
 * Builds a temporary home with one configuration, c1, holding the configuration XML and its DTD, a
 * sample.Calc DEF file, and an env file pointing at a broker on a free port. It then runs
 * ConfigLoader.load and waits until the broker knows a server named "calc". This covers the whole
 * path from loading a configuration to its RPC service registering.
 */
package renverio.server.services.loaders.rpc;

import static org.junit.Assert.fail;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

import broker.DceBroker;
import renverio.binding.brkbinding;
import renverio.server.startup.ConfigLoader;
import renverio.tcp.env;

public class RPCServiceLoaderTest {

    /**
     * Creates the parent directories first because Files.copy does not, and Files.copy throws if
     * the target already exists.
     */
    private static void copy(String from, Path to) throws IOException {
        Files.createDirectories(to.getParent());
        Files.copy(Paths.get(from), to);
    }

    @Test
    public void configurationStartsItsRpcServices() throws Exception {
        DceBroker broker = new DceBroker(0);
        broker.setDaemon(true);
        broker.start();
        Path home = Files.createTempDirectory("home");
        Path config = home.resolve("configurations/c1");
        // The source paths are relative to the working directory, so the test only finds them when
        // run from the module directory.
        copy("src/main/dist/doc-type-definition/ConfigProperties.dtd", home.resolve("doc-type-definition/ConfigProperties.dtd"));
        copy("../renverio.preferences/src/main/empty-conf/xml/ConfigProperties.xml", config.resolve("xml/ConfigProperties.xml"));
        copy("src/test/resources/sample.Calc.def", config.resolve("deploy-xml/rpc/def/sample.Calc.def"));
        // The env file must share the DEF file's base name, sample.Calc, because the loader
        // derives the env path from the DEF file name.
        Path envFile = config.resolve("deploy-xml/rpc/env/sample.Calc.env");
        Files.createDirectories(envFile.getParent());
        Files.write(envFile, ("DCE_BROKER=127.0.0.1," + broker.getPort() + "\n").getBytes());

        ConfigLoader.load(home.toString(), "c1");

        brkbinding binding = new brkbinding(new env(envFile.toString()));
        // The service starts on its own thread, so this retries every 50 ms for up to 200 tries. A
        // successful lookup returns, which ends the test as passed.
        for (int tries = 0; tries < 200; tries++) {
            try {
                binding.findServer("calc");
                return;
            } catch (IOException e) {
                Thread.sleep(50);
            }
        }
        fail("the configuration's RPC service did not register");
    }
}

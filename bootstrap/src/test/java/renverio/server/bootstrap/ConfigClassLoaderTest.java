/*
 * Tests ConfigClassLoader.main by starting it in a child JVM with a temporary home folder and a
 * configuration name. The tests then check its combined output and which files are left on disk.
 * Each test builds its folder tree with empty files before the run.
 */
package renverio.server.bootstrap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Runs ConfigClassLoader.main in its own JVM, as bin/start-config.sh does.
 */
public class ConfigClassLoaderTest {

    private static String run(File home, String config) throws Exception {
        // The classpath "target/classes" is relative, so the test must run from the module folder.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", new File("target/classes").getAbsolutePath(),
                ConfigClassLoader.class.getName(), home.getPath(), config).redirectErrorStream(true).start();
        // All output is read before waiting, so the child cannot block on a full pipe. Stderr is
        // merged into it, so messages from either stream are found.
        String out = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        return out;
    }

    private static File file(File home, String path) throws Exception {
        File f = new File(home, path);
        f.getParentFile().mkdirs();
        f.createNewFile();
        return f;
    }

    @Test
    public void sharedAndEmptyConfAreRefused() throws Exception {
        File home = Files.createTempDirectory("home").toFile();
        File stale = file(home, "configurations/shared/deploy/rpc/svc.jar");
        file(home, "configurations/shared/future-deploy/rpc/svc.jar");
        // The capitalized name is refused too, and a refused run leaves stale deploy archives in
        // place even when a pending copy exists.
        assertTrue(run(home, "Shared").contains("can not be started"));
        assertTrue(run(home, "EMPTY-CONF").contains("can not be started"));
        assertTrue(stale.exists());
    }

    @Test
    public void staleArchivesWithAPendingCopyAreDeleted() throws Exception {
        File home = Files.createTempDirectory("home").toFile();
        // Each stale file has a pending file at the same place under future-deploy, for c1's own
        // deploy folder, the shared deploy folder and the shared lib folder.
        File[] stale = {file(home, "configurations/c1/deploy/rpc/svc.jar"), file(home, "configurations/shared/deploy/corba/svc.zip"),
                file(home, "configurations/shared/lib/x.jar")};
        File[] pending = {file(home, "configurations/c1/future-deploy/rpc/svc.jar"), file(home, "configurations/shared/future-deploy/corba/svc.zip"),
                file(home, "configurations/shared/future-deploy/lib/x.jar")};
        // This file has no pending twin under future-deploy, so the run must leave it alone.
        File kept = file(home, "configurations/c1/deploy/rpc/other.jar");
        run(home, "c1");
        for (int i = 0; i < stale.length; i++) {
            assertFalse(stale[i].getPath(), stale[i].exists());
            assertTrue(pending[i].exists());
        }
        assertTrue(kept.exists());
    }
}

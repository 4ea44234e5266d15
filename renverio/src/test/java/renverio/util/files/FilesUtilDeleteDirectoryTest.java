/*
 * Builds a configuration directory holding a file and a symbolic link to a directory outside it,
 * then deletes the configuration. The deletion must remove the link itself and leave the linked
 * directory's contents in place.
 */
package renverio.util.files;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilesUtilDeleteDirectoryTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void linkedDirectoryOutsideIsKept() throws IOException {
        File objOutside = tmp.newFolder("shared");
        File objKept = new File(objOutside, "lib.jar");
        objKept.createNewFile();
        File objConfig = tmp.newFolder("configurations", "c1");
        new File(objConfig, "xml").mkdirs();
        new File(objConfig, "xml/ConfigProperties.xml").createNewFile();
        Files.createSymbolicLink(new File(objConfig, "xml/shared").toPath(), objOutside.toPath());

        // deleteDirectory must report success even though the tree contains a link.
        assertTrue(FilesUtil.deleteDirectory(objConfig.getPath()));
        assertFalse(objConfig.exists());
        assertTrue(objKept.exists());
    }

}

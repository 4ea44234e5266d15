/*
 * Checks directory listing and the three extension filters against a temporary tree.
 * getFirstLevelSubDirectories takes several roots and returns each root's direct subdirectories
 * sorted by path, skipping plain files. With the flag set, it also puts each root ahead of its own
 * children. A missing root is an IOException, and the filters must match extensions in any case
 * while refusing directories.
 */
package renverio.util.files;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import renverio.util.files.filters.ClassFileFilter;
import renverio.util.files.filters.JarFileFilter;
import renverio.util.files.filters.XMLFileFilter;

public class FilesUtilSubDirectoriesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void firstLevelSubDirectoriesOnly() throws IOException {
        File objRoot = tmp.newFolder("configurations");
        new File(objRoot, "prod/xml").mkdirs();
        new File(objRoot, "dev").mkdirs();
        new File(objRoot, "notes.xml").createNewFile();
        String strRoot = objRoot.getPath();

        // notes.xml is a file and prod/xml lies two levels down, so only dev and prod come back,
        // with dev first because the result is sorted.
        assertEquals(Arrays.asList(strRoot + "/dev", strRoot + "/prod"),
                FilesUtil.getFirstLevelSubDirectories(new String[] {strRoot}, false));
        // With true, each root is listed before its children, so prod appears twice: once as a
        // child of the first root, and once as the second root followed by its own xml child.
        assertEquals(Arrays.asList(strRoot, strRoot + "/dev", strRoot + "/prod", strRoot + "/prod", strRoot + "/prod/xml"),
                FilesUtil.getFirstLevelSubDirectories(new String[] {strRoot, strRoot + "/prod"}, true));
        // A directory without subdirectories gives an empty list rather than null.
        assertEquals(0, FilesUtil.getFirstLevelSubDirectories(new String[] {strRoot + "/dev"}, false).size());
    }

    @Test(expected = IOException.class)
    public void missingDirectoryIsAnError() throws IOException {
        FilesUtil.getFirstLevelSubDirectories(new String[] {tmp.getRoot() + "/none"}, false);
    }

    @Test
    public void filtersMatchTheExtensionInAnyCaseAndSkipDirectories() throws IOException {
        for (String strName : new String[] {"a.xml", "B.XML", "c.jar", "d.ZIP", "E.class", "f.txt"}) {
            tmp.newFile(strName);
        }
        // Folders named like matching files must be skipped, since the filters refuse directories.
        tmp.newFolder("g.xml");
        tmp.newFolder("h.jar");
        assertEquals(Arrays.asList("B.XML", "a.xml"), names(XMLFileFilter.XML_FILE_FILTER));
        assertEquals(Arrays.asList("c.jar", "d.ZIP"), names(JarFileFilter.JAR_ZIP_FILE_FILTER));
        assertEquals(Arrays.asList("E.class"), names(ClassFileFilter.CLASS_FILE_FILTER));
    }

    private java.util.List<String> names(java.io.FileFilter aFilter) {
        // listFiles returns no fixed order, so the names are sorted, and uppercase "B.XML" sorts
        // before "a.xml".
        String[] arrNames = Arrays.stream(tmp.getRoot().listFiles(aFilter)).map(File::getName).sorted().toArray(String[]::new);
        return Arrays.asList(arrNames);
    }

}

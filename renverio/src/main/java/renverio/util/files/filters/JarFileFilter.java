package renverio.util.files.filters;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the files whose extension is "jar" or "zip", in any case. Directories are refused.
 */
public class JarFileFilter implements FileFilter {

    public static final JarFileFilter JAR_ZIP_FILE_FILTER = new JarFileFilter();

    private JarFileFilter() {
    }

    public boolean accept(File pathname) {

        String strFileName = pathname.getName().toLowerCase();
        return ! pathname.isDirectory() && (strFileName.endsWith(".jar") || strFileName.endsWith(".zip"));

    }

}

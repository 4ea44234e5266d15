package renverio.util.files.filters;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the files whose extension is "class", in any case. Directories are refused.
 */
public class ClassFileFilter implements FileFilter {

    public static final ClassFileFilter CLASS_FILE_FILTER = new ClassFileFilter();

    private ClassFileFilter() {
    }

    public boolean accept(File pathname) {

        return ! pathname.isDirectory() && pathname.getName().toLowerCase().endsWith(".class");

    }

}

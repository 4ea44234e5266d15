package renverio.util.files.filters;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the files whose extension is "xml", in any case. Directories are refused.
 */
public class XMLFileFilter implements FileFilter {

    public static final XMLFileFilter XML_FILE_FILTER = new XMLFileFilter();

    private XMLFileFilter() {
    }

    public boolean accept(File pathname) {

        return ! pathname.isDirectory() && pathname.getName().toLowerCase().endsWith(".xml");

    }

}

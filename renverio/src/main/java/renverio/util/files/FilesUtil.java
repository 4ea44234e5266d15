package renverio.util.files;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import renverio.containers.implementation.OrderedArrayList;

/**
 * Helper methods to manage files.<br>
 *
 */
public class FilesUtil {

    private static final int BUFFER_SIZE = 2048;
    private static final String EMPTY_STRING = "";

    public static final boolean INCLUDE_PROVIDED_PATHS = true;
    public static final boolean NOT_INCLUDE_PROVIDED_PATHS = false;
    
    public static final boolean INCLUDE_PATHS = true;
    public static final boolean NOT_INCLUDE_PATHS = false;

    public static final boolean USE_PATHS = true;
    public static final boolean NOT_USE_PATHS = false;

    public static final boolean INCLUDE_EXTENSION = true;
    public static final boolean NOT_INCLUDE_EXTENSION = false;

    public static final boolean INCLUDE_DOT = true;
    public static final boolean NOT_INCLUDE_DOT = false;

    public static final boolean INCLUDE_PREFIX = true;
    public static final boolean NOT_INCLUDE_PREFIX = false;
    public static final boolean INCLUDE_LAST_SEPARATOR = true;
    public static final boolean NOT_INCLUDE_LAST_SEPARATOR = false;

    /**
     * Appends the file separator char at the end of the provided file or path if it's missing.
     * @param aPath the path to append the file separator to.
     * @return <code>aPath</code> or a new string with <code>aPath</code> appended with the file's
     * separator at the end.
     * @throws IllegalArgumentException if <code>aPath</code> is null
     */
    public static String appendSeparator(String aPath) {
        
        if (aPath == null) {throw new IllegalArgumentException();}
        // An empty path becomes the separator alone, which is the root on Unix. For example,
        // createDirectory("x", "") targets "/x".
        if (aPath.length() == 0) {return aPath + File.separatorChar;}
        
        String strPath = aPath;
        int intSeparatorPos = strPath.length() - 1;
        // Either separator is accepted on any platform, so "C:\dir\" is left unchanged even on
        // Unix. Only a missing separator is added, using File.separatorChar.
        if (strPath.charAt(intSeparatorPos) != '\\' &&        // Windows
            strPath.charAt(intSeparatorPos) != '/') {       // Unix
            strPath = strPath + File.separatorChar;
        }
        
        return strPath;
        
    }


    /**
     * Returns the file name from a path, with or without extension.
     * @param aFile the file to get the name
     * @param aIncludeExtension indicates if the file extension is to be included in the result
     * or not.
     * @return an empty string if <code>aFile</code> is null or the found file name or an
     * empty string if it was not found.
     * @see #INCLUDE_EXTENSION
     * @see #NOT_INCLUDE_EXTENSION
     */
    public static String getFileName(String aFile, boolean aIncludeExtension) {
        
        if (aFile == null) {return EMPTY_STRING;}

        File objFile = new File(aFile);
        // File.getName splits on the platform separator only, so on Unix "a\b.txt" is returned
        // whole.
        String strFileName = objFile.getName();

        if (! aIncludeExtension) {
            // Only the last dot counts: "archive.tar.gz" gives "archive.tar", and ".profile" gives
            // "".
            int intDotPos = strFileName.lastIndexOf('.');
            if (intDotPos > -1) {
                strFileName = strFileName.substring(0, intDotPos);
            }
        }
        
        return strFileName;
        
    }


    /**
     * Returns the file extension from a path, including or not the left 'dot', if there is one.
     * @param aFile the file to get the extension from
     * @param aIncludeDot indicates if the '.' preceding the extension is to be included in the result
     * or not.
     * @return an empty string if <code>aFile</code> is null or the found extension or an
     * empty string if it was not found.
     * @see #INCLUDE_DOT
     * @see #NOT_INCLUDE_DOT
     */
    public static String getFileExtension(String aFile, boolean aIncludeDot) {
        
        if (aFile == null) {return EMPTY_STRING;}
        
        String strFileName = aFile;
        // Example: "a.tar.gz" gives ".gz" with the dot, or "gz" without it.
        int intDotPos = strFileName.lastIndexOf('.');
        if (intDotPos == -1) {return EMPTY_STRING;}

        if (aIncludeDot) {
            return strFileName.substring(intDotPos);
        }else {
            return strFileName.substring(intDotPos + 1);
        }
        
    }


    /**
     * Returns the path of a file or directory, without the file or directory name.
     * @param aFile the file or directory to get the path from
     * @param aIncludePrefix indicates if the drive name or path prefix is to be included in the result.
     * @param aIncludeLastSeparator indicates if a file separator is to be appended at the end of the result.
     * @return  <code>aFile<code>'s parent path or an empty string if it has no parent.
     * @see #INCLUDE_PREFIX
     * @see #NOT_INCLUDE_PREFIX
     * @see #INCLUDE_LAST_SEPARATOR
     * @see #NOT_INCLUDE_LAST_SEPARATOR
     */
    public static String getFilePath(String aFile, boolean aIncludePrefix, boolean aIncludeLastSeparator) {
        
        if (aFile == null) {return EMPTY_STRING;}
        
        File objFile = new File(aFile);
        // Example: "/home/u/a.txt" gives "/home/u", while a bare "a.txt" has no parent and yields
        // "".
        String strPath = objFile.getParent();

        if (strPath == null) {return EMPTY_STRING;}

        if (aIncludeLastSeparator) {
            strPath = strPath + File.separatorChar;
        }
        
        // The prefix is removed after the separator is appended. Example: "C:\dir\a.txt" gives
        // "dir\" with the separator, or "dir" without it.
        if (! aIncludePrefix) { strPath = removePrefix(strPath); }

        return strPath;
        
    }


    /**
     * Removes the prefix from a file or path name.
     * @param aFile the file or path to process
     * @return an empty string if <code>aFile</code> is null, <code>aFile</code> if it has
     * no prefix or the name without the prefix
     */
    public static String removePrefix(String aFile) {

        if (aFile == null || aFile.length() == 0) {return EMPTY_STRING;}
        
        String strPath = aFile;
        
        // Remove prefix for Windows
        int intColonPos = strPath.indexOf(':');
        // Everything up to the first colon is cut on every platform, so "a:b/c" becomes "b/c".
        if (intColonPos > -1) {
            strPath = strPath.substring(intColonPos + 1);
        }
        
        // Remove first '/' or '\' (if they are at the beginning - Unix)
        if (strPath.length() > 0 &&
            (strPath.charAt(0) == '\\' || strPath.charAt(0) == '/')) {
            // Only one leading separator is removed: "//host/x" becomes "/host/x".
            strPath = strPath.substring(1);
        }
        
        return strPath;
        
    }


    /**
     * Creates a new directory under the provided parent with the provided name.
     * @param aDirectoryName the name of the new directory to create under the provided parent path.
     * @param aParentPath the parent of the directory to create.
     * @return <code>true</code> if the directory has been created or already exists, <code>false</code> if
     * it could not be created.
     */
    public static boolean createDirectory(String aDirectoryName, String aParentPath) {
        
        aParentPath = appendSeparator(aParentPath);
        return createDirectory(aParentPath + aDirectoryName);
        
    }
    
    
    /**
     * Creates a directory with the provided full path.
     * @param aPath the path of the directory to create.
     * @return <code>true</code> if the directory has been created or already exists, <code>false</code> if
     * it could not be created.
     */
    public static boolean createDirectory(String aPath) {
        
        File objPath = new File(aPath);
        if (! objPath.exists()) {
            // mkdir creates only the last level and returns false if the parent is missing. An
            // existing plain file at this path also yields true.
            return objPath.mkdir();
        }
        
        return true;
        
    }


    /**
     * Creates all the directories of the provided path.
     * @param aPath the path of the directories to create.
     * @return <code>true</code> if the directories have been created or <code>false</code> if
     * some of them or all of them already exist or could not be created.
     */
    public static boolean createDirectories(String aPath)  {

        File objPath = new File(aPath);
        // mkdirs returns false when the directory already exists, so false does not by itself mean
        // failure.
        return objPath.mkdirs();

    }


    /**
     * Creates a new directory with the provided name under the provided parent.
     * @param aDirectoryStructure the name of the parent and its future sub-directories. It can include the
     * future parent (<code>aParentPath</code>) path and sub-directory names to create.
     * @param aParentPath the parent of the directories to create.
     * @return <code>true</code> if the directory has been created or <code>false</code> if
     * the directory already exists or could not be created.
     */
    public static boolean createDirectories(String aDirectoryStructure, String aParentPath) {
        
        aParentPath = appendSeparator(aParentPath);
        return createDirectories(aParentPath + aDirectoryStructure);
        
    }


    /**
     * Returns the first-level sub-directories of the provided directories, sorted by name within
     * each directory.
     * @param aDirectories the directories to search.
     * @param aIncludeProvidedPaths if <code>true</code>, each provided directory comes first in
     * the result, followed by its sub-directories.
     * @return the paths of the found directories; empty if none has sub-directories.
     * @throws IOException if a provided path is not a readable directory.
     * @see #INCLUDE_PROVIDED_PATHS
     * @see #NOT_INCLUDE_PROVIDED_PATHS
     */
    public static OrderedArrayList<String> getFirstLevelSubDirectories(
        String[] aDirectories, boolean aIncludeProvidedPaths) throws IOException {

        OrderedArrayList<String> objDirectories = new OrderedArrayList<String>();
        for (String strDirectory : aDirectories) {
            File[] objFiles = new File(strDirectory).listFiles();
            if (objFiles == null) {
                throw new IOException("Not a readable directory: " + strDirectory);
            }
            if (aIncludeProvidedPaths) {
                objDirectories.add(strDirectory);
            }
            Arrays.sort(objFiles);
            for (File objFile : objFiles) {
                if (objFile.isDirectory()) {
                    objDirectories.add(objFile.getPath());
                }
            }
        }
        return objDirectories;

    }


    /**
     * Deletes a directory and its contents of the provided full path.
     * @param aPath the path of the directory to delete.
     * @return <code>true</code> if the directory does not exist anymore, <code>false</code> if it
     * did not exist or could not be deleted.
     * @throws IllegalArgumentException if <code>aPath</code> is not a directory.
     */
    public static boolean deleteDirectory(String aPath) throws IllegalArgumentException {

        File objPath = new File(aPath);

        if (! objPath.exists()) {
            return false;
        }
        
        if (! objPath.isDirectory()) {
            throw new IllegalArgumentException();
        }
        
        // This also deletes objPath itself.
        deleteContent(objPath);

        // Success is judged by existence because individual delete failures are not reported.
        return (! objPath.exists());

    }


    /**
     * Deletes the <code>aFile<code> file and, if it is a directory, its contents. A symbolic link is
     * deleted itself; the directory it points to is left as it is.
     * @param aFile the file to delete.
     */
    private static void deleteContent(File aFile) {

        // Children are deleted before their parent because File.delete removes only empty
        // directories.
        if (aFile.isDirectory() && ! Files.isSymbolicLink(aFile.toPath())) {
            
            File[] objChildren = aFile.listFiles();
            // An unreadable directory lists as null; it then stays and fails the caller's check.
            int intChildTotal = (objChildren == null) ? 0 : objChildren.length;

            if (intChildTotal > 0) {
                for (int intPos = 0; intPos < intChildTotal; intPos++) {
                    deleteContent(objChildren[intPos]);
                }
            }
            
        }
        
        // A failed delete is ignored here and only shows up in the caller's existence check.
        aFile.delete();
        
    }


    /**
     * Compresses the provided list of files into the provided zip file name.
     * @param aZipFile the name of the zip file to create.
     * @param aFilesToCompress the files to compress; null entries are skipped.
     * @param aPathsToInclude the paths to store in the zip file for the corresponding
     * <code>aFilesToCompress</code> files when <code>aIncludePaths</code> is <code>true</code>. If the array
     * or the corresponding path is null, the file's own path is used instead.
     * @param aIncludePaths if <code>true</code> the paths will be included in the generated
     * zip file (without the original prefix, for instance the drive's name).
     * @throws IOException 
     */
    public static void zip(
        String aZipFile,
        String[] aFilesToCompress,
        String[] aPathsToInclude,
        boolean aIncludePaths)
            throws IOException {
        
        FileOutputStream objZipFileOutputStream = new FileOutputStream(aZipFile);
        BufferedOutputStream objZipBufOutputStream = new BufferedOutputStream(objZipFileOutputStream);
        ZipOutputStream objZipOutputStream = new ZipOutputStream(objZipBufOutputStream);
                
        String strFileToZip = null;
        FileInputStream objFileInputStream = null;
        BufferedInputStream objBufInputStream = null;
        
        try {
            
            byte[] fileReadBuffer = new byte[BUFFER_SIZE];
            // A null file array throws NullPointerException here, after the zip file has already
            // been created.
            int intTotalFiles = aFilesToCompress.length;
            for (int intFileIdx = 0; intFileIdx < intTotalFiles; intFileIdx++) {
                
                try {

                    // Get the file to compress
                    strFileToZip = aFilesToCompress[intFileIdx];
                    if (strFileToZip == null) {continue;}
                    
                    // Get the file from the filesystem
                    objFileInputStream = new FileInputStream(strFileToZip);
                    objBufInputStream = new BufferedInputStream(objFileInputStream);
                    
                    // If we should include paths
                    if (aIncludePaths) {
                        
                        // If a path was provided for this file and it's not null
                        if (aPathsToInclude != null && aPathsToInclude[intFileIdx] != null) {
                            // When the array is given, it is indexed in step with the file array
                            // and must be at least as long. Example: path "docs" and file
                            // "/x/report.txt" give "docs/report.txt".
                            strFileToZip = appendSeparator(aPathsToInclude[intFileIdx]) + FilesUtil.getFileName(strFileToZip, INCLUDE_EXTENSION);
                        }
                        // Otherwise we put the whole file path (except the prefix/drive name)
                        else {
                            // Example: "C:\data\a.txt" becomes "data\a.txt", and "/home/u/a.txt"
                            // becomes "home/u/a.txt".
                            strFileToZip = removePrefix(strFileToZip);
                        }

                        // Zip entry names use '/', so Windows separators are converted to give the
                        // same name on every platform.
                        strFileToZip = strFileToZip.replace('\\', '/');
                        
                    }
                    // If we shouldn't include any paths
                    else {
                        // Only the name is stored, so two files with the same name in different
                        // folders make ZipOutputStream throw ZipException for a duplicate entry.
                        strFileToZip = getFileName(strFileToZip, INCLUDE_EXTENSION);
                    }
                    
                    // Add a new entry for this file
                    objZipOutputStream.putNextEntry(new ZipEntry(strFileToZip));

                    // Read this file and write it to the zip file
                    for (
                        int intLengthRead = objBufInputStream.read(fileReadBuffer);
                        intLengthRead > 0;
                        intLengthRead = objBufInputStream.read(fileReadBuffer)) {
                                    
                        objZipOutputStream.write(fileReadBuffer, 0, intLengthRead);
    
                    }
                    
                }
                finally {
                    if (objBufInputStream != null) {
                        objBufInputStream.close();
                    }
                    // Finishes this entry's data before the next putNextEntry call.
                    objZipOutputStream.closeEntry();
                }

            }
            
        }
        finally {
            // Closing the zip stream writes the archive's central directory and closes the
            // buffered and file streams beneath it.
            objZipOutputStream.close();
        }
        
    }


    /**
     * Compresses the provided list of files into the provided zip file name.
     * If <code>aIncludePaths</code> is <code>true</code> the paths of the provided files will be
     * included in the generated zip file (except the drive/prefix name).
     * @param aZipFile the name of the zip file to create.
     * @param aFilesToCompress the files to compress
     * @param aIncludePaths if <code>true</code> the paths of the provided files will be included
     * in the generated zip file.
     * @throws IOException
     */
    public static void zip(
        String aZipFile,
        String[] aFilesToCompress,
        boolean aIncludePaths
        )
            throws IOException {

        zip(
            aZipFile,
            aFilesToCompress,
            null,
            aIncludePaths);
        
    }

    
    /**
     * Compresses the provided list of files into the provided zip file name.
     * The file name to compress to the zip file will be only the provided file name.
     * @param aZipFile the name of the zip file to create.
     * @param aFilesToCompress the files to compress
     * @throws IOException
     */
    public static void zip(
        String aZipFile,
        String[] aFilesToCompress)
            throws IOException {

        zip(
            aZipFile,
            aFilesToCompress,
            NOT_INCLUDE_PATHS);

    }


    /**
     * Unzips the specified zip file to the specified destination directory. The file(s) path
     * is restored if the file was zipped including paths and <code>aUsePaths</code> is <code>true</code>.
     * @param aZipFile the name of the zip file to extract.
     * @param aDestinationPath the path to unzip the file into.
     * @param aUsePaths if true, restores the file's path (except the prefix/drive
     * name) if included into the zip (see {@link #zip(String, String[], String[], boolean)}) from
     * <code>aDestinationPath</code>.
     * @throws IOException
     */
    public static void unZip(
        String aZipFile, String aDestinationPath, boolean aUsePaths)
            throws IOException {

        FileInputStream objZipFileInputStream = new FileInputStream(aZipFile);
        BufferedInputStream objZipBufInputStream = new BufferedInputStream(objZipFileInputStream);
        ZipInputStream objZipInputStream = new ZipInputStream(objZipBufInputStream);
        
        String strFileToUnZip = null;
        FileOutputStream objFileOutputStream = null;
        BufferedOutputStream objBufOutputStream = null;
        
        // Entry names are concatenated directly, so the destination needs a trailing separator.
        // Example: "/tmp/out" becomes "/tmp/out/", and "/tmp/out/" + "a.txt" is "/tmp/out/a.txt".
        aDestinationPath = appendSeparator(aDestinationPath);
        try {
            
            byte[] fileReadBuffer = new byte[BUFFER_SIZE];
            ZipEntry objZipEntry = null;

            while((objZipEntry = objZipInputStream.getNextEntry()) != null) {

                // Manage directories
                if (objZipEntry.isDirectory()) {
                    // The check runs before anything is created, so a rejected entry leaves
                    // nothing outside the destination.
                    checkInsideDirectory(aDestinationPath, objZipEntry.getName());
                    createDirectories(aDestinationPath + objZipEntry.getName());
                    continue;
                }

                strFileToUnZip = objZipEntry.getName();
                
                if (aUsePaths) {
                    // The check runs before the parent directories are created and before the file
                    // is opened for writing.
                    checkInsideDirectory(aDestinationPath, strFileToUnZip);
                    // Entry "a/b/c.txt" gives the parent "a/b". An entry without a folder gives
                    // "", so the destination itself is passed; createDirectories then returns
                    // false, which is ignored.
                    createDirectories(aDestinationPath + getFilePath(strFileToUnZip, NOT_INCLUDE_PREFIX, NOT_INCLUDE_LAST_SEPARATOR));
                }
                else{
                    // Only the last name segment is kept, so "dir1/f1" and "dir2/f1" both land as
                    // "f1" and the later entry overwrites the earlier one.
                    strFileToUnZip = getFileName(strFileToUnZip, INCLUDE_EXTENSION);
                }

                objFileOutputStream = new FileOutputStream(aDestinationPath + strFileToUnZip);
                objBufOutputStream = new BufferedOutputStream(objFileOutputStream, BUFFER_SIZE);
                try {

                    // On a ZipInputStream, read returns -1 at the end of the current entry, not
                    // the end of the archive, so this loop copies exactly one entry.
                    for (
                        int intLengthRead = objZipInputStream.read(fileReadBuffer);
                        intLengthRead != -1;
                        intLengthRead = objZipInputStream.read(fileReadBuffer)) {
        
                        objBufOutputStream.write(fileReadBuffer, 0, intLengthRead);
    
                    }
                    
                }
                finally {
                    // Closing the buffered stream flushes it and closes the file stream for this
                    // entry.
                    objBufOutputStream.close();
                }
                
            }
            
        }
        finally {
            // Closing the zip stream also closes the buffered and file streams it wraps.
            objZipInputStream.close();
        }

    }


    /**
     * Unzips the specified zip file to the specified destination directory without restoring the
     * paths: only the file names are kept. For instance, if the zip file contains the files "dir1/f1",
     * "dir1/dir2/f2" and "dir1/f3", the destination path will only contain "f1", "f2" and "f3".
     * @param aZipFile the name of the zip file to extract.
     * @param aDestinationPath the path to unzip the file into.
     * @throws IOException
     */
    public static void unZip(
        String aZipFile, String aDestinationPath) throws IOException {

        unZip(aZipFile, aDestinationPath, NOT_USE_PATHS);

    }


    /**
     * Unzips the specified jar/zip/war <code>aWarFile</code> file to the
     * specified destination directory (<code>aParentPath</code>+<code>aWarFile</code>
     * name without extension). If the location or sub-directories to create
     * don't exist, this method will create them for you. An existing destination
     * directory is deleted first.
     * @param aWarFile the name of the jar/zip/war file or path to deploy.
     * @param aParentPath the parent path to deploy the file into and to create
     * the new sub-directory with the <code>aWarFile</code> base name.
     * @throws IOException
     */
    public static void deployWar(String aWarFile, String aParentPath) throws IOException {

        FileInputStream objWarFileInputStream = new FileInputStream(aWarFile);
        BufferedInputStream objWarBufInputStream = new BufferedInputStream(objWarFileInputStream);
        JarInputStream objWarInputStream = new JarInputStream(objWarBufInputStream);
        
        String strFileToDeploy = null;
        FileOutputStream objFileOutputStream = null;
        BufferedOutputStream objBufOutputStream = null;

        aParentPath = appendSeparator(aParentPath);
        // Example: "/srv/apps" and "shop.war" give "/srv/apps/shop/". Only the last extension is
        // dropped, so "app.v2.war" gives "app.v2".
        String strDestinationDir = (aParentPath + getFileName(aWarFile, NOT_INCLUDE_EXTENSION) + File.separatorChar);
        
        try {
            // Files from an earlier deployment are removed first. The false returned for a missing
            // directory is ignored. The IllegalArgumentException thrown for a path that is not a
            // directory is swallowed. Any other exception becomes an IOException with no message.
            deleteDirectory(strDestinationDir);
        }
        catch (IllegalArgumentException e) {}
        catch (Exception e) { objWarInputStream.close(); throw new IOException(); }

        try {
            
            byte[] fileReadBuffer = new byte[BUFFER_SIZE];
            JarEntry objJarEntry = null;

            // JarInputStream reads the manifest when it is constructed, so a leading
            // META-INF/MANIFEST.MF is not returned here and is not written to the destination.
            while((objJarEntry = objWarInputStream.getNextJarEntry()) != null) {

                if (objJarEntry.isDirectory()) {
                    checkInsideDirectory(strDestinationDir, objJarEntry.getName());
                    createDirectories(strDestinationDir + objJarEntry.getName());
                    continue;
                }

                strFileToDeploy = objJarEntry.getName();
                // Paths are always restored here, so every file entry is checked.
                checkInsideDirectory(strDestinationDir, strFileToDeploy);
                createDirectories(strDestinationDir + getFilePath(strFileToDeploy, NOT_INCLUDE_PREFIX, NOT_INCLUDE_LAST_SEPARATOR));

                objFileOutputStream = new FileOutputStream(strDestinationDir + strFileToDeploy);
                objBufOutputStream = new BufferedOutputStream(objFileOutputStream, BUFFER_SIZE);
                try {

                    for (
                        int intLengthRead = objWarInputStream.read(fileReadBuffer);
                        intLengthRead != -1;
                        intLengthRead = objWarInputStream.read(fileReadBuffer)) {
        
                        objBufOutputStream.write(fileReadBuffer, 0, intLengthRead);
    
                    }
                    
                }
                finally {
                    objBufOutputStream.close();
                }
                
            }
            
        }
        finally {
            objWarInputStream.close();
        }
        
    }


    /**
     * Ensures that an archive entry name resolves to a location inside the destination directory.
     * @param aDestinationPath the directory the entry is extracted into.
     * @param aEntryName the entry name as stored in the archive.
     * @throws IOException if the entry would be extracted outside of <code>aDestinationPath</code>.
     */
    private static void checkInsideDirectory(String aDestinationPath, String aEntryName) throws IOException {

        // getCanonicalPath may query the file system and can itself throw IOException.
        String strDestination = new File(aDestinationPath).getCanonicalPath();
        String strTarget = new File(aDestinationPath, aEntryName).getCanonicalPath();
        // Both paths are canonical, so ".." segments and symbolic links are resolved before the
        // comparison. The separator added to the prefix stops a sibling such as "/tmp/out2" from
        // passing as inside "/tmp/out". Example: destination "/tmp/out" and entry "../x" resolve
        // to "/tmp/x", which throws. An entry resolving to the destination itself is accepted.
        if (!strTarget.equals(strDestination) && !strTarget.startsWith(strDestination + File.separator)) {
            throw new IOException("Entry is outside of the target directory: " + aEntryName);
        }

    }


    /**
     * Searches for files into all the provided source paths, correlative to the provided target paths.
     * The source and target paths are processed in order: the first source path with the first target
     * path, the second source path with the second target path, etc. up to the last source path.
     * <b>Only the first-level entries</b> of the source paths are searched against the
     * provided filter.
     * <br/><br/>
     * Every source path needs a target path at the same index. Only the entries that match the filter
     * will be moved.
     * @param aFromPaths the list of source paths.
     * @param aToPaths the list of target paths.
     * @param aFileFilter the filter to apply to the files.
     * @param aSuccessMsg not used.
     * @param aErrorMsg not used.
     * @return <code>true</code> if at least one file has been found and moved.
     */
    public static boolean moveFiles(
        String[] aFromPaths,
        String[] aToPaths,
        FileFilter aFileFilter,
        String aSuccessMsg,
        String aErrorMsg) {

        // Get source paths total
        int intTotalPaths = aFromPaths.length;
        
        // Declare variables that will get some data from the objects retrieved
        String strPath = null;
        File objPath = null;
        // Becomes true if any single rename succeeds, so a partial move still returns true.
        boolean boolMoved = false;

        // For each source path...
        for (int intPathIdx = 0; intPathIdx < intTotalPaths; intPathIdx++) {

            // aToPaths is indexed in step with aFromPaths and must be at least as long.
            strPath = aFromPaths[intPathIdx];
            objPath = new File(strPath);
            
            // If the source path exists
            if (objPath.exists()) {

                // Get the matched files from the current source path
                File[] objFiles = objPath.listFiles(aFileFilter);

                // Get the amount of files to move
                int intTotalFiles = objFiles.length;

                // Declare variables to keep the file record and the file names
                String strFileName = null;
                File objFile = null;
                
                // Get the target path
                String strDestPath = (aToPaths[intPathIdx] + File.separatorChar);
                File objDestFile = null;

                // For each source file to move...
                for (short intFileIdx = 0; intFileIdx < intTotalFiles; intFileIdx++) {
    
                    // Get the source file to move
                    objFile = objFiles[intFileIdx];
                    strFileName = objFile.getAbsolutePath();
    
                    try {
                        
                        // The moved file keeps its name in the target directory.
                        objDestFile = new File(strDestPath + FilesUtil.getFileName(strFileName, INCLUDE_EXTENSION));
    
                        // renameTo returns false, for example across file systems, and the file
                        // then stays where it was. A directory accepted by the filter is moved as
                        // a whole.
                        if (objFile.renameTo(objDestFile)) {
                            boolMoved = true;
                        }
    
                    }
                    catch (Exception e) {}
    
                }

            } // end if source path exists

        } // end for each source path
        
        return boolMoved;

    }

}

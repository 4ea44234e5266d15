/*
 * Copies one file to another path with java.nio, overwriting any existing target, and lets
 * failures reach the caller as IOException.
 */
package renverio.wizards.corba.imp;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Copies one file, replacing the target.
 */
public class FileCopy {

	public void copy(String aSourcePath, String aDestinationPath) throws IOException {
		Files.copy(Paths.get(aSourcePath), Paths.get(aDestinationPath), StandardCopyOption.REPLACE_EXISTING);
	}
}

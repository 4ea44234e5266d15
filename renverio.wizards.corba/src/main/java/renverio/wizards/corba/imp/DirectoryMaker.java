package renverio.wizards.corba.imp;

import java.io.File;

/**
 * Creates a directory, with its missing parents, when constructed.
 */
public class DirectoryMaker {

	public DirectoryMaker(String aDirectory) {
		new File(aDirectory).mkdirs();
	}
}

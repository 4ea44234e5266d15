/*
 * Checks RenveRioWizardHelper's static helpers: collecting a class's compiled files with their
 * package path, splitting qualified names at the last dot, and comparing package names with nulls
 * allowed.
 */
package renverio.wizards.corba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RenveRioWizardHelperTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void deployedClassesTakeTheirNestedClassesAndPackagePath() throws Exception {
		File objPackage = tmp.newFolder("a", "b");
		// FooPOA.class and Bar.class share the folder but are neither Foo nor its nested classes,
		// so only two files are expected.
		for (String strFile : new String[] {"Foo.class", "Foo$1.class", "FooPOA.class", "Bar.class"})
			new File(objPackage, strFile).createNewFile();
		List<String> objFiles = new ArrayList<String>();
		List<String> objPaths = new ArrayList<String>();
		RenveRioWizardHelper.addClassFiles(tmp.getRoot().getPath(), "a.b.Foo", objFiles, objPaths);
		// Sorting puts Foo$1.class before Foo.class, since '$' sorts below '.'.
		Collections.sort(objFiles);
		assertEquals(2, objFiles.size());
		assertTrue(objFiles.get(0).endsWith("Foo$1.class") && objFiles.get(1).endsWith("Foo.class"));
		// The package path uses slashes: a.b.Foo gives a/b.
		assertEquals("a/b", objPaths.get(0));
	}

	@Test
	public void namesSplitAtTheLastDot() {
		assertEquals("Foo", RenveRioWizardHelper.getShortClassName("a.b.Foo"));
		assertEquals("Foo", RenveRioWizardHelper.getShortClassName("Foo"));
		assertEquals("a.b", RenveRioWizardHelper.getPackageName("a.b.Foo"));
		// callers call length() and equals() on the package of a class in the default package
		assertEquals("", RenveRioWizardHelper.getPackageName("int"));
	}

	@Test
	public void packagesCompareNullSafe() {
		// Two nulls count as equal; a null and a name do not.
		assertTrue(RenveRioWizardHelper.isPackagesEqual(null, null));
		assertFalse(RenveRioWizardHelper.isPackagesEqual(null, "java.lang"));
		assertTrue(RenveRioWizardHelper.isPackagesEqual("java.lang", "java.lang"));
	}
}

package renverio.wizards.corba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RenveRioWizardHelperTest {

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
		assertTrue(RenveRioWizardHelper.isPackagesEqual(null, null));
		assertFalse(RenveRioWizardHelper.isPackagesEqual(null, "java.lang"));
		assertTrue(RenveRioWizardHelper.isPackagesEqual("java.lang", "java.lang"));
	}
}

/*
 * Calls performFinish, canFinish and page methods of the CORBA, project and import wizards, with
 * wizards and pages allocated through ReflectionSupport, their fields set by name, and the JDT
 * project and wizard container faked as dynamic proxies. Each test that needs widgets builds them
 * on a shell of the default display and disposes it in a finally block. File checks run in a
 * TemporaryFolder: the import copies IDL files into a fake project's src folder, and the deploy
 * wizard reads class files from the project's bin folder and writes a common jar.
 */
package renverio.wizards.corba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static renverio.wizards.corba.ReflectionSupport.allocate;
import static renverio.wizards.corba.ReflectionSupport.get;
import static renverio.wizards.corba.ReflectionSupport.set;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipFile;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import renverio.preferences.startup.ConfigProperties;
import renverio.wizards.corba.imp.CorbaImportPage;
import renverio.wizards.corba.imp.CorbaImportWizard;
import renverio.wizards.corba.ui.connectors.NewCorbaConnectorWizard;
import renverio.wizards.corba.ui.connectors.NewCorbaConnectorWizardPage;
import renverio.wizards.corba.ui.idl2java.Idl2JavaWizard;
import renverio.wizards.corba.ui.idl2java.Idl2JavaWizardPage;
import renverio.wizards.corba.ui.impl.NewCorbaImplClassWizard;
import renverio.wizards.corba.ui.impl.NewCorbaImplClassWizardPage;
import renverio.wizards.corba.ui.services.define.DefineCorbaServiceWizard;
import renverio.wizards.corba.ui.services.define.DefineCorbaServiceWizardSecondPage;
import renverio.wizards.corba.ui.services.deploy.DeployCorbaServiceComposite;
import renverio.wizards.corba.ui.services.deploy.DeployCorbaServiceWizard;
import renverio.wizards.corba.ui.services.deploy.DeployCorbaServiceWizardMainPage;
import renverio.wizards.corba.ui.services.deploy.DeployCorbaServiceWizardSecondPage;
import renverio.wizards.corba.ui.services.webservices.NewCorbaWebServiceWizard;
import renverio.wizards.corba.ui.services.webservices.NewCorbaWebServiceWizardPage;
import renverio.wizards.corba.ui.services.webservices.deploy.DeployCorbaWebServiceWizard;
import renverio.wizards.corba.ui.services.webservices.deploy.DeployCorbaWebServiceWizardMainPage;
import renverio.wizards.ui.project.RenveRioProjectWizard;
import renverio.wizards.ui.project.RenveRioProjectWizardMainPage;
import renverio.wizards.ui.project.RenveRioProjectWizardSecondPage;

/**
 * Finish in the wizards, outside a workbench (SWT under Xvfb; wizards, pages and projects that need
 * one are made without their constructors or faked): a failed run keeps the wizard open with its
 * error, a wizard left without pages finishes nothing, the import reports a failed copy, and the
 * deploy wizards follow their main page.
 */
public class WizardFinishTest {

	/**
	 * A fresh folder per test for the IDL sources, project directories and configuration path.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aFailedRunKeepsTheWizardOpenWithItsError() throws Exception {
		// each wizard, the field of the page that shows its error, and that page's class
		Object[][] objWizards = {
			{NewCorbaConnectorWizard.class, "page", NewCorbaConnectorWizardPage.class},
			{Idl2JavaWizard.class, "page", Idl2JavaWizardPage.class},
			{NewCorbaImplClassWizard.class, "page", NewCorbaImplClassWizardPage.class},
			{NewCorbaWebServiceWizard.class, "page", NewCorbaWebServiceWizardPage.class},
			{DefineCorbaServiceWizard.class, "secondPage", DefineCorbaServiceWizardSecondPage.class},
			{DeployCorbaServiceWizard.class, "mainPage", DeployCorbaServiceWizardMainPage.class},
			{DeployCorbaWebServiceWizard.class, "mainPage", DeployCorbaWebServiceWizardMainPage.class},
			{RenveRioProjectWizard.class, "secondPage", RenveRioProjectWizardSecondPage.class}};
		for (Object[] objEntry : objWizards) {
			// Neither constructor runs, so every field keeps its default until the page is set.
			Wizard objWizard = (Wizard) allocate((Class<?>) objEntry[0]);
			WizardPage objPage = (WizardPage) allocate((Class<?>) objEntry[2]);
			set(objWizard, (String) objEntry[1], objPage);
			objWizard.setContainer(failingContainer());
			// Finish must return false so the wizard stays open; the wizard class names a failing
			// assertion.
			assertFalse(objEntry[0].toString(), objWizard.performFinish());
			// The error text must begin the way the cause's toString does: class name, colon,
			// message.
			assertTrue(objPage.getErrorMessage(), objPage.getErrorMessage().startsWith("java.lang.IllegalStateException: Workspace is"));
		}
	}

	@Test
	public void aWizardWithoutPagesFinishesNothing() throws Exception {
		// no page is added after a failed licence, project or configuration check
		for (Class<?> objClass : new Class[] {NewCorbaConnectorWizard.class, Idl2JavaWizard.class, NewCorbaImplClassWizard.class,
				NewCorbaWebServiceWizard.class, RenveRioProjectWizard.class, CorbaImportWizard.class}) {
			// With no constructor run, every page field stays null, and finish must still return
			// false.
			Wizard objWizard = (Wizard) allocate(objClass);
			objWizard.setContainer(failingContainer());
			assertFalse(objClass.toString(), objWizard.performFinish());
		}
		// The deploy wizards cannot even finish without their pages.
		assertFalse(allocate(DeployCorbaServiceWizard.class).canFinish());
		assertFalse(allocate(DeployCorbaWebServiceWizard.class).canFinish());
	}

	@Test
	public void theProjectPageWithoutChoicesIsShownDisabled() throws Exception {
		// no configuration: no alias to choose, the page reports it in a dialog (closed here)
		Object objActivator = allocate(renverio.preferences.Activator.class);
		set(objActivator, "preferenceStore", allocate(NoConfigurations.class));
		set(renverio.preferences.Activator.class, "plugin", objActivator);
		Shell objShell = new Shell(Display.getDefault());
		try {
			// The page itself is built with its real constructor and a null argument.
			RenveRioProjectWizardMainPage objPage = new RenveRioProjectWizardMainPage(null);
			Composite objControl = new Composite(objShell, SWT.NONE);
			// getDeclaredMethod finds only a setControl declared by the page class itself, and
			// setAccessible opens it to the test.
			Method objSetControl = RenveRioProjectWizardMainPage.class.getDeclaredMethod("setControl", org.eclipse.swt.widgets.Control.class);
			objSetControl.setAccessible(true);
			Display objDisplay = Display.getDefault();
			// A self-rescheduling timer closes, every 100 ms, each shell whose data is a
			// MessageDialog, so the report dialog opened inside setControl cannot block the test;
			// the array lets the lambda reschedule itself.
			Runnable[] objCloser = new Runnable[1];
			objCloser[0] = () -> {
				for (Shell objDialog : objDisplay.getShells())
					if (objDialog.getData() instanceof MessageDialog) objDialog.close();
				objDisplay.timerExec(100, objCloser[0]);
			};
			objDisplay.timerExec(100, objCloser[0]);
			// Timers fire only while the display dispatches events, as a modal dialog's loop does,
			// so the closer runs during this call.
			objSetControl.invoke(objPage, objControl);
			// A negative delay cancels the pending closer.
			objDisplay.timerExec(-1, objCloser[0]);
			// Despite the dialog, the control must be installed, disabled and leave the page
			// incomplete.
			assertEquals(objControl, objPage.getControl());
			assertFalse(objControl.isEnabled());
			assertFalse(objPage.isPageComplete());
		} finally {
			objShell.dispose();
		}
	}

	@Test
	public void theImportReportsAFailedCopy() throws Exception {
		// A source folder holding one IDL file at its top level.
		File objSource = tmp.newFolder("idl");
		File objFile = new File(objSource, "a.idl");
		Files.write(objFile.toPath(), "module a {};".getBytes());
		// The fake project's location; it starts with no src folder.
		File objProject = tmp.newFolder("P");
		Shell objShell = new Shell(Display.getDefault());
		try {
			// Only the directory text, the page and the fake project are set on the allocated
			// wizard and page.
			CorbaImportWizard objWizard = allocate(CorbaImportWizard.class);
			CorbaImportPage objPage = allocate(CorbaImportPage.class);
			Text objDirectory = new Text(objShell, SWT.NONE);
			objDirectory.setText(objSource.getPath());
			set(objPage, "directory", objDirectory);
			set(objWizard, "page", objPage);
			set(objWizard, "javaProject", project(objProject));
			// the project has no src folder for the file
			assertFalse(objWizard.performFinish());
			// A failed copy leaves the wizard open with an error on the page.
			assertNotNull(objPage.getErrorMessage());
			// a file in a subfolder, where src holds a file of the subfolder's name
			objFile.delete();
			new File(objSource, "sub").mkdir();
			Files.write(new File(objSource, "sub/b.idl").toPath(), "module b {};".getBytes());
			new File(objProject, "src").mkdir();
			// A plain file named sub blocks the folder the copy needs, so this finish fails too.
			new File(objProject, "src/sub").createNewFile();
			assertFalse(objWizard.performFinish());
			assertNotNull(objPage.getErrorMessage());
			new File(objProject, "src/sub").delete();
			// With the file gone the copy succeeds, clears the error and keeps the relative path,
			// landing at src/sub/b.idl.
			assertTrue(objWizard.performFinish());
			assertNull(objPage.getErrorMessage());
			assertTrue(new File(objProject, "src/sub/b.idl").exists());
		} finally {
			objShell.dispose();
		}
	}

	@Test
	public void theDeployWizardFollowsItsMainPage() throws Exception {
		// The folder's name P matches the first segment of the fake project's output location
		// /P/bin, since getName returns it.
		File objProject = tmp.newFolder("P");
		// One and OnePOA in a.gen, one class each in a.other and a.third; the second page must
		// list One but not its POA class.
		for (String strClass : new String[] {"bin/a/gen/One.class", "bin/a/gen/OnePOA.class", "bin/a/other/Two.class", "bin/a/third/Three.class"}) {
			new File(objProject, strClass).getParentFile().mkdirs();
			new File(objProject, strClass).createNewFile();
		}
		Shell objShell = new Shell(Display.getDefault());
		try {
			DeployCorbaServiceComposite objComposite = allocate(DeployCorbaServiceComposite.class);
			// The composite's texts: the generated package, the POA class and the service name.
			for (String[] objText : new String[][] {{"txtGeneratedSrcPackageName", "a.gen"}, {"txtPOAClassName", "a.OnePOA"}, {"txtServiceName", "one"}}) {
				Text objField = new Text(objShell, SWT.NONE);
				objField.setText(objText[1]);
				set(objComposite, objText[0], objField);
			}
			// One read-only configuration, selected, whose ConfigProperties points at an empty
			// conf folder.
			Combo objConfig = new Combo(objShell, SWT.READ_ONLY);
			objConfig.add("conf");
			objConfig.select(0);
			set(objComposite, "cmbConfig", objConfig);
			ConfigProperties objConfigProperties = allocate(ConfigProperties.class);
			set(objConfigProperties, "path", tmp.newFolder("conf").getPath());
			set(objComposite, "configPropertiesList", Arrays.asList(objConfigProperties));
			DeployCorbaServiceWizardMainPage objMain = allocate(DeployCorbaServiceWizardMainPage.class);
			set(objMain, "deployCorbaServiceComposite", objComposite);
			set(objMain, "javaProject", project(objProject));
			// The second page is built with its real constructor around the main page.
			DeployCorbaServiceWizardSecondPage objSecond = new DeployCorbaServiceWizardSecondPage(objMain);
			DeployCorbaServiceWizard objWizard = allocate(DeployCorbaServiceWizard.class);
			set(objWizard, "mainPage", objMain);
			set(objWizard, "secondPage", objSecond);

			// Finish only after the second page was shown, and while the main page is complete
			objMain.setPageComplete(true);
			// A complete main page is not enough while the second page has not been shown.
			assertFalse(objWizard.canFinish());
			objSecond.createControl(objShell);
			objSecond.setVisible(true);
			// Only the non-POA class of a.gen appears as a tree item.
			assertEquals("One", items(objSecond));
			assertTrue(objWizard.canFinish());
			objMain.setPageComplete(false);
			assertFalse(objWizard.canFinish());

			// back on the main page, another package: the second page shows its classes
			objSecond.setVisible(false);
			((Text) get(objComposite, "txtGeneratedSrcPackageName")).setText("a.other");
			objSecond.setVisible(true);
			assertEquals("Two", items(objSecond));
			// back again, another package, then Finish: the common jar takes its classes
			objSecond.setVisible(false);
			((Text) get(objComposite, "txtGeneratedSrcPackageName")).setText("a.third");
			// With a.third set while the page was hidden, the second page writes the common jar
			// from the current package.
			objSecond.deployCommonJar(null);
			// The jar path comes from the main page; the entry keeps the package folders.
			try (ZipFile objJar = new ZipFile(objMain.getCorbaServiceCommonJarFileName())) {
				assertNotNull(objJar.getEntry("a/third/Three.class"));
			}
		} finally {
			objShell.dispose();
		}
	}

	/** The preferences without a configuration (made without its constructor, which needs a workbench). */
	public static class NoConfigurations extends ScopedPreferenceStore {
		/**
		 * Not run by the test, which allocates the store; the nulls merely satisfy the superclass
		 * constructor.
		 */
		public NoConfigurations() {
			super(null, null);
		}

		@Override
		public int getInt(String aName) {
			// Every integer preference, whatever its name, reads 0, so the page finds no
			// configuration alias.
			return 0;
		}
	}

	private static String items(WizardPage aPage) {
		StringBuilder objItems = new StringBuilder();
		// Expects the page control's first child to be a Tree and joins its top-level item texts
		// without separators, so "One" means a single item One.
		for (TreeItem objItem : ((Tree) ((Composite) aPage.getControl()).getChildren()[0]).getItems()) objItems.append(objItem.getText());
		return objItems.toString();
	}

	/** A container whose run fails as an operation does without a workspace. */
	private static IWizardContainer failingContainer() {
		// Only run throws; every other container call, such as getShell, answers null.
		return (IWizardContainer) Proxy.newProxyInstance(WizardFinishTest.class.getClassLoader(), new Class[] {IWizardContainer.class}, (p, m, a) -> {
			if (m.getName().equals("run")) throw new InvocationTargetException(new IllegalStateException("Workspace is closed."));
			return null;
		});
	}

	/** A Java project in aDir, with its output folder bin. */
	private static IJavaProject project(File aDir) {
		// getLocation gives aDir and getName its folder name; other project calls give null.
		IProject objProject = (IProject) Proxy.newProxyInstance(WizardFinishTest.class.getClassLoader(), new Class[] {IProject.class},
			(p, m, a) -> m.getName().equals("getLocation") ? new Path(aDir.getPath()) : m.getName().equals("getName") ? aDir.getName() : null);
		// The Java project answers only getProject and getOutputLocation, the latter fixed at
		// /P/bin whatever aDir is.
		return (IJavaProject) Proxy.newProxyInstance(WizardFinishTest.class.getClassLoader(), new Class[] {IJavaProject.class},
			(p, m, a) -> m.getName().equals("getProject") ? objProject : m.getName().equals("getOutputLocation") ? new Path("/P/bin") : null);
	}
}

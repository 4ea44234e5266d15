package renverio.wizards.corba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.tools.ToolProvider;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import renverio.wizards.corba.ui.connectors.NewCorbaConnectorComposite;

/**
 * Runs the bundle's data/idl as Idl2Java does, then compiles its output together with the class
 * that the connector wizard generates, against the jars the wizards put on a project's build path.
 */
public class GeneratedCodeTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void idlOutputAndGeneratedConnectorCompile() throws Exception {
		File objIdl = tmp.newFile("Hello.idl");
		Files.write(objIdl.toPath(), ("module demo { struct Point { long x; long y; };"
			+ " interface Hello { Point move(in Point p); string say(in string msg); }; };").getBytes());
		File objGen = tmp.newFolder("Generated_Source");
		File objData = new File("target/bundle/data");
		Process objProcess = new ProcessBuilder(new File(objData, "idl").getAbsolutePath(), "-d", objGen.getPath(), objIdl.getPath())
			.directory(objData).inheritIO().start();
		assertEquals(0, objProcess.waitFor());
		assertTrue(new File(objGen, "demo/HelloPOA.java").exists());

		Shell objShell = new Shell(Display.getDefault());
		NewCorbaConnectorComposite objComposite = allocate(NewCorbaConnectorComposite.class);
		set(objComposite, "txtClassName", text(objShell, "HelloConnector"));
		set(objComposite, "txtCorbaService", text(objShell, "demo.Hello"));
		set(objComposite, "txtPackageName", text(objShell, "demo.implementation"));
		set(objComposite, "corbaServiceClass", unitInPackage("demo"));
		Method objGetContent = NewCorbaConnectorComposite.class.getDeclaredMethod("getContent");
		objGetContent.setAccessible(true);
		File objConnector = new File(objGen, "demo/implementation/HelloConnector.java");
		objConnector.getParentFile().mkdirs();
		Files.write(objConnector.toPath(), ((String) objGetContent.invoke(objComposite)).getBytes());
		objShell.dispose();

		List<String> objArgs = new ArrayList<String>();
		StringBuilder objClasspath = new StringBuilder();
		for (File objJar : new File("../003_preferences/target/lib-jars").listFiles()) objClasspath.append(objJar.getPath()).append(File.pathSeparator);
		objArgs.add("-proc:none");
		objArgs.add("-cp");
		objArgs.add(objClasspath.toString());
		objArgs.add("-d");
		objArgs.add(tmp.newFolder("classes").getPath());
		for (Object objPath : Files.walk(objGen.toPath()).filter(p -> p.toString().endsWith(".java")).toArray()) objArgs.add(objPath.toString());
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, objArgs.toArray(new String[0])));
	}

	private static Text text(Shell aShell, String aValue) {
		Text objText = new Text(aShell, SWT.NONE);
		objText.setText(aValue);
		return objText;
	}

	private static ICompilationUnit unitInPackage(String aPackage) {
		final IPackageFragment objPackage = (IPackageFragment) Proxy.newProxyInstance(GeneratedCodeTest.class.getClassLoader(),
			new Class[] {IPackageFragment.class}, (p, m, a) -> m.getName().equals("getElementName") ? aPackage : null);
		return (ICompilationUnit) Proxy.newProxyInstance(GeneratedCodeTest.class.getClassLoader(),
			new Class[] {ICompilationUnit.class}, (p, m, a) -> m.getName().equals("getParent") ? objPackage : null);
	}

	@SuppressWarnings("unchecked")
	private static <T> T allocate(Class<T> aClass) throws Exception {
		Field objField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		objField.setAccessible(true);
		Object objUnsafe = objField.get(null);
		return (T) objUnsafe.getClass().getMethod("allocateInstance", Class.class).invoke(objUnsafe, aClass);
	}

	private static void set(Object aObject, String aField, Object aValue) throws Exception {
		Field objField = aObject.getClass().getDeclaredField(aField);
		objField.setAccessible(true);
		objField.set(aObject, aValue);
	}
}

/*
 * Drives the wizard composites' code generators end to end without a running workbench. The
 * composites, the resources and preferences plugins and the workspace are allocated without
 * constructors and wired through reflection, while JDT model objects are dynamic proxies that read
 * and rewrite real files under a temporary Generated_Source folder. Idl2Java first turns a small
 * IDL module into Java there; that output is parsed with bindings and fed to each generator's
 * visitors, whose edits land in the files through the proxies. Finally the system Java compiler
 * must build every .java file under the folder against the preference bundle's jars with no
 * errors.
 */
package renverio.wizards.corba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static renverio.wizards.corba.ReflectionSupport.allocate;
import static renverio.wizards.corba.ReflectionSupport.set;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;

import javax.tools.ToolProvider;

import org.eclipse.core.internal.resources.Workspace;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.internal.runtime.InternalPlatform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IImportDeclaration;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.Signature;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

import renverio.wizards.corba.ui.connectors.NewCorbaConnectorComposite;
import renverio.wizards.corba.ui.idl2java.Idl2JavaComposite;
import renverio.wizards.corba.ui.impl.NewCorbaImplClassComposite;
import renverio.wizards.corba.ui.services.webservices.NewCorbaWebServiceComposite;

/**
 * Runs the bundle's data/idl through Idl2Java, then compiles its output together with the classes
 * that the connector, impl class and web service wizards generate (the web service twice), against
 * the jars the wizards put on a project's build path. The JDT model that the generators write
 * through is faked over the files; their method visitors run on the IDL output as JDT parses it
 * with bindings.
 */
public class GeneratedCodeTest {

	/**
	 * Gives each run a fresh folder for the IDL files, the generated sources and the compiled
	 * classes; JUnit deletes it after the test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void idlOutputAndGeneratedClassesCompile() throws Exception {
		// Box holds a Point and a Size, so its POJO depends on theirs, and self returns the
		// interface itself; move, say and grow give the visitors parameters of struct and string
		// types.
		File objIdl = tmp.newFile("Hello.idl");
		Files.write(objIdl.toPath(), ("module demo { struct Point { long x; long y; }; struct Size { long w; long h; };"
			+ " struct Box { Point at; Size size; }; interface Hello { Point move(in Point p); string say(in string msg);"
			+ " Box grow(in Box b); Hello self(); }; };").getBytes());
		// Unknown is declared nowhere, so the IDL compiler rejects this file and the first
		// Idl2Java run fails.
		File objBadIdl = tmp.newFile("Bad.idl");
		Files.write(objBadIdl.toPath(), "module bad { interface Bad { Unknown get(); }; };".getBytes());
		// Both fake source roots of project(objGen) lie in this folder, so the IDL output and
		// every class the wizards write end up under it, where the final compile collects them.
		File objGen = tmp.newFolder("Generated_Source");
		// Sets up the fakes in static fields first, so they are in place when the composites'
		// calls look them up.
		workspace();
		// Parent for every widget the composites read; since the composites are allocated without
		// constructors, their controls are plain Text, Combo and Button widgets set into their
		// fields.
		Shell objShell = new Shell(Display.getDefault());

		// Idl2Java runs JacORB's command, reads the compiler's output and shows a failed run on its error dialog.
		Idl2JavaComposite objIdl2Java = allocate(Idl2JavaComposite.class);
		set(objIdl2Java, "javaProject", project(objGen));
		set(objIdl2Java, "projectName", "demo");
		set(objIdl2Java, "cmbORB", new Combo(objShell, SWT.NONE));
		set(objIdl2Java, "txtCustomIdl2Java", text(objShell, new File("target/bundle/data/idl").getAbsolutePath()));
		set(objIdl2Java, "txtCmdLineArgs", text(objShell, "-d," + objGen.getPath()));
		set(objIdl2Java, "txtIDLFile", text(objShell, objBadIdl.getPath()));
		// The (Object) cast passes one null argument instead of a null argument array; the bad
		// file must end in the error dialog, whose SWTException arrives wrapped in an
		// InvocationTargetException.
		assertTrue(stopsAtParse(() -> invoke(objIdl2Java, "executeIdl2Java", (Object) null)));
		set(objIdl2Java, "txtIDLFile", text(objShell, objIdl.getPath()));
		// With the valid file the run must return normally; any exception here fails the test.
		invoke(objIdl2Java, "executeIdl2Java", (Object) null);
		// The POA skeleton in the demo package shows the run wrote its output under
		// Generated_Source.
		assertTrue(new File(objGen, "demo/HelloPOA.java").exists());

		// Every file in the preferences bundle's lib-jars folder serves as both the parser's
		// classpath and javac's; listFiles gives null, and Arrays.stream then throws, if that
		// folder is missing, so it has to exist.
		String[] objJars = Arrays.stream(new File("../renverio.preferences/target/lib-jars").listFiles()).map(File::getPath).toArray(String[]::new);
		// Parsed with bindings so the visitors see resolved types; type(objOperations) turns this
		// AST into the IType whose methods the generators read.
		CompilationUnit objOperations = parse(new File(objGen, "demo/HelloOperations.java"), objGen, objJars);
		// The generators receive this fake as corbaServiceClass; it maps to the generated
		// demo/Hello.java.
		ICompilationUnit objHello = unit(new File(objGen, "demo/Hello.java"), "demo");

		// The connector and impl class composites share field names, getContent and a
		// MethodVisitor with the same constructor arguments, so one loop serves both.
		for (Class<?> objClass : new Class[] {NewCorbaConnectorComposite.class, NewCorbaImplClassComposite.class}) {
			String strClass = objClass == NewCorbaImplClassComposite.class ? "HelloImpl" : "HelloConnector";
			Object objComposite = allocate(objClass);
			set(objComposite, "txtClassName", text(objShell, strClass));
			set(objComposite, "txtCorbaService", text(objShell, "demo.Hello"));
			set(objComposite, "txtPackageName", text(objShell, "demo.implementation"));
			set(objComposite, "corbaServiceClass", objHello);
			// getContent returns the class's source, written under the package named in
			// txtPackageName before the fake unit over it is built.
			File objFile = new File(objGen, "demo/implementation/" + strClass + ".java");
			objFile.getParentFile().mkdirs();
			Files.write(objFile.toPath(), ((String) invoke(objComposite, "getContent")).getBytes());
			ICompilationUnit objUnit = unit(objFile, "demo.implementation");
			// The visitor walks the operations interface and adds each method through the unit's
			// fake IType, whose create calls insert source before the file's last brace; the
			// trailing null fills the visitor's last constructor argument.
			objOperations.accept(visitor(objComposite, "MethodVisitor", objUnit, objUnit.getType(strClass), type(objOperations), null));
		}

		// A second run finds the POJOs of the first.
		for (int intRun = 0; intRun < 2; intRun++) webService(objGen, objShell, objOperations, objHello, objJars);
		// Disposed once every generator has read its widgets; the compile below needs no display.
		objShell.dispose();

		// -proc:none keeps annotation processors out of the compile; classes go to a fresh folder
		// so nothing from the source tree is mixed in.
		List<String> objArgs = new ArrayList<String>(Arrays.asList("-proc:none", "-cp", String.join(File.pathSeparator, objJars), "-d", tmp.newFolder("classes").getPath()));
		// Collects the IDL output and all wizard-written classes alike, since both sit under
		// Generated_Source.
		for (Object objPath : Files.walk(objGen.toPath()).filter(p -> p.toString().endsWith(".java")).toArray()) objArgs.add(objPath.toString());
		// The system compiler returns 0 only when every file compiled; its diagnostics go to the
		// standard streams because all three stream arguments are null.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, objArgs.toArray(new String[0])));
	}

	/** The web service wizard's classes; createComplexType's visitor runs where it stops at the parse. */
	private void webService(File aGen, Shell aShell, CompilationUnit aOperations, ICompilationUnit aHello, String[] aJars) throws Exception {
		// A fresh composite per run, with the same fake project and texts, so the second run meets
		// the files the first one wrote.
		NewCorbaWebServiceComposite objWebService = allocate(NewCorbaWebServiceComposite.class);
		set(objWebService, "javaProject", project(aGen));
		set(objWebService, "projectName", "demo");
		// Field names and values in pairs: each even index names a Text field and the following
		// odd index holds its text.
		String[] objTexts = {"txtClassName", "HelloWS", "txtWebServiceConnectorClassName", "HelloWSConnector", "txtPackageName", "demo.ws",
			"txtGeneratedSrcPackageName", "demo.pojos", "txtCorbaService", "demo.Hello", "txtCorbaConnector", "demo.implementation.HelloConnector",
			"txtCorbaServiceName", "Hello"};
		// Steps by two so each pair becomes one Text set into its field, e.g. txtClassName gets
		// HelloWS.
		for (int i = 0; i < objTexts.length; i += 2) set(objWebService, objTexts[i], text(aShell, objTexts[i + 1]));
		Button objSearchService = new Button(aShell, SWT.RADIO);
		objSearchService.setSelection(true);
		set(objWebService, "rdbtnSearchService", objSearchService);
		set(objWebService, "corbaServiceClass", aHello);
		// createWebService and createComplexType write their classes, then stop (at the error dialog)
		// where they have JDT parse a unit, which takes a started Java model: the test runs their visitors.
		stopsAtParse(() -> invoke(objWebService, "createWebService", (Object) null));
		// Fake unit over the helper class createWebService wrote, passed to the visitors below as
		// their helper unit and type.
		ICompilationUnit objHelper = unit(new File(aGen, "demo/pojos/HelloWSHelper.java"), "demo.pojos");
		// Nested types first, as createComplexType's visitor makes them.
		for (String strStruct : new String[] {"Point", "Size", "Box"}) {
			// Each struct's generated class is parsed with bindings, so resolveBinding gives
			// createComplexType an ITypeBinding for the struct.
			CompilationUnit objStruct = parse(new File(aGen, "demo/" + strStruct + ".java"), aGen, aJars);
			// Only a call that stops at its parse gets its visitor run here; one that returns
			// normally leaves the struct and moves to the next.
			if (!stopsAtParse(() -> invoke(objWebService, "createComplexType", ((TypeDeclaration) objStruct.types().get(0)).resolveBinding(), objHelper.getType("HelloWSHelper"), null))) continue;
			// The POJO createComplexType wrote, named after the struct, e.g.
			// demo/pojos/PointPojo.java for Point.
			ICompilationUnit objPojo = unit(new File(aGen, "demo/pojos/" + strStruct + "Pojo.java"), "demo.pojos");
			// The visitor walks the struct's own AST, receiving the POJO's unit and type, the
			// struct as a fake IType and the helper type.
			objStruct.accept(visitor(objWebService, "ComplexTypeMethodVisitor", objPojo, objPojo.getType(strStruct + "Pojo"), type(objStruct), objHelper.getType("HelloWSHelper"), null));
		}
		// The web service class and its connector, both in demo.ws, as createWebService wrote
		// them.
		ICompilationUnit objWebServiceUnit = unit(new File(aGen, "demo/ws/HelloWS.java"), "demo.ws");
		ICompilationUnit objWebServiceConnector = unit(new File(aGen, "demo/ws/HelloWSConnector.java"), "demo.ws");
		// The web service MethodVisitor walks the operations interface once, receiving the
		// service, helper and connector units and types in that order plus the operations as a
		// fake IType.
		aOperations.accept(visitor(objWebService, "MethodVisitor", objWebServiceUnit, objWebServiceUnit.getType("HelloWS"), objHelper,
			objHelper.getType("HelloWSHelper"), objWebServiceConnector, objWebServiceConnector.getType("HelloWSConnector"), type(aOperations), null));
		objWebServiceUnit.createImport("demo.pojos.HelloWSHelper", null, null); // as createWebService does once its helper has methods
	}

	/**
	 * ProjectPreferences and addJar need a workspace and the preferences bundle: an unstarted
	 * workspace whose project lies in tmp (with an empty RenveRio.config), and a bundle whose root is tmp.
	 */
	private void workspace() throws Exception {
		// An empty RenveRio.config at tmp's root, which is where the fake project's calls point.
		Files.write(tmp.newFile("RenveRio.config").toPath(), new byte[0]);
		set(InternalPlatform.getDefault(), "context", fake(BundleContext.class, (m, a) -> null));
		Workspace objWorkspace = allocate(Workspace.class);
		set(objWorkspace, "defaultRoot", fake(IWorkspaceRoot.class, (m, a) -> fake(IProject.class, (n, b) -> new Path(tmp.getRoot().getPath()))));
		// WorkspaceInitCustomizer is a nested class of ResourcesPlugin, reached by its binary name
		// with $ and allocated without its constructor.
		Object objCustomizer = allocate(Class.forName(ResourcesPlugin.class.getName() + "$WorkspaceInitCustomizer"));
		set(objCustomizer, "workspace", objWorkspace);
		// The plugin instance goes into ResourcesPlugin's static plugin field, with the customizer
		// holding the fake workspace.
		ResourcesPlugin objResources = allocate(ResourcesPlugin.class);
		set(objResources, "workspaceInitCustomizer", objCustomizer);
		set(ResourcesPlugin.class, "plugin", objResources);
		// The preferences activator becomes the static plugin instance, its bundle a fake whose
		// every call returns tmp's file URL, making tmp the bundle root.
		Plugin objActivator = allocate(renverio.preferences.Activator.class);
		set(objActivator, "bundle", fake(Bundle.class, (m, a) -> tmp.getRoot().toURI().toURL()));
		set(renverio.preferences.Activator.class, "plugin", objActivator);
	}

	/**
	 * Answers a faked call by method name alone, so overloads share one answer; it may throw
	 * checked exceptions, as the file-backed fakes do.
	 */
	private interface Answer { Object apply(String aMethod, Object[] aArgs) throws Exception; }

	/**
	 * A step that may throw checked exceptions, for reflective calls passed to stopsAtParse.
	 */
	private interface Step { void run() throws Exception; }

	/** True where the step stopped at its error dialog. */
	private static boolean stopsAtParse(Step aStep) throws Exception {
		// Any other failure, or an InvocationTargetException whose cause is not an SWTException,
		// fails the test instead of returning; the InvocationTargetException comes from
		// Method.invoke in invoke.
		try {
			aStep.run();
			return false;
		} catch (InvocationTargetException e) {
			assertTrue(e.getCause() instanceof SWTException);
			return true;
		}
	}

	private static <T> T fake(Class<T> aType, Answer aAnswer) {
		// Every method of the interface, including toString, equals and hashCode, goes to the
		// answer; a null answer for a method returning a primitive throws at the call.
		return aType.cast(Proxy.newProxyInstance(GeneratedCodeTest.class.getClassLoader(), new Class[] {aType}, (p, m, a) -> aAnswer.apply(m.getName(), a)));
	}

	/** A project whose source roots, the main one and Generated_Source, both lie in aDir. */
	private static IJavaProject project(File aDir) {
		// Only three calls have answers; any other returns null.
		return fake(IJavaProject.class, (m, a) -> switch (m) {
			case "getRawClasspath" -> new IClasspathEntry[0];
			// Two roots over one directory, so a unit created through either root is written into
			// aDir.
			case "getPackageFragmentRoots" -> new IPackageFragmentRoot[] {root("src", aDir), root(RenveRioWizardHelper.GENERATED_SOURCE, aDir)};
			case "findType" -> {
				// A qualified name maps to a file under aDir, e.g. demo.Hello to
				// aDir/demo/Hello.java; no file means the type is not found.
				File objFile = new File(aDir, ((String) a[0]).replace('.', '/') + ".java");
				// Every call on the found type returns a fresh unit over that file, as
				// getCompilationUnit needs.
				yield !objFile.exists() ? null : fake(IType.class, (n, b) -> unit(objFile, RenveRioWizardHelper.getPackageName((String) a[0])));
			}
			default -> null;
		});
	}

	private static IPackageFragmentRoot root(String aName, File aDir) {
		return fake(IPackageFragmentRoot.class, (m, a) -> switch (m) {
			case "getKind" -> IPackageFragmentRoot.K_SOURCE;
			case "getElementName" -> aName;
			// The fragment answers only createCompilationUnit, writing the given contents to the
			// unit's path under aDir and overwriting an existing file, e.g. package demo.pojos and
			// HelloWSHelper.java become aDir/demo/pojos/HelloWSHelper.java.
			case "createPackageFragment" -> fake(IPackageFragment.class, (n, b) -> {
				if (!n.equals("createCompilationUnit")) return null;
				File objFile = new File(aDir, ((String) a[0]).replace('.', '/') + "/" + b[0]);
				objFile.getParentFile().mkdirs();
				Files.write(objFile.toPath(), ((String) b[1]).getBytes());
				return unit(objFile, (String) a[0]);
			});
			default -> null;
		});
	}

	/** A unit kept in aFile: imports go after its package line, members before its last brace. */
	private static ICompilationUnit unit(File aFile, String aPackage) {
		// One-element holder so the type's answer can return the unit, which is made after the
		// type.
		ICompilationUnit[] objUnit = new ICompilationUnit[1];
		// Any create call, such as createMethod, splices its source before the last closing brace:
		// "class A {\n}" with "void m() {}" becomes "class A {\nvoid m() {}\n}".
		IType objType = fake(IType.class, (m, a) -> m.equals("getElementName") ? aFile.getName().replace(".java", "")
			: m.equals("getCompilationUnit") ? objUnit[0] : m.startsWith("create") ? edit(aFile, s -> s.substring(0, s.lastIndexOf('}')) + a[0] + "\n}") : null);
		return objUnit[0] = fake(ICompilationUnit.class, (m, a) -> switch (m) {
			case "getElementName" -> aFile.getName();
			case "getParent" -> fake(IPackageFragment.class, (n, b) -> n.equals("getElementName") ? aPackage : null);
			// getType ignores its name argument and returns the one type of this file.
			case "getType" -> objType;
			case "getImports" -> new IImportDeclaration[0];
			// An import exists when the file text holds the exact text "import name;".
			case "getImport" -> fake(IImportDeclaration.class, (n, b) -> n.equals("exists") && Files.readString(aFile.toPath()).contains("import " + a[0] + ";"));
			// An import already in the text is skipped; otherwise it goes after the first
			// semicolon, which must end the package line, e.g. package demo.ws; gains import
			// demo.pojos.HelloWSHelper; on the next line.
			case "createImport" -> edit(aFile, s -> s.contains("import " + a[0] + ";") ? s : s.replaceFirst(";", ";\nimport " + a[0] + ";"));
			default -> null;
		});
	}

	private static Object edit(File aFile, UnaryOperator<String> aEdit) throws Exception {
		// Rewrites the whole file from the edited text; null is the answer for the void create
		// calls.
		Files.writeString(aFile.toPath(), aEdit.apply(Files.readString(aFile.toPath())));
		return null;
	}

	/** The type that the parsed unit declares, with its methods' parameter types and names. */
	@SuppressWarnings("unchecked")
	private static IType type(CompilationUnit aUnit) {
		// Only the first top-level type of the unit is read.
		TypeDeclaration objType = (TypeDeclaration) aUnit.types().get(0);
		List<IMethod> objMethods = new ArrayList<IMethod>();
		for (MethodDeclaration objMethod : objType.getMethods()) {
			List<SingleVariableDeclaration> objParams = objMethod.parameters();
			objMethods.add(fake(IMethod.class, (m, a) -> switch (m) {
				case "getElementName" -> objMethod.getName().getIdentifier();
				// Signatures stay unresolved, built from the type's source text: Point gives
				// QPoint; and int gives I.
				case "getParameterTypes" -> objParams.stream().map(v -> Signature.createTypeSignature(v.getType().toString(), false)).toArray(String[]::new);
				case "getParameterNames" -> objParams.stream().map(v -> v.getName().getIdentifier()).toArray(String[]::new);
				default -> null;
			}));
		}
		// getMethods gives the fakes; every other call, getElementName included, returns the
		// type's simple name.
		return fake(IType.class, (m, a) -> m.equals("getMethods") ? objMethods.toArray(new IMethod[0]) : objType.getName().getIdentifier());
	}

	private static CompilationUnit parse(File aFile, File aSourceRoot, String[] aClasspath) throws Exception {
		ASTParser objParser = ASTParser.newParser(AST.getJLSLatest());
		objParser.setSource(Files.readString(aFile.toPath()).toCharArray());
		// The unit name tells the parser which file of the source path this text is, which binding
		// resolution requires.
		objParser.setUnitName(aFile.getPath());
		// Bindings resolve against the jars, the source root for referenced sources and the
		// running VM's boot classpath.
		objParser.setEnvironment(aClasspath, new String[] {aSourceRoot.getPath()}, null, true);
		objParser.setResolveBindings(true);
		return (CompilationUnit) objParser.createAST(null);
	}

	private static ASTVisitor visitor(Object aComposite, String aVisitor, Object... aArgs) throws Exception {
		// The nested class is found by its binary name, Outer$Visitor, and its first declared
		// constructor is taken, so one constructor is assumed.
		Constructor<?> objConstructor = Class.forName(aComposite.getClass().getName() + "$" + aVisitor).getDeclaredConstructors()[0];
		objConstructor.setAccessible(true);
		// The composite goes first, as the enclosing instance an inner class's constructor takes,
		// followed by aArgs in order.
		return (ASTVisitor) objConstructor.newInstance(Stream.concat(Stream.of(aComposite), Arrays.stream(aArgs)).toArray());
	}

	private static Object invoke(Object aObject, String aMethod, Object... aArgs) throws Exception {
		// Matches by name only in the object's own class, taking the first overload found; the
		// target's exceptions arrive wrapped in InvocationTargetException.
		for (Method objMethod : aObject.getClass().getDeclaredMethods())
			if (objMethod.getName().equals(aMethod)) {
				objMethod.setAccessible(true);
				return objMethod.invoke(aObject, aArgs);
			}
		throw new NoSuchMethodException(aMethod);
	}

	private static Text text(Shell aShell, String aValue) {
		// A plain Text holding the value, parented by the shell so the composites can read it.
		Text objText = new Text(aShell, SWT.NONE);
		objText.setText(aValue);
		return objText;
	}
}

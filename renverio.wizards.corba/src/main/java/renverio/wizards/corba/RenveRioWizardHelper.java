package renverio.wizards.corba;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.Signature;
import org.eclipse.jdt.core.dom.IMethodBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.search.IJavaSearchConstants;
import org.eclipse.jdt.core.search.IJavaSearchScope;
import org.eclipse.jdt.core.search.SearchEngine;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jdt.launching.IRuntimeClasspathEntry;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.SelectionDialog;
import org.eclipse.jdt.ui.IJavaElementSearchConstants;
import org.eclipse.jdt.ui.JavaUI;

import renverio.preferences.startup.ConfigProperties;
import renverio.preferences.ui.configurations.PreferenceProperties;
import renverio.preferences.util.RenveRioHelper;

/**
 * Static JDT helpers shared by the wizards: project lookup, compilation units, type names and
 * imports for generated code, source folders, build-path jars and the configuration launcher.
 */
public class RenveRioWizardHelper {

	/** The folder, at the project root, that the IDL compiler and the web-service wizard write to. */
	public static final String GENERATED_SOURCE = "Generated_Source"; //$NON-NLS-1$

	private RenveRioWizardHelper() {
	}

	/**
	 * The Java project of the first selected element, or null when there is none.
	 */
	public static IJavaProject getJavaProjectFromSelection(IStructuredSelection aSelection) {
		if (aSelection == null || aSelection.isEmpty()) return null;
		Object objElement = aSelection.getFirstElement();
		if (objElement instanceof IJavaElement) return ((IJavaElement) objElement).getJavaProject();
		if (objElement instanceof IAdaptable) {
			IResource objResource = ((IAdaptable) objElement).getAdapter(IResource.class);
			try {
				if (objResource != null && objResource.getProject().hasNature(JavaCore.NATURE_ID))
					return JavaCore.create(objResource.getProject());
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static void refreshProject(String aProjectName, IProgressMonitor aMonitor) throws CoreException {
		getProject(aProjectName).refreshLocal(IResource.DEPTH_INFINITE, aMonitor);
	}

	public static String getProjectRootPath(String aProjectName) {
		return getProject(aProjectName).getLocation().toString();
	}

	/**
	 * The file-system path of the project's output folder, nested folders included.
	 */
	public static String getOutputPath(IJavaProject aJavaProject) throws JavaModelException {
		return aJavaProject.getProject().getLocation().append(aJavaProject.getOutputLocation().removeFirstSegments(1)).toString();
	}

	/**
	 * Adds the class file of the type and those of its nested types, each with its package path
	 * inside the jar.
	 */
	public static void addClassFiles(String aOutputPath, String aClassName, List<String> aFiles, List<String> aPaths) {
		String strPackagePath = getPackageName(aClassName).replace('.', '/');
		final String strName = getShortClassName(aClassName);
		File[] objFiles = new File(aOutputPath, strPackagePath).listFiles(
			(aDir, aFile) -> aFile.equals(strName + ".class") || aFile.startsWith(strName + "$")); //$NON-NLS-1$ //$NON-NLS-2$
		for (int i = 0; objFiles != null && i < objFiles.length; i++) {
			aFiles.add(objFiles[i].getPath());
			aPaths.add(strPackagePath);
		}
	}

	/**
	 * Fills the combo with the non-system configurations that enable the CORBA (or web) server,
	 * keeping the list parallel to it, and selects the last used alias or the first one.
	 */
	public static void fillConfigurations(Combo aCombo, List<ConfigProperties> aList, boolean aCorba, String aLastAlias) {
		for (int intConfigIdx = 1; intConfigIdx <= PreferenceProperties.getConfigCount(); intConfigIdx++) {
			String strPath = PreferenceProperties.getConfigPath(intConfigIdx);
			try {
				ConfigProperties objConfig = new ConfigProperties(strPath, PreferenceProperties.getConfigAlias(intConfigIdx));
				if ((aCorba ? objConfig.isCorbaServerEnabled() : objConfig.isWebServerEnabled())
						&& !RenveRioHelper.isSystemConfig(RenveRioHelper.getConfigurationName(strPath), false)) {
					aCombo.add(objConfig.getAlias());
					aList.add(objConfig);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		aCombo.select(aLastAlias == null || aCombo.indexOf(aLastAlias) < 0 ? 0 : aCombo.indexOf(aLastAlias));
	}

	private static IProject getProject(String aProjectName) {
		return ResourcesPlugin.getWorkspace().getRoot().getProject(aProjectName);
	}

	/**
	 * Adds the jars to every Java application launch configuration whose working directory is the
	 * configuration folder (the start-up launcher of that configuration), once each.
	 */
	public static void updateConfigLauncher(String aConfigPath, String[] aJarFiles) {
		try {
			for (ILaunchConfiguration objConfig : DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurations()) {
				if (!aConfigPath.equals(objConfig.getAttribute(IJavaLaunchConfigurationConstants.ATTR_WORKING_DIRECTORY, ""))) continue; //$NON-NLS-1$
				List<String> objClasspath = new ArrayList<String>(objConfig.getAttribute(IJavaLaunchConfigurationConstants.ATTR_CLASSPATH, new ArrayList<String>()));
				for (String strJar : aJarFiles) {
					IRuntimeClasspathEntry objEntry = JavaRuntime.newArchiveRuntimeClasspathEntry(new Path(strJar));
					objEntry.setClasspathProperty(IRuntimeClasspathEntry.USER_CLASSES);
					String strMemento = objEntry.getMemento();
					if (!objClasspath.contains(strMemento)) objClasspath.add(strMemento);
				}
				ILaunchConfigurationWorkingCopy objCopy = objConfig.getWorkingCopy();
				objCopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_CLASSPATH, objClasspath);
				objCopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_DEFAULT_CLASSPATH, false);
				objCopy.doSave();
			}
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds a jar of the renverio.preferences bundle's lib folder to the project's build path.
	 */
	public static void addJar(IJavaProject aJavaProject, String aJarName, IProgressMonitor aMonitor) throws Exception {
		addClasspathEntry(aJavaProject, JavaCore.newLibraryEntry(Activator.getJar(aJarName), null, null), aMonitor);
	}

	private static void addClasspathEntry(IJavaProject aJavaProject, IClasspathEntry aEntry, IProgressMonitor aMonitor) throws JavaModelException {
		List<IClasspathEntry> objEntries = new ArrayList<IClasspathEntry>(Arrays.asList(aJavaProject.getRawClasspath()));
		for (IClasspathEntry objEntry : objEntries)
			if (objEntry.getPath().equals(aEntry.getPath())) return;
		objEntries.add(aEntry);
		aJavaProject.setRawClasspath(objEntries.toArray(new IClasspathEntry[objEntries.size()]), aMonitor);
	}

	/**
	 * The first source folder that is not the generated-source one.
	 */
	public static IPackageFragmentRoot getProjectSrcPackage(IJavaProject aJavaProject) throws JavaModelException {
		for (IPackageFragmentRoot objRoot : aJavaProject.getPackageFragmentRoots())
			if (objRoot.getKind() == IPackageFragmentRoot.K_SOURCE && !GENERATED_SOURCE.equals(objRoot.getElementName()))
				return objRoot;
		return null;
	}

	public static IPackageFragmentRoot getProjectGeneratedSrcPackage(IJavaProject aJavaProject) throws JavaModelException {
		for (IPackageFragmentRoot objRoot : aJavaProject.getPackageFragmentRoots())
			if (objRoot.getKind() == IPackageFragmentRoot.K_SOURCE && GENERATED_SOURCE.equals(objRoot.getElementName()))
				return objRoot;
		return null;
	}

	/**
	 * Creates the generated-source folder as a source folder, with the CORBA API (absent from
	 * Java 11 and later) that the IDL-generated code compiles against.
	 */
	public static void addGeneratedSrcFolder(IJavaProject aJavaProject, IProgressMonitor aMonitor) throws Exception {
		IFolder objFolder = aJavaProject.getProject().getFolder(GENERATED_SOURCE);
		if (!objFolder.exists()) objFolder.create(true, true, aMonitor);
		addClasspathEntry(aJavaProject, JavaCore.newSourceEntry(objFolder.getFullPath()), aMonitor);
		addJar(aJavaProject, "jacorb-omgapi.jar", aMonitor); //$NON-NLS-1$
	}

	/**
	 * The source compilation unit of the type, or null when the type is missing or binary.
	 */
	public static ICompilationUnit getExistingCompilationUnit(IJavaProject aJavaProject, String aFullyQualifiedName) throws JavaModelException {
		IType objType = aJavaProject.findType(aFullyQualifiedName);
		return objType == null ? null : objType.getCompilationUnit();
	}

	public static String getFullyQualifiedClassName(ICompilationUnit aCompilationUnit) {
		return getPackageNameWithDot(aCompilationUnit) + getShortClassName(aCompilationUnit);
	}

	/** Text after the last dot: "a.b.Foo" gives "Foo". */
	public static String getShortClassName(String aClassName) {
		return aClassName.substring(aClassName.lastIndexOf('.') + 1);
	}

	public static String getShortClassName(ICompilationUnit aCompilationUnit) {
		String strName = aCompilationUnit.getElementName();
		return strName.endsWith(".java") ? strName.substring(0, strName.length() - 5) : strName; //$NON-NLS-1$
	}

	/** Text before the last dot, "" when there is none. */
	public static String getPackageName(String aClassName) {
		int intDot = aClassName.lastIndexOf('.');
		return intDot < 0 ? "" : aClassName.substring(0, intDot); //$NON-NLS-1$
	}

	/** "a.b." for a unit in package a.b, "" for the default package. */
	public static String getPackageNameWithDot(ICompilationUnit aCompilationUnit) {
		String strPackage = aCompilationUnit.getParent().getElementName();
		return strPackage.length() == 0 ? "" : strPackage + "."; //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static boolean isPackagesEqual(String aPackage1, String aPackage2) {
		return aPackage1 == null ? aPackage2 == null : aPackage1.equals(aPackage2);
	}

	public static boolean implementsInterface(ICompilationUnit aCompilationUnit, String aInterface) {
		try {
			IType objType = aCompilationUnit.findPrimaryType();
			for (IType objSuper : objType.newSupertypeHierarchy(null).getAllSuperInterfaces(objType))
				if (objSuper.getFullyQualifiedName().equals(aInterface)) return true;
		} catch (JavaModelException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean extendsClass(IType aType, String aClass) {
		try {
			for (IType objSuper : aType.newSupertypeHierarchy(null).getAllSuperclasses(aType))
				if (objSuper.getFullyQualifiedName().equals(aClass)) return true;
		} catch (JavaModelException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean extendsClass(ICompilationUnit aCompilationUnit, String aClass) throws JavaModelException {
		return extendsClass(aCompilationUnit.findPrimaryType(), aClass);
	}

	/**
	 * A class chooser over the project; aSourcesOnly leaves its libraries out.
	 */
	public static IType handleClassSelectionDialog(Shell aShell, String aTitle, IJavaProject aJavaProject, boolean aSourcesOnly) {
		return openTypeDialog(aShell, aTitle, aJavaProject, aSourcesOnly, IJavaElementSearchConstants.CONSIDER_CLASSES);
	}

	public static IType handleInterfaceSelectionDialog(Shell aShell, String aTitle, IJavaProject aJavaProject, boolean aSourcesOnly) {
		return openTypeDialog(aShell, aTitle, aJavaProject, aSourcesOnly, IJavaElementSearchConstants.CONSIDER_INTERFACES);
	}

	private static IType openTypeDialog(Shell aShell, String aTitle, IJavaProject aJavaProject, boolean aSourcesOnly, int aKind) {
		try {
			int intIncludes = aSourcesOnly ? IJavaSearchScope.SOURCES : IJavaSearchScope.SOURCES | IJavaSearchScope.APPLICATION_LIBRARIES;
			IJavaSearchScope objScope = SearchEngine.createJavaSearchScope(new IJavaElement[] {aJavaProject}, intIncludes);
			SelectionDialog objDialog = JavaUI.createTypeDialog(aShell, null, objScope, aKind, false);
			objDialog.setTitle(aTitle);
			if (objDialog.open() == Window.OK && objDialog.getResult().length > 0)
				return (IType) objDialog.getResult()[0];
		} catch (JavaModelException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The method (or constructor) of the type with the binding's name and parameter types.
	 */
	public static IMethod findMethod(IMethodBinding aMethodBinding, IType aType) throws JavaModelException {
		ITypeBinding[] objParameters = aMethodBinding.getParameterTypes();
		for (IMethod objMethod : aType.getMethods()) {
			String[] objTypes = objMethod.getParameterTypes();
			boolean match = objMethod.getElementName().equals(aMethodBinding.getName()) && objTypes.length == objParameters.length;
			for (int i = 0; match && i < objTypes.length; i++)
				match = Signature.getSimpleName(Signature.toString(objTypes[i])).equals(objParameters[i].getErasure().getName());
			if (match) return objMethod;
		}
		throw new JavaModelException(new CoreException(new org.eclipse.core.runtime.Status(
			org.eclipse.core.runtime.IStatus.ERROR, Activator.PLUGIN_ID, "No method " + aMethodBinding.getName() + " in " + aType.getFullyQualifiedName()))); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Imports the type (its element type for arrays) unless it is primitive, in java.lang, in the
	 * unit's own package or already imported.
	 */
	public static void createImport(ICompilationUnit aCompilationUnit, ITypeBinding aType, IProgressMonitor aMonitor) throws JavaModelException {
		ITypeBinding objType = aType.isArray() ? aType.getElementType() : aType;
		if (objType.isPrimitive() || objType.getPackage() == null) return;
		String strPackage = objType.getPackage().getName();
		if (strPackage.equals("java.lang") || (strPackage + ".").equals(getPackageNameWithDot(aCompilationUnit))) return; //$NON-NLS-1$ //$NON-NLS-2$
		String strName = objType.getErasure().getQualifiedName();
		if (strPackage.length() == 0 || isImportClash(aCompilationUnit, strName)) return;
		aCompilationUnit.createImport(strName, null, aMonitor);
	}

	private static boolean isImportClash(ICompilationUnit aCompilationUnit, String aQualifiedName) throws JavaModelException {
		String strShort = getShortClassName(aQualifiedName);
		for (org.eclipse.jdt.core.IImportDeclaration objImport : aCompilationUnit.getImports())
			if (getShortClassName(objImport.getElementName()).equals(strShort)) return true;
		return false;
	}

	/**
	 * The type as written in the unit: the simple name when imported or visible, the qualified
	 * name otherwise, primitives unchanged, "[]" per array dimension.
	 */
	public static String typeToSourceCodeName(ICompilationUnit aCompilationUnit, ITypeBinding aType, IProgressMonitor aMonitor) throws JavaModelException {
		ITypeBinding objType = aType.isArray() ? aType.getElementType() : aType;
		String strName = objType.getErasure().getQualifiedName();
		if (!objType.isPrimitive() && objType.getPackage() != null) {
			String strPackage = objType.getPackage().getName();
			if (strPackage.equals("java.lang") || (strPackage + ".").equals(getPackageNameWithDot(aCompilationUnit)) //$NON-NLS-1$ //$NON-NLS-2$
					|| aCompilationUnit.getImport(strName).exists())
				strName = getShortClassName(strName);
		}
		for (int i = 0; aType.isArray() && i < aType.getDimensions(); i++) strName += "[]"; //$NON-NLS-1$
		return strName;
	}
}

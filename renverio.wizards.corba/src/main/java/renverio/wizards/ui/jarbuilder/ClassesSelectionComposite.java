/*
 * Shows the class files of one folder as a checkable tree, ticked by default except names on an
 * exclude list, and deployJar zips the ticked classes plus a fixed include list into a jar. The
 * constructor stores the paths, builds the tree and then fills it. deployJar later reads the tick
 * marks. Each jar entry is described by two parallel arrays: a source file path and the folder it
 * goes under in the jar.
 */
package renverio.wizards.ui.jarbuilder;

import java.io.File;
import java.io.IOException;

import renverio.containers.implementation.OrderedArrayList;
import renverio.server.IServerPaths;
import renverio.util.files.FilesUtil;
import renverio.util.files.filters.ClassFileFilter;
import renverio.wizards.corba.RenveRioWizardHelper;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ClassesSelectionComposite extends Composite {

	//---------------------------------------------------------------------
	// Class Attributes
	//---------------------------------------------------------------------
	private Tree treeClasses = null;
	
	/**
	 * Output jar path, handed unchanged to FilesUtil.zip.
	 */
	private String jarFileName;
	
	/**
	 * Folder scanned for class files, and also the prefix of each ticked class's source path.
	 */
	private String classesPath;
	
	/**
	 * Package of the scanned classes with dots turned into separators; every ticked class is
	 * placed under this folder in the jar.
	 */
	private String classesPackagePath;
	
	/**
	 * Source folders parallel to includeList: entry i is the folder that holds the class named by
	 * includeList[i].
	 */
	private String[] includeClassesPath;
	
	/**
	 * Extra classes added to the jar whatever is ticked in the tree.
	 */
	private String[] includeList;

	//---------------------------------------------------------------------
	// Class Constructors
	//---------------------------------------------------------------------
	public ClassesSelectionComposite(final Composite aParent, 
									 final int aStyle,
									 final String aClassesPath,
									 final String aClassesPackage,
									 final String[] aExcludeList,
									 final String[] aIncludeClassesPath,
									 final String[] aIncludeList,
									 final String aJarFileName) {
		super(aParent, aStyle);
		this.jarFileName = aJarFileName;
		this.classesPath = aClassesPath;
		// aClassesPackage must not be null; for example a.b.c becomes a, b and c joined by
		// SEPARATOR_CHAR.
		this.classesPackagePath = aClassesPackage.replace('.', IServerPaths.SEPARATOR_CHAR);
		this.includeClassesPath = aIncludeClassesPath;
		this.includeList = aIncludeList;
		// initialize must run first, because initUI adds items to the tree it creates.
		initialize();
		initUI(aExcludeList);
	}

	//---------------------------------------------------------------------
	// Class Methods
	//---------------------------------------------------------------------
	private void initialize() {
		GridData gridData1 = new GridData();
		gridData1.grabExcessHorizontalSpace = true;
		gridData1.horizontalAlignment = GridData.FILL;
		gridData1.verticalAlignment = GridData.FILL;
		gridData1.grabExcessVerticalSpace = true;
		GridData gridData = new GridData();
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessVerticalSpace = true;
		treeClasses = new Tree(this, SWT.BORDER | SWT.CHECK);
		treeClasses.setLayoutData(gridData1);
		treeClasses.setLayoutData(gridData);
		this.setSize(new Point(300, 200));
		this.setLayout(new GridLayout());
	}
	
	private void initUI(final String[] aExcludeList) {
		File objClassesPath = new File(this.classesPath);
		// classesPath must name an existing directory, since File.listFiles returns null
		// otherwise.
		File[] objClasses = objClassesPath.listFiles(ClassFileFilter.CLASS_FILE_FILTER);
		int intTotalClasses = objClasses.length;
		for(int intClassIdx = 0; intClassIdx < intTotalClasses; intClassIdx++) {
			File objClass = objClasses[intClassIdx];
			String strClassName = FilesUtil.getFileName(objClass.getName(), false);
			// check for exclusion
			if(aExcludeList != null && aExcludeList.length > 0) {
				boolean exclude = false;
				for(int intExcludeIdx = 0; intExcludeIdx < aExcludeList.length; intExcludeIdx++) {
					// Matching is exact and case-sensitive against the same name that is shown in
					// the tree.
					exclude = aExcludeList[intExcludeIdx].equals(strClassName);
					if(exclude) {
						break;
					}
				}
				if(exclude) {
					continue;
				}
			}
			// add TreeItem
			TreeItem objTreeItem = new TreeItem(treeClasses, SWT.NONE);
			objTreeItem.setText(strClassName);
			objTreeItem.setChecked(true);
		}		
	}

	public void deployJar(final IProgressMonitor monitor) {
		int intTotalTreeItems = treeClasses.getItemCount();
		TreeItem[] objTreeItemArray = treeClasses.getItems();
		OrderedArrayList<String> objClassesList = new OrderedArrayList();
		for(int intTreeItemIdx = 0; intTreeItemIdx < intTotalTreeItems; intTreeItemIdx++) {
			TreeItem objTreeItem = objTreeItemArray[intTreeItemIdx];
			if(objTreeItem.getChecked()) {
				// The tree text is turned back into a file path by putting the folder in front and
				// .class after it.
				objClassesList.add(this.classesPath + IServerPaths.SEPARATOR_CHAR + objTreeItem.getText() + ".class");
			}
		}
		// initialize
		int intTotalClassesToInclude = objClassesList.size();
		// Array size is the ticked count plus the include count; for example 2 ticked and 1
		// included give 3 slots.
		if(this.includeList != null && this.includeList.length > 0) {
			intTotalClassesToInclude += this.includeList.length;	
		}
		// objClassesArray[i] is the source file and objClassesPath[i] the jar folder for that same
		// entry.
		String[] objClassesArray = new String[intTotalClassesToInclude];
		String[] objClassesPath = new String[intTotalClassesToInclude];
		// add classes from current folder
		int intTotalClasses = objClassesList.size();
		for(int intClassIdx = 0; intClassIdx < intTotalClasses; intClassIdx++) {
			objClassesArray[intClassIdx] = objClassesList.get(intClassIdx);
			objClassesPath[intClassIdx] = this.classesPackagePath;
		}
		// add classes from include list
		if(this.includeList != null && this.includeList.length > 0) {
			// Include entries start right after the ticked ones, so in the example above the
			// single include goes to index 2.
			int intClassOffsetIdx = objClassesList.size();
			for(int intClassIdx = 0; intClassIdx < this.includeList.length; intClassIdx++) {
				// includeClassesPath must have at least as many entries as includeList, because it
				// is read at the same index.
				objClassesArray[intClassOffsetIdx] = this.includeClassesPath[intClassIdx] + IServerPaths.SEPARATOR_CHAR + RenveRioWizardHelper.getShortClassName(this.includeList[intClassIdx]) + ".class";
				objClassesPath[intClassOffsetIdx] = RenveRioWizardHelper.getPackageName(this.includeList[intClassIdx]);
				objClassesPath[intClassOffsetIdx] = objClassesPath[intClassOffsetIdx].replace('.', IServerPaths.SEPARATOR_CHAR);
				intClassOffsetIdx++;
			}
		}
		// create jar
		try {
			FilesUtil.zip(this.jarFileName, objClassesArray, objClassesPath, true);
		} catch (IOException e) {
			// A failed write is reported to the user here and not rethrown, so deployJar returns
			// normally either way.
			MessageDialog.openError(getShell(),
									Messages.getString("ClassesSelectionComposite.JarCreationError"), //$NON-NLS-1$
									Messages.getString("ClassesSelectionComposite.JarCreationErrorException") + this.jarFileName + "\n" + "Cause: " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
			e.printStackTrace();
		}
	}

	public void disableTree() {
		treeClasses.setEnabled(false);
	}

	public void enableTree() {
		treeClasses.setEnabled(true);
	}
	
}

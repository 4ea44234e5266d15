/*
 * Builds an SWT preference panel that shows a three-level tree and, below it, the editors for the
 * selected federation. The tree's top level holds each configuration, the next level holds that
 * configuration's Corba federation files, and the bottom level holds the federations in each file.
 * The content provider builds the tree from PreferenceProperties and keeps the root array that
 * saveCorbaFederations later writes back. Each tree selection sets the active* fields, which
 * doNew, doDelete, updateUI and the editor listeners all read, so selection handling must run
 * before those actions. Federations can be dragged between files as a length-prefixed byte stream,
 * and a move then runs the normal delete on the current selection.
 */
package renverio.preferences.ui.corba.federations;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;

import renverio.containers.implementation.OrderedArrayList;
import renverio.containers.implementation.SortedArrayList;
import renverio.preferences.RenveRioPreferencesHelper;
import renverio.preferences.licensing.LicenseHelper;
import renverio.preferences.services.loaders.corba.federations.CorbaFederationProperties;
import renverio.preferences.startup.ConfigProperties;
import renverio.preferences.ui.configurations.PreferenceProperties;
import renverio.preferences.ui.inputdialog.InputDialog;
import renverio.preferences.util.RenveRioHelper;
import renverio.server.IServerPaths;
import renverio.util.files.FilesUtil;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;

/**
 * CorbaFederationsComposite holds the editable Corba federations of the renverio configurations.
 */
public class CorbaFederationsComposite extends Composite {               
    /*
     * Corba Federations Content Provider Inner Class.
	 */
    private class CorbaFederationsContentProvider implements ITreeContentProvider {
        /* (non-Javadoc)
         * @see org.eclipse.jface.viewers.ITreeContentProvider#dispose()
         */
        public void dispose() {
            // Do nothing            
        }

        /* (non-Javadoc)
         * @see org.eclipse.jface.viewers.ITreeContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
         */
        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
            // Do nothing            
        }

        /* (non-Javadoc)
         * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
         */
        public Object[] getChildren(Object parentElement) {
            // A configuration's children are new wrapper objects, one for each of its federation
            // files. Each wrapper keeps a reference back to the configuration, so that getParent,
            // the drop adapter and the selection code can climb from a file to the configuration
            // that owns it.
            if (parentElement instanceof ConfigTreeItem) {
                ConfigTreeItem objConfigTreeItem = (ConfigTreeItem) parentElement;
                int intTotalCorbaFederationProperties = objConfigTreeItem.corbaFederationPropertiesList.size();
                CorbaFederationPropertiesTreeItem[] objCorbaFederationPropertiesTreeItemArray = new CorbaFederationPropertiesTreeItem[intTotalCorbaFederationProperties];
                for (int intCorbaFederationPropertiesIdx = 0; intCorbaFederationPropertiesIdx < intTotalCorbaFederationProperties; intCorbaFederationPropertiesIdx++) {
                    objCorbaFederationPropertiesTreeItemArray[intCorbaFederationPropertiesIdx] = new CorbaFederationPropertiesTreeItem(objConfigTreeItem.corbaFederationPropertiesList.get(intCorbaFederationPropertiesIdx), objConfigTreeItem);
                }
                
                // The array follows the order of corbaFederationPropertiesList, so files show in
                // the order they were loaded or added by doNew.
                return objCorbaFederationPropertiesTreeItemArray;                
            }
            // A file's children are its federations, looked up by name. CorbaFederationProperties
            // numbers its federations from 1, so index i fills array slot i - 1: with 3
            // federations, names 1, 2 and 3 land in slots 0, 1 and 2.
            if (parentElement instanceof CorbaFederationPropertiesTreeItem) {
                CorbaFederationPropertiesTreeItem objCorbaFederationPropertiesTreeItem = (CorbaFederationPropertiesTreeItem) parentElement;
                CorbaFederationProperties objCorbaFederationProperties = objCorbaFederationPropertiesTreeItem.elementCorbaFederationProperties;
                int intTotalCorbaFederations = objCorbaFederationProperties.getFederationCount();
                CorbaFederationTreeItem[] objCorbaFederationTreeItemArray = new CorbaFederationTreeItem[intTotalCorbaFederations];
                for (int intCorbaFederationIdx = 1; intCorbaFederationIdx <= intTotalCorbaFederations; intCorbaFederationIdx++) {
                    objCorbaFederationTreeItemArray[intCorbaFederationIdx - 1] = new CorbaFederationTreeItem(objCorbaFederationProperties.getFederationName(intCorbaFederationIdx), objCorbaFederationPropertiesTreeItem);
                }
                
                // Fresh wrappers are built on every call, so the viewer relies on
                // CorbaFederationTreeItem.equals to recognise an existing node after a refresh.
                return objCorbaFederationTreeItemArray;                
            }
            
            // Federation nodes are leaves, and any other element has no children, so null is
            // returned here.
            return null;            
        }

        /* (non-Javadoc)
         * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
         */
        public Object getParent(Object element) {
            // Parents come from the back-references stored when getChildren built each wrapper. A
            // configuration is a root, so it falls through and gets null.
            if (element instanceof CorbaFederationPropertiesTreeItem) {
                CorbaFederationPropertiesTreeItem objCorbaFederationPropertiesTreeItem = (CorbaFederationPropertiesTreeItem) element;                        
                return objCorbaFederationPropertiesTreeItem.parent;
            }
            if (element instanceof CorbaFederationTreeItem) {
                CorbaFederationTreeItem objCorbaFederationTreeItem = (CorbaFederationTreeItem) element;                        
                return objCorbaFederationTreeItem.parent;
            }
            
            return null;            
        }

        /* (non-Javadoc)
         * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
         */
        public boolean hasChildren(Object element) {            
            // These checks mirror getChildren, so a node shows an expand arrow exactly when
            // getChildren would return a non-empty array. A configuration needs at least one file,
            // and a file needs at least one federation.
            if (element instanceof ConfigTreeItem) {
                ConfigTreeItem objConfigTreeItem = (ConfigTreeItem) element;                        
                if (objConfigTreeItem.corbaFederationPropertiesList.size() > 0)
                    return true;
                return false;
            }
            if (element instanceof CorbaFederationPropertiesTreeItem) {
                CorbaFederationPropertiesTreeItem objCorbaFederationPropertiesTreeItem = (CorbaFederationPropertiesTreeItem) element;                        
                if (objCorbaFederationPropertiesTreeItem.elementCorbaFederationProperties.getFederationCount() > 0)
                    return true;
                return false;
            }
            
            return false;
        }

        /* (non-Javadoc)
         * @see org.eclipse.jface.viewers.ITreeContentProvider#getElements(java.lang.Object)
         */
        public Object[] getElements(Object inputElement) {
            // The viewer calls this when its input is set, as in loadCorbaFederations. The input
            // object itself is ignored, and the roots are rebuilt from PreferenceProperties, whose
            // configuration indexes run from 1 to getConfigCount.
            int intTotalConfigs = PreferenceProperties.getConfigCount();
            boolean boolCorbaDisabled = false;
            OrderedArrayList<ConfigTreeItem> objConfigTreeItemList = new OrderedArrayList<ConfigTreeItem>();
            for (int intConfigIdx = 1; intConfigIdx <= intTotalConfigs; intConfigIdx++) {
                String strConfigPath = PreferenceProperties.getConfigPath(intConfigIdx);
                String strAlias = PreferenceProperties.getConfigAlias(intConfigIdx);
                // A configuration that fails to load is reported by name and left out of the tree,
                // and the loop goes on with the next index. The item is added only after its
                // federation files have loaded, so a partly loaded configuration never appears.
                try {
                    ConfigProperties objConfigProperties = new ConfigProperties(strConfigPath, strAlias);
                    ConfigTreeItem objConfigTreeItem = new ConfigTreeItem(objConfigProperties);
                    objConfigTreeItem.corbaFederationPropertiesList = RenveRioHelper.getCorbaFederationProperties(strConfigPath, objConfigProperties.getEnvironment());
                    objConfigTreeItemList.add(objConfigTreeItem);
                    // Only non-system configurations with the Corba server disabled raise the
                    // flag. The flag makes the warning below appear once per load, however many
                    // configurations match.
                    if ((objConfigProperties.isCorbaServerEnabled() == false) && (RenveRioHelper.isSystemConfig(RenveRioHelper.getConfigurationName(objConfigProperties.getPath()), false) == false))
                        boolCorbaDisabled = true;
                } catch (Exception e) {
                    MessageDialog.openError(getShell(), Messages.getString("CorbaFederationsComposite.LoadFileError"),
                            Messages.getString("CorbaFederationsComposite.LoadFileException") + strAlias + "\n" +
                            Messages.getString("CorbaFederationsComposite.Cause") + e.getMessage());
                    e.printStackTrace();                    
                }
            }
            if (boolCorbaDisabled) {                            
                // The warning only informs the user: the configurations it concerns are already in
                // the list and stay editable.
                MessageDialog.openWarning(getShell(), Messages.getString("CorbaFederationsComposite.CorbaDisabled"),
                        Messages.getString("CorbaFederationsComposite.CorbaDisabledWarning_1") +
                        Messages.getString("CorbaFederationsComposite.CorbaDisabledWarning_2"));
            }            
            // The result is also stored in rootElements, which saveCorbaFederations walks, so the
            // save covers exactly what the last call to this method loaded. Configurations that
            // failed to load are therefore never saved.
            rootElements = new ConfigTreeItem[objConfigTreeItemList.size()];
            rootElements = objConfigTreeItemList.toArray(rootElements);
            return rootElements;
        }
    }
    
    /*
     * Corba Federations Label Provider Inner Class.
	 */
    private static class CorbaFederationsLabelProvider implements ILabelProvider {
        /* (non-Javadoc)
         * @see org.eclipse.jface.viewers.ILabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener)
         */
        public void addListener(ILabelProviderListener listener) {
            // Do nothing            
        }

        /* (non-Javadoc)
         * @see org.eclipse.jface.viewers.ILabelProvider#dispose()
         */
        public void dispose() {
            // Do nothing            
        }

        /* (non-Javadoc)
         * @see org.eclipse.jface.viewers.ILabelProvider#isLabelProperty(java.lang.Object, java.lang.String)
         */
        public boolean isLabelProperty(Object element, String property) {
            // No element property affects a label, so the viewer never needs to relabel a node
            // because a property changed.
            return false;
        }

        /* (non-Javadoc)
         * @see org.eclipse.jface.viewers.ILabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
         */
        public void removeListener(ILabelProviderListener listener) {
            // Do nothing            
        }

        /* (non-Javadoc)
         * @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
         */
        public Image getImage(Object element) {
            // Nodes carry no images; only the text from getText is shown.
            return null;
        }

        /* (non-Javadoc)
         * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
         */
        public String getText(Object element) {
            // Each label is a localized prefix followed by the configuration alias, the federation
            // file's name from FilesUtil.getFileName, or the federation name, depending on the
            // node's level.
            if (element instanceof ConfigTreeItem) {
                ConfigTreeItem objConfigTreeItem = (ConfigTreeItem) element;
                return Messages.getString("CorbaFederationsComposite.TreeItemCONFIG") + objConfigTreeItem.configProperties.getAlias();
            }
            if (element instanceof CorbaFederationPropertiesTreeItem) {
                CorbaFederationPropertiesTreeItem objCorbaFederationPropertiesTreeItem = (CorbaFederationPropertiesTreeItem) element;                        
                String strFileName = FilesUtil.getFileName(objCorbaFederationPropertiesTreeItem.elementCorbaFederationProperties.getXMLFileName(), false);
                return Messages.getString("CorbaFederationsComposite.TreeItemFILE") + strFileName;
            }
            if (element instanceof CorbaFederationTreeItem) {
                CorbaFederationTreeItem objCorbaFederationTreeItem = (CorbaFederationTreeItem) element;
                return Messages.getString("CorbaFederationsComposite.TreeItemFEDERATION_NAME") + objCorbaFederationTreeItem.federationName;
            }

            // Anything other than the three wrapper types gets no text.
            return null;
        }
    }
    
    /*
     * Class used by CorbaFederationsContentProvider to hold ConfigTreeItems and its corbaFederationProperties .
	 */
    private static class ConfigTreeItem {
        /*
         * Holds the ConfigProperties reference.
         */
        ConfigProperties configProperties = null;
        /*
         * Holds the config CorbaFederationProperties reference.
         */
        OrderedArrayList<CorbaFederationProperties> corbaFederationPropertiesList = new OrderedArrayList<CorbaFederationProperties>();

        /**
         * Constructor for ConfigTreeItem.
         */
        ConfigTreeItem(ConfigProperties aConfigProperties) {
            configProperties = aConfigProperties;
        }        
    }    
    
    /*
     * Class used by CorbaFederationsContentProvider to hold CorbaFederationProperties and its federations.
	 */
    private static class CorbaFederationPropertiesTreeItem {
        /*
         * Holds the federation CorbaFederationProperties.
         */
        CorbaFederationProperties elementCorbaFederationProperties;
        /*
         * Holds the config parent reference.
         */
        ConfigTreeItem parent;

        /**
         * Constructor for CorbaFederationPropertiesTreeItem.
         */
        CorbaFederationPropertiesTreeItem(CorbaFederationProperties aItem, ConfigTreeItem aParent) {
            elementCorbaFederationProperties = aItem;
            parent = aParent;
        }        
    }
    
    /*
     * Class used by CorbaFederationsContentProvider to hold CorbaFederation and its name.
	 */
    private static class CorbaFederationTreeItem {
        /*
         * Holds the name of the Corba federation.
         */
        String federationName;
        /*
         * Holds the CorbaFederationProperties parent reference.
         */
        CorbaFederationPropertiesTreeItem parent;

        /**
         * Constructor for CorbaFederationTreeItem.
         */
        CorbaFederationTreeItem(String aFederationName, CorbaFederationPropertiesTreeItem aParent) {
            // A federation node stores only its name, and its values are always read through the
            // parent file's CorbaFederationProperties. Renaming therefore has to update this field
            // as well as the model.
            federationName = aFederationName;
            parent = aParent;
        }
        
        /* (non-Javadoc)
         * @see java.lang.Object#equals(java.lang.Object)
         */
        public boolean equals(Object obj) {
            // Wrappers are rebuilt on every getChildren call, so the viewer matches old and new
            // nodes through this method. Two nodes are equal when they have the same name and the
            // very same CorbaFederationProperties instance, compared by reference.
            // treeFederationsViewer.remove and refresh find federation nodes this way.
            if (obj instanceof CorbaFederationTreeItem) {
                CorbaFederationTreeItem objCorbaFederationTreeItem = (CorbaFederationTreeItem) obj;
                if (!federationName.equals(objCorbaFederationTreeItem.federationName))
                    return false;
                // Comparing by reference means that two files each holding a federation of the
                // same name are treated as different federations.
                if (parent.elementCorbaFederationProperties != objCorbaFederationTreeItem.parent.elementCorbaFederationProperties)
                    return false;
                return true;
            }
            return false;
        }
    }
    /*
     * Class used by CorbaFederationTreeItemTransfer to hold federationTreeItems read information.  
	 */
    private static class  CorbaFederationReadTransferStruct {
        /*
         * The federation name that has been read.
         */
        String federationName;
        /*
         * The federation type ('Path', 'Database' or 'URL') that has been read.
         */
        String type;
        /*
         * The path of the IORs. It holds valid information only if type is 'Path'.
         */
        String path;
        /*
         * The pool name. It holds valid information only if type is 'Database'.
         */
        String poolName;
        /*
         * The schema name. It holds valid information only if type is 'Database'.
         */
        String schemaName;       
        /*
         * The table name. It holds valid information only if type is 'Database'.
         */
        String tableName;
        /*
         * The column name . It holds valid information only if type is 'Database'.
         */
        String columnName;
        /*
         * The URL used to write federationTreeItems. It holds valid information only if type is 'URL'.
         */
        String httpWrite;
        /*
         * The URL used to delete federationTreeItems. It holds valid information only if type is 'URL'.
         */
        String httpDelete;
        /*
         * The URL used to read federationTreeItems. It holds valid information only if type is 'URL'.
         */
        String urlRead;
    }

    /*
     * Transfer object for dragging Corba Federation information between tree items.
     */
    private static class CorbaFederationTreeItemTransfer extends ByteArrayTransfer {
        /**
         * registerType maps this name to a platform transfer id. getTypeNames and getTypeIds
         * return only this pair, so the tree accepts drops only of data in this format.
         */
        private static final String FEDERATION_TREE_ITEM_TYPE = "FederationTreeItem"; //$NON-NLS-1$
        private static final int FEDERATION_TREE_ITEM_TYPE_ID = registerType(FEDERATION_TREE_ITEM_TYPE);  
    
        /**
         * One shared instance serves both the drag source and the drop target that
         * createGrpFederations registers.
         */
        private static CorbaFederationTreeItemTransfer _instance = new CorbaFederationTreeItemTransfer();
        
        /**
         * Returns the singleton CorbaFederationTreeItemTransfer instance.
         */
        public static CorbaFederationTreeItemTransfer getInstance(){
            return _instance;
        }
        
        /* (non-Javadoc)
         * @see org.eclipse.swt.dnd.Transfer#javaToNative(java.lang.Object, org.eclipse.swt.dnd.TransferData)
         */
        public void javaToNative(Object object,TransferData transferData) {
            // Only federation nodes are serialized; dragStart already limits drags to them, and
            // anything else leaves the transfer data empty.
            if (object == null || !(object instanceof CorbaFederationTreeItem))
                return;
            
            if (isSupportedType(transferData)) {                    
                CorbaFederationTreeItem objCorbaFederationTreeItem = (CorbaFederationTreeItem) object;
                // Every string is written as a 4-byte big-endian length from writeInt, followed by
                // that many bytes from String.getBytes in the platform charset. For example, the
                // name "abc" becomes the bytes 0, 0, 0, 3 and then three bytes of text.
                // nativeToJava reads the fields back in the same order, so the two methods must
                // always change together.
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    DataOutputStream writeOut = new DataOutputStream(out);
                    
                    CorbaFederationProperties objCorbaFederationProperties = objCorbaFederationTreeItem.parent.elementCorbaFederationProperties;
                    String strFederationName = objCorbaFederationTreeItem.federationName;
                    /**
                     * Federation name MUST come first.
                     */
                    byte[] buffer = strFederationName.getBytes();
                    writeOut.writeInt(buffer.length);
                    writeOut.write(buffer);
                    
                    /**
                     * Federation type MUST come as second. It tells the reader which fields follow.
                     */
                    buffer = objCorbaFederationProperties.getFederationType(strFederationName).toString().getBytes();
                    writeOut.writeInt(buffer.length);
                    writeOut.write(buffer);
                    
                    // The type is written with toString and read back with TYPE.valueOf, so its
                    // text must be the enum constant's name. The branch taken here decides which
                    // fields follow, and it must match the reader's branch for the same type.
                    if (objCorbaFederationProperties.getFederationType(strFederationName) == CorbaFederationProperties.TYPE.Path) {                            
                        buffer = objCorbaFederationProperties.getFederationPath(strFederationName).getBytes();
                        writeOut.writeInt(buffer.length);
                        writeOut.write(buffer);
                    }
                    else if (objCorbaFederationProperties.getFederationType(strFederationName) == CorbaFederationProperties.TYPE.Database) {
                        buffer = objCorbaFederationProperties.getFederationDBPoolName(strFederationName).getBytes();
                        writeOut.writeInt(buffer.length);
                        writeOut.write(buffer);
                        // A missing schema is written as length 0 with no bytes. The reader skips
                        // length 0 and leaves schemaName null, so the null survives the drag.
                        if (objCorbaFederationProperties.getFederationSchemaName(strFederationName) != null) {
                            buffer = objCorbaFederationProperties.getFederationSchemaName(strFederationName).getBytes();
                            writeOut.writeInt(buffer.length);
                            writeOut.write(buffer);
                        }
                        else
                            writeOut.writeInt(0);   
                        buffer = objCorbaFederationProperties.getFederationTableName(strFederationName).getBytes();
                        writeOut.writeInt(buffer.length);
                        writeOut.write(buffer);
                        buffer = objCorbaFederationProperties.getFederationColumnName(strFederationName).getBytes();
                        writeOut.writeInt(buffer.length);
                        writeOut.write(buffer);
                    }
                    else {
                        // Every type other than Path and Database falls here and writes the three
                        // URL fields in order: write, delete, read.
                        buffer = objCorbaFederationProperties.getFederationHttpWrite(strFederationName).getBytes();
                        writeOut.writeInt(buffer.length);
                        writeOut.write(buffer);
                        buffer = objCorbaFederationProperties.getFederationHttpDelete(strFederationName).getBytes();
                        writeOut.writeInt(buffer.length);
                        writeOut.write(buffer);
                        buffer = objCorbaFederationProperties.getFederationUrlRead(strFederationName).getBytes();
                        writeOut.writeInt(buffer.length);
                        writeOut.write(buffer);
                    }
                    
                    // DataOutputStream writes straight through to the byte array, so the array is
                    // complete before close. super.javaToNative then hands it to the platform.
                    buffer = out.toByteArray();
                    writeOut.close();

                    super.javaToNative(buffer, transferData);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        /* (non-Javadoc)
         * @see org.eclipse.swt.dnd.Transfer#nativeToJava(org.eclipse.swt.dnd.TransferData)
         */
        public Object nativeToJava(TransferData transferData){
            // The result is a CorbaFederationReadTransferStruct, not a tree item. The drop side
            // therefore works on copies of the federation's values and never on a reference to the
            // source model.
            if (isSupportedType(transferData)) {
                byte[] buffer = (byte[]) super.nativeToJava(transferData);
                // If the platform supplies no data, there is nothing to drop.
                if (buffer == null)
                    return null;
                
                CorbaFederationReadTransferStruct objCorbaFederationTransferStruct = new CorbaFederationReadTransferStruct();
                try {
                    ByteArrayInputStream in = new ByteArrayInputStream(buffer);
                    DataInputStream readIn = new DataInputStream(in);
                    
                    /**
                     * Federation name always comes first.
                     */
                    int size = readIn.readInt();
                    // Each field is read as a length followed by that many bytes, the same framing
                    // javaToNative wrote.
                    byte [] strBuffer = new byte[size];
                    readIn.read(strBuffer);
                    objCorbaFederationTransferStruct.federationName = new String(strBuffer);
                    
                    /**
                     * Federation type MUST come as second. It tells which fields follow.
                     */
                    size = readIn.readInt();
                    strBuffer = new byte[size];
                    readIn.read(strBuffer);
                    objCorbaFederationTransferStruct.type = new String(strBuffer);
                    
                    // The branches mirror javaToNative: Path reads one field, Database reads four,
                    // and any other type reads the three URL fields. Fields that belong to other
                    // types stay null in the struct.
                    if (CorbaFederationProperties.TYPE.valueOf(objCorbaFederationTransferStruct.type) == CorbaFederationProperties.TYPE.Path) {
                        size = readIn.readInt();
                        strBuffer = new byte[size];
                        readIn.read(strBuffer);
                        objCorbaFederationTransferStruct.path = new String(strBuffer);
                    }
                    else if (CorbaFederationProperties.TYPE.valueOf(objCorbaFederationTransferStruct.type) == CorbaFederationProperties.TYPE.Database){
                        size = readIn.readInt();
                        strBuffer = new byte[size];
                        readIn.read(strBuffer);
                        objCorbaFederationTransferStruct.poolName = new String(strBuffer);
                        size = readIn.readInt();
                        // Length 0 is the writer's marker for a null schema, so schemaName stays
                        // null and is passed on as null by performDrop.
                        if (size > 0) {
                            strBuffer = new byte[size];
                            readIn.read(strBuffer);
                            objCorbaFederationTransferStruct.schemaName= new String(strBuffer);
                        }
                        size = readIn.readInt();
                        strBuffer = new byte[size];
                        readIn.read(strBuffer);
                        objCorbaFederationTransferStruct.tableName = new String(strBuffer);
                        size = readIn.readInt();
                        strBuffer = new byte[size];
                        readIn.read(strBuffer);
                        objCorbaFederationTransferStruct.columnName = new String(strBuffer);
                    }
                    else {
                        size = readIn.readInt();
                        strBuffer = new byte[size];
                        readIn.read(strBuffer);
                        objCorbaFederationTransferStruct.httpWrite = new String(strBuffer);
                        size = readIn.readInt();
                        strBuffer = new byte[size];
                        readIn.read(strBuffer);
                        objCorbaFederationTransferStruct.httpDelete = new String(strBuffer);
                        size = readIn.readInt();
                        strBuffer = new byte[size];
                        readIn.read(strBuffer);
                        objCorbaFederationTransferStruct.urlRead = new String(strBuffer);
                    }
                   
                    readIn.close();
                    
                    return objCorbaFederationTransferStruct;
                } catch (IOException ex) {
                        // When reading fails, the error is printed and the drop receives null.
                        ex.printStackTrace();
                        return null;
                    }
            }

            return null;
        }
        
        /* (non-Javadoc)
         * @see org.eclipse.swt.dnd.Transfer#getTypeNames()
         */
        protected String[] getTypeNames(){
            // This is the single name that javaToNative and nativeToJava check through
            // isSupportedType.
            return new String[]{ FEDERATION_TREE_ITEM_TYPE };
        }
        
        /* (non-Javadoc)
         * @see org.eclipse.swt.dnd.Transfer#getTypeIds()
         */
        protected int[] getTypeIds(){
            return new int[]{ FEDERATION_TREE_ITEM_TYPE_ID };
        }   
    }
    
    /*
     * Inner class for implementing the dragging of corba federations
     */
    private class CorbaFederationTreeItemDragListener extends DragSourceAdapter {
        /**
         * The viewer whose current selection supplies the dragged item, both in dragStart and in
         * dragSetData.
         */
        private StructuredViewer viewer;

        /**
         * Constructs a CorbaFederationTreeItemDragListener for the provided viewer.
         */
        public CorbaFederationTreeItemDragListener(StructuredViewer viewer) {
            this.viewer = viewer;
        }

        /* (non-Javadoc)
         * @see org.eclipse.swt.dnd.DragSourceAdapter#dragFinished(org.eclipse.swt.dnd.DragSourceEvent)
         */
        public void dragFinished(DragSourceEvent event) {
            // When doit is false no drop was performed, so the source is left alone.
            if (!event.doit) {
                return;
            }

            // For a move, the source is removed through doDelete, which asks for confirmation.
            // doDelete acts on the active* fields set by the last tree selection, not on anything
            // carried by this event. A copy leaves the source in place.
            if (event.detail == DND.DROP_MOVE){
                doDelete();
            }
        }

        /* (non-Javadoc)
         * @see org.eclipse.swt.dnd.DragSourceAdapter#dragSetData(org.eclipse.swt.dnd.DragSourceEvent)
         */
        public void dragSetData(DragSourceEvent event) {
            // The dragged item is the first selected element. dragStart allowed the drag only when
            // that element is a federation node, so the cast holds.
            IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
            CorbaFederationTreeItem objCorbaFederationTreeItem = (CorbaFederationTreeItem) selection.getFirstElement();
            if (CorbaFederationTreeItemTransfer.getInstance().isSupportedType(event.dataType)) {
                // The tree item itself is handed over, and SWT then calls
                // CorbaFederationTreeItemTransfer.javaToNative to turn it into bytes.
                event.data = objCorbaFederationTreeItem;
            }
        }

        /* (non-Javadoc)
         * @see org.eclipse.swt.dnd.DragSourceAdapter#dragStart(org.eclipse.swt.dnd.DragSourceEvent)
         */
        public void dragStart(DragSourceEvent event) {
            // Only a selection whose first element is a federation can be dragged. An empty
            // selection, a configuration or a file is refused, and with a multiple selection only
            // the first element is considered.
            IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
            if (selection.isEmpty()) {
                event.doit = false;
                return;
            }
            event.doit = selection.getFirstElement() instanceof CorbaFederationTreeItem;
        }
    }
       
    /*
     * Inner class for implementing the dropping of corba federations
     */
    class CorbaFederationTreeItemDropAdapter extends ViewerDropAdapter {
        public CorbaFederationTreeItemDropAdapter(TreeViewer viewer){
            super(viewer);
        }

        /* (non-Javadoc)
         * @see org.eclipse.jface.viewers.ViewerDropAdapter#performDrop(java.lang.Object)
         */
        public boolean performDrop(Object data) {
            // getCurrentTarget is the node under the cursor. validateDrop lets a null target
            // through, for example a drop on empty tree space, so the check is done here.
            Object objTarget = getCurrentTarget();
            if (objTarget == null)
                return false;
            
            // data holds what CorbaFederationTreeItemTransfer.nativeToJava built from the dragged
            // bytes.
            CorbaFederationReadTransferStruct objCorbaFederationReadTransferStruct = (CorbaFederationReadTransferStruct) data;
            TreeViewer objViewer = (TreeViewer) getViewer();      
            ConfigTreeItem objConfigTreeItem = null;
            CorbaFederationProperties targetFederationProperties = null;
            // Dropping on a file adds the federation to that file, and dropping on a federation
            // adds it to the file that holds that federation. validateDrop rules out configuration
            // targets, so the else branch sees only federation nodes.
            if (objTarget instanceof CorbaFederationPropertiesTreeItem) {
                targetFederationProperties = ((CorbaFederationPropertiesTreeItem)objTarget).elementCorbaFederationProperties;
                objConfigTreeItem = ((CorbaFederationPropertiesTreeItem)objTarget).parent;
            }
            else {
                targetFederationProperties = ((CorbaFederationTreeItem)objTarget).parent.elementCorbaFederationProperties;
                objConfigTreeItem = ((CorbaFederationTreeItem)objTarget).parent.parent;
            }
            // The name must be unused in every file of the target configuration, not only in the
            // target file. On a clash, isFederationExistsInConfig has already shown the error and
            // the drop is refused. The source still exists while the drop runs, so a drop into the
            // source's own configuration is always refused.
            if (isFederationExistsInConfig(objConfigTreeItem, objCorbaFederationReadTransferStruct.federationName))
                return false;
                   
            // The struct fields that nativeToJava filled for the stored type are passed on
            // unchanged; for Database, a null schema stays null.
            if (CorbaFederationProperties.TYPE.valueOf(objCorbaFederationReadTransferStruct.type) == CorbaFederationProperties.TYPE.Path)
                targetFederationProperties.addFederationPath(objCorbaFederationReadTransferStruct.federationName, objCorbaFederationReadTransferStruct.path);
            else if (CorbaFederationProperties.TYPE.valueOf(objCorbaFederationReadTransferStruct.type) == CorbaFederationProperties.TYPE.Database)
                targetFederationProperties.addFederationDatabase(objCorbaFederationReadTransferStruct.federationName, 
                        objCorbaFederationReadTransferStruct.poolName, objCorbaFederationReadTransferStruct.schemaName, objCorbaFederationReadTransferStruct.tableName, 
                        objCorbaFederationReadTransferStruct.columnName);
            else
                targetFederationProperties.addFederationURL(objCorbaFederationReadTransferStruct.federationName, objCorbaFederationReadTransferStruct.httpWrite, 
                        objCorbaFederationReadTransferStruct.httpDelete, objCorbaFederationReadTransferStruct.urlRead);
            // The refresh targets the file node, so its children are rebuilt and the new
            // federation appears under it.
            if (objTarget instanceof CorbaFederationPropertiesTreeItem)
                objViewer.refresh(objTarget);
            else
                objViewer.refresh(((CorbaFederationTreeItem)objTarget).parent);
            
            // Returning true reports a completed drop.
            return true;
        }
        
        /* (non-Javadoc)
         * @see org.eclipse.jface.viewers.ViewerDropAdapter#validateDrop(java.lang.Object, int, org.eclipse.swt.dnd.TransferData)
         */
        public boolean validateDrop(Object target, int op, TransferData type) {
            // A drop needs this class's transfer type and a file or federation as target.
            // Configurations are refused because they hold files, not federations.
            if (!CorbaFederationTreeItemTransfer.getInstance().isSupportedType(type) || target instanceof ConfigTreeItem)
                return false;
            
            return true;
        }
    }

    /*
     * Last config apply timestamp, used to keep in sync with the PreferenceProperties.
	 */
    private long configLastApply = 0;
    /*
     * Currently active ConfigTreeItem, used to hold the Add/Delete CorbaFederationProperties file operations.
	 */
    private ConfigTreeItem activeConfigTreeItem = null;
    /*
     * Currently active CorbaFederationPropertiesTreeItem, used to hold the Add/Delete CorbaFederationTreeItem operations.
	 */
    private CorbaFederationPropertiesTreeItem activeCorbaFederationPropertiesTreeItem = null;
    /*
     * Currently active CorbaFederationTreeItem, used for showing/setting the federationTreeItems values.
	 */
    private CorbaFederationTreeItem activeCorbaFederationTreeItem = null;
    /*
     * Currently active CorbaFederationProperties for showing/setting the federationTreeItems values.
	 */
    private CorbaFederationProperties activeCorbaFederationProperties = null;
    /*
     * Name of the currently active federation, used to set Corba federation name.
	 */
    private String activeFederationName = null;
    /*
     * Array of the configurations (as seen by the user) and its content.
	 */
    private ConfigTreeItem[] rootElements = null;
      /*
        * This is the top-level object of the composite, it splits the federations tree and the editors.
        */  
    private SashForm sashFederations = null;  
    /*
        * This group holds the federations tree and its action buttons.
        */  
    private Group grpFederations = null;  
    /*
        * This composite holds the federation editors panels.
        */  
    private Composite cmpstSettings = null;
    /*
        * This holds the Corba federations tree.
        */  
    private Tree treeFederations = null;
    /*
        * This holds the Corba federations tree Viewer.
        */  
    private TreeViewer treeFederationsViewer = null;
    /*
        * This composite holds the tree action buttons (New, Delete).
        */ 
    private Composite cmpstActions = null;
    /*
        * This button is used to add a federations file or a federation.
        */  
    private Button btnNew = null;
    /*
        * This button is used to delete the selected federations.
        */  
    private Button btnDelete = null;
    /*
        * This composite holds the CorbaFederationTreeItem name fields panels.
        */  
    private Composite cmpstName = null;  
    /*
        * This holds the label for CorbaFederationTreeItem name.
        */
    private Label lblFederationName = null;
    /*
        * This holds the editor text for CorbaFederationTreeItem name.
        */
    private Text txtFederationName = null;
    /*
        * This composite holds the CorbaFederationTreeItem editors panels.
        */
    private Group grpSettings = null;   
    /*
        * This holds the button that manages the Path type.
        */
    private Button rdbtnPath = null;
    /*
        * This holds the button that manages the Database type.
        */
    private Button rdbtnDatabase = null;
    /*
        * This holds the button that manages the Url type.
        */
    private Button rdbtnURL = null;
    /*
        * This composite holds the Path editors panels.
        */
    private Composite cmpstPath = null;
    /*
        * This composite holds the Database editors panels.
        */
    private Composite cmpstDatabase = null;
    /*
        * This composite holds the URL editors panels.
        */
    private Composite cmpstURL = null; 
    /*
        * This holds the text editor for the file path.
        */
    private Text txtPath = null;
    /*
        * This holds the button that brings up the path selection dialog.
        */
    private Button btnPath = null;
    /*
        * This holds the label for pool name.
        */
    private Label lblPoolName = null;
    /*
        * This holds the combo with the pools that may be used for federations.
        */
    private Combo cmbPoolName = null;
    /*
        * This holds the label for schema name.
        */
    private Label lblSchemaName = null;
    /*
        * This holds the text editor for the schema name.
        */
    private Text txtSchemaName = null;
    /*
        * This holds the label for table name.
        */
    private Label lblTableName = null;
    /*
        * This holds the text editor for the table name.
        */
    private Text txtTableName = null;
    /*
        * This holds the label for column name.
        */
    private Label lblColumnName = null;
    /*
        * This holds the text editor for the column name.
        */
    private Text txtColumnName = null;
    /*
        * This holds the label for the URL used to add federationTreeItems.
        */
    private Label lblHTTPWrite = null;
    /*
        * This holds the text editor for the URL used to add federationTreeItems.
        */
    private Text txtHTTPWrite = null;
    /*
        * This holds the label for the URL used to delete federationTreeItems.
        */
    private Label lblHTTPDelete = null;
    /*
        * This holds the text editor for the URL used to delete federationTreeItems.
        */
    private Text txtHTTPDelete = null;
    /*
        * This holds the label for the URL used to read federationTreeItems.
        */
    private Label lblURLRead = null;
    /*
        * This holds the text editor for the URL used to read federationTreeItems.
        */
    private Text txtURLRead = null;
        
    /*
     * The input object of the tree viewer.
     */  
    private static final String ROOT = "root";       
    
    /**
     * This is the default constructor
     * 
     * @param parent The parent composite.
     * @param style The SWT style.
	 */
    public CorbaFederationsComposite(Composite parent, int style) {
        // The widgets are built here, but the tree gets no input yet; the paint listener set up in
        // initialize loads it on the first paint.
        super(parent, style);
        initialize();
    }  
    
    /**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// The sash and every child widget are created before this composite gets its layout.
		// setSize gives a default of 545 by 467 pixels until a parent layout resizes the panel.
		GridLayout gridLayout2 = new GridLayout();
        
		createSashFederations();
        
        setLayout(gridLayout2);
		setSize(new Point(545, 467));	
        
        // The panel reloads lazily: on each paint, the stored timestamp is compared with
        // PreferenceProperties.getLastApply, so configurations applied elsewhere appear the next
        // time this panel is drawn. configLastApply starts at 0, so the first paint loads the tree
        // unless the timestamp is still 0.
        this.addPaintListener(new PaintListener() {
            public void paintControl(PaintEvent e) {
                if (configLastApply != PreferenceProperties.getLastApply()) {
                    configLastApply = PreferenceProperties.getLastApply();        
                    // A reload discards any unsaved edits, because getElements builds new model
                    // objects and replaces rootElements.
                    loadCorbaFederations();
                    // The whole panel is enabled only when both license checks pass and at least
                    // one configuration exists.
                    setEnabled(LicenseHelper.isLicensed() && LicenseHelper.isCorbaLicensed() && PreferenceProperties.getConfigCount() > 0);
                }
            }
        });
	}

    /**
     * This method initializes sashFederations.
     * 
     */
    private void createSashFederations() {
        GridData gridData = new GridData();
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.FILL;
        gridData.grabExcessVerticalSpace = true;
        // The vertical orientation stacks the two children. setWeights assigns 40 and 60 to the
        // tree group and the settings composite in their creation order, so createGrpFederations
        // must run before createCmpstSettings.
        sashFederations = new SashForm(this, SWT.NONE);
        sashFederations.setOrientation(SWT.VERTICAL);
        createGrpFederations();
        sashFederations.setLayoutData(gridData);
        createCmpstSettings();
        sashFederations.setWeights(new int[] {40,60});
    }

    /**
     * This method initializes grpFederations	
     * 
     */
    private void createGrpFederations() {
        // The group has two columns: the tree takes the first and grows in both directions, and
        // the action buttons take the second.
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        GridData gridData1 = new GridData();
        gridData1.grabExcessHorizontalSpace = true;
        gridData1.horizontalAlignment = GridData.FILL;
        gridData1.verticalAlignment = GridData.FILL;
        gridData1.grabExcessVerticalSpace = true;
        grpFederations = new Group(sashFederations, SWT.NONE);
        grpFederations.setText(Messages.getString("CorbaFederationsComposite.CorbaFederations"));
        grpFederations.setLayout(gridLayout);
        treeFederations = new Tree(grpFederations, SWT.BORDER);
        // The tooltip is built from three localized lines joined by line breaks.
        treeFederations.setToolTipText(Messages.getString("CorbaFederationsComposite.TreeHint_1") + "\n" + Messages.getString("CorbaFederationsComposite.TreeHint_2") + "\n" + Messages.getString("CorbaFederationsComposite.TreeHint_3"));
        treeFederations.setLayoutData(gridData1);
        treeFederations.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                // The Delete key follows the Delete button's enabled state, so system configs and
                // empty nodes cannot be deleted this way either.
                if (e.character == SWT.DEL) {
                    if (btnDelete.isEnabled())
                        doDelete(); 
                }
            }
        });
        // The content and label providers are set here, and the input arrives later from
        // loadCorbaFederations.
        treeFederationsViewer = new TreeViewer(treeFederations);
        treeFederationsViewer.setContentProvider(new CorbaFederationsContentProvider());
        treeFederationsViewer.setLabelProvider(new CorbaFederationsLabelProvider());
        // The same tree is both the drag source and the drop target, with copy and move allowed,
        // so federations can move or be copied between files of any configuration shown.
        int ops = DND.DROP_COPY | DND.DROP_MOVE;
        Transfer[] transfers = new Transfer[] { CorbaFederationTreeItemTransfer.getInstance() };
        treeFederationsViewer.addDragSupport(ops, transfers, new CorbaFederationTreeItemDragListener(treeFederationsViewer));
        treeFederationsViewer.addDropSupport(ops, transfers, new CorbaFederationTreeItemDropAdapter(treeFederationsViewer));
        // Every selection change goes through doTreeViewerSelection, which keeps the active*
        // fields and the button states in step with the selection.
        treeFederationsViewer.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                doTreeViewerSelection();
            }
        });        
        // The action buttons are created after the tree, so they land in the second grid column.
        createCmpstActions();
    }

    /**
     * This method initializes cmpstSettings	
     * 
     */
    private void createCmpstSettings() {
        GridLayout gridLayout3 = new GridLayout();
        cmpstSettings = new Composite(sashFederations, SWT.NONE);
        cmpstSettings.setLayout(gridLayout3);
        createCmpstName();
        createGrpSettings();
    }
    
    /**
     * This method initializes cmpstActions	
     * 
     */
    private void createCmpstActions() {
        GridLayout gridLayout1 = new GridLayout();
        gridLayout1.verticalSpacing = 10;
        GridData gridData4 = new GridData();
        gridData4.grabExcessHorizontalSpace = true;
        gridData4.horizontalAlignment = GridData.FILL;
        GridData gridData3 = new GridData();
        gridData3.grabExcessHorizontalSpace = true;
        gridData3.horizontalAlignment = GridData.FILL;
        GridData gridData2 = new GridData();
        gridData2.grabExcessVerticalSpace = true;
        // A fixed width hint of 100 pixels keeps the button column narrow while it fills the
        // group's height.
        gridData2.widthHint = 100;
        gridData2.verticalAlignment = GridData.FILL;
        cmpstActions = new Composite(grpFederations, SWT.BORDER);
        cmpstActions.setLayoutData(gridData2);
        cmpstActions.setLayout(gridLayout1);
        btnNew = new Button(cmpstActions, SWT.NONE);
        btnNew.setText(Messages.getString("CorbaFederationsComposite.New"));
        // Both buttons start disabled; doTreeViewerSelection enables them once something suitable
        // is selected.
        btnNew.setEnabled(false);
        btnNew.setToolTipText(Messages.getString("CorbaFederationsComposite.NewHint"));
        btnNew.setLayoutData(gridData4);
        btnNew.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                doNew();
            }
        });
        btnDelete = new Button(cmpstActions, SWT.NONE);
        btnDelete.setText(Messages.getString("CorbaFederationsComposite.Delete"));
        btnDelete.setEnabled(false);
        btnDelete.setToolTipText(Messages.getString("CorbaFederationsComposite.DeleteHint"));
        btnDelete.setLayoutData(gridData3);
        btnDelete.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                doDelete();
            }
        });
    }
    
    /**
     * This method initializes cmpstName	
     * 
     */
    private void createCmpstName() {
        GridData gridData6 = new GridData();
        gridData6.grabExcessHorizontalSpace = true;
        gridData6.horizontalAlignment = GridData.FILL;
        GridData gridData5 = new GridData();
        gridData5.grabExcessHorizontalSpace = true;
        gridData5.horizontalAlignment = GridData.FILL;
        GridLayout gridLayout4 = new GridLayout();
        // Two columns: the label and the name field sit side by side, and the field takes the
        // extra width.
        gridLayout4.numColumns = 2;
        cmpstName = new Composite(cmpstSettings, SWT.NONE);
        cmpstName.setLayout(gridLayout4);
        cmpstName.setLayoutData(gridData5);
        lblFederationName = new Label(cmpstName, SWT.NONE);
        lblFederationName.setText(Messages.getString("CorbaFederationsComposite.FederationName"));
        txtFederationName = new Text(cmpstName, SWT.BORDER);
        txtFederationName.setEnabled(true);
        txtFederationName.setToolTipText(Messages.getString("CorbaFederationsComposite.FederationNameHint"));
        txtFederationName.setLayoutData(gridData6);
        // The federation is renamed when focus leaves the field, and only if the text changed. The
        // new name must be free across the whole configuration. On a clash or a failed rename, the
        // old name is restored and focus goes back to the field, so the user has to resolve it
        // before moving on.
        txtFederationName.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                String strNewFederationName = txtFederationName.getText();
                if (activeFederationName.equals(strNewFederationName) == false) {
                    // activeCorbaFederationTreeItem.parent.parent climbs from the federation to
                    // its file and then to its configuration.
                    if (isFederationExistsInConfig(activeCorbaFederationTreeItem.parent.parent, strNewFederationName)) {
                        txtFederationName.setText(activeFederationName);
                        txtFederationName.setFocus();
                        return;
                    }
                    try {
                        activeCorbaFederationProperties.renameFederation(activeFederationName, strNewFederationName);
                        // The model, the cached name and the tree node's name are updated
                        // together. CorbaFederationTreeItem.equals compares names, so the node's
                        // name must change before the refresh for the viewer to find it.
                        activeFederationName = strNewFederationName;
                        activeCorbaFederationTreeItem.federationName = strNewFederationName;
                        treeFederationsViewer.refresh(activeCorbaFederationTreeItem);
                    } catch (Exception ex) {
                        MessageDialog.openError(getShell(), Messages.getString("CorbaFederationsComposite.RenameFederationError"),
                                Messages.getString("CorbaFederationsComposite.RenameFederationException") + ex.getMessage());
                        txtFederationName.setText(activeFederationName);
                        txtFederationName.setFocus();
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * This method initializes grpSettings	
     * 
     */
    private void createGrpSettings() {
        GridData gridData10 = new GridData();
        gridData10.grabExcessHorizontalSpace = false;
        gridData10.horizontalAlignment = GridData.FILL;
        GridData gridData9 = new GridData();
        gridData9.grabExcessHorizontalSpace = false;
        gridData9.horizontalAlignment = GridData.FILL;
        GridData gridData8 = new GridData();
        gridData8.grabExcessHorizontalSpace = false;
        gridData8.horizontalAlignment = GridData.FILL;
        GridLayout gridLayout5 = new GridLayout();
        // Two columns: each radio button sits in the first column and its editor composite in the
        // second. Each radio must therefore be created immediately before its composite.
        gridLayout5.numColumns = 2;
        GridData gridData7 = new GridData();
        gridData7.grabExcessHorizontalSpace = true;
        gridData7.horizontalAlignment = GridData.FILL;
        gridData7.verticalAlignment = GridData.FILL;
        gridData7.grabExcessVerticalSpace = true;
        grpSettings = new Group(cmpstSettings, SWT.NONE);
        grpSettings.setText(Messages.getString("CorbaFederationsComposite.Settings"));
        grpSettings.setLayoutData(gridData7);
        grpSettings.setLayout(gridLayout5);        
        rdbtnPath = new Button(grpSettings, SWT.RADIO);
        rdbtnPath.setText(Messages.getString("CorbaFederationsComposite.IORPath"));
        rdbtnPath.setToolTipText(Messages.getString("CorbaFederationsComposite.PathTypeHint"));
        rdbtnPath.setLayoutData(gridData8);
        rdbtnPath.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // SWT fires selection events on both the radio being cleared and the one being
                // set; this check makes only the newly selected radio act.
                if (rdbtnPath.getSelection()) {
                    doRadioSelection();
                    // Only the type is stored on a switch, so values kept earlier for other types
                    // remain in the model and reappear if the user switches back.
                    activeCorbaFederationProperties.setFederationType(activeFederationName, CorbaFederationProperties.TYPE.Path);
                    // An empty path is taken to mean no path was ever set. A default is then built
                    // from the configuration's server path, followed by
                    // IServerPaths.SEPARATOR_CHAR and then iors, which is the same default doNew
                    // uses.
                    if (txtPath.getText().length() == 0) {
                        String strServerPath = RenveRioHelper.getServerPath(activeCorbaFederationTreeItem.parent.parent.configProperties.getPath());
                        txtPath.setText(strServerPath + IServerPaths.SEPARATOR_CHAR + "iors");
                        activeCorbaFederationProperties.setFederationPath(activeFederationName, txtPath.getText());
                    }                    
                }
            }
        });
        createCmpstPath();
        rdbtnDatabase = new Button(grpSettings, SWT.RADIO);
        rdbtnDatabase.setText(Messages.getString("CorbaFederationsComposite.Database"));
        rdbtnDatabase.setToolTipText(Messages.getString("CorbaFederationsComposite.DBTypeHint"));
        rdbtnDatabase.setLayoutData(gridData9);
        rdbtnDatabase.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                if (rdbtnDatabase.getSelection()) {
                    doRadioSelection();
                    // An empty table name is taken to mean the Database settings were never filled
                    // in; only then are pools loaded and defaults written.
                    if (txtTableName.getText().length() == 0) {
                        // Without any pool, the Database type is refused. populatePoolNameCombo
                        // has already cleared this radio, and the lines below reselect the radio
                        // that matches the stored type, which stays unchanged.
                        if (populatePoolNameCombo())
                            activeCorbaFederationProperties.setFederationType(activeFederationName, CorbaFederationProperties.TYPE.Database);
                        else {
                            rdbtnPath.setSelection(activeCorbaFederationProperties.getFederationType(activeFederationName) == CorbaFederationProperties.TYPE.Path);
                            rdbtnURL.setSelection(activeCorbaFederationProperties.getFederationType(activeFederationName) == CorbaFederationProperties.TYPE.URL);
                            return;
                        }
                        
                        // The defaults come from the federation name: a federation named orders
                        // gets table TBL_FDRTN_ORDERS and column COL_IOR. The pool stored is the
                        // first entry, which populatePoolNameCombo selected.
                        txtTableName.setText("TBL_FDRTN_" + activeFederationName.toUpperCase());
                        txtColumnName.setText("COL_IOR");
                        activeCorbaFederationProperties.setFederationDBPoolName(activeFederationName, cmbPoolName.getText());
                        activeCorbaFederationProperties.setFederationTableName(activeFederationName, txtTableName.getText());
                        activeCorbaFederationProperties.setFederationColumnName(activeFederationName, txtColumnName.getText());
                        activeCorbaFederationProperties.setFederationColumnName(activeFederationName, txtColumnName.getText());
                    }
                    
                    // This line is reached both after the defaults are written and when a table
                    // name already exists. In the second case, the Database values stored earlier
                    // are reused as they are.
                    activeCorbaFederationProperties.setFederationType(activeFederationName, CorbaFederationProperties.TYPE.Database);
                }
            }
        });
        createCmpstDatabase();
        rdbtnURL = new Button(grpSettings, SWT.RADIO);
        rdbtnURL.setText(Messages.getString("CorbaFederationsComposite.HTTP_URL"));
        rdbtnURL.setToolTipText(Messages.getString("CorbaFederationsComposite.URLTypeHint"));
        rdbtnURL.setLayoutData(gridData10);
        rdbtnURL.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                if (rdbtnURL.getSelection()) {
                    doRadioSelection();
                    activeCorbaFederationProperties.setFederationType(activeFederationName, CorbaFederationProperties.TYPE.URL);
                    // The three URL defaults are filled only when the write URL is empty. Each
                    // default embeds the federation name as a query parameter, and the write and
                    // delete forms end with an empty ior parameter.
                    if (txtHTTPWrite.getText().length() == 0) {
                        txtHTTPWrite.setText("http://localhost:8091/CorbaFederationsServlet?action=write&federationName=" + activeFederationName + "&ior=");
                        txtHTTPDelete.setText("http://localhost:8091/CorbaFederationsServlet?action=delete&federationName=" + activeFederationName + "&ior=");
                        txtURLRead.setText("http://localhost:8091/CorbaFederationsServlet?action=read&federationName=" + activeFederationName);
                        activeCorbaFederationProperties.setFederationHttpWrite(activeFederationName, txtHTTPWrite.getText());
                        activeCorbaFederationProperties.setFederationHttpDelete(activeFederationName, txtHTTPDelete.getText());
                        activeCorbaFederationProperties.setFederationUrlRead(activeFederationName, txtURLRead.getText());
                    }                    
                }
            }
        });
        createCmpstURL();
    }
    
    /**
     * This method initializes cmpstPath	
     * 
     */
    private void createCmpstPath() {
        GridData gridData14 = new GridData();
        gridData14.grabExcessHorizontalSpace = true;
        gridData14.horizontalAlignment = GridData.FILL;
        GridLayout gridLayout6 = new GridLayout();
        // Two columns: the path text grows, and the browse button sits to its right.
        gridLayout6.numColumns = 2;
        GridData gridData12 = new GridData();
        gridData12.grabExcessHorizontalSpace = true;
        gridData12.horizontalAlignment = GridData.FILL;
        gridData12.verticalAlignment = GridData.BEGINNING;
        gridData12.grabExcessVerticalSpace = false;
        cmpstPath = new Composite(grpSettings, SWT.BORDER);
        cmpstPath.setLayoutData(gridData12);
        cmpstPath.setLayout(gridLayout6);
        txtPath = new Text(cmpstPath, SWT.BORDER);
        txtPath.setEnabled(true);
        // The path cannot be typed. It changes only through btnPath, through updateUI showing the
        // stored value, or through the default that the Path radio writes.
        txtPath.setEditable(false);
        txtPath.setLayoutData(gridData14);
        btnPath = new Button(cmpstPath, SWT.NONE);
        btnPath.setText("...");
        btnPath.setToolTipText(Messages.getString("CorbaFederationsComposite.PathHint"));
        btnPath.setEnabled(true);
        btnPath.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // The dialog starts at the current path. Cancelling returns null and keeps the
                // text, but the current text is still written to the model below.
                DirectoryDialog dialogShell = new DirectoryDialog(getShell(), SWT.OPEN);
                dialogShell.setText(Messages.getString("CorbaFederationsComposite.SelectDirectory"));
                dialogShell.setFilterPath(txtPath.getText());
                String dir = dialogShell.open();
                if (dir != null)
                    txtPath.setText(dir);
                try {
                    activeCorbaFederationProperties.setFederationPath(activeFederationName, txtPath.getText());
                } catch (Exception ex) {
                    MessageDialog.openError(getShell(), Messages.getString("CorbaFederationsComposite.PathError"),
                            Messages.getString("CorbaFederationsComposite.PathException") + ex.getMessage());
                    btnPath.setFocus();
                    ex.printStackTrace();                    
                }
            }
        });      
    }
    
    /**
     * This method initializes cmpstDatabase	
     * 
     */
    private void createCmpstDatabase() {
        GridData gridData22 = new GridData();
        gridData22.grabExcessHorizontalSpace = true;
        gridData22.horizontalAlignment = GridData.FILL;
        GridData gridData21 = new GridData();
        gridData21.grabExcessHorizontalSpace = true;
        gridData21.horizontalAlignment = GridData.FILL;
        GridData gridData20 = new GridData();
        gridData20.grabExcessHorizontalSpace = true;
        gridData20.horizontalAlignment = GridData.FILL;
        GridData gridData19 = new GridData();
        gridData19.grabExcessHorizontalSpace = true;
        gridData19.horizontalAlignment = GridData.FILL;
        GridData gridData18 = new GridData();
        gridData18.grabExcessHorizontalSpace = true;
        gridData18.horizontalAlignment = GridData.FILL;
        GridData gridData17 = new GridData();
        gridData17.grabExcessHorizontalSpace = true;
        gridData17.horizontalAlignment = GridData.FILL;
        GridData gridData16 = new GridData();
        gridData16.grabExcessHorizontalSpace = true;
        gridData16.horizontalAlignment = GridData.FILL;
        GridLayout gridLayout7 = new GridLayout();
        // Four columns: the four labels fill the first row and the four editors fill the second.
        // The pool combo must therefore be created right after the labels so it sits under its own
        // label.
        gridLayout7.numColumns = 4;
        GridData gridData13 = new GridData();
        gridData13.grabExcessHorizontalSpace = true;
        gridData13.horizontalAlignment = GridData.FILL;
        gridData13.verticalAlignment = GridData.BEGINNING;
        gridData13.grabExcessVerticalSpace = false;
        cmpstDatabase = new Composite(grpSettings, SWT.BORDER);
        cmpstDatabase.setLayoutData(gridData13);
        cmpstDatabase.setLayout(gridLayout7);
        lblPoolName = new Label(cmpstDatabase, SWT.NONE);
        lblPoolName.setText(Messages.getString("CorbaFederationsComposite.PoolName"));
        lblPoolName.setLayoutData(gridData19);
        lblSchemaName = new Label(cmpstDatabase, SWT.NONE);
        lblSchemaName.setText(Messages.getString("CorbaFederationsComposite.SchemaName"));
        lblSchemaName.setLayoutData(gridData20);
        lblTableName = new Label(cmpstDatabase, SWT.NONE);
        lblTableName.setText(Messages.getString("CorbaFederationsComposite.TableName"));
        lblTableName.setLayoutData(gridData21);
        lblColumnName = new Label(cmpstDatabase, SWT.NONE);
        lblColumnName.setText(Messages.getString("CorbaFederationsComposite.ColumnName"));
        lblColumnName.setLayoutData(gridData22);
        createCmbPoolName();
        txtSchemaName = new Text(cmpstDatabase, SWT.BORDER);
        txtSchemaName.setText("");
        txtSchemaName.setToolTipText(Messages.getString("CorbaFederationsComposite.SchemaHint"));
        txtSchemaName.setLayoutData(gridData16);
        txtSchemaName.addFocusListener(new FocusAdapter() {
            // Unlike the other editors, a schema change is stored without a try block, so an empty
            // field passes an empty string to the model.
            public void focusLost(FocusEvent e) {
                activeCorbaFederationProperties.setFederationSchemaName(activeFederationName, txtSchemaName.getText());
            }
        });
        txtTableName = new Text(cmpstDatabase, SWT.BORDER);
        txtTableName.setToolTipText(Messages.getString("CorbaFederationsComposite.TableNameHint"));
        txtTableName.setLayoutData(gridData17);
        // On focus loss, the table name is stored for the active federation. If the model rejects
        // it, an error is shown and focus returns to the field so the value can be corrected; the
        // column and URL handlers follow the same pattern.
        txtTableName.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                try {
                    activeCorbaFederationProperties.setFederationTableName(activeFederationName, txtTableName.getText());
                } catch (Exception ex) {
                    MessageDialog.openError(getShell(), Messages.getString("CorbaFederationsComposite.TableNameError"),
                            Messages.getString("CorbaFederationsComposite.TableNameException") + ex.getMessage());
                    txtTableName.setFocus();
                    ex.printStackTrace();                    
                }
            }
        });
        txtColumnName = new Text(cmpstDatabase, SWT.BORDER);
        txtColumnName.setToolTipText(Messages.getString("CorbaFederationsComposite.ColumnNameHint"));
        txtColumnName.setLayoutData(gridData18);
        txtColumnName.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                try {
                    activeCorbaFederationProperties.setFederationColumnName(activeFederationName, txtColumnName.getText());
                } catch (Exception ex) {
                    MessageDialog.openError(getShell(), Messages.getString("CorbaFederationsComposite.ColumnNameError"),
                            Messages.getString("CorbaFederationsComposite.ColumnNameException") + ex.getMessage());
                    txtColumnName.setFocus();
                    ex.printStackTrace();
                }
            }
        });
    }
    
    /**
     * This method initializes cmpstURL	
     * 
     */
    private void createCmpstURL() {
        GridData gridData28 = new GridData();
        gridData28.grabExcessHorizontalSpace = true;
        gridData28.horizontalAlignment = GridData.FILL;
        GridData gridData27 = new GridData();
        gridData27.grabExcessHorizontalSpace = true;
        gridData27.horizontalAlignment = GridData.FILL;
        GridData gridData26 = new GridData();
        gridData26.grabExcessHorizontalSpace = true;
        gridData26.horizontalAlignment = GridData.FILL;
        GridData gridData25 = new GridData();
        gridData25.grabExcessHorizontalSpace = true;
        gridData25.horizontalAlignment = GridData.FILL;
        GridData gridData24 = new GridData();
        gridData24.grabExcessHorizontalSpace = true;
        gridData24.horizontalAlignment = GridData.FILL;
        GridData gridData23 = new GridData();
        gridData23.grabExcessHorizontalSpace = true;
        gridData23.horizontalAlignment = GridData.FILL;
        GridLayout gridLayout8 = new GridLayout();
        // Three columns: the write, delete and read labels fill the first row and their text
        // fields the second, matching creation order.
        gridLayout8.numColumns = 3;
        GridData gridData11 = new GridData();
        gridData11.grabExcessHorizontalSpace = true;
        gridData11.horizontalAlignment = GridData.FILL;
        gridData11.verticalAlignment = GridData.BEGINNING;
        gridData11.grabExcessVerticalSpace = false;
        cmpstURL = new Composite(grpSettings, SWT.BORDER);
        cmpstURL.setLayoutData(gridData11);
        cmpstURL.setLayout(gridLayout8);
        lblHTTPWrite = new Label(cmpstURL, SWT.NONE);
        lblHTTPWrite.setText(Messages.getString("CorbaFederationsComposite.HttpWrite"));
        lblHTTPWrite.setLayoutData(gridData23);
        lblHTTPDelete = new Label(cmpstURL, SWT.NONE);
        lblHTTPDelete.setText(Messages.getString("CorbaFederationsComposite.HttpDelete"));
        lblHTTPDelete.setLayoutData(gridData24);
        lblURLRead = new Label(cmpstURL, SWT.NONE);
        lblURLRead.setText(Messages.getString("CorbaFederationsComposite.UrlRead"));
        lblURLRead.setLayoutData(gridData25);
        txtHTTPWrite = new Text(cmpstURL, SWT.BORDER);
        txtHTTPWrite.setToolTipText(Messages.getString("CorbaFederationsComposite.HttpWriteHint"));
        txtHTTPWrite.setLayoutData(gridData26);
        // On focus loss, the write URL is stored for the active federation, and a rejected value
        // keeps focus in the field.
        txtHTTPWrite.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                try {
                    activeCorbaFederationProperties.setFederationHttpWrite(activeFederationName, txtHTTPWrite.getText());
                } catch (Exception ex) {
                    MessageDialog.openError(getShell(), Messages.getString("CorbaFederationsComposite.HttpWriteError"),                                          
                            Messages.getString("CorbaFederationsComposite.HttpWriteException") + ex.getMessage());
                    txtHTTPWrite.setFocus();
                    ex.printStackTrace();
                }
            }
        });
        txtHTTPDelete = new Text(cmpstURL, SWT.BORDER);
        txtHTTPDelete.setToolTipText(Messages.getString("CorbaFederationsComposite.HttpDeleteHint"));
        txtHTTPDelete.setLayoutData(gridData27);
        txtHTTPDelete.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                try {
                    activeCorbaFederationProperties.setFederationHttpDelete(activeFederationName, txtHTTPDelete.getText());
                } catch (Exception ex) {
                    MessageDialog.openError(getShell(), Messages.getString("CorbaFederationsComposite.HttpDeleteError"),
                            Messages.getString("CorbaFederationsComposite.HttpDeleteException") + ex.getMessage());
                    txtHTTPDelete.setFocus();
                    ex.printStackTrace();
                }
            }
        });
        txtURLRead = new Text(cmpstURL, SWT.BORDER);
        txtURLRead.setToolTipText(Messages.getString("CorbaFederationsComposite.URLReadHint"));
        txtURLRead.setLayoutData(gridData28);   
        txtURLRead.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                try {
                    activeCorbaFederationProperties.setFederationUrlRead(activeFederationName, txtURLRead.getText());
                } catch (Exception ex) {
                    MessageDialog.openError(getShell(), Messages.getString("CorbaFederationsComposite.UrlReadError"),
                            Messages.getString("CorbaFederationsComposite.URLReadException") + ex.getMessage());
                    txtURLRead.setFocus();
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * This method initializes cmbPoolName	
     * 
     */
    private void createCmbPoolName() {
        GridData gridData15 = new GridData();
        gridData15.grabExcessHorizontalSpace = true;
        gridData15.horizontalAlignment = GridData.FILL;
        // READ_ONLY limits the combo to the entries loaded by populatePoolNameCombo. Both default
        // selection and plain selection store the chosen pool through doPoolNameSelection.
        cmbPoolName = new Combo(cmpstDatabase, SWT.READ_ONLY|SWT.BORDER);
        cmbPoolName.setToolTipText(Messages.getString("CorbaFederationsComposite.PoolNameHint"));
        cmbPoolName.setLayoutData(gridData15);
        cmbPoolName.addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent e) {
                doPoolNameSelection();
            }
            public void widgetSelected(SelectionEvent e) {
                doPoolNameSelection();
            }
        });        
    }

    /**
     * Procedure to manage events on the Tree View
     */
    private void doTreeViewerSelection() {
        // The first selected element decides the state. The active fields set and cleared below
        // keep one rule that the actions rely on: at most one of activeConfigTreeItem,
        // activeCorbaFederationPropertiesTreeItem and activeCorbaFederationTreeItem is non-null.
        // doNew and doDelete pick their branch from whichever one it is.
        IStructuredSelection objSelections = (IStructuredSelection) treeFederationsViewer.getSelection();        
        Object objTreeItem = null;
        if (objSelections.isEmpty() == false)
            objTreeItem = objSelections.getFirstElement();
        // Any selection other than a federation clears the federation state and lets updateUI
        // disable every editor.
        if (objTreeItem == null || objTreeItem instanceof ConfigTreeItem || objTreeItem instanceof CorbaFederationPropertiesTreeItem) {
            activeCorbaFederationTreeItem = null;
            activeFederationName = null;
            activeCorbaFederationProperties = null;
            updateUI();
        }        
        // With nothing selected, neither button can act, and the Delete key is ignored too because
        // it checks btnDelete.
        if (objTreeItem == null) {
            activeConfigTreeItem = null;
            activeCorbaFederationPropertiesTreeItem = null;
            btnNew.setEnabled(false);
            btnDelete.setEnabled(false);
            return;
        }
                    
        btnNew.setEnabled(true);
        // A configuration can receive a new file. Delete is offered only when the configuration
        // has files, because deleting at this level clears the federations of all its files.
        if (objTreeItem instanceof ConfigTreeItem) {
            activeConfigTreeItem = (ConfigTreeItem) objTreeItem;
            activeCorbaFederationPropertiesTreeItem = null;            
            btnDelete.setEnabled(activeConfigTreeItem.corbaFederationPropertiesList.size() > 0);
            String strConfigName = RenveRioHelper.getConfigurationName(activeConfigTreeItem.configProperties.getPath());
            // System configurations are shown read-only: at each of the three levels, both buttons
            // are disabled under them.
            if (RenveRioHelper.isSystemConfig(strConfigName, false)) {
                btnNew.setEnabled(false);
                btnDelete.setEnabled(false);
            }
            return;            
        }    
        // A file can receive a new federation. Delete is offered only when the file holds
        // federations, because deleting at this level empties the file.
        if (objTreeItem instanceof CorbaFederationPropertiesTreeItem) {
            activeConfigTreeItem = null;
            activeCorbaFederationPropertiesTreeItem = (CorbaFederationPropertiesTreeItem) objTreeItem; 
            btnDelete.setEnabled(activeCorbaFederationPropertiesTreeItem.elementCorbaFederationProperties.getFederationCount() > 0);
            String strConfigName = RenveRioHelper.getConfigurationName(activeCorbaFederationPropertiesTreeItem.parent.configProperties.getPath());
            if (RenveRioHelper.isSystemConfig(strConfigName, false)) {
                btnNew.setEnabled(false);
                btnDelete.setEnabled(false);
            }
            return;            
        }
        
        // A federation node is selected: New adds a sibling federation to the same file, Delete
        // removes this one, and updateUI loads its values into the editors.
        activeConfigTreeItem = null;
        activeCorbaFederationPropertiesTreeItem = null; 
        activeCorbaFederationTreeItem = (CorbaFederationTreeItem) objTreeItem;
        activeFederationName = activeCorbaFederationTreeItem.federationName;
        activeCorbaFederationProperties = activeCorbaFederationTreeItem.parent.elementCorbaFederationProperties;
        btnDelete.setEnabled(true);
        String strConfigName = RenveRioHelper.getConfigurationName(activeCorbaFederationTreeItem.parent.parent.configProperties.getPath());
        if (RenveRioHelper.isSystemConfig(strConfigName, false)) {
            btnNew.setEnabled(false);
            btnDelete.setEnabled(false);
        }
        updateUI();
    }
    
    /**
     * Procedure to create a federations file or a federation depending on the current selection.
     */
    private void doNew() {
        // A configuration is selected, so the user is asked for a federation file name and a new
        // CorbaFederationProperties is added. A name whose XML file name matches one already in
        // this configuration is refused.
        if (activeConfigTreeItem != null) {
            String strFilename = InputDialog.getInput(getShell(), Messages.getString("CorbaFederationsComposite.FileNameRequest"),
                    Messages.getString("CorbaFederationsComposite.NewFileNameInput_1") + "\n"+Messages.getString("CorbaFederationsComposite.NewFileNameInput_2"));
            if (strFilename == null)
                return;
            CorbaFederationProperties objCorbaFederationProperties = null;
            try {
                objCorbaFederationProperties = new CorbaFederationProperties(activeConfigTreeItem.configProperties.getPath(), activeConfigTreeItem.configProperties.getEnvironment(), strFilename);
                int intTotalCorbaFederationProperties = activeConfigTreeItem.corbaFederationPropertiesList.size();
                for (int intCorbaFederationPropertiesIdx = 0; intCorbaFederationPropertiesIdx < intTotalCorbaFederationProperties; intCorbaFederationPropertiesIdx++) {
                    CorbaFederationProperties existingCorbaFederationProperties = activeConfigTreeItem.corbaFederationPropertiesList.get(intCorbaFederationPropertiesIdx);
                    // Duplicates are found by comparing the new object's XML file name with each
                    // existing one, so the check can only run after construction.
                    if (existingCorbaFederationProperties.getXMLFileName().equals(objCorbaFederationProperties.getXMLFileName())) {
                        MessageDialog.openError(getShell(), Messages.getString("CorbaFederationsComposite.FileCreationError"),
                                Messages.getString("CorbaFederationsComposite.CorbaFederationFileExists") + objCorbaFederationProperties.getXMLFileName());
                        return;
                    }
                }                                        
            } catch (Exception ex) {
                // A failed construction is reported and nothing is added.
                MessageDialog.openError(getShell(), Messages.getString("CorbaFederationsComposite.FileCreationError"),
                        Messages.getString("CorbaFederationsComposite.FileCreationException") + ex.getMessage());
                ex.printStackTrace();
                return;
            }
            // The new file object joins the configuration's list, which is what getChildren shows
            // and what saveCorbaFederations saves.
            activeConfigTreeItem.corbaFederationPropertiesList.add(objCorbaFederationProperties);
            treeFederationsViewer.refresh(activeConfigTreeItem);
            // Selection handling runs again to refresh the button states for the current
            // selection, for example enabling Delete now that the configuration has a file.
            doTreeViewerSelection();
            return;
        }
        else {
            // A file or a federation is selected: the new federation gets the Path type, pointing
            // at the configuration's server path plus the iors folder.
            String strFederationName = InputDialog.getInput(getShell(), Messages.getString("CorbaFederationsComposite.FederationNameRequest"),
                    Messages.getString("CorbaFederationsComposite.FederationNameInput"));            
            if (strFederationName == null)
                return;
            try {
                // The receiving file depends on the selection: either the selected file, or the
                // file that holds the selected federation.
                if (activeCorbaFederationPropertiesTreeItem != null) {
                    if (isFederationExistsInConfig(activeCorbaFederationPropertiesTreeItem.parent, strFederationName))
                        return;
                    String strServerPath = RenveRioHelper.getServerPath(activeCorbaFederationPropertiesTreeItem.parent.configProperties.getPath());
                    String strIORPath = strServerPath + IServerPaths.SEPARATOR_CHAR + "iors";
                    activeCorbaFederationPropertiesTreeItem.elementCorbaFederationProperties.addFederationPath(strFederationName, strIORPath);
                    treeFederationsViewer.refresh(activeCorbaFederationPropertiesTreeItem);
                    doTreeViewerSelection();
                    return;
                }
                else {
                    // On a name clash within the configuration, isFederationExistsInConfig has
                    // already shown the error, so this simply returns.
                    if (isFederationExistsInConfig(activeCorbaFederationTreeItem.parent.parent, strFederationName))
                        return;
                    
                    String strServerPath = RenveRioHelper.getServerPath(activeCorbaFederationTreeItem.parent.parent.configProperties.getPath());
                    String strIORPath = strServerPath + IServerPaths.SEPARATOR_CHAR + "iors";
                    activeCorbaFederationProperties.addFederationPath(strFederationName, strIORPath);
                    // The refresh targets the file node, because the new federation is a sibling
                    // of the selected one.
                    treeFederationsViewer.refresh(activeCorbaFederationTreeItem.parent);
                    doTreeViewerSelection();
                }
            }
            catch (Exception ex) {
                MessageDialog.openError(getShell(), Messages.getString("CorbaFederationsComposite.FederationCreationError"),
                        Messages.getString("CorbaFederationsComposite.FederationCreationException") + ex.getMessage());
                ex.printStackTrace();
            }            
        }
    }
    
    /**
     * Procedure to manage business logic for the deletion of an item.
     */
    private void doDelete() {
        // Deleting at configuration level empties every federation file of that configuration. The
        // files stay in the tree, now without children.
        if (activeConfigTreeItem != null) {
            boolean boolDelete = MessageDialog.openConfirm(getShell(), Messages.getString("CorbaFederationsComposite.DeleteConfirmation"),
                    Messages.getString("CorbaFederationsComposite.DeleteConfigFederations") + activeConfigTreeItem.configProperties.getAlias());
            if (boolDelete) {
                int intTotalCorbaFederationProperties = activeConfigTreeItem.corbaFederationPropertiesList.size();
                for (int intCorbaFederationPropertiesIdx = 0; intCorbaFederationPropertiesIdx < intTotalCorbaFederationProperties; intCorbaFederationPropertiesIdx++) {
                    CorbaFederationProperties objCorbaFederationProperties = activeConfigTreeItem.corbaFederationPropertiesList.get(intCorbaFederationPropertiesIdx);
                    objCorbaFederationProperties.removeFederations();
                }
                treeFederationsViewer.refresh(activeConfigTreeItem);
                doTreeViewerSelection();
                return;
            }
            return;
        }
        // At file level, the file's federations are removed but the file itself is kept.
        if (activeCorbaFederationPropertiesTreeItem != null) {
            boolean boolDelete = MessageDialog.openConfirm(getShell(), Messages.getString("CorbaFederationsComposite.DeleteConfirmation"),
                    Messages.getString("CorbaFederationsComposite.DeleteFileFederations") + activeCorbaFederationPropertiesTreeItem.elementCorbaFederationProperties.getXMLFileName());
            if (boolDelete) {
                activeCorbaFederationPropertiesTreeItem.elementCorbaFederationProperties.removeFederations();
                treeFederationsViewer.refresh(activeCorbaFederationPropertiesTreeItem);
                doTreeViewerSelection();
            }
            return;      
        }
        
        // Otherwise a federation is active, and only its own entry is removed. Its node is taken
        // out of the viewer directly, matched through CorbaFederationTreeItem.equals, instead of
        // refreshing the file.
        boolean boolDelete = MessageDialog.openConfirm(getShell(), Messages.getString("CorbaFederationsComposite.DeleteConfirmation"),
                Messages.getString("CorbaFederationsComposite.DeleteFederation") + activeCorbaFederationTreeItem.federationName);
        if (boolDelete) {
            activeCorbaFederationProperties.removeFederation(activeCorbaFederationTreeItem.federationName);
            treeFederationsViewer.remove(activeCorbaFederationTreeItem);
            return;
        }
    }
    
    /**
     * Procedure that enables the editors of the selected federation type.
     */
    public void doRadioSelection() {
        // Only the editors of the selected radio are enabled; values in the other editors are left
        // as they are.
        txtPath.setEnabled(rdbtnPath.getSelection());
        btnPath.setEnabled(rdbtnPath.getSelection());
        cmbPoolName.setEnabled(rdbtnDatabase.getSelection());
        txtSchemaName.setEnabled(rdbtnDatabase.getSelection());
        txtTableName.setEnabled(rdbtnDatabase.getSelection());
        txtColumnName.setEnabled(rdbtnDatabase.getSelection());
        txtHTTPWrite.setEnabled(rdbtnURL.getSelection());
        txtHTTPDelete.setEnabled(rdbtnURL.getSelection());
        txtURLRead.setEnabled(rdbtnURL.getSelection());
    }
    
    /**
     * Procedure to manage the selection of a Pool Name on the Database tab.
     */
    private void doPoolNameSelection() {
        // The combo's current text is written, so this must run after cmbPoolName.select or after
        // the user picks a pool.
        activeCorbaFederationProperties.setFederationDBPoolName(activeFederationName, cmbPoolName.getText());
    }
    
    /**
     * Procedure to check if the federationName exists in the given configuration; shows an error if it does.
     */
    private boolean isFederationExistsInConfig(ConfigTreeItem aConfigTreeItem, String aFederationName) {
        // Every file of the configuration is checked, so federation names are unique per
        // configuration, not just per file. The error dialog is shown here, which is why callers
        // simply return when this gives true.
        int intTotalCorbaFederationProperties = aConfigTreeItem.corbaFederationPropertiesList.size();
        for (int intCorbaFederationPropertiesIdx = 0; intCorbaFederationPropertiesIdx < intTotalCorbaFederationProperties; intCorbaFederationPropertiesIdx++) {
            CorbaFederationProperties objCorbaFederationProperties = aConfigTreeItem.corbaFederationPropertiesList.get(intCorbaFederationPropertiesIdx);
            if (objCorbaFederationProperties.federationExists(aFederationName)) {
                MessageDialog.openError(getShell(), Messages.getString("CorbaFederationsComposite.FederationCreationError"),
                        Messages.getString("CorbaFederationsComposite.CorbaFederationNameExists") + aFederationName);
                return true;
            }
        }        
        return false;
    }
    
    /**
     * Procedure to populate PoolNames on the combo
     */
    private boolean populatePoolNameCombo() {
        // An active federation is required: the pool list comes from that federation's
        // configuration path and environment, through RenveRioHelper.getConfigAndSharedPoolNames.
        try {
            // The combo is cleared first, so it only lists pools of the current configuration.
            cmbPoolName.removeAll();
            String strConfigPath = activeCorbaFederationTreeItem.parent.parent.configProperties.getPath();
            ConfigProperties.ENV objEnv = activeCorbaFederationTreeItem.parent.parent.configProperties.getEnvironment();
            SortedArrayList<String> objPoolNameList = RenveRioHelper.getConfigAndSharedPoolNames(strConfigPath, objEnv);
            Iterator<String> iter = objPoolNameList.iterator();
            while (iter.hasNext()) {
                cmbPoolName.add(iter.next());
            }
            
            // With no pools, the Database radio is cleared and its editors are disabled before
            // false is returned. Callers then only need to restore the other radios.
            if (cmbPoolName.getItemCount() == 0) {
                MessageDialog.openError(getShell(), Messages.getString("CorbaFederationsComposite.DBPoolRetrieveError"),
                        Messages.getString("CorbaFederationsComposite.DBPoolRetrieveNone_1") +
                        Messages.getString("CorbaFederationsComposite.DBPoolRetrieveNone_2"));
                rdbtnDatabase.setSelection(false);
                doRadioSelection();
                return false;
            }
            // The first pool is selected, so cmbPoolName.getText has a value for callers that
            // store it.
            cmbPoolName.select(0);
            return true;
        } catch (Exception ex) {
            // A lookup failure is handled like an empty list: the error is reported, the Database
            // radio is cleared and false is returned.
            MessageDialog.openError(getShell(), Messages.getString("CorbaFederationsComposite.DBPoolRetrieveError"),
                    Messages.getString("CorbaFederationsComposite.DBPoolRetrieveException") + ex.getMessage());
            rdbtnDatabase.setSelection(false);
            doRadioSelection();
            ex.printStackTrace();
            return false;
        }
    }
    
    /*
     * Procedure that updates the UI, according to the currently active federation.
     */
    private void updateUI() {   
        // Enablement is set first, so with no active federation every editor is disabled. The
        // early return below then leaves the old values visible but inert.
        txtFederationName.setEnabled(activeCorbaFederationProperties != null);                        
        rdbtnPath.setEnabled(activeCorbaFederationProperties != null);
        // The radio matching the stored type is selected and the others are cleared, and each
        // editor's enabled state follows its radio.
        rdbtnPath.setSelection(activeCorbaFederationProperties != null && activeCorbaFederationProperties.getFederationType(activeFederationName) == CorbaFederationProperties.TYPE.Path);
        txtPath.setEnabled(rdbtnPath.getSelection());
        btnPath.setEnabled(rdbtnPath.getSelection());                
        rdbtnDatabase.setEnabled(activeCorbaFederationProperties != null);
        rdbtnDatabase.setSelection(activeCorbaFederationProperties != null && activeCorbaFederationProperties.getFederationType(activeFederationName) == CorbaFederationProperties.TYPE.Database);
        cmbPoolName.setEnabled(rdbtnDatabase.getSelection());
        txtSchemaName.setEnabled(rdbtnDatabase.getSelection());
        txtTableName.setEnabled(rdbtnDatabase.getSelection());
        txtColumnName.setEnabled(rdbtnDatabase.getSelection());
        rdbtnURL.setEnabled(activeCorbaFederationProperties != null);
        rdbtnURL.setSelection(activeCorbaFederationProperties != null && activeCorbaFederationProperties.getFederationType(activeFederationName) == CorbaFederationProperties.TYPE.URL);
        txtHTTPWrite.setEnabled(rdbtnURL.getSelection());
        txtHTTPDelete.setEnabled(rdbtnURL.getSelection());
        txtURLRead.setEnabled(rdbtnURL.getSelection());
        if (activeCorbaFederationProperties == null) 
            return;    
        try {
            // From here on, values are copied from the model into the editors without going
            // through the focus handlers.
            txtFederationName.setText(activeFederationName);
            txtPath.setText(RenveRioPreferencesHelper.nullToEmptyString(activeCorbaFederationProperties.getFederationPath(activeFederationName)));
            if (activeCorbaFederationProperties.getFederationType(activeFederationName) == CorbaFederationProperties.TYPE.Database) {
                // A stored pool that is no longer defined is reported and replaced by the first
                // available pool, which doPoolNameSelection writes back to the model. With no pool
                // at all, populatePoolNameCombo has already reported it.
                if (populatePoolNameCombo() && cmbPoolName.indexOf(activeCorbaFederationProperties.getFederationDBPoolName(activeFederationName)) < 0) {
                    MessageDialog.openError(getShell(), Messages.getString("CorbaFederationsComposite.DBPoolError"),
                            Messages.getString("CorbaFederationsComposite.PoolNotDefined") + activeCorbaFederationProperties.getFederationDBPoolName(activeFederationName));
                    cmbPoolName.select(0);
                    cmbPoolName.setFocus();
                    doPoolNameSelection();
                }
                else
                    cmbPoolName.setText(RenveRioPreferencesHelper.nullToEmptyString(activeCorbaFederationProperties.getFederationDBPoolName(activeFederationName)));                    
            }
            // These fields are filled whatever the type, with null values shown as empty text.
            // Switching radios later therefore shows any values kept for other types, and the
            // Database radio's empty-table check sees the stored table name.
            txtSchemaName.setText(RenveRioPreferencesHelper.nullToEmptyString(activeCorbaFederationProperties.getFederationSchemaName(activeFederationName)));
            txtTableName.setText(RenveRioPreferencesHelper.nullToEmptyString(activeCorbaFederationProperties.getFederationTableName(activeFederationName)));
            txtColumnName.setText(RenveRioPreferencesHelper.nullToEmptyString(activeCorbaFederationProperties.getFederationColumnName(activeFederationName)));
            txtHTTPWrite.setText(RenveRioPreferencesHelper.nullToEmptyString(activeCorbaFederationProperties.getFederationHttpWrite(activeFederationName)));
            txtHTTPDelete.setText(RenveRioPreferencesHelper.nullToEmptyString(activeCorbaFederationProperties.getFederationHttpDelete(activeFederationName)));
            txtURLRead.setText(RenveRioPreferencesHelper.nullToEmptyString(activeCorbaFederationProperties.getFederationUrlRead(activeFederationName)));
        }
        catch (Exception ex) {
            // A federation whose values cannot be read is reported and offered for deletion.
            // doDelete takes its federation branch, because a federation is active whenever this
            // point is reached.
            MessageDialog.openError(getShell(), Messages.getString("CorbaFederationsComposite.ValueError"),
                    Messages.getString("CorbaFederationsComposite.ValueException_1") + activeFederationName + "\n" +
                    Messages.getString("CorbaFederationsComposite.ValueException_2") + ex.getMessage() + "\n" +                    
                    Messages.getString("CorbaFederationsComposite.ValueException_3"));
            doDelete();
            ex.printStackTrace();
        }
    }
        
    /**
     * Procedure that loads CorbaFederationsProperties and render UI tree of configurations
     */
    public void loadCorbaFederations() {
        // Setting the input makes the viewer call getElements, which reloads every configuration
        // and replaces rootElements. doTreeViewerSelection then brings the active fields and the
        // buttons in line with the new tree.
        treeFederationsViewer.setInput(ROOT);
        // The tree is fully expanded, so every federation is visible after a load.
        treeFederationsViewer.expandAll();
        doTreeViewerSelection();
    }
    
    /**
     * Procedure that saves CorbaFederationsProperties managed on the UI.
     */
    public void saveCorbaFederations() {
        // rootElements is only assigned by getElements, so a load must come first. The save then
        // covers every file of every configuration from the last load.
        int intTotalConfigs = rootElements.length;
        for (int intConfigIdx = 0; intConfigIdx < intTotalConfigs; intConfigIdx++) {
            ConfigTreeItem objConfigTreeItem = rootElements[intConfigIdx];
            int intTotalCorbaFederationProperties = objConfigTreeItem.corbaFederationPropertiesList.size();
            for (int intCorbaFederationPropertiesIdx = 0; intCorbaFederationPropertiesIdx < intTotalCorbaFederationProperties; intCorbaFederationPropertiesIdx++) {
                CorbaFederationProperties objCorbaFederationProperties = objConfigTreeItem.corbaFederationPropertiesList.get(intCorbaFederationPropertiesIdx);
                try {
                    // saveDeleteFile is called for each file, including files that were emptied. A
                    // failure is reported with the file name, and the loop goes on with the next
                    // file.
                    objCorbaFederationProperties.saveDeleteFile();
                } catch (Exception e) {
                    MessageDialog.openError(getShell(), Messages.getString("CorbaFederationsComposite.SaveFileError"),
                            Messages.getString("CorbaFederationsComposite.SaveFileException") + objCorbaFederationProperties.getXMLFileName() + "\n" +
                            Messages.getString("CorbaFederationsComposite.Cause") + e.getMessage());
                    e.printStackTrace();                    
                }                
            }
        }
    }
}

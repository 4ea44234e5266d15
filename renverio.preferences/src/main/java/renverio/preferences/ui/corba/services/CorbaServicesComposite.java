/*
 * Edits the CORBA service definitions of the configured environments in an SWT composite. A tree
 * viewer lists each configuration, the service XML files it owns and the services each file
 * registers. Selecting a service loads its settings into tabs, and the listeners on those tabs
 * write straight back into that file's CorbaServiceProperties. The argument and search-entry
 * tables are held in the widgets and copied into the model, under dirty flags, on the next
 * selection change or save. Services move between files by drag and drop through a byte
 * serialization, and a second constructor hides the tree to edit one given service.
 */
package renverio.preferences.ui.corba.services;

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
import renverio.preferences.services.loaders.corba.CorbaServiceProperties;
import renverio.preferences.startup.ConfigProperties;
import renverio.preferences.ui.configurations.PreferenceProperties;
import renverio.preferences.ui.inputdialog.InputDialog;
import renverio.preferences.util.RenveRioHelper;
import renverio.server.startup.ConfigProperties.ENV;
import renverio.util.files.FilesUtil;

import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.search.SearchEngine;
import org.eclipse.jdt.ui.IJavaElementSearchConstants;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.dialogs.IDialogConstants;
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
import org.eclipse.swt.custom.TableEditor;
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
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.dialogs.SelectionDialog;

/**
 * This class handles the UI for editing Corba Services.  A composite where you can
 * edit the Corba Services XML files that define which services to start when the
 * Corba Server loads.
 */
public class CorbaServicesComposite extends Composite {

  /**
   * private context provider
   */
  private class CorbaServicesContentProvider implements ITreeContentProvider {
    /**
     * Get the children for the specified element
     *
     * @param parentElement the parent
     *
     * @return an array of children Objects
     */
    public Object[] getChildren(Object parentElement) {
      // A config node yields one new CorbaServicePropertiesTreeItem for each entry of its
      // corbaServicePropertiesList, in list order, and each one points back to the config as its
      // parent. An empty list gives an empty array, not null.
      if(parentElement instanceof ConfigTreeItem) {
        ConfigTreeItem objConfigTreeItem = (ConfigTreeItem)parentElement;
        int intTotalCorbaServiceProperties = objConfigTreeItem.corbaServicePropertiesList.size();
        CorbaServicePropertiesTreeItem[] objCorbaServicePropertiesTreeItemArray =
            new CorbaServicePropertiesTreeItem[intTotalCorbaServiceProperties];
        for (int intCorbaServicePropertiesIdx = 0;
             intCorbaServicePropertiesIdx < intTotalCorbaServiceProperties;
             intCorbaServicePropertiesIdx++) {
          objCorbaServicePropertiesTreeItemArray[intCorbaServicePropertiesIdx]  = new CorbaServicePropertiesTreeItem(objConfigTreeItem.corbaServicePropertiesList.get(intCorbaServicePropertiesIdx),objConfigTreeItem);
        }
        return objCorbaServicePropertiesTreeItemArray;
      }
      // A file node yields its services. The model's service accessors are 1-based while the array
      // is 0-based, so index i reads getServiceNameToRegister(i) and fills slot i-1. With a count
      // of 3 the loop reads services 1, 2 and 3 into slots 0, 1 and 2.
      if(parentElement instanceof CorbaServicePropertiesTreeItem) {
        CorbaServicePropertiesTreeItem objCorbaServicePropertiesTreeItem = (CorbaServicePropertiesTreeItem)parentElement;
        CorbaServiceProperties objCorbaServiceProperties = objCorbaServicePropertiesTreeItem.elementCorbaServiceProperties;
        int intTotalCorbaServices = objCorbaServiceProperties.getServiceCount();
        CorbaServiceTreeItem[] objCorbaServiceTreeItemArray = new CorbaServiceTreeItem[intTotalCorbaServices];
        for (int intCorbaServiceIdx = 1;
             intCorbaServiceIdx <= intTotalCorbaServices;
             intCorbaServiceIdx++) {
          objCorbaServiceTreeItemArray[intCorbaServiceIdx-1]  = new CorbaServiceTreeItem(objCorbaServiceProperties.getServiceNameToRegister(intCorbaServiceIdx),objCorbaServicePropertiesTreeItem);
        }
        return objCorbaServiceTreeItemArray;
      }
      // Service nodes are leaves, and so is any unknown element. hasChildren reports false for
      // both.
      return null;
    }

    /**
     * Get the parent for the specified element
     *
     * @param element the element
     *
     * @return the parent element
     */
    public Object getParent(Object element) {
      // Parents are the back references stored when getChildren built the wrappers. Config nodes
      // are roots and fall through to null.
      if (element instanceof CorbaServicePropertiesTreeItem) {
        CorbaServicePropertiesTreeItem objCorbaServicePropertiesTreeItem = (CorbaServicePropertiesTreeItem)element;
        return objCorbaServicePropertiesTreeItem.parent;
      }
      if (element instanceof CorbaServiceTreeItem) {
        CorbaServiceTreeItem objCorbaServiceTreeItem = (CorbaServiceTreeItem)element;
        return objCorbaServiceTreeItem.parent;
      }
      return null;
    }

    /**
     * Check if the specified element has children
     *
     * @param element the element
     *
     * @return true if the element is a ConfigTreeItem or a
     *         CorbaServicePropertiesTreeItem and has children
     */
    public boolean hasChildren(Object element) {
      // Mirrors getChildren. A config has children when its file list is non-empty, and a file has
      // children when its service count is above zero. Service nodes and anything else report
      // none.
      if(element instanceof ConfigTreeItem) {
        ConfigTreeItem objConfigTreeItem = (ConfigTreeItem)element;
        if(objConfigTreeItem.corbaServicePropertiesList.size() > 0) {
          return true;
        } else {
          return false;
        }
      }
      if(element instanceof CorbaServicePropertiesTreeItem) {
        CorbaServicePropertiesTreeItem objCorbaServicePropertiesTreeItem = (CorbaServicePropertiesTreeItem)element;
        if(objCorbaServicePropertiesTreeItem.elementCorbaServiceProperties.getServiceCount() > 0) {
          return true;
        } else {
          return false;
        }
      }
      return false;
    }

    /**
     * Get the elements for the specified parent element
     *
     * @param inputElement the parent element
     *
     * @return an array of ConfigTreeItem objects
     */
    public Object[] getElements(Object inputElement) {
      // Rebuilds the whole model from the preferences on each call and ignores inputElement.
      // Configs are read 1-based from PreferenceProperties, each is wrapped in ConfigProperties,
      // and each gets its service files from RenveRioHelper. As a side effect rootElements is
      // replaced, and saveCorbaServices later walks that field.
      int intTotalConfigs = PreferenceProperties.getConfigCount();
      // Set when any non-system config has its CORBA server disabled. The warning is shown once
      // after the loop rather than once per config.
      boolean boolCorbaDisabled = false;
      OrderedArrayList<ConfigTreeItem> objConfigTreeItemList = new OrderedArrayList<ConfigTreeItem>();
      for (int intConfigIdx = 1; intConfigIdx <= intTotalConfigs; intConfigIdx++) {
        // Retrieve configs path and alias
        String strConfigPath =
          PreferenceProperties.getConfigPath(intConfigIdx);
        String strAlias =
          PreferenceProperties.getConfigAlias(intConfigIdx);
        // A config that fails to load is reported and skipped, and the loop goes on with the next
        // one. The failing config is then absent from rootElements, so saveCorbaServices does not
        // visit it.
        try {
          // Wrap this config in a ConfigProperties object. This
          // is used for direct queries of the entire configuration.
          ConfigProperties objConfigProperties =
            new ConfigProperties(strConfigPath, strAlias);
          ConfigTreeItem objConfigTreeItem =
              new ConfigTreeItem(objConfigProperties);
          // Read all CorbaServiceProperties objects based on this configuration
          objConfigTreeItem.corbaServicePropertiesList = RenveRioHelper.getCorbaServiceProperties(strConfigPath, objConfigProperties.getEnvironment());
          // The item is added before the enabled check, so a config whose CORBA server is off
          // still shows its files in the tree.
          objConfigTreeItemList.add(objConfigTreeItem);
          // Check if corba service table for current configuration is enabled
          if (!objConfigProperties.isCorbaServerEnabled()) {
            String strConfigName = RenveRioHelper.getConfigurationName(objConfigProperties.getPath());
            // System configs never trigger the warning. Only a user config with the server turned
            // off sets the flag.
            if (!RenveRioHelper.isSystemConfig(strConfigName, false)) {
              boolCorbaDisabled =  true;
            }
          }
        } catch (Exception e) {
          MessageDialog.openError(
            getShell(),
            Messages.getString("CorbaServicesComposite.LoadFileError"),
            Messages.getString("CorbaServicesComposite.LoadFileException") +
              strAlias + "\n" + Messages.getString("CorbaServicesComposite.Cause") +
              e.getMessage()
          );
          e.printStackTrace();
        }
      }
      // Optionally throw a warning if CORBA is disabled
      if (boolCorbaDisabled) {
        // The warning body is the concatenation of two message keys, with no separator added
        // between them.
        MessageDialog.openWarning(
          getShell(),
          Messages.getString("CorbaServicesComposite.CorbaDisabled"),
          Messages.getString("CorbaServicesComposite.CorbaDisabledWarning_1") +
            Messages.getString("CorbaServicesComposite.CorbaDisabledWarning_2")
            );
      }
      // Copy into an array of ConfigTreeItems
      rootElements = new ConfigTreeItem[objConfigTreeItemList.size()];
      // toArray fills the presized array, so rootElements holds exactly one slot per config that
      // loaded, in load order. With three configs where the second fails, it holds two items.
      rootElements = objConfigTreeItemList.toArray(rootElements);
      return rootElements;
    }

    /**
     * Disposes the resources used by this class
     */
    public void dispose() {
    }

    /**
     * Handle input change
     *
     * @param viewer the viewer
     * @param oldInput old input
     * @param newInput new input
     */
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    }

  }

  /**
   * private labels provider
   */
  private static class CorbaServicesLabelProvider implements ILabelProvider {
    /**
     * Nothing to do, conform interface
     *
     * @param listener the listener
     */
    public void addListener(ILabelProviderListener listener) {
    }

    /**
     * Resources are not used; nothing to dispose
     */
    public void dispose() {
    }

    /**
     * The label text does not depend on a specific property; irrelevant
     *
     * @param element the element
     * @param property the property
     * @return true if the label is affected by a property
     */
    public boolean isLabelProperty(Object element, String property) {
      // Returning false means no property change is reported as altering a label. Labels therefore
      // change only when the viewer refreshes the node.
      return false;
    }

    /**
     * Nothing to do, conform interface
     *
     * @param listener the listener
     */
    public void removeListener(ILabelProviderListener listener) {
    }

    /**
     * Supply images for ConfigTreeItem, CorbaServicePropertiesTreeItem or
     * CorbaServiceTreeItem elements; they're always null
     *
     * @param element the element
     *
     * @return null
     */
    public Image getImage(Object element) {
      return null;
    }

    /**
     * Supply texts for ConfigTreeItem, CorbaServicePropertiesTreeItem or
     * CorbaServiceTreeItem elements
     *
     * @param element the element
     *
     * @return the text
     */
    public String getText(Object element) {
      // Each label is a localized prefix followed by the node's key. For a config the key is its
      // alias, for a file it is the name FilesUtil.getFileName returns for the XML path (called
      // with false), and for a service it is the service name.
      if(element instanceof ConfigTreeItem) {
        ConfigTreeItem objConfigTreeItem = (ConfigTreeItem)element;
        return Messages.getString("CorbaServicesComposite.TreeItemCONFIG") + objConfigTreeItem.configProperties.getAlias();
      }
      if(element instanceof CorbaServicePropertiesTreeItem) {
        CorbaServicePropertiesTreeItem objCorbaServicePropertiesTreeItem = (CorbaServicePropertiesTreeItem)element;
        String strFileName = FilesUtil.getFileName(objCorbaServicePropertiesTreeItem.elementCorbaServiceProperties.getXMLFileName(),false);
        return Messages.getString("CorbaServicesComposite.TreeItemFILE") + strFileName;
      }
      if(element instanceof CorbaServiceTreeItem) {
        CorbaServiceTreeItem objCorbaServiceTreeItem = (CorbaServiceTreeItem)element;
        return Messages.getString("CorbaServicesComposite.TreeItemSERVICE_NAME") + objCorbaServiceTreeItem.serviceName;
      }
      // Elements of any other type get a null label.
      return null;
    }
  }

  /**
   * private class to represent tree root element objects
   */
  private static class ConfigTreeItem {

    /**
     * Provide the ConfigProperties object
     */
    ConfigProperties configProperties = null;

    /**
     * Provide a list of all corba service properties for this config
     */
    OrderedArrayList<CorbaServiceProperties> corbaServicePropertiesList = new OrderedArrayList<CorbaServiceProperties>();

    /**
     * Create a ConfigTreeItem
     *
     * @param aConfigProperties a config properties object
     */
    ConfigTreeItem(ConfigProperties aConfigProperties) {

      // Set the properties object
      configProperties = aConfigProperties;
    }
  }

  /**
   * private class to represent tree root element objects from CorbaServiceProperties
   */
  private static class CorbaServicePropertiesTreeItem {
    /**
     * The wrapped file model. Drops, adds and removes act on this object directly, so an edit made
     * through any wrapper of the same file reaches the same model.
     */
    CorbaServiceProperties elementCorbaServiceProperties;
    /**
     * The owning config. It is used for the system-config check, and through the service node's
     * parent.parent for the federation lookup.
     */
    ConfigTreeItem parent;

    /**
     * Create a TreeItem from a CorbaServiceProperties element
     */
    CorbaServicePropertiesTreeItem(CorbaServiceProperties aItem, ConfigTreeItem aParent) {
      elementCorbaServiceProperties  = aItem;
      parent = aParent;
    }

  // end CorbaServicePropertiesTreeItem class
  }

  /**
   * private class to represent tree sub element objects of a CorbaServicePropertiesTreeItem
   */
  private static class CorbaServiceTreeItem {
    /**
     * Mutable. A successful rename in the name field sets it in place and then refreshes the node.
     */
    String serviceName;
    /**
     * The file wrapper. It leads to the file model and, one level further, to the config.
     */
    CorbaServicePropertiesTreeItem parent;

    /**
     * Create a TreeItem from a service name
     */
    CorbaServiceTreeItem(String aServiceName, CorbaServicePropertiesTreeItem aParent) {
      serviceName = aServiceName;
      parent = aParent;
    }

    /**
     * Two service nodes are equal when their names match and their parents wrap the very same
     * CorbaServiceProperties instance, compared by reference. A fresh wrapper built by getChildren
     * therefore matches a node the viewer already holds.
     */
    public boolean equals(Object obj) {
      if (obj instanceof CorbaServiceTreeItem) {
        CorbaServiceTreeItem objCorbaServiceTreeItem = (CorbaServiceTreeItem)obj;
        // Example: two nodes named Echo whose parents wrap one file object are equal. The same
        // name under two different file objects is not, even if both files have equal content.
        if ((serviceName.equals(objCorbaServiceTreeItem.serviceName) && (parent.elementCorbaServiceProperties == objCorbaServiceTreeItem.parent.elementCorbaServiceProperties))) {
          return true;
        }
        return false;
      }
      return false;
    }
  // end CorbaServiceTreeItem class
  }

  /**
   * private class to represent the object transfered during DnD.
   */
  private static class CorbaServiceReadTransferStruct {
    /**
     * A plain holder for a decoded drag payload. Its fields are filled in the same order in which
     * javaToNative writes them.
     */
    String serviceName;
    boolean passNameAsArgument;
    boolean registerWithNamingService;
    boolean registerWithSearchService;
    String fullClassName;
    int totalInstances;
    boolean multipleInstancesSupportedByNamingService;
    /**
     * Stays null when the payload carried a zero length for the federation name.
     */
    String federationName;
    boolean passFederationAsArgument;
    /**
     * The three arrays stay null when their count is zero, and performDrop checks for null before
     * adding. entryNames and entryValues are parallel, so index k of one pairs with index k of the
     * other.
     */
    String[] arguments;
    String[] entryNames;
    String[] entryValues;
  }

  /**
   * private class for customizing drag and drop
   */
  private static class CorbaServiceTreeItemTransfer extends ByteArrayTransfer {
    /**
     * The type name registered with SWT. The drag source and the drop target both use this
     * transfer, so they agree on the type.
     */
    private static final String SERVICE_TREE_ITEM_TYPE = "ServiceTreeItem"; //$NON-NLS-1$
    /**
     * registerType maps the name to a platform type id once, when the class is loaded.
     */
    private static final int SERVICE_TREE_ITEM_TYPE_ID = registerType(SERVICE_TREE_ITEM_TYPE);
    /**
     * A single shared instance, handed to both the drag setup and the drop setup.
     */
    private static CorbaServiceTreeItemTransfer _instance = new CorbaServiceTreeItemTransfer();

    public static CorbaServiceTreeItemTransfer getInstance () {
      return _instance;
    }

    /**
     * Write a string as its byte length followed by its bytes
     */
    private static void writeString(String aString, DataOutputStream aOut) throws IOException {
      byte[] buffer = aString.getBytes();
      aOut.writeInt(buffer.length);
      aOut.write(buffer);
    }

    /**
     * Read a string written as its byte length followed by its bytes
     */
    private static String readString(DataInputStream aIn) throws IOException {
      // Reads the four-byte length first, then delegates to the sized variant for the bytes.
      return readString(aIn, aIn.readInt());
    }

    /**
     * Read a string of the given byte length
     */
    private static String readString(DataInputStream aIn, int aSize) throws IOException {
      // Fills a buffer of exactly aSize bytes with one read call. A size of 0 yields an empty
      // string.
      byte[] strBuffer = new byte[aSize];
      aIn.read(strBuffer);
      return new String(strBuffer);
    }

    /**
     * Serializes the dragged service by reading each of its settings from its file model by name.
     * The fixed order is: the name, three flags, the class name, the instance count, the
     * naming-service flag, the federation name and its flag, then the counted arguments, then the
     * counted name/value search entries. nativeToJava reads in the same order.
     */
    public void javaToNative (Object object, TransferData transferData) {
      // Anything other than a service node is ignored, and the transfer data is left unset.
      if (object == null || !(object instanceof CorbaServiceTreeItem)) {
        return;
      }
      if (isSupportedType(transferData)) {
        CorbaServiceTreeItem objCorbaServiceTreeItem = (CorbaServiceTreeItem)object;
        try {
          // write data to a byte array and then ask super to convert it to native
          ByteArrayOutputStream out = new ByteArrayOutputStream();
          DataOutputStream writeOut = new DataOutputStream(out);
          // Values come from the file model, not from the tables. Argument and search-entry edits
          // reach the model only through applyArgumentsAndSearchEntries.
          CorbaServiceProperties objCorbaServiceProperties = objCorbaServiceTreeItem.parent.elementCorbaServiceProperties;
          String strServiceName = objCorbaServiceTreeItem.serviceName;
          writeString(strServiceName, writeOut);
          writeOut.writeBoolean(objCorbaServiceProperties.isServicePassNameAsArgument(strServiceName));
          writeOut.writeBoolean(objCorbaServiceProperties.isServiceRegisterWithNamingService(strServiceName));
          writeOut.writeBoolean(objCorbaServiceProperties.isServiceRegisterWithSearchService(strServiceName));
          writeString(
            objCorbaServiceProperties.getServiceFullClassName(strServiceName),
            writeOut
          );
          writeOut.writeInt(objCorbaServiceProperties.getServiceTotalInstances(strServiceName));
          writeOut.writeBoolean(objCorbaServiceProperties.isServiceMultipleInstancesSupportedByNamingService(strServiceName));
          // A missing federation is written as a bare length of 0 with no bytes, the same shape an
          // empty name takes. nativeToJava turns any length of 0 back into null.
          if (objCorbaServiceProperties.getServiceFederationName(strServiceName) != null) {
            writeString(objCorbaServiceProperties.getServiceFederationName(strServiceName),
                        writeOut);
          } else {
            writeOut.writeInt(0);
          }
          writeOut.writeBoolean(objCorbaServiceProperties.isServicePassFederationNameAsArgument(strServiceName));
          // The count is written first so the reader knows how many strings follow, and the
          // model's 1-based indexes are walked from 1. Two arguments give the int 2 followed by
          // two length-prefixed strings.
          int intTotalArguments = objCorbaServiceProperties.getServiceArgumentCount(strServiceName);
          writeOut.writeInt(intTotalArguments);
          for (int intArgumentIdx = 1;
               intArgumentIdx <= intTotalArguments;
               intArgumentIdx++) {
            writeString(objCorbaServiceProperties.getServiceArgument(strServiceName,
                                                                     intArgumentIdx),
                        writeOut);
          }
          // Each search entry writes its name and then its value, so the reader has to alternate
          // in the same way. With one entry the stream gets the int 1, then the name string, then
          // the value string.
          int intTotalSearchEntries = objCorbaServiceProperties.getServiceSearchEntryCount(strServiceName);
          writeOut.writeInt(intTotalSearchEntries);
          for (int intSearchEntryIdx = 1;
               intSearchEntryIdx <= intTotalSearchEntries;
               intSearchEntryIdx++) {
            writeString(objCorbaServiceProperties.getServiceSearchEntryName(strServiceName,intSearchEntryIdx),
                        writeOut);
            writeString(objCorbaServiceProperties.getServiceSearchEntryValue(strServiceName,intSearchEntryIdx),
                        writeOut);
          }
          // The bytes are collected before close. Closing the DataOutputStream does not alter what
          // the ByteArrayOutputStream already holds.
          byte[] buffer = out.toByteArray();
          writeOut.close();
          // ByteArrayTransfer converts the byte array into the platform format for the registered
          // type.
          super.javaToNative(buffer, transferData);
        } catch (IOException e) {
          // On an I/O error the transfer data stays unset, and only the stack trace is printed.
          e.printStackTrace();
        }
      }
    }

    /**
     * Decodes the bytes in exactly the order javaToNative wrote them. Any change to the field
     * order on one side has to be repeated on the other.
     */
    public Object nativeToJava (TransferData transferData){
      if (isSupportedType(transferData)){
        byte[] buffer = (byte[]) super.nativeToJava(transferData);
        // Null when the platform supplied no bytes for this type.
        if (buffer == null) {
          return null;
        }
        CorbaServiceReadTransferStruct objCorbaServiceTransferStruct = new CorbaServiceReadTransferStruct();
        try {
          ByteArrayInputStream in = new ByteArrayInputStream(buffer);
          DataInputStream readIn = new DataInputStream(in);
          objCorbaServiceTransferStruct.serviceName = readString(readIn);
          objCorbaServiceTransferStruct.passNameAsArgument = readIn.readBoolean();
          objCorbaServiceTransferStruct.registerWithNamingService = readIn.readBoolean();
          objCorbaServiceTransferStruct.registerWithSearchService = readIn.readBoolean();
          objCorbaServiceTransferStruct.fullClassName = readString(readIn);
          objCorbaServiceTransferStruct.totalInstances = readIn.readInt();
          objCorbaServiceTransferStruct.multipleInstancesSupportedByNamingService = readIn.readBoolean();
          // The length of the federation name. Zero means none and leaves federationName null,
          // while a positive size reads that many bytes.
          int size = readIn.readInt();
          if (size > 0) {
            // A federation name is defined
            objCorbaServiceTransferStruct.federationName = readString(readIn, size);
          }
          objCorbaServiceTransferStruct.passFederationAsArgument = readIn.readBoolean();
          int intTotalArguments = readIn.readInt();
          // The array is allocated only for a positive count, so zero arguments leave the field
          // null rather than an empty array.
          if (intTotalArguments > 0) {
            objCorbaServiceTransferStruct.arguments = new String[intTotalArguments];
            for (int intArgumentIdx = 0;
                 intArgumentIdx < intTotalArguments;
                 intArgumentIdx++) {
              objCorbaServiceTransferStruct.arguments[intArgumentIdx] = readString(readIn);
            }
          }
          int intTotalSearchEntries = readIn.readInt();
          // Both parallel arrays are sized from the one count, and each iteration reads a name and
          // then a value, matching the writer.
          if (intTotalSearchEntries > 0) {
            objCorbaServiceTransferStruct.entryNames = new String[intTotalSearchEntries];
            objCorbaServiceTransferStruct.entryValues = new String[intTotalSearchEntries];
            for (int intSearchEntryIdx = 0;
                 intSearchEntryIdx < intTotalSearchEntries;
                 intSearchEntryIdx++) {
              objCorbaServiceTransferStruct.entryNames[intSearchEntryIdx] = readString(readIn);
              objCorbaServiceTransferStruct.entryValues[intSearchEntryIdx] = readString(readIn);
            }
          }
          readIn.close();
          return objCorbaServiceTransferStruct;
        } catch (IOException ex) {
          ex.printStackTrace();
          return null;
        }
      }

      // Data of an unsupported type decodes to null.
      return null;
    }

    /**
     * ByteArrayTransfer pairs type names with type ids by position, so this array and the one from
     * getTypeIds each list the single type at index 0.
     */
    protected String[] getTypeNames() {
      return new String[]{SERVICE_TREE_ITEM_TYPE};
    }

    protected int[] getTypeIds(){
      return new int[]{SERVICE_TREE_ITEM_TYPE_ID};
    }
  }

  /**
   * private class for customizing drag and drop
   */
  private class CorbaServiceTreeItemDragListener extends DragSourceAdapter {

    /**
     * The viewer whose current selection supplies the node being dragged.
     */
    private StructuredViewer viewer;

    public CorbaServiceTreeItemDragListener(StructuredViewer viewer) {
      super();
      this.viewer = viewer;
    }

    /**
     * A drag can start only when the selection is non-empty and its first element is a service
     * node. For configs, files and an empty selection, doit is cleared.
     */
    public void dragStart(DragSourceEvent event) {
      IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
      if (selection.isEmpty()) {
        event.doit = false;
        return;
      }
      // Only CorbaServiceTreeItem can be dragged
      event.doit = selection.getFirstElement() instanceof CorbaServiceTreeItem;
    }

    /**
     * Hands the node itself to the transfer, which serializes it in javaToNative. The cast relies
     * on dragStart having accepted only service nodes.
     */
    public void dragSetData(DragSourceEvent event) {
      IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
      CorbaServiceTreeItem objCorbaServiceTreeItem = (CorbaServiceTreeItem)selection.getFirstElement();
      if (CorbaServiceTreeItemTransfer.getInstance().isSupportedType(event.dataType)) {
        event.data = objCorbaServiceTreeItem;
      }
    }

    /**
     * After a completed move, the source service is deleted through doRemove. doRemove acts on the
     * active selection fields and asks the user to confirm, while a copy leaves the source in
     * place.
     */
    public void dragFinished(DragSourceEvent event) {
      // A drag that was refused or cancelled does nothing further.
      if (!event.doit) return;
      if (event.detail == DND.DROP_MOVE) {
        doRemove();
      }
    }
  }
  // end CorbaServiceTreeItemDragListener class

  /**
   * class for customizing drag and drop
   */
  class CorbaServiceTreeItemDropAdapter extends ViewerDropAdapter {

    public CorbaServiceTreeItemDropAdapter(TreeViewer viewer) {
      super(viewer);
    }

    /**
     * Rebuilds the dragged service inside the target file from the decoded struct. addService
     * receives the name and class, each setting is then applied by name, and the arguments and
     * search entries follow in their serialized order.
     */
    public boolean performDrop(Object data) {
      Object objTarget = getCurrentTarget();
      // A drop with no node under the pointer is not performed.
      if (objTarget == null) {
        return false;
      }
      CorbaServiceReadTransferStruct objCorbaServiceReadTransferStruct = (CorbaServiceReadTransferStruct)data;
      TreeViewer objViewer = (TreeViewer)getViewer();
      CorbaServiceProperties targetServiceProperties = null;
      // Dropped either on a file or on a service of a file
      if (objTarget instanceof CorbaServicePropertiesTreeItem) {
        targetServiceProperties = ((CorbaServicePropertiesTreeItem)objTarget).elementCorbaServiceProperties;
      } else {
        targetServiceProperties = ((CorbaServiceTreeItem)objTarget).parent.elementCorbaServiceProperties;
      }
      // A name that already exists in the target file is refused with an error dialog and false.
      // This also happens when a service is dropped back onto its own file, so a move within one
      // file changes nothing.
      if (isServiceExistsInFile(targetServiceProperties, objCorbaServiceReadTransferStruct.serviceName)) {
        return false;
      }
      // The service is created with its name and class before the setters below address it by that
      // name.
      targetServiceProperties.addService(objCorbaServiceReadTransferStruct.serviceName, objCorbaServiceReadTransferStruct.fullClassName);
      targetServiceProperties.setServicePassNameAsArgument(objCorbaServiceReadTransferStruct.serviceName, objCorbaServiceReadTransferStruct.passNameAsArgument);
      targetServiceProperties.setServiceRegisterWithNamingService(objCorbaServiceReadTransferStruct.serviceName, objCorbaServiceReadTransferStruct.registerWithNamingService);
      targetServiceProperties.setServiceRegisterWithSearchService(objCorbaServiceReadTransferStruct.serviceName, objCorbaServiceReadTransferStruct.registerWithSearchService);
      targetServiceProperties.setServiceTotalInstances(objCorbaServiceReadTransferStruct.serviceName, objCorbaServiceReadTransferStruct.totalInstances);
      targetServiceProperties.setServiceMultipleInstancesSupportedByNamingService(objCorbaServiceReadTransferStruct.serviceName, objCorbaServiceReadTransferStruct.multipleInstancesSupportedByNamingService);
      // A null federationName, which comes from a zero-length payload, is passed through
      // unchanged.
      targetServiceProperties.setServiceFederationName(objCorbaServiceReadTransferStruct.serviceName, objCorbaServiceReadTransferStruct.federationName);
      targetServiceProperties.setServicePassFederationNameAsArgument(objCorbaServiceReadTransferStruct.serviceName, objCorbaServiceReadTransferStruct.passFederationAsArgument);
      // Null arrays mean the payload carried no arguments or no entries, so the loops are skipped.
      if (objCorbaServiceReadTransferStruct.arguments != null) {
        int intTotalArguments = objCorbaServiceReadTransferStruct.arguments.length;
        for (int intArgumentIdx = 0;
             intArgumentIdx < intTotalArguments;
             intArgumentIdx++) {
          targetServiceProperties.addServiceArgument(objCorbaServiceReadTransferStruct.serviceName, objCorbaServiceReadTransferStruct.arguments[intArgumentIdx]);
        }
      }
      if (objCorbaServiceReadTransferStruct.entryNames != null) {
        int intTotalSearchEntries = objCorbaServiceReadTransferStruct.entryNames.length;
        for (int intSearchEntryIdx = 0;
             intSearchEntryIdx < intTotalSearchEntries;
             intSearchEntryIdx++) {
          targetServiceProperties.addServiceSearchEntry(objCorbaServiceReadTransferStruct.serviceName,
                                                        objCorbaServiceReadTransferStruct.entryNames[intSearchEntryIdx],
                                                        objCorbaServiceReadTransferStruct.entryValues[intSearchEntryIdx]);
        }
      }
      // Update the changed model
      if (objTarget instanceof CorbaServicePropertiesTreeItem) {
        objViewer.refresh(objTarget);
      } else {
        objViewer.refresh(((CorbaServiceTreeItem)objTarget).parent);
      }
      return true;
    }

    /**
     * Accepts only this composite's transfer type, and only over a file node or a service node.
     * Config nodes and empty space reject the drop, and the operation is not consulted.
     */
    public boolean validateDrop(Object target, int op, TransferData type) {
      // Only drops on a file or on a service of a file are handled
      if (!CorbaServiceTreeItemTransfer.getInstance().isSupportedType(type) ||
          !(target instanceof CorbaServicePropertiesTreeItem || target instanceof CorbaServiceTreeItem)) {
        return false;
      }
      return true;
    }
  }
  // end CorbaServiceTreeItemDropAdapter class

  // Input element of the tree viewer
  private static final String ROOT = "root";

  // Reference to the current config element selection
  private ConfigTreeItem activeConfigTreeItem = null;

  // Reference to the current object properties element selection
  private CorbaServicePropertiesTreeItem activeCorbaServicePropertiesTreeItem = null;

  // Reference to the current sub element selection
  private CorbaServiceTreeItem activeCorbaServiceTreeItem = null;

  // Reference to the current object properties
  private CorbaServiceProperties activeCorbaServiceProperties = null;

  // Current Corba service name selection
  private String activeServiceName = null;

  // Remember last apply
  private long configLastApply = 0L;

  // Root element that holds the children
  private ConfigTreeItem[] rootElements = null;

  // Flag if arguments have to be applied
  private boolean applyArguments = false;

  // Flag if search entries have to be applied
  private boolean applySearchEntries = false;

  // Config preset for the 'Provide Config' feature
  private ConfigProperties provideConfigProperties = null;

  // Remember that tree is visible
  private boolean treeVisible = true;

  private SashForm sashServices = null;

  private Group grpServices = null;

  private Tree treeServices = null;

  private TreeViewer treeServicesViewer = null;

  private Composite cmpstActions = null;

  private Button btnAdd = null;

  private Button btnRemove = null;

  private TabFolder tabSettings = null;

  private Composite cmpstSettings = null;

  private Composite cmpstArguments = null;

  private Composite cmpstSearchEntries = null;

  private Composite cmpstClassName = null;

  private Label lblClassName = null;

  private Text txtClassName = null;

  private Button btnClassName = null;

  private Group grpNameToRegister = null;

  private Composite cmpstNameToRegister = null;

  private Text txtNameToRegister = null;

  private Button chckbxNameAsArgument = null;

  private Composite cmpstRegister = null;

  private Button chkbxRegisterWithNamingService = null;

  private Button chkbxRegisterWithSearchService = null;

  private Group grpTotalInstances = null;

  private Spinner spnrTotalInstances = null;

  private Button chckbxSupportedByNamingService = null;

  private Group grpFederation = null;

  private Combo cmbFederationName = null;

  private Button chkbxFederationAsArgument = null;

  private Table tblArguments = null;

  private Composite cmpstArgumentAddRemove = null;

  private Button btnAddArgument = null;

  private Button btnRemoveArgument = null;

  private Table tblSearchEntries = null;

  private Composite cmpstSearchEntriesAddRemove = null;

  private Button btnAddSearchEntry = null;

  private Button btnRemoveSearchEntry = null;

  /**
   * The cell editor over the arguments table. Its getEditor is the open Text, or null when none is
   * open.
   */
  private TableEditor tblArgumentsEditor;

  private TableEditor tblSearchEntriesEditor;

  /**
   * The column index shared by both table editors. It is set from the last press that fell inside
   * a column, starts at 0, and is kept between presses and between the two tables.
   */
  private int editableColumn;

  /**
   * The last mouse-down point, from whichever table was pressed, in that table's coordinates. It
   * is null until the first press.
   */
  private Point clickedArea;

  /**
   * The CorbaServicesComposite is a composite where you can edit the
   * CORBA Services XML files that define which services to start when
   * the Corba Server loads.
   *
   * @param parent The parent Composite.
   * @param style The SWT style bit flags to apply.
   */
  public CorbaServicesComposite(Composite parent, int style) {
    // Passes nulls for the three extra arguments, which selects tree mode.
    this(parent, style, null, null, null);
  }

  /**
   * The CorbaServicesComposite is a composite where you can edit the
   * CORBA Services XML files that define which services to start when
   * the Corba Server loads.
   *
   * @param parent The parent Composite.
   * @param style The SWT style bit flags to apply.
   * @param aConfigProperties The config of the provided service properties.
   * @param aCorbaServiceProperties The 'Provide Config' feature argument.
   * @param aServiceName The service to edit.
   */
  public CorbaServicesComposite(Composite parent, int style, ConfigProperties aConfigProperties, CorbaServiceProperties aCorbaServiceProperties, String aServiceName) {
    // A non-null aCorbaServiceProperties switches to single-service mode. The tree is hidden, and
    // the given config, file and service name become the active state. This is set before
    // initialize, because the widget setup reads treeVisible.
    super(parent, style);
    if (aCorbaServiceProperties != null) {
      provideConfigProperties = aConfigProperties;
      activeCorbaServiceProperties = aCorbaServiceProperties;
      activeServiceName = aServiceName;
      treeVisible = false;
    }
    initialize();
    if (!treeVisible) {
      // No selection event will fill the settings in single-service mode, so updateUI loads the
      // given service once here. In tree mode, the first paint loads the data.
      updateUI();
    }
  }

  /**
   * This method initializes this Composite
   *
   */
  private void initialize() {
    createSashServices();
    setSize(new Point(480, 559));
    setLayout(new GridLayout());

    // Upon activation reload the data if some other composite has applied.
    // This is a do it all since there are no activation events we can catch
    if (treeVisible) {
      // Without activation events, each paint compares the last-apply stamp from
      // PreferenceProperties with the one stored in configLastApply. When they differ, including
      // the first paint if the stamp is not 0, the tree is reloaded and the stamp is stored.
      addPaintListener(
          new PaintListener() {
            public void paintControl(org.eclipse.swt.events.PaintEvent e) {
              if (configLastApply != PreferenceProperties.getLastApply()) {
                configLastApply = PreferenceProperties.getLastApply();
                loadCorbaServices();
                // After a reload, the composite is enabled only when a license exists, CORBA is
                // licensed, and at least one config is defined.
                setEnabled(
                  LicenseHelper.isLicensed() &&
                  LicenseHelper.isCorbaLicensed() &&
                  PreferenceProperties.getConfigCount() > 0);
              }
            }
          }
      );
    }
  }

  /**
   * This method initializes sashServices
   *
   */
  private void createSashServices() {
    GridData gridData = new GridData();
    gridData.grabExcessHorizontalSpace = true;
    gridData.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
    gridData.verticalAlignment = org.eclipse.swt.layout.GridData.FILL;
    gridData.grabExcessVerticalSpace = true;
    sashServices = new SashForm(this, org.eclipse.swt.SWT.NONE);
    sashServices.setOrientation(org.eclipse.swt.SWT.VERTICAL);
    createGrpServices();
    sashServices.setLayoutData(gridData);
    createTabSettings();
    // The services group was created before the tab folder, so the services tree gets 40 parts of
    // the height and the settings tabs get 60.
    sashServices.setWeights(new int[] {40, 60});
  }

  /**
   * This method initializes grpServices
   *
   */
  private void createGrpServices() {
    GridData gridData1 = new GridData();
    gridData1.grabExcessHorizontalSpace = true;
    gridData1.grabExcessVerticalSpace = true;
    gridData1.verticalAlignment = GridData.FILL;
    gridData1.horizontalAlignment = GridData.FILL;
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 2;
    grpServices = new Group(sashServices, org.eclipse.swt.SWT.NONE);
    grpServices.setText(Messages.getString("CorbaServicesComposite.CorbaServices"));
    grpServices.setLayout(gridLayout);
    treeServices = new Tree(grpServices, org.eclipse.swt.SWT.NONE);
    treeServices.setToolTipText(Messages.getString("CorbaServicesComposite.TreeHint_1") + "\n" +
                                Messages.getString("CorbaServicesComposite.TreeHint_2") + "\n" +
                                Messages.getString("CorbaServicesComposite.TreeHint_3"));
    treeServices.setLayoutData(gridData1);
    // The viewer, key handling and drag and drop are set up only in tree mode. In single-service
    // mode treeServicesViewer stays null, and the group is hidden below.
    if (treeVisible) {
      treeServices.addKeyListener(
        new KeyAdapter() {
          public void keyReleased(KeyEvent e) {
            // The Delete key removes the selection only while the Remove button is enabled. System
            // configs are therefore protected just as they are for the button.
            if (e.character == SWT.DEL && btnRemove.isEnabled()) {
              doRemove();
            }
          }
        }
      );
      treeServicesViewer = new TreeViewer(treeServices);
      treeServicesViewer.setContentProvider(new CorbaServicesContentProvider());
      treeServicesViewer.setLabelProvider(new CorbaServicesLabelProvider());
      // Both copy and move are offered. On a move, dragFinished deletes the source after the drop.
      int ops = DND.DROP_COPY | DND.DROP_MOVE;
      Transfer[] transfers = new Transfer[] { CorbaServiceTreeItemTransfer.getInstance() };
      treeServicesViewer.addDragSupport(ops, transfers, new CorbaServiceTreeItemDragListener(treeServicesViewer));
      treeServicesViewer.addDropSupport(ops, transfers, new CorbaServiceTreeItemDropAdapter(treeServicesViewer));
      // Each selection change goes through doTreeViewerSelection, which first flushes pending
      // table edits into the service that was active before.
      treeServicesViewer.addSelectionChangedListener(
        new ISelectionChangedListener() {
          public void selectionChanged(SelectionChangedEvent event) {
            doTreeViewerSelection();
          }
        }
      );
    }
    createCmpstActions();
    // Hides the tree and its buttons in single-service mode. The settings tabs stay visible.
    grpServices.setVisible(treeVisible);
  }

  /**
   * This method initializes cmpstActions
   *
   */
  private void createCmpstActions() {
    GridData gridData4 = new GridData();
    gridData4.grabExcessHorizontalSpace = true;
    gridData4.widthHint = -1;
    gridData4.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
    GridData gridData3 = new GridData();
    gridData3.grabExcessHorizontalSpace = true;
    gridData3.widthHint = -1;
    gridData3.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
    GridData gridData2 = new GridData();
    gridData2.grabExcessVerticalSpace = true;
    gridData2.widthHint = 100;
    gridData2.verticalAlignment = org.eclipse.swt.layout.GridData.FILL;
    GridLayout gridLayout1 = new GridLayout();
    gridLayout1.numColumns = 1;
    // A bordered button column with a width hint of 100, filling the group's height next to the
    // tree.
    cmpstActions = new Composite(grpServices, org.eclipse.swt.SWT.BORDER);
    cmpstActions.setLayout(gridLayout1);
    cmpstActions.setLayoutData(gridData2);

    btnAdd = new Button(cmpstActions, org.eclipse.swt.SWT.NONE);
    btnAdd.setText(Messages.getString("CorbaServicesComposite.Add"));
    // Add and Remove start disabled. doTreeViewerSelection enables them to suit the selected node.
    btnAdd.setEnabled(false);
    btnAdd.setToolTipText(Messages.getString("CorbaServicesComposite.AddHint"));
    btnAdd.setLayoutData(gridData3);
    btnAdd.addSelectionListener(
      new SelectionAdapter() {
        public void widgetSelected(SelectionEvent e) {
          doAdd();
        }
      }
    );
    btnRemove = new Button(cmpstActions, org.eclipse.swt.SWT.NONE);
    btnRemove.setText(Messages.getString("CorbaServicesComposite.Remove"));

    btnRemove.setEnabled(false);
    btnRemove.setToolTipText(Messages.getString("CorbaServicesComposite.RemoveHint"));
    btnRemove.setLayoutData(gridData4);
    btnRemove.addSelectionListener(
      new SelectionAdapter() {
        public void widgetSelected(SelectionEvent e) {
          doRemove();
        }
      }
    );
  }

  /**
   * This method initializes tabSettings
   *
   */
  private void createTabSettings() {
    tabSettings = new TabFolder(sashServices, org.eclipse.swt.SWT.NONE);
    createCmpstSettings();
    createCmpstArguments();
    createCmpstSearchEntries();
    // Tab index 0 is Settings, which updateUI selects whenever no service is active. Arguments and
    // Search Entries follow at 1 and 2.
    TabItem tabItem = new TabItem(tabSettings, org.eclipse.swt.SWT.NONE);
    tabItem.setText(Messages.getString("CorbaServicesComposite.Settings"));
    tabItem.setControl(cmpstSettings);
    TabItem tabItem1 = new TabItem(tabSettings, org.eclipse.swt.SWT.NONE);
    tabItem1.setText(Messages.getString("CorbaServicesComposite.Arguments"));
    tabItem1.setControl(cmpstArguments);
    TabItem tabItem2 = new TabItem(tabSettings, org.eclipse.swt.SWT.NONE);
    tabItem2.setText(Messages.getString("CorbaServicesComposite.SearchEntries"));
    tabItem2.setControl(cmpstSearchEntries);
  }

  /**
   * This method initializes cmpstSettings
   *
   */
  private void createCmpstSettings() {
    GridLayout gridLayout10 = new GridLayout();
    gridLayout10.numColumns = 1;
    cmpstSettings = new Composite(tabSettings, org.eclipse.swt.SWT.NONE);
    // Children are created in this order, which gives their vertical order in the single-column
    // grid: class name, name to register, total instances, federation.
    createCmpstClassName();
    createGrpNameToRegister();
    createGrpTotalInstances();
    cmpstSettings.setLayout(gridLayout10);
    createGrpFederation();
  }

  /**
   * This method initializes cmpstArguments
   *
   */
  private void createCmpstArguments() {
    GridData gridData17 = new GridData();
    gridData17.grabExcessHorizontalSpace = true;
    gridData17.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
    gridData17.verticalAlignment = org.eclipse.swt.layout.GridData.FILL;
    gridData17.grabExcessVerticalSpace = true;
    GridLayout gridLayout8 = new GridLayout();
    gridLayout8.numColumns = 2;
    cmpstArguments = new Composite(tabSettings, org.eclipse.swt.SWT.NONE);
    cmpstArguments.setLayout(gridLayout8);
    // FULL_SELECTION lets a click anywhere in a row select it, and that selection opens the cell
    // editor set up below.
    tblArguments = new Table(cmpstArguments, org.eclipse.swt.SWT.FULL_SELECTION | org.eclipse.swt.SWT.BORDER);
    tblArguments.setHeaderVisible(true);
    tblArguments.setLayoutData(gridData17);
    tblArguments.setLinesVisible(true);
    tblArguments.addMouseListener(
        new MouseAdapter () {
      public void mouseDown(MouseEvent e) {
        // The selection listener compares this point with the cell bounds to find which column was
        // pressed.
        clickedArea = new Point(e.x, e.y);
      }

    });
    // Each paint stretches the single column to the full client width. The width of 300 set below
    // holds only until the first paint.
    tblArguments.addPaintListener(
      new PaintListener() {
        public void paintControl(PaintEvent e) {
          tblArguments.getColumns()[0].setWidth(tblArguments.getClientArea().width);
        }
      }
    );
    TableColumn tableColumn = new TableColumn(tblArguments, org.eclipse.swt.SWT.NONE);
    tableColumn.setWidth(300);
    tableColumn.setText(Messages.getString("CorbaServicesComposite.ArgumentColTitle"));
    createCmpstArgumentAddRemove();
    createTableArgumentsEditor();
  }

  /**
   * This method will provide editing cell functionality in
   * tblArguments
   *
   */
  private void createTableArgumentsEditor() {
    tblArgumentsEditor = new TableEditor(tblArguments);
    tblArgumentsEditor.horizontalAlignment = SWT.FILL;
    tblArgumentsEditor.grabHorizontal = true;
    // Each row selection replaces any open editor with a new Text over the chosen cell. Typing
    // goes straight into the table item and sets applyArguments, and the model is updated later by
    // applyArgumentsAndSearchEntries.
    tblArguments.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        // Clean up any previous editor control
        Control oldEditor = tblArgumentsEditor.getEditor();
        if (oldEditor != null) {
          // Disposing the old editor first keeps at most one text control over the table.
          oldEditor.dispose();
        }

        // Identify the selected row
        TableItem tblItem = (TableItem) e.item;
        if (tblItem == null) {
          return;
        }

        // The control that will be the editor must be a child of the Table
        Rectangle clientArea = tblArguments.getClientArea();
        boolean boolVisible = false;
        int intTotalColumns = tblArguments.getColumnCount();
        for (int intColumnIdx=0; intColumnIdx<intTotalColumns; intColumnIdx++) {
          Rectangle columnArea = tblItem.getBounds(intColumnIdx);
          // editableColumn is set only when a press lies inside a column of this row. Otherwise
          // (also before any press, for a row chosen with the keyboard) the earlier value stays.
          if (clickedArea != null && columnArea.contains(clickedArea)) {
            editableColumn = intColumnIdx;
          }
          // boolVisible becomes true as soon as any cell of the row overlaps the visible client
          // area. A row scrolled fully out of view gets no editor.
          if (!boolVisible && columnArea.intersects(clientArea)) {
            boolVisible = true;
          }
        }
        if (!boolVisible) return;
        final Text newEditor = new Text(tblArguments, SWT.NONE);
        // The editor starts from the cell's current text, and the modify listener is added only
        // after that. Opening and leaving the editor without typing therefore changes nothing and
        // sets no flag.
        newEditor.setText(tblItem.getText(editableColumn));
        newEditor.addModifyListener(
          new ModifyListener() {
            public void modifyText(ModifyEvent e) {
              // The text and the row are looked up through tblArgumentsEditor rather than
              // captured. The write therefore goes to the row the editor is attached to.
              Text text = (Text) tblArgumentsEditor.getEditor();
              tblArgumentsEditor.getItem().setText(editableColumn, text.getText());
              applyArguments = true;
            }
          }
        );
        newEditor.addFocusListener(
          new FocusAdapter() {
            public void focusLost(FocusEvent e) {
              // Leaving the text only disposes it. The typed value is already in the table item,
              // waiting for the next apply.
              tblArgumentsEditor.getEditor().dispose();
            }
          }
        );
        // With all text selected and focus given, the first keystroke replaces the whole value.
        newEditor.selectAll();
        newEditor.setFocus();
        // Attaches the text to the row and the chosen column, so it is positioned over that cell.
        tblArgumentsEditor.setEditor(newEditor, tblItem, editableColumn);
      }
    });
  }

  /**
   * This method initializes cmpstSearchEntries
   *
   */
  private void createCmpstSearchEntries() {
    GridData gridData21 = new GridData();
    gridData21.grabExcessHorizontalSpace = true;
    gridData21.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
    gridData21.verticalAlignment = org.eclipse.swt.layout.GridData.FILL;
    gridData21.grabExcessVerticalSpace = true;
    GridLayout gridLayout9 = new GridLayout();
    gridLayout9.numColumns = 2;
    cmpstSearchEntries = new Composite(tabSettings, org.eclipse.swt.SWT.NONE);
    cmpstSearchEntries.setLayout(gridLayout9);
    tblSearchEntries = new Table(cmpstSearchEntries, org.eclipse.swt.SWT.FULL_SELECTION | org.eclipse.swt.SWT.BORDER);
    tblSearchEntries.setHeaderVisible(true);
    tblSearchEntries.setLayoutData(gridData21);
    tblSearchEntries.setLinesVisible(true);
    tblSearchEntries.addMouseListener(
        new MouseAdapter () {
      public void mouseDown(MouseEvent e) {
        clickedArea = new Point(e.x, e.y);
      }

    });
    tblSearchEntries.addPaintListener(
          new PaintListener() {
            public void paintControl(PaintEvent e) {
              // Each of the two columns gets half of the client width on every paint. With integer
              // division, a width of 301 pixels gives each column 150.
              tblSearchEntries.getColumns()[0].setWidth(tblSearchEntries.getClientArea().width / 2);
              tblSearchEntries.getColumns()[1].setWidth(tblSearchEntries.getClientArea().width / 2);
            }
          }
        );

    TableColumn tableColumn1 = new TableColumn(tblSearchEntries, org.eclipse.swt.SWT.NONE);
    tableColumn1.setWidth(150);
    tableColumn1.setText(Messages.getString("CorbaServicesComposite.EntryNameColTitle"));
    TableColumn tableColumn2 = new TableColumn(tblSearchEntries, org.eclipse.swt.SWT.NONE);
    tableColumn2.setWidth(150);
    tableColumn2.setText(Messages.getString("CorbaServicesComposite.EntryValueColTitle"));
    createCmpstSearchEntriesAddRemove();
    createTableSearchEntriesEditor();
  }

  /**
   * This method will provide editing cell functionality in
   * tblSearchEntries
   *
   */
  private void createTableSearchEntriesEditor() {
    tblSearchEntriesEditor = new TableEditor(tblSearchEntries);
    tblSearchEntriesEditor.horizontalAlignment = SWT.FILL;
    tblSearchEntriesEditor.grabHorizontal = true;
    // Works like the arguments editor, except that the edited cell may be the name (column 0) or
    // the value (column 1), and edits set applySearchEntries.
    tblSearchEntries.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        // Clean up any previous editor control
        Control oldEditor = tblSearchEntriesEditor.getEditor();
        if (oldEditor != null) {
          oldEditor.dispose();
        }

        // Identify the selected row
        TableItem tblItem = (TableItem) e.item;
        if (tblItem == null) {
          return;
        }

        // The control that will be the editor must be a child of the Table
        Rectangle clientArea = tblSearchEntries.getClientArea();
        boolean boolVisible = false;
        int intTotalColumns = tblSearchEntries.getColumnCount();
        for (int intColumnIdx=0; intColumnIdx<intTotalColumns; intColumnIdx++) {
          Rectangle columnArea = tblItem.getBounds(intColumnIdx);
          // With two columns, a press in the right half of a row sets the column to 1 and opens
          // the editor over the value.
          if (clickedArea != null && columnArea.contains(clickedArea)) {
            editableColumn = intColumnIdx;
          }
          if (!boolVisible && columnArea.intersects(clientArea)) {
            boolVisible = true;
          }
        }
        if (!boolVisible) return;
        final Text newEditor = new Text(tblSearchEntries, SWT.NONE);
        newEditor.setText(tblItem.getText(editableColumn));
        newEditor.addModifyListener(
          new ModifyListener() {
            public void modifyText(ModifyEvent e) {
              Text text = (Text) tblSearchEntriesEditor.getEditor();
              // Writes into whichever column the editor was opened on, so name and value are
              // edited separately.
              tblSearchEntriesEditor.getItem().setText(editableColumn, text.getText());
              applySearchEntries = true;
            }
          }
        );
        newEditor.addFocusListener(
          new FocusAdapter() {
            public void focusLost(FocusEvent e) {
              tblSearchEntriesEditor.getEditor().dispose();
            }
          }
        );
        newEditor.selectAll();
        newEditor.setFocus();
        tblSearchEntriesEditor.setEditor(newEditor, tblItem, editableColumn);
      }
    });
  }

  /**
   * This method initializes cmpstClassName
   *
   */
  private void createCmpstClassName() {
    GridData gridData6 = new GridData();
    gridData6.grabExcessHorizontalSpace = true;
    gridData6.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
    GridLayout gridLayout2 = new GridLayout();
    gridLayout2.numColumns = 3;
    GridData gridData5 = new GridData();
    gridData5.grabExcessHorizontalSpace = true;
    gridData5.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
    cmpstClassName = new Composite(cmpstSettings, org.eclipse.swt.SWT.NONE);
    cmpstClassName.setLayoutData(gridData5);
    cmpstClassName.setLayout(gridLayout2);

    lblClassName = new Label(cmpstClassName, org.eclipse.swt.SWT.NONE);
    lblClassName.setText(Messages.getString("CorbaServicesComposite.ClassName"));
    // Read-only. The class name changes only through the ... button and its type dialog.
    txtClassName = new Text(cmpstClassName, org.eclipse.swt.SWT.BORDER | org.eclipse.swt.SWT.READ_ONLY);
    txtClassName.setToolTipText("");
    txtClassName.setLayoutData(gridData6);
    btnClassName = new Button(cmpstClassName, org.eclipse.swt.SWT.NONE);
    btnClassName.setText("...");
    btnClassName.setToolTipText(Messages.getString("CorbaServicesComposite.ClassNameHint"));
    btnClassName.addSelectionListener(
      new SelectionAdapter() {
        public void widgetSelected(SelectionEvent e) {
          // A chosen type's fully qualified name goes into the text field and the model together.
          // A cancelled dialog returns null and leaves both unchanged.
          IType objType = handleServantSelection();
          if (objType != null) {
            txtClassName.setText(objType.getFullyQualifiedName());
            activeCorbaServiceProperties.setServiceFullClassName(activeServiceName, objType.getFullyQualifiedName());
          }
        }
      }
    );
  }

  /**
   * This method initializes grpNameToRegister
   *
   */
  private void createGrpNameToRegister() {
    GridLayout gridLayout3 = new GridLayout();
    GridData gridData7 = new GridData();
    gridData7.grabExcessHorizontalSpace = true;
    gridData7.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
    grpNameToRegister = new Group(cmpstSettings, org.eclipse.swt.SWT.NONE);
    grpNameToRegister.setText(Messages.getString("CorbaServicesComposite.NameToRegister"));
    grpNameToRegister.setLayout(gridLayout3);
    createCmpstNameToRegister();
    grpNameToRegister.setLayoutData(gridData7);
    createCmpstRegister();
  }

  /**
   * This method initializes cmpstNameToRegister
   *
   */
  private void createCmpstNameToRegister() {
    GridData gridData9 = new GridData();
    gridData9.grabExcessHorizontalSpace = true;
    gridData9.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
    GridLayout gridLayout4 = new GridLayout();
    gridLayout4.numColumns = 2;
    gridLayout4.marginWidth = 0;
    gridLayout4.marginHeight = 0;
    GridData gridData8 = new GridData();
    gridData8.grabExcessHorizontalSpace = true;
    gridData8.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
    cmpstNameToRegister = new Composite(grpNameToRegister, org.eclipse.swt.SWT.NONE);
    cmpstNameToRegister.setLayoutData(gridData8);
    cmpstNameToRegister.setLayout(gridLayout4);
    txtNameToRegister = new Text(cmpstNameToRegister, org.eclipse.swt.SWT.BORDER);
    txtNameToRegister.setToolTipText(Messages.getString("CorbaServicesComposite.NameToRegisterHint"));
    txtNameToRegister.setLayoutData(gridData9);
    // The rename is applied when the field loses focus and its text differs from the active name.
    // On success, the model, activeServiceName and (in tree mode) the node's name are all updated,
    // so later listeners address the new name.
    txtNameToRegister.addFocusListener(
      new FocusAdapter() {
        public void focusLost(FocusEvent e) {
          String strNewServiceName = txtNameToRegister.getText();
          if (!activeServiceName.equals(strNewServiceName)) {
            try {
              activeCorbaServiceProperties.renameService(activeServiceName, strNewServiceName);
              activeServiceName = strNewServiceName;
              // isVisible is false in single-service mode, where there is no viewer or node to
              // update.
              if (treeServices.isVisible()) {
                activeCorbaServiceTreeItem.serviceName = strNewServiceName;
                treeServicesViewer.refresh(activeCorbaServiceTreeItem);
              }
            } catch (Exception ex) {
              MessageDialog.openError
                (
                  getShell(),
                  Messages.getString("CorbaServicesComposite.RenameServiceError"),
                  Messages.getString("CorbaServicesComposite.RenameServiceException") +
                    ex.getMessage());
              // After a failed rename, focus returns to the field and activeServiceName keeps the
              // old name, so the model stays consistent with it.
              txtNameToRegister.setFocus();
              ex.printStackTrace();
            }
          }
        }
      }
    );
    chckbxNameAsArgument = new Button(cmpstNameToRegister, org.eclipse.swt.SWT.CHECK);
    chckbxNameAsArgument.setText(Messages.getString("CorbaServicesComposite.NameToRegisterAsArgument"));
    chckbxNameAsArgument.setToolTipText(Messages.getString("CorbaServicesComposite.NameToRegisterAsArgumentHint"));
    //Nothing but setServicePassNameAsArgument <- T/F
    chckbxNameAsArgument.addSelectionListener(
          new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
              // Each click is written to the model at once, under the active service name.
              activeCorbaServiceProperties.setServicePassNameAsArgument(activeServiceName, chckbxNameAsArgument.getSelection());
            }
          }
    );
  }

  /**
   * This method initializes cmpstRegister
   *
   */
  private void createCmpstRegister() {
    GridData gridData12 = new GridData();
    gridData12.grabExcessHorizontalSpace = false;
    gridData12.horizontalAlignment = org.eclipse.swt.layout.GridData.BEGINNING;
    GridData gridData11 = new GridData();
    gridData11.grabExcessHorizontalSpace = false;
    gridData11.horizontalAlignment = org.eclipse.swt.layout.GridData.BEGINNING;
    GridLayout gridLayout5 = new GridLayout();
    gridLayout5.numColumns = 2;
    gridLayout5.marginWidth = 0;
    gridLayout5.marginHeight = 0;
    GridData gridData10 = new GridData();
    gridData10.grabExcessHorizontalSpace = true;
    gridData10.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
    cmpstRegister = new Composite(grpNameToRegister, org.eclipse.swt.SWT.NONE);
    cmpstRegister.setLayoutData(gridData10);
    cmpstRegister.setLayout(gridLayout5);
    chkbxRegisterWithNamingService = new Button(cmpstRegister, org.eclipse.swt.SWT.CHECK);
    chkbxRegisterWithNamingService.setText(Messages.getString("CorbaServicesComposite.RegisterNameService"));
    chkbxRegisterWithNamingService.setToolTipText(Messages.getString("CorbaServicesComposite.RegisterNameServiceHint"));
    chkbxRegisterWithNamingService.setLayoutData(gridData11);
    chkbxRegisterWithNamingService.addSelectionListener(
          new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
              // Written to the model immediately on each click.
              activeCorbaServiceProperties.setServiceRegisterWithNamingService(activeServiceName, chkbxRegisterWithNamingService.getSelection());
            }
          }
    );
    chkbxRegisterWithSearchService = new Button(cmpstRegister, org.eclipse.swt.SWT.CHECK);
    chkbxRegisterWithSearchService.setText(Messages.getString("CorbaServicesComposite.RegisterSearchService"));
    chkbxRegisterWithSearchService.setToolTipText(Messages.getString("CorbaServicesComposite.RegisterSearchServiceHint"));
    chkbxRegisterWithSearchService.setLayoutData(gridData12);
    chkbxRegisterWithSearchService.addSelectionListener(
         new SelectionAdapter() {
           public void widgetSelected(SelectionEvent e) {
             // Written to the model immediately on each click.
             activeCorbaServiceProperties.setServiceRegisterWithSearchService(activeServiceName, chkbxRegisterWithSearchService.getSelection());
           }
         }
    );
  }

  /**
   * This method initializes grpTotalInstances
   *
   */
  private void createGrpTotalInstances() {
    GridData gridData14 = new GridData();
    gridData14.grabExcessHorizontalSpace = true;
    gridData14.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
    GridLayout gridLayout6 = new GridLayout();
    gridLayout6.numColumns = 2;
    GridData gridData13 = new GridData();
    gridData13.grabExcessHorizontalSpace = true;
    gridData13.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
    grpTotalInstances = new Group(cmpstSettings, org.eclipse.swt.SWT.NONE);
    grpTotalInstances.setText(Messages.getString("CorbaServicesComposite.TotalInstances"));
    grpTotalInstances.setLayout(gridLayout6);
    grpTotalInstances.setLayoutData(gridData13);
    spnrTotalInstances = new Spinner(grpTotalInstances, org.eclipse.swt.SWT.BORDER);
    // The spinner confines the instance count to the range from 1 to Integer.MAX_VALUE.
    spnrTotalInstances.setMinimum(1);
    spnrTotalInstances.setToolTipText(Messages.getString("CorbaServicesComposite.TotalInstancesHint_1") + "\n" +
                                      Messages.getString("CorbaServicesComposite.TotalInstancesHint_2") + "\n" +
                                      Messages.getString("CorbaServicesComposite.TotalInstancesHint_3") + "\n" +
                                      Messages.getString("CorbaServicesComposite.TotalInstancesHint_4"));
    spnrTotalInstances.setLayoutData(gridData14);
    spnrTotalInstances.setMaximum(Integer.MAX_VALUE);
    spnrTotalInstances.addModifyListener(
          new ModifyListener() {
            public void modifyText(ModifyEvent e) {
              // Each change to the spinner value is written to the model immediately.
              activeCorbaServiceProperties.setServiceTotalInstances(activeServiceName, spnrTotalInstances.getSelection());
            }
          }
    );
    chckbxSupportedByNamingService = new Button(grpTotalInstances, org.eclipse.swt.SWT.CHECK);
    chckbxSupportedByNamingService.setText(Messages.getString("CorbaServicesComposite.SupportedNameService"));
    chckbxSupportedByNamingService.setToolTipText(Messages.getString("CorbaServicesComposite.SupportedNameServiceHint_1") + "\n" +
                                                  Messages.getString("CorbaServicesComposite.SupportedNameServiceHint_2"));
    chckbxSupportedByNamingService.addSelectionListener(
            new SelectionAdapter() {
              public void widgetSelected(SelectionEvent e) {
                // Written to the model immediately on each click.
                activeCorbaServiceProperties.setServiceMultipleInstancesSupportedByNamingService(activeServiceName, chckbxSupportedByNamingService.getSelection());
              }
            }
    );
  }

  /**
   * This method initializes grpFederation
   *
   */
  private void createGrpFederation() {
    GridLayout gridLayout7 = new GridLayout();
    gridLayout7.numColumns = 2;
    GridData gridData15 = new GridData();
    gridData15.grabExcessHorizontalSpace = true;
    gridData15.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
    grpFederation = new Group(cmpstSettings, org.eclipse.swt.SWT.NONE);
    grpFederation.setText(Messages.getString("CorbaServicesComposite.FederationName"));
    createCmbFederationName();
    grpFederation.setLayout(gridLayout7);
    grpFederation.setLayoutData(gridData15);
    chkbxFederationAsArgument = new Button(grpFederation, org.eclipse.swt.SWT.CHECK);
    chkbxFederationAsArgument.setText(Messages.getString("CorbaServicesComposite.FederationNameAsArgument"));
    chkbxFederationAsArgument.setToolTipText(Messages.getString("CorbaServicesComposite.FederationNameAsArgumentHint_1") + "\n" +
                                             Messages.getString("CorbaServicesComposite.FederationNameAsArgumentHint_2"));
    chkbxFederationAsArgument.addSelectionListener(
            new SelectionAdapter() {
              public void widgetSelected(SelectionEvent e) {
                // Written to the model immediately on each click.
                activeCorbaServiceProperties.setServicePassFederationNameAsArgument(activeServiceName, chkbxFederationAsArgument.getSelection());
              }
            }
    );
  }

  /**
   * This method initializes cmbFederationName
   *
   */
  private void createCmbFederationName() {
    GridData gridData16 = new GridData();
    gridData16.grabExcessHorizontalSpace = true;
    gridData16.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
    cmbFederationName = new Combo(grpFederation, org.eclipse.swt.SWT.BORDER);
    cmbFederationName.setToolTipText(Messages.getString("CorbaServicesComposite.FederationHint"));
    cmbFederationName.setLayoutData(gridData16);
    // Both picking an item and pressing Enter in the editable combo commit its text through
    // doFederationNameSelection. Typing alone does not reach the model.
    cmbFederationName.addSelectionListener(
            new SelectionListener() {
              public void widgetSelected(SelectionEvent e) {
                doFederationNameSelection();
              }
              public void widgetDefaultSelected(SelectionEvent e) {
                doFederationNameSelection();
              }
           }
    );
  }

  /**
   * This method initializes cmpstArgumentAddRemove
   *
   */
  private void createCmpstArgumentAddRemove() {
    GridData gridData18 = new GridData();
    gridData18.verticalAlignment = org.eclipse.swt.layout.GridData.FILL;
    gridData18.widthHint = 100;
    gridData18.grabExcessVerticalSpace = true;
    GridData gridData20 = new GridData();
    gridData20.grabExcessHorizontalSpace = true;
    gridData20.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
    GridData gridData19 = new GridData();
    gridData19.grabExcessHorizontalSpace = true;
    gridData19.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
    cmpstArgumentAddRemove = new Composite(cmpstArguments, org.eclipse.swt.SWT.BORDER);
    cmpstArgumentAddRemove.setLayout(new GridLayout());
    cmpstArgumentAddRemove.setLayoutData(gridData18);
    btnAddArgument = new Button(cmpstArgumentAddRemove, org.eclipse.swt.SWT.NONE);
    btnAddArgument.setText(Messages.getString("CorbaServicesComposite.Add"));
    btnAddArgument.setEnabled(true);
    btnAddArgument.setLayoutData(gridData20);
    btnAddArgument.addSelectionListener(
      new SelectionAdapter() {
        public void widgetSelected(SelectionEvent e) {
          // Adds a row with placeholder text and marks the arguments as dirty. The placeholder
          // becomes a real argument on the next apply unless it is edited first.
          TableItem tblItem = new TableItem(tblArguments, SWT.NONE);
          tblItem.setText(new String[]{"Argument Value"});
          btnRemoveArgument.setEnabled(true);
          applyArguments = true;
        }
      }
    );
    btnRemoveArgument = new Button(cmpstArgumentAddRemove, org.eclipse.swt.SWT.NONE);
    btnRemoveArgument.setText(Messages.getString("CorbaServicesComposite.Remove"));
    btnRemoveArgument.setEnabled(false);
    btnRemoveArgument.setLayoutData(gridData19);
    btnRemoveArgument.addSelectionListener(
            new SelectionAdapter() {
              public void widgetSelected(SelectionEvent e) {
                // Removes the selected row, and disables Remove once the table is empty.
                int intSelectionIdx = tblArguments.getSelectionIndex();
                // Nothing to remove without a selected row
                if (intSelectionIdx < 0) {
                  return;
                }
                tblArguments.remove(intSelectionIdx);
                btnRemoveArgument.setEnabled(tblArguments.getItemCount()>0);
                applyArguments = true;
              }
            }
    );
  }

  /**
   * This method initializes cmpstSearchEntriesAddRemove
   *
   */
  private void createCmpstSearchEntriesAddRemove() {
    GridData gridData22 = new GridData();
    gridData22.verticalAlignment = org.eclipse.swt.layout.GridData.FILL;
    gridData22.widthHint = 100;
    gridData22.grabExcessVerticalSpace = true;
    GridData gridData24 = new GridData();
    gridData24.grabExcessHorizontalSpace = true;
    gridData24.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
    GridData gridData23 = new GridData();
    gridData23.grabExcessHorizontalSpace = true;
    gridData23.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
    cmpstSearchEntriesAddRemove = new Composite(cmpstSearchEntries, org.eclipse.swt.SWT.BORDER);
    cmpstSearchEntriesAddRemove.setLayout(new GridLayout());
    cmpstSearchEntriesAddRemove.setLayoutData(gridData22);
    btnAddSearchEntry = new Button(cmpstSearchEntriesAddRemove, org.eclipse.swt.SWT.NONE);
    btnAddSearchEntry.setText(Messages.getString("CorbaServicesComposite.Add"));
    btnAddSearchEntry.setEnabled(true);
    btnAddSearchEntry.setLayoutData(gridData24);
    btnAddSearchEntry.addSelectionListener(
      new SelectionAdapter() {
        public void widgetSelected(SelectionEvent e) {
          // Adds a name/value placeholder pair and marks the search entries as dirty, like the
          // argument Add.
          TableItem tblItem = new TableItem(tblSearchEntries, SWT.NONE);
          tblItem.setText(new String[]{
            "Name of criteria",
            "Value of criteria"});
          btnRemoveSearchEntry.setEnabled(true);
          applySearchEntries = true;
        }
      }
    );
    btnRemoveSearchEntry = new Button(cmpstSearchEntriesAddRemove, org.eclipse.swt.SWT.NONE);
    btnRemoveSearchEntry.setText(Messages.getString("CorbaServicesComposite.Remove"));
    btnRemoveSearchEntry.setEnabled(false);
    btnRemoveSearchEntry.setLayoutData(gridData23);
    btnRemoveSearchEntry.addSelectionListener(
            new SelectionAdapter() {
              public void widgetSelected(SelectionEvent e) {
                // Removes the selected row, and disables Remove once no rows remain.
                int intSelectionIdx = tblSearchEntries.getSelectionIndex();
                // Nothing to remove without a selected row
                if (intSelectionIdx < 0) {
                  return;
                }
                tblSearchEntries.remove(intSelectionIdx);
                btnRemoveSearchEntry.setEnabled(tblSearchEntries.getItemCount()>0);
                applySearchEntries = true;
              }
            }
    );
  }

  /**
   * Handle a change in the corba service tree viewer
   * selection.
   */
  private void doTreeViewerSelection() {
    // Pending table edits are applied first, while activeCorbaServiceProperties and
    // activeServiceName still name the previously selected service. If the active fields changed
    // first, the tables would be written into the newly selected service instead.
    applyArgumentsAndSearchEntries();
    IStructuredSelection objSelections =
      (IStructuredSelection)treeServicesViewer.getSelection();
    Object objTreeItem = null;
    if (!objSelections.isEmpty()) {
      objTreeItem = objSelections.getFirstElement();
    }
    // For no selection, a config or a file, the service fields are cleared, and updateUI disables
    // and resets all settings.
    if (objTreeItem == null || objTreeItem instanceof ConfigTreeItem || objTreeItem instanceof CorbaServicePropertiesTreeItem) {
      // No selection or basic element selected
      activeCorbaServiceTreeItem = null;
      activeServiceName = null;
      activeCorbaServiceProperties = null;
      updateUI();
    }
    if (objTreeItem == null) {
      activeConfigTreeItem = null;
      activeCorbaServicePropertiesTreeItem = null;
      btnAdd.setEnabled(false);
      btnRemove.setEnabled(false);
    } else {
      // Add is first enabled for any node, and the branches below then set Remove. Both are turned
      // off again for system configs.
      btnAdd.setEnabled(true);
      if (objTreeItem instanceof ConfigTreeItem) {
        activeConfigTreeItem = (ConfigTreeItem)objTreeItem;
        activeCorbaServicePropertiesTreeItem = null;
        // Removing at config level needs at least one file, and at file level it needs at least
        // one service. Example: a file with zero services leaves Remove disabled.
        btnRemove.setEnabled(activeConfigTreeItem.corbaServicePropertiesList.size() > 0);
        String strConfigName = RenveRioHelper.getConfigurationName(activeConfigTreeItem.configProperties.getPath());
        if (RenveRioHelper.isSystemConfig(strConfigName, false)) {
          btnAdd.setEnabled(false);
          btnRemove.setEnabled(false);
        }
      } else if (objTreeItem instanceof CorbaServicePropertiesTreeItem) {
        activeConfigTreeItem = null;
        activeCorbaServicePropertiesTreeItem = (CorbaServicePropertiesTreeItem)objTreeItem;
        btnRemove.setEnabled(activeCorbaServicePropertiesTreeItem.elementCorbaServiceProperties.getServiceCount() > 0);
        String strConfigName = RenveRioHelper.getConfigurationName(activeCorbaServicePropertiesTreeItem.parent.configProperties.getPath());
        if (RenveRioHelper.isSystemConfig(strConfigName, false)) {
          btnAdd.setEnabled(false);
          btnRemove.setEnabled(false);
        }
      }else{
        // A service node clears the config and file fields, so that doAdd and doRemove take their
        // service branches. The settings are then loaded from the node's parent file.
        activeConfigTreeItem = null;
        activeCorbaServicePropertiesTreeItem = null;
        activeCorbaServiceTreeItem = (CorbaServiceTreeItem)objTreeItem;
        activeServiceName = activeCorbaServiceTreeItem.serviceName;
        activeCorbaServiceProperties = activeCorbaServiceTreeItem.parent.elementCorbaServiceProperties;
        btnRemove.setEnabled(true);
        // parent.parent is the config that owns the service's file, and the system check runs on
        // its name.
        String strConfigName = RenveRioHelper.getConfigurationName(activeCorbaServiceTreeItem.parent.parent.configProperties.getPath());
        if (RenveRioHelper.isSystemConfig(strConfigName, false)) {
          btnAdd.setEnabled(false);
          btnRemove.setEnabled(false);
        }
        updateUI();
      }
    }
  }

  /**
   * The action when the 'Add' button 
   * on the corba service tree viewer get clicked.
   */
  private void doAdd() {
    // With a config selected, Add creates a new service file. Otherwise it adds a service to the
    // selected file, or to the file of the selected service.
    if (activeConfigTreeItem != null) {
      String strFilename =
        InputDialog.getInput(
          getShell(),
          Messages.getString("CorbaServicesComposite.FileNameRequest"),
          Messages.getString("CorbaServicesComposite.NewFileNameInput_1") + "\n" +
            Messages.getString("CorbaServicesComposite.NewFileNameInput_2")
        );
      // A null result means the dialog was cancelled.
      if (strFilename == null) {
        return;
      }
      CorbaServiceProperties objCorbaServiceProperties = null;
      try {
        // The new file model is built before the duplicate check so that its getXMLFileName can be
        // compared with those of the existing files. When a name matches, nothing is added.
        objCorbaServiceProperties = new CorbaServiceProperties(activeConfigTreeItem.configProperties.getPath(), activeConfigTreeItem.configProperties.getEnvironment(), strFilename);
        // Check if newly created corba service properties entity exists
        int intTotalCorbaServiceProperties = activeConfigTreeItem.corbaServicePropertiesList.size();
        for (int intCorbaServicePropertiesIdx = 0; 
             intCorbaServicePropertiesIdx < intTotalCorbaServiceProperties; 
             intCorbaServicePropertiesIdx++) {
          CorbaServiceProperties existingCorbaServiceProperties = activeConfigTreeItem.corbaServicePropertiesList.get(intCorbaServicePropertiesIdx);
          if (existingCorbaServiceProperties.getXMLFileName().equals(objCorbaServiceProperties.getXMLFileName())){
            MessageDialog.openError(
              getShell(),
              Messages.getString("CorbaServicesComposite.FileCreationError"),
              Messages.getString("CorbaServicesComposite.CorbaServiceFileExists") + objCorbaServiceProperties.getXMLFileName());
            return;
          }
        }
      } catch (Exception ex) {
        MessageDialog.openError(
        getShell(),
        Messages.getString("CorbaServicesComposite.FileCreationError"),
        Messages.getString("CorbaServicesComposite.FileCreationException") +
          ex.getMessage());
        ex.printStackTrace();
        return;
      }

      // Add new corba service properties entity to active config
      activeConfigTreeItem.corbaServicePropertiesList.add(objCorbaServiceProperties);
      // Update the changed model before maintaining SWT
      treeServicesViewer.refresh(activeConfigTreeItem);
      // Simulate a selection for further default selection workout
      doTreeViewerSelection();
    } else {
      // A new service needs a name and then a servant class. Cancelling either dialog aborts
      // without changing anything.
      String strServiceName = InputDialog.getInput(
        getShell(),
        Messages.getString("CorbaServicesComposite.ServiceNameRequest"),
        Messages.getString("CorbaServicesComposite.ServiceNameInput"));
      if (strServiceName == null) {
        return;
      }
      IType objType = handleServantSelection();
      if (objType == null) {
        return;
      }
      try {
        // A non-null file field means a file is selected. Otherwise doTreeViewerSelection left a
        // service node active, and the new service goes into that node's file.
        if(activeCorbaServicePropertiesTreeItem!= null) {
          if (isServiceExistsInFile(activeCorbaServicePropertiesTreeItem.elementCorbaServiceProperties, strServiceName)) {
            return;
          }
          activeCorbaServicePropertiesTreeItem.elementCorbaServiceProperties.addService(strServiceName, objType.getFullyQualifiedName());
          // Update the changed model before maintaining SWT
          treeServicesViewer.refresh(activeCorbaServicePropertiesTreeItem);
          // Simulate a selection for further default selection workout
          doTreeViewerSelection();
        }else{
          if (isServiceExistsInFile(activeCorbaServiceTreeItem.parent.elementCorbaServiceProperties, strServiceName)) {
            return;
          }
          // activeCorbaServiceProperties is the same object as the selected node's parent file
          // model, as set during selection.
          activeCorbaServiceProperties.addService(strServiceName, objType.getFullyQualifiedName());
          // Update the changed model before maintaining SWT
          treeServicesViewer.refresh(activeCorbaServiceTreeItem.parent);
          // Simulate a selection for further default selection workout
          doTreeViewerSelection();
        }
      } catch (Exception ex) {
        MessageDialog.openError(
          getShell(),
          Messages.getString("CorbaServicesComposite.ServiceCreationError"),
          Messages.getString("CorbaServicesComposite.ServiceCreationException") +
            ex.getMessage());
        ex.printStackTrace();
      }
    }
  }

  /**
   * This function prepares and starts the Eclipse type selection dialog.
   *
   * @return Null if the ServantSelectionDialog was cancelled otherwise
   *         the selected ServantSelection object.
   */
  private IType handleServantSelection() {
    SelectionDialog objSelectionDialog = null;
    try {
      // Opens a class picker over the whole workspace with single selection. Only the OK button
      // leads to a result.
      objSelectionDialog = JavaUI.createTypeDialog(getShell(), null, SearchEngine.createWorkspaceScope(), IJavaElementSearchConstants.CONSIDER_CLASSES, false);
      objSelectionDialog.setTitle(Messages.getString("CorbaServicesComposite.ServantClassSelection"));
      objSelectionDialog.open();
      if (objSelectionDialog.getReturnCode() != IDialogConstants.OK_ID) {
        return null;
      }
      // Single selection means the first result is the chosen type.
      IType objType = (IType)objSelectionDialog.getResult()[0];
      return objType;
    } catch (Exception e) {
      e.printStackTrace();
      // Any failure while opening or reading the dialog is printed and treated as a cancel.
      return null;
    }
  }

  /**
   * The action the corba service tree viewer
   * get clicked.
   */
  private void doRemove() {
    // Delete affects the arguments and search entries table
    applyArguments = false;
    // Both flags are cleared before the confirmation dialog, so pending table edits are discarded
    // whether or not the user confirms.
    applySearchEntries = false;
    // The branch follows the active fields set by doTreeViewerSelection: config first, then file,
    // then a single service.
    if (activeConfigTreeItem != null) {
      boolean boolDelete =
        MessageDialog.openConfirm(
          getShell(),
          Messages.getString("CorbaServicesComposite.DeleteConfirmation"),
          Messages.getString("CorbaServicesComposite.DeleteConfigServices") +
            activeConfigTreeItem.configProperties.getAlias()
        );
      if (boolDelete) {
        int intTotalCorbaServiceProperties = activeConfigTreeItem.corbaServicePropertiesList.size();
        for (int intCorbaServicePropertiesIdx = 0;
             intCorbaServicePropertiesIdx < intTotalCorbaServiceProperties;
             intCorbaServicePropertiesIdx++) {
          CorbaServiceProperties objCorbaServiceProperties = activeConfigTreeItem.corbaServicePropertiesList.get(intCorbaServicePropertiesIdx);
          // removeServices empties each file, but the file models stay in the config's list, so
          // their nodes remain in the tree with no services.
          objCorbaServiceProperties.removeServices();
        }
        // Update the changed model before maintaining SWT
        treeServicesViewer.refresh(activeConfigTreeItem);
        // Simulate a selection for further default selection workout
        doTreeViewerSelection();
      }
    } else if(activeCorbaServicePropertiesTreeItem != null){
      boolean boolDelete =
        MessageDialog.openConfirm(
          getShell(),
          Messages.getString("CorbaServicesComposite.DeleteConfirmation"),
          Messages.getString("CorbaServicesComposite.DeleteFileServices") +
            activeCorbaServicePropertiesTreeItem.elementCorbaServiceProperties.getXMLFileName()
        );
      if (boolDelete) {
        // Empties the chosen file only. The file node remains in the tree.
        activeCorbaServicePropertiesTreeItem.elementCorbaServiceProperties.removeServices();
        // Update the changed model before maintaining SWT
        treeServicesViewer.refresh(activeCorbaServicePropertiesTreeItem);
        // Simulate a selection for further default selection workout
        doTreeViewerSelection();
      }
    }else {
      boolean boolDelete =
        MessageDialog.openConfirm(
          getShell(),
          Messages.getString("CorbaServicesComposite.DeleteConfirmation"),
          Messages.getString("CorbaServicesComposite.DeleteService") +
            activeServiceName
        );
      if (boolDelete) {
        // Only this service node leaves the tree (single-service mode has none). The viewer finds
        // it through CorbaServiceTreeItem.equals.
        activeCorbaServiceProperties.removeService(activeServiceName);
        // Update the changed model before maintaining SWT
        if (treeVisible) {
          // Only tree mode has a node to remove. In single-service mode only the model changes.
          treeServicesViewer.remove(
            activeCorbaServiceTreeItem
          );
        }
      }
    }
  }

  /**
   * This method will add information to cmbFederationName.
   * It will load the information from configuration. This
   * includes the shared configuration folder.
   */
  private void populateFederationNameCombo() {
    // Refills the combo with the federation names of the current config and its shared configs. In
    // tree mode the config comes from the active service node, and in single-service mode from
    // provideConfigProperties. An empty first entry stands for no federation.
    try {
      // Reset combo box
      cmbFederationName.removeAll();
      // Handle differently according
      // to UI display
      String strConfigPath = null;
      ENV objEnv = null;
      if (treeVisible) {
        strConfigPath = activeCorbaServiceTreeItem.parent.parent.configProperties.getPath();
        objEnv = activeCorbaServiceTreeItem.parent.parent.configProperties.getEnvironment();
      } else {
        strConfigPath = provideConfigProperties.getPath();
        objEnv = provideConfigProperties.getEnvironment();
      }
      // Retrieve sorted federation name list
      // from current config and shared
      // configs if shared
      SortedArrayList<String> objFederationNameList = RenveRioHelper.getConfigAndSharedFederationNames(strConfigPath, objEnv);
      // Add empty value and federation names
      cmbFederationName.add("");
      Iterator<String> iter = objFederationNameList.iterator();
      while (iter.hasNext()) {
        cmbFederationName.add(iter.next());
      }
      // Check if only the empty value is present
      if (cmbFederationName.getItemCount() == 1) {
        cmbFederationName.removeAll();
        cmbFederationName.add(Messages.getString("CorbaServicesComposite.NoFederationsDefined"));
        cmbFederationName.select(0);
        // While the combo is disabled, doFederationNameSelection writes an empty name rather than
        // the notice text.
        cmbFederationName.setEnabled(false);
        // Clear checkbox otherwise it will be
        // saved (possibly wrong)
        chkbxFederationAsArgument.setSelection(false);
        // Bail early
        return;
      }
      // Select the empty value as default
      cmbFederationName.select(0);
    } catch (Exception ex) {
      // Exception message
      MessageDialog.openError
        (
          getShell(),
          (Messages.getString("CorbaServicesComposite.FederationRetrieveError")),
          (Messages.getString("CorbaServicesComposite.FederationRetrieveException") +
           ex.getMessage())
        );
        // A failed lookup leaves the combo disabled and the argument box cleared, the same state
        // as when no federations exist.
        cmbFederationName.setEnabled(false);
        chkbxFederationAsArgument.setSelection(false);
        ex.printStackTrace();
    }
  }

  /**
   * This function will handle the federation selection.
   * It accepts whatever the user selects and applies the
   * value.
   */
  private void doFederationNameSelection() {
    // Write the selection; a disabled combo only shows the "no federations" text
    activeCorbaServiceProperties.setServiceFederationName(
      activeServiceName, cmbFederationName.isEnabled() ? cmbFederationName.getText() : ""
    );
  }

  /**
   * This function helps to apply GUI tables to corba service properties
   * object.
   */
  private void applyArgumentsAndSearchEntries() {
    // Each table replaces the whole list for its service: the old entries are removed, then every
    // row is added in table order. This runs only after Add, Remove or an edit set the flag, and it clears
    // the flag afterwards. activeCorbaServiceProperties and activeServiceName must be non-null
    // then. The buttons that set the flags are enabled only while a service is active.
    if (applyArguments) {
      // Remove old arguments
      activeCorbaServiceProperties.removeServiceArguments(activeServiceName);
      // Get counter over all arguments
      int intTotalArguments = tblArguments.getItemCount();
      // Only column 0 is read, and rows are appended in order. The model's 1-based argument i
      // therefore comes from row i-1.
      TableItem tblItem = null;
      // Walk through all arguments and add them to service properties object
      for (int intArgumentIdx = 0; intArgumentIdx < intTotalArguments; intArgumentIdx++) {
        tblItem = tblArguments.getItem(intArgumentIdx);
        activeCorbaServiceProperties.addServiceArgument(activeServiceName, tblItem.getText(0));
      }
      applyArguments = false;
    }
    if (applySearchEntries) {
      // Remove old search entries
      activeCorbaServiceProperties.removeServiceSearchEntries(activeServiceName);
      // Get counter over all search entries
      int intTotalSearchEntries = tblSearchEntries.getItemCount();
      TableItem tblItem = null;
      // Walk through all search entries and add them to service properties object
      for (int intSearchEntryIdx = 0; intSearchEntryIdx < intTotalSearchEntries; intSearchEntryIdx++) {
        tblItem = tblSearchEntries.getItem(intSearchEntryIdx);
        // The name comes from column 0 and the value from column 1. The pairs are added in row
        // order after the old entries were removed.
        activeCorbaServiceProperties.addServiceSearchEntry(activeServiceName, tblItem.getText(0), tblItem.getText(1));
      }
      applySearchEntries = false;
    }
  }

  /**
   * Indicates if service name is present; shows an error if so
   *
   * @param aCorbaServiceProperties the file to look in
   * @param aServiceName the service name
   * @return true if the service already exists in the file
   */
  private boolean isServiceExistsInFile(CorbaServiceProperties aCorbaServiceProperties, String aServiceName){
    // Shows the error dialog itself, so callers only need to return when it reports true.
    if (aCorbaServiceProperties.serviceExists(aServiceName)) {
      // Exception message
      MessageDialog.openError
        (
          getShell(),
          (Messages.getString("CorbaServicesComposite.ServiceCreationError")),
          (Messages.getString("CorbaServicesComposite.CorbaServiceNameExists") +
           aServiceName)
        );
        return true;
    }
    return false;
  }

  /**
   * Update all UI entities.
   */
  private void updateUI() {
    // Each settings control is enabled exactly when a service is active, and the same test is
    // applied to every widget.
    txtClassName.setEnabled(activeCorbaServiceProperties != null);
    txtNameToRegister.setEnabled(activeCorbaServiceProperties != null);
    chckbxNameAsArgument.setEnabled(activeCorbaServiceProperties != null);
    chkbxRegisterWithNamingService.setEnabled(activeCorbaServiceProperties != null);
    chkbxRegisterWithSearchService.setEnabled(activeCorbaServiceProperties != null);
    spnrTotalInstances.setEnabled(activeCorbaServiceProperties != null);
    chckbxSupportedByNamingService.setEnabled(activeCorbaServiceProperties != null);
    cmbFederationName.setEnabled(activeCorbaServiceProperties != null);
    chkbxFederationAsArgument.setEnabled(activeCorbaServiceProperties != null);
    tblArguments.setEnabled(activeCorbaServiceProperties != null);
    btnAddArgument.setEnabled(activeCorbaServiceProperties != null);
    btnRemoveArgument.setEnabled(activeCorbaServiceProperties != null);
    tblSearchEntries.setEnabled(activeCorbaServiceProperties != null);
    btnAddSearchEntry.setEnabled(activeCorbaServiceProperties != null);
    btnRemoveSearchEntry.setEnabled(activeCorbaServiceProperties != null);
    // Bail early if active object properties is null
    if (activeCorbaServiceProperties == null) {
      // Select default property tab page
      tabSettings.setSelection(0);
      // With no service active, the controls keep their last values but are disabled.
      return;
    }

    try {
      // Each widget is loaded from the model under the active service name.
      txtClassName.setText(activeCorbaServiceProperties.getServiceFullClassName(activeServiceName));
      txtNameToRegister.setText(activeServiceName);
      chckbxNameAsArgument.setSelection(activeCorbaServiceProperties.isServicePassNameAsArgument(activeServiceName));
      chkbxRegisterWithNamingService.setSelection(activeCorbaServiceProperties.isServiceRegisterWithNamingService(activeServiceName));
      chkbxRegisterWithSearchService.setSelection(activeCorbaServiceProperties.isServiceRegisterWithSearchService(activeServiceName));
      spnrTotalInstances.setSelection(activeCorbaServiceProperties.getServiceTotalInstances(activeServiceName));
      chckbxSupportedByNamingService.setSelection(activeCorbaServiceProperties.isServiceMultipleInstancesSupportedByNamingService(activeServiceName));
      // The combo is refilled before the stored federation is looked up, so indexOf checks against
      // the current config's names.
      populateFederationNameCombo();
      // A stored name that is missing from the combo is reported, the empty entry is selected, and
      // doFederationNameSelection writes it back. With no federations defined, the combo holds
      // only the notice text, so any stored name ends up replaced by an empty string.
      if (activeCorbaServiceProperties.getServiceFederationName(activeServiceName)!= null) {
        // Does the federation exist?
        if (cmbFederationName.indexOf(activeCorbaServiceProperties.getServiceFederationName(activeServiceName)) < 0) {
          // Undefined federation name! Remove federation and warn
          MessageDialog.openError(
            getShell(),
            Messages.getString("CorbaServicesComposite.FederationError"),
            Messages.getString("CorbaServicesComposite.FederationNotDefined") +
              activeCorbaServiceProperties.getServiceFederationName(activeServiceName));
          // Select none
          cmbFederationName.select(0);
          // Focus control for convenience
          cmbFederationName.setFocus();
          // Fire selection method
          doFederationNameSelection();
        } else {
          // Widget OK so select it
          cmbFederationName.setText(RenveRioPreferencesHelper.nullToEmptyString(activeCorbaServiceProperties.getServiceFederationName(activeServiceName)));
        }
      }
      chkbxFederationAsArgument.setSelection(activeCorbaServiceProperties.isServicePassFederationNameAsArgument(activeServiceName));
      // The tables are rebuilt from the model's 1-based lists. Rebuilding sets no dirty flag, so
      // loading alone never triggers an apply.
      tblArguments.removeAll();
      int intTotalArguments = activeCorbaServiceProperties.getServiceArgumentCount(activeServiceName);
      for (int intInitArgumentIdx = 1; intInitArgumentIdx <= intTotalArguments; intInitArgumentIdx++) {
        TableItem tblItem = new TableItem(tblArguments, SWT.NONE);
        tblItem.setText(new String[] {activeCorbaServiceProperties.getServiceArgument(activeServiceName, intInitArgumentIdx)});
      }
      // Overrides the unconditional enable in the first part of the method. Remove stays usable
      // only when rows exist.
      btnRemoveArgument.setEnabled(intTotalArguments > 0);
      tblSearchEntries.removeAll();
      int intTotalSearchEntries = activeCorbaServiceProperties.getServiceSearchEntryCount(activeServiceName);
      for (int intInitSearchEntryIdx = 1; intInitSearchEntryIdx <= intTotalSearchEntries; intInitSearchEntryIdx++) {
        TableItem tblItem = new TableItem(tblSearchEntries, SWT.NONE);
        tblItem.setText(new String[] {activeCorbaServiceProperties.getServiceSearchEntryName(activeServiceName, intInitSearchEntryIdx), activeCorbaServiceProperties.getServiceSearchEntryValue(activeServiceName, intInitSearchEntryIdx)});
      }
      btnRemoveSearchEntry.setEnabled(intTotalSearchEntries > 0);
    } catch (Exception ex) {
      MessageDialog.openError(
          getShell(),
          Messages.getString("CorbaServicesComposite.ValueError"),
          Messages.getString("CorbaServicesComposite.ValueException_1") + activeServiceName + "\n" +
            Messages.getString("CorbaServicesComposite.ValueException_2") + ex.getMessage() + "\n" +
            Messages.getString("CorbaServicesComposite.ValueException_3"));
      // The service is not correct, remove it
      doRemove();
      ex.printStackTrace();
    }
  }

  /**
   * Load corba services.
   */
  public void loadCorbaServices() {
    // Setting the input makes the viewer call getElements, which rebuilds the model from the
    // preferences and replaces rootElements. The ROOT value itself is never read.
    treeServicesViewer.setInput(ROOT);
    // Expands every level, then re-evaluates the selection so the buttons and settings match the
    // reloaded tree.
    treeServicesViewer.expandAll();
    // Simulate a selection for further default selection workout
    doTreeViewerSelection();
  }

  /**
   * Save the corba services.
   */
  public void saveCorbaServices() {
    // Pending table edits are applied first so that they are included in the saved files.
    applyArgumentsAndSearchEntries();
    if (treeVisible) {
      // Tree mode saves every file of every loaded config through saveDeleteFile. A file that
      // fails is reported, and the loop continues with the rest.
      int intTotalConfigs = rootElements.length;
      for (int intConfigIdx = 0; intConfigIdx < intTotalConfigs; intConfigIdx++) {
        ConfigTreeItem objConfigTreeItem = rootElements[intConfigIdx];
        int intTotalCorbaServiceProperties = objConfigTreeItem.corbaServicePropertiesList.size();
        for (int intCorbaServicePropertiesIdx = 0;
             intCorbaServicePropertiesIdx < intTotalCorbaServiceProperties;
             intCorbaServicePropertiesIdx++) {
          CorbaServiceProperties objCorbaServiceProperties = objConfigTreeItem.corbaServicePropertiesList.get(intCorbaServicePropertiesIdx);
          try {
            objCorbaServiceProperties.saveDeleteFile();
          } catch (Exception e) {
            MessageDialog.openError(
              getShell(),
              Messages.getString("CorbaServicesComposite.SaveFileError"),
              Messages.getString("CorbaServicesComposite.SaveFileException") +
                objCorbaServiceProperties.getXMLFileName() + "\n" + Messages.getString("CorbaServicesComposite.Cause") +
                e.getMessage()
              );
            e.printStackTrace();
          }
        }
      }
    } else {
      try {
        // Single-service mode saves only the given file, and only an IOException is reported here.
        activeCorbaServiceProperties.saveDeleteFile();
      } catch (IOException e) {
        MessageDialog.openError(
          getShell(),
          Messages.getString("CorbaServicesComposite.SaveFileError"),
          Messages.getString("CorbaServicesComposite.SaveFileException") +
            activeCorbaServiceProperties.getXMLFileName() + "\n" + Messages.getString("CorbaServicesComposite.Cause") +
            e.getMessage()
          );
        e.printStackTrace();
      }
    }

  }

// end CorbaServicesComposite class
}

/*
 * Shows the database pools of each configuration listed in PreferenceProperties as a three-level
 * tree (configuration, pool properties file, pool name), with an editor panel for the selected
 * pool beneath it. When the viewer asks for its roots, the content provider loads each
 * configuration's DBPoolProperties and keeps the result in rootElements, which saveDBPools later
 * walks to write each file. Selecting a tree node fills the active* fields. The New and Delete
 * buttons branch on which of those fields is set, and most editor widget listeners write their
 * value straight into activeDBPoolProperties under activePoolName. Pools can be dragged between
 * file and pool nodes as a serialized byte record, and a paint listener reloads the tree whenever
 * the configuration list's last-apply stamp changes.
 */
package renverio.preferences.ui.dbpool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.Connection;

import renverio.containers.implementation.OrderedArrayList;
import renverio.preferences.RenveRioPreferencesHelper;
import renverio.preferences.db.loaders.dbpool.DBPoolProperties;
import renverio.preferences.licensing.LicenseHelper;
import renverio.preferences.startup.ConfigProperties;
import renverio.preferences.ui.configurations.PreferenceProperties;
import renverio.preferences.ui.inputdialog.InputDialog;
import renverio.preferences.util.RenveRioHelper;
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
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;

/**
 * Main UI pane for DB pools.
 * 
 */
public class DBPoolsComposite extends Composite
{
   //------------------------------------------------------------------------
   // Inner classes
   //------------------------------------------------------------------------
   /**
    * Provides directory file tree structure.
    */
   private class DBPoolsContentProvider implements ITreeContentProvider
   {
      /**
       * For a configuration node, wraps each DBPoolProperties of its list in a new
       * DBPoolPropertiesTreeItem; for a file node, wraps each pool name in a new DBPoolTreeItem.
       * New wrappers are created on every call, and DBPoolTreeItem overrides equals so that a
       * rebuilt pool node compares equal to the one the viewer already holds.
       */
      public Object[] getChildren(Object parentElement)
      {
         if ( parentElement instanceof ConfigTreeItem )
         {
            ConfigTreeItem objConfigTreeItem = (ConfigTreeItem) parentElement;
            // One file node is built per DBPoolProperties, in list order, each pointing back to
            // this configuration node.
            int intTotalDBPoolProperties = objConfigTreeItem.dbPoolPropertiesList.size();
            DBPoolPropertiesTreeItem[] objDBPoolPropertiesTreeItemArray = new DBPoolPropertiesTreeItem[intTotalDBPoolProperties];

            for ( int intDBPoolPropertiesIdx=0; intDBPoolPropertiesIdx<intTotalDBPoolProperties; intDBPoolPropertiesIdx++ )
            {
               objDBPoolPropertiesTreeItemArray[intDBPoolPropertiesIdx] = new DBPoolPropertiesTreeItem(
                                                              objConfigTreeItem.dbPoolPropertiesList.get(intDBPoolPropertiesIdx),
                                                              objConfigTreeItem);
            }

            return objDBPoolPropertiesTreeItemArray;
         }
         else if ( parentElement instanceof DBPoolPropertiesTreeItem )
         {
            DBPoolPropertiesTreeItem objDBPoolPropertiesTreeItem = (DBPoolPropertiesTreeItem) parentElement;
            DBPoolProperties objDBPoolProperties = objDBPoolPropertiesTreeItem.elementDBPoolProperties;
            int intTotalDBPools = objDBPoolProperties.getDBPoolCount();
            DBPoolTreeItem[] objDBPoolTreeItemArray = new DBPoolTreeItem[intTotalDBPools];

            // Pool indexes in DBPoolProperties are 1-based, so index i fills array slot i-1; with
            // three pools, indexes 1, 2 and 3 fill slots 0, 1 and 2.
            for ( int intDBPoolIdx=1; intDBPoolIdx<=intTotalDBPools; intDBPoolIdx++ )
            {
               objDBPoolTreeItemArray[intDBPoolIdx-1] = new DBPoolTreeItem(objDBPoolProperties.getDBPoolName(intDBPoolIdx),
                                                                           objDBPoolPropertiesTreeItem);
            }

            return objDBPoolTreeItemArray;
         }

         // Pool nodes are leaves, and any other element also gets no children.
         return null;
      }

      /**
       * Parents come from the back-references stored in each wrapper when it was built;
       * configuration nodes are roots and fall through to null.
       */
      public Object getParent(Object element)
      {
         if ( element instanceof DBPoolPropertiesTreeItem )
         {
            DBPoolPropertiesTreeItem objDBPoolPropertiesTreeItem = (DBPoolPropertiesTreeItem) element;
            return objDBPoolPropertiesTreeItem.parent;
         }
         else if ( element instanceof DBPoolTreeItem )
         {
            DBPoolTreeItem objDBPoolTreeItem = (DBPoolTreeItem) element;
            return objDBPoolTreeItem.parent;
         }

         return null;
      }

      /**
       * Decides whether a node can expand from the underlying counts without building wrappers: a
       * configuration with no files, or a file with no pools, shows no expander.
       */
      public boolean hasChildren(Object element)
      {
         if ( element instanceof ConfigTreeItem )
         {
            ConfigTreeItem objConfigTreeItem = (ConfigTreeItem) element;
            if ( objConfigTreeItem.dbPoolPropertiesList.size() > 0 )
               return true;
            else
               return false;
         }
         else if ( element instanceof DBPoolPropertiesTreeItem )
         {
            DBPoolPropertiesTreeItem objDBPoolPropertiesTreeItem = (DBPoolPropertiesTreeItem) element;
            if ( objDBPoolPropertiesTreeItem.elementDBPoolProperties.getDBPoolCount() > 0 )
               return true;
            else
               return false;
         }

         return false;
      }

      /**
       * Builds the root configuration nodes whenever the viewer asks for its roots; the input
       * object (ROOT from loadDBPools) is ignored. Configurations are read 1-based from
       * PreferenceProperties. One whose properties or pool files fail to load is reported in an
       * error dialog and left out of the tree, and the loop goes on with the rest. The finished
       * array is also stored in rootElements for saveDBPools.
       */
      public Object[] getElements(Object inputElement)
      {
         String strConfigPath;
         String strAlias;
         ConfigProperties objConfigProperties;
         ConfigTreeItem objConfigTreeItem;
         int intTotalConfigs = PreferenceProperties.getConfigCount();
         // Set by any loaded non-system configuration whose pool loader is off, so at most one
         // warning appears after the loop, however many such configurations exist.
         boolean boolDBPoolDisabled = false;
         OrderedArrayList<ConfigTreeItem> objConfigTreeItemList = new OrderedArrayList<ConfigTreeItem>();

         for ( int intConfigIdx=1; intConfigIdx<=intTotalConfigs; intConfigIdx++ )
         {
            strConfigPath = PreferenceProperties.getConfigPath(intConfigIdx);
            strAlias = PreferenceProperties.getConfigAlias(intConfigIdx);

            try
            {
               objConfigProperties = new ConfigProperties(strConfigPath, strAlias);
               objConfigTreeItem = new ConfigTreeItem(objConfigProperties);

               objConfigTreeItem.dbPoolPropertiesList = RenveRioHelper.getDBPoolProperties(strConfigPath,
                                                                                          objConfigProperties.getEnvironment());
               // The item is added before the loader check, so a configuration with its loader
               // disabled still appears in the tree and can be edited.
               objConfigTreeItemList.add(objConfigTreeItem);

               // System configurations are exempt from the disabled-loader warning; only a user
               // configuration with the loader off sets the flag.
               if ( objConfigProperties.isDBPoolLoaderEnabled() == false
                  && RenveRioHelper.isSystemConfig(RenveRioHelper.getConfigurationName(objConfigProperties.getPath()), false) == false )
               {
                  boolDBPoolDisabled = true;
               }
            }
            catch (Exception e)
            {
               // Names the alias that failed and the exception message; that configuration gets no
               // tree node, and the next one is tried.
               MessageDialog.openError(getShell(),
                  Messages.getString("DBPoolsComposite.LoadFileError"), //$NON-NLS-1$
                  Messages.getString("DBPoolsComposite.LoadFileException") + //$NON-NLS-1$
                  strAlias + "\n" + //$NON-NLS-1$
                  Messages.getString("DBPoolsComposite.Cause") + //$NON-NLS-1$
                  e.getMessage() );

               e.printStackTrace();
            }
         }

         if ( boolDBPoolDisabled )
         {
            MessageDialog.openWarning(getShell(),
               Messages.getString("DBPoolsComposite.DBPoolDisabled"), //$NON-NLS-1$
               Messages.getString("DBPoolsComposite.DBPoolWarning_1") + //$NON-NLS-1$
               Messages.getString("DBPoolsComposite.DBPoolWarning_2") ); //$NON-NLS-1$
         }

         // Sizing the array to the list lets toArray fill it in place; with two loaded
         // configurations both lines yield the same two-element array, which is kept and returned.
         DBPoolsComposite.this.rootElements = new ConfigTreeItem[objConfigTreeItemList.size()];
         DBPoolsComposite.this.rootElements = objConfigTreeItemList.toArray(DBPoolsComposite.this.rootElements);
         return DBPoolsComposite.this.rootElements;
      }

      public void dispose()
      {
         return;
      }

      /**
       * The input object is not needed, because getElements reads straight from
       * PreferenceProperties.
       */
      public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
      {
         return;
      }
   }

   /**
    * Implements label provider for RENVERIO DB Pool directory file tree structure.
    */
   private static class DBPoolsLabelProvider implements ILabelProvider
   {
      public Image getImage(Object element)
      {
         // not implemented
         return null;
      }

      /**
       * Each level gets a localized prefix followed by the configuration alias, the properties
       * file name from FilesUtil.getFileName, or the pool name; any other element has no label.
       */
      public String getText(Object element)
      {
         if ( element instanceof ConfigTreeItem )
         {
            ConfigTreeItem objConfigTreeItem = (ConfigTreeItem) element;
            return Messages.getString("DBPoolsComposite.TreeItemCONFIG") + //$NON-NLS-1$
                   objConfigTreeItem.configProperties.getAlias();
         }
         else if ( element instanceof DBPoolPropertiesTreeItem )
         {
            DBPoolPropertiesTreeItem objDBPoolPropertiesTreeItem = (DBPoolPropertiesTreeItem) element;
            String strFileName = FilesUtil.getFileName(objDBPoolPropertiesTreeItem.elementDBPoolProperties.getXMLFileName(), false);
            return Messages.getString("DBPoolsComposite.TreeItemFILE") + //$NON-NLS-1$
                   strFileName;
         }
         else if ( element instanceof DBPoolTreeItem )
         {
            DBPoolTreeItem objDBPoolTreeItem = (DBPoolTreeItem) element;
            return Messages.getString("DBPoolsComposite.TreeItemPOOL_NAME") + //$NON-NLS-1$
                   objDBPoolTreeItem.poolName;
         }

         return null;
      }

      public void addListener(ILabelProviderListener listener)
      {
         return;
      }

      public void dispose()
      {
         return;
      }

      /**
       * Returning false means a property change never forces a relabel; labels change only when a
       * node is refreshed, as after a rename.
       */
      public boolean isLabelProperty(Object element, String property)
      {
         return false;
      }

      public void removeListener(ILabelProviderListener listener)
      {
         // not implemented
      }
   }

   /**
    * TreeItem wrapper class for RENVERIO configurations - holds tree structure data.
    */
   private static class ConfigTreeItem
   {
      /**
       * Set by the constructor; the label provider and doNew read its alias, path and environment,
       * and doTreeViewerSelection reads its path to detect system configurations.
       */
      ConfigProperties configProperties = null;
      /**
       * Filled by getElements and extended by doNew when a file is added; its order is the order
       * of the file nodes under the configuration, and isPoolExistsInConfig searches all of it.
       */
      OrderedArrayList<DBPoolProperties> dbPoolPropertiesList = new OrderedArrayList<DBPoolProperties>();

      ConfigTreeItem( ConfigProperties aConfigProperties )
      {
         configProperties = aConfigProperties;
      }
   }

   /**
    * TreeItem wrapper class for RENVERIO configuration files - holds tree structure data.
    */
   private static class DBPoolPropertiesTreeItem
   {
      /**
       * The properties file this node stands for; pool nodes reach it through their parent to read
       * and write every pool value.
       */
      DBPoolProperties elementDBPoolProperties;
      /**
       * Back-reference used by getParent and by code that needs the enclosing configuration, such
       * as the duplicate-name checks in doNew and performDrop.
       */
      ConfigTreeItem parent;

      DBPoolPropertiesTreeItem( DBPoolProperties aItem, ConfigTreeItem aParent )
      {
         elementDBPoolProperties = aItem;
         parent = aParent;
      }
   }

   /**
    * TreeItem wrapper class for DB pools in a given configuration file - holds tree structure data.
    */
   private static class DBPoolTreeItem
   {
      /**
       * Not final: the name field's focus listener rewrites it after a successful rename so the
       * node keeps pointing at the stored pool.
       */
      String poolName;
      /**
       * Gives both the viewer's parent link and the DBPoolProperties that holds this pool's
       * values.
       */
      DBPoolPropertiesTreeItem parent;

      DBPoolTreeItem( String aPoolName, DBPoolPropertiesTreeItem aParent )
      {
         poolName = aPoolName;
         parent = aParent;
      }

      /**
       * Two pool nodes are equal when their names match and both parents wrap the same
       * DBPoolProperties instance, compared by reference. So the wrappers that getChildren
       * rebuilds match the ones the viewer holds: a node "a" under file object F equals a fresh
       * node "a" under F, but not a node "a" under another file object.
       */
      public boolean equals(Object obj)
      {
         DBPoolTreeItem objDBPoolTreeItem;

         if ( obj instanceof DBPoolTreeItem )
         {
            objDBPoolTreeItem = (DBPoolTreeItem) obj;

            if ( this.poolName.equals(objDBPoolTreeItem.poolName)
               && this.parent.elementDBPoolProperties == objDBPoolTreeItem.parent.elementDBPoolProperties )
            {
                  return true;
            }
            else
            {
               return false;
            }
         }
         else
         {
            return false;
         }
      }
   }

   /**
    * Struct used for transferring data from read from a drag&drop element.
    */
   private static class DBPoolReadTransferStruct
   {
      /**
       * Filled by nativeToJava in the order javaToNative writes the fields; performDrop copies
       * each of them into the target file under this pool name.
       */
      String poolName;
      String driver;
      /**
       * Stays null when the record carries a zero-length URL.
       */
      String Url;
      /**
       * Stays null when the record carries a zero-length user name, which is how a null user name
       * is written.
       */
      String userName;
      String password;
      int transactionLevel;
      boolean autoCommit;
      int minConnections;
      int maxConnections;
      /**
       * The three timers travel as longs, matching the writeLong calls, while the editor spinners
       * hold ints.
       */
      long resizeInterval;
      long connectionTimeOut;
      long connectionMaxIdleTime;
   }

   /**
    * Custom data transfer between drag&drop screen elements.
    */
   private static class DBPoolTreeItemTransfer extends ByteArrayTransfer
   {
      /**
       * Type name registered with SWT; the drag side and the drop side both rely on this one name,
       * so the data is recognized only inside transfers of this type.
       */
      private static final String POOL_TREE_ITEM_TYPE = "PoolTreeItem"; //$NON-NLS-1$
      /**
       * registerType returns the platform id for the name; it is computed once, when the class
       * loads.
       */
      private static final int POOL_TREE_ITEM_TYPE_ID = registerType(POOL_TREE_ITEM_TYPE);
      /**
       * One shared instance, returned by getInstance for drag support, drop support and the type
       * checks, so all of them agree on the same type id.
       */
      private static DBPoolTreeItemTransfer _instance = new DBPoolTreeItemTransfer();

      public static DBPoolTreeItemTransfer getInstance()
      {
         return _instance;
      }

      /**
       * Serializes the dragged pool's settings, read from its file's DBPoolProperties, into one
       * byte record. Each string is written as an int byte length followed by its bytes. Then come
       * the transaction level (int), auto-commit (boolean), min and max connections (ints) and the
       * three timers (longs). Anything other than a pool node is ignored, leaving the transfer
       * without data.
       */
      public void javaToNative(Object object, TransferData transferData)
      {
         if ( object == null
            || object instanceof DBPoolTreeItem == false )
         {
            return;
         }
         if ( isSupportedType(transferData) )
         {
            DBPoolTreeItem objDBPoolTreeItem = (DBPoolTreeItem) object;

            try
            {
               ByteArrayOutputStream out = new ByteArrayOutputStream();
               DataOutputStream writeOut = new DataOutputStream(out);

               DBPoolProperties objDBPoolProperties = objDBPoolTreeItem.parent.elementDBPoolProperties;
               String strPoolName = objDBPoolTreeItem.poolName;
               byte[] buffer;

               // Strings use the platform default charset through getBytes(), and nativeToJava
               // rebuilds them with new String(byte[]) the same way. The name "pool" is written as
               // the int 4 followed by its four bytes.
               buffer = strPoolName.getBytes();
               writeOut.writeInt(buffer.length);
               writeOut.write(buffer);

               buffer = objDBPoolProperties.getDBPoolDriver(strPoolName).getBytes();
               writeOut.writeInt(buffer.length);
               writeOut.write(buffer);

               buffer = objDBPoolProperties.getDBPoolUrl(strPoolName).getBytes();
               writeOut.writeInt(buffer.length);
               writeOut.write(buffer);

               // A null user name is written as length 0 with no bytes following, which
               // nativeToJava turns back into null.
               if ( objDBPoolProperties.getDBPoolUserName(strPoolName) != null )
               {
                  buffer = objDBPoolProperties.getDBPoolUserName(strPoolName).getBytes();
                  writeOut.writeInt(buffer.length);
                  writeOut.write(buffer);
               }
               else
               {
                  writeOut.writeInt(0);
               }

               // A null password is likewise written as length 0; on the reading side that length
               // becomes an empty string for this field.
               if ( objDBPoolProperties.getDBPoolPassword(strPoolName) != null )
               {
                  buffer = objDBPoolProperties.getDBPoolPassword(strPoolName).getBytes();
                  writeOut.writeInt(buffer.length);
                  writeOut.write(buffer);
               }
                  else
               {
                   writeOut.writeInt(0);
               }

               // The fixed-size fields follow in this exact order; nativeToJava must read them in
               // the same order and with the same widths, or every later field is misread.
               writeOut.writeInt(objDBPoolProperties.getDBPoolTransactionLevel(strPoolName));
               writeOut.writeBoolean(objDBPoolProperties.isDBPoolAutoCommit(strPoolName));
               writeOut.writeInt(objDBPoolProperties.getDBPoolMinConnections(strPoolName));
               writeOut.writeInt(objDBPoolProperties.getDBPoolMaxConnections(strPoolName));
               writeOut.writeLong(objDBPoolProperties.getDBPoolResizeInterval(strPoolName));
               writeOut.writeLong(objDBPoolProperties.getDBPoolConnectionTimeOut(strPoolName));
               writeOut.writeLong(objDBPoolProperties.getDBPoolConnectionMaxIdleTime(strPoolName));

               // Taking the bytes before close is enough, because DataOutputStream passes each
               // write straight to the ByteArrayOutputStream.
               buffer = out.toByteArray();
               writeOut.close();

               // ByteArrayTransfer converts the byte array into the platform's native transfer
               // format.
               super.javaToNative(buffer, transferData);
            }
            catch (IOException e)
            {
               // TODO Implement proper error reporting
               e.printStackTrace();
            }
         }
      }

      /**
       * Rebuilds a DBPoolReadTransferStruct from the record written by javaToNative. It returns
       * null for an unsupported type, for missing data, or when reading fails part way.
       */
      public Object nativeToJava(TransferData transferData)
      {
         if ( isSupportedType(transferData) )
         {
            // The base class hands back the raw bytes taken from the native data, or null when
            // there are none.
            byte[] buffer = (byte[]) super.nativeToJava(transferData);

            if ( buffer == null )
            {
               return null;
            }

            DBPoolReadTransferStruct objDBPoolTransferStruct = new DBPoolReadTransferStruct();

            try
            {
               ByteArrayInputStream in = new ByteArrayInputStream(buffer);
               DataInputStream readIn = new DataInputStream(in);

               // Each string is read back as an int length followed by that many bytes, mirroring
               // javaToNative.
               int size = readIn.readInt();
               byte[] strBuffer = new byte[size];
               readIn.read(strBuffer);
               objDBPoolTransferStruct.poolName = new String(strBuffer);

               size = readIn.readInt();
               strBuffer = new byte[size];
               readIn.read(strBuffer);
               objDBPoolTransferStruct.driver = new String(strBuffer);

               size = readIn.readInt();
               // A zero length leaves the URL null rather than setting an empty string.
               if ( size > 0 )
               {
                  strBuffer = new byte[size];
                  readIn.read(strBuffer);
                  objDBPoolTransferStruct.Url = new String(strBuffer);
               }

               // A zero length, which javaToNative writes for a null user name, leaves userName
               // null.
               size = readIn.readInt();
               if ( size > 0 )
               {
                  strBuffer = new byte[size];
                  readIn.read(strBuffer);
                  objDBPoolTransferStruct.userName = new String(strBuffer);
               }

               // The password is always rebuilt, so a zero length gives an empty string here, not
               // null.
               size = readIn.readInt();
               strBuffer = new byte[size];
               readIn.read(strBuffer);
               objDBPoolTransferStruct.password = new String(strBuffer);

               // The remaining fields are read with the widths they were written with: int,
               // boolean, int, int, long, long, long.
               objDBPoolTransferStruct.transactionLevel = readIn.readInt();
               objDBPoolTransferStruct.autoCommit = readIn.readBoolean();
               objDBPoolTransferStruct.minConnections = readIn.readInt();
               objDBPoolTransferStruct.maxConnections = readIn.readInt();
               objDBPoolTransferStruct.resizeInterval = readIn.readLong();
               objDBPoolTransferStruct.connectionTimeOut = readIn.readLong();
               objDBPoolTransferStruct.connectionMaxIdleTime = readIn.readLong();

               readIn.close();
            }
            catch (IOException ex)
            {
               // TODO Implement proper error reporting
               ex.printStackTrace();

               // Any record that cannot be read through ends the drop with null, so performDrop is
               // never reached with a half-filled struct.
               return null;
            }

            return objDBPoolTransferStruct;
          }

          return null;
      }

      /**
       * This name and the id below must pair with the registerType call, or isSupportedType
       * rejects this transfer's own data.
       */
      protected String[] getTypeNames()
      {
         return new String[] { POOL_TREE_ITEM_TYPE };
      }

      protected int[] getTypeIds()
      {
         return new int[] { POOL_TREE_ITEM_TYPE_ID };
      }
   }

   /**
    * Drag listener logic - defines what can be dragged out of the RENVERIO Preferences screen.
    */
   private class DBPoolTreeItemDragListener extends DragSourceAdapter
   {
      private StructuredViewer viewer;

      public DBPoolTreeItemDragListener(StructuredViewer viewer)
      {
         this.viewer = viewer;
      }

      /**
       * After a move drop, removes the pool from its source. doDelete works from the active fields
       * set by the current tree selection, which dragStart has limited to a pool node, and it
       * still asks the user for confirmation.
       */
      public void dragFinished(DragSourceEvent event)
      {
         if ( event.doit == false )
         {
            return;
         }
         // Only a move removes the source pool; a copy leaves it in place.
         if ( event.detail == DND.DROP_MOVE )
         {
            doDelete();
         }
      }

      /**
       * Hands the selected pool node itself to the transfer, which serializes its settings in
       * javaToNative.
       */
      public void dragSetData(DragSourceEvent event)
      {
         IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
         DBPoolTreeItem objDBPoolTreeItem = (DBPoolTreeItem) selection.getFirstElement();

         if ( DBPoolTreeItemTransfer.getInstance().isSupportedType(event.dataType) )
         {
            event.data = objDBPoolTreeItem;
         }
      }

      /**
       * A drag may begin only when the first selected element is a pool node; configuration and
       * file nodes, and an empty selection, cancel it.
       */
      public void dragStart(DragSourceEvent event)
      {
         IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();

         if ( selection.isEmpty() )
         {
            event.doit = false;
            return;
         }

         event.doit = selection.getFirstElement() instanceof DBPoolTreeItem;
      }
   }

   /**
    * Accepts dropped pool records on file and pool nodes and copies them into the properties file
    * under the drop target.
    */
   class DBPoolTreeItemDropAdapter extends ViewerDropAdapter
   {
      public DBPoolTreeItemDropAdapter(TreeViewer viewer)
      {
         super(viewer);
      }

      /**
       * Copies the dropped pool into the file under the target: the file node itself, or the
       * parent file of a pool node. The drop is refused, with an error shown by
       * isPoolExistsInConfig, when any file of the target's configuration already has a pool of
       * that name. This also refuses a pool dropped within its own configuration, since the source
       * pool is still there.
       */
      public boolean performDrop(Object data)
      {
         Object objTarget;
         DBPoolReadTransferStruct objDBPoolReadTransferStruct;
         TreeViewer objViewer;
         ConfigTreeItem objConfigTreeItem = null;
         DBPoolProperties targetDBPoolProperties = null;

         objTarget = getCurrentTarget();
         // Dropping on empty space gives no target, and nothing is added.
         if ( objTarget == null )
            return false;

         objDBPoolReadTransferStruct = (DBPoolReadTransferStruct) data;
         objViewer = (TreeViewer) getViewer();

         // validateDrop has already rejected configuration nodes, so the target here is a file
         // node or a pool node.
         if ( objTarget instanceof DBPoolPropertiesTreeItem )
         {
            targetDBPoolProperties = ((DBPoolPropertiesTreeItem) objTarget).elementDBPoolProperties;
            objConfigTreeItem = ((DBPoolPropertiesTreeItem) objTarget).parent;
         }
         else
         {
            targetDBPoolProperties = ((DBPoolTreeItem) objTarget).parent.elementDBPoolProperties;
            objConfigTreeItem = ((DBPoolTreeItem) objTarget).parent.parent;
         }

         if ( isPoolExistsInConfig(objConfigTreeItem, objDBPoolReadTransferStruct.poolName) )
         {
            return false;
         }

         // addDBPool stores name, driver, URL, sizes and timers; user, password, transaction level
         // and auto-commit are set afterwards with the same pool name as key.
         targetDBPoolProperties.addDBPool(objDBPoolReadTransferStruct.poolName,
                                          objDBPoolReadTransferStruct.driver,
                                          objDBPoolReadTransferStruct.Url,
                                          objDBPoolReadTransferStruct.minConnections,
                                          objDBPoolReadTransferStruct.maxConnections,
                                          objDBPoolReadTransferStruct.resizeInterval,
                                          objDBPoolReadTransferStruct.connectionTimeOut,
                                          objDBPoolReadTransferStruct.connectionMaxIdleTime);

         targetDBPoolProperties.setDBPoolUserName(objDBPoolReadTransferStruct.poolName, objDBPoolReadTransferStruct.userName);
         targetDBPoolProperties.setDBPoolPassword(objDBPoolReadTransferStruct.poolName, objDBPoolReadTransferStruct.password);
         targetDBPoolProperties.setDBPoolTransactionLevel(objDBPoolReadTransferStruct.poolName,
                                          objDBPoolReadTransferStruct.transactionLevel);
         targetDBPoolProperties.setDBPoolAutoCommit(objDBPoolReadTransferStruct.poolName, objDBPoolReadTransferStruct.autoCommit);

         // Refreshing the file node makes getChildren rebuild its pool nodes, so the new pool
         // appears under it.
         if ( objTarget instanceof DBPoolPropertiesTreeItem )
         {
            objViewer.refresh(objTarget);
         }
         else
         {
            objViewer.refresh(((DBPoolTreeItem) objTarget).parent);
         }

         return true;
      }

      public boolean validateDrop(Object target, int op, TransferData type)
      {
         // Rejects an unsupported transfer type and a drop on a configuration node.
         if ( DBPoolTreeItemTransfer.getInstance().isSupportedType(type) == false
            || target instanceof ConfigTreeItem )
         {
            return false;
         }

         return true;
      }
   }

   //------------------------------------------------------------------------
   // Local constant definitions (drivers/urls/transactions)
   //------------------------------------------------------------------------
   private static final String[] DRIVERS =
   {
      "Oracle Thin [oracle.jdbc.driver.OracleDriver]", //$NON-NLS-1$
      "Oracle OCI  [oracle.jdbc.driver.OracleDriver]", //$NON-NLS-1$
      "Sybase - JDBC 1.0 [com.sybase.jdbc.SybDriver]", //$NON-NLS-1$
      "Sybase - JDBC 2.0 [com.sybase.jdbc2.SybDriver]", //$NON-NLS-1$
      "Sybase ASA - JDBC 3.0 [com.sybase.jdbc3.jdbc.SybDriver]", //$NON-NLS-1$
      "IBM DB2 - Universal Driver [com.ibm.db2.jcc.DB2Driver]", //$NON-NLS-1$
      "IBM DB2 - TYPE 2 Driver [COM.ibm.db2.jdbc.app.DB2Driver]", //$NON-NLS-1$
      "JDBC-ODBC Bridge [sun.jdbc.odbc.JdbcOdbcDriver]", //$NON-NLS-1$
      "Microsoft SQL Server - WebLogic [weblogic.jdbc.mssqlserver4.Driver]", //$NON-NLS-1$
      "Microsoft SQL Server - jTDS [net.sourceforge.jtds.jdbc.Driver]", //$NON-NLS-1$
      "Microsoft SQL Server 2000 [com.microsoft.jdbc.sqlserver.SQLServerDriver]", //$NON-NLS-1$
      "Microsoft SQL Server 2005 [com.microsoft.sqlserver.jdbc.SQLServerDriver]", //$NON-NLS-1$
      "Pointbase - Embedded [com.pointbase.jdbc.jdbcUniversalDriver]", //$NON-NLS-1$
      "Pointbase - Server [com.pointbase.jdbc.jdbcUniversalDriver]", //$NON-NLS-1$
      "Cloudscape - Embedded [COM.cloudscape.core.JDBCDriver]", //$NON-NLS-1$
      "Cloudscape - RMI [RmiJdbc.RJDriver]", //$NON-NLS-1$
      "Informix - [com.informix.jdbc.IfxDriver]", //$NON-NLS-1$
      "MySQL [com.mysql.jdbc.Driver]", //$NON-NLS-1$
      "PostgreSQL [org.postgresql.Driver]", //$NON-NLS-1$
      "JDataStore - Embedded [com.borland.datastore.jdbc.DataStoreDriver]", //$NON-NLS-1$
      "JDataStore - Server [com.borland.datastore.jdbc.DataStoreDriver]", //$NON-NLS-1$
      "Derby - Embedded [org.apache.derby.jdbc.EmbeddedDriver]", //$NON-NLS-1$
      "Derby - Server [org.apache.derby.jdbc.ClientDriver]", //$NON-NLS-1$
      "FireBird [org.firebirdsql.jdbc.FBDriver]", //$NON-NLS-1$
      "Interbase [interbase.interclient.Driver]", //$NON-NLS-1$
   };

   /**
    * Parallel to DRIVERS: entry i is the URL template offered when driver i is chosen, so both
    * arrays must keep the same length and order. Each DRIVERS entry ends with the driver class in
    * square brackets, which doComboSelection cuts out; the angle-bracket parts here are for the
    * user to replace.
    */
   private static final String[] URLS =
   {
      "jdbc:oracle:thin:@<host>:<port1521>:<sid>", //$NON-NLS-1$
      "jdbc:oracle:oci:@<host>:<port1521>:<sid>", //$NON-NLS-1$
      "jdbc:sybase:Tds:<host>:<port2048>/<database>", //$NON-NLS-1$
      "jdbc:sybase:Tds:<host>:<port2048>/<database>", //$NON-NLS-1$
      "jdbc:sybase:Tds:<host>:<port2048>/<database>", //$NON-NLS-1$
      "jdbc:db2://<host>:<port50000>/<database>", //$NON-NLS-1$
      "jdbc:db2://<host>:<port50000>/<database>", //$NON-NLS-1$
      "jdbc:odbc:<odbcDataSource>", //$NON-NLS-1$
      "jdbc:weblogic:mssqlserver4:<db>@<host>:<port1433>", //$NON-NLS-1$
      "jdbc:jtds:sqlserver://<host>:<port>/<database>", //$NON-NLS-1$
      "jdbc:microsoft:sqlserver://<host>:<port1433>;databaseName=<database>", //$NON-NLS-1$
      "jdbc:sqlserver://<host>:<port1433>;databaseName=<database>", //$NON-NLS-1$
      "jdbc:pointbase://embedded:<port>/<database>", //$NON-NLS-1$
      "jdbc:pointbase://<host>:<port>/<database>", //$NON-NLS-1$
      "jdbc:cloudscape:<database>", //$NON-NLS-1$
      "jdbc:rmi://<host>:<port>/jdbc:cloudscape:<database>", //$NON-NLS-1$
      "jdbc:informix-sqli://<host>:<port>/<database>:INFORMIXSERVER=<informixservername>", //$NON-NLS-1$
      "jdbc:mysql://<host>:<port3306>/<database>", //$NON-NLS-1$
      "jdbc:postgresql://<host>:<port5432>/<database>", //$NON-NLS-1$
      "jdbc:borland:dslocal:< file>", //$NON-NLS-1$
      "jdbc:borland:dsremote://<host>/< file>", //$NON-NLS-1$
      "jdbc:derby:<databaseName>;create=true", //$NON-NLS-1$
      "jdbc:derby://<server>:<port1527>/<databaseName>", //$NON-NLS-1$
      "jdbc:firebirdsql://<host>:<port>/< file>", //$NON-NLS-1$
      "jdbc:interbase://<host>/< file>", //$NON-NLS-1$
   };

   /**
    * Parallel to TRANS_LEVELS: the combo shows these labels in this order, and its selection index
    * picks the JDBC constant at the same index.
    */
   private static final String[] TRANS_LEVELS_STRINGS =
   {
      "None",  //$NON-NLS-1$
      "Read Uncommitted", //$NON-NLS-1$
      "Read Committed", //$NON-NLS-1$
      "Repeatable Read", //$NON-NLS-1$
      "Serializable", //$NON-NLS-1$
   };

   /**
    * Transaction isolation constants from java.sql.Connection; updateUI searches this array for
    * the stored level to choose the combo entry.
    */
   private static final int[] TRANS_LEVELS =
   {
      Connection.TRANSACTION_NONE,
      Connection.TRANSACTION_READ_UNCOMMITTED,
      Connection.TRANSACTION_READ_COMMITTED,
      Connection.TRANSACTION_REPEATABLE_READ,
      Connection.TRANSACTION_SERIALIZABLE,
   };

   /**
    * Viewer input handed over by loadDBPools; the content provider ignores it and reads
    * configurations from PreferenceProperties.
    */
   private static final String ROOT = "root"; //$NON-NLS-1$

   //------------------------------------------------------------------------
   // Local members
   //------------------------------------------------------------------------
   private long configLastApply = 0L;
   /**
    * Set only while a configuration node is selected; doNew and doDelete then act on the whole
    * configuration.
    */
   private ConfigTreeItem activeConfigTreeItem = null;
   /**
    * Set only while a file node is selected; doNew adds a pool to it, and doDelete clears its
    * pools.
    */
   private DBPoolPropertiesTreeItem activeDBPoolPropertiesTreeItem = null;
   /**
    * Set only while a pool node is selected, together with activePoolName and
    * activeDBPoolProperties.
    */
   private DBPoolTreeItem activeDBPoolTreeItem = null;
   /**
    * File holding the selected pool; the editor listeners write into it, and updateUI disables
    * every editor widget while it is null.
    */
   private DBPoolProperties activeDBPoolProperties = null;
   /**
    * Key for every read and write on activeDBPoolProperties; the name field's focus listener
    * updates it after a rename.
    */
   private String activePoolName = null;
   /**
    * Roots built by getElements; saveDBPools reads its length, so the tree must have been loaded
    * before a save.
    */
   private ConfigTreeItem[] rootElements = null;


   private SashForm sashPools = null;
   private Composite cmpstSettings = null;  //  @jve:decl-index=0:visual-constraint="243,93"
   private Composite cmpstAddRemove = null;
   private Button btnNew = null;
   private Button btnDelete = null;
   private Group grpPools = null;
   private Tree treePools = null;
   private TreeViewer treePoolsViewer = null;
   private Composite cmpstName = null;
   private Group grpJDBCSettings = null;
   private Group grpPoolSettings = null;
   private Group grpConnectionSettings = null;
   private Label lblPoolName = null;
   private Text txtPoolName = null;
   private Label lblDriver = null;
   private Label lblURL = null;
   private Label lblUserName = null;
   private Label lblPassword = null;
   private Combo cmbDrivers = null;
   private Text txtURL = null;
   private Text txtUserName = null;
   private Text txtPassword = null;
   private Label lblMinConnections = null;
   private Label lblMaxConnections = null;
   private Spinner spnrMinConnections = null;
   private Spinner spnrMaxConnetions = null;
   private Label lblTransactionLevel = null;
   private Combo cmbTransactionLevel = null;
   private Button chkbxAutoCommit = null;
   private Label lblConnectionTimeOut = null;
   private Label lblResizeInterval = null;
   private Spinner spnrConnectionTimeOut = null;
   private Spinner spnrResizeInterval = null;
   /**
    * The three grey labels show each timer spinner's value as converted by millisecondsToMinutes.
    */
   private Label lblTimeConnectionTimeOut = null;
   private Label lblTimeResizeInterval = null;
   private Composite cmpstConnectionSettings = null;
   private Group grpConnectionPoolSettings = null;
   private Label lblMaxIdleTime = null;
   private Spinner spnrMaxIdleTime = null;
   private Label lblTimeMaxIdleTime = null;

   //------------------------------------------------------------------------
   // Constructor
   //------------------------------------------------------------------------
   public DBPoolsComposite(Composite parent, int style)
   {
      super(parent, style);
      // Builds every widget now; the tree is filled later, on the first paint, by the listener
      // that initialize registers.
      initialize();
   }

   //------------------------------------------------------------------------
   // Public methods
   //------------------------------------------------------------------------
   /**
    * Loads DB pools into tree structure from RENVERIO configurations.
    */
   public void loadDBPools()
   {
      // Setting the input makes the viewer call getElements, which reloads every configuration and
      // rebuilds rootElements.
      treePoolsViewer.setInput(ROOT);
      treePoolsViewer.expandAll();
      // Brings the active fields, buttons and editor back in line with the viewer's selection
      // after the reload.
      doTreeViewerSelection();
   }

   /**
    * Saves DB pools into RENVERIO configuration files.
    */
   public void saveDBPools()
   {
      ConfigTreeItem objConfigTreeItem;

      // Walks the roots of the last load; a configuration that failed to load has no root there
      // and is not saved.
      int intTotalConfigs = rootElements.length;

      // loop on configs
      for ( int intConfigIdx=0; intConfigIdx<intTotalConfigs; intConfigIdx++ )
      {
         objConfigTreeItem = rootElements[intConfigIdx];
         int intTotalDBPoolProperties = objConfigTreeItem.dbPoolPropertiesList.size();

         // loop on DB pool files
         for ( int intDBPoolPropertiesIdx=0; intDBPoolPropertiesIdx<intTotalDBPoolProperties; intDBPoolPropertiesIdx++ )
         {
            DBPoolProperties objDBPoolProperties =
                                                   objConfigTreeItem.dbPoolPropertiesList.get(intDBPoolPropertiesIdx);
            try
            {
               // Called for each file, changed or not; a failure is reported for that file, and
               // the remaining files are still saved.
               objDBPoolProperties.saveDeleteFile();
            }
            catch (Exception e)
            {
               MessageDialog.openError(getShell(),
                  Messages.getString("DBPoolsComposite.SaveFileError"), //$NON-NLS-1$
                  Messages.getString("DBPoolsComposite.SaveFileException") + //$NON-NLS-1$
                  objDBPoolProperties.getXMLFileName() + "\n" + //$NON-NLS-1$
                  Messages.getString("DBPoolsComposite.Cause") + //$NON-NLS-1$
                  e.getMessage() );
               e.printStackTrace();
            }
         }
      }
   }

   //------------------------------------------------------------------------
   // UI Initializers methods
   //------------------------------------------------------------------------
   private void initialize()
   {
      GridLayout gridLayout = new GridLayout();
      
      // Create UI components
      createSashPools();

      // Set up screen
      this.setLayout(gridLayout);
      // Starting size only; the grid layout still stretches the sash to fill the composite.
      this.setSize(new Point(605, 473));

      // Handle paint - this is how we receive notification for new configuration file list
      this.addPaintListener(new PaintListener() {
         public void paintControl(PaintEvent e)
         {
            // The stamp starts at 0, so the first paint loads the tree; later paints reload only
            // after PreferenceProperties reports a different apply stamp.
            if ( configLastApply != PreferenceProperties.getLastApply() )
            {
               configLastApply = PreferenceProperties.getLastApply();
               loadDBPools();
               // The whole pane stays disabled without a license or when no configuration is
               // listed.
               setEnabled(LicenseHelper.isLicensed() && PreferenceProperties.getConfigCount() > 0);
            }
         }
      });
   }

   /**
    * This method initializes sashPools
    * 
    */
   private void createSashPools()
   {
      GridData gridData = new GridData();
      gridData.grabExcessHorizontalSpace = true;
      gridData.horizontalAlignment = GridData.FILL;
      gridData.verticalAlignment = GridData.FILL;
      gridData.grabExcessVerticalSpace = true;
      sashPools = new SashForm(this, SWT.NONE);
      sashPools.setOrientation(SWT.VERTICAL);
      sashPools.setLayoutData(gridData);
      createGrpPools();
      createCmpstSettings();

      // Sash children are stacked top to bottom in creation order, the tree group first and the
      // settings second, so these weights give the tree 30% and the settings 70% of the height.
      sashPools.setWeights(new int[] {30, 70});
   }

   /**
    * This method initializes cmpstSettings
    * 
    */
   private void createCmpstSettings()
   {
      GridLayout gridLayoutSettings = new GridLayout();

      gridLayoutSettings.numColumns = 1;
      gridLayoutSettings.marginWidth = 0;
      gridLayoutSettings.marginHeight = 5;
      cmpstSettings = new Composite(sashPools, SWT.NONE);
      // The rows of the settings panel appear in creation order: pool name, JDBC settings,
      // connection settings, then timers.
      createCmpstName();
      cmpstSettings.setLayout(gridLayoutSettings);
      createGrpJDBCSettings();
      createCmpstConnectionSettings();
      createGrpPoolSettings();
   }

   /**
    * This method initializes cmpstAddRemove
    * 
    */
   private void createCmpstAddRemove()
   {
      GridData gridDataAddRemove = new GridData();
      gridDataAddRemove.horizontalAlignment = GridData.BEGINNING;
      gridDataAddRemove.grabExcessVerticalSpace = true;
      gridDataAddRemove.verticalAlignment = GridData.FILL;
      gridDataAddRemove.widthHint = 100;
      gridDataAddRemove.grabExcessHorizontalSpace = false;
      GridData gridDataNew = new GridData();
      gridDataNew.grabExcessHorizontalSpace = true;
      gridDataNew.horizontalAlignment = GridData.FILL;
      GridData gridDataDelete = new GridData();
      gridDataDelete.grabExcessHorizontalSpace = true;
      gridDataDelete.horizontalAlignment = GridData.FILL;
      GridLayout gridLayoutAddRemove = new GridLayout();

      gridLayoutAddRemove.numColumns = 1;
      gridLayoutAddRemove.verticalSpacing = 10;
      // Created last inside grpPools, so it fills the second column, to the right of the tree.
      cmpstAddRemove = new Composite(grpPools, SWT.BORDER);
      cmpstAddRemove.setLayout(gridLayoutAddRemove);
      cmpstAddRemove.setLayoutData(gridDataAddRemove);
      btnNew = new Button(cmpstAddRemove, SWT.NONE);
      btnNew.setText(Messages.getString("DBPoolsComposite.New")); //$NON-NLS-1$
      // Both buttons start disabled; doTreeViewerSelection enables them to suit the selected node.
      btnNew.setEnabled(false);
      btnNew.setToolTipText(Messages.getString("DBPoolsComposite.NewHint")); //$NON-NLS-1$
      btnNew.setLayoutData(gridDataNew);
      btnNew.addSelectionListener(new SelectionAdapter() {
         public void widgetSelected(SelectionEvent e)
         {
            doNew();
         }
      });
      btnDelete = new Button(cmpstAddRemove, SWT.NONE);
      btnDelete.setText(Messages.getString("DBPoolsComposite.Delete")); //$NON-NLS-1$
      btnDelete.setEnabled(false);
      btnDelete.setToolTipText(Messages.getString("DBPoolsComposite.DeleteHint")); //$NON-NLS-1$
      btnDelete.setLayoutData(gridDataDelete);
      btnDelete.addSelectionListener(new SelectionAdapter() {
         public void widgetSelected(SelectionEvent e)
         {
            doDelete();
         }
      });
   }

   /**
    * This method initializes grpPools
    * 
    */
   private void createGrpPools()
   {
      GridData gridDataTreePools = new GridData();
      gridDataTreePools.grabExcessVerticalSpace = true;
      gridDataTreePools.grabExcessHorizontalSpace = true;
      gridDataTreePools.horizontalAlignment = GridData.FILL;
      gridDataTreePools.verticalAlignment = GridData.FILL;
      GridLayout gridLayoutPools = new GridLayout();

      // Two columns: the tree, then the New and Delete buttons created at the end of this method.
      gridLayoutPools.numColumns = 2;
      grpPools = new Group(sashPools, SWT.NONE);
      grpPools.setText(Messages.getString("DBPoolsComposite.DatabasePools")); //$NON-NLS-1$
      grpPools.setLayout(gridLayoutPools);
      treePools = new Tree(grpPools, SWT.BORDER);
      treePools.setHeaderVisible(false);
      treePools.setLinesVisible(false);
      treePools.setToolTipText(Messages.getString("DBPoolsComposite.TreeHint_1") + //$NON-NLS-1$
                               "\n" + //$NON-NLS-1$
                               Messages.getString("DBPoolsComposite.TreeHint_2") + //$NON-NLS-1$
                               "\n" + //$NON-NLS-1$
                               Messages.getString("DBPoolsComposite.TreeHint_3") ); //$NON-NLS-1$
      treePools.setLayoutData(gridDataTreePools);
      treePools.addKeyListener(new KeyAdapter() {
         public void keyReleased(KeyEvent e)
         {
            // The DEL key runs the same delete as the button, but only while the button is
            // enabled, so it is blocked on exactly the nodes where the button is.
            if ( e.character == SWT.DEL
               && btnDelete.isEnabled() )
            {
               doDelete();
            }
         }
      });
      treePoolsViewer = new TreeViewer(treePools);
      treePoolsViewer.setContentProvider(new DBPoolsContentProvider());
      treePoolsViewer.setLabelProvider(new DBPoolsLabelProvider());
      // Copy and move are both allowed; dragFinished removes the source pool after a move.
      int ops = DND.DROP_COPY | DND.DROP_MOVE;
      Transfer[] transfers = new Transfer[] { DBPoolTreeItemTransfer.getInstance() };
      // The same tree is drag source and drop target, both tied to the one pool transfer type.
      treePoolsViewer.addDragSupport(ops, transfers, new DBPoolTreeItemDragListener(treePoolsViewer));
      treePoolsViewer.addDropSupport(ops, transfers, new DBPoolTreeItemDropAdapter(treePoolsViewer));
      treePoolsViewer.addSelectionChangedListener(new ISelectionChangedListener() {
       public void selectionChanged(SelectionChangedEvent event)
       {
          // Every selection change re-syncs the active fields, buttons and editor.
          doTreeViewerSelection();
       }
      });
      createCmpstAddRemove();
   }

   /**
    * This method initializes cmpstName
    * 
    */
   private void createCmpstName()
   {
      GridData gridDataPoolName = new GridData();
      gridDataPoolName.grabExcessHorizontalSpace = true;
      gridDataPoolName.horizontalAlignment = GridData.FILL;
      GridLayout gridLayoutName = new GridLayout();
      gridLayoutName.numColumns = 2;
      gridLayoutName.marginWidth = 5;
      gridLayoutName.marginHeight = 5;
      GridData gridDataCmpstName = new GridData();
      gridDataCmpstName.grabExcessHorizontalSpace = true;
      gridDataCmpstName.horizontalAlignment = GridData.FILL;
      cmpstName = new Composite(cmpstSettings, SWT.NONE);
      cmpstName.setLayoutData(gridDataCmpstName);
      cmpstName.setLayout(gridLayoutName);
      lblPoolName = new Label(cmpstName, SWT.NONE);
      lblPoolName.setText(Messages.getString("DBPoolsComposite.PoolName")); //$NON-NLS-1$
      txtPoolName = new Text(cmpstName, SWT.BORDER);
      txtPoolName.setToolTipText(Messages.getString("DBPoolsComposite.PoolNameHint")); //$NON-NLS-1$
      txtPoolName.setLayoutData(gridDataPoolName);
      // A rename takes effect when the name field loses focus. An unchanged name does nothing. A
      // name already used anywhere in the configuration is rejected by isPoolExistsInConfig, which
      // shows the error, and the old name is put back with focus returned to the field.
      txtPoolName.addFocusListener(new FocusAdapter() {
         public void focusLost(FocusEvent e)
         {
            String strNewPoolName = txtPoolName.getText();

            if ( activePoolName.equals(strNewPoolName) == false )
            {
               // activeDBPoolTreeItem.parent.parent is the configuration that owns the pool's
               // file, so uniqueness is checked across all of its files.
               if ( isPoolExistsInConfig(activeDBPoolTreeItem.parent.parent, strNewPoolName) )
               {
                  txtPoolName.setText(activePoolName);
                  txtPoolName.setFocus();
                  return;
               }

               try
               {
                  // The store is renamed first, and only after that succeeds are the active name
                  // and the node's name changed, so a failure leaves all three on the old name.
                  activeDBPoolProperties.renameDBPool(activePoolName, strNewPoolName);
                  activePoolName = strNewPoolName;
                  activeDBPoolTreeItem.poolName = strNewPoolName;
                  // Refreshing the node relabels it with the new name.
                  treePoolsViewer.refresh(activeDBPoolTreeItem);
               }
               catch (Exception ex)
               {
                  MessageDialog.openError(getShell(),
                     Messages.getString("DBPoolsComposite.RenamePoolError"), //$NON-NLS-1$
                     Messages.getString("DBPoolsComposite.RenamePoolException") + //$NON-NLS-1$
                     ex.getMessage() );
                  txtPoolName.setText(activePoolName);
                  txtPoolName.setFocus();
                  ex.printStackTrace();
               }
            }
         }
      });
   }

   /**
    * This method initializes grpJDBCSettings    
    */
   private void createGrpJDBCSettings()
   {
      GridData gridDataPassword = new GridData();
      gridDataPassword.grabExcessHorizontalSpace = true;
      gridDataPassword.widthHint = 100;
      gridDataPassword.horizontalAlignment = GridData.FILL;
      GridData gridDataUserName = new GridData();
      gridDataUserName.grabExcessHorizontalSpace = true;
      gridDataUserName.widthHint = 100;
      gridDataUserName.horizontalAlignment = GridData.FILL;
      GridData gridDataURL = new GridData();
      gridDataURL.grabExcessHorizontalSpace = true;
      gridDataURL.widthHint = 100;
      gridDataURL.horizontalAlignment = GridData.FILL;
      GridData gridDataLblPassword = new GridData();
      gridDataLblPassword.grabExcessHorizontalSpace = true;
      gridDataLblPassword.horizontalAlignment = GridData.FILL;
      GridData gridDataLblUserName = new GridData();
      gridDataLblUserName.grabExcessHorizontalSpace = true;
      gridDataLblUserName.horizontalAlignment = GridData.FILL;
      GridData gridDataLblURL = new GridData();
      gridDataLblURL.grabExcessHorizontalSpace = true;
      gridDataLblURL.horizontalAlignment = GridData.FILL;
      GridData gridDataLblDriver = new GridData();
      gridDataLblDriver.grabExcessHorizontalSpace = true;
      gridDataLblDriver.horizontalAlignment = GridData.FILL;
      GridLayout gridLayoutJDBC = new GridLayout();
      // Four columns: the labels fill the first row, then the driver combo and the URL, user and
      // password fields fill the second row in the same order.
      gridLayoutJDBC.numColumns = 4;
      GridData gridDataJDBCSettings = new GridData();
      gridDataJDBCSettings.grabExcessHorizontalSpace = true;
      gridDataJDBCSettings.horizontalAlignment = GridData.FILL;
      grpJDBCSettings = new Group(cmpstSettings, SWT.NONE);
      grpJDBCSettings.setLayoutData(gridDataJDBCSettings);
      grpJDBCSettings.setLayout(gridLayoutJDBC);
      grpJDBCSettings.setText(Messages.getString("DBPoolsComposite.JDBCSettings")); //$NON-NLS-1$
      lblDriver = new Label(grpJDBCSettings, SWT.NONE);
      lblDriver.setText(Messages.getString("DBPoolsComposite.Driver")); //$NON-NLS-1$
      lblDriver.setLayoutData(gridDataLblDriver);
      lblURL = new Label(grpJDBCSettings, SWT.NONE);
      lblURL.setText(Messages.getString("DBPoolsComposite.URL")); //$NON-NLS-1$
      lblURL.setLayoutData(gridDataLblURL);
      lblUserName = new Label(grpJDBCSettings, SWT.NONE);
      lblUserName.setText(Messages.getString("DBPoolsComposite.Username")); //$NON-NLS-1$
      lblUserName.setLayoutData(gridDataLblUserName);
      lblPassword = new Label(grpJDBCSettings, SWT.NONE);
      lblPassword.setText(Messages.getString("DBPoolsComposite.Password")); //$NON-NLS-1$
      lblPassword.setLayoutData(gridDataLblPassword);
      // Created at this point so the combo lands in the first column, under the driver label.
      createCmbDrivers();
      txtURL = new Text(grpJDBCSettings, SWT.BORDER);
      txtURL.setLayoutData(gridDataURL);
      // The URL is stored when the field loses focus; if setDBPoolUrl throws, the error is shown
      // and focus goes back to the field.
      txtURL.addFocusListener(new FocusAdapter() {
         public void focusLost(FocusEvent e)
         {
            try
            {
               activeDBPoolProperties.setDBPoolUrl(activePoolName, txtURL.getText());
            }
            catch (Exception ex)
            {
               MessageDialog.openError(getShell(),
                  Messages.getString("DBPoolsComposite.URLError"), //$NON-NLS-1$
                  Messages.getString("DBPoolsComposite.URLException") + //$NON-NLS-1$
                  ex.getMessage() );
               txtURL.setFocus();
               ex.printStackTrace();
            }
         }
      });
      txtUserName = new Text(grpJDBCSettings, SWT.BORDER);
      txtUserName.setText(""); //$NON-NLS-1$
      txtUserName.setLayoutData(gridDataUserName);
      txtUserName.addFocusListener(new FocusAdapter() {
         public void focusLost(FocusEvent e)
         {
            // User name and password are stored on focus loss without checks; an empty field
            // passes an empty string to the setter.
            activeDBPoolProperties.setDBPoolUserName(activePoolName, txtUserName.getText());
         }
      });
      txtPassword = new Text(grpJDBCSettings, SWT.BORDER);
      txtPassword.setLayoutData(gridDataPassword);
      txtPassword.addFocusListener(new FocusAdapter() {
         public void focusLost(FocusEvent e)
         {
            activeDBPoolProperties.setDBPoolPassword(activePoolName, txtPassword.getText());
         }
      });
   }

   /**
    * This method initializes grpPoolSettings
    * 
    */
   private void createGrpPoolSettings()
   {
      GridData gridDataLblMaxIdleTime = new GridData();
      gridDataLblMaxIdleTime.grabExcessHorizontalSpace = true;
      gridDataLblMaxIdleTime.horizontalAlignment = GridData.FILL;
      GridData gridDataLblTimeMaxIdleTime = new GridData();
      gridDataLblTimeMaxIdleTime.grabExcessHorizontalSpace = true;
      gridDataLblTimeMaxIdleTime.horizontalAlignment = GridData.FILL;
      GridData gridDataSpnrMaxIdleTime = new GridData();
      gridDataSpnrMaxIdleTime.grabExcessHorizontalSpace = true;
      gridDataSpnrMaxIdleTime.horizontalAlignment = GridData.FILL;
      GridData gridDataPoolSettings = new GridData();
      gridDataPoolSettings.horizontalAlignment = GridData.FILL;
      gridDataPoolSettings.grabExcessHorizontalSpace = true;
      GridData gridDataLblTimeResizeInterval = new GridData();
      gridDataLblTimeResizeInterval.grabExcessHorizontalSpace = true;
      gridDataLblTimeResizeInterval.horizontalAlignment = GridData.FILL;
      GridData gridDataLblTimeConnectionTimeOut = new GridData();
      gridDataLblTimeConnectionTimeOut.grabExcessHorizontalSpace = true;
      gridDataLblTimeConnectionTimeOut.horizontalAlignment = GridData.FILL;
      GridData gridDataLblResizeInterval = new GridData();
      gridDataLblResizeInterval.grabExcessHorizontalSpace = true;
      gridDataLblResizeInterval.horizontalAlignment = GridData.FILL;
      GridData gridDataLblConnectionTimeOut = new GridData();
      gridDataLblConnectionTimeOut.grabExcessHorizontalSpace = true;
      gridDataLblConnectionTimeOut.horizontalAlignment = GridData.FILL;
      GridData gridDataSpnrConnectionTimeOut = new GridData();
      gridDataSpnrConnectionTimeOut.grabExcessHorizontalSpace = true;
      gridDataSpnrConnectionTimeOut.horizontalAlignment = GridData.FILL;
      GridData gridDataSpnrResizeInterval = new GridData();
      gridDataSpnrResizeInterval.grabExcessHorizontalSpace = true;
      gridDataSpnrResizeInterval.horizontalAlignment = GridData.FILL;
      GridLayout gridLayoutPoolSettings = new GridLayout();
      // Three columns, one per timer: a row of labels, a row of minute readouts, then a row of
      // spinners.
      gridLayoutPoolSettings.numColumns = 3;
      grpPoolSettings = new Group(cmpstSettings, SWT.NONE);
      grpPoolSettings.setText(Messages.getString("DBPoolsComposite.PoolTimersSettings")); //$NON-NLS-1$
      grpPoolSettings.setLayoutData(gridDataPoolSettings);
      grpPoolSettings.setLayout(gridLayoutPoolSettings);
      lblConnectionTimeOut = new Label(grpPoolSettings, SWT.NONE);
      lblConnectionTimeOut.setText(Messages.getString("DBPoolsComposite.ConnectionTimeout")); //$NON-NLS-1$
      lblConnectionTimeOut.setLayoutData(gridDataLblConnectionTimeOut);
      lblMaxIdleTime = new Label(grpPoolSettings, SWT.NONE);
      lblMaxIdleTime.setText(Messages.getString("DBPoolsComposite.ConnectionMaxIdleTime")); //$NON-NLS-1$
      lblMaxIdleTime.setLayoutData(gridDataLblMaxIdleTime);
      lblResizeInterval = new Label(grpPoolSettings, SWT.NONE);
      lblResizeInterval.setText(Messages.getString("DBPoolsComposite.ResizeInterval")); //$NON-NLS-1$
      lblResizeInterval.setLayoutData(gridDataLblResizeInterval);
      lblTimeConnectionTimeOut = new Label(grpPoolSettings, SWT.CENTER);
      // The grey background sets the read-only readout labels apart from the spinners below them.
      lblTimeConnectionTimeOut.setBackground(new Color(Display.getCurrent(), 208,208,208));
      lblTimeConnectionTimeOut.setLayoutData(gridDataLblTimeConnectionTimeOut);
      lblTimeMaxIdleTime = new Label(grpPoolSettings, SWT.CENTER);
      lblTimeMaxIdleTime.setBackground(new Color(Display.getCurrent(), 208,208,208));
      lblTimeMaxIdleTime.setLayoutData(gridDataLblTimeMaxIdleTime);
      lblTimeResizeInterval = new Label(grpPoolSettings, SWT.CENTER);
      lblTimeResizeInterval.setLayoutData(gridDataLblTimeResizeInterval);
      lblTimeResizeInterval.setBackground(new Color(Display.getCurrent(), 208,208,208));
      spnrConnectionTimeOut = new Spinner(grpPoolSettings, SWT.BORDER);
      // Steps are 1000 and pages 5000 in the units the timer setters take, and the cap is
      // Integer.MAX_VALUE because a Spinner holds an int.
      spnrConnectionTimeOut.setMaximum(Integer.MAX_VALUE);
      spnrConnectionTimeOut.setPageIncrement(5000);
      spnrConnectionTimeOut.setIncrement(1000);
      spnrConnectionTimeOut.setToolTipText(Messages.getString("DBPoolsComposite.ConnectionTimeOutHint")); //$NON-NLS-1$
      spnrConnectionTimeOut.setLayoutData(gridDataSpnrConnectionTimeOut);
      // Each timer listener refreshes its readout and writes the new value into the active pool
      // under activePoolName.
      spnrConnectionTimeOut.addModifyListener(new ModifyListener() {
         public void modifyText(ModifyEvent e)
         {
            // For example, a selection of 120000 shows whatever text millisecondsToMinutes returns
            // for two minutes.
            lblTimeConnectionTimeOut.setText(RenveRioPreferencesHelper.millisecondsToMinutes(spnrConnectionTimeOut.getSelection()));
            activeDBPoolProperties.setDBPoolConnectionTimeOut(activePoolName, spnrConnectionTimeOut.getSelection());
         }
      });
      spnrMaxIdleTime = new Spinner(grpPoolSettings, SWT.BORDER);
      spnrMaxIdleTime.setPageIncrement(5000);
      spnrMaxIdleTime.setIncrement(1000);
      spnrMaxIdleTime.setMaximum(Integer.MAX_VALUE);
      spnrMaxIdleTime.setToolTipText(Messages.getString("DBPoolsComposite.MaxIdleTimeHint")); //$NON-NLS-1$
      spnrMaxIdleTime.setLayoutData(gridDataSpnrMaxIdleTime);
      spnrMaxIdleTime.addModifyListener(new ModifyListener() {
         public void modifyText(ModifyEvent e)
         {
            lblTimeMaxIdleTime.setText(RenveRioPreferencesHelper.millisecondsToMinutes(spnrMaxIdleTime.getSelection()));
            activeDBPoolProperties.setDBPoolConnectionMaxIdleTime(activePoolName, spnrMaxIdleTime.getSelection());
         }
      });
      spnrResizeInterval = new Spinner(grpPoolSettings, SWT.BORDER);
      spnrResizeInterval.setMaximum(Integer.MAX_VALUE);
      spnrResizeInterval.setIncrement(1000);
      spnrResizeInterval.setPageIncrement(5000);
      spnrResizeInterval.setToolTipText(Messages.getString("DBPoolsComposite.ResizeIntervalHint")); //$NON-NLS-1$
      spnrResizeInterval.setLayoutData(gridDataSpnrResizeInterval);
      spnrResizeInterval.addModifyListener(new ModifyListener() {
         public void modifyText(ModifyEvent e)
         {
            lblTimeResizeInterval.setText(RenveRioPreferencesHelper.millisecondsToMinutes(spnrResizeInterval.getSelection()));
            activeDBPoolProperties.setDBPoolResizeInterval(activePoolName, spnrResizeInterval.getSelection());
         }
      });
   }

   /**
    * This method initializes grpConnectionSettings
    *1st component
    */
   private void createGrpConnectionSettings()
   {
      GridData gridDataConnectionSettings = new GridData();
      gridDataConnectionSettings.horizontalAlignment = GridData.BEGINNING;
      gridDataConnectionSettings.grabExcessHorizontalSpace = false;
      gridDataConnectionSettings.verticalAlignment = GridData.BEGINNING;
      GridData gridDataLblTransactionLevel = new GridData();
      gridDataLblTransactionLevel.grabExcessHorizontalSpace = true;
      gridDataLblTransactionLevel.horizontalAlignment = GridData.FILL;
      GridLayout gridLayoutConnectionSettings = new GridLayout();
      // Two columns: the transaction label beside an empty filler label, then the transaction
      // combo beside the auto-commit check box.
      gridLayoutConnectionSettings.numColumns = 2;
      grpConnectionSettings = new Group(cmpstConnectionSettings, SWT.NONE);
      grpConnectionSettings.setText(Messages.getString("DBPoolsComposite.ConnectionSettings")); //$NON-NLS-1$
      grpConnectionSettings.setLayoutData(gridDataConnectionSettings);
      grpConnectionSettings.setLayout(gridLayoutConnectionSettings);
      lblTransactionLevel = new Label(grpConnectionSettings, SWT.NONE);
      lblTransactionLevel.setText(Messages.getString("DBPoolsComposite.TransactionLevel")); //$NON-NLS-1$
      lblTransactionLevel.setLayoutData(gridDataLblTransactionLevel);
      // The empty filler takes the second cell of the first row, so the combo starts the next row.
      new Label(grpConnectionSettings, SWT.NONE);
      createCmbTransactionLevel();
      chkbxAutoCommit = new Button(grpConnectionSettings, SWT.CHECK);
      chkbxAutoCommit.setText(Messages.getString("DBPoolsComposite.AutoCommit")); //$NON-NLS-1$
      chkbxAutoCommit.setToolTipText(Messages.getString("DBPoolsComposite.AutoCommitHint")); //$NON-NLS-1$
      // Checked by default; updateUI replaces this with the stored flag once a pool is selected.
      chkbxAutoCommit.setSelection(true);
      chkbxAutoCommit.addSelectionListener(new SelectionAdapter() {
         public void widgetSelected(SelectionEvent e)
         {
            // The flag is written on every toggle, with no confirmation.
            activeDBPoolProperties.setDBPoolAutoCommit(activePoolName, chkbxAutoCommit.getSelection());
         }
      });
   }

   //------------------------------------------------------------------------
   // Local inner methods
   //------------------------------------------------------------------------
   /**
    * This method initializes cmbDrivers
    * 
    */
   private void createCmbDrivers()
   {
      GridData gridDataDrivers = new GridData();
      gridDataDrivers.grabExcessHorizontalSpace = false;
      gridDataDrivers.horizontalAlignment = GridData.FILL;
      // Not read-only, so a driver class missing from the list can be typed in.
      cmbDrivers = new Combo(grpJDBCSettings, SWT.BORDER);
      cmbDrivers.setVisibleItemCount(10);
      cmbDrivers.setToolTipText(Messages.getString("DBPoolsComposite.DriverHint")); //$NON-NLS-1$
      cmbDrivers.setLayoutData(gridDataDrivers);
      // Plain and default selection run the same handler.
      cmbDrivers.addSelectionListener(new SelectionListener() {
         public void widgetSelected(SelectionEvent e)
         {
            doComboSelection();
         }

         public void widgetDefaultSelected(SelectionEvent e)
         {
            doComboSelection();
         }

         private void doComboSelection()
         {
            // Overwrites the URL field, and the pool's URL, with the chosen driver's template. A
            // driver typed in (Enter with no item chosen) is set when the combo loses focus.
            if ( cmbDrivers.getSelectionIndex() < 0 )
               return;
            txtURL.setText(URLS[cmbDrivers.getSelectionIndex()]);
            activeDBPoolProperties.setDBPoolUrl(activePoolName, txtURL.getText());
            String strDriver = DRIVERS[cmbDrivers.getSelectionIndex()];
            // Keeps only the class between the brackets: for an entry "Name [a.b.Driver]",
            // indexOf('[') + 1 starts at "a" and length - 1 drops the closing bracket, giving
            // "a.b.Driver".
            strDriver = strDriver.substring(strDriver.indexOf('[') + 1, strDriver.length() - 1);
            // The combo's text field then shows the bare class rather than the list entry.
            cmbDrivers.setText(strDriver);
         }
      });
      cmbDrivers.addFocusListener(new FocusAdapter() {
         public void focusLost(FocusEvent e)
         {
            // Set driver only when user entered a custom driver name
            if ( cmbDrivers.getSelectionIndex() < 0 )
            {
               try
               {
                  // setDBPoolDriver may reject the text; the error dialog then keeps focus in the
                  // combo.
                  activeDBPoolProperties.setDBPoolDriver(activePoolName, cmbDrivers.getText());
               }
               catch (Exception ex)
               {
                  MessageDialog.openError(getShell(),
                     Messages.getString("DBPoolsComposite.DriverError"), //$NON-NLS-1$
                     Messages.getString("DBPoolsComposite.DriverException") + //$NON-NLS-1$
                     ex.getMessage() );
                  cmbDrivers.setFocus();
                  ex.printStackTrace();
               }
            }
         }
      });

      // Fills the list in DRIVERS order, so item index i matches URLS[i] in doComboSelection.
      int intTotalDrivers = DRIVERS.length;
      for ( int intDriverIdx=0; intDriverIdx<intTotalDrivers; intDriverIdx++ )
      {
         cmbDrivers.add(DRIVERS[intDriverIdx]);
      }
   }

   /**
    * This method initializes cmbTransactionLevel
    * 
    */
   private void createCmbTransactionLevel()
   {
      GridData gridDataTransactionLevel = new GridData();
      gridDataTransactionLevel.grabExcessHorizontalSpace = true;
      gridDataTransactionLevel.horizontalAlignment = GridData.FILL;
      // Read-only, so once an item is chosen the selection index always points into TRANS_LEVELS.
      cmbTransactionLevel = new Combo(grpConnectionSettings, SWT.BORDER | SWT.READ_ONLY);
      cmbTransactionLevel.setLayoutData(gridDataTransactionLevel);
      cmbTransactionLevel.addSelectionListener(new SelectionListener() {
         public void widgetDefaultSelected(SelectionEvent e)
         {
            doTransactionSelection();
         }

         public void widgetSelected(SelectionEvent e)
         {
            doTransactionSelection();
         }

         private void doTransactionSelection()
         {
            // The index is mapped through TRANS_LEVELS: choosing the third item stores
            // Connection.TRANSACTION_READ_COMMITTED.
            activeDBPoolProperties.setDBPoolTransactionLevel(activePoolName,
                                                             TRANS_LEVELS[cmbTransactionLevel.getSelectionIndex()]);
         }
      });

      int intTotalTransactions = TRANS_LEVELS_STRINGS.length;
      for ( int intTransactionIdx=0; intTransactionIdx<intTotalTransactions; intTransactionIdx++ )
      {
         cmbTransactionLevel.add(TRANS_LEVELS_STRINGS[intTransactionIdx]);
      }
   }

   /**
    * Implements cmpstConnectionSettings (UI element).
    */
   private void createCmpstConnectionSettings()
   {
      GridLayout gridLayoutCmpstConnection = new GridLayout();
      gridLayoutCmpstConnection.marginHeight = 0;
      // Two columns place the connection group and the pool-size group side by side.
      gridLayoutCmpstConnection.numColumns = 2;
      gridLayoutCmpstConnection.marginWidth = 0;
      GridData gridDataCmpstConnection = new GridData();
      gridDataCmpstConnection.grabExcessHorizontalSpace = true;
      gridDataCmpstConnection.horizontalAlignment = GridData.FILL;
      cmpstConnectionSettings = new Composite(cmpstSettings, SWT.NONE);
      // Creation order decides the columns: connection settings go left and the pool-size group
      // right.
      createGrpConnectionSettings();
      cmpstConnectionSettings.setLayout(gridLayoutCmpstConnection);
      createGrpConnectionPoolSettings();
      cmpstConnectionSettings.setLayoutData(gridDataCmpstConnection);
   }

   /**
    * This method initializes grpConnectionPoolSettings
    * 2nd component
    */
   private void createGrpConnectionPoolSettings()
   {
      GridData gridDataSpnrMaxConnetions = new GridData();
      gridDataSpnrMaxConnetions.grabExcessHorizontalSpace = true;
      gridDataSpnrMaxConnetions.horizontalAlignment = GridData.FILL;
      GridData gridDataSpnrMinConnections = new GridData();
      gridDataSpnrMinConnections.grabExcessHorizontalSpace = true;
      gridDataSpnrMinConnections.horizontalAlignment = GridData.FILL;
      GridData gridDataLblMaxConnections = new GridData();
      gridDataLblMaxConnections.grabExcessHorizontalSpace = true;
      gridDataLblMaxConnections.horizontalAlignment = GridData.FILL;
      GridData gridDataLblMinConnections = new GridData();
      gridDataLblMinConnections.grabExcessHorizontalSpace = true;
      gridDataLblMinConnections.horizontalAlignment = GridData.FILL;
      GridLayout gridLayoutConnectionPool = new GridLayout();
      gridLayoutConnectionPool.numColumns = 2;
      gridLayoutConnectionPool.marginWidth = 5;
      gridLayoutConnectionPool.marginHeight = 5;
      GridData gridDataConnectionPoolSettings = new GridData();
      gridDataConnectionPoolSettings.grabExcessHorizontalSpace = true;
      gridDataConnectionPoolSettings.verticalAlignment = GridData.BEGINNING;
      gridDataConnectionPoolSettings.horizontalAlignment = GridData.FILL;
      grpConnectionPoolSettings = new Group(cmpstConnectionSettings, SWT.NONE);
      grpConnectionPoolSettings.setText(Messages.getString("DBPoolsComposite.PoolConnectionSettings")); //$NON-NLS-1$
      grpConnectionPoolSettings.setLayout(gridLayoutConnectionPool);
      grpConnectionPoolSettings.setLayoutData(gridDataConnectionPoolSettings);
      lblMinConnections = new Label(grpConnectionPoolSettings, SWT.NONE);
      lblMinConnections.setText(Messages.getString("DBPoolsComposite.MinConnections")); //$NON-NLS-1$
      lblMinConnections.setLayoutData(gridDataLblMinConnections);
      lblMaxConnections = new Label(grpConnectionPoolSettings, SWT.NONE);
      lblMaxConnections.setText(Messages.getString("DBPoolsComposite.MaxConnections")); //$NON-NLS-1$
      lblMaxConnections.setLayoutData(gridDataLblMaxConnections);
      spnrMinConnections = new Spinner(grpConnectionPoolSettings, SWT.BORDER);
      spnrMinConnections.setMaximum(Integer.MAX_VALUE - 1);
      spnrMinConnections.setToolTipText(Messages.getString("DBPoolsComposite.MinConnectionsHint")); //$NON-NLS-1$
      spnrMinConnections.setLayoutData(gridDataSpnrMinConnections);
      spnrMinConnections.addModifyListener(new ModifyListener() {
         public void modifyText(ModifyEvent e)
         {
            // Raising the minimum above the maximum first pushes the maximum up to match, then
            // stores the minimum; with min 12 against max 10, max becomes 12 and its own listener
            // stores 12 as the maximum.
            if ( spnrMinConnections.getSelection() > spnrMaxConnetions.getSelection() )
            {
               spnrMaxConnetions.setSelection(spnrMinConnections.getSelection());
            }
            activeDBPoolProperties.setDBPoolMinConnections(activePoolName, spnrMinConnections.getSelection());
         }
      });
      spnrMaxConnetions = new Spinner(grpConnectionPoolSettings, SWT.BORDER);
      spnrMaxConnetions.setMaximum(Integer.MAX_VALUE);
      spnrMaxConnetions.setToolTipText(Messages.getString("DBPoolsComposite.MaxConnectionsHint")); //$NON-NLS-1$
      spnrMaxConnetions.setLayoutData(gridDataSpnrMaxConnetions);
      // The maximum is at least 1, while the minimum spinner keeps the default floor of 0.
      spnrMaxConnetions.setMinimum(1);
      spnrMaxConnetions.addModifyListener(new ModifyListener() {
         public void modifyText(ModifyEvent e)
         {
            // Lowering the maximum below the minimum pulls the minimum down to match; together the
            // two listeners keep min no greater than max.
            if ( spnrMaxConnetions.getSelection() < spnrMinConnections.getSelection() )
            {
               spnrMinConnections.setSelection(spnrMaxConnetions.getSelection());
            }
            activeDBPoolProperties.setDBPoolMaxConnections(activePoolName, spnrMaxConnetions.getSelection());
         }
      });
   }

   /**
    * Internal selection handler for the tree viewer.
    */
   private void doTreeViewerSelection()
   {
      // Only the first selected element is used, even when more than one node is selected.
      IStructuredSelection objSelections = (IStructuredSelection) treePoolsViewer.getSelection();
      Object objTreeItem = null;

      if ( objSelections.isEmpty() == false )
      {
         objTreeItem = objSelections.getFirstElement();
      }

      // Any selection other than a pool node clears the active pool, and updateUI then disables
      // the editor.
      if ( objTreeItem == null
          || objTreeItem instanceof ConfigTreeItem
          || objTreeItem instanceof DBPoolPropertiesTreeItem )
      {
         activeDBPoolTreeItem = null;
         activePoolName = null;
         activeDBPoolProperties = null;
         updateUI();
      }

      // With nothing selected, every active field is null and neither button can be used.
      if ( objTreeItem == null )
      {
         activeConfigTreeItem = null;
         activeDBPoolPropertiesTreeItem = null;

         btnNew.setEnabled(false);
         btnDelete.setEnabled(false);

         return;
      }

      btnNew.setEnabled(true);

      // A configuration node lets New add a file and enables Delete only if it holds files; both
      // buttons are disabled for system configurations.
      if ( objTreeItem instanceof ConfigTreeItem )
      {
         activeConfigTreeItem = (ConfigTreeItem) objTreeItem;
         activeDBPoolPropertiesTreeItem = null;
         btnDelete.setEnabled(activeConfigTreeItem.dbPoolPropertiesList.size() > 0);

         String strConfigName = RenveRioHelper.getConfigurationName(activeConfigTreeItem.configProperties.getPath());
         if ( RenveRioHelper.isSystemConfig(strConfigName, false) )
         {
            btnNew.setEnabled(false);
            btnDelete.setEnabled(false);
         }

         return;
      }
      else if ( objTreeItem instanceof DBPoolPropertiesTreeItem )
      {
         activeConfigTreeItem = null;
         activeDBPoolPropertiesTreeItem = (DBPoolPropertiesTreeItem) objTreeItem;
         btnDelete.setEnabled(activeDBPoolPropertiesTreeItem.elementDBPoolProperties.getDBPoolCount() > 0);

         return;
      }

      // Remaining case is DBPoolTreeItem
      activeConfigTreeItem = null;
      activeDBPoolPropertiesTreeItem = null;
      activeDBPoolTreeItem = (DBPoolTreeItem) objTreeItem;
      activePoolName = activeDBPoolTreeItem.poolName;
      activeDBPoolProperties = activeDBPoolTreeItem.parent.elementDBPoolProperties;
      btnDelete.setEnabled(true);

      updateUI();
   }

   /**
    * Handles pressing on [New] button.
    */
   private void doNew()
   {
      // With a configuration selected, New asks for a file name and adds a new DBPoolProperties to
      // that configuration. Otherwise it asks for a pool name and adds it to the selected file, or
      // to the file of the selected pool.
      if ( activeConfigTreeItem != null )
      {
         String strFilename = InputDialog.getInput(getShell(),
            Messages.getString("DBPoolsComposite.FileNameRequest"), //$NON-NLS-1$
            Messages.getString("DBPoolsComposite.NewFileNameInput_1") + //$NON-NLS-1$
            "\n" + //$NON-NLS-1$
            Messages.getString("DBPoolsComposite.NewFileNameInput_2") ); //$NON-NLS-1$

         if ( strFilename == null )
            return;

         DBPoolProperties objDBPoolProperties = null;

         try
         {
            // Check whether file name exists in config or not
            objDBPoolProperties = new DBPoolProperties
                                      (activeConfigTreeItem.configProperties.getPath(),
                                       activeConfigTreeItem.configProperties.getEnvironment(),
                                       strFilename);

            // Compares the file name the new DBPoolProperties reports with each existing file's
            // name, not the raw input, and stops with an error at the first match.
            int intTotalDBPoolProperties = activeConfigTreeItem.dbPoolPropertiesList.size();

            for ( int intDBPoolPropertiesIdx=0; intDBPoolPropertiesIdx<intTotalDBPoolProperties; intDBPoolPropertiesIdx++ )
            {
               DBPoolProperties existingDBPoolProperties =
                                                   activeConfigTreeItem.dbPoolPropertiesList.get(intDBPoolPropertiesIdx);
               if ( existingDBPoolProperties.getXMLFileName().equals(objDBPoolProperties.getXMLFileName()) )
               {
                  MessageDialog.openError(getShell(),
                     Messages.getString("DBPoolsComposite.FileCreationError"), //$NON-NLS-1$
                     Messages.getString("DBPoolsComposite.DBPoolFileExists") + //$NON-NLS-1$
                     objDBPoolProperties.getXMLFileName() );
                  return;
               }
            }
         }
         catch (Exception ex)
         {
            MessageDialog.openError(getShell(),
               Messages.getString("DBPoolsComposite.FileCreationError"), //$NON-NLS-1$
               Messages.getString("DBPoolsComposite.FileCreationException") + //$NON-NLS-1$
               ex.getMessage() );
            ex.printStackTrace();
            return;
         }

         // The new file is kept in the configuration's list, so saveDBPools reaches it; refreshing
         // the configuration node shows it in the tree.
         activeConfigTreeItem.dbPoolPropertiesList.add(objDBPoolProperties);
         treePoolsViewer.refresh(activeConfigTreeItem);
         doTreeViewerSelection();

         return;
      }
      else // adding DB connection pool
      {
         String strPoolName = InputDialog.getInput(getShell(),
            Messages.getString("DBPoolsComposite.PoolNameRequest"), //$NON-NLS-1$
            Messages.getString("DBPoolsComposite.PoolNameInput") ); //$NON-NLS-1$

         if ( strPoolName == null )
            return;

         try
         {
            // A file node is selected: the new name must be unique across the whole configuration,
            // not only within this file.
            if ( activeDBPoolPropertiesTreeItem != null )
            {
               if ( isPoolExistsInConfig(activeDBPoolPropertiesTreeItem.parent, strPoolName) )
               {
                  return;
               }

               activeDBPoolPropertiesTreeItem.elementDBPoolProperties.addDBPool(strPoolName);
               treePoolsViewer.refresh(activeDBPoolPropertiesTreeItem);
               doTreeViewerSelection();
            }
            else
            {
               // Otherwise a pool node is selected, and the new pool goes into that pool's file.
               if ( isPoolExistsInConfig(activeDBPoolTreeItem.parent.parent, strPoolName) )
               {
                  return;
               }

               activeDBPoolProperties.addDBPool(strPoolName);

               // Refreshing the file node rebuilds its pool nodes so the new pool appears next to
               // the selected one.
               treePoolsViewer.refresh(activeDBPoolTreeItem.parent);
               doTreeViewerSelection();
            }
         }
         catch (Exception ex)
         {
            MessageDialog.openError(getShell(),
               Messages.getString("DBPoolsComposite.PoolCreationError"), //$NON-NLS-1$
               Messages.getString("DBPoolsComposite.PoolCreationException") + //$NON-NLS-1$
               ex.getMessage() );
            ex.printStackTrace();
         }
      }
   }

   /**
    * Handles press on [Delete] button.
    */
   private void doDelete()
   {
      // After confirmation, a selected configuration calls removeDBPools on each of its files; the
      // file nodes stay in the list, and the tree is refreshed to show the change.
      if ( activeConfigTreeItem != null )
      {
         boolean boolDelete = MessageDialog.openConfirm(getShell(),
            Messages.getString("DBPoolsComposite.DeleteConfirmation"), //$NON-NLS-1$
            Messages.getString("DBPoolsComposite.DeleteConfigPools") + //$NON-NLS-1$
            activeConfigTreeItem.configProperties.getAlias() );

         if ( boolDelete )
         {
            int intTotalDBPoolProperties = activeConfigTreeItem.dbPoolPropertiesList.size();
            for ( int intDBPoolPropertiesIdx=0; intDBPoolPropertiesIdx<intTotalDBPoolProperties; intDBPoolPropertiesIdx++ )
            {
               DBPoolProperties objDBPoolProperties =
                                                      activeConfigTreeItem.dbPoolPropertiesList.get(intDBPoolPropertiesIdx);
               objDBPoolProperties.removeDBPools();
            }

            treePoolsViewer.refresh(activeConfigTreeItem);
            doTreeViewerSelection();
         }

         return;
      }
      else if ( activeDBPoolPropertiesTreeItem != null )
      {
         // After confirmation, a selected file has removeDBPools called on it, then the file node
         // is refreshed.
         boolean boolDelete = MessageDialog.openConfirm( getShell(),
            Messages.getString("DBPoolsComposite.DeleteConfirmation"), //$NON-NLS-1$
            Messages.getString("DBPoolsComposite.DeleteFilePools") + //$NON-NLS-1$
            activeDBPoolPropertiesTreeItem.elementDBPoolProperties.getXMLFileName() );

         if ( boolDelete )
         {
            activeDBPoolPropertiesTreeItem.elementDBPoolProperties.removeDBPools();
            treePoolsViewer.refresh(activeDBPoolPropertiesTreeItem);
            doTreeViewerSelection();
         }

         return;
      }

      // Remaining option is DBPoolTreeItem delete
      boolean boolDelete = MessageDialog.openConfirm( getShell(),
         Messages.getString("DBPoolsComposite.DeleteConfirmation"), //$NON-NLS-1$
         Messages.getString("DBPoolsComposite.DeletePool") + //$NON-NLS-1$
         activeDBPoolTreeItem.poolName );

      // Only the pool node is taken out of the viewer; the rest of the tree is left as it is.
      if ( boolDelete )
      {
         activeDBPoolProperties.removeDBPool(activeDBPoolTreeItem.poolName);
         treePoolsViewer.remove(activeDBPoolTreeItem);
      }
   }

   /**
    * Checks whether a pool with the same name already exists in the specified configuration
    * 
    * @param aConfigTreeItem - config item to search pool in
    * @param aPoolName - name of pool to be searched
    */
   private boolean isPoolExistsInConfig(ConfigTreeItem aConfigTreeItem, String aPoolName)
   {
      // Searches every file of the configuration, so pool names are unique per configuration, not
      // per file. On a match it shows the error itself, so callers only need to return.
      int intTotalDBPoolProperties = aConfigTreeItem.dbPoolPropertiesList.size();
      for ( int intDBPoolPropertiesIdx=0; intDBPoolPropertiesIdx<intTotalDBPoolProperties; intDBPoolPropertiesIdx++ )
      {
         DBPoolProperties objDBPoolProperties = aConfigTreeItem.dbPoolPropertiesList.get(intDBPoolPropertiesIdx);
         if ( objDBPoolProperties.poolExists(aPoolName) )
         {
            MessageDialog.openError(getShell(),
               Messages.getString("DBPoolsComposite.PoolCreationError"), //$NON-NLS-1$
               Messages.getString("DBPoolsComposite.DBPoolNameExists") + //$NON-NLS-1$
               aPoolName );
            return true;
         }
      }

      return false;
   }

   /**
    * Updates the whole setting/components panel according to active pool.
    */
   private void updateUI()
   {
      // Every editor widget is enabled exactly when a pool is active.
      txtPoolName.setEnabled(activeDBPoolProperties != null);
      cmbDrivers.setEnabled(activeDBPoolProperties != null);
      txtURL.setEnabled(activeDBPoolProperties != null);
      txtUserName.setEnabled(activeDBPoolProperties != null);
      txtPassword.setEnabled(activeDBPoolProperties != null);
      cmbTransactionLevel.setEnabled(activeDBPoolProperties != null);
      chkbxAutoCommit.setEnabled(activeDBPoolProperties != null);
      spnrMinConnections.setEnabled(activeDBPoolProperties != null);
      spnrMaxConnetions.setEnabled(activeDBPoolProperties != null);
      spnrConnectionTimeOut.setEnabled(activeDBPoolProperties != null);
      spnrMaxIdleTime.setEnabled(activeDBPoolProperties != null);
      spnrResizeInterval.setEnabled(activeDBPoolProperties != null);

      if ( activeDBPoolProperties == null )
         return;

      try
      {
         txtPoolName.setText(activePoolName);
         cmbDrivers.setText(activeDBPoolProperties.getDBPoolDriver(activePoolName));
         txtURL.setText(activeDBPoolProperties.getDBPoolUrl(activePoolName));
         txtUserName.setText(RenveRioPreferencesHelper.nullToEmptyString(activeDBPoolProperties.getDBPoolUserName(activePoolName)));
         txtPassword.setText(RenveRioPreferencesHelper.nullToEmptyString(activeDBPoolProperties.getDBPoolPassword(activePoolName)));

         int intTotalTransactions = TRANS_LEVELS.length;
         int intTransactionIdx = 0;
         int intTransactionLevel = activeDBPoolProperties.getDBPoolTransactionLevel(activePoolName);

         // If the stored level matches no entry, the loop ends with the index equal to the array
         // length (5), and Combo.select ignores that out-of-range index, leaving the earlier
         // selection showing.
         for ( intTransactionIdx=0; intTransactionIdx<intTotalTransactions; intTransactionIdx++ )
         {
            if ( TRANS_LEVELS[intTransactionIdx] == intTransactionLevel )
               break;
         }

         cmbTransactionLevel.select(intTransactionIdx);
         chkbxAutoCommit.setSelection(activeDBPoolProperties.isDBPoolAutoCommit(activePoolName));
         // Both stored values are read first: the spinners' listeners write into the active pool.
         int intMinConnections = activeDBPoolProperties.getDBPoolMinConnections(activePoolName);
         int intMaxConnections = activeDBPoolProperties.getDBPoolMaxConnections(activePoolName);
         spnrMinConnections.setSelection(intMinConnections);
         spnrMaxConnetions.setSelection(intMaxConnections);
         // The timers are stored as longs but the spinners hold ints, so each value is narrowed by
         // the cast.
         spnrConnectionTimeOut.setSelection((int) activeDBPoolProperties.getDBPoolConnectionTimeOut(activePoolName));
         spnrMaxIdleTime.setSelection((int) activeDBPoolProperties.getDBPoolConnectionMaxIdleTime(activePoolName));
         spnrResizeInterval.setSelection((int) activeDBPoolProperties.getDBPoolResizeInterval(activePoolName));
      }
      catch (Exception ex)
      {
         // Names the pool whose values could not be read, then passes it to doDelete, which asks
         // the user to confirm removing it.
         MessageDialog.openError(getShell(),
            Messages.getString("DBPoolsComposite.ValueError"), //$NON-NLS-1$
            Messages.getString("DBPoolsComposite.ValueException_1") + //$NON-NLS-1$
            activePoolName + "\n" + //$NON-NLS-1$
            Messages.getString("DBPoolsComposite.ValueException_2") + //$NON-NLS-1$
            ex.getMessage() + "\n" + //$NON-NLS-1$
            Messages.getString("DBPoolsComposite.ValueException_3") ); //$NON-NLS-1$
         doDelete();
         ex.printStackTrace();
      }
   }
} //  @jve:decl-index=0:visual-constraint="62,8"

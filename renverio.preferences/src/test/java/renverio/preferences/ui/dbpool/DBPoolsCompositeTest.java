/*
 * Lays out configuration c1 with the DB pool loader enabled and a pools file holding OrdersPool,
 * which has a PostgreSQL driver, a URL, and minimum 2 and maximum 10 connections, followed by
 * ReportsPool, which has only a name. Each test loads the DB Pools composite, acts on its tree or
 * its driver combo, saves, and rereads the file. The first test switches the selection between the
 * pools and expects each pool's connection counts to survive. The second test checks validateDrop
 * at each tree level and expects a driver typed with Enter to leave the URL unchanged.
 */
package renverio.preferences.ui.dbpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static renverio.preferences.ui.PreferencePagesTestSupport.createConfiguration;
import static renverio.preferences.ui.PreferencePagesTestSupport.find;

import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import renverio.preferences.db.loaders.dbpool.DBPoolProperties;
import renverio.preferences.startup.ConfigProperties;
import renverio.server.IServerPaths;
import renverio.server.startup.ConfigProperties.ENV;

/**
 * The DB Pools page's content (SWT, under Xvfb) over a configuration in the plug-in's preferences:
 * selecting one pool, then the other, then the first again keeps the connections each one stores;
 * drops and a driver typed into the driver combo.
 */
public class DBPoolsCompositeTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void selectingPoolsKeepsTheirStoredConnections() throws Exception {
        DBPoolProperties objPools = createPools();
        Shell objShell = new Shell(Display.getDefault());
        try {
            DBPoolsComposite objComposite = new DBPoolsComposite(objShell, SWT.NONE);
            objComposite.loadDBPools();
            Tree objTree = find(objShell, Tree.class);
            // Second tree level is the pools file; its children at index 0 and 1 are OrdersPool
            // and ReportsPool, in the order they were added.
            TreeItem objFile = objTree.getItem(0).getItem(0);
            // Orders, Reports, Orders: each switch makes the composite leave one pool's fields and
            // show another's, which is where stored values could be overwritten.
            for (int intPoolIdx : new int[] {0, 1, 0}) {
                select(objTree, objFile.getItem(intPoolIdx));
            }
            objComposite.saveDBPools();
        } finally {
            objShell.dispose();
        }
        // Reloaded from disk, so the values checked are the saved ones.
        objPools = new DBPoolProperties(objPools.getXMLFileName());
        assertEquals(2, objPools.getDBPoolMinConnections("OrdersPool"));
        assertEquals(10, objPools.getDBPoolMaxConnections("OrdersPool"));
        // ReportsPool was added with only a name; the test expects 0 and 1 as its saved counts.
        assertEquals(0, objPools.getDBPoolMinConnections("ReportsPool"));
        assertEquals(1, objPools.getDBPoolMaxConnections("ReportsPool"));
    }

    /**
     * A pool is dropped only on a file or a pool, and only as a pool; Enter on a driver typed into
     * the driver combo leaves the pool's URL as it is.
     */
    @Test
    public void dropsGoToFilesOrPoolsAndATypedDriverKeepsTheUrl() throws Exception {
        DBPoolProperties objPools = createPools();
        Shell objShell = new Shell(Display.getDefault());
        try {
            DBPoolsComposite objComposite = new DBPoolsComposite(objShell, SWT.NONE);
            objComposite.loadDBPools();
            Tree objTree = find(objShell, Tree.class);
            DropTarget objTarget = (DropTarget) objTree.getData(DND.DROP_TARGET_KEY);
            ViewerDropAdapter objDrop = (ViewerDropAdapter) objTarget.getDropListeners()[0];
            // The first transfer of the tree's drop target stands for a dragged pool; the text
            // type is one the target should refuse.
            TransferData objPool = objTarget.getTransfer()[0].getSupportedTypes()[0];
            TransferData objText = TextTransfer.getInstance().getSupportedTypes()[0];
            // The top level refuses a pool, and the file level accepts the pool type only.
            assertFalse(objDrop.validateDrop(objTree.getItem(0).getData(), DND.DROP_MOVE, objPool));
            assertFalse(objDrop.validateDrop(objTree.getItem(0).getItem(0).getData(), DND.DROP_MOVE, objText));
            assertTrue(objDrop.validateDrop(objTree.getItem(0).getItem(0).getData(), DND.DROP_MOVE, objPool));

            // Shows OrdersPool, so the driver combo edits that pool.
            select(objTree, objTree.getItem(0).getItem(0).getItem(0));
            Combo objDrivers = findDriverCombo(objShell);
            // The driver typed here is not in the combo's list; DefaultSelection is the event
            // Enter sends.
            objDrivers.setText("com.acme.jdbc.Driver");
            objDrivers.notifyListeners(SWT.DefaultSelection, new Event());
            objComposite.saveDBPools();
        } finally {
            objShell.dispose();
        }
        // The URL set in createPools is expected unchanged after the save.
        assertEquals("jdbc:postgresql://db/orders", new DBPoolProperties(objPools.getXMLFileName()).getDBPoolUrl("OrdersPool"));
    }

    private DBPoolProperties createPools() throws Exception {
        String strCfg = createConfiguration(tmp.getRoot(), "DBPoolProperties.dtd", IServerPaths.XML_DBPOOL);
        ConfigProperties objConfig = new ConfigProperties(strCfg, "c1");
        objConfig.setDBPoolLoaderEnabled(true);
        objConfig.saveFile();
        DBPoolProperties objPools = new DBPoolProperties(strCfg, ENV.Dev, "MyPools");
        // Arguments: name, driver, URL, 2 minimum and 10 maximum connections, then three long
        // values all left at 0.
        objPools.addDBPool("OrdersPool", "org.postgresql.Driver", "jdbc:postgresql://db/orders", 2, 10, 0L, 0L, 0L);
        objPools.addDBPool("ReportsPool");
        objPools.saveDeleteFile();
        return objPools;
    }

    /**
     * setSelection from code sends no event, so Selection is sent by hand with item set to the
     * chosen TreeItem.
     */
    private static void select(Tree aTree, TreeItem aItem) {
        Event objEvent = new Event();
        objEvent.item = aItem;
        aTree.setSelection(aItem);
        aTree.notifyListeners(SWT.Selection, objEvent);
    }

    /**
     * Depth-first search for the first Combo whose items include the PostgreSQL driver entry; this
     * tells the driver combo apart from other combos, and null means none was found.
     */
    private static Combo findDriverCombo(Composite aParent) {
        for (Control objChild : aParent.getChildren()) {
            Combo objCombo = objChild instanceof Combo && ((Combo) objChild).indexOf("PostgreSQL [org.postgresql.Driver]") >= 0 ? (Combo) objChild
                    : objChild instanceof Composite ? findDriverCombo((Composite) objChild) : null;
            if (objCombo != null) {
                return objCombo;
            }
        }
        return null;
    }
}

/*
 * Drives the CORBA service editor for the single service "Calc" over configuration c1, whose
 * federations folder is empty. openShell starts a display timer that runs every 100 ms while the
 * shell lives. It records the title of each visible child shell and closes it, so the modal
 * dialogs the composite opens neither block the test nor go uncounted. The first test edits cells
 * in two tabs, saves, and reads the file back. The second test corrupts a saved number and counts
 * the dialogs that the constructor alone raises.
 */
package renverio.preferences.ui.corba.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static renverio.preferences.ui.PreferencePagesTestSupport.createConfiguration;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import renverio.preferences.services.loaders.corba.CorbaServiceProperties;
import renverio.preferences.startup.ConfigProperties;
import renverio.server.IServerPaths;
import renverio.server.startup.ConfigProperties.ENV;

/**
 * The CORBA service editor (SWT, under Xvfb) in the single-service mode the define wizard uses, over
 * a configuration with no federations; the dialogs it opens are closed as a user would close them.
 */
public class CorbaServicesCompositeTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Titles of the dialogs closed by the timer. JUnit makes a new instance for each test, so each
     * count starts at zero.
     */
    private final List<String> dialogs = new ArrayList<String>();

    @Test
    public void editedCellsAreSavedAndAnUndefinedFederationIsCleared() throws Exception {
        ConfigProperties objConfig = createConfig();
        CorbaServiceProperties objServices = new CorbaServiceProperties(objConfig.getPath(), ENV.Dev, null);
        objServices.addService("Calc", "acme.CalcImpl");
        // No federation named "Fed" exists in this configuration, because createConfig leaves the
        // federations folder empty.
        objServices.setServiceFederationName("Calc", "Fed");
        objServices.addServiceArgument("Calc", "-v");
        objServices.addServiceSearchEntry("Calc", "kind", "math");
        Shell objShell = openShell();
        try {
            CorbaServicesComposite objComposite = new CorbaServicesComposite(objShell, SWT.NONE, objConfig, objServices, "Calc");
            objShell.setSize(700, 700);
            objShell.open();
            // the rows are chosen with the keyboard: no click in the tables comes first
            editFirstRow(objComposite, 1, 0, "-q");
            editFirstRow(objComposite, 2, 1, "type");
            objComposite.saveCorbaServices();
        } finally {
            objShell.dispose();
        }
        // The shell is disposed here, so the timer has stopped; exactly one dialog is expected
        // during the edit and save.
        assertEquals(1, dialogs.size());
        // Reread from the saved file, so the assertions check what was written to disk rather than
        // the object in memory.
        objServices = new CorbaServiceProperties(objServices.getXMLFileName());
        assertNull(objServices.getServiceFederationName("Calc"));
        assertEquals("-q", objServices.getServiceArgument("Calc", 1));
        assertEquals("type", objServices.getServiceSearchEntryName("Calc", 1));
    }

    @Test
    public void aServiceWithAnUnreadableValueIsOfferedForRemoval() throws Exception {
        ConfigProperties objConfig = createConfig();
        CorbaServiceProperties objServices = new CorbaServiceProperties(objConfig.getPath(), ENV.Dev, null);
        objServices.addService("Calc", "acme.CalcImpl");
        objServices.setServiceTotalInstances("Calc", 3);
        objServices.saveDeleteFile();
        File objFile = new File(objServices.getXMLFileName());
        // Rewrites a line ending in " 3" as " three", turning the saved total-instances value into
        // text that does not parse as a number; this only matches when the file uses "\n" line
        // endings.
        Files.write(objFile.toPath(), new String(Files.readAllBytes(objFile.toPath()), "UTF-8").replace(" 3\n", " three\n").getBytes("UTF-8"));
        Shell objShell = openShell();
        try {
            // The dialogs come from construction alone; the timer still runs while a modal
            // dialog's event loop is dispatching.
            new CorbaServicesComposite(objShell, SWT.NONE, objConfig, new CorbaServiceProperties(objFile.getPath()), "Calc");
        } finally {
            objShell.dispose();
        }
        // the value error, then the question whether to remove the service
        assertEquals(2, dialogs.size());
    }

    private ConfigProperties createConfig() throws Exception {
        ConfigProperties objConfig = new ConfigProperties(
                createConfiguration(tmp.getRoot(), "CorbaServiceProperties.dtd", IServerPaths.DEPLOY_XML_CORBA_FEDERATIONS), "c1");
        // Set to ENV.Dev, the same environment the services files are created with.
        objConfig.setEnvironment(ENV.Dev);
        return objConfig;
    }

    /**
     * A shell for the composite; every dialog opened over it is noted and closed.
     */
    private Shell openShell() {
        final Shell objShell = new Shell(Display.getDefault());
        objShell.setLayout(new FillLayout());
        final Display objDisplay = objShell.getDisplay();
        // timerExec runs the Runnable on the UI thread after 100 ms; it reschedules itself at the
        // end, so it keeps polling until the shell is gone.
        objDisplay.timerExec(100, new Runnable() {
            public void run() {
                // Returning without rescheduling ends the chain once the test has disposed the
                // shell.
                if (objShell.isDisposed()) {
                    return;
                }
                // Only visible child shells count, so a dialog already closing is not recorded
                // twice.
                for (Shell objDialog : objShell.getShells()) {
                    if (objDialog.isVisible()) {
                        dialogs.add(objDialog.getText());
                        objDialog.close();
                    }
                }
                objDisplay.timerExec(100, this);
            }
        });
        return objShell;
    }

    /**
     * Selects tab aTab on every TabFolder, then edits row 0 of the aTableIdx-th Table in
     * pre-order, counting across all tabs because hidden tab pages are still children. Example:
     * aTab 2 and aTableIdx 1 edit the second Table found.
     */
    private static void editFirstRow(Composite aComposite, int aTab, int aTableIdx, String aText) {
        List<Control> objControls = new ArrayList<Control>();
        collect(aComposite, objControls);
        for (Control objControl : objControls) {
            if (objControl instanceof TabFolder) {
                ((TabFolder) objControl).setSelection(aTab);
            }
        }
        int intTableIdx = 0;
        for (Control objControl : objControls) {
            // && short-circuits, so intTableIdx advances only on tables: with aTableIdx 1 the
            // first Table sees 0 and the second sees 1.
            if (objControl instanceof Table && intTableIdx++ == aTableIdx) {
                Table objTable = (Table) objControl;
                objTable.setSelection(0);
                Event objEvent = new Event();
                objEvent.item = objTable.getItem(0);
                objTable.notifyListeners(SWT.Selection, objEvent);
                // The Text children of the table are its open cell editors.
                for (Control objChild : objTable.getChildren()) {
                    if (objChild instanceof Text) {
                        ((Text) objChild).setText(aText);
                    }
                }
            }
        }
    }

    /**
     * Pre-order walk: each control is added before its children, and composites are added as well
     * as searched.
     */
    private static void collect(Composite aParent, List<Control> aControls) {
        for (Control objChild : aParent.getChildren()) {
            aControls.add(objChild);
            if (objChild instanceof Composite) {
                collect((Composite) objChild, aControls);
            }
        }
    }
}

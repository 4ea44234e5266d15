/*
 * Lays out configuration c1 with the CORBA server enabled and a federations file "MyFederations"
 * that holds a "Files" entry for /srv/iors. It then loads the Corba Federations composite and
 * reaches its tree's drop adapter directly. validateDrop is checked at three tree depths with the
 * composite's own transfer type and with plain text. The top-level item refuses a drop, the next
 * level accepts only the federation type, and the level below it accepts too.
 */
package renverio.preferences.ui.corba.federations;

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
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import renverio.preferences.services.loaders.corba.federations.CorbaFederationProperties;
import renverio.preferences.startup.ConfigProperties;
import renverio.server.IServerPaths;

/**
 * The Corba Federations page's content (SWT, under Xvfb) over a configuration in the plug-in's
 * preferences: a federation is dropped only on a file or a federation, and only as a federation.
 */
public class CorbaFederationsCompositeTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void dropsGoToFilesOrFederations() throws Exception {
        // Creates the federations folder and copies in the DTD that the federation file needs; the
        // preference store now names c1 at this path.
        String strCfg = createConfiguration(tmp.getRoot(), "CorbaFederationProperties.dtd", IServerPaths.DEPLOY_XML_CORBA_FEDERATIONS);
        ConfigProperties objConfig = new ConfigProperties(strCfg, "c1");
        objConfig.setCorbaServerEnabled(true);
        // The enabled flag is saved to ConfigProperties.xml before the composite is built.
        objConfig.saveFile();
        CorbaFederationProperties objFederations = new CorbaFederationProperties(strCfg, objConfig.getEnvironment(), "MyFederations");
        objFederations.addFederationPath("Files", "/srv/iors");
        // Writes the federation file to disk; the composite reads it in loadCorbaFederations.
        objFederations.saveDeleteFile();

        Shell objShell = new Shell(Display.getDefault());
        try {
            CorbaFederationsComposite objComposite = new CorbaFederationsComposite(objShell, SWT.NONE);
            objComposite.loadCorbaFederations();
            Tree objTree = find(objShell, Tree.class);
            // SWT stores a control's DropTarget in its data under DND.DROP_TARGET_KEY.
            DropTarget objTarget = (DropTarget) objTree.getData(DND.DROP_TARGET_KEY);
            ViewerDropAdapter objDrop = (ViewerDropAdapter) objTarget.getDropListeners()[0];
            // The target's first transfer stands for a dragged federation; TextTransfer below
            // supplies a type the target should refuse.
            TransferData objFederation = objTarget.getTransfer()[0].getSupportedTypes()[0];
            TransferData objText = TextTransfer.getInstance().getSupportedTypes()[0];
            // Depth 0 is refused, depth 1 accepts only the federation type, and depth 2 also
            // accepts it.
            assertFalse(objDrop.validateDrop(objTree.getItem(0).getData(), DND.DROP_MOVE, objFederation));
            assertFalse(objDrop.validateDrop(objTree.getItem(0).getItem(0).getData(), DND.DROP_MOVE, objText));
            assertTrue(objDrop.validateDrop(objTree.getItem(0).getItem(0).getData(), DND.DROP_MOVE, objFederation));
            assertTrue(objDrop.validateDrop(objTree.getItem(0).getItem(0).getItem(0).getData(), DND.DROP_MOVE, objFederation));
        } finally {
            objShell.dispose();
        }
    }
}

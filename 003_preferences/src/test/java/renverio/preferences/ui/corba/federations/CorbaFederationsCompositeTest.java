package renverio.preferences.ui.corba.federations;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import renverio.preferences.Activator;
import renverio.preferences.services.loaders.corba.federations.CorbaFederationProperties;
import renverio.preferences.startup.ConfigProperties;
import renverio.server.IServerPaths;
import renverio.server.startup.ConfigProperties.ENV;

/**
 * The Corba Federations page's content (SWT, under Xvfb) over a configuration in the plug-in's
 * preferences: a federation is dropped only on a file or a federation, and only as a federation.
 */
public class CorbaFederationsCompositeTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void dropsGoToFilesOrFederations() throws Exception {
        File objDtds = tmp.newFolder("doc-type-definition");
        for (String strDtd : new String[] {"ConfigProperties.dtd", "CorbaFederationProperties.dtd"}) {
            Files.copy(new File("../005_rpc/src/main/dist/doc-type-definition", strDtd).toPath(), new File(objDtds, strDtd).toPath());
        }
        String strCfg = new File(tmp.getRoot(), "configurations/c1").getPath();
        new File(strCfg + IServerPaths.XML).mkdirs();
        new File(strCfg + IServerPaths.DEPLOY_XML_CORBA_FEDERATIONS).mkdirs();
        Files.copy(new File("src/main/empty-conf/xml/ConfigProperties.xml").toPath(),
                new File(strCfg + IServerPaths.XML, "ConfigProperties.xml").toPath());
        ConfigProperties objConfig = new ConfigProperties(strCfg, "c1");
        objConfig.setCorbaServerEnabled(true);
        objConfig.saveFile();
        CorbaFederationProperties objFederations = new CorbaFederationProperties(strCfg, objConfig.getEnvironment(), "MyFederations");
        objFederations.addFederationPath("Files", "/srv/iors");
        objFederations.saveDeleteFile();

        // the pages read the store of the first Activator made in this JVM
        final IPreferenceStore objNewStore = new PreferenceStore();
        if (Activator.getDefault() == null) {
            new Activator() {
                public IPreferenceStore getPreferenceStore() {
                    return objNewStore;
                }
            };
        }
        IPreferenceStore objStore = Activator.getDefault().getPreferenceStore();
        objStore.setValue("renverio.preferences.Configurations.ConfigCount", 1);
        objStore.setValue("renverio.preferences.Config.1.Alias", "c1");
        objStore.setValue("renverio.preferences.Config.1.Path", strCfg);

        Shell objShell = new Shell(Display.getDefault());
        try {
            CorbaFederationsComposite objComposite = new CorbaFederationsComposite(objShell, SWT.NONE);
            objComposite.loadCorbaFederations();
            Tree objTree = findTree(objShell);
            DropTarget objTarget = (DropTarget) objTree.getData(DND.DROP_TARGET_KEY);
            ViewerDropAdapter objDrop = (ViewerDropAdapter) objTarget.getDropListeners()[0];
            TransferData objFederation = objTarget.getTransfer()[0].getSupportedTypes()[0];
            TransferData objText = TextTransfer.getInstance().getSupportedTypes()[0];
            assertFalse(objDrop.validateDrop(objTree.getItem(0).getData(), DND.DROP_MOVE, objFederation));
            assertFalse(objDrop.validateDrop(objTree.getItem(0).getItem(0).getData(), DND.DROP_MOVE, objText));
            assertTrue(objDrop.validateDrop(objTree.getItem(0).getItem(0).getData(), DND.DROP_MOVE, objFederation));
            assertTrue(objDrop.validateDrop(objTree.getItem(0).getItem(0).getItem(0).getData(), DND.DROP_MOVE, objFederation));
        } finally {
            objShell.dispose();
        }
    }

    private static Tree findTree(Composite aParent) {
        for (Control objChild : aParent.getChildren()) {
            Tree objTree = objChild instanceof Tree ? (Tree) objChild : objChild instanceof Composite ? findTree((Composite) objChild) : null;
            if (objTree != null) {
                return objTree;
            }
        }
        return null;
    }
}

package renverio.preferences.ui;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import renverio.preferences.Activator;
import renverio.server.IServerPaths;

/**
 * What the SWT tests of the preference pages share: a configuration c1 on disk, named in the
 * plug-in's preferences, and a look-up of the page's controls.
 */
public class PreferencePagesTestSupport {

    /**
     * Lays out configuration c1 under aRoot: its ConfigProperties.xml, the given folders, and the
     * DTDs of ConfigProperties and of aDtd. Returns its path.
     */
    public static String createConfiguration(File aRoot, String aDtd, String... aFolders) throws Exception {
        File objDtds = new File(aRoot, "doc-type-definition");
        objDtds.mkdirs();
        for (String strDtd : new String[] {"ConfigProperties.dtd", aDtd}) {
            Files.copy(new File("../rpc/src/main/dist/doc-type-definition", strDtd).toPath(), new File(objDtds, strDtd).toPath());
        }
        String strCfg = new File(aRoot, "configurations/c1").getPath();
        new File(strCfg + IServerPaths.XML).mkdirs();
        for (String strFolder : aFolders) {
            new File(strCfg + strFolder).mkdirs();
        }
        Files.copy(new File("src/main/empty-conf/xml/ConfigProperties.xml").toPath(),
                new File(strCfg + IServerPaths.XML, "ConfigProperties.xml").toPath());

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
        return strCfg;
    }

    /**
     * The first control of aType under aParent, depth first.
     */
    public static <T extends Control> T find(Composite aParent, Class<T> aType) {
        for (Control objChild : aParent.getChildren()) {
            T objFound = aType.isInstance(objChild) ? aType.cast(objChild) : objChild instanceof Composite ? find((Composite) objChild, aType) : null;
            if (objFound != null) {
                return objFound;
            }
        }
        return null;
    }
}

package renverio.wizards.corba;

import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class to be used in the desktop.
 */
public class Activator extends AbstractUIPlugin {
	
	// Plugin ID
	public static final String PLUGIN_ID = "renverio.wizards.corba";

	// The shared instance
	private static Activator plugin;
	
	/**
	 * The constructor.
	 */
	public Activator() {
		// The framework creates a single instance, so the constructor records it for getDefault.
		plugin = this;
	}

	/**
	 * This method is called upon plug-in activation
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);

	}

	/**
	 * This method is called when the plug-in is stopped
	 */
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so getDefault returns null once the plugin has stopped.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	public static Activator getDefault() {
		return plugin;
	}

	public static Path getJar(String aJarFile) throws IOException {
	    return renverio.preferences.Activator.getJar(aJarFile);
	}

	/**
	 * Only valid while the plugin is active. The bundle root is resolved to a local URL so the
	 * script path points into the plugin's data folder.
	 */
	public static Path getJacOrbIdl2Java() throws IOException {
		URL url = Activator.getDefault().getBundle().getEntry("/");
		URL resolvedURL = FileLocator.resolve(url);
		// When os.name contains "Windows", the .bat script is chosen; otherwise the extensionless
		// one is.
		if (System.getProperty("os.name").contains("Windows"))
    	  return new Path(resolvedURL.getPath() + "/data/idl.bat");
    	else
    	  return new Path(resolvedURL.getPath() + "/data/idl");
	}

	
	/**
	 * Returns an image descriptor for the image file at the given
	 * plug-in relative path
	 *
	 * @param path the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}
}

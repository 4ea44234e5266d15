/*
 * Eclipse UI plug-in activator that keeps the running instance in a static field and builds
 * file-system paths inside the installed bundle. The constructor stores the instance and stop
 * clears it. getEmptyZip and getJar read that field, so they work only after construction and
 * before stop.
 */
package renverio.preferences;

import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class Activator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "renverio.preferences"; //$NON-NLS-1$

	// The shared instance
	private static Activator plugin;
	
	public Activator() {
		plugin = this;
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}
	
	public static Activator getDefault() {
		return plugin;
	}
	
	public static String getEmptyZip() throws IOException {
		URL theURL = plugin.getBundle().getEntry("/"); //$NON-NLS-1$ 
		// resolve turns the bundle's root entry into a URL with a standard protocol. Its path can
		// then be joined with a relative folder, as getJar also does.
		theURL = FileLocator.resolve(theURL);
		return theURL.getPath() + "/data/empty-conf.zip"; //$NON-NLS-1$
	}	

	public static Path getJar(String aJarFile) throws IOException {
		URL theURL = plugin.getBundle().getEntry("/"); //$NON-NLS-1$ 
		theURL = FileLocator.resolve(theURL);
		return new Path(theURL.getPath() + "/lib/" + aJarFile); //$NON-NLS-1$
	}
}

package com.tallatro.wizard;

import java.io.File;

import javax.swing.JOptionPane;

import com.tallatro.utils.ScriptsGenerator;

import renverio.util.files.FilesUtil;

/**
 * Installs what the user chose, from the archives of the payload folder beside the installer:
 * eclipse.zip (unpacked into the new Eclipse location), the plug-ins renverio.preferences.zip and
 * renverio.wizards.corba.zip (unpacked as folders into the Eclipse plugins folder) and, for NXTera,
 * renverio-server.zip (unpacked into the chosen directory, with a start script for each
 * configuration). An error stops the installation and is shown in a dialog.
 */
public class Installation {

	static final String[] PLUGINS = {"renverio.preferences", "renverio.wizards.corba"};

	public Installation(AskInstallNXTera nxtera, EclipseInstallation eclipse) {
		try {
			String payload = payloadPath();
			String eclipseHome;
			if (eclipse.installed.isSelected()) {
				eclipseHome = absolute(eclipse.path.getText());
			} else {
				eclipseHome = absolute(eclipse.pathInstall.getText());
				FilesUtil.unZip(payload + "eclipse.zip", eclipseHome, FilesUtil.USE_PATHS);
			}
			// unZip keeps no file modes: the scripts of the plug-ins (data/) and of the server (bin/)
			// become executable again.
			for (String plugin : PLUGINS) {
				String folder = eclipseHome + "plugins" + File.separator + plugin;
				FilesUtil.unZip(payload + plugin + ".zip", folder, FilesUtil.USE_PATHS);
				setExecutable(folder + File.separator + "data");
			}
			if (nxtera.getInstall()) {
				String serverHome = absolute(nxtera.install_dir.getText());
				FilesUtil.unZip(payload + "renverio-server.zip", serverHome, FilesUtil.USE_PATHS);
				String bin = serverHome + "bin" + File.separator;
				setExecutable(bin);
				for (File config : new File(serverHome + "configurations").listFiles())
					if (config.isDirectory() && !config.getName().equals("empty-conf") && !config.getName().equals("shared"))
						new ScriptsGenerator(bin, serverHome, config.getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Installation failed: " + e, "Setup - RenveRio IME Installer", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * The payload folder beside the installer's jar (or classes folder), with a trailing separator.
	 */
	static String payloadPath() throws Exception {
		File code = new File(Installation.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		return new File(code.getParentFile(), "payload").getPath() + File.separator;
	}

	private static void setExecutable(String folder) {
		File[] files = new File(folder).listFiles();
		if (files != null)
			for (File file : files)
				file.setExecutable(true, false);
	}

	private static String absolute(String path) {
		return FilesUtil.appendSeparator(new File(path.trim()).getAbsolutePath());
	}
}

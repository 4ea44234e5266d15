/*
 * Drives the installer end to end through the Swing wizard, using the payload folder that the
 * build fills, and skips when the archives are missing. It picks NXTera with a temporary
 * directory, accepts the licence, points at an existing temporary Eclipse folder and starts the
 * install. It then waits for the finish control and checks the plug-ins, the executable scripts
 * and one start script per configuration.
 */
package com.tallatro.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Clicks through the wizard and installs from the payload folder that the build fills.
 */
public class GUITest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Returns the first content-pane child of the given type; the type in the failure message
	 * shows which page was missing.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T page(GUI gui, Class<T> type) {
		for (Component c : gui.getContentPane().getComponents())
			if (type.isInstance(c))
				return (T) c;
		throw new AssertionError(type);
	}

	@Test(timeout = 120000)
	public void installsIntoAnExistingEclipseWithNXTera() throws Exception {
		String payload = Installation.payloadPath();
		// assumeTrue skips rather than fails the test; eclipse.zip is not needed because the
		// existing-Eclipse branch is taken.
		for (String archive : new String[] {"renverio.preferences.zip", "renverio.wizards.corba.zip", "renverio-server.zip"})
			assumeTrue("payload holds " + archive, new File(payload + archive).isFile());
		File eclipse = tmp.newFolder("eclipse");
		File server = new File(tmp.getRoot(), "nxtera");
		GUI gui = new GUI();
		try {
			AskInstallNXTera nxtera = page(gui, AskInstallNXTera.class);
			EclipseInstallation location = page(gui, EclipseInstallation.class);
			gui.next.doClick();
			// No then Yes asks for the directory again, and Next waits for it.
			nxtera.noinstall.doClick();
			nxtera.install.doClick();
			assertTrue(nxtera.install_dir.isVisible());
			assertFalse(gui.next.isEnabled());
			nxtera.install_dir.setText(server.getPath());
			// setText fires no key events, so a key release is sent for listeners that react to
			// typing.
			nxtera.install_dir.dispatchEvent(new KeyEvent(nxtera.install_dir, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
			gui.next.doClick();
			assertFalse(gui.next.isEnabled());
			page(gui, EclipseLicense.class).getLicenceAgreement().doClick();
			gui.next.doClick();
			location.installed.doClick();
			location.path.setText(eclipse.getPath());
			gui.next.doClick();
			assertTrue(gui.Finish.isVisible());
			gui.back.doClick();
			assertFalse(gui.Finish.isVisible());
			gui.next.doClick();
			// Install returns to the event thread at once: the page shows while the work runs,
			// with Install and Back disabled, and Finish comes when it ends.
			boolean[] running = new boolean[2];
			// On the event thread no queued event runs between the click and the checks, so they
			// see the state right after the handler returns.
			EventQueue.invokeAndWait(() -> {
				gui.Finish.doClick();
				running[0] = gui.finish.isVisible();
				running[1] = gui.Finish.isEnabled() || gui.back.isEnabled();
			});
			assertFalse(running[0]);
			assertFalse(running[1]);
			// Only the 120-second test timeout ends a hung installation.
			while (!gui.finish.isVisible())
				Thread.sleep(100);
		} finally {
			gui.dispose();
		}
		for (String plugin : Installation.PLUGINS)
			assertTrue(plugin, new File(eclipse, "plugins/" + plugin + "/META-INF/MANIFEST.MF").isFile());
		assertTrue(new File(eclipse, "plugins/renverio.wizards.corba/data/idl").canExecute());
		File bin = new File(server, "bin");
		assertTrue(new File(bin, "start-config.sh").canExecute());
		// For server /tmp/x/nxtera and configuration demo, start-demo.sh must hold
		// ./start-config.sh /tmp/x/nxtera demo.
		for (File config : new File(server, "configurations").listFiles()) {
			String name = config.getName();
			if (name.equals("empty-conf") || name.equals("shared"))
				continue;
			File script = new File(bin, "start-" + name + ".sh");
			assertEquals("./start-config.sh " + server.getPath() + " " + name, Files.readString(script.toPath()).trim());
		}
	}
}

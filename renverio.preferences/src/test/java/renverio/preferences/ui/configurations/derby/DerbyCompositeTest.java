/*
 * Builds the Derby composite over a DerbyProperties with port 1600 and security mechanism 8, then
 * drives its spinners as a user would. It expects the time-slice spinner to be disabled until the
 * maximum thread count changes. It then expects setDerbyProperties to copy the edited spinners
 * back into the same object while the port and the security mechanism keep their values.
 */
package renverio.preferences.ui.configurations.derby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.junit.Test;

import renverio.preferences.db.loaders.derby.DerbyProperties;
import renverio.server.startup.ConfigProperties.ENV;

/**
 * The Derby dialog's content (SWT, under Xvfb): it shows the properties, enables the time slice only
 * with a maximum thread count, and OK writes the edited values back.
 */
public class DerbyCompositeTest {

    @Test
    public void showsThePropertiesAndWritesBackTheEditedValues() {
        Shell objShell = new Shell(Display.getDefault());
        try {
            DerbyProperties objDerby = new DerbyProperties("cfg", ENV.Dev);
            objDerby.setPortNumber(1600);
            objDerby.setSecurityMechanism(8);
            DerbyComposite objComposite = new DerbyComposite(objShell, SWT.NONE, objDerby);
            List<Spinner> objSpinners = new ArrayList<Spinner>();
            // The spinners are gathered depth first, so each index follows the order listed below:
            // index 2 is the maximum thread count and index 3 is the time slice.
            collectSpinners(objComposite, objSpinners);
            // port, minimum threads, maximum threads, time slice, stream-out buffer size
            assertEquals(1600, objSpinners.get(0).getSelection());
            assertFalse(objSpinners.get(3).isEnabled());
            objSpinners.get(2).setSelection(4);
            // setSelection is a call from code, so the Modify listener is notified by hand; that
            // runs the composite's reaction to a new maximum as typing would.
            objSpinners.get(2).notifyListeners(SWT.Modify, null);
            assertTrue(objSpinners.get(3).isEnabled());
            objSpinners.get(3).setSelection(250);
            // The values are written into objDerby itself, so the assertions after this line read
            // the composite's output from that object.
            objComposite.setDerbyProperties(objDerby);
            assertEquals(1600, objDerby.getPortNumber());
            assertEquals(4, objDerby.getMaxThreads());
            assertEquals(250, objDerby.getTimeSlice());
            assertEquals(8, objDerby.getSecurityMechanism());
        } finally {
            // Disposed in finally, so a failed assertion does not leave the shell open on the
            // shared default Display.
            objShell.dispose();
        }
    }

    /**
     * Pre-order walk that appends every Spinner under aParent in layout order. Spinner is tested
     * first, so a matching child is added and not searched any further as a Composite.
     */
    private static void collectSpinners(Composite aParent, List<Spinner> aSpinners) {
        for (Control objChild : aParent.getChildren()) {
            if (objChild instanceof Spinner) {
                aSpinners.add((Spinner) objChild);
            } else if (objChild instanceof Composite) {
                collectSpinners((Composite) objChild, aSpinners);
            }
        }
    }
}

/*
 * Opens the ORB composite for "JDK" over fresh ORBProperties in a visible 700 by 600 shell. It
 * chooses row 0 of the first table without a click, types into the cell editor that appears as a
 * Text child of the table, and writes back with setORBProperties. The test then expects one
 * initial reference whose object id is "NameService".
 */
package renverio.preferences.ui.configurations.orb;

import static org.junit.Assert.assertEquals;
import static renverio.preferences.ui.PreferencePagesTestSupport.find;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

import renverio.preferences.services.loaders.corba.ORBProperties;
import renverio.server.startup.ConfigProperties.ENV;

/**
 * The ORB dialog's content (SWT, under Xvfb): a reference row chosen with the keyboard, before any
 * click in the table, opens its cell editor, and the edited cell is written back.
 */
public class ORBCompositeTest {

    @Test
    public void aRowChosenWithTheKeyboardIsEditedAndWrittenBack() {
        Shell objShell = new Shell(Display.getDefault());
        objShell.setLayout(new FillLayout());
        try {
            ORBProperties objOrb = new ORBProperties("cfg", ENV.Dev);
            ORBComposite objComposite = new ORBComposite(objShell, SWT.NONE, "JDK", objOrb);
            objShell.setSize(700, 600);
            objShell.open();
            Table objTable = find(objComposite, Table.class);
            objTable.setSelection(0);
            Event objEvent = new Event();
            objEvent.item = objTable.getItem(0);
            // Selecting from code sends no Selection event, so one is sent by hand; item carries
            // the row, as a keyboard selection would.
            objTable.notifyListeners(SWT.Selection, objEvent);
            for (Control objChild : objTable.getChildren()) {
                // Disposed editors are skipped, so only a live cell editor receives the text.
                if (objChild instanceof Text && !objChild.isDisposed()) {
                    ((Text) objChild).setText("NameService");
                }
            }
            objComposite.setORBProperties("JDK", objOrb);
            assertEquals(1, objOrb.getOrbInitRefCount("JDK"));
            // The reference lists here are counted from 1, so index 1 is the single row edited
            // above.
            assertEquals("NameService", objOrb.getOrbInitRefObjectId("JDK", 1));
        } finally {
            objShell.dispose();
        }
    }
}

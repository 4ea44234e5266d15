/*
 * Static helpers that create and lay out the SWT widgets of the import page: a grid composite,
 * then labels, text fields, buttons and separator lines placed into its cells in creation order,
 * plus an error box tied to the active workbench window.
 */
package renverio.wizards.corba.imp;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;

public class ControlFactory {
	
	/**
	 * Children fill the grid left to right, wrapping after numColumns cells, so callers must add
	 * widgets in row order.
	 */
	public static Composite createComposite(Composite parent, int numColumns) {
		Composite composite = new Composite(parent, SWT.NULL);

		//GridLayout
		GridLayout layout = new GridLayout();
		layout.numColumns = numColumns;
		layout.marginWidth = 1;
		
		composite.setLayout(layout);
		return composite;
	}

	public static Label getBlankSpace(Composite composite) {
		Label l = new Label(composite, SWT.NONE);
		l.setText("");
		return l;
	}
	
	public static void createLine(Composite composite, int ncol) {
		// horizontal separator line
		Label line = new Label(composite, 259);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		// Spanning ncol cells makes the line fill a whole row when ncol equals the composite's
		// column count.
		gridData.horizontalSpan = ncol;
		line.setLayoutData(gridData);
	}	

	public static Label getLabel(Composite composite, String text) {
		Label l = new Label(composite, SWT.NONE);
		l.setText(text);
		return l;
	}	
	
	public static Text getText(Composite composite, int numColumns) {
		Text t = new Text(composite, SWT.BORDER | SWT.SINGLE);
		// Fills its cells horizontally and takes spare width, spanning numColumns columns in one
		// row.
		t.setLayoutData(new GridData(
				GridData.FILL, 
				GridData.CENTER, 
				true, 
				false, 
				numColumns, 
				1));
		t.setEditable(true);
		return t;
	}	
	
	public static Button getPushButton(Composite composite, String text) {
		Button b = new Button(composite, SWT.PUSH);
		b.setText(text);
		return b;
	}
	
	/**
	 * Needs an active workbench window for its shell; the box is only set up here, so the caller
	 * must open it.
	 */
	public static MessageBox getErrorMessageBox(IWorkbench workbench, String message, String title) {
		MessageBox x = new MessageBox(workbench.getActiveWorkbenchWindow().getShell(),
	   	SWT.ICON_ERROR | SWT.OK);
		x.setMessage(message);
		x.setText(title); 
		return x;
	}	

}

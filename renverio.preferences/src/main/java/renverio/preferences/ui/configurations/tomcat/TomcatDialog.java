/*
 * Wraps TomcatComposite in a JFace dialog that edits a TomcatProperties object in place. The
 * widgets read the properties when the dialog area is built. The properties are written back only
 * when OK is pressed, so Cancel leaves them unchanged.
 */
package renverio.preferences.ui.configurations.tomcat;

import renverio.preferences.web.loaders.tomcat.TomcatProperties;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class TomcatDialog extends Dialog {

  private TomcatProperties tomcatProperties = null;

  private TomcatComposite tomcatComposite = null;

  protected TomcatDialog(Shell parentShell, TomcatProperties aTomcatProperties) {
    super(parentShell);
    this.tomcatProperties = aTomcatProperties;
  }

  @Override
  protected void configureShell(Shell shell) {
    super.configureShell(shell);
    shell.setText(Messages.getString("TomcatDialog.TomcatProperties")); //$NON-NLS-1$
  }

  @Override
  protected Control createDialogArea(Composite parent) {
    Composite composite = (Composite) super.createDialogArea(parent);

    GridData gridData = new GridData();
    gridData.grabExcessHorizontalSpace = true;
    gridData.horizontalAlignment = GridData.FILL;
    this.tomcatComposite = new TomcatComposite(composite, SWT.NONE, tomcatProperties);
    this.tomcatComposite.setLayoutData(gridData);

    // The Tomcat composite is returned rather than the area from super, but it is still a child of
    // that area.
    return this.tomcatComposite;
  }

  @Override
  protected void okPressed() {
    // The edits must be copied before super.okPressed closes the dialog and disposes the widgets.
    // In the reverse order, disposed controls would be read.
    this.tomcatComposite.setTomcatProperties(this.tomcatProperties);
    super.okPressed();
  }

  /**
   * Dialog blocks on open, so this returns the dialog's return code, either Window.OK or
   * Window.CANCEL, only after the user closes it.
   */
  public static int open(Shell parentShell, TomcatProperties aTomcatProperties) {
    Dialog dialog = new TomcatDialog(parentShell, aTomcatProperties);
    return dialog.open();
  }
}

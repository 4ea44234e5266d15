/*
 * JFace dialog that shows a RuntimeComposite for one ConfigProperties. When OK is pressed, it has
 * the panel create the chosen scripts and launch configuration before it closes. The static open
 * method builds the dialog and returns the window's return code.
 */
package renverio.preferences.ui.configurations.runtime;

import renverio.preferences.startup.ConfigProperties;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Runtime Dialog.
 */
public class RuntimeDialog extends Dialog {
  
  private ConfigProperties configProperties = null;
  private RuntimeComposite runtimeComposite = null;
  
  /**
   * Constructor.
   * @param aShell the Shell.
   * @param aConfigProperties the ConfigProperties.
   */
  protected RuntimeDialog(Shell aShell, ConfigProperties aConfigProperties) {
    super(aShell);
    this.configProperties = aConfigProperties;
  }

  /**
   * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
   */
  protected void configureShell(Shell aShell) {
    super.configureShell(aShell);
    aShell.setText(Messages.getString("RuntimeDialog.Runtimes"));
  }

  /**
   * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
   */
  protected Control createDialogArea(Composite aParent) {
    // The panel goes into the standard dialog area and fills its width.
    Composite objComposite = (Composite) super.createDialogArea(aParent);
    GridData objGridData = new GridData();
    objGridData.grabExcessHorizontalSpace = true;
    objGridData.horizontalAlignment = GridData.FILL;
    this.runtimeComposite = new RuntimeComposite(objComposite, SWT.NONE, this.configProperties);
    this.runtimeComposite.setLayoutData(objGridData);
    return this.runtimeComposite;
  }
  
  /**
   * @see org.eclipse.jface.dialogs.Dialog#okPressed()
   */
  protected void okPressed() {
    // Runs before super.okPressed, so the widgets are still alive when their selections are read.
    // Errors are reported inside createRuntimes, and the dialog closes anyway.
    this.runtimeComposite.createRuntimes(this.configProperties);
    super.okPressed();
  }
  
  /**
   * @param aShell the Shell.
   * @param aConfigProperties the ConfigProperties.
   * @return the Return Code.
   */
  public static int open(Shell aShell, ConfigProperties aConfigProperties) {
    Dialog objRuntimeDialog = new RuntimeDialog(aShell, aConfigProperties);
    // Waits until the dialog closes, then returns OK or CANCEL according to the button pressed.
    return objRuntimeDialog.open();
  }
  
}

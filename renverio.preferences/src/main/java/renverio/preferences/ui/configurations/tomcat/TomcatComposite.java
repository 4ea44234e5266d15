/*
 * Shows a bordered two-column form for editing a Tomcat host name and port number. The constructor
 * builds the widgets and then copies the values out of a TomcatProperties object.
 * setTomcatProperties later copies the edited values back into a properties object. Between those
 * two calls, the widgets are the only place the edits are held.
 */
package renverio.preferences.ui.configurations.tomcat;

import renverio.preferences.web.loaders.tomcat.TomcatProperties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

public class TomcatComposite extends Composite {

  private Composite composite = null;

  private Label lblHostName = null;

  private Text txtHostName = null;

  private Label lblPort = null;

  private Spinner spnrPort = null;

  /**
   * Creates the widgets and fills them from the given properties.
   */
  public TomcatComposite(Composite parent, int style, TomcatProperties aTomcatProperties) {
    super(parent, style);
    // initialize must run before the setters below because it creates txtHostName and spnrPort.
    // The 8080 it sets is overwritten here by the stored port.
    initialize();

    this.txtHostName.setText(aTomcatProperties.getHostname());
    // SWT's Spinner adjusts an out-of-range value into the range 1 to 65535, so a stored port of 0
    // would show as 1.
    this.spnrPort.setSelection(aTomcatProperties.getPortNumber());
  }

  /**
   * This method initializes this
   */
  private void initialize() {
    createComposite();
    this.setSize(new Point(300, 74));
    this.setLayout(new GridLayout());
  }

  /**
   * This method initializes composite
   */
  private void createComposite() {
    // Each control gets its own GridData because SWT layout data must not be shared between
    // controls. All three fill and grab the spare horizontal width.
    GridData gridData11 = new GridData();
    gridData11.grabExcessHorizontalSpace = true;
    gridData11.horizontalAlignment = GridData.FILL;
    GridData gridData1 = new GridData();
    gridData1.grabExcessHorizontalSpace = true;
    gridData1.horizontalAlignment = GridData.FILL;
    GridData gridData = new GridData();
    gridData.grabExcessHorizontalSpace = true;
    gridData.horizontalAlignment = GridData.FILL;
    GridLayout gridLayout = new GridLayout();
    // Two columns pair each label with its input: host name on the first row and port on the
    // second.
    gridLayout.numColumns = 2;
    this.composite = new Composite(this, SWT.BORDER);
    this.composite.setLayout(gridLayout);
    this.composite.setLayoutData(gridData11);
    this.lblHostName = new Label(this.composite, SWT.NONE);
    this.lblHostName.setText(Messages.getString("TomcatComposite.HostName")); //$NON-NLS-1$
    this.txtHostName = new Text(this.composite, SWT.BORDER);
    this.txtHostName.setToolTipText(Messages.getString("TomcatComposite.HintHostName")); //$NON-NLS-1$
    this.txtHostName.setLayoutData(gridData);
    this.lblPort = new Label(this.composite, SWT.NONE);
    this.lblPort.setText(Messages.getString("TomcatComposite.Port")); //$NON-NLS-1$
    this.spnrPort = new Spinner(this.composite, SWT.BORDER);
    // The range covers the valid TCP port numbers. The arrow keys step by 10 and the page keys by
    // 100. The 8080 is only the start value until the constructor applies the stored port.
    this.spnrPort.setMinimum(1);
    this.spnrPort.setMaximum(65535);
    this.spnrPort.setPageIncrement(100);
    this.spnrPort.setIncrement(10);
    this.spnrPort.setSelection(8080);
    this.spnrPort.setToolTipText(Messages.getString("TomcatComposite.HintPortNumber")); //$NON-NLS-1$
    this.spnrPort.setLayoutData(gridData1);
  }

  /**
   * Writes the current host text and port selection into the given object. It must be called while
   * the widgets are still alive, because it reads them directly.
   */
  public void setTomcatProperties(TomcatProperties aTomcatProperties) {
    aTomcatProperties.setHostname(this.txtHostName.getText());
    aTomcatProperties.setPortNumber(this.spnrPort.getSelection());
  }

}

package com.tallatro.wizard;

import javax.swing.JLabel;

/**
 * Last page of the wizard: ready to install, then the state of the installation.
 */
public class Installing extends BasePanel {

	private static final long serialVersionUID = 1L;
	private JLabel message;

	public Installing() {
		message = new JLabel("Click Install to start the installation.");
		setLayout(null);
		addComponentPanel(this, message, 25, 10, 440, 20);
		setVisible(false);
	}

	/**
	 * Shows msg on the page.
	 */
	public void setMessage(String msg) {
		message.setText(msg);
	}
}

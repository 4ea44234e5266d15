/*
 * Builds the wizard's opening page: three labels at fixed positions that describe what will be
 * installed and how to go on.
 */
package com.tallatro.wizard;

import javax.swing.JLabel;

/**
 * First page of the wizard, visible at start.
 */
public class IntroPanel extends BasePanel {

	private static final long serialVersionUID = 1L;

	public IntroPanel() {
		// A null layout keeps the bounds given to addComponentPanel; a layout manager would move
		// the labels.
		setLayout(null);
		addComponentPanel(this, new JLabel("This will install the RenveRio Integrated Maintenance"), 25, 10, 440, 20);
		addComponentPanel(this, new JLabel("Environment (NXTera and the IME plugins for Eclipse)."), 25, 30, 440, 20);
		addComponentPanel(this, new JLabel("Click Next to continue, or Cancel to exit Setup."), 25, 70, 440, 20);
	}
}

package com.tallatro.wizard;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

import javax.swing.JPanel;

/**
 * Page of the wizard: the font of its buttons and the placing of components at fixed bounds
 * (the pages have no layout manager).
 */
public class BasePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Font of the page's buttons, the same as the frame's.
	 */
	public Font getBtnFont() {
		return new Font("Dialog", Font.PLAIN, 8);
	}

	/**
	 * Adds comp to c at the given bounds.
	 */
	public void addComponentPanel(Container c, Component comp, int x, int y, int width, int height) {
		comp.setBounds(x, y, width, height);
		c.add(comp);
	}
}

package com.tallatro.wizard;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

import javax.swing.JFrame;

/**
 * Frame of the wizard: the font of its buttons and the placing of components at fixed bounds
 * (the content pane has no layout manager).
 */
public class BaseFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Font of the wizard's buttons, small enough for their fixed widths.
	 */
	public Font getBtnFont() {
		return new Font("Dialog", Font.PLAIN, 8);
	}

	/**
	 * Adds comp to c at the given bounds.
	 */
	public void addComponent(Container c, Component comp, int x, int y, int width, int height) {
		comp.setBounds(x, y, width, height);
		c.add(comp);
	}
}

/*
 * Draws the white header strip of the wizard: the logo sits on the right, and two labels, a bold
 * heading and a line of text beneath it, fill the rest. GUI rewrites both labels through the
 * public heading and text fields on each page change.
 */
package com.tallatro.wizard;

import java.awt.Color;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class ImagePanel extends BasePanel
{
	
	private static final long serialVersionUID = -7268106702441438938L;
    private ImageIcon image;
	public JLabel heading;
	public JLabel text;

	/**
	 * The image panel displayed at the top of the wizard page.
	 * It contains the Heading and the logo
	 */
	public ImagePanel()
	{
		Font installerFont = new Font("Arial", Font.BOLD, 12);
		heading = new JLabel("Welcome to the RenveRio Integrated Maintenance Environment");
		heading.setFont(installerFont);
		text = new JLabel("Setup Wizard.");
		
		// Resolved relative to GUI's package, the same folder GUI loads its window icon from.
		image= new ImageIcon(com.tallatro.wizard.GUI.class.getResource("images/logo.jpg"));
		JLabel logo = new JLabel(image);
	
		this.setLayout(null);
		
		this.setBackground(Color.white);
		this.addComponentPanel(this,logo,415,2,85,70);
		this.addComponentPanel(this,heading,15,-10,395,70);
		this.addComponentPanel(this,text,30,10,395,70);
	}
}

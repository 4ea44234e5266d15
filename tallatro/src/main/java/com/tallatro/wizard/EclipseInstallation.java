/*
 * Lets the user either point to an existing Eclipse directory or pick where Eclipse should go. Two
 * grouped radio buttons swap which text field and Browse button is visible. Each Browse button
 * opens a directory-only chooser and copies the chosen absolute path into its own field. The panel
 * starts hidden with the not-installed choice selected, and both fields keep their text while
 * hidden, so switching choices loses no entry.
 */
package com.tallatro.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class EclipseInstallation extends BasePanel {
    
	/**Panel to ask for the location of eclipse
	 * 
	 */
	private static final long serialVersionUID = 1L;
	JLabel panelInfo;
    JTextField path;
    JLabel eclipse;
    JButton browse;
    JTextField pathInstall;
    JLabel eclipseInstall;
    JButton browseInstall;
    JLabel diskRequired;
    JRadioButton installed;
    JRadioButton notInstalled;
     
    /**
     * Asks for the location of eclipse.
     * Shows the amount of empty space required for installation
     */
    public EclipseInstallation()
    {
    	panelInfo=new JLabel("RenveRio IME is based on Eclipse 3.2.");
    	path=new JTextField();
    	// Typed paths are accepted as well as browsed ones; nothing here checks that the directory
    	// exists.
    	path.setEditable(true);
    	path.setEnabled(true);
    	// Hidden at start because notInstalled is the default choice; pathInstall and
    	// browseInstall are left visible to match it.
    	path.setVisible(false);
    	pathInstall=new JTextField();
    	browse =new JButton();
    	browse.setFont(getBtnFont());
    	browse.setEnabled(true);
    	browse.setVisible(false);
    	installed=new JRadioButton("If you have Eclipse 3.2 installed, Enter the path to it or Browse.");
    	installed.addActionListener(
       			new ActionListener() {
       			 public void actionPerformed(ActionEvent e) { 
       				 if(installed.isSelected())
       				 {
       					 path.setVisible(true);
       					 browse.setVisible(true);
       					 pathInstall.setVisible(false);
       		    		 // browseInstall is assigned further down the constructor; reading it here
       		    		 // works because this listener only runs on a click after construction
       		    		 // ends.
       		    		 browseInstall.setVisible(false);	
       				 }
       		
       			 }
       		}
       		);
    	notInstalled=new JRadioButton("If Eclipse 3.2 is not installed, enter the desired location on your file system.");
    	notInstalled.setSelected(true);
    	// Action events rather than item events are used, so only user clicks switch the fields;
    	// the setSelected call above fires no action, which is why the initial visibility is set
    	// directly on the components.
    	notInstalled.addActionListener(
      			new ActionListener() {
      			 public void actionPerformed(ActionEvent e) { 
      				 if(notInstalled.isSelected())
      				 {
      					 path.setVisible(false);
      					 browse.setVisible(false);
      					pathInstall.setVisible(true);
      		    		browseInstall.setVisible(true);	
      				 }
      	
      			 }
      		}
      		);
    	// Grouping keeps one choice selected at a time, so clicking one button deselects the other
    	// and only its listener's visibility applies.
    	ButtonGroup buttons=new ButtonGroup();
    	buttons.add(installed);
    	buttons.add(notInstalled);
    	browseInstall =new JButton();
    	browseInstall.setFont(getBtnFont());
    	diskRequired=new JLabel("At least 240 MB of free disk is required");
    	diskRequired.setVisible(true);
    	
    	browse.setText("Browse");
    	browse.addActionListener(
       			new ActionListener() {
       			 public void actionPerformed(ActionEvent e) { 
       				
       					browse_actionPerformed(e);
       			
       		
       			 }
       		}
       		);
    	browseInstall.setText("Browse");
    	
    	browseInstall.addActionListener(
       			new ActionListener() {
       			 public void actionPerformed(ActionEvent e) { 
       			 
       				 
       					browseInstall_actionPerformed(e);
       					 
       				
       			 }
       		}
       		);
    	setLayout(null);
    	addComponentPanel(this,panelInfo,25,10,440,20);
    	addComponentPanel(this,installed,25,30,440,20);
    	addComponentPanel(this,path,25,60,300,25);
    	addComponentPanel(this,browse,330,60,70,25);
    	addComponentPanel(this,notInstalled,25,95,440,20);
    	addComponentPanel(this,pathInstall,25,125,300,25);
    	addComponentPanel(this,browseInstall,330,125,70,25);
    	addComponentPanel(this,diskRequired,25,200,440,25);
      setVisible(false);
    }
    
    /**
     * The browse button to select the install dir
     * @param e is an ActionEvent object
     */
    public void browseInstall_actionPerformed(ActionEvent e)  {
   	 // Fills pathInstall only; path is filled by browse_actionPerformed.
   	 JFileChooser fc=new JFileChooser();
   	fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    	// A cancelled dialog, or one left with nothing chosen, keeps the previous text.
    	if(fc.showOpenDialog(this)!=JFileChooser.APPROVE_OPTION || fc.getSelectedFile()==null)
		 return;
    	pathInstall.setText(fc.getSelectedFile().getAbsolutePath());
   }
   
    
   /**
    * The button is pressed to set the value of the existing eclipse directory
    * @param e
    */
   public void browse_actionPerformed(ActionEvent e)  {
	   JFileChooser fc=new JFileChooser();
	   	fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    	if(fc.showOpenDialog(this)!=JFileChooser.APPROVE_OPTION || fc.getSelectedFile()==null)
		 return;
    	path.setText(fc.getSelectedFile().getAbsolutePath());
   
   }
   
   
}

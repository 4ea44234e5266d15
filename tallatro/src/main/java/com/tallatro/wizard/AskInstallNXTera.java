/*
 * Asks with two grouped radio buttons whether NXTera is to be installed, and keeps the answer in
 * state, which getInstall returns. On systems whose name does not contain Windows, choosing Yes
 * also shows a directory field with a Browse button. The wizard's Next button then stays disabled
 * until that field holds non-blank text, typed or browsed. The handlers reach Next through the GUI
 * passed to the constructor, so the panel must be built with the GUI whose buttons it controls.
 */
package com.tallatro.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public  class AskInstallNXTera extends BasePanel {
	
	/**
	 * AskInstall is the panel that asks if NXTera is to be installed or not 
	 */
	private static final long serialVersionUID = 1L;
	
	
	protected JRadioButton install;
	protected JRadioButton noinstall;
	private JLabel install_dir_label;
	protected JTextField install_dir;
	private JButton browse_btn;
	/**
	 * Starts true to match Yes being preselected; only the item handlers change it.
	 */
	boolean state=true;
	GUI g;
	private boolean isWindows;
	
	/**
	 * Constructor initializing the components
	 * @param g is an instance of the GUI class(the Wizard interface)
	 */
	public  AskInstallNXTera(GUI g) {
		isWindows=new CheckOS().isWindows();
		this.g=g;
		 install=new JRadioButton();
		 install.setText("Yes");
		 // Selected before the item listeners are attached, so no event fires: the directory
		 // controls start hidden even off Windows until the choice changes.
		 install.setSelected(true);
		 noinstall=new JRadioButton();
		 noinstall.setText("No");
		 install_dir_label=new JLabel("Installation Directory");
		 install_dir_label.setVisible(false);
		 install_dir=new JTextField();
		 install_dir.setVisible(false);
		 browse_btn=new JButton("Browse");
		 browse_btn.setFont(getBtnFont());
		 browse_btn.setVisible(false);
		 browse_btn.addActionListener(
      			new ActionListener() {
      			 public void actionPerformed(ActionEvent e) { 
						browse_actionPerformed(e);
      			 }
      		}
      		);
      	
       
       

       ButtonGroup buttons=new ButtonGroup();
       buttons.add(install);
       buttons.add(noinstall);
       setLayout(null);
       addComponentPanel(this,install,25,10,440,20);
       addComponentPanel(this,noinstall,25,30,440,20);
       addComponentPanel(this,install_dir_label,25,50,100,20);
       addComponentPanel(this,install_dir,25,70,320,25);
       addComponentPanel(this,browse_btn,380,70,70,25);
       setVisible(false);
       // Uses key releases, so checkField sees the text with the keystroke already applied.
       install_dir.addKeyListener(new KeyListener(){

   		public void keyPressed(KeyEvent e) {
   			
   			
   		}

   		public void keyTyped(KeyEvent e) {
   			
   			
   		}

   		public void keyReleased(KeyEvent e) {
   			checkField();
   			
   		}
   	
   });
       install.addItemListener(
      			new ItemListener() {
      			 public void itemStateChanged(ItemEvent e) {
						install_itemStateChanged(e);
      			 }
      		}
      		);
      	
       noinstall.addItemListener(
     			new ItemListener() {
     			 public void itemStateChanged(ItemEvent e) {
						noinstall_itemStateChanged(e);
     			 }
     		});
     	
      }
   
     /**
      * Whether NXTera is to be installed
      * @return true if NXTera is to be installed
      */
     public boolean getInstall()
     {
    	return state; 
     }
   
     /**
      * Happens if NXTera is to be installed
      */
      private  void install_itemStateChanged(ItemEvent e) {
    	  // Enables Next first, then off Windows shows the directory controls and disables Next
    	  // again if the field trims to empty, so Yes with a blank directory cannot advance. It
    	  // also runs when Yes is deselected, because getStateChange() is not checked; the handler
    	  // of the newly selected button runs after it and sets the final state.
    	  g.getNext().setEnabled(true);
       		state=true;
       		if(!this.isWindows)
       		{
       		   install_dir_label.setVisible(true);
     	       install_dir.setVisible(true);
     	       browse_btn.setVisible(true);
     	       if(install_dir.getText().trim().length()==0)
     		  {g.next.setEnabled(false);}
       		}
      }
   
      /**
       * Happens if NXTera isn't to be installed.
       */
      private  void noinstall_itemStateChanged(ItemEvent e) {
    	  // Enables Next unconditionally, since No needs no directory, and hides the directory
    	  // controls while keeping their text for a return to Yes.
    	  g.getNext().setEnabled(true);
       		state=false;
       		install_dir_label.setVisible(false);
           	install_dir.setVisible(false);
         	browse_btn.setVisible(false);
      }
   
     /**
      * Browse to install dir action listener
      */
      private  void browse_actionPerformed(ActionEvent e) {  
       	JFileChooser fc=new JFileChooser();
       	fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
       	// A cancelled dialog, or one left with nothing chosen, keeps the field's old text.
       	if(fc.showOpenDialog(this)!=JFileChooser.APPROVE_OPTION || fc.getSelectedFile()==null)
   		 return;
       	// A chosen directory is never blank, so Next is enabled without calling checkField.
       	install_dir.setText(fc.getSelectedFile().getAbsolutePath());
       	g.next.setEnabled(true);
      }
        
      /**
       * Makes next button enabled 
       */
       private  void checkField()
       {
       	// Blank-only text counts as empty: two spaces trim to length 0 and keep Next disabled.
       	if(install_dir.getText().trim().length()>0)
       		g.getNext().setEnabled(true);
       	else
       		g.getNext().setEnabled(false);
   	}
}

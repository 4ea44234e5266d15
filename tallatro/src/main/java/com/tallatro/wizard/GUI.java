/*
 * Builds the fixed-size installer window and drives its pages with a single counter. Five content
 * panels are added with the same area arguments, and only visibility decides which one shows,
 * while the top ImagePanel's heading and text are rewritten on each move. Next and Back branch on
 * counter to hide one page and show its neighbour, and the Install button hands the NXTera and
 * Eclipse panels to Installation on a background worker. Next is shared: AskInstallNXTera and
 * EclipseLicense receive this frame and enable or disable it themselves, so both the page code
 * here and those panels decide whether the user can move on.
 */
package com.tallatro.wizard;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingWorker;
import javax.swing.UIManager;

public class GUI extends BaseFrame {
	
	/**The wizard interface
	 * 
	 */
	private static final long serialVersionUID = 1L;
	
	
	public void paintComponent(Graphics g)
	   {
		   super.repaint();
	   }

	private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator;
	public javax.swing.JButton back;
    public javax.swing.JButton next;
    public javax.swing.JButton cancel;
    /**
     * Finish (labelled Install) and finish (labelled Finish) are separate buttons added at the
     * same position; only one is made visible at a time.
     */
    public javax.swing.JButton Finish;
    public javax.swing.JButton finish;
    private ImageIcon image;
    private ImageIcon sideImage;
    private JPanel contentPane;
	private ImagePanel imagePanel;
	private IntroPanel introPanel;
	private EclipseLicense eclipseLicence;
	private EclipseInstallation eclipseInstallation;
	private Installing installing;
	private AskInstallNXTera asknxtera;//panel that asks the question whether NXTera is to be installed or not
	/**
	 * Index of the page shown: 0 welcome, 1 NXTera question, 2 Eclipse license, 3 Eclipse
	 * location, 4 ready to install. Next raises it and Back lowers it, never below 0 and never
	 * above 4.
	 */
	int counter=0;
		
		public GUI()
		{
			initializeComponent();
			setVisible(true);
		}
		
		
	   
	    /**
	     * Place all components on the window and initialize components
	     */
	    private void initializeComponent()
	    {
	    	jSeparator1 = new javax.swing.JSeparator();
	        jSeparator = new javax.swing.JSeparator();
	        back=new JButton();
	        back.setFont(getBtnFont());
	        next=new JButton();
	        next.setFont(getBtnFont());
	        cancel=new JButton() ;
	        cancel.setFont(getBtnFont());
	        Finish=new JButton();
	        Finish.setFont(getBtnFont());
	        finish=new JButton();
	        finish.setFont(getBtnFont());
	    
	      contentPane = (JPanel) this.getContentPane();
	      image= new ImageIcon(com.tallatro.wizard.GUI.class.getResource("images/logo.png"));
	      sideImage= new ImageIcon(com.tallatro.wizard.GUI.class.getResource("images/sideImage.jpg"));
	      imagePanel=new ImagePanel();
	      introPanel=new IntroPanel();
	      // The two panels built with this frame call getNext on it from their handlers, and next
	      // already exists here because it is created above.
	      eclipseLicence=new EclipseLicense(this);
	      eclipseInstallation=new EclipseInstallation();
	      installing=new Installing();
	      asknxtera=new AskInstallNXTera(this);
	      	    
	        back.setText("< Back");
	        back.setVisible(false);
	        back.addActionListener(
	      			new ActionListener() {
	      			 public void actionPerformed(ActionEvent e) { 
	      				
	      				back_actionPerformed(e);
	      				
	      			 }
	      		}
	      		);
	      	
	        next.setText("Next >");
	        next.addActionListener(
	      			new ActionListener() {
	      			 public void actionPerformed(ActionEvent e) { 
	      				next_actionPerformed(e);
	      			 }
	      		}
	      		);
	      	
	        cancel.setText("Cancel");
	        cancel.addActionListener(
	     			new ActionListener() {
	     			 public void actionPerformed(ActionEvent e) { 
	     			cancel_actionPerformed(e);
	     				 
	     				 
	     				 
	     			 }
	     		}
	     		);
	     	
	        Finish.setText("Install");
	        Finish.setVisible(false);
	        Finish.addActionListener(
	     			new ActionListener() {
	     			 public void actionPerformed(ActionEvent e) { 
	     			Finish_actionPerformed(e);
	     				 
	     				 
	     				 
	     			 }
	     		}
	     		);
	      	
	        finish.setText("Finish");
	        finish.setVisible(false);
	        finish.addActionListener(
	     			new ActionListener() {
	     			 public void actionPerformed(ActionEvent e) { 
	     		finish_actionPerformed(e);	
	     				 	 
	     				 
	     			 }
	     		}
	     		);
	     	
	      
	      // With no layout manager, the arguments to addComponent place each component; the five
	      // page panels all receive 123, 72, 500, 228, so visibility alone picks the page.
	      contentPane.setLayout(null);
	      addComponent(contentPane, jSeparator1, 0, 302, 505, 16);
	      addComponent(contentPane, back, 325, 313, 67, 25);
	      addComponent(contentPane, next, 393, 313, 72, 25);
	      addComponent(contentPane, Finish, 536, 313, 71, 25);
	      addComponent(contentPane, finish, 536, 313, 71, 25);
	      addComponent(contentPane, cancel, 466, 313, 68, 25);
	      addComponent(contentPane,new JLabel(sideImage),0,0,123,300);
	      addComponent(contentPane, imagePanel, 123,0,500, 72);
	      addComponent(contentPane, jSeparator, 123, 72, 500, 16);
	      addComponent(contentPane,introPanel,123,72,500,228);
	      addComponent(contentPane,eclipseInstallation,123,72,500,228);
	      addComponent(contentPane,eclipseLicence,123,72,500,228);
	  
	      addComponent(contentPane,installing,123,72,500,228);
	      addComponent(contentPane,asknxtera,123,72,500,228);
	      
	      // Closing the window ends the JVM at once, as Cancel and Finish do, even while an
	      // installation worker is running.
	      this.addWindowListener(new WindowAdapter(){
	            @Override
	        	public void windowClosing(WindowEvent we)
	            {System.exit(0);}
	            }
	            );
	      this.setTitle("Setup - RenveRio IME Installer");
	       setLocation(new Point(175, 150));
	       this.setSize(new Dimension(623, 375));
	       setIconImage(image.getImage());
	       this.setResizable(false);
	    }
	    
	    /**
	     * 
	     * @param e ActionEvent object to handle the click of back button
	     */
	    private void back_actionPerformed(ActionEvent e)
	    {
	    	
	    	// Handles the installation's main window when the back button is clicked
	        if(counter > 0 ) counter--;
	        // The counter is lowered before these checks, so each branch describes the page being
	        // returned to, and only one can match because none changes counter. From 4 the value 3
	        // reshows the Eclipse location page and hides Install; from 1 the value 0 restores the
	        // welcome page and hides Back.
	        if(counter==2)
	        {
	    		imagePanel.heading.setText("License Agreement: Eclipse");
	    	   	imagePanel.text.setText("Please read the following important information before continuing");
	    		eclipseLicence.setVisible(true);
	    	    eclipseInstallation.setVisible(false);
	    		repaint();
	        }
	      if(counter==3)
	        {
	    	imagePanel.heading.setText("Select Eclipse Destination Location");
	       	imagePanel.text.setText("RenveRio IME is based on Eclipse 3.2 and requires installation of certain plugins");
	       	// Re-enabled because entering the ready page disabled Next.
	       	next.setEnabled(true);
	      	eclipseInstallation.setVisible(true);
	    	installing.setVisible(false);
	    	Finish.setVisible(false);
	       	repaint();
	            }
	      if(counter==1)
	        {  imagePanel.heading.setText("Install NXTera");
	    	imagePanel.text.setText("Do you want to install NXTera?");
	    	asknxtera.setVisible(true);
	    	eclipseLicence.setVisible(false);
	    	// Re-enabled because an unticked license may have left Next disabled, while the NXTera
	    	// page under it needs no such check.
	    	next.setEnabled(true);
	    		repaint();
	        }  	    
	    	  	   
	      if(counter==0 ) 
	        {            	
	    	imagePanel.heading.setText("Welcome to the RenveRio Integrated Maintenance Environment");
	    	imagePanel.text.setText("Setup Wizard.");
	    	back.setVisible(false);
	    	next.setEnabled(true);
	    	introPanel.setVisible(true);
	    	asknxtera.setVisible(false);
	    	repaint();
	        }
	        
	   }
	    
	    /**
	     * 
	     * @param e Handles the next button's click event
	     */
	    private void next_actionPerformed(ActionEvent e)
	       {
	    		// flag records whether a branch ran; counter is raised only after all the checks,
	    		// so one click moves exactly one page even though the branches are separate if
	    		// statements. At counter 4 no branch matches and the click changes nothing.
	    		boolean flag=false;
	    		
		    	if(counter==0)
		       {
		           
			    	imagePanel.heading.setText("Install NXTera");
		    
		       	imagePanel.text.setText("Do you want to install NXTera?");
		       	 
		       	introPanel.setVisible(false);
		       	asknxtera.setVisible(true);
		             
		            back.setVisible(true);
		            repaint();
		            flag=true;
		        }
		          
		        
		    
		       if(counter==1)
		        {
		        	imagePanel.heading.setText("License Agreement: Eclipse");
			    	imagePanel.text.setText("Please read the following important information before continuing");
			       	// Keeps Next disabled until the license box is ticked; a box ticked on an
			       	// earlier visit leaves it enabled.
			       	if(!eclipseLicence.getLicenceAgreement().isSelected())
			    		  next.setEnabled(false);   		 
			    	asknxtera.setVisible(false);
			    	eclipseLicence.setVisible(true);
			    	
			          repaint();	
			          flag=true;
		        }
		       
		      if(counter==2)
		        {
		    	imagePanel.heading.setText("Select Eclipse Destination Location");
		    	imagePanel.text.setText("RenveRio IME is based on Eclipse 3.2 and requires the installation of certain plugins");
		    	eclipseLicence.setVisible(false); 
		    	eclipseInstallation.setVisible(true);
		    	repaint();
		    	 flag=true;
		           }
		      
		        if(counter==3)
		        {  imagePanel.heading.setText("Ready to install");
		    	   imagePanel.text.setText("Installation may take several minutes");
		    	   eclipseInstallation.setVisible(false);
		    	   installing.setVisible(true);
		           // The last page advances through Install instead, so Next is turned off here.
		           next.setEnabled(false);
		           Finish.setVisible(true);
		           repaint();
		           flag=true;
		        }
		     
		        if(flag==true)
		        	counter++;
		        
		       }
		
		    
		    private void cancel_actionPerformed(ActionEvent e)
		    {
		    	System.exit(0);
		    }       	    
		    
		    private void Finish_actionPerformed(ActionEvent e) 
		    {
		    	imagePanel.heading.setText("Installing IME Components");
		     	installing.setMessage("");
		     	Finish.setEnabled(false);
		     	back.setEnabled(false);
		     	repaint();
		    	// The installation runs off the event thread, so the window keeps painting this page
		    	// while Install and Back stay disabled; done() then shows its end on the event thread.
		    	// It receives the two panels that hold the user's choices.
		    	new SwingWorker<Object,Object>() {
		    		// Runs Installation's constructor on the worker thread; the return value is
		    		// not used.
		    		protected Object doInBackground() {
		    			new Installation(asknxtera,eclipseInstallation);
		    			return null;
		    		}
		    		// Swaps all navigation for the single Finish button, whose handler only exits.
		    		protected void done() {
		    			installing.setMessage("Installation completed");
		    			imagePanel.text.setText("");
		    			cancel.setVisible(false);
		    			back.setVisible(false);
		    			next.setVisible(false);
		    			Finish.setVisible(false);
		    			finish.setVisible(true);
		    			repaint();
		    		}
		    	}.execute();
		       
		    }
		          	    
		 
		    
		    private void finish_actionPerformed(ActionEvent e) 
		    {
			      System.exit(0);
		    } 
		   /**
		    * Creates the wizard interface 
		    * @param args
		    */
		    public static void main(String[] args)
		    {
		    	
		    	try
		    	{
		    		// Set before the frame is built, so its components take the system look and
		    		// feel; on failure the default look and feel stays and the wizard still opens.
		    		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		    	}
		    	catch (Exception ex) 
		    	{
		          System.out.println(ex);// cannot access the system look and feel
		        }
		    	
		    	new GUI();
		    	
		    }
		    
		    public javax.swing.JButton getBack() {
				return back;
			}

			public void setBack(javax.swing.JButton back) {
				this.back = back;
			}

			public javax.swing.JButton getFinish() {
				return Finish;
			}

			public void setFinish(javax.swing.JButton finish) {
				Finish = finish;
			}

			/**
			 * The panels toggle Next through this getter or through the public next field
			 * directly.
			 */
			public javax.swing.JButton getNext() {
				return next;
			}

			public void setNext(javax.swing.JButton next) {
				this.next = next;
			}
		    
}

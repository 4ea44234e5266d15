/*
 * Shows the Eclipse license text, read from a classpath resource, in a read-only scrolling area,
 * with an acceptance check box that enables or disables the wizard's Next button. GUI reads the
 * box through getLicenceAgreement when entering this page, to keep Next disabled until it is
 * ticked.
 */
package com.tallatro.wizard;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class EclipseLicense extends BasePanel {

	/**
	 * Panel for the Eclipse license
	 */
	private static final long serialVersionUID = 1L;
	private javax.swing.JCheckBox licenceAgreement;
    private javax.swing.JTextArea licenceArea;
    private javax.swing.JScrollPane jScrollPane1;
    JLabel info;
    JLabel info1;
    GUI g;
    
	 public EclipseLicense(GUI g)
	 {
		
		 this.g=g;
		 licenceAgreement = new javax.swing.JCheckBox();
	     licenceArea= new javax.swing.JTextArea();
	     licenceArea.setEditable(false);
	     jScrollPane1 = new javax.swing.JScrollPane();
	     info=new JLabel("Please read the following License Agreement. You must accept the terms of this");
	     info1=new JLabel("agreement before continuing with installation.");
	    
	    
	    
	     licenceAgreement.setText("I accept the agreement");
	     licenceAgreement.addItemListener(new java.awt.event.ItemListener() {
	            public void itemStateChanged(java.awt.event.ItemEvent evt) {
	                licenceAgreement_itemStateChanged(evt);
	            }
	        });
	     try
	     { 
	    	 
	    	     // The relative name resolves against this class's package. If the resource is
	    	     // absent the stream is null, the InputStreamReader constructor throws, and the
	    	     // catch below prints the error and leaves the area empty while the panel is still
	    	     // built.
	    	     InputStream in=(InputStream)getClass().getResourceAsStream("licence/Eclipselice.txt");
	             InputStreamReader isr=new InputStreamReader(in);
	             BufferedReader br=new BufferedReader(isr); 
			     String line=null;
			     StringWriter sw = new StringWriter();
			     PrintWriter pw = new PrintWriter(sw);
			     
			     // Lines are rejoined with println, so each line ending becomes the platform line
			     // separator and the last line gains one even if the file lacked it.
			     while (( line = br.readLine()) != null  ) 
			          {      
			              pw.println(line);
			          }
			     licenceArea.setText(sw.toString()); 
	   
	       
        }
        catch(Exception e)
        {
            System.out.println(e);   
        }
	    jScrollPane1.setViewportView(licenceArea);
	    
	    
	     setLayout(null);
	     addComponentPanel(this,info,25,10,440,20);
	     addComponentPanel(this,info1,25,25,440,20);
	     addComponentPanel(this,jScrollPane1,25,50,440,150);
	     addComponentPanel(this,licenceAgreement,25,205,470,24);
     
	     setVisible(false);
	 }
	 
	 /**
	  * Enables the next button when the license is accepted
	  * @param evt
	  */
	 private void licenceAgreement_itemStateChanged(java.awt.event.ItemEvent evt) {
	       // Both ticking and unticking land here, so unticking the box while on this page
	       // disables Next again.
	       if(licenceAgreement.isSelected())
	       {
	    	  g.getNext().setEnabled(true);
	       }
	       else
		{
	    	   g.getNext().setEnabled(false);
		}
	    }

	public JCheckBox getLicenceAgreement() {
		return licenceAgreement;
	}

	public void setLicenceAgreement(JCheckBox licenceAgreement) {
		this.licenceAgreement = licenceAgreement;
	}
	 

}

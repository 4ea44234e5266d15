package com.tallatro.wizard;

public class CheckOS {
	
	private boolean isWindows;
	private String os;

	/**
	 * The constructor to check whether current operating system is Windows
	 */
	public CheckOS() {
		    // Upper-casing makes the match case-insensitive, so any os.name containing "windows"
		    // counts.
		    os = System.getProperty("os.name").toUpperCase(); 
		    if(os.contains("WINDOWS"))
		    	this.isWindows=true;
		    else
		    	this.isWindows=false;
	}
	
   //returns whether the os is windows	 
	public boolean isWindows() {
		
		return this.isWindows;
	}
   
   //returns the os
	public String getOs() {
		return os;
	}

}

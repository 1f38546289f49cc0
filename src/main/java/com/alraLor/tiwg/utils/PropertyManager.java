package com.alraLor.tiwg.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Properties live in one static field, so every instance reads the same set, and whichever
 * constructor loaded last wins for all of them.
 */
public class PropertyManager {
	private static Properties props = new Properties();
	
	/**
	 * Constructor.  If the properties file has already been loaded once, that same instance will be used
	 *  
	 * @param propFileClassPath - classpath where property file resides (i.e. /com/path/to/prop.file)
	 * @throws IOException
	 */
	public PropertyManager(String propFileClassPath) throws IOException {
		// Only loads when nothing is loaded yet, so a later path argument is ignored once any
		// properties exist.
		if(props.isEmpty()) {
			initialize(propFileClassPath);
		}
	}
	
	/**
	 * Constructor.
	 * Loads the properties from the given file if it exists and is readable.
	 * 
	 * @param propFile
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public PropertyManager(File propFile) throws FileNotFoundException, IOException {
		// A missing or unreadable file leaves the shared properties untouched, which are empty if
		// nothing was loaded before.
		if(propFile.exists() && propFile.canRead()) {
			// Replaces the shared set for all existing instances.
			props = new Properties();
			FileInputStream in = new FileInputStream(propFile);
			try {
				props.load(in);
			} finally {
				in.close();
			}
		}
	}

	public String getProperty(String key) {
		return props.getProperty(key);	
	}

	public Enumeration getPropertyNames() {
		return props.keys();	
	}
	
	private void initialize(String fileClass) throws IOException {
		props = new Properties();
		InputStream in = this.getClass().getResourceAsStream(fileClass);
		try {
			props.load(in);
		} finally {
			if (in != null)
				in.close();
		}
	}
}

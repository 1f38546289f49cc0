/*
 * Configures log4j once, when the class is loaded, from a fixed properties file if that file is
 * readable, then hands out loggers keyed by class.
 */
package com.alraLor.tiwg.utils;

import java.io.File;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class TIWGLogger {
	final static String LOG4J_PROPERTY_LOCATION = "/appdata/weblogic/etc/log4j.properties";
	
	// initialize the logger
	static {
		File f = new File(LOG4J_PROPERTY_LOCATION);
		if(f != null && f.canRead())
			PropertyConfigurator.configure(LOG4J_PROPERTY_LOCATION);
	}
	
	public static Logger getLogger(Class c) {
		return Logger.getLogger(c);
	}
}

/*
 * Applies an XSLT stylesheet file to a JDOM document through the JAXP transformer API and returns
 * the output as text. A new factory and transformer are built on each call, so no state is kept
 * between calls.
 */
package com.alraLor.tiwg.utils;

import java.io.File;
import java.io.StringWriter;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.jdom.Document;
import org.jdom.transform.JDOMSource;

public class XMLTransformer {

	public static StringBuffer TransFormJDOMDocument(Document document,File styleSheetFile) throws TransformerException {
		
		JDOMSource source = new JDOMSource(document); 
		
		
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		Transformer transformer=transformerFactory.newTransformer(new StreamSource(styleSheetFile));
	
		StringWriter sw = new StringWriter(); 
		StreamResult result = new StreamResult(sw); 
		transformer.transform(source,result);
		
		// This is the writer's own buffer, holding the whole output.
		return sw.getBuffer();
	}
	
}

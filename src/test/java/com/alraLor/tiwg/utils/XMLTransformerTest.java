/*
 * Transforms a small JDOM document with names.xsl, loaded from the classpath beside this class,
 * and expects each person's name attribute followed by a semicolon.
 */
package com.alraLor.tiwg.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.jdom.Document;
import org.jdom.Element;
import org.junit.jupiter.api.Test;

class XMLTransformerTest {

	@Test
	void transformsJdomDocument() throws Exception {
		Element people = new Element("people");
		people.addContent(new Element("person").setAttribute("name", "Ann"));
		people.addContent(new Element("person").setAttribute("name", "Bob"));
		File styleSheet = new File(getClass().getResource("names.xsl").toURI());

		assertEquals("Ann;Bob;", XMLTransformer.TransFormJDOMDocument(new Document(people), styleSheet).toString());
	}
}

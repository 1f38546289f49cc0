package com.alraLor.tiwg.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PropertyManagerTest {

	/** The properties are shared by all instances, so the loads run in this order in one test. */
	@Test
	void loadsFromClasspathThenFile(@TempDir Path dir) throws IOException {
		// A missing file loads nothing, and nothing was loaded before.
		assertNull(new PropertyManager(dir.resolve("missing.properties").toFile()).getProperty("source"));

		PropertyManager fromClasspath = new PropertyManager("/com/alraLor/tiwg/utils/test.properties");
		assertEquals("classpath", fromClasspath.getProperty("source"));

		Path file = Files.write(dir.resolve("app.properties"), "source=file\nmail.host=smtp.local\n".getBytes("ISO-8859-1"));
		PropertyManager fromFile = new PropertyManager(file.toFile());
		assertEquals("smtp.local", fromFile.getProperty("mail.host"));
		assertEquals("file", fromClasspath.getProperty("source"));

		// Once properties are loaded, the classpath constructor keeps them.
		new PropertyManager("/com/alraLor/tiwg/utils/test.properties");
		assertEquals(2, Collections.list(fromFile.getPropertyNames()).size());
		assertEquals("file", fromFile.getProperty("source"));
	}
}

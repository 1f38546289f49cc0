/*
 * Checks that curly quotes, apostrophes, the ellipsis and both dashes become plain ASCII
 * punctuation.
 */
package com.alraLor.tiwg.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class FunkyCharStripperTest {

	@Test
	void replacesTypographicCharacters() {
		assertEquals("\"Wait...\" -- I've 'one' -- two",
				FunkyCharStripper.stripFunkyChars("\u201cWait\u2026\u201d \u2013 I\u2019ve \u2018one\u2019 \u2014 two"));
	}
}

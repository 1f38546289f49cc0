/*
 * Checks how UTF8InputStreamReader decodes one- to four-byte UTF-8 sequences across buffer refills
 * and how readLine splits lines. It also checks the IOException raised on malformed bytes or after
 * close.
 */
package com.alraLor.tiwg.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

class UTF8InputStreamReaderTest {

	private static UTF8InputStreamReader reader(String utf8, int bufsize) throws IOException {
		return new UTF8InputStreamReader(new ByteArrayInputStream(utf8.getBytes("UTF-8")), bufsize);
	}

	@Test
	void decodesOneToFourByteSequences() throws IOException {
		// Encodes to 1+2+3+4+1 = 11 bytes but decodes to 6 chars, since the four-byte character
		// becomes a surrogate pair.
		String text = "A\u00e9\u20ac\ud83d\ude00z";
		char[] chars = new char[16];
		// A 3-byte buffer makes sequences span refills.
		int n = reader(text, 3).read(chars, 0, chars.length);
		assertEquals(text, new String(chars, 0, n));
	}

	@Test
	void readLineEndsAtEachLineBreak() throws IOException {
		// LF, CRLF and a lone CR each end a line; two LFs in a row give an empty line, and null
		// marks the end.
		UTF8InputStreamReader r = reader("one\ntwo\r\nthree\rfour\n\nlast", 8);
		assertEquals("one", r.readLine());
		assertEquals("two", r.readLine());
		assertEquals("three", r.readLine());
		assertEquals("four", r.readLine());
		assertEquals("", r.readLine());
		assertEquals("last", r.readLine());
		assertNull(r.readLine());
	}

	@Test
	void invalidInputAndClosedStreamThrow() throws IOException {
		// 0x80 is a continuation byte with no lead byte, so 'a' still reads and the next read
		// fails.
		UTF8InputStreamReader lone = new UTF8InputStreamReader(new ByteArrayInputStream(new byte[] { 'a', (byte) 0x80 }), 8);
		assertEquals('a', lone.read());
		assertThrows(IOException.class, () -> lone.read());
		// 0xC3 starts a two-byte sequence, but 'a' is not a continuation byte.
		UTF8InputStreamReader cut = new UTF8InputStreamReader(new ByteArrayInputStream(new byte[] { (byte) 0xC3, 'a' }), 8);
		assertThrows(IOException.class, () -> cut.read());

		UTF8InputStreamReader closed = reader("text", 8);
		closed.close();
		assertThrows(IOException.class, () -> closed.read(new char[4], 0, 4));
		assertThrows(IOException.class, () -> closed.readLine());
	}
}

/*
 * Sends real mail through EmailProcessor's sendMail overloads into an in-process GreenMail SMTP
 * server and inspects the captured messages. The server starts once, on a free port that reaches
 * the sender through the mail.smtp.port system property. Every mailbox is purged before each test,
 * so message counts start at zero. The tests cover recipients, CC, a file attachment, the body's
 * MIME type, and the cases where addresses are left out or nothing is sent.
 */
package com.alraLor.tiwg.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.mail.Address;
import javax.mail.Message.RecipientType;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

/** Sends through GreenMail on 127.0.0.1; its port reaches EmailProcessor as mail.smtp.port. */
class EmailProcessorTest {

	private static final String HOST = "127.0.0.1", FROM = "sender@tiwg.test";
	private static GreenMail greenMail;
	/**
	 * One shared instance from getInstance serves every test.
	 */
	private final EmailProcessor processor = EmailProcessor.getInstance();

	@BeforeAll
	static void startServer() {
		// Port 0 with dynamicPort lets the server pick a free port, so it does not clash with a
		// mail server already listening.
		greenMail = new GreenMail(new ServerSetup(0, HOST, ServerSetup.PROTOCOL_SMTP).dynamicPort());
		greenMail.start();
		// The port is read only after start, when the chosen port is known, and it must be set
		// before any test sends.
		System.setProperty("mail.smtp.port", String.valueOf(greenMail.getSmtp().getPort()));
	}

	@AfterAll
	static void stopServer() {
		greenMail.stop();
	}

	@BeforeEach
	void purge() throws Exception {
		greenMail.purgeEmailFromAllMailboxes();
	}

	/** GreenMail keeps one copy a recipient; they are alike, so the first is read. */
	private static MimeMessage firstOf(int copies) {
		MimeMessage[] received = greenMail.getReceivedMessages();
		assertEquals(copies, received.length);
		return received[0];
	}

	/**
	 * Sent messages are multipart: part 0 holds the body and part 1 holds the attachment when
	 * there is one.
	 */
	private static Part part(MimeMessage message, int index) throws Exception {
		return ((Multipart) message.getContent()).getBodyPart(index);
	}

	private static String addresses(Address[] addresses) {
		return InternetAddress.toString(addresses);
	}

	@Test
	void sendsTextWithCcAndAttachment(@TempDir Path dir) throws Exception {
		Path report = Files.write(dir.resolve("report.txt"), "attached rows".getBytes("UTF-8"));
		// Two TO addresses plus one CC address give three delivered copies, which firstOf(3)
		// checks.
		processor.sendMail(Arrays.asList("ann@tiwg.test", "bob@tiwg.test"), Collections.singletonList("cat@tiwg.test"),
				"Weekly report", "Hello team", HOST, FROM, new String[] { report.toString() });

		MimeMessage message = firstOf(3);
		assertEquals("Weekly report", message.getSubject());
		assertEquals(FROM, addresses(message.getFrom()));
		assertEquals("ann@tiwg.test, bob@tiwg.test", addresses(message.getRecipients(RecipientType.TO)));
		assertEquals("cat@tiwg.test", addresses(message.getRecipients(RecipientType.CC)));
		assertEquals("Hello team", part(message, 0).getContent());
		Part attachment = part(message, 1);
		assertEquals("report.txt", attachment.getFileName());
		assertEquals("attached rows", GreenMailUtil.getBody(attachment));
	}

	@Test
	void sendsBodyOfGivenMimeType() throws Exception {
		// A null CC list is accepted and leaves no CC header, and the seventh argument sets the
		// body's MIME type.
		processor.sendMail(Collections.singletonList("ann@tiwg.test"), null, "News", "<h1>Hi</h1>", HOST, FROM, "text/html", null);

		MimeMessage message = firstOf(1);
		assertNull(message.getRecipients(RecipientType.CC));
		assertTrue(part(message, 0).isMimeType("text/html"));
		assertEquals("<h1>Hi</h1>", part(message, 0).getContent());
	}

	@Test
	void singleRecipientFormsSendToThatAddress() throws Exception {
		processor.sendMail("dan@tiwg.test", "Plain", "text body", HOST, FROM, null);
		processor.sendMail("dan@tiwg.test", "Html", "<b>html</b>", HOST, FROM, "text/html", null);

		// The test expects the messages back in send order, so index 0 is the plain one and index
		// 1 is the HTML one.
		MimeMessage[] received = greenMail.getReceivedMessages();
		assertEquals(2, received.length);
		for (MimeMessage message : received)
			assertEquals("dan@tiwg.test", addresses(message.getRecipients(RecipientType.TO)));
		assertEquals("text body", part(received[0], 0).getContent());
		assertTrue(part(received[1], 0).isMimeType("text/html"));
	}

	@Test
	void malformedAddressesAreLeftOut() throws Exception {
		// The malformed addresses are dropped and the mail still goes to the valid one; with its
		// only CC dropped, no CC header remains.
		processor.sendMail(Arrays.asList("not an address@@", "ann@tiwg.test"), Collections.singletonList("cc@@"),
				"Partly", "body", HOST, FROM, null);

		MimeMessage message = firstOf(1);
		assertEquals("ann@tiwg.test", addresses(message.getRecipients(RecipientType.TO)));
		assertNull(message.getRecipients(RecipientType.CC));
	}

	@Test
	void noRecipientSendsNothing() throws Exception {
		// Without a TO address nothing is sent, even when a CC address is given, for both a null
		// list and an empty one.
		processor.sendMail(null, Collections.singletonList("cat@tiwg.test"), "None", "body", HOST, FROM, null);
		processor.sendMail(new ArrayList(), null, "None", "body", HOST, FROM, "text/html", null);
		assertEquals(0, greenMail.getReceivedMessages().length);
	}
}

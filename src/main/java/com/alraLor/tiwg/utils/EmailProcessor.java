package com.alraLor.tiwg.utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * The singleton is created eagerly, and the private constructor leaves getInstance() as the only
 * way to get it.
 */
public class EmailProcessor {
	private static EmailProcessor instance = null;

	static {
		instance = new EmailProcessor();
	}

	private EmailProcessor() {
	}

	public static EmailProcessor getInstance() {
		return instance;
	}


	/**
	 * Sends a plain-text body with optional CC and file attachments. It returns without sending
	 * when the TO list is null or empty.
	 */
	public void sendMail(List recipientList, List ccList,
                               String subject, String emailBody,
                               String smtpHost, String from, String [] attachments) throws MessagingException {
		// get the recipient list in form of the Address
		Address[] addresses = getRecipients(recipientList);
		Address[] ccs = getRecipients(ccList);
		Properties props = null;
		Session session = null;
		
		// If there is no addressable recipient, no way we can send an email
		if (addresses == null || addresses.length <= 0)
			return;

		// These are the JVM-wide system properties, so the SMTP host stays set for any other code
		// that reads System.getProperties().
		props = System.getProperties();
		props.put("mail.smtp.host", smtpHost);

		// create the session object
		session = Session.getDefaultInstance(props, null);
		session.setDebug(false);

		try {
			// create the MIME message
			MimeMessage msg = new MimeMessage(session);

			// Set the from address
            if (from != null) {
                try {
                    msg.setFrom(new InternetAddress(from));
                } catch (Exception e) {
                    // an invalid from address is ignored
                }
            }

			// set the message subject
			msg.setSubject(subject);

			msg.setSentDate(new Date());

			// set the message body

			// Create the message part
			MimeBodyPart messageBodyPart = new MimeBodyPart();

			// Fill the message
			messageBodyPart.setText(emailBody);

			// Create a Multipart
			Multipart multipart = new MimeMultipart();

			// Add part one
			multipart.addBodyPart(messageBodyPart);

			// add the attachment if any
			if (attachments != null && attachments.length > 0) {
				for (int i = 0; i < attachments.length; i++) {
					messageBodyPart = new MimeBodyPart();
					DataSource source = new FileDataSource(attachments[i]);
					messageBodyPart.setDataHandler(new DataHandler(source));
					// The attachment name is the text after the last '/', so
					// "C:/DataFiles/keywords.txt" becomes "keywords.txt". A path without a '/' is
					// used whole.
					messageBodyPart.setFileName(attachments[i].substring(attachments[i].lastIndexOf("/") + 1, attachments[i].length()));
					multipart.addBodyPart(messageBodyPart);
				}
			}

			// Put parts in message
			msg.setContent(multipart);

			// set the recipient list
			msg.addRecipients(MimeMessage.RecipientType.TO, addresses);

			// CC recipient list
			if ((ccs != null) && (ccs.length > 0)) {
				msg.addRecipients(MimeMessage.RecipientType.CC, ccs);
			}

			// Send the email
			Transport.send(msg);
		} catch (MessagingException mex) {
			throw (mex);
		} catch (Throwable t) {
			// Rethrowing Throwable compiles because the try block can only throw
			// MessagingException or unchecked exceptions.
			throw (t);
		}
	}

	/**
	 * This works like the plain-text variant, but the body is set with the given MIME type, for
	 * example "text/html".
	 */
	public void sendMail(List recipientList, List ccList,
		     String subject, String emailBody,
		     String smtpHost, String from, String mimeType, String[] attachments) throws MessagingException {
		// get the recipient list in form of the Address
		Address[] addresses = getRecipients(recipientList);
		Address[] ccs = getRecipients(ccList);
		Properties props = null;
		Session session = null;
		
		// If there is no addressable recipient, no way we can send an email
		if (addresses == null || addresses.length <= 0)
			return;

		props = System.getProperties();
		props.put("mail.smtp.host", smtpHost);

		// create the session object
		session = Session.getDefaultInstance(props, null);
		session.setDebug(false);

		try {
			// create the MIME message
			MimeMessage msg = new MimeMessage(session);

			// Set the from address
            if (from != null) {
                try {
                    msg.setFrom(new InternetAddress(from));
                } catch (Exception e) {
                    // an invalid from address is ignored
                }
            }

			// set the message subject
			msg.setSubject(subject);

			msg.setSentDate(new Date());

			// set the message body

			// Create the message part
			MimeBodyPart messageBodyPart = new MimeBodyPart();

			// Fill the message
			messageBodyPart.setContent(emailBody, mimeType);

			// Create a Multipart
			Multipart multipart = new MimeMultipart();

			// Add part one
			multipart.addBodyPart(messageBodyPart);

			// add the attachment if any
			if (attachments != null && attachments.length > 0) {
				for (int i = 0; i < attachments.length; i++) {
					messageBodyPart = new MimeBodyPart();
					DataSource source = new FileDataSource(attachments[i]);
					messageBodyPart.setDataHandler(new DataHandler(source));
					messageBodyPart.setFileName(attachments[i].substring(attachments[i].lastIndexOf("/") + 1, attachments[i].length()));
					multipart.addBodyPart(messageBodyPart);
				}
			}

			// Put parts in message
			msg.setContent(multipart);

			// set the recipient list
			msg.addRecipients(MimeMessage.RecipientType.TO, addresses);

			// CC recipient list
			if ((ccs != null) && (ccs.length > 0)) {
				msg.addRecipients(MimeMessage.RecipientType.CC, ccs);
			}

			// Send the email
			Transport.send(msg);
		} catch (MessagingException mex) {
			throw (mex);
		} catch (Throwable t) {
			throw (t);
		}
	}
	
	/**
	 * Single-recipient form with no CC list.
	 */
	public void sendMail(String emailAddress, String subject, String emailBody, String smtpHost, String from, String [] attachments) throws MessagingException {
		List l = new ArrayList();
		l.add(emailAddress);
		sendMail(l, null, subject, emailBody, smtpHost, from, attachments);
	}

	public void sendMail(String emailAddress, String subject, String emailBody, String smtpHost, String from, String mimeType, String [] attachments) throws MessagingException {
		List l = new ArrayList();
		l.add(emailAddress);
		sendMail(l, null, subject, emailBody, smtpHost, from, mimeType, attachments);
	}

	/**
	 * Returns null for a null or empty list. An entry that fails to parse is left out, so the
	 * array may be shorter than the list. Entries must be Strings, or a ClassCastException is
	 * thrown.
	 */
	private Address[] getRecipients(List recipientList) {
		if (recipientList == null || recipientList.isEmpty())
			return null;

		List addresses = new ArrayList();
		// create address array
		for (int i = 0; i < recipientList.size(); i++) {
			try {
                                addresses.add(new InternetAddress((String) recipientList.get(i)));
			} catch (AddressException ae) {
				// do nothing
			}
		}
		return (Address[]) addresses.toArray(new Address[addresses.size()]);
	}

	/**
	 * Manual test that sends an HTML message with two local attachments.
	 */
	public static void main(String[] args) {
		EmailProcessor ep = getInstance();

		try {
			String [] attachments = new String[2];
			attachments[0] = "C:/DataFiles/hrsurvey.txt";
			attachments[1] = "C:/DataFiles/keywords.txt";
			ep.sendMail("test.user@mail.example", "Testing HTML Message", "<html><body><h1>test</h1></body></html>", "smtp.mail.example", "test.user@mail.example", "text/html", attachments);
		} catch (MessagingException mex) {
			mex.printStackTrace();
		}
	}
}

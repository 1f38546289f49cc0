/*
 * Runs FTPUtil's download, upload, delete, command and move helpers against an Apache FtpServer
 * started once for the class on port 21 of the loopback host. One user with write permission has
 * the shared home directory as its root. Each test works in its own subfolder there, and local is
 * a fresh directory for each test. serverFile sets file times relative to now and daysAgo builds
 * matching Calendar bounds, so the date-range tests work on any day.
 */
package com.alraLor.tiwg.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.TreeSet;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.DefaultFtpReply;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs FTPUtil against Apache FtpServer on 127.0.0.1 port 21, the port FTPUtil connects to. The
 * server refuses to send any file named refused.txt.
 */
class FTPUtilTest {

	private static final String HOST = "127.0.0.1", USER = "tiwg", PASSWORD = "secret";
	/**
	 * Milliseconds in one day.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;

	/**
	 * The field is static, so one home directory is shared by all tests and the server; the
	 * distinct folder names keep the tests apart.
	 */
	@TempDir
	static Path home;
	@TempDir
	Path local;
	private static FtpServer server;

	@BeforeAll
	static void startServer() throws Exception {
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress(HOST);
		listener.setPort(21);
		factory.addListener("default", listener.createListener());
		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		BaseUser user = new BaseUser();
		user.setName(USER);
		user.setPassword(PASSWORD);
		user.setHomeDirectory(home.toString());
		// Write permission is needed for the upload, delete and move tests.
		user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		users.save(user);
		factory.setUserManager(users);
		// Answers a download of refused.txt with reply 550 and SKIP, so the server does not send
		// it; every other file passes with DEFAULT.
		factory.getFtplets().put("refuse", new DefaultFtplet() {
			public FtpletResult onDownloadStart(FtpSession session, FtpRequest request) throws FtpException, IOException {
				if (!request.getArgument().equals("refused.txt"))
					return FtpletResult.DEFAULT;
				session.write(new DefaultFtpReply(550, "Refused."));
				return FtpletResult.SKIP;
			}
		});
		server = factory.createServer();
		server.start();
	}

	@AfterAll
	static void stopServer() {
		server.stop();
	}

	/** A server file whose time lies daysAgo days back, on a whole minute as LIST shows it. */
	private static File serverFile(String folder, String name, int daysAgo) throws IOException {
		// Each file's content is its own name, which the download tests compare.
		File file = Files.write(Files.createDirectories(home.resolve(folder)).resolve(name), name.getBytes("UTF-8")).toFile();
		long now = System.currentTimeMillis();
		// Rounding down to a whole minute lets timestamps match exactly: with now at 125,000 ms,
		// now % 60000 is 5,000, giving 120,000 minus the days.
		file.setLastModified(now - now % 60000 - daysAgo * DAY);
		return file;
	}

	private File localFile(String name, byte[] content) throws IOException {
		return Files.write(local.resolve(name), content).toFile();
	}

	private static Calendar daysAgo(int days) {
		Calendar c = Calendar.getInstance();
		// A negative count lies in the future, as daysAgo(-1) does for an upper bound.
		c.setTimeInMillis(System.currentTimeMillis() - days * DAY);
		return c;
	}

	private static TreeSet<String> names(Path dir) {
		// A sorted set makes the comparison ignore listing order.
		return new TreeSet<>(Arrays.asList(dir.toFile().list()));
	}

	@Test
	void getDataFilesDownloadsEveryFileWithItsTimestamp() throws IOException {
		File a = serverFile("all", "a.txt", 2);
		serverFile("all", "b.txt", 0);
		// Without a range, every file in the folder is fetched and keeps its server time.
		FTPUtil.getDataFiles(HOST, USER, PASSWORD, "/all", local.toString());
		assertEquals(new TreeSet<>(Arrays.asList("a.txt", "b.txt")), names(local));
		assertEquals("a.txt", new String(Files.readAllBytes(local.resolve("a.txt")), "UTF-8"));
		assertEquals(a.lastModified(), local.resolve("a.txt").toFile().lastModified());
	}

	@Test
	void getDataFilesTakesOnlyTheDateRange() throws IOException {
		serverFile("range", "old.txt", 10);
		File mid = serverFile("range", "mid.txt", 5);
		serverFile("range", "new.txt", 1);
		// The range runs from 7 to 3 days back, so only mid.txt, at 5 days back, falls inside;
		// old.txt at 10 days and new.txt at 1 day stay out.
		FTPUtil.getDataFiles(HOST, USER, PASSWORD, "/range", local.toString(), daysAgo(7), daysAgo(3));
		assertEquals(Collections.singleton("mid.txt"), names(local));
		assertEquals(mid.lastModified(), local.resolve("mid.txt").toFile().lastModified());
	}

	@Test
	void getDataFilesReportsAFileTheServerRefuses() throws IOException {
		serverFile("refuse", "ok.txt", 0);
		serverFile("refuse", "refused.txt", 0);
		File range = Files.createDirectory(local.resolve("range")).toFile();
		// With a range from one day back to one day ahead both files qualify, so the refusal must
		// raise IOException while ok.txt is still saved.
		assertThrows(IOException.class, () -> FTPUtil.getDataFiles(HOST, USER, PASSWORD, "/refuse", range.getPath(), daysAgo(1), daysAgo(-1)));
		assertEquals(Collections.singleton("ok.txt"), names(range.toPath()));
		IOException e = assertThrows(IOException.class, () -> FTPUtil.getDataFiles(HOST, USER, PASSWORD, "/refuse", local.toString()));
		// The message must end with the refused file's name.
		assertTrue(e.getMessage().endsWith(" refused.txt"));
		// The failed full download leaves ok.txt beside the range folder made earlier.
		assertEquals(new TreeSet<>(Arrays.asList("ok.txt", "range")), names(local));
	}

	@Test
	void uploadStoresFilesUnderTheirNames() throws IOException {
		Files.createDirectories(home.resolve("up"));
		File one = localFile("one.txt", "first\n".getBytes("UTF-8"));
		File two = localFile("two.txt", "second\n".getBytes("UTF-8"));
		// Both the single File overload and the array overload store files under their local
		// names.
		assertTrue(FTPUtil.upload(HOST, USER, PASSWORD, one, "/up"));
		assertEquals("first\n", new String(Files.readAllBytes(home.resolve("up/one.txt")), "UTF-8"));
		assertTrue(FTPUtil.upload(HOST, USER, PASSWORD, new File[] { two }, "/up"));
		assertEquals(new TreeSet<>(Arrays.asList("one.txt", "two.txt")), names(home.resolve("up")));
	}

	@Test
	void uploadWithExtensionAppendsItToTheName() throws IOException {
		Files.createDirectories(home.resolve("ext"));
		File data = localFile("data.txt", "rows\n".getBytes("UTF-8"));
		// The extra argument is appended to each name, so data.txt arrives as data.txt.tmp.
		assertTrue(FTPUtil.upload(HOST, USER, PASSWORD, new File[] { data }, ".tmp", "/ext"));
		assertEquals(Collections.singleton("data.txt.tmp"), names(home.resolve("ext")));
	}

	@Test
	void uploadBinaryKeepsEveryByte() throws IOException {
		Files.createDirectories(home.resolve("bin"));
		byte[] bytes = new byte[1024];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) (i % 3 == 0 ? '\r' : i % 3 == 1 ? '\n' : i);
		assertTrue(FTPUtil.uploadBinary(HOST, USER, PASSWORD, new File[] { localFile("image.bin", bytes) }, "/bin"));
		assertArrayEquals(bytes, Files.readAllBytes(home.resolve("bin/image.bin")));
	}

	@Test
	void deleteRemovesFilesAndAnswersFalseForMissingOne() throws IOException {
		File gone = serverFile("del", "gone.txt", 0);
		File x = serverFile("del", "x.txt", 0);
		File y = serverFile("del", "y.txt", 0);
		assertTrue(FTPUtil.delete(HOST, USER, PASSWORD, "gone.txt", "/del"));
		assertFalse(gone.exists());
		// Deleting a file that is already gone answers false.
		assertFalse(FTPUtil.delete(HOST, USER, PASSWORD, "gone.txt", "/del"));
		// A missing name in the middle must not stop deletion of the names after it.
		FTPUtil.deleteFiles(HOST, USER, PASSWORD, new String[] { "x.txt", "missing.txt", "y.txt" }, "/del");
		assertFalse(x.exists());
		assertFalse(y.exists());
	}

	@Test
	void sendCommandAnswersWhetherTheServerKnowsIt() throws IOException {
		Files.createDirectories(home.resolve("site"));
		// The result is true only when the server accepts the command; HELP is known and NOSUCH is
		// not.
		assertTrue(FTPUtil.sendCommand(HOST, USER, PASSWORD, "/site", "HELP"));
		assertFalse(FTPUtil.sendCommand(HOST, USER, PASSWORD, "/site", "NOSUCH"));
	}

	@Test
	void moveAllFilesEmptiesTheSourceFolder() throws IOException {
		serverFile("from", "p.txt", 0);
		serverFile("from", "q.txt", 0);
		Files.createDirectories(home.resolve("to"));
		// The source folder must end empty, with every file arriving at the target with its
		// content.
		assertTrue(FTPUtil.moveAllFiles(HOST, USER, PASSWORD, "/from", "/to"));
		assertEquals(Collections.emptySet(), names(home.resolve("from")));
		assertEquals(new TreeSet<>(Arrays.asList("p.txt", "q.txt")), names(home.resolve("to")));
		assertEquals("p.txt", new String(Files.readAllBytes(home.resolve("to/p.txt")), "UTF-8"));
	}
}

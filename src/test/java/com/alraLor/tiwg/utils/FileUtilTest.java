/*
 * Checks FileUtil's line reading, moving a file into a directory, and byte copying, all inside a
 * fresh temporary directory. One test runs two copies at once in separate threads.
 */
package com.alraLor.tiwg.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilTest {

	@TempDir
	Path dir;

	@Test
	void getLine() throws IOException {
		Path file = Files.write(dir.resolve("lines.txt"), "first\nsecond\nthird\n".getBytes("UTF-8"));
		// Line numbers start at 1, so 2 gives the second line.
		assertEquals("second", FileUtil.getLine(file.toString(), 2));
		// Past the last line the result is null, while a missing file gives an empty string
		// instead.
		assertNull(FileUtil.getLine(file.toString(), 4));
		assertEquals("", FileUtil.getLine(dir.resolve("missing.txt").toString(), 1));
	}

	@Test
	void moveFile() throws IOException {
		Path file = Files.write(dir.resolve("report.txt"), "data".getBytes("UTF-8"));
		Path target = Files.createDirectory(dir.resolve("archive"));
		// The target directory comes first and then the file, which keeps its name in the target.
		FileUtil.moveFile(target.toString(), file.toString());
		assertFalse(Files.exists(file));
		assertEquals("data", new String(Files.readAllBytes(target.resolve("report.txt")), "UTF-8"));
	}

	@Test
	void doByteCopyCopiesEveryByte() throws IOException {
		byte[] data = new byte[1500];
		new Random(7).nextBytes(data);
		Path source = Files.write(dir.resolve("source.bin"), data);
		File copy = dir.resolve("copy.bin").toFile();
		FileUtil.doByteCopy(source.toFile(), copy.getPath());
		assertArrayEquals(data, Files.readAllBytes(copy.toPath()));
	}

	@Test
	void doByteCopyRunsSafelyInTwoThreads() throws Exception {
		// Each file is 1 << 22 bytes, which is 4,194,304, all of one letter, so copies long enough
		// to overlap would show any mixing of the two streams.
		byte[] xs = new byte[1 << 22], ys = new byte[1 << 22];
		Arrays.fill(xs, (byte) 'x');
		Arrays.fill(ys, (byte) 'y');
		File x = Files.write(dir.resolve("x.bin"), xs).toFile(), y = Files.write(dir.resolve("y.bin"), ys).toFile();
		Thread other = new Thread(() -> {
			try {
				FileUtil.doByteCopy(x, dir.resolve("x.copy").toString());
			} catch (IOException e) {
				// A failure in the other thread is rethrown unchecked, since the Runnable cannot
				// throw IOException.
				throw new UncheckedIOException(e);
			}
		});
		other.start();
		FileUtil.doByteCopy(y, dir.resolve("y.copy").toString());
		other.join();
		assertArrayEquals(xs, Files.readAllBytes(dir.resolve("x.copy")));
		assertArrayEquals(ys, Files.readAllBytes(dir.resolve("y.copy")));
	}
}

/*
 * Checks that IOUtils.openProcess runs a program whose path holds a space and hands it one
 * argument that also holds a space: a shell script writes its first argument into out.txt beside
 * itself.
 */
package com.zaldevel.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class IOUtilsTest {

	@Test
	public void aProgramWhosePathHasASpaceStartsWithItsParameter() throws Exception {
		File dir = Files.createTempDirectory("io utils").toFile();
		File program = new File(dir, "write it.sh");
		// The script quotes "$1" so that "a b" stays one word, and it finds its own folder from
		// $0.
		Files.write(program.toPath(), "#!/bin/sh\necho \"$1\" > \"$(dirname \"$0\")/out.txt\"\n".getBytes(StandardCharsets.UTF_8));
		program.setExecutable(true);
		IOUtils.openProcess(program.getPath(), "a b");
		File out = new File(dir, "out.txt");
		// Polls every 20 ms, for at most 10000 ms, until out.txt exists and has content; a file
		// that exists but is still empty keeps the loop waiting.
		for (long end = System.currentTimeMillis() + 10000; !out.exists() || out.length() == 0; Thread.sleep(20)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the program did not run");
			}
		}
		assertEquals("a b\n", new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));
		for (File f : new File[] { out, program, dir }) {
			f.delete();
		}
	}
}

/*
 * Runs com.db.DatabaseConfigUtil in a separate JVM on the test's classpath. It runs from a temp
 * directory holding res/raw and a copy of Pages.java, then checks the config file the tool writes
 * there.
 */
package com.fenbevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class DatabaseConfigUtilTest {

	@Test
	public void writesConfigOfAnnotatedClassesIntoResRaw() throws Exception {
		Path dir = Files.createTempDirectory("configutil");
		Files.createDirectories(dir.resolve("res/raw"));
		Files.copy(new File("src/main/java/com/model/Pages.java").toPath(), dir.resolve("Pages.java"));
		// The child process's working directory is the temp dir, so the tool's relative paths
		// resolve there.
		Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), "com.db.DatabaseConfigUtil").directory(dir.toFile())
				.inheritIO().start();
		assertEquals(0, process.waitFor());
		String config = Files.readString(dir.resolve("res/raw/ormlite_config.txt"));
		assertTrue(config, config.contains("dataClass=com.model.Pages"));
		assertTrue(config, config.contains("fieldName=permalnk_nice"));
	}
}

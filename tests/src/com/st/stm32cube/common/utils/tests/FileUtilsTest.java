/*
 * Checks the disk-side helpers of FileUtils against real files written under a JUnit temporary
 * folder: recursive deletion, copying from a file or a stream, splitting of file names, searches
 * by pattern and by name, an existence check that tells names apart by case, and MD5 digests. Each
 * test builds its own files through write, so nested paths need no setup.
 */
package com.st.stm32cube.common.utils.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.stm32cube.common.utils.files.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Tests of the file operations on disk.
 */
public class FileUtilsTest {

	/**
	 * Expected digest of "abc" as 32 upper-case hex digits; getStringMd5 and getFileMd5 are both
	 * held to this same format.
	 */
	private static final String MD5_OF_ABC = "900150983CD24FB0D6963F7D28E17F72"; //$NON-NLS-1$

	/**
	 * JUnit injects a fresh, empty folder for each test and deletes it afterwards, so tests share
	 * no files.
	 */
	@TempDir
	Path dir;

	/**
	 * Writes content to a path relative to dir and returns it as a File, so tests can pass it
	 * straight to the File-based methods.
	 */
	private File write(final String path, final String content) throws Exception {
		final Path file = dir.resolve(path);
		// Files.writeString fails when the parent folder is missing, so paths such as
		// tree/a/b/c.txt need their folders made first.
		Files.createDirectories(file.getParent());
		return Files.writeString(file, content).toFile();
	}

	@Test
	public void deleteTree() throws Exception {
		write("tree/a/b/c.txt", "c"); //$NON-NLS-1$ //$NON-NLS-2$
		write("tree/d.txt", "d"); //$NON-NLS-1$ //$NON-NLS-2$
		// The folder holds nested files and folders, so this checks that delete removes a whole
		// tree, not only an empty directory.
		FileUtils.delete(dir.resolve("tree")); //$NON-NLS-1$
		assertFalse(Files.exists(dir.resolve("tree"))); //$NON-NLS-1$
	}

	@Test
	public void copyFileTo() throws Exception {
		final File source = write("source.txt", "new"); //$NON-NLS-1$ //$NON-NLS-2$
		// Missing folders, then files that exist already.
		final File[] targets = { dir.resolve("x/y/a").toFile(), dir.resolve("z/b").toFile(), write("c", "old"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				write("d", "old") }; //$NON-NLS-1$ //$NON-NLS-2$
		// Steps by two so each pair exercises both overloads: i = 0 copies the File to x/y/a and
		// the stream to z/b, both through missing folders; i = 2 copies them over c and d,
		// replacing "old".
		for (int i = 0; i < targets.length; i += 2) {
			FileUtils.copyFileTo(source, targets[i]);
			FileUtils.copyFileTo(new ByteArrayInputStream("new".getBytes(StandardCharsets.UTF_8)), targets[i + 1]); //$NON-NLS-1$
		}
		for (final File target : targets) {
			assertEquals("new", Files.readString(target.toPath())); //$NON-NLS-1$
		}
		// A folder as source copies nothing, and the target's parent w is not created either.
		FileUtils.copyFileTo(dir.resolve("x").toFile(), dir.resolve("w/copy").toFile()); //$NON-NLS-1$ //$NON-NLS-2$
		assertFalse(Files.exists(dir.resolve("w"))); //$NON-NLS-1$
	}

	@Test
	public void fileNames() {
		// The extension is the text after the last dot; a name whose only dot comes first, such as
		// .project, has none, and stripExtension leaves a name without a dot unchanged.
		assertEquals("gz", FileUtils.getExtension("a.tar.gz")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("", FileUtils.getExtension(".project")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("", FileUtils.getExtension("Makefile")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("a.tar", FileUtils.stripExtension("a.tar.gz")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("Makefile", FileUtils.stripExtension("Makefile")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("main.c", FileUtils.getFileName("src/core/main.c")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void findFilesOnDisk() throws Exception {
		final File readme = write("docs/ReadMe.TXT", ""); //$NON-NLS-1$ //$NON-NLS-2$
		write("Notes.txt/inner.txt", ""); //$NON-NLS-1$ //$NON-NLS-2$
		write("other.c", ""); //$NON-NLS-1$ //$NON-NLS-2$
		// The expected set shows that the search ignores case (ReadMe.TXT matches), returns
		// absolute paths, reports a matching folder such as Notes.txt, and does not descend into
		// it, since inner.txt is left out.
		final List<String> found = FileUtils.findFilesRecursively(dir.toFile(), Pattern.compile(".*\\.txt")); //$NON-NLS-1$
		assertEquals(Set.of(readme.getAbsolutePath(), dir.resolve("Notes.txt").toString()), Set.copyOf(found)); //$NON-NLS-1$

		final File deep = write("a/b/c/main.c", ""); //$NON-NLS-1$ //$NON-NLS-2$
		write("a/b/Main.c", ""); //$NON-NLS-1$ //$NON-NLS-2$
		write("a/main.c/x", ""); //$NON-NLS-1$ //$NON-NLS-2$
		// getFiles matches the name exactly: Main.c differs in case and a/main.c is a folder, so
		// only the deep file is returned.
		assertEquals(Set.of(deep), FileUtils.getFiles(dir.resolve("a").toFile(), "main.c")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(FileUtils.getFiles(dir.resolve("absent").toFile(), "main.c").isEmpty()); //$NON-NLS-1$ //$NON-NLS-2$

		final File upper = write("A.txt", ""); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(FileUtils.exists(upper));
		// A file system that ignores case would let Files.exists find a.txt here, so expecting
		// false shows exists compares the name's case itself.
		assertFalse(FileUtils.exists(dir.resolve("a.txt").toFile())); //$NON-NLS-1$
	}

	@Test
	public void md5() throws Exception {
		assertEquals(MD5_OF_ABC, FileUtils.getStringMd5("abc")); //$NON-NLS-1$
		assertEquals(MD5_OF_ABC, FileUtils.getFileMd5(write("abc.txt", "abc").getPath())); //$NON-NLS-1$ //$NON-NLS-2$
		// An empty string, a missing file and a path with a NUL character all give null instead of
		// a digest or an exception.
		assertNull(FileUtils.getStringMd5("")); //$NON-NLS-1$
		assertNull(FileUtils.getFileMd5(dir.resolve("absent").toString())); //$NON-NLS-1$
		assertNull(FileUtils.getFileMd5("bad\0path")); //$NON-NLS-1$
	}
}

package com.st.stm32cube.common.utils.files;

import com.st.stm32cube.common.logger.MCULoggerPlugin;
import com.st.stm32cube.common.utils.MCUUtilsPlugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import javax.xml.bind.DatatypeConverter;

import org.apache.commons.lang3.ArrayUtils;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

public class FileUtils {

	/**
	 * Collects regular files whose name equals fileName exactly. Directories and other entries
	 * with the same name are skipped.
	 */
	private static class FilesFinderVisitor extends SimpleFileVisitor<Path> {
		private Set<File> fileSet = new HashSet<>();
		private String fileName;

		public FilesFinderVisitor(final String fileName) {
			this.fileName = fileName;
		}

		@Override
		public FileVisitResult visitFile(final Path path, final BasicFileAttributes attrs) throws IOException {
			final File f = path.toFile();
			if (f.getName().equals(fileName) && f.isFile()) {
				fileSet.add(f);
			}
			return FileVisitResult.CONTINUE;
		}

		public Set<File> getFiles() {
			return fileSet;
		}
	}

	/**
	 * Deletes the directory PLUS its containing files as java version of rm -rf
	 *
	 * @param path to directory to delete
	 * @throws IOException
	 */
	public static void delete(final Path path) throws IOException {
		if (path == null) {
			return;
		}
		// NOFOLLOW_LINKS lets a broken symlink count as existing, so the link itself still gets
		// deleted.
		if (!Files.exists(path, LinkOption.NOFOLLOW_LINKS)) {
			return;
		}
		Files.walkFileTree(path, new SimpleFileVisitor<Path>() {
			@Override
			public FileVisitResult postVisitDirectory(final Path dir, final IOException exc) throws IOException {
				// Directories are deleted in post-visit, after their contents, because
				// File.delete() cannot remove a non-empty directory. Failures are ignored, so the
				// method can return normally and leave entries behind.
				dir.toFile().delete();
				return FileVisitResult.CONTINUE;
			}

			@Override
			public FileVisitResult visitFile(final Path file, final BasicFileAttributes attrs) throws IOException {
				file.toFile().delete();
				return FileVisitResult.CONTINUE;
			}
		});
	}

	/**
	 * Extracts the extension of the file located at <strong>fileName</strong>
	 *
	 * @param fileName name + extension of the file, e.g. test.ext
	 */
	public static String getExtension(final String fileName) {
		String extension  = "";
		final int i = fileName.lastIndexOf('.');

		// A dot at index 0 does not mark an extension, so ".project" gives "" and "a.tar.gz" gives
		// "gz". With no dot, i is -1 and the result is also "".
		if (i > 0) {
			extension = fileName.substring(i + 1);
		}
		return extension;    }

	public static String stripExtension(final String fileName) {
		// Unlike getExtension, a leading dot counts here, so ".project" becomes "". Only the last
		// extension is removed: "a.tar.gz" becomes "a.tar".
		if(fileName.contains(".")) {
			return fileName.substring(0, fileName.lastIndexOf("."));
		}
		else {
			return fileName;
		}
	}

	public static String getFileName(final String path) {
		final Path p = Paths.get(path);
		// getFileName() returns null for a root path such as "/", so this throws
		// NullPointerException in that case.
		return p.getFileName().toString();
	}

	/**
	 * Copies the file at <strong>sourceFile</strong> path to <strong>destPath</strong> path. If
	 * sourceFile is a directory, nothing happens. If <strong>destinationFile</strong> directory
	 * doesn't exist, it will be created. Any <strong>destinationFile</strong> file with the same
	 * name already existing in will be overwritten. Nothing happens if sourceFile and/or
	 * destinationFile are null
	 *
	 * @param sourceFile      the source file that we want to be copied
	 * @param destinationFile the destination file that will be created
	 * @throws IOException
	 */
	public static void copyFileTo(final File sourceFile, final File destinationFile) throws IOException {
		// Assumes destinationFile has a parent. A bare relative name such as new File("x") has a
		// null parent, and getParentFile().mkdirs() then throws NullPointerException.
		if (sourceFile == null || destinationFile == null) {
			return;
		}
		if (!sourceFile.exists() || sourceFile.isDirectory()) {
			return;
		}
		// Force the creation of the directory
		destinationFile.getParentFile().mkdirs();

		// Copy the file
		Files.copy(sourceFile.toPath(), destinationFile.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
	}

	/**
	 * Copies the file from the input stream in input to the path <strong>destPath</strong>. If
	 * <strong>destinationFile</strong> directory doesn't exist, it will be created. Any
	 * <strong>destinationFile</strong> file with the same name already existing in will be
	 * overwritten. Nothing happens if source and/or destinationFile are null
	 *
	 * @param source          input stream containing the file that we want to copy to a
	 *                           destination path
	 * @param destinationFile the destination path where the file will be copied
	 * @throws IOException
	 */
	public static void copyFileTo(final InputStream source, final File destinationFile) throws IOException {
		if (source == null || destinationFile == null) {
			return;
		}
		// Force the creation of the directory
		destinationFile.getParentFile().mkdirs();

		// Copy the file
		Files.copy(source, destinationFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Find the files matching the regular expression pattern
	 *
	 * @param directory the parent directory under which to start the search
	 * @param regex     the regular expression to use to match files
	 * @return the file matching the regular expression
	 */
	public static List<String> findFilesRecursively(final File directory, final Pattern regex) {
		final List<String> found = new ArrayList<>();
		if (directory.exists() && directory.isDirectory()) {
			// listFiles() can return null, for example on an I/O error or a permission failure,
			// and Arrays.stream then throws.
			Arrays.stream(directory.listFiles()).forEach(file -> {
				// Names are lowercased before matching, so the pattern must be written in
				// lowercase. A directory whose name matches is added itself and is not descended
				// into.
				if (regex.matcher(file.getName().toLowerCase()).matches()) {
					found.add(file.getAbsolutePath());
				} else if (file.isDirectory()) {
					found.addAll(findFilesRecursively(file, regex));
				}
			});
		}
		return found;
	}

	/**
	 * Find the file in the container name
	 *
	 * @param container the parent directory under which to start the search
	 * @param fileName  name of the file
	 * @return the file matching the file name
	 * @throws CoreException
	 */
	public static IFile findFileRecursively(final IContainer container, final String fileName) throws CoreException {
		// Depth-first and in members() order, so the first match found in a subfolder beats one in
		// a later sibling. Returns null if nothing matches.
		for (final IResource resource : container.members()) {
			if (resource instanceof IContainer) {
				final IFile file = findFileRecursively((IContainer) resource, fileName);
				if (file != null) { // We found it
					return file;
				}
			} else if (resource instanceof IFile) {
				if (resource.getName().equals(fileName)) {
					return (IFile) resource;
				}
			}
		}
		return null;
	}

	/**
	 * Find the files in the container name
	 *
	 * @param container the parent directory under which to start the search
	 * @param fileName  name of the file
	 * @return the files matching the file name
	 * @throws CoreException
	 */
	public static Set<IFile> findFilesRecursively(final IContainer container, final String fileName) throws CoreException {
		final Set<IFile> fileSet = new HashSet<>();
		for (final IResource resource : container.members()) {
			if (resource instanceof IContainer) {
				fileSet.addAll(findFilesRecursively((IContainer) resource, fileName));
			} else if (resource instanceof IFile) {
				if (resource.getName().equals(fileName)) {
					fileSet.add((IFile) resource);
				}
			}
		}
		return fileSet;
	}

	/**
	 * Get a set of files under a path whose name equals the given file name.
	 *
	 * @param parentDirectory The parent directory where to search.
	 * @param fileName         The exact name the listed files must have
	 * @return A set of files under the parent directory that matches the filtering.
	 * @throws IOException
	 */
	public static Set<File> getFiles(final File parentDirectory, final String fileName) throws IOException {

		if (parentDirectory == null || !parentDirectory.exists() || !parentDirectory.isDirectory()) {
			return new HashSet<>();
		}
		final FilesFinderVisitor filesFinderVisitor = new FilesFinderVisitor(fileName);
		Files.walkFileTree(parentDirectory.toPath(), filesFinderVisitor);
		return filesFinderVisitor.getFiles();
	}

	/**
	 * Computes the MD5 of a file
	 *
	 * @param file the file from which to compute the MD5
	 * @return the MD5 of the file or null is file cannot be read or file path is invalid
	 */
	public static String getFileMd5(final String file) {
		Path p;
		try {
			p = Paths.get(file);
		} catch (final InvalidPathException e) {
			return null;
		}
		// An unreadable or missing file returns null, the same as an invalid path, so callers
		// cannot tell these cases apart.
		if (p == null || !p.toFile().canRead()) {
			return null;
		}
		try {
			return getMd5(Files.readAllBytes(p));
		} catch (final IOException e) {
			return null;
		}
	}

	/**
	 * Compute the MD5 of a String
	 *
	 * @param s the string from which to compute the MD5
	 * @return the MD5 of the string, or null if string is null or empty
	 */
	public static String getStringMd5(final String s) {
		if (s == null || s.isEmpty()) {
			return null;
		}
		return getMd5(s.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Compute the MD5 of an array of bytes
	 *
	 * @param bytes the array of bytes from which to compute the MD5
	 * @return the MD5 as a String, or null if array of bytes is null or empty
	 */
	public static String getMd5(final byte[] bytes) {
		// An empty file or empty string also gives null, not the MD5 of zero bytes.
		if (bytes == null || bytes.length == 0) {
			return null;
		}
		try {
			final byte[] md5Hash = MessageDigest.getInstance("MD5").digest(bytes); //$NON-NLS-1$
			// Convert the hash to a string
			return DatatypeConverter.printHexBinary(md5Hash);
		} catch (final NoSuchAlgorithmException e) {
			MCULoggerPlugin.logException(MCUUtilsPlugin.getUniqueIdentifier(), e);
			return null;
		}
	}

	/**
	 * Tests whether or not the passed {@code File} exists.
	 * <p>
	 * The semantics of the preservation or persistence of the case of the passed {@code Path}'s
	 * final {@code Path#getName() element} — or its absence — is deliberately unspecified for the
	 * various possibilities:
	 * </p>
	 * <ul>
	 * <li>that only a case-sensitive match for the passed {@code Path} is acceptable
	 * (<strong>guaranteed</strong> by {@link java.nio.file.Path #toFile()})
	 * <li>that only a case-insensitive match for the passed {@code Path} is acceptable (<strong>NOT guaranteed</strong>)
	 * <li>that <em>either</em> a case-sensitive <em>or</em> a case-insensitive match for this
	 * {@code Path} is acceptable (<strong>NOT guaranteed</strong>)
	 * </ul>
	 *
	 * @param file the file to check for existence
	 * @return {@code true} if the passed {@code Path} is unambiguously said to exist, while
	 * {@code false} otherwise
	 */
	public static boolean exists(final File file) {
		if (file == null || !file.exists()) {
			return false;
		}

		try {
			// We can't be sure of the return value from .exists() because
			// it may be the case that we are running in a case-insensitive filesystem (OS X HFS+)
			// As such, a listing of the containing dir is the only way to actually check that what
			// we have is the actual file name
			return ArrayUtils.contains(file.getParentFile().list(), file.getName());
		} catch (final NullPointerException e) {
			// Apparently, the .list() method may return null...?!
			return true;
		}
	}

}

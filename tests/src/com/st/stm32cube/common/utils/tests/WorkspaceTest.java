/*
 * Exercises ProjectMetadataUtils and the workspace searches of FileUtils on a real project named
 * demo, which each test gets fresh: createProject makes and opens it before the test, and
 * deleteProject removes it afterwards. Metadata is checked both through the utility and directly
 * in the project-scoped preference node, and in that node's .prefs file under .settings.
 */
package com.st.stm32cube.common.utils.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.stm32cube.common.utils.files.FileUtils;
import com.st.stm32cube.common.utils.metadata.ProjectMetadataUtils;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Tests of the project metadata and of the search in the workspace, on a project of the workspace.
 */
public class WorkspaceTest {

	/**
	 * Node the metadata lands in: the client provider's IDE name in lower case plus ".project",
	 * that is "clientide.project".
	 */
	private static final String NODE = ClientIdeDescriptorProvider.IDE_NAME.toLowerCase() + ".project"; //$NON-NLS-1$

	private IProject project;

	@BeforeEach
	public void createProject() throws Exception {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("demo"); //$NON-NLS-1$
		// Both calls pass a null progress monitor; the project must be open before folders, files
		// or project preferences can be written.
		project.create(null);
		project.open(null);
	}

	@AfterEach
	public void deleteProject() throws Exception {
		// force set to true deletes even resources out of sync with the disk, so the next test can
		// create demo again.
		project.delete(true, null);
	}

	@Test
	public void projectMetadata() throws Exception {
		ProjectMetadataUtils.setProjectMetaData(project, false, "board", "nucleo"); //$NON-NLS-1$ //$NON-NLS-2$
		// With the flag set to true, the key is stored under its MD5 digest, so the value is also
		// readable with the flag false under that digest.
		ProjectMetadataUtils.setProjectMetaData(project, true, "secret", "42"); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("nucleo", ProjectMetadataUtils.getProjectMetaData(project, false, "board")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("42", ProjectMetadataUtils.getProjectMetaData(project, true, "secret")); //$NON-NLS-1$ //$NON-NLS-2$
		final String md5 = FileUtils.getStringMd5("secret"); //$NON-NLS-1$
		assertEquals("42", ProjectMetadataUtils.getProjectMetaData(project, false, md5)); //$NON-NLS-1$
		// Reading <project>/.settings/clientide.project.prefs shows the values were written to
		// disk, not only held in memory.
		final Path prefs = project.getLocation().toFile().toPath().resolve(".settings").resolve(NODE + ".prefs"); //$NON-NLS-1$ //$NON-NLS-2$
		final String stored = Files.readString(prefs);
		assertTrue(stored.contains("board=nucleo") && stored.contains(md5 + "=42"), stored); //$NON-NLS-1$ //$NON-NLS-2$

		// Each key is removed with the same flag it was set with, so the hashed key goes too and
		// the node ends up with no keys.
		ProjectMetadataUtils.removeProjectMetaData(project, false, "board"); //$NON-NLS-1$
		ProjectMetadataUtils.removeProjectMetaData(project, true, "secret"); //$NON-NLS-1$
		assertNull(ProjectMetadataUtils.getProjectMetaData(project, false, "board")); //$NON-NLS-1$
		assertEquals(0, new ProjectScope(project).getNode(NODE).keys().length);
	}

	@Test
	public void projectMetadataIgnoresInvalidInput() throws Exception {
		final IProject missing = ResourcesPlugin.getWorkspace().getRoot().getProject("missing"); //$NON-NLS-1$
		// A null project, a project that does not exist, an empty key and a null value are each
		// ignored without an exception, leaving both nodes empty.
		ProjectMetadataUtils.setProjectMetaData(null, false, "k", "v"); //$NON-NLS-1$ //$NON-NLS-2$
		ProjectMetadataUtils.setProjectMetaData(missing, false, "k", "v"); //$NON-NLS-1$ //$NON-NLS-2$
		ProjectMetadataUtils.setProjectMetaData(project, false, "", "v"); //$NON-NLS-1$ //$NON-NLS-2$
		ProjectMetadataUtils.setProjectMetaData(project, false, "k", null); //$NON-NLS-1$
		assertEquals(0, new ProjectScope(project).getNode(NODE).keys().length);
		assertNull(new ProjectScope(missing).getNode(NODE).get("k", null)); //$NON-NLS-1$
	}

	@Test
	public void findFilesInWorkspace() throws Exception {
		final IFolder src = project.getFolder("src"); //$NON-NLS-1$
		src.create(true, true, null);
		final IFolder deep = src.getFolder("deep"); //$NON-NLS-1$
		deep.create(true, true, null);
		final IFile first = src.getFile("main.c"); //$NON-NLS-1$
		final IFile second = deep.getFile("main.c"); //$NON-NLS-1$
		first.create(new ByteArrayInputStream(new byte[0]), true, null);
		second.create(new ByteArrayInputStream(new byte[0]), true, null);

		// Two main.c files sit at different depths; findFileRecursively returns one of them, with
		// no check of which, and null when none matches, while findFilesRecursively returns every
		// match as IFile objects.
		assertEquals("main.c", FileUtils.findFileRecursively(project, "main.c").getName()); //$NON-NLS-1$ //$NON-NLS-2$
		assertNull(FileUtils.findFileRecursively(project, "absent.c")); //$NON-NLS-1$
		assertEquals(Set.of(first, second), FileUtils.findFilesRecursively(project, "main.c")); //$NON-NLS-1$
	}
}

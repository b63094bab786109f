package com.st.stm32cube.common.utils.metadata;

import com.st.stm32cube.common.logger.MCULoggerPlugin;
import com.st.stm32cube.common.utils.MCUUtilsPlugin;
import com.st.stm32cube.common.utils.files.FileUtils;
import com.st.stm32cube.common.utils.metadata.registry.MCUUtilsRegistry;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.service.prefs.BackingStoreException;

public class ProjectMetadataUtils {
	/**
	 * The node name is computed once, when the class loads. If no IDE descriptor provider is
	 * registered yet at that moment, it stays "project" for the life of the class, even if a
	 * provider is registered later.
	 */
	private static final String PROJECT_METADATA_FILE_QUALIFIER = MCUUtilsRegistry.getInstance().getIdeDescriptorProvider()!=null ?
			MCUUtilsRegistry.getInstance()
			.getIdeDescriptorProvider()
			.getInstance()
			.getIdeName()
			.toLowerCase() 
			+ ".project" : "project"; //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Stores a <strong>key=value</strong> pair as metadata in an IProject
	 *
	 * @param project the project where these metadata must be stored
	 * @param key     the name of the metadata
	 * @param value   the value of the metadata
	 */
	public static void setProjectMetaData(final IProject project, final boolean obfuscation, final String key, final String value) {
		// Writes are skipped entirely when there is no provider, so nothing is ever stored under
		// the "project" fallback node.
		if (MCUUtilsRegistry.getInstance().getIdeDescriptorProvider() == null) {
			return;
		}
		if (project == null || !project.exists()) {
			return;
		}
		if (key == null || key.isEmpty()) {
			return;
		}
		if (value == null) {
			return;
		}
		String _key = key;
		if (obfuscation) {
			_key = FileUtils.getStringMd5(_key);
		}
		try {
			final ProjectScope ps = new ProjectScope(project);
			final IEclipsePreferences prefs = ps.getNode(PROJECT_METADATA_FILE_QUALIFIER);
			prefs.put(_key, value);
			// flush() persists the node to the project's settings storage. Without it the value
			// would stay only in memory.
			prefs.flush();
		} catch (final BackingStoreException e) {
			MCULoggerPlugin.logException(MCUUtilsPlugin.getUniqueIdentifier(), e);
		}
	}

	/**
	 * Unlike set and get, this does not check for a provider, so with none registered it acts on
	 * the "project" fallback node.
	 */
	public static void removeProjectMetaData(final IProject project, final boolean obfuscation, final String key) {
		if (project == null || !project.exists()) {
			return;
		}
		if (key == null || key.isEmpty()) {
			return;
		}
		String _key = key;
		if (obfuscation) {
			_key = FileUtils.getStringMd5(_key);
		}
		try {
			final ProjectScope ps = new ProjectScope(project);
			final IEclipsePreferences prefs = ps.getNode(PROJECT_METADATA_FILE_QUALIFIER);
			prefs.remove(_key);
			prefs.flush();
		} catch (final BackingStoreException e) {
			MCULoggerPlugin.logException(MCUUtilsPlugin.getUniqueIdentifier(), e);
		}
	}

	/**
	 * Get the metadata of an IProject
	 *
	 * @param project the project from which to retrieve the metadata
	 * @param key     the name of the metadata
	 * @return the value of the metadata, which is set to <code>null</code> if it hasn't been found
	 */
	public static String getProjectMetaData(final IProject project, final boolean obfuscated, final String key) {
		if (MCUUtilsRegistry.getInstance().getIdeDescriptorProvider() == null) {
			return null;
		}
		if (project == null || !project.exists()) {
			return null;
		}
		if (key == null || key.isEmpty()) {
			return null;
		}
		String _key = key;
		if (obfuscated) {
			_key = FileUtils.getStringMd5(_key);
		}
		final ProjectScope ps = new ProjectScope(project);
		final IEclipsePreferences prefs = ps.getNode(PROJECT_METADATA_FILE_QUALIFIER);
		// Read-only and without flush. Returns null when the key is absent or the provider is
		// missing.
		return prefs.get(_key, null);
	}
}

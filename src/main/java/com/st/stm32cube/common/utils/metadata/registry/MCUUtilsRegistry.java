package com.st.stm32cube.common.utils.metadata.registry;

import com.st.stm32cube.common.logger.MCULoggerPlugin;
import com.st.stm32cube.common.utils.MCUUtilsPlugin;
import com.st.stm32cube.common.utils.UiMessages;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * This class defines the registry for Common Utils extension
 *
 */
public class MCUUtilsRegistry {

	/** The instance. */
	private static MCUUtilsRegistry instance = null;

	/** The IDE descriptor provider. */
	private IIdeDescriptorProvider ideDescriptorProvider;

	/**
	 * Gets the single instance, creating it on first use.
	 *
	 * @return the single instance of this class
	 */
	public static MCUUtilsRegistry getInstance() {
		// Lazy creation without synchronization: concurrent first calls can each build a registry
		// and scan extensions twice.
		if (instance == null) {
			instance = new MCUUtilsRegistry();
		}
		return instance;
	}

	/**
	 * Instantiates a new ST MCU utils registry.
	 */
	private MCUUtilsRegistry() {
		/**
		 * Start loading the ST MCU Common Utils extensions
		 */
		loadExtensions();
	}

	/**
	 * Load extensions.
	 */
	private void loadExtensions() {
		loadIdeDescriptorExtensions();
	}

	/**
	 * Load IDE descriptor extensions.
	 */
	private void loadIdeDescriptorExtensions() {

		final IExtensionRegistry registry = Platform.getExtensionRegistry();
		// getExtensionPoint returns null if the point is not declared, which would throw at
		// getExtensions.
		final IExtensionPoint extensionPoint = registry.getExtensionPoint(
				MCUUtilsRegistryConstants.EXTENSION_POINT_PROVIDER__IDE_DESCRIPTOR);
		final IExtension[] extensions = extensionPoint.getExtensions();

		for (int i = 0; i < extensions.length; i++) {
			final IConfigurationElement[] configElements = extensions[i].getConfigurationElements();

			for (final IConfigurationElement elem : configElements) {

				/* See if this element is an IDE Descriptor Extension */
				if (elem.getName().equals(MCUUtilsRegistryConstants.EXTENSION_ELEMENT__IDE_DESCRIPTOR)) {

					try {

						// Each matching element overwrites the previous provider, so when several
						// extensions contribute an IDE descriptor the last one created wins.
						// Iteration order comes from the extension registry.
						ideDescriptorProvider = (IIdeDescriptorProvider) elem
								.createExecutableExtension(MCUUtilsRegistryConstants.EXTENSION_ATTRIBUTE__IDE_DESCRIPTOR__PROVIDER);

					} catch (final CoreException e) {

						// A failed creation logs the single-IDE message and leaves any provider
						// already loaded in place.
						MCULoggerPlugin.logErrorMessage(MCUUtilsPlugin.getUniqueIdentifier(),
								UiMessages.ContributionError_SingleIDESupportedOnly_Text);
						MCULoggerPlugin.logException(MCUUtilsPlugin.getUniqueIdentifier(), e);

					}
				}
			}
		}

	}

	/**
	 * Gets the IDE descriptor provider.
	 *
	 * @return the IDE descriptor provider instance
	 */
	public IIdeDescriptorProvider getIdeDescriptorProvider() {

		// Null when no extension contributes a descriptor or every creation failed; callers must
		// check.
		return ideDescriptorProvider;
	}

}

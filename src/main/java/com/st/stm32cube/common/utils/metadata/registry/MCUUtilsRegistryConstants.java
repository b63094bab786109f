package com.st.stm32cube.common.utils.metadata.registry;

/**
 * This class defines the ST MCU Common Utils extension point Constants
 */
public abstract class MCUUtilsRegistryConstants {

	/**
	 * ST MCU Common Utils extension point Constants
	 */

    /** The Constant EXTENSION_POINT_PROVIDER__IDE_DESCRIPTOR. */
	public static final String EXTENSION_POINT_PROVIDER__IDE_DESCRIPTOR = "com.st.stm32cube.common.utils.ide.descriptor"; //$NON-NLS-1$

	/**
	 * ST MCU Common Utils Extension Constants
	 */

    /** The Constant EXTENSION_ELEMENT__IDE_DESCRIPTOR. */
	static final String EXTENSION_ELEMENT__IDE_DESCRIPTOR = "IdeDescriptor"; //$NON-NLS-1$

	/** The Constant EXTENSION_ATTRIBUTE__IDE_DESCRIPTOR__PROVIDER. */
	static final String EXTENSION_ATTRIBUTE__IDE_DESCRIPTOR__PROVIDER = "provider"; //$NON-NLS-1$

}

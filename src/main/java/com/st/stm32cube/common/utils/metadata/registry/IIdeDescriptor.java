package com.st.stm32cube.common.utils.metadata.registry;

/**
 * Defines an interface for IDE Descriptor
 */
public interface IIdeDescriptor {

	/**
	 * Get the IDE name
	 *
	 * @return the ide name
	 */
	String getIdeName();
}

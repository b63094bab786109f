package com.st.stm32cube.common.utils.metadata.registry;

/**
 * Defines an interface for IDE Descriptor Extension Provider
 */
public interface IIdeDescriptorProvider {

	/**
	 * get the IDE Descriptor Instance.
	 *
	 * @return the IDE Descriptor instance
	 */
	IIdeDescriptor getInstance();
}

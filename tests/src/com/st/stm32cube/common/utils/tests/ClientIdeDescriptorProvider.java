package com.st.stm32cube.common.utils.tests;

import com.st.stm32cube.common.utils.metadata.registry.IIdeDescriptor;
import com.st.stm32cube.common.utils.metadata.registry.IIdeDescriptorProvider;

/**
 * The IDE descriptor provider that this client plug-in contributes.
 */
public class ClientIdeDescriptorProvider implements IIdeDescriptorProvider {

	/** The IDE name, of mixed case. */
	public static final String IDE_NAME = "ClientIDE"; //$NON-NLS-1$

	@Override
	public IIdeDescriptor getInstance() {
		// Each call returns a new descriptor whose name is IDE_NAME; WorkspaceTest derives its
		// preference node from that name.
		return () -> IDE_NAME;
	}
}

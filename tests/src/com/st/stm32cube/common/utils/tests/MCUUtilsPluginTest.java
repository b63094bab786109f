/*
 * Runs inside an Eclipse runtime that has the plug-in's bundle installed and checks its activator
 * singleton across a stop and restart, its reading of the launch's command-line arguments, and
 * which IDE descriptor provider the registry picked. The argument checks hold only for a test
 * launch that passes the matching arguments, ending with "-profile release".
 */
package com.st.stm32cube.common.utils.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.stm32cube.common.utils.MCUUtilsPlugin;
import com.st.stm32cube.common.utils.UiMessages;
import com.st.stm32cube.common.utils.metadata.registry.MCUUtilsRegistry;

import java.nio.file.Files;

import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

/**
 * Tests of the plug-in's life cycle, runtime arguments and IDE descriptor registry.
 */
public class MCUUtilsPluginTest {

	private static final String ID = "com.st.stm32cube.common.utils"; //$NON-NLS-1$

	@Test
	public void lifeCycle() throws Exception {
		// While the bundle is active, getDefault returns the activator, whose bundle is the one
		// the platform reports for the plug-in's id.
		final MCUUtilsPlugin started = MCUUtilsPlugin.getDefault();
		final Bundle bundle = Platform.getBundle(ID);
		assertNotNull(started);
		assertSame(bundle, started.getBundle());
		assertEquals(ID, MCUUtilsPlugin.getUniqueIdentifier());
		assertFalse(MCUUtilsPlugin.isDebuggingStatic());
		// After a stop, getDefault gives null while getUniqueIdentifier still gives the id; the
		// finally block restarts the bundle so later tests find it active even if these checks
		// fail.
		bundle.stop();
		try {
			assertNull(MCUUtilsPlugin.getDefault());
			assertEquals(ID, MCUUtilsPlugin.getUniqueIdentifier());
		} finally {
			bundle.start();
		}
		assertNotNull(MCUUtilsPlugin.getDefault());
	}

	@Test
	public void runtimeArguments() {
		// getRuntimeArgument returns the token after the named one, so "-profile" gives "release",
		// and a name that is absent or comes last gives null.
		assertTrue(MCUUtilsPlugin.isNonIntrusiveRuntime());
		assertTrue(MCUUtilsPlugin.isJUnitTestRuntime());
		assertFalse(MCUUtilsPlugin.isAnalyticsToDisable());
		assertTrue(MCUUtilsPlugin.hasRuntimeArgument("-profile")); //$NON-NLS-1$
		assertEquals("release", MCUUtilsPlugin.getRuntimeArgument("-profile")); //$NON-NLS-1$ //$NON-NLS-2$
		assertNull(MCUUtilsPlugin.getRuntimeArgument("-absent")); //$NON-NLS-1$
		// The last argument has no value after it.
		assertNull(MCUUtilsPlugin.getRuntimeArgument("release")); //$NON-NLS-1$
	}

	@Test
	public void ideDescriptorAndFailedContribution() throws Exception {
		// The registry returns the client's provider, while the log must carry the single-IDE
		// error text and the class name MissingProvider.
		assertInstanceOf(ClientIdeDescriptorProvider.class, MCUUtilsRegistry.getInstance().getIdeDescriptorProvider());
		final String log = Files.readString(Platform.getLogFileLocation().toFile().toPath());
		// Without this check, a message that NLS failed to load would make the log assertion test
		// only a placeholder text.
		assertFalse(UiMessages.ContributionError_SingleIDESupportedOnly_Text.startsWith("NLS missing message")); //$NON-NLS-1$
		assertTrue(log.contains(UiMessages.ContributionError_SingleIDESupportedOnly_Text));
		assertTrue(log.contains("com.st.stm32cube.common.utils.tests.MissingProvider")); //$NON-NLS-1$
	}
}

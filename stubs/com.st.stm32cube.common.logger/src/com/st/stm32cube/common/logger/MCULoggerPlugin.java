/*
 * Stand-in for the logger bundle, which is not part of this project: it holds only the members
 * that the utilities call, and writes their errors to the Eclipse runtime's log.
 */
package com.st.stm32cube.common.logger;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * Logs errors of a plug-in to the Eclipse runtime's log.
 */
public class MCULoggerPlugin {

	/**
	 * Logs an error message.
	 *
	 * @param pluginId the identifier of the plug-in that reports the error
	 * @param message  the message to log
	 */
	public static void logErrorMessage(final String pluginId, final String message) {
		Platform.getLog(MCULoggerPlugin.class).log(new Status(IStatus.ERROR, pluginId, message));
	}

	/**
	 * Logs an exception.
	 *
	 * @param pluginId the identifier of the plug-in that reports the exception
	 * @param e        the exception to log
	 */
	public static void logException(final String pluginId, final Throwable e) {
		Platform.getLog(MCULoggerPlugin.class).log(new Status(IStatus.ERROR, pluginId, e.getMessage(), e));
	}
}

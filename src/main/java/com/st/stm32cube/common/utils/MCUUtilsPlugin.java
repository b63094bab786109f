package com.st.stm32cube.common.utils;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle.
 */
public class MCUUtilsPlugin extends Plugin {

	/**
	 * Application argument to indicate we need to run our IDE in non-intrusive mode
	 */
	public static final String ARG_NON_INTRUSIVE = "-nonIntrusive"; //$NON-NLS-1$

	/**
	 * Used to disable a product's analytics
	 */
	public static final String ARG_DISABLE_ANALYTICS = "-disableAnalytics"; //$NON-NLS-1$

	/**
	 * Application argument to indicate we need to notify the execution in jUnit environment
	 */
	public static final String ARG_JUNIT = "-jUnit"; //$NON-NLS-1$

	// The shared instance
	/** Plugin instance */
	private static MCUUtilsPlugin plugin;

	// The plug-in ID
	private static final String PLUGIN_ID = "com.st.stm32cube.common.utils"; //$NON-NLS-1$

	/**
	 * Returns the unique identifier of this plugin
	 *
	 * @return the bundle symbolic name, or the static plugin ID if the plugin is not started
	 */
	public static String getUniqueIdentifier() {
		// Before start() and after stop() the shared instance is null, so the static ID is the
		// fallback whenever the bundle is not active.
		if (getDefault() == null) {
			// If the default instance is not yet
			// initialized,
			// return the static identifier. This is a
			// valid unique identifier only under a
			// standard Java environment
			// (not Eclipse-based).
			return PLUGIN_ID;
		}
		return getDefault().getBundle().getSymbolicName();
	}

	/**
	 * The constructor
	 */
	public MCUUtilsPlugin() {
	}

	@Override
	public void start(final BundleContext context) throws Exception {
		super.start(context);
		// The instance is published only after super.start() succeeds, so getDefault() never
		// returns a half-started plugin.
		plugin = this;
	}

	@Override
	public void stop(final BundleContext context) throws Exception {
		// The instance is cleared before super.stop(), so callers see null during shutdown instead
		// of a stopping plugin.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Tells if the IDE must be executed in non-intrusive mode
	 *
	 * @return true if the {@link #ARG_NON_INTRUSIVE} argument is set in the corresponding product
	 *         definition
	 */
	public static boolean isNonIntrusiveRuntime() {
		return hasRuntimeArgument(ARG_NON_INTRUSIVE);
	}

	/**
	 * Used to disable a product's analytics
	 *
	 * @return true if the {@link #ARG_DISABLE_ANALYTICS} argument is set in the corresponding
	 *         product definition
	 */
	public static boolean isAnalyticsToDisable() {
		return hasRuntimeArgument(ARG_DISABLE_ANALYTICS);
	}
	/**
	 * Tells if the IDE is currently executed in jUnit test <br/>
	 * <b>Warning</b> if there is any error in the jUnit test, application arguments may not be
	 * properly set and this method may not behave as expected.
	 *
	 * @return true if the {@link #ARG_JUNIT} argument is set in the corresponding
	 *         product definition
	 */
	public static boolean isJUnitTestRuntime() {
		return hasRuntimeArgument(ARG_JUNIT);
	}

	/**
	 * Test the argument is provided to the app
	 * 
	 * @param arg
	 *            argument to test
	 * @return true if the arg was passed to the app
	 */
	public static boolean hasRuntimeArgument(String arg) {
		// Only an exact, case-sensitive match counts; a token such as "-nonIntrusive=true" does
		// not match.
		for (final String applicationArg : Platform.getApplicationArgs()) {
			if (applicationArg.equals(arg)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Get the value of an app argument as in : -argName argValue or null if can't find a proper
	 * value for this argument
	 * 
	 * @param argName
	 *            name of the argument
	 * @return the arg value if any
	 */
	public static String getRuntimeArgument(final String argName) {
		final String[] args = Platform.getApplicationArgs();
		for (int i = 0; i < args.length; i++) {
			// The value is the token right after the name. A name given as the last argument has
			// no value, so the search moves on and may return null. If the name appears more than
			// once, the first occurrence that has a value wins.
			if (args[i].equals(argName) && i + 1 < args.length) {
				return args[i + 1];
			}
		}
		return null;
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static MCUUtilsPlugin getDefault() {
		return plugin;
	}

	/**
	 * Tells if the shared plugin instance is in debug mode
	 *
	 * @return true if the plugin is debugging
	 */
	public static boolean isDebuggingStatic() {
		// This throws NullPointerException if called while the plugin is not started, because
		// getDefault() is null then.
		return getDefault().isDebugging();
	}

}

/*
 * Holds localized UI strings as static fields, filled from this class's message bundle when the
 * class first loads.
 */
package com.st.stm32cube.common.utils;

import org.eclipse.osgi.util.NLS;

/**
 * Internalization messages for this plugin
 */
public class UiMessages extends NLS {

	private static final String BUNDLE_NAME = UiMessages.class.getCanonicalName();

	public static String ContributionError_SingleIDESupportedOnly_Text;

	static {
		// Assigns each public static String field the bundle value whose key equals the field's
		// name.
		NLS.initializeMessages(BUNDLE_NAME, UiMessages.class);
	}
	private UiMessages() {
	}
}

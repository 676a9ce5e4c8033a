/*
 * Holds one lazily built error popup whose OK quits with SHUTDOWN; the private constructor forces
 * callers through getSingleton.
 */
package fr.pelnenia.impact.gui.tools;

import m2m.capture.application.IApplication.EnumQuitType;

/**
 * The error popup that shuts the device down (one instance).
 */
public class ErrorDisplayMessageShutdownPopup extends ErrorDisplayMessagePopup {
	private static ErrorDisplayMessageShutdownPopup singleton;

	/**
	 * Synchronized so that two threads asking first at the same time cannot build two popups.
	 */
	public static synchronized ErrorDisplayMessageShutdownPopup getSingleton() {
		if (singleton == null) singleton = new ErrorDisplayMessageShutdownPopup();
		return singleton;
	}

	private ErrorDisplayMessageShutdownPopup() {
		super(EnumQuitType.SHUTDOWN);
	}
}

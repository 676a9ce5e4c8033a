/*
 * Runs an action when a key is pressed with a given Ctrl/Shift/Alt combination, wherever the AWT
 * focus is. Each registration stores the action and its name under a string built from the
 * modifiers and the key code. The first registration that gets through installs one global
 * KeyEventDispatcher. That dispatcher looks up each KEY_PRESSED event under the same string and
 * runs the matching action.
 */
package fr.pelnenia.impact.core;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keyboard shortcuts of the whole program: a key with Ctrl/Shift/Alt runs an action, wherever the
 * focus is.
 */
public final class KeyboardShortcuts {

	private static final Map<String, Runnable> ACTIONS = new ConcurrentHashMap<>();
	private static final Map<String, String> NAMES = new ConcurrentHashMap<>();
	private static boolean installed;

	private KeyboardShortcuts() {
	}

	/**
	 * Modifiers always appear in the order C, S, A, so Ctrl+Shift with key code 83 always gives
	 * "CS83".
	 */
	private static String key(boolean ctrl, boolean shift, boolean alt, int keyCode) {
		return (ctrl ? "C" : "") + (shift ? "S" : "") + (alt ? "A" : "") + keyCode;
	}

	public static void addKeyboardShorcut(String name, boolean ctrl, boolean shift, boolean alt, int keyCode, Runnable action) {
		addKeyboardShorcut(name, ctrl, shift, alt, keyCode, action, true, true);
	}

	/** Registers the shortcut; enabled false leaves it out, replace false keeps a shortcut already set. */
	public static synchronized void addKeyboardShorcut(String name, boolean ctrl, boolean shift, boolean alt, int keyCode, Runnable action, boolean enabled, boolean replace) {
		if (!enabled)
			return;
		String k = key(ctrl, shift, alt, keyCode);
		if (!replace && ACTIONS.containsKey(k))
			return;
		ACTIONS.put(k, action);
		NAMES.put(k, name);
		// The method is synchronized, so the dispatcher is added only once; a call with enabled
		// false, or one kept out by replace false, returns before this point and installs nothing.
		if (!installed) {
			installed = true;
			KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new KeyEventDispatcher() {
				@Override
				public boolean dispatchKeyEvent(KeyEvent e) {
					if (e.getID() != KeyEvent.KEY_PRESSED)
						return false;
					Runnable r = ACTIONS.get(key(e.isControlDown(), e.isShiftDown(), e.isAltDown(), e.getKeyCode()));
					if (r == null)
						return false;
					r.run();
					// Returning true consumes the event, so the focused component never sees a key
					// press that has an action.
					return true;
				}
			});
		}
	}
}

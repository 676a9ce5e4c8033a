package fr.pelnenia.impact.gui.tools.popup.browse;

/**
 * Called by a load popup with the path of the file picked.
 */
public interface ILoadCallBack {
	void load(String path);
}

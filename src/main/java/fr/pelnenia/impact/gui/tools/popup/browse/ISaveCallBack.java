package fr.pelnenia.impact.gui.tools.popup.browse;

/**
 * Called by a save popup with the path of the file to write.
 */
public interface ISaveCallBack {
	void save(String path);
}

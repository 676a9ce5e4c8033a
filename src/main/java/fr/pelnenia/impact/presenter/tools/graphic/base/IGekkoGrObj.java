package fr.pelnenia.impact.presenter.tools.graphic.base;

/**
 * Graphic object drawn over a view (cursor, gate, indication...).
 */
public interface IGekkoGrObj {
	void setVisible(boolean visible);

	/** Frees what the object holds (listeners, images); it is not drawn any more. */
	void releaseResources();
}

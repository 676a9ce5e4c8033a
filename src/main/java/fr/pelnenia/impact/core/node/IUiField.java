package fr.pelnenia.impact.core.node;

/**
 * A named field of the user interface: the component U showing a value of type T.
 */
public interface IUiField<U, T> {
	boolean isShowing();
}

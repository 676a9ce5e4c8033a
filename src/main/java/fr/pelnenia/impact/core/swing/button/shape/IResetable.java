package fr.pelnenia.impact.core.swing.button.shape;

/**
 * A drawn component that can drop its cached drawing and state.
 */
public interface IResetable {
	void reset();
}

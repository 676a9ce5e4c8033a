package fr.pelnenia.impact.context;

/**
 * A context edited by a screen: validate keeps the changes, undo goes back to the state before
 * them.
 */
public interface IManageContext {
	void validate();

	void undo();
}

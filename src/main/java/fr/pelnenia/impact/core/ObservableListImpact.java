package fr.pelnenia.impact.core;

/**
 * Observable list used by the data model for its list properties.
 */
public class ObservableListImpact<T> extends ObservableListCore<T> {
	public ObservableListImpact() {
		super();
	}
}

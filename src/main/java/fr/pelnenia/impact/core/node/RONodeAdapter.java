package fr.pelnenia.impact.core.node;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Change listener of a node that only needs the new value.
 */
public abstract class RONodeAdapter<T> implements ChangeListener<T> {
	@Override
	public final void changed(ObservableValue<? extends T> observable, T oldValue, T newValue) {
		valueChanged(newValue);
	}

	protected abstract void valueChanged(T newValue);
}

package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.core.utils.IActivity;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * This is a ChangeListener which advantage is to ensure the listener is active before calling it.
 *
 * @param <T> The type of the property
 */
public abstract class PresenterChangeListener<T> implements ChangeListener<T> {
	  private final IActivity aPresenter;
	  
	  public PresenterChangeListener(IActivity aPresenter)
	  {
	    this.aPresenter = aPresenter;
	  }

	  @Override
	  public final void changed(ObservableValue<? extends T> observable, T oldValue, T newValue)
	  {
	    // Changes arriving while the presenter is inactive are dropped, not queued; changed is
	    // final so subclasses cannot skip this check.
	    if (aPresenter.isActive())
	    {
	        changedRoutine(observable, oldValue, newValue);
	    }
	  }

	  protected abstract void changedRoutine(ObservableValue<? extends T> observable, T oldValue, T newValue);
}

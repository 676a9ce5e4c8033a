/*
 * Passes invalidation events on only while the given presenter is active. As an activity observer,
 * it runs entryRoutine whenever update reports an active activity.
 */
package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.IActivityUpdate;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;

/**
 * This is a InvalidationListener which advantage is to ensure the listener is active before calling it.
 *
 */
public abstract class PresenterInvalidationListener implements InvalidationListener, IActivityUpdate {
	  private final IActivity aPresenter;
	
	  public PresenterInvalidationListener(IActivity aPresenter)
	  {
	    this.aPresenter = aPresenter;
	  }
	
	  @Override
	  public final void invalidated(Observable observable)
	  {
	    if (aPresenter.isActive())
	    {
	        invalidatedRoutine(observable);
	    }
	  }
	
	  protected abstract void invalidatedRoutine(Observable observable);

	  @Override
	  public final void update(IActivity activity) {
		  // Checks the activity passed in, not the presenter held in aPresenter.
		  if (activity.isActive()) entryRoutine();
	  }

	  protected void entryRoutine() {}
}

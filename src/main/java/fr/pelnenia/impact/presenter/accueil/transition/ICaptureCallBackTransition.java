package fr.pelnenia.impact.presenter.accueil.transition;

/**
 * Given to the launch of an application: prepareTransition runs before the application is
 * loaded, terminateTransition right after, flushTransition once the screen reached is shown.
 * DEFAULT_TRANSITION carries nothing over (a plain launch from the home screen).
 */
public interface ICaptureCallBackTransition {

	ICaptureCallBackTransition DEFAULT_TRANSITION = new ICaptureCallBackTransition() {
		@Override
		public void prepareTransition() {
		}

		@Override
		public void terminateTransition() {
		}

		@Override
		public void flushTransition() {
		}

		@Override
		public boolean isDefaultTransition() {
			return true;
		}
	};

	void prepareTransition();

	void terminateTransition();

	void flushTransition();

	/** True for the plain launch, which shows the screens as usual. */
	default boolean isDefaultTransition() {
		return false;
	}
}

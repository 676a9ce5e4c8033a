package fr.pelnenia.impact.presenter.accueil.transition.reltoacq;

import fr.pelnenia.impact.presenter.accueil.transition.ICaptureCallBackTransition;
import fr.pelnenia.impact.presenter.accueil.transition.ICaptureContextTransition;
import fr.pelnenia.impact.presenter.accueil.transition.ICaptureTransitionManager;
import fr.pelnenia.impact.uimodel.Application;

import java.util.Optional;

/**
 * A transition from review to acquisition: prepared before the application is loaded, terminated
 * after, with the application of the analysis (absent when it could not be read).
 */
public abstract class ACaptureTransitionRelToAcq<X extends ICaptureContextTransition> implements ICaptureCallBackTransition {

	private final ICaptureTransitionManager transitionManager;
	private final Optional<Application> applicationAnalyse;
	private X context;

	protected ACaptureTransitionRelToAcq(ICaptureTransitionManager transitionManager, Application applicationAnalyse) {
		this.transitionManager = transitionManager;
		this.applicationAnalyse = Optional.ofNullable(applicationAnalyse);
	}

	protected abstract X buildInternalContext();

	protected abstract void prepareInternalTransition();

	protected abstract void terminateInternalTransition();

	/** Before the application is loaded. */
	public void prepareTransition() {
		context = buildInternalContext();
		prepareInternalTransition();
	}

	/** After the application is loaded. */
	public void terminateTransition() {
		terminateInternalTransition();
	}

	protected Optional<Application> getApplicationAnalyse() {
		return applicationAnalyse;
	}

	protected boolean isApplicationAnalyseValid() {
		return applicationAnalyse.isPresent();
	}
}

/*
 * Reads the analysis application of an inspection once, when the manager is built. Each callback
 * it builds then drives one review-to-acquisition transition on that application and the global
 * impact node. The callback passes prepare, terminate and flush on to each of its transitions in
 * list order, and the loading code calls those phases in turn.
 */
package fr.pelnenia.impact.presenter.accueil.transition.reltoacq;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.presenter.accueil.transition.ICaptureCallBackTransition;
import fr.pelnenia.impact.presenter.accueil.transition.ICaptureTransitionManager;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.util.ModelImpactFileHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Review to acquisition: the display settings of the analysis of the inspection are carried over
 * to the application loaded for a new acquisition.
 */
public class CaptureTransitionRelToAcqManager implements ICaptureTransitionManager {

	/**
	 * May be null, when the inspection had no readable analysis; each transition gets this value
	 * and can check it.
	 */
	private final Application applicationAnalyse;

	private CaptureTransitionRelToAcqManager(Application applicationAnalyse) {
		this.applicationAnalyse = applicationAnalyse;
	}

	/** Manager for inspection: its analysis is read now (none when missing or unreadable). */
	public static ICaptureTransitionManager buildManagerRelToAcq(InspectionImpactDataFile inspection) {
		Application application = null;
		File analyze = inspection == null ? null : inspection.getAnalyzeFile();
		// A missing file leaves the application null and nothing is read.
		if (analyze != null && analyze.exists()) {
			try {
				application = ModelImpactFileHelper.getSingleton().loadNoBinaries(Application.class, analyze);
			} catch (IOException | RuntimeException e) {
				application = null;
			}
		}
		return new CaptureTransitionRelToAcqManager(application);
	}

	@Override
	public ICaptureCallBackTransition buildCallBackTransition() {
		// New transition objects are made on each call, so one callback's context does not leak
		// into another launch.
		final List<ACaptureTransitionRelToAcq<?>> transitions = new ArrayList<ACaptureTransitionRelToAcq<?>>();
		// The impact node is taken from the global context when the callback is built, not when it
		// runs.
		transitions.add(new CaptureTransitionRelToAcqViewTools(this, DefaultContext.getGlobalContext().getImpactNode(), applicationAnalyse));
		return new ICaptureCallBackTransition() {
			@Override
			public void prepareTransition() {
				for (ACaptureTransitionRelToAcq<?> transition : transitions) {
					transition.prepareTransition();
				}
			}

			@Override
			public void terminateTransition() {
				for (ACaptureTransitionRelToAcq<?> transition : transitions) {
					transition.terminateTransition();
				}
			}

			@Override
			public void flushTransition() {
				for (ACaptureTransitionRelToAcq<?> transition : transitions) {
					transition.flushTransition();
				}
			}
		};
	}
}

package fr.pelnenia.impact.imagerie.vue.view0d;

import fr.pelnenia.impact.core.node.IRONode;

/**
 * What stops a recording by itself (end of the scan length, lost encoder...): tells whether a
 * recording runs.
 */
public interface IAutoStop {

	/** Mechanical speed levels of the scanner. */
	enum SpeedState {
		Idle,
		Normal,
		Warning,
		Error;
	}

	/** True while a recording (or a paused recording, or a snapshot) runs. */
	IRONode<Boolean> getRecordStartedNode();

	/** Stops the recording running (its end was reached). */
	void autoStopAcquisition();
}

package fr.pelnenia.impact.presenter.controle.acquisition.fsm;

/**
 * States of the acquisition screen.
 */
public enum EnumAcquisitionState {
	/** nothing running */
	EInitialState,
	/** live display, nothing recorded */
	ETimerPlayState,
	/** live display frozen */
	EFreezeState,
	/** recording */
	ERecordState,
	/** recording paused */
	EPauseRecordState,
	/** one-shot recording */
	ESnapshotState,
	/** recording stopped, waiting for the user's choice (save, discard, go on) */
	EPreStopRecordState,
	/** saving, then back to live display */
	ESavingOnlyState,
	/** saving, then analysis */
	ESavingAndAnalyzingState,
	/** analysis of the recording */
	EAnalyseState,
	/** live display left in the background (a popup or another screen is shown) */
	EHoldingState,
	/** acquisition stopped (device released) */
	EStopState,
	/** device firmware being changed */
	EChangeFw
}

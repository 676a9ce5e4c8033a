package fr.pelnenia.impact.access.dataAccess;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.m2m.capture.review.data.standard.ISignalData;

import java.io.IOException;

/**
 * Soft gate searched in the digitized signal (data id 32), which covers the whole digitization
 * window, so the soft window may go beyond the recorded gate. Without soft gate, the recorded
 * gate is read.
 */
public class SoftGateFromDigitDataAccess extends SoftGateDataAccess {

	private final IDataAccess digitDataAccess;

	public SoftGateFromDigitDataAccess(IDataAccess digitDataAccess, IDataAccess gateDataAccess) {
		super(gateDataAccess);
		this.digitDataAccess = digitDataAccess;
	}

	@Override
	protected ISignalData getSourceSignal(int frameId, int shotIndex) throws IOException {
		return digitDataAccess.getSignalData(frameId, shotIndex);
	}

	@Override
	protected boolean isSourceSignalStored() {
		return digitDataAccess.isSignalDataStored();
	}

	@Override
	public float getTimeStep() {
		return isSoftGateSet() ? digitDataAccess.getTimeStep() : super.getTimeStep();
	}
}

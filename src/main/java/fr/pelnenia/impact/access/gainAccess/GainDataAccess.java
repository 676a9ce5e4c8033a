package fr.pelnenia.impact.access.gainAccess;

import fr.m2m.hal.access.IFrameAccess;

import java.io.IOException;

/**
 * Gains recorded in the frames of a salvo. The recorder of the emulated device flags the gains as
 * recorded but keeps no value in its frames (its frame access gives none), so every shot reads 0 dB.
 */
public class GainDataAccess implements IGainAccess {

	private static final IGainData NO_GAIN = IGainAccess.of(0, 0, 0);

	private final IFrameAccess frameAccess;
	private final int salvoId;

	public GainDataAccess(IFrameAccess frameAccess, int salvoId) {
		this.frameAccess = frameAccess;
		this.salvoId = salvoId;
	}

	@Override
	public IGainData getGainData(int frameIndex, int shotIndex) throws IOException {
		if (frameIndex < 0 || frameIndex >= frameAccess.getFrameCount() || shotIndex < 0 || shotIndex >= frameAccess.getFrameInfo().getShotCount(salvoId))
			throw new IOException("No shot " + shotIndex + " in frame " + frameIndex);
		return NO_GAIN;
	}
}

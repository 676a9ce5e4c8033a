/*
 * Reads the gains of one shot from the frame access. It first checks that the frame exists and
 * that the shot exists in the salvo. It then wraps the first three values of the recorded gain
 * array as the analog, digital and adjustment gains.
 */
package fr.pelnenia.impact.access.gainAccess;

import fr.m2m.hal.access.IFrameAccess;

import java.io.IOException;

/**
 * Gains recorded in the frames of a salvo.
 */
public class GainDataAccess implements IGainAccess {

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
		double[] gains = frameAccess.getGains(frameIndex, salvoId, shotIndex);
		return IGainAccess.of(gains[0], gains[1], gains[2]);
	}
}

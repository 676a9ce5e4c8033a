/*
 * Gives the one shot of a conventional salvo its local ray path, ignoring the shot index. It uses
 * the first sequence and first shot of the nominal engine ray paths when there are any, else the
 * base class's straight ray.
 */
package fr.pelnenia.impact.access.raypath;

import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;

/**
 * Ray paths of a conventional (mono-element) salvo: one shot, its nominal ray path when the engine computed one, else a straight ray.
 */
public class MonoRaypathProvider extends BasicRaypathProvider {

	public MonoRaypathProvider(Impact impact, Rafale rafale, Transducer transducer, TransducerPositionning transducerPositionning, EnumOrientation orientation,
			IPositionExtractorProvider positionExtractorProvider) {
		super(impact, rafale, transducer, transducerPositionning, orientation, positionExtractorProvider);
	}

	@Override
	public double[] getRaypathLocal(int shotIndex, double[] raypathCache, boolean reflected, boolean local) {
		fr.pelnenia.impact.util.INativeTrajet nominal = getNativeTrajetNominal();
		// Both counts are checked so that sequence 0, shot 0 exists; reflected picks the path with
		// wall reflections, otherwise the direct one.
		if (nominal != null && nominal.getNbSeq() > 0 && nominal.getNbTir() > 0)
			return reflected ? nominal.getTrajet3D(0, 0, 0, raypathCache) : nominal.getTrajet3DDirect(0, 0, 0, raypathCache);
		return straightRay(0, 0, DEFAULT_LENGTH, raypathCache);
	}

	@Override
	public int getShotCount(boolean reflected) {
		return 1;
	}
}

package fr.pelnenia.impact.access.raypath;

import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;

/**
 * Ray paths of a TOFD salvo: one shot going from the emitter down to the mid-plane and back up to the receiver, the probes being the probe centre spacing apart on the transducer X axis.
 */
public class TofdRaypathProvider extends BasicRaypathProvider {

	public TofdRaypathProvider(Impact impact, Rafale rafale, Transducer transducer, TransducerPositionning transducerPositionning, EnumOrientation orientation,
			IPositionExtractorProvider positionExtractorProvider) {
		super(impact, rafale, transducer, transducerPositionning, orientation, positionExtractorProvider);
	}

	@Override
	public double[] getRaypathLocal(int shotIndex, double[] raypathCache, boolean reflected, boolean local) {
		double halfPcs = (transducerPositionning == null ? 0 : transducerPositionning.getPcs()) / 2;
		double depth = DEFAULT_LENGTH / 2;
		double leg = Math.hypot(halfPcs, depth) / getSpecimenSpeed();
		double[] result = raypathCache != null && raypathCache.length == 12 ? raypathCache : new double[12];
		double[] points = { -halfPcs, 0, 0, 0, 0, 0, depth, leg, halfPcs, 0, 0, 2 * leg };
		System.arraycopy(points, 0, result, 0, 12);
		return result;
	}

	@Override
	public int getShotCount(boolean reflected) {
		return 1;
	}
}

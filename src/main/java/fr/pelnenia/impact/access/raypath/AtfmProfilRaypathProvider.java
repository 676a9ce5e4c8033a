package fr.pelnenia.impact.access.raypath;

import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;

/**
 * Ray path of the surface profile of an adaptive TFM salvo: one shot, straight down through the
 * profile zone (from its depth over its height) at the centre of the zone's width.
 */
public class AtfmProfilRaypathProvider extends BasicRaypathProvider {

	private final ATFM atfm;

	public AtfmProfilRaypathProvider(Impact impact, Rafale rafale, Transducer transducer, TransducerPositionning transducerPositionning,
			EnumOrientation orientation, ATFM atfm, IPositionExtractorProvider positionExtractorProvider) {
		super(impact, rafale, transducer, transducerPositionning, orientation, positionExtractorProvider);
		this.atfm = atfm;
	}

	@Override
	public double[] getRaypathLocal(int shotIndex, double[] raypathCache, boolean reflected, boolean local) {
		double x = atfm.getZoneProfileXOffset() + atfm.getZoneProfileWidth() / 2;
		double length = atfm.getZoneProfileDepth() + atfm.getZoneProfileHeight();
		return straightRay(x, 0, length > 0 ? length : DEFAULT_LENGTH, raypathCache);
	}

	@Override
	public int getShotCount(boolean reflected) {
		return 1;
	}
}

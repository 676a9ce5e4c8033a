package fr.pelnenia.impact.access.raypath;

import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;

/**
 * Salvo whose focal laws were imported from CIVA without ray paths: the shots and the transducer frames are known but no ray path (getRaypathLocal gives null).
 */
public class ImportLawNoRaypathProvider extends BasicRaypathProvider {

	public ImportLawNoRaypathProvider(Impact impact, Rafale rafale, Transducer transducer, TransducerPositionning transducerPositionning, EnumOrientation orientation,
			IPositionExtractorProvider positionExtractorProvider) {
		super(impact, rafale, transducer, transducerPositionning, orientation, positionExtractorProvider);
	}

	@Override
	public double[] getRaypathLocal(int shotIndex, double[] raypathCache, boolean reflected, boolean local) {
		return null;
	}
}

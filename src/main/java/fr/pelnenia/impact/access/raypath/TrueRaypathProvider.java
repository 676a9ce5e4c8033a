package fr.pelnenia.impact.access.raypath;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Patchwork;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.util.INativeTrajet;
import fr.m2m.capture.collection.list.IntList;

/**
 * Ray paths of a scanning salvo on a specimen whose surface the transducer follows (nozzle, CAD
 * profile): the engine's ray paths of the salvo for each transducer frame. The engine is a
 * stand-in here, so they are the salvo's ray paths as the basic provider gives them.
 */
public class TrueRaypathProvider extends BasicRaypathProvider {

	public TrueRaypathProvider(Impact impact, Rafale rafale, TransducerPositionning transducerPositionning, EnumOrientation orientation,
			IPositionExtractorProvider positionExtractorProvider) {
		super(impact, rafale, rafale.getTransducerEmission(), transducerPositionning, orientation, positionExtractorProvider);
	}

	/**
	 * True ray paths over a basic provider (for views of CAD specimens): everything is read from
	 * the basic provider.
	 */
	public static class TrueRaypathProviderAdapter implements IRaypathProvider {

		private final BasicRaypathProvider provider;

		public TrueRaypathProviderAdapter(BasicRaypathProvider provider) {
			this.provider = provider;
		}

		@Override public void setSpecimen(PieceParametrique pieceParametrique) { provider.setSpecimen(pieceParametrique); }
		@Override public void resetSpecimen() { provider.resetSpecimen(); }
		@Override public PieceParametrique getSpecimen() { return provider.getSpecimen(); }
		@Override public INode<PieceParametrique> getSpecimenNode() { return provider.getSpecimenNode(); }
		@Override public double[] getRepereTransducer(float offset, IntList indexes) { return provider.getRepereTransducer(offset, indexes); }

		@Override
		public double[] getRaypathLocal(int shotIndex, double[] raypathCache, boolean reflected, boolean local) {
			return provider.getRaypathLocal(shotIndex, raypathCache, reflected, local);
		}

		@Override public Patchwork getPatchwork() { return provider.getPatchwork(); }
		@Override public int getInputSegment() { return provider.getInputSegment(); }
		@Override public int getShotCount(boolean reflected) { return provider.getShotCount(reflected); }
		@Override public INativeTrajet getNativeTrajetNominal() { return provider.getNativeTrajetNominal(); }
		@Override public void update() { provider.update(); }
	}
}

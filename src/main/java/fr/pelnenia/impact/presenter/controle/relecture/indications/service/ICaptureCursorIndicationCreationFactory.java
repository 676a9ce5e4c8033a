package fr.pelnenia.impact.presenter.controle.relecture.indications.service;

import fr.pelnenia.impact.uimodel.EnumTypeSizing;

/** Creation d'indications a partir d'une consigne (bornes sur chaque axe). */
public interface ICaptureCursorIndicationCreationFactory {

	/** Bornes de la region a creer. */
	class ConsignCreation {
		public final int salvoId;
		public final int gateId;
		public final int skewId;
		public final String name;
		public final double scanMin;
		public final double scanMax;
		public final double incMin;
		public final double incMax;
		public final int tirMin;
		public final int tirMax;
		public final double tpsMin;
		public final double tpsMax;
		public final double ampMin;
		public final double ampMax;
		public final double asservissementAmpMin;

		public ConsignCreation(int salvoId, int gateId, int skewId, String name, double scanMin, double scanMax, double incMin, double incMax,
				int tirMin, int tirMax, double tpsMin, double tpsMax, double ampMin, double ampMax, double asservissementAmpMin) {
			this.salvoId = salvoId;
			this.gateId = gateId;
			this.skewId = skewId;
			this.name = name;
			this.scanMin = scanMin;
			this.scanMax = scanMax;
			this.incMin = incMin;
			this.incMax = incMax;
			this.tirMin = tirMin;
			this.tirMax = tirMax;
			this.tpsMin = tpsMin;
			this.tpsMax = tpsMax;
			this.ampMin = ampMin;
			this.ampMax = ampMax;
			this.asservissementAmpMin = asservissementAmpMin;
		}
	}

	/**
	 * Criteres de dimensionnement automatique : le type et ses deux criteres (chutes spatiale et en profondeur en dB pour
	 * AMPLITUDE_MAX et AMPLITUDE_REF, epaisseurs de detection et de dimensionnement pour DEPTH).
	 */
	class AutoSizingConsign {
		public final EnumTypeSizing type;
		public final double spatial;
		public final double depth;

		public AutoSizingConsign(EnumTypeSizing type, double spatial, double depth) {
			this.type = type;
			this.spatial = spatial;
			this.depth = depth;
		}
	}
}

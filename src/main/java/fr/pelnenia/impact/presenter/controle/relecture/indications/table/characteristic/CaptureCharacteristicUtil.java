package fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic;

import java.util.Optional;

/** Caracteristiques connues de la table des indications. */
public class CaptureCharacteristicUtil {

	/** Identifiants des colonnes ; l'identifiant est celui sauvegarde dans les fichiers de caracteristiques. */
	public enum CaptureCharacteristic {
		id_number("number"), id_name("name"), id_tag("tag"), id_Acceptance("acceptance"), id_notes("notes"), id_images("images"),
		id_salvo("salvo"), id_gate("gate"), id_skew("skew"), id_ampMax("ampMax"), id_scanMin("scanMin"), id_scanMax("scanMax"),
		id_scanLength("scanLength"), id_incMin("incMin"), id_incMax("incMax"), id_incLength("incLength"), id_depthMin("depthMin"),
		id_depthMax("depthMax"), id_height("height");

		private final String identifiant;

		CaptureCharacteristic(String identifiant) {
			this.identifiant = identifiant;
		}

		public String getIdentifiant() {
			return identifiant;
		}

		/** Caracteristique d'identifiant donne (celui de getIdentifiant ou le nom de la constante). */
		public static Optional<CaptureCharacteristic> findCharacteristic(String id) {
			if (id == null) {
				return Optional.empty();
			}
			for (CaptureCharacteristic c : values()) {
				if (c.identifiant.equals(id) || c.name().equals(id)) {
					return Optional.of(c);
				}
			}
			return Optional.empty();
		}
	}

	private CaptureCharacteristicUtil() {
	}
}

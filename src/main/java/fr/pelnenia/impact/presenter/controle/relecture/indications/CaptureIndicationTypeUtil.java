package fr.pelnenia.impact.presenter.controle.relecture.indications;

import fr.pelnenia.civa.prefs.DefaultIndicationTypes;
import fr.pelnenia.civa.prefs.IIndicationType;

import java.awt.Color;

/** Types (tags) des indications. */
public class CaptureIndicationTypeUtil {

	/** Types predefinis ; GSegment et Nothingness sont reserves a l'assistant d'analyse. */
	public enum CaptureIndicationType implements IIndicationType {
		None(Color.LIGHT_GRAY), Flaw(Color.RED), Geometry(Color.BLUE), GSegment(new Color(255, 160, 0)), Nothingness(Color.WHITE);

		private final Color color;

		CaptureIndicationType(Color color) {
			this.color = color;
		}

		@Override
		public String getTypeName() {
			return name();
		}

		@Override
		public Color getTypeBackgroundColor() {
			return color;
		}
	}

	private static boolean initialized;

	private CaptureIndicationTypeUtil() {
	}

	/** Verifie une fois que la liste des types par defaut est chargee. */
	public static synchronized void initializeDefaultIndicationTypes() {
		if (!initialized) {
			DefaultIndicationTypes.getInstance().getIndicationTypes();
			initialized = true;
		}
	}

	/**
	 * Tag relu d'un fichier : le nom exact d'un type existant (comparaison sans casse), sinon le tag tel
	 * quel ; un tag absent devient None.
	 */
	public static String getThisOrExistingTag(String tag) {
		if (tag == null || tag.isEmpty()) {
			return CaptureIndicationType.None.name();
		}
		for (IIndicationType type : DefaultIndicationTypes.getInstance().getIndicationTypes()) {
			if (type.getTypeName().equalsIgnoreCase(tag)) {
				return type.getTypeName();
			}
		}
		for (CaptureIndicationType type : CaptureIndicationType.values()) {
			if (type.name().equalsIgnoreCase(tag)) {
				return type.name();
			}
		}
		return tag;
	}

	/** Type dont le libelle affiche est traduit ; le nom (cle du tag) reste le meme. */
	public static IIndicationType buildCaptureIndicationTypeTranslated(final IIndicationType type) {
		return new IIndicationType() {
			@Override
			public String getTypeName() {
				return type.getTypeName();
			}

			@Override
			public Color getTypeBackgroundColor() {
				return type.getTypeBackgroundColor();
			}

			@Override
			public String toString() {
				return type.toString();
			}
		};
	}
}

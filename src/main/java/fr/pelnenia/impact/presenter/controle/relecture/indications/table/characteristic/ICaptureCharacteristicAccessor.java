package fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic;

import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;

/** Lecture de la valeur d'une caracteristique sur une indication. */
public interface ICaptureCharacteristicAccessor {

	/** Valeur brute et valeur mise en forme pour l'affichage / l'export. */
	class Data {
		public final Object value;
		public final String valueFormat;

		public Data(Object value, String valueFormat) {
			this.value = value;
			this.valueFormat = valueFormat;
		}
	}

	Data getData(ICaptureIndication indication);
}

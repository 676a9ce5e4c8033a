package fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic;

import fr.pelnenia.impact.uimodel.EnumUnit;

/** Une colonne de la table des indications : une grandeur mesuree ou une information de l'indication. */
public interface ICaptureCharacteristic {

	/** Identifiant de la caracteristique (CaptureCharacteristic.id_...). */
	String getIdentifiant();

	String getLocalizedLabel();

	/** Unite d'affichage, null pour une caracteristique sans unite. */
	EnumUnit getEnumUnit();

	String getLocalizedUnit();

	ICaptureCharacteristicAccessor getCharacteristicAccessor();
}

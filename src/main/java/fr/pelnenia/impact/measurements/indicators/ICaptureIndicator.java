package fr.pelnenia.impact.measurements.indicators;

import fr.pelnenia.impact.measurements.ICaptureMeas;
import fr.pelnenia.impact.uimodel.EnumDataType;

/** Mesure affichee dans un indicateur de la barre de navigation. */
public interface ICaptureIndicator extends ICaptureMeas {

	EnumDataType getEnumDataType();

	/** Nom traduit de la porte d'identifiant donne. */
	String buildTranslatedGateName(Integer gateId);
}

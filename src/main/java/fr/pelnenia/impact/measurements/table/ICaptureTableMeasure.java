package fr.pelnenia.impact.measurements.table;

import fr.pelnenia.impact.measurements.ICaptureMeas;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.uimodel.EnumUnit;

/** Grandeur affichable dans la table des indications (une mesure de la fenetre de choix des colonnes). */
public interface ICaptureTableMeasure extends ICaptureMeas {

	ICaptureCharacteristic buildDefaultCaptureCharacteristic();

	ICaptureCharacteristic buildCaptureCharacteristic(EnumUnit unit);
}

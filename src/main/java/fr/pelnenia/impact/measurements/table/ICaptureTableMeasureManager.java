package fr.pelnenia.impact.measurements.table;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.measurements.ICaptureMeasContext;
import fr.pelnenia.impact.measurements.ICaptureMeasManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicProvider;
import fr.pelnenia.impact.uimodel.Indication;

import java.util.Optional;

/** Grandeurs de la table des indications (les mesures de sa fenetre de choix des colonnes) et colonnes affichees. */
public interface ICaptureTableMeasureManager extends ICaptureMeasManager<ICaptureTableMeasure, ICaptureMeasContext> {

	Optional<ICaptureTableMeasure> getMeasure(CaptureCharacteristicUtil.CaptureCharacteristic characteristic);

	/** Colonnes affichees. */
	INode<ICaptureCharacteristicProvider> getCharacteristicProviderNode();

	/** Ecrit dans l'objet sauvegarde les informations de l'indication portees par la table. */
	void saveCaptureCharacteristic(ICaptureIndication indication, Indication saved);

	ICaptureTableMeasureGeneralContext getMeasGeneralContext();

	/** Garde seulement les colonnes encore disponibles. */
	void validateManager();
}

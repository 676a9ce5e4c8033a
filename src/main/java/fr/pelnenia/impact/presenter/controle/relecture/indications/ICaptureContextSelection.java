package fr.pelnenia.impact.presenter.controle.relecture.indications;

import java.util.List;
import java.util.Optional;

/** Etat de la selection des indications. */
public interface ICaptureContextSelection {

	/** Derniere indication selectionnee. */
	Optional<ICaptureIndication> getSelectedIndication();

	List<ICaptureIndication> getAllSelectedIndications();

	/** More than one indication selected. */
	default boolean hasMultiSelection() {
		return getAllSelectedIndications().size() > 1;
	}
}

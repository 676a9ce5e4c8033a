package fr.pelnenia.impact.presenter.controle.relecture.indications;

import java.util.List;

/** Vue figee de la liste des indications (ordre d'affichage). */
public interface ICaptureIndicationAccessor {

	List<ICaptureIndication> getCaptureIndications();
}

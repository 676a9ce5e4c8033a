/*
 * Builds an indication from a consign that bounds each axis (scan, increment, shot, time,
 * amplitude) for a salvo and gate.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.service;

import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.roi.CaptureConsignCreationROI;

/** Creation d'indications depuis une consigne ; l'indication est ajoutee au gestionnaire. */
public interface ICaptureIndicationCursorCreationService {

	ICaptureIndication createIndication(ICaptureCursorIndicationCreationFactory.ConsignCreation consign);

	/**
	 * Same creation, also given the creation region of interest to use.
	 */
	ICaptureIndication createIndication(ICaptureCursorIndicationCreationFactory.ConsignCreation consign, CaptureConsignCreationROI roi);
}

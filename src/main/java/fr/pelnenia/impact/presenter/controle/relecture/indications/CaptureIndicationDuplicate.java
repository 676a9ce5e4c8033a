/*
 * Builds a copy of an indication for a second group. The copy keeps the parent's number, salvo,
 * gate, source name and region view context, but gets its own random identifier and operator
 * service, and records the parent's identifier. The constructor then copies the parent's tag,
 * notes, images, lock, visibility, state, sizing type and source view context through the ordinary
 * setters.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications;

import fr.pelnenia.impact.presenter.controle.relecture.operators.CaptureOperatorsFactory;

/**
 * Copie d'une indication placee dans un second groupe : meme region, identifiant propre
 * "DUPLICATE_..." ; n'est jamais sauvegardee (le parent l'est).
 */
public class CaptureIndicationDuplicate extends CaptureIndicationFactory.CaptureIndication {

	private final String identifiantParent;

	public CaptureIndicationDuplicate(ICaptureIndication parent) {
		// A parent without a control graphic object gives a null region; the identifier gets a
		// "DUPLICATE_" prefix so it differs from every identifier made from a bare UUID.
		super(parent.getId(), "DUPLICATE_" + java.util.UUID.randomUUID(), parent.getSalvoId(), parent.getGateId(), parent.getSourceNameId(),
				parent.getIndicationCtrlGrObj() == null ? null : parent.getIndicationCtrlGrObj().getRoiViewContext(), new CaptureOperatorsFactory());
		this.identifiantParent = parent.getIdentifiant();
		setTag(parent.getTag());
		setNotes(parent.getNotes());
		// setImages copies the list, so later image changes on the parent do not reach the copy.
		setImages(parent.getImages());
		setLocked(parent.isLocked());
		setVisible(parent.isVisible());
		setStateIndication(parent.getStateIndication());
		setSizingType(parent.getSizingType());
		setIbstViewContext(parent.getIbstViewContext());
	}

	public String getIdentifiantParent() {
		return identifiantParent;
	}
}

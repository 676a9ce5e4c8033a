package fr.pelnenia.impact.presenter.prepverif.piece.weld;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

import fr.pelnenia.impact.context.WeldContext;
import fr.pelnenia.impact.gui.prepverif.piece.weld.UiModifyWeld;
import fr.pelnenia.impact.presenter.prepverif.piece.UiPiecePr;
import fr.pelnenia.impact.presenter.prepverif.piece.nozzle.weld.UiNozzleWeldPr;
import fr.pelnenia.impact.presenter.tools.AManageContextPresenter;
import fr.pelnenia.impact.presenter.tools.APresenterEx.GuiConstraintType;
import fr.pelnenia.impact.util.ObjectFactoryEx;

/**
 * Presenter of the weld edition popup: its context (shared with the weld profile panels) holds the
 * weld being edited; validate (while the weld is valid for its type) writes it into the specimen
 * the specimen screen edits, cancel drops it.
 */
public class UiModifyWeldPr extends AManageContextPresenter<UiModifyWeld, WeldContext> {

	public UiModifyWeldPr(UiModifyWeld component) {
		super(component);
	}

	@Override
	protected WeldContext createContext() {
		return new WeldContext(getPresenter(getFrameImpact().getUiPrepVerif().getUiPiece(), UiPiecePr.class).getContext().getPieceNode());
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	public void install() {
		super.install();
		addGuiConstraint(getComponent().getBtnValider(), GuiConstraintType.Enabled, UiNozzleWeldPr.buildValidatorNode(getContext()));
		addAction("Equipment_WeldTab_ModifyWeldPopup_Validate", getComponent().getBtnValider());
		addAction("Equipment_WeldTab_ModifyWeldPopup_Cancel", getComponent().getBtnAnnuler());
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		// start from the weld of the model; a nozzle not welded yet gets a new weld of the first
		// profile type (set-on V)
		getContext().undo();
		if (getContext().getWeldNode().getValue() == null)
			getContext().getWeldNode().setValue(ObjectFactoryEx.createNozzleWeldSetOnV(getContext().getGeometrieNode().getNozzleNode().getValue()));
	}

	@EventTopicSubscriber(topic = "Equipment_WeldTab_ModifyWeldPopup_Validate")
	public void onValider(String topic, Object data) {
		if (data != this) return;
		onValidate();
		getFrameImpact().removePanel(getComponent());
	}

	@EventTopicSubscriber(topic = "Equipment_WeldTab_ModifyWeldPopup_Cancel")
	public void onAnnuler(String topic, Object data) {
		if (data != this) return;
		getContext().undo();
		getFrameImpact().removePanel(getComponent());
	}
}

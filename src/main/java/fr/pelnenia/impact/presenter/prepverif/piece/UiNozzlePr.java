package fr.pelnenia.impact.presenter.prepverif.piece;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

import fr.pelnenia.impact.gui.prepverif.piece.UiNozzle;
import fr.pelnenia.impact.presenter.infos.InfoFactory;
import fr.pelnenia.impact.presenter.infos.InfoPiece;
import fr.pelnenia.impact.presenter.tools.synchro.SynchroInfoPanel;

/**
 * Presenter of the nozzle card of the geometry tab: the sheet of the specimen being edited (with
 * the cylinders of the nozzle) and the button opening the nozzle configuration.
 */
public class UiNozzlePr extends ASpecimenPresenter<UiNozzle> {

	public UiNozzlePr(UiNozzle component) {
		super(component);
	}

	@Override
	public void install() {
		super.install();
		addSynchro(new SynchroInfoPanel<>(InfoFactory.createInfo(this, InfoPiece.class, getContext().getPieceNode(), getComponent().getEditorPane()), getComponent().getEditorPane()));
		addAction("Equipment_Specimen_GeometryTab_NozzleConfiguration", getComponent().getBtnNozzleConfiguration());
	}

	@EventTopicSubscriber(topic = "Equipment_Specimen_GeometryTab_NozzleConfiguration")
	public void onNozzleConfiguration(String topic, Object data) {
		if (data == this) getFrameImpact().putPanel(getComponent().getUiNozzleConfigurationPopup());
	}
}

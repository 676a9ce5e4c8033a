package fr.pelnenia.impact.presenter.prepverif;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.prepverif.UiPrepVerif;
import fr.pelnenia.impact.gui.prepverif.UiPrepVerif.EnumCardPrepVerif;
import fr.pelnenia.impact.gui.prepverif.UiResumePrepVerif;
import fr.pelnenia.impact.gui.prepverif.piece.UiGeometrie;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.Transducers;

/**
 * Presenter of the equipment summary: the specimen, probes and scanner of the model are summed up
 * on entry; Modify opens the screen of one of them; Validate & next goes to the settings.
 */
public class UiResumePrepVerifPr extends APresenter<UiResumePrepVerif> {

	public UiResumePrepVerifPr(IGlobalContext context, UiResumePrepVerif component) {
		super(context, component);
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected void validateModel() {
	}

	@Override
	public void install() {
		super.install();
		addAction("Equipment_Resume_ModifySpecimen", getComponent().getBtnModifierPiece());
		addAction("Equipment_Resume_ModifyProbe", getComponent().getBtnModifierSonde());
		addAction("Equipment_Resume_ModifyScanner", getComponent().getBtnModifierCodeur());
		if (getComponent().getBtnValiderSuivant() != null) addAction("Equipment_Resume_ValidateNext", getComponent().getBtnValiderSuivant());
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		getComponent().getEPPiece().setText(describePiece(getContext().getImpactNode().getPrepVerifNode().getPieceNode().getValue()));
		getComponent().getEditorPaneSonde().setText(describeTransducers(getContext().getImpactNode().getPrepVerifNode().getTransducersNode().getValue()));
		getComponent().getEditorPaneCodeur().setText(describeCodeur(getContext().getImpactNode().getPrepVerifNode().getCodeurNode().getValue()));
	}

	static String describePiece(Piece piece) {
		if (piece == null) return "";
		StringBuilder sb = new StringBuilder("<html><b>").append(escape(piece.getIdNom())).append("</b>");
		if (piece instanceof PieceParametrique) {
			PieceParametrique p = (PieceParametrique) piece;
			sb.append("<br>").append(escape(UiGeometrie.getGeometryName(p)));
			if (p.getMateriau() != null) sb.append("<br>").append(escape(p.getMateriau().getIdNom()));
		}
		return sb.append("</html>").toString();
	}

	static String describeTransducers(Transducers transducers) {
		if (transducers == null || transducers.getTransducer() == null) return "";
		StringBuilder sb = new StringBuilder("<html>");
		for (Transducer t : transducers.getTransducer()) {
			sb.append("<b>").append(escape(t.getIdNom())).append("</b>");
			if (t.getSonde() != null) sb.append(" ").append(t.getSonde().getFreqCentrale()).append(" MHz");
			sb.append("<br>");
		}
		return sb.append("</html>").toString();
	}

	static String describeCodeur(Codeur codeur) {
		return codeur == null ? "" : "<html><b>" + escape(codeur.getIdNom()) + "</b></html>";
	}

	private static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private UiPrepVerif getUiPrepVerif() {
		return getFrameImpact().getUiPrepVerif();
	}

	@EventTopicSubscriber(topic = "Equipment_Resume_ModifySpecimen")
	public void onModifySpecimen(String topic, Object data) {
		if (data == this) getUiPrepVerif().showCard(EnumCardPrepVerif.PIECE);
	}

	@EventTopicSubscriber(topic = "Equipment_Resume_ModifyProbe")
	public void onModifyProbe(String topic, Object data) {
		if (data == this) getUiPrepVerif().showCard(EnumCardPrepVerif.SONDE);
	}

	@EventTopicSubscriber(topic = "Equipment_Resume_ModifyScanner")
	public void onModifyScanner(String topic, Object data) {
		if (data == this) getUiPrepVerif().showCard(EnumCardPrepVerif.CODEUR);
	}

	@EventTopicSubscriber(topic = "Equipment_Resume_ValidateNext")
	public void onValidateNext(String topic, Object data) {
		if (data == this) EventBus.publish("Settings", null);
	}
}

/*
 * Binds the nozzle configuration popup to the nozzle node of the specimen being edited. install
 * wires each cylinder's fields through bindCylinder, plus the angle, the fillet radii and the unit
 * labels. Edits reach the node through these synchros while the popup is open. entryRoutine keeps
 * a snapshot of the nozzle, which Cancel writes back; Validate only closes the popup. entryRoutine
 * must therefore run before Cancel can restore anything.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.nozzle;

import javax.swing.JLabel;
import javax.swing.JFormattedTextField;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.CylindreExterneNode;
import fr.pelnenia.impact.core.node.model.NozzleNode;
import fr.pelnenia.impact.gui.prepverif.piece.nozzle.UiNozzleConfigurationPopup;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.prepverif.piece.ASpecimenPresenter;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.PieceParametrique;

/**
 * Presenter of the nozzle configuration popup: length, outer diameter and wall thickness of the
 * first cylinder (main pipe) and of the second one (branch) of the nozzle of the specimen being
 * edited, in the distance unit of the preferences, with the diameter and thickness in inches beside;
 * the nozzle angle and the outer and inner fillet radii. Cancel puts back the nozzle of the opening.
 */
public class UiNozzleConfigurationPopupPr extends ASpecimenPresenter<UiNozzleConfigurationPopup> {

	/**
	 * Divisor used by InchText; for example, 114.3 mm gives 4.50 inches.
	 */
	private static final double MM_PER_INCH = 25.4;

	/**
	 * Nozzle set by entryRoutine and put back on Cancel; it stays null until the popup is entered.
	 */
	private Nozzle nozzleAtEntry;

	public UiNozzleConfigurationPopupPr(UiNozzleConfigurationPopup component) {
		super(component);
	}

	private NozzleNode getNozzleNode() {
		return getContext().getPieceParametriqueNode().getGeometrieNode().getNozzleNode();
	}

	@Override
	public void install() {
		super.install();
		UiNozzleConfigurationPopup ui = getComponent();
		// The cylinders are fetched by property name and cast, so each property must be backed by
		// a CylindreExterneNode.
		CylindreExterneNode first = (CylindreExterneNode) getNozzleNode().getChildNode("firstCylinder", CylindreExterne.class);
		CylindreExterneNode second = (CylindreExterneNode) getNozzleNode().getChildNode("secondCylinder", CylindreExterne.class);
		bindCylinder(first, ui.getUiFirstCylinder().getFtfLength(), ui.getUiFirstCylinder().getFtfDiameter(), ui.getUiFirstCylinder().getFtfThickness(),
				ui.getUiFirstCylinder().getLblDiameterInch(), ui.getUiFirstCylinder().getLblThicknessInch(),
				ui.getUiFirstCylinder().getLblUnitLength(), ui.getUiFirstCylinder().getLblDiameterUnit(), ui.getUiFirstCylinder().getLblUnitThickness());
		bindCylinder(second, ui.getUiSecondCylinder().getFtfLength(), ui.getUiSecondCylinder().getFtfDiameter(), ui.getUiSecondCylinder().getFtfThickness(),
				ui.getUiSecondCylinder().getLblDiameterInch(), ui.getUiSecondCylinder().getLblThicknessInch(),
				ui.getUiSecondCylinder().getLblUnitLength(), ui.getUiSecondCylinder().getLblDiameterUnit(), ui.getUiSecondCylinder().getLblUnitThickness());
		// The angle is in degrees, so it is bound directly without the mm/inch wrapper.
		addSynchro(getNozzleNode().getAngleNode().createSynchro(ui.getUiSecondCylinder().getFtfNozzleAngle(), "value"));
		// Hidden on every install, whatever the weld state.
		ui.getUiSecondCylinder().getLblWeldNotAvailable().setVisible(false);
		addSynchro(NodeFactory.getInstance().createMmInchNode(getNozzleNode().getOuterFilletRadiusNode()).createSynchro(ui.getUiFillet().getFtfOuterFilletRadius(), "value"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(getNozzleNode().getInnerFilletRadiusNode()).createSynchro(ui.getUiFillet().getFtfInnerFilletRadius(), "value"));
		// The fillet fields have no inch label, only the unit label that follows the preferences.
		for (JLabel unit : new JLabel[] { ui.getUiFillet().getLblUnitOuterFilletRadius(), ui.getUiFillet().getLblUnitInnerFilletRadius() })
			addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createUniSynchro(unit, "value"));
		addAction("Equipment_Specimen_GeometryTab_NozzleConfigurationPopup_Validate", ui.getBtnValider());
		addAction("Equipment_Specimen_GeometryTab_NozzleConfigurationPopup_Cancel", ui.getBtnAnnuler());
	}

	private void bindCylinder(CylindreExterneNode node, JFormattedTextField length, JFormattedTextField diameter, JFormattedTextField thickness, JLabel diameterInch, JLabel thicknessInch,
			JLabel... units) {
		// One diameter node feeds both the editable field and the inch label, so both show the
		// same value.
		INode<Double> diameterNode = createDiameterNode(node.getRayonExterneNode());
		addSynchro(NodeFactory.getInstance().createMmInchNode(node.getDoubleNode("longueur")).createSynchro(length, "value"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(diameterNode).createSynchro(diameter, "value"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(node.getEpaisseurNode()).createSynchro(thickness, "value"));
		// One-way synchros: the inch labels only display the value and never write back.
		addSynchro(diameterNode.createUniSynchro(diameterInch, "text", new InchText()));
		addSynchro(node.getEpaisseurNode().createUniSynchro(thicknessInch, "text", new InchText()));
		for (JLabel unit : units) addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createUniSynchro(unit, "value"));
	}

	/** A length in millimetres written in inches. */
	private static final class InchText extends AForwardConverter<Double, String> {
		@Override
		public String convertForward(Double mm) {
			// String.format uses the default locale, so the decimal separator follows it; the
			// result ends with an inch mark, for example 4.50".
			return String.format("%.2f\"", mm / MM_PER_INCH);
		}
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		// The snapshot is taken from cloneValue of the piece and cast to Nozzle, so entering the
		// popup requires a nozzle geometry; the cast throws otherwise.
		nozzleAtEntry = (Nozzle) ((PieceParametrique) getContext().getPieceNode().cloneValue()).getGeometrie();
	}

	@EventTopicSubscriber(topic = "Equipment_Specimen_GeometryTab_NozzleConfigurationPopup_Validate")
	public void onValider(String topic, Object data) {
		// Acts only when the event's data is this presenter, so other subscribers to the topic
		// ignore it.
		if (data == this) getFrameImpact().removePanel(getComponent());
	}

	@EventTopicSubscriber(topic = "Equipment_Specimen_GeometryTab_NozzleConfigurationPopup_Cancel")
	public void onAnnuler(String topic, Object data) {
		if (data != this) return;
		// The nozzle is restored before the panel is removed, so the synchros have put back the
		// values of the opening by the time it closes.
		getNozzleNode().setValue(nozzleAtEntry);
		getFrameImpact().removePanel(getComponent());
	}
}

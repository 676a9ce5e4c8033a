/*
 * Both event handlers and the widget filling resolve their nodes again on each call through the
 * global context, so the popup always edits the current layout acquisition and the current salvo.
 * entryRoutine copies node values into the widgets each time the popup is shown. The OK and Cancel
 * buttons publish topics that reach onValidate and onCancel. onValidate writes the widgets back
 * into the same nodes and then closes through onCancel. Whether the salvo has an FTP value
 * decides, at both ends, whether the sensitivity map part is shown and written.
 */
package fr.pelnenia.impact.presenter.tools.bonds;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.LayoutNode;
import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.core.node.model.ScanPlanSettingsNode;
import fr.pelnenia.impact.core.node.model.SensitivityMapNode;
import fr.pelnenia.impact.gui.tools.bonds.UiScanPlanSettingsPopup;
import fr.pelnenia.impact.gui.tools.bonds.UiScanPlanSettingsPopup.EAngleAnnotation;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.EnumDbDropThreshold;
import fr.pelnenia.impact.uimodel.EnumReflectorType;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.Scan3D;
import fr.pelnenia.impact.uimodel.SensitivityMap;

import java.util.ArrayList;
import java.util.List;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the scan plan settings popup, set in the layout of the inspection by OK (Cancel leaves them): the
 * annotations (angles and their kind, lengths, element reference) and the cutting plane of the scan plan settings; the
 * beams drawn in the 3D views of the layouts; the dB drop of the beams (their characteristics are computed again); for a
 * total focusing salvo, its sensitivity map (asked or not, reflector type and orientation), the map settings hidden for
 * another salvo.
 */
public class UiScanPlanSettingsPopupPr extends APresenter<UiScanPlanSettingsPopup> {

	public UiScanPlanSettingsPopupPr(IGlobalContext context, UiScanPlanSettingsPopup component) {
		super(context, component);
	}

	private ScanPlanSettingsNode settings() {
		return getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getScanPlanSettingsNode();
	}

	/** Display of the beams of each 3D view of the layouts. */
	@SuppressWarnings("unchecked")
	private List<BooleanPropertyNode> beams() {
		// Walks every layout and every scan in it, taking child nodes by the same indexes as the
		// list values, so only Scan3D entries add a node; with no layouts or no 3D scans the list
		// is empty.
		final List<BooleanPropertyNode> nodes = new ArrayList<>();
		final ListPropertyNode<Layout> layouts = getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getLayoutsNode();
		for (int l = 0; l < layouts.getValue().size(); l++) {
			final ListPropertyNode<Scan> scans = ((LayoutNode<Layout>) layouts.getNodeAt(Layout.class, l)).getScanListNode();
			for (int s = 0; s < scans.getValue().size(); s++) {
				if (scans.getValue().get(s) instanceof Scan3D) {
					nodes.add(((ScanNode) scans.getNodeAt(Scan.class, s)).getScan3DNode().getDisplayBeamsNode());
				}
			}
		}
		return nodes;
	}

	/**
	 * Reached through the sweep calibration of the current salvo; a null value here is what hides
	 * the map settings.
	 */
	private FTPNode ftp() {
		return getContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode();
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected void validateModel() {
	}

	@Override
	public void install() {
		// Buttons are bound after the base install; each publishes the topic handled by the
		// subscriber methods below.
		super.install();
		addAction("_Display_ScanPlanSettings_Popup_Validate", getComponent().getBtnValider());
		addAction("_Display_ScanPlanSettings_Popup_Cancel", getComponent().getBtnAnnuler());
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		final UiScanPlanSettingsPopup popup = getComponent();
		popup.getCbbDropTreshold().setSelectedItem(settings().getEnumDBDropTresholdNode().getValue());
		popup.getChbAngleAnnotation().setSelected(Boolean.TRUE.equals(settings().getAngleAnnotationActivatedNode().getValue()));
		// The stored annotation is compared by identity with each constant's annotation; with no
		// match the combo keeps its earlier selection.
		for (EAngleAnnotation annotation : EAngleAnnotation.values()) {
			if (annotation.getAnnotation() == settings().getAngleAnnotationNode().getValue()) {
				popup.getCbbAngleAnnotation().setSelectedItem(annotation);
			}
		}
		popup.getChbCuttingPlane().setSelected(Boolean.TRUE.equals(settings().getCuttingPlaneActivatedNode().getValue()));
		popup.getChbLengthAnnotation().setSelected(Boolean.TRUE.equals(settings().getLengthAnnotationActivatedNode().getValue()));
		popup.getChbElemRefAnnotationLabel().setSelected(Boolean.TRUE.equals(settings().getElementRefAnnotationActivatedNode().getValue()));
		// Ticked if at least one 3D view shows its beams: with two views, one on and one off, the
		// box is ticked; with no 3D view it is not.
		popup.getChbBeamDisplay().setSelected(beams().stream().anyMatch(beam -> Boolean.TRUE.equals(beam.getValue())));
		popup.setMapVisible(ftp().getValue() != null);
		if (ftp().getValue() != null) {
			final SensitivityMapNode map = ftp().getSensitivityMapNode();
			popup.getChbSensitivityMap().setSelected(map.getValue() != null);
			// Without a map, the reflector type and orientation are cleared instead of keeping
			// values from an earlier display.
			popup.getGrpReflectorType().setSelectedItem(map.getValue() == null ? null : map.getReflectorTypeNode().getValue());
			popup.getFtfReflectorOrientation().setValue(map.getValue() == null ? null : map.getReflectorOrientationNode().getValue());
		}
	}

	@EventTopicSubscriber(topic = "_Display_ScanPlanSettings_Popup_Validate")
	public void onValidate(String topic, Object data) {
		final UiScanPlanSettingsPopup popup = getComponent();
		settings().getEnumDBDropTresholdNode().setValue((EnumDbDropThreshold) popup.getCbbDropTreshold().getSelectedItem());
		settings().getAngleAnnotationActivatedNode().setValue(popup.getChbAngleAnnotation().isSelected());
		settings().getAngleAnnotationNode().setValue(((EAngleAnnotation) popup.getCbbAngleAnnotation().getSelectedItem()).getAnnotation());
		settings().getCuttingPlaneActivatedNode().setValue(popup.getChbCuttingPlane().isSelected());
		settings().getLengthAnnotationActivatedNode().setValue(popup.getChbLengthAnnotation().isSelected());
		settings().getElementRefAnnotationActivatedNode().setValue(popup.getChbElemRefAnnotationLabel().isSelected());
		// Every 3D view gets the single checkbox value, so views that differed before become the
		// same.
		beams().forEach(beam -> beam.setValue(popup.getChbBeamDisplay().isSelected()));
		if (ftp().getValue() != null) {
			final SensitivityMapNode map = ftp().getSensitivityMapNode();
			// The map is replaced only when the checkbox disagrees with its presence: ticking with
			// no map creates a new SensitivityMap, unticking removes it, and an existing map left
			// ticked keeps its other fields.
			if (popup.getChbSensitivityMap().isSelected() != (map.getValue() != null)) {
				map.setValue(popup.getChbSensitivityMap().isSelected() ? new SensitivityMap() : null);
			}
			// Checked after the toggle, so a map just removed gets no values; an empty orientation
			// field is stored as 0, and any Number typed is converted to double.
			if (map.getValue() != null) {
				map.getReflectorTypeNode().setValue((EnumReflectorType) popup.getGrpReflectorType().getSelectedItem());
				map.getReflectorOrientationNode().setValue(popup.getFtfReflectorOrientation().getValue() == null ? 0 : ((Number) popup.getFtfReflectorOrientation().getValue()).doubleValue());
			}
		}
		// Closing goes through the Cancel handler so that both buttons remove the panel in the
		// same way.
		onCancel(topic, data);
	}

	@EventTopicSubscriber(topic = "_Display_ScanPlanSettings_Popup_Cancel")
	public void onCancel(String topic, Object data) {
		getFrameImpact().removePanel(getComponent());
	}
}

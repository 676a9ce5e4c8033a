package fr.pelnenia.impact.presenter.calibration.calibamp.manual;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.CalibrationAmplitudeNode;
import fr.pelnenia.impact.core.swing.label.ImpactUnitLabel;
import fr.pelnenia.impact.gui.calibration.calibamp.manual.UiEditPointPopup;
import fr.pelnenia.impact.gui.calibration.calibamp.manual.UiEditPointPopup.EditPointMode;
import fr.pelnenia.impact.presenter.calibration.calibamp.IDacPoint;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.APresenterEx.GuiConstraintType;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.Curve;
import fr.pelnenia.impact.uimodel.Dac;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.ImpactCalibrationTools.TypeMode;

import java.util.List;

import javax.swing.DefaultListModel;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the popup adding or editing a point (time of flight in µs, gain in dB) of the curve
 * entered by hand: the DAC curve of a mono-element salvo or the manual TCG of a multi-element one,
 * the first curve of the current salvo's amplitude calibration. A point is refused (Validate
 * disabled) outside the calibration window or at the time of another point; the points stay in
 * time order.
 */
public class UiEditPointPopupPr extends APresenter<UiEditPointPopup> {

	/** Time step between a new point and the last one (µs). */
	public static final double NEW_POINT_STEP = 1.0;

	private final INode<Double> soundpathNode = NodeFactory.getInstance().createExternalNode(Double.class);
	private final INode<Double> gainNode = NodeFactory.getInstance().createExternalNode(Double.class);
	private final INode<Integer> revisionNode = NodeFactory.getInstance().createExternalNode(Integer.valueOf(0));

	public UiEditPointPopupPr(IGlobalContext context, UiEditPointPopup component) {
		super(context, component);
	}

	@Override
	public void install() {
		super.install();
		((ImpactUnitLabel) getComponent().getLblSoundpathUnit()).setValue(EnumUnit.MICROSECONDS);
		addSynchro(soundpathNode.createSynchro(getComponent().getFtfSoundpath(), "value"));
		addSynchro(gainNode.createSynchro(getComponent().getFtfGain(), "value"));
		addAction("Settings_AmplitudeCalibration_EditPointPopup_Cancel", getComponent().getBtnAnnuler());
		addAction("Settings_AmplitudeCalibration_EditPointPopup_Validate", getComponent().getBtnValider());
		addGuiConstraint(getComponent().getBtnValider(), GuiConstraintType.Enabled, getValidNode());
	}

	private CalibrationAmplitudeNode getCalibrationAmplitudeNode() {
		return getCurrentRafaleNode().getCalibrationAmplitudeNode();
	}

	/** The point typed lies in the calibration window and at no other point's time. */
	private IRONode<Boolean> getValidNode() {
		final CalibrationAmplitudeNode node = getCalibrationAmplitudeNode();
		return new AComputeNode<Boolean>(Boolean.class, soundpathNode, gainNode, revisionNode, node.getDepartNode(), node.getProfondeurNode()) {
			@Override
			protected Boolean computePropertyValue() {
				Double tof = soundpathNode.getValue();
				Double start = node.getDepartNode().getValue();
				Double range = node.getProfondeurNode().getValue();
				if (tof == null || gainNode.getValue() == null || start == null || range == null || tof < start || tof > start + range) return false;
				Curve c = getCurve(node, false);
				if (c == null) return true;
				int index = c.getTofs().indexOf(tof);
				return index < 0 || (getComponent().getEditMode() == EditPointMode.EDIT_POINT && index == getComponent().getPointId() - 1);
			}
		};
	}

	/**
	 * Opens the popup: for EDIT_POINT on the point pointId (1 for the first) of the curve, for
	 * ADD_POINT on a new point after the last one (at the window start for the first), of the same
	 * gain.
	 */
	public void open(EditPointMode mode, TypeMode typeMode, int pointId) {
		Curve c = getCurve(getCalibrationAmplitudeNode(), false);
		int count = c == null ? 0 : c.getTofs().size();
		getComponent().setMode(mode, typeMode);
		if (mode == EditPointMode.EDIT_POINT) {
			getComponent().setPointId(pointId);
			soundpathNode.setValue(c.getTofs().get(pointId - 1));
			gainNode.setValue(c.getGains().get(pointId - 1));
		} else {
			Double start = getCalibrationAmplitudeNode().getDepartNode().getValue();
			getComponent().setPointId(count + 1);
			soundpathNode.setValue(count == 0 ? (start == null ? 0 : start) : c.getTofs().get(count - 1) + NEW_POINT_STEP);
			gainNode.setValue(count == 0 ? 0d : c.getGains().get(count - 1));
		}
		revisionNode.setValue(revisionNode.getValue() + 1);
		getFrameImpact().putPanel(getComponent());
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_EditPointPopup_Cancel")
	public void onCancel(String topic, Object data) {
		getFrameImpact().removePanel(getComponent());
	}

	/** The point typed replaces the point edited, or is added; the popup closes. */
	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_EditPointPopup_Validate")
	public void onValidate(String topic, Object data) {
		Curve c = getCurve(getCalibrationAmplitudeNode(), true);
		if (c != null) {
			if (getComponent().getEditMode() == EditPointMode.EDIT_POINT) removePoint(c, getComponent().getPointId() - 1);
			addPoint(c, soundpathNode.getValue(), gainNode.getValue());
			commit(getCalibrationAmplitudeNode());
		}
		getFrameImpact().removePanel(getComponent());
	}

	/** The first curve of the salvo's amplitude calibration, created when asked (null without a calibration). */
	public static Curve getCurve(CalibrationAmplitudeNode node, boolean create) {
		Object value = node.getValue();
		if (!(value instanceof CalibrationAmplitude)) return null;
		CalibrationAmplitude cal = (CalibrationAmplitude) value;
		if (cal.getDac() == null) {
			if (!create) return null;
			cal.setDac(new Dac());
		}
		List<Curve> curves = cal.getDac().getCurve();
		if (curves.isEmpty()) {
			if (!create) return null;
			curves.add(new Curve());
		}
		return curves.get(0);
	}

	/** Adds the point in time order. */
	public static void addPoint(Curve c, double tof, double gain) {
		int i = 0;
		while (i < c.getTofs().size() && c.getTofs().get(i) < tof) i++;
		c.getTofs().add(i, tof);
		c.getGains().add(i, gain);
	}

	public static void removePoint(Curve c, int index) {
		c.getTofs().remove(index);
		c.getGains().remove(index);
	}

	/** Writes the curve edited back (the calibration's nodes are invalidated). */
	public static void commit(CalibrationAmplitudeNode node) {
		Dac dac = ((CalibrationAmplitude) node.getValue()).getDac();
		for (Curve c : dac.getCurve()) c.setNbPoints(c.getTofs().size());
		node.getDacNode().setValue(dac);
	}

	/** The points of the first curve of the salvo's calibration, in the list. */
	public static void listPoints(CalibrationAmplitudeNode node, DefaultListModel<IDacPoint> points) {
		points.clear();
		Curve c = getCurve(node, false);
		if (c == null) return;
		for (int i = 0; i < c.getTofs().size() && i < c.getGains().size(); i++) points.addElement(new DacPoint(c.getTofs().get(i), c.getGains().get(i)));
	}

	/** Deletes the point of the list index i (none selected: nothing). */
	public static void deletePoint(CalibrationAmplitudeNode node, int i) {
		Curve c = getCurve(node, false);
		if (c == null || i < 0 || i >= c.getTofs().size()) return;
		removePoint(c, i);
		commit(node);
	}

	/** A point of the curve. */
	private static final class DacPoint implements IDacPoint {
		private final double tof;
		private final double gain;

		DacPoint(double tof, double gain) {
			this.tof = tof;
			this.gain = gain;
		}

		@Override
		public double getTof() {
			return tof;
		}

		@Override
		public double getGain() {
			return gain;
		}
	}

	@Override
	protected void validateModel() {
	}

	@Override
	protected void preInitModel() {
	}
}

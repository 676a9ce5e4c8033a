package fr.pelnenia.impact.presenter.calibration.calibamp.mono;

import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.CalibrationAmplitudeNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.gui.calibration.calibamp.mono.UiCalibrationAmplitudeMono;
import fr.pelnenia.impact.presenter.calibration.calibamp.IDacPoint;
import fr.pelnenia.impact.presenter.calibration.calibamp.UiCalibAmpHomePr;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMono;
import fr.pelnenia.impact.uimodel.Curve;
import fr.pelnenia.impact.uimodel.Dac;

import java.util.List;

import javax.swing.DefaultListModel;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the mono-element DAC/TCG page: the list shows the points of the salvo's DAC curve
 * (in time order), a point is added after the last one (or at the window start) and the selected
 * point deleted; the curve is written back through the salvo's amplitude calibration node.
 */
public class UiCalibrationAmplitudeMonoPr extends APresenter<UiCalibrationAmplitudeMono> {

	/** Time step between a new point and the last one (µs). */
	static final double NEW_POINT_STEP = 1.0;

	private final DefaultListModel<IDacPoint> points = new DefaultListModel<>();

	public UiCalibrationAmplitudeMonoPr(IGlobalContext context, UiCalibrationAmplitudeMono component) {
		super(context, component);
	}

	private CalibrationAmplitudeNode getCalibrationAmplitudeNode() {
		return getCurrentRafaleNode().getCalibrationAmplitudeNode();
	}

	@Override
	public void install() {
		super.install();
		getComponent().getList().setModel(points);
		addAction("Settings_AmplitudeMono_AddPoint", getComponent().getBtnAddPoint());
		addAction("Settings_AmplitudeMono_DeletePoint", getComponent().getBtnDelete());
		AMultiInvalidationTrigger trigger = new AMultiInvalidationTrigger(this) {
			@Override
			protected void invalidated() {
				refreshList();
			}
		};
		trigger.addDependency(getCalibrationAmplitudeNode());
		addActivityUpdate(trigger);
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		refreshList();
	}

	private void refreshList() {
		points.clear();
		Curve c = getCurve(false);
		if (c == null) return;
		for (int i = 0; i < c.getTofs().size() && i < c.getGains().size(); i++) points.addElement(new DacPoint(c.getTofs().get(i), c.getGains().get(i)));
	}

	/** The DAC curve of the salvo's mono calibration, created when asked. */
	private Curve getCurve(boolean create) {
		Object value = getCalibrationAmplitudeNode().getValue();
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

	/** Writes the edited curve back (invalidates the calibration's nodes). */
	private void commit(Curve c) {
		c.setNbPoints(c.getTofs().size());
		getCalibrationAmplitudeNode().getDacNode().setValue(((CalibrationAmplitude) getCalibrationAmplitudeNode().getValue()).getDac());
		refreshList();
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeMono_AddPoint")
	public void onAddPoint(String topic, Object data) {
		Curve c = getCurve(true);
		if (c == null) return;
		List<Double> tofs = c.getTofs();
		Double start = getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode().getDepartNode().getValue();
		double tof = tofs.isEmpty() ? (start == null ? 0 : start) : tofs.get(tofs.size() - 1) + NEW_POINT_STEP;
		tofs.add(tof);
		c.getGains().add(c.getGains().isEmpty() ? 0d : c.getGains().get(c.getGains().size() - 1));
		commit(c);
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeMono_DeletePoint")
	public void onDeletePoint(String topic, Object data) {
		int i = getComponent().getList().getSelectedIndex();
		Curve c = getCurve(false);
		if (c == null || i < 0 || i >= c.getTofs().size()) return;
		c.getTofs().remove(i);
		if (i < c.getGains().size()) c.getGains().remove(i);
		commit(c);
	}

	/** Validity of the mono-element amplitude calibration of the salvo (valid when it has none). */
	public static IMultiValidatorNode buildValidatorNode(final RafaleNode rafaleNode) {
		IMultiValidatorNode result = NodeFactory.getInstance().createMultiValidatorNode();
		result.addValidatorNode(new AComputeNode<Boolean>(Boolean.class, rafaleNode.getCalibrationAmplitudeNode()) {
			@Override
			protected Boolean computePropertyValue() {
				Object c = rafaleNode.getCalibrationAmplitudeNode().getValue();
				return !(c instanceof CalibrationAmplitudeMono) || UiCalibAmpHomePr.isCalibrationAmplitudeValid((CalibrationAmplitude) c);
			}
		});
		return result;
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

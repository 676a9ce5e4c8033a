package fr.pelnenia.impact.presenter.controle.acquisition.information;

import java.lang.reflect.Method;

import fr.m2m.hal.IAcquisitionInformation;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;

/**
 * Node of the acquisition information given by the device for the current settings (frame size,
 * shot count, PRF limits, trigger durations, maximum mechanical speed). Each figure is a derived
 * node, null while no information is set.
 */
public class AcquisitionInformationNode extends APropertyNode<IAcquisitionInformation> {
	private IRONode<Integer> frameSizeNode;
	private IRONode<Double> mechanicalSpeedMaxNode;
	private IRONode<Double> prfMinNode;
	private IRONode<Double> prfOptimumNode;
	private IRONode<Double> prfShotUTMaxNode;
	private IRONode<Double> processTriggerDurationNode;
	private IRONode<Double> processTriggerDurationFromPRFNode;
	private IRONode<Integer> shotCountNode;

	public AcquisitionInformationNode() {
		super(null, null, IAcquisitionInformation.class);
	}

	public IRONode<Double> getMechanicalSpeedMaxNode() { return mechanicalSpeedMaxNode != null ? mechanicalSpeedMaxNode : (mechanicalSpeedMaxNode = figure("getMechanicalSpeedMax")); } //$NON-NLS-1$
	public IRONode<Double> getPrfMinNode() { return prfMinNode != null ? prfMinNode : (prfMinNode = figure("getPrfMin")); } //$NON-NLS-1$
	public IRONode<Double> getPrfOptimumNode() { return prfOptimumNode != null ? prfOptimumNode : (prfOptimumNode = figure("getPrfOptimum")); } //$NON-NLS-1$
	public IRONode<Double> getPrfShotUTMaxNode() { return prfShotUTMaxNode != null ? prfShotUTMaxNode : (prfShotUTMaxNode = figure("getPrfShotUTMax")); } //$NON-NLS-1$
	public IRONode<Double> getProcessTriggerDurationNode() { return processTriggerDurationNode != null ? processTriggerDurationNode : (processTriggerDurationNode = figure("getProcessTriggerDuration")); } //$NON-NLS-1$
	public IRONode<Double> getProcessTriggerDurationFromPRFNode() { return processTriggerDurationFromPRFNode != null ? processTriggerDurationFromPRFNode : (processTriggerDurationFromPRFNode = figure("getProcessTriggerDurationFromPRF")); } //$NON-NLS-1$

	/** Bytes of one frame. */
	public IRONode<Integer> getFrameSizeNode() { return frameSizeNode != null ? frameSizeNode : (frameSizeNode = intFigure("getFrameSize")); } //$NON-NLS-1$
	public IRONode<Integer> getShotCountNode() { return shotCountNode != null ? shotCountNode : (shotCountNode = intFigure("getShotCount")); } //$NON-NLS-1$

	private IRONode<Integer> intFigure(String getter) {
		final IRONode<Double> figure = figure(getter);
		return new AComputeNode<Integer>(Integer.class, figure) {
			@Override
			protected Integer computePropertyValue() {
				return figure.getValue() == null ? null : figure.getValue().intValue();
			}
		};
	}

	/**
	 * Number given by the named getter of the information, null without information or getter.
	 */
	private IRONode<Double> figure(final String getter) {
		return new AComputeNode<Double>(Double.class, this) {
			@Override
			protected Double computePropertyValue() {
				IAcquisitionInformation info = AcquisitionInformationNode.this.getValue();
				if (info == null) return null;
				try {
					Method m = info.getClass().getMethod(getter);
					Object v = m.invoke(info);
					return v instanceof Number ? ((Number) v).doubleValue() : null;
				} catch (ReflectiveOperationException e) {
					return null;
				}
			}
		};
	}
}

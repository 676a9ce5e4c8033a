/*
 * Holds the device's acquisition information as one property value and hands out one read-only
 * node per figure in it. Each figure node is built by its getter on first use, kept in its field,
 * and computed from the information this node holds when the figure is evaluated. A caller gets
 * the same node whatever information is set later. Without information every figure is null.
 */
package fr.pelnenia.impact.presenter.controle.acquisition.information;

import java.util.function.Function;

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
	/**
	 * Each field stays null until its getter first runs. The getter then stores the node, so later
	 * calls return that same instance.
	 */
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

	/**
	 * The ternary assigns the field inside the expression, so only the first call builds a node.
	 */
	public IRONode<Double> getMechanicalSpeedMaxNode() { return mechanicalSpeedMaxNode != null ? mechanicalSpeedMaxNode : (mechanicalSpeedMaxNode = figure(Double.class, IAcquisitionInformation::getMechanicalSpeedMax)); }
	public IRONode<Double> getPrfMinNode() { return prfMinNode != null ? prfMinNode : (prfMinNode = figure(Double.class, IAcquisitionInformation::getPrfMin)); }
	public IRONode<Double> getPrfOptimumNode() { return prfOptimumNode != null ? prfOptimumNode : (prfOptimumNode = figure(Double.class, IAcquisitionInformation::getPrfOptimum)); }
	public IRONode<Double> getPrfShotUTMaxNode() { return prfShotUTMaxNode != null ? prfShotUTMaxNode : (prfShotUTMaxNode = figure(Double.class, IAcquisitionInformation::getPrfShotUTMax)); }
	public IRONode<Double> getProcessTriggerDurationNode() { return processTriggerDurationNode != null ? processTriggerDurationNode : (processTriggerDurationNode = figure(Double.class, IAcquisitionInformation::getProcessTriggerDuration)); }
	public IRONode<Double> getProcessTriggerDurationFromPRFNode() { return processTriggerDurationFromPRFNode != null ? processTriggerDurationFromPRFNode : (processTriggerDurationFromPRFNode = figure(Double.class, IAcquisitionInformation::getProcessTriggerDurationFromPRF)); }

	/** Bytes of one frame. */
	public IRONode<Integer> getFrameSizeNode() { return frameSizeNode != null ? frameSizeNode : (frameSizeNode = figure(Integer.class, IAcquisitionInformation::getFrameSize)); }
	public IRONode<Integer> getShotCountNode() { return shotCountNode != null ? shotCountNode : (shotCountNode = figure(Integer.class, IAcquisitionInformation::getShotCount)); }

	/** Figure given by the information, null without information. */
	private <N extends Number> IRONode<N> figure(Class<N> type, final Function<IAcquisitionInformation, N> getter) {
		// This node is passed as the compute node's source. The type parameter keeps frame size
		// and shot count as Integer and the other figures as Double.
		return new AComputeNode<N>(type, this) {
			@Override
			protected N computePropertyValue() {
				// The value is read when the figure is computed, not when the node is built. So a
				// node made before any information exists still gives figures once information is
				// set.
				IAcquisitionInformation info = AcquisitionInformationNode.this.getValue();
				return info == null ? null : getter.apply(info);
			}
		};
	}
}

/*
 * Gives typed access to an amplitude calibration's PRF, start, depth, on flag, step state, gain,
 * AVG and DAC, and to its mono and multi variants found by model class. On first request it also
 * builds and caches a validity node from the on flag and the step state, which also depends on the
 * mono child's state.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.AVG;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMono;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMulti;
import fr.pelnenia.impact.uimodel.Dac;
import fr.pelnenia.impact.uimodel.EnumDacMode;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.Gain;

public class CalibrationAmplitudeNode extends APropertyNode<CalibrationAmplitude> implements INavigationParameterNodes {
	public CalibrationAmplitudeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<CalibrationAmplitude> cl) {
		super(parentNode, keyProperty, cl);
	}

	public DoublePropertyNode getPRFNode() { return getDoubleNode("prf"); } //$NON-NLS-1$
	public AVGNode getAVGNode() { return (AVGNode) getChildNode("avg", AVG.class); } //$NON-NLS-1$
	/**
	 * The mono and multi getters pass only a model class and no property name, unlike the named
	 * getters around them.
	 */
	public CalibrationAmplitudeMonoNode getCalibrationAmplitudeMonoNode() { return (CalibrationAmplitudeMonoNode) getChildNode(CalibrationAmplitudeMono.class); }
	public CalibrationAmplitudeMultiNode getCalibrationAmplitudeMultiNode() { return (CalibrationAmplitudeMultiNode) getChildNode(CalibrationAmplitudeMulti.class); }
	public INode<EnumDacMode> getDacModeNode() { return getChildNode("dacMode", EnumDacMode.class); } //$NON-NLS-1$
	public DacNode getDacNode() { return (DacNode) getChildNode("dac", Dac.class); } //$NON-NLS-1$
	public BooleanPropertyNode getOnNode() { return getBooleanNode("on"); } //$NON-NLS-1$
	public EnumEtatEtapeNode getEtatNode() { return (EnumEtatEtapeNode) getChildNode("etat", EnumEtatEtape.class); } //$NON-NLS-1$
	public GainNode getGainNode() { return (GainNode) getChildNode("gain", Gain.class); } //$NON-NLS-1$
	public DoublePropertyNode getDepartNode() { return getDoubleNode("depart"); } //$NON-NLS-1$
	public DoublePropertyNode getProfondeurNode() { return getDoubleNode("profondeur"); } //$NON-NLS-1$
	/**
	 * Cache for the validity node: null until the first call of getEnabledEtatValidatorNode, then
	 * reused and never reset by this class.
	 */
	private IRONode<Boolean> enabledEtatValidatorNode;
	/**
	 * Valid when the amplitude calibration is off, or on and validated; one node, which the salvo's
	 * step both reads and depends on. The single-element view writes the same state through its own
	 * node, which it hears as well.
	 */
	public IRONode<Boolean> getEnabledEtatValidatorNode() {
		if (enabledEtatValidatorNode == null) {
			AComputeNode<Boolean> node = EtatTools.enabledEtatValidator(this, getOnNode(), getEtatNode());
			// The mono child is looked up only on this first call, so the dependency stays tied to
			// whichever mono etat node exists at that moment.
			node.addDependency(getCalibrationAmplitudeMonoNode().getEtatNode());
			// The field is set only after the dependency is added, so a later call on the same
			// thread never returns a validator that lacks it.
			enabledEtatValidatorNode = node;
		}
		return enabledEtatValidatorNode;
	}
}

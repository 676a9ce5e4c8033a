/*
 * Each getter reads one property of the BART calibration by name. The scalar settings come back as
 * double or boolean nodes, and the gain and the three tests come back as their own node classes
 * through casts.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.CalibrationBart;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.TestConv;
import fr.pelnenia.impact.uimodel.TestExRy;
import fr.pelnenia.impact.uimodel.TestPA;

/**
 * Node of the BART calibration: acquisition parameters and the three tests (conventional, phased array, ExRy).
 */
public class CalibrationBartNode extends APropertyNode<CalibrationBart> implements INavigationParameterNodes {
	public CalibrationBartNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<CalibrationBart> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * The names "prf", "depart" and "profondeur" match those used by CalibrationAmplitudeNode and
	 * CalibrationTirsNode, which also implement INavigationParameterNodes.
	 */
	public DoublePropertyNode getPRFNode() { return getDoubleNode("prf"); } //$NON-NLS-1$
	public DoublePropertyNode getDepartNode() { return getDoubleNode("depart"); } //$NON-NLS-1$
	public DoublePropertyNode getProfondeurNode() { return getDoubleNode("profondeur"); } //$NON-NLS-1$
	public BooleanPropertyNode getIirFilterOffNode() { return getBooleanNode("iirFilterOff"); } //$NON-NLS-1$
	public GainNode getGainNode() { return (GainNode) getChildNode("gain", Gain.class); } //$NON-NLS-1$
	/**
	 * Each test getter casts the lookup result, so if the node built for that property is of
	 * another class, a ClassCastException is thrown here and not later at use.
	 */
	public TestConvNode getTestConvNode() { return (TestConvNode) getChildNode("testConv", TestConv.class); } //$NON-NLS-1$
	public TestPANode getTestPANode() { return (TestPANode) getChildNode("testPA", TestPA.class); } //$NON-NLS-1$
	public TestExRyNode getTestExRyNode() { return (TestExRyNode) getChildNode("testExRy", TestExRy.class); } //$NON-NLS-1$
}

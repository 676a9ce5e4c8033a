/*
 * Node of a ReglageHardTransducer model object, exposing samplingFrequency and largeurPic as
 * doubles, samplingPeriod and tensionEmetteur as integers, and moyennage as an enum.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.EnumMoyennage;
import fr.pelnenia.impact.uimodel.ReglageHardTransducer;

public class ReglageHardTransducerNode extends APropertyNode<ReglageHardTransducer> {
	public ReglageHardTransducerNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ReglageHardTransducer> cl) {
		super(parentNode, keyProperty, cl);
	}

	public DoublePropertyNode getSamplingFrequencyNode() { return getDoubleNode("samplingFrequency"); } //$NON-NLS-1$
	public DoublePropertyNode getLargeurPicNode() { return getDoubleNode("largeurPic"); } //$NON-NLS-1$
	/**
	 * The getter says Periode but the property name is samplingPeriod; the period is an integer
	 * while samplingFrequency is a double, and nothing here ties the two together.
	 */
	public IntegerPropertyNode getSamplingPeriodeNode() { return getIntegerNode("samplingPeriod"); } //$NON-NLS-1$
	public INode<EnumMoyennage> getMoyennageNode() { return getChildNode("moyennage", EnumMoyennage.class); } //$NON-NLS-1$
	public IntegerPropertyNode getTensionEmetteurNode() { return getIntegerNode("tensionEmetteur"); } //$NON-NLS-1$
}

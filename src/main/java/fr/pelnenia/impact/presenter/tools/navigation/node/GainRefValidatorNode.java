/*
 * Validates the reference gain against bounds taken from the analog and digital nodes' own
 * validators. The first compute node sums their maximums and the second sums their minimums, so
 * analog 0–30 with digital 0–12 gives 0–42. The limits are read inside computePropertyValue rather
 * than captured at construction. The third argument is the factory's zero-one constant node.
 */
package fr.pelnenia.impact.presenter.tools.navigation.node;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.DoubleValidatorNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.utils.IActivity;

public class GainRefValidatorNode extends DoubleValidatorNode {

    public GainRefValidatorNode(INumberNode<Double> gainAnaNode, INumberNode<Double> gainDigitNode, IActivity activity) {
        super(new AComputeNode<Double>(Double.class) {

            @Override
            protected Double computePropertyValue() {
                return gainAnaNode.getDefaultValidator().getMaxValue() + gainDigitNode.getDefaultValidator().getMaxValue();
            }
        }, new AComputeNode<Double>(Double.class) {

            @Override
            protected Double computePropertyValue() {
                return gainAnaNode.getDefaultValidator().getMinValue() + gainDigitNode.getDefaultValidator().getMinValue();
            }
        }, NodeFactory.getInstance().getZeroOneConstNode(), activity);
    }

}

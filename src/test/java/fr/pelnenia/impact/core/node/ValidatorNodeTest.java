/*
 * Checks validator nodes. Each one wraps a value node and holds true while its verify method
 * accepts that node's value. A multi-validator combines the validators added to it and updates
 * when any of their nodes change.
 */
package fr.pelnenia.impact.core.node;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Validators as the "Valider" buttons use them: true = valid, a multi-validator is the AND of its
 * validators and follows their changes.
 */
class ValidatorNodeTest {

	@Test
	void multiValidatorTurnsFalseWhenOneFieldIsInvalid() {
		INode<Integer> count = NodeFactory.getInstance().createExternalNode(3);
		INode<String> name = NodeFactory.getInstance().createExternalNode("probe");
		IMultiValidatorNode valid = NodeFactory.getInstance().createMultiValidatorNode();
		valid.addValidatorNode(new AValidatorNode<Integer>(count) {
			@Override
			public boolean verify(Integer value) {
				return value != null && value > 0;
			}
		});
		valid.addValidatorNode(new AValidatorNode<String>(name) {
			@Override
			public boolean verify(String value) {
				return value != null && !value.isEmpty();
			}
		});
		assertEquals(true, valid.getValue());

		// A count of 0 fails value > 0, so the count validator, and with it the whole
		// multi-validator, turns false. Setting 1 then restores the count while "" breaks the
		// name.
		count.setValue(0);
		assertEquals(false, valid.getValue());
		count.setValue(1);
		name.setValue("");
		assertEquals(false, valid.getValue());
		name.setValue("wedge");
		assertEquals(true, valid.getValue());
	}

	@Test
	void validatorIsCheckedAgainWhenAnAddedDependencyChanges() {
		INode<Double> value = NodeFactory.getInstance().createExternalNode(5.);
		INode<Double> max = NodeFactory.getInstance().createExternalNode(10.);
		AValidatorNode<Double> belowMax = new AValidatorNode<Double>(value) {
			{
				// Runs in the instance initializer, after the AValidatorNode constructor, and
				// registers max so its changes make the value be checked again: 5 ≤ 10 gives true,
				// then 5 ≤ 4 gives false.
				addDependencies(max);
			}

			@Override
			public boolean verify(Double v) {
				return v <= max.getValue();
			}
		};
		assertEquals(true, belowMax.getValue());
		max.setValue(4.);
		assertEquals(false, belowMax.getValue());
	}
}

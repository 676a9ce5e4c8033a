/*
 * Checks how cursor converter nodes map whole-number cursor indices to values and back, with
 * bounds and conversions read through nodes built by NodeFactory. Each test feeds external nodes
 * into a converter or cursor node, then changes a value or an input node and checks the bounds and
 * values derived again.
 */
package fr.pelnenia.impact.presenter.controle.relecture.converter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.presenter.controle.relecture.ConvertedCursorNode;
import fr.pelnenia.impact.presenter.controle.relecture.PropertyCursorNode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.AmplitudeCursorConverterNode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.BasicCursorConverterNode;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.Rafale;

import org.jdesktop.beansbinding.Converter;
import org.junit.jupiter.api.Test;

/** Cursor index <-> value conversions of the analysis cursors (J6). */
class CursorConversionTest {

	@Test
	void amplitudeCursorRangeFollowsSignalForm() {
		RafaleNode rafaleNode = (RafaleNode) NodeFactory.getInstance().createPropertyNode(null, null, Rafale.class);
		rafaleNode.setValue(new Rafale());
		INode<EnumSignalForm> form = NodeFactory.getInstance().createExternalNode(EnumSignalForm.WAVE);
		AmplitudeCursorConverterNode node = new AmplitudeCursorConverterNode(rafaleNode, NodeFactory.getInstance().createExternalNode(2.0),
				NodeFactory.getInstance().createExternalNode(1.5), form, NodeFactory.getInstance().createExternalNode(ModelMode.Relecture));
		// WAVE: -3..3 in steps of 0.01
		assertEquals(0, node.getMinIndexNode().getValue());
		// A range of -3 to 3 in steps of 0.01 spans 6 / 0.01 = 600 steps, so the indices run
		// 0..600.
		assertEquals(600, node.getMaxIndexNode().getValue());
		assertEquals(-3.0, node.getValue().convertForward(0), 1e-9);
		// Value 0.0 lies (0 - -3) / 0.01 = 300 steps above the lower bound.
		assertEquals(300, node.getValue().convertReverse(0.0));
		// out of range values go to the nearest bound
		assertEquals(600, node.getValue().convertReverse(10.0));
		// Changing only the form node must update the range: the asserts below expect 0..3, so 300
		// steps and index 0 at 0.0.
		form.setValue(EnumSignalForm.RECTIFIED);
		assertEquals(300, node.getMaxIndexNode().getValue());
		assertEquals(0.0, node.getValue().convertForward(0), 1e-9);
	}

	@Test
	void cursorMovesByIndexWithinItsBounds() {
		INode<Integer> count = NodeFactory.getInstance().createExternalNode(10);
		// A count of 10 gives indices 0..9.
		PropertyCursorNode<Double> cursor = new PropertyCursorNode<>(Double.class, new BasicCursorConverterNode(count));
		// starts in the middle of 0..9
		assertEquals(4.0, cursor.getValue(), 1e-9);
		cursor.setValue(7.2);
		// 7.2 lands on the whole index 7.
		assertEquals(7, cursor.getIndexNode().getValue());
		cursor.setValue(50.0);
		// 50.0 lies past index 9, so the value is held at 9 and the max-reached node turns true.
		assertEquals(9.0, cursor.getValue(), 1e-9);
		assertEquals(Boolean.TRUE, cursor.getMaxReachedNode().getValue());
	}

	@Test
	void convertedCursorSharesTheIndexAndShowsAnotherUnit() {
		INode<Integer> count = NodeFactory.getInstance().createExternalNode(200);
		PropertyCursorNode<Double> mm = new PropertyCursorNode<>(Double.class, new BasicCursorConverterNode(count));
		Converter<Double, Double> toInch = new Converter<Double, Double>() {
			@Override
			public Double convertForward(Double value) {
				return value / 25.4;
			}

			@Override
			public Double convertReverse(Double value) {
				return value * 25.4;
			}
		};
		// The inch cursor works through the millimetre cursor and the converter held in a node, so
		// both move on the same index.
		ConvertedCursorNode<Double, Double> inch = new ConvertedCursorNode<>(Double.class, mm, NodeFactory.getInstance().createExternalNode(toInch));
		mm.setValue(127.0);
		// 127 mm / 25.4 = 5 inches.
		assertEquals(5.0, inch.getValue(), 1e-9);
		inch.setValue(1.0);
		// 1 inch converts back to 25.4 mm, which the millimetre cursor stores as index 25.
		assertEquals(25, mm.getIndexNode().getValue());
		// The inch maximum is the last index, 199 (count 200 minus one), in millimetres converted
		// forward.
		assertEquals(199.0 / 25.4, inch.getMaxValueNode().getValue(), 1e-9);
	}
}

/*
 * Checks how nodes are kept in step with bean properties through synchros. A uni-synchro writes
 * node values into a property. A two-way synchro also writes the property's change events back
 * into the node. Both act only between bind and unbind. Two small beans stand in for widgets: one
 * fires "text" change events, and the other keeps the opposite of what it is given, so its getter
 * cannot show whether a write took place.
 */
package fr.pelnenia.impact.core.node;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.junit.jupiter.api.Test;

import fr.pelnenia.impact.core.ASynchro;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;

/**
 * Synchros between nodes and bean properties, bound while the presenter is active.
 */
class SynchroTest {

	/** A bean with a bound "text" property, like a Swing field. */
	public static final class Field {
		private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
		private String text;

		public String getText() {
			return text;
		}

		public void setText(String text) {
			// The old value is passed on because PropertyChangeSupport fires nothing when the text
			// is set again to an equal non-null value.
			String old = this.text;
			this.text = text;
			pcs.firePropertyChange("text", old, text);
		}

		public void addPropertyChangeListener(PropertyChangeListener l) {
			pcs.addPropertyChangeListener(l);
		}

		public void removePropertyChangeListener(PropertyChangeListener l) {
			pcs.removePropertyChangeListener(l);
		}
	}

	/** A bean whose getter does not give back what its setter was given (a button keeping the opposite of its mode). */
	public static final class Inverted {
		/**
		 * Holds the last value passed to setMode, and stays null until the first call, so the
		 * tests see each write whatever isMode returns.
		 */
		private Boolean given;
		/**
		 * Starts at true, so right after construction the getter already agrees with a node
		 * holding true.
		 */
		private boolean kept = true;

		public boolean isMode() {
			return kept;
		}

		public void setMode(boolean mode) {
			given = mode;
			kept = !mode;
		}
	}

	@Test
	void uniSynchroSetsThePropertyWhenBoundThenAtEachChangeWhateverTheGetterGives() {
		INode<Boolean> node = NodeFactory.getInstance().createExternalNode(true);
		Inverted bean = new Inverted();
		node.createUniSynchro(bean, "mode").bind();
		assertEquals(true, bean.given, "set when bound, though the getter gives true already");
		// After bind, kept is false, yet setting false still reaches the setter, so given goes
		// from true to false.
		node.setValue(false);
		assertEquals(false, bean.given, "set when the node changes, though the getter gives false already");
	}

	@Test
	void twoWaySynchroCopiesBothWaysOnlyWhileBound() {
		INode<String> node = NodeFactory.getInstance().createExternalNode("first");
		Field field = new Field();
		ASynchro<?, ?, ?, ?> synchro = node.createSynchro(field, "text");
		assertEquals(null, field.getText(), "nothing happens before bind");

		synchro.bind();
		assertEquals("first", field.getText());
		node.setValue("second");
		assertEquals("second", field.getText());
		field.setText("typed");
		assertEquals("typed", node.getValue());

		// After unbind nothing is copied either way, so the field keeps "typed" and the node keeps
		// "third".
		synchro.unbind();
		node.setValue("third");
		assertEquals("typed", field.getText());
		field.setText("ignored");
		assertEquals("third", node.getValue());
	}

	@Test
	void uniSynchroConvertsAndUsesTheNullSourceValue() {
		INode<Integer> node = NodeFactory.getInstance().createExternalNode(3);
		Field field = new Field();
		node.createUniSynchro(field, "text", new AForwardConverterWithNullSource<Integer, String>() {
			@Override
			public String convertForward(Integer value) {
				return value + " elements";
			}

			@Override
			public String getValueIfSourceNull() {
				return "-";
			}
		}).bind();
		assertEquals("3 elements", field.getText());
		// With a null node value the converter's null-source value "-" is expected, not the "null
		// elements" that convertForward would build from null.
		node.setValue(null);
		assertEquals("-", field.getText());
		field.setText("edited");
		assertEquals(null, node.getValue(), "one way only");
	}
}

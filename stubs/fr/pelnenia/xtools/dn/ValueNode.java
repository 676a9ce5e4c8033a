// Stand-in for the toolkit data nodes (fr.pelnenia.xtools.dn): a value node holding what is set on it.
package fr.pelnenia.xtools.dn;

public class ValueNode<T> extends AROValueNode<T> implements IValueNode<T> {
	public ValueNode() {
		super(null);
	}

	public ValueNode(T value) {
		super(value);
	}

	@Override
	public void setValue(T value) {
		changeCurrentValue(value);
	}
}

// Stand-in for the toolkit data nodes (fr.pelnenia.xtools.dn): a value node that can be set.
package fr.pelnenia.xtools.dn;

public interface IValueNode<T> extends IROValueNode<T> {
	void setValue(T value);
}

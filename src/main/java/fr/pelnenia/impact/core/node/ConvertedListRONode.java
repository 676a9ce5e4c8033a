package fr.pelnenia.impact.core.node;

import org.jdesktop.beansbinding.Converter;

/**
 * Element i is the element i of the source list converted by the converter i of the converter
 * list (null for a null source element); the size is the source list's.
 */
public class ConvertedListRONode<S, T> extends AListRONode<T> {
	private final IListRONode<S> sourceListNode;
	private final IListRONode<? extends Converter<S, T>> converterListNode;

	public ConvertedListRONode(IListRONode<S> sourceListNode, IListRONode<? extends Converter<S, T>> converterListNode) {
		super(sourceListNode.getSizeNode());
		this.sourceListNode = sourceListNode;
		this.converterListNode = converterListNode;
		addDependencies(sourceListNode, converterListNode);
	}

	@Override
	protected T computeValueAt(int index) {
		S value = sourceListNode.getValueAt(index);
		return value == null ? null : converterListNode.getValueAt(index).convertForward(value);
	}
}

package fr.pelnenia.impact.core.node;

import org.jdesktop.beansbinding.Converter;

import fr.pelnenia.impact.core.utils.IActivity;

/**
 * Read-only view of a source node through a converter node: convertForward(source value), null
 * for a null source value.
 */
public class ConvertedRONode<S, T> extends AComputeNode<T> {
	private final IRONode<S> sourceNode;
	private final IRONode<? extends Converter<S, T>> converterNode;

	public ConvertedRONode(Class<T> type, IRONode<S> sourceNode, IRONode<? extends Converter<S, T>> converterNode, IActivity activity) {
		super(type, activity, sourceNode, converterNode);
		this.sourceNode = sourceNode;
		this.converterNode = converterNode;
	}

	@Override
	protected T computePropertyValue() {
		S value = sourceNode.getValue();
		return value == null ? null : converterNode.getValue().convertForward(value);
	}
}

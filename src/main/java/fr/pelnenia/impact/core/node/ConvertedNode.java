package fr.pelnenia.impact.core.node;

import org.jdesktop.beansbinding.Converter;

import fr.pelnenia.impact.core.utils.IActivity;

/**
 * View of a source node through a converter node: the value is convertForward(source value);
 * setting a value sets convertReverse(value) into the source. A null source value gives null.
 */
public class ConvertedNode<S, T> extends ANode<T> {
	private final INode<S> sourceNode;
	private final IRONode<? extends Converter<S, T>> converterNode;

	public ConvertedNode(Class<T> type, INode<S> sourceNode, IRONode<? extends Converter<S, T>> converterNode, IActivity activity) {
		super(type, activity);
		this.sourceNode = sourceNode;
		this.converterNode = converterNode;
		addDependencies(sourceNode, converterNode);
	}

	@Override
	protected IPropertyManager<T> createPropertyManager() {
		return new IPropertyManager<T>() {
			@Override
			public T getPropertyValue() {
				S value = sourceNode.getValue();
				return value == null ? null : converterNode.getValue().convertForward(value);
			}

			@Override
			public void setPropertyValue(T value) {
				sourceNode.setValue(value == null ? null : converterNode.getValue().convertReverse(value));
			}
		};
	}

	/** The source node notifies the change. */
	@Override
	public void setValue(T value) {
		getPropertyManager().setPropertyValue(value);
	}
}

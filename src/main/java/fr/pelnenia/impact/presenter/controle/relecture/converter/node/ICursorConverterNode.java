package fr.pelnenia.impact.presenter.controle.relecture.converter.node;

import fr.pelnenia.impact.core.node.IRONode;

import org.jdesktop.beansbinding.Converter;

/** Node of a cursor's index converter, with its index bounds. */
public interface ICursorConverterNode<N extends Number> extends IRONode<Converter<Integer, N>> {

	IRONode<Integer> getMinIndexNode();

	IRONode<Integer> getMaxIndexNode();
}

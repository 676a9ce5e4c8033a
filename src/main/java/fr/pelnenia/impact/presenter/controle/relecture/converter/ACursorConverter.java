package fr.pelnenia.impact.presenter.controle.relecture.converter;

import org.jdesktop.beansbinding.Converter;

/**
 * Index <-> value of a cursor axis. Indexes go from getMinIndex() to getMaxIndex(); a value is
 * converted back to the nearest index in that range.
 */
public abstract class ACursorConverter<N extends Number> extends Converter<Integer, N> {

	public abstract Integer getMinIndex();

	public abstract Integer getMaxIndex();

	/** Index clamped to [min index, max index]. */
	protected int clamp(long index) {
		return (int) Math.max(getMinIndex(), Math.min(getMaxIndex(), index));
	}
}

package fr.pelnenia.impact.presenter.controle.relecture.converter;

/** Index axis: index i is the value i, for i in 0..count - 1. */
public class BasicCursorConverter extends ACursorConverter<Double> {

	private final int count;

	public BasicCursorConverter(int count) {
		this.count = count;
	}

	@Override
	public Integer getMinIndex() {
		return 0;
	}

	@Override
	public Integer getMaxIndex() {
		return Math.max(0, count - 1);
	}

	@Override
	public Double convertForward(Integer index) {
		return (double) clamp(index);
	}

	@Override
	public Integer convertReverse(Double value) {
		return value == null ? 0 : clamp(Math.round(value));
	}
}

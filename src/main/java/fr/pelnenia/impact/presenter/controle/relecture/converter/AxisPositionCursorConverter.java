/*
 * Maps a cursor index to a recorded axis position through the accessor and back, with every index
 * clamped to 0..count - 1.
 */
package fr.pelnenia.impact.presenter.controle.relecture.converter;

import fr.pelnenia.impact.core.position.IAxisPositionAccessor;

/** Position axis (scan / increment): index i is the recorded position i. */
public class AxisPositionCursorConverter extends ACursorConverter<Double> {

	private final IAxisPositionAccessor accessor;

	public AxisPositionCursorConverter(IAxisPositionAccessor accessor) {
		this.accessor = accessor;
	}

	@Override
	public Integer getMinIndex() {
		return 0;
	}

	@Override
	public Integer getMaxIndex() {
		// With no recorded positions the max index stays 0 rather than -1, so the range always
		// holds index 0.
		return Math.max(0, accessor.getPositionCount() - 1);
	}

	@Override
	public Double convertForward(Integer index) {
		return accessor.getPosition(clamp(index));
	}

	@Override
	public Integer convertReverse(Double position) {
		if (position == null) {
			return 0;
		}
		final double index = accessor.getIndex(position);
		// A null position or a NaN index from the accessor gives 0; otherwise the fractional index
		// is rounded, e.g. 2.6 gives 3, then clamped.
		return Double.isNaN(index) ? 0 : clamp(Math.round(index));
	}
}

package fr.pelnenia.impact.imagerie.ibst.unit.node;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * Unit of the channel cursor: channel numbers, shown as they are.
 */
public class ChannelUnitNode extends AImpactUnitNode {

	private static final IUnit CHANNEL = new IUnit() {
		@Override
		public String getName() {
			return EnumUnit.NONE.toString();
		}

		@Override
		public double getDisplayed(double raw) {
			return raw;
		}
	};

	@Override
	protected IUnit computeUnit() {
		return CHANNEL;
	}
}

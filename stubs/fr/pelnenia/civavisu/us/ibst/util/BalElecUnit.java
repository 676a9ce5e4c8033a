// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): the unit of the electronic scanning
// axis (sequence number, shown as is).
package fr.pelnenia.civavisu.us.ibst.util;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.common.util.units.StaticUnitNode;

public class BalElecUnit implements IUnit {

	public static final IUnitNode DEFAULT_BAL_ELEC_NODE = new StaticUnitNode(new BalElecUnit());

	@Override
	public String getName() {
		return "#";
	}

	@Override
	public double getDisplayed(double raw) {
		return raw;
	}
}

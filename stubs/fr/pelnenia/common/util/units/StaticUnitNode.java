// Stand-in for the common units library (fr.pelnenia.common.util.units): a unit node that keeps one unit.
package fr.pelnenia.common.util.units;

public class StaticUnitNode extends AUnitNode {
	public StaticUnitNode(IUnit unit) {
		super(unit);
	}
}

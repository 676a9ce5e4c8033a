// Stand-in for the common units library (fr.pelnenia.common.util.units): base of the unit nodes.
package fr.pelnenia.common.util.units;

import fr.pelnenia.xtools.dn.AROValueNode;

public abstract class AUnitNode extends AROValueNode<IUnit> implements IUnitNode {
	protected AUnitNode() {
	}

	protected AUnitNode(IUnit unit) {
		super(unit);
	}
}

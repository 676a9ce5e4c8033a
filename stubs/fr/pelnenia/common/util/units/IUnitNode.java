// Stand-in for the common units library (fr.pelnenia.common.util.units): a node holding the current unit.
package fr.pelnenia.common.util.units;

import fr.pelnenia.xtools.dn.IROValueNode;

public interface IUnitNode extends IROValueNode<IUnit> {
}

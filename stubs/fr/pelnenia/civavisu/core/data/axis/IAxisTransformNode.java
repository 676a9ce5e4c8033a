// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): node giving the transform from an
// image axis to a data quantity.
package fr.pelnenia.civavisu.core.data.axis;

import fr.pelnenia.xtools.dn.IDataNode;

public interface IAxisTransformNode extends IDataNode {
}

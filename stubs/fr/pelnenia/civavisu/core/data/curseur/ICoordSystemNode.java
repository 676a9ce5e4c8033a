// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): node giving the coordinate system
// of a view plane.
package fr.pelnenia.civavisu.core.data.curseur;

import fr.pelnenia.xtools.dn.IDataNode;

public interface ICoordSystemNode extends IDataNode {
}

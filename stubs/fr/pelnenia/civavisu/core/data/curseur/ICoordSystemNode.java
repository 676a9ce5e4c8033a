// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): node giving the coordinate system
// of a view plane (origin and axes).
package fr.pelnenia.civavisu.core.data.curseur;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.xtools.dn.IInstanceNode;

public interface ICoordSystemNode extends IInstanceNode<CoordSystemImm> {

	/** The absolute coordinate system: origin 0, axes x, y, z. */
	CoordSystemImm ABSOLUTE = new CoordSystemImm(new double[] { 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1 });
}

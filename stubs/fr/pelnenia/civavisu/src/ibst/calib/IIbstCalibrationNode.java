// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): node holding a source calibration.
package fr.pelnenia.civavisu.src.ibst.calib;

import fr.pelnenia.xtools.dn.IDataNode;

public interface IIbstCalibrationNode extends IDataNode {
}

// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): builds the amplitude unit node of a
// source: percent of its reference amplitude.
package fr.pelnenia.civavisu.us.ibst.util;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.common.util.units.AUnitNode;
import fr.pelnenia.common.util.units.AmplitudePercentUnit;
import fr.pelnenia.common.util.units.StaticUnitNode;

public final class AmpUnitNodeBuilder {

	private AmpUnitNodeBuilder() {
	}

	public static AUnitNode build(IIBSTSrcNode srcNode) {
		double ref = new AmpRefNode(srcNode).getValue();
		return new StaticUnitNode(new AmplitudePercentUnit(ref == 0d ? 1d : ref));
	}
}

// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): description of the 1D indications
// (points, segments, groups) produced by the segmentation.
package fr.pelnenia.civavisu.us.ibst.data.seg.groupes;

public final class GgIndication1D {

	private static final GgIndication1D INSTANCE = new GgIndication1D();

	private GgIndication1D() {
	}

	public static GgIndication1D getInstance() {
		return INSTANCE;
	}
}

// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): description of the 2D indications
// (points, segments, groups) produced by the segmentation.
package fr.pelnenia.civavisu.us.ibst.data.seg.groupes;

public final class GgIndication2D {

	private static final GgIndication2D INSTANCE = new GgIndication2D();

	private GgIndication2D() {
	}

	public static GgIndication2D getInstance() {
		return INSTANCE;
	}
}

// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): description of the 3D indications
// (points, segments, groups) produced by the segmentation.
package fr.pelnenia.civavisu.us.ibst.data.seg.groupes;

public final class GgIndication3D {

	private static final GgIndication3D INSTANCE = new GgIndication3D();

	private GgIndication3D() {
	}

	public static GgIndication3D getInstance() {
		return INSTANCE;
	}
}

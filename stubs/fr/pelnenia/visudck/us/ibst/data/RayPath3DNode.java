// Stand-in for the CIVA visualisation session layer (fr.pelnenia.visudck): the ray path of the shot at the
// cursors (line, salvo, sequence, shot, sample).
package fr.pelnenia.visudck.us.ibst.data;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

public class RayPath3DNode extends ADataNode {

	private final IIBSTSrcNode srcNode;
	private final IIntegerNode[] c;

	public RayPath3DNode(IIBSTSrcNode srcNode, IIntegerNode ligne, IIntegerNode rafale, IIntegerNode sequence, IIntegerNode tir,
			IIntegerNode ech) {
		this.srcNode = srcNode;
		this.c = new IIntegerNode[] { ligne, rafale, sequence, tir, ech };
		listenTo(srcNode);
	}

	/** The ray path at the cursors, null when the source has none. */
	public RayPath3D getRayPath3D() throws InterruptedException {
		IIBSTSrc src = srcNode.getInstance();
		return src == null ? null : src.getRayPath3D(c[0].getValue(), c[1].getValue(), c[2].getValue(), c[3].getValue());
	}
}

// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): the reference amplitude of a source
// (0 when the source cannot give it).
package fr.pelnenia.civavisu.us.ibst.util;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.xtools.dn.ValueNode;

public class AmpRefNode extends ValueNode<Double> {

	public AmpRefNode(IIBSTSrcNode srcNode) {
		super(readAmpRef(srcNode));
	}

	private static double readAmpRef(IIBSTSrcNode srcNode) {
		try {
			IIBSTSrc src = srcNode == null ? null : srcNode.getInstance();
			return src == null ? 0d : src.getAmpReference();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return 0d;
		} catch (RuntimeException e) {
			return 0d;
		}
	}
}

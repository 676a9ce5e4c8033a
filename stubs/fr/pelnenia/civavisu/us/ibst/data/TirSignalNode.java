// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): the signal of the shot at the cursors
// (line, salvo, sequence, shot); null when the source cannot give it.
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.base.data.ISignalNode;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.tdsalgo.Signal;
import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

public class TirSignalNode extends ADataNode implements ISignalNode {

	private final IIBSTSrcNode srcNode;
	private final IIntegerNode[] c;

	public TirSignalNode(IIBSTSrcNode srcNode, IIntegerNode ligne, IIntegerNode rafale, IIntegerNode sequence, IIntegerNode tir) {
		this.srcNode = srcNode;
		this.c = new IIntegerNode[] { ligne, rafale, sequence, tir };
		listenTo(srcNode);
		for (IIntegerNode n : c) {
			listenTo(n);
		}
	}

	public Signal getSignal() throws InterruptedException {
		IIBSTSrc src = srcNode.getInstance();
		return src == null ? null : src.getSignal(c[0].getValue(), c[1].getValue(), c[2].getValue(), c[3].getValue());
	}
}

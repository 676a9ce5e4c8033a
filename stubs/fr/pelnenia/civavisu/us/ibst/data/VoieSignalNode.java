// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): the signal of one channel of the
// shot at the cursors (line, salvo, sequence, shot, channel); null when the source cannot give it.
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.base.data.ISignalNode;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.tdsalgo.Signal;
import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

public class VoieSignalNode extends ADataNode implements ISignalNode {

	private final IIBSTSrcNode srcNode;
	private final IIntegerNode[] c;

	public VoieSignalNode(IIBSTSrcNode srcNode, IIntegerNode ligne, IIntegerNode rafale, IIntegerNode sequence, IIntegerNode tir,
			IIntegerNode voie) {
		this.srcNode = srcNode;
		this.c = new IIntegerNode[] { ligne, rafale, sequence, tir, voie };
		listenTo(srcNode);
	}

	public Signal getSignal() throws InterruptedException {
		IIBSTSrc src = srcNode.getInstance();
		if (src == null || c[4] == null) {
			return null;
		}
		return src.getSignalVoie(c[0].getValue(), c[1].getValue(), c[2].getValue(), c[3].getValue(), c[4].getValue());
	}
}

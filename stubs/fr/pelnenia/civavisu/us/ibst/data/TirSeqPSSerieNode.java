// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): the series of shot/sequence
// pseudo-sequences at the current line and salvo.
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.us.data.IPseudoSequenceSerie;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

public class TirSeqPSSerieNode extends ValueNode<IPseudoSequenceSerie> {

	private final IIBSTSrcNode srcNode;
	private final IIntegerNode ligneNode;
	private final IIntegerNode rafaleNode;

	public TirSeqPSSerieNode(IIBSTSrcNode srcNode, IIntegerNode ligneNode, IIntegerNode rafaleNode) {
		this.srcNode = srcNode;
		this.ligneNode = ligneNode;
		this.rafaleNode = rafaleNode;
	}
}

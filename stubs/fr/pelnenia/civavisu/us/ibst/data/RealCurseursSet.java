// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): the cursor set of a source in real
// indices (line, salvo, sequence, shot).
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

public class RealCurseursSet {

	/** The four cursors of the set; here they are the view cursors they are built on. */
	public static class Node {

		private final IInstanceNode<?> srcNode;
		private final IIntegerNode line;
		private final IIntegerNode raf;
		private final IIntegerNode seq;
		private final IIntegerNode tir;

		public Node(IInstanceNode<?> srcNode, IIntegerNode line, IIntegerNode raf, IIntegerNode seq, IIntegerNode tir) {
			this.srcNode = srcNode;
			this.line = line;
			this.raf = raf;
			this.seq = seq;
			this.tir = tir;
		}

		public IIntegerNode getLineNode() { return line; }
		public IIntegerNode getRafNode() { return raf; }
		public IIntegerNode getSeqNode() { return seq; }
		public IIntegerNode getTirNode() { return tir; }
	}
}

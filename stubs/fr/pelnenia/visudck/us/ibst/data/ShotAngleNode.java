// Stand-in for the CIVA visualisation session layer (fr.pelnenia.visudck): the angle of the shot at the shot
// cursor (0 when the source cannot give it).
package fr.pelnenia.visudck.us.ibst.data;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

public class ShotAngleNode extends ValueNode<Double> {

	private final IIBSTSrcNode srcNode;
	private final IIntegerNode tirNode;

	public ShotAngleNode(IIBSTSrcNode srcNode, IIntegerNode tirNode) {
		super(0d);
		this.srcNode = srcNode;
		this.tirNode = tirNode;
	}
}

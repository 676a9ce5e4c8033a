// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): index cursor on the channels
// (elements) of the current shot.
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.xtools.dn.IDataNode;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;

public class VoiesCurseur extends ValueNode<Integer> implements IIntegerNode {

	private final IPropertyValueNode<Double> qteNode;
	private final IDataNode srcNode;
	private final IIntegerNode[] curseurs;

	public VoiesCurseur(IPropertyValueNode<Double> qteNode, IDataNode srcNode, IIntegerNode ligne, IIntegerNode rafale,
			IIntegerNode sequence, IIntegerNode tir) {
		super(0);
		this.qteNode = qteNode;
		this.srcNode = srcNode;
		this.curseurs = new IIntegerNode[] { ligne, rafale, sequence, tir };
	}
}

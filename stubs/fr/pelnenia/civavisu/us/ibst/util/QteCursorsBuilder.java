// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): builds the quantity cursors (one per
// physical quantity index, 24 of them) of a session on an application, all at 0.
package fr.pelnenia.civavisu.us.ibst.util;

import fr.pelnenia.ceaaccess.us.IIBSTApplication;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.PropertyValueNode;

public final class QteCursorsBuilder {

	private QteCursorsBuilder() {
	}

	@SuppressWarnings("unchecked")
	public static IPropertyValueNode<Double>[] build(IIBSTApplication app) {
		IPropertyValueNode<Double>[] cursors = new IPropertyValueNode[24];
		for (int i = 0; i < cursors.length; i++) {
			cursors[i] = new PropertyValueNode<Double>(0d);
		}
		return cursors;
	}
}

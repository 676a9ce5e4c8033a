// Stand-in for the CIVA visualisation session layer (fr.pelnenia.visudck): node holding the cursor state of a view context.
package fr.pelnenia.visudck.core.data;

import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.CursorState;
import fr.pelnenia.xtools.dn.ValueNode;

public class CursorStateNode extends ValueNode<CursorState> {

	public CursorStateNode(CursorState state) {
		super(state);
	}
}

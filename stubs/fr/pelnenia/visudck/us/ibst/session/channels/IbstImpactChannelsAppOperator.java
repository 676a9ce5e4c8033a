// Stand-in for the CIVA visualisation session layer (fr.pelnenia.visudck): builds the view context of the
// channel (element) signals of an application.
package fr.pelnenia.visudck.us.ibst.session.channels;

import fr.pelnenia.civavisu.src.ibst.app.IbstAppAdapterNode;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.civavisu.us.ibst.session.IbstSessionViewContext;

public class IbstImpactChannelsAppOperator {

	private final IbstSessionViewContext viewContext;
	private final IbstAppAdapterNode appAdapter;

	public IbstImpactChannelsAppOperator(IbstSessionViewContext viewContext, IbstAppAdapterNode appAdapter) {
		this.viewContext = viewContext;
		this.appAdapter = appAdapter;
	}

	public IIbstViewContext getViewContext() {
		return viewContext;
	}
}

// Stand-in for the CIVA visualisation session layer (fr.pelnenia.visudck): builds the view context of the summed
// signals of an application, with the channels context when there is one.
package fr.pelnenia.visudck.us.ibst.session.sum;

import fr.pelnenia.civavisu.src.ibst.app.IbstAppAdapterNode;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.civavisu.us.ibst.session.IbstSessionViewContext;

public class IbstImpactSumAppOperator {

	private final IbstSessionViewContext viewContext;
	private final IbstAppAdapterNode appAdapter;
	private final IIbstViewContext channelsViewContext;

	private IbstImpactSumAppOperator(IbstSessionViewContext viewContext, IbstAppAdapterNode appAdapter, IIbstViewContext channelsViewContext) {
		this.viewContext = viewContext;
		this.appAdapter = appAdapter;
		this.channelsViewContext = channelsViewContext;
	}

	public static IbstImpactSumAppOperator build(IbstSessionViewContext viewContext, IbstAppAdapterNode appAdapter, IIbstViewContext channelsViewContext) {
		return new IbstImpactSumAppOperator(viewContext, appAdapter, channelsViewContext);
	}

	public IIbstViewContext getViewContext() {
		return viewContext;
	}
}

package fr.pelnenia.impact.core.node;

/**
 * Selection flag of the scan view showing salvo salvoIndex and gate gateId: true while the view
 * may be highlighted; clicking the view sets it.
 */
public class ScanSelectedNode extends ANode<Boolean> {
	private final Object view;
	private final int salvoIndex;
	private final int gateId;

	public ScanSelectedNode(Object view, int salvoIndex, int gateId) {
		super(Boolean.class);
		this.view = view;
		this.salvoIndex = salvoIndex;
		this.gateId = gateId;
		getPropertyManager().setPropertyValue(true);
	}

	public Object getView() {
		return view;
	}

	public int getSalvoIndex() {
		return salvoIndex;
	}

	public int getGateId() {
		return gateId;
	}
}

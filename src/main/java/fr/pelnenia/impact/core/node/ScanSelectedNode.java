package fr.pelnenia.impact.core.node;

/**
 * Selection flag of the scan view showing salvo salvoIndex and gate gateId: true while the view
 * may be highlighted; clicking the view sets it.
 */
public class ScanSelectedNode extends ANode<Boolean> {
	public ScanSelectedNode(Object view, int salvoIndex, int gateId) {
		super(Boolean.class);
		getPropertyManager().setPropertyValue(true);
	}
}

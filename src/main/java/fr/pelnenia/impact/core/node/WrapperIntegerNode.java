package fr.pelnenia.impact.core.node;

import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.RefROValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

/**
 * Node view of an integer value node of the data-node library: same value, notified after each
 * transaction on it.
 */
public class WrapperIntegerNode extends AComputeNode<Integer> {
	private final RefROValueNode<Integer> valueNode;
	private final ANodeListener listener;

	public WrapperIntegerNode(RefROValueNode<Integer> valueNode) {
		super(Integer.class);
		this.valueNode = valueNode;
		this.listener = new ANodeListener() {
			@Override
			protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
				WrapperIntegerNode.this.invalidate();
			}
		};
		listener.listenTo(valueNode);
	}

	@Override
	protected Integer computePropertyValue() {
		return valueNode.getValue();
	}
}

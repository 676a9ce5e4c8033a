package fr.pelnenia.impact.presenter.reglages.layouts;

import fr.pelnenia.impact.context.AGlobalContextDelegate;
import fr.pelnenia.impact.context.IManageContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.LayoutNode;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;

/**
 * Context of the layouts screens: the layouts of a layout acquisition node (edited in place, a copy
 * kept for undo) and the layout currently selected in the editor (index and node).
 */
public class LayoutsContext extends AGlobalContextDelegate implements IManageContext {

	private final LayoutAcquisitionNode layoutAcquisitionNode;
	private final INode<Integer> currentLayoutIndexNode = NodeFactory.getInstance().createExternalNode(0);
	private LayoutNode<Layout> currentLayoutNode;
	private LayoutAcquisition keptLayouts;

	public LayoutsContext(LayoutAcquisitionNode layoutAcquisitionNode) {
		this.layoutAcquisitionNode = layoutAcquisitionNode;
	}

	public LayoutAcquisitionNode getLayoutAcquisitionNode() {
		return layoutAcquisitionNode;
	}

	/** Index of the selected layout in the layouts list. */
	public INode<Integer> getCurrentLayoutIndexNode() {
		return currentLayoutIndexNode;
	}

	/** The selected layout (follows the index). */
	public LayoutNode<Layout> getCurrentLayoutNode() {
		if (currentLayoutNode == null) {
			currentLayoutNode = new LayoutNode<>(layoutAcquisitionNode.getLayoutsNode(), currentLayoutIndexNode, Layout.class);
		}
		return currentLayoutNode;
	}

	/** The layouts as they are become those an undo goes back to. */
	@Override
	public void validate() {
		keptLayouts = layoutAcquisitionNode.cloneValue();
	}

	/** Back to the layouts of the last validate (those of the screen's entry). */
	@Override
	public void undo() {
		if (keptLayouts != null) layoutAcquisitionNode.setValue(keptLayouts);
		validate();
	}
}

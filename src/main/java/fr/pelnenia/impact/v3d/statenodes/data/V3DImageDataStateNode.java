package fr.pelnenia.impact.v3d.statenodes.data;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.statenodes.AV3DComputedStateNode;
import fr.pelnenia.impact.v3d.colornodes.V3DColorMapNode;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.datanodes.IV3DDataImageNode;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.impact.v3d.states.data.V3DImageDataState;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

/**
 * State of a 2D image of data (RF signals, sensitivity map) in the 3D scene: the image of the data node,
 * placed at the reference, with the colours of the colour map and the dynamic, shown while the visibility
 * node is true.
 * The state is computed again when one of the nodes it is made from changes (and the change is
 * told to the 3D object); the node is registered with the registerer of the view, which closes it.
 */
public class V3DImageDataStateNode extends AV3DComputedStateNode<V3DImageDataState> {

	private final IRONode<Boolean> visibleNode;
	private final IV3DReferenceNode referenceNode;
	private final V3DColorMapNode colorMapNode;
	private final IV3DDataImageNode imageNode;
	private final IRONode<Double> dynamicNode;

	public V3DImageDataStateNode(IActivity activity, IV3DImpactContext context, IRONode<Boolean> visibleNode, IV3DReferenceNode referenceNode,
			V3DColorMapNode colorMapNode, IV3DDataImageNode imageNode, IRONode<Double> dynamicNode, Registerer<IV3DStateNode<?>> registerer) {
		super(activity, context);
		this.visibleNode = visibleNode;
		this.referenceNode = referenceNode;
		this.colorMapNode = colorMapNode;
		this.imageNode = imageNode;
		this.dynamicNode = dynamicNode;
		listen(visibleNode, referenceNode, colorMapNode, imageNode, dynamicNode);
		initState(registerer);
	}

	/** The state of the current values. */
	@Override
	protected V3DImageDataState computeState() {
		return new V3DImageDataState(imageNode == null ? null : imageNode.getValue(), referenceNode == null || referenceNode.getValue() == null ? Transformation3D.identity() : referenceNode.getValue(), colorMapNode,
				dynamicNode == null || dynamicNode.getValue() == null ? 1.0 : dynamicNode.getValue(), visibleNode != null && Boolean.TRUE.equals(visibleNode.getValue()));
	}
}

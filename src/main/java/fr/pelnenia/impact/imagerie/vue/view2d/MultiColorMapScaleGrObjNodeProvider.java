/*
 * Builds the palette of a 2D view whose data type can change: three computed nodes, for the colour
 * map, its minimum and its maximum, each read the map node picked by getSelectedColorMapNode. All
 * three are declared with one dependency list, the data-type node followed by every map node. The
 * other constructor arguments are only stored and handed back by getters, and releaseResources
 * closes the three computed nodes.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.EnumDataType;

/**
 * Colour palette of a 2D view showing one of several kinds of data (amplitude, time of flight,
 * depth): the colour map, minimum and maximum are those of the map of the data type selected
 * (the amplitude map when the type has none); the key is the data type.
 */
public class MultiColorMapScaleGrObjNodeProvider implements IColorScaleGrObjNodeProvider {

	private final IRONode<EnumDataType> dataTypeNode;
	private final Map<EnumDataType, ColorMapNode> colorMapNodes;
	private final INode<Boolean> paletteShowedNode;
	private final IRONode<Boolean> isTofdNode;
	private final ZoomNodeManager zoomNodeManager;
	private final IRONode<Boolean> isCartoNode;
	private final int salvoId;
	private final int gateId;
	private final CursorGrObjNodeManager cursorNodeManager;
	private final AComputeNode<ColorMap> colorMapNode;
	private final AComputeNode<Double> minNode;
	private final AComputeNode<Double> maxNode;

	@SuppressWarnings("unchecked")
	public MultiColorMapScaleGrObjNodeProvider(IRONode<EnumDataType> dataTypeNode, EnumMap<EnumDataType, ColorMapNode> colorMapNodes,
			INode<Boolean> paletteShowedNode, IRONode<Boolean> isTofdNode, ZoomNodeManager zoomNodeManager, IRONode<Boolean> isCartoNode, int salvoId,
			int gateId, CursorGrObjNodeManager cursorNodeManager) {
		this.dataTypeNode = dataTypeNode;
		// The caller's map is copied, so entries it gains or loses later change neither the lookup
		// below nor the dependency list built from its values.
		this.colorMapNodes = new EnumMap<>(colorMapNodes);
		this.paletteShowedNode = paletteShowedNode;
		this.isTofdNode = isTofdNode;
		this.zoomNodeManager = zoomNodeManager;
		this.isCartoNode = isCartoNode;
		this.salvoId = salvoId;
		this.gateId = gateId;
		this.cursorNodeManager = cursorNodeManager;
		// Dependency order is the data-type node, then the map nodes in the EnumMap's key order,
		// which is the declaration order of EnumDataType; the one array is shared by all three
		// compute nodes.
		List<INodeBinding<?>> deps = new ArrayList<>();
		deps.add(dataTypeNode);
		deps.addAll(this.colorMapNodes.values());
		INodeBinding<?>[] dependencies = deps.toArray(new INodeBinding<?>[0]);
		this.colorMapNode = new AComputeNode<ColorMap>(ColorMap.class, dependencies) {
			@Override
			protected ColorMap computePropertyValue() {
				// A null selection, which happens only when there is no amplitude map either,
				// yields a null palette rather than an exception; the minimum and maximum nodes
				// below do the same.
				ColorMapNode node = getSelectedColorMapNode();
				return node == null ? null : node.getValue();
			}
		};
		this.minNode = new AComputeNode<Double>(Double.class, dependencies) {
			@Override
			protected Double computePropertyValue() {
				ColorMapNode node = getSelectedColorMapNode();
				return node == null ? null : node.getMinNode().getValue();
			}
		};
		this.maxNode = new AComputeNode<Double>(Double.class, dependencies) {
			@Override
			protected Double computePropertyValue() {
				ColorMapNode node = getSelectedColorMapNode();
				return node == null ? null : node.getMaxNode().getValue();
			}
		};
	}

	/** Map node of the data type selected (the amplitude map when the type has none). */
	public ColorMapNode getSelectedColorMapNode() {
		// A null data-type node or a null value falls back to the amplitude map. Example: with a
		// map only for AMPLITUDE, any other selected type returns the AMPLITUDE node; with no
		// AMPLITUDE entry either, the result is null.
		EnumDataType type = dataTypeNode == null ? null : dataTypeNode.getValue();
		ColorMapNode node = type == null ? null : colorMapNodes.get(type);
		return node != null ? node : colorMapNodes.get(EnumDataType.AMPLITUDE);
	}

	@Override
	public IRONode<ColorMap> getColorMapNode() {
		return colorMapNode;
	}

	@Override
	public IRONode<Double> getMinNode() {
		return minNode;
	}

	@Override
	public IRONode<Double> getMaxNode() {
		return maxNode;
	}

	@Override
	public IRONode<?> getKeyNode() {
		return dataTypeNode;
	}

	@Override
	public INode<Boolean> getPaletteShowedNode() {
		return paletteShowedNode;
	}

	/**
	 * The isTofd, isCarto, zoom, salvo, gate and cursor values take no part in computing the
	 * palette; they are kept only for these getters.
	 */
	public IRONode<Boolean> getIsTofdNode() {
		return isTofdNode;
	}

	public IRONode<Boolean> getIsCartoNode() {
		return isCartoNode;
	}

	public ZoomNodeManager getZoomNodeManager() {
		return zoomNodeManager;
	}

	public int getSalvoId() {
		return salvoId;
	}

	public int getGateId() {
		return gateId;
	}

	public CursorGrObjNodeManager getCursorNodeManager() {
		return cursorNodeManager;
	}

	@Override
	public void releaseResources() {
		// Only the three compute nodes created here are closed; the data-type, map and
		// palette-shown nodes come from the caller and are left open.
		colorMapNode.close();
		minNode.close();
		maxNode.close();
	}
}

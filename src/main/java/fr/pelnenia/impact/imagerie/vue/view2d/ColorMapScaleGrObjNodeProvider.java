package fr.pelnenia.impact.imagerie.vue.view2d;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;
import fr.pelnenia.impact.uimodel.ColorMap;

/**
 * Colour palette of a 2D view given by one colour map node of the layout (amplitude palette of a
 * salvo...): the map, its minimum and maximum, its key, the dimension of the values it colours
 * and whether the palette is shown.
 */
public class ColorMapScaleGrObjNodeProvider implements IColorScaleGrObjNodeProvider {

	private final ColorMapNode colorMapNode;
	private final IRONode<EnumDimension> dimensionNode;
	private final INode<Boolean> paletteShowedNode;
	private final IRONode<Boolean> isTofdNode;
	private final ZoomNodeManager zoomNodeManager;
	private final int salvoId;
	private final int gateId;
	private final CursorGrObjNodeManager cursorNodeManager;

	public ColorMapScaleGrObjNodeProvider(ColorMapNode colorMapNode, IRONode<EnumDimension> dimensionNode, INode<Boolean> paletteShowedNode,
			IRONode<Boolean> isTofdNode, ZoomNodeManager zoomNodeManager, int salvoId, int gateId, CursorGrObjNodeManager cursorNodeManager) {
		this.colorMapNode = colorMapNode;
		this.dimensionNode = dimensionNode;
		this.paletteShowedNode = paletteShowedNode;
		this.isTofdNode = isTofdNode;
		this.zoomNodeManager = zoomNodeManager;
		this.salvoId = salvoId;
		this.gateId = gateId;
		this.cursorNodeManager = cursorNodeManager;
	}

	@Override
	public IRONode<ColorMap> getColorMapNode() {
		return colorMapNode;
	}

	@Override
	public IRONode<Double> getMinNode() {
		return colorMapNode.getMinNode();
	}

	@Override
	public IRONode<Double> getMaxNode() {
		return colorMapNode.getMaxNode();
	}

	@Override
	public IRONode<?> getKeyNode() {
		return colorMapNode.getKeyNode();
	}

	@Override
	public INode<Boolean> getPaletteShowedNode() {
		return paletteShowedNode;
	}

	/** Dimension of the values coloured (amplitude...). */
	public IRONode<EnumDimension> getDimensionNode() {
		return dimensionNode;
	}

	public IRONode<Boolean> getIsTofdNode() {
		return isTofdNode;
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
		// the nodes belong to the layout: nothing created here
	}
}

/*
 * Holds the settings of one displayed measure as plain writable nodes. These are the measure,
 * unit, cursor, gate, salvo and label. ACaptureMeasGeneralContext links its reference nodes to
 * them when this context becomes current.
 */
package fr.pelnenia.impact.measurements;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.resources.IResourceBundleKey;

/** Reglage d'une mesure affichee : noeuds de la mesure, de l'unite, du curseur, de la porte, de la rafale et de la description. */
public class CaptureMeasContext implements ICaptureMeasContext {
	/**
	 * Every node starts empty except the salvo. The fields are protected so that subclasses can
	 * fill them, as the indicator context does on bind.
	 */
	protected final INode<CaptureMeasIdentite> measureNode = ACaptureMeasGeneralContext.node(CaptureMeasIdentite.class, null);
	protected final INode<EnumUnit> unitNode = ACaptureMeasGeneralContext.node(EnumUnit.class, null);
	protected final INode<CaptureMeasCurseur> cursorNode = ACaptureMeasGeneralContext.node(CaptureMeasCurseur.class, null);
	protected final INode<Integer> gateNode = ACaptureMeasGeneralContext.node(Integer.class, null);
	protected final INode<Integer> salvoNode = ACaptureMeasGeneralContext.node(Integer.class, 0);
	protected final INode<IResourceBundleKey> labelNode = ACaptureMeasGeneralContext.node(IResourceBundleKey.class, null);

	@Override
	public INode<CaptureMeasIdentite> getMeasureNode() {
		return measureNode;
	}

	@Override
	public INode<EnumUnit> getUnitNode() {
		return unitNode;
	}

	@Override
	public INode<CaptureMeasCurseur> getCursorNode() {
		return cursorNode;
	}

	@Override
	public INode<Integer> getGateNode() {
		return gateNode;
	}

	@Override
	public IRONode<Integer> getSalvoNode() {
		// Exposed read-only, but a subclass can still write salvoNode, as the indicator context
		// does when binding.
		return salvoNode;
	}

	@Override
	public INode<IResourceBundleKey> getLabelNode() {
		return labelNode;
	}
}

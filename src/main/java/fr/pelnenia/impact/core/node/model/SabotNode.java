/*
 * Wraps a Sabot value as a node that exposes its idNom and geometrieSabot children and can return
 * a deep copy of the value.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.Sabot;

public class SabotNode extends APropertyNode<Sabot> {
	public SabotNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Sabot> cl) {
		super(parentNode, keyProperty, cl);
	}

	/** Deep copy of the value (null without value). */
	public Sabot cloneValue() { return ModelCopy.deepCopy(getValue()); }
	public INode<String> getIdNomNode() { return getChildNode("idNom", String.class); } //$NON-NLS-1$
	/**
	 * The cast checks only the raw class GeometrieSabotNode, and the type argument is unchecked,
	 * so a SabotPlatNode or SabotInclineNode child would also pass at run time.
	 */
	public GeometrieSabotNode<GeometrieSabot> getGeometrieSabotNode() { return (GeometrieSabotNode<GeometrieSabot>) getChildNode("geometrieSabot", GeometrieSabot.class); } //$NON-NLS-1$
}

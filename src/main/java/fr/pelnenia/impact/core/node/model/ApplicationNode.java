/*
 * Typed node over an Application bean. It exposes familleApp as a FamilleAppNode, the
 * last-modification date and version for analysis and for inspection as plain nodes, and a deep
 * copy of the whole value through ModelCopy.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.DateTimeInfo;
import fr.pelnenia.impact.uimodel.FamilleApp;
import fr.pelnenia.impact.uimodel.InfoVersion;

public class ApplicationNode extends APropertyNode<Application> {
	public ApplicationNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Application> cl) {
		super(parentNode, keyProperty, cl);
	}

	/** Deep copy of the value (null without value). */
	public Application cloneValue() { return ModelCopy.deepCopy(getValue()); }
	public FamilleAppNode getFamilleAppNode() { return (FamilleAppNode) getChildNode("familleApp", FamilleApp.class); } //$NON-NLS-1$
	/**
	 * DateTimeInfo and InfoVersion have no dedicated node class, so these four getters return
	 * plain INode children.
	 */
	public INode<DateTimeInfo> getAnalysisLastModificationDateNode() { return getChildNode("analysisLastModificationDate", DateTimeInfo.class); } //$NON-NLS-1$
	public INode<InfoVersion> getAnalysisLastModificationVersionNode() { return getChildNode("analysisLastModificationVersion", InfoVersion.class); } //$NON-NLS-1$
	/**
	 * The inspection properties are spelled "inspectionLastModified…" while the analysis ones use
	 * "…LastModification…"; each string must match the bean's property name.
	 */
	public INode<DateTimeInfo> getInspectionLastModifiedDateNode() { return getChildNode("inspectionLastModifiedDate", DateTimeInfo.class); } //$NON-NLS-1$
	public INode<InfoVersion> getInspectionLastModifiedVersionNode() { return getChildNode("inspectionLastModifiedVersion", InfoVersion.class); } //$NON-NLS-1$
}

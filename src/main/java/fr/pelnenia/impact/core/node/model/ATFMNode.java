/*
 * Typed BalayageNode over an ATFM bean that exposes the inspection-zone and profile-zone
 * properties as child nodes: two FtpInfo children, a signal form, gainNumZoneProfile, and the
 * zones' heights, widths, depths and X offsets. Each getter looks up its child by bean property
 * name. Numeric properties go through getDoubleNode. The others go through getChildNode with the
 * model class, cast to the matching node class.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.FtpInfo;

public class ATFMNode extends BalayageNode<ATFM> {
	/**
	 * Passes the parent node, key property and model class unchanged to BalayageNode.
	 */
	public ATFMNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ATFM> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * The cast assumes the node built for an FtpInfo property is an FtpInfoNode; any other node
	 * class raises ClassCastException.
	 */
	public FtpInfoNode getZoneInspectionFtpInfoNode() { return (FtpInfoNode) getChildNode("zoneInspectionFtpInfo", FtpInfo.class); } //$NON-NLS-1$
	public DoublePropertyNode getZoneInspectionHeightNode() { return getDoubleNode("zoneInspectionHeight"); } //$NON-NLS-1$
	public DoublePropertyNode getZoneInspectionWidthNode() { return getDoubleNode("zoneInspectionWidth"); } //$NON-NLS-1$
	public FtpInfoNode getZoneProfileFtpInfoNode() { return (FtpInfoNode) getChildNode("zoneProfileFtpInfo", FtpInfo.class); } //$NON-NLS-1$
	/**
	 * EnumSignalForm has no dedicated node class here, so this child is returned as a plain INode.
	 */
	public INode<EnumSignalForm> getZoneProfileEnumSignalFormNode() { return getChildNode("zoneProfileEnumSignalForm", EnumSignalForm.class); } //$NON-NLS-1$
	public DoublePropertyNode getGainNumZoneProfileNode() { return getDoubleNode("gainNumZoneProfile"); } //$NON-NLS-1$
	public DoublePropertyNode getZoneInspectionXOffsetNode() { return getDoubleNode("zoneInspectionXOffset"); } //$NON-NLS-1$
	public DoublePropertyNode getZoneInspectionDepthNode() { return getDoubleNode("zoneInspectionDepth"); } //$NON-NLS-1$
	public DoublePropertyNode getZoneProfileHeightNode() { return getDoubleNode("zoneProfileHeight"); } //$NON-NLS-1$
	public DoublePropertyNode getZoneProfileDepthNode() { return getDoubleNode("zoneProfileDepth"); } //$NON-NLS-1$
	public DoublePropertyNode getZoneProfileWidthNode() { return getDoubleNode("zoneProfileWidth"); } //$NON-NLS-1$
	public DoublePropertyNode getZoneProfileXOffsetNode() { return getDoubleNode("zoneProfileXOffset"); } //$NON-NLS-1$
}

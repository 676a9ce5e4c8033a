/*
 * Gives typed access to the screenInfo and batteriesInfo parts of a HardwareInfo value, each
 * looked up by property name and model class.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.BatteriesInfo;
import fr.pelnenia.impact.uimodel.HardwareInfo;
import fr.pelnenia.impact.uimodel.ScreenInfo;

public class HardwareInfoNode extends APropertyNode<HardwareInfo> {
	public HardwareInfoNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<HardwareInfo> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * The cast relies on the child node built for ScreenInfo being a ScreenInfoNode; if it is any
	 * other node type, this line throws ClassCastException.
	 */
	public ScreenInfoNode getScreenInfoNode() { return (ScreenInfoNode) getChildNode("screenInfo", ScreenInfo.class); } //$NON-NLS-1$
	public BatteriesInfoNode getBatteriesInfoNode() { return (BatteriesInfoNode) getChildNode("batteriesInfo", BatteriesInfo.class); } //$NON-NLS-1$
}

/*
 * Wraps an FTP info value and exposes its TOF and pixel counts along X and Y as integer child
 * nodes, looked up by property name.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.FtpInfo;

public class FtpInfoNode extends APropertyNode<FtpInfo>{

	public FtpInfoNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<FtpInfo> cl) {
		super(parentNode, keyProperty, cl);
	}

	
	/**
	 * Each key string must match the property name getIntegerNode resolves on the wrapped value.
	 */
	public IntegerPropertyNode getCountOfTofXNode()
	{
		return getIntegerNode("countOfTofX"); //$NON-NLS-1$
	}

	public IntegerPropertyNode getCountOfTofYNode()
	{
		return getIntegerNode("countOfTofY"); //$NON-NLS-1$
	}

	public IntegerPropertyNode getCountOfPixelXNode()
	{
		return getIntegerNode("countOfPixelX"); //$NON-NLS-1$
	}

	public IntegerPropertyNode getCountOfPixelYNode()
	{
		return getIntegerNode("countOfPixelY"); //$NON-NLS-1$
	}
	
}

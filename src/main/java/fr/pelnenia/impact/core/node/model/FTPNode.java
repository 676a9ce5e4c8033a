/*
 * Gives typed access to the children of an FTP value on top of BalayageNode. Each getter resolves
 * one child by its key: doubles, integers and booleans through the typed lookups of the base
 * classes, enums and the tof buffer through generic INode lookups, and nested model types by
 * casting to their node classes. FocalisationPWIStatus is declared here, but no method of the
 * class reads or returns it.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.EmissionSweep;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.EnumFTPOrigin;
import fr.pelnenia.impact.uimodel.EnumFTPSizeMode;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.uimodel.GridVerification;
import fr.pelnenia.impact.uimodel.SensitivityMap;
import java.nio.ByteBuffer;

/**
 * Node of a TFM scanning (FTP): zone, mode, aperture, emission sweep and sensitivity map.
 */
public class FTPNode extends BalayageNode<FTP> {
	public FTPNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<FTP> cl) {
		super(parentNode, keyProperty, cl);
	}

	/** State of the plane wave focusing computation. */
	public static enum FocalisationPWIStatus { VALID, INPROGRESS, FAIL }
	/**
	 * Four getters cast, for emissionSweep, sensitivityMap, gridVerification and ftpInfo; each
	 * throws ClassCastException if the node under that key is of another class.
	 */
	public EmissionSweepNode getEmissionSweepNode() { return (EmissionSweepNode) getChildNode("emissionSweep", EmissionSweep.class); } //$NON-NLS-1$
	public SensitivityMapNode getSensitivityMapNode() { return (SensitivityMapNode) getChildNode("sensitivityMap", SensitivityMap.class); } //$NON-NLS-1$
	public INode<EnumFTPMode> getModeNode() { return getChildNode("mode", EnumFTPMode.class); } //$NON-NLS-1$
	public DoublePropertyNode getHauteurNode() { return getDoubleNode("hauteur"); } //$NON-NLS-1$
	public DoublePropertyNode getOffsetXNode() { return getDoubleNode("offsetX"); } //$NON-NLS-1$
	public DoublePropertyNode getLargeurNode() { return getDoubleNode("largeur"); } //$NON-NLS-1$
	public DoublePropertyNode getProfondeurNode() { return getDoubleNode("profondeur"); } //$NON-NLS-1$
	/**
	 * Nothing in this class bounds aperture or firstElement against each other or against an
	 * element count.
	 */
	public IntegerPropertyNode getApertureNode() { return getIntegerNode("aperture"); } //$NON-NLS-1$
	public BooleanPropertyNode getBoostEnabledNode() { return getBooleanNode("boostEnabled"); } //$NON-NLS-1$
	public BooleanPropertyNode getPciNode() { return getBooleanNode("pci"); } //$NON-NLS-1$
	public BooleanPropertyNode getFilterEnabledNode() { return getBooleanNode("filterEnabled"); } //$NON-NLS-1$
	public IntegerPropertyNode getFirstElementNode() { return getIntegerNode("firstElement"); } //$NON-NLS-1$
	public DoublePropertyNode getResolutionNode() { return getDoubleNode("resolution"); } //$NON-NLS-1$
	/**
	 * sizeMode and origin are enum nodes reached without a cast, like mode.
	 */
	public INode<EnumFTPSizeMode> getSizeModeNode() { return getChildNode("sizeMode", EnumFTPSizeMode.class); } //$NON-NLS-1$
	public DoublePropertyNode getSkewAngleNode() { return getDoubleNode("skewAngle"); } //$NON-NLS-1$
	public INode<EnumFTPOrigin> getOriginNode() { return getChildNode("origin", EnumFTPOrigin.class); } //$NON-NLS-1$
	public GridVerificationNode getGridVerificationNode() { return (GridVerificationNode) getChildNode("gridVerification", GridVerification.class); } //$NON-NLS-1$
	/**
	 * tof is held as a raw ByteBuffer node, and this class gives no layout for its bytes.
	 */
	public INode<ByteBuffer> getTOFNode() { return getChildNode("tof", ByteBuffer.class); } //$NON-NLS-1$
	/**
	 * The key is tofERidentical, with a lowercase i unlike the getter name; the lookup uses the
	 * key as written.
	 */
	public BooleanPropertyNode getTofERIdenticalNode() { return getBooleanNode("tofERidentical"); } //$NON-NLS-1$
	public FtpInfoNode getFtpInfoNode() { return (FtpInfoNode) getChildNode("ftpInfo", FtpInfo.class); } //$NON-NLS-1$
}

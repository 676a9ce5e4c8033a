/*
 * Exposes the recording settings of a JobRecording value: file names, destination, compression
 * factor and mode, increment type, recording mode and two report flags. Strings and enums come
 * back as generic INode children, and the integer and boolean settings as dedicated property
 * nodes. recordingMode comes back as an EnumRecordingModeNode through a cast.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.EnumCompressionMode;
import fr.pelnenia.impact.uimodel.EnumIncrementType;
import fr.pelnenia.impact.uimodel.EnumRecordingMode;
import fr.pelnenia.impact.uimodel.JobRecording;

public class JobRecordingNode extends APropertyNode<JobRecording> {
	public JobRecordingNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<JobRecording> cl) {
		super(parentNode, keyProperty, cl);
	}

	public INode<String> getApplicationFileNameNode() { return getChildNode("applicationFileName", String.class); } //$NON-NLS-1$
	public IntegerPropertyNode getFactorCompressionNode() { return getIntegerNode("factorCompression"); } //$NON-NLS-1$
	public INode<EnumCompressionMode> getCompressionModeNode() { return getChildNode("compressionMode", EnumCompressionMode.class); } //$NON-NLS-1$
	/**
	 * The property looked up is incrementType, although the getter is named after the enum type.
	 */
	public INode<EnumIncrementType> getEnumIncrementTypeNode() { return getChildNode("incrementType", EnumIncrementType.class); } //$NON-NLS-1$
	public INode<String> getDestinationNode() { return getChildNode("destination", String.class); } //$NON-NLS-1$
	public INode<String> getInspectionFileNameNode() { return getChildNode("inspectionFileName", String.class); } //$NON-NLS-1$
	/**
	 * Only recordingMode is cast to a specific enum node type; the cast throws ClassCastException
	 * if the base node builds another node type for EnumRecordingMode.
	 */
	public EnumRecordingModeNode getRecordingModeNode() { return (EnumRecordingModeNode) getChildNode("recordingMode", EnumRecordingMode.class); } //$NON-NLS-1$
	public BooleanPropertyNode getBuildAutoReportNode() { return getBooleanNode("buildAutoReport"); } //$NON-NLS-1$
	public BooleanPropertyNode getInsertCalibTableNode() { return getBooleanNode("insertCalibTable"); } //$NON-NLS-1$
}

/*
 * Wraps a ScanPlanSettings value as a node. It exposes the camera auto-reset switch, the cutting
 * plane switch and three annotation switches as boolean nodes, plus two enum children: the dB drop
 * threshold and the angle annotation kind.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumAngleAnnotation;
import fr.pelnenia.impact.uimodel.EnumDbDropThreshold;
import fr.pelnenia.impact.uimodel.ScanPlanSettings;

public class ScanPlanSettingsNode extends APropertyNode<ScanPlanSettings> {
	public ScanPlanSettingsNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ScanPlanSettings> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * The getter name and the property name differ here, because the underlying property is
	 * cameraAutoResetActivated.
	 */
	public BooleanPropertyNode getCameraAutoResetNode() { return getBooleanNode("cameraAutoResetActivated"); } //$NON-NLS-1$
	/**
	 * This result is cast to EnumDbDropThresholdNode, unlike getAngleAnnotationNode, which stays a
	 * plain INode; the cast throws ClassCastException if the dbDropThreshold child is of another
	 * class.
	 */
	public EnumDbDropThresholdNode getEnumDBDropTresholdNode() { return (EnumDbDropThresholdNode) getChildNode("dbDropThreshold", EnumDbDropThreshold.class); } //$NON-NLS-1$
	public BooleanPropertyNode getAngleAnnotationActivatedNode() { return getBooleanNode("angleAnnotationActivated"); } //$NON-NLS-1$
	public INode<EnumAngleAnnotation> getAngleAnnotationNode() { return getChildNode("angleAnnotation", EnumAngleAnnotation.class); } //$NON-NLS-1$
	public BooleanPropertyNode getCuttingPlaneActivatedNode() { return getBooleanNode("cuttingPlaneActivated"); } //$NON-NLS-1$
	public BooleanPropertyNode getLengthAnnotationActivatedNode() { return getBooleanNode("lengthAnnotationActivated"); } //$NON-NLS-1$
	public BooleanPropertyNode getElementRefAnnotationActivatedNode() { return getBooleanNode("elementRefAnnotationActivated"); } //$NON-NLS-1$
}

package fr.pelnenia.impact.core.node.model;

/**
 * Reference point of an angled wedge: its front face or the beam exit point.
 */
public enum EnumWedgeReference {
	FrontReference,
	BeamExit
}

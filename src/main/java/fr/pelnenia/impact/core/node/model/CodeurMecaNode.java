/*
 * Derives two nodes from a mechanical coder, each built on first request and cached in a field.
 * The skew node reads the third axis's position extractor and falls back to a fixed zero
 * extractor. The type node maps each CoderMecaType constant to a model class.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.position.extractor.FixedPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.BrasSinus;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.NozzleCoder;
import fr.pelnenia.impact.uimodel.OneAxisCoder;
import fr.pelnenia.impact.uimodel.RollScanCoder;
import fr.pelnenia.impact.uimodel.TwoAxisCoder;

/**
 * Node of a mechanical coder and its axes.
 */
public class CodeurMecaNode extends APropertyNode<CodeurMeca> {
	public CodeurMecaNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<CodeurMeca> cl) {
		super(parentNode, keyProperty, cl);
	}

	public ListPropertyNode<AxeCodeur> getAxeListNode() { return getChildListNode("axe", AxeCodeur.class); } //$NON-NLS-1$
	public RollScanCoderNode getRollScanCoderNode() { return (RollScanCoderNode) getChildNode(RollScanCoder.class); }
	public BrasSinusNode getBrasSinusNode() { return (BrasSinusNode) getChildNode(BrasSinus.class); }
	/**
	 * Null until the first call of getSkewPositionExtractorNode, then reused; this class never
	 * resets it.
	 */
	private IRONode<IPositionExtractor> skewPositionExtractorNode;
	/** Skew of the scanner: the position of its third axis (THETA3), 0 without. */
	public IRONode<IPositionExtractor> getSkewPositionExtractorNode() {
		if (skewPositionExtractorNode == null) {
			// Index 2 is the third axis; its extractor node is captured once, so every later
			// computation reads that same axis node.
			IRONode<IPositionExtractor> axisNode = getAxeNode(2).getPositionExtractorNode();
			skewPositionExtractorNode = new AComputeNode<IPositionExtractor>(IPositionExtractor.class, axisNode) {
				@Override
				protected IPositionExtractor computePropertyValue() {
					// A null extractor yields a new FixedPositionExtractor at 0.0, so callers get
					// a skew of 0 instead of null.
					return axisNode.getValue() != null ? axisNode.getValue() : new FixedPositionExtractor(0.0);
				}
			};
		}
		return skewPositionExtractorNode;
	}
	public static enum CoderMecaType { OneAxis, TwoAxis, BrasSinus, RollScan, Nozzle }
	private INode<CoderMecaType> typeNode;
	/** Kind of mechanical coder. */
	public INode<CoderMecaType> getTypeNode() {
		// Reading gives OneAxis for a value of exact class OneAxisCoder, and null for a null value
		// because no pair has a null class. Setting TwoAxis replaces the value with a new
		// TwoAxisCoder built by its no-argument constructor. Setting the current constant does
		// nothing.
		if (typeNode == null) typeNode = new ClassTypeNode<CoderMecaType>(CoderMecaType.class, this, CoderMecaType.OneAxis, OneAxisCoder.class, CoderMecaType.TwoAxis, TwoAxisCoder.class, CoderMecaType.BrasSinus, BrasSinus.class, CoderMecaType.RollScan, RollScanCoder.class, CoderMecaType.Nozzle, NozzleCoder.class);
		return typeNode;
	}
	/** Node of the axis at the given index of the coder. */
	public AxeCodeurNode<AxeCodeur> getAxeNode(int index) { return getAxeListNode().getNodeAt(AxeCodeur.class, index); }
}

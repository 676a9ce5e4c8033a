/*
 * Binds each chamfer and backstrip of a tee weld to a check box and its fields, binds the weld
 * thickness E, and shows a computed root face. A check box creates or removes its side through a
 * converted node, and an enable constraint follows whether that side exists. Lengths go through
 * bindDistance, so they are shown in the distance unit of the preferences.
 */
package fr.pelnenia.impact.presenter.prepverif.piece;

import java.util.function.Supplier;

import org.jdesktop.beansbinding.Converter;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ConvertedNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.BackStripNode;
import fr.pelnenia.impact.core.node.model.PieceTeeWeldNode;
import fr.pelnenia.impact.core.node.model.TeeWeldChamferNode;
import fr.pelnenia.impact.core.node.model.TeeWeldNode;
import fr.pelnenia.impact.core.swing.checkbox.ImpactCheckBox;
import fr.pelnenia.impact.gui.prepverif.piece.UiTeeWeldParameters;
import fr.pelnenia.impact.presenter.tools.APresenterEx.GuiConstraintType;
import fr.pelnenia.impact.swing.group.LabelDoubleFieldUnit;
import fr.pelnenia.impact.uimodel.BackStrip;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.TeeWeld;
import fr.pelnenia.impact.uimodel.TeeWeldChamfer;

/**
 * Presenter of the weld of a tee weld specimen being edited: each side of the web may have a
 * chamfer (angle, height) and a backstrip (height, length); the fields of a side are enabled with
 * it. The root face is what the chamfers leave of the thickness E2 of the web.
 */
public class UiTeeWeldParametersPr extends ASpecimenPresenter<UiTeeWeldParameters> {

	public UiTeeWeldParametersPr(UiTeeWeldParameters component) {
		super(component);
	}

	@Override
	public void install() {
		super.install();
		UiTeeWeldParameters ui = getComponent();
		// The weld node is narrowed to its TeeWeld child. UiGeometriePr.changeShape sets a TeeWeld
		// when the shape becomes a tee weld.
		TeeWeldNode weld = (TeeWeldNode) getContext().getPieceParametriqueNode().getWeldNode().getChildNode(TeeWeld.class);
		bindChamfer(weld.getTeeWeldChamfer1Node(), ui.getChbChamfer1(), ui.getFtfA1(), ui.getFtfHC1());
		bindChamfer(weld.getTeeWeldChamfer2Node(), ui.getChbChamfer2(), ui.getFtfA2(), ui.getFtfHC2());
		bindBackStrip(weld.getBackStrip1Node(), ui.getChbBackstrip1(), ui.getFtfH1(), ui.getFtfL1());
		bindBackStrip(weld.getBackStrip2Node(), ui.getChbBackstrip2(), ui.getFtfH2(), ui.getFtfL2());
		bindDistance(ui.getFtfE(), weld.getENode());
		PieceTeeWeldNode piece = getContext().getPieceParametriqueNode().getGeometrieNode().getPieceTeeWeldNode();
		// This node depends on both the geometry node and the weld node, so the root face is
		// recomputed when either one changes.
		AComputeNode<Double> rootFace = new AComputeNode<Double>(Double.class, piece, weld) {
			@Override
			protected Double computePropertyValue() {
				PieceTeeWeld geometry = piece.getValue();
				TeeWeld teeWeld = weld.getValue();
				// If the geometry is not a tee weld or there is no weld, the value is null and the
				// field shows nothing.
				if (geometry == null || teeWeld == null) return null;
				// For example, E2 = 20 with chamfer 1 of height 6 and no chamfer 2 gives 20 − 6 −
				// 0 = 14.
				return geometry.getE2() - height(teeWeld.getChamfer1()) - height(teeWeld.getChamfer2());
			}
		};
		bindDistance(ui.getFtfRootFace(), rootFace);
	}

	private static double height(TeeWeldChamfer chamfer) {
		// A missing chamfer takes none of the thickness.
		return chamfer == null ? 0 : chamfer.getHc();
	}

	private void bindChamfer(TeeWeldChamferNode node, ImpactCheckBox chb, LabelDoubleFieldUnit angle, LabelDoubleFieldUnit height) {
		bindSide(node, TeeWeldChamfer::new, chb, angle, height);
		// The angle is synchronised directly, without unit conversion, while the height goes
		// through the distance unit.
		addSynchro(node.getANode().createSynchro(angle.getCenterComponent(), "value"));
		bindDistance(height, node.getHCNode());
	}

	private void bindBackStrip(BackStripNode node, ImpactCheckBox chb, LabelDoubleFieldUnit h, LabelDoubleFieldUnit l) {
		bindSide(node, BackStrip::new, chb, h, l);
		bindDistance(h, node.getHNode());
		bindDistance(l, node.getLNode());
	}

	/** The check box of a chamfer or backstrip adds it (a new one) or removes it; its fields are enabled with it. */
	private <T> void bindSide(INode<T> node, Supplier<T> creator, ImpactCheckBox chb, LabelDoubleFieldUnit... fields) {
		addSynchro(new ConvertedNode<T, Boolean>(Boolean.class, node, NodeFactory.getInstance().createExternalNode(new Converter<T, Boolean>() {
			@Override
			public Boolean convertForward(T value) {
				return value != null;
			}

			@Override
			public T convertReverse(Boolean with) {
				// A false or null check removes the side. Checking keeps the existing object if
				// there is one, otherwise the supplier builds a new one, so re-checking a present
				// side does not reset its values.
				return !Boolean.TRUE.equals(with) ? null : node.getValue() != null ? node.getValue() : creator.get();
			}
		}), this).createSynchro(chb, "selected"));
		AComputeNode<Boolean> exists = new AComputeNode<Boolean>(Boolean.class, node) {
			@Override
			protected Boolean computePropertyValue() {
				return node.getValue() != null;
			}
		};
		// Each field's centre component is enabled only while its chamfer or backstrip exists.
		for (LabelDoubleFieldUnit field : fields) addGuiConstraint(field.getCenterComponent(), GuiConstraintType.Enabled, exists);
	}
}

/*
 * Abstract base of the per-type nozzle-weld profile presenters. install shows or hides the
 * K-chamfer fields, the V-chamfer fields and the variable-angle checkbox according to whether each
 * of those nodes exists. It also gives the six distance fields the preference decimal format and
 * unit labels, and colours the heel field by its validator. Subclasses call super.install() first
 * and then bind the field values. The protected helpers reach the nozzle-weld sub-nodes through
 * the weld node of the context shared with the modify-weld presenter.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.nozzle.weld;

import fr.pelnenia.impact.context.WeldContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ChamferKNode;
import fr.pelnenia.impact.core.node.model.ChamferYNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldKNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldSetOnVNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldVNode;
import fr.pelnenia.impact.core.node.model.WeldNode;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.gui.prepverif.piece.nozzle.weld.UiNozzleWeldProfile;
import fr.pelnenia.impact.presenter.converter.ObjectExistenceConverter;
import fr.pelnenia.impact.presenter.prepverif.piece.UiWeldPr;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.UiModifyWeldPr;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;
import fr.pelnenia.impact.uimodel.ChamferK;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.NozzleWeld;
import fr.pelnenia.impact.uimodel.NozzleWeldK;
import fr.pelnenia.impact.uimodel.NozzleWeldV;
import fr.pelnenia.impact.uimodel.Weld;

import java.awt.Component;
import java.text.DecimalFormat;
import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public abstract class UiNozzleWeldProfilePr<T extends UiNozzleWeldProfile> extends AContextPresenter<T, WeldContext> {
	public UiNozzleWeldProfilePr(T component) {
		super(component);
	}

	@Override
	public void install() {
		super.install();
		
		UiNozzleWeldProfile ui = getComponent();
		// Each of the nine K-chamfer label, field and unit widgets is bound to "visible" through
		// ObjectExistenceConverter, so they follow whether the ChamferK node holds a value.
		ChamferKNode<ChamferK> chamferKNode = getNozzleWeldKNode().getChamferNode();
		for (Component component : Arrays.asList(new JComponent[]{ui.getLblAngle1(), ui.getFtfAngle1(), ui.getLblUnitAngle1(), ui.getLblAngle2(), ui.getFtfAngle2(), ui.getLblUnitAngle2(), ui.getLblHeight(), ui.getFtfHeight(), ui.getLblUnitHeight()}))
			addSynchro(chamferKNode.createUniSynchro(component, "visible", new ObjectExistenceConverter()));

		// The same visibility rule is applied to the six penetration and angle widgets of the Y
		// chamfer on V-type welds.
		ChamferYNode chamferYNode = getNozzleWeldVNode().getChamferNode();
		for (Component component : Arrays.asList(new JComponent[]{ui.getLblPenetration(), ui.getFtfPenetration(), ui.getLblUnitPenetration(), ui.getLblAngle(), ui.getFtfAngle(), ui.getLblUnitAngle()}))
			addSynchro(chamferYNode.createUniSynchro(component, "visible", new ObjectExistenceConverter()));

		// The variable-angle checkbox depends on the set-on-V node, so it shows only for that weld
		// type.
		NozzleWeldSetOnVNode nozzleWeldSetOnVNode = getNozzleWeldVNode().getNozzleWeldSetOnVNode();
		for (Component component : Arrays.asList(new JCheckBox[]{ui.getChbVariableAngle()}))
			addSynchro(nozzleWeldSetOnVNode.createUniSynchro(component, "visible", new ObjectExistenceConverter()));
		
		// A single decimal-format node from the preferences drives all six distance fields, so
		// changing the preference reformats them together.
		IRONode<DecimalFormat> decimalFormatNode = getContext().getPreferencesNode().getDecimalFormatNode(2, 3);
		for (NumberImpactTextField<?> numberImpactTextField : Arrays.asList(new NumberImpactTextField<?>[]{ui.getFtfGap(), ui.getFtfHeight(), ui.getFtfHeel(), ui.getFtfPenetration(), ui.getFtfLength(), ui.getFtfThroat()}))
			addSynchro(decimalFormatNode.createUniSynchro(numberImpactTextField, "DecimalFormat"));
		
		IRONode<EnumUnit> distanceUnitNode = getContext().getPreferencesNode().getDistanceUnitNode();
		// The unit labels follow the preferred distance unit, which the subclasses' mm/inch
		// conversion nodes also use for the field values.
		for (ImpactLabel lbl : Arrays.asList(ui.getLblUnitGap(), ui.getLblUnitHeight(), ui.getLblUnitHeel(), ui.getLblUnitPenetration(), ui.getLblUnitLength(), ui.getLblUnitThroat()))
			addSynchro(distanceUnitNode.createUniSynchro(lbl, "value"));
		
		// The heel check is shared by both subclasses and so is done here; the set-in-K subclass
		// adds height colouring on top.
		addSynchro(UiWeldPr.buildNozzleWeldHeelValidatorNode(getNozzleWeldNode(), getContext().getGeometrieNode().getNozzleNode()).createUniColorSynchro(ui.getFtfHeel()));
	}
	
	
	@Override
	protected WeldContext createContext() {
		// Uses the same context lookup as UiNozzleWeldPr, so every card edits the popup's single
		// weld.
		return getPresenter(getFrameImpact().getUiPrepVerif().getUiPiece().getUiWeld().getUiModifyWeld(), UiModifyWeldPr.class).getContext();
	}

	@Override
	protected void preInitModel() {
		// Nothing to do
	}

	// Helper
	
	protected WeldNode<Weld> getWeldNode() {
		return getContext().getWeldNode();
	}

	protected NozzleWeldNode<NozzleWeld> getNozzleWeldNode() {
		// The nozzle-weld node is reached through the context's weld node, and the K and V helpers
		// below build on it.
		return getWeldNode().getNozzleWeldNode();
	}

	protected NozzleWeldKNode<? extends NozzleWeldK> getNozzleWeldKNode() {
		return getNozzleWeldNode().getNozzleWeldKNode();
	}

	protected NozzleWeldVNode<? extends NozzleWeldV> getNozzleWeldVNode() {
		return getNozzleWeldNode().getNozzleWeldVNode();
	}
}

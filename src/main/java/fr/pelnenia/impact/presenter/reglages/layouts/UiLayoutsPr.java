/*
 * Runs the acquisition layouts editor. Its buttons publish Configuration_Display_ topics, and the
 * handlers open the load or save popup, or validate or cancel through the base editor and then
 * return to the summary card of the settings screen. Validity is a multi-validator holding one
 * rule: every view of each non-static layout must have a salvo number below the calibration's
 * salvo count. The same builder makes a static validator on the application's layouts, created on
 * first request, and a per-instance validator on the context's layouts. The analysis editor reuses
 * this builder.
 */
package fr.pelnenia.impact.presenter.reglages.layouts;

import java.util.List;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.gui.reglages.UiReglage;
import fr.pelnenia.impact.gui.reglages.layouts.UiLayouts;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.LayoutStatic;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Scan;

/**
 * Presenter of the acquisition layouts editor (Configuration > display): validate, cancel (both
 * back to the summary), save to the library, load from it. Its validator tells whether every view of the
 * layouts shows a salvo of the calibration.
 */
public class UiLayoutsPr extends ALayoutsPr<UiLayouts> {

	/**
	 * Shared by all instances and built lazily, under the class lock, in getValidatorNode.
	 */
	private static IMultiValidatorNode validatorNode;
	private IMultiValidatorNode validatorLocalNode;

	public UiLayoutsPr(UiLayouts component) {
		super(component);
	}

	/** Validity of the layouts of the model (every view of a configurable layout shows an existing salvo). */
	public static synchronized IMultiValidatorNode getValidatorNode() {
		if (validatorNode == null) {
			ImpactNode impactNode = DefaultContext.getGlobalContext().getImpactNode();
			// Built on the layouts of the application family node and on the calibration salvos,
			// both read from the global context.
			validatorNode = buildLayoutsValidatorNode(impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getLayoutsNode(),
					impactNode.getCalibrationNode().getRafalesNode().getListRafaleNode());
		}
		return validatorNode;
	}

	static IMultiValidatorNode buildLayoutsValidatorNode(ListPropertyNode<Layout> layoutsNode, final ListPropertyNode<Rafale> rafalesNode) {
		IMultiValidatorNode node = NodeFactory.getInstance().createMultiValidatorNode();
		node.addValidatorNode(new AValidatorNode<ObservableListCore<Layout>>(layoutsNode) {
			{
				addDependency(rafalesNode);
			}

			@Override
			public boolean verify(ObservableListCore<Layout> layouts) {
				// A null salvo list counts as zero salvos, so any non-null scan of a configurable
				// layout then makes the layouts invalid.
				return areLayoutsValid(layouts, rafalesNode.getValue() == null ? 0 : rafalesNode.getValue().size());
			}
		});
		return node;
	}

	/** True when each view of each configurable layout shows a salvo numbered 0..salvoCount-1. */
	static boolean areLayoutsValid(List<Layout> layouts, int salvoCount) {
		// A null list is valid. Null layouts, static layouts, layouts without scans and null scans
		// are skipped. Example: with salvoCount 2, scans of salvos 0 and 1 pass, while a scan of
		// salvo 2 or -1 returns false at once.
		if (layouts == null) return true;
		for (Layout layout : layouts) {
			if (layout == null || layout instanceof LayoutStatic || layout.getScans() == null) continue;
			for (Scan scan : layout.getScans()) {
				if (scan != null && (scan.getNumRafale() < 0 || scan.getNumRafale() >= salvoCount)) return false;
			}
		}
		return true;
	}

	@Override
	protected IMultiValidatorNode getValidatorLocalNode() {
		// Built once per presenter, on the layouts held by this editor's context rather than on
		// the application's.
		if (validatorLocalNode == null) {
			validatorLocalNode = buildLayoutsValidatorNode(getContext().getLayoutAcquisitionNode().getLayoutsNode(),
					getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode());
		}
		return validatorLocalNode;
	}

	@Override
	public void entryRoutine() {
		super.entryRoutine();
		// Each time the editor is entered, the model mode is set to Reglage_Deplacement after the
		// base entry routine has run.
		getContext().getModelModeNode().setValue(ModelMode.Reglage_Deplacement);
	}

	/**
	 * Prefix of the button topics. It must match the literal topic names of the subscribers below,
	 * which do not use this method.
	 */
	protected String getTopicPrefix() {
		return "Configuration_Display_";
	}

	@Override
	public void addLayoutActions() {
		addAction(getTopicPrefix() + "Validate", getComponent().getBtnValider());
		addAction(getTopicPrefix() + "Cancel", getComponent().getBtnAnnuler());
		addAction(getTopicPrefix() + "Save", getComponent().getBtnSaveLayout());
		addAction(getTopicPrefix() + "Load", getComponent().getBtnLoadLayout());
	}

	@EventTopicSubscriber(topic = "Configuration_Display_Load")
	public void onLoad(String topic, Object data) {
		if (data == this) getFrameImpact().putPanel(getComponent().getUiChoixLayoutsPopUp());
	}

	@EventTopicSubscriber(topic = "Configuration_Display_Validate")
	public void onValider(String topic, Object data) {
		if (data != this) return;
		// valider runs before the card switch, so the layouts are settled before the summary is
		// shown.
		valider();
		getFrameImpact().getUiReglage().showCard(UiReglage.EnumCardReglage.RESUME);
	}

	@EventTopicSubscriber(topic = "Configuration_Display_Cancel")
	public void onAnnuler(String topic, Object data) {
		if (data != this) return;
		// annuler comes from the base editor; the summary card is shown after it, as it is after
		// validating.
		annuler();
		getFrameImpact().getUiReglage().showCard(UiReglage.EnumCardReglage.RESUME);
	}

	@EventTopicSubscriber(topic = "Configuration_Display_Save")
	public void onSave(String topic, Object data) {
		if (data == this) getFrameImpact().putPanel(getComponent().getLayoutSaveFileFolderPopup());
	}
}

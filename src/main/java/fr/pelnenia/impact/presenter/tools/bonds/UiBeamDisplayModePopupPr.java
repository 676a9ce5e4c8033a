package fr.pelnenia.impact.presenter.tools.bonds;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.gui.tools.bonds.UiBeamDisplayModePopup;
import fr.pelnenia.impact.gui.tools.bonds.UiBeamDisplayModePopup.EnumSkipMode;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the beam display popup: the skips the beams of the views follow (direct: none, V: one, W: three,
 * manual: the number typed) and the mirror display (the specimen mirrored instead of the ray reflected). OK sets
 * them in the layout of the inspection, Cancel leaves it.
 */
public class UiBeamDisplayModePopupPr extends APresenter<UiBeamDisplayModePopup> {

	/** Skips of the direct, V and W modes. */
	private static final int[] SKIPS = { 0, 1, 3 };

	public UiBeamDisplayModePopupPr(IGlobalContext context, UiBeamDisplayModePopup component) {
		super(context, component);
	}

	private LayoutAcquisitionNode layout() {
		return getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected void validateModel() {
	}

	@Override
	public void install() {
		super.install();
		addAction("_Display_Beam_Popup_Validate", getComponent().getBtnValider());
		addAction("_Display_Beam_Popup_Cancel", getComponent().getBtnAnnuler());
		getComponent().getCbbSkipMode().addActionListener(e -> getComponent().getFtfNbSkip().setEnabled(getComponent().getCbbSkipMode().getSelectedItem() == EnumSkipMode.Manual));
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		int skips = layout().getNbSkipsNode().getValue();
		EnumSkipMode mode = EnumSkipMode.Manual;
		for (int i = 0; i < SKIPS.length; i++) {
			if (SKIPS[i] == skips) {
				mode = EnumSkipMode.values()[i];
			}
		}
		getComponent().getCbbSkipMode().setSelectedItem(mode);
		getComponent().getFtfNbSkip().setValue((double) skips);
		getComponent().getChbMirror().setSelected(layout().getEnumReflexionDisplayNode().getValue() == EnumReflexionDisplay.SPECIMEN_MIRROR);
	}

	@EventTopicSubscriber(topic = "_Display_Beam_Popup_Validate")
	public void onValidate(String topic, Object data) {
		EnumSkipMode mode = (EnumSkipMode) getComponent().getCbbSkipMode().getSelectedItem();
		Double typed = (Double) getComponent().getFtfNbSkip().getValue();
		layout().getNbSkipsNode().setValue(mode == EnumSkipMode.Manual ? (typed == null ? 0 : typed.intValue()) : SKIPS[mode.ordinal()]);
		layout().getEnumReflexionDisplayNode().setValue(getComponent().getChbMirror().isSelected() ? EnumReflexionDisplay.SPECIMEN_MIRROR : EnumReflexionDisplay.RAYPATH_REFLEXION);
		onCancel(topic, data);
	}

	@EventTopicSubscriber(topic = "_Display_Beam_Popup_Cancel")
	public void onCancel(String topic, Object data) {
		getFrameImpact().removePanel(getComponent());
	}
}

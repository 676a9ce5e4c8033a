/*
 * Edits the FIR filter of the current transducer's probe in a popup. The type, min and max
 * frequencies and the automatic flag are bound two-way, and the info label comes from
 * UiConfigurationSondePr. Entry records the filter. Validate runs the base class coherency check
 * and then re-sets the node. Cancel restores the recorded filter. Both Validate and Cancel close
 * the popup.
 */
package fr.pelnenia.impact.presenter.prepverif.sonde;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.ConvertedNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.FirFilterNode;
import fr.pelnenia.impact.core.node.model.FirParametersNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.gui.prepverif.sonde.UiFirPopup;
import fr.pelnenia.impact.gui.prepverif.sonde.UiFirPopup.EFirFilterType;
import fr.pelnenia.impact.uimodel.EnumFirFilterType;
import fr.pelnenia.impact.uimodel.FirFilter;

import org.jdesktop.beansbinding.Converter;

/**
 * Presenter of the FIR filter popup of the current transducer: filter type, minimum and maximum
 * frequencies, automatic filter. Validate makes the filter coherent (automatic band, Nyquist
 * limit, min not above max); Cancel puts back the filter of the opening.
 */
public class UiFirPopupPr extends AFirPopupPr {

	/**
	 * Filter read at entry from the transducer's cloneValue() result, and given back to the node
	 * by Cancel.
	 */
	private FirFilter filterAtEntry;

	public UiFirPopupPr(IGlobalContext context, UiFirPopup component) {
		super(context, component);
	}

	private TransducerNode getTransducerNode() {
		return getContext().getCurrentTransducerNode();
	}

	private FirFilterNode getFirFilterNode() {
		return getTransducerNode().getSondeNode().getFirFilterNode();
	}

	@Override
	public void install() {
		super.install();
		FirParametersNode parameters = getFirFilterNode().getFirParametersNode();
		// The model filter type and the screen filter type are mapped both ways by
		// UiFirPopup.convert, so the combo can edit the model.
		addSynchro(new ConvertedNode<EnumFirFilterType, EFirFilterType>(EFirFilterType.class, parameters.getTypeNode(),
				NodeFactory.getInstance().createExternalNode(new Converter<EnumFirFilterType, EFirFilterType>() {
					@Override
					public EFirFilterType convertForward(EnumFirFilterType value) {
						return UiFirPopup.convert(value);
					}

					@Override
					public EnumFirFilterType convertReverse(EFirFilterType value) {
						return UiFirPopup.convert(value);
					}
				}), this).createSynchro(getComponent().getCbbFilterType(), "selectedItem"));
		addSynchro(parameters.getFrequenceMinNode().createSynchro(getComponent().getFtfFreqMin(), "value"));
		addSynchro(parameters.getFrequenceMaxNode().createSynchro(getComponent().getFtfFreqMax(), "value"));
		addSynchro(getTransducerNode().getAutoFirFilterNode().createSynchro(getComponent().getBtnFilterTypeBulb(), "selected"));
		addSynchro(UiConfigurationSondePr.createFilterInfoNode(getTransducerNode()).createUniSynchro(getComponent().getLblFilterInfo(), "text"));
		addAction("Equipment_Probe_Configuration_FirPopup_Validate", getComponent().getBtnValider());
		addAction("Equipment_Probe_Configuration_FirPopup_Cancel", getComponent().getBtnAnnuler());
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		filterAtEntry = getTransducerNode().cloneValue().getSonde().getFirFilter();
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_Configuration_FirPopup_Validate")
	public void onValider(String topic, Object data) {
		// Handles the topic only when its data is this presenter.
		if (data != this) return;
		// The coherency check receives the live transducer and filter objects. Setting the node to
		// its own value afterwards makes the node take up whatever the check changed in them.
		checkFirCoherency(getTransducerNode().getValue(), getFirFilterNode().getValue());
		getFirFilterNode().setValue(getFirFilterNode().getValue());
		getFrameImpact().removePanel(getComponent());
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_Configuration_FirPopup_Cancel")
	public void onAnnuler(String topic, Object data) {
		if (data != this) return;
		// Puts the entry filter back as the node value, and the fields follow it through their
		// synchros.
		getFirFilterNode().setValue(filterAtEntry);
		getFrameImpact().removePanel(getComponent());
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected void validateModel() {
	}
}

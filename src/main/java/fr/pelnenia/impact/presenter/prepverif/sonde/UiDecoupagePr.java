/*
 * Drives the dicing screen of the current probe. The kind combo offers only licensed kinds and
 * mirrors the model's dicing type. A user choice in the combo reaches the model through
 * changeKind, which swaps in the dicing kept for that kind or a new one. Computed boolean nodes,
 * built from the dicing and the probe configuration, show or hide the array panel, the
 * first-channel labels, the same-channel warning and the numbering button.
 */
package fr.pelnenia.impact.presenter.prepverif.sonde;

import java.beans.PropertyChangeEvent;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.DecMultiNode;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.EnumConfigSonde;
import fr.pelnenia.impact.core.node.model.SondeNode;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.gui.prepverif.sonde.UiDecoupage;
import fr.pelnenia.impact.gui.prepverif.sonde.UiDecoupage.EnumDecoupage;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.ObjectFactory;

/**
 * Presenter of the dicing (footprint) of the current probe: the dicing kinds offered (those the
 * licence allows) and the card of the kind chosen; switching the kind keeps the dicing left for its
 * kind. For an array, the first channel (first emission and reception channels for a dual
 * configuration, with a warning when they are the same) and the numbering popup (matrix or dual
 * array).
 */
public class UiDecoupagePr extends APresenter<UiDecoupage> {

	/**
	 * Holds the dicings set aside while another kind is active, at most one per kind. Switching
	 * back to a kind restores its earlier parameters.
	 */
	private final Map<EnumDecoupage, Decoupage> decoupageChoice = new EnumMap<>(EnumDecoupage.class);

	public UiDecoupagePr(IGlobalContext context, UiDecoupage component) {
		super(context, component);
	}

	private SondeNode getSondeNode() {
		return getContext().getCurrentTransducerNode().getSondeNode();
	}

	@Override
	public void install() {
		super.install();
		final DecoupageNode<Decoupage> decoupageNode = getSondeNode().getDecoupageNode();
		final DecMultiNode<DecMulti> multiNode = decoupageNode.getDecMultiNode();
		final IRONode<EnumConfigSonde> configNode = getSondeNode().getConfigurationSondeNode().getEnumConfigSondeNode();
		getComponent().getCbbTypeDecoupage().setModel(new DefaultComboBoxModel<>(Arrays.stream(EnumDecoupage.values()).filter(EnumDecoupage::isLicenseAvailable).toArray(EnumDecoupage[]::new)));
		// Maps the model's dicing type to the screen enum by constant name, so the two enums must
		// keep matching names. EnumDecoupage.valueOf throws IllegalArgumentException for a name it
		// lacks, and a null type gives null.
		AForwardConverterWithNullSource<DecoupageNode.DecoupageType, EnumDecoupage> toKind = new AForwardConverterWithNullSource<DecoupageNode.DecoupageType, EnumDecoupage>() {
			@Override
			public EnumDecoupage getValueIfSourceNull() {
				return null;
			}

			@Override
			public EnumDecoupage convertForward(DecoupageNode.DecoupageType value) {
				return EnumDecoupage.valueOf(value.name());
			}
		};
		// The same type drives both the combo selection and the card shown in the parameter panel.
		// Both bindings are one-way, so a user choice reaches the model only through the listener
		// below.
		addSynchro(decoupageNode.getDecoupageTypeNode().createUniSynchro(getComponent().getCbbTypeDecoupage(), "selectedItem", toKind));
		addSynchro(decoupageNode.getDecoupageTypeNode().createUniSynchro(getComponent().getPanelParametre(), "selectedItem", toKind));
		getComponent().getCbbTypeDecoupage().addPropertyChangeListener("selectedItem", new PresenterPropertyChangeListener(this) {
			@Override
			protected void propertyChangeRoutine(PropertyChangeEvent evt) {
				// This also fires when the model-to-combo synchro sets the item. In that case
				// changeKind finds the new kind equal to the current one and returns.
				changeKind((EnumDecoupage) evt.getNewValue());
			}
		});

		// True only when the current dicing is an array. Single-element dicings give false, and so
		// does a null dicing, since instanceof on null is false.
		IRONode<Boolean> multiVisibleNode = new AComputeNode<Boolean>(Boolean.class, decoupageNode) {
			@Override
			protected Boolean computePropertyValue() {
				return decoupageNode.getValue() instanceof DecMulti;
			}
		};
		// The dual configurations are TRL and pitch-catch, which have separate first emission and
		// first reception channels.
		IRONode<Boolean> dualNode = new AComputeNode<Boolean>(Boolean.class, configNode) {
			@Override
			protected Boolean computePropertyValue() {
				return configNode.getValue() == EnumConfigSonde.ConfigSondeTRL || configNode.getValue() == EnumConfigSonde.ConfigSondePitchCatch;
			}
		};
		IRONode<Boolean> simpleNode = new AComputeNode<Boolean>(Boolean.class, dualNode) {
			@Override
			protected Boolean computePropertyValue() {
				return !dualNode.getValue();
			}
		};
		// The warning shows only in a dual configuration with an array whose two first channels
		// are equal. The null check on the array runs before the equals call.
		IRONode<Boolean> sameChannelNode = new AComputeNode<Boolean>(Boolean.class, dualNode, multiNode) {
			@Override
			protected Boolean computePropertyValue() {
				return dualNode.getValue() && multiNode.getValue() != null
						&& multiNode.getFirstChannelEmissionNode().getValue().equals(multiNode.getFirstChannelReceptionNode().getValue());
			}
		};
		// The numbering button shows for a matrix array whatever the configuration, and for any
		// array on a TRL probe.
		IRONode<Boolean> numberingNode = new AComputeNode<Boolean>(Boolean.class, decoupageNode, configNode) {
			@Override
			protected Boolean computePropertyValue() {
				return decoupageNode.getDecoupageTypeNode().getValue() == DecoupageNode.DecoupageType.DecMultiMatriciel
						|| (decoupageNode.getValue() instanceof DecMulti && configNode.getValue() == EnumConfigSonde.ConfigSondeTRL);
			}
		};
		addGuiConstraint(getComponent().getConfigPanel(), GuiConstraintType.Visible, multiVisibleNode);
		addGuiConstraint(getComponent().getLblFirstElement(), GuiConstraintType.Visible, simpleNode);
		addGuiConstraint(getComponent().getLblFirstEmissionElement(), GuiConstraintType.Visible, dualNode);
		addGuiConstraint(getComponent().getLblFirstReceptionElement(), GuiConstraintType.Visible, dualNode);
		addGuiConstraint(getComponent().getFtfFirstReceptionElement(), GuiConstraintType.Visible, dualNode);
		addGuiConstraint(getComponent().getLblWarningSameChannel(), GuiConstraintType.Visible, sameChannelNode);
		addGuiConstraint(getComponent().getNumberingButton(), GuiConstraintType.Visible, numberingNode);
		// The emission first-channel field has no visibility constraint. It doubles as the single
		// first-channel field of a non-dual probe, and only its label switches with simpleNode and
		// dualNode.
		addSynchro(multiNode.getFirstChannelEmissionNode().createSynchro(getComponent().getFtfFirstEmissionElement(), "value"));
		addSynchro(multiNode.getFirstChannelReceptionNode().createSynchro(getComponent().getFtfFirstReceptionElement(), "value"));
		addAction("Equipment_Probe_Dicing_Numbering", getComponent().getNumberingButton());
	}

	/** The dicing of the kind chosen: the one left for that kind, else a new one. */
	void changeKind(EnumDecoupage kind) {
		DecoupageNode<Decoupage> node = getSondeNode().getDecoupageNode();
		Decoupage current = node.getValue();
		EnumDecoupage currentKind = node.getDecoupageTypeNode().getValue() == null ? null : EnumDecoupage.valueOf(node.getDecoupageTypeNode().getValue().name());
		// A null selection, or reselecting the active kind, changes nothing. This also absorbs the
		// echo from the model-to-combo binding.
		if (kind == null || kind == currentKind) return;
		// Stores the outgoing dicing under its own kind, so a later switch back restores it.
		if (current != null) decoupageChoice.put(currentKind, current);
		// Uses remove, not get: a dicing leaves the map when it becomes current, so the map only
		// ever holds inactive dicings.
		Decoupage next = decoupageChoice.remove(kind);
		if (next == null) {
			ObjectFactory factory = getFacade().getFactoryModel();
			switch (kind) {
			case DecMonoCirculaire:
				next = factory.createDecMonoCirculaire();
				break;
			case DecMonoRectangle:
				next = factory.createDecMonoRectangle();
				break;
			case DecMultiMatriciel:
				next = factory.createDecMultiMatriciel();
				break;
			// Every kind not listed above gets a new linear array dicing.
			default:
				next = factory.createDecMultiLineaire();
				break;
			}
		}
		// Example: going from circular to matrix stores the circular dicing and creates a matrix
		// one. Going back stores the matrix dicing and restores the same circular object.
		node.setValue(next);
	}

	/** The cards of the dicing kinds are entered with the dicing screen. */
	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		getComponent().getUiDecoupageMonoCirculaire().doShow();
		getComponent().getUiDecoupageMonoRectangulaire().doShow();
		getComponent().getUiDecoupageMultiLineaire().doShow();
		getComponent().getUiDecoupageMultiMatriciel().doShow();
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_Dicing_Numbering")
	public void onNumbering(String topic, Object data) {
		// Acts only when the topic's data is this presenter.
		if (data == this) getFrameImpact().putPanel(getComponent().getNumberingPopup());
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected void validateModel() {
	}
}

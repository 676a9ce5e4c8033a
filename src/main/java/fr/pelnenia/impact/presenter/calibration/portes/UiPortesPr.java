/*
 * Presents the gates of the current salvo and lets the user edit them. install binds the list
 * model, the add and delete actions, and field synchros for the window and the current gate
 * (threshold through PERCENT), then the summary pane. It also adds a list-selection listener that
 * writes the context's current gate index, and an invalidation trigger on the gates node that
 * rebuilds the list. preEntryRoutine fills an empty window from the acquisition before
 * entryRoutine picks the model mode and fills the list. onAdd and onDelete change the list node,
 * move the current index, then rebuild the list.
 */
package fr.pelnenia.impact.presenter.calibration.portes;

import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.core.node.model.RafaleParamAcqNode;
import fr.pelnenia.impact.gui.calibration.portes.UiPortes;
import fr.pelnenia.impact.presenter.infos.InfoCalibrationPortesResume;
import fr.pelnenia.impact.presenter.infos.InfoFactory;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.EnumTypeEnregistrement;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Portes;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.Threshold;
import fr.pelnenia.impact.util.ImpactTools;

import javax.swing.DefaultListModel;

import org.jdesktop.beansbinding.Converter;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the gates step: the window and the fields of the gate selected (the current gate of
 * the context) edit the gates of the current salvo through its nodes; a new gate covers the window
 * (threshold 50 %, highest peak); the summary follows. A gate outside the window or ending before
 * its start leaves the gates (and the salvo) not valid (APortesPr).
 */
public class UiPortesPr extends APortesPr<UiPortes> {

	/** Threshold level (1 the full scale) shown in %. */
	public static final Converter<Double, Double> PERCENT = new Converter<Double, Double>() {
		@Override
		public Double convertForward(Double level) {
			// For example, a level of 0.5 is shown as 50, and typing 30 stores 0.3.
			return level == null ? null : level * 100;
		}

		@Override
		public Double convertReverse(Double percent) {
			return percent == null ? null : percent / 100;
		}
	};

	/**
	 * Mirrors the gates of the list node in their order, so a selected row index is also the index
	 * in the list node; refreshList rebuilds it.
	 */
	private final DefaultListModel<Porte> gates = new DefaultListModel<>();

	public UiPortesPr(IGlobalContext context, UiPortes component) {
		super(context, component);
	}

	private PortesNode getPortesNode() {
		// Read on each call, so the node always belongs to the salvo that is current at that
		// moment.
		return getCurrentRafaleNode().getPortesNode();
	}

	@Override
	public void install() {
		super.install();
		getComponent().getList().setModel(gates);
		addAction("Settings_Gates_Add", getComponent().getBtnAdd());
		addAction("Settings_Gates_Delete", getComponent().getBtnDelete());
		addSynchro(getPortesNode().getDepartNode().createSynchro(getComponent().getFtfDepart(), "value"));
		addSynchro(getPortesNode().getProfondeurNode().createSynchro(getComponent().getFtfProfondeur(), "value"));
		PorteNode gate = getContext().getCurrentPorteNode();
		addSynchro(gate.getRangeNode().getSoundpathRangeNode().getStartNode().createSynchro(getComponent().getFtfStart(), "value"));
		addSynchro(gate.getRangeNode().getSoundpathRangeNode().getEndNode().createSynchro(getComponent().getFtfEnd(), "value"));
		// The threshold field edits the level in percent, through PERCENT.
		addSynchro(gate.getThresholdNode().getLevelNode().createSynchro(getComponent().getFtfThreshold(), "value", PERCENT));
		addSynchro(gate.getSynchronizationNode().createSynchro(getComponent().getCbxSynchro(), "selectedItem"));
		addSynchro(gate.getEnregistrementNode().createSynchro(getComponent().getCbxEnregistrement(), "selectedItem"));
		addSynchro(InfoFactory.createInfoSynchro(this, InfoCalibrationPortesResume.class, getCurrentRafaleNode(), getComponent().getEditorPane()));
		getComponent().getList().addListSelectionListener(e -> {
			int i = getComponent().getList().getSelectedIndex();
			// Adjusting events and index -1 are ignored, so clearing the model in refreshList does
			// not reset the current gate index.
			if (!e.getValueIsAdjusting() && i >= 0) getContext().getCurrentPorteIndexProperty().setValue(i);
		});
		AMultiInvalidationTrigger trigger = new AMultiInvalidationTrigger(this) {
			@Override
			protected void invalidated() {
				refreshList();
			}
		};
		// Any change under the gates node (an add, a delete or an edited field) rebuilds the list.
		trigger.addDependency(getPortesNode());
		addActivityUpdate(trigger);
	}

	/** A window without a depth takes the window of the salvo's acquisition (else every gate lies outside it). */
	@Override
	protected void preEntryRoutine() {
		PortesNode portesNode = getPortesNode();
		RafaleParamAcqNode acq = getCurrentRafaleNode().getRafaleParamAcqNode();
		Double depth = portesNode.getProfondeurNode().getValue();
		// The window is copied only when gates and acquisition both exist and the depth is null or
		// not positive. For example, a depth of 0 takes the acquisition's start and depth, while a
		// depth of 12 keeps the window.
		if (portesNode.getValue() == null || acq.getValue() == null || (depth != null && depth > 0)) return;
		portesNode.getDepartNode().setValue(acq.getDepartNode().getValue());
		portesNode.getProfondeurNode().setValue(acq.getProfondeurNode().getValue());
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		// The mono gates page (UiCalibrationPr): a single-element probe or a single shot.
		getGlobalContext().getModelModeNode().setValue(getCurrentRafaleNode().getTransducerReceptionNode().getSondeNode().getDecoupageNode().isMonoElem()
				|| ImpactTools.hasOneShot(getCurrentRafaleNode().getValue()) ? ModelMode.Calibration_PorteMono : ModelMode.Calibration_Porte);
		refreshList();
	}

	private void refreshList() {
		// The index is read before clear and restored only if still in range. For example, with
		// index 2 and only two gates left, no row is selected.
		int selected = getContext().getCurrentPorteIndexProperty().getValue();
		gates.clear();
		Portes portes = (Portes) getPortesNode().getValue();
		if (portes == null) return;
		for (Porte p : portes.getPorte()) gates.addElement(p);
		if (selected >= 0 && selected < gates.size()) getComponent().getList().setSelectedIndex(selected);
	}

	/** A new gate over the window, after the others; it becomes the gate selected. */
	@EventTopicSubscriber(topic = "Settings_Gates_Add")
	public void onAdd(String topic, Object data) {
		// Events received while this step is not active are ignored.
		if (!isActive()) return;
		PortesNode portesNode = getPortesNode();
		int id = 0;
		// The new id is one more than the highest existing id, so ids {0, 2} give 3 and no gates
		// give 0; gaps left by deletions are not reused.
		for (Integer gateId : portesNode.getGateIds()) id = Math.max(id, gateId + 1);
		Double start = portesNode.getDepartNode().getValue();
		Double depth = portesNode.getProfondeurNode().getValue();
		SoundpathRange range = new SoundpathRange();
		range.setStart(start == null ? 0 : start);
		// The new range spans the window: start 10 and depth 20 give 10 to 30; a null start counts
		// as 0 and a null depth gives a zero-length range.
		range.setEnd(range.getStart() + (depth == null ? 0 : depth));
		Threshold threshold = new Threshold();
		threshold.setLevel(0.5);
		threshold.setType(EnumThresholdType.ABSOLUTE);
		Porte porte = new Porte();
		porte.setId(id);
		porte.setRange(range);
		porte.setThreshold(threshold);
		porte.setDetection(EnumModeDetection.PIC_MAX);
		porte.setSynchronisation(EnumTypeSynchronisation.NON);
		porte.setEnregistrement(EnumTypeEnregistrement.PIC);
		portesNode.getListPorteNode().add(porte);
		// The new gate is last in the list, so it becomes the current gate.
		getContext().getCurrentPorteIndexProperty().setValue(portesNode.getListPorteNode().size() - 1);
		refreshList();
	}

	@EventTopicSubscriber(topic = "Settings_Gates_Delete")
	public void onDelete(String topic, Object data) {
		if (!isActive()) return;
		int i = getComponent().getList().getSelectedIndex();
		// Nothing happens when no row is selected or the row no longer exists in the list node.
		if (i < 0 || i >= getPortesNode().getListPorteNode().size()) return;
		getPortesNode().getListPorteNode().remove(i);
		// Selects the previous gate. Deleting row 0 keeps index 0, which is the next gate; if the
		// list is now empty, refreshList selects nothing.
		getContext().getCurrentPorteIndexProperty().setValue(Math.max(0, i - 1));
		refreshList();
	}

	@Override
	protected void validateModel() {
	}

	@Override
	protected void preInitModel() {
	}
}

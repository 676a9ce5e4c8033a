package fr.pelnenia.impact.presenter.calibration;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.gui.calibration.UiResumeCalibration;
import fr.pelnenia.impact.presenter.infos.InfoCalibrationAmplitudeResume;
import fr.pelnenia.impact.presenter.infos.InfoCalibrationBalayageResume;
import fr.pelnenia.impact.presenter.infos.InfoCalibrationPortesResume;
import fr.pelnenia.impact.presenter.infos.InfoCalibrationRayTracingResume;
import fr.pelnenia.impact.presenter.infos.InfoCalibrationTofdConvResume;
import fr.pelnenia.impact.presenter.infos.InfoFactory;
import fr.pelnenia.impact.presenter.main.UiImpactPr;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationTofdConv;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SalvoPalette;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.coherency.ModelCoherency;

import java.util.List;
import java.util.function.Predicate;

import javax.swing.JComponent;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the calibration summary. The summaries shown are those of the current salvo (focal
 * laws or ATFM, and ray tracing, for a phased-array salvo, TOFD for a TOFD salvo, amplitude, gates
 * and test bench), their text kept up to date by the info tools; each "modify" button publishes
 * the topic of its wizard (handled by UiCalibrationPr, which saves the edited nodes and opens the
 * wizard; the positioning the ray tracing uses is edited in the focal-law wizard). The bar selects
 * the current salvo, adds one (up to the salvo maximum) and deletes the current one after
 * confirmation (one salvo at least stays); "next" (while the settings are valid, as the Configuration
 * button) goes to the configuration step unless the gates of all salvos exceed the C-scan maximum.
 */
public class UiResumeCalibrationPr extends APresenter<UiResumeCalibration> {

	public UiResumeCalibrationPr(IGlobalContext context, UiResumeCalibration component) {
		super(context, component);
	}

	private ListPropertyNode<Rafale> getListRafaleNode() {
		return getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();
	}

	private LayoutAcquisitionNode getLayoutAcquisitionNode() {
		return getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
	}

	@Override
	public void install() {
		super.install();
		UiResumeCalibration ui = getComponent();
		addAction("Settings_SweepCalibrationEdit", ui.getBtnModifierCalibrationBalayage());
		addAction("Settings_SweepCalibrationEdit", ui.getBtnModifierCalibrationRayTracing());
		addAction("Settings_ATFMSettingsEdit", ui.getBtnModifierCalibrationBalayageATFM());
		addAction("Settings_AmplitudeCalibrationEdit", ui.getBtnModifierCalibrationAmplitude());
		addAction("Settings_TOFDSettingsEdit", ui.getBtnModifierCalibrationTofdConv());
		addAction("Settings_BartEdit", ui.getBtnModifierCalibrationBart());
		addAction("Settings_GatesEdit", ui.getBtnModifierPorte());
		addAction("Settings_Resume_LoadTcg", ui.getBtnLoadResumePanelCalibrationAmplitude());
		addAction("Settings_Resume_AddSalvo", ui.getBtnAddRafale());
		addAction("Settings_Resume_DeleteSalvo", ui.getBtnDeleteSalvo());
		addAction("Settings_Resume_DeleteSalvo_Validate", ui.getDeleteRafalePopup().getBtnValider());
		addAction("Settings_Resume_DeleteSalvo_Cancel", ui.getDeleteRafalePopup().getBtnAnnuler());
		addAction("Settings_Resume_GateLimit_Ok", ui.getGateLimitReachedPopup().getBtnValider());
		addAction("Settings_Resume_ValidateNext", ui.getBtnValiderSuivant());

		final RafaleNode rafaleNode = getCurrentRafaleNode();
		final IRONode<Integer> sizeNode = getListRafaleNode().getSizeNode();
		addSynchro(getContext().getCurrentRafaleIndexProperty().createSynchro(ui.getSelectableRafales().getGroup(), "selectedItem"));
		for (int i = 0; i < getAppProperties().getCountOfSalvoMax(); i++) {
			final int index = i;
			addGuiConstraint(ui.getSelectableRafales().getGroup().getButtonForKey(i), GuiConstraintType.Visible, compute(sizeNode, () -> index < sizeNode.getValue()));
		}
		addGuiConstraint(ui.getBtnAddRafale(), GuiConstraintType.Enabled, compute(sizeNode, () -> sizeNode.getValue() < getAppProperties().getCountOfSalvoMax()));
		addGuiConstraint(ui.getBtnDeleteSalvo(), GuiConstraintType.Enabled, compute(sizeNode, () -> sizeNode.getValue() > 1));
		addGuiConstraint(ui.getBtnValiderSuivant(), GuiConstraintType.Enabled, getContext().getImpactNode().getCalibrationNode().getEtatNode().getValidatorNode());
		addSynchro(rafaleNode.getCalibrationAmplitudeNode().getOnNode().createSynchro(ui.getBtnOnOff(), "selectedItem"));

		// The summaries of the current salvo.
		show(ui.getResumePanelCalibrationBalayage(), rafaleNode, r -> r.getCalibTirs() instanceof CalibrationBalayage && !ImpactTools.isBalayageATFM(r));
		show(ui.getResumePanelCalibrationRayTracing(), rafaleNode, r -> r.getCalibTirs() instanceof CalibrationBalayage);
		show(ui.getResumePanelCalibrationBalayageATFM(), rafaleNode, ImpactTools::isBalayageATFM);
		show(ui.getResumePanelCalibrationTofdConv(), rafaleNode, r -> r.getCalibTirs() instanceof CalibrationTofdConv);
		show(ui.getResumePanelCalibrationAmplitude(), rafaleNode, r -> !(r.getCalibTirs() instanceof CalibrationTofdConv));

		addSynchro(InfoFactory.createInfoSynchro(this, InfoCalibrationBalayageResume.class, rafaleNode, ui.getEditorPaneCalibrationBalayage()));
		addSynchro(InfoFactory.createInfoSynchro(this, InfoCalibrationBalayageResume.class, rafaleNode, ui.getEditorPaneCalibrationBalayageATFM()));
		addSynchro(InfoFactory.createInfoSynchro(this, InfoCalibrationRayTracingResume.class, rafaleNode.getTransducerEmissionNode().getTransducerPositionningNode(),
				ui.getEditorPaneCalibrationRayTracing()));
		addSynchro(InfoFactory.createInfoSynchro(this, InfoCalibrationTofdConvResume.class, rafaleNode.getCalibrationTirsNode().getCalibrationTofdConvNode(),
				ui.getEditorPaneCalibrationTofdConv()));
		addSynchro(InfoFactory.createInfoSynchro(this, InfoCalibrationPortesResume.class, rafaleNode, ui.getEPPortes()));
		addSynchro(InfoFactory.createInfoSynchro(this, InfoCalibrationAmplitudeResume.class, getFacade().getGlobalContext().getImpactNode(), ui.getEditorPaneCalibrationAmplitude()));
	}

	private static IRONode<Boolean> compute(IRONode<?> dependency, java.util.function.BooleanSupplier value) {
		return new AComputeNode<Boolean>(Boolean.class, dependency) {
			@Override
			protected Boolean computePropertyValue() {
				return value.getAsBoolean();
			}
		};
	}

	/** The page shows while the current salvo is of the kind. */
	private void show(JComponent page, final RafaleNode rafaleNode, final Predicate<Rafale> kind) {
		addGuiConstraint(page, GuiConstraintType.Visible, compute(rafaleNode, () -> rafaleNode.getValue() != null && kind.test(rafaleNode.getValue())));
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		getComponent().getContainerResume().setFirstVisiblePage(0);
	}

	/**
	 * A new salvo on the probes and with the acquisition of the current one, its calibrations made for them, becomes
	 * current; the layouts have its display settings and its palette.
	 */
	@EventTopicSubscriber(topic = "Settings_Resume_AddSalvo")
	public void onAddSalvo(String topic, Object data) {
		if (data != this || getListRafaleNode().size() >= getAppProperties().getCountOfSalvoMax()) return;
		Rafale current = getCurrentRafaleNode().getValue();
		Rafale rafale = getFacade().getFactoryModel().createRafale();
		rafale.setTransducerEmission(current.getTransducerEmission());
		rafale.setTransducerReception(current.getTransducerReception());
		rafale.setRafaleParamAcq(current.getRafaleParamAcq().deepClone());
		getListRafaleNode().add(rafale);
		ModelCoherency.checkLayoutSalvos(getListRafaleNode(), getLayoutAcquisitionNode().getValue());
		ModelCoherency.checkModelColorMap(getContext().getImpactNode().getValue(), getContext().getPreferencesNode().getValue(), false);
		getUiCalibrationPr().validateModel();
		getContext().getCurrentRafaleIndexProperty().setValue(getListRafaleNode().size() - 1);
	}

	@EventTopicSubscriber(topic = "Settings_Resume_DeleteSalvo")
	public void onDeleteSalvo(String topic, Object data) {
		if (data == this && getListRafaleNode().size() > 1) getFrameImpact().putPanel(getComponent().getDeleteRafalePopup());
	}

	/** The current salvo is deleted, with its palette (those after it take their new salvo ids); the one before it (or the first) becomes current. */
	@EventTopicSubscriber(topic = "Settings_Resume_DeleteSalvo_Validate")
	public void onDeleteSalvoValidate(String topic, Object data) {
		if (data != this) return;
		getFrameImpact().removePanel(getComponent().getDeleteRafalePopup());
		int index = getContext().getCurrentRafaleIndexProperty().getValue();
		if (getListRafaleNode().size() <= 1) return;
		getContext().getCurrentRafaleIndexProperty().setValue(Math.max(0, index - 1));
		ModelCoherency.checkLayoutSalvos(getListRafaleNode(), getLayoutAcquisitionNode().getValue());
		getListRafaleNode().remove(index);
		getLayoutAcquisitionNode().getEnumSignalFormListNode().remove(index);
		getLayoutAcquisitionNode().getGainSoftListNode().remove(index);
		getLayoutAcquisitionNode().getDynamicListNode().remove(index);
		List<SalvoPalette> palettes = getLayoutAcquisitionNode().getValue().getSalvoPaletteMap().getSalvoPalette();
		palettes.removeIf(p -> p.getSalvoId() == index);
		palettes.stream().filter(p -> p.getSalvoId() > index).forEach(p -> p.setSalvoId(p.getSalvoId() - 1));
	}

	@EventTopicSubscriber(topic = "Settings_Resume_DeleteSalvo_Cancel")
	public void onDeleteSalvoCancel(String topic, Object data) {
		if (data == this) getFrameImpact().removePanel(getComponent().getDeleteRafalePopup());
	}

	/** Opens the choice of the TCG file to load into the salvo. */
	@EventTopicSubscriber(topic = "Settings_Resume_LoadTcg")
	public void onLoadTcg(String topic, Object data) {
		if (data == this) getFrameImpact().putPanel(getComponent().getUiChoixTcgPopup());
	}

	@EventTopicSubscriber(topic = "Settings_Resume_ValidateNext")
	public void onValidateNext(String topic, Object data) {
		if (data != this) return;
		if (UiImpactPr.checkGateLimit(getContext().getImpactNode().getCalibrationNode().getValue())) EventBus.publish("Configuration", null);
		else getFrameImpact().putPanel(getComponent().getGateLimitReachedPopup());
	}

	@EventTopicSubscriber(topic = "Settings_Resume_GateLimit_Ok")
	public void onGateLimitOk(String topic, Object data) {
		if (data == this) getFrameImpact().removePanel(getComponent().getGateLimitReachedPopup());
	}

	private UiCalibrationPr getUiCalibrationPr() {
		return getUiPresenter(getFrameImpact().getUiCalibration(), UiCalibrationPr.class);
	}

	@Override
	protected void validateModel() {
	}

	@Override
	protected void preInitModel() {
	}
}

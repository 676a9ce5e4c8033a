package fr.pelnenia.impact.presenter.prepverif.codeur;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

import fr.pelnenia.impact.context.CodeurContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.AxeCodeurNode;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode.CoderMecaType;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.gui.prepverif.UiPrepVerif;
import fr.pelnenia.impact.gui.prepverif.codeur.UiCodeur;
import fr.pelnenia.impact.gui.tools.AxisNameTools;
import fr.pelnenia.impact.gui.tools.EnumAxisName;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup.EnumSaveFileMode;
import fr.pelnenia.impact.presenter.tools.AManageContextPresenter;
import fr.pelnenia.impact.uimodel.AxeBoutonCodeur;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.CodeurMeca;

/**
 * Presenter of the scanner screen: name, kind of mechanical scanner and, per axis, coder input,
 * resolution, mode and direction; a scanner without a name can be neither validated nor saved. It edits
 * a working copy of the scanner (validate writes it into
 * the model); its validator tells whether the scanner of the model is usable.
 */
public class UiCodeurPr extends AManageContextPresenter<UiCodeur, CodeurContext> {

	private static IMultiValidatorNode validatorNode;

	public UiCodeurPr(UiCodeur component) {
		super(component);
	}

	@Override
	protected CodeurContext createContext() {
		return new CodeurContext();
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	public void install() {
		super.install();
		final CodeurMecaNode mecaNode = getContext().getCodeurNode().getCodeurMecaNode();
		addSynchro(getContext().getCodeurNode().getIdNomNode().createSynchro(getComponent().getFtfName(), "value"));
		addSynchro(mecaNode.getTypeNode().createUniSynchro(getComponent().getCbbType(), "selectedItem"));
		getComponent().getCbbType().addPropertyChangeListener("selectedItem", new PresenterPropertyChangeListener(this) {
			@Override
			protected void propertyChangeRoutine(PropertyChangeEvent evt) {
				changeType((CoderMecaType) evt.getNewValue());
			}
		});
		for (int i = 0; i < UiCodeur.AXES; i++) {
			final int index = i;
			final AxeCodeurNode<AxeCodeur> axeNode = mecaNode.getAxeNode(i);
			IRONode<Boolean> shownNode = new AComputeNode<Boolean>(Boolean.class, axeNode) {
				@Override
				protected Boolean computePropertyValue() {
					return axeNode.getValue() != null;
				}
			};
			addSynchro(new AComputeNode<String>(String.class, mecaNode.getTypeNode()) {
				@Override
				protected String computePropertyValue() {
					return mecaNode.getTypeNode().getValue() == null ? "" : LangUtils.translate(AxisNameTools.getScannerAxisName(mecaNode.getTypeNode().getValue(), index));
				}
			}.createUniSynchro(getComponent().getLblAxis(i), "text"));
			addSynchro(axeNode.getInputNode().createSynchro(getComponent().getCbbInput(i), "selectedItem"));
			addSynchro(axeNode.getResolutionNode().createSynchro(getComponent().getFtfResolution(i), "value"));
			addSynchro(axeNode.getModeNode().createSynchro(getComponent().getCbbMode(i), "selectedItem"));
			addSynchro(axeNode.getInvertedNode().createSynchro(getComponent().getChkInverted(i), "selected"));
			for (javax.swing.JComponent c : new javax.swing.JComponent[] { getComponent().getLblAxis(i), getComponent().getCbbInput(i), getComponent().getFtfResolution(i), getComponent().getCbbMode(i), getComponent().getChkInverted(i) })
				addGuiConstraint(c, GuiConstraintType.Visible, shownNode);
		}
		// a scanner without a name is refused
		IRONode<Boolean> namedNode = new AComputeNode<Boolean>(Boolean.class, getContext().getCodeurNode().getIdNomNode()) {
			@Override
			protected Boolean computePropertyValue() {
				String name = getContext().getCodeurNode().getIdNomNode().getValue();
				return name != null && !name.trim().isEmpty();
			}
		};
		addGuiConstraint(getComponent().getBtnValider(), GuiConstraintType.Enabled, namedNode);
		addGuiConstraint(getComponent().getBtnSave(), GuiConstraintType.Enabled, namedNode);
		addAction("Equipment_Scanner_Validate", getComponent().getBtnValider());
		addAction("Equipment_Scanner_Save", getComponent().getBtnSave());
	}

	/**
	 * The kind of mechanical scanner: a new scanner of that kind, with the name, mode and axes of
	 * the one edited (one axis per axis name of the kind, the others dropped or added; a roll scan's Inc axis
	 * a button axis on Input 2, which Inspection's steps count on); a time
	 * coder edited becomes a mechanical scanner of that kind.
	 */
	void changeType(CoderMecaType type) {
		CodeurMecaNode mecaNode = getContext().getCodeurNode().getCodeurMecaNode();
		if (type == null || type == mecaNode.getTypeNode().getValue()) return;
		if (mecaNode.getValue() == null) {
			CodeurMeca coder = getFacade().getFactoryModel().createOneAxisCoder();
			coder.setIdNom(getContext().getCodeurNode().getIdNomNode().getValue());
			getContext().getCodeurNode().setValue(coder);
		}
		CodeurMeca current = mecaNode.getValue();
		mecaNode.getTypeNode().setValue(type);
		CodeurMeca next = mecaNode.getValue();
		next.setIdNom(current.getIdNom());
		next.setMode(current.getMode());
		List<AxeCodeur> axes = current.getAxe();
		for (int i = 0; i < UiCodeur.AXES && AxisNameTools.getScannerAxisName(type, i) != EnumAxisName.UNKNOW; i++) {
			AxeCodeur axe = i < axes.size() ? axes.get(i) : getFacade().getFactoryModel().createAxeCodeur();
			if ((type == CoderMecaType.RollScan && i == 1) != axe instanceof AxeBoutonCodeur) { // a roll scan's Inc axis is its button axis (on Input 2, where Inspection counts its steps), the others plain axes
				AxeCodeur kind = axe instanceof AxeBoutonCodeur ? getFacade().getFactoryModel().createAxeCodeur() : getFacade().getFactoryModel().createAxeBoutonCodeur();
				kind.setInput(kind instanceof AxeBoutonCodeur ? 1 : axe.getInput());
				kind.setResolution(axe.getResolution());
				kind.setResolutionCalibrated(axe.isResolutionCalibrated());
				kind.setType(axe.getType());
				kind.setInverted(axe.isInverted());
				kind.setMode(axe.getMode());
				axe = kind;
			}
			next.getAxe().add(axe);
		}
		getContext().getCodeurNode().setValue(next);
	}

	/** Validate writes the scanner into the model and goes back to the summary. */
	@EventTopicSubscriber(topic = "Equipment_Scanner_Validate")
	public void onValider(String topic, Object data) {
		if (data != this) return;
		onValidate();
		getFrameImpact().getUiPrepVerif().showCard(UiPrepVerif.EnumCardPrepVerif.RESUME);
	}

	/** Save puts the scanner being edited into the scanner library. */
	@EventTopicSubscriber(topic = "Equipment_Scanner_Save")
	public void onSave(String topic, Object data) {
		if (data == this) getFrameImpact().putPanel(getFrameImpact().getUiImpact().getSaveFileFolderPopup(EnumSaveFileMode.SCANNER));
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		getContext().getModelModeNode().setValue(ModelMode.PrepVerif_VerificationCodeur);
		getContext().undo();
	}

	/** Validity of the scanner of the model: one is set, and a mechanical one has at least one axis. */
	public static synchronized IMultiValidatorNode getValidatorNode() {
		if (validatorNode == null) {
			validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
			validatorNode.addValidatorNode(new AValidatorNode<Codeur>(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode()) {
				@Override
				public boolean verify(Codeur codeur) {
					return isValid(codeur);
				}
			});
		}
		return validatorNode;
	}

	static boolean isValid(Codeur codeur) {
		if (codeur == null) return false;
		if (codeur instanceof CodeurMeca) {
			List<?> axes = ((CodeurMeca) codeur).getAxe();
			return axes != null && !axes.isEmpty();
		}
		return true;
	}
}

package fr.pelnenia.impact.presenter.prepverif.codeur;

import java.util.List;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

import fr.pelnenia.impact.context.CodeurContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.gui.prepverif.UiPrepVerif;
import fr.pelnenia.impact.gui.prepverif.codeur.UiCodeur;
import fr.pelnenia.impact.presenter.tools.AManageContextPresenter;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.CodeurMeca;

/**
 * Presenter of the scanner screen: edits a working copy of the scanner (validate writes it into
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
		addSynchro(getContext().getCodeurNode().getIdNomNode().createSynchro(getComponent().getFtfName(), "value"));
		addAction("Equipment_Scanner_Validate", getComponent().getBtnValider());
	}

	/** Validate writes the scanner into the model and goes back to the summary. */
	@EventTopicSubscriber(topic = "Equipment_Scanner_Validate")
	public void onValider(String topic, Object data) {
		if (data != this) return;
		onValidate();
		getFrameImpact().getUiPrepVerif().showCard(UiPrepVerif.EnumCardPrepVerif.RESUME);
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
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

/*
 * Fills in the hooks of the shared layout card presenter for the acquisition editor. It binds the
 * delete-layout buttons and gives each view's salvo combo a SalvoComboBoxModel built from the
 * calibration's salvos. Deleting goes through a confirmation popup that shows the name of the
 * layout being edited; confirming calls deleteCurrentLayout and then closes the popup. A static
 * factory builds a validator that checks whether a view's salvo number still indexes a calibration
 * salvo.
 */
package fr.pelnenia.impact.presenter.reglages.layouts;

import java.util.List;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.gui.reglages.layouts.ALayoutsFrameRightLayoutCard;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.ScanLimitation;

/**
 * Presenter of the layout card of the acquisition layouts editor: salvo (and skew), view type and
 * gate of each view; the delete button removes the layout being edited (after confirmation).
 */
public class UiLayoutsFrameRightLayoutCardPr extends ALayoutsFrameRightLayoutCardPr<ALayoutsFrameRightLayoutCard> {

	public UiLayoutsFrameRightLayoutCardPr(ALayoutsFrameRightLayoutCard component) {
		super(component);
	}

	/** Valid while the salvo number of a view designates a salvo of the calibration. */
	public static IValidatorNode<Integer> buildNumRafaleValidatorNode(IntegerPropertyNode numRafaleNode) {
		// The salvo list is taken from the global context, not from a presenter, so the validator
		// can be built statically.
		final ListPropertyNode<Rafale> rafales = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();
		return new AValidatorNode<Integer>(numRafaleNode) {
			{
				// Registered as a dependency so that validity is checked again when the salvo list
				// changes, not only when the salvo number does.
				addDependency(rafales);
			}

			@Override
			public boolean verify(Integer value) {
				List<Rafale> list = rafales.getValue();
				// Example: with 3 salvos, only 0 to 2 are valid; null, -1 and 3 fail, and every
				// value fails while the list is null.
				return value != null && list != null && value >= 0 && value < list.size();
			}
		};
	}

	@Override
	protected void addLayoutActions() {
		addAction("Configuration_Display_DeleteLayout", getComponent().getBtnDeleteLayout());
		addAction("Configuration_Display_DeleteLayoutPopup_Validate", getComponent().getDeleteLayoutPopup().getBtnValider());
		addAction("Configuration_Display_DeleteLayoutPopup_Cancel", getComponent().getDeleteLayoutPopup().getBtnAnnuler());
	}

	@Override
	protected void setModelComboBox(IntegerPropertyNode numRafaleNode, ListPropertyNode<ScanLimitation> scanLimitationListNode,
			ImpactComboBox<SalvoComboBoxModel.RafaleCellItem> cboSalvo) {
		ListPropertyNode<Rafale> rafales = getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();
		// Holds one skew count per salvo. A count of 0 or 1 gives a single whole-salvo item in
		// SalvoComboBoxModel, and a larger count gives one item per skew. Example: counts {1, 3}
		// give S1, S2 - 1, S2 - 2 and S2 - 3.
		int[] planCounts = new int[rafales.size()];
		for (int i = 0; i < planCounts.length; i++) {
			planCounts[i] = getNbPlan((RafaleNode) rafales.getNodeAt(Rafale.class, i));
		}
		cboSalvo.setModel(new SalvoComboBoxModel(numRafaleNode, scanLimitationListNode, planCounts));
	}

	@EventTopicSubscriber(topic = "Configuration_Display_DeleteLayout")
	public void onDeleteLayoutPopup(String topic, Object data) {
		// This handler only opens the confirmation popup, with the name of the layout being edited
		// as its message.
		if (data == this) {
			getComponent().setDeleteLayoutPopupMessage(getCurrentLayoutNode().getNomNode().getValue());
			getFrameImpact().putPanel(getComponent().getDeleteLayoutPopup());
		}
	}

	@EventTopicSubscriber(topic = "Configuration_Display_DeleteLayoutPopup_Validate")
	public void onDeleteLayout(String topic, Object data) {
		// The confirmation handlers test isActive rather than the event data, so they act only
		// while this card is active.
		if (isActive()) {
			deleteCurrentLayout();
			getFrameImpact().removePanel(getComponent().getDeleteLayoutPopup());
		}
	}

	@EventTopicSubscriber(topic = "Configuration_Display_DeleteLayoutPopup_Cancel")
	public void onCancelDeleteLayout(String topic, Object data) {
		if (isActive()) {
			getFrameImpact().removePanel(getComponent().getDeleteLayoutPopup());
		}
	}
}

package fr.pelnenia.impact.presenter.reglages.layouts;

import javax.swing.AbstractButton;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

import fr.pelnenia.impact.core.node.ObservableListSingleAdapter;
import fr.pelnenia.impact.gui.reglages.layouts.ALayoutsFrameLeftDefaultCard;
import fr.pelnenia.impact.uimodel.EnumLayoutConfigurableType;
import fr.pelnenia.impact.uimodel.LayoutConfigurable;

/**
 * Presenter of the default card of the left frame: the slot selected is the layout being edited
 * (each slot named after its layout; choosing the slot after the last layout makes a new one, with
 * one view); the preview selected is the table type of the layout being edited (choosing a preview
 * changes it).
 */
public abstract class ALayoutsFrameLeftDefaultCardPr<C extends ALayoutsFrameLeftDefaultCard> extends ALayoutsPresenter<C> {

	protected ALayoutsFrameLeftDefaultCardPr(C component) {
		super(component);
	}

	/** Creates the presenter of a default card of the acquisition (or analysis) layouts editor. */
	public static <C extends ALayoutsFrameLeftDefaultCard> ALayoutsFrameLeftDefaultCardPr<C> create(C card, final boolean relecture) {
		return new ALayoutsFrameLeftDefaultCardPr<C>(card) {
			@Override
			protected boolean isRelecture() {
				return relecture;
			}
		};
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	public void install() {
		super.install();
		addSynchro(getContext().getCurrentLayoutIndexNode().createSynchro(getComponent().getLayoutGroup(), "selectedItem"));
		addSynchro(getContext().getCurrentLayoutNode().getLayoutConfigurableNode().getEnumLayoutConfigurableTypeNode().createSynchro(getComponent().getLayoutTypeGroup(), "selectedItem"));
		for (int i = 0; i < ALayoutsFrameLeftDefaultCard.LAYOUT_COUNT; i++) {
			addAction("Configuration_Display_Layout", getComponent().getLayoutGroup().getButtonForKey(i));
		}
		getLayoutsNode().addObservableListListener(new ObservableListSingleAdapter() {
			@Override
			public void routine() {
				if (isActive()) showLayoutSlots();
			}
		});
	}

	@EventTopicSubscriber(topic = "Configuration_Display_Layout")
	public void onLayout(String topic, Object data) {
		if (data == this && Integer.valueOf(getLayoutsNode().size()).equals(getContext().getCurrentLayoutIndexNode().getValue())) {
			LayoutConfigurable layout = getFacade().getFactoryModel().createLayoutConfigurable();
			layout.setNom("Layout " + (getLayoutsNode().size() + 1));
			layout.setType(EnumLayoutConfigurableType.VIEW_1);
			getLayoutsNode().add(layout);
		}
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		showLayoutSlots();
	}

	/** Each slot shows the name of its layout; the slots past the next free one are disabled. */
	private void showLayoutSlots() {
		for (int i = 0; i < ALayoutsFrameLeftDefaultCard.LAYOUT_COUNT; i++) {
			AbstractButton slot = getComponent().getLayoutGroup().getButtonForKey(i);
			slot.setText(i < getLayoutsNode().size() ? getLayoutsNode().get(i).getNom() : "+");
			slot.setEnabled(i <= getLayoutsNode().size());
		}
	}

	/** The table type is written into the layout as it is chosen; nothing is left to commit. */
	public void valider() {
		setListening(false);
	}

	EnumLayoutConfigurableType getSelectedType() {
		return (EnumLayoutConfigurableType) getComponent().getLayoutTypeGroup().getSelectedItem();
	}
}

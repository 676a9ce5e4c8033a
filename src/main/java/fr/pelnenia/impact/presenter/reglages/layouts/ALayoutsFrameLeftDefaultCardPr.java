package fr.pelnenia.impact.presenter.reglages.layouts;

import fr.pelnenia.impact.gui.reglages.layouts.ALayoutsFrameLeftDefaultCard;
import fr.pelnenia.impact.uimodel.EnumLayoutConfigurableType;

/**
 * Presenter of the default card of the left frame: the preview selected is the table type of the
 * layout being edited (choosing a preview changes it).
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
		addSynchro(getContext().getCurrentLayoutNode().getLayoutConfigurableNode().getEnumLayoutConfigurableTypeNode().createSynchro(getComponent().getLayoutTypeGroup(), "selectedItem"));
	}

	/** The table type is written into the layout as it is chosen; nothing is left to commit. */
	public void valider() {
		setListening(false);
	}

	EnumLayoutConfigurableType getSelectedType() {
		return (EnumLayoutConfigurableType) getComponent().getLayoutTypeGroup().getSelectedItem();
	}
}

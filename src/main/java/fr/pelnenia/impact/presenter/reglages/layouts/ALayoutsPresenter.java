package fr.pelnenia.impact.presenter.reglages.layouts;

import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.LayoutNode;
import fr.pelnenia.impact.presenter.tools.AManageContextPresenter;
import fr.pelnenia.impact.uimodel.Layout;

/**
 * Base of the presenters of the parts of a layouts editor: they share the context of the editor's
 * presenter (UiLayoutsPr, or UiRelectureLayoutsPr for the analysis layouts).
 */
public abstract class ALayoutsPresenter<C> extends AManageContextPresenter<C, LayoutsContext> {

	protected ALayoutsPresenter(C component) {
		super(component);
	}

	/** True for the parts of the analysis layouts editor. */
	protected boolean isRelecture() {
		return false;
	}

	@Override
	protected LayoutsContext createContext() {
		ALayoutsPr<?> editor = isRelecture() ? getPresenter(UiRelectureLayoutsPr.class) : getPresenter(UiLayoutsPr.class);
		return editor == null ? null : editor.getContext();
	}

	/** The layouts being edited. */
	protected ListPropertyNode<Layout> getLayoutsNode() {
		return getContext().getLayoutAcquisitionNode().getLayoutsNode();
	}

	/** The layout being edited. */
	protected LayoutNode<Layout> getCurrentLayoutNode() {
		return getContext().getCurrentLayoutNode();
	}
}

package fr.pelnenia.impact.presenter.editionBars;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.gui.editionBars.AModeMenuPopup;
import fr.pelnenia.impact.gui.editionBars.UiMenuModePopup;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;

/**
 * Presenter of the edition mode menu: the highlighted mode (current mode node) starts at the
 * global edition mode when the menu opens; the front panel keys move it (next/previous of the
 * menu) and the mode key applies it.
 */
public class UiMenuModePopupPr extends AModeMenuPopupPr<UiMenuModePopup> {

    public UiMenuModePopupPr(UiMenuModePopup component) {
        super(component);
    }
}

/**
 * Presenter of a mode menu popup.
 */
abstract class AModeMenuPopupPr<C extends AModeMenuPopup> extends AContextPresenter<C, IGlobalContext> {

    private final INode<EditionMode> currentModeNode = NodeFactory.getInstance().createExternalNode(EditionMode.class);

    AModeMenuPopupPr(C component) {
        super(component);
    }

    /** The mode highlighted in the menu. */
    public INode<EditionMode> getCurrentModeNode() {
        return currentModeNode;
    }

    @Override
    protected IGlobalContext createContext() {
        return DefaultContext.getGlobalContext();
    }

    @Override
    protected void preInitModel() {
    }

    @Override
    public void install() {
        super.install();
        addSynchro(currentModeNode.createSynchro(getComponent().getBGModes(), "selectedItem"));
    }

    @Override
    protected void entryRoutine() {
        super.entryRoutine();
        EditionMode mode = getContext().getEditionModeNode().getValue();
        currentModeNode.setValue(getComponent().getModes().contains(mode) ? mode : getComponent().getModes().get(0));
    }
}

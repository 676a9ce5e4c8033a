package fr.pelnenia.impact.presenter.editionBars;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.gui.editionBars.AModeMenuPopup;
import fr.pelnenia.impact.gui.editionBars.UiMenuModePopup;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;

import org.bushe.swing.event.EventBus;

/**
 * Presenter of the edition mode menu: the highlighted mode (current mode node) starts at the
 * global edition mode when the menu opens; the front panel keys move it (next/previous of the
 * menu) and the mode key applies it; a click on a mode applies it.
 */
public class UiMenuModePopupPr extends AModeMenuPopupPr<UiMenuModePopup> {

    public UiMenuModePopupPr(UiMenuModePopup component) {
        super(component);
    }

    /** A click on UT settings shows the sub-menu of its modes (over this menu), the front panel keys then move in it. */
    @Override
    protected void choose(EditionMode mode) {
        if (mode == EditionMode.UTSettings) {
            getCurrentModeNode().setValue(mode);
            GekkoUtil.getFrame().putPanel(getComponent().getUiSubMenuModePopup());
        } else {
            super.choose(mode);
        }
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
        for (EditionMode mode : getComponent().getModes()) {
            getComponent().getBGModes().getButtonForKey(mode).addActionListener(e -> choose(mode));
        }
    }

    /**
     * A click on a mode: as the front panel's mode key on the mode highlighted (UiImpactPr.onMode), the mode is
     * applied when it is not None nor the current one (the main screen then closes the menu), else the menu closes.
     * The modes of the UT settings sub-menu are applied as the mode whose bar serves them (UT settings).
     */
    protected void choose(EditionMode mode) {
        currentModeNode.setValue(mode);
        if (mode == EditionMode.ViewTools) {
            // as the view tools are opened elsewhere: the mode left is given back when they close
            EventBus.publish("Analysis_ViewToolsEdition_Display", null);
        } else if (mode != EditionMode.None && getContext().getEditionModeNode().getValue() != mode.convertedUT()) {
            getContext().getEditionModeNode().setValue(mode.convertedUT());
        } else {
            getComponent().close();
        }
    }

    @Override
    protected void entryRoutine() {
        super.entryRoutine();
        EditionMode mode = getContext().getEditionModeNode().getValue();
        currentModeNode.setValue(getComponent().getModes().contains(mode) ? mode : getComponent().getModes().get(0));
    }
}

/*
 * Drives the layouts page as a whole, on a LayoutsContext built over the application's layout
 * acquisition node. Its local validator node enables the save and valider buttons and sets the
 * valider button's valid mode. Entry validates the context and disables the navigation bar until
 * leave. annuler undoes the context, while valider delegates to the left default card and right
 * layout card presenters before marking the step VALIDE.
 */
package fr.pelnenia.impact.presenter.reglages.layouts;

import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.gui.reglages.layouts.ALayouts;
import fr.pelnenia.impact.gui.reglages.layouts.ALayoutsFrameLeftDefaultCard;
import fr.pelnenia.impact.presenter.tools.AManageContextPresenter;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;

public abstract class ALayoutsPr<C extends ALayouts> extends AManageContextPresenter<C, LayoutsContext> {

    //==========================================================================
    // Methods

    public ALayoutsPr(final C component) {
        super(component);
    }

    //==========================================================================
    // Model
    protected abstract IMultiValidatorNode getValidatorLocalNode();

    @Override
    protected void preInitModel() {
    }

    @Override
    public void install() {
        super.install();

        addLayoutActions();

        // All three button states follow the same local validator node.
        addSynchro(getValidatorLocalNode().createUniSynchro(this.getComponent().getBtnSaveLayout(), "enabled"));
        addSynchro(getValidatorLocalNode().createUniSynchro(this.getComponent().getBtnValider(), "enabled"));
        addSynchro(getValidatorLocalNode().createUniSynchro(this.getComponent().getBtnValider(), "validMode"));
    }

    public abstract void addLayoutActions();

    @Override
    protected LayoutsContext createContext() {
        return new LayoutsContext(getFacade().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode());
    }

    //==========================================================================
    // Actions
    public void annuler() {
        // Cancelling puts back the layouts of the entry and switches listening off.
        getContext().undo();
        setListening(false);
    }

    protected LayoutAcquisitionNode getLayoutAcquisitionNode() {
        return ((LayoutsContext) this.getContext()).getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
    }

    protected void valider() {
        ALayoutsFrameLeftDefaultCardPr aLayoutsFrameLeftDefaultCardPr = getPresenter(this.getComponent().getALayoutsFrameLeft().getALayoutsFrameLeftDefaultCard(), ALayoutsFrameLeftDefaultCardPr.class);
        // Both card presenters are looked up from their components on each call.
        ALayoutsFrameRightLayoutCardPr aLayoutsFrameRightLayoutCardPr =  getPresenter(this.getComponent().getALayoutsFrameRight().getALayoutsFrameRightLayoutCard(), ALayoutsFrameRightLayoutCardPr.class);

        // Left card first, then the right layout card, which trims and rebuilds scans, then
        // onValidate; only after these is the acquisition step set to VALIDE.
        aLayoutsFrameLeftDefaultCardPr.valider();
        aLayoutsFrameRightLayoutCardPr.valider();
        onValidate();

        this.getLayoutAcquisitionNode().getEtatNode().setValue(EnumEtatEtape.VALIDE);
    }

    @Override
    public void entryRoutine() {
        super.entryRoutine();
        // Validating the context on entry fixes the state that annuler's undo returns to.
        getContext().validate();
        // The navigation bar stays disabled while the page is open; leaveRoutine enables it again.
        getFrameImpact().getUiImpact().getImpactNavigationPanel().setEnabledNavigationBar(false);
    }

    @Override
    protected void leaveRoutine() {
        super.leaveRoutine();
        getFrameImpact().getUiImpact().getImpactNavigationPanel().setEnabledNavigationBar(true);
    }

    protected ALayoutsFrameLeftDefaultCard getALayoutsFrameLeftDefaultCard() {
        return ((ALayouts) this.getComponent()).getALayoutsFrameLeft().getALayoutsFrameLeftDefaultCard();
    }
}

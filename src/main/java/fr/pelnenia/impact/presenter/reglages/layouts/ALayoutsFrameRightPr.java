/*
 * Base presenter for the right frame of the layouts page; it adds no model setup or installation
 * of its own, and each subclass must expose the validator node for its local edits.
 */
package fr.pelnenia.impact.presenter.reglages.layouts;

import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.gui.reglages.layouts.ALayoutsFrameRight;

public abstract class ALayoutsFrameRightPr<C extends ALayoutsFrameRight> extends ALayoutsPresenter<C> {

    //==========================================================================
    // Methods

    ALayoutsFrameRightPr(final C component) {
        super(component);
    }

    public abstract IMultiValidatorNode getValidatorLocalNode();
    //==========================================================================
    // Model
    @Override
    protected void preInitModel(){
    }

    @Override
    public void install(){
        super.install();
    }

}

/*
 * Builds the view tools bar, whose signal-form selector is bound both ways to a reference node
 * that each entry points at the layout's signal-form element for the current salvo index. The
 * nested ViewToolsCtx gives views a read-only node that computes the same element from the same
 * list and index, so views read the form the bar writes. install() must run before the first entry
 * so the binding exists when the reference gets its target.
 */
package fr.pelnenia.impact.presenter.editionBars;

import fr.pelnenia.impact.core.ASynchro;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.RefNode;
import fr.pelnenia.impact.core.synchro.SynchroStrategy;
import fr.pelnenia.impact.uimodel.EnumSignalForm;

import java.util.List;
import fr.pelnenia.impact.gui.editionBars.UiViewToolsEditionBar;


/**
 * Presenter of the view tools bar: the selector edits the signal form of the A-scans of the current
 * salvo (the layout's, which the views and ViewToolsCtx follow).
 */
public class UiViewToolsEditionBarPr extends AEditionBarPr<UiViewToolsEditionBar, EditionBarContext<Object>> {

    /**
     * The close topic is passed to the base bar.
     */
    public UiViewToolsEditionBarPr(UiViewToolsEditionBar component) {
        super(component, "Analysis_ViewToolsEdition_Close");
    }

    @Override
    protected EditionBarContext<Object> createContext() {
        // The bar keeps no edit context of its own; the selector writes the layout's node directly
        // through the reference node.
        return EditionBarContext.none();
    }

    private final RefNode<EnumSignalForm> signalFormNode = new RefNode<>(EnumSignalForm.class);

    @Override
    public void install() {
        super.install();
        // Until entryRoutine sets the reference's target, the selector has no model node behind
        // it.
        addSynchro(ASynchro.nodeSynchro(signalFormNode, getComponent().getSignalFormSelector(), "selectedItem", null, SynchroStrategy.READ_WRITE));
    }

    @Override
    protected void entryRoutine() {
        // The target is chosen once per entry from the salvo index at that moment, so the bar does
        // not follow a change of salvo while it stays shown.
        signalFormNode.setRefNode(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
                .getEnumSignalFormListNode().getNodeAt(EnumSignalForm.class, DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue()));
        super.entryRoutine();
    }

    /** Settings of the view tools shared by all views. */
    public static final class ViewToolsCtx {

        /**
         * Created eagerly; the private constructor keeps this the only instance.
         */
        private static final ViewToolsCtx SINGLETON = new ViewToolsCtx();

        public static ViewToolsCtx getSingleton() {
            return SINGLETON;
        }

        private IRONode<EnumSignalForm> globalAScanSignalFormRONode;

        private ViewToolsCtx() {
        }

        /** Signal form of the A-scans of the current salvo (null when not set). */
        public IRONode<EnumSignalForm> getGlobalAScanSignalFormRONode() {
            // The compute node is built on the first call and then returned to every caller, with
            // the signal-form list and the current salvo index as its dependencies.
            if (globalAScanSignalFormRONode == null) {
                final ListPropertyNode<EnumSignalForm> signalForms = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode()
                        .getFamilleAppNode().getLayoutAcquisitionNode().getEnumSignalFormListNode();
                globalAScanSignalFormRONode = new AComputeNode<EnumSignalForm>(EnumSignalForm.class, signalForms,
                        DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty()) {
                    @Override
                    protected EnumSignalForm computePropertyValue() {
                        List<EnumSignalForm> list = signalForms.getValue();
                        Integer salvo = DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue();
                        // A missing list, a missing index or an out-of-range index gives null
                        // rather than an exception: with 3 forms, index 3 or -1 gives null.
                        if (list == null || salvo == null || salvo < 0 || salvo >= list.size()) {
                            return null;
                        }
                        return list.get(salvo);
                    }
                };
            }
            return globalAScanSignalFormRONode;
        }
    }
}

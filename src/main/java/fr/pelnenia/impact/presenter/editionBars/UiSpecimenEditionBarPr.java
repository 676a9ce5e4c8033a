package fr.pelnenia.impact.presenter.editionBars;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.model.PieceNode;
import fr.pelnenia.impact.gui.editionBars.UiSpecimenEditionBar;


/**
 * Presenter of the specimen overlay bar.
 */
public class UiSpecimenEditionBarPr extends AEditionBarPr<UiSpecimenEditionBar, EditionBarContext<Object>> {

    public UiSpecimenEditionBarPr(UiSpecimenEditionBar component) {
        super(component, "Analysis_Specimen_Settings_Close");
    }

    @Override
    protected EditionBarContext<Object> createContext() {
        return EditionBarContext.none();
    }

    private IValidityNode pieceValidatorNode;

    /** true while the specimen of the application is defined (its overlay can be drawn). */
    public IValidityNode getPieceValidatorNode() {
        if (pieceValidatorNode == null) {
            final PieceNode<?> pieceNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode();
            pieceValidatorNode = new PieceValidatorNode(pieceNode);
        }
        return pieceValidatorNode;
    }

    private static final class PieceValidatorNode extends AComputeNode<Boolean> implements IValidityNode {
        private final PieceNode<?> pieceNode;

        PieceValidatorNode(PieceNode<?> pieceNode) {
            super(Boolean.class, pieceNode);
            this.pieceNode = pieceNode;
        }

        @Override
        protected Boolean computePropertyValue() {
            return pieceNode.getValue() != null;
        }
    }
}

package fr.pelnenia.impact.presenter.editionBars;

import fr.pelnenia.impact.core.ASynchro;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.RefNode;
import fr.pelnenia.impact.core.node.model.PieceNode;
import fr.pelnenia.impact.core.node.model.SoftSpecimenNode;
import fr.pelnenia.impact.core.synchro.SynchroStrategy;
import fr.pelnenia.impact.gui.editionBars.UiSpecimenEditionBar;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewUtilities;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.SoftSpecimen;
import fr.pelnenia.ui.GraphicTools;

import org.apache.commons.lang3.SerializationUtils;
import org.bushe.swing.event.annotation.EventTopicSubscriber;


/**
 * Presenter of the specimen overlay bar: the fields edit the thickness and colour of the soft
 * specimen (when it has no geometry, a copy of the application's specimen in the overlay colour shown);
 * Apply makes the views follow it (RelectureViewUtilities.applySoftSpecimen); what was edited and
 * not applied is undone when the bar closes.
 */
public class UiSpecimenEditionBarPr extends AEditionBarPr<UiSpecimenEditionBar, EditionBarContext<SoftSpecimen>> {

    /** Topic of the bar's Apply button. */
    public static final String TOPIC_APPLY = "Analysis_Specimen_Settings_Apply";

    private final RefNode<Double> thicknessNode = new RefNode<>(Double.class);

    public UiSpecimenEditionBarPr(UiSpecimenEditionBar component) {
        super(component, "Analysis_Specimen_Settings_Close");
    }

    @Override
    protected EditionBarContext<SoftSpecimen> createContext() {
        return EditionBarContext.of(getSoftSpecimenNode());
    }

    private static SoftSpecimenNode getSoftSpecimenNode() {
        return DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSoftSpecimenNode();
    }

    @Override
    public void install() {
        super.install();
        addSynchro(ASynchro.nodeSynchro(thicknessNode, getComponent().getFtfThickness(), "value", null, SynchroStrategy.READ_WRITE));
        addSynchro(getSoftSpecimenNode().getColorNode().createSynchro(getComponent().getColorParameter().getMainComponent(), "selectedItem"));
        addAction(TOPIC_APPLY, getComponent().getBtnApply());
    }

    @Override
    protected void entryRoutine() {
        SoftSpecimenNode node = getSoftSpecimenNode();
        // none yet, or the model's default one, without geometry
        if (node.getValue() == null || !(node.getValue().getPiece() instanceof PieceParametrique)) {
            SoftSpecimen softSpecimen = new SoftSpecimen();
            softSpecimen.setPiece(SerializationUtils.clone(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getValue()));
            softSpecimen.setColor(GraphicTools.getInstance().getColorProfilNode().getValue().getRGB());
            node.setValue(softSpecimen);
        }
        // without a parallelepiped or external cylinder, the soft specimen has no thickness
        thicknessNode.setRefNode(RelectureViewUtilities.getThicknessNode(node));
        super.entryRoutine();
    }

    /** Apply: the soft specimen edited is kept and the views follow it. */
    @EventTopicSubscriber(topic = TOPIC_APPLY)
    public void onApply(String topic, Object data) {
        getContext().validate();
        RelectureViewProvider.getSingleton().getUtilities().applySoftSpecimen();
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

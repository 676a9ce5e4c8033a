package fr.pelnenia.impact.presenter.editionBars;

import fr.pelnenia.impact.core.ASynchro;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.RefNode;
import fr.pelnenia.impact.core.node.model.FirParametersNode;
import fr.pelnenia.impact.core.node.model.ReglageHardTransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.synchro.SynchroStrategy;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.gui.editionBars.UiUTEditionBar;
import fr.pelnenia.impact.gui.editionBars.UiUTEditionBar.EnumUTFilter;
import fr.pelnenia.impact.presenter.prepverif.sonde.UiConfigurationSondePr.FilterTypeNode;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.EnumMoyennage;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Presenter of the UT settings bar, on the current salvo when the bar is shown: in Inspection the
 * pulse width and voltage of its emitting probe, the averaging and filter of its receiving probe
 * (the probes' nodes the Inspection screen sends the device again on change); in review its soft
 * gain, within the application's GainSoftMin..GainSoftMax. cancel() puts back the values the bar
 * changed since it was shown.
 */
public class UiUTEditionBarPr extends AEditionBarPr<UiUTEditionBar, EditionBarContext<Object>> {

    private final RefNode<Double> pulseWidthNode = new RefNode<>(Double.class);
    private final RefNode<Integer> voltageNode = new RefNode<>(Integer.class);
    private final RefNode<EnumMoyennage> averagingNode = new RefNode<>(EnumMoyennage.class);
    private final RefNode<EnumUTFilter> filterNode = new RefNode<>(EnumUTFilter.class);
    private final RefNode<Double> gainSoftNode = new RefNode<>(Double.class);
    private final Map<TransducerNode, FilterTypeNode> filterTypeNodes = new HashMap<>();
    /** The nodes the bar edits, with their values when it was shown. */
    private final Map<INode<?>, Object> shownValues = new LinkedHashMap<>();

    public UiUTEditionBarPr(UiUTEditionBar component) {
        super(component, "UTSettingsClose");
    }

    @Override
    protected EditionBarContext<Object> createContext() {
        return EditionBarContext.none();
    }

    @Override
    public void install() {
        super.install();
        addSynchro(ASynchro.nodeSynchro(pulseWidthNode, getComponent().getFtfPulseWidth(), "value", null, SynchroStrategy.READ_WRITE));
        addSynchro(ASynchro.nodeSynchro(voltageNode, getComponent().getFtfVoltage(), "value", null, SynchroStrategy.READ_WRITE));
        addSynchro(ASynchro.nodeSynchro(averagingNode, getComponent().getAveragingSelector(), "selectedItem", null, SynchroStrategy.READ_WRITE));
        addSynchro(ASynchro.nodeSynchro(filterNode, getComponent().getFilterSelector(), "selectedItem", null, SynchroStrategy.READ_WRITE));
        addSynchro(ASynchro.nodeSynchro(gainSoftNode, getComponent().getFtfGainSoft(), "value", null, SynchroStrategy.READ_WRITE));
        getComponent().getFtfGainSoft().installPropertyValidator(new BasicDoubleValidator(getAppProperties().getGainSoftMax(), getAppProperties().getGainSoftMin(), 0.1));
    }

    @Override
    protected void entryRoutine() {
        // the cursors' model mode: the one the screens are in (the application launched, or review)
        boolean review = DefaultContext.getGlobalContext().getCursorNodeManager().getContext().getModelModeNode().getValue().isRelecture();
        Rafale salvo = DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue();
        TransducerNode emission = review || salvo == null ? null : getTransducerNode(salvo.getTransducerEmission());
        TransducerNode reception = review || salvo == null ? null : getTransducerNode(salvo.getTransducerReception());
        Integer salvoId = DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue();
        shownValues.clear();
        ReglageHardTransducerNode emissionSettings = emission == null ? null : emission.getReglageHardTransducerNode();
        pulseWidthNode.setRefNode(shown(emissionSettings == null ? null : emissionSettings.getLargeurPicNode()));
        voltageNode.setRefNode(shown(emissionSettings == null ? null : emissionSettings.getTensionEmetteurNode()));
        if (emissionSettings != null) {
            getComponent().getFtfPulseWidth().installPropertyValidator(emissionSettings.getLargeurPicNode().getDefaultValidator());
            getComponent().getFtfVoltage().installPropertyValidator(emissionSettings.getTensionEmetteurNode().getDefaultValidator());
        }
        averagingNode.setRefNode(shown(reception == null ? null : reception.getReglageHardTransducerNode().getMoyennageNode()));
        if (reception != null) {
            FirParametersNode parameters = reception.getSondeNode().getFirFilterNode().getFirParametersNode();
            shown(parameters.getTypeNode());
            shown(reception.getSondeNode().getFilterOnNode());
            filterNode.setRefNode(filterTypeNodes.computeIfAbsent(reception, transducer -> new FilterTypeNode(transducer, this)));
        } else {
            filterNode.setRefNode(null);
        }
        gainSoftNode.setRefNode(shown(!review || salvoId == null ? null : DefaultContext.getGlobalContext().getImpactNode().getApplicationNode()
                .getFamilleAppNode().getLayoutAcquisitionNode().getGainSoftListNode().<INode<Double>>getNodeAt(Double.class, salvoId)));
        getComponent().getInspectionPanel().setVisible(!review);
        getComponent().getReviewPanel().setVisible(review);
        super.entryRoutine();
    }

    /** The node of the probe of the salvo among the probes of the equipment (the nodes the device settings follow), null if none. */
    private static TransducerNode getTransducerNode(Transducer transducer) {
        List<Transducer> transducers = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode().getValue();
        int index = transducer == null || transducers == null ? -1 : transducers.indexOf(transducer);
        return index < 0 ? null : APresenter.getTransducerNodeAt(index);
    }

    /** Keeps the node's value as shown. */
    private <N extends INode<?>> N shown(N node) {
        if (node != null) {
            shownValues.put(node, node.getValue());
        }
        return node;
    }

    /** Cancels the UT settings edits: the values the bar changed since it was shown are put back. */
    @SuppressWarnings("unchecked")
    public void cancel() {
        for (Map.Entry<INode<?>, Object> shown : shownValues.entrySet()) {
            if (!Objects.equals(shown.getKey().getValue(), shown.getValue())) {
                ((INode<Object>) shown.getKey()).setValue(shown.getValue());
            }
        }
    }
}

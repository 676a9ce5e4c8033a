/*
 * Presents the multi-element linear cut of a probe. Pitch, gap, element count and width fields are
 * bound to the current transducer's linear node, and a read-only length field is recomputed
 * whenever the gap, pitch or element count changes. A validator combines the node's own field
 * validators with a probe-type check, which rejects a TOFD configuration unless the cut is mono
 * rectangle or mono circular. It can be built per transducer or built once into a static cache
 * shared by every instance.
 */
package fr.pelnenia.impact.presenter.prepverif.sonde;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.converter.ForwardConverter;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.ConvertedIntegerDoubleNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.MmInchValidatedNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.DecMultiLineaireNode;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.SondeNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.gui.prepverif.sonde.UiDecoupageMultiLineaire;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.Transducer;

import java.math.RoundingMode;

import org.jdesktop.beansbinding.Converter;

public class UiDecoupageMultiLineairePr extends APresenter<UiDecoupageMultiLineaire> {

    private static IMultiValidatorNode validatorNode;

    /**
     * Built lazily with index -1 and then reused. Nothing else assigns the field, so it is never
     * rebuilt for a later transducer.
     */
    public static IMultiValidatorNode getValidatorNode() {
        if (validatorNode == null) {
            validatorNode = buildValidatorNode(-1);
        }

        return validatorNode;
    }

    public static IMultiValidatorNode buildValidatorNode(final int numTransducer) {

        return buildValidatorNode(APresenter.getTransducerNodeAt(numTransducer));
    }

    /**
     * Returns a new combined node holding six field validators from the linear node plus the
     * probe-type check. The local shadows the static cache and leaves it untouched.
     */
    public static IMultiValidatorNode buildValidatorNode(final TransducerNode transducerNode) {
        final DecMultiLineaireNode decMultiLineaireNode = transducerNode.getSondeNode().getDecoupageNode()
                .getDecMultiNode().getDecMultiLineaireNode();

        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();

        // Check pitch
        validatorNode.addValidatorNode(decMultiLineaireNode.getPitchNode().getValidatorNode());

        // Check nbElement
        validatorNode.addValidatorNode(decMultiLineaireNode.getNbElementNode().getValidatorNode());

        // Check first channel emission
        validatorNode.addValidatorNode(decMultiLineaireNode.getFirstChannelEmissionNode().getValidatorNode());

        // Check first channel reception
        validatorNode.addValidatorNode(decMultiLineaireNode.getFirstChannelReceptionNode().getValidatorNode());

        // Check espace inter
        validatorNode.addValidatorNode(decMultiLineaireNode.getEspaceInterNode().getValidatorNode());

        // Check width
        validatorNode.addValidatorNode(decMultiLineaireNode.getLargeurNode().getValidatorNode());

        // Check probe type
        validatorNode.addValidatorNode(buildProbeTypeValidatorNode(transducerNode));

        return validatorNode;
    }

    // Constructor

    public UiDecoupageMultiLineairePr(final IGlobalContext context, final UiDecoupageMultiLineaire component) {
        super(context, component);
    }

    // Install

    @Override
    public void install() {
        super.install();

        // Ignores the incoming value; any change in a bound source simply triggers a fresh read of
        // the node's computed length, converted to the current distance unit. When the linear
        // model value is null, the field shows 0 instead.
        final Converter<Double, Double> converter = new ForwardConverter<Double, Double>() {
            @Override
            public Double convertForward(final Double value) {
                final DecMultiLineaire dec = (DecMultiLineaire) getDecMultiLineaireNode().getValue();
                if (dec == null) {
                    return 0d;
                }
                return MmInchConverter.get().convertForward(getDecMultiLineaireNode().getLongueur());
            }
        };

        // Same recompute for the element count. Here too the length goes through MmInchConverter,
        // so the field shows it in the current distance unit.
        final Converter<Integer, Double> converter2 = new ForwardConverter<Integer, Double>() {
            @Override
            public Double convertForward(final Integer value) {
                final DecMultiLineaire dec = (DecMultiLineaire) getDecMultiLineaireNode().getValue();
                if (dec == null) {
                    return 0d;
                }

                return MmInchConverter.get().convertForward(getDecMultiLineaireNode().getLongueur());
            }
        };

        // Synchronize mmInch
        addSynchro(NodeFactory.getInstance().createMmInchNode(getDecMultiLineaireNode().getEspaceInterNode())
                .createUniSynchro(getComponent().getFtfLength(), "value", converter));
        // Gap, pitch and element count all push one-way into the same length field through these
        // converters. A change to any one of them therefore refreshes the displayed length.
        addSynchro(NodeFactory.getInstance().createMmInchNode(getDecMultiLineaireNode().getPitchNode()).createUniSynchro(
                getComponent().getFtfLength(), "value", converter));
        addSynchro(getDecMultiLineaireNode().getNbElementNode().createUniSynchro(getComponent().getFtfLength(), "value",
                converter2));

        // Width, pitch and gap are editable in the current distance unit through validated mm/inch
        // nodes, each with its own numeric arguments passed as given.
        addSynchro(new MmInchValidatedNode(getDecMultiLineaireNode().getLargeurNode(), 2,
                3, this).createSynchro(getComponent().getFtfWidth(), "value"));
        addSynchro(new MmInchValidatedNode(getDecMultiLineaireNode().getPitchNode(), 2,
                4, this).createSynchro(getComponent().getFtfPitch(), "value"));
        addSynchro(new MmInchValidatedNode(getDecMultiLineaireNode().getEspaceInterNode(), 2,
                6, this).createSynchro(getComponent().getFtfGap(), "value"));

        // Length takes its format from the preference node with the same arguments that the gap
        // node uses.
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2,
                6).createSynchro(getComponent().getFtfLength(),
                        "DecimalFormat"));
        // The element count is an integer in the model, but the field works with doubles. It is
        // wrapped in a converting node that takes a constant node from the factory as its second
        // argument.
        INumberNode<Double> convertedNode = new ConvertedIntegerDoubleNode(getDecMultiLineaireNode().getNbElementNode(),
                NodeFactory.getInstance().getZeroOneConstNode(), this);
        addSynchro(convertedNode.createSynchro(getComponent().getFtfNbElmts(), "value"));
        // The pattern "0" with HALF_UP shows the count with no decimals and rounds halves up. For
        // example, 7.5 would display as 8.
        addSynchro(NodeFactory.getInstance()
                .createExternalNode(ImpactView2DTools.createDecimalFormatWithMode("0", RoundingMode.HALF_UP))
                .createSynchro(getComponent().getFtfNbElmts(), "DecimalFormat"));

        // Synchronize units
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitGap(),
                "value"));
        // Every unit label follows the distance unit preference, keeping it in step with the
        // converted values beside it.
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(
                getComponent().getLblUnitLength(), "value"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(
                getComponent().getLblUnitPitch(), "value"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(
                getComponent().getLblUnitWidth(), "value"));

        // NbElements field
        addSynchro(getContext().getTransducerChannelValidatyNode().createUniSynchro(getComponent().getFtfNbElmts(),
                "enumValidityState"));
    }

    private static SondeNode getSondeNode() {
        // Read from the global context on each call, so these helpers reach whichever transducer
        // is current at that moment.
        return getGlobalContext().getCurrentTransducerNode().getSondeNode();
    }

    private static DecMultiLineaireNode getDecMultiLineaireNode() {
        return getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode();
    }

    @Override
    protected void validateModel() {
    }

    @Override
    protected void preInitModel() {
    }

    /**
     * Compares only the probe configuration against the cut type. Any configuration that is not
     * TOFD passes.
     */
    public static IValidatorNode<Transducer> buildProbeTypeValidatorNode(final TransducerNode transducerNode) {
        final IRONode<DecoupageNode.DecoupageType> decoupageTypeNode = transducerNode.getSondeNode().getDecoupageNode()
                .getDecoupageTypeNode();
        AValidatorNode<Transducer> validatorNode = new AValidatorNode<Transducer>(transducerNode) {
            @Override
            public boolean verify(final Transducer value) {

                // A null transducer passes, so an empty selection raises no error from this check.
                if (value == null) {
                    return true;
                }

                boolean valid = true;
                // With a TOFD configuration, the result is valid only when the cut type is
                // DecMonoRectangle or DecMonoCirculaire. Any other cut type, or a null type,
                // fails.
                if (value.getSonde().getConfigurationSonde() instanceof ConfigSondeTOFD) {
                    valid &= decoupageTypeNode.getValue() == DecoupageNode.DecoupageType.DecMonoRectangle
                            || decoupageTypeNode.getValue() == DecoupageNode.DecoupageType.DecMonoCirculaire;
                }

                return valid;
            }
        };

        // Registers the cut type, probe configuration, cut node and sabot geometry node as
        // dependencies of this validator.
        validatorNode.addDependencies(new INodeBinding[]{decoupageTypeNode});
        validatorNode.addDependencies(new INodeBinding[]{transducerNode.getSondeNode().getConfigurationSondeNode()});
        validatorNode.addDependencies(new INodeBinding[]{transducerNode.getSondeNode().getDecoupageNode()});
        validatorNode.addDependencies(new INodeBinding[]{transducerNode.getSabotNode().getGeometrieSabotNode()});

        return validatorNode;
    }
}

/*
 * Presents the single-element rectangular cut settings of a probe by binding the length and width
 * fields to the current transducer's rectangle node, and builds a combined validator over length,
 * width, channel choice and connector. The validator can be built for a given transducer or built
 * once and kept in a static cache. On desktop platforms, model validation replaces one connector
 * value with another and sets a fixed pair of channels.
 */
package fr.pelnenia.impact.presenter.prepverif.sonde;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.DecMonoRectangleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.gui.prepverif.sonde.UiDecoupageMonoRectangulaire;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.m2m.hal.platform.EnumPlatform;

public class UiDecoupageMonoRectangulairePr extends ADecoupageMonoPr<UiDecoupageMonoRectangulaire> {

    // Validation
    private static IMultiValidatorNode validatorNode;

    /**
     * Built on the first call and then shared by every caller. It stays bound to whatever node
     * getTransducerNodeAt(-1) returned at that moment, because nothing else assigns the field.
     */
    public static IMultiValidatorNode getValidatorNode() {
        if (validatorNode == null) {
            validatorNode = buildValidatorNode(-1);
        }
        return validatorNode;
    }

    public static IMultiValidatorNode buildValidatorNode(final int numTransducer) {

        // Resolves the index through the inherited lookup, then delegates to the node overload.
        return buildValidatorNode(getTransducerNodeAt(numTransducer));
    }

    public static IMultiValidatorNode buildValidatorNode(final TransducerNode transducerNode) {

        final DecMonoRectangleNode decMonoRectangleNode = transducerNode.getSondeNode().getDecoupageNode()
                .getDecMonoNode().getDecMonoRectangleNode();

        // A new combined node is made on each call, and this local shadows the static cache
        // without filling it. The channel choice and connector checks come from the parent
        // presenter and take the whole transducer node rather than only the rectangle node.
        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
        // Check longueur
        validatorNode.addValidatorNode(decMonoRectangleNode.getLongueurNode().getValidatorNode());

        // Check largeur
        validatorNode.addValidatorNode(decMonoRectangleNode.getLargeurNode().getValidatorNode());

        // Check channel choice
        validatorNode.addValidatorNode(buildChannelChoiceValidatorNode(transducerNode));

        // Check connector
        validatorNode.addValidatorNode(buildConnnectorValidatorNode(transducerNode));

        return validatorNode;
    }

    // Constructor

    public UiDecoupageMonoRectangulairePr(final IGlobalContext context, final UiDecoupageMonoRectangulaire component) {
        super(context, component);
    }

    // Install

    @Override
    public void install() {
        super.install();

        // Length and width pass through mm/inch nodes, so both fields follow the distance unit
        // preference.
        addSynchro(NodeFactory.getInstance().createMmInchNode(getDecMonoRectangleNode().getLongueurNode())
                .createSynchro(getComponent().getFtfLongueur(), "value"));
        addSynchro(NodeFactory.getInstance().createMmInchNode(getDecMonoRectangleNode().getLargeurNode())
                .createSynchro(getComponent().getFtfLargeur(), "value"));

        // Both fields take their format from the same preference node, so a preference change
        // reformats them together.
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3)
                .createSynchro(getComponent().getFtfLargeur(), "DecimalFormat"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3)
                .createSynchro(getComponent().getFtfLongueur(), "DecimalFormat"));

        // Unit labels follow the same distance unit preference, so they match the converted values
        // shown in the fields.
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(
                getComponent().getLblMmLargeur(), "value"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(
                getComponent().getLblMmLongueur(), "value"));
    }

    // Nodes

    private static DecMonoRectangleNode getDecMonoRectangleNode() {
        // Looked up again on each call from the parent's current mono node, so it reflects
        // whichever transducer is current when install runs.
        return getDecMonoNode().getDecMonoRectangleNode();
    }

    // Event

    @Override
    protected void validateModel() {
        final EnumPlatform platform = GekkoUtil.getApplication().getHAL().getPlatform();

        // Acts only on a desktop platform when the connector is UT_LEMO_CHANNELS. Any other
        // platform or connector leaves the model unchanged.
        if (platform.isDesktop()
                && getGlobalContext().getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMonoNode()
                        .getEnumConnectorNode().getValue() == EnumConnector.UT_LEMO_CHANNELS) {
            // The connector is switched first, then emission and reception are set to 124 and 125.
            // The mono node therefore ends with the new connector and that channel pair together.
            getGlobalContext().getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMonoNode()
                    .getEnumConnectorNode().setValue(EnumConnector.PANTHER_LEMO_CHANNELS);
            getGlobalContext().getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMonoNode()
                    .getEmissionChannelNode().setValue(124);
            getGlobalContext().getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMonoNode()
                    .getReceptionChannelNode().setValue(125);
        }
    }

    /**
     * Nothing needs preparing before the model is initialised.
     */
    @Override
    protected void preInitModel() {
    }
}

/*
 * Presenter that binds the mono dicing settings of the current transducer to the view: the
 * emission channel, the reception channel and the connector. install() wires model-to-view
 * synchros, validity colouring and visibility rules. The nodes, validators and triggers it uses
 * are built on first access and cached in fields. The static validators check the chosen connector
 * against the platform properties and check the channels of the current transducer against the
 * available channel lists. The channel-choice validator also re-runs whenever the channel or
 * connector nodes of any transducer change.
 */
package fr.pelnenia.impact.presenter.prepverif.sonde;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.converter.ForwardConverter;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.DecMonoNode;
import fr.pelnenia.impact.core.node.model.EnumConfigSonde;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducersNode;
import fr.pelnenia.impact.core.swing.textField.IValidityStateSupport;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.prepverif.sonde.UiDecoupageMono;
import fr.pelnenia.impact.presenter.calibration.calibbal.validators.ChannelValidatorNode;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.PlusOneConverter;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.ConnectorUtils;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.ConfigSondeTRL;
import fr.pelnenia.impact.uimodel.ConfigurationSonde;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.resources.IResourceBundle;

import java.awt.Color;
import java.util.List;
import java.util.Objects;

import org.jdesktop.beansbinding.Converter;

/**
 * Presenteur abstrait du decoupage mono et mono multicouche
 */
public abstract class ADecoupageMonoPr<UI extends UiDecoupageMono> extends APresenter<UI> {
    /**
     * Validator node on the channel number model
     */
    private IValidatorNode<Integer> channelEmissionValidatorNode;
    /**
     * Reception counterpart of the emission validator, built lazily by
     * getChannelReceptionValidatorNode and null until that first call.
     */
    private IValidatorNode<Integer> channelReceptionValidatorNode;

    /**
     * Connector validator, built on first call from the transducer that is current at that moment,
     * then cached.
     */
    private IValidatorNode<EnumConnector> connectorValidatorNode;

    /**
     * Bundle used to resolve the localized channel labels in install().
     */
    protected final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
    /**
     * Emission and reception channel lists offered by the selected connector, built lazily by
     * ConnectorUtils from the connector node and cached.
     */
    private IRONode<List<Integer>> emissionAvailableChannelsNode;
    private IRONode<List<Integer>> receptionAvailableChannelsNode;
    /**
     * Trigger built by ConnectorUtils over both channel lists and the connector and channel nodes;
     * it is registered as an activity update in install().
     */
    private AMultiInvalidationTrigger availableChannelsTrigger;
    /**
     * Trigger that switches the view between the custom and combo channel containers whenever the
     * connector changes.
     */
    private AMultiInvalidationTrigger visiblePannelTrigger;
    /**
     * Computed flag that drives the visibility of the crosstalk message label.
     */
    private IRONode<Boolean> visibleDiaphoneMsgNode;

    /**
     * Builds the validator node on the reception or emission channel
     */
    public static IValidatorNode<Integer> buildChannelNumberValidatorNode(final DecMonoNode<DecMono> decMono, IActivity activity, boolean emission) {
        // The same ChannelValidatorNode type serves both directions; the flag picks the model node
        // it validates and is also passed on to the validator.
        if (emission == true) {
            return new ChannelValidatorNode(decMono.getEmissionChannelNode(), activity, emission);
        } else {
            return new ChannelValidatorNode(decMono.getReceptionChannelNode(), activity, emission);
        }
    }

    /**
     * gets the channel emission validator node
     */
    public IValidatorNode<Integer> getChannelEmissionValidatorNode() {
        // Binds to the DecMono node that is current on the first call; later calls reuse that
        // validator without rebuilding it.
        if (channelEmissionValidatorNode == null) {
            channelEmissionValidatorNode = buildChannelNumberValidatorNode(getDecMonoNode(), this, true);
        }
        return channelEmissionValidatorNode;
    }

    /**
     * gets the channel reception validator node
     */
    public IValidatorNode<Integer> getChannelReceptionValidatorNode() {
        if (channelReceptionValidatorNode == null) {
            channelReceptionValidatorNode = buildChannelNumberValidatorNode(getDecMonoNode(), this, false);
        }
        return channelReceptionValidatorNode;
    }

    protected IValidatorNode<EnumConnector> getConnectorValidatorNode() {
        if (connectorValidatorNode == null) {
            // Built from the context's current transducer on the first call only.
            connectorValidatorNode = buildConnnectorValidatorNode(getContext().getCurrentTransducerNode());
        }
        return connectorValidatorNode;
    }

    protected static IValidatorNode<EnumConnector> buildConnnectorValidatorNode(final TransducerNode currentTransducerNode) {
        // Validates the connector node of the given transducer's mono dicing; the value is
        // accepted only if checkConnector finds it in the platform's connector list.
        AValidatorNode<EnumConnector> result = new AValidatorNode<EnumConnector>(currentTransducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getEnumConnectorNode()) {
            @Override
            public boolean verify(EnumConnector value) {
                return checkConnector(value);
            }
        };
        return result;
    }

    protected static IValidatorNode<?> buildChannelChoiceValidatorNode(final TransducerNode currentTransducerNode) {

        // The Void external node only hosts the validator: verify ignores its argument and reads
        // all state from the transducer nodes, so it re-runs through the dependencies added below.
        AValidatorNode<Void> result = new AValidatorNode<Void>(NodeFactory.getInstance().createExternalNode(Void.class)) {
            @Override
            public boolean verify(Void value) {
                // With no dicing at all there is nothing to check, so the choice counts as valid.
                if (currentTransducerNode.getSondeNode().getDecoupageNode().getValue() == null) {
                    return true;
                }
                // A multi dicing takes precedence; mono channel rules do not apply then.
                if (currentTransducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getValue() != null) {
                    return true;
                }
                // TRL and TOFD probes use both channels, so they must pass checkChannelNumber
                // first.
                if (ImpactTools.isTRL((Transducer) currentTransducerNode.getValue()) || ImpactTools.isTOFD((Transducer) currentTransducerNode.getValue())) {
                    if (!checkChannelNumber(currentTransducerNode)) {
                        return false;
                    }
                }
                // A mono-element dicing must also pass the emission-channel check of
                // checkConvChannelNumber.
                if (ImpactTools.isDecoupageMonoElem((Decoupage) currentTransducerNode.getSondeNode().getDecoupageNode().getValue())) {
                    if (!checkConvChannelNumber(currentTransducerNode)) {
                        return false;
                    }
                }

                DecMonoNode<DecMono> decMonoNode = currentTransducerNode.getSondeNode().getDecoupageNode().getDecMonoNode();
                EnumConnector enumConnector = decMonoNode.getEnumConnectorNode().getValue();
                // Only fixed connectors have channel lists to check against; CUSTOM skips this
                // block. For example, if a connector offered emission channels [0, 1], an emission
                // channel of 2 would fail here.
                if (enumConnector != EnumConnector.CUSTOM) {
                    List<Integer> emissionAvailableChannels = ConnectorUtils.getEmissionAvailableChannels(enumConnector);
                    if (!emissionAvailableChannels.contains(decMonoNode.getEmissionChannelNode().getValue())) {
                        return false;
                    }
                    List<Integer> receptionAvailableChannels = ConnectorUtils.getReceptionAvailableChannels(enumConnector);
                    // The reception channel is checked only for TRL or TOFD probes, the
                    // configurations in which it is used.
                    if (ImpactTools.isTRL((Transducer) currentTransducerNode.getValue())
                            || ImpactTools.isTOFD((Transducer) currentTransducerNode.getValue())) {
                        if (!receptionAvailableChannels.contains(decMonoNode.getReceptionChannelNode().getValue())) {
                            return false;
                        }
                    }
                }
                return true;
            }
        };

        // Changes to the current transducer's probe configurations, connector or channels re-run
        // verify.
        result.addDependencies(currentTransducerNode.getSondeNode().getConfigurationSondeNode().getConfigSondeTOFDNode());
        result.addDependencies(currentTransducerNode.getSondeNode().getConfigurationSondeNode().getConfigSondeTRLNode());
        result.addDependencies(currentTransducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getEnumConnectorNode());
        result.addDependencies(currentTransducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getEmissionChannelNode());
        result.addDependencies(currentTransducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getReceptionChannelNode());

        // Adds the same five nodes for every transducer slot up to the platform maximum, so
        // editing any transducer re-validates this one. Each index up to the maximum must return a
        // node.
        for (int i = 0; i < getAppProperties().getCountOfTransducerMax(); i++) {
            TransducerNode transducerNode = getTransducersNode().getListTransducerNode().getNodeAt(Transducer.class, i);
            result.addDependencies(transducerNode.getSondeNode().getConfigurationSondeNode().getConfigSondeTOFDNode());
            result.addDependencies(transducerNode.getSondeNode().getConfigurationSondeNode().getConfigSondeTRLNode());
            result.addDependencies(transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getEmissionChannelNode());
            result.addDependencies(transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getReceptionChannelNode());
            result.addDependencies(transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getEnumConnectorNode());
        }

        // pour chaque transducteur que j'ai j'ajoute le field node channel emission et channel reception comme dependance
        // comme cela a chaque fois qu'un noeud change, je relance le calcule

        return result;
    }

    private static boolean checkConnector(EnumConnector connector) {
        // Conversion connectors are offered only when the platform has more than zero conversion
        // channels. The PA emission channel count and the desktop flag further shape the accepted
        // list.
        boolean isConnectorConvAvailable = getApplication().getHAL().getPlatformProperties().getCountOfConvChannelMax() > 0;
        List<EnumConnector> connectorAvailableList = ImpactTools.getAvailableConnectors(isConnectorConvAvailable,
                getApplication().getHAL().getPlatformProperties().getCountOfPAChannelEmissionMax(),
                getApplication().getHAL().getPlatform().isDesktop());
        return connectorAvailableList.contains(connector);
    }

    /**
     * Returns false when no mono dicing value is set or the platform is not listed. The emission
     * channel is unboxed to int, so it must be non-null whenever a value is set.
     */
    private static boolean checkConvChannelNumber(TransducerNode transducerNode) {
        DecMonoNode<DecMono> decMonoNode = transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode();
        if (decMonoNode.getValue() != null) {
            int channelENumber = decMonoNode.getEmissionChannelNode().getValue();
            List<Integer> emissionAvailableChannels = ConnectorUtils.getEmissionAvailableChannels(decMonoNode.getEnumConnectorNode().getValue());
            EnumPlatform platform = GekkoUtil.getApplication().getHAL().getPlatform();
            // Only Mantis and its emulator restrict the emission channel to the connector's list;
            // the other listed platforms accept any channel.
            switch (platform) {
                case MANTIS:
                case MANTIS_EMU:
                    return emissionAvailableChannels.contains(channelENumber);
                case GEKKO:
                case GEKKO_EMU:
                case SALAMANDER:
                case SALAMANDER_EMU:
                case PANTHER:
                case PANTHER_EMU:
                case PC_NO_EMU:
                case AUTO:
                    return true;
            }
        }
        return false;
    }

    private static TransducersNode getTransducersNode() {
        // Path from the global context to the list of transducers defined during preparation.
        return getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode();
    }

    /**
     * The channels stay Integers and are compared with Objects.equals, so null values are not
     * unboxed here.
     */
    private static boolean checkChannelNumber(TransducerNode transducerNode) {
        DecMonoNode<DecMono> decMonoNode = transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode();
        if (decMonoNode.getValue() != null) {
            Integer channelENumber = decMonoNode.getEmissionChannelNode().getValue();
            Integer channelRNumber = decMonoNode.getReceptionChannelNode().getValue();
            List<Integer> emissionAvailableChannels = ConnectorUtils.getEmissionAvailableChannels(decMonoNode.getEnumConnectorNode().getValue());
            List<Integer> receptionAvailableChannels = ConnectorUtils.getReceptionAvailableChannels(decMonoNode.getEnumConnectorNode().getValue());
            EnumPlatform platform = GekkoUtil.getApplication().getHAL().getPlatform();
            // On Mantis both channels must appear in the connector's lists. On the other listed
            // platforms they only have to differ: emission 3 with reception 3 fails, 3 with 4
            // passes, and two nulls count as equal and fail.
            switch (platform) {
                case MANTIS:
                case MANTIS_EMU:
                    return emissionAvailableChannels.contains(channelENumber) && receptionAvailableChannels.contains(channelRNumber);
                case GEKKO:
                case GEKKO_EMU:
                case SALAMANDER:
                case SALAMANDER_EMU:
                case PANTHER:
                case PANTHER_EMU:
                case PC_NO_EMU:
                case AUTO:
                    return !Objects.equals(channelENumber, channelRNumber);
            }
        }
        return false;
    }

    /**
     * Nothing is built here; every node and trigger is created lazily, mostly during install().
     */
    public ADecoupageMonoPr(IGlobalContext context, UI component) {
        super(context, component);
    }

    @Override
    public void install() {
        // The base install must run before the synchros below are registered.
        super.install();

        // Model -> View synchronisation
        addSynchro(getDecMonoNode().getEmissionChannelNode().createSynchro(getComponent().getChannelEmissionRdBtnGroup(), "selectedItem"));
        // Two-way binding between the reception channel and its radio button group.
        addSynchro(getDecMonoNode().getReceptionChannelNode().createSynchro(getComponent().getChannelReceptionRdBtnGroup(), "selectedItem"));
        // The reception container is shown only for TOFD or TRL configurations; a null
        // configuration hides it.
        addSynchro(getGlobalContext().getCurrentTransducerNode().getSondeNode().getConfigurationSondeNode().createUniSynchro(getComponent().getChannelRContainer(), "visible", new AForwardConverterWithNullSource<ConfigurationSonde, Boolean>() {
            @Override
            public Boolean convertForward(ConfigurationSonde value) {
                return isAuthorized(value);
            }

            @Override
            public Boolean getValueIfSourceNull() {
                return false;
            }
        }));

        // When reception is shown, the first label reads as the emission channel; otherwise it is
        // the generic channel label. isAuthorized returns false for null.
        addSynchro(getGlobalContext().getCurrentTransducerNode().getSondeNode().getConfigurationSondeNode().createUniSynchro(getComponent().getLblChannelE(), "text", new ForwardConverter<ConfigurationSonde, String>() {
            @Override
            public String convertForward(ConfigurationSonde value) {
                String result;
                if (isAuthorized(value)) {
                    result = resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_EMISSION_CHANNEL);
                } else {
                    result = resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_CHANNEL);
                }
                return result;
            }
        }));

        // The converter turns the channel lists of the selected connector into the radio buttons
        // that stay visible for each direction.
        addSynchro(getEmissionAvailableChannelsNode().createUniSynchro(getComponent().getSubERChannelPanel(), "visibleButtonsE", ListIntToEnumChannelConverter.INSTANCE));
        addSynchro(getReceptionAvailableChannelsNode().createUniSynchro(getComponent().getSubERChannelPanel(), "visibleButtonsR", ListIntToEnumChannelConverter.INSTANCE));
        // Two-way binding of the connector selector; each change drives the available lists and
        // the visibility trigger.
        addSynchro(getDecMonoNode().getEnumConnectorNode().createSynchro(getComponent().getConnectorSelector(), "selectedItem"));

        // Colours the connector selector from the connector validator.
        addSynchro(getConnectorValidatorNode().createUniColorSynchro(getComponent().getConnectorSelector()));
        // An INVALID state turns a label red; every other state, valid or not, gives the normal
        // title colour.
        Converter<IValidityStateSupport.EnumValidityState, Color> converter = new ForwardConverter<IValidityStateSupport.EnumValidityState, Color>() {
            @Override
            public Color convertForward(IValidityStateSupport.EnumValidityState value) {
                Color color;
                if (value == IValidityStateSupport.EnumValidityState.INVALID) {
                    color = Color.RED;
                } else {
                    color = UiColorFactory.LABEL_TITLE_1;
                }
                return color;
            }
        };
        // One context validity node colours all four channel labels, for both the combo and the
        // custom layouts.
        addSynchro(getContext().getTransducerChannelValidatyNode().createUniSynchro(getComponent().getLblChannelE(), "foreground", converter));
        addSynchro(getContext().getTransducerChannelValidatyNode().createUniSynchro(getComponent().getLblChannelR(), "foreground", converter));
        addSynchro(getContext().getTransducerChannelValidatyNode().createUniSynchro(getComponent().getSubERChannelPanel().getLblChannelFtfE(), "foreground", converter));
        addSynchro(getContext().getTransducerChannelValidatyNode().createUniSynchro(getComponent().getSubERChannelPanel().getLblChannelFtfR(), "foreground", converter));

        // The crosstalk message follows the computed flag from getVisibleDiaphoneMsgNode.
        addSynchro(getVisibleDiaphoneMsgNode().createUniSynchro(getComponent().getLblDiaphoneMessage(), "visible"));
        // The same-channel warning label is shown or hidden by the context's warning visibility
        // node.
        addGuiConstraint(getComponent().getLblSameChannelNumberMessage(), GuiConstraintType.Visible, getContext().getTransducerChannelWarningVisibilityNode());
        addActivityUpdate(getAvailableChannelsTrigger());

        // Uses the same inputs as checkConnector, so the selector offers exactly the connectors
        // the validator accepts. The list is computed once, at install time.
        boolean connectorConvAvailable = getApplication().getHAL().getPlatformProperties().getCountOfConvChannelMax() > 0;
        boolean isDesktop = getApplication().getHAL().getPlatform().isDesktop();
        getComponent().getSubERChannelPanel().setAvailableConnectors(
                ImpactTools.getAvailableConnectors(connectorConvAvailable, getApplication().getHAL().getPlatformProperties().getCountOfPAChannelEmissionMax(), isDesktop));
        // The formatted fields bind to the channel nodes through PlusOneConverter and carry the
        // channel validators, so typed values are checked.
        addSynchro(getDecMonoNode().getEmissionChannelNode().createSynchro(getComponent().getFtfEmissionChannel(), "value", PlusOneConverter.INSTANCE, getChannelEmissionValidatorNode(), true));
        addSynchro(getDecMonoNode().getReceptionChannelNode().createSynchro(getComponent().getFtfReceptionChannel(), "value", PlusOneConverter.INSTANCE, getChannelReceptionValidatorNode(), true));

        // Invalidating once right away sets the container visibility for the current connector,
        // without waiting for its first change.
        addActivityUpdate(getVisiblePannelTrigger());
        getVisiblePannelTrigger().invalidate();

    }

    /**
     * Custom connectors show the free-entry containers and hide the combos; fixed connectors do
     * the reverse. Either way, the reception side appears only for TOFD or TRL.
     */
    public AMultiInvalidationTrigger getVisiblePannelTrigger() {
        if (visiblePannelTrigger == null) {
            visiblePannelTrigger = new AMultiInvalidationTrigger() {
                {
                    // Depends only on the connector node, so a change of the probe configuration
                    // alone does not re-run it.
                    addDependencies(getDecMonoNode().getEnumConnectorNode());
                }

                @Override
                protected void invalidated() {
                    if (getDecMonoNode().getEnumConnectorNode().getValue() == EnumConnector.CUSTOM) {
                        // je suis en mode custom je passe le pannel canal en mode custom
                        getComponent().getSubERChannelPanel().getChannelECustomContainer().setVisible(true);
                        getComponent().getSubERChannelPanel().getChannelEContainer().setVisible(false);
                        getComponent().getSubERChannelPanel().getChannelRCustomContainer().setVisible(isAuthorized(getGlobalContext().getCurrentTransducerNode().getSondeNode().getConfigurationSondeNode().getValue()));
                        getComponent().getSubERChannelPanel().getChannelRContainer().setVisible(false);
                    } else {
                        // je suis en mode combo je passe le pannel canal en mode combo
                        getComponent().getSubERChannelPanel().getChannelECustomContainer().setVisible(false);
                        getComponent().getSubERChannelPanel().getChannelEContainer().setVisible(true);
                        getComponent().getSubERChannelPanel().getChannelRCustomContainer().setVisible(false);
                        getComponent().getSubERChannelPanel().getChannelRContainer().setVisible(isAuthorized(getGlobalContext().getCurrentTransducerNode().getSondeNode().getConfigurationSondeNode().getValue()));
                    }
                }
            };
        }
        return visiblePannelTrigger;
    }

    /**
     * Maps a connector to true only when it is CUSTOM. It is exposed as a shared INSTANCE for
     * bindings.
     */
    public static class EnumConnectorCustomConveter extends AForwardConverterWithNullSource<EnumConnector, Boolean> {
        public static EnumConnectorCustomConveter INSTANCE = new EnumConnectorCustomConveter();

        @Override
        public Boolean convertForward(EnumConnector value) {
            return value == EnumConnector.CUSTOM;
        }
    }

    /**
     * Built on first call and cached. It captures the channel, configuration and connector nodes
     * that are current at that moment.
     */
    public IRONode<Boolean> getVisibleDiaphoneMsgNode() {
        if (visibleDiaphoneMsgNode == null) {
            final IntegerPropertyNode receptionChannelNode = getDecMonoNode().getReceptionChannelNode();
            final IntegerPropertyNode emissionChannelNode = getDecMonoNode().getEmissionChannelNode();
            final IRONode<EnumConfigSonde> enumConfigSondeNode = getGlobalContext().getCurrentTransducerNode().getSondeNode().getConfigurationSondeNode().getEnumConfigSondeNode();
            visibleDiaphoneMsgNode = new AComputeNode<Boolean>(Boolean.class, this) {
                {
                    addDependency(receptionChannelNode);
                    addDependency(emissionChannelNode);
                    addDependency(enumConfigSondeNode);
                    addDependency(getDecMonoNode().getEnumConnectorNode());
                    // Registers itself as an activity update of the enclosing presenter while it
                    // is being constructed.
                    ADecoupageMonoPr.this.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    // A simple probe configuration never shows the message.
                    if (enumConfigSondeNode.getValue() == EnumConfigSonde.ConfigSondeSimple) {
                        return false;
                    } else {
                        // The platform is asked only when both channels are set and the connector
                        // is not CUSTOM. Each channel is raised by one, reception first: emission
                        // 0 with reception 1 calls hasConvCrossTalk(2, 1).
                        if (receptionChannelNode.getValue() != null && emissionChannelNode.getValue() != null) {
                            int txCh = emissionChannelNode.getValue();
                            int rxCh = receptionChannelNode.getValue();
                            if (getDecMonoNode().getEnumConnectorNode().getValue() != EnumConnector.CUSTOM) {
                                return APresenter.getApplication().getHAL().getPlatformProperties().hasConvCrossTalk(rxCh + 1, txCh + 1);
                            }
                        }
                        return false;
                    }
                }
            };
        }
        return visibleDiaphoneMsgNode;
    }


    /**
     * True only for TOFD or TRL configurations; null and every other configuration return false.
     */
    private boolean isAuthorized(ConfigurationSonde value) {
        if (value == null) {
            return false;
        } else {

            if (value instanceof ConfigSondeTOFD) {
                return true;
            } else {
                return value instanceof ConfigSondeTRL;
            }
        }
    }

    /**
     * Built on first call from both channel lists and the connector and channel nodes, and then
     * cached.
     */
    private AMultiInvalidationTrigger getAvailableChannelsTrigger() {
        if (availableChannelsTrigger == null) {
            availableChannelsTrigger = ConnectorUtils.buildAvailableChannelsTrigger(this, getEmissionAvailableChannelsNode(), getReceptionAvailableChannelsNode(),
                    getDecMonoNode().getEnumConnectorNode(), getDecMonoNode().getEmissionChannelNode(), getDecMonoNode().getReceptionChannelNode());
        }
        return availableChannelsTrigger;
    }

    /**
     * The list follows the connector node; the node is built once, on first call.
     */
    private IRONode<List<Integer>> getEmissionAvailableChannelsNode() {
        if (emissionAvailableChannelsNode == null) {
            emissionAvailableChannelsNode = ConnectorUtils.buildEmissionAvailableChannelsNode(this, getDecMonoNode().getEnumConnectorNode());
        }
        return emissionAvailableChannelsNode;
    }


    /**
     * The reception list is built the same way as the emission list, from the same connector node.
     */
    private IRONode<List<Integer>> getReceptionAvailableChannelsNode() {
        if (receptionAvailableChannelsNode == null) {
            receptionAvailableChannelsNode = ConnectorUtils.buildReceptionAvailableChannelsNode(this, getDecMonoNode().getEnumConnectorNode());
        }
        return receptionAvailableChannelsNode;
    }

    /**
     * Resolves the current transducer on every call, so callers get the DecMono node that is
     * current at that moment.
     */
    protected static DecMonoNode<DecMono> getDecMonoNode() {
        return getGlobalContext().getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMonoNode();
    }
}

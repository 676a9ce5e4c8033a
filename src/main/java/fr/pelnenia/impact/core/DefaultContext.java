/*
 * Holds the program-wide node graph for one run: the impact, preferences and hardware nodes and
 * the providers passed in by the caller, plus many external nodes for interface state such as
 * modes, display toggles, data files and upgrade flags. The current salvo, gate, transducer and
 * coder axis nodes are built on first request from a model list node and a ContextCursor index, so
 * the element they expose is chosen by the cursor value. Derived nodes chain onto them: the gate
 * node is built over the current salvo node, and the amplitude unit and channel validity nodes
 * depend on the current salvo or transducer. createGlobalContext stores the instance in a static
 * field, and getGlobalContext returns null until it has run.
 */
package fr.pelnenia.impact.core;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.IAppPropertyNodesProvider;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.ModificationNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.NodeStatus;
import fr.pelnenia.impact.core.node.activation.home.CaptureHomeActivationNode;
import fr.pelnenia.impact.core.node.model.AxeCodeurNode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.EnumSignalFormNode;
import fr.pelnenia.impact.core.node.model.HardwareInfoNode;
import fr.pelnenia.impact.core.node.model.IPlatformPropertyNodesProvider;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.presenter.controle.acquisition.information.AcquisitionInformationNode;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.prepverif.sonde.TransducerChannelValidatyNode;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.GateKey;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.authentification.UserLevel;
import fr.m2m.capture.authentification.UserNode;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * The global context of the program, built by the model facade over its impact and preferences
 * nodes. The current salvo, gate, transducer and coder axis nodes are model nodes selected by
 * their cursors, so they follow both the model and the cursor. The node providers are kept and
 * only read when a caller asks for them.
 */
public class DefaultContext implements IGlobalContext {

	/**
	 * Replaced on each call to createGlobalContext, so only the last context built is reachable
	 * statically.
	 */
	private static DefaultContext globalContext;

	private final NodeFactory factory = NodeFactory.getInstance();
	private final ImpactNode impactNode;
	private final PreferencesNode preferencesNode;
	private final HardwareInfoNode hardwareInfoNode;
	private final IPlatformPropertyNodesProvider platformPropertyNodesProvider;
	private final IAppPropertyNodesProvider appPropertyNodesProvider;
	private final IAppProperties appProperties;

	/**
	 * Each cursor starts at 0, so the first element of each list is current until a caller sets
	 * another index; the cursors are final, so lazily built nodes keep depending on these same
	 * instances.
	 */
	private final ContextCursor currentRafaleIndex = new ContextCursor();
	private final ContextCursor currentPorteIndex = new ContextCursor();
	private final ContextCursor currentTransducerIndex = new ContextCursor();
	private final ContextCursor currentCoderAxisIndex = new ContextCursor();
	/**
	 * Built on first request inside synchronized getters and then kept, so each stays bound to the
	 * list node resolved at that first call.
	 */
	private RafaleNode currentRafaleNode;
	private PorteNode currentPorteNode;
	private TransducerNode currentTransducerNode;
	private AxeCodeurNode currentCoderAxisNode;
	private TransducerPositionningNode currentRafaleTransducerPositionningNode;
	private INode<EnumUnit> currentRafaleAmpUnitNode;

	/**
	 * External nodes hold values set from outside; where a value is given here it is the starting
	 * value, for example Relecture for the model mode and no edition mode.
	 */
	private final INode<EditionMode> editionModeNode = factory.createExternalNode(EditionMode.None);
	private final INode<ModelMode> modelModeNode = factory.createExternalNode(ModelMode.Relecture);
	private final INode<ApplicationImpactDataFile> applicationImpactDataFileNode = factory.createExternalNode(ApplicationImpactDataFile.class);
	private final INode<InspectionImpactDataFile> inspectionImpactDataFileNode = factory.createExternalNode(InspectionImpactDataFile.class);
	private final INode<IView> selectedViewNode = factory.createExternalNode(IView.class);
	private final INode<GateKey> currentGateKeyNode = factory.createExternalNode(GateKey.class);
	private final INode<NodeStatus> seeComputingStatusNode = factory.createExternalNode(NodeStatus.class);
	private final INode<Boolean> mdrInProgressNode = factory.createExternalNode(Boolean.FALSE);
	private final INode<Double> timerNode = factory.createExternalNode(0.0);
	private final INode<Boolean> isFirmwareSelectedNode = factory.createExternalNode(Boolean.FALSE);
	private final INode<Boolean> loggedInNode = factory.createExternalNode(Boolean.FALSE);
	private final INode<Boolean> displaySignalsNode = factory.createExternalNode(Boolean.TRUE);
	private final INode<Boolean> displayBeamsNode = factory.createExternalNode(Boolean.TRUE);
	private final INode<Integer> countIndicatorAvailableNode = factory.createExternalNode(12); // the indicator displays of the navigation bar
	private final INode<Boolean> allPASelected3DNode = factory.createExternalNode(Boolean.FALSE);
	private final INode<Boolean> gatesDisplayNode = factory.createExternalNode(Boolean.TRUE);
	private final INode<Boolean> cursorInfoDisplayNode = factory.createExternalNode(Boolean.TRUE);
	private final INode<Boolean> assistantAVGDisplayNode = factory.createExternalNode(Boolean.FALSE);
	private final INode<Boolean> cursorLabelDisplayNode = factory.createExternalNode(Boolean.TRUE);
	private final INode<Boolean> transducerChannelWarningVisibilityNode = factory.createExternalNode(Boolean.FALSE);
	private final INode<Boolean> upgradeFromUsbNode = factory.createExternalNode(Boolean.FALSE);
	private final INode<Boolean> upgradeFromNetworkNode = factory.createExternalNode(Boolean.FALSE);
	private final INode<Boolean> errLogExportFromUsbNode = factory.createExternalNode(Boolean.FALSE);
	private final INode<Boolean> errLogExportFromNetworkNode = factory.createExternalNode(Boolean.FALSE);
	/**
	 * Index-to-node maps filled on demand by positionNode; every access goes through a lock on the
	 * map itself because HashMap is not thread-safe.
	 */
	private final Map<Integer, INode<Double>> coderPositionNodes = new HashMap<>();
	private final Map<Integer, INode<Double>> axisPositionNodes = new HashMap<>();
	private final Map<Integer, INode<Double>> axisSpeedNodes = new HashMap<>();
	/**
	 * Starts empty and is exposed as is by getResetOffsetMapNode, so callers fill and read it
	 * directly.
	 */
	private final Map<ModelMode, ModificationNode> resetOffsetMapNode = new EnumMap<>(ModelMode.class);
	private final CaptureHomeActivationNode captureHomeActivationNode = new CaptureHomeActivationNode();
	/**
	 * Built lazily by their synchronized getters.
	 */
	private AcquisitionInformationNode acquisitionInformationNode;
	private EnumSignalFormNode prepVerifSignalFormNode;
	private TransducerChannelValidatyNode transducerChannelValidatyNode;
	private CursorGrObjNodeManager cursorNodeManager;
	private UserNode currentUserNode;

	/**
	 * Protected, so instances come from createGlobalContext or from a subclass.
	 */
	protected DefaultContext(ImpactNode impactNode, PreferencesNode preferencesNode, HardwareInfoNode hardwareInfoNode,
			IPlatformPropertyNodesProvider platformPropertyNodesProvider, IAppPropertyNodesProvider appPropertyNodesProvider, IAppProperties appProperties) {
		this.impactNode = impactNode;
		this.preferencesNode = preferencesNode;
		this.hardwareInfoNode = hardwareInfoNode;
		this.platformPropertyNodesProvider = platformPropertyNodesProvider;
		this.appPropertyNodesProvider = appPropertyNodesProvider;
		this.appProperties = appProperties;
	}

	/** Builds the global context and makes it the one getGlobalContext returns. */
	public static DefaultContext createGlobalContext(ImpactNode impactNode, PreferencesNode preferencesNode, HardwareInfoNode hardwareInfoNode,
			IPlatformPropertyNodesProvider platformPropertyNodesProvider, IAppPropertyNodesProvider appPropertyNodesProvider, IAppProperties appProperties) {
		// No check for an existing context: a second call replaces the first for every later
		// getGlobalContext caller.
		globalContext = new DefaultContext(impactNode, preferencesNode, hardwareInfoNode, platformPropertyNodesProvider, appPropertyNodesProvider, appProperties);
		return globalContext;
	}

	/** The global context last built by createGlobalContext (null before). */
	public static DefaultContext getGlobalContext() {
		return globalContext;
	}

	@Override
	public ImpactNode getImpactNode() {
		return impactNode;
	}

	@Override
	public PreferencesNode getPreferencesNode() {
		return preferencesNode;
	}

	@Override
	public HardwareInfoNode getHardwareInfoNode() {
		return hardwareInfoNode;
	}

	@Override
	public IPlatformPropertyNodesProvider getPlatformPropertyNodesProvider() {
		return platformPropertyNodesProvider;
	}

	public IAppPropertyNodesProvider getAppPropertyNodesProvider() {
		return appPropertyNodesProvider;
	}

	public IAppProperties getAppProperties() {
		return appProperties;
	}

	@Override
	public CaptureHomeActivationNode getCaptureHomeActivationNode() {
		return captureHomeActivationNode;
	}

	/** Salvoes of the current model. */
	public ListPropertyNode<Rafale> getListRafaleNode() {
		// Walks impact, calibration and salvoes nodes on every call, whereas the current salvo
		// node captures the result once.
		return impactNode.getCalibrationNode().getRafalesNode().getListRafaleNode();
	}

	@Override
	public synchronized RafaleNode getCurrentRafaleNode() {
		// The synchronized getter ensures only one node is built even with concurrent first calls;
		// the node pairs the salvo list with the cursor, so a cursor value of 2 selects the third
		// salvo.
		if (currentRafaleNode == null)
			currentRafaleNode = new RafaleNode(getListRafaleNode(), currentRafaleIndex, Rafale.class);
		return currentRafaleNode;
	}

	@Override
	public ContextCursor getCurrentRafaleIndexProperty() {
		return currentRafaleIndex;
	}

	@Override
	public synchronized PorteNode getCurrentPorteNode() {
		if (currentPorteNode == null)
			currentPorteNode = new PorteNode(getCurrentRafaleNode().getPortesNode().getListPorteNode(), currentPorteIndex, Porte.class);
		return currentPorteNode;
	}

	@Override
	public ContextCursor getCurrentPorteIndexProperty() {
		return currentPorteIndex;
	}

	@Override
	public synchronized TransducerNode getCurrentTransducerNode() {
		if (currentTransducerNode == null)
			currentTransducerNode = new TransducerNode(impactNode.getPrepVerifNode().getTransducersNode().getListTransducerNode(), currentTransducerIndex, Transducer.class);
		return currentTransducerNode;
	}

	@Override
	public ContextCursor getCurrentTransducerIndexProperty() {
		return currentTransducerIndex;
	}

	@Override
	public synchronized AxeCodeurNode getCurrentCoderAxisNode() {
		if (currentCoderAxisNode == null)
			currentCoderAxisNode = new AxeCodeurNode(impactNode.getPrepVerifNode().getCodeurNode().getCodeurMecaNode().getAxeListNode(), currentCoderAxisIndex, AxeCodeur.class);
		return currentCoderAxisNode;
	}

	@Override
	public ContextCursor getCurrentCoderAxisNodeProperty() {
		return currentCoderAxisIndex;
	}

	/** Positioning of the current salvo's emission transducer. */
	public synchronized TransducerPositionningNode getCurrentRafaleTransducerPositionningNode() {
		if (currentRafaleTransducerPositionningNode == null)
			currentRafaleTransducerPositionningNode = impactNode.getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode()
					.getElementNode(getCurrentRafaleNode().getTransducerEmissionNode());
		return currentRafaleTransducerPositionningNode;
	}

	/** Amplitude unit of the current salvo: the TOFD unit of the preferences for a TOFD salvo, else the amplitude unit. */
	public synchronized INode<EnumUnit> getCurrentRafaleAmpUnitNode() {
		if (currentRafaleAmpUnitNode == null) {
			final RafaleNode rafaleNode = getCurrentRafaleNode();
			// Declares the salvo node and both preference unit nodes as dependencies, so a change
			// in any of the three concerns this computed value.
			currentRafaleAmpUnitNode = new AComputeNode<EnumUnit>(EnumUnit.class, rafaleNode, preferencesNode.getAmpUnitNode(), preferencesNode.getTofdAmpUnitNode()) {
				@Override
				protected EnumUnit computePropertyValue() {
					Rafale rafale = rafaleNode.getValue();
					// With no current salvo, or a salvo that is not TOFD, the plain amplitude unit
					// is used.
					return rafale != null && ImpactTools.isTOFDMode(rafale) ? preferencesNode.getTofdAmpUnitNode().getValue() : preferencesNode.getAmpUnitNode().getValue();
				}
			};
		}
		return currentRafaleAmpUnitNode;
	}

	@Override
	public int getCurrentNbTirs() {
		Rafale rafale = getCurrentRafaleNode().getValue();
		// Returns 0 when the cursor selects no salvo, rather than calling computeNbTirs with null.
		return rafale == null ? 0 : ImpactTools.computeNbTirs(rafale);
	}

	/**
	 * Shared by the coder position, axis position and axis speed getters. The first request for an
	 * index creates a node at 0.0 and later requests return that same node, so listeners stay
	 * attached. A null index is a valid HashMap key and gets its own node.
	 */
	private static INode<Double> positionNode(Map<Integer, INode<Double>> nodes, Integer idx) {
		synchronized (nodes) {
			return nodes.computeIfAbsent(idx, i -> NodeFactory.getInstance().createExternalNode(0.0));
		}
	}

	@Override
	public INode<Double> getCoderPositionNode(Integer idx) {
		return positionNode(coderPositionNodes, idx);
	}

	@Override
	public INode<Double> getAxisPositionNode(Integer idx) {
		return positionNode(axisPositionNodes, idx);
	}

	@Override
	public INode<Double> getAxisSpeedNode(Integer idx) {
		return positionNode(axisSpeedNodes, idx);
	}

	@Override
	public INode<Boolean> getMdrInProgressNode() {
		return mdrInProgressNode;
	}

	@Override
	public INode<Double> getTimerNode() {
		return timerNode;
	}

	@Override
	public INode<ApplicationImpactDataFile> getApplicationImpactDataFileNode() {
		return applicationImpactDataFileNode;
	}

	@Override
	public INode<InspectionImpactDataFile> getInspectionImpactDataFileNode() {
		return inspectionImpactDataFileNode;
	}

	@Override
	public INode<Boolean> getIsFirmwareSelectedNode() {
		return isFirmwareSelectedNode;
	}

	@Override
	public synchronized AcquisitionInformationNode getAcquisitionInformationNode() {
		// Built on first request and kept for the life of the context.
		if (acquisitionInformationNode == null)
			acquisitionInformationNode = new AcquisitionInformationNode();
		return acquisitionInformationNode;
	}

	/** The logged-in user (empty operator until someone logs in). */
	@Override
	public synchronized UserNode getCurrentUserNode() {
		if (currentUserNode == null)
			currentUserNode = new UserNode(GekkoUtil.getApplication().getAuthentificationServices(), "", UserLevel.Operator, "");
		return currentUserNode;
	}

	@Override
	public INode<Boolean> getLoggedInNode() {
		return loggedInNode;
	}

	@Override
	public INode<EditionMode> getEditionModeNode() {
		return editionModeNode;
	}

	@Override
	public INode<ModelMode> getModelModeNode() {
		return modelModeNode;
	}

	@Override
	public INode<Boolean> getDisplaySignalsNode() {
		return displaySignalsNode;
	}

	@Override
	public INode<Boolean> getDisplayBeamsNode() {
		return displayBeamsNode;
	}

	@Override
	public INode<Integer> getCountIndicatorAvailableNode() {
		return countIndicatorAvailableNode;
	}

	@Override
	public INode<Boolean> get3DAllPASelectedNode() {
		return allPASelected3DNode;
	}

	@Override
	public INode<Boolean> getGatesDisplayNode() {
		return gatesDisplayNode;
	}

	@Override
	public INode<Boolean> getCursorInfoDisplayNode() {
		return cursorInfoDisplayNode;
	}

	@Override
	public INode<Boolean> getAssistantAVGDisplayNode() {
		return assistantAVGDisplayNode;
	}

	@Override
	public INode<Boolean> getCursorLabelDisplayNode() {
		return cursorLabelDisplayNode;
	}

	/** Signal form shown in the preparation/verification steps (that of the preferences at first, rectified without). */
	@Override
	public synchronized EnumSignalFormNode getPrepVerifSignalFormNode() {
		if (prepVerifSignalFormNode == null) {
			// Built with no parent nodes, so it does not follow the preferences. Its value is set
			// only here, when it is created, and later changes to the preferred signal form do not
			// reach it. A null preferences value or a null form gives RECTIFIED.
			prepVerifSignalFormNode = new EnumSignalFormNode(null, null, EnumSignalForm.class);
			EnumSignalForm form = preferencesNode.getValue() == null ? null : preferencesNode.getValue().getSignalForm();
			prepVerifSignalFormNode.setValue(form == null ? EnumSignalForm.RECTIFIED : form);
		}
		return prepVerifSignalFormNode;
	}

	@Override
	public INode<GateKey> getCurrentGateKeyNode() {
		return currentGateKeyNode;
	}

	/** Validity of the channels of the current transducer against the phased array channels of the device. */
	@Override
	public synchronized TransducerChannelValidatyNode getTransducerChannelValidatyNode() {
		if (transducerChannelValidatyNode == null) {
			IRONode<Integer> channelCount;
			// The maximum phased-array channel count is read once from the platform properties of
			// the HAL.
			try {
				channelCount = factory.createExternalNode(GekkoUtil.getApplication().getHAL().getPlatformProperties().getCountOfPAChannelMax());
			} catch (RuntimeException e) {
				channelCount = factory.createExternalNode(Integer.class);
			}
			// Depends on the current transducer node, so this call also builds that node if
			// needed.
			transducerChannelValidatyNode = new TransducerChannelValidatyNode(getCurrentTransducerNode(), channelCount);
		}
		return transducerChannelValidatyNode;
	}

	@Override
	public INode<Boolean> getTransducerChannelWarningVisibilityNode() {
		return transducerChannelWarningVisibilityNode;
	}

	@Override
	public INode<NodeStatus> getSEEComputingStatusNode() {
		return seeComputingStatusNode;
	}

	/** View selected in the acquisition or analysis screen. */
	public INode<IView> getSelectedViewNode() {
		return selectedViewNode;
	}

	/** Cursor nodes of the views, shared by the screens. */
	public synchronized CursorGrObjNodeManager getCursorNodeManager() {
		// Created on first request and shared, so every screen sees the same cursor nodes.
		if (cursorNodeManager == null)
			cursorNodeManager = new CursorGrObjNodeManager();
		return cursorNodeManager;
	}

	public ColorMapNode getDepthColorMapNode() {
		// Delegates on every call, so the color map node is always the one the preferences node
		// currently returns.
		return preferencesNode.getDepthColorMapNode();
	}

	public ColorMapNode getTofColorMapNode() {
		return preferencesNode.getTofColorMapNode();
	}

	/** Modification node of each mode, reset when offsets are reloaded. */
	public Map<ModelMode, ModificationNode> getResetOffsetMapNode() {
		// The same mutable map is returned each time; callers that change it affect all other
		// users of the context.
		return resetOffsetMapNode;
	}

	@Override
	public INode<Boolean> getUpgradeFromUsbNode() {
		return upgradeFromUsbNode;
	}

	@Override
	public INode<Boolean> getUpgradeFromNetworkNode() {
		return upgradeFromNetworkNode;
	}

	@Override
	public INode<Boolean> getErrLogExportFromUsbNode() {
		return errLogExportFromUsbNode;
	}

	@Override
	public INode<Boolean> getErrLogExportFromNetworkNode() {
		return errLogExportFromNetworkNode;
	}
}

/*
 * Wraps a global context so that one fixed transducer is treated as the current one, while
 * everything else still comes from the wrapped objects. The four navigation parameters (départ,
 * profondeur, gain, PRF) are read from the wrapped navigation object. The current transducer is
 * the node given to the constructor, and asking for the transducer index cursor throws. Every
 * other accessor forwards to the wrapped global context. The three references are set once and
 * nothing is cached, so each getter reads its target at the moment it is called.
 */
package fr.pelnenia.impact.presenter.tools.navigation;

import fr.pelnenia.impact.core.ContextCursor;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.NodeStatus;
import fr.pelnenia.impact.core.node.activation.home.CaptureHomeActivationNode;
import fr.pelnenia.impact.core.node.model.AxeCodeurNode;
import fr.pelnenia.impact.core.node.model.EnumSignalFormNode;
import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.core.node.model.HardwareInfoNode;
import fr.pelnenia.impact.core.node.model.IPlatformPropertyNodesProvider;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.presenter.controle.acquisition.information.AcquisitionInformationNode;
import fr.pelnenia.impact.presenter.prepverif.sonde.TransducerChannelValidatyNode;
import fr.pelnenia.impact.util.GateKey;
import fr.m2m.capture.authentification.UserNode;

/**
 * Instances can stand in wherever either interface is expected, but code that tries to read the
 * transducer cursor through this object fails at that call, not when the wrapper is built.
 */
public class UiNavigationDefaultContext implements IGlobalContext, INavigationParameterNodes {

	/**
	 * Wrapped original context.
	 */
	private final IGlobalContext defaultContext;

	/**
	 * Wrapped original navigation node.
	 */
	private final INavigationParameterNodes navigationNode;
	
	/**
	 * Uniq transducer node that replaces any redirection of
	 * {@link IGlobalContext#getCurrentTransducerNode()}.
	 */
	private final TransducerNode transducerNode;
	
	/**
	 * Default constructor.
	 * 
	 * @param transducerNode the transducer node to fix as uniq answer
	 */
	public UiNavigationDefaultContext(IGlobalContext defaultContext, INavigationParameterNodes navigationNode, TransducerNode transducerNode) {
		// There are no null checks here, so a null argument only surfaces later, as a
		// NullPointerException when a forwarding getter dereferences it.
		this.defaultContext = defaultContext;
		this.navigationNode = navigationNode;
		// Because this reference is final and never replaced, the answer to
		// getCurrentTransducerNode stays the same for the wrapper's whole life, whatever the
		// wrapped context's cursor does.
		this.transducerNode = transducerNode;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public INumberNode<Double> getDepartNode() {
		// The navigation getters read navigationNode rather than defaultContext, so a caller gets
		// the navigation object's nodes for départ, profondeur, gain and PRF.
		return navigationNode.getDepartNode();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public INumberNode<Double> getProfondeurNode() {
		return navigationNode.getProfondeurNode();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public GainNode getGainNode() {
		return navigationNode.getGainNode();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public INumberNode<Double> getPRFNode() {
		return navigationNode.getPRFNode();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ImpactNode getImpactNode() {
		// From here on the global model nodes are forwarded unchanged, so listeners bound through
		// this wrapper observe the same node instances as the wrapped context.
		return defaultContext.getImpactNode();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public CaptureHomeActivationNode getCaptureHomeActivationNode() {
		return defaultContext.getCaptureHomeActivationNode();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public HardwareInfoNode getHardwareInfoNode() {
		return defaultContext.getHardwareInfoNode();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IPlatformPropertyNodesProvider getPlatformPropertyNodesProvider() {
		return defaultContext.getPlatformPropertyNodesProvider();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public TransducerNode getCurrentTransducerNode() {
		// This returns the pinned node directly and ignores the wrapped context's transducer
		// cursor, so the two can name different transducers at the same time.
		return transducerNode;
	}

	/**
	 * Not allowed in this context; always throws {@link UnsupportedOperationException}.
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public ContextCursor getCurrentTransducerIndexProperty() {
		// Delegating here would expose a cursor that is not tied to the pinned transducer returned
		// above, so any caller that navigates transducers by index must not be handed this
		// wrapper.
		throw new UnsupportedOperationException();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public ContextCursor getCurrentCoderAxisNodeProperty() {
		// The coder-axis, rafale and porte cursors are still the wrapped context's own, so those
		// selections can change between two calls on this object.
		return defaultContext.getCurrentCoderAxisNodeProperty();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public AxeCodeurNode getCurrentCoderAxisNode() {
		return defaultContext.getCurrentCoderAxisNode();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public RafaleNode getCurrentRafaleNode() {
		return defaultContext.getCurrentRafaleNode();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ContextCursor getCurrentRafaleIndexProperty() {
		return defaultContext.getCurrentRafaleIndexProperty();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public PorteNode getCurrentPorteNode() {
		return defaultContext.getCurrentPorteNode();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ContextCursor getCurrentPorteIndexProperty() {
		return defaultContext.getCurrentPorteIndexProperty();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getCurrentNbTirs() {
		// The shot count comes straight from the wrapped context and is not recomputed for the
		// pinned transducer.
		return defaultContext.getCurrentNbTirs();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public PreferencesNode getPreferencesNode() {
		return defaultContext.getPreferencesNode();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public INode<Double> getCoderPositionNode(Integer idx) {
		// The index is passed through untouched, including null, so range and null handling are
		// entirely up to the wrapped context; the same applies to the axis position and speed
		// getters below.
		return defaultContext.getCoderPositionNode(idx);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public INode<Double> getAxisPositionNode(Integer idx) {
		return defaultContext.getAxisPositionNode(idx);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public INode<Double> getAxisSpeedNode(Integer idx) {
		return defaultContext.getAxisSpeedNode(idx);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public INode<Boolean> getMdrInProgressNode() {
		return defaultContext.getMdrInProgressNode();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public INode<Double> getTimerNode() {
		return defaultContext.getTimerNode();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public INode<ApplicationImpactDataFile> getApplicationImpactDataFileNode() {
		return defaultContext.getApplicationImpactDataFileNode();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public INode<InspectionImpactDataFile> getInspectionImpactDataFileNode() {
		return defaultContext.getInspectionImpactDataFileNode();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public INode<Boolean> getIsFirmwareSelectedNode() {
		return defaultContext.getIsFirmwareSelectedNode();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public AcquisitionInformationNode getAcquisitionInformationNode() {
		return defaultContext.getAcquisitionInformationNode();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public UserNode getCurrentUserNode() {
		return defaultContext.getCurrentUserNode();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public INode<Boolean> getLoggedInNode() {
		return defaultContext.getLoggedInNode();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public INode<EditionMode> getEditionModeNode() {
		// Edition and model modes are shared with the wrapped context, so a change made through
		// either object is seen by both.
		return defaultContext.getEditionModeNode();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public INode<ModelMode> getModelModeNode() {
		return defaultContext.getModelModeNode();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public INode<Boolean> getDisplaySignalsNode() {
		return defaultContext.getDisplaySignalsNode();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public INode<Boolean> getDisplayBeamsNode() {
		return defaultContext.getDisplayBeamsNode();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public INode<Integer> getCountIndicatorAvailableNode() {
		return defaultContext.getCountIndicatorAvailableNode();
	}

	/**
	 * These remaining overrides carry no doc comments but follow the same rule of forwarding
	 * directly to defaultContext with no local state.
	 */
	@Override
	public INode<Boolean> get3DAllPASelectedNode() {
		return defaultContext.get3DAllPASelectedNode();
	}

	@Override
	public INode<Boolean> getGatesDisplayNode() {
		return defaultContext.getGatesDisplayNode();
	}

	@Override
	public INode<Boolean> getCursorInfoDisplayNode() {
		return defaultContext.getCursorInfoDisplayNode();
	}

	@Override
	public INode<Boolean> getAssistantAVGDisplayNode() {
		return defaultContext.getAssistantAVGDisplayNode();
	}

	@Override
	public INode<Boolean> getCursorLabelDisplayNode() {
		return defaultContext.getCursorLabelDisplayNode();
	}

	@Override
	public EnumSignalFormNode getPrepVerifSignalFormNode() {
		return defaultContext.getPrepVerifSignalFormNode();
	}

	@Override
	public INode<GateKey> getCurrentGateKeyNode() {
		// The current gate key is the wrapped context's node, not one tied to the pinned
		// transducer.
		return defaultContext.getCurrentGateKeyNode();
	}

	@Override
	public TransducerChannelValidatyNode getTransducerChannelValidatyNode() {
		return defaultContext.getTransducerChannelValidatyNode();
	}

	@Override
	public INode<Boolean> getTransducerChannelWarningVisibilityNode() {
		return defaultContext.getTransducerChannelWarningVisibilityNode();
	}

	@Override
	public INode<NodeStatus> getSEEComputingStatusNode() {
		// Since the class is concrete, any method later added to either interface needs a matching
		// override here before this class will compile.
		return defaultContext.getSEEComputingStatusNode();
	}

}

/*
 * Forwards every IGlobalContext getter to the global context that DefaultContext holds, so a
 * subclass gets the whole interface without keeping state of its own. Each getter goes through
 * getGlobalContext(), which looks the context up again on every call. Nothing is cached, so a
 * getter answers from whichever global context is set at that moment. A subclass can override
 * getGlobalContext() to point all getters at another context at once, or override single getters
 * and keep the rest.
 */
package fr.pelnenia.impact.context;

import fr.m2m.capture.authentification.UserNode;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeStatus;
import fr.pelnenia.impact.core.node.activation.home.CaptureHomeActivationNode;
import fr.pelnenia.impact.core.node.model.AxeCodeurNode;
import fr.pelnenia.impact.core.node.model.EnumSignalFormNode;
import fr.pelnenia.impact.core.node.model.HardwareInfoNode;
import fr.pelnenia.impact.core.node.model.IPlatformPropertyNodesProvider;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.ContextCursor;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.presenter.controle.acquisition.information.AcquisitionInformationNode;
import fr.pelnenia.impact.presenter.prepverif.sonde.TransducerChannelValidatyNode;
import fr.pelnenia.impact.util.GateKey;

/**
 * Base of the contexts of the screens that work on the global model: each IGlobalContext getter
 * gives the node of the global context (the current salvo, transducer... of the whole program).
 */
public abstract class AGlobalContextDelegate implements IGlobalContext {

	/**
	 * Every getter below passes through here, so if this returns null, each of them throws a
	 * NullPointerException when it calls on the result.
	 */
	protected IGlobalContext getGlobalContext() {
		return DefaultContext.getGlobalContext();
	}

	@Override
	public ImpactNode getImpactNode() {
		// Results are handed back unchanged, with no null check here, so a null node from the
		// global context reaches the caller as null.
		return getGlobalContext().getImpactNode();
	}

	@Override
	public PreferencesNode getPreferencesNode() {
		return getGlobalContext().getPreferencesNode();
	}

	@Override
	public HardwareInfoNode getHardwareInfoNode() {
		return getGlobalContext().getHardwareInfoNode();
	}

	@Override
	public IPlatformPropertyNodesProvider getPlatformPropertyNodesProvider() {
		return getGlobalContext().getPlatformPropertyNodesProvider();
	}

	@Override
	public CaptureHomeActivationNode getCaptureHomeActivationNode() {
		return getGlobalContext().getCaptureHomeActivationNode();
	}

	@Override
	public TransducerNode getCurrentTransducerNode() {
		// The node and its index cursor below come from two separate calls, so a caller that reads
		// both gets each one from the global context as it stands at that call.
		return getGlobalContext().getCurrentTransducerNode();
	}

	@Override
	public ContextCursor getCurrentTransducerIndexProperty() {
		return getGlobalContext().getCurrentTransducerIndexProperty();
	}

	@Override
	public AxeCodeurNode getCurrentCoderAxisNode() {
		return getGlobalContext().getCurrentCoderAxisNode();
	}

	/**
	 * Each ContextCursor getter sits beside the node getter of the same name (transducer, coder
	 * axis, rafale, porte) and is forwarded in the same way, with no link between the two made
	 * here.
	 */
	@Override
	public ContextCursor getCurrentCoderAxisNodeProperty() {
		return getGlobalContext().getCurrentCoderAxisNodeProperty();
	}

	@Override
	public RafaleNode getCurrentRafaleNode() {
		return getGlobalContext().getCurrentRafaleNode();
	}

	@Override
	public ContextCursor getCurrentRafaleIndexProperty() {
		return getGlobalContext().getCurrentRafaleIndexProperty();
	}

	@Override
	public PorteNode getCurrentPorteNode() {
		return getGlobalContext().getCurrentPorteNode();
	}

	@Override
	public ContextCursor getCurrentPorteIndexProperty() {
		return getGlobalContext().getCurrentPorteIndexProperty();
	}

	@Override
	public int getCurrentNbTirs() {
		return getGlobalContext().getCurrentNbTirs();
	}

	@Override
	public INode<Double> getCoderPositionNode(Integer idx) {
		// The Integer index is passed on as given, null included, and any range check is left to
		// the global context; the axis position and axis speed getters below do the same.
		return getGlobalContext().getCoderPositionNode(idx);
	}

	@Override
	public INode<Double> getAxisPositionNode(Integer idx) {
		return getGlobalContext().getAxisPositionNode(idx);
	}

	@Override
	public INode<Double> getAxisSpeedNode(Integer idx) {
		return getGlobalContext().getAxisSpeedNode(idx);
	}

	@Override
	public INode<Boolean> getMdrInProgressNode() {
		return getGlobalContext().getMdrInProgressNode();
	}

	@Override
	public INode<Double> getTimerNode() {
		return getGlobalContext().getTimerNode();
	}

	@Override
	public INode<ApplicationImpactDataFile> getApplicationImpactDataFileNode() {
		return getGlobalContext().getApplicationImpactDataFileNode();
	}

	@Override
	public INode<InspectionImpactDataFile> getInspectionImpactDataFileNode() {
		return getGlobalContext().getInspectionImpactDataFileNode();
	}

	@Override
	public INode<Boolean> getIsFirmwareSelectedNode() {
		return getGlobalContext().getIsFirmwareSelectedNode();
	}

	@Override
	public AcquisitionInformationNode getAcquisitionInformationNode() {
		return getGlobalContext().getAcquisitionInformationNode();
	}

	@Override
	public UserNode getCurrentUserNode() {
		return getGlobalContext().getCurrentUserNode();
	}

	@Override
	public INode<Boolean> getLoggedInNode() {
		return getGlobalContext().getLoggedInNode();
	}

	@Override
	public INode<EditionMode> getEditionModeNode() {
		return getGlobalContext().getEditionModeNode();
	}

	@Override
	public INode<ModelMode> getModelModeNode() {
		return getGlobalContext().getModelModeNode();
	}

	/**
	 * Each display flag below is an INode<Boolean> of the global context. A subclass that
	 * overrides one of these getters on its own changes only what callers of that context see, not
	 * the global node.
	 */
	@Override
	public INode<Boolean> getDisplaySignalsNode() {
		return getGlobalContext().getDisplaySignalsNode();
	}

	@Override
	public INode<Boolean> getDisplayBeamsNode() {
		return getGlobalContext().getDisplayBeamsNode();
	}

	@Override
	public INode<Integer> getCountIndicatorAvailableNode() {
		return getGlobalContext().getCountIndicatorAvailableNode();
	}

	@Override
	public INode<Boolean> get3DAllPASelectedNode() {
		return getGlobalContext().get3DAllPASelectedNode();
	}

	@Override
	public INode<Boolean> getGatesDisplayNode() {
		return getGlobalContext().getGatesDisplayNode();
	}

	@Override
	public INode<Boolean> getCursorInfoDisplayNode() {
		return getGlobalContext().getCursorInfoDisplayNode();
	}

	@Override
	public INode<Boolean> getAssistantAVGDisplayNode() {
		return getGlobalContext().getAssistantAVGDisplayNode();
	}

	@Override
	public INode<Boolean> getCursorLabelDisplayNode() {
		return getGlobalContext().getCursorLabelDisplayNode();
	}

	@Override
	public EnumSignalFormNode getPrepVerifSignalFormNode() {
		return getGlobalContext().getPrepVerifSignalFormNode();
	}

	@Override
	public INode<GateKey> getCurrentGateKeyNode() {
		return getGlobalContext().getCurrentGateKeyNode();
	}

	@Override
	public TransducerChannelValidatyNode getTransducerChannelValidatyNode() {
		return getGlobalContext().getTransducerChannelValidatyNode();
	}

	@Override
	public INode<Boolean> getTransducerChannelWarningVisibilityNode() {
		return getGlobalContext().getTransducerChannelWarningVisibilityNode();
	}

	/**
	 * Last of the forwarded getters. A getter added to IGlobalContext has to be forwarded here
	 * too, or every concrete subclass has to implement it itself.
	 */
	@Override
	public INode<NodeStatus> getSEEComputingStatusNode() {
		return getGlobalContext().getSEEComputingStatusNode();
	}
}

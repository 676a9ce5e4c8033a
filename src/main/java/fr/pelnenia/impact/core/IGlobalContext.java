/*
 * Declares the context the screens share: the model, preferences and hardware nodes, the current
 * transducer, coder axis, salvo and gate, per-index position and speed nodes, the opened data
 * files, the user and login state, the edition and model modes, and the display toggles. Every
 * member is a getter. Only the upgrade and error-log export nodes have default bodies, and those
 * forward to DefaultContext.getGlobalContext().
 */
package fr.pelnenia.impact.core;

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
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.presenter.controle.acquisition.information.AcquisitionInformationNode;
import fr.pelnenia.impact.presenter.prepverif.sonde.TransducerChannelValidatyNode;
import fr.pelnenia.impact.util.GateKey;
import fr.m2m.capture.authentification.UserNode;

/**
 * Context shared by the screens: the current model and preferences, the current salvo, gate,
 * transducer and coder axis (cursors and the nodes they select), the modes, the opened data files,
 * the logged-in user and the display toggles.
 */
public interface IGlobalContext {
	ImpactNode getImpactNode();

	PreferencesNode getPreferencesNode();

	HardwareInfoNode getHardwareInfoNode();

	IPlatformPropertyNodesProvider getPlatformPropertyNodesProvider();

	CaptureHomeActivationNode getCaptureHomeActivationNode();

	/**
	 * Each current selection comes as a pair: the node of the selected transducer, coder axis,
	 * salvo or gate, and a ContextCursor for that selection, which holds the index for the
	 * transducer, salvo and gate.
	 */
	TransducerNode getCurrentTransducerNode();

	ContextCursor getCurrentTransducerIndexProperty();

	AxeCodeurNode getCurrentCoderAxisNode();

	ContextCursor getCurrentCoderAxisNodeProperty();

	RafaleNode getCurrentRafaleNode();

	ContextCursor getCurrentRafaleIndexProperty();

	PorteNode getCurrentPorteNode();

	ContextCursor getCurrentPorteIndexProperty();

	int getCurrentNbTirs();

	/**
	 * These three take an index and give its Double node: the position of a coder, or the position
	 * or speed of an axis.
	 */
	INode<Double> getCoderPositionNode(Integer idx);

	INode<Double> getAxisPositionNode(Integer idx);

	INode<Double> getAxisSpeedNode(Integer idx);

	INode<Boolean> getMdrInProgressNode();

	INode<Double> getTimerNode();

	INode<ApplicationImpactDataFile> getApplicationImpactDataFileNode();

	INode<InspectionImpactDataFile> getInspectionImpactDataFileNode();

	INode<Boolean> getIsFirmwareSelectedNode();

	AcquisitionInformationNode getAcquisitionInformationNode();

	UserNode getCurrentUserNode();

	INode<Boolean> getLoggedInNode();

	INode<EditionMode> getEditionModeNode();

	INode<ModelMode> getModelModeNode();

	INode<Boolean> getDisplaySignalsNode();

	INode<Boolean> getDisplayBeamsNode();

	INode<Integer> getCountIndicatorAvailableNode();

	INode<Boolean> get3DAllPASelectedNode();

	INode<Boolean> getGatesDisplayNode();

	INode<Boolean> getCursorInfoDisplayNode();

	INode<Boolean> getAssistantAVGDisplayNode();

	INode<Boolean> getCursorLabelDisplayNode();

	EnumSignalFormNode getPrepVerifSignalFormNode();

	INode<GateKey> getCurrentGateKeyNode();

	TransducerChannelValidatyNode getTransducerChannelValidatyNode();

	INode<Boolean> getTransducerChannelWarningVisibilityNode();

	INode<NodeStatus> getSEEComputingStatusNode();

	/** Whether an upgrade from a USB drive is offered (a context wrapping another delegates to the global context). */
	default INode<Boolean> getUpgradeFromUsbNode() {
		return DefaultContext.getGlobalContext().getUpgradeFromUsbNode();
	}

	/**
	 * Like the USB node above, this node and the two error-log export nodes forward to the global
	 * context. The context that DefaultContext.getGlobalContext() returns must override all four,
	 * since there the default would call itself without end.
	 */
	default INode<Boolean> getUpgradeFromNetworkNode() {
		return DefaultContext.getGlobalContext().getUpgradeFromNetworkNode();
	}

	default INode<Boolean> getErrLogExportFromUsbNode() {
		return DefaultContext.getGlobalContext().getErrLogExportFromUsbNode();
	}

	default INode<Boolean> getErrLogExportFromNetworkNode() {
		return DefaultContext.getGlobalContext().getErrLogExportFromNetworkNode();
	}
}

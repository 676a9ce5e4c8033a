/*
 * Exposes application settings as nodes so screens can follow them. Most are read-only boolean
 * nodes. The two maximum sample counts are typed INode rather than IRONode, so the interface
 * offers them as more than read-only nodes.
 */
package fr.pelnenia.impact.application;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;

/**
 * Application settings as nodes, for screens that follow them.
 */
public interface IAppPropertyNodesProvider {
	IRONode<Boolean> getDevModeEnabledNode();

	IRONode<Boolean> getWindowDecoratedNode();

	IRONode<Boolean> getShowUserManagementNode();

	IRONode<Boolean> getShowMemoryInfoNode();

	IRONode<Boolean> getShowFwFPSNode();

	IRONode<Boolean> getShowDebugAppNode();

	IRONode<Boolean> getEnableKeyboardShortCutsNode();

	IRONode<Boolean> getServiceBatteryEnableNode();

	IRONode<Boolean> getRemoteServerEnableNode();

	IRONode<Boolean> getSDTServerEnableNode();

	INode<Integer> getMaxDScanSampleCountNode();

	INode<Integer> getMaxTCGSampleCountNode();

	IRONode<Boolean> getIsPCTargetNode();
}

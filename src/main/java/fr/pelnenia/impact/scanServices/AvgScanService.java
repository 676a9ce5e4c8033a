package fr.pelnenia.impact.scanServices;

import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.NativeAvgParamsRef;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;

import java.awt.Component;

import javax.swing.Timer;

/**
 * AVG cursor of an A-scan: while installed, enabled and active, the view is refreshed every period
 * (ms) so the AVG curve follows the cursor.
 */
public class AvgScanService extends ScanService {

	/** ServicesCiva of the salvo (IServicesCivaAVGSupport in analysis, the model services in acquisition). */
	private final Object support;
	private final ModelMode mode;
	private final INode<Boolean> activationNode;
	private final IRONode<Boolean> enableNode;
	private final RafaleNode rafaleNode;
	private final int salvoId;
	private final int gateId;
	private final NativeAvgParamsRef avgParams;
	private long period = 500;
	private Timer timer;

	public AvgScanService(Object support, ModelMode mode, INode<Boolean> activationNode, IRONode<Boolean> enableNode, RafaleNode rafaleNode,
			int salvoId, int gateId, NativeAvgParamsRef avgParams) {
		this.support = support;
		this.mode = mode;
		this.activationNode = activationNode;
		this.enableNode = enableNode;
		this.rafaleNode = rafaleNode;
		this.salvoId = salvoId;
		this.gateId = gateId;
		this.avgParams = avgParams;
	}

	public void setPeriod(long period) {
		this.period = Math.max(1, period);
		if (timer != null) {
			timer.setDelay((int) Math.min(Integer.MAX_VALUE, this.period));
		}
	}

	/** Refreshes only when enabled and activated. */
	public boolean isRunning() {
		return Boolean.TRUE.equals(enableNode == null ? Boolean.TRUE : enableNode.getValue())
				&& Boolean.TRUE.equals(activationNode == null ? Boolean.TRUE : activationNode.getValue());
	}

	@Override
	public void install(IScanLayeredPane pane) {
		super.install(pane);
		timer = new Timer((int) Math.min(Integer.MAX_VALUE, period), e -> refresh());
		timer.start();
	}

	private void refresh() {
		final IScanLayeredPane pane = getPane();
		if (pane != null && isRunning() && pane.getScanView() != null && pane.getScanView().getPanelContainer() != null) {
			((Component) pane.getScanView().getPanelContainer()).repaint();
		}
	}

	@Override
	public void uninstall() {
		if (timer != null) {
			timer.stop();
			timer = null;
		}
		super.uninstall();
	}
}

/*
 * Waiting popup with a Cancel button, used as the frame's processing mode. The task polls
 * isCancel(), which is set when Cancel is clicked, and sends its text through setLblProcessing
 * from whatever thread it runs on. startAnimation clears the flag and re-enables the button, so
 * one instance can serve several tasks in turn.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.gui.main.IFrameImpact.IProcessingMode;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.m2m.resources.LocalizedString;

import javax.swing.SwingUtilities;

/**
 * Processing popup with a Cancel button (enterProcessingAdvancedMode): the task polls isCancel()
 * and updates the text with setLblProcessing. getFrameImpactNode() is the frame showing it (the
 * main frame unless set).
 */
public class ProcessingWaitingPopupCancel extends ProcessingWaitingPopup implements IProcessingMode {
	private final INode<IFrameImpact> frameImpactNode = NodeFactory.getInstance().createExternalNode(null);
	/**
	 * Volatile so that a write from the event dispatch thread is seen by a task polling from
	 * another thread.
	 */
	private volatile boolean cancel;
	private JShapedButton btnCancel;

	@Override
	public void initIHM() {
		super.initIHM();
		getButtonPanel().add(getBtnCancel());
	}

	public JShapedButton getBtnCancel() {
		if (btnCancel == null) {
			btnCancel = UiButtonFactory.createBackUpImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Generic.LBL_CANCEL));
			btnCancel.addActionListener(e -> {
				cancel = true;
				// Disabling the button makes further clicks do nothing until startAnimation
				// enables it again.
				btnCancel.setEnabled(false);
			});
		}
		return btnCancel;
	}

	public INode<IFrameImpact> getFrameImpactNode() {
		return frameImpactNode;
	}

	@Override
	public IFrameImpact getFrameImpact() {
		// The node's value starts as null, so until it is set the main frame from GekkoUtil is
		// used.
		return frameImpactNode.getValue() != null ? frameImpactNode.getValue() : GekkoUtil.getFrame();
	}

	@Override
	public void startAnimation() {
		cancel = false;
		getBtnCancel().setEnabled(true);
		super.startAnimation();
	}

	@Override
	public boolean isCancel() {
		return cancel;
	}

	@Override
	public void setLblProcessing(final String text) {
		// Swing components are updated on the event dispatch thread. When called there, the text
		// is set at once; otherwise it is queued with invokeLater.
		if (SwingUtilities.isEventDispatchThread()) getLblProcessing().setText(text);
		else SwingUtilities.invokeLater(() -> getLblProcessing().setText(text));
	}
}

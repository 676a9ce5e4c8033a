package fr.pelnenia.impact.presenter.calibration;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.BooleanNotNode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.EnumSignalFormNode;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.presenter.tools.AScanPresenterEx;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.util.ImpactTools;

/**
 * Presenter of a calibration screen that runs the device in its mode: Play sends the settings of
 * the current salvo in that mode and starts the acquisition (a multi-element salvo needs its focal
 * laws computed; a start or depth typed in its side panel while it runs is sent at once), Stop (and leaving the screen) ends it;
 * the Play and Stop buttons follow whether the device runs. Its A-scan (and B-scan of the shots)
 * show the frames read.
 */
public abstract class ACalibrationDevicePr<C> extends AScanPresenterEx<C> {

	/** The device runs for this screen. */
	protected final INode<Boolean> playingNode = NodeFactory.getInstance().createExternalNode(Boolean.FALSE);
	/** View context of the scans (its time-slot cursor is the shot of the A-scan). */
	protected IIbstViewContextImpact viewContext;
	private IView aScan;
	private IView bScan;

	protected ACalibrationDevicePr(IGlobalContext context, C component) {
		super(context, component);
	}

	/** A screen hidden (another wizard or page shown) is left, so the device stops. */
	@Override
	public void install() {
		super.install();
		((java.awt.Component) getComponent()).addHierarchyListener(e -> {
			if ((e.getChangeFlags() & java.awt.event.HierarchyEvent.SHOWING_CHANGED) != 0 && !((java.awt.Component) getComponent()).isShowing()) leave();
		});
		// the gain typed, a numeric adjustment, is not the device's in these modes (ModelImpact.getGain)
		CalibrationDeviceSupport.playOnChange(playingNode::getValue, this::play, getNavigationNodes().getDepartNode(), getNavigationNodes().getProfondeurNode());
	}

	/** Nodes of the screen's side panel: start, depth, gain, PRF (the amplitude calibration's by default). */
	protected INavigationParameterNodes getNavigationNodes() {
		return getCurrentRafaleNode().getCalibrationAmplitudeNode();
	}

	/** Mode of the screen, that of the model the device is sent. */
	protected abstract ModelMode getModelMode();

	protected IModelImpact getModelImpact() {
		return getApplication().getModelImpact(getModelMode(), getCurrentRafaleNode().getPropertyIndexNode().getValue());
	}

	/** Play is enabled while the device is stopped, Stop while it runs. */
	protected void bindPlayStop(Object play, Object stop) {
		addGuiConstraint(play, GuiConstraintType.Enabled, new BooleanNotNode(playingNode));
		addGuiConstraint(stop, GuiConstraintType.Enabled, playingNode);
	}

	/** A multi-element salvo whose focal laws are not computed is not played: the compute-laws error shows. */
	protected void play() {
		Balayage balayage = ImpactTools.getBalayage(getCurrentRafaleNode().getValue());
		if (getModelImpact().isMultiElem() && balayage != null && !balayage.isLawsValidity()) {
			getFrameImpact().putPanel(getFrameImpact().getUiCalibration().getUiCalibrationBalayage().getComputeErrorMsgPopup());
			return;
		}
		CalibrationDeviceSupport.play(getModelImpact());
		playingNode.setValue(Boolean.TRUE);
	}

	protected void stop() {
		if (!playingNode.getValue()) return;
		CalibrationDeviceSupport.stop();
		playingNode.setValue(Boolean.FALSE);
	}

	/** The A-scan and, with a pane for it, the B-scan of the shots in the screen's mode, made anew (at each entry). */
	protected void createScans(ScanLayeredPane aScanPane, ScanLayeredPane bScanPane) {
		IModelImpact model = renewViewContext();
		EnumSignalFormNode signalForm = getCurrentRafaleNode().getEnumSignalFormNode();
		aScan = CalibrationDeviceSupport.createAScan(this, model, viewContext, aScanPane, signalForm, "AScan"); //$NON-NLS-1$
		bScan = bScanPane == null ? null : CalibrationDeviceSupport.createBScan(this, model, viewContext, bScanPane, signalForm, "BScan"); //$NON-NLS-1$
		// the cursor bar (front panel Mode) edits the cursors of the A-scan and (with one) the B-scan of the shots
		CalibrationDeviceSupport.installCursors(viewContext, getCurrentRafaleNode().getPropertyIndexNode().getValue(), aScan, bScan);
	}

	/** The echodynamic curve and the image of the zone of the screen's TFM salvo, whose frames hold that image (not the whole signal), made anew (at each entry). */
	protected void createTfmScans(ScanLayeredPane echoPane, ScanLayeredPane imagePane) {
		IModelImpact model = renewViewContext();
		EnumSignalFormNode signalForm = getCurrentRafaleNode().getEnumSignalFormNode();
		aScan = CalibrationDeviceSupport.createTfmEcho(this, model, viewContext, echoPane, signalForm, "AScan"); //$NON-NLS-1$
		bScan = CalibrationDeviceSupport.createBScan(this, model, viewContext, imagePane, signalForm, "BScan", CalibrationDeviceSupport.TFM_DATA_ID, ViewType.FTPScan2D); //$NON-NLS-1$
	}

	/** Releases the views of the last entry and makes the view context of this one; the model they show. */
	private IModelImpact renewViewContext() {
		if (aScan != null) aScan.releaseResources();
		if (bScan != null) bScan.releaseResources();
		IModelImpact model = getModelImpact();
		viewContext = CalibrationDeviceSupport.createViewContext(this, model);
		return model;
	}

	@Override
	public IView getViewFromId(String idView) {
		return "BScan".equals(idView) ? bScan : aScan; //$NON-NLS-1$
	}

	@Override
	public String getIdFromView(IView view) {
		return view != null && view == bScan ? "BScan" : "AScan"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The screen's mode becomes the model mode. */
	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		getGlobalContext().getModelModeNode().setValue(getModelMode());
	}

	/** The cursors of the scans leave with them: the next application may have fewer shots. */
	@Override
	protected void leaveRoutine() {
		super.leaveRoutine();
		stop();
		DefaultContext.getGlobalContext().getCursorNodeManager().uninstall();
	}
}

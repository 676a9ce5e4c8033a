package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.app.IAcquisitionController;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Presenter working on the global context (see APresenterEx for the life cycle).
 *
 * @param <C> the component driven by the presenter
 */
public abstract class APresenter<C> extends APresenterEx<C, IGlobalContext> {

	private final IGlobalContext globalContext;
	private SelectedViewNode selectedViewZoomLinkedNode;
	private SelectedViewNode selectedViewPaletteShowedNode;

	/**
	 * Boolean node of the view selected (global selected view node): each view of the screen
	 * registers its own node (addRefNode(view, node)); removeAllRefNode() forgets them all.
	 */
	public static class SelectedViewNode extends SwitchedNode<IView, Boolean> {
		private final Set<IView> views = new HashSet<>();

		public SelectedViewNode(IRONode<IView> selectedViewNode) {
			super(Boolean.class, selectedViewNode);
		}

		@Override
		public void addRefNode(IView view, IRONode<? extends Boolean> node) {
			views.add(view);
			super.addRefNode(view, node);
		}

		@Override
		public void removeRefNode(IView view) {
			views.remove(view);
			super.removeRefNode(view);
		}

		public void removeAllRefNode() {
			for (IView view : new ArrayList<>(views)) removeRefNode(view);
		}
	}

	public APresenter(IGlobalContext context, C component) {
		super(component);
		this.globalContext = context;
	}

	public APresenter(C component) {
		this(DefaultContext.getGlobalContext(), component);
	}

	@Override
	protected IGlobalContext createContext() {
		return globalContext;
	}

	@Override
	protected abstract void validateModel();

	/** The global context of the application (static: also used from static helpers of the screens). */
	public static IGlobalContext getGlobalContext() {
		return DefaultContext.getGlobalContext();
	}

	public static IAcquisitionController getControleAcquisition() {
		return GekkoUtil.getApplication().getControleAcquisition();
	}

	public static RafaleNode getCurrentRafaleNode() {
		return getGlobalContext().getCurrentRafaleNode();
	}

	public static RafaleNode getRafaleNodeAt(int index) {
		return getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, index);
	}

	public static TransducerNode getTransducerNodeAt(int index) {
		return DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode().getNodeAt(Transducer.class, index);
	}

	/** Zoom link state of the view selected among the views of this screen. */
	public SelectedViewNode getSelectedViewZoomLinkedNode() {
		if (selectedViewZoomLinkedNode == null) selectedViewZoomLinkedNode = new SelectedViewNode(DefaultContext.getGlobalContext().getSelectedViewNode());
		return selectedViewZoomLinkedNode;
	}

	/** Palette shown state of the view selected among the views of this screen. */
	public SelectedViewNode getSelectedViewPaletteShowedNode() {
		if (selectedViewPaletteShowedNode == null) selectedViewPaletteShowedNode = new SelectedViewNode(DefaultContext.getGlobalContext().getSelectedViewNode());
		return selectedViewPaletteShowedNode;
	}

	/** Zoom manager of the scans of the screen (typed by the screens that show scans); none here. */
	protected Object getZoomNodeManager() {
		return null;
	}

	// --- P15 hooks ---
	/** View context of the first of the views (those of a pane's salvo); null when none has one. */
	protected fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext getViewContextFromPane(java.util.List<IView> views,
			fr.pelnenia.impact.swing.panel.IScanLayeredPane pane) {
		for (IView view : views) {
			Object ctx = view.getViewEssentials() == null ? null : view.getViewEssentials().getViewContext();
			if (ctx instanceof fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext) {
				return (fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext) ctx;
			}
		}
		return null;
	}
	// --- end P15 hooks ---
}

package fr.pelnenia.impact.presenter.controle.acquisition;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.model.AcquisitionTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.FamilleAppNode;
import fr.pelnenia.impact.core.node.model.GeometrieSabotNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.LayoutNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.operators.SummationNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.controle.acquisition.UiAcquisitionDepart;
import fr.pelnenia.impact.imagerie.algo.atfmscan.AtfmProfilePointAlgo;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view0d.AViewAlgo0D;
import fr.pelnenia.impact.imagerie.vue.view0d.IAutoStop;
import fr.pelnenia.impact.moteur.algo.IAlgoImpact;
import fr.pelnenia.impact.presenter.controle.acquisition.viewContextMgr.IViewContextManager;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.tools.AScanPresenter;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.CursorAtfmBoxGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.ICursorGrObjNodeProvider;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Bounds;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.ScanTransform;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.layouts.LayoutUtils;
import fr.pelnenia.impact.util.layouts.TablePixel;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class UiAcquisitionDepartPr extends AScanPresenter<UiAcquisitionDepart, IFullSettingsData> implements IAutoStop {

	private final IViewContextManager viewContextManager;
	private final Map<Integer, List<IView>> layoutStaticViewsMap = new HashMap<>();

	private final Map<String, IView> idIViewMap = new HashMap<>();
	private IImpactViewVTK3D view3D;
	private final INode<Double> atfmProfileDepthNode = NodeFactory.getInstance().createExternalNode(Double.valueOf(0));

	/**
	 * Resizes the existing scan components to the current card panel size; scans with no component
	 * in the scan layer map are left alone.
	 */
	private void refreshScanBound() {
		ImpactNode impactNode = this.getContext().getImpactNode();
		FamilleAppNode applicationNode = impactNode.getApplicationNode().getFamilleAppNode();
		ListPropertyNode<Layout> layoutListNode = applicationNode.getLayoutAcquisitionNode().getLayoutsNode();
		// only the scan view bounds are refreshed, the views are not rebuilt
		for (int layoutIndex = 0; layoutIndex < layoutListNode.size(); layoutIndex++) {
			@SuppressWarnings("unchecked")
			LayoutNode<Layout> layoutNode = (LayoutNode<Layout>) layoutListNode.getNodeAt(Layout.class, layoutIndex);
			TablePixel tablePixel = new TablePixel(LayoutUtils.createLayoutTable(layoutNode.getLayoutConfigurableNode().getEnumLayoutConfigurableTypeNode().getValue()),
					this.getComponent().getTabbedCardPanelScans().getPanelCard().getWidth(), this.getComponent().getTabbedCardPanelScans().getPanelCard().getHeight(), 1, 1);
			ListPropertyNode<Scan> scansNode = layoutNode.getScanListNode();
			for (int scanIndex = 0; scanIndex < scansNode.size(); scanIndex++) {
				ScanNode scanNode = (ScanNode) scansNode.getNodeAt(Scan.class, scanIndex);
				JComponent component = (JComponent) this.getScanLayerMap().get(scanNode.getValue());
				if (component != null) {
					Rectangle rectangle = tablePixel.getCellRect(null, scanIndex);
					component.setBounds(rectangle);
				}
			}
		}
		// The repaint is queued on the event thread after all bounds are set.
		SwingUtilities.invokeLater(() -> ((UiAcquisitionDepart) this.getComponent()).getBottomPanel().repaint());
	}

	/**
	 * Cursors are installed per salvo and gate; skewed sweeps get one set per skew id, others use
	 * skew id 0.
	 */
	private void installCursors() {
		// Sécurité : curseurs désactivés pendant un enregistrement en cours
		this.getCursorNodeManager().setDisableNode(getRecordStartedNode());
		for (int salvoId : this.getCursorNodeManager().getContext().getSalvoIdSet()) {
			TransducerNode transducerNode = this.getCursorNodeManager().getContext().getRafaleNode(salvoId).getTransducerEmissionNode();
			AcquisitionTransducerReferenceNode transducerReferenceNode = this.getContext().getImpactNode().getReglageNode().getMotionNode().getReferencesNode().getMapTransducerReferenceNode()
					.getElementNode(transducerNode);
			for (int gateId : this.getCursorNodeManager().getContext().getGateIdSet(salvoId)) {
				if (ImpactTools.isBalayageSkewed(getRafaleNodeAt(salvoId).getValue())) {
					for (int skewId : this.getCursorNodeManager().getContext().getSkewsIdSet(salvoId, gateId)) {
						IIbstViewContext viewSkewCtx = viewContextManager.getMultiPlanFixedViewContextManager(skewId).getViewContext(salvoId, gateId);
						// A missing skew view context skips the install, but the first cursors are
						// still linked for that skew.
						if (viewSkewCtx != null) {
							getCursorNodeManager().install(viewSkewCtx, salvoId, gateId, skewId);
						}
						getCursorNodeManager().linkFirstCursor(salvoId, gateId, skewId, EnumDimension.Scan, buildFirstAxisPositionNode(transducerReferenceNode));
						getCursorNodeManager().linkFirstCursor(salvoId, gateId, skewId, EnumDimension.Increment, buildSecondAxisPositionNode(transducerReferenceNode));
					}
				} else {
					IIbstViewContext viewCtx = viewContextManager.getViewContext(salvoId, gateId);
					getCursorNodeManager().install(viewCtx, salvoId, gateId);
					getCursorNodeManager().linkFirstCursor(salvoId, gateId, 0, EnumDimension.Scan, buildFirstAxisPositionNode(transducerReferenceNode));
					getCursorNodeManager().linkFirstCursor(salvoId, gateId, 0, EnumDimension.Increment, buildSecondAxisPositionNode(transducerReferenceNode));
				}
			}
		}
		// Mechanical cursors are unlinked and the gate, shot and depth links are made only after
		// every salvo and gate is installed.
		getCursorNodeManager().unlinkMecanicalCursors();
		getCursorNodeManager().linkGateCursors();
		getCursorNodeManager().linkShotCursors();
		getCursorNodeManager().linkDepthDistanceCursors();
	}

	private SwitchedNode<TrajectoryAxisNode.TrajectoryAxisType, Double> buildFirstAxisPositionNode(AcquisitionTransducerReferenceNode transducerReferenceNode) {
		MotionNode motionNode = this.getContext().getImpactNode().getReglageNode().getMotionNode();
		TrajectoryAxisNode firstAxisNode = motionNode.getTrajectoryNode().getFirstAxisNode();
		SwitchedNode<TrajectoryAxisNode.TrajectoryAxisType, Double> firstAxisPositionNode = new SwitchedNode<TrajectoryAxisNode.TrajectoryAxisType, Double>(Double.class,
				firstAxisNode.getTypeNode(), this);
		INode<Double> defaultPosition = this.getContext().getAxisPositionNode(0);
		firstAxisPositionNode.addRefNode(TrajectoryAxisNode.TrajectoryAxisType.None, defaultPosition);
		firstAxisPositionNode.addRefNode(TrajectoryAxisNode.TrajectoryAxisType.Time, defaultPosition);
		firstAxisPositionNode.addRefNode(TrajectoryAxisNode.TrajectoryAxisType.Increment, defaultPosition);
		// Only the Encoded type adds the encoded start, the group scan offset and the transducer
		// scan offset to the raw position; e.g. raw 12.0, start 5.0, offsets 1.0 and 0.5 give
		// 18.5.
		firstAxisPositionNode.addRefNode(TrajectoryAxisNode.TrajectoryAxisType.Encoded, new SummationNode(this, defaultPosition, firstAxisNode.getEncodedAxisNode().getStartNode(),
				motionNode.getReferencesNode().getGroupReferenceNode().getScanOffsetNode(), transducerReferenceNode.getScanOffsetNode()));
		return firstAxisPositionNode;
	}

	private SwitchedNode<TrajectoryAxisNode.TrajectoryAxisType, Double> buildSecondAxisPositionNode(AcquisitionTransducerReferenceNode transducerReferenceNode) {
		MotionNode motionNode = this.getContext().getImpactNode().getReglageNode().getMotionNode();
		TrajectoryAxisNode secondAxisNode = motionNode.getTrajectoryNode().getSecondAxisNode();
		SwitchedNode<TrajectoryAxisNode.TrajectoryAxisType, Double> secondAxisPositionNode = new SwitchedNode<TrajectoryAxisNode.TrajectoryAxisType, Double>(Double.class,
				secondAxisNode.getTypeNode(), this);
		INode<Double> defaultPosition = this.getContext().getAxisPositionNode(1);
		secondAxisPositionNode.addRefNode(TrajectoryAxisNode.TrajectoryAxisType.None, defaultPosition);
		secondAxisPositionNode.addRefNode(TrajectoryAxisNode.TrajectoryAxisType.Time, defaultPosition);
		// Unlike the first axis, both Increment and Encoded add start and index offsets here; only
		// None and Time follow the raw position of axis 1.
		secondAxisPositionNode.addRefNode(TrajectoryAxisNode.TrajectoryAxisType.Increment, new SummationNode(this, defaultPosition, secondAxisNode.getIncrementAxisNode().getStartNode(),
				motionNode.getReferencesNode().getGroupReferenceNode().getIndexOffsetNode(), transducerReferenceNode.getIndexOffsetNode()));
		secondAxisPositionNode.addRefNode(TrajectoryAxisNode.TrajectoryAxisType.Encoded, new SummationNode(this, defaultPosition, secondAxisNode.getEncodedAxisNode().getStartNode(),
				motionNode.getReferencesNode().getGroupReferenceNode().getIndexOffsetNode(), transducerReferenceNode.getIndexOffsetNode()));
		return secondAxisPositionNode;
	}

	private void buildLayoutScans(boolean buildViews) {
		// Old layout scans are deleted first; each layout index then gets a fresh static view list
		// before its scans are added.
		deleteLayoutScans();
		FamilleAppNode applicationNode = this.getContext().getImpactNode().getApplicationNode().getFamilleAppNode();
		ListPropertyNode<Layout> layoutListNode = applicationNode.getLayoutAcquisitionNode().getLayoutsNode();
		for (int layoutIndex = 0; layoutIndex < layoutListNode.size(); layoutIndex++) {
			@SuppressWarnings("unchecked")
			LayoutNode<Layout> layoutNode = (LayoutNode<Layout>) layoutListNode.getNodeAt(Layout.class, layoutIndex);
			TablePixel tablePixel = new TablePixel(LayoutUtils.createLayoutTable(layoutNode.getLayoutConfigurableNode().getEnumLayoutConfigurableTypeNode().getValue()),
					this.getComponent().getTabbedCardPanelScans().getPanelCard().getWidth(), this.getComponent().getTabbedCardPanelScans().getPanelCard().getHeight(), 1, 1);
			layoutStaticViewsMap.put(layoutIndex, new ArrayList<IView>());
			this.addTab(layoutNode);
			ListPropertyNode<Scan> scanListNode = layoutNode.getScanListNode();
			for (int scanIndex = 0; scanIndex < scanListNode.size(); scanIndex++) {
				ScanNode scanNode = (ScanNode) scanListNode.getNodeAt(Scan.class, scanIndex);
				int numRaf = scanNode.getNumRafaleNode().getValue().intValue();
				int numPorte = scanNode.getNumPorteNode().getValue().intValue();
				fillRafaleAssociationMap(layoutIndex, numRaf);
			    ImpactNode impactNode = this.getContext().getImpactNode();
			    RafaleNode rafaleNode = (RafaleNode) impactNode.getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, numRaf);
				EnumScanType scanType = scanNode.getScanTypeNode().getValue();
				ViewType typeView = ViewType.getViewType(scanType, impactNode.getValue(), rafaleNode.getValue());
				IView view = null;
				// True once the 3D shader case has put the scan on the layout itself, either as a
				// view or as a placeholder, so the common path below must not add it a second
				// time.
				boolean viewSettled = false; // flag pour swapper les cas particulier
				if (ImpactTools.isBalayageFTP(rafaleNode.getValue()) || ImpactTools.isBalayageATFM(rafaleNode.getValue()) || ImpactTools.isMono(rafaleNode.getValue())) {
					// Cas particulier FTP/ATFM/Mono
					if (typeView == ViewType.BScan3DShader) {
						if (buildViews) {
							IView viewTmp[] = getViewScanProvider().buildView3D(typeView, getModelImpact(numRaf), numRaf, numPorte, rafaleNode, scanNode.getScan3DNode(), this);
							for (IView v : viewTmp) {
								getResourceManager().add(v);
							}
							// la première est la vue 3D
							getScanViewMap().put(viewTmp[0], scanNode.getValue());
							for (int i : (Iterable<Integer>) (Iterable) MathUtil.range(1, viewTmp.length - 1)) {
								layoutStaticViewsMap.get(layoutIndex).add(viewTmp[i]);
							}
							StringBuilder key = new StringBuilder();
							// Key shape is e.g. "Layout0_Scan2", the same one the common path
							// builds.
							key.append("Layout").append(layoutIndex).append("_Scan").append(scanIndex);
							idIViewMap.put(key.toString(), viewTmp[0]);
							IImpactViewVTK3D viewTmp3D = (IImpactViewVTK3D) viewTmp[0];
							// Holds the last 3D view built; with several 3D scans only the last
							// one is kept.
							view3D = viewTmp3D;
							addScanToLayout(layoutNode, scanNode, scanType, viewTmp[0]);
						} else {
							Bounds bounds = scanNode.getValue().getBounds();
							// Without views the placeholder takes the bounds stored on the scan,
							// not the table cell used in the common path.
							this.addEmptyScanToLayout(layoutNode.getValue(), scanNode, scanType, rafaleNode, buildViews, new Rectangle(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight()));
						}
						viewSettled = true;
					} else {
						if (buildViews) {
							view = createScanView(scanNode, numRaf, typeView, rafaleNode, numPorte);
							if (typeView == ViewType.FTPScan3DShader) {
								view3D = (IImpactViewVTK3D) view;
							}
						}
					}
					// Affichage ATFM vues 0D
					ATFM atfm = this.getRafaleNodeAt(numRaf).getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode().getValue();
					// The 0D profile view is added only when views are built, the view is 2D FTP,
					// ATFM data exists and the gate is 29; FTPScan2D always goes through
					// createScanView above, so view is set when it gets the box.
					if (buildViews && typeView == ViewType.FTPScan2D && atfm != null && numPorte == 29) {
						// hauteur d'eau lue sur le sabot du palpeur d'émission
						GeometrieSabotNode<?> geometrieSabotNode = this.getRafaleNodeAt(numRaf).getTransducerEmissionNode().getSabotNode().getGeometrieSabotNode();
						double waterHeight;
						// The flat wedge height wins over the inclined wedge Hc; with neither
						// wedge the exception aborts the whole layout build, not just this scan.
						if (geometrieSabotNode.getSabotPlatNode().getValue() != null) {
							waterHeight = geometrieSabotNode.getSabotPlatNode().getHauteurNode().getValue().doubleValue();
						} else {
							if (geometrieSabotNode.getSabotInclineNode().getValue() != null) {
								waterHeight = geometrieSabotNode.getSabotInclineNode().getHcNode().getValue().doubleValue();
							} else {
								throw new RuntimeException("ATFM can work only with a wedge");
							}
						}
						double waterSpeed = this.getRafaleNodeAt(numRaf).getTransducerEmissionNode().getSabotNode().getGeometrieSabotNode().getVitesseNode().getValue().doubleValue();
						@SuppressWarnings("unchecked")
						IROValueNode<Integer> profileColumnIndexNode = (IROValueNode<Integer>) viewContextManager.getViewContext(numRaf, 30).getCurseurs()[3];
						IAlgoImpact<IAccessor, Point2D> algo = new AtfmProfilePointAlgo(2, atfm, waterHeight, numRaf, getFrameReaderManager(), profileColumnIndexNode, false);
						IView profileCoordView = new AViewAlgo0D<Point2D, IAlgoImpact<IAccessor, Point2D>>("tralalalapouet", null, algo) {

							@Override
							protected void requestRepaintAlgoResult(final Point2D result) {
								// A null result ends the repaint without touching the depth node,
								// which keeps its last value.
								if (result == null) {
									this.repaintDone();
								} else {
									SwingUtilities.invokeLater(new Runnable() {
										@Override
										public void run() {
											// Runs on the event thread so the depth node changes
											// in step with the repaint; depth is Y * 500 /
											// waterSpeed, e.g. Y 2.0 and speed 1000.0 give 1.0.
											atfmProfileDepthNode.setValue(result.getY() * 500 / waterSpeed);
											repaintDone();
										}
									});
								}
							}
						};
						ICursorGrObjNodeProvider depth1CursorNodeProvider = getCursorNodeManager().getFirstCursorNodeProvider(numRaf, 29, 0, EnumDimension.Soundpath);
						ICursorGrObjNodeProvider depth2CursorNodeProvider = getCursorNodeManager().getSecondCursorNodeProvider(numRaf, 29, 0, EnumDimension.Soundpath);
						// on ajoute dans le lecteur principal les curseurs de profondeur.
						view.addGrObj(new CursorAtfmBoxGrObj(atfmProfileDepthNode, depth1CursorNodeProvider, depth2CursorNodeProvider));
						layoutStaticViewsMap.get(layoutIndex).add(profileCoordView);
						getResourceManager().add(profileCoordView);
					}
				} else {
					if (buildViews) {
						view = createScanView(scanNode, numRaf, typeView, rafaleNode, numPorte);
						if (typeView == ViewType.BScan3DShader) {
							view3D = (IImpactViewVTK3D) view;
						}
					}
				}
				if (!viewSettled) {
					// Comportement non cas particulier
					// Si la vue a été crée avec le comportement par default ci-dessus
					if (view != null) {
						getResourceManager().add(view);
						getScanViewMap().put(view, scanNode.getValue());
						StringBuilder key = new StringBuilder();
						key.append("Layout").append(layoutIndex).append("_Scan").append(scanIndex);
						idIViewMap.put(key.toString(), view);
						layoutStaticViewsMap.get(layoutIndex).add(view);
						// ajout à l'ihm
						addScanToLayout(layoutNode, scanNode, scanType, view);
						// liaison du zoom et de la palette de la vue sélectionnée
						this.getSelectedViewZoomLinkedNode().addRefNode(view, view.getZoomLinkNode());
						this.getSelectedViewPaletteShowedNode().addRefNode(view, view.getPaletteShowedNode());
					} else {
						// vue de dessus d'une pièce parallélépipédique : rotation de 90°
						if (this.getContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getValue() instanceof Parallelepipede
								&& scanType == EnumScanType.TOP_VIEW) {
							ScanTransform st = scanNode.getScanTransformNode().getValue();
							st.setM11(0.);
							st.setM12(1.);
							st.setM21(-1.);
							st.setM22(0.);
							scanNode.getScanTransformNode().setValue(st);
						}
						this.addEmptyScanToLayout(layoutNode.getValue(), scanNode, scanType, rafaleNode, buildViews, tablePixel.getCellRect(null, scanIndex));
					}
				}
			}
		}
		// After a rebuild the first tab is the one shown.
		getComponent().getTabbedCardPanelScans().setSelectedItem(0);
		// The published type list comes from the static views only, so a 3D view built by
		// buildView3D is left out.
		CursorGrObjNodeContext.get().getCurrentDisplayedTypeViewNode().setValue(transform(layoutStaticViewsMap));
	}

	/**
	 * Flattens all layouts' static views into their view types, skipping views with no essentials
	 * or no type; the order follows the HashMap keys, which need not be sorted.
	 */
	private static List<ViewType> transform(Map<Integer, List<IView>> map) {
		List<ViewType> list = new ArrayList<>();
		for (Integer key : map.keySet()) {
			List<IView> views = map.get(key);
			for (IView v : views) {
				if (v.getViewEssentials() != null && v.getViewEssentials().getViewType() != null) {
					list.add(v.getViewEssentials().getViewType().toViewType());
				}
			}
		}
		return list;
	}

}

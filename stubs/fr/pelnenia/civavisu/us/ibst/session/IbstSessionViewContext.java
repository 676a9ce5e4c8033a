// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): the root view context of a
// session on an ultrasound application: holds the quantity cursors (the index cursors of the source
// follow theirs), the source (application adapter) and the services it is built with, and plain nodes
// for the rest; engine parts (segmentation, ROI, 3D, ray-path options) are absent (null).
package fr.pelnenia.civavisu.us.ibst.session;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import javax.swing.Icon;

import fr.pelnenia.amtools.html.HtmlTreeNode;
import fr.pelnenia.civavisu.base.data.ISignalNode;
import fr.pelnenia.civavisu.base.ui.IAscanFscanContext;
import fr.pelnenia.civavisu.core.data.axis.IAxisTransformNode;
import fr.pelnenia.civavisu.core.data.curseur.ICoordSystemNode;
import fr.pelnenia.civavisu.core.data.curseur.IDoubleRangeNode;
import fr.pelnenia.civavisu.core.data.curseur.IDoubleRangeSetNode;
import fr.pelnenia.civavisu.core.graph.GraphicController;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMapNode;
import fr.pelnenia.civavisu.core.util.contrib.Contributor;
import fr.pelnenia.civavisu.core.util.contrib.graph.GraphManager;
import fr.pelnenia.civavisu.core.util.contrib.v3d.V3DManagerNode;
import fr.pelnenia.civavisu.gestgroupes.data.GestGroupesParamNode;
import fr.pelnenia.civavisu.gestgroupes.data.GroupeSegSelectionneNode;
import fr.pelnenia.civavisu.gestgroupes.data.champs.SelectionChampsGroupesNode;
import fr.pelnenia.civavisu.gestgroupes.data.champs.SelectionChampsPointsNode;
import fr.pelnenia.civavisu.gestgroupes.data.champs.SelectionChampsSegsNode;
import fr.pelnenia.civavisu.gestgroupes.data.champs.TriChampsParamAsyncNode;
import fr.pelnenia.civavisu.seg.data.IGroupesNode;
import fr.pelnenia.civavisu.seg.data.ISeg3DNode;
import fr.pelnenia.civavisu.seg.data.Seg3DParamNode;
import fr.pelnenia.civavisu.src.ibst.EIbstCoordinateSystem;
import fr.pelnenia.civavisu.src.ibst.EPlan;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.src.ibst.calib.IIbstCalibrationNode;
import fr.pelnenia.civavisu.src.ibst.calib.IbstSrcCalibration;
import fr.pelnenia.civavisu.src.ibst.gates.AIbstGatesDefinitionNode;
import fr.pelnenia.civavisu.us.data.IPseudoSequenceNode;
import fr.pelnenia.civavisu.us.data.IPseudoSequenceSerie;
import fr.pelnenia.civavisu.us.ibst.data.EchCurseur;
import fr.pelnenia.civavisu.us.ibst.data.LigneCurseur;
import fr.pelnenia.civavisu.us.ibst.data.RafaleCurseur;
import fr.pelnenia.civavisu.us.ibst.data.SequenceCurseur;
import fr.pelnenia.civavisu.us.ibst.data.TirCurseur;
import fr.pelnenia.civavisu.us.ibst.data.VoiesCurseur;
import fr.pelnenia.civavisu.us.ibst.data.domains.EFixedCursorID;
import fr.pelnenia.civavisu.us.ibst.data.seg.groupes.IbstInfosGroupesNode;
import fr.pelnenia.civavisu.us.ibst.data.seg.groupes.IbstInfosNappeSet3DNode;
import fr.pelnenia.civavisu.us.ibst.data.seg.groupes.ParamDimsSeg3DNode;
import fr.pelnenia.civavisu.us.ibst.data.seg.groupes.ValeurChampsInd3DNode;
import fr.pelnenia.civavisu.us.ibst.data.seg.groupes.ValiditeIsTirFixeNode;
import fr.pelnenia.civavisu.us.ibst.data.seg.segments.ValeurChampsInd1DNode;
import fr.pelnenia.civavisu.us.ibst.data.seg.segments.ValeurChampsInd2DNode;
import fr.pelnenia.civavisu.us.ibst.roi.session.IIbstRoiContext;
import fr.pelnenia.civavisu.us.ibst.util.IIbstSubset;
import fr.pelnenia.civavisu.src.ibst.app.IbstAppAdapterNode;
import fr.pelnenia.civavisu.us.ibst.util.AmpUnitNodeBuilder;
import fr.pelnenia.common.util.units.AUnitNode;
import fr.pelnenia.common.util.units.FrequencyMhzUnit;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.common.util.units.StaticUnitNode;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.v3d.scene.positioning.session.IOffsetsViewContext;
import fr.pelnenia.visudck.core.data.CursorStateNode;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.CursorState;
import fr.pelnenia.visudck.core.graph.roi.IRoiInstance;
import fr.pelnenia.visudck.core.oper.roi.RoiGraphManager;
import fr.pelnenia.visudck.core.oper.roi.ui.RoiEditorManager;
import fr.pelnenia.visudck.us.ibst.ctx.VisuModelIbst;
import fr.pelnenia.visudck.us.ibst.data.ITrueScanOptionNode;
import fr.pelnenia.visudck.us.ibst.data.RayPath3DNode;
import fr.pelnenia.visudck.us.ibst.oper.RoiContextManager;
import fr.pelnenia.visudck.us.ibst.oper.seg.IbstSegOperator;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;
import fr.pelnenia.visudck.us.ibst.ui.IbstRayPathOptionsContext;
import fr.pelnenia.visudck.us.tofd.data.ITofdModelNode;
import fr.pelnenia.xtools.contrib.menu.MenuManager;
import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.IDataNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.dbl.DoubleNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.PropertyValueNode;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;
import fr.pelnenia.xtools.srv.IServiceProvider;

public class IbstSessionViewContext implements IIbstViewContext {

	private static final class IntNode extends ValueNode<Integer> implements IIntegerNode {
		IntNode() {
			super(0);
		}
	}

	private static final IUnit PLAIN = new IUnit() {
		@Override
		public String getName() {
			return "";
		}

		@Override
		public double getDisplayed(double raw) {
			return raw;
		}
	};

	private final IPropertyValueNode<Double>[] qteCursors;
	private final IbstAppAdapterNode appAdapter;
	private final IServiceProvider services;
	private final IIntegerNode[] curseurs;
	private final IIntegerNode[] curseurs2 = { new IntNode(), new IntNode(), new IntNode(), new IntNode(), new IntNode(), new IntNode() };
	private final IDataNode changeNode = new ADataNode() {
	};
	private final Map<String, Object> nodes = new HashMap<>();
	private Color colorIcon = Color.BLACK;

	public IbstSessionViewContext(IPropertyValueNode<Double>[] qteCursors, IbstAppAdapterNode appAdapter, IServiceProvider services) {
		this.qteCursors = qteCursors;
		this.appAdapter = appAdapter;
		this.services = services;
		// index cursors of the source (0 ligne, 1 rafale, 2 sequence, 3 tir, 4 ech, 5 voies), each following the
		// quantity cursor of its axis (6, 7, 2, 3, 10 and 4); the voies cursor only when the source has voies
		IIntegerNode ligne = new LigneCurseur(qteCursors[6], appAdapter);
		IIntegerNode rafale = new RafaleCurseur(qteCursors[7], appAdapter, ligne);
		IIntegerNode sequence = new SequenceCurseur(qteCursors[2], appAdapter);
		IIntegerNode tir = new TirCurseur(qteCursors[3], appAdapter);
		this.curseurs = new IIntegerNode[] { ligne, rafale, sequence, tir, new EchCurseur(qteCursors[10], appAdapter),
				hasVoies() ? new VoiesCurseur(qteCursors[4], appAdapter, ligne, rafale, sequence, tir) : null };
	}

	@SuppressWarnings("unchecked")
	private <T> T node(String key, Supplier<T> factory) {
		return (T) nodes.computeIfAbsent(key, k -> factory.get());
	}

	@Override public IValueNode<Boolean> areCursorsSpecimenAndIndexLinkedNode() { return node("areCursorsSpecimenAndIndexLinkedNode", () -> new ValueNode<Boolean>(false)); }
	@Override public void changeColorIconNode(Color color) { this.colorIcon = color; }
	@Override public GraphicController.AAccessorNode getAccessorNode(EIbstTypeView typeView) { return null; }
	@Override public IROValueNode<Double> getAmpRefNode() { return node("getAmpRefNode", () -> new ValueNode<Double>(0d)); }
	@Override public AUnitNode getAmpUnitNode() { return node("amp", () -> AmpUnitNodeBuilder.build(appAdapter)); }
	@Override public IROValueNode<Double> getAngleOfShotNode() { return node("getAngleOfShotNode", () -> new ValueNode<Double>(0d)); }
	@Override public IAscanFscanContext getAscanFscanSrcCtx() { return null; }
	@Override public IAscanFscanContext getAscanFscanVoieSrcCtx() { return null; }
	@Override public IValueNode<EFixedCursorID> getBalElecFixedNode() { return node("getBalElecFixedNode", () -> new ValueNode<EFixedCursorID>(EFixedCursorID.WHOLE_DOMAIN)); }
	@Override public IValueNode<EFixedCursorID> getBalMecFixedNode() { return node("getBalMecFixedNode", () -> new ValueNode<EFixedCursorID>(EFixedCursorID.WHOLE_DOMAIN)); }
	@Override public IUnitNode getBalayageUnitNode() { return node("getBalayageUnitNode", () -> new StaticUnitNode(PLAIN)); }
	@Override public IValueNode<IbstSrcCalibration> getCalibrationNode() { return node("getCalibrationNode", () -> new ValueNode<IbstSrcCalibration>()); }
	@Override public IIbstViewContext getChannelsViewContext() { return null; }
	@Override public Color getColorIcon() { return colorIcon; }
	@Override public IDataNode getContextChangedNode() { return changeNode; }
	@Override public ICoordSystemNode getCoordSystemForV3DNode(int dim) { return null; }
	@Override public ICoordSystemNode getCoordSystemNode(int dim) { return null; }
	@Override public IValueNode<EIbstCoordinateSystem> getCoordinateSystemNode(int dimNappe) { return node("getCoordinateSystemNode" + dimNappe, () -> new ValueNode<EIbstCoordinateSystem>(EIbstCoordinateSystem.GLOBAL)); }
	@Override public IIntegerNode[] getCurseurs() { return curseurs.clone(); }
	@Override public IIntegerNode[] getCurseurs2() { return curseurs2.clone(); }
	@Override public CursorStateNode getCursorStateNode() { return node("getCursorStateNode", () -> new CursorStateNode(CursorState.NONE)); }
	@Override public HtmlTreeNode getDataInfo() { return new HtmlTreeNode("IBST"); }
	@Override public IValueNode<String> getDataTypeNameNode() { return node("getDataTypeNameNode", () -> new ValueNode<String>("")); }
	@Override public IIbstCalibrationNode getDefaultCalibrationNode() { return null; }
	@Override public IRampColorMapNode getDepthColorMapNode() { return null; }
	@Override public IUnitNode getDepthForAScanUnitNode() { return node("getDepthForAScanUnitNode", () -> new StaticUnitNode(PLAIN)); }
	@Override public IUnitNode getDepthUnitNode() { return node("getDepthUnitNode", () -> new StaticUnitNode(PLAIN)); }
	@Override public IDoubleRangeSetNode getDimLimitsNode() { return null; }
	@Override public IValueNode<Double> getDynamiqueNode() { return node("getDynamiqueNode", () -> new ValueNode<Double>(0d)); }
	@Override public IROValueNode<RectangularArea> getExternalBoundsNode(int[] axisQtes) { return node("getExternalBoundsNode", () -> new ValueNode<RectangularArea>()); }
	@Override public IServiceProvider getExternalServicesProvider() { return services; }
	@Override public AUnitNode getFrequencyUnitNode() { return node("freq", () -> new StaticUnitNode(new FrequencyMhzUnit())); }
	@Override public IDoubleNode getGainNode() { return node("getGainNode", () -> new DoubleNode(0d)); }
	@Override public GestGroupesParamNode getGestGroupesParamNode() { return null; }
	@Override public Contributor getGrObjContributor() { return node("getGrObjContributor", () -> new Contributor()); }
	@Override public GroupeSegSelectionneNode getGroupeSegSelectionneNode() { return null; }
	@Override public IGroupesNode getGroupesAffichesNode() { return null; }
	@Override public IbstSegOperator getIbstSegOperator() { return null; }
	@Override public IValueNode<Icon> getIconNode() { return node("getIconNode", () -> new ValueNode<Icon>()); }
	@Override public IAxisTransformNode getImageAxisTransformNode(int qte) { return null; }
	@Override public IValueNode<EFixedCursorID> getIncMecFixedNode() { return node("getIncMecFixedNode", () -> new ValueNode<EFixedCursorID>(EFixedCursorID.WHOLE_DOMAIN)); }
	@Override public IUnitNode getIncrementUnitNode() { return node("getIncrementUnitNode", () -> new StaticUnitNode(PLAIN)); }
	@Override public IbstInfosGroupesNode getInfosGroupesNode() { return null; }
	@Override public IbstInfosNappeSet3DNode getInfosNappeSet3DNode() { return null; }
	@Override public IPseudoSequenceNode getLignePSNode() { return null; }
	@Override public IIbstViewContext getLimitedViewContext() { return this; }
	@Override public IIbstCalibrationNode getLocalCalibrationNode() { return null; }
	@Override public MenuManager<MouseEvent> getMenuContributor() { return node("getMenuContributor", () -> new MenuManager<MouseEvent>()); }
	@Override public IIntegerNode[] getModelCurseurs() { return curseurs.clone(); }
	@Override public IROValueNode<String> getNameTagNode() { return node("getNameTagNode", () -> new ValueNode<String>("")); }
	@Override public IIntegerNode getNappeNumNode() { return node("getNappeNumNode", () -> new IntNode()); }
	@Override public IIntegerNode getNappeSetNumNode() { return node("getNappeSetNumNode", () -> new IntNode()); }
	@Override public IUnitNode getNumSequenceUnitNode() { return node("getNumSequenceUnitNode", () -> new StaticUnitNode(PLAIN)); }
	@Override public IUnitNode getNumTirUnitNode() { return node("getNumTirUnitNode", () -> new StaticUnitNode(PLAIN)); }
	@Override public IUnitNode getNumVoieUnitNode() { return node("getNumVoieUnitNode", () -> new StaticUnitNode(PLAIN)); }
	@Override public IOffsetsViewContext getOffsetsViewContext() { return null; }
	@Override public ParamDimsSeg3DNode getParamDimsSeg3DNode() { return null; }
	@Override public IValueNode<EPlan> getPlanNode(int dimNappe) { return node("getPlanNode" + dimNappe, () -> new ValueNode<EPlan>(EPlan.RAYPATH)); }
	@Override public IPropertyValueNode<Double> getProbe2QteCurseur(int qte) { return node("probe2" + qte, () -> new PropertyValueNode<Double>(0d)); }
	@Override public IPropertyValueNode<Double> getProbeQteCurseur(int qte) { return qteCursors[qte]; }
	@Override public IValueNode<Double> getQte2Curseur(int qte) { return getProbe2QteCurseur(qte); }
	@Override public IValueNode<Double> getQteCurseur(int qte) { return qteCursors[qte]; }
	@Override public IDoubleRangeSetNode getQtesLimitsNode() { return null; }
	@Override public AIbstGatesDefinitionNode getROIbstGatesParamNode() { return null; }
	@Override public IUnitNode getRUnitNode() { return node("getRUnitNode", () -> new StaticUnitNode(PLAIN)); }
	@Override public IPseudoSequenceNode getRafalePSNode() { return null; }
	@Override public RayPath3DNode getRayPath3DNode() { return null; }
	@Override public RayPath3DNode getRayPath3DNode2() { return null; }
	@Override public IbstRayPathOptionsContext getRayPathOptionsContext() { return null; }
	@Override public IIntegerNode[] getRealCurseurs() { return curseurs.clone(); }
	@Override public IIntegerNode[] getRealCurseurs2() { return curseurs2.clone(); }
	@Override public AIbstGatesDefinitionNode getRefIbstGatesParamNode() { return null; }
	@Override public Contributor getRoiContextContributor() { return node("getRoiContextContributor", () -> new Contributor()); }
	@Override public RoiContextManager getRoiContextManager() { return null; }
	@Override public Contributor getRoiEditorContributor() { return node("getRoiEditorContributor", () -> new Contributor()); }
	@Override public RoiEditorManager<IIbstViewParam> getRoiEditorManager() { return null; }
	@Override public Contributor getRoiGraphContributor() { return node("getRoiGraphContributor", () -> new Contributor()); }
	@Override public RoiGraphManager<IIbstViewParam, IIbstRoiContext<? extends IRoiInstance>> getRoiGraphManager() { return null; }
	@Override public IDoubleNode getSectionThicknessNode(int axis) { return node("section" + axis, () -> new DoubleNode(1d)); }
	@Override public ISeg3DNode getSeg3DNode() { return null; }
	@Override public Seg3DParamNode getSeg3DParamNode() { return null; }
	@Override public IValueNode<Boolean> getSegmentationInitialiseeNode() { return node("getSegmentationInitialiseeNode", () -> new ValueNode<Boolean>(false)); }
	@Override public IValueNode<List<IIbstRoiContext<? extends IRoiInstance>>> getSelectedIbstExtensibleRoiContextsNode() { return node("getSelectedIbstExtensibleRoiContextsNode", () -> new ValueNode<List<IIbstRoiContext<? extends IRoiInstance>>>(new ArrayList<>())); }
	@Override public SelectionChampsGroupesNode getSelectionChampsGroupesNode() { return null; }
	@Override public SelectionChampsPointsNode getSelectionChampsPointsNode() { return null; }
	@Override public SelectionChampsSegsNode getSelectionChampsSegsNode() { return null; }
	@Override public IPseudoSequenceNode getSequencePSNode() { return null; }
	@Override public GraphManager<IIbstViewParam> getServiceSet() { return null; }
	@Override public DoubleNode getSeuilAlgoProjNode() { return node("getSeuilAlgoProjNode", () -> new DoubleNode(0d)); }
	@Override public IDoubleRangeNode getSignalLimits() { return null; }
	@Override public IIBSTSrcNode getSourceNode() { return appAdapter; }
	@Override public IInstanceNode<IIbstSubset> getSubsetNode(int dim) { return null; }
	@Override public IRampColorMapNode getTablesCouleurs() { return null; }
	@Override public IUnitNode getTempsUnitNode() { return node("getTempsUnitNode", () -> new StaticUnitNode(PLAIN)); }
	@Override public IUnitNode getThetaUnitNode() { return node("getThetaUnitNode", () -> new StaticUnitNode(PLAIN)); }
	@Override public IDoubleNode getTimeOffsetNode() { return node("getTimeOffsetNode", () -> new DoubleNode(0d)); }
	@Override public IValueNode<EFixedCursorID> getTirFixedNode() { return node("getTirFixedNode", () -> new ValueNode<EFixedCursorID>(EFixedCursorID.WHOLE_DOMAIN)); }
	@Override public IPseudoSequenceNode getTirPSNode() { return null; }
	@Override public IInstanceNode<IPseudoSequenceSerie> getTirSeqPSSerieNode() { return null; }
	@Override public ISignalNode getTirSignal2Node() { return null; }
	@Override public ISignalNode getTirSignalNode() { return null; }
	@Override public IRampColorMapNode getTofColorMapNode() { return null; }
	@Override public ITofdModelNode getTofdModelNode() { return null; }
	@Override public IUnitNode getTofdUnitNode() { return node("getTofdUnitNode", () -> new StaticUnitNode(PLAIN)); }
	@Override public TriChampsParamAsyncNode getTriChampsParamAsyncNode() { return null; }
	@Override public ITrueScanOptionNode getTrueScanOptionNode() { return null; }
	@Override public IValueNode<Boolean> getUseCalibrationNode() { return node("getUseCalibrationNode", () -> new ValueNode<Boolean>(false)); }
	@Override public Contributor getV3DContributor() { return node("getV3DContributor", () -> new Contributor()); }
	@Override public V3DManagerNode getV3DManager() { return null; }
	@Override public ValeurChampsInd1DNode getValeurChampsInd1DNode() { return null; }
	@Override public ValeurChampsInd2DNode getValeurChampsInd2DNode() { return null; }
	@Override public ValeurChampsInd3DNode getValeurChampsInd3DNode() { return null; }
	@Override public ValiditeIsTirFixeNode getValiditeIsTirFixeNode() { return null; }
	@Override public ISignalNode getVoieSignal2Node() { return null; }
	@Override public ISignalNode getVoieSignalNode() { return null; }
	@Override public IUnitNode getXUnitNode() { return node("getXUnitNode", () -> new StaticUnitNode(PLAIN)); }
	@Override public IUnitNode getYUnitNode() { return node("getYUnitNode", () -> new StaticUnitNode(PLAIN)); }
	@Override public IUnitNode getZUnitNode() { return node("getZUnitNode", () -> new StaticUnitNode(PLAIN)); }
	@Override public boolean hasAngle() { return false; }
	@Override public boolean hasLignes() { return false; }
	@Override public boolean hasRafales() { return false; }
	@Override public boolean hasRayPath() { return false; }
	@Override public boolean hasRealLignes() { return false; }
	@Override public boolean hasRealRafales() { return false; }
	@Override public boolean hasRealSequences() { return false; }
	@Override public boolean hasRealTirs() { return false; }
	@Override public boolean hasSequences() { return false; }
	@Override public boolean hasSignals() {
		try {
			return appAdapter != null && appAdapter.getInstance() != null && appAdapter.getInstance().hasSignals();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return false;
		}
	}
	@Override public boolean hasTirs() { return false; }
	@Override public boolean hasVoies() { return false; }
	@Override public boolean isConcat() { return false; }
	@Override public IValueNode<Boolean> isFscanCursorsVisibleNode() { return node("isFscanCursorsVisibleNode", () -> new ValueNode<Boolean>(false)); }
	@Override public boolean isSimulatedData() { return false; }
	@Override public void loadCache(File repository) { /* plain stand-in: nothing cached */ }
	@Override public boolean loadContext(VisuModelIbst model) { return true; }
	@Override public boolean loadContextForChild(VisuModelIbst model) { return true; }
	@Override public void saveCache(File repository) { /* plain stand-in: nothing cached */ }
	@Override public VisuModelIbst saveContext() { return new VisuModelIbst(); }
	@Override public VisuModelIbst saveContextForChild() { return new VisuModelIbst(); }
	@Override public void setFscanCursorsVisible(Object parent, boolean visible) { isFscanCursorsVisibleNode().setValue(visible); }
}

// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): a view context wrapping a parent
// context; everything comes from the parent except the nodes a subclass builds through the build hooks.
package fr.pelnenia.civavisu.us.ibst.session;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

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
import fr.pelnenia.common.util.units.AUnitNode;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.v3d.scene.positioning.session.IOffsetsViewContext;
import fr.pelnenia.visudck.core.data.CursorStateNode;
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
import fr.pelnenia.xtools.dn.IDataNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.dbl.DoubleNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;
import fr.pelnenia.xtools.srv.IServiceProvider;

public abstract class AIbstViewContextProxy implements IIbstViewContext {

	private final IIbstViewContext parent;

	protected AIbstViewContextProxy(IIbstViewContext parent) {
		this.parent = parent;
	}

	protected IIbstViewContext getParentIbstViewContext() {
		return parent;
	}

	@Override public IValueNode<Boolean> areCursorsSpecimenAndIndexLinkedNode() { return parent.areCursorsSpecimenAndIndexLinkedNode(); }
	@Override public void changeColorIconNode(Color color) { parent.changeColorIconNode(color); }
	@Override public GraphicController.AAccessorNode getAccessorNode(EIbstTypeView typeView) { return parent.getAccessorNode(typeView); }
	@Override public IROValueNode<Double> getAmpRefNode() { return parent.getAmpRefNode(); }
	@Override public AUnitNode getAmpUnitNode() { return parent.getAmpUnitNode(); }
	@Override public IROValueNode<Double> getAngleOfShotNode() { return parent.getAngleOfShotNode(); }
	@Override public IAscanFscanContext getAscanFscanSrcCtx() { return parent.getAscanFscanSrcCtx(); }
	@Override public IAscanFscanContext getAscanFscanVoieSrcCtx() { return parent.getAscanFscanVoieSrcCtx(); }
	@Override public IValueNode<EFixedCursorID> getBalElecFixedNode() { return parent.getBalElecFixedNode(); }
	@Override public IValueNode<EFixedCursorID> getBalMecFixedNode() { return parent.getBalMecFixedNode(); }

	private IUnitNode balayageUnitNode;

	@Override
	public IUnitNode getBalayageUnitNode() {
		if (balayageUnitNode == null) {
			balayageUnitNode = buildBalayageUnitNode();
		}
		return balayageUnitNode;
	}

	protected IUnitNode buildBalayageUnitNode() {
		return parent.getBalayageUnitNode();
	}

	@Override public IValueNode<IbstSrcCalibration> getCalibrationNode() { return parent.getCalibrationNode(); }
	@Override public IIbstViewContext getChannelsViewContext() { return parent.getChannelsViewContext(); }
	@Override public Color getColorIcon() { return parent.getColorIcon(); }
	@Override public IDataNode getContextChangedNode() { return parent.getContextChangedNode(); }
	@Override public ICoordSystemNode getCoordSystemForV3DNode(int dim) { return parent.getCoordSystemForV3DNode(dim); }
	@Override public ICoordSystemNode getCoordSystemNode(int dim) { return parent.getCoordSystemNode(dim); }
	@Override public IValueNode<EIbstCoordinateSystem> getCoordinateSystemNode(int dimNappe) { return parent.getCoordinateSystemNode(dimNappe); }
	@Override public IIntegerNode[] getCurseurs() { return parent.getCurseurs(); }
	@Override public IIntegerNode[] getCurseurs2() { return parent.getCurseurs2(); }
	@Override public CursorStateNode getCursorStateNode() { return parent.getCursorStateNode(); }
	@Override public HtmlTreeNode getDataInfo() { return parent.getDataInfo(); }
	@Override public IValueNode<String> getDataTypeNameNode() { return parent.getDataTypeNameNode(); }
	@Override public IIbstCalibrationNode getDefaultCalibrationNode() { return parent.getDefaultCalibrationNode(); }

	private IRampColorMapNode depthColorMapNode;

	@Override
	public IRampColorMapNode getDepthColorMapNode() {
		if (depthColorMapNode == null) {
			depthColorMapNode = buildDepthColorTable();
		}
		return depthColorMapNode;
	}

	protected IRampColorMapNode buildDepthColorTable() {
		return parent.getDepthColorMapNode();
	}

	private IUnitNode depthForAScanUnitNode;

	@Override
	public IUnitNode getDepthForAScanUnitNode() {
		if (depthForAScanUnitNode == null) {
			depthForAScanUnitNode = buildDepthForAscanUnitNode();
		}
		return depthForAScanUnitNode;
	}

	protected IUnitNode buildDepthForAscanUnitNode() {
		return parent.getDepthForAScanUnitNode();
	}

	@Override public IUnitNode getDepthUnitNode() { return parent.getDepthUnitNode(); }
	@Override public IDoubleRangeSetNode getDimLimitsNode() { return parent.getDimLimitsNode(); }

	private IValueNode<Double> dynamiqueNode;

	@Override
	public IValueNode<Double> getDynamiqueNode() {
		if (dynamiqueNode == null) {
			dynamiqueNode = buildDynamiqueNode();
		}
		return dynamiqueNode;
	}

	protected IValueNode<Double> buildDynamiqueNode() {
		return parent.getDynamiqueNode();
	}

	@Override public IROValueNode<RectangularArea> getExternalBoundsNode(int[] axisQtes) { return parent.getExternalBoundsNode(axisQtes); }
	@Override public IServiceProvider getExternalServicesProvider() { return parent.getExternalServicesProvider(); }
	@Override public AUnitNode getFrequencyUnitNode() { return parent.getFrequencyUnitNode(); }

	private IDoubleNode gainNode;

	@Override
	public IDoubleNode getGainNode() {
		if (gainNode == null) {
			gainNode = buildGainNode();
		}
		return gainNode;
	}

	protected IDoubleNode buildGainNode() {
		return parent.getGainNode();
	}

	@Override public GestGroupesParamNode getGestGroupesParamNode() { return parent.getGestGroupesParamNode(); }
	@Override public Contributor getGrObjContributor() { return parent.getGrObjContributor(); }
	@Override public GroupeSegSelectionneNode getGroupeSegSelectionneNode() { return parent.getGroupeSegSelectionneNode(); }
	@Override public IGroupesNode getGroupesAffichesNode() { return parent.getGroupesAffichesNode(); }
	@Override public IbstSegOperator getIbstSegOperator() { return parent.getIbstSegOperator(); }
	@Override public IValueNode<Icon> getIconNode() { return parent.getIconNode(); }
	@Override public IAxisTransformNode getImageAxisTransformNode(int qte) { return parent.getImageAxisTransformNode(qte); }
	@Override public IValueNode<EFixedCursorID> getIncMecFixedNode() { return parent.getIncMecFixedNode(); }

	private IUnitNode incrementUnitNode;

	@Override
	public IUnitNode getIncrementUnitNode() {
		if (incrementUnitNode == null) {
			incrementUnitNode = buildIncrementUnitNode();
		}
		return incrementUnitNode;
	}

	protected IUnitNode buildIncrementUnitNode() {
		return parent.getIncrementUnitNode();
	}

	@Override public IbstInfosGroupesNode getInfosGroupesNode() { return parent.getInfosGroupesNode(); }
	@Override public IbstInfosNappeSet3DNode getInfosNappeSet3DNode() { return parent.getInfosNappeSet3DNode(); }
	@Override public IPseudoSequenceNode getLignePSNode() { return parent.getLignePSNode(); }
	@Override public IIbstViewContext getLimitedViewContext() { return parent.getLimitedViewContext(); }
	@Override public IIbstCalibrationNode getLocalCalibrationNode() { return parent.getLocalCalibrationNode(); }
	@Override public MenuManager<MouseEvent> getMenuContributor() { return parent.getMenuContributor(); }
	@Override public IIntegerNode[] getModelCurseurs() { return parent.getModelCurseurs(); }
	@Override public IROValueNode<String> getNameTagNode() { return parent.getNameTagNode(); }
	@Override public IIntegerNode getNappeNumNode() { return parent.getNappeNumNode(); }
	@Override public IIntegerNode getNappeSetNumNode() { return parent.getNappeSetNumNode(); }
	@Override public IUnitNode getNumSequenceUnitNode() { return parent.getNumSequenceUnitNode(); }

	private IUnitNode numTirUnitNode;

	@Override
	public IUnitNode getNumTirUnitNode() {
		if (numTirUnitNode == null) {
			numTirUnitNode = buildNumTirUnitNode();
		}
		return numTirUnitNode;
	}

	protected IUnitNode buildNumTirUnitNode() {
		return parent.getNumTirUnitNode();
	}

	@Override public IUnitNode getNumVoieUnitNode() { return parent.getNumVoieUnitNode(); }
	@Override public IOffsetsViewContext getOffsetsViewContext() { return parent.getOffsetsViewContext(); }
	@Override public ParamDimsSeg3DNode getParamDimsSeg3DNode() { return parent.getParamDimsSeg3DNode(); }
	@Override public IValueNode<EPlan> getPlanNode(int dimNappe) { return parent.getPlanNode(dimNappe); }
	@Override public IPropertyValueNode<Double> getProbe2QteCurseur(int qte) { return parent.getProbe2QteCurseur(qte); }
	@Override public IPropertyValueNode<Double> getProbeQteCurseur(int qte) { return parent.getProbeQteCurseur(qte); }
	@Override public IValueNode<Double> getQte2Curseur(int qte) { return parent.getQte2Curseur(qte); }
	@Override public IValueNode<Double> getQteCurseur(int qte) { return parent.getQteCurseur(qte); }
	@Override public IDoubleRangeSetNode getQtesLimitsNode() { return parent.getQtesLimitsNode(); }
	@Override public AIbstGatesDefinitionNode getROIbstGatesParamNode() { return parent.getROIbstGatesParamNode(); }
	@Override public IUnitNode getRUnitNode() { return parent.getRUnitNode(); }
	@Override public IPseudoSequenceNode getRafalePSNode() { return parent.getRafalePSNode(); }
	@Override public RayPath3DNode getRayPath3DNode() { return parent.getRayPath3DNode(); }
	@Override public RayPath3DNode getRayPath3DNode2() { return parent.getRayPath3DNode2(); }
	@Override public IbstRayPathOptionsContext getRayPathOptionsContext() { return parent.getRayPathOptionsContext(); }
	@Override public IIntegerNode[] getRealCurseurs() { return parent.getRealCurseurs(); }
	@Override public IIntegerNode[] getRealCurseurs2() { return parent.getRealCurseurs2(); }
	@Override public AIbstGatesDefinitionNode getRefIbstGatesParamNode() { return parent.getRefIbstGatesParamNode(); }
	@Override public Contributor getRoiContextContributor() { return parent.getRoiContextContributor(); }
	@Override public RoiContextManager getRoiContextManager() { return parent.getRoiContextManager(); }
	@Override public Contributor getRoiEditorContributor() { return parent.getRoiEditorContributor(); }
	@Override public RoiEditorManager<IIbstViewParam> getRoiEditorManager() { return parent.getRoiEditorManager(); }
	@Override public Contributor getRoiGraphContributor() { return parent.getRoiGraphContributor(); }
	@Override public RoiGraphManager<IIbstViewParam, IIbstRoiContext<? extends IRoiInstance>> getRoiGraphManager() { return parent.getRoiGraphManager(); }
	@Override public IDoubleNode getSectionThicknessNode(int axis) { return parent.getSectionThicknessNode(axis); }
	@Override public ISeg3DNode getSeg3DNode() { return parent.getSeg3DNode(); }
	@Override public Seg3DParamNode getSeg3DParamNode() { return parent.getSeg3DParamNode(); }
	@Override public IValueNode<Boolean> getSegmentationInitialiseeNode() { return parent.getSegmentationInitialiseeNode(); }
	@Override public IValueNode<List<IIbstRoiContext<? extends IRoiInstance>>> getSelectedIbstExtensibleRoiContextsNode() { return parent.getSelectedIbstExtensibleRoiContextsNode(); }
	@Override public SelectionChampsGroupesNode getSelectionChampsGroupesNode() { return parent.getSelectionChampsGroupesNode(); }
	@Override public SelectionChampsPointsNode getSelectionChampsPointsNode() { return parent.getSelectionChampsPointsNode(); }
	@Override public SelectionChampsSegsNode getSelectionChampsSegsNode() { return parent.getSelectionChampsSegsNode(); }
	@Override public IPseudoSequenceNode getSequencePSNode() { return parent.getSequencePSNode(); }
	@Override public GraphManager<IIbstViewParam> getServiceSet() { return parent.getServiceSet(); }
	@Override public DoubleNode getSeuilAlgoProjNode() { return parent.getSeuilAlgoProjNode(); }
	@Override public IDoubleRangeNode getSignalLimits() { return parent.getSignalLimits(); }

	private IIBSTSrcNode sourceNode;

	@Override
	public IIBSTSrcNode getSourceNode() {
		if (sourceNode == null) {
			sourceNode = buildSourceNode();
		}
		return sourceNode;
	}

	protected IIBSTSrcNode buildSourceNode() {
		return parent.getSourceNode();
	}

	@Override public IInstanceNode<IIbstSubset> getSubsetNode(int dim) { return parent.getSubsetNode(dim); }

	private IRampColorMapNode tablesCouleurs;

	@Override
	public IRampColorMapNode getTablesCouleurs() {
		if (tablesCouleurs == null) {
			tablesCouleurs = buildTableCouleurs();
		}
		return tablesCouleurs;
	}

	protected IRampColorMapNode buildTableCouleurs() {
		return parent.getTablesCouleurs();
	}

	@Override public IUnitNode getTempsUnitNode() { return parent.getTempsUnitNode(); }
	@Override public IUnitNode getThetaUnitNode() { return parent.getThetaUnitNode(); }
	@Override public IDoubleNode getTimeOffsetNode() { return parent.getTimeOffsetNode(); }
	@Override public IValueNode<EFixedCursorID> getTirFixedNode() { return parent.getTirFixedNode(); }
	@Override public IPseudoSequenceNode getTirPSNode() { return parent.getTirPSNode(); }
	@Override public IInstanceNode<IPseudoSequenceSerie> getTirSeqPSSerieNode() { return parent.getTirSeqPSSerieNode(); }
	@Override public ISignalNode getTirSignal2Node() { return parent.getTirSignal2Node(); }
	@Override public ISignalNode getTirSignalNode() { return parent.getTirSignalNode(); }

	private IRampColorMapNode tofColorMapNode;

	@Override
	public IRampColorMapNode getTofColorMapNode() {
		if (tofColorMapNode == null) {
			tofColorMapNode = buildTofColorTable();
		}
		return tofColorMapNode;
	}

	protected IRampColorMapNode buildTofColorTable() {
		return parent.getTofColorMapNode();
	}

	@Override public ITofdModelNode getTofdModelNode() { return parent.getTofdModelNode(); }
	@Override public IUnitNode getTofdUnitNode() { return parent.getTofdUnitNode(); }
	@Override public TriChampsParamAsyncNode getTriChampsParamAsyncNode() { return parent.getTriChampsParamAsyncNode(); }
	@Override public ITrueScanOptionNode getTrueScanOptionNode() { return parent.getTrueScanOptionNode(); }
	@Override public IValueNode<Boolean> getUseCalibrationNode() { return parent.getUseCalibrationNode(); }
	@Override public Contributor getV3DContributor() { return parent.getV3DContributor(); }
	@Override public V3DManagerNode getV3DManager() { return parent.getV3DManager(); }
	@Override public ValeurChampsInd1DNode getValeurChampsInd1DNode() { return parent.getValeurChampsInd1DNode(); }
	@Override public ValeurChampsInd2DNode getValeurChampsInd2DNode() { return parent.getValeurChampsInd2DNode(); }
	@Override public ValeurChampsInd3DNode getValeurChampsInd3DNode() { return parent.getValeurChampsInd3DNode(); }
	@Override public ValiditeIsTirFixeNode getValiditeIsTirFixeNode() { return parent.getValiditeIsTirFixeNode(); }
	@Override public ISignalNode getVoieSignal2Node() { return parent.getVoieSignal2Node(); }
	@Override public ISignalNode getVoieSignalNode() { return parent.getVoieSignalNode(); }
	@Override public IUnitNode getXUnitNode() { return parent.getXUnitNode(); }
	@Override public IUnitNode getYUnitNode() { return parent.getYUnitNode(); }
	@Override public IUnitNode getZUnitNode() { return parent.getZUnitNode(); }
	@Override public boolean hasAngle() { return parent.hasAngle(); }
	@Override public boolean hasLignes() { return parent.hasLignes(); }
	@Override public boolean hasRafales() { return parent.hasRafales(); }
	@Override public boolean hasRayPath() { return parent.hasRayPath(); }
	@Override public boolean hasRealLignes() { return parent.hasRealLignes(); }
	@Override public boolean hasRealRafales() { return parent.hasRealRafales(); }
	@Override public boolean hasRealSequences() { return parent.hasRealSequences(); }
	@Override public boolean hasRealTirs() { return parent.hasRealTirs(); }
	@Override public boolean hasSequences() { return parent.hasSequences(); }
	@Override public boolean hasSignals() { return parent.hasSignals(); }
	@Override public boolean hasTirs() { return parent.hasTirs(); }
	@Override public boolean hasVoies() { return parent.hasVoies(); }
	@Override public boolean isConcat() { return parent.isConcat(); }
	@Override public IValueNode<Boolean> isFscanCursorsVisibleNode() { return parent.isFscanCursorsVisibleNode(); }
	@Override public boolean isSimulatedData() { return parent.isSimulatedData(); }
	@Override public void loadCache(File repository) { parent.loadCache(repository); }
	@Override public boolean loadContext(VisuModelIbst model) { return parent.loadContext(model); }
	@Override public boolean loadContextForChild(VisuModelIbst model) { return parent.loadContextForChild(model); }
	@Override public void saveCache(File repository) { parent.saveCache(repository); }
	@Override public VisuModelIbst saveContext() { return parent.saveContext(); }
	@Override public VisuModelIbst saveContextForChild() { return parent.saveContextForChild(); }
	@Override public void setFscanCursorsVisible(Object source, boolean visible) { parent.setFscanCursorsVisible(source, visible); }
}

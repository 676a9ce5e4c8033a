/*
 * Collects every setting an accessor of a review progressive view needs and turns them into one
 * accessor at each create(). The constructor resolves the salvo and colour-scale nodes and sorts
 * the watched nodes into two lists, exposed read-only. create() reads the current node values and
 * derives the reference amplitude, colour model, magnification filter and depth step. It then
 * hands them to newAccessor, which subclasses override to pick the image axes. dataAccess,
 * raypathProvider, isTofd and the nodes are protected so those overrides can build their own
 * SideViewAccessorRelecture.
 */
package fr.pelnenia.impact.imagerie.algo.progressive.accessor.rel;

import java.awt.Color;
import java.awt.image.IndexColorModel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.lazy.LazyNode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.IProgressiveScanAccessor;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.IProgressiveScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.side_view.rel.SideViewAccessorRelecture;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.vue.view2d.IColorScaleGrObjNodeProvider;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.palette.PaletteUtil;
import fr.pelnenia.xtools.dn.IROValueNode;

/**
 * Base of the progressive scan accessor factories of the review (same rules as the side view):
 * the reference amplitude is dynamique / gain, the colours come from the palette and its
 * thresholds, the smoothing preference picks the magnification filter (NONE: nearest, LINEAR:
 * linear with border), the row step in depth comes from the FTP/ATFM pixel height or from the
 * time step and the specimen speed. Settings that change the data read (geometry, scan, data
 * loss, positions, grid, skips) are pre-build dependencies; display settings (dynamique, gain,
 * palette) build dependencies. Subclasses choose the axes of the image (newAccessor).
 */
public abstract class AProgressiveScanAccessorRelectureFactory implements IProgressiveScanAccessorFactory {

	protected final IIbstViewContextImpact viewContext;
	protected final IRONode<Boolean> dataLossEnabledNode;
	protected final boolean isTofd;
	protected final PieceParametriqueNode pieceNode;
	protected final RafaleNode rafaleNode;
	protected final IDataAccess dataAccess;
	protected final IRaypathProvider raypathProvider;
	protected final IRONode<IAxisPositionAccessor> xPositionAccessorNode;
	protected final LazyNode<IProgressiveGrid> gridNode;
	private final IRONode<Double> dynamiqueNode;
	private final IRONode<Double> gainNode;
	private final IRONode<ColorMap> colorMapNode;
	private final IRONode<Double> colorMapMinNode;
	private final IRONode<Double> colorMapMaxNode;
	/**
	 * Appended to by the constructor and addPreBuildDependency and never cleared; callers only get
	 * an unmodifiable view, which still shows later additions.
	 */
	private final List<INodeBinding<?>> preBuildDependingNodes = new ArrayList<>();
	private final List<INodeBinding<?>> buildDependingNodes = new ArrayList<>();

	/**
	 * @param rafaleNode the salvo; null for the salvo of the view context
	 * @param colorMapNodeProvider the palette of the view; null for the salvo's amplitude palette
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected AProgressiveScanAccessorRelectureFactory(IIbstViewContextImpact viewContext, IRONode<Boolean> dataLossEnabledNode, boolean isTofd,
			PieceParametriqueNode pieceNode, RafaleNode rafaleNode, IDataAccess dataAccess, IRaypathProvider raypathProvider,
			IRONode<IAxisPositionAccessor> xPositionAccessorNode, LazyNode<IProgressiveGrid> gridNode, IColorScaleGrObjNodeProvider colorMapNodeProvider) {
		this.viewContext = viewContext;
		this.dataLossEnabledNode = dataLossEnabledNode;
		this.isTofd = isTofd;
		this.pieceNode = pieceNode;
		// Must come before the palette lookup and the scan dependency below, which read
		// this.rafaleNode (the fallback included), not the parameter.
		this.rafaleNode = rafaleNode != null ? rafaleNode : salvo(viewContext.getSalvoId());
		this.dataAccess = dataAccess;
		this.raypathProvider = raypathProvider;
		this.xPositionAccessorNode = xPositionAccessorNode;
		this.gridNode = gridNode;
		this.dynamiqueNode = new XToolsValueNode<>(viewContext.getDynamiqueNode(), Double.class);
		// The raw cast to IROValueNode is what the suppressed rawtypes and unchecked warnings
		// cover.
		this.gainNode = new XToolsValueNode<>((IROValueNode) viewContext.getGainNode(), Double.class);
		// The palette key node is only watched as a build dependency; create() never reads it.
		IRONode<?> keyNode;
		if (colorMapNodeProvider != null) {
			colorMapNode = colorMapNodeProvider.getColorMapNode();
			colorMapMinNode = colorMapNodeProvider.getMinNode();
			colorMapMaxNode = colorMapNodeProvider.getMaxNode();
			keyNode = colorMapNodeProvider.getKeyNode();
		} else {
			// The palette entry is picked by the salvo's property index, read once here, so a
			// later change of that index does not switch this factory to another palette.
			ColorMapNode salvoPalette = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
					.getSalvoPaletteMapNode().getElementNodeAt(this.rafaleNode.getPropertyIndexNode().getValue()).getAmpColorMapNode();
			colorMapNode = salvoPalette;
			colorMapMinNode = salvoPalette.getMinNode();
			colorMapMaxNode = salvoPalette.getMaxNode();
			keyNode = salvoPalette.getKeyNode();
		}
		buildDependingNodes.add(dynamiqueNode);
		buildDependingNodes.add(gainNode);
		buildDependingNodes.add(colorMapNode);
		buildDependingNodes.add(keyNode);
		buildDependingNodes.add(colorMapMinNode);
		buildDependingNodes.add(colorMapMaxNode);
		preBuildDependingNodes.add(pieceNode.getGeometrieNode().getCylindreExterneNode().getOrientationNode());
		preBuildDependingNodes.add(pieceNode.getGeometrieNode().getCylindreExterneNode().getRayonExterneNode());
		preBuildDependingNodes.add(this.rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode());
		preBuildDependingNodes.add(dataLossEnabledNode);
		preBuildDependingNodes.add(xPositionAccessorNode);
		preBuildDependingNodes.add(gridNode);
		// The skip count and the reflection display are global layout settings, watched like the
		// per-view ones.
		preBuildDependingNodes.add(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getNbSkipsNode());
		preBuildDependingNodes.add(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode());
	}

	/**
	 * Fetches the salvo node by id from the calibration salvo list; being static, subclass
	 * constructors can call it inside their super(...) arguments.
	 */
	protected static RafaleNode salvo(int salvoId) {
		return (RafaleNode) DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvoId);
	}

	/** Adds a pre-build dependency (subclasses with more position axes). */
	protected void addPreBuildDependency(INodeBinding<?> node) {
		// Meant for subclass constructors, after super; entries are never removed.
		preBuildDependingNodes.add(node);
	}

	/**
	 * The accessor; by default a side view (columns along the horizontal position accessor, rows
	 * in depth from the shallowest start, depthStep apart).
	 */
	protected IProgressiveScanAccessor newAccessor(boolean dataLossEnabled, boolean isCylindreLongi, double radius, IAxisPositionAccessor xPositionAccessor,
			double depthStep, float echRef, IndexColorModel colorModel, float minColorThreshold, float maxColorThreshold, MagFilter magFilter,
			Future<IProgressiveGrid> grid) {
		return new SideViewAccessorRelecture(dataAccess, raypathProvider, dataLossEnabled, isTofd, isCylindreLongi, radius, xPositionAccessor, depthStep,
				echRef, colorModel, minColorThreshold, maxColorThreshold, magFilter, grid);
	}

	@Override
	public IProgressiveScanAccessor create() {
		double dynamique = dynamiqueNode.getValue();
		double gain = gainNode.getValue();
		// Reference amplitude is dynamique divided by gain, in float. For example, dynamique 100
		// and gain 2 give 50. A zero gain gives Infinity, or NaN if both are zero, since this is
		// double division.
		float echRef = (float) (dynamique / gain);
		boolean isCylindreLongi = pieceNode.getGeometrieNode().getCylindreExterneNode().getOrientationNode().getValue() == EnumOrientation.ALONG;
		// The radius is read only for a cylinder oriented ALONG; any other orientation gets NaN.
		double radius = isCylindreLongi ? pieceNode.getGeometrieNode().getCylindreExterneNode().getRayonExterneNode().getValue().doubleValue() : Double.NaN;
		Color[] colors = PaletteUtil.getPaletteFromColorMap(colorMapNode.getValue());
		IndexColorModel colorModel = PaletteUtil.getIndexColorModelFromPalette(colors);
		float minColorThreshold = colorMapMinNode.getValue().floatValue();
		float maxColorThreshold = colorMapMaxNode.getValue().floatValue();
		MagFilter magFilter;
		// Any smoothing mode other than NONE and LINEAR makes create() throw
		// UnsupportedOperationException.
		switch (DefaultContext.getGlobalContext().getPreferencesNode().getSmoothModeNode().getValue()) {
		case NONE:
			magFilter = MagFilter.Nearest;
			break;
		case LINEAR:
			magFilter = MagFilter.LinearWithBorder;
			break;
		default:
			throw new UnsupportedOperationException();
		}
		double depthStep;
		// FTP and ATFM scans take the row step from the pixel height of their zone; any other scan
		// converts one time step to depth.
		if (ImpactTools.isBalayageFTP(rafaleNode.getValue())) {
			FTP ftp = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getValue();
			depthStep = FTPTools.getPixelYStep(ftp.getHauteur(), ftp.getFtpInfo());
		} else if (ImpactTools.isBalayageATFM(rafaleNode.getValue())) {
			ATFM atfm = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode().getValue();
			depthStep = FTPTools.getPixelYStep(atfm.getZoneInspectionHeight(), atfm.getZoneInspectionFtpInfo());
		} else {
			double specimenSpeed = ImpactTools.getSpecimenSpeed(pieceNode.getMateriauNode().getValue(), ImpactTools.getTypeOnde(rafaleNode.getValue()));
			// Depth per sample is timeStep * speed / 2000. For example, step 0.02 and speed 5900
			// give 0.059.
			depthStep = dataAccess.getTimeStep() * (specimenSpeed / 2000);
		}
		// The grid is passed as a Future from the lazy node; create() itself never calls get on
		// it.
		return newAccessor(dataLossEnabledNode.getValue(), isCylindreLongi, radius, xPositionAccessorNode.getValue(), depthStep, echRef, colorModel,
				minColorThreshold, maxColorThreshold, magFilter, gridNode.getFutureTaskValue());
	}

	@Override
	public List<INodeBinding<?>> getPreBuildDependencies() {
		// Both getters return read-only views of the live lists, not snapshots.
		return Collections.unmodifiableList(preBuildDependingNodes);
	}

	@Override
	public List<INodeBinding<?>> getBuildDependencies() {
		return Collections.unmodifiableList(buildDependingNodes);
	}
}

/*
 * Builds SideViewAccessorRelecture instances from the current values of observable nodes. The
 * constructor wraps or resolves the nodes it needs and records them in two dependency lists: one
 * for nodes feeding geometry, scanning and grid setup, and one for nodes feeding amplitude and
 * colour display. Each create() call reads those nodes and derives the reference amplitude,
 * cylinder radius, palette, magnification filter and depth step. It then passes them, with the
 * data access, raypath provider and grid future, to a new accessor.
 */
package fr.pelnenia.impact.imagerie.algo.progressive.accessor.side_view.rel;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.lazy.LazyNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.IProgressiveScanAccessor;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.IProgressiveScanAccessorFactory;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.vue.view2d.IColorScaleGrObjNodeProvider;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.palette.PaletteUtil;
import fr.pelnenia.xtools.dn.IROValueNode;

import java.awt.Color;
import java.awt.image.IndexColorModel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * {@link IProgressiveScanAccessorFactory} for {@link SideViewAccessorRelecture}.
 */
public class SideViewAccessorRelectureFactory implements IProgressiveScanAccessorFactory {
  private final IRONode<Double> dynamiqueNode;
  private final IRONode<Double> gainNode;
  private final boolean isTofd;
  private final PieceParametriqueNode pieceNode;
  private final RafaleNode rafaleNode;
  private final IRONode<Boolean> dataLossEnabledNode;
  private final IDataAccess dataAccess;
  private final IRaypathProvider raypathProvider;
  private final IRONode<IAxisPositionAccessor> scanPositionAccessorNode;
  private final LazyNode<IProgressiveGrid> gridNode;
  private final IRONode<ColorMap> colorMapNode;
  private final IRONode<Double> colorMapMinNode;
  private final IRONode<Double> colorMapMaxNode;
  /**
   * The constructor fills both lists, which are exposed read-only through getPreBuildDependencies
   * and getBuildDependencies. Pre-build nodes cover geometry, scanning, data loss, position, grid
   * and two global layout settings, while build nodes cover gain, dynamics and the colour scale.
   */
  private final List<IRONode<?>> preBuildDependingNodes = new ArrayList<>();
  private final List<IRONode<?>> buildDependingNodes = new ArrayList<>();

  public SideViewAccessorRelectureFactory(IIbstViewContextImpact viewContext, IRONode<Boolean> dataLossEnabledNode, boolean isTofd,
      PieceParametriqueNode pieceNode, RafaleNode rafaleNode, IDataAccess dataAccess, IRaypathProvider raypathProvider,
      IRONode<IAxisPositionAccessor> scanPositionAccessorNode, LazyNode<IProgressiveGrid> gridNode,
      IColorScaleGrObjNodeProvider colorMapNodeProvider) {
    this.dataLossEnabledNode = dataLossEnabledNode;
    this.dataAccess = dataAccess;
    this.raypathProvider = raypathProvider;
    this.isTofd = isTofd;
    this.pieceNode = pieceNode;
    this.rafaleNode = rafaleNode;
    this.scanPositionAccessorNode = scanPositionAccessorNode;
    this.gridNode = gridNode;
    this.dynamiqueNode = new XToolsValueNode<>(viewContext.getDynamiqueNode(), Double.class);
    // The gain node is cast to a raw IROValueNode before being wrapped as a Double-valued node,
    // like the dynamics node.
    this.gainNode = new XToolsValueNode<>((IROValueNode) viewContext.getGainNode(), Double.class);
    this.colorMapNode = colorMapNodeProvider.getColorMapNode();
    this.colorMapMinNode = colorMapNodeProvider.getMinNode();
    this.colorMapMaxNode = colorMapNodeProvider.getMaxNode();
    buildDependingNodes.add(dynamiqueNode);
    buildDependingNodes.add(gainNode);
    buildDependingNodes.add(colorMapNode);
    buildDependingNodes.add(colorMapNodeProvider.getKeyNode());
    buildDependingNodes.add(colorMapMinNode);
    buildDependingNodes.add(colorMapMaxNode);
    preBuildDependingNodes.add(pieceNode.getGeometrieNode().getCylindreExterneNode().getOrientationNode());
    preBuildDependingNodes.add(pieceNode.getGeometrieNode().getCylindreExterneNode().getRayonExterneNode());
    preBuildDependingNodes.add(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode());
    preBuildDependingNodes.add(dataLossEnabledNode);
    preBuildDependingNodes.add(scanPositionAccessorNode);
    preBuildDependingNodes.add(gridNode);
    // These two nodes come from the global application context rather than from constructor
    // arguments.
    preBuildDependingNodes.add(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getNbSkipsNode());
    preBuildDependingNodes.add(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode());
  }

  @Override
  public IProgressiveScanAccessor create() {
    double dynamique = dynamiqueNode.getValue();
    double gain = gainNode.getValue();
    // The reference amplitude is dynamics divided by gain, for example 80 / 2 = 40; it is computed
    // in double and narrowed to float.
    float echRef = (float) (dynamique / gain);
    // A radius is read only when the outer cylinder is oriented ALONG; otherwise NaN is passed.
    boolean isCylindreLongi = (pieceNode.getGeometrieNode().getCylindreExterneNode().getOrientationNode().getValue()
        == EnumOrientation.ALONG);
    double radius;
    if (isCylindreLongi)
      radius = pieceNode.getGeometrieNode().getCylindreExterneNode().getRayonExterneNode().getValue().doubleValue();
    else
      radius = Double.NaN;
    Color[] colors = PaletteUtil.getPaletteFromColorMap(colorMapNode.getValue());
    IndexColorModel colorModel = PaletteUtil.getIndexColorModelFromPalette(colors);
    float minColorThreshold = colorMapMinNode.getValue().floatValue();
    float maxColorThreshold = colorMapMaxNode.getValue().floatValue();
    MagFilter magFilter;
    // The global smoothing preference picks the magnification filter: NONE gives Nearest, LINEAR
    // gives LinearWithBorder, and any other value throws.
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
    // The depth per row depends on the scan type. FTP uses the pixel Y step of its height, ATFM
    // uses that of its inspection zone, and other scans convert the data time step through the
    // specimen speed for the rafale's wave type.
    if (ImpactTools.isBalayageFTP(rafaleNode.getValue())) {
      FTP ftp = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getValue();
      depthStep = FTPTools.getPixelYStep(ftp.getHauteur(), ftp.getFtpInfo());
    }
    else if (ImpactTools.isBalayageATFM(rafaleNode.getValue())) {
      ATFM atfm = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode().getValue();
      depthStep = FTPTools.getPixelYStep(atfm.getZoneInspectionHeight(), atfm.getZoneInspectionFtpInfo());
    }
    else {
      double specimenSpeed = ImpactTools.getSpecimenSpeed(pieceNode.getMateriauNode().getValue(), ImpactTools.getTypeOnde(rafaleNode.getValue()));
      // For example, a time step of 0.02 and a speed of 5900 give 0.02 × 5900 / 2000 = 0.059.
      depthStep = dataAccess.getTimeStep() * (specimenSpeed / 2000);
    }
    // All node values are read at this call, so the accessor holds a snapshot in final fields, and
    // later node changes need a new create(). The grid is passed as its future, so the accessor
    // waits only when the grid is requested.
    return new SideViewAccessorRelecture(dataAccess, raypathProvider, dataLossEnabledNode.getValue(), isTofd, isCylindreLongi,
        radius, scanPositionAccessorNode.getValue(), depthStep, echRef, colorModel, minColorThreshold, maxColorThreshold, magFilter,
        gridNode.getFutureTaskValue());
  }

  @Override
  public List<INodeBinding<?>> getPreBuildDependencies() {
    // Callers get an unmodifiable view of the list filled in the constructor.
    return Collections.unmodifiableList(preBuildDependingNodes);
  }

  @Override
  public List<INodeBinding<?>> getBuildDependencies() {
    return Collections.unmodifiableList(buildDependingNodes);
  }
}

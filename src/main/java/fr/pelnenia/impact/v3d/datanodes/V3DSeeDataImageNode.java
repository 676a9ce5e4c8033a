/*
 * Builds the image from the SEE grid of the sensitivity map rather than from recorded signals.
 * computePropertyValue rereads the ratio properties and computes one raypath per grid column from
 * the FTP, part and material nodes, clipped to the material's time window. It fits a projection
 * plane through the raypath points and derives the image bounds, widening them by the configured
 * ratios and shifting them for a centred origin. It then copies the grid divided by the reference
 * amplitude, or writes NaN everywhere when the visibility node is true. It returns null when the
 * burst has no SEE data or the SEE data node yields none.
 */
package fr.pelnenia.impact.v3d.datanodes;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.util.MathAlgo;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ImpactRaypathTools;
import fr.pelnenia.impact.core.NativeTrajetFTP;
import fr.pelnenia.impact.core.SEEPropertiesManager;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.SensitivityMapNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.model.data.frame.data.SEEData;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.EnumFTPOrigin;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.SEETools;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.data.V3DDataImage;
import fr.pelnenia.impact.v3d.data.V3DDataTools;

import java.util.ArrayList;
import java.util.List;

public class V3DSeeDataImageNode extends AComputeNode<V3DDataImage> implements IV3DDataImageNode {
    /**
     * Rereads its property file at the start of each computation, so edited ratios apply on the
     * next recompute.
     */
    private final SEEPropertiesManager propertiesManager = new SEEPropertiesManager();
    private final RafaleNode rafaleNode;
    private final SensitivityMapNode sensitivityMapNode;
    private final FTPNode ftpNode;
    private final PieceParametriqueNode pieceParametriqueNode;
    private final IV3DImpactContext context;

    public V3DSeeDataImageNode(final IV3DImpactContext context, final RafaleNode rafaleNode, final IActivity activity) {
        super(V3DDataImage.class);
        this.context = context;
        this.rafaleNode = rafaleNode;

        // Resolved once here, while getRayPath3D and the dependency calls below walk the same node
        // chain again.
        this.ftpNode = rafaleNode
                .getCalibrationTirsNode()
                .getCalibrationBalayageNode()
                .getBalayageNode()
                .getFTPNode();
        sensitivityMapNode = ftpNode.getSensitivityMapNode();

        this.pieceParametriqueNode = DefaultContext.getGlobalContext()
                .getImpactNode()
                .getPrepVerifNode()
                .getPieceNode()
                .getPieceParametriqueNode();

        // Each node whose value feeds the computation is registered, including the visibility flag
        // that chooses between grid values and NaN.
        addDependency(context.getSEEVisibilityNode());
        addDependency(rafaleNode);
        addDependency(rafaleNode
                .getCalibrationTirsNode()
                .getCalibrationBalayageNode()
                .getBalayageNode()
                .getFTPNode());
        addDependency(rafaleNode
                .getCalibrationTirsNode()
                .getCalibrationBalayageNode()
                .getBalayageNode()
                .getFTPNode()
                .getSensitivityMapNode()
                .getSeeBBNode());
        addDependency(rafaleNode
                .getCalibrationTirsNode()
                .getCalibrationBalayageNode()
                .getBalayageNode()
                .getFTPNode()
                .getSensitivityMapNode()
                .getSEEDataNode());
    }

    public boolean isValid() {
        return SEETools.hasSEEData(rafaleNode.getValue());
    }

    /**
     * Fits an orthogonal-distance regression plane through the start point and the ends of at most
     * the first two segments of each raypath; ten raypaths with two or more segments each give 30
     * points.
     */
    public CoordSystemImm computeCoordSystem() {
        final int nbTrajets = getNbTrajets();
        List<double[]> listPts = new ArrayList<>();

        for (int iTraj = 0; iTraj < nbTrajets; iTraj++) {
            RayPath3D traj = getRayPath3D(getFirstTrajetNum() + iTraj);

            listPts.add(new double[] { traj.startX(0), traj.startY(0), traj.startZ(0) });

            // A raypath with a single segment adds two points, and one with no segments adds only
            // its start.
            final int nbSegments = Math.min(traj.getNbSegments(), 2);
            for (int iSeg = 0; iSeg < nbSegments; iSeg++) {
                listPts.add(new double[] { traj.endX(iSeg), traj.endY(iSeg), traj.endZ(iSeg) });
            }
        }
        int nbPts = listPts.size();
        double[][] pts = new double[nbPts][];
        for (int i = 0; i < listPts.size(); i++) {
            pts[i] = listPts.get(i);
        }
        double[] plane = MathAlgo.orthDistRegressionPlane(pts, nbPts, null);
        return new CoordSystemImm(MathAlgo.getProjCoordSysYPerp(plane, null));
    }

    // simulate raypaths contained in the SeeData
    private int getFirstTrajetNum() {
        // Always 0, so shot numbers run from 0 to getNbTrajets() - 1 and match the indices used in
        // computePropertyValue.
        return 0;
    }

    private int getNbTrajets() {
        // One raypath per grid column, so the raypath count equals the X count of the sensitivity
        // map.
        return SEETools.getCountX(sensitivityMapNode.getValue());
    }

    private RayPath3D getRayPath3D(final int numTrajet) {
        final FTP ftp = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode()
                .getValue();
        final double width = ftp.getLargeur();
        final PieceParametrique piece = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode()
                .getPieceNode().getPieceParametriqueNode().getValue();
        // The FTP and part are fetched again on each call, so each raypath is computed from the
        // current node values.
        return getSeeRayPath3D(width, (int) numTrajet,
                sensitivityMapNode.getValue().getSeeInfo(),
                ServicesCivaModel.computePieceSimpleSEE(piece, 100000., true).getGeometrie(),
                piece.getMateriau(), ftp.getMode(), ftp.getOffsetX(), ftp.getSkewAngle());
    }

    private RayPath3D getSeeRayPath3D(final double width, final int tirIndex, final FtpInfo ftpInfo,
            final Geometrie geometrie, final Materiau materiau, final EnumFTPMode mode, final double xOffset,
            final double angle) {
        final double[] traj = NativeTrajetFTP.getFTPTrajet(width, tirIndex, ftpInfo, geometrie, materiau, mode, xOffset,
                angle);
        return ImpactRaypathTools.convertTrajetToRayPath3D(traj);
    }

    @Override
    protected V3DDataImage computePropertyValue() {
        propertiesManager.readPropertyFile();

        if (isValid()) {
            int xCount = SEETools.getCountX(sensitivityMapNode.getValue());
            int zCount = SEETools.getCountY(sensitivityMapNode.getValue());

            final double start = FTPTools.getT0(pieceParametriqueNode.getMateriauNode().getValue(),
                    ftpNode.getValue());
            final double range = FTPTools.getRange(pieceParametriqueNode.getMateriauNode().getValue(),
                    ftpNode.getValue());

            final int nbTrajets = getNbTrajets();
            RayPath3D[] localRaypaths = new RayPath3D[nbTrajets];
            for (final int i : MathUtil.count(nbTrajets)) {
                // Each raypath is clipped to the time window; start 5 and range 20 keep only the
                // part between 5 and 25.
                localRaypaths[i] = getRayPath3D(i).limit(start, start + range);
            }

            // The plane is fitted to unclipped raypaths, while the bounds below come from the
            // clipped ones.
            final CoordSystemImm coordSystem = computeCoordSystem();

            final double[] bounds = V3DDataTools.computeImageBounds(localRaypaths, coordSystem);

            final double height = bounds[3] - bounds[1];
            final double width = bounds[2] - bounds[0];
            double offsetY = 0;

            // For a centred origin, both vertical bounds move up by half the height.
            if (ftpNode.getOriginNode().getValue() == EnumFTPOrigin.CENTER) {
                offsetY = height / 2;
            }

            double heightRatio = (propertiesManager.getHeightRatio() - 1) / 2;
            // With bounds 0 to 40 and a height ratio of 1.5 the margin is 10, giving -10 to 50, or
            // 10 to 70 when the origin is centred.
            bounds[1] -= height * heightRatio - offsetY;
            bounds[3] += height * heightRatio + offsetY;

            // A width ratio of 2 on a width of 30 adds 15 on each side; a ratio of 1 leaves the
            // width unchanged.
            double widthRatio = (propertiesManager.getWidthRatio() - 1) / 2;
            bounds[0] -= width * widthRatio;
            bounds[2] += width * widthRatio;

            final V3DDataImage dataImage = new V3DDataImage(xCount, zCount, bounds[0], bounds[1], bounds[2], bounds[3]);
            final float[] values = dataImage.getValues();

            rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode()
                    .getSensitivityMapNode().getSEEDataNode().invalidate();
            final SEEData seeData = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode()
                    .getFTPNode().getSensitivityMapNode().getSEEDataNode().getValue();

            // Missing SEE data returns null even though isValid passed, and the bounds computed
            // above are discarded.
            if (seeData == null) {
                return null;
            }

            final float[] grid = seeData.getGrid();
            final boolean displaySignal = context.getSEEVisibilityNode().getValue();

            for (int i = 0; i < xCount; ++i) {
                for (int j = 0; j < zCount; ++j) {
                    // Grid and image share the index i * zCount + j, so with zCount 50, column 2,
                    // row 3 is slot 103.
                    values[i * zCount + j] = displaySignal ? Float.NaN : grid[i * zCount + j] / seeData.getAmpRef();
                }
            }

            return dataImage;

        }

        // Without SEE data on the burst, no image is produced.
        return null;
    }
}

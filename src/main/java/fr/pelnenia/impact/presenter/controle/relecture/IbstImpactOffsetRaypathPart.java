/*
 * Wraps an existing ray-path part so that it reports a fixed time offset while leaving all
 * geometry untouched. Every geometry, direction, ray-path, model and frame query is forwarded
 * unchanged to the wrapped ray. The grid handed to the superclass is reached only through
 * buildSubGrid when a coplanar sub-grid is built. getTimeOffset returns the constructor's offset
 * instead of anything from the wrapped ray, and it is the one value this wrapper changes.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.ceaaccess.model.us.IModelUS;
import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.AIbstRayPathPart;
import fr.pelnenia.civavisu.src.ibst.GeomCylindr;
import fr.pelnenia.civavisu.src.ibst.GeomParal;
import fr.pelnenia.civavisu.src.ibst.IIBSTRayPath;
import fr.pelnenia.civavisu.src.ibst.IIbstGridPart;
import fr.pelnenia.civavisu.src.ibst.util.DimCoplanairesImm;
import fr.pelnenia.civavisu.src.ibst.util.IbstSubGrid;
import fr.pelnenia.xtools.geom.g3d.Vector3d;

/**
 * The grid goes to the superclass, not to the wrapped ray. getCoplanarSubGrid is the only method
 * here that goes through superclass code rather than straight to the ray.
 */
public class IbstImpactOffsetRaypathPart extends AIbstRayPathPart {

    private final IIBSTRayPath ray;
    /**
     * Returned as is by getTimeOffset and never added to any direction, ray path or frame here.
     */
    private final double offset;

    public IbstImpactOffsetRaypathPart(final IIBSTRayPath ray, final IIbstGridPart grid, final double offset) {
        super(grid);
        this.ray = ray;
        this.offset = offset;
    }

    public boolean isCylindricGeometry() {
        return ray.isCylindricGeometry();
    }

    public boolean isParalGeometry() {
        return ray.isParalGeometry();
    }

    public Vector3d getDirectionBalayage() throws InterruptedException {
        return ray.getDirectionBalayage();
    }

    public Vector3d getDirectionIncrement() throws InterruptedException {
        return ray.getDirectionIncrement();
    }

    public Vector3d getDirectionBalayageElectronique() throws InterruptedException {
        return ray.getDirectionBalayageElectronique();
    }

    public Vector3d getDirectionTir() throws InterruptedException {
        return ray.getDirectionTir();
    }

    public boolean hasRayPath() throws InterruptedException {
        return ray.hasRayPath();
    }

    public RayPath3D getRayPath3D(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException {
        return ray.getRayPath3D(numLig, numRaf, numSeq, numTir);
    }

    /**
     * This overload takes a wave mask and is forwarded unchanged; the offset is not applied to the
     * returned ray path.
     */
    public RayPath3D getRayPath3D(int numIncMec, int numBalMec, int numBalElec, int numTir, int maskOnde) throws InterruptedException {
        return ray.getRayPath3D(numIncMec, numBalMec, numBalElec, numTir, maskOnde);
    }

    public IModelUS getModel() throws InterruptedException {
        return ray.getModel();
    }

    public int getNumInputSegment() {
        return ray.getNumInputSegment();
    }

    public boolean isNumInputSegmentOK() {
        return ray.isNumInputSegmentOK();
    }

    /**
     * Takes the grid definition for dimNappe from the wrapped ray but builds the sub-grid with the
     * superclass's buildSubGrid, so the result depends on superclass state as well as on the
     * wrapped ray.
     */
    public IbstSubGrid getCoplanarSubGrid(int numLig, int numRaf, int numSeq, int numTir, int dimNappe) throws InterruptedException {
        int[] griddef = ray.getGridDef(dimNappe);
        return buildSubGrid(numLig, numRaf, numSeq, numTir, griddef);
    }

    public int[] getDimsCoplanaires(int dimNappe) throws InterruptedException {
        return ray.getDimsCoplanaires(dimNappe);
    }

    public DimCoplanairesImm getDimCoplanairesImm() throws InterruptedException {
        return ray.getDimCoplanairesImm();
    }

    public GeomCylindr getGeomCylindr() {
        return ray.getGeomCylindr();
    }

    public GeomParal getGeomParal() {
        return ray.getGeomParal();
    }

    public int[] getGridDef(int dimNappe) throws InterruptedException {
        return ray.getGridDef(dimNappe);
    }

    public CoordSystemImm getLigneCoordSystem(int numLig) throws InterruptedException {
        return ray.getLigneCoordSystem(numLig);
    }

    public int getOrientationPlanReconstruction() throws InterruptedException {
        return ray.getOrientationPlanReconstruction();
    }

    public double[] getRepereControle(int numLig, int numRaf) throws InterruptedException {
        return ray.getRepereControle(numLig, numRaf);
    }

    public double[] getRepereControlePseudoCapteur(int numLig, int numRaf, int numSeq) throws InterruptedException {
        return ray.getRepereControlePseudoCapteur(numLig, numRaf, numSeq);
    }

    public int getMaskOnde() {
        return ray.getMaskOnde();
    }

    /**
     * Does not consult the wrapped ray, so any time offset the ray has is replaced, not added to.
     */
    public double getTimeOffset() {
        return offset;
    }
}

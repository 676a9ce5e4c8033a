// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): the ray-path part of an ultrasound
// source (geometry of the shots).
package fr.pelnenia.civavisu.src.ibst;

import fr.pelnenia.ceaaccess.model.us.IModelUS;
import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.util.DimCoplanairesImm;
import fr.pelnenia.xtools.geom.g3d.Vector3d;

public interface IIBSTRayPath {

	boolean isCylindricGeometry();

	boolean isParalGeometry();

	Vector3d getDirectionBalayage() throws InterruptedException;

	Vector3d getDirectionIncrement() throws InterruptedException;

	Vector3d getDirectionBalayageElectronique() throws InterruptedException;

	Vector3d getDirectionTir() throws InterruptedException;

	boolean hasRayPath() throws InterruptedException;

	RayPath3D getRayPath3D(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException;

	RayPath3D getRayPath3D(int numIncMec, int numBalMec, int numBalElec, int numTir, int maskOnde) throws InterruptedException;

	IModelUS getModel() throws InterruptedException;

	int getNumInputSegment();

	boolean isNumInputSegmentOK();

	int[] getDimsCoplanaires(int dimNappe) throws InterruptedException;

	DimCoplanairesImm getDimCoplanairesImm() throws InterruptedException;

	GeomCylindr getGeomCylindr();

	GeomParal getGeomParal();

	int[] getGridDef(int dimNappe) throws InterruptedException;

	CoordSystemImm getLigneCoordSystem(int numLig) throws InterruptedException;

	int getOrientationPlanReconstruction() throws InterruptedException;

	double[] getRepereControle(int numLig, int numRaf) throws InterruptedException;

	double[] getRepereControlePseudoCapteur(int numLig, int numRaf, int numSeq) throws InterruptedException;

	int getMaskOnde();
}

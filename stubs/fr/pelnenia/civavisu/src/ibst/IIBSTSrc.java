// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): an ultrasound data source (IBST):
// acquisition grid (lines, salvos, sequences, shots, channels), signals, peaks and ray paths.
package fr.pelnenia.civavisu.src.ibst;

import java.io.File;
import java.io.IOException;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civa.util.Flags;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessorIterator;
import fr.pelnenia.tdsalgo.Signal;
import fr.pelnenia.util.IProgressMonitor;

public interface IIBSTSrc {

	/** Extent of the data along one axis. */
	final class Range {
		private final double min;
		private final double max;

		public Range(double min, double max) {
			this.min = min;
			this.max = max;
		}

		public double getMin() { return min; }
		public double getMax() { return max; }
		public double getCenterValue() { return (min + max) / 2d; }
	}

	/** Extent of the data in the specimen: x, y, z, radius, and depth. */
	final class Bounds {
		private final Range dx;
		private final Range dy;
		private final Range dz;
		private final Range dr;
		private final Range depth;

		public Bounds(Range dx, Range dy, Range dz, Range dr, Range depth) {
			this.dx = dx;
			this.dy = dy;
			this.dz = dz;
			this.dr = dr;
			this.depth = depth;
		}

		public Range getDx() { return dx; }
		public Range getDy() { return dy; }
		public Range getDz() { return dz; }
		public Range getDr() { return dr; }
		public double getDepthMin() { return depth.getMin(); }
		public double getDepthMax() { return depth.getMax(); }
	}

	Bounds getUserBounds() throws InterruptedException;

	Bounds getUserBoundsReference() throws InterruptedException;

	int getNbLigne() throws InterruptedException;

	int getNbRafaleMax() throws InterruptedException;

	int getNbSequence() throws InterruptedException;

	int getNbTir() throws InterruptedException;

	int getFirstLigneNum() throws InterruptedException;

	int getFirstRafaleNum(int numLig) throws InterruptedException;

	int getFirstEchNum() throws InterruptedException;

	double getTpsMin() throws InterruptedException;

	double getTpsMax() throws InterruptedException;

	double getTpsMinReference() throws InterruptedException;

	double getTpsMaxReference() throws InterruptedException;

	double getDt() throws InterruptedException;

	int getNumEch(double tps) throws InterruptedException;

	double getAbsoluteTps(int numLig, int numRaf, int numSeq, int numTir, int numEch) throws InterruptedException;

	double getBalayage(int numLig, int numRaf) throws InterruptedException;

	double getBalayageMin() throws InterruptedException;

	double getBalayageMax() throws InterruptedException;

	double getIncrementMin() throws InterruptedException;

	double getIncrementMax() throws InterruptedException;

	double getAmpReference() throws InterruptedException;

	double getAbsMaxTir(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException;

	double getTpsMaxTir(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException;

	Signal getSignal(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException;

	Signal getSignalVoie(int numLig, int numRaf, int numSeq, int numTir, int numVoie) throws InterruptedException;

	IDataAccessorIterator getDataAccessorIterator(IDomainDefinition domaine, Flags flags, int typeOnde) throws InterruptedException;

	double[] getRepereControle(int numLig, int numRaf) throws InterruptedException;

	RayPath3D getRayPath3D(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException;

	boolean isConcatenation();

	boolean isParalGeometry();

	boolean isCylindricGeometry();

	boolean hasAngle() throws InterruptedException;

	boolean hasPeaks() throws InterruptedException;

	boolean hasRayPath() throws InterruptedException;

	boolean hasSignals() throws InterruptedException;

	boolean hasVoies() throws InterruptedException;

	boolean hasRealLignes() throws InterruptedException;

	boolean hasRealRafales() throws InterruptedException;

	boolean hasRealSequences() throws InterruptedException;

	boolean hasRealTirs() throws InterruptedException;

	boolean isAllDataLoaded();

	void loadAllDataInMemory(IDomainDefinition domaine, int typeOnde, IProgressMonitor progressMonitor, String srcNodeName) throws InterruptedException;

	void unloadAllDataInMemory();

	void loadFrom(File repository, String prefix) throws IOException;

	void saveTo(File repository, String prefix) throws IOException;
}

// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): node adapting an IBST application
// (the program's data access) as a source of the visualisation (IbstAppSrc); optionally synchronised on the
// adapter of another gate's application.
package fr.pelnenia.civavisu.src.ibst.app;

import java.io.File;
import java.io.IOException;

import fr.pelnenia.ceaaccess.us.AIBSTApplication;
import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.ceaaccess.us.IIBSTApplication;
import fr.pelnenia.civa.util.Flags;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessorIterator;
import fr.pelnenia.tdsalgo.Signal;
import fr.pelnenia.util.IProgressMonitor;
import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.IInstanceNode;

public class IbstAppAdapterNode extends ADataNode implements IIBSTSrcNode {

	private final IIBSTApplication application;
	private final IInstanceNode<?> syncNode;
	private final IIBSTSrc src;

	protected IbstAppAdapterNode(IIBSTApplication application, IInstanceNode<?> syncNode) {
		this.application = application;
		this.syncNode = syncNode;
		this.src = application instanceof AIBSTApplication ? new IbstAppSrc((AIBSTApplication) application) : null;
	}

	public static IbstAppAdapterNode build(IIBSTApplication application) {
		return new IbstAppAdapterNode(application, null);
	}

	public static IbstAppAdapterNode buildSync(IIBSTApplication application, IInstanceNode<?> syncNode) {
		return new IbstAppAdapterNode(application, syncNode);
	}

	public IIBSTApplication getApplication() {
		return application;
	}

	/** Whether the application gives element (channel) A-scans. */
	public boolean isAscanElem() {
		try {
			return application instanceof AIBSTApplication && ((AIBSTApplication) application).isAscanElem();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return false;
		}
	}

	/** Whether the application gives summed A-scans. */
	public boolean isAscanSomme() {
		try {
			return application instanceof AIBSTApplication && ((AIBSTApplication) application).isAscanSomme();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return false;
		}
	}

	/** The source view of the application (null for an application of unknown kind). */
	@Override
	public IIBSTSrc getInstance() {
		return src;
	}

	@Override
	public void loadFrom(File repository, String prefix) throws IOException {
		// plain stand-in: no cache to read
	}

	@Override
	public void saveTo(File repository, String prefix) throws IOException {
		// plain stand-in: no cache to write
	}

	/** The source view of an application: grid, times, signals, peaks and ray paths read from it. */
	private static final class IbstAppSrc implements IIBSTSrc {

		private final AIBSTApplication app;

		IbstAppSrc(AIBSTApplication app) {
			this.app = app;
		}

		@Override
		public Bounds getUserBounds() throws InterruptedException {
			Range zero = new Range(0d, 0d);
			return new Bounds(new Range(getBalayageMin(), getBalayageMax()), new Range(getIncrementMin(), getIncrementMax()), zero, zero, zero);
		}

		@Override
		public Bounds getUserBoundsReference() throws InterruptedException {
			return getUserBounds();
		}

		@Override
		public int getNbLigne() throws InterruptedException { return app.getNbLigne(); }

		@Override
		public int getNbRafaleMax() throws InterruptedException {
			int max = 0;
			for (int l = 0; l < app.getNbLigne(); l++) {
				max = Math.max(max, app.getNbRafale(l));
			}
			return max;
		}

		@Override
		public int getNbSequence() throws InterruptedException { return app.getNbSequence(); }
		@Override
		public int getNbTir() throws InterruptedException { return app.getNbTir(); }
		@Override
		public int getFirstLigneNum() { return 0; }
		@Override
		public int getFirstRafaleNum(int numLig) { return 0; }
		@Override
		public int getFirstEchNum() { return 0; }
		@Override
		public double getTpsMin() throws InterruptedException { return app.getT0(); }
		@Override
		public double getTpsMax() throws InterruptedException { return app.getT0() + app.getNbEch() * app.getDt(); }
		@Override
		public double getTpsMinReference() throws InterruptedException { return getTpsMin(); }
		@Override
		public double getTpsMaxReference() throws InterruptedException { return getTpsMax(); }
		@Override
		public double getDt() throws InterruptedException { return app.getDt(); }

		@Override
		public int getNumEch(double tps) throws InterruptedException {
			return (int) Math.round((tps - app.getT0()) / app.getDt());
		}

		@Override
		public double getAbsoluteTps(int numLig, int numRaf, int numSeq, int numTir, int numEch) throws InterruptedException {
			return app.getT0() + numEch * app.getDt();
		}

		@Override
		public double getBalayage(int numLig, int numRaf) throws InterruptedException { return app.getBalayage(numLig, numRaf); }

		@Override
		public double getBalayageMin() throws InterruptedException { return balayageRange()[0]; }
		@Override
		public double getBalayageMax() throws InterruptedException { return balayageRange()[1]; }

		private double[] balayageRange() throws InterruptedException {
			double min = Double.POSITIVE_INFINITY;
			double max = Double.NEGATIVE_INFINITY;
			for (int l = 0; l < app.getNbLigne(); l++) {
				for (int r = 0; r < app.getNbRafale(l); r++) {
					double b = app.getBalayage(l, r);
					min = Math.min(min, b);
					max = Math.max(max, b);
				}
			}
			return min > max ? new double[] { 0d, 0d } : new double[] { min, max };
		}

		@Override
		public double getIncrementMin() throws InterruptedException { return incrementRange()[0]; }
		@Override
		public double getIncrementMax() throws InterruptedException { return incrementRange()[1]; }

		private double[] incrementRange() throws InterruptedException {
			double min = Double.POSITIVE_INFINITY;
			double max = Double.NEGATIVE_INFINITY;
			for (int l = 0; l < app.getNbLigne(); l++) {
				double i = app.getIncrement(l);
				min = Math.min(min, i);
				max = Math.max(max, i);
			}
			return min > max ? new double[] { 0d, 0d } : new double[] { min, max };
		}

		@Override
		public double getAmpReference() throws InterruptedException { return app.getMaxReference(); }

		@Override
		public double getAbsMaxTir(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException {
			return Math.abs(app.getMaxTir(numLig, numRaf, numSeq, numTir));
		}

		@Override
		public double getTpsMaxTir(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException {
			return app.getTpsMaxTir(numLig, numRaf, numSeq, numTir);
		}

		@Override
		public Signal getSignal(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException {
			double[] sig = app.getSumSigValues(numLig, numRaf, numSeq, numTir, new double[app.getNbEch()], 0);
			return new Signal(sig, app.getT0(), app.getDt());
		}

		@Override
		public Signal getSignalVoie(int numLig, int numRaf, int numSeq, int numTir, int numVoie) throws InterruptedException {
			double[] sig = app.getElemSigValues(numLig, numRaf, numSeq, numTir, numVoie, new double[app.getNbEch()], 0);
			return new Signal(sig, app.getT0(), app.getDt());
		}

		@Override
		public IDataAccessorIterator getDataAccessorIterator(IDomainDefinition domaine, Flags flags, int typeOnde) {
			return null;
		}

		@Override
		public double[] getRepereControle(int numLig, int numRaf) throws InterruptedException {
			return app.getRepereControleCapteur(numLig, numRaf);
		}

		/** The application gives the ray path as (x, y, z, t) quadruplets. */
		@Override
		public RayPath3D getRayPath3D(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException {
			double[] q = app.getTrajet3D(numLig, numRaf, numSeq, numTir, app.getTypeOndes(), null);
			int n = q == null ? 0 : q.length / 4;
			double[] pts = new double[3 * n];
			double[] tps = new double[n];
			for (int i = 0; i < n; i++) {
				pts[3 * i] = q[4 * i];
				pts[3 * i + 1] = q[4 * i + 1];
				pts[3 * i + 2] = q[4 * i + 2];
				tps[i] = q[4 * i + 3];
			}
			return new RayPath3D(pts, tps);
		}

		@Override
		public boolean isConcatenation() { return false; }
		@Override
		public boolean isParalGeometry() { return true; }
		@Override
		public boolean isCylindricGeometry() { return false; }
		@Override
		public boolean hasAngle() { return app.hasAngle(); }
		@Override
		public boolean hasPeaks() { return true; }
		@Override
		public boolean hasRayPath() throws InterruptedException { return app.hasTrajets(); }
		@Override
		public boolean hasSignals() throws InterruptedException { return app.isAscanSomme() || app.isAscanElem(); }
		@Override
		public boolean hasVoies() throws InterruptedException { return app.isAscanElem(); }
		@Override
		public boolean hasRealLignes() throws InterruptedException { return app.getNbLigne() > 1; }
		@Override
		public boolean hasRealRafales() throws InterruptedException { return getNbRafaleMax() > 1; }
		@Override
		public boolean hasRealSequences() throws InterruptedException { return app.getNbSequence() > 1; }
		@Override
		public boolean hasRealTirs() throws InterruptedException { return app.getNbTir() > 1; }
		@Override
		public boolean isAllDataLoaded() { return true; }

		@Override
		public void loadAllDataInMemory(IDomainDefinition domaine, int typeOnde, IProgressMonitor progressMonitor, String srcNodeName) {
			// the application reads its data on request
		}

		@Override
		public void unloadAllDataInMemory() {
			// nothing held in memory
		}

		@Override
		public void loadFrom(File repository, String prefix) {
			// no cache
		}

		@Override
		public void saveTo(File repository, String prefix) {
			// no cache
		}
	}
}

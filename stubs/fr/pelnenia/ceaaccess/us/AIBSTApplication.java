// Stand-in for the CIVA UT model access (fr.pelnenia.ceaaccess.us): base of the IBST applications; keeps the
// model, the coherence flag and a data-change count; the data are read by the subclass.
package fr.pelnenia.ceaaccess.us;

import fr.pelnenia.amtools.html.HtmlTreeNode;
import fr.pelnenia.ceaaccess.model.us.IModelUS;

public abstract class AIBSTApplication implements IIBSTApplication {
	private final IModelUS model;
	private boolean modeleCoherent;
	private int dataChanges;

	protected AIBSTApplication(IModelUS model) {
		this.model = model;
	}

	public IModelUS getModel() {
		return model;
	}

	protected void setIsModeleCoherent(boolean coherent) {
		this.modeleCoherent = coherent;
	}

	protected void notifyDataChange() {
		dataChanges++;
	}

	/** Marks the application as no longer matching its model. */
	public void invalideApplication() {
		modeleCoherent = false;
	}

	/** True when summed peak data are stored with the acquisition; none by default. */
	public boolean arePeakStored() {
		return false;
	}

	protected abstract int internalGetGateType();

	public abstract HtmlTreeNode getInfo();

	public abstract IIbstAppDataAccessorIter getDataAccessorFor(IDomainDefinition domaine) throws InterruptedException;

	public abstract boolean isSimulatedData();

	public abstract boolean hasAngle();

	public abstract boolean hasTrajets() throws InterruptedException;

	public abstract boolean isAscanElem() throws InterruptedException;

	public abstract boolean isAscanSomme() throws InterruptedException;

	public abstract boolean isNumeroSegmentDansPieceOK() throws InterruptedException;

	public abstract int getNumeroSegmentDansPiece() throws InterruptedException;

	public abstract int getTypeOndes() throws InterruptedException;

	public abstract int getNbLigne() throws InterruptedException;

	public abstract int getNbRafale(int ligne) throws InterruptedException;

	public abstract int getNbSequence() throws InterruptedException;

	public abstract int getNbTir() throws InterruptedException;

	public abstract int getNbVoiesElem(int sequenceId) throws InterruptedException;

	public abstract int getNbEch() throws InterruptedException;

	public abstract double getDt() throws InterruptedException;

	public abstract double getT0() throws InterruptedException;

	public abstract double getTMaxPorte() throws InterruptedException;

	public abstract double getAngle(int numTir) throws InterruptedException;

	public abstract double getIncrement(int ligne) throws InterruptedException;

	public abstract double getBalayage(int ligne, int rafale) throws InterruptedException;

	public abstract double[] getDecalage(int sequence) throws InterruptedException;

	public abstract double getValeurEtalonnage() throws InterruptedException;

	public abstract double getMaxReference() throws InterruptedException;

	public abstract double getMaxSigValue() throws InterruptedException;

	public abstract double getMinSigValue() throws InterruptedException;

	public abstract double getMaxTir(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException;

	public abstract double getTpsMaxTir(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException;

	public abstract double getSynchEvtTime(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException;

	public abstract double getRetardEmission(int numLig, int numRaf, int numSeq, int numTir, int numVoie) throws InterruptedException;

	public abstract double getRetardReception(int numLig, int numRaf, int numSeq, int numTir, int numVoie) throws InterruptedException;

	public abstract double[] getSumSigValues(int numLig, int numRaf, int numSeq, int numTir, double[] sig, int offset) throws InterruptedException;

	public abstract double[] getElemSigValues(int numLig, int numRaf, int numSeq, int numTir, int numVoie, double[] sig, int offset) throws InterruptedException;

	public abstract double[] getTrajet3D(int numLig, int numRaf, int numSeq, int numTir, int typeOnde, double[] trajCache) throws InterruptedException;

	public abstract double[] getRepereControleCapteur(int ligne, int rafale) throws InterruptedException;

	public abstract double[] getRepereControlePseudoCapteur(int ligne, int rafale, int sequence) throws InterruptedException;

	public abstract double[][] getProfilPiece2D(double[] repere) throws InterruptedException;

	public abstract double[][] getProfilDefauts2D(double[] repere) throws InterruptedException;
}

// Stand-in for the CIVA reconstruction model (fr.pelnenia.modelereconstruction): plain data, one shot of the ray-path settings.
package fr.pelnenia.modelereconstruction.modelereconstructionmodels;

import java.beans.PropertyVetoException;

public class Tir {
	private int numSeq;
	private int numTir;
	private double angle;
	private double tempsEntree;
	private double offsetPtEmerg;

	public Tir() {
	}

	public void setNumSeq(int numSeq) throws PropertyVetoException {
		this.numSeq = numSeq;
	}

	public int getNumSeq() {
		return numSeq;
	}

	public void setNumTir(int numTir) throws PropertyVetoException {
		this.numTir = numTir;
	}

	public int getNumTir() {
		return numTir;
	}

	public void setAngle(double angle) throws PropertyVetoException {
		this.angle = angle;
	}

	public double getAngle() {
		return angle;
	}

	public void setTempsEntree(double tempsEntree) throws PropertyVetoException {
		this.tempsEntree = tempsEntree;
	}

	public void setOffsetPtEmerg(double offsetPtEmerg) throws PropertyVetoException {
		this.offsetPtEmerg = offsetPtEmerg;
	}
}

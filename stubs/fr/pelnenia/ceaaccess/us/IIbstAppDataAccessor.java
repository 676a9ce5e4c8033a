// Stand-in for the CIVA UT model access (fr.pelnenia.ceaaccess.us): the data of one shot of an IBST application.
package fr.pelnenia.ceaaccess.us;

import fr.pelnenia.civa.util.data.MutableAmpMaxTofData;
import fr.pelnenia.civa.util.data.signals.ISignal;

public interface IIbstAppDataAccessor {
	int getNumLig();

	int getNumRaf();

	int getNumSeq();

	int getNumTir();

	int getNumChannel();

	double[] getSumSigValuesForTir(double[] sig) throws InterruptedException;

	double[] getElemSigValuesForTir(double[] sig) throws InterruptedException;

	double[] getElemSigValuesForTir(double[] sig, int numChannel) throws InterruptedException;

	boolean isMutableSignalAvailable();

	ISignal getSumSigMutableSignalForTir() throws InterruptedException;

	double getMaxForTir() throws InterruptedException;

	double getTpsMaxForTir() throws InterruptedException;

	void getAmpMaxTofForTir(MutableAmpMaxTofData data) throws InterruptedException;

	double[] getRayPath3D(int typeOnde, double[] trajCache) throws InterruptedException;
}

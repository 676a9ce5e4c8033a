// Stand-in for the CIVA base utilities (fr.pelnenia.civa): a sampled signal.
package fr.pelnenia.civa.util.data.signals;

public interface ISignal {

	double[] getAmplitudes();

	double getDt();

	double getTStart();

	int getEchNumStart();
}

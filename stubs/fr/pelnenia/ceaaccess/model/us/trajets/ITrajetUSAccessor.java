// Stand-in for the CIVA UT model access (fr.pelnenia.ceaaccess.model.us.trajets): reads the 3D ray paths of a model.
package fr.pelnenia.ceaaccess.model.us.trajets;

public interface ITrajetUSAccessor {
	double[] getTrajet3D(int inc_index, int bal_index, int seq_index, int tir_index, int ondeMode, double[] trajCache);
}

// Stand-in for the CIVA UT computation API (fr.pelnenia.apiCivaUT): what an inspection model gives to build the
// control models (handles of the native data).
package fr.pelnenia.apiCivaUT;

public interface IModelControlUT {
	long getModCtrlUS();

	long getModUtilisationTraducteur();

	long getDataUtilisationTraducteurPieceSimple();
}

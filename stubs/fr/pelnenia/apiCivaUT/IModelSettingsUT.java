// Stand-in for the CIVA UT computation API (fr.pelnenia.apiCivaUT): what an inspection model gives to build the
// focal-law settings (handles of the native data).
package fr.pelnenia.apiCivaUT;

public interface IModelSettingsUT {
	long getModRegME_ModBlocLois();

	long getDataBalayage();

	long getDataFocalisation_E();

	long getDataFocalisation_R();
}

// Stand-in for the CIVA UT computation API (fr.pelnenia.apiCivaUT): what an inspection model gives to build the
// ray-path manager.
package fr.pelnenia.apiCivaUT;

public interface IModelRaypathUT extends IModelControlUT, IModelSettingsUT {
}

// Stand-in for the CIVA UT model access (fr.pelnenia.ceaaccess.model): model extension giving reflection profiles.
package fr.pelnenia.ceaaccess.model;

public interface IProfilReflection {
}

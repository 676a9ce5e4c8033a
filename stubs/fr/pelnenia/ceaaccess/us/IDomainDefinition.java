// Stand-in for the CIVA UT model access (fr.pelnenia.ceaaccess.us): a range of increments, scan steps, electronic
// scan steps and shots.
package fr.pelnenia.ceaaccess.us;

public interface IDomainDefinition {
	int getStartIncMec();

	int getNbIncMec();

	int getStartBalMec(int incMec);

	int getNbBalMec(int incMec);

	int getStartBalElec();

	int getNbBalElec();

	int getStartTir();

	int getNbTir();
}

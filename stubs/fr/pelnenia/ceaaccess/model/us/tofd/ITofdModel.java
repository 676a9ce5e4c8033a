// Stand-in for the CIVA UT model access (fr.pelnenia.ceaaccess.model.us.tofd): TOFD data of a model.
package fr.pelnenia.ceaaccess.model.us.tofd;

public interface ITofdModel {
	double getPcs(int incMec, int balMec, int balElec, int tir);

	double getSpecimenThickness();

	double getVelocity(int typeOnde);

	boolean isThicknessAvailable();
}

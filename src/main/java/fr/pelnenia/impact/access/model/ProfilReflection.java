package fr.pelnenia.impact.access.model;

import fr.pelnenia.ceaaccess.model.IProfilReflection;
import fr.pelnenia.impact.access.specimen.IProfilProvider;

import java.awt.geom.AffineTransform;

/**
 * Reflection side of the UT model of a salvo: the specimen profile and its mirror images after
 * each skip, as the profile provider of the review gives them.
 */
public class ProfilReflection implements IProfilReflection {

	private final IModelImpactServices modelImpactServices;
	private final IProfilProvider profilProvider;

	public ProfilReflection(IModelImpactServices modelImpactServices, IProfilProvider profilProvider) {
		this.modelImpactServices = modelImpactServices;
		this.profilProvider = profilProvider;
	}

	/** @return the specimen segments in the frame, the model's when there is no provider */
	public double[][] getProfilPiece(double[] repere) {
		return profilProvider != null ? profilProvider.getProfilPiece(repere) : modelImpactServices.getProfilPiece2D(repere);
	}

	public double[][] getReflectedProfilPiece(double[] repere, int countOfSkips) {
		return profilProvider != null ? profilProvider.getReflectedProfilPiece(repere, countOfSkips) : new double[0][];
	}

	public AffineTransform getReflectionTransform(int countOfSkips) {
		return profilProvider != null ? profilProvider.getReflectionTransform(countOfSkips) : new AffineTransform();
	}
}

package fr.pelnenia.impact.access.model;

import fr.pelnenia.ceaaccess.model.us.tofd.ITofdModel;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.PieceParametrique;

/**
 * TOFD side of the UT model of a salvo: probe centre spacing of the TOFD calibration, specimen
 * thickness and speeds. Wave type 2 is the transverse wave, any other the longitudinal one.
 */
public class TofdModel implements ITofdModel {

	private final IModelImpactServices modelImpactServices;

	public TofdModel(IModelImpactServices modelImpactServices) {
		this.modelImpactServices = modelImpactServices;
	}

	@Override
	public double getPcs(int incMec, int balMec, int balElec, int tir) {
		return modelImpactServices instanceof ModelImpactServices ? ((ModelImpactServices) modelImpactServices).getTofdPcs() : 0;
	}

	private Geometrie getGeometrie() {
		PieceParametrique piece = modelImpactServices.getPieceParametrique();
		return piece == null ? null : piece.getGeometrie();
	}

	@Override
	public double getSpecimenThickness() {
		Geometrie geometrie = getGeometrie();
		return geometrie == null ? Double.NaN : geometrie.getEpaisseur();
	}

	@Override
	public double getVelocity(int typeOnde) {
		return typeOnde == 2 ? modelImpactServices.getVitessePieceOndeT() : modelImpactServices.getVitessePieceOndeL();
	}

	@Override
	public boolean isThicknessAvailable() {
		Geometrie geometrie = getGeometrie();
		return geometrie != null && geometrie.getEpaisseur() > 0;
	}
}

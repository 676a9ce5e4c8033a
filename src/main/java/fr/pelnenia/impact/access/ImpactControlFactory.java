package fr.pelnenia.impact.access;

import fr.pelnenia.impact.access.model.IModelImpactServices;
import fr.pelnenia.impact.access.model.ModelImpactServices;
import fr.pelnenia.impact.access.model.ModelImpactServicesFactory;
import fr.pelnenia.impact.access.model.ModelUSImpact;
import fr.pelnenia.impact.access.specimen.IProfilProvider;
import fr.pelnenia.impact.access.util.ServiceCivaImpact;
import fr.pelnenia.impact.core.merge.IMergedManager;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.awt.geom.AffineTransform;
import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Opens the data access of a recorded inspection: one embedded control per salvo of the
 * inspection's settings that the data file recorded.
 */
public final class ImpactControlFactory {

	private ImpactControlFactory() {
	}

	/**
	 * @param pieceValidatorNode validity of the specimen edited in review: an invalid specimen is
	 *            not applied to the profiles
	 */
	public static EmbeddedControlUS[] buildEmbeddedControlUS(AcquisitionInfoProperties acqProperties, HardwareInfoProperties hwProperties,
			InspectionImpactDataFile inspectionFile, IFrameAccess frameAccess, Impact impact, IValidityNode pieceValidatorNode) {
		int salvoCount = Math.min(impact.getCalibration().getRafales().getRafale().size(), frameAccess.getFrameInfo().getSalvoCount());
		IMergedManager mergeManager = new IMergedManager() {
			@Override
			public List<File> getSources() {
				return Collections.emptyList();
			}
		};
		EmbeddedControlUS[] controls = new EmbeddedControlUS[salvoCount];
		for (int salvoId = 0; salvoId < salvoCount; salvoId++) {
			IModelImpactServices services = ModelImpactServicesFactory.createModelImpactServices(impact, new ServiceCivaImpact(), salvoId,
					acqProperties.isSnapshot(), false, false);
			IProfilProvider profilProvider = new ProfilProvider(impact, pieceValidatorNode);
			controls[salvoId] = new EmbeddedControlUS(frameAccess, new ModelUSImpact(services, profilProvider), (ModelImpactServices) services,
					impact, salvoId, acqProperties, hwProperties, mergeManager, profilProvider);
		}
		return controls;
	}

	/**
	 * Profile of a plate-like specimen in the transducer plane: the surface (depth 0) and the
	 * back wall (depth = thickness), 1 m on each side of the transducer. After n skips the ray is
	 * in the n-th mirror image of the specimen, between depths n and n + 1 thicknesses.
	 */
	static final class ProfilProvider implements IProfilProvider {

		private static final double HALF_LENGTH = 1000.0;

		private final PieceParametrique initialSpecimen;
		private final IValidityNode validatorNode;
		private PieceParametrique specimen;

		ProfilProvider(Impact impact, IValidityNode validatorNode) {
			this.initialSpecimen = impact.getPrepVerif() != null && impact.getPrepVerif().getPiece() instanceof PieceParametrique
					? (PieceParametrique) impact.getPrepVerif().getPiece() : null;
			this.validatorNode = validatorNode;
			this.specimen = initialSpecimen;
		}

		private double getThickness() {
			return specimen == null || specimen.getGeometrie() == null ? 0 : specimen.getGeometrie().getEpaisseur();
		}

		@Override
		public double[][] getProfilPiece(double[] repere) {
			double x = repere == null || repere.length == 0 ? 0 : repere[0];
			double e = getThickness();
			return new double[][] { { x - HALF_LENGTH, 0, x + HALF_LENGTH, 0 }, { x - HALF_LENGTH, e, x + HALF_LENGTH, e } };
		}

		@Override
		public double[][] getReflectedProfilPiece(double[] repere, int countOfSkips) {
			double x = repere == null || repere.length == 0 ? 0 : repere[0];
			double e = getThickness();
			double[][] segments = new double[Math.max(0, countOfSkips)][];
			for (int n = 1; n <= countOfSkips; n++) segments[n - 1] = new double[] { x - HALF_LENGTH, (n + 1) * e, x + HALF_LENGTH, (n + 1) * e };
			return segments;
		}

		/** @return the transform from the n-th mirror image back to the specimen */
		@Override
		public AffineTransform getReflectionTransform(int countOfSkips) {
			double e = getThickness();
			if (countOfSkips % 2 == 0) return AffineTransform.getTranslateInstance(0, -countOfSkips * e);
			return new AffineTransform(1, 0, 0, -1, 0, (countOfSkips + 1) * e);
		}

		@Override
		public void setSpecimen(PieceParametrique pieceParametrique) {
			if (validatorNode == null || !Boolean.FALSE.equals(validatorNode.getValue())) specimen = pieceParametrique;
		}

		@Override
		public void resetSpecimen() {
			specimen = initialSpecimen;
		}
	}
}

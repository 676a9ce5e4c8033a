/*
 * Adapts one inspection configuration (part, transducer, firing sequence, transducer positioning
 * and orientation) to the control, settings and ray-path model interfaces, passing itself to the
 * APIControlUT and APISettingsUT build calls. The getMod methods build their values lazily and
 * keep them in fields, where zero means not yet built. release hands each built value back to the
 * matching release call. The getData methods are not cached. Each call first reduces the part with
 * ServicesCivaModel.computePieceSimple, then has ImpactDataModelServices compute its value again.
 */
package fr.pelnenia.impact.access.model.api;

import fr.pelnenia.apiCivaUT.APIControlUT;
import fr.pelnenia.apiCivaUT.APISettingsUT;
import fr.pelnenia.apiCivaUT.IModelControlUT;
import fr.pelnenia.apiCivaUT.IModelRaypathUT;
import fr.pelnenia.apiCivaUT.IModelSettingsUT;
import fr.pelnenia.impact.core.ImpactDataModelServices;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationPE;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumOrigin;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.math.geom3d.Point3D;

public class ModelUT implements IModelControlUT, IModelSettingsUT, IModelRaypathUT
{
	private final PieceParametrique piece;
	private final Transducer transducer;
	private final Rafale rafale;
	private final TransducerPositionning transducerPositionning;
	private final EnumOrientation orientation;

	public ModelUT(
			PieceParametrique piece,
			Transducer transducer,
			Rafale rafale,
			TransducerPositionning transducerPositionning,
			EnumOrientation orientation)
	{
		this.piece = piece;
		this.transducer = transducer;
		this.rafale = rafale;
		this.transducerPositionning = transducerPositionning;
		this.orientation = orientation;
	}
	
	// Cache
	private long modCtrl = 0;
	private long modPiece = 0;
	private long modUtilisation = 0;
	private long modReg = 0;
	private long modRegNominal = 0;

	@Override
	public long getModCtrlUS()
	{
		// This interface entry point delegates to the simple-part variant, the only control model
		// this class builds.
		return getModCtrlUSSimple();
	}
	
	public long getModCtrlUSSimple()
	{
		if(modCtrl == 0)
			modCtrl = APIControlUT.buildModCtrlUSSimple(this);
		return modCtrl;
	}
	
	public long getModPiece()
	{
		return getModPieceSimple();
	}
	
	public long getModPieceSimple()
	{
		if(modPiece == 0)
			modPiece = APIControlUT.buildModPieceSimple(this);
		return modPiece;
	}

	@Override
	public long getModUtilisationTraducteur()
	{
		return getModUtilisationTraducteurPieceSimple();
	}

	public long getModUtilisationTraducteurPieceSimple()
	{
		if(modUtilisation == 0)
			modUtilisation = APIControlUT.buildModUtilisationTraducteurPieceSimple(this);
		return modUtilisation;
	}

	@Override
	public long getModRegME_ModBlocLois()
	{
		// modReg and modRegNominal come from the same build call and differ only in the first
		// boolean flag: false here, true in the nominal variant.
		if(modReg == 0)
			modReg = APISettingsUT.buildModRegME_ModBlocLois_PieceSimple(this, false, true);
		return modReg;
	}

	public long getModRegME_ModBlocLois_Nominal()
	{
		if(modRegNominal == 0)
			modRegNominal = APISettingsUT.buildModRegME_ModBlocLois_PieceSimple(this, true, true);
		return modRegNominal;
	}

	public long getDataPiece()
	{
		// Uses the part exactly as given, whereas getDataPieceSimple and the other getData methods
		// work on the reduced part.
		return ImpactDataModelServices.computeDataPiece(piece.getGeometrie(), piece.getWeld(), piece.getMateriau());
	}

	public long getDataPieceCtrl()
	{
		PieceParametrique pieceSimple = ServicesCivaModel.computePieceSimple(piece);
		EnumInspectionFace inspectionFace = transducerPositionning.getInspectionFace();
		// Combines the reduced part's geometry with the inspection face chosen in the transducer
		// positioning.
		return ImpactDataModelServices.computeDataPieceCtrl(pieceSimple.getGeometrie(), inspectionFace);
	}

	public long getDataPieceSimple()
	{
		PieceParametrique pieceSimple = ServicesCivaModel.computePieceSimple(piece);
		return ImpactDataModelServices.computeDataPiece(pieceSimple.getGeometrie(), pieceSimple.getWeld(), pieceSimple.getMateriau());
	}
	
	public long getDataUtilisationTraducteur()
	{
		return getDataUtilisationTraducteurPieceSimple();
	}

	@Override
	public long getDataUtilisationTraducteurPieceSimple()
	{
		 PieceParametrique pieceSimple = ServicesCivaModel.computePieceSimple(piece);
		 // Position and orientation depend on the reduced part's geometry type; see
		 // getPositionTraducteur and getOrientationTraducteur below.
		 return ImpactDataModelServices.computeDataUtilisationTraducteur(
				 pieceSimple,
				 transducer,
				 rafale,
				 transducerPositionning,
				 getPositionTraducteur(),
				 getOrientationTraducteur());
	}

	@Override
	public long getDataBalayage()
	{
		return ImpactDataModelServices.computeDataBalayage(rafale);
	}

	@Override
	public long getDataFocalisation_E()
	{
		PieceParametrique pieceSimple = ServicesCivaModel.computePieceSimple(piece);
		// For a CalibrationPE calibration, null is passed as the sweep. Any other calibration is
		// cast to CalibrationBalayage, so a calibration of a third type would throw
		// ClassCastException.
		if(rafale.getCalibTirs() instanceof CalibrationPE)
			return ImpactDataModelServices.computeDataFocalisationEmission(null, pieceSimple.getGeometrie());
		Balayage balayage = ((CalibrationBalayage)rafale.getCalibTirs()).getBalayage();
		// A PWI sweep is cast to FTP and replaced by the sweep that computeBalayageSectorielPWI
		// derives from it, before the emission data are computed.
		if(ImpactTools.isPWI(balayage))
			balayage = ServicesCivaModel.computeBalayageSectorielPWI((FTP) balayage);
		return ImpactDataModelServices.computeDataFocalisationEmission(balayage, pieceSimple.getGeometrie());
	}
	
	@Override
	public long getDataFocalisation_R()
	{
		PieceParametrique pieceSimple = ServicesCivaModel.computePieceSimple(piece);
		// Same branching as getDataFocalisation_E, ending in the reception computation instead of
		// the emission one.
		if(rafale.getCalibTirs() instanceof CalibrationPE)
			return ImpactDataModelServices.computeDataFocalisationReception(null, pieceSimple.getGeometrie());
		Balayage balayage = ((CalibrationBalayage)rafale.getCalibTirs()).getBalayage();
		if(ImpactTools.isPWI(balayage))
			balayage = ServicesCivaModel.computeBalayageSectorielPWI((FTP) balayage);
		return ImpactDataModelServices.computeDataFocalisationReception(balayage, pieceSimple.getGeometrie());
	}
	
	public long getDataDecoupagePastille()
	{
		Decoupage decoupage = transducer.getSonde().getDecoupage();
		Sabot sabot = transducer.getSabot();
		// TRL transducers use computeDataDecoupageSE; every other transducer uses
		// computeDataDecoupage. Both receive the probe's Decoupage and the transducer's Sabot.
		if(ImpactTools.isTRL(transducer))
			return ImpactDataModelServices.computeDataDecoupageSE(decoupage, sabot);
		return ImpactDataModelServices.computeDataDecoupage(transducer.getSonde().getDecoupage(), sabot);
	}

	public void release()
	{
		// Only values that were actually built (non-zero) are released, each through the API that
		// built it. The two settings values share the same release call.
		if(modCtrl != 0)
			APIControlUT.releaseModCtrlUS(modCtrl);
		if(modPiece != 0)
			APIControlUT.releaseModPiece(modPiece);
		if(modUtilisation != 0)
			APIControlUT.releaseModUtilisationTraducteur(modUtilisation);
		if(modReg != 0)
			APISettingsUT.releaseModRegME_ModBlocLois(modReg);
		if(modRegNominal != 0)
			APISettingsUT.releaseModRegME_ModBlocLois(modRegNominal);
	}

	private final Point3D getPositionTraducteur()
	{
		PieceParametrique pieceSimple = ServicesCivaModel.computePieceSimple(piece);
		Geometrie geometrie = pieceSimple.getGeometrie();
		// Tee-weld and Cao2D5 geometries take the origin of the transducer positioning reference,
		// which depends on the transducer, its positioning and the orientation. Every other
		// geometry uses the specimen-centre origin reference.
		if(geometrie instanceof PieceTeeWeld || geometrie instanceof Cao2D5)
			return ImpactReferenceTools.computeTransducerPositionningReference(pieceSimple, transducer, transducerPositionning, orientation).getOrigine();
		return ImpactReferenceTools.computeSpecimenOriginReference(pieceSimple, EnumOrigin.SPECIMEN_CENTER).getOrigine();
	}

	private final double getOrientationTraducteur()
	{
		PieceParametrique pieceSimple = ServicesCivaModel.computePieceSimple(piece);
		Geometrie geometrie = pieceSimple.getGeometrie();
		// This follows the same geometry rule as the position: those two geometries use the
		// positioning's own orientation, and all others get the fixed value 90.0.
		if(geometrie instanceof PieceTeeWeld || geometrie instanceof Cao2D5)
			return transducerPositionning.getOrientation();
		return 90.0;
	}
}

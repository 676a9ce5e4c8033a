/*
 * Static builders of new model objects with starting values. They produce job details with one
 * blank field per predefined type plus recording settings, and a sector scan whose wave type and
 * angles follow the wedge and whose aperture spans the probe's elements. They also build nozzle
 * welds sized from the nozzle's wall thickness, and an analysis offset copied from an inspection's
 * motion. Each call returns new objects and only reads its inputs; null inputs fall back to
 * defaults.
 */
package fr.pelnenia.impact.util;

import java.util.List;

import fr.pelnenia.impact.uimodel.AcquisitionTransducerReference;
import fr.pelnenia.impact.uimodel.AnalysisOffset;
import fr.pelnenia.impact.uimodel.AnalysisTransducerReference;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.ChamferK;
import fr.pelnenia.impact.uimodel.ChamferY;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumCompressionMode;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumIncrementType;
import fr.pelnenia.impact.uimodel.EnumJobFieldType;
import fr.pelnenia.impact.uimodel.EnumRecordingMode;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.GroupReference;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.JobDetails;
import fr.pelnenia.impact.uimodel.JobField;
import fr.pelnenia.impact.uimodel.JobFields;
import fr.pelnenia.impact.uimodel.JobInformation;
import fr.pelnenia.impact.uimodel.JobRecording;
import fr.pelnenia.impact.uimodel.MapAnalysisTransducerReference;
import fr.pelnenia.impact.uimodel.Motion;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.NozzleWeldSetInK;
import fr.pelnenia.impact.uimodel.NozzleWeldSetInV;
import fr.pelnenia.impact.uimodel.NozzleWeldSetOnV;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.StandardAperture;
import fr.pelnenia.impact.uimodel.Transducer;

/**
 * Builds model objects with the defaults the screens start from (new scan, new job details, new
 * nozzle weld...).
 */
public final class ObjectFactoryEx
{
	/**
	 * Not instantiable; every member is static.
	 */
	private ObjectFactoryEx()
	{
	}

	public static JobField createJobField(EnumJobFieldType fieldType, String fieldValue, String localizedName)
	{
		// Values are set as given, with no check, so a null type, value or name is stored as is.
		JobField result= new JobField();
		result.setFieldType(fieldType);
		result.setFieldValue(fieldValue);
		result.setLocalizedName(localizedName);
		return result;
	}

	/** Job details holding one empty field per predefined field type, and recording defaults. */
	public static JobDetails createJobDetails()
	{
		JobDetails result= new JobDetails();
		result.setEtat(EnumEtatEtape.ENATTENTE);
		JobFields fields= new JobFields();
		for(EnumJobFieldType type : EnumJobFieldType.values())
		{
			// USER_DEFINED is skipped, so the list holds one field per other enum constant, in
			// declaration order, each with an empty value and a null localized name.
			if(type != EnumJobFieldType.USER_DEFINED)
				fields.getFields().add(createJobField(type, "", null));
		}
		result.setJobFields(fields);
		result.setJobInformation(new JobInformation());
		JobRecording recording= new JobRecording();
		recording.setCompressionMode(EnumCompressionMode.OPTIMIZED);
		recording.setFactorCompression(1);
		recording.setIncrementType(EnumIncrementType.NUMBER);
		recording.setRecordingMode(EnumRecordingMode.NUM_SIGNALS);
		result.setJobRecording(recording);
		return result;
	}

	/**
	 * Sector scan over all the elements of the probe: 40° to 70° in transverse waves behind an angled
	 * wedge (its wave type), -30° to 30° in longitudinal waves otherwise, by steps of 1°.
	 */
	public static BalayageSectoriel createBalayageSectoriel(Transducer transducer)
	{
		BalayageSectoriel result= new BalayageSectoriel();
		EnumTypeOnde typeOnde= EnumTypeOnde.ONDE_L;
		// Only an inclined wedge changes the wave type; no transducer, no wedge or another wedge
		// geometry keeps longitudinal waves. An inclined wedge with no wave type of its own gives
		// transverse waves.
		if(transducer != null && transducer.getSabot() != null && transducer.getSabot().getGeometrieSabot() instanceof SabotIncline)
		{
			EnumTypeOnde wedgeWave= ((SabotIncline) transducer.getSabot().getGeometrieSabot()).getTypeOnde();
			typeOnde= wedgeWave != null ? wedgeWave : EnumTypeOnde.ONDE_T;
		}
		result.setTypeOnde(typeOnde);
		// The range follows the final wave type alone: ONDE_T gives 40 to 70, any other type,
		// including one taken from the wedge, gives -30 to 30.
		result.setAngleDebut(typeOnde == EnumTypeOnde.ONDE_T ? 40 : -30);
		result.setAngleFin(typeOnde == EnumTypeOnde.ONDE_T ? 70 : 30);
		result.setPasAngulaire(1);
		StandardAperture aperture= new StandardAperture();
		aperture.setFirstElement(1);
		aperture.setElementCount(elementCount(transducer));
		result.setAperture(aperture);
		return result;
	}

	private static int elementCount(Transducer transducer)
	{
		// Linear probes give their element count and matrix probes length times width, e.g. 8 by 4
		// gives 32. Anything else, or a missing probe or cutting, counts as one element, and a
		// count of 0 or less is raised to 1.
		Decoupage decoupage= transducer == null || transducer.getSonde() == null ? null : transducer.getSonde().getDecoupage();
		if(decoupage instanceof DecMultiLineaire)
			return Math.max(1, ((DecMultiLineaire) decoupage).getNbElements());
		if(decoupage instanceof DecMultiMatriciel)
			return Math.max(1, ((DecMultiMatriciel) decoupage).getNbEltLongueur() * ((DecMultiMatriciel) decoupage).getNbEltLargeur());
		return 1;
	}

	/** Set-in nozzle weld with a V chamfer, sized on the branch wall (see nozzleThickness). */
	public static NozzleWeldSetInV createNozzleWeldSetInV(Nozzle nozzle)
	{
		// Length, throat and penetration all equal the wall thickness, e.g. 12 mm each for a 12 mm
		// branch.
		double e= nozzleThickness(nozzle);
		NozzleWeldSetInV result= new NozzleWeldSetInV();
		result.setLength(e);
		result.setThroat(e);
		result.setPenetration(e);
		result.setChamfer(createChamferY(e));
		return result;
	}

	/** Set-in nozzle weld with a K chamfer, sized on the branch wall. */
	public static NozzleWeldSetInK createNozzleWeldSetInK(Nozzle nozzle)
	{
		double e= nozzleThickness(nozzle);
		NozzleWeldSetInK result= new NozzleWeldSetInK();
		result.setLength(e);
		result.setThroat(e);
		ChamferK chamfer= new ChamferK();
		chamfer.setAngle1(30);
		chamfer.setAngle2(30);
		chamfer.setSpacing(2);
		// H is half the wall, e.g. 5 mm for the 10 mm fallback; the angles, spacing and S are
		// fixed.
		chamfer.setH(e / 2);
		chamfer.setS(2);
		result.setChamfer(chamfer);
		return result;
	}

	/** Set-on nozzle weld with a V chamfer of fixed angle, sized on the branch wall. */
	public static NozzleWeldSetOnV createNozzleWeldSetOnV(Nozzle nozzle)
	{
		NozzleWeldSetOnV result= new NozzleWeldSetOnV();
		// Only the angle flag and the chamfer are set; no length or throat is given here.
		result.setVariableAngle(false);
		result.setChamfer(createChamferY(nozzleThickness(nozzle)));
		return result;
	}

	private static ChamferY createChamferY(double thickness)
	{
		ChamferY chamfer= new ChamferY();
		chamfer.setAngle(30);
		chamfer.setSpacing(2);
		// S is capped by the thickness so it never exceeds the wall, e.g. 1.5 mm for a 1.5 mm wall
		// and 2 mm for anything thicker.
		chamfer.setS(Math.min(2, thickness));
		return chamfer;
	}

	/** Wall thickness of the branch (second cylinder), else of the main pipe, else 10 mm. */
	private static double nozzleThickness(Nozzle nozzle)
	{
		if(nozzle != null)
		{
			// The branch is tried first. A missing cylinder, or one with zero or negative
			// thickness, falls through to the main pipe, then to 10 mm.
			for(CylindreExterne c : new CylindreExterne[] {nozzle.getSecondCylinder(), nozzle.getFirstCylinder()})
			{
				if(c != null && c.getEpaisseur() > 0)
					return c.getEpaisseur();
			}
		}
		return 10;
	}

	/**
	 * Analysis offset initialised from the motion of the inspection: same trajectory, same group
	 * offsets, and one analysis reference per acquisition transducer reference.
	 */
	public static AnalysisOffset cloneOffset(Impact impact)
	{
		AnalysisOffset result= new AnalysisOffset();
		// A missing inspection, setup or motion gives an empty offset.
		Motion motion= impact == null || impact.getReglage() == null ? null : impact.getReglage().getMotion();
		if(motion == null)
			return result;
		if(motion.getTrajectory() != null)
			result.setTrajectory(motion.getTrajectory().deepClone());
		if(motion.getReferences() != null)
		{
			GroupReference source= motion.getReferences().getGroupReference();
			if(source != null)
			{
				GroupReference group= new GroupReference();
				group.setScanOffset(source.getScanOffset());
				group.setIndexOffset(source.getIndexOffset());
				group.setScanningOffset(source.getScanningOffset());
				group.setIncrementOffset(source.getIncrementOffset());
				result.setGroupReference(group);
			}
			// The map is set whenever the motion has references, so it is empty rather than
			// missing when there is no acquisition map.
			MapAnalysisTransducerReference map= new MapAnalysisTransducerReference();
			if(motion.getReferences().getMapTransducerReference() != null)
			{
				List<AcquisitionTransducerReference> references= motion.getReferences().getMapTransducerReference().getTransducerReference();
				// Each acquisition reference gives one analysis reference, in the same order,
				// carrying only its scan offset, index offset and orientation.
				for(AcquisitionTransducerReference ref : references)
				{
					AnalysisTransducerReference copy= new AnalysisTransducerReference();
					copy.setScanOffset(ref.getScanOffset());
					copy.setIndexOffset(ref.getIndexOffset());
					copy.setOrientation(ref.getOrientation());
					map.getTransducerReference().add(copy);
				}
			}
			result.setMapTransducerReference(map);
		}
		return result;
	}
}

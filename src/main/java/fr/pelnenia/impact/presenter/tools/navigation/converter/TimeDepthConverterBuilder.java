package fr.pelnenia.impact.presenter.tools.navigation.converter;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationPE;
import fr.pelnenia.impact.uimodel.CalibrationTirs;
import fr.pelnenia.impact.uimodel.CalibrationTofdConv;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.pelnenia.impact.util.INativeTrajet;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.NativeRaypathTools;

import org.jdesktop.beansbinding.Converter;

/**
 * Static factory that picks one of three converters: identity (time kept), raypath-based
 * (soundpath or true depth), or constant-speed when no raypath is available.
 */
public class TimeDepthConverterBuilder {
	
	/**
	 * Provide the converter from time to depth associated with given modelMM.
	 * 
	 * @param model the model to use for information (raypath and geometries)
	 * @param unitType the specimen unit type used for depth
	 * @param rafale the rafale to calibration and transducer emission from
	 * @param synchro set to <code>true</code> to compute synchronized raypath
	 * @return a converter to provide depth in the wanted unit, given the path
	 *         time
	 */
	public static Converter<Double, Double> buildDepthConverterTrajetCentral(Impact model, EnumUnit unitType, Rafale rafale, boolean synchro) {
		Converter<Double, Double> depthUnitConverter;
		final Sabot sabot = rafale.getTransducerEmission().getSabot();
		final PieceParametrique piece = (PieceParametrique) model.getPrepVerif().getPiece();
		// Read from the global preferences at call time, not passed in, so the same arguments can
		// give a different converter once the A-scan unit preference changes.
		final boolean tof = DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue() == EnumAscanUnit.TOF;
		final boolean isImportLaw = ImpactTools.isBalayageImportCivaLaws(rafale);
		// TFM or FTP scanning excludes the identity branch and forces the millimetre branch, even
		// when unitType is microseconds.
		final boolean isTFM = ImpactTools.isBalayageATFM(rafale) || ImpactTools.isBalayageFTP(rafale);

		CalibrationTofdConv tofd = null;
		Balayage balayage = null;
		final CalibrationTirs calibTirs = rafale.getCalibTirs();
		// A CalibrationTofdConv sets tofd and a CalibrationPE sets neither. Any other calibration
		// is cast to CalibrationBalayage, which throws ClassCastException if it is not one.
		if (calibTirs != null) {
			if (calibTirs instanceof CalibrationTofdConv)
				tofd = (CalibrationTofdConv) calibTirs;
			else if (!(calibTirs instanceof CalibrationPE))
				balayage = ((CalibrationBalayage) calibTirs).getBalayage();
		}
		// Without a balayage there is no raypath, and the constant-speed path uses
		// longitudinal-wave speed.
		final EnumTypeOnde typeOnde = balayage != null ? ImpactTools.getTypeOnde(balayage) : EnumTypeOnde.ONDE_L;
		final INativeTrajet trajets = balayage != null ? (INativeTrajet) balayage.getTrajets() : null;
		// Identity converter: the value is returned as given. A unit other than microseconds or
		// millimetre, outside TFM, throws UnsupportedOperationException.
		if ((unitType == EnumUnit.MICROSECONDS || tofd != null || tof || isImportLaw) && !isTFM) {
			// assumes that the user one is the same as the last depth, thus
			// we do conversion only if it is different from micro-seconds
			depthUnitConverter = new AForwardConverter<Double, Double>() {
				@Override
				public Double convertForward(Double time) {
					// convert value to depth
					return time;
				}
			};
		} else if (unitType == EnumUnit.MILIMETER || isTFM) {
			// we convert from milliseconds to depth or soundpath, depending on the user unit
			if (trajets != null) {
				// Index of the wedge's last segment. It is 0 only with no sabot outside TFM; TFM
				// always treats segment 1 as the wedge exit.
				final int inputSegment = sabot == null && !isTFM ? 0 : 1;
				double[] raypath = trajets.getTrajetCentral(0, null);
				// (almost) synchronize raypath
				if (synchro)
					raypath = NativeRaypathTools.getSynchronizedRaypath(raypath, inputSegment);
				// r stays 0 (planar depth) unless the piece is an external cylinder oriented
				// ALONG, in which case its external radius is used.
				if (isTFM) {
					double r = 0;
					final Geometrie geometrie = piece.getGeometrie();
					if (geometrie instanceof CylindreExterne && ((CylindreExterne) geometrie).getOrientation() == EnumOrientation.ALONG)
						r = ((CylindreExterne) geometrie).getRayonExterne();
					depthUnitConverter = new TimeToTrueDepthConverter(raypath, inputSegment, r);
				} else
					depthUnitConverter = new TimeToSoundpathRaypathConverter(raypath, inputSegment);
			} else {
				// No raypath: conversion uses constant speeds from the wave type and the piece.
				final double specimenSpeed = ImpactTools.computeSpecimenSpeed(typeOnde, piece);
				if (sabot == null)
					// unit is mm and we use depth only
					depthUnitConverter = TimeToSoundpathConverter.build(specimenSpeed);
				else {
					final double wedgeSpeed = sabot.getGeometrieSabot().getVitesse();
					final double wedgeHeight;
					// Only flat and inclined wedges provide a height; any other wedge geometry
					// throws.
					if (sabot.getGeometrieSabot() instanceof SabotPlat)
						wedgeHeight = ((SabotPlat) sabot.getGeometrieSabot()).getHauteur();
					else if (sabot.getGeometrieSabot() instanceof SabotIncline)
						wedgeHeight = ((SabotIncline) sabot.getGeometrieSabot()).getHa();
					else
						throw new UnsupportedOperationException();
					if (isTFM)
						// If we are in TFM, we don't subtract sabot depth, we start with sabot card. 
						depthUnitConverter = TimeToSoundpathConverter.build(0, wedgeSpeed, specimenSpeed);
					else
						depthUnitConverter = TimeToSoundpathConverter.build(wedgeHeight, wedgeSpeed, specimenSpeed);
				}
			}
		} else
			throw new UnsupportedOperationException();
		return depthUnitConverter;
	}
	
	/**
	 * Provide the converter from time to depth associated with given modelMM.
	 * 
	 * @param seq the index of the sequence
	 * @param tir the index of the shoot
	 * @param unitType the specimen unit type used for depth
	 * @param ascanUnit the A-scan unit
	 * @param rafale the rafale to calibration and transducer emission from
	 * @return a converter to provide depth in the wanted unit, given the path
	 *         time
	 */
	public static Converter<Double, Double> buildTimeMmConverter(int seq, int tir, EnumUnit unitType, EnumAscanUnit ascanUnit, Rafale rafale) {
		// Uses the parametric piece currently held by the application model facade.
		return buildTimeMmConverter(seq, tir, unitType, ascanUnit, rafale, GekkoUtil.getApplication().getImpactModelFacade().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getValue());
	}
	
	/**
	 * Provide the converter from time to depth associated with given modelMM.
	 * 
	 * @param seq the index of the sequence
	 * @param tir the index of the shoot
	 * @param unitType the specimen unit type used for depth
	 * @param ascanUnit the A-scan unit
	 * @param rafale the rafale to calibration and transducer emission from
	 * @return a converter to provide depth in the wanted unit, given the path
	 *         time
	 */
	public static Converter<Double, Double> buildTimeMmConverter(int seq, int tir, EnumUnit unitType, EnumAscanUnit ascanUnit, Rafale rafale, PieceParametrique pieceParametrique) {
		// Unlike the central-raypath builder, this ignores the global TOF preference and import
		// laws, and TFM does not force millimetres. The raypath is the 3D one for seq and tir and
		// is never synchronized.
		Converter<Double, Double> depthUnitConverter;
		final Sabot sabot = rafale.getTransducerEmission().getSabot();
		final boolean isTFM = ImpactTools.isBalayageATFM(rafale) || ImpactTools.isBalayageFTP(rafale);

		double r = 0;
		final Geometrie geometrie = pieceParametrique.getGeometrie();
		if (geometrie instanceof CylindreExterne && ((CylindreExterne) geometrie).getOrientation() == EnumOrientation.ALONG)
			r = ((CylindreExterne) geometrie).getRayonExterne();
		
		CalibrationTofdConv tofd = null;
		Balayage balayage = null;
		final CalibrationTirs calibTirs = rafale.getCalibTirs();
		if (calibTirs != null) {
			if (calibTirs instanceof CalibrationTofdConv)
				tofd = (CalibrationTofdConv) calibTirs;
			else if (!(calibTirs instanceof CalibrationPE))
				balayage = ((CalibrationBalayage) calibTirs).getBalayage();
		}
		final EnumTypeOnde typeOnde = balayage != null ? ImpactTools.getTypeOnde(balayage) : EnumTypeOnde.ONDE_L;
		final INativeTrajet trajets = balayage != null ? (INativeTrajet) balayage.getTrajets() : null;
		// Identity converter; a unit other than microseconds or millimetre throws.
		if (unitType == EnumUnit.MICROSECONDS || tofd != null) {
			// assumes that the user one is the same as the last depth, thus
			// we do conversion only if it is different from micro-seconds
			depthUnitConverter = new AForwardConverter<Double, Double>() {
				@Override
				public Double convertForward(Double time) {
					// convert value to depth
					return time;
				}
			};
		} else if (unitType == EnumUnit.MILIMETER) {
			// we convert from milliseconds to depth or soundpath, depending on the user unit
			if (trajets != null) {
				final int inputSegment = sabot == null && !isTFM ? 0 : 1;
				double[] raypath = trajets.getTrajet3D(0, seq, tir, null);
				// The A-scan unit picks the quantity: SOUNDPATH gives length along the ray,
				// anything else gives true depth.
				if (ascanUnit == EnumAscanUnit.SOUNDPATH)
					depthUnitConverter = new TimeToSoundpathRaypathConverter(raypath, inputSegment);
				else
					depthUnitConverter = new TimeToTrueDepthConverter(raypath, inputSegment, r);
			} else {
				final double specimenSpeed = ImpactTools.computeSpecimenSpeed(typeOnde, pieceParametrique);
				if (sabot == null)
					// unit is mm and we use depth only
					depthUnitConverter = TimeToSoundpathConverter.build(specimenSpeed);
				else {
					final double wedgeSpeed = sabot.getGeometrieSabot().getVitesse();
					final double wedgeHeight;
					if (sabot.getGeometrieSabot() instanceof SabotPlat)
						wedgeHeight = ((SabotPlat) sabot.getGeometrieSabot()).getHauteur();
					else if (sabot.getGeometrieSabot() instanceof SabotIncline)
						wedgeHeight = ((SabotIncline) sabot.getGeometrieSabot()).getHa();
					else
						throw new UnsupportedOperationException();
					// The wedge height is always subtracted here, including in TFM, unlike the
					// central builder.
					depthUnitConverter = TimeToSoundpathConverter.build(wedgeHeight, wedgeSpeed, specimenSpeed);
				}
			}
		} else
			throw new UnsupportedOperationException();
		return depthUnitConverter;
	}
}

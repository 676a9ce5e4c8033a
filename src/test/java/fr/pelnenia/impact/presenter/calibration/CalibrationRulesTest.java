/*
 * Checks the validator nodes behind the Settings step state on a single salvo. The salvo is built
 * by impact() and wrapped in a node tree before each test. Each test builds a validator once,
 * edits the model through the salvo's child nodes, and reads the validator again after every edit.
 * This shows the validators follow node changes without being rebuilt.
 */
package fr.pelnenia.impact.presenter.calibration;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.presenter.calibration.calibamp.UiCalibAmpHomePr;
import fr.pelnenia.impact.presenter.calibration.calibbal.UiCalibrationBalayagePr;
import fr.pelnenia.impact.presenter.calibration.portes.APortesPr;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.Calibration;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMulti;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.Curve;
import fr.pelnenia.impact.uimodel.Dac;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.MapTransducerPositionning;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.PrepVerif;
import fr.pelnenia.impact.uimodel.Portes;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.RafaleParamAcq;
import fr.pelnenia.impact.uimodel.Rafales;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.Sonde;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.Transducers;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The calibration rules the Settings step state rests on (UiImpactPr binds these validators to
 * the step icons), checked on a salvo reached through the node tree and edited through its nodes.
 */
class CalibrationRulesTest {
	/**
	 * The salvo node is rebuilt before each test, so edits made in one test don't carry into the
	 * next.
	 */
	private RafaleNode rafaleNode;

	/**
	 * Builds the smallest model the validators read. It has one salvo whose emission and reception
	 * share one probe of the given number of elements on an inclined wedge, an acquisition window
	 * from 0 to 50, a sector scan, no gates, and an amplitude calibration. The part is a 30-thick
	 * steel block.
	 */
	static Impact impact(int elements) {
		DecMultiLineaire dec = new DecMultiLineaire();
		dec.setNbElements(elements);
		dec.setPitch(0.6);
		Sonde sonde = new Sonde();
		sonde.setDecoupage(dec);
		SabotIncline wedge = new SabotIncline();
		wedge.setAngle(36);
		wedge.setVitesse(2330);
		wedge.setHa(10);
		Sabot sabot = new Sabot();
		sabot.setGeometrieSabot(wedge);
		Transducer transducer = new Transducer();
		transducer.setSonde(sonde);
		transducer.setSabot(sabot);
		CalibrationBalayage calibrationBalayage = new CalibrationBalayage();
		calibrationBalayage.setBalayage(new BalayageSectoriel());
		RafaleParamAcq acq = new RafaleParamAcq();
		acq.setDepart(0);
		acq.setProfondeur(50);
		acq.setGain(new Gain());
		Rafale rafale = new Rafale();
		rafale.setTransducerEmission(transducer);
		rafale.setTransducerReception(transducer);
		rafale.setCalibTirs(calibrationBalayage);
		rafale.setRafaleParamAcq(acq);
		rafale.setPortes(new Portes());
		rafale.setCalibAmplitude(new CalibrationAmplitudeMulti());
		Rafales rafales = new Rafales();
		rafales.getRafale().add(rafale);
		TransducerPositionning positionning = new TransducerPositionning();
		// The positioning entry points to the same transducer by its ID, with an offset of 5.
		positionning.setTransducerID(transducer.getTransducerID());
		positionning.setOffset(5);
		MapTransducerPositionning map = new MapTransducerPositionning();
		map.getTransducerPositionning().add(positionning);
		rafales.setMapTransducerPositionning(map);
		Calibration calibration = new Calibration();
		calibration.setRafales(rafales);
		Materiau steel = new Materiau();
		steel.setVitesseOndeL(5900);
		steel.setVitesseOndeT(3240);
		Parallelepipede block = new Parallelepipede();
		block.setEpaisseur(30);
		PieceParametrique piece = new PieceParametrique();
		piece.setGeometrie(block);
		piece.setMateriau(steel);
		PrepVerif prepVerif = new PrepVerif();
		prepVerif.setPiece(piece);
		prepVerif.setTransducers(new Transducers());
		prepVerif.getTransducers().getTransducer().add(transducer);
		Impact impact = new Impact();
		impact.setPrepVerif(prepVerif);
		impact.setCalibration(calibration);
		return impact;
	}

	@BeforeEach
	void buildTree() {
		// A property node for Impact is created and given the whole model, and then the tree is
		// walked down to the first salvo.
		ImpactNode impactNode = (ImpactNode) NodeFactory.getInstance().createPropertyNode(null, null, Impact.class);
		impactNode.setValue(impact(32));
		rafaleNode = impactNode.getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, 0);
	}

	/**
	 * Every point gets a gain of 6.0, and the point count matches the times given, so only the
	 * times and their number vary between cases.
	 */
	private static Curve curve(double... tofs) {
		Curve c = new Curve();
		for (double t : tofs) {
			c.getTofs().add(t);
			c.getGains().add(6.0);
		}
		c.setNbPoints(tofs.length);
		return c;
	}

	/**
	 * Passing null leaves the DAC with no curve at all, which is the on-without-curve case.
	 */
	private void setDac(Curve c) {
		Dac dac = new Dac();
		if (c != null) dac.getCurve().add(c);
		rafaleNode.getCalibrationAmplitudeNode().getDacNode().setValue(dac);
	}

	@Test
	void amplitudeCalibrationInUseNeedsAnOrderedCurveWithinTheTcgColumns() {
		IRONode<Boolean> valid = UiCalibAmpHomePr.buildMultiValidatorNode(rafaleNode);
		assertTrue(valid.getValue(), "calibration off");
		rafaleNode.getCalibrationAmplitudeNode().getOnNode().setValue(true);
		assertFalse(valid.getValue(), "on without any curve");
		setDac(curve(5, 10, 20));
		assertTrue(valid.getValue(), "on with an ordered curve");
		setDac(curve(5, 20, 10));
		assertFalse(valid.getValue(), "times not increasing");
		// The times run 1 to 17 and rise at every step, so only the point count, one over 16, can
		// make this curve invalid.
		double[] tooMany = new double[17];
		for (int i = 0; i < tooMany.length; i++) tooMany[i] = i + 1;
		setDac(curve(tooMany));
		assertFalse(valid.getValue(), "more points than the 16 TCG columns");
		rafaleNode.getCalibrationAmplitudeNode().getOnNode().setValue(false);
		assertTrue(valid.getValue(), "switched off again");
	}

	@Test
	void gateMustLieInTheAcquisitionWindowUnlessSynchronisedOnAnotherGate() {
		// The gate spans 10 to 20 on the sound path, inside the window from 0 to 50 built by
		// impact().
		Porte porte = new Porte();
		SoundpathRange range = new SoundpathRange();
		range.setStart(10);
		range.setEnd(20);
		porte.setRange(range);
		rafaleNode.getPortesNode().getListPorteNode().getValue().add(porte);
		PorteNode porteNode = rafaleNode.getPortesNode().getListPorteNode().getNodeAt(Porte.class, 0);
		IRONode<Boolean> valid = APortesPr.buildGateSoundpathRangeValidator(porteNode, rafaleNode);
		assertTrue(valid.getValue(), "10-20 in the 0-50 window");
		// A depth of 15 shortens the window to 0 to 15, so the gate end of 20 falls outside it.
		rafaleNode.getRafaleParamAcqNode().getProfondeurNode().setValue(15.0);
		assertFalse(valid.getValue(), "window shortened to 0-15");
		// Once the gate is synchronised, its 10 to 20 range is no longer checked against the 0 to
		// 15 window.
		porteNode.getSynchronizationNode().setValue(EnumTypeSynchronisation.SYNCHRONISEE);
		assertTrue(valid.getValue(), "times of a synchronised gate are relative");
		// An end of 5 before the start of 10 is refused even on a synchronised gate.
		porteNode.getRangeNode().getSoundpathRangeNode().getEndNode().setValue(5.0);
		assertFalse(valid.getValue(), "end before start");
	}

	@Test
	void focalLawsNeedParametersTheProbeAllows() {
		IRONode<Boolean> valid = UiCalibrationBalayagePr.getValidatorNode(rafaleNode);
		// A fresh sector scan replaces the one from impact(), so it has no angle step and its laws
		// are not marked computed.
		rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().setValue(new BalayageSectoriel());
		assertFalse(valid.getValue(), "sector scan without an angle step");
		rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageSectorielNode().getPasAngulaireNode().setValue(1.0);
		// With a step of 1 and both angles at 0, the parameters pass, but the laws validity flag
		// is still false.
		assertFalse(valid.getValue(), "0 to 0 degrees by 1, laws not computed");
		rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getLawsValidityNode().setValue(true);
		assertTrue(valid.getValue(), "0 to 0 degrees by 1, laws computed");
		// A start of 30 after the end of 0 makes the scan invalid again, even though the laws are
		// still flagged as computed.
		rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageSectorielNode().getAngleDebutNode().setValue(30.0);
		assertFalse(valid.getValue(), "start angle after the end angle");

		// The linear scan takes its default range from the reception probe, which has 32 elements,
		// and its laws are flagged as computed before it replaces the sector scan.
		BalayageElectronique linear = (BalayageElectronique) UiCalibrationBalayagePr.createBalayage(
				fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage.EnumTypeBalayage.ELECTRONIQUE, rafaleNode.getTransducerReceptionNode().getValue());
		linear.setLawsValidity(true);
		rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().setValue(linear);
		assertTrue(valid.getValue(), "default linear scan over the 32 elements, laws computed");
		// Element 40 is past the probe's 32 elements, so the range is refused.
		rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageElectroniqueNode().getDernierElementNode().setValue(40);
		assertFalse(valid.getValue(), "last element beyond the 32 of the probe");
	}
}

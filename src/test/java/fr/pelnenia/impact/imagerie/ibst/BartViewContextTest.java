package fr.pelnenia.impact.imagerie.ibst;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.imagerie.ibst.unit.MicrosecondUnit;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.Calibration;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.Desorientation;
import fr.pelnenia.impact.uimodel.FamilleApp;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Rafales;
import fr.pelnenia.impact.utils.CurseurTimeSlotNode;

/**
 * The view context of the BART bench screens, built as UiBartTestPAPr builds it (live source of
 * salvo 0, gate 32, then the preferences child marked BART, then a gain child): cursors are
 * shared along the chain, the time slot follows the sequence and shot cursors, the gain adds the
 * offset and the dynamic is the salvo's.
 */
class BartViewContextTest {

	private IIbstViewContextImpact context;
	private final INode<Double> gainOffset = NodeFactory.getInstance().createExternalNode(6.0);

	@BeforeEach
	void setUp() {
		// One sector salvo: 40 to 60 degrees by 10 (3 shots per sequence), 2 skew planes.
		BalayageSectoriel sector = new BalayageSectoriel();
		sector.setAngleDebut(40);
		sector.setAngleFin(60);
		sector.setPasAngulaire(10);
		Desorientation skews = new Desorientation();
		skews.setNbPlan(2);
		sector.setDesorientation(skews);
		CalibrationBalayage scan = new CalibrationBalayage();
		scan.setBalayage(sector);
		Rafale rafale = new Rafale();
		rafale.setCalibTirs(scan);
		Rafales rafales = new Rafales();
		rafales.getRafale().add(rafale);
		Calibration calibration = new Calibration();
		calibration.setRafales(rafales);
		Impact impact = new Impact();
		impact.setCalibration(calibration);
		LayoutAcquisition layouts = new LayoutAcquisition(); // the salvo's dynamic, as its layouts keep it
		layouts.getDynamic().add(40.0);
		FamilleApp family = new FamilleApp();
		family.setLayoutAcquisition(layouts);
		Application application = new Application();
		application.setFamilleApp(family);
		impact.setApplication(application);
		ImpactNode impactNode = (ImpactNode) NodeFactory.getInstance().createPropertyNode(null, null, Impact.class);
		impactNode.setValue(impact);
		DefaultContext.createGlobalContext(impactNode, null, null, null, null, null);

		IbstViewContextImpact live = new IbstViewContextImpact(new SrcNodePorteFactory(null, null, null, 0, 0, 32));
		IbstViewContextImpactChildPreferences bart = new IbstViewContextImpactChildPreferences(live) {
			@Override
			protected boolean isBart() {
				return true;
			}
		};
		context = new IbstViewContextImpactChildGain(bart, gainOffset);
	}

	@Test
	void timeSlotFollowsTheSequenceAndShotCursorsOfTheChain() {
		CurseurTimeSlotNode timeSlot = new CurseurTimeSlotNode(context);
		assertEquals(0, timeSlot.getValue());
		context.getCurseurs()[2].setValue(1);
		context.getCurseurs()[3].setValue(2);
		assertEquals(5, timeSlot.getValue());
		assertEquals(0, context.getSalvoId());
		assertEquals(32, context.getGateId());
	}

	@Test
	void gainAddsTheOffsetAndTheDynamicIsTheSalvos() {
		assertEquals(6.0, context.getGainNode().getValue(), 1e-9);
		gainOffset.setValue(-3.0);
		assertEquals(-3.0, context.getGainNode().getValue(), 1e-9);
		assertEquals(40.0, context.getDynamicNode().getValue(), 1e-9);
		// A BART bench has no specimen: the A-scan sound path stays in microseconds.
		assertSame(MicrosecondUnit.get(), context.getDepthForAScanUnitNode().getValue());
	}

	@Test
	void aContextForAnotherGateKeepsTheSalvoAndTheOffset() {
		IIbstViewContextImpact gate31 = context.cloneViewContext(31);
		assertEquals(31, gate31.getGateId());
		assertEquals(0, gate31.getSalvoId());
		assertEquals(6.0, gate31.getGainNode().getValue(), 1e-9);
	}
}

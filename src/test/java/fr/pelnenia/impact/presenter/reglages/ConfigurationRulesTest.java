/*
 * Builds a small Impact model by hand and wraps it in an ImpactNode that becomes the global
 * context before each test. The model has one encoded scan axis on input 1, a coder with one axis
 * on input 1, one transducer, two salvos and two layouts. No window is opened. The tests read
 * validator nodes built over the node tree, change single fields through the nodes, and check that
 * each validator's value follows the current model instead of keeping the value it had when it was
 * built.
 */
package fr.pelnenia.impact.presenter.reglages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.IActivityUpdate;
import fr.pelnenia.impact.presenter.reglages.layouts.LayoutsContext;
import fr.pelnenia.impact.presenter.reglages.layouts.UiLayoutsPr;
import fr.pelnenia.impact.presenter.reglages.paramacqui.UiDistancePr;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.Calibration;
import fr.pelnenia.impact.uimodel.EnumLayoutConfigurableType;
import fr.pelnenia.impact.uimodel.FamilleApp;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;
import fr.pelnenia.impact.uimodel.LayoutConfigurable;
import fr.pelnenia.impact.uimodel.Motion;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.PrepVerif;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Rafales;
import fr.pelnenia.impact.uimodel.Reglage;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.Sonde;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.Transducers;
import fr.pelnenia.impact.uimodel.TwoAxisCoder;

/** Rules of the configuration step: motion validity, layouts validity and selection. */
class ConfigurationRulesTest {
	/**
	 * Activity stub that reports itself active and ignores every update listener, so validators
	 * built with it work against a context that is always active.
	 */
	private static final IActivity ACTIVE = new IActivity() {
		@Override
		public boolean isActive() {
			return true;
		}

		@Override
		public void addActivityUpdate(IActivityUpdate update) {
		}
	};

	private ImpactNode impactNode;
	private TrajectoryEncodedAxis scanAxis;

	/**
	 * Builds a two-view layout with the given name and one scan per vararg, in order, each scan
	 * naming a salvo index. For example, layout("B", 1, 1) gives two scans, both on salvo 1. The
	 * layouts validator checks these indexes against the calibration's salvo list.
	 */
	private static LayoutConfigurable layout(String name, int... salvos) {
		LayoutConfigurable l = new LayoutConfigurable();
		l.setNom(name);
		l.setType(EnumLayoutConfigurableType.VIEW_2_H_T_1);
		for (int s : salvos) {
			Scan scan = new Scan();
			scan.setNumRafale(s);
			l.getScans().add(scan);
		}
		return l;
	}

	/**
	 * The objects are linked so that every check passes at first: the coder axis input (1) matches
	 * the scan axis input (1), the range 0 to 100 with step 1 is in order, and salvos 0 and 1
	 * exist for the layouts to point at.
	 */
	@BeforeEach
	void setUp() {
		scanAxis = new TrajectoryEncodedAxis();
		scanAxis.setInput(1);
		scanAxis.setStart(0);
		scanAxis.setEnd(100);
		scanAxis.setStep(1);
		MotionTrajectory trajectory = new MotionTrajectory();
		trajectory.setFirstAxis(scanAxis);
		Motion motion = new Motion();
		motion.setTrajectory(trajectory);
		Reglage reglage = new Reglage();
		reglage.setMotion(motion);
		AxeCodeur coderAxis = new AxeCodeur();
		coderAxis.setInput(1);
		TwoAxisCoder coder = new TwoAxisCoder();
		coder.getAxe().add(coderAxis);
		Transducer transducer = new Transducer();
		transducer.setSonde(new Sonde());
		Transducers transducers = new Transducers();
		transducers.getTransducer().add(transducer);
		PrepVerif prepVerif = new PrepVerif();
		prepVerif.setCodeur(coder);
		prepVerif.setTransducers(transducers);
		Rafales rafales = new Rafales();
		rafales.getRafale().add(new Rafale());
		rafales.getRafale().add(new Rafale());
		Calibration calibration = new Calibration();
		calibration.setRafales(rafales);
		LayoutAcquisition layouts = new LayoutAcquisition();
		layouts.getLayouts().add(layout("A", 0, 1));
		layouts.getLayouts().add(layout("B", 1, 1));
		FamilleApp famille = new FamilleApp();
		famille.setLayoutAcquisition(layouts);
		Application application = new Application();
		application.setFamilleApp(famille);
		Impact impact = new Impact();
		impact.setReglage(reglage);
		impact.setPrepVerif(prepVerif);
		impact.setCalibration(calibration);
		impact.setApplication(application);
		// The node is created with no parent and only then given the model object, so its child
		// nodes (reglage, prepVerif, calibration, application) reach the objects built above.
		impactNode = (ImpactNode) NodeFactory.getInstance().createPropertyNode(null, null, Impact.class);
		impactNode.setValue(impact);
		// Installs the tree as the global context. UiLayoutsPr.getValidatorNode() takes no
		// arguments, so the layouts test relies on this call having run first.
		DefaultContext.createGlobalContext(impactNode, null, null, null, null, null);
	}

	@Test
	void motionIsValidWithAScanningAxisOnAScannerInput() {
		MotionNode motion = impactNode.getReglageNode().getMotionNode();
		// The piece, coder and transducer nodes come from the same tree, the three middle
		// arguments are null, and ACTIVE keeps the validator live while the steps below change the
		// model.
		IMultiValidatorNode valid = UiDistancePr.buildValidatorNode(impactNode.getPrepVerifNode().getPieceNode().getPieceParametriqueNode(), motion.getTrajectoryNode(),
				impactNode.getPrepVerifNode().getCodeurNode(), null, null, null, impactNode.getPrepVerifNode().getTransducersNode().getListTransducerNode(), ACTIVE);
		assertTrue(valid.getValue());
		// A step of 0 turns the validator false, and a step of 2 turns it true again.
		motion.getTrajectoryNode().getFirstAxisNode().getEncodedAxisNode().getStepNode().setValue(0.0);
		assertFalse(valid.getValue(), "a null step");
		motion.getTrajectoryNode().getFirstAxisNode().getEncodedAxisNode().getStepNode().setValue(2.0);
		assertTrue(valid.getValue());
		// An end of -5 lies before the start of 0. The end is reset to 50 before the input
		// changes, so the last failure can come only from the input.
		motion.getTrajectoryNode().getFirstAxisNode().getEncodedAxisNode().getEndNode().setValue(-5.0);
		assertFalse(valid.getValue(), "end before start");
		motion.getTrajectoryNode().getFirstAxisNode().getEncodedAxisNode().getEndNode().setValue(50.0);
		// Only the coder axis on input 1 exists, so a scan axis on input 3 has no matching scanner
		// axis.
		motion.getTrajectoryNode().getFirstAxisNode().getEncodedAxisNode().getInputNode().setValue(3);
		assertFalse(valid.getValue(), "no scanner axis on input 3");
	}

	@Test
	void layoutsAreValidWhileEveryViewShowsAnExistingSalvo() {
		IMultiValidatorNode valid = UiLayoutsPr.getValidatorNode();
		assertTrue(valid.getValue(), "views on salvos 0 and 1 of 2");
		// Removing index 1 leaves only salvo 0, while layout A still has a scan on salvo 1 and
		// layout B has two, so the validator turns false.
		impactNode.getCalibrationNode().getRafalesNode().getListRafaleNode().remove(1);
		assertFalse(valid.getValue(), "salvo 1 no longer exists");

		// The context starts on layout index 0, and its current layout node follows the index node
		// whenever that index changes.
		LayoutsContext context = new LayoutsContext(impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode());
		assertEquals("A", context.getCurrentLayoutNode().getValue().getNom(), "first layout selected");
		context.getCurrentLayoutIndexNode().setValue(1);
		assertEquals("B", context.getCurrentLayoutNode().getValue().getNom(), "the layout edited follows the selection");
	}
}

/*
 * Builds a small model in code: one transducer whose angled wedge has speed 2330 and length 30,
 * over a steel piece with speeds L 5920 and T 3230. It installs that model as the global context,
 * then creates and shows the wedge panel on the Swing event thread. Each test drives the panel's
 * controls through onEdt and reads the result straight from the transducer's model objects, so a
 * passing assertion shows that the panel wrote through the node tree. After every test, tearDown
 * calls leave on the presenter.
 */
package fr.pelnenia.impact.presenter.prepverif.sabot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.gui.prepverif.sabot.UiSabotGeometrie;
import fr.pelnenia.impact.gui.prepverif.sabot.UiSabotGeometrie.EnumSabot;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.core.node.model.EnumConfigSonde;
import fr.pelnenia.impact.uimodel.ConfigSondeSimple;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.PrepVerif;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.pelnenia.impact.uimodel.Sonde;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.Transducers;

/**
 * The wedge screen as the program joins it (UiSabotGeometrie and its presenter, created by
 * UiFactory): the wedge kind chosen and the speed typed go into the wedge of the current
 * transducer through its nodes; switching back to a kind restores the wedge left.
 */
class WedgeScreenTest {
	/**
	 * The model object the assertions read. The panel reaches it only through the node tree built
	 * in setUp, so assertSame on its wedge shows whether an object was kept or replaced.
	 */
	private Transducer transducer;
	private UiSabotGeometrie panel;

	@BeforeEach
	void setUp() throws Exception {
		TestApplication.start();
		SabotIncline angled = new SabotIncline();
		angled.setVitesse(2330);
		angled.setLongueur(30);
		Sabot sabot = new Sabot();
		sabot.setGeometrieSabot(angled);
		transducer = new Transducer();
		transducer.setSonde(new Sonde());
		// The probe starts with a simple configuration; the second test later switches it to TRL
		// through the node tree.
		transducer.getSonde().setConfigurationSonde(new ConfigSondeSimple());
		transducer.setSabot(sabot);
		Transducers transducers = new Transducers();
		transducers.getTransducer().add(transducer);
		PrepVerif prepVerif = new PrepVerif();
		prepVerif.setTransducers(transducers);
		Materiau steel = new Materiau();
		steel.setVitesseOndeL(5920);
		// 3230 is the speed the refraction assertions use once T waves are chosen.
		steel.setVitesseOndeT(3230);
		PieceParametrique piece = new PieceParametrique();
		piece.setMateriau(steel);
		prepVerif.setPiece(piece);
		Impact impact = new Impact();
		impact.setPrepVerif(prepVerif);
		// The root node is created with no parent and no property, then given the whole Impact, so
		// the transducer built above is reached through it.
		ImpactNode impactNode = (ImpactNode) NodeFactory.getInstance().createPropertyNode(null, null, Impact.class);
		impactNode.setValue(impact);
		// From here the presenter's current transducer node wraps the transducer above, which is
		// why edits made on the panel show up in the field.
		DefaultContext.createGlobalContext(impactNode, null, null, null, null, null);
		// invokeAndWait blocks until the panel exists and is shown, so every test starts with a
		// built panel.
		SwingUtilities.invokeAndWait(() -> {
			panel = UiFactory.createUi(UiSabotGeometrie.class);
			panel.doShow();
		});
	}

	@AfterEach
	void tearDown() throws Exception {
		SwingUtilities.invokeAndWait(() -> panel.getPresenter().leave());
	}

	private GeometrieSabot wedge() {
		return transducer.getSabot().getGeometrieSabot();
	}

	/**
	 * The first invokeAndWait runs r. The second, empty one is queued behind anything r posted
	 * with invokeLater, so when it returns those follow-up tasks have run and the next assertion
	 * sees their effect. Tasks posted by those tasks in turn are not waited for.
	 */
	private static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	@Test
	void wedgeKindAndSpeedGoIntoTheTransducerAndTheLeftWedgeComesBack() throws Exception {
		UiSabotGeometriePr presenter = APresenter.getUiPresenter(panel, UiSabotGeometriePr.class);
		assertNotNull(presenter, "presenter created with the panel");
		// Kept so the round trip through the flat kind can check that the very same angled object
		// comes back, not a copy.
		final GeometrieSabot angled = wedge();
		onEdt(() -> assertEquals(EnumSabot.INCLINE, panel.getBcsTypeSabotBtnGrp().getSelectedItem(), "the kind shown is the transducer's"));
		// Choosing the flat kind puts a SabotPlat built from the angled wedge on the transducer,
		// so speed 2330 and length 30 carry over.
		onEdt(() -> panel.getBcsTypeSabotBtnGrp().setSelectedItem(EnumSabot.PLAT));
		onEdt(() -> {
			assertTrue(wedge() instanceof SabotPlat, "flat wedge set on the transducer");
			assertEquals(2330, wedge().getVitesse(), 1e-9, "the new wedge keeps the speed and size");
			assertEquals(30, wedge().getLongueur(), 1e-9);
		});
		// Only the flat wedge takes 2500; the angled wedge held aside keeps 2330.
		onEdt(() -> panel.getFtfSpeed().setValue(2500.0));
		onEdt(() -> assertEquals(2500, wedge().getVitesse(), 1e-9, "speed field -> wedge of the transducer"));
		onEdt(() -> panel.getBcsTypeSabotBtnGrp().setSelectedItem(EnumSabot.INCLINE));
		onEdt(() -> assertSame(angled, wedge(), "switching back restores the angled wedge left"));
		// Clearing the remembered choices drops the flat wedge that held 2500. Choosing PLAT again
		// must then build a new one from the angled wedge, hence 2330.
		onEdt(() -> presenter.getWedgeConverterChoice().clear());
		onEdt(() -> panel.getBcsTypeSabotBtnGrp().setSelectedItem(EnumSabot.PLAT));
		onEdt(() -> assertEquals(2330, wedge().getVitesse(), 1e-9, "once the choices are forgotten a new flat wedge is built"));
	}

	@Test
	void cardsEditTheWedgeAndRefractionFollowsSnell() throws Exception {
		// With T waves the refraction uses the steel transverse speed 3230.
		onEdt(() -> panel.getUiSabotIncline().getTypeOndeButtonGroup().setSelectedItem(EnumTypeOnde.ONDE_T));
		onEdt(() -> panel.getUiSabotIncline().getFtfIncidence().setValue(36.0));
		onEdt(() -> {
			assertEquals(EnumSabot.INCLINE, panel.getPanelWedges().getSelectedItem(), "the angled card is shown");
			assertEquals(36, ((SabotIncline) wedge()).getAngle(), 1e-9, "incidence -> wedge angle");
			assertEquals(EnumTypeOnde.ONDE_T, ((SabotIncline) wedge()).getTypeOnde());
			double refraction = ((Number) panel.getUiSabotIncline().getFtfRefraction().getValue()).doubleValue();
			// Snell's law: sin r = sin 36° × 3230 / 2330 ≈ 0.5878 × 1.3863 ≈ 0.815, so r ≈ 54.6°.
			assertEquals(Math.toDegrees(Math.asin(Math.sin(Math.toRadians(36)) * 3230 / 2330)), refraction, 1e-6, "refraction in steel (T waves)");
		});
		onEdt(() -> panel.getUiSabotIncline().getFtfRefraction().setValue(45.0));
		// Solved the other way: sin i = sin 45° × 2330 / 3230 ≈ 0.7071 × 0.7214 ≈ 0.510, so the
		// wedge angle becomes about 30.7°.
		onEdt(() -> assertEquals(Math.toDegrees(Math.asin(Math.sin(Math.toRadians(45)) * 2330 / 3230)), ((SabotIncline) wedge()).getAngle(), 1e-6,
				"a refraction typed sets the incidence"));
		onEdt(() -> panel.getUiSabotIncline().getFtfIncidence().setValue(60.0));
		// sin 60° × 3230 / 2330 ≈ 1.20 exceeds 1, and Math.asin returns NaN for that. The critical
		// incidence here is asin(2330 / 3230) ≈ 46.2°.
		onEdt(() -> assertTrue(Double.isNaN(((Number) panel.getUiSabotIncline().getFtfRefraction().getValue()).doubleValue()), "no refraction beyond the critical angle"));

		onEdt(() -> panel.getBcsTypeSabotBtnGrp().setSelectedItem(EnumSabot.PLAT));
		onEdt(() -> panel.getUiSabotPlat().getFtfHeight().setValue(12.0));
		onEdt(() -> {
			assertEquals(EnumSabot.PLAT, panel.getPanelWedges().getSelectedItem(), "the flat card is shown");
			assertEquals(12, ((SabotPlat) wedge()).getHauteur(), 1e-9, "height -> flat wedge");
		});

		// Held so the check after switching the wedge back on can show that this same Sabot object
		// is restored.
		final Sabot sabot = transducer.getSabot();
		onEdt(() -> panel.getSelectWithSabotOrNot().getGroup().setSelectedItem(false));
		onEdt(() -> {
			assertNull(transducer.getSabot(), "without wedge");
			assertFalse(panel.getPanelWedges().isVisible(), "no wedge card without wedge");
		});
		onEdt(() -> panel.getSelectWithSabotOrNot().getGroup().setSelectedItem(true));
		onEdt(() -> assertSame(sabot, transducer.getSabot(), "the wedge comes back"));

		// The configuration changes through the node tree, not through the panel, so this checks
		// that the panel follows the model and shows its TRL card.
		onEdt(() -> transducerNode().getSondeNode().getConfigurationSondeNode().getEnumConfigSondeNode().setValue(EnumConfigSonde.ConfigSondeTRL));
		onEdt(() -> panel.getUiTRLWedge().getFtfRoofAngle().setValue(3.0));
		onEdt(() -> {
			assertEquals(EnumConfigSonde.ConfigSondeTRL, panel.getPnlTRLWedge().getSelectedItem(), "the TRL card for a TRL probe");
			assertEquals(3, wedge().getTrl().getAngleToit(), 1e-9, "roof angle -> TRL wedge");
		});
	}

	@Test
	void theRadioReadingLwSetsTheLongitudinalWaveAndSwTheTransverse() throws Exception {
		// The buttons are found by their visible text, so the test checks the labels as well as
		// the wave type each one sets.
		for (String label : new String[] { "Lw", "Sw" }) {
			onEdt(() -> java.util.stream.Stream.of(panel.getUiSabotIncline().getRdbtnL(), panel.getUiSabotIncline().getRdBtnT())
					.filter(b -> label.equals(b.getText())).findFirst().orElseThrow().doClick());
			onEdt(() -> assertEquals(label.equals("Lw") ? EnumTypeOnde.ONDE_L : EnumTypeOnde.ONDE_T, ((SabotIncline) wedge()).getTypeOnde(), label));
		}
	}

	private static fr.pelnenia.impact.core.node.model.TransducerNode transducerNode() {
		return DefaultContext.getGlobalContext().getCurrentTransducerNode();
	}
}

package fr.pelnenia.impact.presenter.calibration.calibbal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.gui.calibration.calibbal.UiBalayageElectronique;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage.EnumTypeBalayage;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The focal-law wizard as the program joins it (UiCalibrationBalayage and its presenter, created
 * by UiFactory): the scan type chosen writes a new scan into the current salvo through its nodes,
 * the parameter fields edit that scan and the law count shown follows.
 */
class FocalLawScreenTest {
	private Impact impact;
	private UiCalibrationBalayage panel;

	@BeforeEach
	void setUp() throws Exception {
		TestApplication.start();
		impact = fr.pelnenia.impact.presenter.calibration.CalibrationRulesTestAccess.impact(32);
		ImpactNode impactNode = (ImpactNode) NodeFactory.getInstance().createPropertyNode(null, null, Impact.class);
		impactNode.setValue(impact);
		DefaultContext.createGlobalContext(impactNode, null, null, null, null, null);
		SwingUtilities.invokeAndWait(() -> {
			panel = UiFactory.createUi(UiCalibrationBalayage.class);
			panel.doShow();
		});
	}

	@AfterEach
	void tearDown() throws Exception {
		SwingUtilities.invokeAndWait(() -> panel.getPresenter().leave());
	}

	private Rafale rafale() {
		return impact.getCalibration().getRafales().getRafale().get(0);
	}

	private static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	@Test
	void scanTypeAndParametersGoIntoTheSalvoAndTheLawCountFollows() throws Exception {
		assertTrue(APresenter.getUiPresenter(panel, UiCalibrationBalayagePr.class) != null, "presenter created with the panel");
		UiBalayageElectronique linear = panel.getUiScanConfiguration().getUiBalayageElectronique();
		onEdt(() -> panel.getUiScanConfiguration().getCbxScanType().setSelectedItem(EnumTypeBalayage.ELECTRONIQUE));
		onEdt(() -> {
			BalayageElectronique b = (BalayageElectronique) ((CalibrationBalayage) rafale().getCalibTirs()).getBalayage();
			assertEquals(32, b.getDernierElement(), "linear scan over the 32 elements of the probe");
			assertEquals(16, b.getOuverture());
			assertEquals(17, ImpactTools.computeNbTirs(rafale()), "(32 - 16) / 1 + 1 apertures");
			assertEquals(17, ((Number) linear.getFtfNbTir().getValue()).intValue(), "law count shown");
		});
		onEdt(() -> linear.getFtfPas().setValue(2.0));
		onEdt(() -> {
			BalayageElectronique b = (BalayageElectronique) ((CalibrationBalayage) rafale().getCalibTirs()).getBalayage();
			assertEquals(2, b.getPas(), "step field -> scan of the salvo");
			assertEquals(9, ((Number) linear.getFtfNbTir().getValue()).intValue(), "16 / 2 + 1 apertures");
		});
		onEdt(() -> panel.getUiScanConfiguration().getCbxScanType().setSelectedItem(EnumTypeBalayage.SECTORIEL));
		onEdt(() -> panel.getUiScanConfiguration().getUiBalayageSectoriel().getFtfPasAngulaire().setValue(2.0));
		onEdt(() -> {
			BalayageSectoriel s = (BalayageSectoriel) ((CalibrationBalayage) rafale().getCalibTirs()).getBalayage();
			assertEquals(2.0, s.getPasAngulaire(), 1e-9);
			int laws = ImpactTools.computeNbTirs(rafale());
			assertEquals((int) ((s.getAngleFin() - s.getAngleDebut()) / 2) + 1, laws, "one law per angle");
			assertEquals(laws, ((Number) panel.getUiScanConfiguration().getUiBalayageSectoriel().getFtfNbTir().getValue()).intValue());
		});
	}
}

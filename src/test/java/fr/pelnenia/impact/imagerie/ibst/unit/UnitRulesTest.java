package fr.pelnenia.impact.imagerie.ibst.unit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpDecibelUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpPercentUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.node.TofdDepthImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.node.DistanceImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.UnitFormatterBuilder;
import fr.pelnenia.impact.uimodel.Calibration;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Preferences;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Rafales;
import fr.pelnenia.impact.util.ImpactUnitTools;

/**
 * Units of the cursors, info panels and palettes (J6, J9, J22): amplitudes in percent or
 * decibels of a reference as the preferences say, lengths in millimetres or inches, TOFD depths.
 */
class UnitRulesTest {

	private PreferencesNode preferencesNode;

	@BeforeEach
	void setUp() {
		Rafales rafales = new Rafales();
		rafales.getRafale().add(new Rafale());
		Calibration calibration = new Calibration();
		calibration.setRafales(rafales);
		Impact impact = new Impact();
		impact.setCalibration(calibration);
		ImpactNode impactNode = (ImpactNode) NodeFactory.getInstance().createPropertyNode(null, null, Impact.class);
		impactNode.setValue(impact);
		Preferences preferences = new Preferences();
		preferences.setAmpUnit(EnumUnit.PERCENT);
		preferences.setDistanceUnit(EnumUnit.MILIMETER);
		preferencesNode = (PreferencesNode) NodeFactory.getInstance().createPropertyNode(null, null, Preferences.class);
		preferencesNode.setValue(preferences);
		DefaultContext.createGlobalContext(impactNode, preferencesNode, null, null, null, null);
	}

	@Test
	void amplitudesFollowTheUnitOfThePreferences() {
		// As the gate summary panel builds it: amplitudes relative to a reference of 1.
		IUnitFormatter amplitude = UnitFormatterBuilder.build(ImpactUnitTools.get().getAmpUnitNode(1.0));
		assertEquals("50", amplitude.format(0.5));

		preferencesNode.getAmpUnitNode().setValue(EnumUnit.DECIBEL);
		assertEquals("-6", amplitude.format(0.5));
		assertEquals(6.0206, amplitude.doubleFormatDiff(0.5, 1.0), 1e-4);
	}

	@Test
	void decibelThresholdsConvertToPercentOfFullScale() {
		// The analysis assistant's characterisation threshold: -6.02 dB below a reference of 80 %
		// is 40 %, i.e. 0.4 of full scale.
		AmpDecibelUnit decibels = new AmpDecibelUnit(80);
		AmpPercentUnit percent = new AmpPercentUnit(1.0);
		assertEquals(0.4, percent.getRaw(decibels.getRaw(20 * Math.log10(0.5))), 1e-9);
		assertEquals(0.0, decibels.getDisplayed(80), 1e-9);
		assertEquals(50.0, new AmpPercentUnit(0.8).getDisplayed(0.4), 1e-9);
	}

	@Test
	void lengthsAreShownInTheDistanceUnitOfThePreferences() {
		IUnitNode distance = new DistanceImpactUnitNode(preferencesNode);
		assertTrue(ImpactUnitTools.get().isMmUnit(distance.getValue()));

		preferencesNode.getDistanceUnitNode().setValue(EnumUnit.INCH);
		assertTrue(ImpactUnitTools.get().isInchUnit(distance.getValue()));
		assertEquals(1.0, distance.getValue().getDisplayed(25.4), 1e-12);
		assertEquals("1", UnitFormatterBuilder.build(distance).formatDiff(10, 35.4));
	}

	@Test
	void tofdTimesGiveTheDepthOfAPointBetweenTheProbes() {
		// 5900 m/s, probes 60 mm apart: the lateral wave (60 / 5.9 µs) is at depth 0, 20 µs is
		// sqrt(59^2 - 30^2) mm deep; the probe delay is taken off first.
		assertEquals(0.0, TofdDepthImpactUnitNode.depth(60 / 5.9, 5900, 60, 0), 1e-9);
		assertEquals(Math.sqrt(59 * 59 - 30 * 30), TofdDepthImpactUnitNode.depth(20, 5900, 60, 0), 1e-9);
		assertEquals(Math.sqrt(59 * 59 - 30 * 30), TofdDepthImpactUnitNode.depth(21.5, 5900, 60, 1.5), 1e-9);
	}
}

/*
 * Checks two rules directly, without any panel. AFirPopupPr.checkFirCoherency builds or tidies a
 * probe's FIR filter from its centre frequency and sampling period. UiSondePr's step validator is
 * expected to be false with no transducer, or with one that lacks a frequency. One helper builds
 * every transducer with a linear dicing; only the second test installs a global context.
 */
package fr.pelnenia.impact.presenter.prepverif.sonde;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.EnumFirFilterType;
import fr.pelnenia.impact.uimodel.FirParameters;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.PrepVerif;
import fr.pelnenia.impact.uimodel.ReglageHardTransducer;
import fr.pelnenia.impact.uimodel.Sonde;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.Transducers;

/** Rules applied to the probes: FIR filter coherency, probe step validity. */
class ProbeRulesTest {

	/**
	 * The sampling period in nanoseconds sets the Nyquist limit. 10 ns samples at 100 MHz, giving
	 * a 50 MHz limit; 40 ns samples at 25 MHz, giving 12.5 MHz.
	 */
	private static Transducer transducer(double freq, int samplingPeriodNs) {
		Sonde sonde = new Sonde();
		sonde.setFreqCentrale(freq);
		sonde.setDecoupage(new DecMultiLineaire());
		ReglageHardTransducer hard = new ReglageHardTransducer();
		hard.setSamplingPeriod(samplingPeriodNs);
		Transducer t = new Transducer();
		t.setSonde(sonde);
		t.setReglageHardTransducer(hard);
		return t;
	}

	@Test
	void firFilterFollowsTheProbeAndStaysBelowNyquist() {
		// automatic: band-pass +/-50% around 5 MHz
		Transducer auto = transducer(5, 10);
		// In automatic mode the band is the centre frequency ±50%: 5 MHz gives 2.5 to 7.5 MHz.
		auto.setAutoFirFilter(true);
		AFirPopupPr.checkFirCoherency(auto, auto.getSonde().getFirFilter());
		FirParameters p = auto.getSonde().getFirFilter().getFirParameters();
		assertNotNull(p, "a filter is created");
		assertEquals(EnumFirFilterType.BANDPASS, p.getType());
		assertEquals(2.5, p.getFrequenceMin(), 1e-9);
		assertEquals(7.5, p.getFrequenceMax(), 1e-9);
		// 10 MHz probe sampled every 40 ns: Nyquist 12.5 MHz caps the band
		Transducer fast = transducer(10, 40);
		fast.setAutoFirFilter(true);
		// A null filter is passed and a filter is still expected. At 10 MHz ±50% the band would
		// run from 5 to 15 MHz; the 40 ns period caps the top at 12.5 MHz.
		AFirPopupPr.checkFirCoherency(fast, null);
		assertEquals(12.5, fast.getSonde().getFirFilter().getFirParameters().getFrequenceMax(), 1e-9);
		// manual: frequencies kept, put in order
		Transducer manual = transducer(5, 10);
		// This first call only creates the filter, so that its frequencies can then be set out of
		// order.
		AFirPopupPr.checkFirCoherency(manual, null);
		manual.getSonde().getFirFilter().getFirParameters().setFrequenceMin(8);
		manual.getSonde().getFirFilter().getFirParameters().setFrequenceMax(3);
		// A minimum of 8 and a maximum of 3 come back swapped as 3 and 8: manual values are
		// reordered, not replaced.
		AFirPopupPr.checkFirCoherency(manual, manual.getSonde().getFirFilter());
		assertEquals(3, manual.getSonde().getFirFilter().getFirParameters().getFrequenceMin(), 1e-9);
		assertEquals(8, manual.getSonde().getFirFilter().getFirParameters().getFrequenceMax(), 1e-9);
	}

	@Test
	void probeStepIsValidWithCompleteProbesOnly() {
		Transducers transducers = new Transducers();
		PrepVerif prepVerif = new PrepVerif();
		prepVerif.setTransducers(transducers);
		Impact impact = new Impact();
		impact.setPrepVerif(prepVerif);
		ImpactNode impactNode = (ImpactNode) NodeFactory.getInstance().createPropertyNode(null, null, Impact.class);
		impactNode.setValue(impact);
		DefaultContext.createGlobalContext(impactNode, null, null, null, null, null);
		// The validator follows the live node tree, so transducers added through the list node
		// change its value without fetching it again.
		IMultiValidatorNode valid = UiSondePr.getValidatorNode();
		assertFalse(valid.getValue(), "no probe");
		impactNode.getPrepVerifNode().getTransducersNode().getListTransducerNode().add(transducer(5, 10));
		assertTrue(valid.getValue());
		// A frequency of 0 makes the whole step invalid even though the first probe is complete.
		impactNode.getPrepVerifNode().getTransducersNode().getListTransducerNode().add(transducer(0, 10));
		assertFalse(valid.getValue(), "a probe without frequency");
	}
}

/*
 * Checks that the boolean node built by UiTrajectoryTypePr.buildContainsTOFDNode follows the
 * transducer list as it changes. The node is false with one plain transducer, turns true once a
 * transducer whose probe has a ConfigSondeTOFD configuration is added, and turns false again after
 * that transducer is removed.
 */
package fr.pelnenia.impact.presenter.reglages.paramacqui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.IActivityUpdate;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.Sonde;
import fr.pelnenia.impact.uimodel.Transducer;

/** The trajectory types offered depend on whether a TOFD pair is among the transducers. */
class TrajectoryTypeRulesTest {

	@Test
	void tofdIsDetectedAmongTheTransducers() {
		// Stub activity that always reports active and ignores registered updates, so the node is
		// built as if its screen were shown.
		IActivity active = new IActivity() {
			@Override
			public boolean isActive() {
				return true;
			}

			@Override
			public void addActivityUpdate(IActivityUpdate update) {
			}
		};
		// This probe gets no configuration here, so it stands for a non-TOFD transducer.
		Transducer single = new Transducer();
		single.setSonde(new Sonde());
		ListPropertyNode<Transducer> transducers = new ListPropertyNode<>(new ObservableListCore<Transducer>(), Transducer.class);
		transducers.add(single);
		// The node is built once and then only read after each list change, so the later
		// assertions show that it tracks additions and removals by itself.
		IRONode<Boolean> tofd = UiTrajectoryTypePr.buildContainsTOFDNode(transducers, active);
		assertFalse(tofd.getValue());
		Transducer pair = new Transducer();
		Sonde sonde = new Sonde();
		sonde.setConfigurationSonde(new ConfigSondeTOFD());
		pair.setSonde(sonde);
		transducers.add(pair);
		assertTrue(tofd.getValue(), "a TOFD pair added");
		transducers.remove(pair);
		assertFalse(tofd.getValue(), "and removed");
	}
}

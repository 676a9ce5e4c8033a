/*
 * Puts the main window in touch mode by turning off its decoration. Field editing then goes
 * through the frame's on-screen keyboard, numeric pad or slider. Each test opens an editor with a
 * synthetic click and feeds it by clicking the keyboard's labelled buttons, by moving the slider,
 * or by publishing the front panel's wheel-OK event on the event bus. It then reads the result
 * back from the popup or the model. Every step runs through onEdt, so each action and the events
 * it queues finish before the next assertion.
 */
package fr.pelnenia.impact.gui.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.ImpactApplication;
import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.gui.prepverif.sabot.UiSabotGeometrie;
import fr.pelnenia.impact.gui.tools.UiKeyboard;
import fr.pelnenia.impact.gui.tools.popup.saveas.NewFolderPopup;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.PrepVerif;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.pelnenia.impact.uimodel.Sonde;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.Transducers;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * On a touch screen (window without decorations), a click on a field of the main window opens its
 * editor: the keyboard for a text field, the slider or the numeric pad for a number field. What is
 * typed or slid reaches the model through the field; the front panel's wheel OK validates the
 * keyboard or closes the slider; a value the number field refuses cannot be validated.
 */
class OnScreenKeyboardTest {

	/**
	 * Reset for each test by the setup below, which fetches the program's frame.
	 */
	private FrameImpact frame;

	@BeforeEach
	void touchScreen() throws Exception {
		ImpactApplication app = TestApplication.startWithWindow();
		frame = (FrameImpact) GekkoUtil.getFrame();
		// A window without decorations is what makes the frame treat clicks as touch input and
		// open editors.
		onEdt(() -> ((INode<Boolean>) app.getAppPropertyNodesProvider().getWindowDecoratedNode()).setValue(false));
	}

	private static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
		// The empty second task waits until everything the first queued on the event thread has
		// run. Only then does the call return.
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	private static void click(JComponent c) {
		// A single click at (5, 5) inside the component with no modifiers. It is dispatched
		// straight to the field, so no real mouse or focus is needed.
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false));
	}

	/** Presses the keys of the on-screen keyboard bearing these characters. */
	private void press(String chars) {
		// Each character is looked up as a button label on the on-screen keyboard and clicked. A
		// character with no key would fail with a null.
		for (char c : chars.toCharArray())
			find(frame.getUiKeyBoard(), String.valueOf(c)).doClick();
	}

	/**
	 * Depth-first search for the first button whose text equals the given text, or null.
	 */
	private static AbstractButton find(Container parent, String text) {
		for (Component c : parent.getComponents()) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
				return (AbstractButton) c;
			if (c instanceof Container && find((Container) c, text) != null)
				return find((Container) c, text);
		}
		return null;
	}

	@Test
	void aTextFieldIsTypedOnTheKeyboardAndValidatedByTheWheel() throws Exception {
		NewFolderPopup popup = frame.getUiImpact().getUiAccueil().getNewFolderPopup();
		// Publishing this topic opens the home screen's new-folder popup, as its button would.
		onEdt(() -> EventBus.publish("Home_NewFolder", null));
		onEdt(() -> click((JComponent) popup.getFtfName()));
		onEdt(() -> {
			UiKeyboard keyboard = frame.getUiKeyBoard();
			assertTrue(keyboard.isShowing(), "keyboard opened");
			// The keyboard must have a real height and its bottom edge must meet its parent's, so
			// it sits at the bottom.
			assertTrue(keyboard.getHeight() > 0 && keyboard.getY() + keyboard.getHeight() == keyboard.getParent().getHeight(), "laid out at the bottom");
			press("pipes");
			// Typed keys stay in the keyboard until validated. The popup has seen no name yet, so
			// its OK is still disabled.
			assertFalse(popup.getBtnValider().isEnabled(), "nothing written before validation");
		});
		// The wheel OK validates the keyboard. It writes the text into the field and closes the
		// keyboard.
		onEdt(() -> EventBus.publish("FrontPanel_Wheel_OK", null));
		onEdt(() -> {
			assertFalse(frame.getUiKeyBoard().isShowing(), "keyboard closed");
			assertEquals("pipes", popup.getFileName());
			assertTrue(popup.getBtnValider().isEnabled(), "the typed name checked by the popup");
		});
		// Closes the popup so it does not stay stacked over the screens for the next test.
		onEdt(() -> frame.removePanel(popup));
	}

	@Test
	void aNumberFieldOpensTheSliderOrTheNumericPad() throws Exception {
		// Builds the minimal model the shoe-geometry panel needs, with one transducer whose flat
		// shoe has speed 2330.
		Transducer transducer = new Transducer();
		transducer.setSonde(new Sonde());
		SabotPlat flat = new SabotPlat();
		flat.setVitesse(2330);
		transducer.setSabot(new Sabot());
		transducer.getSabot().setGeometrieSabot(flat);
		Transducers transducers = new Transducers();
		transducers.getTransducer().add(transducer);
		Impact impact = new Impact();
		impact.setPrepVerif(new PrepVerif());
		impact.getPrepVerif().setTransducers(transducers);
		ImpactNode impactNode = (ImpactNode) NodeFactory.getInstance().createPropertyNode(null, null, Impact.class);
		impactNode.setValue(impact);
		// Makes this model the global context, so the panel created next binds its speed field to
		// this shoe.
		DefaultContext.createGlobalContext(impactNode, null, null, null, null, null);
		// A one-element array lets the lambda run on the event thread hand the panel back.
		UiSabotGeometrie[] panel = new UiSabotGeometrie[1];
		onEdt(() -> {
			panel[0] = UiFactory.createUi(UiSabotGeometrie.class);
			panel[0].doShow();
		});
		NumberImpactTextField<Double> speed = panel[0].getFtfSpeed();

		onEdt(() -> click(speed));
		onEdt(() -> {
			assertTrue(frame.isSliderOpen(), "slider opened");
			JSlider slider = (JSlider) frame.getUiSliderPanel().getComponent(0);
			// With a precision of 0.001 per slider step, 1000 steps add 1.0, giving 2330 + 1 =
			// 2331 in the model right away.
			slider.setValue(slider.getValue() + 1000);
			assertEquals(2331, transducer.getSabot().getGeometrieSabot().getVitesse(), 1e-9, "slid at the field's precision (0.001)");
		});
		onEdt(() -> EventBus.publish("FrontPanel_Wheel_OK", null));
		onEdt(() -> assertFalse(frame.isSliderOpen(), "closed by the wheel"));

		// Turning off slider editing makes the next click open the numeric pad instead.
		onEdt(() -> speed.setEditableWithSlider(false));
		onEdt(() -> click(speed));
		onEdt(() -> {
			assertTrue(frame.getUiKeyBoard().isShowing(), "numeric pad opened");
			// Two dashes do not parse as a number, so the pad's validate button is disabled.
			press("--");
			assertFalse(frame.getUiKeyBoard().getBtnValider().isEnabled(), "not a number");
			// The two arrow keys come before 2400, and the value written is exactly 2400. So they
			// removed the dashes typed earlier.
			press("\u2190\u21902400");
			frame.getUiKeyBoard().getBtnValider().doClick();
			assertFalse(frame.getUiKeyBoard().isShowing());
			assertEquals(2400, transducer.getSabot().getGeometrieSabot().getVitesse(), 1e-9, "typed on the pad");
		});
		// Leaves the panel through its presenter so its bindings to the global context are
		// released.
		onEdt(() -> panel[0].getPresenter().leave());
	}
}

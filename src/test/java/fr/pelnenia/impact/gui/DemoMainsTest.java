/*
 * Runs three standalone demo mains inside a started program with its window. For each, it catches
 * the window the main opens by comparing the window list before and after. It then searches that
 * window's component tree for the panel or list and checks on the event thread that it is built
 * and laid out. The windows are disposed afterwards whatever the outcome.
 */
package fr.pelnenia.impact.gui;

import static fr.pelnenia.impact.presenter.accueil.HomeTest.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.gui.controle.relecture.UiListeIndications;
import fr.pelnenia.impact.gui.reglages.UiResumeReglage;
import fr.pelnenia.impact.gui.reglages.jobdetails.JobFieldCellRenderer;
import fr.pelnenia.impact.uimodel.EnumJobFieldType;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JList;

import org.junit.jupiter.api.Test;

/**
 * The demo mains of the panels and renderers (P3), run inside the started program as when run alone:
 * each opens a frame that shows its panel built or its list filled.
 */
class DemoMainsTest {

	@Test
	void demoMainsShowTheirPanelOrListFilled() throws Exception {
		// The demo mains expect a running program, so it is started with its window first.
		TestApplication.startWithWindow();
		Window resume = opened(() -> UiResumeReglage.main(new String[0]));
		Window indications = opened(() -> UiListeIndications.main(new String[0]));
		Window fields = opened(() -> JobFieldCellRenderer.main(new String[0]));
		try {
			assertTrue(onEdt(() -> find(resume, UiResumeReglage.class).getBtnValiderSuivant().isShowing()), "the summary's pages and buttons");
			// A layered pane taller than 300 pixels shows the table was laid out, not just
			// created.
			assertTrue(onEdt(() -> find(indications, UiListeIndications.class).getSliderLayeredPane().getHeight() > 300), "the indications' table");
			JList<?> list = onEdt(() -> find(fields, JList.class));
			// The list holds one row per job field type, all constants but one.
			assertEquals(EnumJobFieldType.values().length - 1, onEdt(() -> list.getModel().getSize()), "one row a job field");
			// Rows taller than 40 pixels show the custom renderer draws them, not the default
			// one-line renderer.
			assertTrue(onEdt(() -> list.getCellRenderer() instanceof JobFieldCellRenderer && list.getCellBounds(0, 0).height > 40), "rows drawn by the renderer");
		} finally {
			// Disposal runs in finally on the event thread, so windows do not leak into later
			// tests after a failure.
			onEdt(() -> {
				resume.dispose();
				indications.dispose();
				fields.dispose();
				return null;
			});
		}
	}

	/** The window the demo main opens. */
	private static Window opened(Runnable main) throws Exception {
		// Records the windows already open so the demo's window can be told apart.
		List<Window> before = onEdt(() -> Arrays.asList(Window.getWindows()));
		return onEdt((Callable<Window>) () -> {
			main.run();
			// Runs the main on the event thread and takes the first showing window not in the
			// earlier list. orElseThrow fails the test if the main opened none.
			return Arrays.stream(Window.getWindows()).filter(w -> w.isShowing() && !before.contains(w)).findFirst().orElseThrow();
		});
	}

	/**
	 * Depth-first search of the component tree. It returns the first component of the type, c
	 * itself included, or null if none.
	 */
	private static <T> T find(Component c, Class<T> type) {
		if (type.isInstance(c))
			return type.cast(c);
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents()) {
				T found = find(k, type);
				if (found != null)
					return found;
			}
		return null;
	}
}

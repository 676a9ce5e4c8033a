/*
 * Shows a read-only HTML page in a scrolling editor pane inside an OK popup. The page is the
 * reference plus ".html", looked up under the resource bundle's folder. The page is loaded again
 * when the reference changes, when initIHM builds the pane and when updateI18n runs, and the
 * bundle folder is read again each time.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.resources.ResourceService;
import fr.m2m.resources.LocalizedStringEmpty;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/**
 * Popup showing the instructions page of a step: setReference("calibration/x/y_instructions")
 * names the HTML page under the language folder (.../fr/pelnenia/impact/gui/&lt;reference&gt;.html).
 */
public class UiPopUpInstructions extends PopUpOK {
	private final JEditorPane editorPane = new JEditorPane();
	private String reference;

	public UiPopUpInstructions() {
		this(400);
	}

	public UiPopUpInstructions(int height) {
		super(LocalizedStringEmpty.INSTANCE);
		setFixedWidth(600);
		setHeight(height);
		editorPane.setEditable(false);
		editorPane.setContentType("text/html");
	}

	@Override
	public void initIHM() {
		super.initIHM();
		JScrollPane scroll = new JScrollPane(editorPane);
		scroll.setPreferredSize(new Dimension(560, 300));
		getContentPanel().add(scroll, BorderLayout.CENTER);
		load();
	}

	public void setReference(String reference) {
		this.reference = reference;
		load();
	}

	private void load() {
		// Nothing is loaded until setReference gives a page name, because initIHM may call load
		// before any reference is set.
		if (reference == null) return;
		try {
			// Resolved against the current bundle's absolute path on each call; for example,
			// reference "a/b" gives <bundle>/fr/pelnenia/impact/gui/a/b.html.
			File page = new File(ResourceService.getDefault().getBundle().getAbsolutePath(), "fr/pelnenia/impact/gui/" + reference + ".html");
			if (page.isFile()) editorPane.setPage(page.toURI().toURL());
			else editorPane.setText("");
		}
		catch (IOException | RuntimeException e) {
			// A missing file, or any I/O or runtime failure while reading, leaves the pane blank
			// instead of throwing.
			editorPane.setText("");
		}
	}

	@Override
	public void updateI18n() {
		super.updateI18n();
		load();
	}
}

package fr.pelnenia.impact.gui.calibration;

import java.awt.BorderLayout;

import javax.swing.JComponent;

import fr.m2m.resources.LocalizedStringConstant;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValid;
import java.io.File;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Popup choosing a TCG file of the library to load into the current salvo.
 * Cancel and validate close the popup (the screen that opens it reads the fields).
 */
public class UiChoixTcg extends EmptyImpactPopupCancelValid {
	private JList<File> list;

	public JList<File> getList() {
		if (list == null) list = new JList<>();
		return list;
	}

	public UiChoixTcg() {
		super(new LocalizedStringConstant("TCG"));
	}

	@Override
	public void initIHM() {
		super.initIHM();
		getList().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getContentPanel().add(new JScrollPane(getList()), BorderLayout.CENTER);
		getBtnAnnuler().addActionListener(e -> close());
		getBtnValider().addActionListener(e -> close());
	}

	private void close() {
		if (getFrameImpact() != null) getFrameImpact().removePanel((JComponent) this);
	}
}

package fr.pelnenia.impact.gui.calibration.calibbal;

import java.awt.BorderLayout;

import javax.swing.JComponent;

import fr.m2m.resources.LocalizedStringConstant;
import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValid;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;

/**
 * Popup choosing the face of the specimen the probe inspects from.
 * Cancel and validate close the popup (its presenter reads the face chosen).
 */
public class ChooseInspectionFacePopup extends EmptyImpactPopupCancelValid {
	private final ImpactButtonGroup group = new ImpactButtonGroup();
	private final JPanel faces = new JPanel(new java.awt.GridLayout(0, 1, 0, 5));

	public ChooseInspectionFacePopup() {
		super(new LocalizedStringConstant("Inspection face"));
	}

	@Override
	public void initIHM() {
		super.initIHM();
		for (EnumInspectionFace face : EnumInspectionFace.values()) {
			JRadioButton b = UiButtonFactory.createUnlocalizedRadioButton(face.name());
			group.addButtonForKey(face, b);
			faces.add(b);
		}
		getContentPanel().add(faces, BorderLayout.CENTER);
		getBtnAnnuler().addActionListener(e -> close());
		getBtnValider().addActionListener(e -> close());
	}

	/** The face buttons, keyed by face. */
	public ImpactButtonGroup getGroup() {
		return group;
	}

	private void close() {
		if (getFrameImpact() != null) getFrameImpact().removePanel((JComponent) this);
	}
}

/*
 * Lays out a layouts editor: a title across the top, the left frame to the west, the right frame
 * filling the centre, and four buttons aligned right along the bottom. Subclasses supply both
 * frames through the abstract getters. initIHM adds the frames and doShow refreshes them, so each
 * getter must return the same instance on every call.
 */
package fr.pelnenia.impact.gui.reglages.layouts;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JPanel;

import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;

/**
 * Layouts editor: the title, the left frame (the layouts and their table type), the right frame
 * (salvo, view type and gate of each view of the selected layout) and the load / save / cancel /
 * validate buttons.
 */
public abstract class ALayouts extends APanelEx {

	/**
	 * Fixed by the constructor; initIHM turns it into the title label.
	 */
	private final ILocalizedString title;
	private JShapedButton btnLoadLayout;
	private JShapedButton btnSaveLayout;
	private JShapedButton btnAnnuler;
	private JShapedButton btnValider;

	protected ALayouts(ILocalizedString title) {
		this.title = title;
	}

	/**
	 * Called by both initIHM and doShow; an implementation that made a new frame on each call
	 * would leave the panel on screen never refreshed.
	 */
	public abstract ALayoutsFrameLeft getALayoutsFrameLeft();

	public abstract ALayoutsFrameRight getALayoutsFrameRight();

	@Override
	public void initIHM() {
		setOpaque(false);
		setLayout(new BorderLayout());
		add(UiLabelFactory.createLabelTitre(title), BorderLayout.NORTH);
		add(getALayoutsFrameLeft(), BorderLayout.WEST);
		// The right frame sits in the centre, so it takes all the width the left frame does not
		// use.
		add(getALayoutsFrameRight(), BorderLayout.CENTER);
		JPanel buttons = UiPanelFactoryUtils.createNonOpaquePanel();
		// Right alignment keeps the four buttons at the right edge, in the order they are added.
		buttons.setLayout(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(getBtnLoadLayout());
		buttons.add(getBtnSaveLayout());
		buttons.add(getBtnAnnuler());
		buttons.add(getBtnValider());
		add(buttons, BorderLayout.SOUTH);
	}

	@Override
	public void doShow() {
		// The editor is shown first, then the left frame, then the right.
		super.doShow();
		getALayoutsFrameLeft().doShow();
		getALayoutsFrameRight().doShow();
	}

	/** Opens the layouts library to load layouts from. */
	public JShapedButton getBtnLoadLayout() {
		if (btnLoadLayout == null) {
			btnLoadLayout = UiButtonFactory.createImpactButtonIcon("libraryFolder.png");
		}
		return btnLoadLayout;
	}

	public JShapedButton getBtnSaveLayout() {
		if (btnSaveLayout == null) {
			btnSaveLayout = UiButtonFactory.createImpactButtonIcon("save.png");
		}
		return btnSaveLayout;
	}

	public JShapedButton getBtnAnnuler() {
		if (btnAnnuler == null) {
			btnAnnuler = UiButtonFactory.createBackUpImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Generic.LBL_CANCEL));
		}
		return btnAnnuler;
	}

	public JShapedButton getBtnValider() {
		if (btnValider == null) {
			btnValider = UiButtonFactory.createValidImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Generic.LBL_OK));
		}
		return btnValider;
	}
}

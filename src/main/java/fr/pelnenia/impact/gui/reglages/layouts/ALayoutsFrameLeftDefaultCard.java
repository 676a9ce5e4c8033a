package fr.pelnenia.impact.gui.reglages.layouts;

import java.awt.GridLayout;

import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.gui.reglages.layouts.component.LayoutPreview;
import fr.pelnenia.impact.gui.reglages.layouts.component.UiLayoutFactory;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.uimodel.EnumLayoutConfigurableType;

/**
 * Default card of the left frame: one preview per layout table type, in a button group keyed by
 * the type (the selected preview is the table type of the layout being edited).
 */
public abstract class ALayoutsFrameLeftDefaultCard extends APanelEx {

	private ImpactButtonGroup layoutTypeGroup;

	@Override
	public void initIHM() {
		setOpaque(false);
		EnumLayoutConfigurableType[] types = EnumLayoutConfigurableType.values();
		setLayout(new GridLayout(types.length, 1, 5, 5));
		for (EnumLayoutConfigurableType type : types) {
			add(getPreview(type));
		}
	}

	public ImpactButtonGroup getLayoutTypeGroup() {
		if (layoutTypeGroup == null) {
			layoutTypeGroup = UiFactory.createImpactButtonGroup();
		}
		return layoutTypeGroup;
	}

	private LayoutPreview getPreview(EnumLayoutConfigurableType type) {
		return UiLayoutFactory.createLayoutPreview(type, getLayoutTypeGroup());
	}

	/** Drops the cached pictures of the previews. */
	public void reset() {
		for (java.awt.Component c : getComponents()) {
			if (c instanceof LayoutPreview) ((LayoutPreview) c).reset();
		}
	}
}

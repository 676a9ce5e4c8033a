package fr.pelnenia.impact.gui.reglages.layouts;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;

import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.gui.reglages.layouts.component.LayoutPreview;
import fr.pelnenia.impact.gui.reglages.layouts.component.UiLayoutFactory;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.uimodel.EnumLayoutConfigurableType;

/**
 * Default card of the left frame: the four layout slots (a button group keyed by the index of the
 * layout), above one preview per layout table type, in a button group keyed by the type (the
 * selected preview is the table type of the layout being edited).
 */
public abstract class ALayoutsFrameLeftDefaultCard extends APanelEx {

	/** Layouts an acquisition shows at most. */
	public static final int LAYOUT_COUNT = 4;

	private ImpactButtonGroup layoutTypeGroup;
	private ImpactButtonGroup layoutGroup;
	private final JPanel previews = UiPanelFactoryUtils.createNonOpaquePanel();

	@Override
	public void initIHM() {
		setOpaque(false);
		setLayout(new BorderLayout(5, 5));
		JPanel slots = UiPanelFactoryUtils.createNonOpaquePanel();
		slots.setLayout(new GridLayout(LAYOUT_COUNT, 1));
		for (int i = 0; i < LAYOUT_COUNT; i++) {
			slots.add(getLayoutGroup().getButtonForKey(i));
		}
		add(slots, BorderLayout.NORTH);
		EnumLayoutConfigurableType[] types = EnumLayoutConfigurableType.values();
		previews.setLayout(new GridLayout(types.length, 1, 5, 5));
		for (EnumLayoutConfigurableType type : types) {
			previews.add(getPreview(type));
		}
		add(previews, BorderLayout.CENTER);
	}

	/** The layout slots, keyed by index; a slot past the last layout makes a new one. */
	public ImpactButtonGroup getLayoutGroup() {
		if (layoutGroup == null) {
			layoutGroup = UiFactory.createImpactButtonGroup();
			for (int i = 0; i < LAYOUT_COUNT; i++) {
				layoutGroup.addButtonForKey(i, UiButtonFactory.createUnlocalizedRadioButton("+"));
			}
		}
		return layoutGroup;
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
		for (java.awt.Component c : previews.getComponents()) {
			if (c instanceof LayoutPreview) ((LayoutPreview) c).reset();
		}
	}
}

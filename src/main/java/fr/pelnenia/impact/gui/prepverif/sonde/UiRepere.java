/*
 * A panel that shows one of two child panels through a card panel keyed by
 * UiSabotGeometrie.EnumSabot: the inclined child under INCLINE and the default child under PLAT.
 * Both children and the card panel are created on their first getter call and then cached, so
 * every later call returns the same instance. initIHM places the card panel in the centre of a
 * border layout, and the same card panel is the one component handed to the base class as lazy.
 * EnumWedgeType pairs each constant with a lowercase id and a curved flag.
 */
package fr.pelnenia.impact.gui.prepverif.sonde;

import fr.pelnenia.impact.core.node.model.IImageConverterType;
import fr.pelnenia.impact.gui.prepverif.sabot.UiSabotGeometrie;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.CardPanel;
import fr.pelnenia.impact.swing.panel.ILazyPanel;

import java.awt.BorderLayout;

public class UiRepere extends APanel {

	private UiRepereSabotDefault uiRepereSabotDefault;
	private UiRepereSabotIncline uiRepereSabotIncline;

	private CardPanel<UiSabotGeometrie.EnumSabot> cardPanel;

	/**
	 * Each constant's toString returns its id string, and isCurved is true only for FLAT_CURVED
	 * and ANGLED_CURVED.
	 */
	public enum EnumWedgeType implements IImageConverterType {
		WITHOUT ("without"),
		FLAT("flat"),
		FLAT_CURVED("flat_curved"),
		ANGLED("angled"),
		ANGLED_CURVED("angled_curved");

		private String id;

		private EnumWedgeType(final String id) {
			this.id = id;
		}

		@Override
		public String toString() {
			return this.id;
		}

		public boolean isCurved() {
			switch (this) {
			case WITHOUT:
			case FLAT:
			case ANGLED:
				return false;
			case FLAT_CURVED:
			case ANGLED_CURVED:
				return true;
			default:
				// Every current constant has a case above, so this throws only for a constant not
				// listed there.
				throw new UnsupportedOperationException();
			}
		}
	}

	@Override
	public void initIHM() {
		initComponents();
	}

	public UiRepereSabotDefault getUiRepereSabotDefault() {
		// Built through UiFactory on the first call; later calls reuse it.
		if (uiRepereSabotDefault == null) {
			uiRepereSabotDefault = UiFactory.createUiRepereSabotDefault();
		}
		return uiRepereSabotDefault;
	}

	public UiRepereSabotIncline getUiRepereSabotIncline() {
		if (uiRepereSabotIncline == null) {
			uiRepereSabotIncline = UiFactory.createUiRepereSabotIncline();
		}
		return uiRepereSabotIncline;
	}

	public CardPanel<UiSabotGeometrie.EnumSabot> getCardPanel() {
		if (cardPanel == null) {
			cardPanel = new CardPanel<>();
			cardPanel.setOpaque(false);
			// These EnumSabot keys are the ones used to pick which child is visible.
			cardPanel.add(this.getUiRepereSabotIncline(), UiSabotGeometrie.EnumSabot.INCLINE);
			cardPanel.add(this.getUiRepereSabotDefault(), UiSabotGeometrie.EnumSabot.PLAT);
		}
		return cardPanel;
	}

	@Override
	protected ILazyPanel[] getRegisteredLazyComponents() {
		// A new array is built on each call, but it always holds the same cached card panel.
		return new ILazyPanel[] {this.getCardPanel()};
	}

	private void initComponents() {
		// Not opaque, so the parent's background shows through.
		setOpaque(false);
		setLayout(new BorderLayout(0, 0));
		add(this.getCardPanel(), BorderLayout.CENTER);
	}
}

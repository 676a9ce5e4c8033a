package fr.pelnenia.impact.presenter.controle.navigation;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.bushe.swing.event.EventBus;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.controle.navigation.UiNavigationSwitcher;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.swing.panel.APanel;

/**
 * Presenter of the navigation switcher: previous / next change the page shown; a click on an indicator
 * display asks for its settings popup.
 * @param <N> type of the navigation parameters panel (page 1)
 */
public class UiNavigationSwitcherPr<N extends APanel> extends APresenter<UiNavigationSwitcher> {

	public UiNavigationSwitcherPr(IGlobalContext context, UiNavigationSwitcher component) {
		super(context, component);
		component.getBtnPrevious().addActionListener(e -> component.showPage(component.getPage() - 1));
		component.getBtnNext().addActionListener(e -> component.showPage(component.getPage() + 1));
		// A click on an indicator display opens the settings popup of that indicator (index from 0).
		for (int i = 0; i < 12; i++) {
			final int index = i;
			component.getIndicatorDisplay(i).addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					EventBus.publish("_NavigationBar_Indicator_IndicatorSettingsPopupShow", index);
				}
			});
		}
	}

	/** The navigation parameters panel of page 1. */
	@SuppressWarnings("unchecked")
	public N getUiNavigation() {
		return (N) getComponent().getUiNavigation();
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected void validateModel() {
	}
}

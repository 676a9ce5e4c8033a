package fr.pelnenia.impact.imagerie.vue.old_view2d;

import javax.swing.JComponent;

import fr.pelnenia.civavisu.core.ui.CvView;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.imagerie.vue.common.AView;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;

/**
 * View of the visualisation library adapted to the views of the program: a view component of the
 * library (which draws the data it is handed) of a type of view. Repainted only while active.
 */
public class ViewScan2DCivaAdapter extends AView {

	private final EIbstTypeView typeView;
	private final CvView cvView = new CvView();

	public ViewScan2DCivaAdapter(String idName, IViewEssentials viewEssentials, EIbstTypeView typeView) {
		super(idName, viewEssentials);
		this.typeView = typeView;
		cvView.setBackground(UiColorFactory.General.View.BACKGROUND);
		cvView.setOpaque(true);
	}

	public EIbstTypeView getTypeView() {
		return typeView;
	}

	public CvView getCvView() {
		return cvView;
	}

	@Override
	public JComponent getPanelContainer() {
		return cvView;
	}

	@Override
	protected void requestRepaintIntern() {
		cvView.repaint();
	}
}

package fr.pelnenia.impact.gui.controle.measurements;

import fr.m2m.resources.LocalizedString;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValid;
import fr.pelnenia.impact.presenter.controle.measurements.UiCaptureMeasurementRelecturePr;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.panel.ILazyPanel;

import java.awt.BorderLayout;
import java.awt.Component;

/** Popup of the indicator settings (Relecture): the measurement chooser of the current indicator, OK writes it to the indicator. */
public class UiCaptureMeasurementRelecturePopup extends EmptyImpactPopupCancelValid {

	private UiCaptureMeasurement uiCaptureMeasurement;
	private Component parentComponent;

	public UiCaptureMeasurementRelecturePopup() {
		super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.Measurements.LBL_MEASUREMENTS));
	}

	@Override
	public void initIHM() {
		super.initIHM();
		getContentPanel().setLayout(new BorderLayout());
		getContentPanel().add(getUiCaptureMeasurement(), BorderLayout.CENTER);
	}

	@Override
	protected ILazyPanel[] getRegisteredLazyComponents() {
		return new ILazyPanel[] { getUiCaptureMeasurement() };
	}

	/** Shown: the measurement chooser is entered. */
	@Override
	public void doShow() {
		super.doShow();
		getUiCaptureMeasurement().doShow();
	}

	public UiCaptureMeasurement getUiCaptureMeasurement() {
		if (uiCaptureMeasurement == null) {
			uiCaptureMeasurement = new UiCaptureMeasurement();
			new UiCaptureMeasurementRelecturePr(DefaultContext.getGlobalContext(), uiCaptureMeasurement);
		}
		return uiCaptureMeasurement;
	}

	/** Component the popup is opened from (null once closed). */
	public void setParent(Component parent) {
		this.parentComponent = parent;
	}

	public Component getParentComponent() {
		return parentComponent;
	}
}

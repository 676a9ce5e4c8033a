package fr.pelnenia.impact.gui.controle.measurements;

import fr.m2m.resources.LocalizedString;
import fr.pelnenia.impact.gui.tools.ModelImpactPopup;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.panel.ILazyPanel;

import java.awt.BorderLayout;
import java.awt.Component;

/** Popup of the indicator settings (Relecture): the measurement chooser of the current indicator. */
public class UiCaptureMeasurementRelecturePopup extends ModelImpactPopup {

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

	public UiCaptureMeasurement getUiCaptureMeasurement() {
		if (uiCaptureMeasurement == null) {
			uiCaptureMeasurement = new UiCaptureMeasurement();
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

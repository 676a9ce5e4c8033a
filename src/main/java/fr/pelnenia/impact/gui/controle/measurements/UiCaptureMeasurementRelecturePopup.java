package fr.pelnenia.impact.gui.controle.measurements;

import fr.m2m.resources.LocalizedString;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValid;
import fr.pelnenia.impact.presenter.controle.measurements.UiCaptureMeasurementRelecturePr;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.panel.ILazyPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.text.DefaultCaret;

/**
 * Popup of the indicator settings (Relecture): the measurement chooser of the current indicator, OK writes it to the indicator;
 * below it the summary of the indicators.
 */
public class UiCaptureMeasurementRelecturePopup extends EmptyImpactPopupCancelValid {

	private UiCaptureMeasurement uiCaptureMeasurement;
	private Component parentComponent;
	private JEditorPane epIndicators;

	public UiCaptureMeasurementRelecturePopup() {
		super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.Measurements.LBL_MEASUREMENTS));
	}

	@Override
	public void initIHM() {
		super.initIHM();
		getContentPanel().setLayout(new BorderLayout());
		getContentPanel().add(getUiCaptureMeasurement(), BorderLayout.CENTER);
		JScrollPane indicators = new JScrollPane(getEpIndicators());
		indicators.setPreferredSize(new Dimension(0, 150));
		getContentPanel().add(indicators, BorderLayout.SOUTH);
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
			new UiCaptureMeasurementRelecturePr(DefaultContext.getGlobalContext(), uiCaptureMeasurement, getEpIndicators());
		}
		return uiCaptureMeasurement;
	}

	/** Summary of the indicators (InfoIndicators). */
	public JEditorPane getEpIndicators() {
		if (epIndicators == null) {
			epIndicators = UiPanelFactoryUtils.createEditorPane();
			// The summary is read from its top, where the first readings are, whatever its updates.
			((DefaultCaret) epIndicators.getCaret()).setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
		}
		return epIndicators;
	}

	/** Component the popup is opened from (null once closed). */
	public void setParent(Component parent) {
		this.parentComponent = parent;
	}

	public Component getParentComponent() {
		return parentComponent;
	}
}

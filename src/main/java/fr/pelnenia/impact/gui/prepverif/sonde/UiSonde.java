/*
 * Builds the probe screen as four tabs over a row of six buttons, with every tab panel and button
 * created on first request and cached. initIHM and getTabs reach the sub-panels through the same
 * getters, so the panel inside each tab is the one doShow later refreshes. The buttons carry no
 * listeners here, so whatever acts on them must attach to the instances these getters return.
 */
package fr.pelnenia.impact.gui.prepverif.sonde;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.button.UiButtonFactory;

import fr.pelnenia.impact.gui.prepverif.sabot.UiSabotGeometrie;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.panel.APanel;

/**
 * Probe screen of the current transducer: configuration (frequency, filter), dicing, wedge and
 * reference tabs.
 */
public class UiSonde extends APanel {

	/**
	 * Built on first call to getTabs; after that every call returns this same pane.
	 */
	private JTabbedPane tabs;
	/**
	 * This and the next three fields each hold the single panel shown in one tab, set by its
	 * getter.
	 */
	private UiConfigurationSonde uiConfigurationSonde;
	private UiDecoupage uiDecoupage;
	private UiSabotGeometrie uiSabotGeometrie;
	private UiRepere uiRepere;
	/**
	 * Created lazily like the other buttons; callers must go through the getter, since the field
	 * stays null until then.
	 */
	private JShapedButton btnValider;
	private JShapedButton btnSave;
	private JShapedButton btnZeroCalibration;
	private JShapedButton btnWedgeVelocity;
	private JShapedButton btnBalancing;
	private JShapedButton btnAngleHeight;

	@Override
	public void initIHM() {
		setOpaque(false);
		setLayout(new BorderLayout());
		add(getTabs(), BorderLayout.CENTER);
		// Buttons are added in this order, so the zero calibration button comes first and the OK
		// button last.
		JPanel buttons = UiPanelFactoryUtils.createNonOpaquePanel();
		buttons.add(getBtnZeroCalibration());
		buttons.add(getBtnWedgeVelocity());
		buttons.add(getBtnBalancing());
		buttons.add(getBtnAngleHeight());
		buttons.add(getBtnSave());
		buttons.add(getBtnValider());
		add(buttons, BorderLayout.SOUTH);
	}

	@Override
	public void doShow() {
		// The base class is shown first, then each tab panel in turn, so all four tabs are
		// refreshed and not just the one selected.
		super.doShow();
		getUiConfigurationSonde().doShow();
		getUiDecoupage().doShow();
		getUiSabotGeometrie().doShow();
		getUiRepere().doShow();
	}

	/** Back to the summary. */
	public JShapedButton getBtnValider() {
		// A LocalizedString is passed with the bundle and key rather than the text itself; the
		// same pattern serves the other labelled buttons below.
		if (btnValider == null) btnValider = UiButtonFactory.createValidImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Generic.LBL_OK));
		return btnValider;
	}

	/** Opens the zero calibration on the device. */
	public JShapedButton getBtnZeroCalibration() {
		if (btnZeroCalibration == null) btnZeroCalibration = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.References.ZeroCalibration.LBL_ZERO_CALIBRATION));
		return btnZeroCalibration;
	}

	/** Opens the wedge velocity verification on the device. */
	public JShapedButton getBtnWedgeVelocity() {
		if (btnWedgeVelocity == null) btnWedgeVelocity = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Velocity.LBL_WEDGE_VELOCITY));
		return btnWedgeVelocity;
	}

	/** Opens the element balancing on the device. */
	public JShapedButton getBtnBalancing() {
		if (btnBalancing == null) btnBalancing = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.AmplitudeBalancing.LBL_AMPLITUDE_BALANCING));
		return btnBalancing;
	}

	/** Opens the wedge angle and height verification on the device. */
	public JShapedButton getBtnAngleHeight() {
		if (btnAngleHeight == null) btnAngleHeight = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.References.Angle_Height.LBL_ANGLE_HEIGHT));
		return btnAngleHeight;
	}

	/**
	 * The save button shows only an icon and no label.
	 */
	public JShapedButton getBtnSave() {
		if (btnSave == null) btnSave = UiButtonFactory.createImpactButtonIcon("save.png");
		return btnSave;
	}


	/**
	 * Tab titles are read from the bundle as plain strings once, when the pane is first built.
	 */
	public JTabbedPane getTabs() {
		if (tabs == null) {
			tabs = new JTabbedPane();
			IResourceBundle bundle = ResourceService.getDefault().getBundle();
			// Tabs are added in a fixed order, so their indexes run from 0 for configuration,
			// through dicing and wedge, to 3 for reference.
			tabs.addTab(bundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.LBL_CONFIG_PROBE), getUiConfigurationSonde());
			tabs.addTab(bundle.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_GEOMETRY), getUiDecoupage());
			tabs.addTab(bundle.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_WEDGE), getUiSabotGeometrie());
			tabs.addTab(bundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.References.LBL_REFERENCE), getUiRepere());
		}
		return tabs;
	}

	/**
	 * Each tab panel is made by UiFactory on first call and cached, so getTabs and doShow always
	 * reach the same instance.
	 */
	public UiConfigurationSonde getUiConfigurationSonde() {
		if (uiConfigurationSonde == null) uiConfigurationSonde = UiFactory.createUi(UiConfigurationSonde.class);
		return uiConfigurationSonde;
	}

	public UiDecoupage getUiDecoupage() {
		if (uiDecoupage == null) uiDecoupage = UiFactory.createUi(UiDecoupage.class);
		return uiDecoupage;
	}

	public UiSabotGeometrie getUiSabotGeometrie() {
		if (uiSabotGeometrie == null) uiSabotGeometrie = UiFactory.createUi(UiSabotGeometrie.class);
		return uiSabotGeometrie;
	}

	public UiRepere getUiRepere() {
		if (uiRepere == null) uiRepere = UiFactory.createUi(UiRepere.class);
		return uiRepere;
	}
}

/*
 * Builds a fixed-width popup for choosing how the beam is drawn: a skip-mode combo box listing the
 * four EnumSkipMode constants, a numeric field for the skip count, and a mirror check box. The
 * constructor sets the title and attaches a move listener, but the widgets are only laid out when
 * initIHM runs, which calls the parent setup first and then initComponents. Each widget comes from
 * a lazy getter, so the layout code and outside callers share one instance per popup.
 */
package fr.pelnenia.impact.gui.tools.bonds;

import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.utils.IActivable;
import fr.pelnenia.impact.core.utils.ILicenseInfo;
import fr.pelnenia.impact.gui.tools.ComponentAdapter;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValidEx;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.presenter.calibration.calibbal.UiCalibrationBalayagePr;
import fr.pelnenia.impact.presenter.reglages.paramacqui.UiDistancePr;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.swing.renderer.DefaultComboBoxModelRenderer;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ComponentEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class UiBeamDisplayModePopup extends EmptyImpactPopupCancelValidEx {

	/**
	 * Each constant wraps one resource key, and getKey delegates to it so the combo box renderer
	 * can show localized text. Enum constants are singletons, so setActive changes the flag for
	 * every user of that constant, not just this popup; isLicenseAvailable is fixed at true.
	 */
	public static enum EnumSkipMode implements IResourceBundleKey, ILicenseInfo, IActivable {
		Direct(LocalizedResources.Specific.Settings.FocalLaws.Interior.BeamDisplayMode.LBL_DIRECT),
		VTransmission(LocalizedResources.Specific.Settings.FocalLaws.Interior.BeamDisplayMode.LBL_VTRANSMISSION),
		WTransmission(LocalizedResources.Specific.Settings.FocalLaws.Interior.BeamDisplayMode.LBL_WTRANSMISSION),
		Manual(LocalizedResources.Specific.Settings.FocalLaws.Interior.BeamDisplayMode.LBL_MANUAL);
		
		private boolean active = true;
		private IResourceBundleKey key; 
		
		private EnumSkipMode(IResourceBundleKey key) {
			this.key = key;
		}
		@Override
		public String getKey() {
			return key.getKey();
		}
		
		@Override
		public boolean isActive() {
			return active;
		}
		
		public void setActive(boolean active) {
			this.active = active;
		}
		@Override
		public boolean isLicenseAvailable() {
			return true;
		}		
	}
	
	/**
	 * Shared by every instance and resolved once when the class loads, from the default resource
	 * service.
	 */
	private static final IResourceBundle bundle = ResourceService.getDefault().getBundle();
	private ImpactMatrixPanel panel;
	private ImpactLabel lblSkipMode;
	private ImpactComboBox<EnumSkipMode> cbbSkipMode;
	private JLabel lblNbSkip;
	private NumberImpactTextField<Double> ftfNbSkip;
	private JCheckBox chbMirror;
		
	public UiBeamDisplayModePopup() {
		super(new LocalizedString(bundle,
				LocalizedResources.Specific.Settings.FocalLaws.Interior.BeamDisplayMode.TTL_BEAM_DISPLAY_MODE), 300);
		
		setFixedWidth(480);

		// Revalide la fenetre principale quand la popup est deplacee et qu'une vue 3D existe
		addComponentListener(new ComponentAdapter() {
			// These two fields are initialised when the anonymous listener is created inside the
			// constructor, so both 3D views are looked up once; getFrameImpact() must already
			// return a frame whose settings and calibration screens exist at that point.
			IImpactViewVTK3D view3DDistance = APresenter.getUiPresenterEx(getFrameImpact().getUiReglage()
					.getUiDistance(), UiDistancePr.class).getView3D();
			IImpactViewVTK3D view3DCalibration = APresenter.getUiPresenter(getFrameImpact().getUiCalibration()
					.getUiCalibrationBalayage(), UiCalibrationBalayagePr.class).getView3D();

			@Override
			public void componentMoved(ComponentEvent e) {
				// Either view being present is enough; when both are null, moving the popup
				// triggers nothing.
				if (view3DDistance != null || view3DCalibration != null)
					getFrameImpact().doRevalidate();
			}
		});
	}

	@Override
	public void initIHM() {
		super.initIHM();
		initComponents();
	}
	
	private void initComponents() {
		// Four column widths and three row heights, with the last column width 0. Row 0 holds the
		// skip-mode label and combo box, row 1 the skip-count label and field, and row 2 the
		// mirror check box under the field column.
		int[] cols = new int[] {80, 80, 120, 0};
		int[] rows = new int[] {50,50,40};
		
		this.panel = new ImpactMatrixPanel(cols, rows);
		this.panel.setDefaultInsets(new Insets(2, 5, 2, 5));
		
		this.panel.addComponent(getLblSkipMode(), 0, 0, GridBagConstraints.EAST);
		// The combo box starts at column 1 and spans two columns with BOTH fill, so it stretches
		// across them; the mirror box in row 2 uses the same two-column span.
		this.panel.addComponent(getCbbSkipMode(), 1, 0, 2, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH );

		this.panel.addComponent(getLblNbSkip(), 0, 1, GridBagConstraints.EAST);
		this.panel.addComponent(getFtfNbSkip(), 1, 1, GridBagConstraints.WEST);
		
		this.panel.addComponent(getChbMirror(), 1, 2, 2, 1, GridBagConstraints.WEST);

		getContentPanel().add(this.panel, BorderLayout.CENTER);
	}
	
	public ImpactComboBox<EnumSkipMode> getCbbSkipMode() {
		if (this.cbbSkipMode == null) {
			this.cbbSkipMode = UiFactory.createComboBox();
			this.cbbSkipMode.setRenderer(new DefaultComboBoxModelRenderer<>());
			// A DefaultComboBoxModel built from an array preselects its first element, so Direct
			// shows until a caller picks another mode; items follow the enum's declaration order.
			this.cbbSkipMode.setModel(new DefaultComboBoxModel<>(EnumSkipMode.values()));
		}
		return this.cbbSkipMode;
	}
	
	public ImpactLabel getLblSkipMode() {
		if (this.lblSkipMode == null) {
			this.lblSkipMode = UiLabelFactory.createLabelParametre(new LocalizedString(bundle,
					LocalizedResources.Specific.Settings.FocalLaws.Interior.BeamDisplayMode.LBL_SKIPMODE));
			this.lblSkipMode.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return this.lblSkipMode;
	}
	
	public JLabel getLblNbSkip() {
		if (this.lblNbSkip == null) {
			this.lblNbSkip = UiLabelFactory.createLabelParametre(new LocalizedString(bundle,
					LocalizedResources.Specific.Settings.FocalLaws.Interior.BeamDisplayMode.LBL_NB_SKIPS));
			this.lblNbSkip.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return this.lblNbSkip;
	}
	
	/**
	 * Holds a Double and is created once, so the layout and any caller reading the skip count see
	 * the same field.
	 */
	public NumberImpactTextField<Double> getFtfNbSkip() {
		if (this.ftfNbSkip == null) {
			this.ftfNbSkip = UiFactory.createDoubleTextField();
		}
		return this.ftfNbSkip;
	}
	
	public JCheckBox getChbMirror() {
		if (this.chbMirror == null) {
			this.chbMirror = UiFactory.createCheckBox(new LocalizedString(bundle,
					LocalizedResources.Specific.Settings.FocalLaws.Interior.BeamDisplayMode.LBL_DISPLAY_MIRROR));
		}
		return this.chbMirror;
	}
}

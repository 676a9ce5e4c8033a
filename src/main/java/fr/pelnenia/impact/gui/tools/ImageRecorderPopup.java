/*
 * Shows a captured image in a cancel/validate popup. Above the image sit a file-name field, an
 * optional "insert picture" checkbox, an "add picture to indication" checkbox, and previous/next
 * arrow buttons around a read-only indication field. Every component is created lazily by its
 * getter, so callers can fill in the image or file name before or after initIHM lays things out.
 * initIHM must run after construction: it builds the layout, then clears the add-to-indication box
 * and disables both arrows. A file name set from a localized string is also kept for
 * getLocalizedString.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.checkbox.ImpactCheckBox;
import fr.pelnenia.impact.core.swing.panel.ImpactImagePanel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.swing.textField.ImpactTextField;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.BoxLayout;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

@SuppressWarnings("serial")
public class ImageRecorderPopup extends EmptyImpactPopupCancelValid {

	private ImpactImagePanel imagePanel;
	private JFormattedTextField ftfFileName;
	private ImpactCheckBox chbInsertPicture;
	private ImpactCheckBox chbAddPicToIndication;
	/**
	 * Fixed at construction. It decides only whether initComponents places the insert-picture
	 * checkbox in row 2; getChbInsertPicture still builds the checkbox on demand when it is not
	 * shown.
	 */
	private final boolean displayChBInsert;
	private ILocalizedString localizedString;
	private JShapedButton btnNextIndication;
	private JShapedButton btnPreviousIndication;
	private ImpactTextField ftfIndication;
	
	/**
	 * Passed to the button factory for both arrow buttons, so the two share the same width
	 * constraint.
	 */
	private static final int BUTTON_WIDTH_MARGIN = 15;
	
	/**
	 * Builds the popup with the insert-picture checkbox hidden.
	 */
	public ImageRecorderPopup() {
		this(false);
	}
	public ImageRecorderPopup(boolean displayChBInsert) {
		super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Image.LBL_TITLE_RECORDER), -1);
		this.displayChBInsert = displayChBInsert;
	}
	
	/**
	 * Lazy creation lets setImage and getOriginalImage work before initIHM has added the panel to
	 * the layout.
	 */
	private ImpactImagePanel getImagePanel() {
		if (imagePanel == null) {
			imagePanel = new ImpactImagePanel();
		}
		return imagePanel;
	}
		
	public void setImage( BufferedImage img) {
		getImagePanel().setImage(img);
	}
	
	/****
	 * Init IHM
	 ****/
	@Override
	public void initIHM() {
		// Must come before initComponents, which reads the content panel and casts its layout to
		// BorderLayout; that cast throws ClassCastException if the layout is of any other type.
		super.initIHM();
		initComponents();
		
		// Applied after layout each time initIHM runs, so the popup always opens with the box
		// unticked and both arrows disabled until a caller enables them.
		getChbAddPicToIndication().setSelected(false);
		getBtnNextIndication().setEnabled(false);
		getBtnPreviousIndication().setEnabled(false);
	}
	
	private void initComponents() {
		setFixedWidth(600);
		
		// Only the vertical gap is changed; the NORTH instructions panel and the SOUTH image panel
		// end up 5 pixels apart.
		BorderLayout borderLayout = (BorderLayout) getContentPanel().getLayout();
		borderLayout.setVgap(5);
		
		JPanel pnlInstructions = UiPanelFactoryUtils.createNonOpaquePanel();
		getContentPanel().add(pnlInstructions, BorderLayout.NORTH);
		GridBagLayout gbl_pnlInstructions = new GridBagLayout();
		// Column 0, which holds the label, name field and checkboxes, gets a minimum of 250. The
		// arrows and indication field use columns 2, 3 and 5, which lie beyond or at the end of
		// these arrays and so get no minimum width.
		gbl_pnlInstructions.columnWidths = new int[]{250, 0, 0};
		// Sets minimums for rows 0 to 2 only. Row 2 keeps its 15 pixels even when the insert
		// checkbox is not added, and row 3 (the indication row) has no minimum.
		gbl_pnlInstructions.rowHeights = new int[]{14, 35, 15};
		// Extra width is shared between column 1 (weight 1.0) and column 3, where the indication
		// field's weightx of 2.0 applies. For example, 90 spare pixels give 30 to the empty column
		// 1 and 60 to the indication field.
		gbl_pnlInstructions.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_pnlInstructions.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		pnlInstructions.setLayout(gbl_pnlInstructions);

		JLabel lblInstructions = UiLabelFactory.createClassicLabel( new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Image.LBL_INSTRUCTIONS), IFontFactory.FontType.FONT_BOUTON_INDICATION);
		GridBagConstraints gbc_lblInstructions = new GridBagConstraints();
		gbc_lblInstructions.anchor = GridBagConstraints.WEST;
		gbc_lblInstructions.insets = new Insets(0, 0, 5, 5);
		gbc_lblInstructions.gridx = 0;
		gbc_lblInstructions.gridy = 0;
		pnlInstructions.add(lblInstructions, gbc_lblInstructions);
		
		GridBagConstraints gbc_ftfFileName = new GridBagConstraints();
		gbc_ftfFileName.fill = GridBagConstraints.BOTH;
		gbc_ftfFileName.insets = new Insets(0, 0, 0, 5);
		gbc_ftfFileName.gridx = 0;
		gbc_ftfFileName.gridy = 1;
		pnlInstructions.add(getFtfFileName(), gbc_ftfFileName);
		// The insert checkbox takes row 2 only when requested at construction; otherwise that row
		// stays empty but keeps its minimum height.
		if(displayChBInsert) {
			GridBagConstraints gbc_chbInsert = new GridBagConstraints();
			gbc_chbInsert.fill = GridBagConstraints.BOTH;
			gbc_chbInsert.insets = new Insets(0, 0, 0, 5);
			gbc_chbInsert.gridx = 0;
			gbc_chbInsert.gridy = 2;
			pnlInstructions.add(getChbInsertPicture(), gbc_chbInsert);
		}
		GridBagConstraints gbc_chbAddToIndication = new GridBagConstraints();
		gbc_chbAddToIndication.fill = GridBagConstraints.BOTH;
		gbc_chbAddToIndication.insets = new Insets(0, 0, 0, 5);
		gbc_chbAddToIndication.gridx = 0;
		gbc_chbAddToIndication.gridy = 3;
		pnlInstructions.add(getChbAddPicToIndication(), gbc_chbAddToIndication);
		
		// The arrows and the indication field share row 3 with the add-to-indication checkbox, at
		// columns 2, 3 and 5; columns 1 and 4 hold no component.
		GridBagConstraints gbc_previousIndication = new GridBagConstraints();
		gbc_previousIndication.fill = GridBagConstraints.BOTH;
		gbc_previousIndication.insets = new Insets(0, 0, 0, 5);
		gbc_previousIndication.gridx = 2;
		gbc_previousIndication.gridy = 3;
		pnlInstructions.add(getBtnPreviousIndication(), gbc_previousIndication);
		
		GridBagConstraints gbc_currentIndication = new GridBagConstraints();
		gbc_currentIndication.fill = GridBagConstraints.BOTH;
		gbc_currentIndication.insets = new Insets(0, 0, 0, 5);
		gbc_currentIndication.gridx = 3;
		gbc_currentIndication.gridy = 3;
		// This weight lets the indication field take twice the share of spare width given to
		// column 1.
		gbc_currentIndication.weightx = 2.0d;
		gbc_currentIndication.weighty = 1.0d;
		pnlInstructions.add(getFtfIndication(), gbc_currentIndication);
		
		GridBagConstraints gbc_nextIndication = new GridBagConstraints();
		gbc_nextIndication.fill = GridBagConstraints.BOTH;
		gbc_nextIndication.insets = new Insets(0, 0, 0, 5);
		gbc_nextIndication.gridx = 5;
		gbc_nextIndication.gridy = 3;
		pnlInstructions.add(getBtnNextIndication(), gbc_nextIndication);
		
		JPanel pnlImageViewer = UiPanelFactoryUtils.createNonOpaquePanel();
		// A 4:3 preferred size, 512 by 384, which fits inside the 600 fixed width set at the top
		// of this method.
		getImagePanel().setPreferredSize(new Dimension(512, 384));
		getContentPanel().add(pnlImageViewer, BorderLayout.SOUTH);
		pnlImageViewer.setLayout(new BoxLayout(pnlImageViewer, BoxLayout.X_AXIS));

		pnlImageViewer.add(getImagePanel());
	}
	
	public JFormattedTextField getFtfFileName() {
		if(ftfFileName == null){
			ftfFileName = UiFactory.createStringTextField();
		}
		return ftfFileName;
	}
	
	/**
	 * Returns whatever text the field holds now, whether typed by the user or set by a caller.
	 */
	public String getFileName() {
		return getFtfFileName().getText();
	}
	/**
	 * Writes plain text only. Any localized string stored earlier is kept, so getLocalizedString
	 * can still return it after this overwrites the field.
	 */
	public void setFileName(String filename) {
		getFtfFileName().setText(filename);
	}
	/**
	 * Stores the string first, then copies its current value into the field. Passing null clears
	 * the stored string and leaves the field text unchanged.
	 */
	public void setFileName(ILocalizedString localizedString) {
		this.localizedString = localizedString;
		updateDefaultFileName();
	}
	
	public BufferedImage getOriginalImage() {
		// The cast throws ClassCastException if the panel holds an Image that is not a
		// BufferedImage.
		return (BufferedImage) getImagePanel().getOriginalImage();
	}
	/**
	 * Does nothing when no localized string has been stored.
	 */
	private void updateDefaultFileName() {
		if(localizedString != null) {
			setFileName(localizedString.getValue());
		}
	}
	
	/**
	 * Built on first call even when the checkbox is not laid out, so callers can always read or
	 * set its state.
	 */
	public ImpactCheckBox getChbInsertPicture() {
		if(chbInsertPicture == null){
			chbInsertPicture = UiFactory.createCheckBox( new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.ScreenShot.LBL_INSERT_PICTURE));
		}
		return chbInsertPicture;
	}
	
	public ImpactCheckBox getChbAddPicToIndication() {
		if(chbAddPicToIndication == null){
			chbAddPicToIndication = UiFactory.createCheckBox( new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.ScreenShot.LBL_ADD_PIC_TO_IND));
		}
		return chbAddPicToIndication;
	}
	
	public JShapedButton getBtnNextIndication() {
		if(btnNextIndication == null){
			btnNextIndication = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("nextButton.png", BUTTON_WIDTH_MARGIN);
		}
		return  btnNextIndication;
	}
	
	public JShapedButton getBtnPreviousIndication() {
		if(btnPreviousIndication == null){
			btnPreviousIndication = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("previousButton.png", BUTTON_WIDTH_MARGIN);
		}
		return btnPreviousIndication;
	}
	
	/**
	 * Built once as a non-editable, centered field; only callers' setText calls change what it
	 * shows.
	 */
	public ImpactTextField getFtfIndication() {
		if(ftfIndication == null){
			ftfIndication = UiFactory.createStringTextField();
			ftfIndication.setEditable(false);
			ftfIndication.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return ftfIndication;
	}
	
	/**
	 * @return the localized string used for the default file name.
	 */
	public ILocalizedString getLocalizedString() {
		// Returns null until setFileName with a localized string has been called.
		return localizedString;
	}
}

/*
 * Builds the nozzle weld editor. An upper area shows a profile image and title on the left and a
 * card panel on the right, and a lower bar holds previous and next buttons splitting the width.
 * The card panel holds one sub-panel for each of three weld shapes, keyed by EnumCardNozzleWeld,
 * whose getValue maps a NozzleWeld model class to the card that edits it. Each part is created
 * lazily by a public getter, so the layout built in initIHM and any outside caller share the same
 * instances. Nothing in this class sets the image, title or visible card, or attaches button
 * listeners.
 */
package fr.pelnenia.impact.gui.prepverif.piece.nozzle.weld;

import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.panel.ImpactImagePanel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.swing.panel.CardPanel;
import fr.pelnenia.impact.uimodel.NozzleWeld;
import fr.pelnenia.impact.uimodel.NozzleWeldSetInK;
import fr.pelnenia.impact.uimodel.NozzleWeldSetInV;
import fr.pelnenia.impact.uimodel.NozzleWeldSetOnV;
import fr.m2m.resources.LocalizedString;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class UiNozzleWeld extends APanelEx {

	/**
	 * Card keys, each tied to the NozzleWeld subclass its panel edits.
	 */
	public enum EnumCardNozzleWeld {
		V_SET_IN(NozzleWeldSetInV.class),
		K_SET_IN(NozzleWeldSetInK.class),
		V_SET_ON(NozzleWeldSetOnV.class);

		private static final Map<Class<? extends NozzleWeld>, EnumCardNozzleWeld> assocMap;

		/**
		 * Filled in a static block because enum constants are constructed before the enum's other
		 * static fields are initialized, so the constructors cannot register themselves; by the
		 * time this block runs, values() holds all three.
		 */
		static
		{
			assocMap = new HashMap<>();
			for (EnumCardNozzleWeld enumCardNozzleWeld : EnumCardNozzleWeld.values()) {
				assocMap.put(enumCardNozzleWeld.nozzleWeldClass, enumCardNozzleWeld);
			}
		}

		private EnumCardNozzleWeld(Class<? extends NozzleWeld> nozzleWeldClass) {
			this.nozzleWeldClass = nozzleWeldClass;
		}

		/**
		 * Looks up by exact class: a subclass of one of the three, any other NozzleWeld type or
		 * null yields null, since HashMap.get returns null for an absent key.
		 */
		public static EnumCardNozzleWeld getValue(Class<? extends NozzleWeld> nozzleWeldClass) {
			return assocMap.get(nozzleWeldClass);
		}

		private final Class<? extends NozzleWeld> nozzleWeldClass;
	}

	private JButton btnNext;
	private JButton btnPrevious;
	private CardPanel<EnumCardNozzleWeld> cardPanel;
	private ImpactImagePanel imgProfileImage;
	private JLabel lblProfileTitle;
	private ImpactLabel lblInvalidWeld;
	private JPanel pnlProfileEdit;
	private JPanel pnlProfileImage;
	private JPanel pnlProfileImageTitle;
	private JPanel pnlProfileSelect;
	private UiNozzleWeldSetInV uiNozzleWeldSetInV;
	private UiNozzleWeldSetOnV uiNozzleWeldSetOnV;
	private UiNozzleWeldSetInK uiNozzleWeldSetInK;

	@Override
	public void initIHM() {
		initComponents();
	}

	private void initComponents() {
		// 5-pixel empty margin on every side; non-opaque so the parent background shows through.
		setBorder(new EmptyBorder(5, 5, 5, 5));
		setOpaque(false);

		{
			// One column, two rows: the edit area takes all extra height through its row weight of
			// 1.0, while the button bar keeps its preferred height.
			GridBagLayout gridBagLayout = new GridBagLayout();
			gridBagLayout.columnWidths = new int[]{0, 0};
			gridBagLayout.rowHeights = new int[]{0, 0, 0};
			gridBagLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
			gridBagLayout.rowWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
			setLayout(gridBagLayout);

			{
				GridBagConstraints gbc_pnlProfileEdit = new GridBagConstraints();
				// A 5-pixel gap below the edit area separates it from the buttons.
				gbc_pnlProfileEdit.insets = new Insets(0, 0, 5, 0);
				gbc_pnlProfileEdit.fill = GridBagConstraints.BOTH;
				gbc_pnlProfileEdit.gridx = 0;
				gbc_pnlProfileEdit.gridy = 0;
				add(getPnlProfileEdit(), gbc_pnlProfileEdit);
			}
			{
				GridBagConstraints gbc_pnlProfileSelect = new GridBagConstraints();
				gbc_pnlProfileSelect.fill = GridBagConstraints.BOTH;
				gbc_pnlProfileSelect.gridx = 0;
				gbc_pnlProfileSelect.gridy = 1;
				add(getPnlProfileSelect(), gbc_pnlProfileSelect);
			}
		}
	}

	public JButton getBtnNext() {
		if (btnNext == null) {
			// Icon-only button loaded by image file name; no listener is attached in this class.
			btnNext = UiButtonFactory.createImpactButtonIcon("next.png");
		}
		return btnNext;
	}

	public JButton getBtnPrevious() {
		if (btnPrevious == null) {
			btnPrevious = UiButtonFactory.createImpactButtonIcon("previous.png");
		}
		return btnPrevious;
	}

	public ImpactImagePanel getImgProfileImage() {
		if (imgProfileImage == null) {
			// Created without an image and with no border, so it stays empty unless a caller sets
			// one.
			imgProfileImage = new ImpactImagePanel();
			imgProfileImage.setBorder(null);
			imgProfileImage.setOpaque(false);
		}
		return imgProfileImage;
	}

	public JLabel getLblProfileTitle() {
		if (lblProfileTitle == null) {
			lblProfileTitle = UiLabelFactory.createUnlocalizedClassicLabel(""); // $NON-NLS-1$
			// Starts empty, in navy (0,0,128) bold 24-point Dialog, for a caller to fill in.
			lblProfileTitle.setForeground(new Color(0, 0, 128));
			lblProfileTitle.setFont(new Font("Dialog", Font.BOLD, 24)); // $NON-NLS-1$
		}
		return lblProfileTitle;
	}

	public JLabel getLblInvalidWeld() {
		if (lblInvalidWeld == null) {
			lblInvalidWeld = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(),
					LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Nozzle.LBL_INVALID_WELD));
			// Red text in a larger bold title font; it is always added to the layout and nothing
			// here hides it.
			lblInvalidWeld.setForeground(Color.RED);
			lblInvalidWeld.setFontType(IFontFactory.FontType.FONT_PARAMETRE_TITRE_BOLD_BIGGER);
		}
		return lblInvalidWeld;
	}

	public JPanel getPnlProfileEdit() {
		if (pnlProfileEdit == null) {
			pnlProfileEdit = UiPanelFactoryUtils.createNonOpaquePanel();
			{
				// Two columns, a fixed 180 for image and title and the rest for the cards, and
				// rows of 0, 202 and growing height; row 0 has no component, so content starts at
				// row 1.
				GridBagLayout gbl_pnlProfileEdit = new GridBagLayout();
				gbl_pnlProfileEdit.columnWidths = new int[]{180, 0, 0};
				gbl_pnlProfileEdit.rowHeights = new int[]{0, 202, 0, 0};
				gbl_pnlProfileEdit.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
				gbl_pnlProfileEdit.rowWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
				pnlProfileEdit.setLayout(gbl_pnlProfileEdit);
				{
					GridBagConstraints gbc_pnlProfileImageTitle = new GridBagConstraints();
					// Spans rows 1 and 2 so the image and title run alongside the whole card area.
					gbc_pnlProfileImageTitle.gridheight = 2;
					gbc_pnlProfileImageTitle.insets = new Insets(0, 0, 0, 5);
					gbc_pnlProfileImageTitle.fill = GridBagConstraints.BOTH;
					gbc_pnlProfileImageTitle.gridx = 0;
					gbc_pnlProfileImageTitle.gridy = 1;
					pnlProfileEdit.add(getPnlProfileImageTitle(), gbc_pnlProfileImageTitle);
				}
				{
					GridBagConstraints gbc_cardPanel = new GridBagConstraints();
					gbc_cardPanel.gridheight = 2;
					gbc_cardPanel.insets = new Insets(0, 0, 5, 0);
					gbc_cardPanel.fill = GridBagConstraints.BOTH;
					gbc_cardPanel.gridx = 1;
					gbc_cardPanel.gridy = 1;
					pnlProfileEdit.add(getCardPanel(), gbc_cardPanel);
					{
						// The same GridBagConstraints object is reused: GridBagLayout copies the
						// constraints when a component is added, so changing it now does not move
						// the card panel already placed.
						gbc_cardPanel.gridheight = 1;
						gbc_cardPanel.insets = new Insets(0, 0, 5, 0);
						gbc_cardPanel.fill = GridBagConstraints.NONE;
						gbc_cardPanel.gridx = 1;
						gbc_cardPanel.gridy = 2;
						// Row 2 is also covered by the card panel; with no fill and a south
						// anchor, the warning overlays the bottom of the card area at its
						// preferred size instead of taking its own row.
						gbc_cardPanel.anchor = GridBagConstraints.SOUTH;
						pnlProfileEdit.add(getLblInvalidWeld(), gbc_cardPanel);
					}
				}
			}
		}
		return pnlProfileEdit;
	}

	public JPanel getPnlProfileImage() {
		if (pnlProfileImage == null) {
			// The image component is also added by getPnlProfileImageTitle; a Swing component has
			// a single parent, so adding it here takes it out of any panel that already holds it.
			// initComponents does not call this getter.
			pnlProfileImage = UiPanelFactoryUtils.createNonOpaquePanel();
			{
				GridBagLayout gbl_pnlProfileImage = new GridBagLayout();
				gbl_pnlProfileImage.columnWidths = new int[]{121, 0};
				gbl_pnlProfileImage.rowHeights = new int[]{223, 0};
				gbl_pnlProfileImage.columnWeights = new double[]{1.0, Double.MIN_VALUE};
				gbl_pnlProfileImage.rowWeights = new double[]{0.0, Double.MIN_VALUE};
				pnlProfileImage.setLayout(gbl_pnlProfileImage);
				{
					GridBagConstraints gbc_imgProfileImage = new GridBagConstraints();
					gbc_imgProfileImage.fill = GridBagConstraints.BOTH;
					gbc_imgProfileImage.gridx = 0;
					gbc_imgProfileImage.gridy = 0;
					pnlProfileImage.add(getImgProfileImage(), gbc_imgProfileImage);
				}
			}
		}
		return pnlProfileImage;
	}

	public JPanel getPnlProfileImageTitle() {
		if (pnlProfileImageTitle == null) {
			pnlProfileImageTitle = UiPanelFactoryUtils.createNonOpaquePanel();
			{
				GridBagLayout gbl_pnlProfileImageTitle = new GridBagLayout();
				gbl_pnlProfileImageTitle.columnWidths = new int[]{0, 0};
				gbl_pnlProfileImageTitle.rowHeights = new int[]{0, 0, 0};
				gbl_pnlProfileImageTitle.columnWeights = new double[]{1.0, Double.MIN_VALUE};
				// The image row absorbs extra height; the title row below keeps its preferred
				// height, and the label, having no fill, is centred.
				gbl_pnlProfileImageTitle.rowWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
				pnlProfileImageTitle.setLayout(gbl_pnlProfileImageTitle);
				{
					GridBagConstraints gbc_pnlProfileImage = new GridBagConstraints();
					gbc_pnlProfileImage.insets = new Insets(0, 0, 5, 0);
					gbc_pnlProfileImage.fill = GridBagConstraints.BOTH;
					gbc_pnlProfileImage.gridx = 0;
					gbc_pnlProfileImage.gridy = 0;
					pnlProfileImageTitle.add(getImgProfileImage(), gbc_pnlProfileImage);
				}
				{
					GridBagConstraints gbc_lblProfileTitle = new GridBagConstraints();
					gbc_lblProfileTitle.gridx = 0;
					gbc_lblProfileTitle.gridy = 1;
					pnlProfileImageTitle.add(getLblProfileTitle(), gbc_lblProfileTitle);
				}
			}
		}
		return pnlProfileImageTitle;
	}

	public JPanel getPnlProfileSelect() {
		if (pnlProfileSelect == null) {
			pnlProfileSelect = UiPanelFactoryUtils.createNonOpaquePanel();
			GridBagLayout gbl_pnlProfileSelect = new GridBagLayout();
			gbl_pnlProfileSelect.columnWidths = new int[]{0, 0, 0};
			gbl_pnlProfileSelect.rowHeights = new int[]{0, 0};
			// Equal weights give previous and next the same share of width, and fill BOTH
			// stretches each button over its half.
			gbl_pnlProfileSelect.columnWeights = new double[]{1.0, 1.0, Double.MIN_VALUE};
			gbl_pnlProfileSelect.rowWeights = new double[]{0.0, Double.MIN_VALUE};
			pnlProfileSelect.setLayout(gbl_pnlProfileSelect);
			{
				{
					GridBagConstraints gbc_btnPrevious = new GridBagConstraints();
					gbc_btnPrevious.fill = GridBagConstraints.BOTH;
					gbc_btnPrevious.insets = new Insets(0, 0, 0, 5);
					gbc_btnPrevious.gridx = 0;
					gbc_btnPrevious.gridy = 0;
					pnlProfileSelect.add(getBtnPrevious(), gbc_btnPrevious);
				}
				{
					{
						GridBagConstraints gbc_btnNext = new GridBagConstraints();
						gbc_btnNext.fill = GridBagConstraints.BOTH;
						gbc_btnNext.gridx = 1;
						gbc_btnNext.gridy = 0;
						pnlProfileSelect.add(getBtnNext(), gbc_btnNext);
					}
				}
			}
		}
		return pnlProfileSelect;
	}

	public CardPanel<EnumCardNozzleWeld> getCardPanel() {
		if (cardPanel == null) {
			// Each sub-panel is registered once under its enum key, so building the card panel
			// also builds all three sub-panels through their getters.
			cardPanel = new CardPanel<>();
			cardPanel.setOpaque(false);
			cardPanel.add(getUiNozzleWeldSetInV(), EnumCardNozzleWeld.V_SET_IN);
			cardPanel.add(getUiNozzleWeldSetInK(), EnumCardNozzleWeld.K_SET_IN);
			cardPanel.add(getUiNozzleWeldSetOnV(), EnumCardNozzleWeld.V_SET_ON);
		}
		return cardPanel;
	}

	public UiNozzleWeldSetInV getUiNozzleWeldSetInV() {
		if (uiNozzleWeldSetInV == null) {
			// Sub-panels come from UiFactory.createUiEx by class and are cached, so the card panel
			// and outside callers reach the same instance.
			uiNozzleWeldSetInV = UiFactory.createUiEx(UiNozzleWeldSetInV.class);
		}
		return uiNozzleWeldSetInV;
	}

	public UiNozzleWeldSetOnV getUiNozzleWeldSetOnV() {
		if (uiNozzleWeldSetOnV == null) {
			uiNozzleWeldSetOnV = UiFactory.createUiEx(UiNozzleWeldSetOnV.class);
		}
		return uiNozzleWeldSetOnV;
	}

	public UiNozzleWeldSetInK getUiNozzleWeldSetInK() {
		if (uiNozzleWeldSetInK == null) {
			uiNozzleWeldSetInK = UiFactory.createUiEx(UiNozzleWeldSetInK.class);
		}
		return uiNozzleWeldSetInK;
	}

}

/*
 * Builds the geometry tab of the specimen. The top row holds a shape combo and the DXF buttons;
 * below it is a card panel keyed by EnumShape that holds the dimension editor for each shape.
 * EnumShape links each shape to a Geometrie model class: of() finds the shape of a geometry by
 * instance test, and getKey gives the bundle key used to translate it. Plate and tube use distance
 * fields in millimetre or inch; the nozzle and tee weld use their own sub-panels; the CAD card has
 * an import button and a file label. The browse popups are created on first request and are not
 * placed in the layout.
 */
package fr.pelnenia.impact.gui.prepverif.piece;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.MissingResourceException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;
import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportCao2D5BrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportDXFBrowsePopup;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.group.LabelDoubleFieldUnit;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.swing.panel.CardPanel;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.swing.renderer.CellRenderer;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;

/**
 * Geometry tab of the specimen: the shape (plate, tube, nozzle, tee weld, CAD profile) and the card
 * of its dimensions; the DXF drawings of the specimen (import, list).
 */
public class UiGeometrie extends APanelEx {

	/** Shapes of a specimen, named as their model class. */
	public enum EnumShape implements IResourceBundleKey {
		/**
		 * The declaration order sets the order of the combo entries. It is also the order in which
		 * of() tests classes, so the first class that matches wins.
		 */
		PLATE(Parallelepipede.class), TUBE(CylindreExterne.class), NOZZLE(Nozzle.class), TEE_WELD(PieceTeeWeld.class), CAD(Cao2D5.class);

		private final Class<? extends Geometrie> geometryClass;

		EnumShape(Class<? extends Geometrie> geometryClass) {
			this.geometryClass = geometryClass;
		}

		/** The key LangUtils gives to an object of the class. */
		@Override
		public String getKey() {
			// For example, PLATE gives "Class.Parallelepipede".
			return "Class." + geometryClass.getSimpleName();
		}

		/** The shape of a geometry (null without geometry). */
		public static EnumShape of(Geometrie geometrie) {
			for (EnumShape shape : values()) {
				// isInstance(null) is false, so a null geometry reaches the null return. A
				// subclass of a listed class also matches.
				if (shape.geometryClass.isInstance(geometrie)) return shape;
			}
			return null;
		}
	}

	private ImpactComboBox<EnumShape> cbbShape;
	private CardPanel<EnumShape> cardPanel;
	private LabelDoubleFieldUnit ftfPlateThickness;
	private LabelDoubleFieldUnit ftfTubeThickness;
	private LabelDoubleFieldUnit ftfTubeDiameter;
	private UiNozzle uiNozzle;
	private UiPieceTeeWeld uiPieceTeeWeld;
	private JShapedButton btnImportCao2D5;
	private JLabel lblCadFile;
	private JShapedButton btnImportDxf;
	private JShapedButton btnDxfList;
	private ImportDXFBrowsePopup importDXFBrowsePopup;
	private ImportCao2D5BrowsePopup importCao2D5BrowsePopup;
	private DxfFileBrowsePopup dxfFileBrowsePopup;

	/**
	 * Name of the shape of a specimen (plate, tube, nozzle, tee weld, CAD profile) in the current
	 * language; empty when the specimen has no geometry.
	 */
	public static String getGeometryName(PieceParametrique piece) {
		Geometrie geometrie = piece == null ? null : piece.getGeometrie();
		// A null piece, or a piece with no geometry, gives an empty name.
		if (geometrie == null) return "";
		try {
			return LangUtils.translate(geometrie);
		} catch (MissingResourceException e) {
			// If the translation is missing, the simple class name is shown instead, for example
			// "Parallelepipede".
			return geometrie.getClass().getSimpleName();
		}
	}

	@Override
	public void initIHM() {
		setOpaque(false);
		setLayout(new BorderLayout());
		JPanel top = UiPanelFactoryUtils.createNonOpaquePanel();
		// Shape label, combo, DXF import button and DXF list button sit left-aligned on one row.
		top.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));
		top.add(UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.SHAPE)));
		top.add(getCbbShape());
		top.add(getBtnImportDxf());
		top.add(getBtnDxfList());
		add(top, BorderLayout.NORTH);
		add(getCardPanel(), BorderLayout.CENTER);
	}

	@Override
	protected ILazyPanel[] getRegisteredLazyComponents() {
		// The card panel is registered as the tab's lazy component.
		return new ILazyPanel[] { getCardPanel() };
	}

	public ImpactComboBox<EnumShape> getCbbShape() {
		if (cbbShape == null) {
			cbbShape = UiFactory.createComboBox(new CellRenderer<EnumShape>(SwingConstants.LEFT) {
				@Override
				protected String getText(Object value) {
					return value == null ? " " : LangUtils.translate(value);
				}
			});
			// All five shapes are offered, in enum order.
			cbbShape.setModel(new DefaultComboBoxModel<>(EnumShape.values()));
		}
		return cbbShape;
	}

	/** The card of the dimensions of each shape. */
	public CardPanel<EnumShape> getCardPanel() {
		if (cardPanel == null) {
			cardPanel = new CardPanel<>();
			// Plate and tube cards are built from plain fields; nozzle and tee weld use their own
			// panels.
			cardPanel.add(fields(getFtfPlateThickness()), EnumShape.PLATE);
			cardPanel.add(fields(getFtfTubeThickness(), getFtfTubeDiameter()), EnumShape.TUBE);
			cardPanel.add(getUiNozzle(), EnumShape.NOZZLE);
			cardPanel.add(getUiPieceTeeWeld(), EnumShape.TEE_WELD);
			JPanel cad = UiPanelFactoryUtils.createNonOpaquePanel();
			cad.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));
			cad.add(getBtnImportCao2D5());
			cad.add(getLblCadFile());
			cardPanel.add(cad, EnumShape.CAD);
		}
		return cardPanel;
	}

	/**
	 * Field i goes to column 0, row i, so the tube card shows thickness in row 0 and diameter in
	 * row 1. Wrapping the matrix at NORTH keeps it at its preferred height, at the top of the
	 * card.
	 */
	private static JPanel fields(LabelDoubleFieldUnit... fields) {
		ImpactMatrixPanel panel = new ImpactMatrixPanel();
		for (int i = 0; i < fields.length; i++) panel.addLabelComponent(fields[i], 0, i);
		JPanel north = UiPanelFactoryUtils.createNonOpaquePanel();
		north.setLayout(new BorderLayout());
		north.add(panel, BorderLayout.NORTH);
		return north;
	}

	private static LabelDoubleFieldUnit createDistanceField(IResourceBundleKey label) {
		// Each distance field can show millimetres or inches.
		return new LabelDoubleFieldUnit(label, EnumUnit.MILIMETER, EnumUnit.INCH);
	}

	public LabelDoubleFieldUnit getFtfPlateThickness() {
		if (ftfPlateThickness == null) ftfPlateThickness = createDistanceField(LocalizedResources.Specific.Analysis.Rapport.Generation.Specimen.LBL_THICKNESS);
		return ftfPlateThickness;
	}

	public LabelDoubleFieldUnit getFtfTubeThickness() {
		// Plate and tube have separate thickness fields with the same label, so each card owns its
		// own component.
		if (ftfTubeThickness == null) ftfTubeThickness = createDistanceField(LocalizedResources.Specific.Analysis.Rapport.Generation.Specimen.LBL_THICKNESS);
		return ftfTubeThickness;
	}

	/** Outer diameter of the tube. */
	public LabelDoubleFieldUnit getFtfTubeDiameter() {
		if (ftfTubeDiameter == null) ftfTubeDiameter = createDistanceField(LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_EXTERNAL_DIAMETER);
		return ftfTubeDiameter;
	}

	public UiNozzle getUiNozzle() {
		// The nozzle and tee weld panels are created with createUiEx.
		if (uiNozzle == null) uiNozzle = UiFactory.createUiEx(UiNozzle.class);
		return uiNozzle;
	}

	public UiPieceTeeWeld getUiPieceTeeWeld() {
		if (uiPieceTeeWeld == null) uiPieceTeeWeld = UiFactory.createUiEx(UiPieceTeeWeld.class);
		return uiPieceTeeWeld;
	}

	/** Imports a 2.5D CAD drawing as the profile of the specimen. */
	public JShapedButton getBtnImportCao2D5() {
		// The button text comes from EnumShape.CAD used as the bundle key, so it matches the CAD
		// entry in the combo.
		if (btnImportCao2D5 == null) btnImportCao2D5 = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), EnumShape.CAD));
		return btnImportCao2D5;
	}

	/** File of the CAD profile. */
	public JLabel getLblCadFile() {
		if (lblCadFile == null) lblCadFile = UiLabelFactory.createUnlocalizedLabelData("");
		return lblCadFile;
	}

	/** Imports DXF drawings into the specimen. */
	public JShapedButton getBtnImportDxf() {
		if (btnImportDxf == null) btnImportDxf = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Browse.LBL_DXF));
		return btnImportDxf;
	}

	/** Lists the DXF drawings of the specimen. */
	public JShapedButton getBtnDxfList() {
		if (btnDxfList == null) btnDxfList = UiButtonFactory.createImpactButtonIconRegularShape("optionsButton.png");
		return btnDxfList;
	}

	public ImportDXFBrowsePopup getImportDXFBrowsePopup() {
		if (importDXFBrowsePopup == null) importDXFBrowsePopup = UiFactory.createUi(ImportDXFBrowsePopup.class);
		return importDXFBrowsePopup;
	}

	public ImportCao2D5BrowsePopup getImportCao2D5BrowsePopup() {
		if (importCao2D5BrowsePopup == null) importCao2D5BrowsePopup = UiFactory.createUi(ImportCao2D5BrowsePopup.class);
		return importCao2D5BrowsePopup;
	}

	public DxfFileBrowsePopup getDxfFileBrowsePopup() {
		if (dxfFileBrowsePopup == null)
			dxfFileBrowsePopup = UiFactory.createUi(DxfFileBrowsePopup.class, new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Browse.LBL_DXF));
		return dxfFileBrowsePopup;
	}
}

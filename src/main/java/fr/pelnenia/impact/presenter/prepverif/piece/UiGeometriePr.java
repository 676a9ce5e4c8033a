package fr.pelnenia.impact.presenter.prepverif.piece;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.io.DXFDataFileController;
import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.gui.prepverif.piece.UiGeometrie;
import fr.pelnenia.impact.gui.prepverif.piece.UiGeometrie.EnumShape;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.Cao2D5Plane;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.Dxf;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.TeeWeld;
import fr.pelnenia.impact.uimodel.Weld;

/**
 * Presenter of the geometry tab of the specimen being edited (context of the specimen screen): the
 * shape (switching keeps the geometry and weld of the shape left, so switching back restores them,
 * until the screen is opened again; a new shape keeps the thickness), the dimensions of a plate or
 * a tube, the DXF drawings imported into the specimen and the 2.5D CAD profile.
 */
public class UiGeometriePr extends ASpecimenPresenter<UiGeometrie> {

	private final Map<EnumShape, Geometrie> geometriesLeft = new EnumMap<>(EnumShape.class);
	private final Map<EnumShape, Weld> weldsLeft = new EnumMap<>(EnumShape.class);

	public UiGeometriePr(UiGeometrie component) {
		super(component);
	}

	private PieceParametriqueNode getPieceNode() {
		return getContext().getPieceParametriqueNode();
	}

	@Override
	public void install() {
		super.install();
		UiGeometrie ui = getComponent();
		GeometrieNode geometrieNode = getPieceNode().getGeometrieNode();
		AForwardConverterWithNullSource<Geometrie, EnumShape> shape = new AForwardConverterWithNullSource<Geometrie, EnumShape>() {
			@Override
			public EnumShape getValueIfSourceNull() {
				return null;
			}

			@Override
			public EnumShape convertForward(Geometrie value) {
				return EnumShape.of(value);
			}
		};
		addSynchro(geometrieNode.createUniSynchro(ui.getCbbShape(), "selectedItem", shape));
		addSynchro(geometrieNode.createUniSynchro(ui.getCardPanel(), "selectedItem", shape));
		ui.getCbbShape().addPropertyChangeListener("selectedItem", new PresenterPropertyChangeListener(this) {
			@Override
			protected void propertyChangeRoutine(PropertyChangeEvent evt) {
				changeShape((EnumShape) evt.getNewValue());
			}
		});
		bindDistance(ui.getFtfPlateThickness(), geometrieNode.getParallelepipedeNode().getEpaisseurNode());
		bindDistance(ui.getFtfTubeThickness(), geometrieNode.getCylindreExterneNode().getEpaisseurNode());
		bindDistance(ui.getFtfTubeDiameter(), createDiameterNode(geometrieNode.getCylindreExterneNode().getRayonExterneNode()));
		addSynchro(geometrieNode.getCao2D5Node().createUniSynchro(ui.getLblCadFile(), "text", new AForwardConverterWithNullSource<Cao2D5, String>() {
			@Override
			public String getValueIfSourceNull() {
				return "";
			}

			@Override
			public String convertForward(Cao2D5 value) {
				return value.getPathfile() == null ? "" : new File(value.getPathfile()).getName();
			}
		}));
		addAction("Equipment_Specimen_GeometryTab_ImportDXF", ui.getBtnImportDxf());
		addAction("Equipment_Specimen_GeometryTab_ImportCao2D5", ui.getBtnImportCao2D5());
		addAction("Equipment_Specimen_GeometryTab_DxfList", ui.getBtnDxfList());
		addAction("Equipment_Specimen_GeometryTab_ImportDXFPopup_Validate", ui.getImportDXFBrowsePopup().getBtnValider());
		addAction("Equipment_Specimen_GeometryTab_ImportCao2D5Popup_Validate", ui.getImportCao2D5BrowsePopup().getBtnValider());
	}

	/** The cards of the nozzle and of the tee weld are entered with the tab; the choices start again. */
	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		geometriesLeft.clear();
		weldsLeft.clear();
		getComponent().getUiNozzle().doShow();
		getComponent().getUiPieceTeeWeld().doShow();
	}

	/**
	 * Changes the shape of the specimen: its geometry and weld are kept for its shape, and the ones
	 * kept for the new shape (or a new geometry of the thickness of the current one, with a tee
	 * weld for a tee weld specimen) are set.
	 */
	void changeShape(EnumShape shape) {
		PieceParametrique piece = getPieceNode().getValue();
		Geometrie current = piece == null ? null : piece.getGeometrie();
		if (shape == null || piece == null || EnumShape.of(current) == shape) return;
		if (current != null) {
			geometriesLeft.put(EnumShape.of(current), current);
			weldsLeft.put(EnumShape.of(current), piece.getWeld());
		}
		Geometrie next = geometriesLeft.remove(shape);
		Weld weld = weldsLeft.remove(shape);
		if (next == null) {
			next = createGeometry(shape, current == null ? 0 : current.getEpaisseur());
			weld = shape == EnumShape.TEE_WELD ? new TeeWeld() : null;
		}
		getPieceNode().getWeldNode().setValue(weld);
		getPieceNode().getGeometrieNode().setValue(next);
	}

	private static Geometrie createGeometry(EnumShape shape, double thickness) {
		Geometrie geometrie;
		switch (shape) {
		case TUBE:
			geometrie = new CylindreExterne();
			break;
		case NOZZLE:
			Nozzle nozzle = new Nozzle();
			nozzle.setFirstCylinder(new CylindreExterne());
			nozzle.setSecondCylinder(new CylindreExterne());
			nozzle.getFirstCylinder().setEpaisseur(thickness);
			nozzle.getSecondCylinder().setEpaisseur(thickness);
			nozzle.setAngle(90);
			geometrie = nozzle;
			break;
		case TEE_WELD:
			PieceTeeWeld teeWeld = new PieceTeeWeld();
			teeWeld.setE1(thickness);
			teeWeld.setE2(thickness);
			geometrie = teeWeld;
			break;
		case CAD:
			geometrie = new Cao2D5Plane();
			break;
		default:
			geometrie = new Parallelepipede();
		}
		geometrie.setEpaisseur(thickness);
		return geometrie;
	}

	@EventTopicSubscriber(topic = "Equipment_Specimen_GeometryTab_DxfList")
	public void onDxfList(String topic, Object data) {
		if (data == this) getFrameImpact().putPanel(getComponent().getDxfFileBrowsePopup());
	}

	/**
	 * The DXF drawings chosen (the file picked, or every drawing of the folder shown) are added to
	 * the drawings of the specimen.
	 */
	@EventTopicSubscriber(topic = "Equipment_Specimen_GeometryTab_ImportDXFPopup_Validate")
	public void onImportDxfValidate(String topic, Object data) {
		if (data != this) return;
		IBrowseFileController controller = DXFDataFileController.getSingleton();
		File selected = getComponent().getImportDXFBrowsePopup().getSelectedFile();
		List<File> files = selected != null && selected.isDirectory() ? controller.getFileList(selected) : Collections.singletonList(selected);
		for (File file : files) {
			if (controller.isValid(file)) getPieceNode().getDxfListNode().add(createDxf(file));
		}
		getFrameImpact().removePanel(getComponent().getImportDXFBrowsePopup());
	}

	/** The drawing chosen becomes the 2.5D CAD profile of the specimen (plane, unless it is cylindrical). */
	@EventTopicSubscriber(topic = "Equipment_Specimen_GeometryTab_ImportCao2D5Popup_Validate")
	public void onImportCao2D5Validate(String topic, Object data) {
		if (data != this) return;
		File file = getComponent().getImportCao2D5BrowsePopup().getSelectedFile();
		Geometrie current = getPieceNode().getGeometrieNode().getValue();
		Cao2D5 cao = current instanceof Cao2D5 ? (Cao2D5) current : (Cao2D5) createGeometry(EnumShape.CAD, current == null ? 0 : current.getEpaisseur());
		cao.setPathfile(file.getAbsolutePath());
		cao.setDxf(createDxf(file));
		getPieceNode().getGeometrieNode().setValue(cao);
		getFrameImpact().removePanel(getComponent().getImportCao2D5BrowsePopup());
	}

	private static Dxf createDxf(File file) {
		Dxf dxf = new Dxf();
		dxf.setName(DXFDataFileController.getSingleton().getNameWithoutDecoration(file));
		dxf.setPath(file.getAbsolutePath());
		return dxf;
	}
}

package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.controle.relecture.UiListeIndications;
import fr.pelnenia.impact.gui.controle.relecture.UiListeIndications.EnumModeIndication;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup.EnumSaveFileMode;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureContextSelection;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.csv.CaptureIndicationTableExport;
import fr.pelnenia.impact.presenter.controle.relecture.indications.persistence.CaptureSaveLoadCharacteristicsV1;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureTableModel;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicProvider;
import fr.pelnenia.impact.measurements.table.ICaptureTableMeasureManager;
import fr.pelnenia.impact.presenter.controle.measurements.UiCaptureMeasurementTablePr;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.popup.browse.SaveFileCharaPopupPr;
import fr.pelnenia.impact.presenter.tools.popup.browse.SaveIndicationCSVFolderPopupPr;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the indication list, shown as a popup of the main window or alone in the external
 * indication window: delete (after confirmation) those selected, export to CSV those checked, merge
 * the indications selected (the first becomes their parent), renumber, show or hide the children,
 * edit view (its columns customised); the image cell of a row opens the pictures to add to its
 * indication. Its popups open over the window it is in. OK (or closing the external window) closes it.
 */
public class UiListeIndicationsPr extends APresenter<UiListeIndications> {

	private final ICaptureIndicationManager manager = RelectureViewProvider.getSingleton().getUtilities().getManagerIndications();
	/** Indication whose pictures the image chooser adds to. */
	private ICaptureIndication imageIndication;
	/** Presenter of the measurement chooser of the column edited. */
	private final UiCaptureMeasurementTablePr columnChooser;
	/** Columns of the table when the edit view was opened. */
	private ICaptureCharacteristicProvider columnsBefore;

	public UiListeIndicationsPr(IGlobalContext context, UiListeIndications component) {
		super(context, component);
		columnChooser = new UiCaptureMeasurementTablePr(context, component.getCaptureMeasurementTable());
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected void validateModel() {
	}

	@Override
	public void install() {
		super.install();
		addAction("Analysis_IndicationsPopup_Validate", getComponent().getBtnFermer());
		addAction("Analysis_IndicationsPopup_Delete", getComponent().getBtnDeleteIndication());
		addAction("Analysis_IndicationsPopup_DeletePopup_Validate", getComponent().getBtnOkDeletePopUp());
		addAction("Analysis_IndicationsPopup_DeletePopup_Cancel", getComponent().getBtnCancelDeletePopUp());
		addAction("Analysis_IndicationsPopup_Merge", getComponent().getBtnMergeIndications());
		addAction("Analysis_IndicationsPopup_Refresh", getComponent().getBtnRefreshIndications());
		addAction("Analysis_IndicationsPopup_DisplayChilds", getComponent().getBtnDisplayChilds());
		addAction("Analysis_IndicationsPopup_Export", getComponent().getBtnExport());
		addAction("Analysis_IndicationsPopup_Setup", getComponent().getBtnSetup(), EnumModeIndication.CARACTERISER);
		addAction("Analysis_IndicationsPopup_Setup", getComponent().getBtnTermine(), EnumModeIndication.LISTE);
		addAction("Analysis_IndicationsPopup_SetupCancel", getComponent().getBtnCancelSetup());
		addAction("Analysis_IndicationsPopup_AddColumn", getComponent().getBtnPlus());
		addAction("Analysis_IndicationsPopup_DeleteColumn", getComponent().getBtnDelete());
		addAction("Analysis_IndicationsPopup_MoveColumn", getComponent().getBtnLeft(), -1);
		addAction("Analysis_IndicationsPopup_MoveColumn", getComponent().getBtnRight(), 1);
		addAction("Analysis_IndicationsPopup_SaveCharacteristics", getComponent().getBtnSaveCharacteristics());
		addAction("Analysis_IndicationsPopup_LoadCharacteristics", getComponent().getBtnLoadCharacteristics());
		addAction("Analysis_IndicationsPopup_ImagePopup_Validate", getComponent().getImageChooserPopup().getBtnValider());
		addAction("Analysis_IndicationsPopup_ImagePopup_Cancel", getComponent().getImageChooserPopup().getBtnAnnuler());
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		onSetup(null, EnumModeIndication.LISTE);
	}

	private ICaptureTableModel table() {
		return manager.getIndicationModel().getTableModelToDisplay();
	}

	/** The indications selected that the list shows: the rows clicked (or ctrl-clicked) in the list. */
	private List<ICaptureIndication> selected() {
		List<ICaptureIndication> list = new ArrayList<>(((ICaptureContextSelection) manager.getIndicationSelection().getContextSelectionNode().getValue()).getAllSelectedIndications());
		list.removeIf(i -> manager.getIndicationModel().getIndicationAccessor().getCaptureRowIndex(i) < 0);
		return list;
	}

	/** Adds the picture (by its name in the screenshot library) to the images of the indications. */
	public static void addImage(ICaptureIndicationManager manager, List<ICaptureIndication> indications, File picture) {
		for (ICaptureIndication i : indications) {
			List<String> images = new ArrayList<>(i.getImages());
			if (!images.contains(picture.getName())) {
				images.add(picture.getName());
			}
			i.setImages(images);
		}
		manager.getIndicationService().numberAllIndications();
	}

	/** Closes the list, in the main window or in the external indication window. */
	@EventTopicSubscriber(topic = "Analysis_IndicationsPopup_Validate")
	public void onClose(String topic, Object data) {
		IFrameImpact frame = getFrameImpact();
		if (frame.removePanel(getComponent()) && frame != GekkoUtil.getFrame()) {
			frame.getContentPane().remove(getComponent());
			leave();
		}
	}

	@EventTopicSubscriber(topic = "Analysis_IndicationsPopup_Delete")
	public void onDelete(String topic, Object data) {
		getFrameImpact().putPanel(getComponent().getDeletePopup());
	}

	@EventTopicSubscriber(topic = "Analysis_IndicationsPopup_DeletePopup_Validate")
	public void onDeleteValidate(String topic, Object data) {
		manager.removeIndications(selected());
		onDeleteCancel(topic, data);
	}

	@EventTopicSubscriber(topic = "Analysis_IndicationsPopup_DeletePopup_Cancel")
	public void onDeleteCancel(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getDeletePopup());
	}

	@EventTopicSubscriber(topic = "Analysis_IndicationsPopup_Merge")
	public void onMerge(String topic, Object data) {
		List<ICaptureIndication> list = selected();
		if (list.size() > 1) {
			HashMap<String, List<String>> links = new HashMap<>(manager.getIndicationGroup().getLink());
			List<String> children = new ArrayList<>(links.getOrDefault(list.get(0).getIdentifiant(), Collections.emptyList()));
			list.subList(1, list.size()).forEach(i -> {
				if (!children.contains(i.getIdentifiant())) {
					children.add(i.getIdentifiant());
				}
			});
			links.put(list.get(0).getIdentifiant(), children);
			manager.getIndicationGroup().createLink(links);
			manager.getIndicationService().numberAllIndications();
		}
	}

	@EventTopicSubscriber(topic = "Analysis_IndicationsPopup_Refresh")
	public void onRefresh(String topic, Object data) {
		manager.getIndicationService().numberAllIndications();
	}

	@EventTopicSubscriber(topic = "Analysis_IndicationsPopup_DisplayChilds")
	public void onDisplayChilds(String topic, Object data) {
		table().getDisplayChildsNode().setValue(!Boolean.TRUE.equals(table().getDisplayChildsNode().getValue()));
	}

	/**
	 * List or edit view: OK closes the list, Done and Cancel go back to the list. The edit view customises the columns:
	 * the one whose header is clicked is edited in the measurement chooser, added after itself, deleted or moved.
	 */
	@EventTopicSubscriber(topic = "Analysis_IndicationsPopup_Setup")
	public void onSetup(String topic, Object data) {
		boolean edit = data == EnumModeIndication.CARACTERISER;
		getComponent().getCardPanel().setSelectedItem((EnumModeIndication) data);
		getComponent().getBtnFermer().setVisible(!edit);
		getComponent().getBtnTermine().setVisible(edit);
		getComponent().getBtnCancelSetup().setVisible(edit);
		if (edit) {
			columnsBefore = measures().getCharacteristicProviderNode().getValue();
			getComponent().getCaptureMeasurementTable().doShow();
		} else {
			columnChooser.leave();
		}
	}

	/** Cancel of the edit view: the columns it had at its start. */
	@EventTopicSubscriber(topic = "Analysis_IndicationsPopup_SetupCancel")
	public void onSetupCancel(String topic, Object data) {
		measures().getCharacteristicProviderNode().setValue(columnsBefore);
		onSetup(topic, EnumModeIndication.LISTE);
	}

	private ICaptureTableMeasureManager measures() {
		return manager.getIndicationModel().getTableCharacteristicManager();
	}

	private List<ICaptureCharacteristic> columns() {
		List<ICaptureCharacteristic> columns = new ArrayList<>();
		measures().getCharacteristicProviderNode().getValue().getCharacteristics().forEach(columns::add);
		return columns;
	}

	private int editedColumn() {
		return Math.max(0, Math.min(columns().size() - 1, measures().getMeasGeneralContext().getCurrentMeasIntegerContextNode().getValue()));
	}

	/** The columns of the table, and the one edited. */
	private void setColumns(List<ICaptureCharacteristic> columns, int edited) {
		measures().getCharacteristicProviderNode().setValue(new CaptureCharacteristicProvider(columns));
		measures().getMeasGeneralContext().getCurrentMeasIntegerContextNode().setValue(edited);
	}

	/** A copy of the column edited after it, edited next. */
	@EventTopicSubscriber(topic = "Analysis_IndicationsPopup_AddColumn")
	public void onAddColumn(String topic, Object data) {
		List<ICaptureCharacteristic> columns = columns();
		int edited = editedColumn();
		columns.add(edited + 1, columns.get(edited));
		setColumns(columns, edited + 1);
	}

	/** The column edited is deleted (the table keeps one). */
	@EventTopicSubscriber(topic = "Analysis_IndicationsPopup_DeleteColumn")
	public void onDeleteColumn(String topic, Object data) {
		List<ICaptureCharacteristic> columns = columns();
		if (columns.size() > 1) {
			int edited = editedColumn();
			columns.remove(edited);
			setColumns(columns, Math.min(edited, columns.size() - 1));
		}
	}

	/** The column edited moves left (-1) or right (1). */
	@EventTopicSubscriber(topic = "Analysis_IndicationsPopup_MoveColumn")
	public void onMoveColumn(String topic, Object data) {
		List<ICaptureCharacteristic> columns = columns();
		int edited = editedColumn(), to = edited + (Integer) data;
		if (to >= 0 && to < columns.size()) {
			Collections.swap(columns, edited, to);
			setColumns(columns, to);
		}
	}

	/** Export of the indications checked: a CSV file named in the popup, and their pictures when asked. */
	@EventTopicSubscriber(topic = "Analysis_IndicationsPopup_Export")
	public void onExport(String topic, Object data) {
		getComponent().getSaveIndicationCSVFolderPopup().setSaveFileMode(EnumSaveFileMode.INDICATIONS_CSV);
		SaveIndicationCSVFolderPopupPr pr = (SaveIndicationCSVFolderPopupPr) getComponent().getSaveIndicationCSVFolderPopup().getPresenter();
		pr.setSaveCallBack(path -> {
			try {
				CaptureIndicationTableExport.write(path + ".csv");
				if (pr.getExportScreenshotsSelected().getValue()) {
					CaptureIndicationTableExport.exportScreenshots(new File(path).getParent());
				}
			} catch (Exception e) {
				getFrameImpact().putPanel(getComponent().getProblemSaveExportPopup());
			}
		});
		getFrameImpact().putPanel(getComponent().getSaveIndicationCSVFolderPopup());
	}

	/** The columns of the table saved in the characteristics library under the name typed. */
	@EventTopicSubscriber(topic = "Analysis_IndicationsPopup_SaveCharacteristics")
	public void onSaveCharacteristics(String topic, Object data) {
		getComponent().getSaveFileCharaPopup().setSaveFileMode(EnumSaveFileMode.CHARACTERISTICS);
		((SaveFileCharaPopupPr) getComponent().getSaveFileCharaPopup().getPresenter()).setSaveCallBack(path -> {
			try {
				new CaptureSaveLoadCharacteristicsV1(manager).save(new File(path), manager.getIndicationModel().getTableCharacteristicManager().getCharacteristicProviderNode().getValue());
			} catch (IOException e) {
				getFrameImpact().putPanel(getComponent().getProblemSaveExportPopup());
			}
		});
		getFrameImpact().putPanel(getComponent().getSaveFileCharaPopup());
	}

	/** The characteristics library, to give the table the columns of a saved file. */
	@EventTopicSubscriber(topic = "Analysis_IndicationsPopup_LoadCharacteristics")
	public void onLoadCharacteristics(String topic, Object data) {
		getFrameImpact().putPanel(getComponent().getLoadContextPopup());
	}

	/** The image cell of a row: the pictures to add to its indication. */
	@EventTopicSubscriber(topic = "Analysis_IndicationsPopup_Add")
	public void onImage(String topic, Object data) {
		imageIndication = manager.getIndicationModel().getIndicationAccessor().getCaptureIndications((Integer) data).getCaptureIndication();
		getFrameImpact().putPanel(getComponent().getImageChooserPopup());
	}

	@EventTopicSubscriber(topic = "Analysis_IndicationsPopup_ImagePopup_Validate")
	public void onImageValidate(String topic, Object data) {
		addImage(manager, List.of(imageIndication), getComponent().getImageChooserPopup().getSelectedFile());
		onImageCancel(topic, data);
	}

	@EventTopicSubscriber(topic = "Analysis_IndicationsPopup_ImagePopup_Cancel")
	public void onImageCancel(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getImageChooserPopup());
	}
}

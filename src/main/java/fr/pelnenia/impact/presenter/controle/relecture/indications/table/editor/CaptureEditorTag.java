/*
 * Renders and edits the tag column of the capture indication table, using the IIndicationType
 * column class as the key. Each tag is drawn as a shaped button with a coloured square icon. The
 * renderer reuses one cached combo box set to the type whose name matches the cell value, and it
 * widens the column to fit. The editor builds a new combo for each edit and opens its popup. On a
 * selection it writes the type name as the row's tag through the accessor, logs a 'row=name' line
 * and ends the edit. notifyCommit acts only after customizeTable.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.table.editor;

import fr.pelnenia.civa.prefs.DefaultIndicationTypes;
import fr.pelnenia.civa.prefs.IIndicationType;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.utils.imaging.ImpactIcon;
import fr.pelnenia.impact.core.utils.renderer.ADefaultSliderCellRenderer;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTypeUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureIndicationSelectable;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureIndicationSelectableAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureProviderTableColor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureProviderTableSizing;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureTableModel;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.AbstractCellEditor;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;

import org.bushe.swing.event.annotation.AnnotationProcessor;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class CaptureEditorTag implements ICaptureCharaEditor {

	/**
	 * Maps a row index to its capture indication; a null result means no tag is written.
	 */
	final ICaptureIndicationSelectableAccessor accessor;

	/**
	 * Set only by customizeTable, so notifyCommit does nothing before that call.
	 */
	private SelectionTagEditor editor;

	public CaptureEditorTag(final ICaptureIndicationSelectableAccessor accessor) {
		this.accessor = accessor;
	}

	@Override
	public String getIdentifiant() {
		return CaptureCharacteristicUtil.CaptureCharacteristic.id_tag.getIdentifiant();
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public Class<?> getType() {
		return IIndicationType.class;
	}

	@Override
	public void customizeTable(final JTable table, final ICaptureTableModel captureTableModel,
			final ICaptureProviderTableColor providerTableColor,
			final ICaptureProviderTableColor providerTableColorHeader,
			final ICaptureProviderTableSizing captureProviderTableSizing) {
		table.setDefaultRenderer(getType(), new SelectionTagRenderer(captureProviderTableSizing, captureTableModel));
		table.setDefaultEditor(getType(), this.editor = new SelectionTagEditor());
	}

	@Override
	public void notifyCommit() {
		if (this.editor != null) {
			this.editor.stopCellEditing();
		}
	}

	final class SelectionTagRenderer extends DefaultTableCellRenderer {
		final ICaptureProviderTableSizing captureProviderTableSizing;
		final ICaptureTableModel captureTableModel;
		/**
		 * Created on the first render and reused for every cell after that; only its selected item
		 * changes between calls.
		 */
		ImpactComboBox<IIndicationType> component;

		public SelectionTagRenderer(final ICaptureProviderTableSizing captureProviderTableSizing,
				final ICaptureTableModel captureTableModel) {
			this.captureProviderTableSizing = captureProviderTableSizing;
			this.captureTableModel = captureTableModel;
		}

		@Override
		public Component getTableCellRendererComponent(final JTable table, final Object value,
				final boolean isSelected, final boolean hasFocus, final int row, final int column) {
			// Stays null when no type name equals the value, which leaves the combo with no
			// selection and skips the widening below.
			IIndicationType search = null;
			final List<IIndicationType> indicationTypes = DefaultIndicationTypes.getInstance().getIndicationTypes();
			for (final IIndicationType type : indicationTypes) {
				if (type.getTypeName().equals(value)) {
					search = type;
					break;
				}
			}
			if (this.component == null) {
				this.component = new ImpactComboBox<>(
						indicationTypes.toArray(new IIndicationType[indicationTypes.size()]));
				try {
					UiFactory.putNameOnUiField("Renderer_tag", this.component, true, true);
				} catch (final Exception e) {
					throw new RuntimeException(e);
				}
				this.component.setRenderer(new TagRenderer());
			}
			this.component.setSelectedItem(search);

			final String id = this.captureTableModel.getColumnId(column);
			int size = this.captureProviderTableSizing.getSizeColumn(id,
					this.captureTableModel.getCaptureCharacteristic(column).getLocalizedLabel());
			if (size != table.getColumnModel().getColumn(column).getMinWidth()) {
				table.getColumnModel().getColumn(column).setMinWidth(size);
			}
			if (search != null && search.getTypeName() != null) {
				final String valString = search.getTypeName();
				size = table.getColumnModel().getColumn(column).getMinWidth();
				// rough width estimate of the tag button, widen the column if needed
				final int taille = (valString.length() + 24) * 5;
				if (taille > size) {
					table.getColumnModel().getColumn(column).setMinWidth(taille);
					this.captureProviderTableSizing.setSizeColumn(id, taille);
				}
			}
			return this.component;
		}

	}

	final class SelectionTagEditor extends AbstractCellEditor implements TableCellEditor {
		/**
		 * Type last matched or chosen in this editor; getCellEditorValue turns it into a tag
		 * button, so the table receives that button rather than the name.
		 */
		IIndicationType type;
		ImpactComboBox<IIndicationType> component;

		SelectionTagEditor() {
			// Registers the subscriber method with the EventBus; the default type is the first in
			// the list, which must therefore not be empty.
			AnnotationProcessor.process(this);
			final List<IIndicationType> indicationTypes = DefaultIndicationTypes.getInstance().getIndicationTypes();
			this.type = indicationTypes.get(0);
		}

		@Override
		public Object getCellEditorValue() {
			return buildTagShape(this.type);
		}

		@EventTopicSubscriber(topic = "Table_Item_Selection_Tag")
		public void onTableViewCheckBoxSelection(final String topic, final String fullFilename) {
			final List<IIndicationType> indicationTypes = DefaultIndicationTypes.getInstance().getIndicationTypes();
			final ImpactComboBox<IIndicationType> component = new ImpactComboBox<>(
					indicationTypes.toArray(new IIndicationType[indicationTypes.size()]));
			try {
				UiFactory.putNameOnUiField("Editor_tag", component, true, true);
			} catch (final Exception e) {
				throw new RuntimeException(e);
			}

			// '2=X' sets tag X on row 2; '2=' is ignored, because split drops the trailing empty
			// string and leaves one element; a non-numeric row makes parseInt throw.
			final String value[] = fullFilename.split("=");
			if (value != null && value.length >= 2) {

				final int row = Integer.parseInt(value[0]);
				final ICaptureIndicationSelectable captureIndicationSelectable = CaptureEditorTag.this.accessor
						.getCaptureIndications(row);
				if (captureIndicationSelectable != null) {
					captureIndicationSelectable.getCaptureIndication().setTag(value[1]);
				}
			}
		}

		@Override
		public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected,
				final int row, final int column) {

			final List<IIndicationType> indicationTypes = DefaultIndicationTypes.getInstance().getIndicationTypes();
			// Falls back to the first type when no type name matches the cell value.
			this.type = indicationTypes.get(0);
			for (final IIndicationType ind : indicationTypes) {
				if (ind.getTypeName().equals(value)) {
					this.type = ind;
					break;
				}
			}
			// a GSegment tag cannot be changed, and no other tag can be changed into GSegment
			IIndicationType indicationArray[] = null;
			if (this.type.getTypeName().equals(CaptureIndicationTypeUtil.CaptureIndicationType.GSegment.name())) {
				indicationArray = new IIndicationType[1];
				indicationArray[0] = this.type;
			} else {
				// Every type except GSegment is copied into an array one slot shorter than the
				// full list.
				indicationArray = new IIndicationType[indicationTypes.size() - 1];
				int cpt = 0;
				for (final IIndicationType itype : indicationTypes) {
					if (itype.getTypeName().equals(CaptureIndicationTypeUtil.CaptureIndicationType.GSegment.name())) {
						continue;
					}
					indicationArray[cpt++] = itype;
				}
			}

			// A new combo per edit, so its item list fits the type of the cell being edited.
			final ImpactComboBox<IIndicationType> componentLocal = new ImpactComboBox<>(indicationArray);
			try {
				UiFactory.putNameOnUiField("Editor_tag", componentLocal, true, true);
			} catch (final Exception e) {
				throw new RuntimeException(e);
			}
			componentLocal.setRenderer(new TagRenderer());

			// Runs on a selection; it uses the row captured from this call, so each combo writes
			// only to its own row.
			componentLocal.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					final ICaptureIndicationSelectable captureIndicationSelectable = CaptureEditorTag.this.accessor
							.getCaptureIndications(row);
					if (captureIndicationSelectable != null) {
						SelectionTagEditor.this.type = (IIndicationType) componentLocal.getSelectedItem();
						captureIndicationSelectable.getCaptureIndication().setTag(SelectionTagEditor.this.type.getTypeName());

						final StringBuilder stringBuilder = new StringBuilder();
						stringBuilder.append(row);
						stringBuilder.append("=");
						stringBuilder.append(SelectionTagEditor.this.type.getTypeName());
						final String infoLog = stringBuilder.toString();

						Logger.getLogger(null)
								.info("COMMAND Table_Item_Selection_Tag " + String.class.getName()
										+ " " + infoLog + " TIME " + System.currentTimeMillis());
						// Ending the edit makes the table call getCellEditorValue, which builds a
						// button from the type just chosen.
						SelectionTagEditor.this.stopCellEditing();
					}
				}
			});

			componentLocal.setSelectedItem(this.type);
			// Deferred until the table has added the combo; if the edit has ended and the combo
			// was removed by then, isDisplayable is false and no popup opens.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					if (componentLocal.isDisplayable()) {
						componentLocal.showPopup();
					}
				}
			});
			return componentLocal;
		}
	}

	/**
	 * Draws each combo item as a tag button built by buildTagShape, rebuilt on every update.
	 */
	public static final class TagRenderer extends ADefaultSliderCellRenderer<IIndicationType> {

		protected boolean checkNormalModeMouseEvent(final MouseEvent e, final Point hitPoint, final Object value,
				final int index) {
			return false;
		}

		@Override
		protected void update(final JList<? extends IIndicationType> list, final IIndicationType value,
				final int index, final boolean isSelected, final boolean cellHasFocus) {

			// A null item leaves the current content unchanged.
			if (value == null) {
				return;
			}

			// Nothingness is shown as an empty cell.
			if (value.getTypeName().equals(CaptureIndicationTypeUtil.CaptureIndicationType.Nothingness.name())) {
				removeAll();
				return;
			}

			final JShapedButton button = buildTagShape(value);
			if (isSelected) {
				button.setSelected(true);
			} else {
				button.setSelected(false);
			}
			removeAll();
			add(button);
		}

	}

	/**
	 * Returns a 10 by 10 pixel square filled with the given colour, used as the tag button's icon.
	 */
	private static Icon createIndicationTypeIcon(final Color color) {

		final BufferedImage iconImage = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
		final Graphics g = iconImage.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, iconImage.getWidth(), iconImage.getHeight());
		g.dispose();
		final Icon result = new ImpactIcon(iconImage);
		return result;
	}

	private static JShapedButton buildTagShape(final IIndicationType type) {
		// The label comes from the translated copy of the type, while the icon colour is read from
		// the type passed in.
		final IIndicationType indicationType = CaptureIndicationTypeUtil.buildCaptureIndicationTypeTranslated(type);
		final JShapedButton button = UiButtonFactory
				.createUnlocalizedIndicationTypeButton(indicationType.getTypeName());
		button.setIcon(createIndicationTypeIcon(type.getTypeBackgroundColor()));
		return button;
	}
}

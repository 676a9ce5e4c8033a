/*
 * Renders and edits the notes column of the capture indication table, using the StringEditable
 * column class as the key for both. customizeTable must run first, because it installs both and
 * keeps the editor so notifyCommit can end an edit in progress. A finished edit writes the typed
 * text to the row's capture indication through the accessor. That happens when the table reads the
 * editor value, or when a 'row=text' message arrives on the Table_Item_Selection_Notes topic. The
 * window-decorated property decides how input ends: with Enter or focus loss, or through the
 * keyboard glass pane.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.table.editor;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.swing.textField.ImpactTextField;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureIndicationSelectable;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureIndicationSelectableAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureProviderTableColor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureProviderTableSizing;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureTableModel;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil;
import fr.pelnenia.impact.swing.ImpactActionMouseAdapter;
import fr.pelnenia.impact.swing.UiFactory;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.ParseException;
import java.util.logging.Logger;

import javax.swing.AbstractCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.AnnotationProcessor;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class CaptureEditorNotes implements ICaptureCharaEditor {

	/**
	 * Maps a table row index to its selectable capture indication; it may return null, and every
	 * caller here checks for that before writing notes.
	 */
	final ICaptureIndicationSelectableAccessor accessor;

	/**
	 * Set only by customizeTable, so it is null before that call and notifyCommit does nothing
	 * until then.
	 */
	private SelectionNotesEditor editor;

	public CaptureEditorNotes(ICaptureIndicationSelectableAccessor accessor) {
		this.accessor = accessor;
	}

	@Override
	public final String getIdentifiant() {
		return CaptureCharacteristicUtil.CaptureCharacteristic.id_notes.getIdentifiant();
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	/**
	 * Its class is the column type that selects this renderer and editor, yet both cast the cell
	 * value itself to String.
	 */
	public static class StringEditable {
		private String value;

		public StringEditable(final String value) {
			this.value = value;
		}

		public void setValue(final String value) {
			this.value = value;
		}

		public String getValue() {
			return this.value;
		}
	}

	@Override
	public Class<?> getType() {
		return StringEditable.class;
	}

	@Override
	public void customizeTable(final JTable table, final ICaptureTableModel captureTableModel,
			final ICaptureProviderTableColor providerTableColor,
			final ICaptureProviderTableColor providerTableColorHeader,
			final ICaptureProviderTableSizing captureProviderTableSizing) {
		table.setDefaultRenderer(getType(), new SelectionNotesRenderer(captureTableModel, captureProviderTableSizing));
		// The installed instance is also stored, so notifyCommit stops the very edit the table is
		// running.
		table.setDefaultEditor(getType(), this.editor = new SelectionNotesEditor());
	}

	final class SelectionNotesRenderer extends DefaultTableCellRenderer {

		final ICaptureTableModel captureTableModel;
		final ICaptureProviderTableSizing captureProviderTableSizing;

		public SelectionNotesRenderer(final ICaptureTableModel captureTableModel,
				final ICaptureProviderTableSizing captureProviderTableSizing) {
			this.captureTableModel = captureTableModel;
			this.captureProviderTableSizing = captureProviderTableSizing;
		}

		@Override
		public Component getTableCellRendererComponent(final JTable table, final Object value,
				final boolean isSelected, final boolean hasFocus, final int row, final int column) {

			final JFormattedTextField ftfFileName = UiFactory.createStringTextField();
			ftfFileName.setText((String) value);

			// The saved width for this column id is applied as the minimum width only when it
			// differs from the current minimum.
			final String id = this.captureTableModel.getColumnId(column);
			int size = this.captureProviderTableSizing.getSizeColumn(id,
					this.captureTableModel.getCaptureCharacteristic(column).getLocalizedLabel());
			if (size != table.getColumnModel().getColumn(column).getMinWidth()) {
				table.getColumnModel().getColumn(column).setMinWidth(size);
			}
			if (value != null) {
				final String valString = (String) value;
				size = table.getColumnModel().getColumn(column).getMinWidth();
				// rough width estimate of the text, widen the column if needed
				final int taille = valString.length() * 9;
				if (taille > size) {
					table.getColumnModel().getColumn(column).setMinWidth(taille);
					this.captureProviderTableSizing.setSizeColumn(id, taille);
				}
			}
			return ftfFileName;
		}
	}

	@Override
	public void notifyCommit() {
		// stopCellEditing notifies the table, which then reads getCellEditorValue and so writes
		// the pending text.
		if (this.editor != null) {
			this.editor.stopCellEditing();
		}
	}

	final class SelectionNotesEditor extends AbstractCellEditor implements TableCellEditor {

		/**
		 * Row and field of the current edit, replaced on each getTableCellEditorComponent call;
		 * getCellEditorValue and the listeners read them, so they need that call to have run.
		 */
		Struct struct = new Struct();

		SelectionNotesEditor() {
			// Registers onTableViewNotes with the EventBus so it receives messages on its topic.
			AnnotationProcessor.process(this);
		}

		@Override
		public Object getCellEditorValue() {
			// The logged string, e.g. '3=checked', has the same 'row=text' shape that
			// onTableViewNotes parses.
			final StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(this.struct.row);
			stringBuilder.append("=");
			stringBuilder.append(this.struct.ftfFileName.getText());
			final String infoLog = stringBuilder.toString();

			Logger.getLogger(null)
					.info("COMMAND Table_Item_Selection_Notes " + String.class.getName() + " "
							+ infoLog + " TIME " + System.currentTimeMillis());
			// The note is saved here, whenever the table reads the edited value; a null indication
			// leaves the data untouched.
			final ICaptureIndicationSelectable captureIndicationSelectable = CaptureEditorNotes.this.accessor
					.getCaptureIndications(this.struct.row);
			if (captureIndicationSelectable != null) {
				captureIndicationSelectable.getCaptureIndication().setNotes(this.struct.ftfFileName.getText());
			}
			// The table receives a new text field holding the text, not the edit field itself.
			final JFormattedTextField ftfFileName = UiFactory.createStringTextField();
			ftfFileName.setText(this.struct.ftfFileName.getText());
			return ftfFileName;
		}

		@EventTopicSubscriber(topic = "Table_Item_Selection_Notes")
		public void onTableViewNotes(final String topic, final String fullFilename) {
			// Everything after the first "=" is kept, so "3=a=b" stores "a=b". An empty note
			// ("3=") stores an empty text. A non-numeric row makes
			// parseInt throw.
			final String value[] = fullFilename.split("=", 2);
			// A message without '=' splits into a single element and is ignored.
			if (value != null && value.length >= 2) {

				final int row = Integer.parseInt(value[0]);
				final ICaptureIndicationSelectable captureIndicationSelectable = CaptureEditorNotes.this.accessor
						.getCaptureIndications(row);
				if (captureIndicationSelectable != null) {
					captureIndicationSelectable.getCaptureIndication().setNotes(value[1]);
				}
			}
		}

		final class Struct {

			int row;
			ImpactTextField ftfFileName;
		};

		@Override
		public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected,
				final int row, final int column) {
			final boolean modePc = (Boolean) GekkoUtil.getApplication().getAppPropertyNodesProvider()
					.getWindowDecoratedNode().getValue();
			this.struct.row = row;
			this.struct.ftfFileName = UiFactory.createStringTextField(false);
			this.struct.ftfFileName.setText((String) value);
			this.struct.ftfFileName.setFocused(true);
			this.struct.ftfFileName.requestFocusInWindow();
			// Enter fires this listener: commitEdit pushes the text into the field's value, then
			// stopCellEditing makes the table read getCellEditorValue; a ParseException is
			// rethrown unchecked.
			this.struct.ftfFileName.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					try {
						SelectionNotesEditor.this.struct.ftfFileName.commitEdit();

						SelectionNotesEditor.this.stopCellEditing();
					} catch (final ParseException e1) {
						throw new RuntimeException(e1);
					}
				}
			});
			// In decorated mode, leaving the field also commits the text, just as Enter does.
			if (modePc) {
				this.struct.ftfFileName.addFocusListener(new FocusListener() {

					@Override
					public void focusLost(final FocusEvent e) {

						try {
							SelectionNotesEditor.this.struct.ftfFileName.commitEdit();

							SelectionNotesEditor.this.stopCellEditing();
						} catch (final ParseException e1) {
							throw new RuntimeException(e1);
						}
					}

					@Override
					public void focusGained(final FocusEvent e) {
					}

				});
				// Deferred so that focus is requested again once the table has added the field to
				// its hierarchy.
				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						SelectionNotesEditor.this.struct.ftfFileName.requestFocusInWindow();
					}
				});
			} else {
				// the text is entered through the keyboard glass pane, which writes back via setValue
				final ImpactTextField textFieldTmp = new ImpactTextField() {

					// This proxy field is never shown; the glass pane's result arrives here, is
					// copied into the real field and ends the edit.
					@Override
					public void setValue(final Object value) {
						SelectionNotesEditor.this.struct.ftfFileName.setText((String) value);
						try {
							SelectionNotesEditor.this.struct.ftfFileName.commitEdit();

							SelectionNotesEditor.this.stopCellEditing();
						} catch (final ParseException e) {
							throw new RuntimeException(e);
						}
					}

					// Hands the glass pane the current text of the edit field.
					@Override
					public Object getValue() {
						return SelectionNotesEditor.this.struct.ftfFileName.getText();
					}
				};
				// Clicking the field opens the glass pane again for the same edit.
				this.struct.ftfFileName.addMouseListener(
						new ImpactActionMouseAdapter(this.struct.ftfFileName, new Runnable() {
							@Override
							public void run() {
								EventBus.publish("KeyboardGlassPaneEnter", textFieldTmp);
							}
						}));
				// The glass pane also opens at once when editing starts.
				EventBus.publish("KeyboardGlassPaneEnter", textFieldTmp);
			}
			return this.struct.ftfFileName;
		}

	}

}

/*
 * Supplies the table renderer and editor for StateIndication cells. Both use a combo box listing
 * every StateIndication value. Choosing a value writes it to the indication at that row, logs a
 * COMMAND line whose payload has the form "row=NAME", and ends the edit. An event-bus subscriber
 * on the same topic accepts that same payload and applies it to the row's indication.
 * customizeTable must run before notifyCommit can do anything, because it creates the editor.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.table.editor;

import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools.StateIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureIndicationSelectable;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureIndicationSelectableAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureProviderTableColor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureProviderTableSizing;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureTableModel;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil.CaptureCharacteristic;
import fr.pelnenia.impact.swing.UiFactory;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;

import org.bushe.swing.event.annotation.AnnotationProcessor;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class CaptureEditorAcceptance implements ICaptureCharaEditor {
	final ICaptureIndicationSelectableAccessor accessor;
	/**
	 * Stays null until customizeTable installs the editor, which is why notifyCommit checks it
	 * first.
	 */
	private SelectionAcceptanceEditor editor;

	public CaptureEditorAcceptance(
			ICaptureIndicationSelectableAccessor accessor) {
		this.accessor = accessor;

	}

	@Override
	public String getIdentifiant() {
		return CaptureCharacteristic.id_Acceptance.getIdentifiant();
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public Class<?> getType() {
		return StateIndication.class;
	}

	@Override
	public void customizeTable(JTable table,
			ICaptureTableModel captureTableModel,
			ICaptureProviderTableColor providerTableColor,
			ICaptureProviderTableColor providerTableColorHeader,
			ICaptureProviderTableSizing captureProviderTableSizing) {

		table.setDefaultRenderer(getType(), new SelectionAcceptanceRenderer(
				captureProviderTableSizing, captureTableModel));
		// The editor is kept in a field so notifyCommit can end an edit that is still open.
		table.setDefaultEditor(getType(), editor = new SelectionAcceptanceEditor());
	}

	@Override
	public void notifyCommit() {
		if (editor != null) {
			// Ending the edit makes the table read getCellEditorValue and store it in the model.
			editor.stopCellEditing();
		}
	}

	/**
	 * One combo box is reused for every cell. It is created lazily on the first paint and then
	 * only reconfigured, since a renderer's component is painted and not kept in the table.
	 */
	final class SelectionAcceptanceRenderer extends DefaultTableCellRenderer {
		ICaptureProviderTableSizing captureProviderTableSizing;
		ICaptureTableModel captureTableModel;

        ImpactComboBox<StateIndication> component =  null;

		public SelectionAcceptanceRenderer(
				ICaptureProviderTableSizing captureProviderTableSizing,
				ICaptureTableModel captureTableModel) {
			super();
			this.captureProviderTableSizing = captureProviderTableSizing;
			this.captureTableModel = captureTableModel;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
            if(component == null) {
                component = UiFactory.createComboBox(StateIndication.values());
                try {
                    UiFactory.putNameOnUiField("Render_acceptance", component,true,true);
                } catch (Exception e) {
                    // A failure to name the field is rethrown unchecked, so it aborts the paint.
                    throw new RuntimeException(e);
                }
            }
            component.setSelectedItem(value);

			final String id = captureTableModel.getColumnId(column);
			int size = captureProviderTableSizing.getSizeColumn(id,
					captureTableModel.getCaptureCharacteristic(column)
							.getLocalizedLabel());
			if (size != table.getColumnModel().getColumn(column)
					.getMinWidth()) {
				table.getColumnModel().getColumn(column).setMinWidth(size);
			}

			// The column is widened to fit the value text. A 7-character text gives (7 + 24) * 5 =
			// 155, and if 155 is larger than the current minimum width it becomes the column's
			// minimum. It is also saved in the sizing cache, so later calls to getSizeColumn for
			// this id return the wider value.
			if (value != null) {
				final String valString = value.toString();
				size = table.getColumnModel().getColumn(column)
						.getMinWidth();
				final int taille = (valString.length() + 24)
						* 5;
				if (taille > size) {
					table.getColumnModel().getColumn(column)
							.setMinWidth(taille);
					captureProviderTableSizing.setSizeColumn(id, taille);
				}
			}
			return component;
		}
	}

	/**
	 * The constructor registers this instance with the event bus annotation processor so
	 * onTableViewAcceptance receives topic events. type starts as Pending until an edit begins.
	 */
	class SelectionAcceptanceEditor extends AbstractCellEditor implements
			TableCellEditor {
		StateIndication type;

		public SelectionAcceptanceEditor() {
			AnnotationProcessor.process(this); type = StateIndication.Pending;
		}

		@Override
		public Object getCellEditorValue() {
			return type;
		}

		/**
		 * The payload is split on '='. For example, "3=Pending" sets the indication at row 3 to
		 * Pending. A non-numeric row throws NumberFormatException, and an unknown state name
		 * throws IllegalArgumentException from valueOf.
		 */
		@EventTopicSubscriber(topic = "Table_Item_Selection_Acceptance")
		public void onTableViewAcceptance(final String topic,
				final String fullFilename) {
            final ImpactComboBox<StateIndication> component = UiFactory.createComboBox(StateIndication.values());
            try {
                UiFactory.putNameOnUiField("Editor_acceptance", component,true,true);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
			final String[] value = fullFilename.split("=");
			// A payload with fewer than two parts is ignored.
			if (value == null || value.length < 2) {
				return;
			}
			final int row = Integer.parseInt(value[0]);

			final ICaptureIndicationSelectable captureIndicationSelectable = accessor
					.getCaptureIndications(row);
			// If the accessor has no indication for that row, nothing changes.
			if (captureIndicationSelectable != null) {
				captureIndicationSelectable.getCaptureIndication()
						.setStateIndication(
								StateIndication.valueOf(value[1]));
			}
		}

		@Override
		public Component getTableCellEditorComponent(final JTable table,
				Object value, boolean isSelected, final int row,
				final int column) {
			// Seeding type from the cell value means getCellEditorValue returns the original state
			// when the edit ends without a new choice.
			type = (StateIndication) value;
            // Each edit session gets a fresh combo box, so action listeners from earlier edits are
            // not attached to it.
            final ImpactComboBox<StateIndication> component = UiFactory.createComboBox(StateIndication.values());
            try {
                UiFactory.putNameOnUiField("Editor_acceptance", component,true,true);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
			component.setSelectedItem(type);

			component
					.addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent e) {
							final ICaptureIndicationSelectable captureIndicationSelectable = accessor
									.getCaptureIndications(row);
							// When the accessor returns null, type stays unchanged and editing is
							// not stopped by this listener.
							if (captureIndicationSelectable != null) {
								type = (StateIndication) component
										.getSelectedItem();
								captureIndicationSelectable
										.getCaptureIndication()
										.setStateIndication(type);
								// The payload is the row and the state name joined by '=', the
								// same form that onTableViewAcceptance parses. The log line adds
								// the topic name, the payload type name and a millisecond
								// timestamp.
								final StringBuilder stringBuilder = new StringBuilder();
								stringBuilder.append(row);
								stringBuilder.append("=");
								stringBuilder.append(type.name());
								final String infoLog = stringBuilder.toString();
								Logger.getLogger(null)
										.info("COMMAND "
												+ "Table_Item_Selection_Acceptance"
												+ " "
												+ String.class.getName()
												+ " "
												+ infoLog
												+ " TIME "
												+ System.currentTimeMillis());
								stopCellEditing();
							}
						}
					});
			// Showing the popup is deferred until the table has added and displayed the editor
			// component, since a popup needs a component that is showing. This way one click both
			// starts the edit and opens the list.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					component.showPopup();
				}
			});
			return component;
		}

	}
}

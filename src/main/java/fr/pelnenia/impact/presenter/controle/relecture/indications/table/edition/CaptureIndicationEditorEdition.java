/*
 * Builds the Swing table for the edition view of the indication model and places it inside a
 * slider pane. A click on a column header stores that column index in the shared measure context
 * node and repaints the header. The wrapping header renderer reads the same node back to highlight
 * the chosen column. It also sets each header's width from a sizing cache that the editor owns.
 * Mouse enter, exit, drag and release events on the table body go to the slider pane, which keeps
 * pane and table in step while the user drags.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.table.edition;

import fr.pelnenia.impact.core.swing.panel.JSliderLayeredPane;
import fr.pelnenia.impact.core.swing.table.JSliderTable;
import fr.pelnenia.impact.measurements.table.ICaptureTableMeasureGeneralContext;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.CaptureProviderTableColor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.CaptureProviderTableSizing;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureIndicationEditor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureIndicationModel;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureListenerTable;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureProviderTableHeaderColor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;

/**
 * The listener methods and forceSelectionIndication have empty bodies, so only getTable and the
 * constructor have any effect.
 */
public class CaptureIndicationEditorEdition implements ICaptureIndicationEditor {
	private final JSliderLayeredPane<JSliderTable> scrollPane;
	private final ICaptureIndicationModel indicationModel;
	private final JSliderTable jTable;
	private final ICaptureProviderTableHeaderColor providerTableHeaderColor;
	/**
	 * Created here and used only by the header renderer, so header widths are cached for this
	 * editor alone.
	 */
	private final CaptureProviderTableSizing captureProviderTableSizing;
	private final ICaptureTableMeasureGeneralContext generalContext;

	public static ICaptureIndicationEditor createCaptureIndicationEditor(
			ICaptureIndicationManager captureIndicationManager,
			JSliderLayeredPane<JSliderTable> scrollPane) {
		return new CaptureIndicationEditorEdition(
				captureIndicationManager.getIndicationModel(), scrollPane);
	}

	public CaptureIndicationEditorEdition(
			ICaptureIndicationModel captureIndicationModel,
			JSliderLayeredPane<JSliderTable> scrollPane) {
		this.indicationModel = captureIndicationModel;
		jTable = new JSliderTable(captureIndicationModel
				.getTableModelToDisplayEdition());
		captureProviderTableSizing = new CaptureProviderTableSizing();
		providerTableHeaderColor = new CaptureProviderTableColor.CaptureProviderTableHeaderColor();
		// The cast requires that the model's characteristic manager returns a measure general
		// context; any other type throws ClassCastException at construction.
		generalContext = (ICaptureTableMeasureGeneralContext) captureIndicationModel
				.getTableCharacteristicManager().getMeasGeneralContext();
		init();
		this.scrollPane = scrollPane;
		// The field is assigned after init() without harm, because the listeners read scrollPane
		// only when an event fires, not while they are being registered.
		scrollPane.setView(jTable);
	}

	private void init() {
		jTable.getTableHeader().setVisible(true);
		jTable.getTableHeader().setReorderingAllowed(false);
		jTable.getTableHeader().setDefaultRenderer(
				new MyRenderer(jTable.getTableHeader().getDefaultRenderer()));
		jTable.getTableHeader().setResizingAllowed(false);
		// Header clicks share state through the context node: mousePressed writes the column
		// index, and MyRenderer compares each header column against it.
		jTable.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				final int col = jTable.columnAtPoint(e.getPoint());
				// columnAtPoint returns -1 when the click lands beyond the last column, and such
				// clicks leave the current column unchanged.
				if (col != -1) {
					generalContext.getCurrentMeasIntegerContextNode()
							.setValue(col);
					// A repaint is needed so the previously highlighted header and the new one are
					// both drawn again with their new colours.
					jTable.getTableHeader().invalidate();
					jTable.getTableHeader().repaint();
				}
			}
		});

		jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jTable.setShowHorizontalLines(false);
		jTable.setShowVerticalLines(false);
		// With auto-resize off, column widths come from the minimum widths the header renderer
		// sets, and a wide table scrolls sideways instead of shrinking.
		jTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		jTable.setAutoscrolls(true);
		jTable.setRowHeight(40);

		final Font font = new Font("Dialog", Font.BOLD, 14);
		jTable.getTableHeader().setFont(font);

		jTable.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				// Tells the slider pane whether the pointer is currently over the table.
				scrollPane.setMouseEntered(true);
			}

			public void mouseExited(MouseEvent e) {

				scrollPane.setMouseEntered(false);
			}
		});

		// One adapter serves as both motion listener and mouse listener, since drags arrive as
		// motion events and releases as mouse events.
		final MouseAdapter dragForwarder = new MouseAdapter() {
			public void mouseDragged(MouseEvent e) {
				scrollPane.getPane().getCustomMouseListener().mouseDragged(e);
			}

			public void mouseReleased(MouseEvent e) {
				scrollPane.getPane().getCustomMouseListener()
						.mouseReleased(e);
			}
		};
		jTable.addMouseMotionListener(dragForwarder);
		jTable.addMouseListener(dragForwarder);
	}

	/**
	 * Delegates to the header's original renderer for the look, then adds highlighting and width
	 * control.
	 */
	private class MyRenderer implements TableCellRenderer {

		private final TableCellRenderer defaultRenderer;

		MyRenderer(final TableCellRenderer defaultRenderer) {
			this.defaultRenderer = defaultRenderer;
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int col) {
			Component c = defaultRenderer.getTableCellRendererComponent(table,
					value, isSelected, hasFocus, row, col);
			// The node's value must be an Integer. When it equals this column, the header is
			// coloured as selected whatever isSelected says.
			if (((Integer) generalContext.getCurrentMeasIntegerContextNode()
					.getValue()).intValue() == col) {
				providerTableHeaderColor.colorComponent(c, true, row, col);
			} else {
				providerTableHeaderColor.colorComponent(c, isSelected, row, col);
			}
			final String id = indicationModel.getTableModelToDisplayEdition()
					.getColumnId(col);
			final int size = captureProviderTableSizing
					.getSizeColumn(
							id,
							indicationModel.getTableModelToDisplayEdition()
									.getCaptureCharacteristic(col)
									.getLocalizedLabel());
			// The minimum width is changed only when it differs, so repeated header paints do not
			// keep resetting the column model.
			if (size != table.getColumnModel().getColumn(col).getMinWidth()) {
				table.getColumnModel().getColumn(col).setMinWidth(size);
			}
			// A height of 40 matches the row height set in init().
			c.setMinimumSize(new Dimension(size, 40));
			c.setPreferredSize(new Dimension(size, 40));
			return c;
		}
	}

	public JSliderTable getTable() {
		return jTable;
	}

	public void addListenerTable(ICaptureListenerTable listenerTable) {
	}

	@Override
	public void removeListenerTable(ICaptureListenerTable listenerTable) {

	}

	@Override
	public void forceSelectionIndication(ICaptureIndication indication) {

	}
}

/*
 * Swing pieces for the activation columns of the channel table. CaptureEditorActivation is a
 * column editor whose header shows the label beside stacked plus and minus buttons. A mouse
 * listener on the table header routes presses on that column to the actionOnHeader, actionOnPlus
 * and actionOnMinus hooks that subclasses override. buildHeaderRenderer installs the listener and
 * creates the single header renderer the listener draws on. BartTableSelectionBoxRenderer paints
 * each cell as a fresh checkbox, colored by row through ICaptureBartEnable.
 */
package fr.privenex.impact.bart.table;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.swing.checkbox.ImpactCheckBox;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.privenex.impact.table.ICaptureTableColorProvider;
import fr.privenex.impact.table.ICaptureTableContext;
import fr.privenex.impact.table.ICaptureTableSizingProvider;
import fr.privenex.impact.table.attribut.ICaptureAttribut;
import fr.privenex.impact.table.editor.CaptureTableEditorBasic;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public final class CaptureBartEditorUtil {
    public static class CaptureEditorActivation extends CaptureTableEditorBasic {

        /**
         * Created at most once per editor, so repeated buildHeaderRenderer calls add no duplicate
         * listeners. The table and context it captures are those passed on the first call.
         */
        private MouseListener listener;
        /**
         * Pixel width of the button strip on the header's right edge, and also the height of the
         * plus button's zone.
         */
        private final int SIZE = 14;
        private MyHeaderRenderer renderer;

        public CaptureEditorActivation(ICaptureAttribut attribut) {
            super(attribut);
        }

        private void installMouseListener(final JTable table, final ICaptureTableContext tableContext) {
            if (listener == null) {
                listener = new MouseAdapter() {
                    @Override
                    public void mousePressed(MouseEvent e) {
                        int column = table.columnAtPoint(e.getPoint());
                        // The listener sees presses on every header column. It returns unless the
                        // press hit this attribute's column, which it locates through
                        // getIdentifiant.
                        int columnId = tableContext.getTableModelToDisplay().getColumnId(getAttribut().getIdentifiant());
                        if (column != columnId) {
                            return;
                        }

                        Point pt = e.getPoint();
                        Rectangle rec = table.getTableHeader().getHeaderRect(columnId);

                        // For example, with rec.x=100 and width=80, a press at x<166 reaches
                        // actionOnHeader. A press at x≥166 hits the buttons: with rec.y=0, y=20
                        // counts as minus and y=10 as plus.
                        if (pt.x < rec.x + rec.width - SIZE) {
                            actionOnHeader(tableContext);
                        } else {
                            if (pt.y > rec.y + SIZE) {
                                // The renderer is normally only painted as a stamp, so it is
                                // briefly added to the header at the column bounds and validated
                                // so the button has real bounds. doClick then shows the press
                                // before the renderer is removed and the header repainted. The
                                // real work happens in actionOnMinus.
                                renderer.setBounds(rec);
                                table.getTableHeader().add(renderer);
                                renderer.validate();
                                renderer.button2.doClick();
                                table.getTableHeader().remove(renderer);
                                table.getTableHeader().repaint();

                                actionOnMinus(tableContext);

                            } else {
                                // The same temporary mounting as above, this time for the plus
                                // button.
                                renderer.setBounds(rec);
                                table.getTableHeader().add(renderer);
                                renderer.validate();
                                renderer.button1.doClick();
                                table.getTableHeader().remove(renderer);
                                table.getTableHeader().repaint();

                                actionOnPlus(tableContext);
                            }
                        }
                    }
                };
                // The listener sits on the header, not on the table cells.
                table.getTableHeader().addMouseListener(listener);
            }
        }

        @Override
        public TableCellRenderer buildHeaderRenderer(final JTable table, ICaptureTableContext tableContext,
                ICaptureTableColorProvider tableColorProvider, ICaptureTableColorProvider tableHeaderColorProvider,
                ICaptureTableSizingProvider tableProviderSizing) {
            // The listener is installed before the renderer exists. It reads renderer only when a
            // press arrives, and by then this same call has set it.
            installMouseListener(table, tableContext);
            // One renderer is reused per editor, so later calls ignore the color and sizing
            // providers passed to them.
            if (renderer == null) {
                renderer = new MyHeaderRenderer(tableContext, tableHeaderColorProvider, tableProviderSizing);
            }
            return renderer;
        }

        /**
         * Call on the plus(+) event on table header. By default, do nothing.
         * 
         * @param context
         */
        protected void actionOnPlus(ICaptureTableContext context) {
        }

        /**
         * Call on the miuns (-) event on table header. By default, do nothing.
         * 
         * @param context
         */
        protected void actionOnMinus(ICaptureTableContext context) {
        }

        /**
         * Call on the label of the header table. By default, do nothing.
         * 
         * @param context
         */
        protected void actionOnHeader(ICaptureTableContext context) {
        }

        /**
         * By default, do nothing. @see {@link #actionOnPlus(ICaptureTableContext)} and {@link #actionOnMinus(ICaptureTableContext)}
         */
        @Override
        public final void actionHeader(ICaptureTableContext context) {
        }

        /**
         * An inner class, so it can call the enclosing editor's getAttribut.
         */
        private class MyHeaderRenderer extends JPanel implements TableCellRenderer {

            private final Icon icon1 = ResourceService.getDefault().getIconFor("plus.png");
            private final Icon icon2 = ResourceService.getDefault().getIconFor("minus.png");
            private final ICaptureTableContext tableContext;
            private final ICaptureTableColorProvider tableHeaderColorProvider;
            private final ICaptureTableSizingProvider tableProviderSizing;
            /**
             * These buttons are visible to the package so that the mouse listener can call doClick
             * on them.
             */
            final JButton button1;
            final JButton button2;
            final JLabel label;

            public MyHeaderRenderer(ICaptureTableContext tableContext, ICaptureTableColorProvider tableHeaderColorProvider,
                    ICaptureTableSizingProvider tableProviderSizing) {
                super(new BorderLayout());
                this.tableHeaderColorProvider = tableHeaderColorProvider;
                this.tableContext = tableContext;
                this.tableProviderSizing = tableProviderSizing;
                button1 = new JButton(icon1);
                button1.setBorder(BorderFactory.createEmptyBorder());
                button2 = new JButton(icon2);
                button2.setBorder(BorderFactory.createEmptyBorder());

                // The label is set here and then refreshed on each render, so a changed bundle or
                // unit shows up.
                label = new JLabel(getAttribut().getLocalizedLabelWithUnit());
                label.setBorder(BorderFactory.createEmptyBorder(1, 5, 1, 1));

                // Plus sits above minus, which matches the y split the mouse listener uses.
                Box box = Box.createVerticalBox();
                box.add(button1);
                box.add(button2);
                add(box, BorderLayout.EAST);
                add(label, BorderLayout.CENTER);

            }

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
                    int column) {
                // The panel and each child are separate components, so each one is colored on its
                // own.
                tableHeaderColorProvider.colorComponent(this, isSelected, row, column);
                tableHeaderColorProvider.colorComponent(label, isSelected, row, column);
                tableHeaderColorProvider.colorComponent(button1, isSelected, row, column);
                tableHeaderColorProvider.colorComponent(button2, isSelected, row, column);

                label.setText(getAttribut().getLocalizedLabelWithUnit());
                label.setFont(table.getTableHeader().getFont());

                // The column id comes from the display model at the given view column index.
                String id = tableContext.getTableModelToDisplay().getColumnId(column);
                // The minimum width from the sizing provider is applied only when it differs,
                // which avoids resetting the column on every paint.
                int size = tableProviderSizing.getSizeColumn(id, tableContext.getTableModelToDisplay().getCaptureAttribut(column).getLocalizedLabel());
                if (size != table.getColumnModel().getColumn(column).getMinWidth()) {
                    table.getColumnModel().getColumn(column).setMinWidth(size);
                }
                if (tableProviderSizing.hasSizeMax(id)) {
                    // limit the column width to its maximum size
                    table.getColumnModel().getColumn(column).setMaxWidth(tableProviderSizing.getSizeMax(id));
                }

                // A column with a maximum gets that width as its maximum and preferred size.
                // Otherwise the computed size becomes its minimum and preferred width. The height
                // is 28 in both cases.
                if (tableProviderSizing.hasSizeMax(id)) {
                    setMaximumSize(new Dimension(tableProviderSizing.getSizeMax(id), 28));
                    setPreferredSize(new Dimension(tableProviderSizing.getSizeMax(id), 28));
                } else {
                    setMinimumSize(new Dimension(size, 28));
                    setPreferredSize(new Dimension(size, 28));
                }
                return this;
            }
        }
    }

    public static class BartTableSelectionBoxRenderer extends DefaultTableCellRenderer {
        final ICaptureTableColorProvider tableColorProvider;
        final ICaptureTableContext tableContext;
        final CaptureBartTableManager.ICaptureBartEnable bartEnable;
        final IRONode<Boolean> eQualRNode;
        /**
         * This flag picks the coloring rule in getTableCellRendererComponent.
         */
        final boolean emission; // Emission/reception == true/false

        public BartTableSelectionBoxRenderer(ICaptureTableContext tableContext, ICaptureTableColorProvider tableColorProvider,
                CaptureBartTableManager.ICaptureBartEnable bartEnable, IRONode<Boolean> eQualRNode, boolean emission) {
            setHorizontalAlignment(SwingConstants.CENTER);
            this.tableColorProvider = tableColorProvider;
            this.tableContext = tableContext;
            this.bartEnable = bartEnable;
            this.eQualRNode = eQualRNode;
            this.emission = emission;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // A new checkbox is made on every call. It starts non-opaque, so the table background
            // shows through unless the rules below set a color.
            ImpactCheckBox componentLocal = UiFactory.createCheckBox("", false);
            componentLocal.setOpaque(false);

            // A non-Boolean or null value leaves the box unchecked.
            if (value instanceof Boolean) {
                componentLocal.setSelected((Boolean) value);
            }
            if (emission) {
                // The emission variant takes the row color only while eQualRNode holds true. The
                // reception variant always takes it.
                if (eQualRNode.getValue().booleanValue()) {
                    componentLocal.setOpaque(true);
                    componentLocal.setBackground(bartEnable.getColor(row));
                }
            } else {
                componentLocal.setOpaque(true);
                componentLocal.setBackground(bartEnable.getColor(row));

            }

            return componentLocal;
        }
    }
}

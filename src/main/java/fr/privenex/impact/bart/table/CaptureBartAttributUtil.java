/*
 * Describes the columns of a channel table as an enum. Each constant gives one column's label,
 * optional unit, data type and editability, an accessor that reads and writes a CaptureBartChannel
 * cell, and optionally its own editor. The static helpers turn the constants into lists of
 * attributes or editors, in declaration order. Two shared localized formats produce the display
 * text. The activation columns send header and plus/minus clicks as named EventBus topics and log
 * them, while the delay columns log each edited value with its row index, which they look up
 * through CaptureBartTableManager.
 */
package fr.privenex.impact.bart.table;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.privenex.impact.table.ICaptureTableColorProvider;
import fr.privenex.impact.table.ICaptureTableContext;
import fr.privenex.impact.table.ICaptureTableSizingProvider;
import fr.privenex.impact.table.attribut.ACaptureAttributAccessor;
import fr.privenex.impact.table.attribut.ICaptureAttribut;
import fr.privenex.impact.table.attribut.ICaptureAttributAccessor;
import fr.privenex.impact.table.editor.CaptureTableEditorBasic;
import fr.privenex.impact.table.editor.ICaptureTableEditor;
import fr.m2m.resources.IResourceBundleKey;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import org.bushe.swing.event.EventBus;

public final class CaptureBartAttributUtil {

    private CaptureBartAttributUtil() {
        // Do nothing
    }

    /**
     * Pattern "#" prints no fraction digits, so channel 3 shows as "3". The format is built once
     * when the class loads, so the application's language manager must already be reachable the
     * first time this class is touched.
     */
    private static final DecimalFormat format = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("#");
    /**
     * Pattern "0.##" keeps at least one integer digit and up to two fraction digits, and drops
     * trailing zeros. For example, 12.5 gives "12.5", 0.333 gives "0.33" and 4.0 gives "4", using
     * the locale's decimal separator.
     */
    private static final DecimalFormat format2 = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.##");

    /**
     * Build editors table from parameters definitions
     */
    protected static List<ICaptureTableEditor> buildEditor() {
        // id_Num_Voies keeps the default null editor and is skipped, so the list holds four
        // editors: both enables and both delays. Its positions therefore do not line up with the
        // attribute list.
        List<ICaptureTableEditor> editors = new ArrayList<ICaptureTableEditor>();
        for (CaptureBartAttribut attribut : CaptureBartAttribut.values()) {
            ICaptureTableEditor editor = attribut.buildAttributEditor();
            if (editor != null) {
                editors.add(editor);
            }
        }
        return editors;
    }

    /**
     * Build parameters table list.
     */
    protected static List<ICaptureAttribut> buildAttributs() {
        // The default includes all five columns.
        return buildAttributs(false);
    }

    /**
     * Build parameter list
     * 
     * @param emissionOnly use only emission parameters.
     */
    protected static List<ICaptureAttribut> buildAttributs(boolean emissionOnly) {
        List<ICaptureAttribut> attributs = new ArrayList<ICaptureAttribut>();
        for (CaptureBartAttribut attribut : CaptureBartAttribut.values()) {
            // With emissionOnly set, the two reception constants are dropped, which leaves the
            // channel, emission-enable and emission-delay columns in that order.
            if (emissionOnly && (attribut == CaptureBartAttribut.id_Reception_Delay || attribut == CaptureBartAttribut.id_Reception_Enable)) {
                continue;
            }
            attributs.add(attribut);
        }
        return attributs;
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // ENUMERATION DEFINITION
    // ////////////////////////

    /**
     * The attribut enumeration for the table.
     */
    public enum CaptureBartAttribut implements ICaptureAttribut {

        /**
         * channel identifier
         */
        id_Num_Voies(LocalizedResources.Specific.Settings.Bart.Interior.Table.LBL_TABLE_CHANNEL) {
            @Override
            public boolean isEditable() {
                // The channel number is display-only, so its accessor refuses writes.
                return false;
            }

            @Override
            public Class<?> getDataType() {
                return String.class;
            }

            @Override
            public ICaptureAttributAccessor getAttributAccessor() {
                // value holds the raw channel number and valueFormat holds its text from format.
                // The same cdata object is filled and returned.
                return new ACaptureAttributAccessor<CaptureBartChannel>(CaptureBartChannel.class) {
                    @Override
                    protected RData getDataAdapter(CaptureBartChannel cell, RData cdata) {
                        // cdata is handed in and handed back, so it is reset first and no field
                        // from an earlier fill stays behind.
                        cdata.resetData();
                        cdata.value = cell.getNumChannel();
                        cdata.valueFormat = format.format(cell.getNumChannel());
                        return cdata;
                    }

                    @Override
                    protected void setDataAdapter(CaptureBartChannel cell, Object wdata) {
                        // Any write to the channel number throws, which is consistent with
                        // isEditable returning false.
                        throw new UnsupportedOperationException();
                    }
                };
            }
        },

        /**
         * Activation of tir 
         */
        id_Emission_Enable(LocalizedResources.Specific.Settings.Bart.Interior.Table.LBL_TABLE_EMISSION_ACTIVE) {
            @Override
            public Class<?> getDataType() {
                return Boolean.class;
            }

            @Override
            public boolean isEditable() {
                // The cell is not edited in place. Toggling goes through the editor's action
                // method and applyStateActivation instead.
                return false;
            }

            @Override
            public ICaptureAttributAccessor getAttributAccessor() {
                return new ACaptureAttributAccessor<CaptureBartChannel>(CaptureBartChannel.class) {
                    @Override
                    protected RData getDataAdapter(CaptureBartChannel cell, RData cdata) {
                        cdata.resetData();
                        cdata.value = cell.isEnableEmission();
                        cdata.valueFormat = Boolean.toString(cell.isEnableEmission());
                        return cdata;
                    }

                    @Override
                    protected void setDataAdapter(CaptureBartChannel cell, Object wdata) {
                        // A null write is ignored, and any non-Boolean value fails the cast with a
                        // ClassCastException.
                        if (wdata != null) {
                            cell.setEnableEmission((Boolean) wdata);
                        }
                    }
                };
            }

            @Override
            public ICaptureTableEditor buildAttributEditor() {

                // CaptureEditorActivation supplies a header with plus and minus buttons and calls
                // the three action hooks overridden below.
                return new CaptureBartEditorUtil.CaptureEditorActivation(this) {

                    @Override
                    public TableCellRenderer buildRenderer(JTable table, ICaptureTableContext tableContext, ICaptureTableColorProvider tableColorProvider,
                            ICaptureTableColorProvider tableHeaderColorProvider, ICaptureTableSizingProvider tableProviderSizing) {
                        // The final true selects the emission variant. That variant colors the
                        // checkbox by row only while the getEEqualRNode node holds true.
                        return new CaptureBartEditorUtil.BartTableSelectionBoxRenderer(tableContext, tableColorProvider, CaptureBartTableManager.getInstance().getBartEnable(),
                                CaptureBartTableManager.getInstance().getEEqualRNode(), true);

                    }

                    @Override
                    public void action(ICaptureTableContext context, int col, int row, int[] rowsSelected) {

                        // A cell click passes true (emission) and the clicked row to the manager.
                        // col and rowsSelected are not used, so only that one row is affected.
                        CaptureBartTableManager.getInstance().applyStateActivation(true, row);
                    }

                    @Override
                    protected void actionOnHeader(ICaptureTableContext context) {
                        // Each header command is logged with fixed placeholder text and the
                        // current time in milliseconds. It is then published with a null payload
                        // under the same topic name, and whatever subscribes to that topic carries
                        // it out.
                        String fromClass = "noinfoclass";
                        String fromMethod = "noinfo";
                        String infoLog = fromClass + " " + fromMethod;
                        Logger.getLogger(null).info(
                                "COMMAND Settings_Bart_Table_Action_Emission " + infoLog + " TIME " + System.currentTimeMillis());
                        EventBus.publish("Settings_Bart_Table_Action_Emission", null);
                    }

                    @Override
                    protected void actionOnPlus(ICaptureTableContext context) {
                        // The same log-then-publish pattern, on the plus topic.
                        String fromClass = "noinfoclass";
                        String fromMethod = "noinfo";
                        String infoLog = fromClass + " " + fromMethod;
                        Logger.getLogger(null).info(
                                "COMMAND Settings_Bart_Table_Action_Emission_Plus " + infoLog + " TIME " + System.currentTimeMillis());
                        EventBus.publish("Settings_Bart_Table_Action_Emission_Plus", null);
                    }

                    @Override
                    protected void actionOnMinus(ICaptureTableContext context) {
                        // The same log-then-publish pattern, on the minus topic.
                        String fromClass = "noinfoclass";
                        String fromMethod = "noinfo";
                        String infoLog = fromClass + " " + fromMethod;
                        Logger.getLogger(null).info(
                                "COMMAND Settings_Bart_Table_Action_Emission_Minus " + infoLog + " TIME " + System.currentTimeMillis());
                        EventBus.publish("Settings_Bart_Table_Action_Emission_Minus", null);
                    }
                };
            }
        },

        /**
         * Delay of emission tir.
         */
        id_Emission_Delay(LocalizedResources.Specific.Settings.Bart.Interior.Table.LBL_TABLE_EMISSION_DELAY, EnumUnit.NANOSECONDS) {
            @Override
            public boolean isEditable() {
                // The delay is edited in place as a Double in nanoseconds, through the default
                // editor behavior plus the setDataAdapter below.
                return true;
            }

            @Override
            public Class<?> getDataType() {
                return Double.class;
            }

            @Override
            public ICaptureAttributAccessor getAttributAccessor() {
                return new ACaptureAttributAccessor<CaptureBartChannel>(CaptureBartChannel.class) {
                    @Override
                    protected RData getDataAdapter(CaptureBartChannel cell, RData cdata) {
                        cdata.resetData();
                        cdata.value = cell.getDelayEmission();
                        // The shown text uses format2, so a delay of 12.5 shows "12.5" and 3.0
                        // shows "3".
                        cdata.valueFormat = format2.format(cell.getDelayEmission());
                        return cdata;
                    }

                    @Override
                    protected void setDataAdapter(CaptureBartChannel cell, Object wdata) {
                        // Only Double values are applied. null or any other type, such as a
                        // String, is ignored silently, which is stricter than the enable columns,
                        // where a non-Boolean value throws.
                        if (wdata instanceof Double) {
                            Double doubleEditable = ((Double) wdata);
                            cell.setDelayEmission(doubleEditable);
                            // The row index is looked up after the setter runs and is used only
                            // for the log line.
                            int rowIndex = CaptureBartTableManager.getInstance().getContext().getLineAccessor().getCaptureRowIndex(cell);

                            // For example, row 2 set to 12.5 logs "COMMAND
                            // Settings_Bart_Table_Value_Emission java.lang.String 2:12.5 TIME
                            // <millis>", because String.class.getName() is "java.lang.String".
                            String infoLog = rowIndex + ":" + String.valueOf(doubleEditable);
                            Logger.getLogger(null).info(
                                    "COMMAND Settings_Bart_Table_Value_Emission " + String.class.getName() + " " + infoLog + " TIME "
                                            + System.currentTimeMillis());
                        }
                    }
                };
            }

            @Override
            public ICaptureTableEditor buildAttributEditor() {
                // A plain editor, where clicking the header only publishes the operation topic,
                // without logging.
                return new CaptureTableEditorBasic(this) {

                    @Override
                    public void actionHeader(ICaptureTableContext context) {
                        // The payload is null, so subscribers receive only the topic.
                        EventBus.publish("Settings_Bart_Table_Operation_Emission", null);

                    }
                };
            }
        },
        /**
         * Activation of tir reception for this channel.
         */
        id_Reception_Enable(LocalizedResources.Specific.Settings.Bart.Interior.Table.LBL_TABLE_RECEPTION_ACTIVE) {
            @Override
            public Class<?> getDataType() {
                return Boolean.class;
            }

            @Override
            public boolean isEditable() {
                // As with emission, toggling goes through the editor's action and not through
                // in-place editing.
                return false;
            }

            @Override
            public ICaptureAttributAccessor getAttributAccessor() {
                return new ACaptureAttributAccessor<CaptureBartChannel>(CaptureBartChannel.class) {
                    @Override
                    protected RData getDataAdapter(CaptureBartChannel cell, RData cdata) {
                        cdata.resetData();
                        cdata.value = cell.isEnableReception();
                        cdata.valueFormat = Boolean.toString(cell.isEnableReception());
                        return cdata;
                    }

                    @Override
                    protected void setDataAdapter(CaptureBartChannel cell, Object wdata) {
                        // null is ignored, and a non-Boolean value fails the cast.
                        if (wdata != null) {
                            cell.setEnableReception((Boolean) wdata);
                        }
                    }

                };
            }

            @Override
            public ICaptureTableEditor buildAttributEditor() {
                return new CaptureBartEditorUtil.CaptureEditorActivation(this) {
                    @Override
                    public TableCellRenderer buildRenderer(JTable table, ICaptureTableContext tableContext, ICaptureTableColorProvider tableColorProvider,
                            ICaptureTableColorProvider tableHeaderColorProvider, ICaptureTableSizingProvider tableProviderSizing) {
                        // false selects the reception variant, which always colors the checkbox by
                        // row whatever the getEEqualRNode value is.
                        return new CaptureBartEditorUtil.BartTableSelectionBoxRenderer(tableContext, tableColorProvider, CaptureBartTableManager.getInstance().getBartEnable(),
                                CaptureBartTableManager.getInstance().getEEqualRNode(), false);
                    }

                    @Override
                    public void action(ICaptureTableContext context, int col, int row, int[] rowsSelected) {
                        // false marks the toggle as a reception toggle for the clicked row only.
                        CaptureBartTableManager.getInstance().applyStateActivation(false, row);
                    }

                    @Override
                    protected void actionOnHeader(ICaptureTableContext context) {
                        // The same log-then-publish pattern as emission, with the reception header
                        // topic.
                        String fromClass = "noinfoclass";
                        String fromMethod = "noinfo";
                        String infoLog = fromClass + " " + fromMethod;
                        Logger.getLogger(null).info(
                                "COMMAND Settings_Bart_Table_Action_Reception " + infoLog + " TIME " + System.currentTimeMillis());
                        EventBus.publish("Settings_Bart_Table_Action_Reception", null);
                    }

                    @Override
                    protected void actionOnPlus(ICaptureTableContext context) {
                        // The reception plus topic, logged and then published.
                        String fromClass = "noinfoclass";
                        String fromMethod = "noinfo";
                        String infoLog = fromClass + " " + fromMethod;
                        Logger.getLogger(null).info(
                                "COMMAND Settings_Bart_Table_Action_Reception_Plus " + infoLog + " TIME " + System.currentTimeMillis());
                        EventBus.publish("Settings_Bart_Table_Action_Reception_Plus", null);
                    }

                    @Override
                    protected void actionOnMinus(ICaptureTableContext context) {
                        // The reception minus topic, logged and then published.
                        String fromClass = "noinfoclass";
                        String fromMethod = "noinfo";
                        String infoLog = fromClass + " " + fromMethod;
                        Logger.getLogger(null).info(
                                "COMMAND Settings_Bart_Table_Action_Reception_Minus " + infoLog + " TIME " + System.currentTimeMillis());
                        EventBus.publish("Settings_Bart_Table_Action_Reception_Minus", null);
                    }

                };
            }
        },

        /**
         * Delay of reception.
         */
        id_Reception_Delay(LocalizedResources.Specific.Settings.Bart.Interior.Table.LBL_TABLE_RECEPTION_DELAY, EnumUnit.NANOSECONDS) {
            @Override
            public boolean isEditable() {
                // Editable as a Double, mirroring id_Emission_Delay.
                return true;
            }

            @Override
            public Class<?> getDataType() {
                return Double.class;
            }

            @Override
            public ICaptureAttributAccessor getAttributAccessor() {
                return new ACaptureAttributAccessor<CaptureBartChannel>(CaptureBartChannel.class) {
                    @Override
                    protected RData getDataAdapter(CaptureBartChannel cell, RData cdata) {
                        cdata.resetData();
                        cdata.value = cell.getDelayReception();
                        // Shown through format2, so 0.25 shows as "0.25".
                        cdata.valueFormat = format2.format(cell.getDelayReception());
                        return cdata;
                    }

                    @Override
                    protected void setDataAdapter(CaptureBartChannel cell, Object wdata) {
                        // Only Double values are stored and logged, and anything else is dropped.
                        if (wdata instanceof Double) {
                            Double doubleEditable = ((Double) wdata);
                            cell.setDelayReception(doubleEditable);
                            int rowIndex = CaptureBartTableManager.getInstance().getContext().getLineAccessor().getCaptureRowIndex(cell);
                            // Builds the same row:value log text as the emission delay, under the
                            // reception topic.
                            String infoLog = rowIndex + ":" + String.valueOf(doubleEditable);
                            Logger.getLogger(null).info(
                                    "COMMAND Settings_Bart_Table_Value_Reception " + String.class.getName() + " " + infoLog + " TIME "
                                            + System.currentTimeMillis());
                        }

                    }
                };
            }

            @Override
            public ICaptureTableEditor buildAttributEditor() {
                // A header click here publishes the reception operation topic.
                return new CaptureTableEditorBasic(this) {

                    @Override
                    public void actionHeader(ICaptureTableContext context) {
                        EventBus.publish("Settings_Bart_Table_Operation_Reception", null);

                    }
                };
            }
        };

        /**
         * The key is resolved on every getLocalizedLabel call, so the text follows the bundle that
         * ResourceService returns at that moment.
         */
        private final IResourceBundleKey label;
        /**
         * null for the constants built with the one-argument constructor: the channel and both
         * enables.
         */
        private final EnumUnit unit;

        /**
         * Create a label
         *
         * @param label parameter label.
         */
        private CaptureBartAttribut(IResourceBundleKey label) {
            // Chains to the two-argument constructor with no unit.
            this(label, null);
        }

        /**
         * Create a label with unit
         *
         * @param label parameter label.
         * @param unit parameter unit
         */
        private CaptureBartAttribut(IResourceBundleKey label, EnumUnit unit) {
            this.label = label;
            this.unit = unit;
        }

        @Override
        public String getLocalizedLabelWithUnit() {
            // A column without a unit returns the plain label, with no HTML around it.
            if (unit == null) {
                return getLocalizedLabel();
            }

            // Produces "<html><center><p>LABEL (UNIT)</p></center></html>", so a Swing label
            // renders the text centered as HTML.
            StringBuffer sb = new StringBuffer();
            sb.append("<html>");
            sb.append("<center>");
            sb.append("<p>");
            sb.append(getLocalizedLabel() + " (" + getLocalizedUnit() + ")");
            sb.append("</p>");
            sb.append("</center>");
            sb.append("</html>");
            return sb.toString();
        }

        @Override
        public String getLocalizedUnit() {
            if (unit == null) {
                // An empty string means no unit.
                return "";
            }
            // LangUtils turns the EnumUnit into a bundle key, and that key's text is the unit
            // shown in brackets.
            return ResourceService.getDefault().getBundle().getString(LangUtils.getBundleKey(getEnumUnit()));
        }

        @Override
        public String getLocalizedLabel() {
            return ResourceService.getDefault().getBundle().getString(label);
        }

        @Override
        public EnumUnit getEnumUnit() {
            return unit;
        }

        @Override
        public final String getIdentifiant() {
            // The id is the constant's name, for example "id_Emission_Delay". The method is final,
            // so no constant can change it, and CaptureEditorActivation uses it to find its
            // column.
            return name();
        }

        public ICaptureTableEditor buildAttributEditor() {
            // This default means no custom editor, and buildEditor skips any constant that keeps
            // it.
            return null;
        }
    }
}

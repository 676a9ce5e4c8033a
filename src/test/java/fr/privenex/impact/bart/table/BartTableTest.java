package fr.privenex.impact.bart.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelnenia.impact.application.TestApplication;
import fr.privenex.impact.table.ICaptureTableModel;
import fr.privenex.impact.table.ICaptureTableUI;

import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Bart channel table as the test bench screen builds it (CaptureBartTableUtil over the shared
 * CaptureBartTableManager, columns and editors of CaptureBartAttributUtil): a click on an
 * activation cell switches the channel (both emission and reception while "E = R" is on); the
 * delay columns show the channel delays and ignore what is not a number. (Typed numbers are
 * logged through Logger.getLogger(null), which needs the program's CaptureLogManager.)
 */
class BartTableTest {

    private static ICaptureTableUI tableUI;

    @BeforeAll
    static void build() throws Exception {
        TestApplication.start();
        SwingUtilities.invokeAndWait(() -> {
            CaptureBartTableManager.getInstance().setChannelCount(4);
            tableUI = CaptureBartTableUtil.buildBartTableUI(CaptureBartTableManager.getInstance());
        });
    }

    private static CaptureBartChannel channel(int row) {
        return CaptureBartTableManager.getInstance().getChannels().get(row);
    }

    /**
     * Click on the cell (column of the attribute, row): what the table's extended behaviour of the
     * column does, i.e. the action of the column's editor.
     */
    private static void click(CaptureBartAttributUtil.CaptureBartAttribut attribut, int row) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            int col = ((ICaptureTableModel) tableUI.getTable().getModel()).getColumnId(attribut.getIdentifiant());
            attribut.buildAttributEditor().action(CaptureBartTableManager.getInstance().getContext(), col, row, new int[] { row });
        });
    }

    @Test
    void activationClickSwitchesTheChannelAndBothWaysWhileEEqualsR() throws Exception {
        List<CaptureBartChannel> channels = CaptureBartTableManager.getInstance().getChannels();
        assertEquals(4, channels.size());
        assertEquals(4, tableUI.getTable().getRowCount());
        assertEquals(3, channel(2).getNumChannel());

        CaptureBartTableManager.getInstance().getEEqualRNode().setValue(true);
        click(CaptureBartAttributUtil.CaptureBartAttribut.id_Emission_Enable, 1);
        assertFalse(channel(1).isEnableEmission());
        assertFalse(channel(1).isEnableReception());
        assertTrue(channel(0).isEnableEmission());

        CaptureBartTableManager.getInstance().getEEqualRNode().setValue(false);
        click(CaptureBartAttributUtil.CaptureBartAttribut.id_Reception_Enable, 1);
        assertTrue(channel(1).isEnableReception());
        assertFalse(channel(1).isEnableEmission());
        // the row colour follows the activation: partly active
        assertEquals(CaptureBartTableManager.COLOR_PARTIAL, CaptureBartTableManager.getInstance().getBartEnable().getColor(1));
        assertEquals(CaptureBartTableManager.COLOR_ACTIVE, CaptureBartTableManager.getInstance().getBartEnable().getColor(0));
    }

    @Test
    void delayColumnShowsTheChannelDelayAndIgnoresTextAndTheChannelNumberStaysReadOnly() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ICaptureTableModel model = (ICaptureTableModel) tableUI.getTable().getModel();
            int delayCol = model.getColumnId(CaptureBartAttributUtil.CaptureBartAttribut.id_Emission_Delay.getIdentifiant());
            int numCol = model.getColumnId(CaptureBartAttributUtil.CaptureBartAttribut.id_Num_Voies.getIdentifiant());

            assertTrue(model.isCellEditable(2, delayCol));
            channel(2).setDelayEmission(12.5);
            assertEquals(12.5, model.getValueAt(2, delayCol));
            // a value that is not a number is ignored
            model.setValueAt("x", 2, delayCol);
            assertEquals(12.5, channel(2).getDelayEmission());

            assertFalse(model.isCellEditable(2, numCol));
            assertEquals("3", model.getValueAt(2, numCol));
        });
    }
}

/*
 * Builds an HTML summary of a characteristics model. Each characteristic whose id matches a known
 * capture characteristic, and for which the table characteristic manager holds a measure, gets a
 * numbered indication block. The block shows the measure's localized name and, when the
 * characteristic has a unit, that unit. The listen override registers only the model node, and
 * createBodyResume writes everything into the buffer it is given.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.node.model.CharacteristicsNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.measurements.table.ICaptureTableMeasure;
import fr.pelnenia.impact.measurements.table.ICaptureTableMeasureManager;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.Characteristic;
import fr.pelnenia.impact.uimodel.Characteristics;
import fr.m2m.resources.IResourceBundle;

import java.util.List;
import java.util.Optional;

import javax.swing.JComponent;

public class InfoCharacteristics extends AInfoTool<CharacteristicsNode, Characteristics> {

    /**
     * Resolved once per instance at construction, through the relecture view provider singleton.
     * It is the manager queried for the measure of each characteristic.
     */
    private final ICaptureTableMeasureManager manager = RelectureViewProvider.getSingleton().getUtilities().getManagerIndications().getIndicationModel().
            getTableCharacteristicManager();
    /**
     * Shared static bundle used for the measure and unit keys. Section labels instead go through
     * getCurrentBundleKeyValue.
     */
    private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

    /**
     * Constructor
     *
     * @param activity : activity
     * @param node     : CharacteristicsNode
     */
    public InfoCharacteristics(IActivity activity, CharacteristicsNode node, JComponent componentOwner) {
        super(activity, node, componentOwner);
    }

    @Override
    protected void listen() {
        add(getModel());
    }

    @Override
    protected void createBodyResume(StringBuffer sb, Characteristics pojo, int maxLength) {
        List<Characteristic> characteristicList = pojo.getCharacteristic();
        HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);
        // Counts list positions, not printed blocks. With three characteristics where the second
        // has no measure, the labels read #1 and #3.
        int i = 1;
        for (Characteristic chara : characteristicList) {
            // An id with no matching capture characteristic produces nothing, but still uses up a
            // number.
            Optional<CaptureCharacteristicUtil.CaptureCharacteristic> charaOpt = CaptureCharacteristicUtil.CaptureCharacteristic.findCharacteristic(chara.getId());
            if (charaOpt.isPresent()) {
                CaptureCharacteristicUtil.CaptureCharacteristic characteristic = charaOpt.get();
                // The measure is looked up twice: once here to test presence, then again to fetch
                // it.
                if (manager.getMeasure(characteristic).isPresent()) {

                    ICaptureTableMeasure captureMeasure = manager.getMeasure(characteristic).get();

                    // indication
                    builder.addPIVText(ResourceService.getDefault().getCurrentBundleKeyValue(LocalizedResources.General.LBL_INDICATION) + " #" + i);
                    // value
                    builder.addH1(ResourceService.getDefault().getCurrentBundleKeyValue(LocalizedResources.General.LBL_MEASURE));
                    // The measure supplies its own bundle key, so the printed name comes from the
                    // measure rather than from the characteristic.
                    builder.addColumn(resourceBundle.getString(captureMeasure.getBundleKeyName()));
                    // unit

                    if (chara.getUnit() != null) {
                        builder.addH1(ResourceService.getDefault().getCurrentBundleKeyValue(LocalizedResources.General.LBL_UNIT));
                        // The unit is turned into a bundle key by LangUtils before lookup. A null
                        // unit skips both the header and the value.
                        builder.addColumn(resourceBundle.getString(LangUtils.getBundleKey(chara.getUnit())));
                    }

                    // After the columns, an empty row pair and finishTable close this indication,
                    // so each characteristic ends its own block before the next one starts.
                    builder.addRow();
                    builder.addEndRow();
                    builder.finishTable();

                }
            }
            // Incremented outside both checks so numbering follows the list index.
            i++;
        }

    }
}

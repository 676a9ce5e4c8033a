/*
 * Reads and writes the characteristic table configuration in format 1.0, as an XML list of
 * characteristic identifiers with optional units. Loading rebuilds a characteristic provider
 * through the measures of the manager's characteristic table. Saving stores the identifier and
 * enum unit of each characteristic in the provider. A save followed by a load therefore gives back
 * the same columns in the same order, as long as each identifier and unit is still known.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.persistence;

import fr.pelnenia.impact.measurements.table.ICaptureTableMeasure;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicProvider;
import fr.pelnenia.impact.uimodel.Characteristic;
import fr.pelnenia.impact.uimodel.Characteristics;
import fr.pelnenia.impact.util.ModelImpactFileHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Version 1 de caractéristique des indications
 */
public class CaptureSaveLoadCharacteristicsV1 extends ACaptureSaveLoad implements ICaptureSaveLoadCharacteristics
{
    private final static String VERSION = "1.0";
    /**
     * Name the inherited directory compatibility check looks for inside a directory.
     */
    private final static String FILE_NAME_CHARACTERISTICS_DEFAULT = "characteristics.xml";

    public CaptureSaveLoadCharacteristicsV1(final ICaptureIndicationManager indicationManager)
    {
        super(VERSION, indicationManager);
    }

    @Override
    public String getDefaultFileName()
    {
        return FILE_NAME_CHARACTERISTICS_DEFAULT;
    }

    @Override
    public ICaptureCharacteristicProvider load(final File file) throws IOException
    {
        // Saved entries are processed in file order, which becomes the column order of the
        // returned provider.
        final Characteristics characteristics = ModelImpactFileHelper.getSingleton().load(Characteristics.class, file);
        List<ICaptureCharacteristic> list = new ArrayList<>();
        for (final Characteristic chara : characteristics.getCharacteristic())
        {
            // An identifier that matches no known characteristic, or whose characteristic has no
            // measure in the table manager, is dropped without error.
            final Optional<CaptureCharacteristicUtil.CaptureCharacteristic> charaOpt = CaptureCharacteristicUtil.CaptureCharacteristic.findCharacteristic(chara.getId());
            if (charaOpt.isPresent())
            {
                Optional<ICaptureTableMeasure> measOpt = getIndicationManager().getIndicationModel().getTableCharacteristicManager().getMeasure(charaOpt.get());
                if (measOpt.isPresent())
                {
                    // No saved unit gives the measure's default characteristic; a saved unit that
                    // the measure still lists among its enum units is kept; any other unit, or a
                    // measure without enum units, falls back to the default, so a unit missing
                    // from the measure's list loads as the default unit.
                    if (chara.getUnit() == null)
                    {
                        list.add(measOpt.get().buildDefaultCaptureCharacteristic());
                    }
                    else
                    {
                        if (measOpt.get().getEnumUnits() != null && measOpt.get().getEnumUnits().contains(chara.getUnit()))
                        {

                            list.add(measOpt.get().buildCaptureCharacteristic(chara.getUnit()));
                        }
                        else
                        {
                            list.add(measOpt.get().buildDefaultCaptureCharacteristic());
                        }
                    }
                }
            }
        }
        return new CaptureCharacteristicProvider(list);
    }

    @Override
    public void save(final File file, final ICaptureCharacteristicProvider provider) throws IOException
    {
        // Any previous file is removed before the new content is written.
        if (file.exists())
        {
            file.delete();
        }
        final Characteristics characteristics = new Characteristics();
        for (final ICaptureCharacteristic chara : provider.getCharacteristics())
        {
            final Characteristic characteristic = new Characteristic();
            characteristic.setId(chara.getIdentifiant());
            // The enum unit may be null, and load reads a missing unit back as the default
            // characteristic.
            characteristic.setUnit(chara.getEnumUnit());
            characteristics.getCharacteristic().add(characteristic);
        }
        ModelImpactFileHelper.getSingleton().save(characteristics, Characteristics.class, file);
    }



}

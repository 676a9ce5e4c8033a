/*
 * Exports the indications currently selected in the review view, either as a semicolon-separated
 * table of their characteristics or as copies of their screenshot images. Both static entry points
 * read the selection from the singleton view provider's indication manager when they run, so they
 * export whatever is selected at that moment. The table takes its columns, in order, from the
 * characteristic provider held by the manager's characteristic table. Both exports skip
 * indications that isGSegmentIndication accepts, and a private containment check keeps screenshot
 * copies inside the library and target directories.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.csv;

import com.google.common.io.Files;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.measurements.table.ICaptureTableMeasureManager;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureIndicationSelected;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicProvider;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * Enregistrement des images et du tableau des caractéristiques des indications sélectionnées.
 */
public class CaptureIndicationTableExport
{
    /**
     * Every cell, header or data, is followed by this separator, so each line ends with a trailing
     * ';' and a table of N characteristics has N separators per line.
     */
    private final static String COLUMN_SEPARATOR = ";";
    /**
     * Line ending written after the header and after each data row, whatever the platform line
     * separator is.
     */
    private final static String ROW_SEPARATOR = "\n";

    /**
     * Enregistre dans un fichier CSV la liste des caractérisques des indications sélectionnées.
     * 
     * @param path
     * @throws Exception
     */
    public static void write(final String path) throws Exception
    {
        // Récupération des mesures
        final ICaptureIndicationManager indicationManager = RelectureViewProvider.getSingleton().getUtilities()
            .getManagerIndications();
        // The value of the selected-indication node is cast without a check, so a different value
        // type fails here with a ClassCastException before any file is touched.
        final ICaptureIndicationSelected indicationSelected = (ICaptureIndicationSelected) indicationManager.getIndicationModel().getIndicationSelectedNode().getValue();
        List<ICaptureIndication> listIndications = indicationSelected.getAllSelectedIndications();
        final ICaptureTableMeasureManager characteristicsManager = indicationManager.getIndicationModel().getTableCharacteristicManager();
        // The header and every row take their columns from this one provider, which keeps each row
        // aligned with the header.
        final ICaptureCharacteristicProvider provider = (ICaptureCharacteristicProvider) characteristicsManager.getCharacteristicProviderNode().getValue();

        final File dstFile = new File(path);
        // A bare file name has no parent, so no directory is created and the file is written
        // relative to the working directory.
        final File parentDir = dstFile.getParentFile();
        if (parentDir != null)
        {
            // Missing parent directories are created first so that opening the FileWriter does not
            // fail on them; if they cannot be created, the failure shows up as an exception when
            // the writer opens.
            parentDir.mkdirs();
        }

        // Création des lignes et écriture dans le CSV
        try (FileWriter writer = new FileWriter(path))
        {
            {
                // Header line with one cell per characteristic: a characteristic labelled Length
                // with unit mm followed by one labelled Name with no enum unit gives 'Length
                // (mm);Name;' plus the row separator.
                StringBuilder buffer = new StringBuilder();
                for (final ICaptureCharacteristic captureCharacteristic : provider.getCharacteristics())
                {
                    // The unit suffix is added only when the characteristic has an enum unit, and
                    // its localized text is what is shown.
                    if (captureCharacteristic.getEnumUnit() != null)
                    {
                        buffer.append(captureCharacteristic.getLocalizedLabel() + " (" + captureCharacteristic.getLocalizedUnit() + ")");
                    }
                    else
                    {
                        buffer.append(captureCharacteristic.getLocalizedLabel());
                    }
                    buffer.append(COLUMN_SEPARATOR);
                }
                buffer.append(ROW_SEPARATOR);

                // FileWriter opens without append, so an existing file at the path is replaced and
                // the header is always the first line.
                writer.append(buffer);
                buffer.setLength(0);
            }


            {
                StringBuilder buffer = new StringBuilder();
                // One data row per selected indication, in the order getAllSelectedIndications
                // returns; with no selection, only the header is written.
                for (final ICaptureIndication indication : listIndications)
                {
                    // Indications accepted here get no row at all, so the row count can be lower
                    // than the size of the selection.
                    if(CaptureIndicationTools.isGSegmentIndication(indication)){
                        continue;
                    }
                    for (final ICaptureCharacteristic characteristic : provider.getCharacteristics())
                    {
                        ICaptureCharacteristicAccessor accessor = characteristic.getCharacteristicAccessor();
                        // Each cell is the formatted value that the characteristic's accessor
                        // returns for this indication.
                        ICaptureCharacteristicAccessor.Data data = accessor.getData(indication);
                        buffer.append(data.valueFormat);
                        buffer.append(COLUMN_SEPARATOR);
                    }
                    buffer.append(ROW_SEPARATOR);
                }
                // All rows are built in memory and appended in one call; try-with-resources closes
                // the writer, which flushes the content.
                writer.append(buffer);
                buffer.setLength(0);
            }
        } catch (final Exception e)
        {
            throw e;
        }


    }


    /**
     * Enregistrement des screenshots de chaque indications sélectionnées.
     * 
     * @param path
     */
    public static void exportScreenshots(final String path)
    {
        // Récupération des mesures
        final ICaptureIndicationManager indicationManager = RelectureViewProvider.getSingleton().getUtilities()
            .getManagerIndications();
        // Reads the same selection as write, through the same unchecked cast.
        final ICaptureIndicationSelected indicationSelected = (ICaptureIndicationSelected) indicationManager.getIndicationModel().getIndicationSelectedNode().getValue();
        final List<ICaptureIndication> listIndications = indicationSelected.getAllSelectedIndications();

        for (final ICaptureIndication indication : listIndications)
        {
            if(CaptureIndicationTools.isGSegmentIndication(indication)){
                continue;
            }
            // Each image is a name relative to the screenshot library directory, and the same
            // relative name is reused under the target path.
            final List<String> screens = indication.getImages();

            for (final String screen : screens)
            {
                try
                {
                    final String libraryPath = GekkoUtil.getApplication().getAppProperties().getScreenshotLibraryPath();
                    final File srcFile = new File(libraryPath + File.separator + screen);
                    final File dstFile = new File(path + File.separator + screen);
                    // Source and destination must both resolve, after canonicalisation, inside
                    // their directories; a name such as '../x.png' that escapes either one is
                    // skipped without copying.
                    if (!isInside(new File(libraryPath + File.separator), srcFile) || !isInside(new File(path + File.separator), dstFile))
                    {
                        continue;
                    }
                    // Guava's Files.copy overwrites an existing destination file; nothing here
                    // creates the target directory, so it must already exist.
                    Files.copy(srcFile, dstFile);
                } catch (final IOException e)
                {
                    // The first I/O failure is rethrown unchecked and stops the export, leaving
                    // the images copied so far in place.
                    throw new RuntimeException(e);
                }
            }
        }
    }

    // Vérifie que le fichier se trouve dans le dossier donné
    private static boolean isInside(final File dir, final File file) throws IOException
    {
        // Path.startsWith compares whole name elements, so '/lib2/a.png' is not inside '/lib';
        // canonical forms resolve '..' and symbolic links before the comparison.
        return file.getCanonicalFile().toPath().startsWith(dir.getCanonicalFile().toPath());
    }
}

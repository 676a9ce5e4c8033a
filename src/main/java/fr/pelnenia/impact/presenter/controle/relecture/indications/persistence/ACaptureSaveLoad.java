/*
 * Base for versioned save/load handlers: it holds the format version string and the indication
 * manager given at construction. It decides compatibility by comparing that version with the model
 * version read from a file. Subclasses supply the default file name, which the directory check
 * appends to the directory path.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.persistence;

import fr.pelnenia.impact.core.JAXBFileHelper;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.util.ModelImpactFileHelper;

import java.io.File;
import java.io.IOException;

/**
 * Classe abstraite utilitaire factorisant version et manager. Fourni access au manager
 * 
 * @see ICaptureSaveLoad
 */
public abstract class ACaptureSaveLoad implements ICaptureSaveLoad
{
    private final String version;
    private final ICaptureIndicationManager indicationManager;

    public ACaptureSaveLoad(final String version, final ICaptureIndicationManager indicationManager)
    {
        this.version = version;
        this.indicationManager = indicationManager;
    }

    @Override
    public final String version()
    {
        return version;
    }

    @Override
    public boolean isCompatibleForDirectory(final File path)
    {
        // A directory is compatible only if its default file exists and is compatible.
        final File file = new File(path.getAbsolutePath() + "/" + getDefaultFileName());
        if (file.exists())
        {
            return isCompatibleForFile(file);
        }
        return false;
    }


    @Override
    public boolean isCompatibleForFile(final File file)
    {
        try
        {
            // Only the model version is extracted; a null result, or any IOException while
            // reading, makes the file incompatible instead of failing.
            final JAXBFileHelper.ModelVersionExtractor versionExtractor = ModelImpactFileHelper.getSingleton().load(JAXBFileHelper.ModelVersionExtractor.class, file);
            if (versionExtractor == null)
            {
                return false;
            }

            // The match is exact string equality, so '1.2' does not accept a file marked '1.2.0'.
            if (versionExtractor.getModelVersion().equals(version()))
            {
                return true;
            }

            return false;
        } catch (final IOException e)
        {
            return false;
        }

    }

    protected final ICaptureIndicationManager getIndicationManager()
    {
        return indicationManager;
    }
}

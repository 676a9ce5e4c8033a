/*
 * Tree node for an inspection data file, reporting no depth limit to its base class. Every
 * InspectionImpactDataFile it creates, whether for the root or for children through the factory
 * methods, shares one static options object that keeps date and size out of the node name, formats
 * dates in 12- or 24-hour style from the global time-mode preference, and formats sizes through
 * EnumByteUnit.
 */
package fr.pelnenia.impact.gui.accueil.ImpactTree;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFileOptions;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.uimodel.EnumTimeMode;
import fr.pelnenia.impact.util.EnumByteUnit;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class InspectionImpactTreeNode extends AImpactDataFileTreeNode<InspectionImpactDataFile>
{
    private final static DateFormat BASIC_DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd - HH:mm");
    private final static DateFormat ENGLISH_DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd - hh:mm a");

    private final static IInspectionImpactDataFileOptions options = new IInspectionImpactDataFileOptions() {
        @Override
        public boolean useDateInName()
        {
            return false;
        }

        @Override
        public boolean useSizeInName()
        {
            return false;
        }

        @Override
        public String formatDate(Date date)
        {
            // The preference is read on each call, so a change of time mode affects the next
            // formatted date without rebuilding nodes. Example: 14:05 prints as 02:05 followed by
            // the locale's PM marker in H_12 mode, and as 14:05 otherwise.
            if ( DefaultContext.getGlobalContext().getPreferencesNode().getEnumTimeModeNode().getValue() == EnumTimeMode.H_12 )
                return ENGLISH_DATE_FORMAT.format(date);
            return BASIC_DATE_FORMAT.format(date);
        }

        @Override
        public String formatSize(long sizeInByte)
        {
            return EnumByteUnit.translateByteSize(sizeInByte).getValue();
        }
    };

    /**
     * Builds a parentless root node whose file is rootName.
     */
    public InspectionImpactTreeNode(String rootName)
    {
        this(null, new InspectionImpactDataFile(new File(rootName), options));
    }

    public InspectionImpactTreeNode(AImpactTreeNode parent, InspectionImpactDataFile impactDataFile)
    {
        super(parent, impactDataFile);
    }

    @Override
    protected InspectionImpactDataFile createInstance(File file)
    {
        return new InspectionImpactDataFile(file, options);
    }

    @Override
    protected AImpactDataFileTreeNode<InspectionImpactDataFile> createInstance(AImpactTreeNode parent, InspectionImpactDataFile impactDataFile)
    {
        return new InspectionImpactTreeNode(parent, impactDataFile);
    }

    @Override
    protected int getMaxDepth()
    {
        // Reports no depth limit to the base class.
        return Integer.MAX_VALUE;
    }

    public final boolean isInspectionMerged()
    {
        return getImpactDataFile().isInspectionMerged();
    }

    public final boolean isInspectionCleanUp()
    {
        return getImpactDataFile().isInspectionCleanUp();
    }
}

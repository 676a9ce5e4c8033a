package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.uimodel.EnumFirFilterType;
import fr.m2m.resources.IResourceBundleKey;

/**
 * Edition bar of the UT settings (modes Analysis and Scan, shown as UTSettings).
 */
public class UiUTEditionBar extends AEditionBar {

    /** Filters offered for the received signal: none, or a FIR filter of a type. */
    public enum EnumUTFilter implements IResourceBundleKey {
        NONE(null, null),
        LOWPASS(EnumFirFilterType.LOWPASS, LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.FirFilter.LBL_ENUM_LOWPASS),
        HIGHPASS(EnumFirFilterType.HIGHPASS, LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.FirFilter.LBL_ENUM_HIGHPASS),
        BANDPASS(EnumFirFilterType.BANDPASS, LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.FirFilter.LBL_ENUM_BANDPASS);

        private final EnumFirFilterType firFilterType;
        private final IResourceBundleKey key;

        EnumUTFilter(EnumFirFilterType firFilterType, IResourceBundleKey key) {
            this.firFilterType = firFilterType;
            this.key = key;
        }

        /** The FIR filter type, null for NONE. */
        public EnumFirFilterType getFirFilterType() {
            return firFilterType;
        }

        @Override
        public String getKey() {
            return key == null ? "Enum.EnumUTFilter." + name() : key.getKey();
        }
    }

    @Override
    public EditionMode getEditionMode() {
        return EditionMode.UTSettings;
    }
}

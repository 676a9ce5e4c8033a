/*
 * Wraps generic full settings data by passing it to the overwriter base class, and adds two flags
 * fixed at construction: always-Rx mode and calibration mode.
 */
package fr.pelnenia.impact.application.bart;

import fr.m2m.hal.settings.data.implementations.overwritter.base.AFullSettingsDataGenericOverwritter;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataGeneric;

/**
 * Surcharge de l'interface d'un socle générique.
 */
public class GekkoGenericFwGenericExpertOverride extends AFullSettingsDataGenericOverwritter {

    /**
     * Both flags are final, so a different mode needs a new wrapper instance.
     */
    private final boolean isAlwaysRxModeEnabled;
    private final boolean isCalibrationModeEnabled;

    public GekkoGenericFwGenericExpertOverride(final IFullSettingsDataGeneric data, boolean isAlwaysRxModeEnabled, boolean isCalibrationModeEnabled) {
        super(data);

        this.isAlwaysRxModeEnabled = isAlwaysRxModeEnabled;
        this.isCalibrationModeEnabled = isCalibrationModeEnabled;
    }

    public boolean isAlwaysRxModeEnabled() {
        return isAlwaysRxModeEnabled;
    }

    public boolean isCalibrationModeEnabled() {
        return isCalibrationModeEnabled;
    }
}

package fr.privenex.impact.table.attribut;

import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * A column of a capture table: identifier, label and unit, type of its values, whether it can be
 * edited, and the accessor to the values of a line.
 */
public interface ICaptureAttribut {

    String getIdentifiant();

    String getLocalizedLabel();

    String getLocalizedLabelWithUnit();

    String getLocalizedUnit();

    EnumUnit getEnumUnit();

    Class<?> getDataType();

    boolean isEditable();

    ICaptureAttributAccessor getAttributAccessor();
}

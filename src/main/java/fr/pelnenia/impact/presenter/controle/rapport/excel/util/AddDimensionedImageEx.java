package fr.pelnenia.impact.presenter.controle.rapport.excel.util;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.util.Units;

/*
    Conversions des tailles de cellules en millimètres (écran à 96 points par pouce)
 */
public class AddDimensionedImageEx {

    public static final double MILLIMETERS_PER_INCH = 25.4;

    public static double getColumnWidthInMillimeters(Sheet sheet, int columnIndex) {
        return sheet.getColumnWidthInPixels(columnIndex) * MILLIMETERS_PER_INCH / Units.PIXEL_DPI;
    }

    public static double getRowHeightInMillimeters(Sheet sheet, int rowIndex) {
        Row row = sheet.getRow(rowIndex);
        float points = row == null ? sheet.getDefaultRowHeightInPoints() : row.getHeightInPoints();
        return points * MILLIMETERS_PER_INCH / Units.POINT_DPI;
    }

    /** An anchor offset: English Metric Units (360000 per centimetre). */
    public static int getAnchorDxyMillimeterToEmu(double millimeters) {
        return (int) Math.round(millimeters * Units.EMU_PER_CENTIMETER / 10.0);
    }
}

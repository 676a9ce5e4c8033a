package fr.pelnenia.impact.presenter.controle.rapport.excel.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Picture;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.util.IOUtils;

/*
    Ajoute une image dans une feuille avec une taille donnée en millimètres, à partir d'une cellule
 */
public class AddDimensionedImage {

    /**
     * Adds the picture read from imageFile, anchored at (colNumber, rowNumber) and spanning the cells that cover
     * widthMM x heightMM (the last cells partly, through the anchor offsets).
     * @param resizeBehaviour kept for the callers; the picture is never resized beyond the requested size
     */
    public Picture addImageToSheet(int colNumber, int rowNumber, Sheet sheet, Drawing<?> drawing, URL imageFile,
            double widthMM, double heightMM, int resizeBehaviour) throws IOException {
        byte[] bytes;
        try (InputStream in = imageFile.openStream()) {
            bytes = IOUtils.toByteArray(in);
        }
        String name = imageFile.getPath().toLowerCase();
        int type = name.endsWith(".png") ? Workbook.PICTURE_TYPE_PNG
                : name.endsWith(".pict") ? Workbook.PICTURE_TYPE_PICT : Workbook.PICTURE_TYPE_JPEG;
        int index = sheet.getWorkbook().addPicture(bytes, type);

        ClientAnchor anchor = sheet.getWorkbook().getCreationHelper().createClientAnchor();
        anchor.setAnchorType(ClientAnchor.AnchorType.MOVE_AND_RESIZE);
        anchor.setCol1(colNumber);
        anchor.setRow1(rowNumber);
        int col = colNumber;
        double left = widthMM;
        while (left > AddDimensionedImageEx.getColumnWidthInMillimeters(sheet, col)) {
            left -= AddDimensionedImageEx.getColumnWidthInMillimeters(sheet, col);
            col++;
        }
        anchor.setCol2(col);
        anchor.setDx2(AddDimensionedImageEx.getAnchorDxyMillimeterToEmu(left));
        int row = rowNumber;
        left = heightMM;
        while (left > AddDimensionedImageEx.getRowHeightInMillimeters(sheet, row)) {
            left -= AddDimensionedImageEx.getRowHeightInMillimeters(sheet, row);
            row++;
        }
        anchor.setRow2(row);
        anchor.setDy2(AddDimensionedImageEx.getAnchorDxyMillimeterToEmu(left));
        return drawing.createPicture(anchor, index);
    }
}

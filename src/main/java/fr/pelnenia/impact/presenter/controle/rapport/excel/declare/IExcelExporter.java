package fr.pelnenia.impact.presenter.controle.rapport.excel.declare;

import fr.pelnenia.impact.presenter.controle.rapport.excel.util.ExcelExporterDecoratorContext;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.ExcelItemPosition;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItem;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/*
    Ecriture des éléments dans une feuille
 */
public interface IExcelExporter {

    XSSFWorkbook getExcelWorkBook();

    XSSFSheet getExcelSheet();

    /** The cell (column x, row y), created when missing. */
    XSSFCell getExcelCell(int x, int y);

    /** Writes a text in the first cell of the item; a heading is written bold, a long text wrapped. */
    void setText(IExcelItem item, String text, boolean heading, boolean wrap);

    /** null when the item has no position */
    ExcelExporterDecoratorContext createDecoratorContext(IExcelItem item, ExcelItemPosition position);

    /** Runs the decorator on the cell at position; its failure is reported, not thrown. */
    void decor(IExcelItem item, ExcelItemPosition position, IExcelExporterDecoratorAny decorator);
}

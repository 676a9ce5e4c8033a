/*
 * Bundles what a decorator needs: the exporter, the item and the cell it targets; cell access goes
 * through the exporter, which creates missing rows and cells.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.util;

import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelExporter;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.ExcelItemPosition;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItem;

import org.apache.poi.xssf.usermodel.XSSFCell;

/*
    Contexte d'une décoration : l'exporteur, l'élément et la cellule visée
 */
public class ExcelExporterDecoratorContext {

    private final IExcelExporter exporter;
    private final IExcelItem item;
    /**
     * Never null when built by Exporter.createDecoratorContext, which returns null instead of a
     * context for a missing position; getXCell and getYCell read it directly.
     */
    private final ExcelItemPosition position;

    public ExcelExporterDecoratorContext(IExcelExporter exporter, IExcelItem item, ExcelItemPosition position) {
        this.exporter = exporter;
        this.item = item;
        this.position = position;
    }

    public IExcelExporter getExporter() {return exporter;}

    public IExcelItem getItem() {return item;}

    public int getXCell() {return position.getX();}

    public int getYCell() {return position.getY();}

    /**
     * Any cell of the sheet, not only the item's own, so a decorator can reach neighbouring cells.
     */
    public XSSFCell getExcelCell(int x, int y) {return exporter.getExcelCell(x, y);}
}

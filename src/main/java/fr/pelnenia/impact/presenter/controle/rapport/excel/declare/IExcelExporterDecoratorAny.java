/*
 * Callback that decorates one item's cell through a context; the exporter reports its exceptions
 * instead of rethrowing them.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.declare;

import fr.pelnenia.impact.presenter.controle.rapport.excel.util.ExcelExporterDecoratorContext;

/*
    Décoration libre d'une cellule d'un élément
 */
public interface IExcelExporterDecoratorAny {

    void decor(ExcelExporterDecoratorContext ctx) throws Exception;
}

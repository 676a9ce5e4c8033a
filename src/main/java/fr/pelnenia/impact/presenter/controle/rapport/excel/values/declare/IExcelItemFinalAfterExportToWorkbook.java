package fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare;

import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelExporter;

/*
    Elément final qui se termine une fois toutes les cellules écrites (ex : image dimensionnée sur les cellules)
 */
public interface IExcelItemFinalAfterExportToWorkbook extends IExcelItemFinal {

    void finishDecor(IExcelExporter exporter) throws Exception;
}

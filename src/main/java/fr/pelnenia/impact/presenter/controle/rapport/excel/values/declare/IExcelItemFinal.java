package fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare;

import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelExporter;

/*
    Elément final (feuille de l'arbre) écrit dans des cellules
 */
public interface IExcelItemFinal extends IExcelItem {

    void setData(String data);

    boolean isEmpty();

    EExcelItemPositionOverlay getPositionOverlay();

    void setPosition(ExcelItemPosition position);

    void exportToFinal(IExcelExporter exporter);
}

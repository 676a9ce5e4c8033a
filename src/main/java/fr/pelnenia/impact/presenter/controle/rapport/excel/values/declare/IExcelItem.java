package fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare;

import java.util.List;

/*
    Elément du rapport Excel : une balise HTML, ses enfants et, pour un élément final, les cellules occupées
 */
public interface IExcelItem {

    IExcelItem getParent();

    List<IExcelItem> getChildren();

    String getTagName();

    String getClassId();

    /** First cell of the item; null before the stack is packed. */
    ExcelItemPosition getPosition();

    int getCaseOnXLenght();

    int getCaseOnYLenght();
}

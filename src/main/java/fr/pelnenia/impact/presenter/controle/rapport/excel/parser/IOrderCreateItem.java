package fr.pelnenia.impact.presenter.controle.rapport.excel.parser;

/*
    Ce qu'il faut pour créer un élément Excel à partir d'une sous-ligne analysée
 */
public interface IOrderCreateItem {

    int getIndexLine();

    String getTagName();

    String getClassId();

    String getData();

    String getComment();

    /** null when the attribute is absent */
    String getAttributFromKey(String key);
}

package fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare;

/*
    Place d'un élément par rapport au précédent dans la feuille
 */
public enum EExcelItemPositionOverlay {
    /** right of the previous item, on the same line */
    SameLine,
    /** at the start of a new line, below the previous ones */
    NewLine
}

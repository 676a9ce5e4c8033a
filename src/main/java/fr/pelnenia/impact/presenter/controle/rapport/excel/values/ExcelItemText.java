/*
 * Leaf holding one run of text; it takes one cell once its text is not blank and none otherwise.
 * Remarks text starts a row of its own and is written wrapped, other text is bold inside a
 * heading.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.values;

import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelExporter;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.EExcelItemPositionOverlay;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItem;

/*
    Texte écrit dans une cellule ; en gras dans un titre (h1..h4, th, classe "title...")
 */
public class ExcelItemText extends AExcelItemFinal {

    private String text = "";
    private final boolean remarks;

    public ExcelItemText(IExcelItem parent, boolean remarks) {
        super(parent, "#text", "");
        this.remarks = remarks;
    }

    public String getText() {return text;}

    @Override
    public void setData(String data) {text = data == null ? "" : data;}

    @Override
    public boolean isEmpty() {return text.trim().isEmpty();}

    /**
     * Zero size for blank text agrees with layout, which skips empty items before placing them.
     */
    @Override
    public int getCaseOnXLenght() {return isEmpty() ? 0 : 1;}

    @Override
    public int getCaseOnYLenght() {return isEmpty() ? 0 : 1;}

    /** The remarks start a line of their own. */
    @Override
    public EExcelItemPositionOverlay getPositionOverlay() {
        return remarks ? EExcelItemPositionOverlay.NewLine : super.getPositionOverlay();
    }

    boolean isHeading() {
        // True when an enclosing element is h1 to h4 or th, or has a class containing "title"; the
        // class is tested only through the h1 call.
        return isInside("h1", "title") || isInside("h2", null) || isInside("h3", null) || isInside("h4", null) || isInside("th", null);
    }

    @Override
    public void exportToFinal(IExcelExporter exporter) {
        if (isEmpty()) return;
        // setText checks heading before wrap, so remarks inside a heading come out bold, not
        // wrapped.
        exporter.setText(this, text, isHeading(), remarks);
    }
}

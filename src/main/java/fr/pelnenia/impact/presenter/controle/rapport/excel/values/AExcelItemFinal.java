/*
 * Shared base for the leaves of the report tree: keeps parent, tag, class and the sheet position
 * set during layout. Leaves have no children and default to SameLine, so layout puts each one
 * right after the previous leaf on the current row. Subclasses supply data, emptiness, size and
 * export.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.values;

import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.EExcelItemPositionOverlay;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.ExcelItemPosition;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItem;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItemFinal;

import java.util.Collections;
import java.util.List;

/*
    Base des éléments finaux : position dans la feuille, placés à droite du précédent par défaut
 */
public abstract class AExcelItemFinal implements IExcelItemFinal {

    private final IExcelItem parent;
    private final String tagName;
    private final String classId;
    /**
     * Null until layout places the item; empty items are skipped by layout, keep null, and export
     * then skips them too.
     */
    private ExcelItemPosition position;

    protected AExcelItemFinal(IExcelItem parent, String tagName, String classId) {
        this.parent = parent;
        // Null tag or class become empty strings so isInside can call equalsIgnoreCase and
        // contains without null checks.
        this.tagName = tagName == null ? "" : tagName;
        this.classId = classId == null ? "" : classId;
    }

    @Override
    public IExcelItem getParent() {return parent;}

    @Override
    public List<IExcelItem> getChildren() {return Collections.emptyList();}

    @Override
    public String getTagName() {return tagName;}

    @Override
    public String getClassId() {return classId;}

    @Override
    public ExcelItemPosition getPosition() {return position;}

    @Override
    public void setPosition(ExcelItemPosition position) {this.position = position;}

    @Override
    public EExcelItemPositionOverlay getPositionOverlay() {return EExcelItemPositionOverlay.SameLine;}

    /** Whether an enclosing element (or this one) has the tag or a class containing the text. */
    protected boolean isInside(String tag, String classPart) {
        // Walks from this item up to the root; a text in a td under a tr with class "titleRow"
        // matches isInside("h1", "title") through the class, since contains is a substring test.
        for (IExcelItem i = this; i != null; i = i.getParent()) {
            if (i.getTagName().equalsIgnoreCase(tag) || (classPart != null && i.getClassId().contains(classPart))) return true;
        }
        return false;
    }
}

/*
 * Container node of the report tree for one HTML element, holding its children in insertion order,
 * which layout and export follow. It never takes cells itself: its size is zero and its position
 * is borrowed from a child.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.values;

import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.ExcelItemPosition;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItem;

import java.util.ArrayList;
import java.util.List;

/*
    Elément conteneur : une balise HTML et ses enfants (la racine est "rapport")
 */
public class ExcelItemRapport implements IExcelItem {

    private final IExcelItem parent;
    private final String tagName;
    private final String classId;
    /**
     * getChildren returns this list itself, so callers see and can change the live children.
     */
    private final List<IExcelItem> children = new ArrayList<>();

    /**
     * Root constructor: no parent, which decIndexer treats as the root that cannot be closed.
     */
    public ExcelItemRapport(String tagName) {
        this(null, tagName, "");
    }

    public ExcelItemRapport(IExcelItem parent, String tagName, String classId) {
        this.parent = parent;
        this.tagName = tagName == null ? "" : tagName;
        this.classId = classId == null ? "" : classId;
    }

    public void addChild(IExcelItem child) {children.add(child);}

    @Override
    public IExcelItem getParent() {return parent;}

    @Override
    public List<IExcelItem> getChildren() {return children;}

    @Override
    public String getTagName() {return tagName;}

    @Override
    public String getClassId() {return classId;}

    /** A container has no cell of its own: its first final child's position. */
    @Override
    public ExcelItemPosition getPosition() {
        // A child container answers the same way, so the search goes down through nested
        // containers; null when every child is empty or unplaced.
        for (IExcelItem child : children) {
            if (child.getPosition() != null) return child.getPosition();
        }
        return null;
    }

    @Override
    public int getCaseOnXLenght() {return 0;}

    @Override
    public int getCaseOnYLenght() {return 0;}

    @Override
    public String toString() {return "<" + tagName + (classId.isEmpty() ? "" : " class=" + classId) + "> " + children.size();}
}

/*
 * Flattens every line of the text into its sub-lines (tags and texts) through
 * ImpactEXCELParser.parseLineToSubLines, keeping document order.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.parser;

import fr.pelnenia.impact.presenter.controle.rapport.excel.ImpactEXCELParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
    Les sous-lignes (balises et textes) de toutes les lignes, dans l'ordre
 */
public class IterableSubLine implements Iterable<StringRef> {

    private final IterableLine lines;

    public IterableSubLine(IterableLine lines) {
        this.lines = lines;
    }

    @Override
    public Iterator<StringRef> iterator() {
        // Each call to iterator parses all lines again into a new list, so iterating twice repeats
        // the whole parse.
        List<StringRef> subLines = new ArrayList<>();
        for (StringRef line : lines) {
            for (StringRef subLine : ImpactEXCELParser.parseLineToSubLines(line)) {
                subLines.add(subLine);
            }
        }
        return subLines.iterator();
    }
}

/*
 * Splits a text into lines on LF or CRLF and hands them out as StringRef values that carry their
 * zero-based index; a null text gives no lines.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.parser;

import java.util.Arrays;
import java.util.Iterator;

/*
    Les lignes d'un texte, numérotées à partir de 0
 */
public class IterableLine implements Iterable<StringRef> {

    private final String[] lines;

    public IterableLine(String text) {
        // String.split drops trailing empty strings, so "a\n\n" gives one line, while an empty
        // text still gives one empty line.
        lines = text == null ? new String[0] : text.split("\r?\n");
    }

    @Override
    public Iterator<StringRef> iterator() {
        return new Iterator<StringRef>() {
            int index;

            @Override
            public boolean hasNext() {return index < lines.length;}

            @Override
            public StringRef next() {
                StringRef line = new StringRef(lines[index], index);
                index++;
                return line;
            }
        };
    }

    @Override
    public String toString() {return Arrays.toString(lines);}
}

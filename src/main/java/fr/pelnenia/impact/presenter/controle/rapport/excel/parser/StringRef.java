package fr.pelnenia.impact.presenter.controle.rapport.excel.parser;

/*
    Morceau de texte d'une ligne du rapport. Les méthodes extract* retirent le texte extrait du début
    de cette référence (puis les blancs qui le suivent) et le rendent dans une nouvelle référence.
 */
public class StringRef {

    private String text;
    private final int indexLine;
    private ParserTypeLine type = ParserTypeLine.Undefined;

    public StringRef(String text, int indexLine) {
        this.text = text == null ? "" : text;
        this.indexLine = indexLine;
    }

    private StringRef(String text, int indexLine, ParserTypeLine type) {
        this(text, indexLine);
        this.type = type;
    }

    public String getText() {return text;}

    public int getIndexLine() {return indexLine;}

    public int length() {return text.length();}

    public String trim() {return text.trim();}

    public ParserTypeLine getType() {return type;}

    public boolean isError() {return type == ParserTypeLine.Error;}

    private StringRef take(int end, int skip, ParserTypeLine newType) {
        StringRef result = new StringRef(text.substring(0, end), indexLine, newType);
        text = text.substring(Math.min(text.length(), end + skip)).replaceFirst("^\\s+", "");
        return result;
    }

    /** Text before separator (the separator is consumed); the whole rest when it is absent. */
    public StringRef extractUntil(String separator) {
        if (text.isEmpty()) return null;
        int i = text.indexOf(separator);
        return i < 0 ? take(text.length(), 0, ParserTypeLine.Undefined) : take(i, separator.length(), ParserTypeLine.Undefined);
    }

    /** Data: the text before separator (not consumed), the whole rest when it is absent; null (consumed) when blank. */
    public StringRef extractBefore(String separator) {
        if (text.isEmpty()) return null;
        int i = text.indexOf(separator);
        int end = i < 0 ? text.length() : i;
        StringRef result = new StringRef(text.substring(0, end), indexLine, ParserTypeLine.Data);
        text = text.substring(end);
        return result.trim().isEmpty() ? null : result;
    }

    /** Text between start (at the beginning) and end, both consumed; an Error reference when end is missing. */
    public StringRef extract(String start, String end) {
        if (!text.startsWith(start)) return null;
        int i = text.indexOf(end, start.length());
        if (i < 0) {
            StringRef error = new StringRef(text, indexLine, ParserTypeLine.Error);
            text = "";
            return error;
        }
        StringRef result = new StringRef(text.substring(start.length(), i), indexLine);
        text = text.substring(i + end.length()).replaceFirst("^\\s+", "");
        return result;
    }

    /**
     * A whole tag, from start to end included, typed TagClose or TagOpen (comments included); null (consumed) for
     * a declaration (&lt;?xml ...?&gt;, &lt;!DOCTYPE ...&gt;).
     */
    public StringRef extractWithTags(String start, String end) {
        if (!text.startsWith(start)) return null;
        int i = text.indexOf(end, start.length());
        if (i < 0) {
            StringRef error = new StringRef(text, indexLine, ParserTypeLine.Error);
            text = "";
            return error;
        }
        String tag = text.substring(0, i + end.length());
        text = text.substring(i + end.length());
        if (tag.startsWith("<?") || (tag.startsWith("<!") && !tag.startsWith("<!--"))) return null;
        return new StringRef(tag, indexLine, tag.startsWith("</") ? ParserTypeLine.TagClose : ParserTypeLine.TagOpen);
    }

    /** "&lt;name a=b&gt;" gives "name a=b"; a self-closing "&lt;br/&gt;" gives "br /". */
    public StringRef extractTagOpen() {
        if (!text.startsWith("<") || !text.endsWith(">")) return new StringRef(text, indexLine, ParserTypeLine.Error);
        String inner = text.substring(1, text.length() - 1).trim();
        if (inner.endsWith("/") && !inner.startsWith("!--")) inner = inner.substring(0, inner.length() - 1).trim() + " /";
        return new StringRef(inner, indexLine);
    }

    /** "&lt;/name&gt;" gives "name". */
    public StringRef extractTagClose() {
        if (!text.startsWith("</") || !text.endsWith(">")) return new StringRef(text, indexLine, ParserTypeLine.Error);
        return new StringRef(text.substring(2, text.length() - 1).trim(), indexLine);
    }

    @Override
    public String toString() {return text;}
}

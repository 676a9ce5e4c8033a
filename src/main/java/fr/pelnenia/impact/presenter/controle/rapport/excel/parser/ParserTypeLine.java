package fr.pelnenia.impact.presenter.controle.rapport.excel.parser;

/*
    Type d'une sous-ligne du rapport HTML
 */
public enum ParserTypeLine {
    /** not analysed yet */
    Undefined,
    /** nothing to export */
    Empty,
    /** &lt;!-- ... --&gt; */
    Comment,
    /** opening tag &lt;name ...&gt; */
    TagOpen,
    /** closing tag &lt;/name&gt; */
    TagClose,
    /** self-closing tag &lt;name ... /&gt; */
    Tag,
    /** text between tags */
    Data,
    Error
}

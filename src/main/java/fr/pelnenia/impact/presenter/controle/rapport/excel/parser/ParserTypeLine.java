package fr.pelnenia.impact.presenter.controle.rapport.excel.parser;

/*
    Type d'une sous-ligne du rapport HTML
 */
public enum ParserTypeLine {
    /** not analysed yet */
    Undefined,
    /** blank text, or a declaration such as &lt;?xml ...?&gt; or &lt;!DOCTYPE ...&gt; */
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

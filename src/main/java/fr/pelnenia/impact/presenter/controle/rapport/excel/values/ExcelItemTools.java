package fr.pelnenia.impact.presenter.controle.rapport.excel.values;

import fr.pelnenia.impact.presenter.controle.rapport.excel.parser.AnalyseSubLine;
import fr.pelnenia.impact.presenter.controle.rapport.excel.parser.ParserTypeLine;

/*
    Traces de l'export Excel : messages (seulement avec -Dimpact.excel.trace=true), avertissements et erreurs
 */
public class ExcelItemTools {

    static final boolean TRACE = Boolean.getBoolean("impact.excel.trace");

    public static void printMessage(String message) {
        if (TRACE) System.out.println("[excel] " + message);
    }

    public static void printWarning(String message) {
        System.err.println("[excel] warning: " + message);
    }

    /** Reports an error that belongs to no sub line; returns null. */
    public static AnalyseSubLine setError(String message) {
        System.err.println("[excel] error: " + message);
        return null;
    }

    /** Marks the sub line in error and reports it; returns the line. */
    public static AnalyseSubLine setError(AnalyseSubLine line, String message) {
        line.setType(ParserTypeLine.Error);
        System.err.println("[excel] error (line " + line.getIndexLine() + "): " + message);
        return line;
    }
}

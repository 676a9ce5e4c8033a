/*
 * Turns only records whose message contains "TIME" into output; every other record formats to an
 * empty string. Each output line has the first word of the message, the milliseconds since the
 * previous TIME record (2000 for the first), and a trimmed middle part of the message, separated
 * by double tabs. A thrown exception's stack trace is appended. The previous timestamp is kept
 * between calls, and format is synchronized to keep that state consistent.
 */
package fr.pelnenia.impact.application.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.AccessController;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

import sun.security.action.GetPropertyAction;

class CarnetLogFormatter extends Formatter {
    private long previousCommandTimestamp;
    private long currentCommandTimestamp;
    final private String stringToFind = "TIME";
    final private String lineSeparator;

    public CarnetLogFormatter() {
        previousCommandTimestamp = 0;
        currentCommandTimestamp = previousCommandTimestamp;
        // Reads the platform line separator once, through a privileged action.
        lineSeparator = (String) AccessController.
                doPrivileged(
                        new GetPropertyAction("line.separator"));
    }

    @Override
    public synchronized String format(LogRecord record) {
        StringBuffer sb = new StringBuffer();
        currentCommandTimestamp = record.getMillis();

        String message = formatMessage(record);
        if (message.indexOf(stringToFind) < 0)
            return "";
        sb.append(message.substring(0, message.indexOf(" ")));
        sb.append("\t\t");
        // Initialisation du premier command a 2 secondes au lancement
        sb.append((previousCommandTimestamp == 0) ? 2000 : (currentCommandTimestamp - previousCommandTimestamp));
        sb.append("\t\t");

        // Takes the text between the first space and the character before "TIME". For "SET gain 12
        // TIME=5" this is "gain 12". Math.max keeps the end from falling before the start, so "CMD
        // TIME" gives "".
        String tmpStr = message.substring(message.indexOf(" ") + 1, Math.max(message.indexOf(" ") + 1, message.indexOf(stringToFind) - 1));

        if (tmpStr.contains("noinfo")) {
            // A "noinfo" part is cut down to its first word.
            tmpStr = tmpStr.substring(0, tmpStr.indexOf(" ") < 0 ? tmpStr.length() : tmpStr.indexOf(" "));
        } else if (message.startsWith("FIELD")) {
            if (tmpStr.contains("\"")) {
                // Quoted FIELD part: the leading quote is dropped and the rest split on quotes,
                // keeping the third piece, e.g. name "a" "b" becomes name "b".
                String[] tmpSplit1 = tmpStr.split("\\s", 2);
                tmpSplit1[1] = tmpSplit1[1].replaceFirst("^\"", "");
                String[] tmpSplit2 = tmpSplit1[1].split("\"", 0);

                if (tmpSplit2.length > 2)
                    tmpStr = tmpSplit1[0] + " \"" + tmpSplit2[2] + "\"";
            } else {
                // Unquoted FIELD part: the second word is dropped, e.g. "x y z w" becomes "x z w".
                String[] tmpSplit1 = tmpStr.split("\\s", 3);
                if (tmpSplit1.length > 2)
                    tmpStr = tmpSplit1[0] + " " + tmpSplit1[2];
            }
        }

        sb.append(tmpStr);

        // Updated only for TIME records, so elapsed times skip the records that were filtered out.
        previousCommandTimestamp = currentCommandTimestamp;
        sb.append(lineSeparator);

        // If there is a stack trace
        if (record.getThrown() != null) {
            try {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                record.getThrown().printStackTrace(pw);
                pw.close();
                sb.append(sw.toString());
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }
        return sb.toString();
    }
}

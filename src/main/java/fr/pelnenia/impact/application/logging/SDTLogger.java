/*
 * Writes each record to SDT.log in the given directory, creating the directory first if it is
 * missing. Each line holds the record time in milliseconds, a semicolon and the raw message. The
 * logger has a null name and reports no parent. If the file cannot be opened, the constructor
 * throws a RuntimeException.
 */
package fr.pelnenia.impact.application.logging;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

final class SDTLogger extends Logger {
    public SDTLogger(final String logDirPath) {
        super(null, null);

        addFileLogHandler(logDirPath);
    }

    private void addFileLogHandler(final String logDirPath) {
        try {
            File log = new File(logDirPath);
            if (!log.exists())
                log.mkdirs();
            // A null directory makes new File throw
            // NullPointerException.
            final Handler carnetLogFileHandler = new FileHandler(log.getAbsolutePath() + "/SDT.log");
            // The builder is reused and reset on every call. The message is written without
            // parameter substitution, and a newline is added unless the message already ends with
            // one, e.g. 42 and "ok" give "42;ok\n".
            carnetLogFileHandler.setFormatter(new Formatter() {
                StringBuilder sb = new StringBuilder();

                @Override
                public String format(LogRecord record) {
                    sb.setLength(0);
                    sb.append(record.getMillis());
                    sb.append(";");
                    sb.append(record.getMessage());
                    if (record.getMessage() == null || !record.getMessage().endsWith("\n"))
                        sb.append("\n");
                    return sb.toString();
                }
            });
            super.addHandler(carnetLogFileHandler);
        } catch (SecurityException | IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Logger getParent() {
        return null;
    }
}

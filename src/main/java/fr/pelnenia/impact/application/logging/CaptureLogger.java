package fr.pelnenia.impact.application.logging;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Logger of the program: every record goes to Capture.log under the given directory as
 * "millis;level;message" lines; the records timing commands (with "TIME") also go to Carnet.log.
 */
final class CaptureLogger extends Logger {
    public CaptureLogger(final String logDirPath) {
        super(null, null);
        try {
            File log = new File(logDirPath);
            if (!log.exists())
                log.mkdirs();
            final Handler captureHandler = new FileHandler(log.getAbsolutePath() + "/Capture.log", true);
            captureHandler.setFormatter(new Formatter() {
                @Override
                public String format(LogRecord record) {
                    String message = formatMessage(record);
                    return record.getMillis() + ";" + record.getLevel() + ";" + message + (message.endsWith("\n") ? "" : "\n");
                }
            });
            addHandler(captureHandler);
            final Handler carnetHandler = new FileHandler(log.getAbsolutePath() + "/Carnet.log", true);
            carnetHandler.setFormatter(new CarnetLogFormatter());
            addHandler(carnetHandler);
        } catch (SecurityException | IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Records reach only the files of this logger. */
    @Override
    public Logger getParent() {
        return null;
    }
}

/*
 * Replaces name lookup with three fixed loggers: "bart" in any case gives BartLogger, "sdt" gives
 * SDTLogger, and every other name, null included, gives CaptureLogger. All three are built in
 * readConfiguration from the GEK_LOG_HOME environment variable, so getLogger returns null before
 * that has run. reset also detaches and closes their handlers.
 */
package fr.pelnenia.impact.application.logging;

import java.io.IOException;
import java.util.logging.Handler;
import java.util.logging.LogManager;
import java.util.logging.Logger;

public final class CaptureLogManager extends LogManager {

    private CaptureLogger captureLogger;
    private BartLogger bartLogger;
    private SDTLogger sdtLogger;

    @Override
    public Logger getLogger(String name) {
        if (name == null)
            return captureLogger;

        // Lower-casing makes "BART" or "Sdt" match too.
        switch (name.toLowerCase()) {
            case "bart":
                return bartLogger;
            case "sdt":
                return sdtLogger;
            default:
                return captureLogger;
        }
    }

    @Override
    public void reset() throws SecurityException {
        super.reset();
        closeHandlers(captureLogger);
        closeHandlers(bartLogger);
        closeHandlers(sdtLogger);
    }

    /**
     * Null loggers are skipped, so reset works before readConfiguration has created them; each
     * handler is removed before it is closed.
     */
    private static void closeHandlers(Logger logger) {
        if (logger == null)
            return;
        for (Handler handler : logger.getHandlers()) {
            logger.removeHandler(handler);
            handler.close();
        }
    }

    @Override
    public void readConfiguration() throws IOException, SecurityException {
        super.readConfiguration(); // calls reset, which closes the handlers of the loggers it replaces
        // If GEK_LOG_HOME is unset, getenv returns null and the logger constructors receive a null
        // directory.
        captureLogger = new CaptureLogger(System.getenv("GEK_LOG_HOME"));
        bartLogger = new BartLogger(System.getenv("GEK_LOG_HOME"));
        sdtLogger = new SDTLogger(System.getenv("GEK_LOG_HOME"));
    }

}

/*
 * Each test gets a new formatter and feeds it records in time order, because the second column of
 * a kept record depends on the previously kept one. A record without the TIME marker yields an
 * empty string.
 */
package fr.pelnenia.impact.application.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.jupiter.api.Test;

class CarnetLogFormatterTest {

	/**
	 * The timestamp is fixed so that the delay column can be predicted exactly.
	 */
	private static LogRecord record(String message, long millis) {
		LogRecord record = new LogRecord(Level.INFO, message);
		record.setMillis(millis);
		return record;
	}

	@Test
	void keepsTimedRecordsWithDelayFromPreviousKeptOne() {
		CarnetLogFormatter formatter = new CarnetLogFormatter();
		String nl = System.lineSeparator();
		// The first kept record of a formatter shows 2000, whatever its time; the words after TIME
		// do not appear.
		assertEquals("CMD\t\t2000\t\tstart gain" + nl, formatter.format(record("CMD start gain TIME 12", 1000)));
		assertEquals("", formatter.format(record("CMD without marker", 1200)));
		// 500 = 1500 − 1000: the dropped record at 1200 does not move the reference time.
		assertEquals("CMD\t\t500\t\tstop" + nl, formatter.format(record("CMD stop TIME 3", 1500)));
		// 100 = 1600 − 1500, measured from the stop record.
		assertEquals("CMD\t\t100\t\tnoinfo" + nl, formatter.format(record("CMD noinfo skipped words TIME", 1600)));
	}

	@Test
	void fieldRecordsKeepFirstWordAndSecondQuotedValue() {
		CarnetLogFormatter formatter = new CarnetLogFormatter();
		String nl = System.lineSeparator();
		assertEquals("FIELD\t\t2000\t\tgain \"b\"" + nl, formatter.format(record("FIELD gain \"a\" \"b\" TIME", 10)));
		// 5 = 15 − 10 after the first field record.
		assertEquals("FIELD\t\t5\t\ta c d" + nl, formatter.format(record("FIELD a b c d TIME", 15)));
	}

	@Test
	void commandWithoutArgumentsAndFieldWithOneQuotedValueAreKept() {
		CarnetLogFormatter formatter = new CarnetLogFormatter();
		String nl = System.lineSeparator();
		// A new formatter again starts at 2000, even with no words between CMD and TIME.
		assertEquals("CMD\t\t2000\t\t" + nl, formatter.format(record("CMD TIME 4", 10)));
		assertEquals("FIELD\t\t5\t\tgain \"a\"" + nl, formatter.format(record("FIELD gain \"a\" TIME", 15)));
	}
}

/*
 * Keeps date, time and time zone as three separate strings, not a parsed date type. No format is
 * checked here, and each may be null on its own.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DateTimeInfo")
public class DateTimeInfo extends Pojo {

	protected String date;
	protected String time;
	protected String timeZone;

	public String getDate() {
		return date;
	}

	public void setDate(String value) {
		this.date = value;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String value) {
		this.time = value;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String value) {
		this.timeZone = value;
	}
}

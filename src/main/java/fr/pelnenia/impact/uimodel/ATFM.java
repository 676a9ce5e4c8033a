/*
 * Data holder extending Balayage that describes two zones, inspection and profile, each with an
 * FtpInfo, a width, a height, a depth and an X offset; the profile zone also carries a signal form
 * and a numeric gain. With field access, JAXB reads and writes the fields directly, so the getters
 * and setters are plain accessors with no checks or conversion.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ATFM")
public class ATFM extends Balayage {

	/**
	 * Inspection zone values: the doubles are 0.0 and the FtpInfo is null until set or
	 * unmarshalled.
	 */
	protected FtpInfo zoneInspectionFtpInfo;
	protected double zoneInspectionWidth;
	protected double zoneInspectionHeight;
	protected double zoneInspectionDepth;
	protected double zoneInspectionXOffset;
	/**
	 * Profile zone values mirror the inspection zone's, in the same order, plus the signal form
	 * and gain below.
	 */
	protected FtpInfo zoneProfileFtpInfo;
	protected double zoneProfileWidth;
	protected double zoneProfileHeight;
	protected double zoneProfileDepth;
	protected double zoneProfileXOffset;
	/**
	 * Null until set; no default form is chosen here.
	 */
	protected EnumSignalForm zoneProfileEnumSignalForm;
	/**
	 * Gain of the profile zone, 0.0 by default.
	 */
	protected double gainNumZoneProfile;

	public FtpInfo getZoneInspectionFtpInfo() {
		return zoneInspectionFtpInfo;
	}

	public void setZoneInspectionFtpInfo(FtpInfo value) {
		this.zoneInspectionFtpInfo = value;
	}

	public double getZoneInspectionWidth() {
		return zoneInspectionWidth;
	}

	/**
	 * Setters store values as given: negative, zero or NaN sizes are accepted without complaint.
	 */
	public void setZoneInspectionWidth(double value) {
		this.zoneInspectionWidth = value;
	}

	public double getZoneInspectionHeight() {
		return zoneInspectionHeight;
	}

	public void setZoneInspectionHeight(double value) {
		this.zoneInspectionHeight = value;
	}

	public double getZoneInspectionDepth() {
		return zoneInspectionDepth;
	}

	public void setZoneInspectionDepth(double value) {
		this.zoneInspectionDepth = value;
	}

	public double getZoneInspectionXOffset() {
		return zoneInspectionXOffset;
	}

	public void setZoneInspectionXOffset(double value) {
		this.zoneInspectionXOffset = value;
	}

	public FtpInfo getZoneProfileFtpInfo() {
		return zoneProfileFtpInfo;
	}

	public void setZoneProfileFtpInfo(FtpInfo value) {
		this.zoneProfileFtpInfo = value;
	}

	public double getZoneProfileWidth() {
		return zoneProfileWidth;
	}

	public void setZoneProfileWidth(double value) {
		this.zoneProfileWidth = value;
	}

	public double getZoneProfileHeight() {
		return zoneProfileHeight;
	}

	public void setZoneProfileHeight(double value) {
		this.zoneProfileHeight = value;
	}

	public double getZoneProfileDepth() {
		return zoneProfileDepth;
	}

	public void setZoneProfileDepth(double value) {
		this.zoneProfileDepth = value;
	}

	public double getZoneProfileXOffset() {
		return zoneProfileXOffset;
	}

	public void setZoneProfileXOffset(double value) {
		this.zoneProfileXOffset = value;
	}

	public EnumSignalForm getZoneProfileEnumSignalForm() {
		return zoneProfileEnumSignalForm;
	}

	public void setZoneProfileEnumSignalForm(EnumSignalForm value) {
		this.zoneProfileEnumSignalForm = value;
	}

	public double getGainNumZoneProfile() {
		return gainNumZoneProfile;
	}

	public void setGainNumZoneProfile(double value) {
		this.gainNumZoneProfile = value;
	}
}

/*
 * Stores preferences as a standalone XML document with root element preferences: language, units,
 * signal and time modes, colour maps, time offsets and several flags, all bound by field. No field
 * has an initializer, so anything missing from the file stays null, 0, 0.0 or false, and readers
 * must cope with those defaults. Every setter assigns its argument without any check.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "preferences")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Preferences")
public class Preferences extends Pojo {

	protected String languageId;
	/**
	 * Kept as a plain String and written to the XML as is; the setter does not check its format.
	 */
	protected String userEmail;
	/**
	 * A plain int with default 0; this class applies no colour format or range to it.
	 */
	protected int overlayColor;
	protected EnumSmoothMode smoothMode;
	protected EnumWorkflow workflow;
	protected EnumAscanUnit ascanUnit;
	/**
	 * Four fields (distanceUnit, unit, ampUnit and tofdAmpUnit) share the EnumUnit type but are
	 * independent, so setting one leaves the others unchanged. ascanUnit uses its own
	 * EnumAscanUnit type instead.
	 */
	protected EnumUnit distanceUnit;
	protected EnumUnit unit;
	protected EnumUnit ampUnit;
	protected EnumUnit tofdAmpUnit;
	protected EnumSignalForm signalForm;
	/**
	 * Stored as given with no range check; it reads 0.0 when the element is missing.
	 */
	protected double seuilGain;
	protected EnumTimeMode timeMode;
	protected boolean authentification;
	/**
	 * Only a String; nothing here checks that it names an existing file.
	 */
	protected String lastOpenedFile;
	protected EnumRapportSelectExport rapportSelectExport;
	protected EnumCleanUpDataFile cleanUpDataFile;
	/**
	 * Hours and minutes are separate ints with no bounds. A minute value of 75 or a negative
	 * offset is stored unchanged, and nothing in this class combines or normalises the two.
	 */
	protected int timeHrOffset;
	protected int timeMnOffset;
	/**
	 * Both hide flags read false when the XML omits them.
	 */
	protected boolean hideItemWithoutLicense;
	protected boolean hidePlatformSelectionPopup;
	/**
	 * The three colour maps are held by reference. Each setter stores the given ColorMap object,
	 * so two fields set from one instance share it until one of them is replaced.
	 */
	protected ColorMap ampColorMap;
	protected ColorMap depthColorMap;
	protected ColorMap tofColorMap;

	public String getLanguageId() {
		return languageId;
	}

	public void setLanguageId(String value) {
		this.languageId = value;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String value) {
		this.userEmail = value;
	}

	public int getOverlayColor() {
		return overlayColor;
	}

	public void setOverlayColor(int value) {
		this.overlayColor = value;
	}

	public EnumSmoothMode getSmoothMode() {
		return smoothMode;
	}

	public void setSmoothMode(EnumSmoothMode value) {
		this.smoothMode = value;
	}

	public EnumWorkflow getWorkflow() {
		return workflow;
	}

	public void setWorkflow(EnumWorkflow value) {
		this.workflow = value;
	}

	public EnumAscanUnit getAscanUnit() {
		return ascanUnit;
	}

	public void setAscanUnit(EnumAscanUnit value) {
		this.ascanUnit = value;
	}

	public EnumUnit getDistanceUnit() {
		return distanceUnit;
	}

	public void setDistanceUnit(EnumUnit value) {
		this.distanceUnit = value;
	}

	public EnumUnit getUnit() {
		return unit;
	}

	public void setUnit(EnumUnit value) {
		this.unit = value;
	}

	public EnumUnit getAmpUnit() {
		return ampUnit;
	}

	public void setAmpUnit(EnumUnit value) {
		this.ampUnit = value;
	}

	public EnumUnit getTofdAmpUnit() {
		return tofdAmpUnit;
	}

	public void setTofdAmpUnit(EnumUnit value) {
		this.tofdAmpUnit = value;
	}

	public EnumSignalForm getSignalForm() {
		return signalForm;
	}

	public void setSignalForm(EnumSignalForm value) {
		this.signalForm = value;
	}

	public double getSeuilGain() {
		return seuilGain;
	}

	public void setSeuilGain(double value) {
		this.seuilGain = value;
	}

	public EnumTimeMode getTimeMode() {
		return timeMode;
	}

	public void setTimeMode(EnumTimeMode value) {
		this.timeMode = value;
	}

	public boolean isAuthentification() {
		return authentification;
	}

	public void setAuthentification(boolean value) {
		this.authentification = value;
	}

	public String getLastOpenedFile() {
		return lastOpenedFile;
	}

	public void setLastOpenedFile(String value) {
		this.lastOpenedFile = value;
	}

	public EnumRapportSelectExport getRapportSelectExport() {
		return rapportSelectExport;
	}

	public void setRapportSelectExport(EnumRapportSelectExport value) {
		this.rapportSelectExport = value;
	}

	public EnumCleanUpDataFile getCleanUpDataFile() {
		return cleanUpDataFile;
	}

	public void setCleanUpDataFile(EnumCleanUpDataFile value) {
		this.cleanUpDataFile = value;
	}

	public int getTimeHrOffset() {
		return timeHrOffset;
	}

	public void setTimeHrOffset(int value) {
		this.timeHrOffset = value;
	}

	public int getTimeMnOffset() {
		return timeMnOffset;
	}

	public void setTimeMnOffset(int value) {
		this.timeMnOffset = value;
	}

	public boolean isHideItemWithoutLicense() {
		return hideItemWithoutLicense;
	}

	public void setHideItemWithoutLicense(boolean value) {
		this.hideItemWithoutLicense = value;
	}

	public boolean isHidePlatformSelectionPopup() {
		return hidePlatformSelectionPopup;
	}

	public void setHidePlatformSelectionPopup(boolean value) {
		this.hidePlatformSelectionPopup = value;
	}

	public ColorMap getAmpColorMap() {
		return ampColorMap;
	}

	public void setAmpColorMap(ColorMap value) {
		this.ampColorMap = value;
	}

	public ColorMap getDepthColorMap() {
		return depthColorMap;
	}

	public void setDepthColorMap(ColorMap value) {
		this.depthColorMap = value;
	}

	public ColorMap getTofColorMap() {
		return tofColorMap;
	}

	public void setTofColorMap(ColorMap value) {
		this.tofColorMap = value;
	}
}

/*
 * Recording settings for a job: file names, destination, compression factor and mode, increment
 * type, recording mode, and two flags.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "JobRecording")
public class JobRecording extends Pojo {

	protected String applicationFileName;
	/**
	 * An int defaulting to 0, with no range check. compressionMode is stored apart from it, and
	 * nothing here keeps the two consistent.
	 */
	protected int factorCompression;
	/**
	 * The three enum settings stay null until set.
	 */
	protected EnumCompressionMode compressionMode;
	protected EnumIncrementType incrementType;
	/**
	 * The destination and both file names are free strings. No path or name check is made here.
	 */
	protected String destination;
	protected String inspectionFileName;
	protected EnumRecordingMode recordingMode;
	/**
	 * Both flags default to false, so no report building or calibration table insertion is
	 * requested unless set.
	 */
	protected boolean buildAutoReport;
	protected boolean insertCalibTable;

	public String getApplicationFileName() {
		return applicationFileName;
	}

	public void setApplicationFileName(String value) {
		this.applicationFileName = value;
	}

	public int getFactorCompression() {
		return factorCompression;
	}

	public void setFactorCompression(int value) {
		this.factorCompression = value;
	}

	public EnumCompressionMode getCompressionMode() {
		return compressionMode;
	}

	public void setCompressionMode(EnumCompressionMode value) {
		this.compressionMode = value;
	}

	public EnumIncrementType getIncrementType() {
		return incrementType;
	}

	public void setIncrementType(EnumIncrementType value) {
		this.incrementType = value;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String value) {
		this.destination = value;
	}

	public String getInspectionFileName() {
		return inspectionFileName;
	}

	public void setInspectionFileName(String value) {
		this.inspectionFileName = value;
	}

	public EnumRecordingMode getRecordingMode() {
		return recordingMode;
	}

	public void setRecordingMode(EnumRecordingMode value) {
		this.recordingMode = value;
	}

	public boolean isBuildAutoReport() {
		return buildAutoReport;
	}

	public void setBuildAutoReport(boolean value) {
		this.buildAutoReport = value;
	}

	public boolean isInsertCalibTable() {
		return insertCalibTable;
	}

	public void setInsertCalibTable(boolean value) {
		this.insertCalibTable = value;
	}
}

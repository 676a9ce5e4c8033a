/*
 * Holds the settings for one inspection file named by fileInspectionName. These are scan and inc
 * offsets, a trigger span, a skew difference, two inversion flags, min and max positions on the
 * scan and inc axes, and a Merge setting, all bound to XML by field.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Contributor")
public class Contributor extends Pojo {

	protected String fileInspectionName;
	/**
	 * Offsets on the scan and inc axes, stored as given. Both read 0.0 when absent.
	 */
	protected double offsetScan;
	protected double offsetInc;
	/**
	 * fromTrigger and endTrigger are plain ints. Nothing checks that the start comes before the
	 * end.
	 */
	protected int fromTrigger;
	protected int endTrigger;
	protected double diffSkew;
	/**
	 * Both flags default to false, so a parsed file without them counts as not inverted.
	 */
	protected boolean scannerInverted;
	protected boolean scannerAxisIndexInverted;
	/**
	 * These are four independent bounds. Nothing here keeps each min below its max, so a pair such
	 * as min 10.0 and max 5.0 is stored unchanged.
	 */
	protected double positionMinScan;
	protected double positionMaxScan;
	protected double positionMinInc;
	protected double positionMaxInc;
	/**
	 * Null unless set, and then left out of the marshalled XML.
	 */
	protected Merge merge;

	public String getFileInspectionName() {
		return fileInspectionName;
	}

	public void setFileInspectionName(String value) {
		this.fileInspectionName = value;
	}

	public double getOffsetScan() {
		return offsetScan;
	}

	public void setOffsetScan(double value) {
		this.offsetScan = value;
	}

	public double getOffsetInc() {
		return offsetInc;
	}

	public void setOffsetInc(double value) {
		this.offsetInc = value;
	}

	public int getFromTrigger() {
		return fromTrigger;
	}

	public void setFromTrigger(int value) {
		this.fromTrigger = value;
	}

	public int getEndTrigger() {
		return endTrigger;
	}

	public void setEndTrigger(int value) {
		this.endTrigger = value;
	}

	public double getDiffSkew() {
		return diffSkew;
	}

	public void setDiffSkew(double value) {
		this.diffSkew = value;
	}

	public boolean isScannerInverted() {
		return scannerInverted;
	}

	public void setScannerInverted(boolean value) {
		this.scannerInverted = value;
	}

	public boolean isScannerAxisIndexInverted() {
		return scannerAxisIndexInverted;
	}

	public void setScannerAxisIndexInverted(boolean value) {
		this.scannerAxisIndexInverted = value;
	}

	public double getPositionMinScan() {
		return positionMinScan;
	}

	public void setPositionMinScan(double value) {
		this.positionMinScan = value;
	}

	public double getPositionMaxScan() {
		return positionMaxScan;
	}

	public void setPositionMaxScan(double value) {
		this.positionMaxScan = value;
	}

	public double getPositionMinInc() {
		return positionMinInc;
	}

	public void setPositionMinInc(double value) {
		this.positionMinInc = value;
	}

	public double getPositionMaxInc() {
		return positionMaxInc;
	}

	public void setPositionMaxInc(double value) {
		this.positionMaxInc = value;
	}

	public Merge getMerge() {
		return merge;
	}

	public void setMerge(Merge value) {
		this.merge = value;
	}
}

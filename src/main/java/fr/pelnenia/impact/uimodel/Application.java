/*
 * Records the application family and the version and date stamps of an inspection's creation, its
 * last change and the last analysis change. Fields are bound directly under FIELD access, and the
 * accessors only read and write them. deepClone and deepEquals hand the whole object to PojoCopier
 * and do no field work here.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "application")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Application")
public class Application extends Pojo {

	protected FamilleApp familleApp;
	/**
	 * Creation keeps only a version, while each last-modified entry pairs a DateTimeInfo with an
	 * InfoVersion; inspection and analysis are tracked in separate fields, and setting one pair
	 * does not touch the other.
	 */
	protected InfoVersion inspectionCreationVersion;
	protected DateTimeInfo inspectionLastModifiedDate;
	protected InfoVersion inspectionLastModifiedVersion;
	protected DateTimeInfo analysisLastModificationDate;
	protected InfoVersion analysisLastModificationVersion;

	public FamilleApp getFamilleApp() {
		return familleApp;
	}

	public void setFamilleApp(FamilleApp value) {
		this.familleApp = value;
	}

	public InfoVersion getInspectionCreationVersion() {
		return inspectionCreationVersion;
	}

	public void setInspectionCreationVersion(InfoVersion value) {
		this.inspectionCreationVersion = value;
	}

	public DateTimeInfo getInspectionLastModifiedDate() {
		return inspectionLastModifiedDate;
	}

	public void setInspectionLastModifiedDate(DateTimeInfo value) {
		this.inspectionLastModifiedDate = value;
	}

	public InfoVersion getInspectionLastModifiedVersion() {
		return inspectionLastModifiedVersion;
	}

	public void setInspectionLastModifiedVersion(InfoVersion value) {
		this.inspectionLastModifiedVersion = value;
	}

	public DateTimeInfo getAnalysisLastModificationDate() {
		return analysisLastModificationDate;
	}

	public void setAnalysisLastModificationDate(DateTimeInfo value) {
		this.analysisLastModificationDate = value;
	}

	public InfoVersion getAnalysisLastModificationVersion() {
		return analysisLastModificationVersion;
	}

	public void setAnalysisLastModificationVersion(InfoVersion value) {
		this.analysisLastModificationVersion = value;
	}

	/**
	 * Returns whatever PojoCopier.deepClone produces for this instance, typed as Application.
	 */
	public Application deepClone() {
		return PojoCopier.deepClone(this);
	}

	/**
	 * The comparison is delegated to PojoCopier.deepEquals, so how a null argument is handled is
	 * decided there.
	 */
	public boolean deepEquals(Application other) {
		return PojoCopier.deepEquals(this, other);
	}
}

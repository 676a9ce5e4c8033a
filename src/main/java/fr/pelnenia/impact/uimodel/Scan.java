/*
 * Base record for one view's display state: salvo and gate numbers, a view type, limitations, a
 * transform, bounds and several display flags. @XmlSeeAlso lists all five subclasses. A JAXB
 * context built from Scan therefore also knows ScanAScan, ScanSScan, ScanMeca, ScanCScan and
 * Scan3D, and can write and read them wherever a Scan is declared.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Scan")
@XmlSeeAlso({ScanAScan.class, ScanSScan.class, ScanMeca.class, ScanCScan.class, Scan3D.class})
public class Scan extends Pojo {

	// Both ints default to 0 when absent from the XML, so a stored 0 cannot be told apart from an
	// unset value.
	protected int numRafale;
	protected int numPorte;
	protected EnumScanType scanType;
	protected ScanLimitations scanLimitations;
	protected ScanTransform scanTransform;
	protected Bounds bounds;
	protected boolean isometry;
	// fftAccessor is kept out of the XML and lives only in memory. After an unmarshal it is null
	// until setFftAccessor is called, and because it is typed Object, callers must cast it.
	@XmlTransient
	protected Object fftAccessor;
	protected boolean zoomLinked;
	protected boolean paletteShowed;

	public int getNumRafale() {
		return numRafale;
	}

	public void setNumRafale(int value) {
		this.numRafale = value;
	}

	public int getNumPorte() {
		return numPorte;
	}

	public void setNumPorte(int value) {
		this.numPorte = value;
	}

	public EnumScanType getScanType() {
		return scanType;
	}

	public void setScanType(EnumScanType value) {
		this.scanType = value;
	}

	public ScanLimitations getScanLimitations() {
		return scanLimitations;
	}

	public void setScanLimitations(ScanLimitations value) {
		this.scanLimitations = value;
	}

	public ScanTransform getScanTransform() {
		return scanTransform;
	}

	public void setScanTransform(ScanTransform value) {
		this.scanTransform = value;
	}

	public Bounds getBounds() {
		return bounds;
	}

	public void setBounds(Bounds value) {
		this.bounds = value;
	}

	public boolean isIsometry() {
		return isometry;
	}

	public void setIsometry(boolean value) {
		this.isometry = value;
	}

	public Object getFftAccessor() {
		return fftAccessor;
	}

	public void setFftAccessor(Object value) {
		this.fftAccessor = value;
	}

	public boolean isZoomLinked() {
		return zoomLinked;
	}

	public void setZoomLinked(boolean value) {
		this.zoomLinked = value;
	}

	public boolean isPaletteShowed() {
		return paletteShowed;
	}

	public void setPaletteShowed(boolean value) {
		this.paletteShowed = value;
	}
}

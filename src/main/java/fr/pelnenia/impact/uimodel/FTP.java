/*
 * Balayage subtype carrying the geometry, mode and options of an FTP setup, bound field by field
 * by JAXB. Besides scalars and enums it nests an FtpInfo, an EmissionSweep filled by a concrete
 * subtype, a SensitivityMap, a GridVerification and a raw tof buffer. Accessors store and return
 * references without checks or copies; deepClone hands copying to PojoCopier.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FTP")
public class FTP extends Balayage {

	protected FtpInfo ftpInfo;
	protected double largeur;
	protected double hauteur;
	protected double profondeur;
	protected double offsetX;
	protected double skewAngle;
	protected double resolution;
	/**
	 * The three enum fields are null until set; unlike the primitives they have no default
	 * constant.
	 */
	protected EnumFTPMode mode;
	protected EnumFTPSizeMode sizeMode;
	protected EnumFTPOrigin origin;
	/**
	 * JAXB has no built-in mapping for ByteBuffer, so tof is converted through Adapter5 on write
	 * and read.
	 */
	@XmlJavaTypeAdapter(Adapter5.class)
	protected java.nio.ByteBuffer tof;
	/**
	 * Booleans default to false, and the ints aperture and firstElement to 0, when absent from
	 * XML.
	 */
	protected boolean tofERidentical;
	protected boolean boostEnabled;
	protected boolean filterEnabled;
	protected boolean pci;
	protected int aperture;
	protected int firstElement;
	/**
	 * Declared with the abstract type; JAXB builds the concrete class, such as SectorialSweep,
	 * that EmissionSweep registers.
	 */
	protected EmissionSweep emissionSweep;
	protected SensitivityMap sensitivityMap;
	protected GridVerification gridVerification;

	public FtpInfo getFtpInfo() {
		return ftpInfo;
	}

	public void setFtpInfo(FtpInfo value) {
		this.ftpInfo = value;
	}

	public double getLargeur() {
		return largeur;
	}

	public void setLargeur(double value) {
		this.largeur = value;
	}

	public double getHauteur() {
		return hauteur;
	}

	public void setHauteur(double value) {
		this.hauteur = value;
	}

	public double getProfondeur() {
		return profondeur;
	}

	public void setProfondeur(double value) {
		this.profondeur = value;
	}

	public double getOffsetX() {
		return offsetX;
	}

	public void setOffsetX(double value) {
		this.offsetX = value;
	}

	public double getSkewAngle() {
		return skewAngle;
	}

	public void setSkewAngle(double value) {
		this.skewAngle = value;
	}

	public double getResolution() {
		return resolution;
	}

	public void setResolution(double value) {
		this.resolution = value;
	}

	public EnumFTPMode getMode() {
		return mode;
	}

	public void setMode(EnumFTPMode value) {
		this.mode = value;
	}

	public EnumFTPSizeMode getSizeMode() {
		return sizeMode;
	}

	public void setSizeMode(EnumFTPSizeMode value) {
		this.sizeMode = value;
	}

	public EnumFTPOrigin getOrigin() {
		return origin;
	}

	public void setOrigin(EnumFTPOrigin value) {
		this.origin = value;
	}

	/**
	 * Returns the held buffer itself, so reading from it moves a position shared with this object.
	 */
	public java.nio.ByteBuffer getTof() {
		return tof;
	}

	/**
	 * Keeps the caller's buffer, not a copy; later writes by the caller show through getTof.
	 */
	public void setTof(java.nio.ByteBuffer value) {
		this.tof = value;
	}

	public boolean isTofERidentical() {
		return tofERidentical;
	}

	public void setTofERidentical(boolean value) {
		this.tofERidentical = value;
	}

	public boolean isBoostEnabled() {
		return boostEnabled;
	}

	public void setBoostEnabled(boolean value) {
		this.boostEnabled = value;
	}

	public boolean isFilterEnabled() {
		return filterEnabled;
	}

	public void setFilterEnabled(boolean value) {
		this.filterEnabled = value;
	}

	public boolean isPci() {
		return pci;
	}

	public void setPci(boolean value) {
		this.pci = value;
	}

	public int getAperture() {
		return aperture;
	}

	public void setAperture(int value) {
		this.aperture = value;
	}

	public int getFirstElement() {
		return firstElement;
	}

	public void setFirstElement(int value) {
		this.firstElement = value;
	}

	public EmissionSweep getEmissionSweep() {
		return emissionSweep;
	}

	public void setEmissionSweep(EmissionSweep value) {
		this.emissionSweep = value;
	}

	public SensitivityMap getSensitivityMap() {
		return sensitivityMap;
	}

	public void setSensitivityMap(SensitivityMap value) {
		this.sensitivityMap = value;
	}

	public GridVerification getGridVerification() {
		return gridVerification;
	}

	public void setGridVerification(GridVerification value) {
		this.gridVerification = value;
	}

	/**
	 * Delegates to PojoCopier.deepClone and returns its result typed as FTP; what gets copied is
	 * decided there.
	 */
	public FTP deepClone() {
		return PojoCopier.deepClone(this);
	}
}

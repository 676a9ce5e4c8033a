/*
 * Root XML element assistAnalysisPa, holding the settings of an assisted analysis. These are a
 * V-chamfer flag, a thickness, three filter sizes, which zones (outer, inner, embedded) are
 * selected, a segmentation instruction and one list of algorithm names per zone. Scalar fields
 * have getter and setter pairs. The three lists have getters only and are filled by changing the
 * list each getter returns.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "assistAnalysisPa")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AssistAnalysisPa")
public class AssistAnalysisPa extends Pojo {

	protected boolean chanferV;
	protected double thickness;
	protected boolean includedGeometry;
	protected double filterWidthArea;
	protected double filterLength;
	protected double filterAxial;
	/**
	 * Each select flag matches the algorithm list of the same zone, but nothing here links them,
	 * so a list can hold names while its flag is false.
	 */
	protected boolean selectOuter;
	protected boolean selectInner;
	protected boolean selectEmbedded;
	protected SegmentConsign segmentationConsign;
	/**
	 * The lists stay null until their getter runs or JAXB fills them during unmarshalling, so read
	 * them through the getters to never see null.
	 */
	protected List<String> algosOuter;
	protected List<String> algosInner;
	protected List<String> algosEmbedded;

	public boolean isChanferV() {
		return chanferV;
	}

	public void setChanferV(boolean value) {
		this.chanferV = value;
	}

	public double getThickness() {
		return thickness;
	}

	public void setThickness(double value) {
		this.thickness = value;
	}

	public boolean isIncludedGeometry() {
		return includedGeometry;
	}

	public void setIncludedGeometry(boolean value) {
		this.includedGeometry = value;
	}

	public double getFilterWidthArea() {
		return filterWidthArea;
	}

	public void setFilterWidthArea(double value) {
		this.filterWidthArea = value;
	}

	public double getFilterLength() {
		return filterLength;
	}

	public void setFilterLength(double value) {
		this.filterLength = value;
	}

	public double getFilterAxial() {
		return filterAxial;
	}

	public void setFilterAxial(double value) {
		this.filterAxial = value;
	}

	public boolean isSelectOuter() {
		return selectOuter;
	}

	public void setSelectOuter(boolean value) {
		this.selectOuter = value;
	}

	public boolean isSelectInner() {
		return selectInner;
	}

	public void setSelectInner(boolean value) {
		this.selectInner = value;
	}

	public boolean isSelectEmbedded() {
		return selectEmbedded;
	}

	public void setSelectEmbedded(boolean value) {
		this.selectEmbedded = value;
	}

	public SegmentConsign getSegmentationConsign() {
		return segmentationConsign;
	}

	public void setSegmentationConsign(SegmentConsign value) {
		this.segmentationConsign = value;
	}

	/**
	 * Creates an empty ArrayList on the first call and returns that same live list afterwards, so
	 * callers add or remove names on it directly; getAlgosInner and getAlgosEmbedded work the same
	 * way.
	 */
	public List<String> getAlgosOuter() {
		if (algosOuter == null) {
			algosOuter = new ArrayList<String>();
		}
		return this.algosOuter;
	}

	public List<String> getAlgosInner() {
		if (algosInner == null) {
			algosInner = new ArrayList<String>();
		}
		return this.algosInner;
	}

	public List<String> getAlgosEmbedded() {
		if (algosEmbedded == null) {
			algosEmbedded = new ArrayList<String>();
		}
		return this.algosEmbedded;
	}
}

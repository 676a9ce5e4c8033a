/*
 * One indication: a string identifier and tag, salvo, gate and skew ids, display flags, optional
 * operator results and a region definition, plus notes, state, sizing and the names of its
 * pictures. Indications holds a list of these. IndicationGroup links them through string master
 * and child values.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Indication")
public class Indication extends Pojo {

	/**
	 * The identifier is a free string, and nothing in this class checks that it is unique or
	 * non-null.
	 */
	protected String identifiant;
	protected String tag;
	/**
	 * The three ids are ints defaulting to 0, so an unset id reads as 0, not as absent.
	 */
	protected int salvoId;
	protected int gateId;
	protected int skewId;
	protected String sourceNameId;
	/**
	 * All three flags default to false, so a newly built indication is unselected, unlocked and
	 * not visible until set otherwise.
	 */
	protected boolean selected;
	protected boolean locked;
	protected boolean visible;
	/**
	 * The peak result, segmentation result and region definition are optional references that stay
	 * null when unset.
	 */
	protected OperatorPeakResult operatorPeakResult;
	protected OperatorSegmentationResult operatorSegmentationResult;
	protected RoiDefinition roiDefinition;
	protected String notes;
	protected String stateIndication;
	protected List<String> images;
	protected String sizingType;

	public String getIdentifiant() {
		return identifiant;
	}

	public void setIdentifiant(String value) {
		this.identifiant = value;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String value) {
		this.tag = value;
	}

	public int getSalvoId() {
		return salvoId;
	}

	public void setSalvoId(int value) {
		this.salvoId = value;
	}

	public int getGateId() {
		return gateId;
	}

	public void setGateId(int value) {
		this.gateId = value;
	}

	public int getSkewId() {
		return skewId;
	}

	public void setSkewId(int value) {
		this.skewId = value;
	}

	public String getSourceNameId() {
		return sourceNameId;
	}

	public void setSourceNameId(String value) {
		this.sourceNameId = value;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean value) {
		this.selected = value;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean value) {
		this.locked = value;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean value) {
		this.visible = value;
	}

	public OperatorPeakResult getOperatorPeakResult() {
		return operatorPeakResult;
	}

	public void setOperatorPeakResult(OperatorPeakResult value) {
		this.operatorPeakResult = value;
	}

	public OperatorSegmentationResult getOperatorSegmentationResult() {
		return operatorSegmentationResult;
	}

	public void setOperatorSegmentationResult(OperatorSegmentationResult value) {
		this.operatorSegmentationResult = value;
	}

	public RoiDefinition getRoiDefinition() {
		return roiDefinition;
	}

	public void setRoiDefinition(RoiDefinition value) {
		this.roiDefinition = value;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String value) {
		this.notes = value;
	}

	/** Acceptance of the indication (name of CaptureIndicationTools.StateIndication), null if not saved. */
	public String getStateIndication() {
		return stateIndication;
	}

	public void setStateIndication(String value) {
		this.stateIndication = value;
	}

	/** Names of the indication's pictures in the screenshot library. */
	public List<String> getImages() {
		// Never returns null: an empty list is created on first call. Picture names are added
		// through the returned list, since there is no setter.
		if (images == null) {
			images = new ArrayList<String>();
		}
		return this.images;
	}

	/** How the indication was sized (name of CaptureIndicationTools.SizingType), null if not saved. */
	public String getSizingType() {
		return sizingType;
	}

	public void setSizingType(String value) {
		this.sizingType = value;
	}
}

/*
 * Gathers the settings of one TestExRy: a test type, a Transducer, a Porte, a top-view scan type
 * and four per-channel lists. Two lists hold booleans for emission and reception, and two hold
 * integer delays. The lists are created on first access and have no setters, so callers fill them
 * through the returned lists.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TestExRy")
public class TestExRy extends Pojo {

	protected EnumTypeTest typeTest;
	protected Transducer transducer;
	protected Porte porte;
	protected EnumScanType topView;
	/**
	 * Nothing keeps the four lists the same length or aligned by index, so 64 emission flags may
	 * sit beside 32 delays. The elements are wrapper types, so null entries can be added.
	 */
	protected List<Boolean> channelEmission;
	protected List<Boolean> channelReception;
	protected List<Integer> delayEmission;
	protected List<Integer> delayReception;

	public EnumTypeTest getTypeTest() {
		return typeTest;
	}

	public void setTypeTest(EnumTypeTest value) {
		this.typeTest = value;
	}

	public Transducer getTransducer() {
		return transducer;
	}

	public void setTransducer(Transducer value) {
		this.transducer = value;
	}

	public Porte getPorte() {
		return porte;
	}

	public void setPorte(Porte value) {
		this.porte = value;
	}

	public EnumScanType getTopView() {
		return topView;
	}

	public void setTopView(EnumScanType value) {
		this.topView = value;
	}

	public List<Boolean> getChannelEmission() {
		if (channelEmission == null) {
			channelEmission = new ArrayList<Boolean>();
		}
		return this.channelEmission;
	}

	public List<Boolean> getChannelReception() {
		if (channelReception == null) {
			channelReception = new ArrayList<Boolean>();
		}
		return this.channelReception;
	}

	public List<Integer> getDelayEmission() {
		if (delayEmission == null) {
			delayEmission = new ArrayList<Integer>();
		}
		return this.delayEmission;
	}

	public List<Integer> getDelayReception() {
		if (delayReception == null) {
			delayReception = new ArrayList<Integer>();
		}
		return this.delayReception;
	}
}

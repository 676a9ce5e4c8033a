/*
 * Gathers the settings of one TestConv: its EnumTypeTestConv, an emission channel choice, a
 * Transducer, a Porte, a reception channel number and the scan type for each of four views named
 * by compass corner.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TestConv")
public class TestConv extends Pojo {

	protected EnumTypeTestConv enumTypeTestConv;
	protected EnumEmissionChannelConv enumEmissionChannelConv;
	/**
	 * Each setter stores the caller's object itself, so later changes to that object show through
	 * this test.
	 */
	protected Transducer transducer;
	protected Porte porte;
	/**
	 * receptionChannel is a plain int with no range check. It reads 0 when unset or absent from
	 * the XML, which cannot be told apart from channel 0.
	 */
	protected int receptionChannel;
	/**
	 * The four view slots are independent EnumScanType references. The same scan type may sit in
	 * several corners, and an unset corner is null.
	 */
	protected EnumScanType northEastView;
	protected EnumScanType northWestView;
	protected EnumScanType southEastView;
	protected EnumScanType southWestView;

	public EnumTypeTestConv getEnumTypeTestConv() {
		return enumTypeTestConv;
	}

	public void setEnumTypeTestConv(EnumTypeTestConv value) {
		this.enumTypeTestConv = value;
	}

	public EnumEmissionChannelConv getEnumEmissionChannelConv() {
		return enumEmissionChannelConv;
	}

	public void setEnumEmissionChannelConv(EnumEmissionChannelConv value) {
		this.enumEmissionChannelConv = value;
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

	public int getReceptionChannel() {
		return receptionChannel;
	}

	public void setReceptionChannel(int value) {
		this.receptionChannel = value;
	}

	public EnumScanType getNorthEastView() {
		return northEastView;
	}

	public void setNorthEastView(EnumScanType value) {
		this.northEastView = value;
	}

	public EnumScanType getNorthWestView() {
		return northWestView;
	}

	public void setNorthWestView(EnumScanType value) {
		this.northWestView = value;
	}

	public EnumScanType getSouthEastView() {
		return southEastView;
	}

	public void setSouthEastView(EnumScanType value) {
		this.southEastView = value;
	}

	public EnumScanType getSouthWestView() {
		return southWestView;
	}

	public void setSouthWestView(EnumScanType value) {
		this.southWestView = value;
	}
}

// Stand-in for the CIVA visualisation session layer (fr.pelnenia.visudck): the view types of ultrasound data,
// with the data quantities on their axes.
package fr.pelnenia.visudck.us.ibst.ui;

public enum EIbstTypeView {
	View3D(0, 1, 2), BalMecTpsScan(1, 3), BalMecTpsScanAllF(1, 3);

	private final int[] axisQuantities;

	EIbstTypeView(int... axisQuantities) {
		this.axisQuantities = axisQuantities;
	}

	public int[] getAxisQuantities() {
		return axisQuantities.clone();
	}
}

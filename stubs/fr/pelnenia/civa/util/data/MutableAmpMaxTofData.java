// Stand-in for the CIVA base utilities (fr.pelnenia.civa): maximum amplitude and its time of flight
// for one shot, filled in place by data accessors.
package fr.pelnenia.civa.util.data;

public class MutableAmpMaxTofData {

	private double ampMax;
	private double tof;

	public double getAmpMax() { return ampMax; }
	public void setAmpMax(double ampMax) { this.ampMax = ampMax; }
	public double getTof() { return tof; }
	public void setTof(double tof) { this.tof = tof; }
}

// Stand-in for the CIVA base utilities (fr.pelnenia.civa): a reusable signal buffer (amplitudes,
// sampling step, start time and first sample number).
package fr.pelnenia.civa.util.data.signals;

public class MutableContiguousDoubleSignal implements ISignal {

	private double[] amplitudes = new double[0];
	private double dt;
	private double tStart;
	private int echNumStart;

	@Override
	public double[] getAmplitudes() { return amplitudes; }
	public void setAmplitudes(double[] amplitudes) { this.amplitudes = amplitudes; }
	@Override
	public double getDt() { return dt; }
	public void setDt(double dt) { this.dt = dt; }
	@Override
	public double getTStart() { return tStart; }
	public void setTStart(double tStart) { this.tStart = tStart; }
	@Override
	public int getEchNumStart() { return echNumStart; }
	public void setEchNumStart(int echNumStart) { this.echNumStart = echNumStart; }
}

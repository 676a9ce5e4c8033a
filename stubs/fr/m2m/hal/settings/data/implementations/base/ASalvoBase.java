// Stand-in for the acquisition device library (fr.m2m.hal): settings common to every salvo (plain data).
package fr.m2m.hal.settings.data.implementations.base;

import fr.m2m.hal.settings.data.interfaces.base.IFIR;

public abstract class ASalvoBase {

	public TransducerEmission transducerEmission;
	public TransducerReception transducerReception;
	public IFIR fir;
	public boolean iirFilterEnabled;
	/** MHz */
	public double prf;
	public double samplingDelayOffset;
	public double samplingDelay;
	public double samplingDepth;
	public double analogicGainOnElementaryChannel;
	public double firstNumericGainOnSum;
	public double secondNumericGainOnSum;
	public double[] beamBalancingGains;
	public boolean isAnaFirst;

	public TransducerEmission getTransducerEmission() {
		return transducerEmission;
	}

	public TransducerReception getTransducerReception() {
		return transducerReception;
	}
}

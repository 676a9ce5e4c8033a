// Stand-in for the acquisition device library (fr.m2m.hal): a total focusing method salvo: image grid, TOF table, filters (plain data).
package fr.m2m.hal.settings.data.implementations.base;

import fr.m2m.hal.settings.data.interfaces.base.EFilterMode;
import fr.m2m.hal.settings.data.interfaces.base.ETfmEnvelopeMode;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class SalvoTFM extends ASalvoBase {

	public final TimeslotTFM[] timeslots;
	public boolean isEnabled;
	public boolean isBoostEnabled;
	public boolean isPCIEnabled;
	public boolean isPitchCatch;
	public boolean isPixelDataEnabled;
	public boolean isEchoDynXEnabled;
	public boolean isEchoDynZEnabled;
	public boolean isFMCEnabled;
	public boolean isTOFERIdentical;
	public ETfmEnvelopeMode envelopeMode = ETfmEnvelopeMode.OFF;
	public double envelopeFilterCoef;
	public EFilterMode filterMode = EFilterMode.OFF;
	public double[] colummHighPassFilterCoeff;
	public int pixelXCount;
	public int pixelYCount;
	public int tofXCount;
	public int tofYCount;
	public ByteBuffer tof;
	public double dt;
	public final List<TCGCurve> curves = new ArrayList<>();
	public int tcgFirstColumn = -1;

	public SalvoTFM(int timeslotCount) {
		this.timeslots = new TimeslotTFM[timeslotCount];
	}
}

package fr.pelnenia.impact.presenter.controle.relecture.indications.avg;

import fr.pelnenia.impact.core.NativeAvgParamsRef;

/** AVG (reference curve) of a salvo. */
public interface ICaptureAvg {

	NativeAvgParamsRef getNativeAvgParamsRef();
}

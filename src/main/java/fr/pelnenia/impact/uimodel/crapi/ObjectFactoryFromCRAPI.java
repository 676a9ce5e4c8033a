package fr.pelnenia.impact.uimodel.crapi;

import fr.m2m.acquire.captureapi.AcquireAcquisition;
import fr.pelnenia.impact.uimodel.Impact;

/**
 * Builds the model of an inspection from an acquisition file of the Acquire software, read through the
 * capture review API (fr.m2m.capture.review, see CrapiTools for the value conversions).
 */
public final class ObjectFactoryFromCRAPI
{
	private ObjectFactoryFromCRAPI()
	{
	}

	/**
	 * Returns null when the acquisition holds no model to import; the caller then drops the import.
	 * The Acquire library of this build is a stand-in that exposes no acquisition content, so no
	 * model is ever built here.
	 */
	public static Impact createImpact(AcquireAcquisition acquisition)
	{
		return null;
	}
}

/*
 * Declares the device queries the settings code calls: the TFM resolution factors, with the TFM
 * tools and firmware properties for a given factor; the sizing of TFM areas and FTP info; the
 * firmware category of a model in a mode; and checks on sampling period, connector, tension and
 * channels sharing a multiplexer.
 */
package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.uimodel.Impact;
import fr.m2m.hal.fw.EnumFirmwareCategory;
import fr.m2m.hal.fw.properties.IGekkoFwTFMProperties;
import fr.m2m.hal.fw.tools.tfm.IFwTFMTools;
import fr.m2m.hal.fw.tools.tfm.ITFMAreaProperties;

import java.util.List;

/**
 * Device limits and firmware choices the settings are checked against (implemented by HALHelper).
 */
public interface IHALHelper {
	List<Double> getTFMResolutionFactorList();

	Double getTFMResolutionFactorMax();

	int getTFMTofCountRef();

	IFwTFMTools getTFMTools(double resolutionFactor);

	IGekkoFwTFMProperties getTFMFwProperty(double resolutionFactor);

	EnumFirmwareCategory getFirmwareCategory(Impact model, ModelMode modelMode);

	boolean isTFMFwSelected();

	ITFMAreaProperties computeTFMAreaOptimizedProperties(double height, double width, double step);

	/**
	 * Takes a factor together with FTP info and the zone's height and width, so the factor
	 * returned can depend on the zone; computeFtpInfo builds such an FtpInfo from an FTP and an
	 * optimized step.
	 */
	double getBestEquivalentResolutionFactor(double factor, FtpInfo ftpInfo, double hauteur, double largeur);

	FtpInfo computeFtpInfo(FTP ftp, double tfmStepOptimized);

	int getSalvoTFMCountMax();

	int checkSamplingPeriod(int samplingPeriod, double freqCentrale, boolean autoSampling);

	List<Integer> getOtherChannelsOnSameMux(int channelIdx);

	boolean checkConnector(DecMono decMono);

	double checkTension(double tension, boolean paChannel);
}

/*
 * Wraps a HAL to answer firmware questions: which TFM resolution factors exist, which firmware
 * category (STANDARD, ATFM, TFM or TFM_HR) a model needs, and the pixel and TOF counts of a TFM
 * area. It also brings the sampling period, pulse tension and connector choice back within what
 * the platform supports. The constructor merges the resolution factors of the TFM and TFM_HR
 * firmwares into one sorted set, pairing each factor with its firmware's tools and properties. It
 * then derives the maximum factor, the shared TOF count reference and the salvo count limit into
 * final fields. Lookups by factor fall back to a TFM config with factor 1.0, and where both TFM
 * firmwares could serve, TFM is tried first.
 */
package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.EnumChannelNumber;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.fw.EnumFirmwareCategory;
import fr.m2m.hal.fw.properties.IGekkoFwTFMProperties;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;
import fr.m2m.hal.fw.tools.tfm.IFwTFMTools;
import fr.m2m.hal.fw.tools.tfm.ITFMAreaProperties;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class HALHelper implements IHALHelper {

    private final IHAL hal;
    /**
     * Ascending resolution factors from both TFM firmwares. Equal factors are merged, and because
     * TFM is added first, the TFM entry is the one kept.
     */
    private final List<Double> tfmResolutionFactorList;
    /**
     * Largest available factor, or 0.0 when no TFM firmware is available.
     */
    private final Double tfmResolutionFactorMax;
    /**
     * Factor-to-config map; lookups need an exact double match, otherwise they fall back to
     * defaultTFMConfig.
     */
    private final Map<Double, FwTFMConfig> fwTFMConfigMap;
    /**
     * Fallback config with factor 1.0, built from the TFM category's tools and properties even
     * when TFM firmware is not available.
     */
    private final FwTFMConfig defaultTFMConfig;
    private final int tfmTofCountRef;
    private final int salvoTFMCountMax;

    public HALHelper(final IHAL hal) {
        this.hal = hal;

        this.defaultTFMConfig = new FwTFMConfig(1.0, hal.getFirmwareTools(EnumFirmwareCategory.TFM).asFwTFMTools(), hal.getFirmwareProperties(EnumFirmwareCategory.TFM).asFwTFMProperties(),
                EnumFirmwareCategory.TFM);

        // Orders configs by resolution factor; the set treats equal factors as the same element,
        // so a later add with a known factor is ignored.
        final TreeSet<FwTFMConfig> tfmResolutionFactorSet = new TreeSet<>(new Comparator<FwTFMConfig>() {
            @Override
            public int compare(final FwTFMConfig o1, final FwTFMConfig o2) {
                return Double.compare(o1.getResolutionFactor(), o2.getResolutionFactor());
            }
        });
        if (hal.isFirmwareAvailable(EnumFirmwareCategory.TFM)) {
            final IHALFirmwareProperties fwProperties = hal.getFirmwareProperties(EnumFirmwareCategory.TFM);
            fwProperties.asFwTFMProperties().getTFMResolutionFactorList().stream()
                    .forEach(resolutionFactor -> tfmResolutionFactorSet.add(new FwTFMConfig(resolutionFactor, hal.getFirmwareTools(EnumFirmwareCategory.TFM).asFwTFMTools(),
                            hal.getFirmwareProperties(EnumFirmwareCategory.TFM).asFwTFMProperties(), EnumFirmwareCategory.TFM)));
            // The TOF count reference comes from TFM when it is available, otherwise from TFM_HR,
            // otherwise it is 0.
            tfmTofCountRef = fwProperties.asFwTFMProperties().getTFMTofCountRef();
        } else {
            tfmTofCountRef = hal.isFirmwareAvailable(EnumFirmwareCategory.TFM_HR)
                    ? hal.getFirmwareProperties(EnumFirmwareCategory.TFM_HR).asFwTFMProperties().getTFMTofCountRef()
                    : 0;
        }
        if (hal.isFirmwareAvailable(EnumFirmwareCategory.TFM_HR)) {
            final IHALFirmwareProperties fwProperties = hal.getFirmwareProperties(EnumFirmwareCategory.TFM_HR);
            fwProperties.asFwTFMProperties().getTFMResolutionFactorList().stream()
                    .forEach(resolutionFactor -> tfmResolutionFactorSet.add(new FwTFMConfig(resolutionFactor, hal.getFirmwareTools(EnumFirmwareCategory.TFM_HR).asFwTFMTools(),
                            hal.getFirmwareProperties(EnumFirmwareCategory.TFM_HR).asFwTFMProperties(), EnumFirmwareCategory.TFM_HR)));
            // Both TFM firmwares must share one TOF count reference, or construction fails. The
            // comparison is against the value set above, which comes from TFM_HR when TFM is absent.
            if (tfmTofCountRef != fwProperties.asFwTFMProperties().getTFMTofCountRef()) {
                throw new RuntimeException("Different TFM TOF count ref !");
            }
        }
        tfmResolutionFactorList = new ArrayList<>();
        // A one-element array lets the lambda update the maximum. It starts at 0.0, so an empty
        // set yields 0.0.
        final Double[] resolFactorMax = new Double[] { 0.0 };
        fwTFMConfigMap = new HashMap<>();
        // forEachOrdered keeps the list in the set's ascending order, which
        // getBestEquivalentResolutionFactor relies on to break ties.
        tfmResolutionFactorSet.stream().forEachOrdered(fwTFMConfig -> {
            tfmResolutionFactorList.add(fwTFMConfig.getResolutionFactor());
            fwTFMConfigMap.put(fwTFMConfig.getResolutionFactor(), fwTFMConfig);
            if (resolFactorMax[0] < fwTFMConfig.getResolutionFactor()) {
                resolFactorMax[0] = fwTFMConfig.getResolutionFactor();
            }
        });
        tfmResolutionFactorMax = resolFactorMax[0];

        // The salvo limit is the smaller of the two firmwares' maxima, or the only one available,
        // or 0 when neither is. Example: TFM 8 and TFM_HR 4 give 4.
        Integer salvoTFMCountMaxTmp = null;
        if (hal.isFirmwareAvailable(EnumFirmwareCategory.TFM)) {
            final IHALFirmwareProperties fwProperties = hal.getFirmwareProperties(EnumFirmwareCategory.TFM);
            salvoTFMCountMaxTmp = fwProperties.asFwTFMProperties().getCountOfSalvoMax();
        }
        if (hal.isFirmwareAvailable(EnumFirmwareCategory.TFM_HR)) {
            final IHALFirmwareProperties fwProperties = hal.getFirmwareProperties(EnumFirmwareCategory.TFM_HR);
            if ((salvoTFMCountMaxTmp != null && salvoTFMCountMaxTmp > fwProperties.asFwTFMProperties().getCountOfSalvoMax()) || salvoTFMCountMaxTmp == null) {
                salvoTFMCountMaxTmp = fwProperties.asFwTFMProperties().getCountOfSalvoMax();
            }
        }
        if (salvoTFMCountMaxTmp == null) {
            salvoTFMCountMaxTmp = 0;
        }
        salvoTFMCountMax = salvoTFMCountMaxTmp;
    }

    @Override
    public List<Double> getTFMResolutionFactorList() {
        // Returns the internal list itself, so changes made by a caller affect this helper.
        return tfmResolutionFactorList;
    }

    @Override
    public Double getTFMResolutionFactorMax() {
        return tfmResolutionFactorMax;
    }

    @Override
    public int getTFMTofCountRef() {
        return tfmTofCountRef;
    }

    private FwTFMConfig getFwTFMConfigMapValue(final double resolutionFactor) {
        // Only an exact factor match finds a registered config; for example, 1.4999 does not match
        // 1.5 and gets the TFM default.
        return fwTFMConfigMap.getOrDefault(resolutionFactor, defaultTFMConfig);
    }

    @Override
    public IFwTFMTools getTFMTools(final double resolutionFactor) {
        return getFwTFMConfigMapValue(resolutionFactor).getTools();
    }

    @Override
    public IGekkoFwTFMProperties getTFMFwProperty(final double resolutionFactor) {
        return getFwTFMConfigMapValue(resolutionFactor).getProperties();
    }

    @Override
    public EnumFirmwareCategory getFirmwareCategory(final Impact model, final ModelMode modelMode) {
        // Preparation and verification modes always use STANDARD. Other modes inspect the model's
        // salvos, and get(0) requires at least one salvo to exist.
        switch (modelMode) {
        case PrepVerif_Equilibrage:
        case PrepVerif_VerificationSabotAngleHauteur:
        case PrepVerif_VerificationSabotVitesse:
        case PrepVerif_VerificationCaleVitesse:
        case PrepVerif_VerificationCodeur:
        case PrepVerif_ZeroCalibration:
        case PrepVerif_Piece:
        case PrepVerif_Sonde:
            return EnumFirmwareCategory.STANDARD;
        default:
            final Rafale rafale0 = model.getCalibration().getRafales().getRafale().get(0);
            // ATFM is decided from the first salvo alone.
            if (ImpactTools.isBalayageATFM(rafale0)) {
                return EnumFirmwareCategory.ATFM;
            } else if (ImpactTools.isBalayageFTP(rafale0)) {
                // In the FTP case every salvo is checked, and a single salvo needing TFM_HR makes
                // the whole model TFM_HR. The casts require a PieceParametrique piece and a
                // CalibrationBalayage with an FTP balayage on each salvo.
                final PieceParametrique pp = ((PieceParametrique) model.getPrepVerif().getPiece());
                for (final Rafale r : model.getCalibration().getRafales().getRafale()) {
                    final FTP ftp = (FTP) ((CalibrationBalayage) r.getCalibTirs()).getBalayage();
                    final EnumFirmwareCategory fwCatTmp;
                    switch (ftp.getSizeMode()) {
                    case MANUAL:
                        // A manual resolution takes the category of its registered config; an
                        // unregistered factor maps to the TFM default.
                        fwCatTmp = getFwTFMConfigMapValue(ftp.getResolution()).getFirmwareCategory();
                        break;
                    case OPTIMIZED:
                        // The optimized step depends on the FTP mode, the part material, the
                        // emission transducer and the signal form.
                        final double tfmStepOptimized = FTPTools.computeStepOptimized(ftp.getMode(), pp.getMateriau(), r.getTransducerEmission(), r.getEnumSignalForm());
                        fwCatTmp = getFirmwareCategoryFromTFMAreaOptimized(ftp.getHauteur(), ftp.getLargeur(), tfmStepOptimized);
                        break;
                    default:
                        throw new UnsupportedOperationException();
                    }

                    if (fwCatTmp == EnumFirmwareCategory.TFM_HR) {
                        return EnumFirmwareCategory.TFM_HR;
                    }
                }
                return EnumFirmwareCategory.TFM;
            } else {
                return EnumFirmwareCategory.STANDARD;
            }
        }
    }

    @Override
    public boolean isTFMFwSelected() {
        // Reflects the category the HAL currently has selected, not the one a model would require.
        switch (hal.getFirmwareCategory()) {
        case TFM:
        case TFM_HR:
            return true;
        default:
            return false;
        }
    }

    /**
     * Returns TFM when TFM is available and the area is valid for it, else TFM_HR if it is
     * available, else TFM anyway. Unlike computeTFMAreaOptimizedProperties, it does not check
     * whether the area is valid for TFM_HR.
     */
    private EnumFirmwareCategory getFirmwareCategoryFromTFMAreaOptimized(final double height, final double width, final double step) {
        if (hal.isFirmwareAvailable(EnumFirmwareCategory.TFM)) {
            final IFwTFMTools fwTools = hal.getFirmwareTools(EnumFirmwareCategory.TFM).asFwTFMTools();
            final ITFMAreaProperties tfmAreaProperties = fwTools.computeTFMAreaOptimizedProperties(height, width, step);
            if (tfmAreaProperties.isValid()) {
                return EnumFirmwareCategory.TFM;
            }
        }
        if (hal.isFirmwareAvailable(EnumFirmwareCategory.TFM_HR)) {
            return EnumFirmwareCategory.TFM_HR;
        }
        return EnumFirmwareCategory.TFM;
    }

    @Override
    public ITFMAreaProperties computeTFMAreaOptimizedProperties(final double height, final double width, final double step) {
        // Tries TFM, then TFM_HR, and returns the first valid result. If neither result is valid
        // it returns the last one computed, which may be invalid, and it throws only when neither
        // firmware is available.
        ITFMAreaProperties tfmAreaProperties = null;
        if (hal.isFirmwareAvailable(EnumFirmwareCategory.TFM)) {
            final IFwTFMTools fwTools = hal.getFirmwareTools(EnumFirmwareCategory.TFM).asFwTFMTools();
            tfmAreaProperties = fwTools.computeTFMAreaOptimizedProperties(height, width, step);
            if (tfmAreaProperties.isValid()) {
                return tfmAreaProperties;
            }
        }
        if (hal.isFirmwareAvailable(EnumFirmwareCategory.TFM_HR)) {
            final IFwTFMTools fwTools = hal.getFirmwareTools(EnumFirmwareCategory.TFM_HR).asFwTFMTools();
            tfmAreaProperties = fwTools.computeTFMAreaOptimizedProperties(height, width, step);
            if (tfmAreaProperties.isValid()) {
                return tfmAreaProperties;
            }
        }
        if (tfmAreaProperties != null) {
            return tfmAreaProperties;
        }
        throw new UnsupportedOperationException("No compatible TFM Fw available");
    }

    @Override
    public double getBestEquivalentResolutionFactor(final double factor, final FtpInfo ftpInfo, final double hauteur, final double largeur) {
        if (ftpInfo == null) {
            // Without ftpInfo, picks the available factor closest to the requested one. Example:
            // list 0.5, 1, 2 and factor 1.4 give 1 (distance 0.4 against 0.6). The strict < keeps
            // the lower factor on a tie, and an empty list returns NaN.
            double delta = Double.POSITIVE_INFINITY;
            double bestFactor = Double.NaN;
            for (final Double resolutionAvailable : tfmResolutionFactorList) {
                final double d = Math.abs((resolutionAvailable) - factor);
                if (d < delta) {
                    delta = d;
                    bestFactor = resolutionAvailable;
                }
            }
            return bestFactor;
        } else {
            // With ftpInfo, picks the factor whose computed total pixel count (X times Z) is
            // closest to the ftpInfo's X times Y. The tools used for every candidate are those of
            // the input factor, not of the candidate.
            double delta = Double.POSITIVE_INFINITY;
            double bestFactor = Double.NaN;
            final int sizeX = ftpInfo.getCountOfPixelX();
            final int sizeY = ftpInfo.getCountOfPixelY();
            for (final Double resolutionAvailable : tfmResolutionFactorList) {
                final ITFMAreaProperties prop = getTFMTools(factor).computeTFMAreaProperties(hauteur, largeur, resolutionAvailable);
                final int pixX = prop.getPixelX();
                final int pixY = prop.getPixelZ();
                final double d = Math.abs(pixX * pixY - sizeX * sizeY);
                if (d < delta) {
                    delta = d;
                    bestFactor = resolutionAvailable;
                }
            }
            return bestFactor;
        }
    }

    @Override
    public FtpInfo computeFtpInfo(final FTP ftp, final double tfmStepOptimized) {
        ITFMAreaProperties tfmAreaProperties;
        // A manual size uses the FTP's own resolution. An optimized size that yields an invalid
        // area is recomputed at the maximum factor. If the final area is still invalid the method
        // returns null, and a valid area's Z counts are stored as the Y counts.
        switch (ftp.getSizeMode()) {
        case MANUAL:
            final IFwTFMTools fwTools = getTFMTools(ftp.getResolution());
            tfmAreaProperties = fwTools.computeTFMAreaProperties(ftp.getHauteur(), ftp.getLargeur(), ftp.getResolution());
            break;
        case OPTIMIZED:
            tfmAreaProperties = computeTFMAreaOptimizedProperties(ftp.getHauteur(), ftp.getLargeur(), tfmStepOptimized);
            if (!tfmAreaProperties.isValid()) {
                // Utilisation max res
                tfmAreaProperties = getTFMTools(getTFMResolutionFactorMax()).computeTFMAreaProperties(ftp.getHauteur(), ftp.getLargeur(), getTFMResolutionFactorMax());
            }
            break;
        default:
            throw new UnsupportedOperationException();
        }

        if (tfmAreaProperties.isValid()) {
            final FtpInfo ftpInfo = new FtpInfo();
            ftpInfo.setCountOfPixelX(tfmAreaProperties.getPixelX());
            ftpInfo.setCountOfPixelY(tfmAreaProperties.getPixelZ());
            ftpInfo.setCountOfTofX(tfmAreaProperties.getTofX());
            ftpInfo.setCountOfTofY(tfmAreaProperties.getTofZ());
            return ftpInfo;
        }
        return null;
    }

    @Override
    public int getSalvoTFMCountMax() {
        return salvoTFMCountMax;
    }

    @Override
    public int checkSamplingPeriod(final int samplingPeriod, final double freqCentrale, final boolean autoSampling) {
        // The sampling list always comes from STANDARD firmware properties, whatever firmware is
        // selected.
        final IHALFirmwareProperties fwProperties = hal.getFirmwareProperties(EnumFirmwareCategory.STANDARD);
        final List<Integer> samplingList = fwProperties.getSamplingPeriodList();
        // In auto mode the requested period is ignored and the period is derived from the centre
        // frequency.
        if (autoSampling) {
            final int newSamplingPeriod = ImpactTools.computeSamplingPeriod(samplingList, freqCentrale);
            return newSamplingPeriod;
        }
        // An exact match is returned; otherwise the largest listed period below the request;
        // otherwise the smallest listed period. Example: list 10, 20, 40 gives 20 for a request of
        // 30 and 10 for a request of 5. An empty list returns Integer.MAX_VALUE.
        int samplingMin = Integer.MAX_VALUE;
        int samplingFound = Integer.MIN_VALUE;
        for (final Integer sampling : samplingList) {
            if (sampling == samplingPeriod) {
                // Ok sampling found
                return samplingPeriod;
            } else if (sampling > samplingFound && sampling < samplingPeriod) {
                samplingFound = sampling;
            }
            if (sampling < samplingMin) {
                samplingMin = sampling;
            }
        }
        if (samplingFound != Integer.MIN_VALUE) {
            // Alternative:
            return samplingFound;
        }
        // Last option, take the min:
        return samplingMin;
    }

    /**
     * Return other channels on the same mux
     *
     * @param channelIdx
     * @return List containing all other channels on the same mux
     */
    @Override
    public List<Integer> getOtherChannelsOnSameMux(final int channelIdx) {
        // Canaux de même rang modulo la taille du multiplexeur
        final int muxSize = hal.getMuxUS().getCountOfPAChannelReceptionMax();
        // Example: reception mux size 32, emission maximum 128 and channel 40 give offset 8, so
        // the result is 8, 72, 104. The step uses the reception count while the upper bound uses
        // the emission count.
        final int offset = channelIdx % muxSize;
        final List<Integer> invalidChannelList = new ArrayList<>();
        for (int chIdx = offset; chIdx < hal.getMuxUS().getCountOfPAChannelEmissionMax(); chIdx += muxSize) {
            if (chIdx != channelIdx) {
                invalidChannelList.add(chIdx);
            }
        }
        return invalidChannelList;
    }

    @Override
    public boolean checkConnector(final DecMono decMono) {
        // Desktop platforms cannot keep the UT connector and are moved to Panther channels
        // 125/126; other platforms cannot keep Panther and are moved to UT channels 1/2. The
        // method returns false when it changed the DecMono and true when the connector was left as
        // is.
        if (hal.getPlatform().isDesktop()) {
            // Connecteurs UT:
            if (decMono.getConnector() == EnumConnector.UT_LEMO_CHANNELS) {
                decMono.setConnector(EnumConnector.PANTHER_LEMO_CHANNELS);
                decMono.setEmissionChannel(ImpactTools.getPhysicalChannelId(EnumChannelNumber.CHANNEL_125));
                decMono.setReceptionChannel(ImpactTools.getPhysicalChannelId(EnumChannelNumber.CHANNEL_126));
                return false;
            }
        } else {
            // Connecteurs Panther:
            if (decMono.getConnector() == EnumConnector.PANTHER_LEMO_CHANNELS) {
                decMono.setConnector(EnumConnector.UT_LEMO_CHANNELS);
                decMono.setEmissionChannel(ImpactTools.getPhysicalChannelId(EnumChannelNumber.CHANNEL_1));
                decMono.setReceptionChannel(ImpactTools.getPhysicalChannelId(EnumChannelNumber.CHANNEL_2));
                return false;
            }
        }
        return true;
    }

    @Override
    public double checkTension(final double tension, final boolean paChannel) {
        // Clamps the tension into the PA pulse range or the conventional pulse range, chosen by
        // paChannel.
        if (paChannel) {
            if (tension > hal.getPlatformProperties().getPaPulseTensionMax()) {
                return hal.getPlatformProperties().getPaPulseTensionMax();
            } else if (tension < hal.getPlatformProperties().getPaPulseTensionMin()) {
                return hal.getPlatformProperties().getPaPulseTensionMin();
            } else {
                return tension;
            }
        } else {
            if (tension > hal.getPlatformProperties().getConvPulseTensionMax()) {
                return hal.getPlatformProperties().getConvPulseTensionMax();
            } else if (tension < hal.getPlatformProperties().getConvPulseTensionMin()) {
                return hal.getPlatformProperties().getConvPulseTensionMin();
            } else {
                return tension;
            }
        }
    }

    /**
     * Immutable pairing of a resolution factor with the tools, properties and category of the
     * firmware that supplied it.
     */
    private static class FwTFMConfig {
        private final double resolutionFactor;
        private final IFwTFMTools tools;
        private final IGekkoFwTFMProperties properties;
        private final EnumFirmwareCategory firmwareCategory;

        public FwTFMConfig(final double resolutionFactor, final IFwTFMTools tools, final IGekkoFwTFMProperties properties, final EnumFirmwareCategory firmwareCategory) {
            super();
            this.resolutionFactor = resolutionFactor;
            this.tools = tools;
            this.properties = properties;
            this.firmwareCategory = firmwareCategory;
        }

        public double getResolutionFactor() {
            return resolutionFactor;
        }

        public IFwTFMTools getTools() {
            return tools;
        }

        public IGekkoFwTFMProperties getProperties() {
            return properties;
        }

        public EnumFirmwareCategory getFirmwareCategory() {
            return firmwareCategory;
        }
    }

}

/*
 * Builds the HTML summary shown for an Impact model. It covers the TCG calibration status and
 * values, the focal-law scan settings, the first transducer and the parametric specimen.
 * createBodyResume wraps the caller's StringBuffer in one HTMLInfoBuilder and runs createInfoTcg,
 * makeTransducerInfo and makeSpecimenText in that order, so each section is appended after the
 * previous one. The TCG part reads the first Rafale of the calibration and compares it with the
 * current Rafale from the global context before choosing a mono, manual or multi layout. Labels
 * come from one shared static bundle, and units and number formats are read from the preferences
 * at each call.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ImpactModelUtilities;
import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.node.model.SondeNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.Zone2DNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.prepverif.piece.UiGeometrie;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import fr.pelnenia.impact.presenter.calibration.UiResumeCalibrationPr;
import fr.pelnenia.impact.presenter.calibration.calibamp.manual.UiCalibrationAmplitudeManualPr;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.presenter.converter.unit.SpeedMeterInchConverter;
import fr.pelnenia.impact.presenter.converter.unit.SpeedUnitConverter;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.navigation.converter.TimeDepthConverterBuilder;
import fr.pelnenia.impact.resources.LocalizedResources.General;
import fr.pelnenia.impact.resources.LocalizedResources.Specific;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.BalayageImportCivaLaws;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.Beam;
import fr.pelnenia.impact.uimodel.BeamBalancing;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMono;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMulti;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.Curve;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumBeamBalancingMode;
import fr.pelnenia.impact.uimodel.EnumDisplayDac;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.FocalisationProfondeur;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.Sonde;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.uimodel.Zone2D;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.impact.util.ImpactCalibrationTools.EnumCompatibleTcg;
import fr.pelnenia.impact.util.ImpactCalibrationTools.TypeMode;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ImpactUnitTools;
import fr.m2m.resources.IResourceBundle;

import java.awt.Color;
import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

import javax.swing.JComponent;

import org.jdesktop.beansbinding.Converter;

/**
 * Display a total summary of some informations about the current file.
 *
 */
public class InfoTcg extends AInfoTool<ImpactNode, Impact> {

    /**
     * Shared by all instances and by the static helpers. Every label in the summary is looked up
     * from it by key while the HTML is built, so the text follows whatever language the bundle
     * serves.
     */
    protected static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
    /** Formatter for 2 decimals. */
    protected static final DecimalFormat formatterTwoDecimal = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.##");
    /** Formatter for a decimal. */
    protected static final DecimalFormat formatterOneDecimal = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.#");
    
    public InfoTcg(IActivity activity, ImpactNode node, JComponent componentOwner) {
        super(activity, node, componentOwner);
    }

    /**
     * Hands to the inherited add() the nodes behind the transducer and specimen sections: the
     * first transducer's name, its probe's Decoupage node, the size, pitch and element-count nodes
     * of every Decoupage variant, the probe name, frequency and configuration, and the material
     * with its two wave velocities.
     */
    @Override
    protected void listen() {
        ImpactNode impactNode = getModel();
        // Index 0 matches makeTransducerInfo, which also reads only the first transducer. The cast
        // requires the node stored at that index to be a TransducerNode.
        TransducerNode transducerNode = (TransducerNode) impactNode.getPrepVerifNode().getTransducersNode().getListTransducerNode().getNodeAt(Transducer.class, 0);
        SondeNode sondeNode = transducerNode.getSondeNode();
        DecoupageNode<Decoupage> decoupageNode = sondeNode.getDecoupageNode();

        this.add(transducerNode.getIdNomNode());
        this.add(decoupageNode);
        // The mono circular and rectangular nodes and the multi matrix and linear nodes are all
        // added, whichever Decoupage variant the probe actually uses.
        this.add(decoupageNode.getDecMonoNode().getDecMonoCirculaireNode().getDiametreNode());
        this.add(decoupageNode.getDecMonoNode().getDecMonoRectangleNode().getLargeurNode());
        this.add(decoupageNode.getDecMonoNode().getDecMonoRectangleNode().getLongueurNode());
        this.add(decoupageNode.getDecMultiNode().getDecMultiMatricielNode().getPitchLargeurNode());
        this.add(decoupageNode.getDecMultiNode().getDecMultiMatricielNode().getNbEltLargeurNode());
        this.add(decoupageNode.getDecMultiNode().getDecMultiMatricielNode().getPitchLongueurNode());
        this.add(decoupageNode.getDecMultiNode().getDecMultiMatricielNode().getNbEltLongueurNode());
        this.add(decoupageNode.getDecMultiNode().getDecMultiLineaireNode().getPitchNode());
        this.add(decoupageNode.getDecMultiNode().getDecMultiLineaireNode().getNbElementNode());
        this.add(sondeNode.getIdNomNode());
        this.add(sondeNode.getFreqCentraleNode());
        this.add(sondeNode.getConfigurationSondeNode());
        // The velocity nodes registered next are the sources of the LW and SW velocity rows
        // written by makeSpecimenText.
        this.add(getMateriauNode());
        this.add(getMateriauNode().getVitesseOndeLNode());
        this.add(getMateriauNode().getVitesseOndeTNode());
        
    }

    /**
     * Walks from the model's prep-verif node to the parametric piece's material node. listen()
     * calls it three times, and each call walks the chain again from getModel().
     */
    protected MateriauNode getMateriauNode() {
        return getModel().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode();
    }
    
    /**
     * True while the resume calibration presenter is showing. createInfoTcg passes this flag to
     * matchTcg, so the compatibility check depends on which calibration view is open.
     */
    protected boolean isExternal() {
        return getUiResumeCalibrationPr().isPresenterShowing();
    }

    /**
     * Looks up the presenter attached to the resume calibration view of the main frame's
     * calibration UI. It is fetched again on every call and not cached.
     */
    private UiResumeCalibrationPr getUiResumeCalibrationPr() {
        return APresenter.getUiPresenter(GekkoUtil.getFrame().getUiCalibration().getUiResumeCalibration(), 
                                         UiResumeCalibrationPr.class);
    }

    /**
     * Static so that the static getTypeMode can reach it. It returns the presenter of the manual
     * amplitude calibration view inside the calibration amplitude home.
     */
    private static UiCalibrationAmplitudeManualPr getUiCalibrationAmplitudeManualPr() {
        return APresenter.getUiPresenter(GekkoUtil.getFrame().getUiCalibration().getUiCalibAmpHome().getUiCalibrationAmplitudeManual(), 
                UiCalibrationAmplitudeManualPr.class);
    }
    
    /**
     * Resolves the amplitude calibration mode in priority order. A mono Rafale is MONO even when
     * the manual view is visible. Otherwise it is MANUAL while the manual amplitude presenter is
     * showing, and MULTI in every other case.
     */
    public static TypeMode getTypeMode(Rafale currentRafale) {
        // Get the Calibration Amplitude Mode
        if (ImpactTools.isMono(currentRafale)) {
            return TypeMode.MONO;
        }
        if (getUiCalibrationAmplitudeManualPr().isPresenterShowing()) {
            return TypeMode.MANUAL;
        }
        return TypeMode.MULTI;
    }
    
    /**
     * Writes the TCG section: an optional red warning, then the table for the amplitude
     * calibration type, then the CalibrationBalayage block through makeCalibrationBalayageInfo.
     */
    protected void createInfoTcg(Impact impact, HTMLInfoBuilder builder) {
        
        // The TCG is always taken from the first Rafale of the calibration, while the current
        // Rafale comes from the global context. The compatibility and aperture checks below
        // compare these two.
        Rafale rafaleTcg = impact.getCalibration().getRafales().getRafale().get(0);
        Rafale currentRafale = this.getFacade().getGlobalContext().getCurrentRafaleNode().getValue();
        
        // Get Mode Manuel or not
        boolean isManual = ImpactCalibrationTools.isManual(rafaleTcg.getCalibAmplitude());

        // Check Synchro L0
        boolean tcgSynchro = GateTools.hasSynchroL0(rafaleTcg);

        // Display Warning if the TCG is not compatible
        EnumCompatibleTcg ect = ImpactCalibrationTools.matchTcg(this.isExternal(), getTypeMode(currentRafale), currentRafale, rafaleTcg);
        
        // Any result other than COMPATIBLE writes one red row: the generic label, a dash, then the
        // reason text for the three known reasons. A result outside those three leaves only the
        // label and the dash.
        if (ect != EnumCompatibleTcg.COMPATIBLE) {
            builder.addRow();
            builder.addPIVText(resourceBundle.getString(Specific.Settings.AmplitudeCalibration.Summary.LBL_NON_COMPATIBLE_TCG), Color.RED);
            builder.addPIVText(" - ", Color.RED);
            if (ect == EnumCompatibleTcg.DIFFERENT_SALVO) {
                builder.addPIVText(resourceBundle.getString(Specific.Settings.AmplitudeCalibration.Summary.LBL_DIFFERENT_SALVO_TYPE), Color.RED);
            } else if (ect == EnumCompatibleTcg.DIFFERENT_NB_SHOT) {
                builder.addPIVText(resourceBundle.getString(Specific.Settings.AmplitudeCalibration.Summary.LBL_DIFFERENT_NB_SHOT), Color.RED);
            } else if (ect == EnumCompatibleTcg.DIFFERENT_GATE_SYNCHRO) {
                builder.addPIVText(resourceBundle.getString(Specific.Settings.AmplitudeCalibration.Summary.LBL_DIFFERENT_GATE_SYNCHRO), Color.RED);
            }
            builder.addEndRow();
        } else if (!isManual) {
            // Rafale courante OK mais pas la TCG rafale en vue Tcg
            if (!ImpactCalibrationTools.isSameAperture(currentRafale, rafaleTcg)) {
                // Reached only when the TCG is compatible and not manual. Aperture is checked
                // first, and the angle check runs only when the apertures match, so at most one of
                // the two messages appears.
                builder.addPIVText(resourceBundle.getString(Specific.Settings.AmplitudeCalibration.Summary.LBL_DIFFERENT_APERTURE), Color.RED);
            } else if (!ImpactCalibrationTools.isSameAngles(currentRafale, rafaleTcg)) {
                builder.addPIVText(resourceBundle.getString(Specific.Settings.AmplitudeCalibration.Summary.LBL_DIFFERENT_ANGLES), Color.RED);
            }
        }
        // Separates the warning area from the tables that follow, and is written even when no
        // warning was added.
        builder.addBreak();

        // The curve count is read before the type dispatch (none for a TCG saved without a DAC).
        int nbCurves = rafaleTcg.getCalibAmplitude().getDac() == null ? 0 : rafaleTcg.getCalibAmplitude().getDac().getCurve().size();
        // Dispatches on the concrete type. Mono goes to buildCalibAmpMono. Multi goes to the
        // manual layout when isManual is true and to the automatic one otherwise, both with a
        // title. Any other subtype adds no table here.
        CalibrationAmplitude calibAmp = rafaleTcg.getCalibAmplitude();
        if (calibAmp instanceof CalibrationAmplitudeMono) {
            buildCalibAmpMono(builder, nbCurves, impact, rafaleTcg);
        } else if (calibAmp instanceof CalibrationAmplitudeMulti) {
            if (isManual) {
                // Only the manual layout receives the synchro flag, because it converts
                // synchronized times of flight using the material velocity.
                buildCalibAmpManual(builder, nbCurves, impact, rafaleTcg, tcgSynchro, true);
            } else {
                buildCalibAmpMuti(builder, nbCurves, rafaleTcg, true);
            }
        }
        // Closes the table left open by the chosen layout before the scan block starts. The scan
        // block uses the preference distance format and unit, not the display unit used for the
        // mono and manual curve points.
        builder.finishTable();
        makeCalibrationBalayageInfo(rafaleTcg, builder, getDistanceFormatter(), getUnit());
        
    }


    /**
     * Writes a header row naming the display mode, then one row per point of the first DAC curve.
     * Each point reads "[distance unit, gain]", for example "[12.34 mm, 80 %]" in DAC mode or
     * "[12.34 mm, 6 dB]" otherwise.
     */
    protected void buildCalibAmpMono(HTMLInfoBuilder builder, int nbCurves, Impact impact, Rafale rafaleTcg) {
        builder.startTable("cellspacing=\"0\" cellpadding=\"0\"", true);
        CalibrationAmplitudeMono ca = (CalibrationAmplitudeMono) rafaleTcg.getCalibAmplitude();
        // Get the Unit Preferences
        EnumUnit enumUnit = DefaultContext.getGlobalContext().getPreferencesNode().getEnumUnitNode().getValue();
        EnumUnit distanceUnit = ImpactUnitTools.get().getDistanceDisplayUnit(DefaultContext.getGlobalContext().getPreferencesNode().getValue());
        String unit = UnitStringUtilities.createLocalizedUnit(distanceUnit).getValue();
        // Converts a time of flight to a depth along the central path of the TCG Rafale, expressed
        // in enumUnit.
        Converter<Double, Double> depthUnitConverter = TimeDepthConverterBuilder.buildDepthConverterTrajetCentral(impact, enumUnit, rafaleTcg, false);

        builder.addRow();
        // Only the first column depends on the mode: DAC in DAC display mode, TCG in any other
        // mode. The second column holds the mono TCG mode label in both cases.
        if (ca.getDisplayDacMode() == EnumDisplayDac.DAC) {
            builder.addColumn(resourceBundle.getString(Specific.Settings.AmplitudeCalibration.Interior.Mono.BTN_DAC));
            builder.addColumnSeparator();
            builder.addColumn(resourceBundle.getString(Specific.Settings.AmplitudeCalibration.Summary.LBL_MODE_TCG_MONO));
        } else {
            builder.addColumn(resourceBundle.getString(General.PopUp.Generic.LBL_TCG));
            builder.addColumnSeparator();
            builder.addColumn(resourceBundle.getString(Specific.Settings.AmplitudeCalibration.Summary.LBL_MODE_TCG_MONO));
        }
        builder.addEndRow();

        // Curve point
        if (ca.getDac() != null && !ca.getDac().getCurve().isEmpty()) {
            // Only the first curve is listed, even when the DAC holds more. With no DAC, or an
            // empty curve list, only the header row is written.
            Curve curve = ca.getDac().getCurve().get(0);
            // points
            for (int i = 0; i < curve.getNbPoints(); i++) {
                builder.addRow();
                builder.addColumn(resourceBundle.getString(Specific.Settings.AmplitudeCalibration.Interior.Mono.LBL_POINT) + " " + (i + 1));
                builder.addColumnSeparator();
                String displayDistance;
                double depth = depthUnitConverter.convertForward(curve.getTofs().get(i));
                // For a unit that is neither millimetre nor inch, the raw time of flight is
                // printed with one decimal, so 12.34 becomes "12.3". For mm or inch, the converted
                // depth goes through MmInchConverter and the preference distance format.
                if (distanceUnit != EnumUnit.MILIMETER && distanceUnit != EnumUnit.INCH) {
                    displayDistance =  "[" + formatterOneDecimal.format(curve.getTofs().get(i)) + " " + unit + ", ";
                } else {
                    displayDistance = "[" + getDistanceFormatter().format(MmInchConverter.get().convertForward(depth)) + " " + unit + ", ";
                }
                // Display Gain
                String dsiplayGain;
                // In DAC mode, dbToPercent turns the stored dB gain into a percentage using the
                // gain threshold preference. Otherwise the dB value is shown as is, with at most
                // one decimal, so 6.0 prints as "6 dB]".
                if (ca.getDisplayDacMode() == EnumDisplayDac.DAC) {
                    double display = ImpactCalibrationTools.dbToPercent(curve.getGains().get(i), DefaultContext.getGlobalContext().getPreferencesNode().getSeuilGainNode ().getValue());
                    dsiplayGain = formatterOneDecimal.format(display) + " %]";
                } else {
                    dsiplayGain =  formatterOneDecimal.format(curve.getGains().get(i)) + " dB]";
                }
                // The distance part ends with ", " and the gain part ends with "]", so the
                // concatenation forms one bracketed pair per point.
                displayDistance = displayDistance.concat(dsiplayGain);
                builder.addColumn(displayDistance);
            }
        }
    }

    /**
     * Writes the automatic multi-element TCG layout. It adds the beam-balancing block and an
     * optional title, then a table that lists the zones and the PRF when a DAC curve exists, or a
     * "none" row otherwise.
     */
    protected void buildCalibAmpMuti(HTMLInfoBuilder builder, int nbCurves, Rafale rafale, boolean withTitle) {
        CalibrationAmplitudeMulti calibAmpMulti = (CalibrationAmplitudeMulti) rafale.getCalibAmplitude();
        DecimalFormat distanceDF = getDistanceFormatter();
        EnumUnit unit = getFacade().getPreferencesNode().getDistanceUnitNode().getValue();

        // A DAC counts as computed only when it exists and holds at least one curve. A null or
        // empty curve list takes the "none" branch.
        boolean dacComputed = (calibAmpMulti.getDac() != null &&
                                    calibAmpMulti.getDac().getCurve() != null &&
                                    calibAmpMulti.getDac().getCurve().size() > 0);
        
        // Balanced beams are tested here as well as inside buildBeamBalancing, because they also
        // decide whether the PRF row appears when no DAC is computed.
        boolean hasBeamBalancing = ImpactCalibrationTools.hasBalancedBeam(calibAmpMulti);

        // Beam Balancing
        this.buildBeamBalancing (builder, rafale, withTitle);
        
        // The title is written before the table starts, so it sits above the TCG table and below
        // the beam-balancing block.
        if (withTitle) {
            builder.addPIVText(resourceBundle.getString(General.PopUp.SaveAs.LBL_TCG));
        }
        
        builder.startTable("cellspacing=\"0\" cellpadding=\"0\"", true);
        if (dacComputed) {
            builder.addRow();
            builder.addColumn(resourceBundle.getString(General.PopUp.Generic.LBL_TCG));
            builder.addColumnSeparator();
            builder.addColumn(resourceBundle.getString(Specific.Settings.AmplitudeCalibration.Summary.LBL_MODE_TCG_ADVANCED));
            builder.addEndRow();
            // The curve count row appears only when at least one zone exists. nbCurves is counted
            // by the caller on the same DAC.
            if (calibAmpMulti.getZones() != null && calibAmpMulti.getZones().size() > 0) {
                builder.addRow();
                builder.addColumn(nbCurves + "");
                builder.addColumnSeparator();
                builder.addColumn(resourceBundle.getString(Specific.Settings.AmplitudeCalibration.Summary.LBL_CURVES));
                builder.addEndRow();
            }
            // Curve point
            int i = 1;
            // Zones are numbered from 1 in list order. Each row shows the vertical centre from
            // computeCenterYZone, converted by MmInchConverter and labelled with the preference
            // distance unit.
            for (Zone2D zone : calibAmpMulti.getZones()) {
                double centerY =  Zone2DNode.computeCenterYZone(zone);
                builder.addRow();
                builder.addColumn(resourceBundle.getString(Specific.Settings.AmplitudeCalibration.Summary.LBL_ZONE) + " " + i);
                builder.addColumnSeparator();
                builder.addColumn(distanceDF.format(MmInchConverter.get().convertForward(centerY)) + " " + UnitStringUtilities.createLocalizedUnit(unit).getValue());
                builder.addEndRow();
                i++;
            }
            // add TCG Prf
            builder.addRow();
            builder.addColumn(resourceBundle.getString(Specific.Navigation.LBL_PRF));
            builder.addColumnSeparator();
            // getTcgPrf is divided by 1000 and shown with at most two decimals, so 2500 gives "2.5
            // kHz" and 1234 gives "1.23 kHz".
            builder.addColumn(formatterTwoDecimal.format((double) calibAmpMulti.getTcgPrf() / 1000) + " kHz");
            builder.addEndRow();
            
        } else {
            builder.addRow();
            builder.addColumn(resourceBundle.getString(General.PopUp.Generic.LBL_TCG));
            builder.addColumnSeparator();
            builder.addColumn(resourceBundle.getString(Specific.Equipment.Probe.Interior.AmplitudeBalancing.LBL_NONE));
            builder.addEndRow();
            // Add TCG Prf
            if (hasBeamBalancing) {
                // Without a computed DAC, the PRF row is still written when beam balancing is
                // active, and is omitted otherwise.
                builder.addRow();
                builder.addColumn(resourceBundle.getString(Specific.Navigation.LBL_PRF));
                builder.addColumnSeparator();
                builder.addColumn(formatterTwoDecimal.format((double) calibAmpMulti.getTcgPrf() / 1000) + " kHz");
                builder.addEndRow();
            }
        }
        // The table is closed here only when a title was written. With withTitle false, it is
        // still open on return.
        if (withTitle) {
            builder.finishTable();
        }
    }
    
    /**
     * When the multi calibration has balanced beams, writes a table with the balancing mode, the
     * number of non-interpolated beams and, in N_BEAMS mode, their list. finishTable and the
     * trailing break run in every case.
     */
    private void buildBeamBalancing (HTMLInfoBuilder builder, Rafale rafale, boolean withTitle) {
        CalibrationAmplitudeMulti calibAmpMulti = (CalibrationAmplitudeMulti) rafale.getCalibAmplitude();
        if (ImpactCalibrationTools.hasBalancedBeam(calibAmpMulti)) {
            
            if (withTitle) {
                builder.addPIVText(resourceBundle.getString(Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.TTL_BEAM_BALANCING));
            }
            builder.startTable("cellspacing=\"0\" cellpadding=\"0\"", true);
            
            BeamBalancing beamBalancing = calibAmpMulti.getBeamBalancing();
            
            builder.addRow();
            builder.addColumn(resourceBundle.getString(Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.TTL_BEAM_BALANCING));
            builder.addColumnSeparator();
            // Any mode other than N_BEAMS is labelled as all beams.
            if (beamBalancing.getMode() == EnumBeamBalancingMode.N_BEAMS) {
                builder.addColumn(resourceBundle.getString(Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.LBL_NBEAMS));
            } else { // EnumBeamBalancingMode.ALL_BEAMS
                builder.addColumn(resourceBundle.getString(Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.LBL_ALLBEAMS));
            }
            builder.addEndRow();
            // The count row shows how many beams getNonInterpolatedBeams returns, so three beams
            // give "3" followed by the shots label.
            List<Beam> nonInterpolatedBeams = ImpactCalibrationTools.getNonInterpolatedBeams (beamBalancing);
            int size = nonInterpolatedBeams.size();
            builder.addRow();
            builder.addColumn(size + "");
            builder.addColumnSeparator();
            builder.addColumn(resourceBundle.getString(Specific.Settings.AmplitudeCalibration.Summary.LBL_SHOTS));
            builder.addEndRow();
            builder.addRow();
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            // For a BalayageElectronique Rafale, the beams are listed as shot numbers counted from
            // 1, so shot ids 0, 4 and 9 give "[1, 5, 10]".
            if (ImpactTools.isBalayageElectronique (rafale)) {
                if (beamBalancing.getMode() == EnumBeamBalancingMode.N_BEAMS) {
                    for (int i = 0; i < size; i++) {
                        Beam b = nonInterpolatedBeams.get(i);
                        // The last entry closes the bracket instead of adding a comma and space.
                        if (i < (size - 1)) {
                            // getShotId() + 1 is integer addition, evaluated before the string is
                            // appended, so id 4 prints as 5, not 41.
                            sb.append (b.getShotId() + 1 + ", ");
                        } else {
                            sb.append (b.getShotId() + 1 + "]");
                        }
                    }
                    builder.addText(sb.toString());
                    builder.addEndRow();
                }
            } else { // Secteur Scan
                if (beamBalancing.getMode() == EnumBeamBalancingMode.N_BEAMS) {
                    // For other scan types, each beam is shown as the angle of its shot in the
                    // CalibrationBalayage scan, with one decimal and a degree sign, for example
                    // "[40°, 45.5°, 70°]". The cast requires getCalibTirs to be a
                    // CalibrationBalayage.
                    CalibrationBalayage cb = (CalibrationBalayage) rafale.getCalibTirs();
                    for (int i = 0; i < size; i++) {
                        Beam b = nonInterpolatedBeams.get(i);
                        if (i < (size - 1)) {
                            sb.append (formatterOneDecimal.format (ImpactModelUtilities.getAngle (cb.getBalayage(), b.getShotId())) + "°, ");
                        } else {
                            sb.append (formatterOneDecimal.format (ImpactModelUtilities.getAngle (cb.getBalayage(), b.getShotId())) + "°]");
                        }
                    }
                    builder.addText(sb.toString());
                    builder.addEndRow();
                } 
            }
            
        }
        // Runs whether or not balanced beams exist. The break that follows separates this block
        // from the TCG title.
        builder.finishTable();
        builder.addBreak();
        
    }

    /**
     * Writes the manual multi-element TCG layout: beam balancing, an optional title, then either
     * the first DAC curve's points or a "none" row, and always the PRF row. The synchro flag,
     * computed by GateTools.hasSynchroL0 in createInfoTcg, changes how each time of flight becomes
     * a depth.
     */
    protected void buildCalibAmpManual(HTMLInfoBuilder builder, 
            int nbCurves, 
            Impact impact, 
            Rafale rafaleTcg, 
            boolean synchro, 
            boolean withTitle) {
        CalibrationAmplitudeMulti calibAmpMulti = (CalibrationAmplitudeMulti) rafaleTcg.getCalibAmplitude();
        // hasTCG chooses between the point list and the "none" row. The point list then reads the
        // first DAC curve directly.
        boolean hasTCG = ImpactCalibrationTools.hasTCG(calibAmpMulti);
        
        // Get the Unit Preferences
        EnumUnit enumUnit = DefaultContext.getGlobalContext().getPreferencesNode().getEnumUnitNode().getValue();
        EnumUnit distanceUnit = ImpactUnitTools.get().getDistanceDisplayUnit(DefaultContext.getGlobalContext().getPreferencesNode().getValue());
        String unit = UnitStringUtilities.createLocalizedUnit(distanceUnit).getValue();
        // When the current Rafale, not the TCG one, is TFM and the display unit is microseconds,
        // points are shown in millimetres instead. The label then comes from the distance unit
        // preference.
        if (DefaultContext.getGlobalContext().getCurrentRafaleNode().getIsTfmNode().getValue() &&
                distanceUnit == EnumUnit.MICROSECONDS) {
            enumUnit = EnumUnit.MILIMETER;
            distanceUnit = enumUnit;
            unit = UnitStringUtilities.createLocalizedUnit(DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode().getValue()).getValue();
        }
        // Used only for unsynchronized points. It converts along the central path of the TCG
        // Rafale in enumUnit.
        Converter<Double, Double> depthUnitConverter = TimeDepthConverterBuilder.buildDepthConverterTrajetCentral(impact, enumUnit, rafaleTcg, false);

        // Beam Balancing
        this.buildBeamBalancing (builder, rafaleTcg, withTitle);
        
        if (withTitle) {
            builder.addPIVText(resourceBundle.getString(General.PopUp.SaveAs.LBL_TCG));
        }
        builder.startTable("cellspacing=\"0\" cellpadding=\"0\"", true);
        
        if (hasTCG) {
            builder.addRow();
            builder.addColumn(resourceBundle.getString(General.PopUp.Generic.LBL_TCG));
            builder.addColumnSeparator();
            String sTcgBasic = resourceBundle.getString(Specific.Settings.AmplitudeCalibration.Summary.LBL_MODE_TCG_BASIC);
            // A synchronized gate appends the synchronized label after two spaces to the basic TCG
            // mode text.
            if (synchro) {
                sTcgBasic +="  " + resourceBundle.getString(Specific.Settings.Gates.Interior.LBL_SYNCHRONISEE);
            }
            builder.addColumn(sTcgBasic);
            builder.addEndRow();

            // Curve point
            Curve curve = calibAmpMulti.getDac().getCurve().get(0);
            // points
            for (int i = 0; i < curve.getNbPoints(); i++) {
                builder.addRow();
                builder.addColumn(resourceBundle.getString(Specific.Settings.AmplitudeCalibration.Interior.Mono.LBL_POINT) + " " + (i + 1));
                builder.addColumnSeparator();
                double depth = 0;
                // With synchro, times of flight are shown raw in time units. In mm or inch they
                // become tof × speed / 2, so a tof of 10 with an L-wave velocity of 5900 gives
                // speed 5.9 and depth 29.5. Without synchro, the depth converter is used.
                if (synchro) {
                    if (distanceUnit != EnumUnit.MILIMETER && distanceUnit != EnumUnit.INCH) {
                        depth = curve.getTofs().get(i);
                    } else {
                        double speed =  getSpeed(impact, ImpactTools.getTypeOnde(rafaleTcg));
                        depth = (curve.getTofs().get(i) * speed / 2);
                    }
                } else {
                    depth = depthUnitConverter.convertForward(curve.getTofs().get(i));
                }
                // Gains are always shown in dB here, whereas the mono layout can switch to
                // percentages.
                if (distanceUnit != EnumUnit.MILIMETER && distanceUnit != EnumUnit.INCH) {
                    builder.addColumn("[" + formatterOneDecimal.format(depth) +
                            " " + unit + ", " + formatterOneDecimal.format(curve.getGains().get(i)) + " dB]");
                } else {
                    builder.addColumn("[" + getDistanceFormatter().format(MmInchConverter.get().convertForward(depth)) +
                            " " + unit + ", " + formatterOneDecimal.format(curve.getGains().get(i)) + " dB]");
                }
            }
        } else {
            builder.addRow();
            builder.addColumn(resourceBundle.getString(General.PopUp.Generic.LBL_TCG));
            builder.addColumnSeparator();
            builder.addColumn(resourceBundle.getString(Specific.Equipment.Probe.Interior.AmplitudeBalancing.LBL_NONE));
            builder.addEndRow();
        }
        
        // Add TCG Prf
        builder.addRow();
        // The PRF row is written whether or not a TCG exists, for example 5000 shows as "5 kHz".
        builder.addColumn(resourceBundle.getString(Specific.Navigation.LBL_PRF));
        builder.addColumnSeparator();
        builder.addColumn(formatterTwoDecimal.format((double) calibAmpMulti.getTcgPrf() / 1000) + " kHz");
        builder.addEndRow();
        
    }
    
    /**
     * Returns the material velocity for the Rafale's wave type divided by 1000, so 3200 gives 3.2.
     * L and T waves are supported, and any other type throws UnsupportedOperationException. The
     * piece must be a PieceParametrique for the cast to succeed.
     */
    protected double getSpeed (Impact impact, EnumTypeOnde typeOnde) {
        double speed = 0.0;
        PieceParametrique pp = (PieceParametrique) impact.getPrepVerif().getPiece();
        
        if (typeOnde == EnumTypeOnde.ONDE_L) {
            speed = pp.getMateriau().getVitesseOndeL() / 1000;
        } else if (typeOnde == EnumTypeOnde.ONDE_T) {
            speed = pp.getMateriau().getVitesseOndeT() / 1000;
        } else { // Sécurité
            throw new UnsupportedOperationException();
        }
        
        return speed;
        
    }
    
    /**
     * Creation of the Scan Sectoriel or Linear Scan Info composit in parameter
     * @param rafale
     * @param builder
     */
    static void makeCalibrationBalayageInfo(Rafale rafale, HTMLInfoBuilder builder, DecimalFormat distanceFormatter, EnumUnit unit) {
        // Static and package-visible, so the caller passes the distance format and unit. It writes
        // one titled table for the scan type of the CalibrationBalayage. When getCalibTirs is
        // another type, or the scan is none of the five handled types, it writes only a break.
        builder.addBreak();
        // Decides whether the sector scan and FTP blocks get a skew row, based on the emitting
        // transducer's Decoupage.
        boolean isTransducerMatriciel = ImpactTools.isDecoupageMatriciel(rafale.getTransducerEmission());

        if (rafale.getCalibTirs() instanceof CalibrationBalayage) {
            CalibrationBalayage pojo = (CalibrationBalayage)rafale.getCalibTirs();
            if (pojo.getBalayage() instanceof BalayageElectronique) {

                BalayageElectronique bal = (BalayageElectronique) pojo.getBalayage();
                // SmartTag
                builder.addPIVText(resourceBundle.getString(Specific.Settings.FocalLaws.Summary.LBL_LINEAR_SCAN));
                builder.startTable("cellspacing=\"0\" cellpadding=\"0\"", true);

                // Aperture (ouverture en éléments)
                builder.addRow();
                builder.addColumn(resourceBundle.getString(Specific.Settings.FocalLaws.Summary.LBL_APERTURE));
                builder.addColumnSeparator();
                // The aperture from ImpactTools.getAperture is followed by the localized elements
                // unit.
                builder.addColumn(ImpactTools.getAperture(bal) + " " + UnitStringUtilities.createLocalizedElementsUnit().getValue());
                builder.addEndRow();
                // Angle
                builder.addRow();
                builder.addColumn(resourceBundle.getString(Specific.Settings.FocalLaws.Summary.LBL_ANGLE));
                builder.addColumnSeparator();
                // The angle is shown with at most one decimal and the degree label, so 45.0 prints
                // as "45".
                builder.addColumn(formatterOneDecimal.format(bal.getAngle()) + " " + UnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE).getValue());
                builder.addEndRow();
                // Focal Profondeur
                builder.addRow();
                builder.addColumn(resourceBundle.getString(Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_FOCAL_DEPTH));
                builder.addColumnSeparator();
                // Without a ProfondeurBE, the row shows the label stored under LBL_WITHOUT_DAC
                // instead of a depth.
                if (bal.getProfondeurBE() != null) {
                    builder.addColumn(distanceFormatter.format(MmInchConverter.get().convertForward(bal.getProfondeurBE().getProfondeur()))
                            + " " + UnitStringUtilities.createLocalizedUnit(unit).getValue());
                } else {
                    // I18N error
                    builder.addColumn(resourceBundle.getString(Specific.Settings.AmplitudeCalibration.Interior.Mono.LBL_WITHOUT_DAC));
                }
                builder.addEndRow();
                builder.finishTable();
            } else if (pojo.getBalayage() instanceof BalayageImportCivaLaws) {
                BalayageImportCivaLaws bal = (BalayageImportCivaLaws) pojo.getBalayage();
                // SmartTag
                builder.addPIVText(resourceBundle.getString(Specific.Settings.FocalLaws.Summary.LBL_SCAN_CIVA_IMPORT));
                builder.startTable("cellspacing=\"0\" cellpadding=\"0\"", true);
                // Source
                builder.addRow();
                builder.addColumn(resourceBundle.getString(Specific.Settings.FocalLaws.Summary.LBL_SOURCE_PATH));
                builder.addColumnSeparator();
                // The label is the name of the directory two levels above the imported file (none
                // before a file is imported).
                File file = bal.getPathfile() == null ? null : new File(bal.getPathfile()).getParentFile();
                // Two parent steps: a path a/b/c/f gives a/b/c and then a/b, so "b" is shown. A
                // path with fewer levels, such as c/f, leaves an empty cell.
                file = file == null ? null : file.getParentFile();
                builder.addColumn(file == null ? "" : file.getName());
                builder.addEndRow();
                builder.finishTable();
            } else if (pojo.getBalayage() instanceof BalayageSectoriel) {
                BalayageSectoriel bal = (BalayageSectoriel) pojo.getBalayage();
                // Smart tag title
                builder.addPIVText(resourceBundle.getString(Specific.Settings.FocalLaws.Summary.LBL_SECTOR_SCAN));
                builder.startTable("cellspacing=\"0\" cellpadding=\"0\"", true);
                // Aperturemin
                builder.addRow();
                builder.addColumn(resourceBundle.getString(Specific.Settings.FocalLaws.Summary.LBL_APERTURE));
                builder.addColumnSeparator();
                builder.addColumn(ImpactTools.getAperture(bal) + " " + UnitStringUtilities.createLocalizedElementsUnit().getValue());
                builder.addEndRow();
                builder.addRow();
                builder.addColumn(resourceBundle.getString(Specific.Settings.FocalLaws.Summary.LBL_ANGLE));
                builder.addColumnSeparator();
                // Sector angles are shown as a range, so a start of 40 and an end of 70 give "[
                // 40° - 70° ]".
                builder.addColumn("[ " + formatterOneDecimal.format(bal.getAngleDebut()) + "° - " + formatterOneDecimal.format(bal.getAngleFin()) + "° ]");
                builder.addEndRow();
                // Focal Profondeur
                builder.addRow();
                builder.addColumn(resourceBundle.getString(Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_FOCAL_DEPTH));
                builder.addColumnSeparator();
                // Only a FocalisationProfondeur gives a depth range. Both ends are converted and
                // the unit is appended once after the bracket. A missing or different focalisation
                // shows the LBL_WITHOUT_DAC label.
                if (bal.getFocalisation() != null && bal.getFocalisation() instanceof FocalisationProfondeur) {
                    FocalisationProfondeur profondeurBS = (FocalisationProfondeur) bal.getFocalisation();
                    builder.addColumn("[ " + distanceFormatter.format(MmInchConverter.get().convertForward(profondeurBS.getProfondeurDebut())) + 
                            " - " + distanceFormatter.format(MmInchConverter.get().convertForward(profondeurBS.getProfondeurFin())) + " ]"
                            + " " + UnitStringUtilities.createLocalizedUnit(unit).getValue());
                } else {
                    // I18N error
                    builder.addColumn(resourceBundle.getString(Specific.Settings.AmplitudeCalibration.Interior.Mono.LBL_WITHOUT_DAC));
                }
                builder.addEndRow();
                
                // skew
                if (isTransducerMatriciel) {
                    // The skew row appears only for matrix transducers. It shows the
                    // desorientation angle range, or the LBL_WITHOUT_DAC label when no
                    // desorientation is set.
                    builder.addRow();
                    builder.addColumn(resourceBundle.getString(Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_SKEW));
                    builder.addColumnSeparator();
                    if (bal.getDesorientation() != null) {
                        builder.addColumn("[ " + formatterOneDecimal.format(bal.getDesorientation().getAngleDebut()) + "°- " + formatterOneDecimal.format(bal.getDesorientation().getAngleFin()) + "° ] ");
                    } else {
                        builder.addColumn(resourceBundle.getString(Specific.Settings.AmplitudeCalibration.Interior.Mono.LBL_WITHOUT_DAC));
                    }
                    builder.addEndRow();
                }
                
                builder.finishTable();
                
                
            } else if (pojo.getBalayage() instanceof BalayageCompound) {
                // Compound scans get the same aperture, angle range and focal depth rows as sector
                // scans, but no skew row.
                BalayageCompound bal = (BalayageCompound) pojo.getBalayage();
                // Smart tag
                builder.addPIVText(resourceBundle.getString(Specific.Settings.FocalLaws.Summary.LBL_COMPOUND_SCAN));
                builder.startTable("cellspacing=\"0\" cellpadding=\"0\"", true);
                // Aperturemin
                builder.addRow();
                builder.addColumn(resourceBundle.getString(Specific.Settings.FocalLaws.Summary.LBL_APERTURE));
                builder.addColumnSeparator();
                builder.addColumn(ImpactTools.getAperture(bal) + " " + UnitStringUtilities.createLocalizedElementsUnit().getValue());
                builder.addEndRow();
                builder.addRow();
                builder.addColumn(resourceBundle.getString(Specific.Settings.FocalLaws.Summary.LBL_ANGLE));
                builder.addColumnSeparator();
                builder.addColumn("[ " + formatterOneDecimal.format(bal.getAngleDebut())+"° - " + formatterOneDecimal.format(bal.getAngleFin()) + "° ]");
                builder.addEndRow();
                // Focal Profondeur
                builder.addRow();
                builder.addColumn(resourceBundle.getString(Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_FOCAL_DEPTH));
                builder.addColumnSeparator();
                if (bal.getFocalisation() != null && bal.getFocalisation() instanceof FocalisationProfondeur) {
                    FocalisationProfondeur profondeurBS = (FocalisationProfondeur) bal.getFocalisation();
                    builder.addColumn("[ " + distanceFormatter.format(MmInchConverter.get().convertForward(profondeurBS.getProfondeurDebut())) + 
                            " - " + distanceFormatter.format(MmInchConverter.get().convertForward(profondeurBS.getProfondeurFin())) + " ]"
                            + " " + UnitStringUtilities.createLocalizedUnit(unit).getValue());
                } else {
                    // I18N error
                    builder.addColumn(resourceBundle.getString(Specific.Settings.AmplitudeCalibration.Interior.Mono.LBL_WITHOUT_DAC));
                }
                builder.addEndRow();
                builder.finishTable();
            } else if (pojo.getBalayage() instanceof FTP) {
                // The FTP block shows the mode text from FTPTools, the zone, the depth and, for
                // matrix transducers, the skew angle in degrees.
                FTP ftp = (FTP) pojo.getBalayage();
                // Smart tag
                builder.addPIVText(resourceBundle.getString(Specific.Settings.FocalLaws.Summary.LBL_TFM));
                builder.startTable("cellspacing=\"0\" cellpadding=\"0\"", true);
                // Mode
                builder.addRow();
                builder.addColumn(resourceBundle.getString(Specific.Settings.FocalLaws.Summary.LBL_TFM_MODE));
                builder.addColumnSeparator();
                builder.addColumn(FTPTools.getTextMode(ftp, false));
                builder.addEndRow();
                // Zone
                builder.addRow();
                builder.addColumn(resourceBundle.getString(Specific.Settings.FocalLaws.Summary.LBL_TFM_ZONE));
                builder.addColumnSeparator();
                // The zone is width by height with one unit label at the end, so 20 and 10 in
                // millimetres give "20 x 10 mm".
                builder.addColumn(distanceFormatter.format(MmInchConverter.get().convertForward(ftp.getLargeur())) + " x " +
                        distanceFormatter.format(MmInchConverter.get().convertForward(ftp.getHauteur())) + " " +
                        UnitStringUtilities.createLocalizedUnit(unit).getValue());
                builder.addEndRow();
                // Depth
                builder.addRow();
                builder.addColumn(resourceBundle.getString(Specific.Settings.FocalLaws.Summary.LBL_TFM_DEPTH));
                builder.addColumnSeparator();
                builder.addColumn(distanceFormatter.format(MmInchConverter.get().convertForward(ftp.getProfondeur())) + " " +
                        UnitStringUtilities.createLocalizedUnit(unit).getValue());
                builder.addEndRow();
                //Skew
                if (isTransducerMatriciel) {
                    builder.addRow();
                    builder.addColumn(resourceBundle.getString(Specific.Settings.FocalLaws.Interior.SectorScan.LBL_SKEW));
                    builder.addColumnSeparator();
                    builder.addColumn(formatterOneDecimal.format(ftp.getSkewAngle()) + " " + UnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE).getValue());
                    builder.addEndRow();
                }
                builder.finishTable();
            }
        }
    }

    /**
     * Entry point called through AInfoTool. It builds one HTMLInfoBuilder over sb with maxLength
     * and appends the TCG, transducer and specimen sections in that order. The specimen step casts
     * the piece to PieceParametrique.
     */
    @Override
    protected void createBodyResume(StringBuffer sb, Impact impact, int maxLength) {
        HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);
        createInfoTcg(impact, builder);
        makeTransducerInfo(impact,builder);
        makeSpecimenText((PieceParametrique) impact.getPrepVerif().getPiece(), builder);
    }

    /**
     * Describes only the first transducer. If that transducer has no Sonde, only the leading break
     * is written.
     */
    private void makeTransducerInfo(Impact model, HTMLInfoBuilder builder) {
        builder.addBreak();
        Transducer transducer = model.getPrepVerif().getTransducers().getTransducer().get(0);
        Sonde sonde = transducer.getSonde();
        if (sonde != null) {
            Decoupage decoupage = sonde.getDecoupage();
            // Transducer ID
            builder.addPIVText(transducer.getIdNom());
            builder.startTable("cellspacing=\"0\" cellpadding=\"0\"", true);
            // Decoupage type / freqCentrale / nb Elements
            builder.addRow();
            builder.addColumn(resourceBundle.getString(LangUtils.getBundleKey(decoupage)));
            builder.addColumnSeparator();
            // The frequency is shown with at most two decimals, with the MHz label appended
            // without a space, so 5.0 gives "5" directly followed by the label. The element count
            // from computeNbElements comes after " - ".
            builder.addColumn((formatterTwoDecimal.format(transducer.getSonde().getFreqCentrale())) + UnitStringUtilities.createLocalizedUnit(EnumUnit.MEGAHERZ).getValue() +
                    " - " + ImpactTools.computeNbElements(transducer) + " " + UnitStringUtilities.createLocalizedElementsUnit().getValue());
            builder.addEndRow();
            // A linear multi Decoupage gets one pitch row, and a matrix Decoupage gets a width
            // pitch row and a length pitch row. Other Decoupage types get no pitch row.
            if (ImpactTools.isDecoupageMultiLineaire(transducer)) {
                builder.addRow();
                builder.addColumn(resourceBundle.getString(Specific.Analysis.Rapport.Generation.Transducers.LBL_PITCH));
                builder.addColumnSeparator();
                DecMultiLineaire decMultiLineaire = (DecMultiLineaire) sonde.getDecoupage();
                builder.addColumn(getDistanceFormatter().format(MmInchConverter.get().convertForward(decMultiLineaire.getPitch())) + " " +
                        UnitStringUtilities.createLocalizedUnit(getUnit()).getValue());
                builder.addEndRow();
            } else if (ImpactTools.isDecoupageMatriciel(transducer)) {
                builder.addRow();
                DecMultiMatriciel decMultiMatriciel = (DecMultiMatriciel) sonde.getDecoupage();
                builder.addColumn(resourceBundle.getString(Specific.Analysis.Rapport.Generation.Transducers.LBL_PITCH_WIDTH));
                builder.addColumnSeparator();
                builder.addColumn(getDistanceFormatter().format(MmInchConverter.get().convertForward(decMultiMatriciel.getPitchLargeur())) +
                        " " + UnitStringUtilities.createLocalizedUnit(getUnit()).getValue());
                builder.addEndRow();
                builder.addRow();
                builder.addColumn(resourceBundle.getString(Specific.Analysis.Rapport.Generation.Transducers.LBL_PITCH_LENGTH));
                builder.addColumnSeparator();
                builder.addColumn(getDistanceFormatter().format(MmInchConverter.get().convertForward(decMultiMatriciel.getPitchLongueur())) +
                        " " + UnitStringUtilities.createLocalizedUnit(getUnit()).getValue());
                builder.addEndRow();
            }
            // Wedge (sabot)
            builder.addRow();
            // An inclined wedge shows a wave label and the refraction angle computed from its
            // angle and the piece. Other wedge geometries show the flat label, and a missing wedge
            // shows the without-wedge label. The piece comes from the facade's Impact node, not
            // from the model argument.
            if (transducer.getSabot() != null) {
                GeometrieSabot geometrieSabot = transducer.getSabot().getGeometrieSabot();
                // isAssignableFrom also accepts subclasses of SabotIncline, so any inclined
                // geometry takes this branch.
                if (SabotIncline.class.isAssignableFrom(geometrieSabot.getClass())) {
                    SabotIncline sabotIncline = (SabotIncline) geometrieSabot;
                    String ondeLabel = sabotIncline.getTypeOnde() == EnumTypeOnde.ONDE_L ? resourceBundle.getString(Specific.Equipment.Probe.Interior.Wedge.Angled.LBL_SW) :
                        resourceBundle.getString(Specific.Equipment.Probe.Interior.Wedge.Angled.LBL_LW);
                    Piece piece = getFacade().getImpactNode().getPrepVerifNode().getPieceNode().getValue();
                    builder.addColumn(resourceBundle.getString(Specific.Equipment.Probe.Summary.LBL_ANGLED_WEDGE));
                    builder.addColumnSeparator();
                    builder.addColumn(ondeLabel + " - "
                            + (formatterOneDecimal.format(ImpactTools.computeRefractionAngle(sabotIncline, piece, sabotIncline.getAngle()))+
                                    " " + UnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE).getValue()));
                } else {
                    builder.addColumn(resourceBundle.getString(Specific.Equipment.Probe.Summary.LBL_FLAT_WEDGE));
                }
            } else {
                builder.addColumn(resourceBundle.getString(Specific.Equipment.Probe.Summary.LBL_WITHOUT_WEDGE));
            }
            builder.addEndRow();
            builder.finishTable();
        }
    }

    /**
     * Fetched from the preferences on each call and cast, so the node's value must be a
     * DecimalFormat.
     */
    private DecimalFormat getDistanceFormatter() {
        return (DecimalFormat)getFacade().getPreferencesNode().getDecimalFormatNode(2, 3).getValue();
    }
    /**
     * @return the Distance Unit
     */
    private EnumUnit getUnit() {
        // Read on each call, so a preference change shows up in the next summary built.
        return getFacade().getPreferencesNode().getDistanceUnitNode().getValue();
    }
    /**
     * Writes the specimen table. It shows the name as title and the geometry name, then the
     * external diameter and weld orientation for an external cylinder only, then the material name
     * and both velocities.
     */
    private void makeSpecimenText(PieceParametrique piece, HTMLInfoBuilder builder) {
        builder.addBreak();
        // Specimen name
        builder.addPIVText(piece.getIdNom());
        builder.startTable("cellspacing=\"0\" cellpadding=\"0\"", true);
        // Specimen Geometry
        builder.addRow();
        builder.addColumn(resourceBundle.getString(Specific.Equipment.Specimen.Interior.Geometry.SHAPE));
        builder.addColumnSeparator();
        builder.addColumn(UiGeometrie.getGeometryName(piece));
        builder.addEndRow();
        // Checks the dimension
        Geometrie geometrie = piece.getGeometrie();
        if (geometrie instanceof CylindreExterne) {
            builder.addRow();
            builder.addColumn(resourceBundle.getString(Specific.Equipment.Specimen.Summary.LBL_EXTERNAL_DIAMETER));
            builder.addColumnSeparator();
            // The stored radius is doubled before conversion, so a radius of 25 shows as a
            // diameter of 50 in millimetres.
            builder.addColumn(getDistanceFormatter().format(MmInchConverter.get().convertForward(((CylindreExterne) geometrie).getRayonExterne() * 2)) + " " +
                    UnitStringUtilities.createLocalizedUnit(getUnit()).getValue());
            builder.addEndRow();
            // Weld
            Weld weld = piece.getWeld();
            if (weld != null) {
                EnumOrientation orientation = ((CylindreExterne) geometrie).getOrientation();
                builder.addRow();
                builder.addColumn(resourceBundle.getString(Specific.Equipment.Specimen.Interior.LBL_WELD));
                builder.addColumnSeparator();
                // ALONG shows the longitudinal weld label. Any other orientation, including null,
                // shows the circular label.
                if (orientation == EnumOrientation.ALONG) {
                    builder.addColumn(resourceBundle.getString(Specific.Equipment.Specimen.Interior.Weld.TGLBTN_LONGI));
                } else {
                    builder.addColumn(resourceBundle.getString(Specific.Equipment.Specimen.Interior.Weld.TGLBTN_CIRCULAR));
                }
                builder.addEndRow();
            }
        }
        // Specimen material
        Materiau materiau = piece.getMateriau();
        builder.addRow();
        builder.addColumn(resourceBundle.getString(Specific.Equipment.Specimen.Summary.LBL_MATERIAL));
        builder.addColumnSeparator();
        builder.addColumn(materiau.getIdNom());
        builder.addEndRow();
        builder.addRow();
        builder.addColumn(resourceBundle.getString(Specific.Equipment.Specimen.Summary.LBL_LW_VELOCITY));
        builder.addColumnSeparator();
        // Velocities go through SpeedMeterInchConverter and use the distance format. Their unit
        // label is the distance unit mapped to a speed unit by SpeedUnitConverter.
        builder.addColumn(getDistanceFormatter().format(SpeedMeterInchConverter.get().convertForward(materiau.getVitesseOndeL())) + " " +
                UnitStringUtilities.createLocalizedUnit(SpeedUnitConverter.get().convertForward(getUnit())).getValue());
        builder.addEndRow();
        builder.addRow();
        builder.addColumn(resourceBundle.getString(Specific.Equipment.Specimen.Summary.LBL_SW_VELOCITY));
        builder.addColumnSeparator();
        builder.addColumn(getDistanceFormatter().format (SpeedMeterInchConverter.get().convertForward(materiau.getVitesseOndeT())) + " " +
                UnitStringUtilities.createLocalizedUnit(SpeedUnitConverter.get().convertForward(getUnit())).getValue());
        builder.addEndRow();
    }

}

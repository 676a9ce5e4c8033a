/*
 * Builds the HTML summary of a salvo's gates for the calibration info panel. listen keeps the base
 * class registrations and then adds, through add, the preference, wedge, TOFD calibration, sweep,
 * material velocity and gate nodes. The three-argument createBodyResume finds the salvo's 1-based
 * number and delegates to the four-argument version. That version writes the salvo name, then one
 * table per gate, into the caller's buffer through an HTMLInfoBuilder. The synchronising gate,
 * when present, comes first and the list gates follow in index order. A 'none' line is added when
 * the list is empty.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.ImpactModelUtilities;
import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.CalibrationTofdConvNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.node.model.SabotNode;
import fr.pelnenia.impact.core.node.model.TransducersNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.UnitFormatterBuilder;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.navigation.converter.TimeDepthConverterBuilder;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.DepthRange;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ImpactUnitTools;
import fr.m2m.resources.IResourceBundle;

import java.text.DecimalFormat;
import java.util.List;

import javax.swing.JComponent;

import org.jdesktop.beansbinding.Converter;

/**
 * Informations sur les portes
 */
public class InfoCalibrationPortesResume extends AInfoRafale {


    /**
     * Looked up once at class load and shared by all instances; every label below is fetched from
     * it by key.
     */
    private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
    /**
     * One-decimal pattern used for TOFD salvos or when the A-scan unit is time of flight, e.g.
     * 12.37 prints as 12.4 and 15.0 as 15, since '#' drops a zero fraction; the separator follows
     * the locale.
     */
    private static final DecimalFormat formatter = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.#");

    /**
     * Constructeur
     *
     * @param activity
     * @param rafaleNode
     * @param componentOwner
     */
    InfoCalibrationPortesResume(final IActivity activity, final RafaleNode rafaleNode, final JComponent componentOwner) {
        super(activity, rafaleNode, componentOwner);
    }

    /** {@inheritDoc} */
    @Override
    protected void listen() {
        // Base class registrations are kept before the nodes specific to the gate summary are
        // added.
        super.listen();
        // The amplitude, distance and A-scan unit preferences are the ones createBodyResume reads
        // for the threshold text, the depth converter and the choice of number format.
        add(getPreferencesNode().getAmpUnitNode());
        add(getPreferencesNode().getEnumUnitNode());
        add(getPreferencesNode().getEnumAScanUnitNode());
        // Wedge nodes of the emission transducer, covering both the inclined and the flat
        // variants.
        add(getSabotNode().getGeometrieSabotNode());
        add(getSabotNode().getGeometrieSabotNode().getVitesseNode());
        add(getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getHaNode());
        add(getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getAngleNode());
        add(getSabotNode().getGeometrieSabotNode().getSabotPlatNode().getHauteurNode());
        // The TOFD calibration node and both sweep wave-type nodes are reached through the salvo's
        // TIRS calibration, not through the facade.
        add(getCalibrationTofdConvNode());
        add(getBalayageNode().getBalayageSectorielNode().getTypeOndeNode());
        add(getBalayageNode().getBalayageElectroniqueNode().getTypeOndeNode());

        // Longitudinal and transverse wave velocities of the parametric part's material.
        add(getPieceNode().getMateriauNode().getVitesseOndeLNode());
        add(getPieceNode().getMateriauNode().getVitesseOndeTNode());

        // Start and depth nodes of this salvo's gate collection.
        add(getModel().getPortesNode().getDepartNode());
        add(getModel().getPortesNode().getProfondeurNode());
    }

    /**
     * Récupération du noeud des préférences.
     * @return Le noeud des préférences.
     */
    private PreferencesNode getPreferencesNode() {
        return getFacade().getPreferencesNode();
    }

    /**
     * Récupération du noeud du sabot du transducteur d'émission à partir du modèle.
     * @return Le noeud du sabot.
     */
    private SabotNode getSabotNode() {
        return getModel().getTransducerEmissionNode().getSabotNode();
    }

    /**
     * Récupération du noeud de la calibration TOFD conventionnelle
     * (on passe par le node rafale)
     * @return Le noeud de calibration.
     */
    private CalibrationTofdConvNode getCalibrationTofdConvNode() {
        // The model must be the RafaleNode given to the constructor; any other model type would
        // throw ClassCastException here.
        return ((RafaleNode) getModel()).getCalibrationTirsNode().getCalibrationTofdConvNode();
    }

    /**
     * Récupération du noeud du balayage de la calibration des TIRS
     * (on passe par le RafaleNode)
     * @return Le noeud du balayage de la calibration des TIRS
     */
    private BalayageNode<Balayage> getBalayageNode() {
        return ((RafaleNode) getModel()).getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
    }

    /**
     * Parametric part node from the preparation/verification branch of the facade, whose material
     * velocities listen registers.
     */
    private PieceParametriqueNode getPieceNode() {
        return getFacade().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
    }


    /**
     * Appends the gate summary to sb; numRafale arrives from the three-argument overload as a
     * 1-based position.
     */
    protected void createBodyResume(StringBuffer sb, Rafale rafale, int numRafale, int maxLength) {

        boolean isTOFD = ImpactTools.isTOFDMode(rafale);
        // Compared by identity with the enum constant, so a null unit counts as not TOF.
        boolean isTOF = getFacade().getPreferencesNode().getEnumAScanUnitNode().getValue() == EnumAscanUnit.TOF;

        // Either TOFD or TOF selects the fixed one-decimal format; otherwise the user's decimal
        // format preference is fetched with arguments 2 and 3.
        DecimalFormat df = (isTOFD || isTOF)
            ? formatter
            : (DecimalFormat) getFacade().getPreferencesNode().getDecimalFormatNode(2, 3).getValue();

        // The builder appends to the caller's buffer and is given maxLength.
        HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);

        final TransducersNode transducersList = APresenter.getFacade().getImpactNode().getPrepVerifNode().getTransducersNode();
        final RafalesNode rafalesNode = APresenter.getFacade().getImpactNode().getCalibrationNode().getRafalesNode();

        // A salvo with no gate collection produces no output at all, not even its name.
        if (rafale.getPortes() != null) {
            Transducer t = rafale.getTransducerReception();
            // The salvo title is resolved against the full salvo and transducer lists, using the
            // reception transducer.
            builder.addPIVText(ImpactModelUtilities.getSalvoName(rafale, t, rafalesNode.getListRafaleNode(), transducersList.getListTransducerNode()).getValue());

            builder.addBreak();

            Porte porte;
			// The synchronising gate is held apart from the numbered list and gets its own table
			// before the others.
			Porte porteSynchro = rafale.getPortes().getPorteSynchro();
            if (porteSynchro != null) {
                porte = porteSynchro;

                PreferencesNode preferencesNode = getFacade().getPreferencesNode();
                // Formatters and converter are rebuilt for each gate; here the converter's last
                // argument is false, while list gates pass true only when synchronised.
                IUnitFormatter ampFormatter = UnitFormatterBuilder.build(ImpactUnitTools.get().getAmpUnitNode(1.0));
                String depthUnitSuffix = ImpactUnitTools.get().getDepthUnitSuffix(rafale);
                Converter<Double, Double> depthUnitConverter = TimeDepthConverterBuilder.buildDepthConverterTrajetCentral(
                        getFacade().getImpactNode().getValue(), preferencesNode.getEnumUnitNode().getValue(), getModel().getValue(), false);

                // A fixed index of 31 is passed to getGateName here, whereas list gates pass their
                // list position.
                String porteTitle = resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Sumary.LBL_GATE) + " " + ImpactModelUtilities.getGateName(31).getValue();
                builder.addPIVIndentText(porteTitle);
                builder.startTable("cellspacing=\"0\" cellpadding=\"0\"", true);

                // The first row carries only the synchronising label, with no separator or value.
                builder.addRow();
                builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Interior.LBL_SYNCHRONISANTE));
                builder.addEndRow();
                // Detection
                builder.addRow();
                builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.LBL_DETECTION));
                builder.addColumnSeparator();
                // The detection enum is turned into a bundle key, so each detection mode needs a
                // matching localized entry.
                builder.addColumn(resourceBundle.getString(LangUtils.getBundleKey(porte.getDetection())));
                builder.addEndRow();

                // Threshold
                builder.addRow();
                builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Sumary.LBL_THRESHOLD));
                builder.addColumnSeparator();
                // The threshold level is printed with the amplitude unit formatter built above.
                builder.addColumn(ampFormatter.formatWithUnit(porte.getThreshold().getLevel()));
                builder.addEndRow();

                double min, max;
                // Sound-path bounds are converted to depth along the central path and depth ranges
                // are taken as they are; any other range type aborts the whole summary with
                // UnsupportedOperationException.
                if (porte.getRange() instanceof SoundpathRange) {
                    double start = ((SoundpathRange) porte.getRange()).getStart();
                    double end = ((SoundpathRange) porte.getRange()).getEnd();

                    min = depthUnitConverter.convertForward(start);
                    max = depthUnitConverter.convertForward(end);
                } else if (porte.getRange() instanceof DepthRange) {
                    min = ((DepthRange) porte.getRange()).getStart();
                    max = ((DepthRange) porte.getRange()).getEnd();
                } else throw new UnsupportedOperationException();

                // Range & depth
                builder.addRow();
                builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Interior.LBL_WIDTH));
                builder.addColumnSeparator();
                // Under TOF the bounds are printed unconverted, otherwise each value passes
                // through MmInchConverter; e.g. min 10 and max 25 under TOF give "15 <suffix> [10
                // - 25 <suffix>]".
                if (isTOF) {
                    builder.addColumn(df.format(max - min) + " " + depthUnitSuffix + " [" + df.format(min) + " - " + df.format(max) + " " + depthUnitSuffix + "]");
                } else {
                    builder.addColumn(df.format(MmInchConverter.get().convertForward(max - min)) + " " + depthUnitSuffix + " [" + df.format(MmInchConverter.get().convertForward(min)) +
                                              " - " + df.format(MmInchConverter.get().convertForward(max)) + " " + depthUnitSuffix + "]");
                }
                builder.addEndRow();

                // The synchronising gate's table is closed before the list gates open theirs.
                builder.finishTable();
            }



			// List gates are named by position: numPorte is both the index read and the value
			// given to getGateName.
			List<Porte> portes = rafale.getPortes().getPorte();
			for (int numPorte = 0; numPorte < portes.size(); numPorte++) {
            	porte = portes.get(numPorte);
                String gateType;
                // For the mode label, any range that is not a sound path is reported as true
                // depth; the range type is tested again below for the conversion.
                if (porte.getRange() instanceof SoundpathRange) {
                    gateType = resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.RDB_TYPE_SOUNDPATH);
                } else {
                    gateType = resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.RDB_TYPE_TRUEDEPTH);
                }

                PreferencesNode preferencesNode = getFacade().getPreferencesNode();
                IUnitFormatter ampFormatter = UnitFormatterBuilder.build(ImpactUnitTools.get().getAmpUnitNode(1.0));
                String depthUnitSuffix = ImpactUnitTools.get().getDepthUnitSuffix(rafale);
                // This gate's converter is built as synchronised only when the gate is marked
                // SYNCHRONISEE.
                Converter<Double, Double> depthUnitConverter = TimeDepthConverterBuilder.buildDepthConverterTrajetCentral(
                        getFacade().getImpactNode().getValue(), preferencesNode.getEnumUnitNode().getValue(), getModel().getValue(), porte.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE);


                String porteTitle = resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Sumary.LBL_GATE) + " " + ImpactModelUtilities.getGateName(numPorte).getValue();
                builder.addPIVIndentText(porteTitle);
                builder.startTable("cellspacing=\"0\" cellpadding=\"0\"", true);

                // SYNCHRO
                if (porte.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE) {
                    // A synchronised gate gets a row naming its reference gate.
                    builder.addRow();
                    builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Interior.LBL_SYNCHRONISEE));
                    builder.addColumnSeparator();
                    // Pas de numéro de porte si "none"
                    if (porte.getSynchroId() != porte.getId()) {
                        // Reached when synchroId differs from the gate's own id; an equal id means
                        // no reference gate and prints the 'none' label instead.
                        builder.addColumn(ImpactModelUtilities.getGateName(porte.getSynchroId()).getValue());
                    } else {
                        builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.AxisType.NONE));
                    }
                    builder.addEndRow();
                }

                // Type : non applicable en balayage L0 et MonoSector
                if (!ImpactTools.isBalayageL0(rafale) && !ImpactTools.isMono(rafale)) {
                    // Skipped for L0 and mono salvos, so there detection becomes the first row
                    // after any synchronisation row.
                    builder.addRow();
                    builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Sumary.LBL_MODE));
                    builder.addColumnSeparator();
                    builder.addColumn(gateType);
                    builder.addEndRow();
                }

                // Detection
                builder.addRow();
                builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.LBL_DETECTION));
                builder.addColumnSeparator();
                builder.addColumn(resourceBundle.getString(LangUtils.getBundleKey(porte.getDetection())));
                builder.addEndRow();

                // Threshold
                builder.addRow();
                builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Sumary.LBL_THRESHOLD));
                builder.addColumnSeparator();
                builder.addColumn(ampFormatter.formatWithUnit(porte.getThreshold().getLevel()));
                builder.addEndRow();

                // Same range handling as for the synchronising gate, but through this gate's own
                // converter.
                double min, max;
                if (porte.getRange() instanceof SoundpathRange) {
                    double start = ((SoundpathRange) porte.getRange()).getStart();
                    double end = ((SoundpathRange) porte.getRange()).getEnd();

                    min = depthUnitConverter.convertForward(start);
                    max = depthUnitConverter.convertForward(end);
                } else if (porte.getRange() instanceof DepthRange) {
                    min = ((DepthRange) porte.getRange()).getStart();
                    max = ((DepthRange) porte.getRange()).getEnd();
                } else throw new UnsupportedOperationException();

                // Range & depth
                builder.addRow();
                builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Interior.LBL_WIDTH));
                builder.addColumnSeparator();
                if (isTOF) {
                    builder.addColumn(df.format(max - min) + " " + depthUnitSuffix + " [" + df.format(min) + " - " + df.format(max) + " " + depthUnitSuffix + "]");
                } else {
                    builder.addColumn(df.format(MmInchConverter.get().convertForward(max - min)) + " " + depthUnitSuffix + " [" + df.format(MmInchConverter.get().convertForward(min)) +
                                              " - " + df.format(MmInchConverter.get().convertForward(max)) + " " + depthUnitSuffix + "]");
                }
                builder.addEndRow();

                builder.finishTable();
            }
			// An empty list adds the 'none' line after whatever was already written, including a
			// synchronising gate's table.
			if(rafale.getPortes().getPorte().isEmpty()) {
				// A fresh builder on the same buffer writes the plain text outside any table.
				builder = new HTMLInfoBuilder(sb, maxLength);
				builder.addText(resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Sumary.LBL_NONE));
				builder.addBreak();
			}
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void createBodyResume(StringBuffer sb, Rafale rafale, int maxLength) {
        // Calcule le numéro de la rafale dans la liste de toutes les rafales
        int i = ImpactModelUtilities.getIndexRafale(rafale, APresenter.getFacade().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode());
        // Adding one to the salvo's list index gives a 1-based number, so the first salvo, at
        // index 0, is numbered 1.
        createBodyResume(sb, rafale, i+1, maxLength);
    }

}

/*
 * Builds the HTML summary text for the motion settings: the trajectory type, a start/end/step
 * table for the scan axis and for the index axis, and a table of the transducer's scan and index
 * offsets. listen hands the superclass's add the nodes whose values feed this summary, most of
 * them under the model's trajectory node. createBodyResume then writes every section, in a fixed
 * order, into the caller's StringBuffer through one HTMLInfoBuilder. Units and number formats are
 * picked per axis from the axis unit and the distance-unit preference. The static formatters are
 * shared by all instances and by the static getNumberFormat.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.MotionContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.tools.EnumAxisName;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import fr.pelnenia.impact.presenter.accueil.ImpactModelPreviewBuilder;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.AcquisitionTransducerReference;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Motion;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.resources.IResourceBundle;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

import javax.swing.JComponent;

import org.jdesktop.beansbinding.Converter;

/**
 * Motion's summary text for Acquisition settings tool when Scan trajectory is selected
 */
public class InfoReglagesDistanceResume extends AInfoTool<MotionNode, Motion> {

  /**
   * Looked up once when the class loads and shared by every instance; all labels and unit captions
   * below are resolved through it.
   */
  private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
  /**
   * Pattern "0.##" keeps at most two decimals and drops trailing zeros, so 2.0 prints as "2", 1.5
   * as "1.5" and 1.256 as "1.26". Used for the time axis, for degree values and as the default of
   * getNumberFormat.
   */
  private static final DecimalFormat formatter2 = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.##");
  /**
   * Pattern "0.###" keeps up to three decimals, so 0.3937 prints as "0.394" instead of "0.39". In
   * this class only getNumberFormat hands it out.
   */
  private static final DecimalFormat formatter3 = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.###");

  /**
   * Package-private, so only code in this package can create the summary; every argument goes
   * straight to AInfoTool.
   */
  InfoReglagesDistanceResume(IActivity activity, MotionNode module, JComponent componentOwner) {
    super(activity, module, componentOwner);
  }

  /**
   * Hands add the nodes this summary draws on. The trajectory nodes are reached through
   * getModel(), while the PRF node is taken from the global context's current rafale at the moment
   * listen runs.
   */
  @Override
  protected void listen() {
    add(getModel().getTrajectoryNode().getOrientationNode());

    // For the time axis only the duration node is registered here.
    add(getModel().getTrajectoryNode().getFirstAxisNode().getTimeAxisNode().getDurationNode());

    add(getModel().getTrajectoryNode().getFirstAxisNode().getEncodedAxisNode().getDistanceNode());
    add(getModel().getTrajectoryNode().getFirstAxisNode().getEncodedAxisNode().getStepNode());
    add(getModel().getTrajectoryNode().getFirstAxisNode().getEncodedAxisNode().getUnitNode());

    // The second axis has two registered branches, increment and encoded, matching the two axis
    // kinds createBodyResume can display for it.
    add(getModel().getTrajectoryNode().getSecondAxisNode().getIncrementAxisNode().getDistanceNode());
    add(getModel().getTrajectoryNode().getSecondAxisNode().getIncrementAxisNode().getStepNode());
    add(getModel().getTrajectoryNode().getSecondAxisNode().getIncrementAxisNode().getUnitNode());

    add(getModel().getTrajectoryNode().getSecondAxisNode().getEncodedAxisNode().getDistanceNode());
    add(getModel().getTrajectoryNode().getSecondAxisNode().getEncodedAxisNode().getStepNode());
    add(getModel().getTrajectoryNode().getSecondAxisNode().getEncodedAxisNode().getUnitNode());

    add(getModel().getTrajectoryNode().getAutoStopNode());

    add(DefaultContext.getGlobalContext().getCurrentRafaleNode().getRafaleParamAcqNode().getPRFNode());
  }

  /**
   * Appends, in order, the trajectory type, a references header, the scan-axis table, the
   * index-axis table and the transducer-offset table. Each table is opened with startTable and
   * closed with finishTable before the next one starts. An axis that is null, or of a kind not
   * handled below, adds no table, and an unsupported unit aborts the whole summary with
   * UnsupportedOperationException.
   */
  @Override
  protected void createBodyResume(final StringBuffer sb, final Motion model, final int maxLength) {

    // The coder from the global prep-verif node is needed because computeTypeTrajectory classifies
    // the trajectory from both the trajectory and this coder.
    Codeur coder = getFacade().getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode().getValue();

    // All HTML goes into the caller's buffer sb; maxLength is passed on unchanged to the builder.
    HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);

    // Trajectory's preview
    builder.addPIVText(resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.LBL_TRAJECTORY)
        + HTMLInfoBuilder.SEPARATOR);
    builder.startTable("cellspacing=\"0\" cellpadding=\"0\"", true);
    builder.addRow();
    builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_TYPE_SHORT));
    builder.addColumnSeparator();
    // The computed trajectory type becomes a bundle key through LangUtils and is then localized,
    // so the cell holds display text, not the raw type value.
    builder.addColumn(resourceBundle.getString(LangUtils.getBundleKey(ImpactTools.computeTypeTrajectory(model
        .getTrajectory(), coder))));
    builder.addEndRow();
    builder.finishTable();
    builder.addBreak();

    // Displaying each axis of the trajectory
    builder.addPIVText(resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.LBL_REFERENCES)
        + HTMLInfoBuilder.SEPARATOR);
    // Only a line break follows the references header; each axis below writes its own indented
    // caption.
    builder.addBreak();

    // Displaying the dynamic axis
    if(model.getTrajectory().getFirstAxis() != null) {
      // Assigned only in the encoded-axis branch; the time-axis branch prints raw seconds without
      // conversion.
      Converter<Double, Double> converter;
      String unit;
      // Time axis: the start is fixed at zero, the end is the duration and the step is the time
      // step, all in seconds with formatter2. For example, a duration of 12.5 and a step of 0.25
      // give "0", "12.5" and "0.25", each followed by the localized seconds unit.
      if(model.getTrajectory().getFirstAxis() instanceof TrajectoryTimeAxis) {
        TrajectoryTimeAxis timeAxis = (TrajectoryTimeAxis) model.getTrajectory().getFirstAxis();
        unit = UnitStringUtilities.createLocalizedUnit(EnumUnit.SECONDS).getValue();
        builder.addPIVIndentText(resourceBundle.getString(LangUtils.getBundleKeyAxisName(EnumAxisName.SCAN_AXIS)));
        builder.startTable("cellspacing=\"0\" cellpadding=\"0\"", true);
        builder.addRow();
        builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_START));
        builder.addColumnSeparator();
        builder.addColumn(formatter2.format(0) + " " + unit);
        builder.addEndRow();
        builder.addRow();
        builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_END));
        builder.addColumnSeparator();
        builder.addColumn(formatter2.format(timeAxis.getDuration()) + " " + unit);
        builder.addEndRow();
        builder.addRow();
        builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_STEP));
        builder.addColumnSeparator();
        builder.addColumn(formatter2.format(timeAxis.getStep()) + " " + unit);
        builder.addEndRow();
        builder.finishTable();
      } else if(model.getTrajectory().getFirstAxis() instanceof TrajectoryEncodedAxis) {
        // Axis index 0 is passed to the converter for the first (scan) axis; the second axis uses
        // 1.
        TrajectoryEncodedAxis encodedAxis = (TrajectoryEncodedAxis) model.getTrajectory().getFirstAxis();
        converter = ImpactModelPreviewBuilder.getDistanceConverter(encodedAxis.getUnit(), DefaultContext.getGlobalContext()
            .getImpactNode().getValue(), 0);
        DecimalFormat formatter;
        // Only the caption and the format are chosen here. For MILIMETER the caption follows the
        // distance-unit preference (inch or millimetre) and the format comes from the preferences.
        // For DEGREE the fixed two-decimal format is used. The number itself is whatever
        // convertForward returns.
        switch(encodedAxis.getUnit()) {
          case MILIMETER:
            if(getFacade().getPreferencesNode().getDistanceUnitNode().getValue() == EnumUnit.INCH) {
              unit = UnitStringUtilities.createLocalizedUnit(EnumUnit.INCH).getValue();
            } else {
              unit = UnitStringUtilities.createLocalizedUnit(EnumUnit.MILIMETER).getValue();
            }
            formatter = (DecimalFormat)getFacade().getPreferencesNode().getDecimalFormatNode().getValue();
            break;
          case DEGREE:
            unit = UnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE).getValue();
            formatter = formatter2;
            break;
          default:
            // Any other unit, INCH included, stops the summary here, although the offset switches
            // further down do accept INCH.
            throw new UnsupportedOperationException();
        }
        builder.addPIVIndentText(resourceBundle.getString(LangUtils.getBundleKeyAxisName(EnumAxisName.SCAN_AXIS)));
        builder.startTable("cellspacing=\"0\" cellpadding=\"0\"", true);
        builder.addRow();
        builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_START));
        builder.addColumnSeparator();
        // Start, end and step all go through the same converter, so the three rows always share
        // one unit and one format.
        builder.addColumn(formatter.format(converter.convertForward(encodedAxis.getStart())) + " " + unit);
        builder.addEndRow();
        builder.addRow();
        builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_END));
        builder.addColumnSeparator();
        builder.addColumn(formatter.format(converter.convertForward(encodedAxis.getEnd())) + " " + unit);
        builder.addEndRow();
        builder.addRow();
        builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_STEP));
        builder.addColumnSeparator();
        builder.addColumn(formatter.format(converter.convertForward(encodedAxis.getStep())) + " " + unit);
        builder.addEndRow();
        // A first axis that is neither a time axis nor an encoded axis gets no scan table; only
        // the references header stays.
        builder.finishTable();
      }

    }

    // Displaying the static axis
    if(model.getTrajectory().getSecondAxis() != null) {
      // Casting to Object first lets the compiler accept this instanceof test and the cast below,
      // whatever type getSecondAxis declares.
      if((Object) model.getTrajectory().getSecondAxis() instanceof TrajectoryIncrementAxis) {
        TrajectoryIncrementAxis incrementAxis = (TrajectoryIncrementAxis) (Object) model.getTrajectory().getSecondAxis();
        // Axis index 1 marks the second (index) axis for the converter; the unit and format rules
        // are the same as for the scan axis.
        Converter<Double, Double> converter = ImpactModelPreviewBuilder.getDistanceConverter(incrementAxis.getUnit(),
            DefaultContext.getGlobalContext().getImpactNode().getValue(), 1);
        String unit;
        DecimalFormat formatter;
        switch(incrementAxis.getUnit()) {
          case MILIMETER:
            if(getFacade().getPreferencesNode().getDistanceUnitNode().getValue() == EnumUnit.INCH) {
              unit = UnitStringUtilities.createLocalizedUnit(EnumUnit.INCH).getValue();
            } else {
              unit = UnitStringUtilities.createLocalizedUnit(EnumUnit.MILIMETER).getValue();
            }
            formatter = (DecimalFormat)getFacade().getPreferencesNode().getDecimalFormatNode().getValue();
            break;
          case DEGREE:
            unit = UnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE).getValue();
            formatter = formatter2;
            break;
          default:
            throw new UnsupportedOperationException();
        }
        // An increment axis is captioned as the index axis, like the encoded variant below.
        builder.addPIVIndentText(resourceBundle.getString(LangUtils.getBundleKeyAxisName(EnumAxisName.INDEX_AXIS)));
        builder.startTable("cellspacing=\"0\" cellpadding=\"0\"", true);
        builder.addRow();
        builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_START));
        builder.addColumnSeparator();
        builder.addColumn(formatter.format(converter.convertForward(incrementAxis.getStart())) + " " + unit);
        builder.addEndRow();
        builder.addRow();
        builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_END));
        builder.addColumnSeparator();
        builder.addColumn(formatter.format(converter.convertForward(incrementAxis.getEnd())) + " " + unit);
        builder.addEndRow();
        builder.addRow();
        builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_STEP));
        builder.addColumnSeparator();
        builder.addColumn(formatter.format(converter.convertForward(incrementAxis.getStep())) + " " + unit);
        builder.addEndRow();
        builder.finishTable();
      }
      // This is a separate if rather than an else-if, so both tests run. An axis matching neither
      // type produces no index table.
      if(model.getTrajectory().getSecondAxis() instanceof TrajectoryEncodedAxis) {
        TrajectoryEncodedAxis encodedAxis = (TrajectoryEncodedAxis) model.getTrajectory().getSecondAxis();
        // Same conversion as the increment branch, with axis index 1.
        Converter<Double, Double> converter = ImpactModelPreviewBuilder.getDistanceConverter(encodedAxis.getUnit(),
            DefaultContext.getGlobalContext().getImpactNode().getValue(), 1);
        String unit;
        DecimalFormat formatter;
        switch(encodedAxis.getUnit()) {
          case MILIMETER:
            if(getFacade().getPreferencesNode().getDistanceUnitNode().getValue() == EnumUnit.INCH) {
              unit = UnitStringUtilities.createLocalizedUnit(EnumUnit.INCH).getValue();
            } else {
              unit = UnitStringUtilities.createLocalizedUnit(EnumUnit.MILIMETER).getValue();
            }
            formatter = (DecimalFormat)getFacade().getPreferencesNode().getDecimalFormatNode().getValue();
            break;
          case DEGREE:
            unit = UnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE).getValue();
            formatter = formatter2;
            break;
          default:
            throw new UnsupportedOperationException();
        }
        builder.addPIVIndentText(resourceBundle.getString(LangUtils.getBundleKeyAxisName(EnumAxisName.INDEX_AXIS)));
        builder.startTable("cellspacing=\"0\" cellpadding=\"0\"", true);
        builder.addRow();
        builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_START));
        builder.addColumnSeparator();
        builder.addColumn(formatter.format(converter.convertForward(encodedAxis.getStart())) + " " + unit);
        builder.addEndRow();
        builder.addRow();
        builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_END));
        builder.addColumnSeparator();
        builder.addColumn(formatter.format(converter.convertForward(encodedAxis.getEnd())) + " " + unit);
        builder.addEndRow();
        builder.addRow();
        builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_STEP));
        builder.addColumnSeparator();
        builder.addColumn(formatter.format(converter.convertForward(encodedAxis.getStep())) + " " + unit);
        builder.addEndRow();
        builder.finishTable();
      }
    }

    // Transducers's offsets preview
    builder.addPIVIndentText(resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.References.LBL_TRANSDUCER_OFFSETS));
    // The offsets table is opened now, but its rows are added only after both offset units and
    // formats are settled.
    builder.startTable("cellspacing=\"0\" cellpadding=\"0\"", true);

    // Unit and format for the first axis' offset of the transducer
    GeometrieNode geometrieNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode()
        .getPieceParametriqueNode().getGeometrieNode();
    // The offset unit is derived from the trajectory and the part geometry for axis 0, so it can
    // differ from the scan axis's own unit.
    EnumUnit scanUnit = MotionContext.computeOffsetUnit(model.getTrajectory(), geometrieNode.getValue(), 0);
    Converter<Double, Double> scanConverter = ImpactModelPreviewBuilder.getDistanceConverter(scanUnit, DefaultContext
        .getGlobalContext().getImpactNode().getValue(), 0);
    String scanUnitLocalized;
    DecimalFormat scanformatter;
    // Unlike the axis switches, INCH is accepted here: it keeps the inch caption and the
    // preference format without looking at the distance-unit preference.
    switch(scanUnit) {
      case MILIMETER:
        if(getFacade().getPreferencesNode().getDistanceUnitNode().getValue() == EnumUnit.INCH) {
          scanUnitLocalized = UnitStringUtilities.createLocalizedUnit(EnumUnit.INCH).getValue();
        } else {
          scanUnitLocalized = UnitStringUtilities.createLocalizedUnit(EnumUnit.MILIMETER).getValue();
        }
        scanformatter = (DecimalFormat)getFacade().getPreferencesNode().getDecimalFormatNode().getValue();
        break;
      case DEGREE:
        scanUnitLocalized = UnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE).getValue();
        scanformatter = formatter2;
        break;
      case INCH:
        scanUnitLocalized = UnitStringUtilities.createLocalizedUnit(EnumUnit.INCH).getValue();
        scanformatter = (DecimalFormat)getFacade().getPreferencesNode().getDecimalFormatNode().getValue();
        break;
      default:
        throw new UnsupportedOperationException();
    }

    // Unit and format for the second axis' offset of the transducer
    EnumUnit indexUnit = MotionContext.computeOffsetUnit(model.getTrajectory(), geometrieNode.getValue(), 1);
    // Same derivation as for the scan offset, but for axis index 1, with its own converter,
    // caption and formatter.
    Converter<Double, Double> indexConverter = ImpactModelPreviewBuilder.getDistanceConverter(indexUnit, DefaultContext
        .getGlobalContext().getImpactNode().getValue(), 1);
    String indexUnitLocalized;
    DecimalFormat indexFormatter;
    // Same choice as the scan switch: MILIMETER follows the preference, DEGREE uses two decimals,
    // INCH keeps inch, and anything else throws.
    switch(indexUnit) {
      case MILIMETER:
        if(getFacade().getPreferencesNode().getDistanceUnitNode().getValue() == EnumUnit.INCH) {
          indexUnitLocalized = UnitStringUtilities.createLocalizedUnit(EnumUnit.INCH).getValue();
        } else {
          indexUnitLocalized = UnitStringUtilities.createLocalizedUnit(EnumUnit.MILIMETER).getValue();
        }
        indexFormatter = (DecimalFormat)getFacade().getPreferencesNode().getDecimalFormatNode().getValue();
        break;
      case DEGREE:
        indexUnitLocalized = UnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE).getValue();
        indexFormatter = formatter2;
        break;
      case INCH:
        indexUnitLocalized = UnitStringUtilities.createLocalizedUnit(EnumUnit.INCH).getValue();
        indexFormatter = (DecimalFormat)getFacade().getPreferencesNode().getDecimalFormatNode().getValue();
        break;
      default:
        throw new UnsupportedOperationException();
    }

    // Collecting a reference for the transducer
    List<AcquisitionTransducerReference> acquisitionTransducerReferences = model.getReferences().getMapTransducerReference()
      .getTransducerReference();
    // These hold raw offsets; they are converted and formatted only when the rows are written.
    double transducerScanOffset;
    double transducerIndexOffset;
    // Exactly one transducer reference gives that transducer's own offsets. With zero or several,
    // for example two transducers, the group reference's offsets are shown instead.
    if(acquisitionTransducerReferences.size() == 1) {
      AcquisitionTransducerReference acquisitionTransducerReference = acquisitionTransducerReferences.get(0);
      transducerScanOffset = acquisitionTransducerReference.getScanOffset();
      transducerIndexOffset = acquisitionTransducerReference.getIndexOffset();
    } else {
      transducerScanOffset = model.getReferences().getGroupReference().getScanOffset();
      transducerIndexOffset = model.getReferences().getGroupReference().getIndexOffset();
    }
    // The scan offset row comes first and the index offset row second, each with its own
    // converter, format and caption.
    builder.addRow();
    builder.addColumn(resourceBundle.getString(LangUtils.getBundleKeyAxisName(EnumAxisName.SCAN_AXIS)));
    builder.addColumnSeparator();
    builder.addColumn(scanformatter.format(scanConverter.convertForward(transducerScanOffset)) + " " + scanUnitLocalized);
    builder.addEndRow();
    builder.addRow();
    builder.addColumn(resourceBundle.getString(LangUtils.getBundleKeyAxisName(EnumAxisName.INDEX_AXIS)));
    builder.addColumnSeparator();
    builder.addColumn(indexFormatter.format(indexConverter.convertForward(transducerIndexOffset)) + " " + indexUnitLocalized);
    builder.addEndRow();
    // This closes the last table; nothing is appended to sb after it.
    builder.finishTable();
  }

  /**
   * Getting a number format as far as the metric or imperial system is chosen (hard-coded)
   * @param unit the unit of the value to format
   * @return three decimals for millimeters shown as inches, two otherwise
   */
  public static NumberFormat getNumberFormat(EnumUnit unit) {
    // Starts from the two-decimal format. Only MILIMETER combined with an inch preference switches
    // to three decimals, so 0.3937 shows as "0.394" instead of "0.39". Being static, it reads the
    // preference from the global context rather than from the facade. It returns one of the shared
    // instances, so any change a caller makes to it is seen by every other user.
    NumberFormat numberFormat = formatter2;
    if(unit == EnumUnit.MILIMETER) {
      if(DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode().getValue() == EnumUnit.INCH) {
        numberFormat = formatter3;
      }
    }
    return numberFormat;
  }

}

/*
 * Serves side-view scan data during acquisition by adapting the live impact model and its data
 * accessor to IProgressiveScanAccessor. The constructor fetches the progressive grid once and
 * fixes the time window, pixel counts, and lateral and depth extents. These come from the model's
 * FTP settings, or from its ATFM settings for the gate ids handled, and any other model or gate is
 * refused. Getters return these fixed values or the display settings passed in, while ray paths,
 * shot count, reference amplitude and scan-axis index are read from the model on each call.
 * getYIndex turns a depth into a row using the fixed depth extent.
 */
package fr.pelnenia.impact.imagerie.algo.progressive.accessor.side_view.acq;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.IProgressiveScanAccessor;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.data.ATFMData;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.pelnenia.impact.model.data.frame.data.FTPData;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.settings.data.interfaces.base.IGate;

import java.awt.image.IndexColorModel;

/**
 * {@link IProgressiveScanAccessor} for side views in acquisition.
 */
public class SideViewAccessor implements IProgressiveScanAccessor {
  private final IProgressiveGrid progressiveGrid;
  private final EnumDataType dataType;
  private final boolean dataLossEnabled;
  private final int gateId;
  private final IImmutableModelImpact model;
  private final IndexColorModel colorModel;
  private final float minColorThreshold;
  private final float maxColorThreshold;
  private final MagFilter magFilter;
  private final float startTime;
  private final float endTime;
  private final int columnCount;
  private final int rowCount;
  private final double startDistance;
  private final double endDistance;
  private final double startDepth;
  private final double endDepth;

  public SideViewAccessor(IImmutableModelImpact model, DataAccessorProvider dataAccessor, int salvoId, int gateId, ViewType viewType,
      EnumDataType dataType, boolean dataLossEnabled, IndexColorModel colorModel, float minColorThreshold, float maxColorThreshold,
      MagFilter magFilter) {
    // The grid for this salvo, gate and the view's scan type is fetched once, and it must be an
    // IProgressiveGrid or the cast throws ClassCastException.
    this.progressiveGrid = (IProgressiveGrid) dataAccessor.getGrid(salvoId, gateId, viewType.getScanType());
    this.dataType = dataType;
    this.dataLossEnabled = dataLossEnabled;
    this.gateId = gateId;
    this.model = model;
    this.colorModel = colorModel;
    this.minColorThreshold = minColorThreshold;
    this.maxColorThreshold = maxColorThreshold;
    this.magFilter = magFilter;

    // Every timing and extent field is final, so each branch below must assign all of them; FTP is
    // tried before ATFM, and a model that is neither is refused.
    if (model.isFTP()) {
      FTP ftp = model.getFTP();
      FTPData ftpData = dataAccessor.getFtpDataAccessor().getFtpData(salvoId);
      this.startTime = (float) FTPTools.getT0(model.getMateriau(), model.getFTP());
      // The time window spans the stored sample rows: for example t0 = 2, a height of 100 rows and
      // dt = 0.5 give an end time of 2 + 100 × 0.5 = 52.
      this.endTime = startTime + (float) ftpData.getHeight() * (float) FTPTools.getDt(model.getMateriau(), model.getFTP());
      this.columnCount = ftp.getFtpInfo().getCountOfPixelX();
      this.rowCount = ftp.getFtpInfo().getCountOfPixelY();
      // The lateral extent is centred on the X offset: offset 10 and width 20 give 0 to 20.
      this.startDistance = ftp.getOffsetX() - ftp.getLargeur() / 2.;
      this.endDistance = ftp.getOffsetX() + ftp.getLargeur() / 2.;
      // TOP takes the depth as the upper edge, so depth 5 and height 10 give 5 to 15; CENTER takes
      // it as the middle, giving 0 to 10; any other origin throws.
      switch (ftp.getOrigin()) {
        case TOP:
          this.startDepth = ftp.getProfondeur();
          this.endDepth = ftp.getProfondeur() + ftp.getHauteur();
          break;
        case CENTER:
          this.startDepth = ftp.getProfondeur() - ftp.getHauteur() / 2.;
          this.endDepth = ftp.getProfondeur() + ftp.getHauteur() / 2.;
          break;
        default:
          throw new UnsupportedOperationException();
      }
    }
    else if (model.isATFM()) {
      ATFM atfm = model.getATFM();
      ATFMData atfmData = dataAccessor.getAtfmDataAccessor().getAtfmData(salvoId);
      // Gate id 30 reads the profile zone with its own t0, dt and row count, while gate ids 29 and
      // 0 read the inspection zone; any other id throws. Both zones are centred on their depth,
      // unlike the FTP TOP case.
      if (gateId == 30) {
        this.startTime = (float) FTPTools.getProfileT0(model.getMateriau(), atfm);
        this.endTime = startTime + (float) atfmData.getHeightProfil() * (float) FTPTools.getProfileDt(model.getMateriau(), atfm);
        this.columnCount = atfm.getZoneProfileFtpInfo().getCountOfPixelX();
        this.rowCount = atfm.getZoneProfileFtpInfo().getCountOfPixelY();
        this.startDistance = atfm.getZoneProfileXOffset() - atfm.getZoneProfileWidth() / 2.;
        this.endDistance = atfm.getZoneProfileXOffset() + atfm.getZoneProfileWidth() / 2.;
        this.startDepth = atfm.getZoneProfileDepth() - atfm.getZoneProfileHeight() / 2.;
        this.endDepth = atfm.getZoneProfileDepth() + atfm.getZoneProfileHeight() / 2.;
      }
      else if (gateId == 29 || gateId == 0) {
        this.startTime = (float) FTPTools.getT0(model.getMateriau(), atfm);
        this.endTime = startTime + (float) atfmData.getHeightInspection() * (float) FTPTools.getDt(model.getMateriau(), atfm);
        this.columnCount = atfm.getZoneInspectionFtpInfo().getCountOfPixelX();
        this.rowCount = atfm.getZoneInspectionFtpInfo().getCountOfPixelY();
        this.startDistance = atfm.getZoneInspectionXOffset() - atfm.getZoneInspectionWidth() / 2.;
        this.endDistance = atfm.getZoneInspectionXOffset() + atfm.getZoneInspectionWidth() / 2.;
        this.startDepth = atfm.getZoneInspectionDepth() - atfm.getZoneInspectionHeight() / 2.;
        this.endDepth = atfm.getZoneInspectionDepth() + atfm.getZoneInspectionHeight() / 2.;
      }
      else {
        throw new UnsupportedOperationException();
      }
    }
    else {
      throw new UnsupportedOperationException();
    }
  }

  @Override
  public IProgressiveGrid getProgressiveGrid() {
    return progressiveGrid;
  }

  @Override
  public boolean hasTrajets() {
    // The model call can throw InterruptedException, which this override does not declare, so it
    // is rethrown wrapped in an unchecked exception.
    try {
      return model.hasTrajets();
    }
    catch (InterruptedException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public int getShotCount() {
    return model.getNbTirs();
  }

  @Override
  public float getAmpRef() {
    return (float) model.getAmplitudeRefValue();
  }

  @Override
  public RayPath3D getRayPath(int shotIndex) {
    RayPath3D raypath;
    // Delta gates always use the synchronized ray path; other gates use it only when the gate
    // exists and is flagged synchronized, and an unknown id falls back to the plain ray path.
    if (ImpactTools.isDeltaGateId(gateId))
      raypath = model.getSynchronizedRayPath3D(shotIndex);
    else {
      IGate gate = model.getGateForId(gateId);
      if (gate != null && gate.isSynchronized())
        raypath = model.getSynchronizedRayPath3D(shotIndex);
      else
        raypath = model.getRayPath3D(shotIndex);
    }
    return raypath;
  }

  @Override
  public EnumDataType getDataType() {
    return dataType;
  }

  @Override
  public boolean isDataLossEnable() {
    return dataLossEnabled;
  }

  @Override
  public boolean isTofd() {
    return model.isTOFDModel();
  }

  @Override
  public boolean isCylindreLongi() {
    return model.isCylindreLongi();
  }

  @Override
  public double getRadius() {
    return model.getRadius();
  }

  @Override
  public double getXIndex(double x) {
    // The scan-axis index comes from the model's position accessor at call time, not from a value
    // captured in the constructor.
    return model.getFirstAxisPositionAccessor().getIndex(x);
  }

  @Override
  public double getYIndex(double y) {
    // Depth maps linearly onto rows, so startDepth gives 0 and endDepth gives rowCount - 1. With
    // depths 10 to 30 and 101 rows, y = 20 gives 100 × 0.5 = 50; the result is fractional and not
    // clamped.
    return (rowCount - 1) * ((y - startDepth) / (endDepth - startDepth));
  }

  @Override
  public IndexColorModel getIndexColorModel() {
    return colorModel;
  }

  @Override
  public float getMinColorThreshold() {
    return minColorThreshold;
  }

  @Override
  public float getMaxColorThreshold() {
    return maxColorThreshold;
  }

  @Override
  public MagFilter getMagFilter() {
    return magFilter;
  }

  @Override
  public float getMinTime() {
    return startTime;
  }

  @Override
  public float getMaxTime() {
    return endTime;
  }

  @Override
  public float getMinDepth() {
    // Depth bounds are kept as double and narrowed to float only here.
    return (float) startDepth;
  }

  @Override
  public float getMaxDepth() {
    return (float) endDepth;
  }
}

package fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq;

import java.awt.Color;
import java.awt.image.IndexColorModel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import fr.m2m.capture.review.data.standard.ISignalData;
import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.access.dataAccess.data.ARegularSignalData;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.acq.AScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.trajet.base.ITrajetAccessor;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.APatchWorkAccessor;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.IPatchWorkAccessor;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.IPatchWorkAccessorFactory;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Patchwork;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.palette.PaletteUtil;

/**
 * B-scan (shot by time) of the frames read live from the device (BART benches) for one salvo and
 * gate (a TFM salvo: the image of its zone, column by depth), coloured with the given palette: reference amplitude the model's one (the signals shown
 * without gain, as the live A-scan and C-scan show them), palette thresholds, nearest filter. The
 * shots are those of the last frame the frame reader read (no signal before the first frame). The
 * palette is a build dependency.
 */
public class NotTruePatchWorkAccessorFactory implements IPatchWorkAccessorFactory {

	private final IModelImpact model;
	private final FrameReaderManager frameReaderManager;
	private final int salvoId;
	private final int gateId;
	private final ColorMapNode colorMapNode;
	private final List<INodeBinding<?>> buildDependencies = new ArrayList<>();
	private final boolean times;

	public NotTruePatchWorkAccessorFactory(IModelImpact model, IIbstViewContextImpact viewContext, FrameReaderManager frameReaderManager, int salvoId, int gateId,
			ColorMapNode colorMapNode) {
		this(model, viewContext, frameReaderManager, salvoId, gateId, colorMapNode, false);
	}

	/** times: the view reads times on its vertical axis (a B-scan's soundpath), a TFM salvo's columns lie over its zone's times, as its live A-scan's samples. */
	public NotTruePatchWorkAccessorFactory(IModelImpact model, IIbstViewContextImpact viewContext, FrameReaderManager frameReaderManager, int salvoId, int gateId,
			ColorMapNode colorMapNode, boolean times) {
		this.times = times;
		this.model = model;
		this.frameReaderManager = frameReaderManager;
		this.salvoId = salvoId;
		this.gateId = gateId;
		this.colorMapNode = colorMapNode;
		buildDependencies.add(colorMapNode.getKeyNode());
		buildDependencies.add(colorMapNode.getMinNode());
		buildDependencies.add(colorMapNode.getMaxNode());
	}

	public int getSalvoId() {
		return salvoId;
	}

	public int getGateId() {
		return gateId;
	}

	@Override
	public IPatchWorkAccessor create() {
		Color[] colors = PaletteUtil.getPaletteFromColorMap(colorMapNode.getValue());
		IndexColorModel colorModel = PaletteUtil.getIndexColorModelFromPalette(colors);
		float min = colorMapNode.getMinNode().getValue().floatValue();
		float max = colorMapNode.getMaxNode().getValue().floatValue();
		final java.util.Map<Integer, ISignalData> signals = new java.util.HashMap<>();
		IImmutableModelImpact m = model.getImmutableModelImpactNode().getValue();
		double ampRef = m == null ? Double.NaN : m.getAmplitudeRefValue();
		// a TFM salvo's frame holds the image of its zone (one shot, pixels row by row): its columns side by side over the zone's width centred on its X offset,
		// over the depths of the zone; an ATFM salvo's frame, the images of its inspection zone (data 29) and of its profile zone (data 30, the view's gate 30),
		// each centred on its X offset and its depth: { columns, start, width, top, height }
		final FTP ftp = m != null && m.isFTP() ? m.getFTP() : null;
		final ATFM atfm = m != null && m.isATFM() ? m.getATFM() : null;
		final double[] zone = ftp != null ? new double[] { ftp.getFtpInfo().getCountOfPixelX(), ftp.getOffsetX() - ftp.getLargeur() / 2, ftp.getLargeur(), ftp.getProfondeur(), ftp.getHauteur() }
				: atfm == null ? null : gateId == 30 ? new double[] { atfm.getZoneProfileFtpInfo().getCountOfPixelX(), atfm.getZoneProfileXOffset() - atfm.getZoneProfileWidth() / 2,
						atfm.getZoneProfileWidth(), atfm.getZoneProfileDepth() - atfm.getZoneProfileHeight() / 2, atfm.getZoneProfileHeight() }
				: new double[] { atfm.getZoneInspectionFtpInfo().getCountOfPixelX(), atfm.getZoneInspectionXOffset() - atfm.getZoneInspectionWidth() / 2,
						atfm.getZoneInspectionWidth(), atfm.getZoneInspectionDepth() - atfm.getZoneInspectionHeight() / 2, atfm.getZoneInspectionHeight() };
		final int dataId = atfm != null && gateId == 30 ? 30 : 0;
		return new APatchWorkAccessor(zone != null ? new ShotsTrajetAccessor((int) zone[0], zone[1], zone[2])
				: new ShotsTrajetAccessor(m == null ? 0 : m.getNbTirs()), ampRef, colorModel, min, max, MagFilter.Nearest) {
			@Override
			public double getStartTime(int shotId) {
				ISignalData signal = getSignal(shotId);
				return signal == null ? 0. : signal.getStartTime();
			}

			@Override
			public double getEndTime(int shotId) {
				ISignalData signal = getSignal(shotId);
				return signal == null ? 0. : signal.getEndTime();
			}

			@Override
			public synchronized ISignalData getSignal(int shotId) {
				return signals.computeIfAbsent(shotId, shot -> zone != null ? column(shot) : AScanAccessorFactory.createLiveSignal(model, frameReaderManager, salvoId, gateId, shot));
			}

			private ISignalData column(int column) {
				float[] image = AScanAccessorFactory.getLiveData(m, frameReaderManager, salvoId, dataId, 0); // the frame's data 0 (ATFM: 29 as its gate 0, 30), whatever the view's gate (EmbeddedControlUS reads it so)
				int columns = (int) zone[0];
				int rows = image == null ? 0 : image.length / columns;
				double perMm = times ? FTPTools.timePerMm(m.getMateriau(), ftp == null ? null : ftp.getMode()) : 1; // the zone's depths (mm), or their times (µs)
				return rows == 0 ? null : new ARegularSignalData((float) (zone[3] * perMm), (float) (zone[4] * perMm / rows), rows) {
					@Override
					protected float getSampleValue(int row) {
						return image[row * columns + column];
					}
				};
			}
		};
	}

	/**
	 * The shots of the salvo, side by side (no ray paths: the B-scan is drawn in shots and time): across, from start over width
	 * (mm for the columns of a TFM image, shot numbers otherwise).
	 */
	public static final class ShotsTrajetAccessor implements ITrajetAccessor {
		private final int shotCount;
		private final double start;
		private final double width;

		public ShotsTrajetAccessor(int shotCount) {
			this(shotCount, 0, shotCount);
		}

		public ShotsTrajetAccessor(int shotCount, double start, double width) {
			this.shotCount = shotCount;
			this.start = start;
			this.width = width;
		}

		public double getStart() {
			return start;
		}

		public double getWidth() {
			return width;
		}

		@Override
		public int getFirstTrajetNum() {
			return 0;
		}

		@Override
		public int getNbTrajets() {
			return shotCount;
		}

		@Override
		public RayPath3D getRayPath3D(int numTraj) {
			return null;
		}

		@Override
		public CoordSystemImm getCoordSystemImm() {
			return null;
		}

		@Override
		public Patchwork getPatchWork() {
			return null;
		}

		@Override
		public int getSkipCount() {
			return 0;
		}
	}

	@Override
	public List<INodeBinding<?>> getPreBuildDependencies() {
		return Collections.emptyList();
	}

	@Override
	public List<INodeBinding<?>> getBuildDependencies() {
		return Collections.unmodifiableList(buildDependencies);
	}
}

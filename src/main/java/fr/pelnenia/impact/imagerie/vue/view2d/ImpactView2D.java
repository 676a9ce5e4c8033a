package fr.pelnenia.impact.imagerie.vue.view2d;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.HierarchyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import java.awt.RenderingHints;
import java.awt.image.IndexColorModel;
import java.util.function.DoubleUnaryOperator;
import java.util.function.Function;
import java.util.function.ToDoubleFunction;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.m2m.capture.review.data.tfm.IPixelData;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessor;
import fr.pelnenia.impact.imagerie.algo.common.AAlgoImpact;
import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.base.IEchoAccessor;
import fr.pelnenia.impact.imagerie.algo.fft.accessor.base.IFFTAccessor;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.NotTruePatchWorkAccessorFactory.ShotsTrajetAccessor;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.trajet.base.ITrajetAccessor;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.base.IRectangleAccessor;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.IPatchWorkAccessor;
import fr.pelnenia.impact.imagerie.algo.progressive.IProgressiveTopEchoAccessor;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.IProgressiveScanAccessor;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.algo.common.ImageResult;
import fr.pelnenia.impact.imagerie.vue.common.AView;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;
import fr.pelnenia.impact.moteur.algo.IAlgoImpact;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.CursorGrObj;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

/**
 * 2D view: the image built by its algorithm (an ImageResult), drawn over the area of the data
 * (user coordinates) it covers, or the zoomed part of it, stretched to the panel (or with the same
 * scale on both axes when isometric). The graphic objects (cursors, gates, specimen section) are
 * drawn over it in user coordinates, then the scales, sliders, colour scale and title. The
 * algorithm is run again (on a worker thread) when the view is shown or a repaint is asked.
 *
 * @param <R> result of the algorithm (an ImageResult to be drawn)
 * @param <A> algorithm
 */
public class ImpactView2D<R, A extends IAlgoImpact<? extends IAccessor, R>> extends AView {

	private static final Logger LOGGER = Logger.getLogger(ImpactView2D.class.getName());
	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "ImpactView2D-algo");
		t.setDaemon(true);
		return t;
	});
	/** Margins (pixels) kept around the image for the scales (left, bottom) and the colour scale (right). */
	static final int MARGIN_LEFT = 50;
	static final int MARGIN_BOTTOM = 30;
	static final int MARGIN_TOP = 20;
	static final int MARGIN_RIGHT = 40;

	private final A algo;
	private final IViewZoomManager viewZoomManager;
	private final IRONode<Boolean> isometryNode;
	private final boolean curveScan;
	private final IRONode<Boolean> drawImageNode;
	private final List<GrObj> scales = new ArrayList<>();
	private final INode<CoordContext> coordContextNode = NodeFactory.getInstance().createExternalNode(CoordContext.class);
	private final INode<RectangularArea> userBoundNode = NodeFactory.getInstance().createExternalNode(RectangularArea.class);
	private final Consumer<R> resultListener = r -> SwingUtilities.invokeLater(this::repaintPanel);
	private final JPanel panel;
	private Rectangle2D zoomedUserBounds;
	private volatile boolean updating;
	/** A run was asked while one was executing: it is run again when that one ends. */
	private boolean updatePending;
	private final Object updateLock = new Object();
	/** The graphic object that took the last press: the release (end of its drag) is offered to it first. */
	private GrObj pressedGrObj;

	public ImpactView2D(String idName, IViewEssentials viewEssentials, A algo, IViewZoomManager viewZoomManager, IRONode<Boolean> isometryNode,
			INode<Boolean> paletteShowedNode, boolean curveScan, IRONode<Boolean> drawImageNode) {
		super(idName, viewEssentials, paletteShowedNode);
		this.algo = algo;
		this.viewZoomManager = viewZoomManager;
		this.isometryNode = isometryNode;
		this.curveScan = curveScan;
		this.drawImageNode = drawImageNode;
		this.panel = new JPanel(null) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				paintView((Graphics2D) g);
			}
		};
		panel.setBackground(UiColorFactory.General.View.BACKGROUND);
		panel.setOpaque(true);
		MouseAdapter mouse = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				dispatchMouse(e, true);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				dispatchMouse(e, false);
			}
		};
		panel.addMouseListener(mouse);
		panel.addHierarchyListener(e -> {
			if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && panel.isShowing()) {
				requestRepaint();
			}
		});
		if (algo != null) {
			algo.addResultListener(resultListener);
		}
	}

	public A getAlgo() {
		return algo;
	}

	public boolean isCurveScan() {
		return curveScan;
	}

	/** Adds a decoration (scale, slider, colour scale, title), drawn over everything else. */
	public void addGrObjScales(GrObj grObj) {
		if (grObj != null && !scales.contains(grObj)) {
			scales.add(grObj);
			repaintPanel();
		}
	}

	public List<GrObj> getGrObjScales() {
		return new ArrayList<>(scales);
	}

	@Override
	public JPanel getPanelContainer() {
		return panel;
	}

	/** Runs the algorithm again. */
	@Override
	public void build() {
		updateAlgo();
	}

	@Override
	protected void requestRepaintIntern() {
		updateAlgo();
		repaintPanel();
	}

	private void updateAlgo() {
		synchronized (updateLock) {
			if (algo == null || isReleased()) {
				return;
			}
			if (updating) {
				updatePending = true;
				return;
			}
			updating = true;
		}
		final CoordContext ctx = coordContextNode.getValue();
		EXECUTOR.execute(() -> {
			try {
				algo.updateAlgo(ctx, null);
			} catch (RuntimeException e) {
				LOGGER.log(Level.FINE, "view " + getIdName() + ": no image", e);
			} finally {
				boolean replay;
				synchronized (updateLock) {
					updating = false;
					replay = updatePending;
					updatePending = false;
				}
				if (replay) {
					updateAlgo();
				}
			}
		});
	}

	private void repaintPanel() {
		panel.repaint();
	}

	/** The image result of the algorithm, or null. */
	public ImageResult getImageResult() {
		R result = algo == null ? null : algo.getResult();
		return result instanceof ImageResult ? (ImageResult) result : null;
	}

	/** The area of the data shown (user coordinates): the zoomed area, or the area of the image. */
	public Rectangle2D getShownUserBounds() {
		if (zoomedUserBounds != null) {
			return (Rectangle2D) zoomedUserBounds.clone();
		}
		Rectangle2D zoom = viewZoomManager == null ? null : viewZoomManager.getZoomedUserBounds();
		if (zoom != null) {
			return zoom;
		}
		ImageResult image = getImageResult();
		if (image != null && image.getUserBounds().getWidth() > 0 && image.getUserBounds().getHeight() > 0) {
			return image.getUserBounds();
		}
		return new Rectangle2D.Double(0, 0, 1, 1);
	}

	/** Drawing area of the data in the panel (within the margins of the scales). */
	Rectangle getDataArea() {
		int w = Math.max(1, panel.getWidth() - MARGIN_LEFT - MARGIN_RIGHT);
		int h = Math.max(1, panel.getHeight() - MARGIN_TOP - MARGIN_BOTTOM);
		return new Rectangle(MARGIN_LEFT, MARGIN_TOP, w, h);
	}

	/** Transform from the user coordinates to the pixels of the panel (Y downwards, data rows from the top). */
	AffineTransform computeUser2Draw(Rectangle2D user, Rectangle area) {
		double sx = area.width / user.getWidth();
		double sy = area.height / user.getHeight();
		if (isometryNode != null && Boolean.TRUE.equals(isometryNode.getValue())) {
			double s = Math.min(Math.abs(sx), Math.abs(sy));
			sx = s;
			sy = s;
		}
		AffineTransform t = new AffineTransform();
		t.translate(area.x, area.y);
		if (curveScan) {
			// curves: amplitude upwards
			t.translate(0, area.height);
			t.scale(sx, -sy);
		} else {
			t.scale(sx, sy);
		}
		t.translate(-user.getX(), -user.getY());
		return t;
	}

	/** Coordinate context of a painting of the view: its transform, and the bounds of the whole view (its panel), whatever part of it is repainted. */
	static final class ViewCoordContext extends CoordContext {

		private final AffineTransform user2Draw;
		private final Rectangle viewBounds;

		ViewCoordContext(AffineTransform user2Draw, Rectangle viewBounds) {
			this.user2Draw = user2Draw;
			this.viewBounds = viewBounds;
		}

		@Override
		public AffineTransform getUser2DrawTransform(AffineTransform out) {
			AffineTransform res = out == null ? new AffineTransform() : out;
			res.setTransform(user2Draw);
			return res;
		}
	}

	/** Bounds of the whole view painted with the context, not the clip of a partial repaint (the decorations lay out from them), or null. */
	static Rectangle getViewBounds(CoordContext ctx) {
		return ctx instanceof ViewCoordContext ? new Rectangle(((ViewCoordContext) ctx).viewBounds) : null;
	}

	private void paintView(Graphics2D g) {
		Rectangle2D user = getShownUserBounds();
		Rectangle area = getDataArea();
		final AffineTransform t = computeUser2Draw(user, area);
		CoordContext ctx = new ViewCoordContext(t, new Rectangle(panel.getWidth(), panel.getHeight()));
		CoordContext old = coordContextNode.getValue();
		coordContextNode.setValue(ctx);
		userBoundNode.setValue(new RectangularArea(user.getMinX(), user.getMinY(), user.getMaxX(), user.getMaxY()));
		fireCoordContextChanged(old, ctx);

		Graphics2D g2 = (Graphics2D) g.create();
		g2.clip(area);
		ImageResult image = getImageResult();
		if (image != null && image.getImage() != null && (drawImageNode == null || !Boolean.FALSE.equals(drawImageNode.getValue()))) {
			Rectangle2D b = image.getUserBounds();
			BufferedImage img = image.getImage();
			AffineTransform it = new AffineTransform(t);
			it.translate(b.getX(), b.getY());
			it.scale(b.getWidth() / img.getWidth(), b.getHeight() / img.getHeight());
			if (curveScan) {
				// the curve image has its top row at the highest amplitude
				it.translate(0, img.getHeight());
				it.scale(1, -1);
			}
			g2.drawImage(img, it, null);
		}
		for (IGekkoGrObj grObj : getGrObjs()) {
			if (grObj instanceof GrObj) {
				((GrObj) grObj).draw(g2, ctx);
			}
		}
		for (GrObj grObj : getGraphicServices()) {
			grObj.draw(g2, ctx);
		}
		g2.dispose();
		Graphics2D g3 = (Graphics2D) g.create();
		g3.setColor(Color.DARK_GRAY);
		g3.draw(area);
		for (GrObj scale : scales) {
			scale.draw(g3, ctx);
		}
		g3.dispose();
	}

	private void dispatchMouse(MouseEvent e, boolean pressed) {
		CoordContext ctx = coordContextNode.getValue();
		List<GrObj> targets = new ArrayList<>(getGraphicServices());
		for (IGekkoGrObj grObj : getGrObjs()) {
			if (grObj instanceof GrObj) {
				targets.add((GrObj) grObj);
			}
		}
		if (!pressed && targets.remove(pressedGrObj)) {
			targets.add(0, pressedGrObj);
		}
		pressedGrObj = null;
		for (GrObj grObj : targets) {
			boolean handled = pressed ? grObj.mousePressed(e, ctx) : grObj.mouseReleased(e, ctx);
			if (handled) {
				pressedGrObj = pressed ? grObj : null;
				break;
			}
		}
		repaintPanel();
	}

	@Override
	public IRONode<CoordContext> getCoordContextNode() {
		return coordContextNode;
	}

	@Override
	public IRONode<RectangularArea> getUserBoundNode() {
		return userBoundNode;
	}

	/** Zooms on the rectangle of which the line is a diagonal (user coordinates); null shows the whole data. */
	@Override
	public void setZoomedUserBounds(Line2D frame) {
		if (frame == null) {
			zoomedUserBounds = null;
		} else {
			Rectangle2D r = new Rectangle2D.Double();
			r.setFrameFromDiagonal(frame.getP1(), frame.getP2());
			zoomedUserBounds = r.getWidth() > 0 && r.getHeight() > 0 ? r : null;
		}
		if (viewZoomManager != null) {
			viewZoomManager.setZoomedUserBounds(zoomedUserBounds);
		}
		repaintPanel();
	}

	@Override
	public void addGrObj(IGekkoGrObj grObj, IRONode<Integer> priority) {
		super.addGrObj(grObj, priority);
		if (grObj instanceof CursorGrObj) {
			((CursorGrObj) grObj).addMoveListener(o -> repaintPanel());
		}
		repaintPanel();
	}

	@Override
	public void releaseAlgo() {
		if (algo != null) {
			algo.removeResultListener(resultListener);
			algo.releaseResources();
		}
	}

	@Override
	public void releaseResources() {
		super.releaseResources();
		for (GrObj scale : scales) {
			if (scale instanceof IGekkoGrObj) {
				((IGekkoGrObj) scale).releaseResources();
			}
		}
		scales.clear();
	}

	// ---------- plain image algorithms of the 2D views ----------

	/** Amplitude (%) at the top of the A-scan curves. */
	static final double AMPLITUDE_MAX = 100.0;
	static final int CURVE_WIDTH = 1024;
	static final int CURVE_HEIGHT = 512;
	static final Color CURVE_COLOR = Color.YELLOW;
	/** Samples (rows) of the images of signals side by side; side (pixels) of the images of signals along their ray paths. */
	static final int SIGNAL_ROWS = 512;

	/**
	 * Algorithm building the image of a 2D view from an accessor with a renderer (accessor to image,
	 * null when the accessor gives nothing to draw).
	 */
	static final class ImageAlgo<Acc extends IAccessor> extends AAlgoImpact<Acc, ImageResult> {
		private final Function<Acc, ImageResult> renderer;

		ImageAlgo(IAccessorFactory<Acc> accessorFactory, Function<Acc, ImageResult> renderer) {
			super(2, accessorFactory, true);
			this.renderer = renderer;
		}

		@Override
		protected void preBuildAlgo(Acc accessor) {
		}

		@Override
		protected ImageResult buildAlgoResult(CoordContext ctx, Acc accessor) {
			return new ImageResult(null, new Rectangle2D.Double());
		}

		@Override
		public ImageResult build(ImageResult result, Acc accessor) {
			ImageResult image = accessor == null ? null : renderer.apply(accessor);
			if (image == null) {
				result.setImage(null);
				return result;
			}
			return image;
		}

		@Override
		protected boolean mustBuildAlgoResult(CoordContext ctx) {
			return false;
		}

		@Override
		protected void releaseResourcesInternal() {
		}
	}

	/** Colour of a value between min and max with the colour model (transparent for NaN). */
	static int colorOf(double value, double min, double max, IndexColorModel colorModel) {
		if (Double.isNaN(value)) {
			return 0;
		}
		double r = max > min ? (value - min) / (max - min) : 0;
		r = Math.max(0, Math.min(1, r));
		if (colorModel == null) {
			int g = (int) Math.round(255 * r);
			return 0xFF000000 | (g << 16) | (g << 8) | g;
		}
		int index = (int) Math.round(r * (colorModel.getMapSize() - 1));
		return colorModel.getRGB(index);
	}

	/**
	 * Image of a grid (one pixel per cell, row 0 at the left, column 0 at the top); user bounds: rows (scanning positions) on X,
	 * columns on Y, each cell centred on the position of its row and column (xIndex, yIndex: index of a position on the axis).
	 */
	static ImageResult renderGrid(IProgressiveGrid grid, double min, double max, IndexColorModel colorModel, DoubleUnaryOperator xIndex,
			DoubleUnaryOperator yIndex) {
		if (grid == null || grid.getRowCount() <= 0 || grid.getColumnCount() <= 0) {
			return null;
		}
		int w = grid.getRowCount();
		int h = grid.getColumnCount();
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		for (int r = 0; r < w; r++) {
			for (int c = 0; c < h; c++) {
				image.setRGB(r, c, grid.isInWindow(r, c) ? colorOf(grid.getValue(r, c), min, max, colorModel) : 0);
			}
		}
		double x0 = positionOf(xIndex, -0.5);
		double y0 = positionOf(yIndex, -0.5);
		return new ImageResult(image, new Rectangle2D.Double(x0, y0, positionOf(xIndex, w - 0.5) - x0, positionOf(yIndex, h - 0.5) - y0));
	}

	/** Position of a (fractional) index on a linear axis whose index of a position is index; the index itself when the axis has no step. */
	static double positionOf(DoubleUnaryOperator index, double i) {
		double i0 = index.applyAsDouble(0);
		double perUnit = index.applyAsDouble(1) - i0;
		return perUnit != 0 && Double.isFinite(perUnit) ? (i - i0) / perUnit : i;
	}

	/**
	 * Image of a rectangle accessor's pixels (column 0 at the left, row 0 at the top) with its palette and colour thresholds (percent of its
	 * reference amplitude); user bounds: its columns from its start distance, its rows from its start depth.
	 */
	static ImageResult renderRectangle(IRectangleAccessor accessor) {
		if (accessor.getColumnCount() <= 0 || accessor.getRowCount() <= 0) {
			return null;
		}
		double min = ofRef(accessor.getMinColorThreshold(), accessor.getAmpRef());
		double max = ofRef(accessor.getMaxColorThreshold(), accessor.getAmpRef());
		BufferedImage image = new BufferedImage(accessor.getColumnCount(), accessor.getRowCount(), BufferedImage.TYPE_INT_ARGB);
		for (int c = 0; c < accessor.getColumnCount(); c++) {
			for (int r = 0; r < accessor.getRowCount(); r++) {
				image.setRGB(c, r, colorOf(accessor.getValue(r, c), min, max, accessor.getIndexColorModel()));
			}
		}
		return new ImageResult(image, new Rectangle2D.Double(accessor.getStartDistance(), accessor.getStartDepth(), accessor.getColumnCount() * accessor.getDistanceStep(),
				accessor.getRowCount() * accessor.getDepthStep()));
	}

	/**
	 * Image of signals side by side (one column per signal, time downwards, nbSamples rows between
	 * the earliest start and the latest end, each sample a cell from its time to the next one's: see cellEnd); user bounds: the
	 * columns from x0 over width on X, time on Y.
	 */
	static ImageResult renderSignals(List<ISignalData> signals, double x0, double width, int nbSamples, double min, double max, IndexColorModel colorModel) {
		if (signals == null || signals.isEmpty()) {
			return null;
		}
		double t0 = Double.POSITIVE_INFINITY;
		double t1 = Double.NEGATIVE_INFINITY;
		for (ISignalData s : signals) {
			if (s != null) {
				t0 = Math.min(t0, s.getStartTime());
				t1 = Math.max(t1, s.getSamples().isEmpty() ? s.getEndTime() : cellEnd(s.getSamples(), s.getSamples().size() - 1));
			}
		}
		if (!(t1 > t0)) {
			return null;
		}
		BufferedImage image = new BufferedImage(signals.size(), nbSamples, BufferedImage.TYPE_INT_ARGB);
		for (int c = 0; c < signals.size(); c++) {
			ISignalData s = signals.get(c);
			if (s == null) {
				continue;
			}
			List<ISampleData> samples = s.getSamples();
			for (int k = 0; k < samples.size(); k++) {
				ISampleData sample = samples.get(k);
				if (sample.isValid()) {
					long r1 = Math.min(nbSamples, Math.round((cellEnd(samples, k) - t0) / (t1 - t0) * nbSamples));
					for (long r = Math.max(0, Math.round((sample.getTime() - t0) / (t1 - t0) * nbSamples)); r < r1; r++) {
						image.setRGB(c, (int) r, colorOf(Math.abs(sample.getValue()), min, max, colorModel));
					}
				}
			}
		}
		return new ImageResult(image, new Rectangle2D.Double(x0, t0, width, t1 - t0));
	}

	/** End of the cell of sample k: the next sample's time, a step after the last one. */
	static double cellEnd(List<ISampleData> samples, int k) {
		return k + 1 < samples.size() ? samples.get(k + 1).getTime() : 2 * samples.get(k).getTime() - samples.get(Math.max(0, k - 1)).getTime();
	}

	/** Image of the signal of an A-scan accessor (its amplitudes: gain applied, rectified or not). */
	static ImageResult renderAScan(IAScanAccessor accessor) {
		ISignalData signal = accessor.getSignal();
		return signal == null ? null : renderCurve(signal.getSamples(), ISampleData::getTime, s -> s.isValid() ? accessor.getAmplitude(s) : Double.NaN,
				-AMPLITUDE_MAX, AMPLITUDE_MAX, CURVE_WIDTH, CURVE_HEIGHT, CURVE_COLOR);
	}

	/**
	 * Image of the spectrum of an FFT accessor from its first frequency step (the lowest frequency of the window) on: frequency (MHz)
	 * on X, amplitude in % of the spectrum's peak on Y.
	 */
	static ImageResult renderFFT(IFFTAccessor accessor) {
		double[] spectrum = accessor.getSpectrum();
		double peak = Arrays.stream(spectrum).skip(1).max().orElse(0);
		return renderCurve(IntStream.range(1, spectrum.length).boxed().collect(Collectors.toList()), k -> k * accessor.getFrequencyStep(),
				k -> peak > 0 ? spectrum[k] / peak * AMPLITUDE_MAX : 0, 0, AMPLITUDE_MAX, CURVE_WIDTH, CURVE_HEIGHT, CURVE_COLOR);
	}

	/**
	 * Image of the echo profile of an echo accessor: each pixel's x (depth or distance) on X, its y (amplitude, or depth for a
	 * profile) on Y from 0 to maxY (NaN: the highest y).
	 */
	static ImageResult renderEcho(IEchoAccessor accessor, ToDoubleFunction<IPixelData> x, ToDoubleFunction<IPixelData> y, double maxY) {
		IEchoData echo = accessor.getEchoData();
		return echo == null ? null : renderCurve(echo.getPixels(), x, y, 0, Double.isNaN(maxY) ? echo.getPixels().stream().mapToDouble(y).max().orElse(0) : maxY,
				CURVE_WIDTH, CURVE_HEIGHT, CURVE_COLOR);
	}

	/**
	 * Image of a curve through points (x of the first to x of the last point on X, their y between minY and maxY on Y; a NaN y is
	 * skipped) drawn in colour on a transparent background, three pixels wide.
	 */
	static <T> ImageResult renderCurve(List<T> points, ToDoubleFunction<T> x, ToDoubleFunction<T> y, double minY, double maxY, int width, int height, Color color) {
		double x0 = points.isEmpty() ? 0 : x.applyAsDouble(points.get(0));
		double dx = points.isEmpty() ? 0 : x.applyAsDouble(points.get(points.size() - 1)) - x0;
		if (!(dx > 0) || !(maxY > minY)) {
			return null;
		}
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(color);
		g.setStroke(new java.awt.BasicStroke(3f)); // three pixels wide: still seen in a view a third of the image's size
		int px = -1;
		int py = -1;
		for (T point : points) {
			double v = y.applyAsDouble(point);
			if (Double.isNaN(v)) {
				continue;
			}
			int px1 = (int) Math.round((x.applyAsDouble(point) - x0) / dx * (width - 1));
			int py1 = (int) Math.round((1 - (v - minY) / (maxY - minY)) * (height - 1));
			if (px >= 0) {
				g.drawLine(px, py, px1, py1);
			}
			px = px1;
			py = py1;
		}
		g.dispose();
		return new ImageResult(image, new Rectangle2D.Double(x0, minY, dx, maxY - minY));
	}

	/** Factory of accessors of any kind, for the algorithms that do not read them. */
	@SuppressWarnings("unchecked")
	static IAccessorFactory<IAccessor> anyFactory(Object accessorFactory) {
		return (IAccessorFactory<IAccessor>) accessorFactory;
	}

	/** Amplitude at a colour threshold (percent of the reference amplitude, the amplitude shown as 100 %). */
	static double ofRef(float threshold, double ampRef) {
		return threshold * ampRef / 100.0;
	}

	/** Image of the grid of a progressive scan accessor, with its palette and colour thresholds (percent of its reference amplitude). */
	static ImageResult renderProgressive(IProgressiveScanAccessor accessor) {
		try {
			return renderGrid(accessor.getProgressiveGrid(), ofRef(accessor.getMinColorThreshold(), accessor.getAmpRef()),
					ofRef(accessor.getMaxColorThreshold(), accessor.getAmpRef()), accessor.getIndexColorModel(), accessor::getXIndex, accessor::getYIndex);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
	}

	/** Image of the grid of a top echo accessor (grey levels over the values of the grid). */
	static ImageResult renderTopEcho(IProgressiveTopEchoAccessor accessor) {
		try {
			IProgressiveGrid grid = accessor.getProgressiveGrid();
			if (grid == null) {
				return null;
			}
			double min = Double.POSITIVE_INFINITY;
			double max = Double.NEGATIVE_INFINITY;
			for (int r = 0; r < grid.getRowCount(); r++) {
				for (int c = 0; c < grid.getColumnCount(); c++) {
					float v = grid.getValue(r, c);
					if (!Float.isNaN(v)) {
						min = Math.min(min, v);
						max = Math.max(max, v);
					}
				}
			}
			return renderGrid(grid, min, max, null, accessor::getXIndex, y -> y);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
	}

	/**
	 * Image of the signals of the ray paths of a patchwork accessor, with its palette and colour thresholds (percent of its reference amplitude):
	 * along their ray paths in the plane of the accessor when it has one (true geometry, two ray paths or more), side by side otherwise.
	 */
	static ImageResult renderPatchWork(IPatchWorkAccessor accessor) {
		ITrajetAccessor trajets = accessor.getTrajetAccessor();
		if (trajets == null) {
			return null;
		}
		List<ISignalData> signals = new ArrayList<>();
		List<RayPath> raypaths = new ArrayList<>();
		CoordSystemImm plane = trajets.getCoordSystemImm();
		for (int i = 0; i < trajets.getNbTrajets(); i++) {
			signals.add(accessor.getSignal(trajets.getFirstTrajetNum() + i));
			if (plane != null) {
				raypaths.add(trajets.getRayPath3D(trajets.getFirstTrajetNum() + i).getProjectionXZ(plane));
			}
		}
		double min = ofRef(accessor.getMinColorThreshold(), accessor.getAmpRef());
		double max = ofRef(accessor.getMaxColorThreshold(), accessor.getAmpRef());
		ImageResult image = raypaths.size() > 1 ? renderPatches(signals, raypaths, SIGNAL_ROWS, min, max, accessor.getIndexColorModel()) : null;
		ShotsTrajetAccessor shots = trajets instanceof ShotsTrajetAccessor ? (ShotsTrajetAccessor) trajets : new ShotsTrajetAccessor(signals.size());
		return image != null ? image : renderSignals(signals, shots.getStart(), shots.getWidth(), SIGNAL_ROWS, min, max, accessor.getIndexColorModel());
	}

	/**
	 * Image (size x size pixels) of signals along their ray paths projected in a plane: each sample a patch over its ray path between its time
	 * and the next sample's, reaching half-way to the neighbouring ray paths; user bounds: the area of the ray paths over the times of their
	 * signals (null when it is empty).
	 */
	static ImageResult renderPatches(List<ISignalData> signals, List<RayPath> raypaths, int size, double min, double max, IndexColorModel colorModel) {
		Rectangle2D bounds = null;
		for (int i = 0; i < signals.size(); i++) {
			ISignalData s = signals.get(i);
			RayPath rp = s == null ? null : raypaths.get(i).limit(s.getStartTime(), s.getEndTime());
			for (int p = 0; rp != null && p < rp.tps.length; p++) {
				if (bounds == null) {
					bounds = new Rectangle2D.Double(rp.trajectoires[2 * p], rp.trajectoires[2 * p + 1], 0, 0);
				}
				bounds.add(rp.trajectoires[2 * p], rp.trajectoires[2 * p + 1]);
			}
		}
		if (bounds == null || !(bounds.getWidth() > 0 && bounds.getHeight() > 0)) {
			return null;
		}
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.scale(size / bounds.getWidth(), size / bounds.getHeight());
		g.translate(-bounds.getX(), -bounds.getY());
		for (int i = 0; i < signals.size(); i++) {
			List<ISampleData> samples = signals.get(i) == null ? List.of() : signals.get(i).getSamples();
			for (int k = 0; k < samples.size(); k++) {
				ISampleData sample = samples.get(k);
				if (!sample.isValid()) {
					continue;
				}
				double t0 = sample.getTime();
				double t1 = cellEnd(samples, k);
				Point2D[] corners = { halfWay(raypaths, i, i - 1, t0), halfWay(raypaths, i, i + 1, t0), halfWay(raypaths, i, i + 1, t1), halfWay(raypaths, i, i - 1, t1) };
				Path2D patch = new Path2D.Double();
				patch.moveTo(corners[0].getX(), corners[0].getY());
				for (int c = 1; c < corners.length; c++) {
					patch.lineTo(corners[c].getX(), corners[c].getY());
				}
				g.setColor(new Color(colorOf(Math.abs(sample.getValue()), min, max, colorModel), true));
				g.fill(patch);
			}
		}
		g.dispose();
		return new ImageResult(image, bounds);
	}

	/** The point half-way between ray path i and ray path j at the time; the point of ray path i when there is no ray path j. */
	private static Point2D halfWay(List<RayPath> raypaths, int i, int j, double time) {
		Point2d p = raypaths.get(i).getPosition(time);
		Point2d q = j >= 0 && j < raypaths.size() ? raypaths.get(j).getPosition(time) : p;
		return new Point2D.Double((p.getX() + q.getX()) / 2, (p.getY() + q.getY()) / 2);
	}

	/** Algorithm drawing the signal of the A-scan accessors of the factory as a curve. */
	public static IAlgoImpact<IAScanAccessor, ImageResult> createAScanAlgo(IAccessorFactory<IAScanAccessor> accessorFactory) {
		return new ImageAlgo<>(accessorFactory, ImpactView2D::renderAScan);
	}

	/** Algorithm drawing the signals of the patchwork accessors of the factory (see renderPatchWork). */
	public static IAlgoImpact<IPatchWorkAccessor, ImageResult> createPatchWorkAlgo(IAccessorFactory<IPatchWorkAccessor> accessorFactory) {
		return new ImageAlgo<>(accessorFactory, ImpactView2D::renderPatchWork);
	}
}

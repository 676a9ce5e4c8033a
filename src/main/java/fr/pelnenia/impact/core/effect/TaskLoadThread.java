package fr.pelnenia.impact.core.effect;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.imaging.ImageProviderManager;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.imagerie.algo.common.ImageFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.LinearGradientPaint;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

/**
 * Load thread used to represent a task on a whole component, overloading the
 * first one. The animation is drawn into a rectangle at the bottom right. The
 * background is a single image sized to the width of the application frame.
 */
public final class TaskLoadThread extends ALoadThread {

	private final static int bottomMargin = 5;

	private final static int rightMargin = 5;

	private final int height = 43;

	/**
	 * Index of the current image
	 */
	private int currentImage;

	private Runnable lastCommand;

	private Paint backgroundPaint;

	private boolean mustDrawBackground;

	/**
	 * Line colour, created lazily
	 */
	private Paint lineColor;

	private Image backgroundRealImage;

	private final Object lock = new Object();

	public TaskLoadThread() {
		super();
		this.setName("TaskLoadThread");
		// The thread starts itself, so a constructed instance is already running.
		this.start();
	}

	/**
	 * Overload
	 */
	@Override
	protected void loadImages() {
		super.loadImages();
		// This runs from the ALoadThread constructor, before this class's field initializers. It
		// works because height is a compile-time constant, so getHeight() already returns 43.
		this.updateBoundsAndDraw();
	}

	/**
	 * Calculate bounds and draw background
	 */
	public void updateBoundsAndDraw() {
		draw(GekkoUtil.getFrame().getWidth(), getHeight());
	}

	/**
	 * Draw the background image.
	 * 
	 * @param frameWidth
	 * @param frameHeight
	 */
	private void draw(int frameWidth, int frameHeight) {
		backgroundRealImage = ImageFactory.createCompatibleImage(frameWidth, frameHeight, 3);
		Graphics2D g = ((BufferedImage) backgroundRealImage).createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		// Drawing the background, sized to the entire panel
		g.setPaint(new GradientPaint(new Point(0, 0), UiColorFactory.Specific.Background.DARKER_GRADIENT,
				new Point(0, frameHeight), UiColorFactory.Specific.Background.BRIGHTER_GRADIENT));
		g.fillRect(0, 0, frameWidth, frameHeight);
		// A 5x5 tile with one diagonal line from (0,4) to (4,0). Tiled over the gradient, it
		// produces diagonal stripes.
		BufferedImage bi = new BufferedImage(5, 5, BufferedImage.TYPE_INT_ARGB);
		Graphics2D big = bi.createGraphics();
		big.setColor(UiColorFactory.Specific.Background.STRIPED_PATTERN);
		big.drawLine(0, 4, 4, 0);
		g.setPaint(new TexturePaint(bi, new Rectangle(0, 0, 5, 5)));
		g.fillRect(0, 0, frameWidth, frameHeight);
		ImageProviderManager.loadImage(backgroundRealImage, true);
	}

	private Component getComponentOwner() {
		return (Component) super.getOwner();
	}

	private int getHeight() {
		return height;
	}

	/**
	 * Overload, flag the background to be drawn first with the new label.
	 */
	@Override
	protected void setLoadLabel(String s) {
		super.setLoadLabel(s);
		// super.setLoadLabel has already rebuilt the frames. The flag then forces a full repaint
		// on the next animation step.
		mustDrawBackground = true;
	}

	/**
	 * Start or stop the loading. If the thread is already started, only the
	 * last command will be taken, as the only one to be executed.
	 * 
	 * @param loading
	 * @param owner
	 * @param executingThread
	 * @param runnables
	 */
	public final void setLoadingStatus(final boolean loading, Component owner, Thread executingThread,
			final Runnable... runnables) {
		// If the previous executing thread is parked or finished, the loading flag is cleared so
		// that a new request is accepted.
		if (internalIsLoading()
				&& getExecutingThread() != null
				&& (getExecutingThread().getState() == Thread.State.WAITING || getExecutingThread().getState() == Thread.State.TERMINATED)) {
			setInternalLoading(false);
		}
		// Start requests are ignored while loading, or when the owner or thread is null. Stop
		// requests always pass.
		if ((internalIsLoading() && loading) || (loading && (owner == null || executingThread == null))) {
			return;
		}
		if (runnables != null && runnables.length > 0) {
			// Only the first runnable is kept. It replaces any earlier pending command and runs in
			// notifyStopLoading.
			lastCommand = runnables[0];
		}

		if (loading) {
			// Drawing the background
			mustDrawBackground = true;
			setOwner(owner);
			setExecutingThread(executingThread);
		}
		// The flag change goes through the task queue, so it is applied by the load thread itself.
		addTask(new Runnable() {
			public void run() {
				setThreadLoading(loading);
			}
		});
		// Wakes the thread if it is parked in pause().
		if (getState() == Thread.State.WAITING) {
			resumeRun();
		}
	}

	/**
	 * Set the flag {@code loading}.
	 * 
	 * @param aValue
	 *            : the new value of the flag
	 */
	private void setThreadLoading(boolean aValue) {
		setInternalLoading(aValue);
	}

	@Override
	protected void initImages() {
		// This lock is shared with drawEntireAnimation, so painting never sees a half-built frame
		// array.
		synchronized (lock) {
			loadImages = new BufferedImage[getNbImages()];
			// The image to draw is displayed at bottom
			int width = fixedLoadImageSize + getTextFontMetrics().stringWidth(getLoadLabel()) + 5;
			int height = getTextFontMetrics().getMaxAscent() + getTextFontMetrics().getMaxDescent();
			height = height > getImageWidth() ? height : getImageWidth();
			for (int i = 0; i < getNbImages(); ++i) {
				loadImages[i] = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
				drawImage(i, getImageAt(i));
			}
		}
	}

	/**
	 * @param infoWidth
	 * @return
	 */
	public Paint getLineColor(int infoWidth) {
		if (lineColor == null) {
			// Goes from fully transparent at 10% of infoWidth to opaque at 50%. The width from the
			// first call is cached, and later widths are ignored.
			lineColor = new LinearGradientPaint(0F, 0F, infoWidth, 0F, new float[] { .1F, .5F }, new Color[] {
					new Color(61, 201, 204, 0), new Color(61, 201, 204, 255) });
		}
		return lineColor;
	}

	@Override
	protected void drawImage(int ind, Image image) {
		Graphics2D g2 = loadImages[ind].createGraphics();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g2.setFont(getTextFont());
		g2.setColor(Color.WHITE);
		// The label is left-aligned with its baseline at height minus max descent, so descenders
		// fit. The icon is right-aligned and vertically centered.
		g2.drawString(getLoadLabel(), 0,
				(int) (loadImages[ind].getHeight() - getTextFontMetrics().getMaxDescent()));
		g2.drawImage(image,
				loadImages[ind].getWidth() - ImageProviderManager.getImageWidth(image),
				loadImages[ind].getHeight() / 2 - ImageProviderManager.getImageHeight(image) / 2, null);
		g2.dispose();
	}

	@Override
	public void draw(Object o, Graphics g, Dimension d) {
		// Only the current owner is drawn, once the images are initialized
		if (areImagesInitialized() && o == getOwner()) {
			drawEntireAnimation(g, d);
			return;
		}
	}

	public Paint getBackgroundPaint(Dimension d) {
		// Cached from the first dimension given. Later sizes reuse it.
		if (backgroundPaint == null) {
			backgroundPaint = new LinearGradientPaint(0F, 0F, 0F, d.height,
					new float[] { .5F, 1F },
					new Color[] { new Color(0f, 0f, 0f, .5f), new Color(0f, 0f, 0f, .9f) });
		}
		return backgroundPaint;
	}

	/**
	 * Check the status of the thread.
	 */
	private void checkThreadStatus() {
		// The executing thread is non-null here, because runLoop checks it before calling this
		// method.
		if (internalIsLoading()
				&& (getExecutingThread().getState() == Thread.State.WAITING || getExecutingThread().getState() == Thread.State.TERMINATED)) {
			setInternalLoading(false);
		}
	}

	/**
	 * Check the animation.
	 * 
	 * @return
	 */
	private boolean checkAnimation() {
		if (internalIsLoading()) {
			// Cycles through indices 0 to 22, then wraps back to 0.
			currentImage = (short) ((currentImage >= getNbImages() - 1) ? 0 : currentImage + 1);
			if (mustDrawBackground) {
				getComponentOwner().repaint();
				mustDrawBackground = false;
			} else if (loadImages != null && loadImages[currentImage] != null) {
				// This rectangle must match the frame position used in drawEntireAnimation:
				// bottom-right, inset by the margins.
				getComponentOwner().repaint(
						getComponentOwner().getWidth() - rightMargin - loadImages[currentImage].getWidth(),
						getComponentOwner().getHeight() - bottomMargin - loadImages[currentImage].getHeight(),
						loadImages[currentImage].getWidth(),
						loadImages[currentImage].getHeight());
			}
			try {
				// 25 ms per frame gives one 23-frame cycle in about 575 ms.
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			// Returning true keeps the loop running. False lets run() park the thread in pause().
			return true;
		}
		return false;
	}

	/**
	 * Overload, the check of the thread is included into the loop.
	 */
	@Override
	protected boolean runLoop() {
		boolean action = false;
		// The executing thread is started lazily, on the load thread's first loop pass.
		launchExecutingThread();
		if (getExecutingThread() != null) {
			checkThreadStatus();
			action |= checkAnimation();
		}
		return action;
	}

	/**
	 * Draw the entire animation with the background.
	 * 
	 * @param g
	 * @param d
	 */
	private void drawEntireAnimation(Graphics g, Dimension d) {
		synchronized (lock) {
			int mainImageY = d.height - loadImages[currentImage].getHeight()
					- bottomMargin;
			g.drawImage(backgroundRealImage, 0, 0, null);
			g.drawImage(loadImages[currentImage],
					d.width - loadImages[currentImage].getWidth() - rightMargin,
					mainImageY, null);
		}
	}

	@Override
	protected void notifyStopLoading() {
		super.notifyStopLoading();
		// Runs on the load thread after the listeners have been notified. It is cleared so it runs
		// only once per loading.
		if (lastCommand != null) {
			lastCommand.run();
			lastCommand = null;
		}
	}

}

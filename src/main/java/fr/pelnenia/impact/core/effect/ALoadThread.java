package fr.pelnenia.impact.core.effect;

import fr.pelnenia.impact.core.imaging.ImageProviderManager;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.core.utils.tools.I18nSupport;
import fr.pelnenia.impact.resources.FontManager;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Root class used to define effect.
 * The images are loaded from an external source, converted to {@link BufferedImage}
 * and drawn into a bigger one suitable for drawing. Loading is not immediate, two events are possible :
 * <ul>
 * 	<li> The user explicitly activates the loading and the drawing on the owner </li>
 *  <li> The user only gives an {@link Thread} containing a task and a {@link Runnable} to be executed at the end of the final task </li>
 * </ul>
 * The first method starts immediately the animation to check when the thread is completed.
 * The second one starts the animation only when an execution is triggered, and stop it when no animation is running
 * When the final task is checked as terminated, all the listeners are notified, and the command is executed if present.
 */
public abstract class ALoadThread extends Thread implements I18nSupport {

	/*
	 * List of phases, used to give the loading animation dynamicity. Successive phases are :
	 * <ul>
	 * 		<li> {@link Phase#BACKGROUND_FADE_IN} </li>
	 * 		<li> {@link Phase#ANIMATION_RUNNING} </li>
	 * 		<li> {@link Phase#BACKGROUND_FADE_OUT} </li>
	 * 		<li> {@link Phase#NO_ANIMATION} </li>
	 * </ul>
	 */
	protected enum Phase {
		/**
		 * The declaration order is not the phase sequence described above, so ordinals do not
		 * follow the sequence.
		 */
		NO_ANIMATION, BACKGROUND_FADE_IN, ANIMATION_RUNNING, BACKGROUND_FADE_OUT
	};

	protected final int waitCondition = 0;

	private final List<Runnable> commands;

	private Thread executingThread;

	private boolean imagesInitialized = false;

	/**
	 * Final array of images contained in the same element at the same position,
	 * used to simulate e simple animation
	 */
	protected BufferedImage[] loadImages;

	private Image[] sourceImages;

	private volatile boolean loading = false;

	/**
	 * Label displayed under the animation
	 */
	private String loadLabel = "";

	/**
	 * This must equal the number of images/LoadN.png resources. loadImages reads Load1 to Load23
	 * into indices 0 to 22.
	 */
	private final short nbImages = 23;

	/**
	 * Owner to draw, memorised to be triggered the repaint when the current frame changes
	 */
	private Object owner;

	private volatile boolean stop = false;

	private Dimension supportDimension;

	private final List<ILoadingListener> listeners = new ArrayList<ILoadingListener>();

	/**
	 * Width of every image, fixed seeing they are all exactly the same size
	 */
	protected static int fixedLoadImageSize = ImageProviderManager
			.getImageWidth(ImageProviderManager.getInternalImage("images/Load1.png"));

	/**
	 * Font used to write text under the moving circle
	 */
	private Font textFont = null;

	/**
	 * Metrics of the font, memorised too to calculate offset in order to center text toward the animation
	 */
	private FontMetrics textFontMetrics = null;

	/**
	 * Flag set to {@code true} if the thread is running
	 */
	private boolean on = false;

	/**
	 * Constructor of a load effect thread, loading the source images of the animation.
	 */
	public ALoadThread() {
		// The list is synchronized because addTask is called from other threads, while the
		// commands run on this thread in checkCommands.
		this.commands = Collections.synchronizedList(new ArrayList<Runnable>());
		loadImages();
	}

	public void updateI18n() {
		this.updateI18nInternal();
	}

	private synchronized void updateI18nInternal() {
		// While the thread is started, the font reset is queued so that it happens on this thread
		// between animation steps. Otherwise it is cleared at once.
		if (this.on) {
			addTask(new Runnable() {
				public void run() {
					textFont = null;
					textFontMetrics = null;
				}
			});
		} else {
			textFont = null;
			textFontMetrics = null;
		}
	}

	/**
	 * Return the memorised font used for the label.
	 * 
	 * @return
	 */
	protected Font getTextFont() {
		if (textFont == null) {
			textFont = FontManager.getSingleton().getCurrentFontFactory()
					.getFontForType(IFontFactory.FontType.FONT_LOADING_TASK);
		}
		return textFont;
	}

	/**
	 * Return the memorised font metrics.
	 * 
	 * @return
	 */
	protected FontMetrics getTextFontMetrics() {
		if (textFontMetrics == null) {
			textFontMetrics = createFontMetrics(getTextFont());
		}
		return textFontMetrics;
	}

	@Override
	public synchronized void start() {
		// The on flag records that the thread was started. pause() clears it and resumeRun() sets
		// it back.
		super.start();
		this.on = true;
	}

	public void addLoadingListener(ILoadingListener aLoadingListener) {
		// Adding a listener that is already registered has no effect.
		if (!this.listeners.contains(aLoadingListener)) {
			this.listeners.add(aLoadingListener);
		}
	}

	public void removeLoadingListener(ILoadingListener aLoadingListener) {
		if (this.listeners.contains(aLoadingListener)) {
			this.listeners.remove(aLoadingListener);
		}
	}

	/**
	 * Return the images number for a given animation. This field must be
	 * coherent with the size of the array containing the images loaded.
	 * 
	 * @return
	 */
	protected short getNbImages() {
		return nbImages;
	}

	/**
	 * Return the width used to contain an image.
	 * 
	 * @return
	 */
	protected int getImageWidth() {
		return fixedLoadImageSize;
	}

	/**
	 * Return an image of the animation at the given position.
	 * 
	 * @param pos
	 * @return
	 */
	protected Image getImageAt(int pos) {
		// Positions 23 and above return null. Negative positions are not checked and throw
		// ArrayIndexOutOfBoundsException.
		if (pos < nbImages) {
			return sourceImages[pos];
		} else {
			return null;
		}
	}

	/**
	 * Notify all listeners that the task has been launched.
	 */
	private void notifyStartLoading() {
		for (ILoadingListener aLoadingListener : listeners)
			aLoadingListener.startLoading();
	}

	/**
	 * Notify all listeners that the task has been stopped.
	 */
	protected void notifyStopLoading() {
		for (ILoadingListener aLoadingListener : listeners)
			aLoadingListener.stopLoading();
	}

	/**
	 * Load all source images in memory. They are taken in the internal
	 * resources, named "Load" followed by continuous integer values starting
	 * with 1 to 23.
	 */
	protected void loadImages() {
		sourceImages = new Image[nbImages];
		// Resource names start at 1, so Load1.png goes to index 0 and Load23.png to index 22.
		for (int i = 1; i <= nbImages; ++i) {
			sourceImages[i - 1] = ImageProviderManager
					.getInternalImage("images/Load" + i + ".png");
			ImageProviderManager.loadImage(sourceImages[i - 1], true);
		}
	}

	/**
	 * Set the generic label displayed under the loading animation painted on
	 * the {@link #owner}.
	 * 
	 * @param s
	 */
	protected void setLoadLabel(final String s) {
		loadLabel = s;
		// The label is drawn into every frame, so changing it rebuilds all the frames.
		initImages();
	}

	/**
	 * Add a command to be executed during the next loop of the thread.
	 * 
	 * @param r
	 */
	protected void addTask(final Runnable r) {
		synchronized (this.commands) {
			this.commands.add(r);
		}
	}

	protected Object getOwner() {
		return this.owner;
	}

	/**
	 * Set the owner that will be repainted during the animation.
	 * 
	 * @param o
	 */
	protected void setOwner(Object o) {
		this.owner = o;
	}

	protected void setInternalLoading(boolean aValue) {
		this.loading = aValue;
	}

	/**
	 * Check the commands to be executed.
	 * 
	 * @return {@code true} if at least one command has been executed.
	 */
	private boolean checkCommands() {
		synchronized (this.commands) {
			if (this.commands.size() > 0) {
				// The batch runs in insertion order while the list lock is held. addTask from
				// other threads blocks until the whole batch has run and been cleared.
				for (Runnable r : this.commands) {
					r.run();
				}
				this.commands.removeAll(this.commands);
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Initialize images.
	 * 
	 * @return
	 */
	protected boolean checkImages() {
		// Frames are built only on the first pass of the loop. After that, only setLoadLabel
		// rebuilds them, and the flag never returns to false.
		if (loadImages == null) {
			initImages();
			imagesInitialized = true;
			return true;
		}
		return false;
	}

	/**
	 * Draw the load effect on the specified dimension.
	 * 
	 * @param s
	 * @param g
	 * @param d
	 */
	public abstract void draw(Object s, Graphics g, Dimension d);

	/**
	 * Invoked to draw the load image with the default text.
	 * 
	 * @param ind
	 */
	protected abstract void drawImage(int ind, Image im);

	/**
	 * Create a font metrics given the font.
	 * 
	 * @param f
	 * @return
	 */
	public static final FontMetrics createFontMetrics(Font f) {
		// A 1x1 image is enough to get a Graphics for measuring a font without any displayed
		// component.
		BufferedImage tmp = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
		Graphics g = tmp.createGraphics();
		FontMetrics fm = g.getFontMetrics(f);
		g.dispose();
		return fm;

	}

	/**
	 * Get the load label given to the loading effect.
	 * 
	 * @return
	 */
	protected String getLoadLabel() {
		return loadLabel;
	}

	/**
	 * Return the thread during the running of which the effect must be started.
	 * 
	 * @return
	 */
	protected Thread getExecutingThread() {
		return executingThread;
	}

	/**
	 * Return a ratio on the given interval calculated from the percentage
	 * uploaded.
	 * 
	 * @param f
	 * @param g
	 * @return
	 */
	protected float getRatioOn(float f, float g, float percentage) {
		// Linear interpolation: f=10, g=30, percentage=0.25 gives 10 + 20*0.25 = 15. Percentage 0
		// gives f and 1 gives g.
		float diff = g - f;
		return f + diff * percentage;
	}

	protected Dimension getSupportDimension() {
		return supportDimension;
	}

	/**
	 * @return {@code true} if the image array (re)generation leaded to images
	 *         reloading.
	 */
	protected boolean areImagesInitialized() {
		return imagesInitialized;
	}

	/**
	 * Initialize images as soon as possible to avoid lag at the launching on
	 * the phase.
	 */
	protected void initImages() {
		loadImages = new BufferedImage[nbImages];
		for (int i = 0; i < nbImages; ++i) {
			// Each frame is a square of the fixed icon size with alpha, and is filled from the
			// source image at the same index.
			loadImages[i] = new BufferedImage(fixedLoadImageSize, fixedLoadImageSize, BufferedImage.TYPE_INT_ARGB);
			drawImage(i, sourceImages[i]);
		}
	}

	/**
	 * @return {@code true} if the thread is loading
	 */
	public final boolean isLoading() {
		// Only WAITING (parked in pause) and TERMINATED count as not loading. NEW, RUNNABLE,
		// BLOCKED and TIMED_WAITING, including the 25 ms sleep between frames, all report true.
		return getState() != Thread.State.WAITING && getState() != Thread.State.TERMINATED;
	}

	/**
	 * Return the loading phase of the thread. This does not mean it is running
	 * but that the last state it occupies is the Running state.
	 * 
	 * @return
	 */
	protected boolean internalIsLoading() {
		return loading;
	}

	/**
	 * Suspend the execution.
	 */
	protected synchronized void pause() {
		try {
			// Clears the executing thread and the loading flag and notifies listeners, then blocks
			// until resumeRun sets on or stopThread sets stop. The loop re-checks after spurious
			// wakeups. An interrupt ends the thread through a RuntimeException.
			this.executingThread = null;
			this.setInternalLoading(false);
			this.notifyStopLoading();
			this.on = false;
			while (!this.on && !this.stop) {
				this.wait();
			}
		} catch (InterruptedException IE) {
			throw new RuntimeException(IE);
		}
	}

	/**
	 * Run when the suspend state of this thread has been resume.
	 */
	protected synchronized void resumeRun() {
		// The waiter cannot re-check on until this synchronized method returns, so calling notify
		// before setting the flag is harmless.
		this.notify();
		this.notifyStartLoading();
		this.on = true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Thread#run()
	 */
	@Override
	public final void run() {
		boolean action = true;
		// Each pass builds frames if needed, runs queued commands and does one animation step.
		// When none of them did anything, the thread parks in pause().
		while (!stop) {
			action = false;
			action |= checkImages();
			action |= checkCommands();
			action |= runLoop();
			if (!action) {
				pause();
			}
		}
	}

	/**
	 * Stop the thread.
	 */
	protected synchronized void stopThread() {
		stop = true;
		this.notify();
	}

	/**
	 * Run the loop.
	 * 
	 * @return
	 */
	protected abstract boolean runLoop();

	protected void setExecutingThread(Thread executingThread) {
		this.executingThread = executingThread;
	}

	protected void setSupportDimension(Dimension d) {
		this.supportDimension = d;
	}

	/**
	 * Launch the execution thread.
	 */
	protected void launchExecutingThread() {
		// Only a NEW thread is started, because start() on an already started thread throws
		// IllegalThreadStateException.
		if (executingThread != null && executingThread.getState() == Thread.State.NEW) {
			this.executingThread.start();
		}
	}
}

package fr.pelnenia.impact.core.effect;

import fr.pelnenia.impact.core.utils.tools.I18nSupport;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Component displaying the task load effect drawn by a shared
 * {@link TaskLoadThread}.
 */
public class TaskLoadSupport extends JComponent implements ILoadingListener, I18nSupport {

	private final static TaskLoadThread classicLoadThread;

	private static TaskLoadSupport singleton;

	/**
	 * Default text to be displayed during a load
	 */
	private static String defaultLoadingLabel = "";

	private Dimension preferedSize;

	// Doing this in order to start immediately
	static {
		// The TaskLoadThread constructor starts the thread itself, so it runs as soon as this
		// class is initialized, before any support instance exists.
		classicLoadThread = new TaskLoadThread();
	}

	public static TaskLoadSupport getSingleton() {
		if (singleton == null) {
			singleton = new TaskLoadSupport();
		}
		return singleton;
	}

	private TaskLoadSupport() {
		classicLoadThread.addLoadingListener(this);
		this.setOpaque(false);
	}

	/**
	 * Set the default loading label to be automatically set at the current
	 * load.
	 * 
	 * @param s
	 */
	public static void setDefaultLoadingLabel(String s) {
		defaultLoadingLabel = s;
	}

	/**
	 * Set the label atop of the animation.
	 * 
	 * @param loadLabel
	 */
	public static void setLoadLabel(final String loadLabel) {
		// The label change is queued, so the frames are rebuilt on the load thread between
		// animation steps.
		classicLoadThread.addTask(new Runnable() {
			public void run() {
				classicLoadThread.setLoadLabel(loadLabel);
			}
		});
	}

	static public void addLoadingListener(ILoadingListener classicLoadAction) {
		classicLoadThread.addLoadingListener(classicLoadAction);
	}

	public boolean isLoading() {
		return classicLoadThread.isLoading();
	}

	/**
	 * Draw the load effect on the component given.
	 * 
	 * @param support
	 * @param g
	 */
	private final void drawLoadEffect(Component support, Graphics g) {
		classicLoadThread.draw(support, g, support.getSize());
	}

	/**
	 * Start the load effect on {@code owner} (or on this support when null)
	 * while the given thread runs; the first runnable is executed when the
	 * loading stops.
	 * 
	 * @param r
	 */
	static public final void activateLoadEffect(Component owner, Thread t, String loadingLabel, Runnable... r) {
		// Here the label change is queued to the load thread. A null label falls back to
		// the default label.
		setLoadLabel(loadingLabel != null ? loadingLabel : defaultLoadingLabel);
		// A null owner means the shared support component is animated. Only the first runnable is
		// kept, as the command run when loading stops.
		classicLoadThread.setLoadingStatus(true, owner == null ? getSingleton() : owner, t, r);
		getSingleton().setVisible(true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.JComponent#paintComponent(java.awt.Graphics) Override the
	 * paint method to add our own paint effect
	 */
	@Override
	protected void paintComponent(Graphics g) {
		// Painting depends on the shared singleton's visibility, not on this instance's
		// visibility.
		if (getSingleton().isVisible())
			this.drawLoadEffect(this, g);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.Component#getPreferredSize()
	 */
	@Override
	public Dimension getPreferredSize() {
		// The preferred size is fixed at 1024x44 and is never recomputed.
		if (this.preferedSize == null)
			this.preferedSize = new Dimension(1024, 44);
		return this.preferedSize;
	}

	@Override
	public void startLoading() {
	}

	@Override
	public void stopLoading() {
	}

	/**
	 * Recalculate bounds and fire the drawing.
	 */
	public void updateBounds() {
		classicLoadThread.updateBoundsAndDraw();
	}

	@Override
	public void updateI18n() {
		classicLoadThread.updateI18n();
	}
}

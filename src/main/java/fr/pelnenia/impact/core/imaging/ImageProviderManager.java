package fr.pelnenia.impact.core.imaging;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.LogSettings;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * Reads and caches the images of the program by file path. Files are read whole when first asked
 * for, so the images given out (toolkit images) already have their size. A file that is missing or unreadable gives
 * a blank 1x1 image (logged once), so no screen fails for want of a picture.
 */
public final class ImageProviderManager {

	/** Images read so far, by absolute path. */
	private static final Map<String, Image> cache = new LinkedHashMap<String, Image>();

	private static final ImageObserver OBSERVER = new ImageObserver() {
		@Override
		public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
			return (infoflags & (ALLBITS | ABORT | ERROR)) == 0;
		}
	};

	private ImageProviderManager() {
	}

	/** The image of the file at this path (absolute, or relative to the working directory); null for a null path. */
	public static synchronized Image getImageFor(String path) {
		if (path == null) {
			return null;
		}
		final String key = new File(path).getAbsolutePath();
		Image image = cache.get(key);
		if (image == null) {
			image = read(new File(key));
			cache.put(key, image);
		}
		return image;
	}

	/** A toolkit image (as the screens expect of file images), with all its pixels loaded. */
	private static Image read(File file) {
		BufferedImage image = null;
		try {
			image = file.isFile() ? ImageIO.read(file) : null;
			if (image == null) {
				LogSettings.printLn("Image not found or unreadable: " + file);
			}
		} catch (IOException e) {
			LogSettings.printLn("Image not readable: " + file + " (" + e.getMessage() + ")");
		}
		if (image == null) {
			image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		}
		final Image loaded = Toolkit.getDefaultToolkit().createImage(image.getSource());
		loadImage(loaded, true);
		return loaded;
	}

	/** The image at this path relative to the internal repository, e.g. "icons/x.png". */
	public static Image getInternalImage(String path) {
		return getImageFor(GekkoUtil.getApplication().getAppProperties().getInternalRepositoryPath() + "/" + path);
	}

	/**
	 * As getInternalImage(path); the listener, when not null, is told on the event thread that the
	 * image is loaded (size, properties, then all pixels).
	 */
	public static Image getInternalImage(String path, final ImageAdviserListener listener) {
		final Image image = getInternalImage(path);
		if (listener != null) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					final int width = getImageWidth(image);
					final int height = getImageHeight(image);
					listener.imageSizeLoaded(image, width, height);
					listener.imagePropertiesLoaded(image, width, height);
					listener.imageFullyLoaded(image, width, height);
				}
			});
		}
		return image;
	}

	/** Loads the pixels of an image; synchronously waits until they are all there. */
	public static void loadImage(Image image, boolean synchronously) {
		if (image == null || image instanceof BufferedImage) {
			return;
		}
		if (synchronously) {
			new ImageIcon(image);
		} else {
			Toolkit.getDefaultToolkit().prepareImage(image, -1, -1, OBSERVER);
		}
	}

	public static ImageObserver getImageObserverFor(Image image) {
		return OBSERVER;
	}

	public static int getImageWidth(Image image) {
		loadImage(image, true);
		return image.getWidth(OBSERVER);
	}

	public static int getImageHeight(Image image) {
		loadImage(image, true);
		return image.getHeight(OBSERVER);
	}

	/** A copy of the image drawn at width x height; hints as Image.getScaledInstance (SCALE_SMOOTH...). */
	public static Image getScaledImage(Image image, int width, int height, int hints) {
		if (width <= 0 || height <= 0) {
			return image;
		}
		loadImage(image, true);
		final BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		final Graphics2D g = scaled.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
				(hints & (Image.SCALE_SMOOTH | Image.SCALE_AREA_AVERAGING)) != 0 ? RenderingHints.VALUE_INTERPOLATION_BICUBIC
						: RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
		g.drawImage(image, 0, 0, width, height, null);
		g.dispose();
		return scaled;
	}

	/** One line: count of cached images and the memory their pixels take. */
	public static synchronized String getLogDisplayImageProviderManagerMemory() {
		long bytes = 0;
		for (Image image : cache.values()) {
			bytes += 4L * Math.max(0, image.getWidth(null)) * Math.max(0, image.getHeight(null));
		}
		return "ImageProviderManager: " + cache.size() + " images, " + bytes / 1024 + " KB\n";
	}

	/** One line per cached image: path, size and memory. */
	public static synchronized String getLogDisplayImageProviderManagerMemoryDetails() {
		final StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Image> e : cache.entrySet()) {
			final int w = e.getValue().getWidth(null);
			final int h = e.getValue().getHeight(null);
			sb.append(e.getKey()).append(" ").append(w).append('x').append(h).append(' ')
					.append(4L * Math.max(0, w) * Math.max(0, h) / 1024).append(" KB\n");
		}
		return sb.toString();
	}
}

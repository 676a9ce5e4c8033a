package fr.pelnenia.impact.resources;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IAppProperties;
import fr.pelnenia.impact.core.imaging.ImageAdviserListener;
import fr.pelnenia.impact.core.imaging.ImageProviderManager;
import fr.pelnenia.impact.core.utils.imaging.ImpactIcon;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.ConfigSondePitchCatch;
import fr.pelnenia.impact.uimodel.ConfigSondeSimple;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.uimodel.WeldSTS;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.IResourceBundleKey;

import java.awt.Image;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

import org.jdesktop.beans.AbstractBean;

/**
 * The resource service provides various methods to obtain resources like
 * icons, images, translated strings or HTML documents.
 * 
 * This is a singleton so that the icon cache is shared.
 * 
 */
public class ResourceService extends AbstractBean {

	/**
	 * String cache keyed by id + language, with no separator. URL cache keyed by id + '_' +
	 * language.
	 */
	private final Map<String, String> htmlStringResources;
	private final Map<String, URL> htmlURLResources;

	/** The unique instance of this resource service */
	private static ResourceService singleton;

	/** The icon map cache */
	private final Map<String, Icon> mapIcon;

	/**
	 * Read when the singleton is built, so the application must already exist at the first
	 * getDefault() call.
	 */
	private final IAppProperties appPropertiesManager = GekkoUtil.getApplication().getAppProperties();

	/**
	 * 
	 * @return the unique instance of this resource service
	 */
	public static ResourceService getDefault() {
		// Created lazily on the first call. Every later call returns the same instance and
		// therefore shares the caches.
		if (singleton == null) {
			singleton = new ResourceService();
		}
		return singleton;
	}

	private ResourceService() {
		super();
		mapIcon = new HashMap<String, Icon>();
		htmlStringResources = new HashMap<String, String>();
		htmlURLResources = new HashMap<String, URL>();
	}

	public static void loadImageSynchronously(Image img) {
		ImageProviderManager.loadImage(img, true);
	}

	/**
	 * Get the image of the flag of a given locale identified by its language
	 * 
	 * @param language
	 *            The language pointing to the locale for which we
	 *            want the flag image
	 * @return The image of the locale flag
	 */
	public static final Image getImageForLocaleFlag(String language) {
		// Chain: language code to locale, locale to resource bundle, bundle to its flag path, then
		// the image at that path.
		return ImageProviderManager.getImageFor(GekkoUtil
				.getApplication()
				.getLangManager()
				.getResourceBundle(
						GekkoUtil.getApplication().getLangManager()
								.getLocale(language)).getFlagPath());
	}

	/**
	 * Get the image for a specified id key.
	 * 
	 * @param id
	 *            The id used as a key to identify the image resource. This key
	 *            should be associated to the relative file path in the
	 *            internal images folder
	 * @return The image attached to the key
	 */
	public static final Image getImageFor(String id) {
		return getImageFor(ResourceService.class, id, null);
	}

	public static final Image getImageFor(String id,
			ImageAdviserListener listener) {
		return getImageFor(ResourceService.class, id, listener);
	}

	/**
	 * Get the image for a specified id key.
	 * 
	 * @param cl
	 *            Not used
	 * @param id
	 *            The id used as a key to identify the image resource. This key
	 *            should be associated to the relative file path in the
	 *            internal images folder
	 * @return The image attached to the key
	 */
	public static final Image getImageFor(Class<?> cl, String id,
			ImageAdviserListener listener) {
		// The id is relative to "images/", e.g. "a/b.png" gives "images/a/b.png".
		return ImageProviderManager.getInternalImage("images/" + id, listener);
	}

	/**
	 * Get the icon for a specified id key. It is backed by an
	 * ImpactIcon
	 * 
	 * @param id
	 *            The id used as a key to identify the icon resource. This key
	 *            should be associated to the relative file path in the
	 *            internal icons folder
	 * @return The icon attached to the key
	 */
	public final Icon getIconFor(String id) {
		return getIconFor(id, false);
	}

	/**
	 * Get the icon for a specified id key. It is backed by an
	 * ImpactIcon
	 * 
	 * @param id
	 *            The id used as a key to identify the icon resource. This key
	 *            should be associated to the relative file path in the
	 *            internal icons folder
	 * @param synchrone
	 *            if true, the icon will be load synchronously
	 * @return The icon attached to the key
	 */
	public final Icon getIconFor(String id, boolean synchrone) {
		return getIconFor(ResourceService.class, id, 0, synchrone);
	}

	/**
	 * Get the icon for a specified id key. It is backed by an
	 * ImpactIcon
	 * 
	 * @param id
	 *            The id used as a key to identify the icon resource. This key
	 *            should be associated to the relative file path in the
	 *            internal icons folder
	 * @param xGap
	 *            The added space to leave in front of the icon. The gap is
	 *            measured in pixel.
	 * 
	 * @return The icon attached to the key
	 */
	public final Icon getIconFor(String id, int xGap) {
		return getIconFor(ResourceService.class, id, xGap, false);
	}

	/**
	 * Get the icon for a specified id key. It is backed by an
	 * ImpactIcon
	 * 
	 * @param id
	 *            The id used as a key to identify the icon resource. This key
	 *            should be associated to the relative file path in the
	 *            internal icons folder
	 * 
	 * @return The icon attached to the key
	 */
	public final Icon getIconFor(String id, ImageAdviserListener listener) {
		return getIconFor(ResourceService.class, id, 0, listener);
	}

	/**
	 * Get the icon for a specified id key. It is backed by an
	 * ImpactIcon
	 * 
	 * @param id
	 *            The id used as a key to identify the icon resource. This key
	 *            should be associated to the relative file path in the
	 *            internal icons folder
	 * @param xGap
	 *            The added space to leave in front of the icon. The gap is
	 *            measured in pixel.
	 * 
	 * @return The icon attached to the key
	 */
	public final Icon getIconFor(String id, int xGap,
			ImageAdviserListener listener) {
		return getIconFor(ResourceService.class, id, xGap, listener);
	}

	/**
	 * Get the icon for a specified id key. It is backed by an
	 * ImpactIcon
	 * 
	 * @param id
	 *            The id used as a key to identify the icon resource. This key
	 *            should be associated to the relative file path in the
	 *            internal icons folder
	 * 
	 * @return The icon attached to the key
	 */
	private final Icon getIconFor(Class<?> cl, String id, int xGap,
			boolean synchrone) {
		return getIconFor(cl, id, xGap, null, synchrone);
	}

	/**
	 * Get the icon for a specified id key. It is backed by an
	 * ImpactIcon
	 * 
	 * @param id
	 *            The id used as a key to identify the icon resource. This key
	 *            should be associated to the relative file path in the
	 *            internal icons folder
	 * 
	 * @return The icon attached to the key
	 */
	private final Icon getIconFor(Class<?> cl, String id, int xGap,
			ImageAdviserListener listener) {
		return getIconFor(cl, id, xGap, listener, false);
	}

	/**
	 * Get the icon for a specified id key. It is backed by an
	 * ImpactIcon, cached by id and gap.
	 * 
	 * @param id
	 *            The id used as a key to identify the icon resource. This key
	 *            should be associated to the relative file path in the
	 *            internal icons folder
	 * 
	 * @return The icon attached to the key
	 */
	private final Icon getIconFor(Class<?> cl, String id, int xGap,
			ImageAdviserListener listener, boolean synchrone) {
		// Cached by id and gap. The listener and synchrone flag take effect only when the icon is
		// first created. Later calls get the cached icon unchanged.
		String key = id + "_" + xGap;
		ImpactIcon result = (ImpactIcon) mapIcon.get(key);

		if (result == null) {
			Image img = ImageProviderManager.getInternalImage("icons/" + id,
					listener);
			result = new ImpactIcon(img);
			// Image loading is started only when the icon is first created. synchrone decides
			// whether this call waits for it.
			ImageProviderManager.loadImage(img, synchrone);
			// The gap is part of the cache key, so each cached instance keeps its own gap.
			result.setIconXGap(xGap);
			mapIcon.put(key, result);
		}

		return result;
	}

	/**
	 * Get a image for a specified id key.
	 * 
	 * @param id
	 *            The id used as a key to identify the icon resource. This key
	 *            should be associated to the relative file path in the
	 *            internal icons folder
	 * 
	 * @return A image attached to the key
	 */
	public static final Image getIconImageFor(String id,
			ImageAdviserListener listener) {
		return getIconImageFor(ResourceService.class, id, listener);
	}

	/**
	 * 
	 * Get a image for a specified id key.
	 * 
	 * @param cl
	 *            Not used
	 * 
	 * @param id
	 *            The id used as a key to identify the icon resource. This key
	 *            should be associated to the relative file path in the
	 *            internal icons folder
	 * 
	 * @return A image attached to the key
	 */
	public static final Image getIconImageFor(Class<?> cl, String id,
			ImageAdviserListener listener) {
		return ImageProviderManager.getInternalImage("icons/" + id, listener);
	}

	/**
	 * 
	 * Get a image for a specified id key.
	 * 
	 * @param id
	 *            The id used as a key to identify the icon resource. This key
	 *            should be associated to the relative file path in the
	 *            internal icons folder
	 * 
	 * @return The image attached to the key
	 */
	public static final Image getIconImageFor(String id) {
		return getIconImageFor(ResourceService.class, id);
	}

	/**
	 * 
	 * Get a image for a specified id key.
	 * 
	 * @param cl
	 *            Not used
	 * @param id
	 *            The id used as a key to identify the icon resource. This key
	 *            should be associated to the relative file path in the
	 *            internal icons folder
	 * 
	 * @return The image attached to the key
	 */
	public static final Image getIconImageFor(Class<?> cl, String id) {
		// No listener is passed here, unlike the other getIconImageFor variants.
		return ImageProviderManager.getInternalImage("icons/" + id);
	}

	/**
	 * Get the current bundle based on the current switched one indicated by the
	 * resource bundle switcher. The LanguageManager is used to get this
	 * information.
	 * 
	 * @return The current resource bundle
	 */
	public final IResourceBundle getBundle() {
		return GekkoUtil.getApplication().getLangManager()
				.getResourceBundleSwitcher();
	}

	/**
	 * Get a string identified by a specified key in the current bundle
	 * 
	 * @param key
	 *            The key used to identify the string
	 * @return The bundle string value associated to the key
	 */
	public final String getCurrentBundleKeyValue(IResourceBundleKey key) {
		return getBundle().getString(key);
	}

	public static String getDefaultImagePath(String libPath, Object o) {
		// Built from the simple class name, e.g. libPath "lib" and a SabotPlat object give
		// "lib/images/defaultSabotPlat.png".
		return libPath + "/images/default" + o.getClass().getSimpleName()
				+ ".png";
	}

	public Image getScannerImage(Codeur codeur) {
		return ImageProviderManager.getImageFor(getScannerImagePath(codeur));
	}

	public String getScannerImagePath(Codeur codeur) {
		String libPath = appPropertiesManager.getCoderLibraryPath();

		// getIdImage() is used as the full file name, with no ".png" added, unlike the wedge path.
		// A file in the coder library wins. Otherwise the internal default for the Codeur class is
		// used.
		String path = libPath + "/images/" + codeur.getIdImage();
		File f = new File(path);
		if (f.exists()) {
			return path;
		}
		return getInternalScannerImagePath(codeur);
	}

	public String getInternalScannerImagePath(Codeur codeur) {
		return getDefaultImagePath(
				appPropertiesManager.getInternalScannerLibraryPath(), codeur);
	}

	public Image getWedgeImage(Sabot value) {
		return ImageProviderManager.getImageFor(getWedgeImagePath(value));
	}

	public String getWedgeImagePath(Sabot value) {
		String libPath = appPropertiesManager.getWedgeLibraryPath();

		// Here ".png" is appended to the wedge id name.
		String path = libPath + "/images/" + value.getIdNom() + ".png";
		File f = new File(path);
		if (f.exists()) {
			return path;
		}
		return getInternalWedgeImagePath(value);
	}

	public String getInternalWedgeImagePath(Sabot value) {
		// The default wedge image is chosen by the class of the wedge geometry, not by the Sabot
		// itself.
		return getDefaultImagePath(
				appPropertiesManager.getInternalWedgeLibraryPath(),
				value.getGeometrieSabot());
	}

	public String getTransducerImagePath(Transducer value, PieceParametrique piece) {
		String libPath = appPropertiesManager.getTransducerLibraryPath();

		String path = libPath + "/images/" + value.getIdImage();
		File f = new File(path);
		if (f.exists()) {
			return path;
		}
		return getInternalTransducerImagePath(value,piece);
	}

	public Image getTransducerImage(Transducer value,PieceParametrique piece) {
		return ImageProviderManager.getImageFor(getTransducerImagePath(value,piece));
	}

	/**
	 * Examples: TRL multi-element gives "DMA.png", and TRL mono-element gives "Dual.png". TOFD
	 * gives "TOFD.png", and simple or pitch-catch mono-element gives "PulseEcho.png". Linear with
	 * an angled wedge gives "LinearWedgeAngled.png", and matrix without a wedge gives
	 * "Matrix.png". Any other combination throws UnsupportedOperationException.
	 */
	private static String getDefaultTransducerImageName(Transducer transducer,
			PieceParametrique piece) {
		StringBuilder builder = new StringBuilder();
		boolean isTRL = ImpactTools.isTRL(transducer);
		boolean isTOFD = ImpactTools.isTOFD(transducer);
		boolean isDecMulti = ImpactTools.isDecMulti(transducer);
		boolean isDecMultiLin = ImpactTools
				.isDecoupageMultiLineaire(transducer);
		boolean isDecMatrix = ImpactTools.isDecoupageMatriciel(transducer);
		boolean isDecMono = ImpactTools.isDecoupageMonoElem(transducer
				.getSonde().getDecoupage());

		// TRL is tested first, so a probe matching both TRL and TOFD gets a TRL name.
		if (isTRL) {
			if (isDecMulti) {
				return builder.append("DMA.png").toString();
			} else if (isDecMono) {
				return builder.append("Dual.png").toString();
			} else {
				throw new UnsupportedOperationException();
			}
		} else if (isTOFD) {
			return builder.append("TOFD.png").toString();
		} else if (transducer.getSonde().getConfigurationSonde() instanceof ConfigSondeSimple
				|| transducer.getSonde().getConfigurationSonde() instanceof ConfigSondePitchCatch) {
			if (isDecMultiLin) {
				builder.append("Linear").toString();
			} else if (isDecMatrix) {
				builder.append("Matrix").toString();
			} else if (isDecMono) {
				// Mono-element returns here, so no wedge part is ever added for it.
				return builder.append("PulseEcho.png").toString();
			} else {
				throw new UnsupportedOperationException();
			}
			if (transducer.getSabot() != null) {
				builder.append("Wedge").toString();
				boolean isSabotPlat = transducer.getSabot()
						.getGeometrieSabot() instanceof SabotPlat;
				boolean isSabotIncline = transducer.getSabot()
						.getGeometrieSabot() instanceof SabotIncline;
				// The curved variants are used only for an external cylinder oriented ALONG. Every
				// other geometry falls back to "L0" or "Angled".
				if (piece.getGeometrie() instanceof CylindreExterne
						&& ((CylindreExterne) piece.getGeometrie())
								.getOrientation() == EnumOrientation.ALONG) {
					if (isSabotPlat) {
						builder.append("CurveSym").toString();
					} else if (isSabotIncline) {
						builder.append("CurveAsym").toString();
					} else {
						throw new UnsupportedOperationException();
					}
				} else if (isSabotPlat) {
					builder.append("L0").toString();
				} else if (isSabotIncline) {
					builder.append("Angled").toString();
				} else {
					throw new UnsupportedOperationException();
				}
			}
			// Reached only for linear or matrix probes, with or without the wedge part.
			return builder.append(".png").toString();
		
		} else {
			throw new UnsupportedOperationException();
		}
	}

	public String getInternalTransducerImagePath(Transducer transducer,PieceParametrique piece) {
		return appPropertiesManager.getInternalTransducerLibraryPath()
				+ "/images/" + getDefaultTransducerImageName(transducer, piece);
	}

	/**
	 * With o2 null this equals getDefaultImagePath. Otherwise o2.toString() is inserted after the
	 * class name, e.g. "lib/images/defaultCylindreExterne" + o2 + ".png".
	 */
	public static String getConcatImagePath(String libPath, Object o1, Object o2) {
		if (o2 == null) {
			return getDefaultImagePath(libPath, o1);
		}
		return libPath + "/images/default" + o1.getClass().getSimpleName()
				+ o2.toString() + ".png";
	}

	public String getInternalSpecimenImagePath(PieceParametrique specimen) {
		Weld w = specimen.getWeld();
		// A null weld fails instanceof and takes the default branch.
		if (w instanceof WeldSTS) {
			WeldSTS weldSTS = (WeldSTS) w;
			// An external cylinder uses its own orientation. Any other geometry uses the weld
			// orientation instead.
			if (specimen.getGeometrie() instanceof CylindreExterne) {
				CylindreExterne cyl = (CylindreExterne) specimen.getGeometrie();
				return getConcatImagePath(
						appPropertiesManager.getInternalSpecimenLibraryPath(),
						cyl, cyl.getOrientation());
			} else {
				return getConcatImagePath(
						appPropertiesManager.getInternalSpecimenLibraryPath(),
						specimen.getGeometrie(), weldSTS.getOrientation());
			}

		} else {
			return getDefaultImagePath(
					appPropertiesManager.getInternalSpecimenLibraryPath(),
					specimen.getGeometrie());
		}
	}

	public String getSpecimenImagePath(PieceParametrique value) {
		String libPath = appPropertiesManager.getSpecimenLibraryPath();

		String path = libPath + "/images/" + value.getIdImage();
		File f = new File(path);
		if (f.exists()) {
			return path;
		}
		return getInternalSpecimenImagePath(value);
	}

	public String getLayoutsImagePath(LayoutAcquisition value) {
		String libPath = appPropertiesManager
				.getInternalResourcesDirPath();

		String path = libPath + "/layoutsIcon.png";
		File f = new File(path);
		if (f.exists()) {
			return path;
		}
		// Returns null when the icon file is absent. The layout value is not used.
		return null;
	}

	public Image getSpecimenImage(PieceParametrique value) {
		return ImageProviderManager.getImageFor(getSpecimenImagePath(value));
	}

	public Image getLayoutsImage(LayoutAcquisition value) {
		return ImageProviderManager.getImageFor(getLayoutsImagePath(value));
	}

	/**
	 * @param id
	 * @return the content of the document corresponding to the wanted id, cached per current language.
	 */
	final public String getGUIResourceAsString(String id) {
		// Cache key example: id "help.html" with language "FR" gives "help.htmlfr".
		String idLang = id
				+ getDefault().getBundle().getLocale().getLanguageId()
						.toLowerCase();

		String ret = htmlStringResources.get(idLang);
		if (ret == null) {
			BufferedReader reader = null;
			try {
				// The file path does not depend on the language, so each language entry is read
				// from the same file. The platform default charset is used because
				// InputStreamReader gets no explicit one.
				FileInputStream fis = new FileInputStream(getBundle().getAbsolutePath()+"/fr/pelnenia/impact/gui/" + id);
				InputStreamReader isr = new InputStreamReader(fis);

				StringBuffer sb = new StringBuffer();

				reader = new BufferedReader(isr);
				String line;
				while ((line = reader.readLine()) != null) {
					// Every line ends with "\n" whatever the original line endings, including the
					// last line.
					sb.append(line).append("\n");
				}
				htmlStringResources.put(idLang, ret = sb.toString());
			} catch (IOException ex) {
				// A missing or unreadable file raises an unchecked exception, and nothing is
				// cached for it.
				throw new RuntimeException(ex);
			} finally {
				if (reader != null) {
					try {
						// Close failures are ignored because the content has already been read.
						reader.close();
					} catch (IOException ex) {
					}
				}
			}
		}
		return ret;

	}

	final public URL getHTMLResourceAsURL(String id) {
		String lang = getDefault().getBundle().getLocale().getLanguageId()
				.toLowerCase();
		URL url;
		
		// Only id + '_' + lang keys are ever stored, so after the first call for a language this
		// lookup hits.
		url = htmlURLResources.get(id + '_' + lang);
		if (url == null) {
			url = htmlURLResources.get(id);
			if (url == null) {
				try {
					// The URL is built without checking that the file exists, e.g. id "help" with
					// language "fr" points to "help_fr.html".
					url = new File(getBundle().getAbsolutePath()+"/fr/pelnenia/impact/gui/"+id
							+ '_' + lang + ".html").toURI().toURL();
					htmlURLResources.put(id + '_' + lang, url);
				} catch (MalformedURLException ex) {
					throw new RuntimeException(ex);
				}

			}
		}
		return url;

	}
	
	/**
	 * Fourni une image en fonction d'une classe d'un objet.
	 * 
	 * @param o
	 *            l'objet dont l'image est souhaité
	 * @return une image
	 */
	public static Image getImageByClass(Object o) {

		// Uses the simple class name, e.g. a SabotPlat object gives "images/SabotPlat.png".
		String className = o.getClass().getSimpleName();

		return ResourceService.getImageFor(className + ".png");
	}
}

package fr.pelnenia.impact.presenter.controle.rapport;

import fr.pelnenia.civavisu.us.common.rapport.model.ARapportItem;
import fr.pelnenia.civavisu.us.common.rapport.model.ARapportItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.MultipleElement;
import fr.pelnenia.civavisu.us.common.rapport.model.MultipleImage;
import fr.pelnenia.civavisu.us.common.rapport.model.Rapport;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportIndexItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicImageEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicTextAreaEntry;
import fr.pelnenia.xtools.dn.IValueNode;

import java.net.URI;
import java.text.DateFormat;

/**
 * Builds the XHTML of a report (well-formed, so that it can be turned into PDF and Excel): a header with the
 * logo, the title, the file name and the date, then one section per item (title, then a name / value table),
 * then the copyright. Hidden screenshots are left out.
 */
public class ImpactRapportHTMLBuilder {

	/** The HTML of the report, built on the calling thread. */
	public static String buildSynchronHTMLReport(Rapport rapport, String cssContent, URI productIconURI) throws InterruptedException {
		StringBuilder html = new StringBuilder(4096);
		html.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		html.append("<html xmlns=\"http://www.w3.org/1999/xhtml\">\n<head>\n");
		html.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />\n");
		html.append("<title>").append(escape(rapport.getName())).append("</title>\n");
		if (cssContent != null && !cssContent.isEmpty()) {
			html.append("<style type=\"text/css\">\n").append(cssContent.replace("&", "&amp;").replace("<", "&lt;")).append("\n</style>\n");
		}
		html.append("</head>\n<body>\n");

		// header
		html.append("<table class=\"header\">\n<tr>\n");
		html.append("<td class=\"logo\">");
		if (productIconURI != null) html.append("<img class=\"logo\" src=\"").append(escape(imageSource(productIconURI.toString()))).append("\" />");
		html.append("</td>\n");
		html.append("<td class=\"titleHeader\">\n").append(escape(ImpactRapportTextResourceProvider.getReportTitleLabel())).append("\n</td>\n</tr>\n");
		html.append("<tr>\n<td class=\"fieldName\">\n").append(escape(ImpactRapportTextResourceProvider.getFileNameLabel()))
				.append("\n</td>\n<td class=\"fieldValue\">\n").append(escape(rapport.getName())).append("\n</td>\n</tr>\n");
		if (rapport.getDate() != null) {
			html.append("<tr>\n<td class=\"fieldName\">\n").append(escape(ImpactRapportTextResourceProvider.getInspectionDateLabel()))
					.append("\n</td>\n<td class=\"fieldValue\">\n")
					.append(escape(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(rapport.getDate())))
					.append("\n</td>\n</tr>\n");
		}
		html.append("</table>\n");

		for (ARapportItem<?> item : rapport.getItems()) {
			if (Thread.interrupted()) throw new InterruptedException();
			appendItem(html, item);
		}

		html.append("<p class=\"copyright\">\n").append(escape(ImpactRapportTextResourceProvider.getReportCopyrightLabel()));
		if (rapport.getSoftware() != null) html.append(" - ").append(escape(rapport.getSoftware()));
		html.append("\n</p>\n</body>\n</html>\n");
		return html.toString();
	}

	/**
	 * Builds the HTML on a thread of its own, then sets it in htmlNode from that thread (the node keeps its value
	 * meanwhile), so its listeners lay the report out off the Swing thread as the report views require.
	 */
	public static void buildHTMLReport(final Rapport rapport, final IValueNode<String> htmlNode, final String cssContent, final URI productIconURI) {
		Thread thread = new Thread(() -> {
			try {
				final String html = buildSynchronHTMLReport(rapport, cssContent, productIconURI);
				htmlNode.setValue(html);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}, "ImpactRapportHTMLBuilder");
		thread.setDaemon(true);
		thread.start();
	}

	private static void appendItem(StringBuilder html, ARapportItem<?> item) {
		boolean inspectionData = RapportItemBuilder.isInspectionData(item);
		html.append("<div class=\"item\">\n<h2>\n").append(escape(ImpactRapportTextResourceProvider.getCategoryName(item.getCategory(), !inspectionData)))
				.append("\n</h2>\n");
		html.append("<table class=\"fields\">\n");
		for (ARapportItemElement<?> element : item.getElements()) {
			if (element instanceof RapportIndexItemElement && RapportItemBuilder.isInvisibleElement((RapportIndexItemElement) element)) continue;
			html.append("<tr>\n<td class=\"fieldName\">\n").append(escape(element.getName())).append("\n</td>\n<td class=\"fieldValue\">\n");
			appendValue(html, element.getValue());
			html.append("\n</td>\n</tr>\n");
		}
		html.append("</table>\n</div>\n");
	}

	private static void appendValue(StringBuilder html, Object value) {
		if (value == null) return;
		if (value instanceof MultipleElement) {
			for (ARapportItemElement<?> sub : ((MultipleElement) value).getElements()) {
				appendValue(html, sub.getValue());
			}
		} else if (value instanceof MultipleImage) {
			for (ARapportItemElement<BasicImageEntry> image : ((MultipleImage) value).getElements()) {
				appendValue(html, image.getValue());
			}
		} else if (value instanceof BasicImageEntry) {
			html.append("<img class=\"screenshot\" src=\"").append(escape(imageSource(((BasicImageEntry) value).getUri()))).append("\" />");
		} else if (value instanceof BasicTextAreaEntry) {
			html.append(escape(value.toString()).replace("\r", "").replace("\n", "<br />"));
		} else {
			html.append(escape(value.toString()));
		}
	}

	/** Parent steps put before an absolute POSIX path (see imageSource). */
	private static final String TO_ROOT;
	static {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < 32; i++) b.append("../");
		TO_ROOT = b.toString();
	}

	/**
	 * The src of an image file. The Excel export (ExcelItemImage) reads the file at the path of the src without
	 * "file:" and without its leading slashes, i.e. relative to the working directory: an absolute POSIX path
	 * is therefore written "file:../../(...)/path", which names the same file both as a URL (PDF, preview) and
	 * as that relative path whatever the working directory (with "file:/../" the preview, which strips a leading
	 * "/../", finds no file). Spaces are encoded (%20). Other sources are kept.
	 */
	static String imageSource(String uri) {
		if (uri == null || !uri.startsWith("file:")) return uri;
		String path = uri.substring("file:".length()).replace("%20", " ");
		while (path.startsWith("//")) path = path.substring(1);
		if (!path.startsWith("/") || path.matches("/[A-Za-z]:.*")) return uri;
		return "file:" + TO_ROOT + path.substring(1).replace(" ", "%20");
	}

	/** XML text: &amp; &lt; &gt; &quot; escaped. */
	static String escape(String text) {
		if (text == null) return "";
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}

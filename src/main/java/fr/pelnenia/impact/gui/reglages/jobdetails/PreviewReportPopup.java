/*
 * Shows an HTML report as a rendered preview inside a popup, with an export button and an OK
 * button below it. initComponents builds the preview area through createPreviewPanel, which uses
 * the lazily created busy component, which in turn wraps the lazily created slider pane.
 * setHtmlContent is meant to run off the event dispatch thread. It parses and lays out the HTML
 * with CSSBox on the calling thread, creates and installs the canvas on the event thread, and
 * turns the busy overlay on and off around that work. The export button and the save popup are
 * exposed through public getters so callers can act on them.
 */
package fr.pelnenia.impact.gui.reglages.jobdetails;

import fr.pelnenia.civa.swing.UiHelper;
import fr.pelnenia.impact.core.swing.panel.JSliderLayeredPane;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupOKEx;
import fr.pelnenia.impact.gui.tools.MessageWaitingPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.InputStream;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import org.apache.commons.io.IOUtils;
import org.divxdede.swing.busy.JBusyComponent;
import org.fit.cssbox.awt.BrowserCanvas;
import org.fit.cssbox.css.CSSNorm;
import org.fit.cssbox.css.DOMAnalyzer;
import org.fit.cssbox.io.DOMSource;
import org.fit.cssbox.io.DefaultDOMSource;
import org.fit.cssbox.io.StreamDocumentSource;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

@SuppressWarnings("serial")
public class PreviewReportPopup extends EmptyImpactPopupOKEx {

	/** Reference to the application resource bundle. */
	private final static IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
	/**
	 * Holds the rendered canvas; created on first access and shared by the busy component and
	 * setHtmlContent.
	 */
	private JSliderLayeredPane<BrowserCanvas> sliderLayeredPane;
	/**
	 * Wraps the slider pane so a busy overlay can cover it; its state only changes through
	 * setBusy.
	 */
	private JBusyComponent<JSliderLayeredPane<BrowserCanvas>> busyComponent;
	private MessageWaitingPopup processingPopup;
	private JButton btnExportReport;
	private JPanel btnSavePrintPanel;

	public PreviewReportPopup(final ILocalizedString localizedString, final int height) {
		super(localizedString, height);
		this.setFixedWidth(800);
	}

	@Override
	protected void initComponents() {
		this.getContentPanel().setLayout(new BorderLayout());
		this.getContentPanel().setBorder(new EmptyBorder(15, 12, 15, 12));
		this.getContentPanel().add(createPreviewPanel(), BorderLayout.CENTER);

		// With right alignment, components added here are placed left to right in add order, so
		// the export panel sits to the left of the OK button.
		this.getButtonPanel().setLayout(new FlowLayout(FlowLayout.RIGHT));
		this.getButtonPanel().add(BorderLayout.SOUTH, getSavePrintPanelBouton());
		this.getButtonPanel().add(getBtnOK());

	}

	/** Inner panel holding the export button. */
	private JPanel getSavePrintPanelBouton() {
		if (this.btnSavePrintPanel == null) {
			this.btnSavePrintPanel = UiPanelFactory.createGradientPanel();
			// Only cell 0,0 of this matrix is filled, with the export button panel.
			final int[] cols = { 0, 55, 0, 200 };
			final int[] rows = { 0 };
			final double[] cW = { 0.0, 1.0, 0.0, 1.0 };
			final double[] rW = { 0.0 };
			ImpactMatrixPanel bottomPanel = new ImpactMatrixPanel(cols, rows, cW, rW);
			GridBagLayout gbl_panelBottom = new GridBagLayout();
			gbl_panelBottom.columnWidths = new int[] { 0, 0 };
			gbl_panelBottom.rowHeights = new int[] { 55 };
			gbl_panelBottom.columnWeights = new double[] { Double.MIN_VALUE, 0.0 };
			gbl_panelBottom.rowWeights = new double[] { 0.0 };
			btnSavePrintPanel.setLayout(gbl_panelBottom);
			btnSavePrintPanel.setOpaque(false);

			// avec un panel pour le bouton d'export
			final JPanel saveLoadPanel = UiPanelFactory.createGradientPanel();
			saveLoadPanel.setOpaque(false);
			// FlowLayout(int align, int hgap, int vgap)
			saveLoadPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
			saveLoadPanel.add(getBtnExportReport());

			bottomPanel.addComponent(saveLoadPanel, 0, 0);

			// aligné à droite dans la seconde colonne
			final GridBagConstraints gbc_bottom = new GridBagConstraints();
			// Together with gridx 1, this places the matrix at the east edge of the second grid
			// column.
			gbc_bottom.anchor = GridBagConstraints.EAST;
			gbc_bottom.gridx = 1;
			gbc_bottom.gridy = 0;

			btnSavePrintPanel.add(bottomPanel, gbc_bottom);

		}
		return btnSavePrintPanel;
	}

	/**
	 * Builds the bordered panel that displays the report preview.
	 * @return The preview panel.
	 */
	private JPanel createPreviewPanel() {
		// A transparent outer panel holds a white inner panel with a light grey border, which
		// frames the preview.
		final JPanel visualizingPanel = UiPanelFactoryUtils.createNonOpaquePanel();
		visualizingPanel.setLayout(new BorderLayout(0, 10));
		final JPanel visualizationPanel = UiPanelFactoryUtils.createBasicPanel();
		visualizationPanel.setLayout(new BorderLayout());
		visualizationPanel.setBackground(Color.WHITE);
		visualizationPanel.setBorder(new LineBorder(Color.LIGHT_GRAY, 1));

		visualizationPanel.add(getBusyComponent(), BorderLayout.CENTER);

		visualizingPanel.add(visualizationPanel, BorderLayout.CENTER);

		return visualizingPanel;
	}

	/**
	 * Created once and then reused on every call; its message is the PDF creation label, and it is
	 * never shown here.
	 */
	public MessageWaitingPopup getCopyWaitingPopup() {

		if (this.processingPopup == null) {
			this.processingPopup = UiFactory.createMessageWaitingPopup();
			this.processingPopup.setMessage(
					resourceBundle.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.LBL_PDF_CREATION));
		}
		return this.processingPopup;
	}

	public void setBusy(final boolean busy) {
		// Queued with invokeLater, so it can be called from any thread; the change applies after
		// the events already pending on the event thread.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				getBusyComponent().setBusy(busy);
			}
		});
	}
	
	/**
	 * Sets the html content of the viewer.
	 * @param html The HTML content to set, should not be null.
	 */
	public void setHtmlContent(final String html) {
		// An empty string clears the view and returns before the busy toggle and the thread
		// assertion, so clearing works from any thread.
		if (html == null) throw new IllegalArgumentException("html can't be null.");
		if (html.isEmpty()) {
			this.getSliderLayeredPane().setView(null);
			return;
		}
		// Checked only when assertions are enabled; parsing and layout are meant to stay off the
		// event thread, which the invokeAndWait calls below block on.
		assert(!SwingUtilities.isEventDispatchThread());
		
		setBusy(true);
		try {
			// The string is encoded as UTF-8 and the source is told the same charset, so the
			// parser decodes the bytes the way they were written.
			final InputStream is = IOUtils.toInputStream(html, "utf-8");
			final StreamDocumentSource documentSource = new StreamDocumentSource(is, null, "charset=UTF-8");
			final DOMSource parser = new DefaultDOMSource(documentSource);
			final Document doc = parser.parse();
			final DOMAnalyzer da = new DOMAnalyzer(doc, documentSource.getURL());
			// Styles are set up in order: presentation attributes become inline styles, then the
			// agent sheets are added, then getStyleSheets loads the document's own sheets.
			da.attributesToStyles(); // convert the HTML presentation attributes to inline styles
			da.addStyleSheet(null, CSSNorm.stdStyleSheet(), DOMAnalyzer.Origin.AGENT);
			da.addStyleSheet(null, CSSNorm.userStyleSheet(), DOMAnalyzer.Origin.AGENT);
			da.addStyleSheet(null, CSSNorm.formsStyleSheet(), DOMAnalyzer.Origin.AGENT);
			da.getStyleSheets(); // load the author style sheets
			final Element documentRoot = da.getRoot();
			// The canvas is built on the event thread, and this thread blocks until it exists.
			final BrowserCanvas browser = (BrowserCanvas) UiHelper.invokeAndWait(new Callable<BrowserCanvas>() {
				@Override 
				public BrowserCanvas call() throws Exception { return new BrowserCanvas(documentRoot, da, null); }
			});
			// The layout uses the pane's size at the moment of the call; a pane that has not been
			// laid out yet can report 0 by 0.
			final Dimension dim = getSliderLayeredPane().getSize();
			org.fit.cssbox.layout.Dimension size = new org.fit.cssbox.layout.Dimension(dim.width, dim.height);
			browser.createLayout(size);
			UiHelper.invokeAndWait(new Runnable() {
				@Override
				public void run() { 
					// The view is swapped on the event thread; until then the pane keeps its
					// previous content.
					getSliderLayeredPane().setView(browser);
				}
			});
			// The busy indicator is cleared here on success, and in the catch block on failure.
			setBusy(false);
		}
		catch(Exception e) { 
			// On any failure the trace is printed, no new view is set, and the overlay is still
			// cleared.
			e.printStackTrace();
			setBusy(false);
		}		
	}

	// **************************
	// Accesseur des Composants
	// **************************

	public JBusyComponent<JSliderLayeredPane<BrowserCanvas>> getBusyComponent() {
		if (this.busyComponent == null) {
			// The first call also creates the slider pane through its getter.
			this.busyComponent = new JBusyComponent<>(this.getSliderLayeredPane());
		}
		return this.busyComponent;
	}

	public JSliderLayeredPane<BrowserCanvas> getSliderLayeredPane() {
		if (this.sliderLayeredPane == null) {
			this.sliderLayeredPane = new JSliderLayeredPane<>();
		}
		return this.sliderLayeredPane;
	}
	
	public JButton getBtnExportReport() {
		if (btnExportReport == null) {
			btnExportReport = UiButtonFactory.createImpactButtonIcon("export.png");
		}
		return btnExportReport;
	}
	
	/**
	 * Returns the popup intended to save the report.
	 * @return The popup intended to save the report.
	 */
	public SaveFileFolderPopup getSaveFileFolderPopup() {
		// The save popup is shared through the frame; its mode is set to RAPPORT on every call,
		// before it is returned.
		this.getFrameImpact().getUiImpact().getSaveFileFolderPopup().setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode.RAPPORT);
		return this.getFrameImpact().getUiImpact().getSaveFileFolderPopup();
	}

}

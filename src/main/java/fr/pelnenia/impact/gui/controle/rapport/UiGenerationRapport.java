/*
 * Builds the report generation screen: a title band, a central area with a single-selection list
 * of report items on the left and an HTML preview on the right, and a bottom bar with save, export
 * and end buttons. A preview is rendered by passing HTML to setHtmlContentAsync, which queues
 * setHtmlContent on one shared daemon worker. That worker parses and styles the HTML, has the
 * canvas built and installed in the slider pane on the event thread, and shows a busy overlay over
 * the preview meanwhile. Widgets and popups are created lazily by their getters and then reused,
 * so every caller shares the same instances.
 */
package fr.pelnenia.impact.gui.controle.rapport;

import fr.pelnenia.civa.swing.UiHelper;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.swing.list.JSliderList;
import fr.pelnenia.impact.core.swing.panel.JSliderLayeredPane;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.gui.tools.MessageWaitingPopup;
import fr.pelnenia.impact.gui.tools.popup.SaveReportOverridePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelWithBar;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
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

public class UiGenerationRapport extends APanelWithBar {

	private static final long serialVersionUID = -540202507071001608L;

	/**
	 * One worker thread is shared by every instance of the screen, so render jobs run one at a
	 * time in submission order. Daemon threads keep a pending render from holding the JVM open at
	 * exit.
	 */
	private final static ExecutorService executorService = Executors.newSingleThreadExecutor(new ThreadFactory() {
		// Suffix for thread names; it grows only when the executor needs a new thread, such as
		// after its worker has ended.
		private int count;

		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r);
			thread.setDaemon(true);
			thread.setName("GenerationRapport-Thread-" + count++);

			return thread;
		}
	});

	private JPanel bandeauTitrePanel;
	private JPanel btnSavePrintPanel;
	private JButton btnTerminer;
	private JButton btnSaveReport;
	private JButton btnExportReport;
	private final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
	private JList<RapportItemModel> rapportItemList;

	private UiSaveReportPopup saveReportPopup;
	private MessageWaitingPopup processingPopup;

	private JSliderLayeredPane<BrowserCanvas> sliderLayeredPane;

	/**
	 * Wraps the slider pane so an overlay can cover the preview while a render is in progress; it
	 * is toggled through setBusy.
	 */
	private JBusyComponent<JSliderLayeredPane<BrowserCanvas>> busyComponent;

	/**
	 * Handle to the last submitted render job, kept so that a newer request can cancel it; read
	 * and written only under the monitor of setHtmlContentAsync.
	 */
	private Future<?> future;

	private SaveReportOverridePopup saveReportOverridePopup; // popup affiché si le rapport existe déjà (écrasement)

	/**
	 * Builds the components at once, unlike the no-argument constructor, which leaves that to
	 * initIHM.
	 */
	protected UiGenerationRapport(Void _null) {
		super(_null);
		initComponents();
	}

	public UiGenerationRapport() {

	}

	private void initComponents() {
		this.setOpaque(false);
		System.gc();
		System.runFinalization();

		getContentPanel().add(getPanelBandeauTitre(), BorderLayout.NORTH);
		getContentPanel().add(getCentralPanel(), BorderLayout.CENTER);
		getContentPanel().add(getSavePrintPanelBouton(), BorderLayout.SOUTH);

	}

	/**
	 * Created on the first call with its PDF creation message set once; later calls return the
	 * same popup.
	 */
	public MessageWaitingPopup getCopyWaitingPopup() {
		if (processingPopup == null) {
			processingPopup = UiFactory.createMessageWaitingPopup();
			processingPopup
					.setMessage(new LocalizedString(resourceBundle,
							LocalizedResources.Specific.Analysis.Rapport.Generation.LBL_PDF_CREATION));
		}

		return processingPopup;
	}

	public UiSaveReportPopup getSaveReportPopup() {
		if (saveReportPopup == null) {
			saveReportPopup = UiFactory.createUi(UiSaveReportPopup.class);
		}
		return saveReportPopup;
	}

	public SaveReportOverridePopup getSaveReportOverridePopup() {
		if (saveReportOverridePopup == null) {
			saveReportOverridePopup = new SaveReportOverridePopup();
		}

		return saveReportOverridePopup;
	}

	/**
	 * Callable from any thread: the change is posted to the event thread, so it takes effect only
	 * after events already queued there.
	 */
	public void setBusy(final boolean busy) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				getBusyComponent().setBusy(busy);
			}
		});
	}

	/**
	 * Clears the preview on the calling thread, then replaces any queued render with a new one. A
	 * null html becomes an empty string, which setHtmlContent treats as a request to clear the
	 * view.
	 */
	public synchronized void setHtmlContentAsync(final String html) {
		getSliderLayeredPane().setView(null);
		
		if (future != null) {
			// cancel(false) drops a job that is still waiting in the queue but lets a running one
			// finish; since the single worker runs jobs in order, the newest job still runs last
			// and its result is what stays on screen.
			future.cancel(false);
			future = null;
		}

		future = executorService.submit(new Runnable() {
			
			@Override
			public void run() {
				try {
					String content = html == null ? "":html;
					setHtmlContent(content);
				} catch (Exception e) {
					LogSettings.printLn(e);
					e.printStackTrace();
				}
			}
		});
	}
	
	public String getHtmlContentAsync() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Runs off the event thread (but to clear the preview, which the screen's entry does on it). Parsing, styling and
	 * layout happen here, and only canvas creation and setView go to the event thread.
	 */
	public void setHtmlContent(final String html) {
		if(html == null) {
			throw new IllegalArgumentException("html can't be null.");
		}
		
		// An empty string clears the preview and returns before the worker-thread assertion, so
		// this case may also be reached on the event thread.
		if (html.isEmpty()) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					getSliderLayeredPane().setView(null);
				}
			});
			return;
		}
		// Checked only when assertions are enabled; the steps below wait for work done on the
		// event thread, so they must run on another thread.
		assert (!SwingUtilities.isEventDispatchThread());

		// Posted rather than immediate: the overlay appears once the event thread handles it.
		setBusy(true);
		try {
			InputStream is = IOUtils.toInputStream(html, "utf-8");

			// No URL is given here, so the source's URL, later handed to DOMAnalyzer as the
			// document base, is null.
			StreamDocumentSource documentSource = new StreamDocumentSource(is, null, "charset=UTF-8");
			DOMSource parser = new DefaultDOMSource(documentSource);
			Document doc = parser.parse();
			final DOMAnalyzer da = new DOMAnalyzer(doc, documentSource.getURL());
			// Turns presentational HTML attributes into styles, adds the standard, user and forms
			// default sheets as user-agent styles, and then reads the document's own sheets, all
			// on this worker rather than the event thread.
			da.attributesToStyles();
			da.addStyleSheet(null, CSSNorm.stdStyleSheet(), DOMAnalyzer.Origin.AGENT);
			da.addStyleSheet(null, CSSNorm.userStyleSheet(), DOMAnalyzer.Origin.AGENT);
			da.addStyleSheet(null, CSSNorm.formsStyleSheet(), DOMAnalyzer.Origin.AGENT);
			da.getStyleSheets();

			final Element documentRoot = da.getRoot();

			// Only the canvas construction runs on the event thread; the returned canvas is then
			// laid out on this worker.
			final BrowserCanvas browser = UiHelper.invokeAndWait(new Callable<BrowserCanvas>() {

				@Override
				public BrowserCanvas call() throws Exception {
					return new BrowserCanvas(documentRoot, da, null);
				}
			});

			// Layout uses the pane's size at this moment: an 800x600 pane gives an 800x600 layout,
			// and a pane that has not yet been laid out reports 0x0.
			Dimension dim = getSliderLayeredPane().getSize();
			org.fit.cssbox.layout.Dimension size = new org.fit.cssbox.layout.Dimension(dim.width, dim.height);
			browser.createLayout(size);

			UiHelper.invokeAndWait(new Runnable() {

				@Override
				public void run() {
					getSliderLayeredPane().setView(browser);
				}
			});

			// Posts a job that itself posts setBusy(false), so the overlay is removed two
			// event-queue turns after the new view is set.
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					setBusy(false);
				}
			});
		} catch (Exception e) {
			// On any failure the trace is printed and the overlay is cleared, leaving the view as
			// it was before this call.
			e.printStackTrace();
			setBusy(false);
		}
	}

	private JPanel getPanelBandeauTitre() {
		if (bandeauTitrePanel == null) {

			bandeauTitrePanel = UiPanelFactory.createGradientPanel();

			GridBagLayout gbl_panelTitre = new GridBagLayout();
			// Two 512-pixel columns in which only the second takes extra width, so the title keeps
			// a fixed-width left column.
			gbl_panelTitre.columnWidths = new int[] { 512, 512, 0 };
			gbl_panelTitre.rowHeights = new int[] { 63, 0 };
			gbl_panelTitre.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
			gbl_panelTitre.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
			bandeauTitrePanel.setLayout(gbl_panelTitre);
			bandeauTitrePanel.setOpaque(false);

			GridBagConstraints gbc_lblConfiguration = new GridBagConstraints();
			gbc_lblConfiguration.fill = GridBagConstraints.BOTH;
			// The same 18-pixel left offset as the central panel's left border.
			gbc_lblConfiguration.insets = new Insets(0, 18, 0, 0);
			gbc_lblConfiguration.gridx = 0;
			gbc_lblConfiguration.gridy = 0;

			JLabel lblTitle = UiLabelFactory.createLabelTitre(new LocalizedString(ResourceService.getDefault().getBundle(),
					LocalizedResources.Specific.Analysis.Rapport.Generation.LBL_TITLE));

			bandeauTitrePanel.add(lblTitle, gbc_lblConfiguration);
		}
		return bandeauTitrePanel;
	}

	private JPanel createConfigurationPanel() {
		JPanel configurationPanel = UiPanelFactoryUtils.createNonOpaquePanel();
		configurationPanel.setLayout(new BorderLayout(0, 10));

		JLabel lblConfigurationTitle = UiLabelFactory
				.createLabelTitreSecond(new LocalizedString(ResourceService.getDefault().getBundle(),
						LocalizedResources.Specific.Analysis.Rapport.Generation.LBL_CONFIGURATION));

		JPanel configurationListPanel = UiPanelFactoryUtils.createBasicPanel();
		configurationListPanel.setBackground(new Color(240, 240, 240));
		configurationListPanel.setBorder(new LineBorder(Color.LIGHT_GRAY, 1));
		configurationListPanel.setLayout(new BorderLayout());

		JSliderLayeredPane<JList<RapportItemModel>> slider = UiFactory.createSliderPane(getRapportItemList());
		slider.setOpaque(false);
		configurationListPanel.add(slider);

		configurationPanel.add(lblConfigurationTitle, BorderLayout.NORTH);
		configurationPanel.add(configurationListPanel, BorderLayout.CENTER);

		return configurationPanel;
	}

	public JList<RapportItemModel> getRapportItemList() {
		if (rapportItemList == null) {
			// Anonymous JSliderList: one renderer instance serves every cell, tooltips are turned
			// off by returning null, and enabling or disabling the list is passed to that renderer
			// before the list itself changes.
			rapportItemList = new JSliderList<RapportItemModel>() {

				final RapportItemCellRenderer rapportItemListCellRenderer = new RapportItemCellRenderer();
				{
					setOpaque(false);
					setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
					setCellRenderer(rapportItemListCellRenderer);
				}

				@Override
				public String getToolTipText(MouseEvent event) {
					return null;
				}

				@Override
				public void setEnabled(boolean enabled) {
					rapportItemListCellRenderer.setEnabled(enabled);
					super.setEnabled(enabled);
				}
			};
		}
		return rapportItemList;
	}

	private JPanel createVisualizingPanel() {
		JPanel visualizingPanel = UiPanelFactoryUtils.createNonOpaquePanel();
		visualizingPanel.setLayout(new BorderLayout(0, 10));

		JLabel lblVisualizingTitle = UiLabelFactory
				.createLabelTitreSecond(new LocalizedString(ResourceService.getDefault().getBundle(),
						LocalizedResources.Specific.Analysis.Rapport.Generation.LBL_VISUALISATION));
		JPanel visualizationPanel = UiPanelFactoryUtils.createBasicPanel();
		visualizationPanel.setLayout(new BorderLayout());
		visualizationPanel.setBackground(Color.WHITE);
		visualizationPanel.setBorder(new LineBorder(Color.LIGHT_GRAY, 1));
		// The preview enters the layout through the busy wrapper, which holds the slider pane that
		// setHtmlContent fills.
		visualizationPanel.add(getBusyComponent(), BorderLayout.CENTER);

		visualizingPanel.add(lblVisualizingTitle, BorderLayout.NORTH);
		visualizingPanel.add(visualizationPanel, BorderLayout.CENTER);
		return visualizingPanel;
	}

	/**
	 * Builds a new panel on each call, unlike the cached getters; initComponents is its only
	 * caller here.
	 */
	private JPanel getCentralPanel() {
		JPanel centralPanel = UiPanelFactory.createGradientPanel();
		centralPanel.setBorder(new EmptyBorder(10, 18, 10, 18));

		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0 };
		// Extra width is split 0.45 to 1 between the list and the preview: of 290 spare pixels, 90
		// go to the list and 200 to the preview.
		gridBagLayout.columnWeights = new double[] { 0.45, 1.0 };
		gridBagLayout.rowWeights = new double[] { 1.0 };
		centralPanel.setLayout(gridBagLayout);

		JPanel configurationPanel = createConfigurationPanel();
		GridBagConstraints gbc_panel_1 = new GridBagConstraints();
		gbc_panel_1.insets = new Insets(0, 0, 0, 10);
		gbc_panel_1.fill = GridBagConstraints.BOTH;
		gbc_panel_1.gridx = 0;
		gbc_panel_1.gridy = 0;
		centralPanel.add(configurationPanel, gbc_panel_1);

		JPanel visualizingPanel = createVisualizingPanel();
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 1;
		gbc_panel.gridy = 0;
		centralPanel.add(visualizingPanel, gbc_panel);

		return centralPanel;
	}

	public JButton getBtnTerminer() {
		if (btnTerminer == null) {
			btnTerminer = UiButtonFactory.createBackUpImpactButton(new LocalizedString(
					ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Analysis.Rapport.Generation.LBL_END));
		}
		return btnTerminer;
	}

	public JButton getBtnSaveReport() {
		if (btnSaveReport == null) {
			btnSaveReport = UiButtonFactory.createImpactButtonIcon("save.png");
		}
		return btnSaveReport;
	}

	private JPanel getSavePrintPanelBouton() {
		if (btnSavePrintPanel == null) {
			btnSavePrintPanel = UiPanelFactory.createGradientPanel();

			int[] cols = new int[] { 0, 55, 0, 15 };
			int[] rows = new int[] { 0 };
			double[] cW = new double[] { 0.0, 1.0, 0.0, 1.0 };
			double[] rW = new double[] { 0.0 };

			ImpactMatrixPanel bottomPanel = new ImpactMatrixPanel(cols, rows, cW, rW);

			// Outer grid for the bottom bar: its one row is at least 87 pixels high, and the
			// button matrix sits in the second column, anchored east.
			GridBagLayout gbl_panelBottom = new GridBagLayout();
			gbl_panelBottom.columnWidths = new int[] { 0, 0 };
			gbl_panelBottom.rowHeights = new int[] { 87 };
			gbl_panelBottom.columnWeights = new double[] { Double.MIN_VALUE, 0.0 };
			gbl_panelBottom.rowWeights = new double[] { 0.0 };
			btnSavePrintPanel.setLayout(gbl_panelBottom);
			btnSavePrintPanel.setOpaque(false);

			// Sous panneau transparent regroupant les boutons de sauvegarde et d'export.
			JPanel saveLoadPanel = UiPanelFactory.createGradientPanel();
			saveLoadPanel.setOpaque(false);
			saveLoadPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
			saveLoadPanel.add(getBtnSaveReport());
			saveLoadPanel.add(getBtnExportReport());

			// Ajout final des deux panels.
			bottomPanel.addComponent(saveLoadPanel, 0, 0);
			bottomPanel.addComponent(getBtnTerminer(), 2, 0);

			GridBagConstraints gbc_bottom = new GridBagConstraints();
			gbc_bottom.anchor = GridBagConstraints.EAST;
			gbc_bottom.gridx = 1;
			gbc_bottom.gridy = 0;
			btnSavePrintPanel.add(bottomPanel, gbc_bottom);
		}
		return btnSavePrintPanel;
	}

	@Override
	public void initIHM() {
		super.initIHM();

		initComponents();
	}

	public JButton getBtnExportReport() {
		if (btnExportReport == null) {
			btnExportReport = UiButtonFactory.createImpactButtonIcon("export.png");
		}
		return btnExportReport;
	}

	public JBusyComponent<JSliderLayeredPane<BrowserCanvas>> getBusyComponent() {
		if (busyComponent == null) {
			busyComponent = new JBusyComponent<JSliderLayeredPane<BrowserCanvas>>(getSliderLayeredPane());
		}
		return busyComponent;
	}

	public JSliderLayeredPane<BrowserCanvas> getSliderLayeredPane() {
		if (sliderLayeredPane == null) {
			sliderLayeredPane = new JSliderLayeredPane<BrowserCanvas>();
		}
		return sliderLayeredPane;
	}

	/**
	 * Puts the application-wide popup into report mode on every call before returning it, so
	 * callers get it in that mode even if another screen changed it.
	 */
	public SaveFileFolderPopup getSaveFileFolderPopup() {
		getFrameImpact().getUiImpact().getSaveFileFolderPopup()
				.setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode.RAPPORT);
		return getFrameImpact().getUiImpact().getSaveFileFolderPopup();
	}
}

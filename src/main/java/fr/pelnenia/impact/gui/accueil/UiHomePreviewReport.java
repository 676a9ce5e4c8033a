/*
 * Shows a report preview screen: a gradient title banner on top, and below it a configuration list
 * on the left, an arrow image, and on the right a busy-aware pane that displays HTML rendered with
 * CSSBox. HTML reaches the screen through setHtmlContentAsync, which queues setHtmlContent on a
 * shared background thread. That thread parses the HTML and lays it out off the event dispatch
 * thread, then installs the resulting BrowserCanvas in the slider pane and toggles the busy
 * indicator. Child components are created lazily by getters and kept in fields, so the busy
 * component and the slider pane it wraps are each built once per panel.
 */
package fr.pelnenia.impact.gui.accueil;

import fr.pelnenia.civa.swing.UiHelper;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.swing.panel.JSliderLayeredPane;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.gui.controle.rapport.RapportItemCellRenderer;
import fr.pelnenia.impact.gui.controle.rapport.RapportItemModel;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelWithBar;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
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

public class UiHomePreviewReport extends APanelWithBar {

	/**
	 * Static, so every instance shares one worker thread and renders are queued in submission
	 * order. Threads are daemons, so a pending render never keeps the JVM alive, and they are
	 * named with an increasing counter starting at 0.
	 */
	private static final ExecutorService executorService = Executors.newSingleThreadExecutor(new ThreadFactory() {
		private int count;

		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r);
			t.setDaemon(true);
			t.setName("GenerationRapport-Thread-" + count++);
			return t;
		}
	});

	/**
	 * Entete du panneau
	 */
	private JPanel bandeauTitrePanel;
	private JList<RapportItemModel> rapportItemList;
	private JSliderLayeredPane<BrowserCanvas> sliderLayeredPane;

	private JBusyComponent<JSliderLayeredPane<BrowserCanvas>> busyComponent;
	/**
	 * Handle of the last submitted render, kept so the next setHtmlContentAsync call can cancel it
	 * if it has not started.
	 */
	private Future<?> future;

	/**
	 * Builds the components right away; the no-argument constructor builds nothing, and initIHM
	 * does the building instead.
	 */
	protected UiHomePreviewReport(Void nothing) {
		super(nothing);
		initComponents();
	}

	public UiHomePreviewReport() {
	}

	private void initComponents() {
		setOpaque(false);
		System.gc();
		System.runFinalization();

		getContentPanel().add(getPanelBandeauTitre(), BorderLayout.NORTH);
		getContentPanel().add(getCentralPanel(), BorderLayout.CENTER);
	}

	public void setBusy(final boolean busy) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				getBusyComponent().setBusy(busy);
			}
		});
	}

	/**
	 * Synchronized so concurrent callers cannot interleave the cancel-and-replace of future.
	 * cancel(false) only drops a task that has not started; a render already running still
	 * completes and installs its view. A null html becomes "", which setHtmlContent treats as
	 * clearing the view.
	 */
	public synchronized void setHtmlContentAsync(final String html) {
        // Clears the old preview at once, before the new render is queued.
        getSliderLayeredPane().setView(null);
		if (future != null) {
			future.cancel(false);
			future = null;
		}
		future = executorService.submit(new Runnable() {
			@Override
			public void run() {
				try {
					String content = (html == null ? "" : html);
					setHtmlContent(content);
				} catch (Exception e) {
					// Failures are only logged, since nothing waits on the returned future.
					LogSettings.printLn(e);
					e.printStackTrace();
				}
			}
		});
	}

	public String getHtmlContentAsync() {
		throw new UnsupportedOperationException();
	}

	public void setHtmlContent(String html) {
		// Meant to run on a worker thread, as setHtmlContentAsync does, because parsing and layout
		// happen here and the view is installed through a blocking hand-off; the check only runs
		// with assertions enabled.
		assert(!SwingUtilities.isEventDispatchThread());
		if (html == null) {
			throw new IllegalArgumentException("html can't be null.");
		}
		// An empty string clears the preview and returns without ever setting the busy flag.
		if (html.isEmpty()) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					getSliderLayeredPane().setView(null);
				}
			});
			return;
		}
		// Busy is cleared at the end of the try block, after the view is installed, or on failure.
		setBusy(true);
		try {
			// The string is encoded as UTF-8 and the document source declares charset=UTF-8, so
			// both sides agree on the encoding.
			InputStream is = IOUtils.toInputStream(html, "UTF-8");

			StreamDocumentSource documentSource = new StreamDocumentSource(is, null, "charset=UTF-8");
			DOMSource parser = new DefaultDOMSource(documentSource);

			Document doc = parser.parse();
			DOMAnalyzer da = new DOMAnalyzer(doc, documentSource.getURL());
			// Turns HTML presentation attributes into styles, then adds the standard, user and
			// forms style sheets as user-agent rules before the DOM is read back.
			da.attributesToStyles();
			da.addStyleSheet(null, CSSNorm.stdStyleSheet(), DOMAnalyzer.Origin.AGENT);
			da.addStyleSheet(null, CSSNorm.userStyleSheet(), DOMAnalyzer.Origin.AGENT);
			da.addStyleSheet(null, CSSNorm.formsStyleSheet(), DOMAnalyzer.Origin.AGENT);
			da.getStyleSheets();

			final Element documentRoot = da.getRoot();
			// Canvas creation is handed to UiHelper.invokeAndWait, and its result is cast back to
			// BrowserCanvas.
			BrowserCanvas tempBrowser = (BrowserCanvas) UiHelper.invokeAndWait(new Callable<BrowserCanvas>() {
				@Override
				public BrowserCanvas call() throws Exception {
					return new BrowserCanvas(documentRoot, da, null);
				}
			});
			final BrowserCanvas browser = tempBrowser;
			// Layout uses the slider pane's current size, so a 600x400 pane gives a 600x400
			// layout; if the pane has not been laid out yet the size is 0x0.
			Dimension dim = getSliderLayeredPane().getSize();
			org.fit.cssbox.layout.Dimension size = new org.fit.cssbox.layout.Dimension(dim.width, dim.height);
			browser.createLayout(size);
			UiHelper.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					getSliderLayeredPane().setView(browser);
				}
			});

			// setBusy itself posts to the event queue, so going through invokeLater first puts the
			// busy reset after the view installation that was already queued.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					setBusy(false);
				}
			});

		} catch (Exception ex) {
                ex.printStackTrace();
                // Clears the indicator that setBusy(true) set earlier; the view from before this
                // call was already removed by setHtmlContentAsync.
                setBusy(false);
		}

	}

	/**
	 * Created once. Its two 512-pixel columns sit in a 63-pixel row, and only the second column
	 * takes extra width, so the title stays at the left with an 18-pixel left inset.
	 */
	private JPanel getPanelBandeauTitre() {
		if (bandeauTitrePanel == null) {
			bandeauTitrePanel = UiPanelFactory.createGradientPanel();
			GridBagLayout gbl_panelTitre = new GridBagLayout();
			gbl_panelTitre.columnWidths = new int[] { 512, 512, 0 };
			gbl_panelTitre.rowHeights = new int[] { 63, 0 };
			gbl_panelTitre.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
			gbl_panelTitre.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
			bandeauTitrePanel.setLayout(gbl_panelTitre);
			bandeauTitrePanel.setOpaque(false);

			GridBagConstraints gbc_lblConfiguration = new GridBagConstraints();
			gbc_lblConfiguration.fill = GridBagConstraints.BOTH;
			gbc_lblConfiguration.insets = new Insets(0, 18, 0, 0);
			gbc_lblConfiguration.gridx = 0;
			gbc_lblConfiguration.gridy = 0;
			JLabel lblTitle = UiLabelFactory
			        .createLabelTitre(new LocalizedString(ResourceService.getDefault().getBundle(),
			                LocalizedResources.Specific.Analysis.Rapport.Generation.LBL_TITLE));

			bandeauTitrePanel.add(lblTitle, gbc_lblConfiguration);
		}
		return bandeauTitrePanel;
	}

	/**
	 * Create the configuration panel
	 *
	 * @return
	 */
	private JPanel createConfigurationPanel() {
		// Puts the title above a light grey, bordered box with a 10-pixel vertical gap; the box
		// holds the report item list inside a slider pane.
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
			// Returning null from getToolTipText turns off tooltips on the list items; selection
			// is limited to one item.
			rapportItemList = new JList<RapportItemModel>() {
				@Override
				public String getToolTipText(MouseEvent event) {
					return null;
				}
			};
			rapportItemList.setOpaque(false);
			rapportItemList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			rapportItemList.setCellRenderer(new RapportItemCellRenderer());
		}

		return rapportItemList;
	}

	/**
	 * Crea visualizing panel
	 *
	 * @return panel Viz
	 */
	private JPanel createVisualizingPanel() {
		JPanel visualizingPanel = UiPanelFactoryUtils.createNonOpaquePanel();
		visualizingPanel.setLayout(new BorderLayout(0, 10));
		JLabel lblVisualizingTitle = UiLabelFactory
		        .createLabelTitreSecond(new LocalizedString(ResourceService.getDefault().getBundle(),
		                LocalizedResources.Specific.Analysis.Rapport.Generation.LBL_VISUALISATION));

		// The white bordered box hosts the busy component, which wraps the slider pane where
		// setHtmlContent places the rendered canvas.
		JPanel visualizationPanel = UiPanelFactoryUtils.createBasicPanel();
		visualizationPanel.setLayout(new BorderLayout());
		visualizationPanel.setBackground(Color.WHITE);
		visualizationPanel.setBorder(new LineBorder(Color.LIGHT_GRAY, 1));
		visualizationPanel.add(getBusyComponent(), BorderLayout.CENTER);

		// add lblVisualizingTitle to visualizing panel
		visualizingPanel.add(lblVisualizingTitle, BorderLayout.NORTH);
		// add visualizationPanel to visualizing panel
		visualizingPanel.add(visualizationPanel, BorderLayout.CENTER);

		return visualizingPanel;
	}

	private JPanel getCentralPanel() {

		// Built anew on each call, unlike the title banner.
		JPanel centralPanel = UiPanelFactory.createGradientPanel();
		centralPanel.setBorder(new EmptyBorder(10, 18, 10, 18));

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Three columns: the configuration and preview panels both have weight 1.0 and share extra
		// width equally, while the 40-pixel arrow column keeps its size.
		gridBagLayout.columnWidths = new int[] { 0, 40, 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, 0.0, 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		centralPanel.setLayout(gridBagLayout);

		JPanel configurationPanel = createConfigurationPanel();
		GridBagConstraints gbc_panel_1 = new GridBagConstraints();
		gbc_panel_1.insets = new Insets(0, 0, 0, 10);
		gbc_panel_1.fill = GridBagConstraints.BOTH;
		gbc_panel_1.gridx = 0;
		gbc_panel_1.gridy = 0;
		centralPanel.add(configurationPanel, gbc_panel_1);

		JPanel arrowImagePanel = UiPanelFactoryUtils
		        .createImagePanel(ResourceService.getImageFor("towardsReportGeneration.png"));
		arrowImagePanel.setOpaque(false);
		arrowImagePanel.setBorder(null);
		GridBagConstraints gbc_panel_2 = new GridBagConstraints();
		gbc_panel_2.insets = new Insets(0, 0, 0, 10);
		gbc_panel_2.fill = GridBagConstraints.BOTH;
		gbc_panel_2.gridx = 1;
		gbc_panel_2.gridy = 0;
		centralPanel.add(arrowImagePanel, gbc_panel_2);

		JPanel visualizingPanel = createVisualizingPanel();
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 2;
		gbc_panel.gridy = 0;
		centralPanel.add(visualizingPanel, gbc_panel);

		return centralPanel;
	}

	/**
	 * Runs the parent setup and then builds the banner and central panel, the path used after the
	 * no-argument constructor.
	 */
	@Override
	public void initIHM() {
		super.initIHM();
		initComponents();
	}

	public JBusyComponent<JSliderLayeredPane<BrowserCanvas>> getBusyComponent() {
		// The first call also creates the slider pane through getSliderLayeredPane, so the busy
		// component always wraps the same pane that setHtmlContent updates.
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

	public SaveFileFolderPopup getSaveFileFolderPopup() {
		// The popup obtained from the frame is switched to report mode on every call before it is
		// returned.
		getFrameImpact().getUiImpact().getSaveFileFolderPopup()
		        .setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode.RAPPORT);
		return getFrameImpact().getUiImpact().getSaveFileFolderPopup();
	}

}

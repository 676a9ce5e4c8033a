/*
 * Main window that hosts the application's UI tree in its content pane and stacks overlays in its
 * layered pane: a splash panel with progress, modal popups, error popups, a bottom edition bar, a
 * loading mask with its task bar, and a message strip. Popups added through putPanel get rising
 * layers above the palette layer and share one mouse blocker that is moved just beneath the top
 * popup. The count of those popups also decides when an acquisition paused by the first popup is
 * resumed. Text and numeric input is served by two transparent undecorated windows, a slider and
 * an on-screen keyboard, that track the content pane's size and screen position. Many actions
 * arrive as EventBus topics handled by annotated methods.
 */
package fr.pelnenia.impact.gui.main;

import fr.pelnenia.civavisu.core.ui.CvView;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.LaunchApp;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.KeyboardShortcuts;
import fr.pelnenia.impact.core.effect.ComponentWithEffect;
import fr.pelnenia.impact.core.effect.ILoadingListener;
import fr.pelnenia.impact.core.effect.TaskLoadSupport;
import fr.pelnenia.impact.core.imaging.ImageProviderManager;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.swing.editor.ImpactEditorPane;
import fr.pelnenia.impact.core.swing.panel.BlockerComponent;
import fr.pelnenia.impact.core.swing.textField.ImpactPasswordField;
import fr.pelnenia.impact.core.swing.textField.ImpactTextField;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.utils.imaging.MessageDisplay;
import fr.pelnenia.impact.core.utils.tools.SwingTools;
import fr.pelnenia.impact.gui.calibration.UiCalibration;
import fr.pelnenia.impact.gui.controle.UiAcquisition;
import fr.pelnenia.impact.gui.editionBars.AEditionBar;
import fr.pelnenia.impact.gui.editionBars.UiAcquisitionOffsetEditionBar;
import fr.pelnenia.impact.gui.editionBars.UiAnalysisAreaEditionBar;
import fr.pelnenia.impact.gui.editionBars.UiAnalysisOffsetEditionBar;
import fr.pelnenia.impact.gui.editionBars.UiAreaEditionBar;
import fr.pelnenia.impact.gui.editionBars.UiCursorEditionBar;
import fr.pelnenia.impact.gui.editionBars.UiGateEditionBar;
import fr.pelnenia.impact.gui.editionBars.UiIndicationEditionBar;
import fr.pelnenia.impact.gui.editionBars.UiMenuModePopup;
import fr.pelnenia.impact.gui.editionBars.UiSoftGateEditionBar;
import fr.pelnenia.impact.gui.editionBars.UiSpecimenEditionBar;
import fr.pelnenia.impact.gui.editionBars.UiTofdToolsEditionBar;
import fr.pelnenia.impact.gui.editionBars.UiUTEditionBar;
import fr.pelnenia.impact.gui.editionBars.UiViewToolsEditionBar;
import fr.pelnenia.impact.gui.prepverif.UiPrepVerif;
import fr.pelnenia.impact.gui.reglages.UiReglage;
import fr.pelnenia.impact.gui.tools.AModelImpactPopup;
import fr.pelnenia.impact.gui.tools.AModelImpactPopupEx;
import fr.pelnenia.impact.gui.tools.ProcessingWaitingPopup;
import fr.pelnenia.impact.gui.tools.ProcessingWaitingPopupCancel;
import fr.pelnenia.impact.gui.tools.UiKeyboard;
import fr.pelnenia.impact.gui.tools.UiSliderPanel;
import fr.pelnenia.impact.imagerie.vue.view3d.View3DProvider;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.APresenterEx;
import fr.pelnenia.impact.presenter.tools.FileSaveEssentials;
import fr.pelnenia.impact.presenter.tools.IPresenter;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.RequestService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.group.LabelTextAreaUnit;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.swing.panel.IPanel;
import fr.pelnenia.impact.util.threads.ThreadTools;
import fr.pelnenia.v3d.basevtk.panel.V3DPanelVTK;
import fr.m2m.capture.license.ProductType;
import fr.m2m.hal.exceptions.HALException;
import fr.m2m.resources.LocalizedString;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import m2m.capture.application.IApplication;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.AnnotationProcessor;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

import vtk.vtkImageData;
import vtk.vtkUnsignedCharArray;

public class FrameImpact extends JFrame implements IFrameImpact {

	/**
	 * Effect component installed as the glass pane by createUiContext and hidden there; null until
	 * that call.
	 */
	private ComponentWithEffect componentEffect;

	private final JPanel contentPane;

	/** blocks the mouse events on the content below the displayed popups */
	private JComponent mouseBlockerComponent;
	/** number of layers added in the layered pane (for popup panels to compute the next layer) */
	private int nbLayersAdded = 0;
	/** is an error popup displayed at the moment */
	private boolean errorPopupDisplayed = false;

	/**
	 * Root UI built on first use by getUiImpact; the acquisition, calibration, prep-verif and
	 * settings getters all delegate to it.
	 */
	private UiImpact uiImpact;
	private KeyboardFrame keyboardFrame;
	private SliderFrame sliderFrame;

	/**
	 * Cached reference to the TaskLoadSupport singleton, positioned as a bottom strip the first
	 * time getTaskLoadSupport runs.
	 */
	private TaskLoadSupport taskLoadSupport;
	private MaskLoadComponent gradientComponent;

	// if true, must resume acquisition when all popups are closed (all layers are removed)
	private boolean mustResumeAcquisition;

	/**
	 * Splash panel, built lazily and set back to null by stopSplash once it leaves the layered
	 * pane.
	 */
	private SplashScreenPanel splashScreenComponent;

	private ProcessingWaitingPopup processingPopup;
	private ProcessingWaitingPopupCancel processingPopupCancel;
	/**
	 * Message strip in the drag layer; stays null until doShow calls initializeDiffuseMessage, so
	 * diffuseMessage and updateDiffuseMessage do nothing before that.
	 */
	private MessageDisplay textSlider;

	// edition bars related variables
	// the bar which is currently displayed, null if none
	private AEditionBar currentEditionBar;
	// the mouse blocker for when an edition bar is displayed
	private JComponent editionBarMouseBlocker;
	// map of edition bars already created
	private final Map<EditionMode, AEditionBar> mapEditionBar = new HashMap<>();
	// map of the class for each mode to display the corresponding edition bar
	private final Map<EditionMode, Class<? extends AEditionBar>> mapClazzEditionBar = new HashMap<>();

	{
		// Instance initializer filling the mode-to-class table that getEditionBar uses to build
		// each bar by reflection through UiFactory the first time its mode is requested.
		mapClazzEditionBar.put(EditionMode.UTSettings, UiUTEditionBar.class);
		mapClazzEditionBar.put(EditionMode.Specimen, UiSpecimenEditionBar.class);
		mapClazzEditionBar.put(EditionMode.ViewTools, UiViewToolsEditionBar.class);
		mapClazzEditionBar.put(EditionMode.Gate, UiGateEditionBar.class);
		mapClazzEditionBar.put(EditionMode.SoftGate, UiSoftGateEditionBar.class);
		mapClazzEditionBar.put(EditionMode.Cursor, UiCursorEditionBar.class);
		mapClazzEditionBar.put(EditionMode.AcquisitionArea, UiAreaEditionBar.class);
		mapClazzEditionBar.put(EditionMode.AnalysisArea, UiAnalysisAreaEditionBar.class);
		mapClazzEditionBar.put(EditionMode.AcquisitionOffsets, UiAcquisitionOffsetEditionBar.class);
		mapClazzEditionBar.put(EditionMode.AnalysisOffsets, UiAnalysisOffsetEditionBar.class);
		mapClazzEditionBar.put(EditionMode.TofdTools, UiTofdToolsEditionBar.class);
		mapClazzEditionBar.put(EditionMode.Indication, UiIndicationEditionBar.class);
	}

	/**
	 * Only stored here; createScreenShot reads it to decide whether the 3D panel must be hidden
	 * during capture.
	 */
	private boolean isFullScreen = false;
	private IFrameImpact frameIndicationExternal;

	/**
	 * Externally writable node holding the frame size; the component adapter below pushes every
	 * new size into it, and callers get it only through the read-only getFrameSizeNode.
	 */
	private final INode<Dimension> dimFrameNode;

	/**
	 * Attached only to decorated windows; because the frame uses DO_NOTHING_ON_CLOSE, closing the
	 * window just logs and publishes "Home_Quit" on the EventBus rather than disposing the frame.
	 */
	private final WindowListener listenerWindow = new WindowAdapter() {
		@Override
		public void windowClosing(final WindowEvent e) {
			String name = "noinfoclass";
			String infoLog = name + " " + "noinfo";
			Logger.getLogger(name).info("COMMAND Home_Quit " + infoLog + " TIME " + System.currentTimeMillis());
			EventBus.publish("Home_Quit", null);
		}
	};

	/**
	 * Keeps dimFrameNode in step with the frame size after each resize event.
	 */
	private final ComponentAdapter adapter = new ComponentAdapter() {
		@Override
		public void componentResized(ComponentEvent e) {
			dimFrameNode.setValue(getSize());
		}
	};

	/**
	 * Create the frame.
	 * @param windowDecorated true to show the window decorations
	 */
	public FrameImpact(final boolean windowDecorated) {
		// The close button must not dispose the frame; a decorated frame routes closing through
		// listenerWindow instead.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setIconImage(ImageProviderManager.getImageFor(getApplication().getAppProperties().getInternalRepositoryPath() + "/CaptureIcon.png"));
		setTitle(getProductName((ProductType)getApplication().getLicenseManager().getProductTypeNode().getValue()));
		// Registers every @EventTopicSubscriber method of this instance with the EventBus, so the
		// topic handlers further down start receiving events from here on.
		AnnotationProcessor.process(this);
		// Creates the shared mouse blocker now, because doShow uses the field directly rather than
		// through the getter.
		getMouseBlockerComponent();
		contentPane = new CaptureBackgroundPanel(GekkoUtil.getApplication().getCaptureMonitoring());
		contentPane.setLayout(new BorderLayout(0, 0));
		contentPane.setPreferredSize(new Dimension(1024, 768));
		setMinimumSize(new Dimension(1024, 768));
		// Seeded with the size at construction time, before pack or any layout; componentResized
		// replaces it once the frame is sized.
		dimFrameNode = NodeFactory.getInstance().createExternalNode(getSize());
		// Decoration must be chosen before the frame becomes displayable, which is why this runs
		// in the constructor ahead of doShow and pack.
		setUndecorated(!windowDecorated);
		setContentPane(contentPane);
		if (windowDecorated) {
			setResizable(true);
			addWindowListener(listenerWindow);
		}
		// Shortcut on key G that runs the garbage collector, then pending finalizers, then the
		// collector again, so objects freed by finalization are reclaimed in the same pass.
		KeyboardShortcuts.addKeyboardShorcut("Run JVM Garbage collector", true, true, false, KeyEvent.VK_G, new Runnable() {
			@Override
			public void run() {
				System.gc();
				System.runFinalization();
				System.gc();
			}
		});
		// Shortcut on key H that toggles HAL hardware monitoring: stops it when running, otherwise
		// starts it writing into a folder under the application log directory; HAL errors are only
		// printed.
		KeyboardShortcuts.addKeyboardShorcut("Start/Stop HAL Hardware Monitoring", true, true, false, KeyEvent.VK_H, new Runnable() {
			@Override
			public void run() {
				try {
					if (GekkoUtil.getApplication().getHAL().isHardwareMonitoringRunning()) {
						GekkoUtil.getApplication().getHAL().stopHardwareMonitoring();
					} else {
						File hardwareMonitoringDirectory = new File(GekkoUtil.getApplication().getAppProperties().getLogDirPath(), "HALHardwareMonitoring");
						GekkoUtil.getApplication().getHAL().startHardwareMonitoring(hardwareMonitoringDirectory, 3000);
					}
				} catch (HALException e) {
					e.printStackTrace();
				}
			}
		});
		// Screen-copy shortcut on the numeric key code shown; it only publishes "_Screenshot" and
		// logs the command, leaving the capture to subscribers of that topic.
		KeyboardShortcuts.addKeyboardShorcut("Screen copy", true, false, false, 154, new Runnable() {
			@Override
			public void run() {
				EventBus.publish("_Screenshot", null);
				String name = "noinfoclass";
				String infoLog = name + " " + "noinfo";
				Logger.getLogger(name).info("COMMAND _Screenshot " + infoLog + " TIME " + System.currentTimeMillis());
			}
		}, true, false);
		addComponentListener(adapter);
	}

	@Override
	public final IRONode<Dimension> getFrameSizeNode() {
		return dimFrameNode;
	}

	@Override
	public void doRevalidate() {
		super.revalidate();
	}

	@Override
	public IFrameImpact getExternalIndicationFrame() {
		// Built once on first request and reused afterwards; it shares this frame's UiImpact and
		// UiPrepVerif instances.
		if (frameIndicationExternal == null) {
			frameIndicationExternal = new IndicationFrameImpact(true, getUiImpact(), getUiPrepVerif());
		}
		return frameIndicationExternal;
	}

	/**
	 * When true, createScreenShot skips copying the 3D view pixels, leaving whatever paintAll drew
	 * in that area.
	 */
	private boolean hideView3D = false;

	@Override
	public void hideView3D(boolean hideView3D) {
		this.hideView3D = hideView3D;
	}

	@Override
	public BufferedImage createScreenShot() {
		// RGB image the size of the root pane that receives the Swing paint, the 3D pixels and any
		// open slider or keyboard overlay, in that order.
		BufferedImage bi =new BufferedImage (getRootPane().getWidth(), getRootPane().getHeight(), BufferedImage.TYPE_INT_RGB);
		BufferedImage biEditor = null;
		V3DPanelVTK panelContainer = View3DProvider.getPanelContainer();
		boolean view3DMasked = false;
		// With a popup over the frame or in full screen, the heavy-weight 3D canvas is hidden
		// during the capture so paintAll renders what lies over it; hiding it also makes the
		// pixel-copy test below false, so its image is not pasted on top.
		if (isPopupOver() || isFullScreen()) {
			if (panelContainer != null && panelContainer.isVisible()) {
				// BufferedImage is using black for copying VTK Canvas (because it is a heavy-weight component, we can only mask it);
				panelContainer.setVisible(false);
				view3DMasked = true;
			}
		}
		Graphics biGraphics = bi.getGraphics();
		getRootPane().paintAll(biGraphics);
		// The 3D canvas does not paint into the Swing image, so its current VTK frame is copied
		// pixel by pixel at the panel's position relative to the root pane.
		if (panelContainer != null && panelContainer.isVisible() && ! hideView3D) {
			/* to deal with z-layer ordering */
			Point pos = SwingTools.getPositionRelativeTo(panelContainer, getRootPane());
			if (pos != null) {
				int x = pos.x;
				int y = pos.y;
				int width = panelContainer.getWidth();
				int height = panelContainer.getHeight();
				vtkImageData imageData ;
				try {
					// The image getter is not public, so it is reached by reflection; any
					// reflection failure is rethrown unchecked and aborts the screenshot.
					Method vtkImageGetter = panelContainer.getClass().getDeclaredMethod("getCurrentImageData");
					vtkImageGetter.setAccessible(true);
					imageData = (vtkImageData) vtkImageGetter.invoke(panelContainer);
				} catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
					throw new RuntimeException(e);
				}
				vtkUnsignedCharArray scalars = (vtkUnsignedCharArray) imageData.GetPointData().GetScalars();
				for (int j = 0; j < height; j++) {
					for (int i = 0; i < width; i++) {
						// The scalar array is read as width × height tuples in row order, so the
						// VTK image is expected to match the panel size; for width 400, pixel
						// (i=5, j=2) is tuple 805.
						double [] color = scalars.GetTuple3(j * width + i);
						// Packs the three channels as 0–255 values into an opaque ARGB int, e.g.
						// (255, 128, 0) gives 0xFFFF8000.
						int rgb = 0xff000000 | (((int) color[0]) << 16) | (((int) color[1]) << 8 | ((int) color[2]));
						// VTK rows start at the bottom, so they are flipped: with height 300, row
						// j=0 is written at y+299 and row j=299 at y.
						bi.setRGB(x + i, y + height - 1 - j, rgb);
					}
				}
			}
		}
		// Restores the 3D panel only if this method hid it, leaving its visibility as found.
		if (view3DMasked)
		{
			panelContainer.setVisible(true);
		}
		// Slider and keyboard live in separate windows, so whichever is open is painted into a
		// transparent ARGB image and laid over the capture; the slider is checked first, so at
		// most one of them is drawn.
		if (getSliderFrame().isOpen()) {
			biEditor = new BufferedImage(getRootPane().getWidth(), getRootPane().getHeight(), BufferedImage.TYPE_INT_ARGB); // transparent background
			getSliderFrame().paintAll(biEditor.getGraphics());
		} else if (getKeyboardFrame().isOpen()) {
			biEditor = new BufferedImage(getRootPane().getWidth(), getRootPane().getHeight(), BufferedImage.TYPE_INT_ARGB); // transparent background
			getKeyboardFrame().paintAll(biEditor.getGraphics());
		}
		// draw the open slider or keyboard over the captured frame
        if (biEditor != null) {
            biGraphics.drawImage(biEditor, 0, 0, biEditor.getWidth(), biEditor.getHeight(), null);
        }
		return bi;
	}

	@Override
	public void diffuseMessage(String msg) {
		// Does nothing until doShow has created the strip; once shown, the strip stays visible
		// with the latest text.
		if (textSlider != null) {
			textSlider.setText(msg);
			textSlider.setVisible(true);
		}
	}

	private void initializeDiffuseMessage() {
		// Message display is placed at the bottom of the drag layer, below the splash, and hidden
		// until diffuseMessage gives it text; updateDiffuseMessage sets its bounds.
		textSlider = new MessageDisplay("", null, null);
		textSlider.setVisible(false);
		getLayeredPane().add(textSlider);
		getLayeredPane().setLayer(textSlider, JLayeredPane.DRAG_LAYER.intValue(), -1);
	}

	@Override
	public void doShow() {
		// pack sizes the frame first, and the packed size becomes the minimum, so the overlays
		// added next can take their bounds from a laid-out frame.
		pack();
		setMinimumSize(getSize());
		// Task bar at two below the drag layer and the translucent mask just above it, so the mask
		// never covers the bar.
		getLayeredPane().add(getTaskLoadSupport(), Integer.valueOf(JLayeredPane.DRAG_LAYER.intValue() - 2), -1);
		getLayeredPane().add(getGradientComponent(), Integer.valueOf(JLayeredPane.DRAG_LAYER.intValue() - 1), -1);
		Dimension lpSize = getLayeredPane().getSize();
		// The shared blocker starts hidden over the whole layered pane on the palette layer;
		// putPanel later moves it to each popup's layer.
		mouseBlockerComponent.setBounds(0, 0, lpSize.width, lpSize.height);
		getLayeredPane().add(mouseBlockerComponent, JLayeredPane.PALETTE_LAYER, -1);
		// Splash goes on the drag layer at position 1, above the message strip added at that
		// layer's bottom, and its animation starts before the frame becomes visible.
		getLayeredPane().add(getSplashScreenComponent(), JLayeredPane.DRAG_LAYER, 1);
		getSplashScreenComponent().startAnimate();
		initializeDiffuseMessage();
		setVisible(true);
		toFront();
	}

	@Override
	public void stopSplash() {
		// Stops the animation before removing the panel, then drops the reference so the next
		// access builds a fresh panel.
		getSplashScreenComponent().stopAnimate();
		getLayeredPane().remove(getSplashScreenComponent());
		splashScreenComponent = null;
		validate();
	}

	@Override
	public void setSplashMessage(final String label) {
		// Splash text may be set from loader threads; off the event dispatch thread the update is
		// queued with invokeLater, on it the text is set at once.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					getSplashScreenComponent().setTextLoad(label);
				}
			});
		} else {
			getSplashScreenComponent().setTextLoad(label);
		}
	}

	@Override
	public boolean isLightweight() {
		return false;
	}

	@Override
	public void setProgress(final float progress) {
		ThreadTools.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Progress is painted immediately instead of waiting for a repaint pass, so the
				// bar moves while other work keeps the thread busy.
				getSplashScreenComponent().setProgress(progress);
				getSplashScreenComponent().paintImmediately (getSplashScreenComponent().getBounds());
			}
		});
	}

	@Override
	public float getProgress() {
		return getSplashScreenComponent().getProgress();
	}

	private IApplication getApplication() {
		return LaunchApp.getApplication();
	}

	/**
	 * Maps the licensed product type to the localized window title; four types have a name
	 * resource, eight others leave the title as an empty string, and any other value throws an
	 * unchecked exception.
	 */
	public static String getProductName (ProductType productType) {
		String value = "";
    	ResourceService rsiu = ResourceService.getDefault();
    	switch (productType) {
		case PT_Capture_Pro:
			value = new LocalizedString (rsiu.getBundle(), LocalizedResources.General.Application.CAPTURE_PC_PRO_NAME).getValue();
			break;
		case PT_Capture_Desktop:
			value = new LocalizedString (rsiu.getBundle(), LocalizedResources.General.Application.CAPTURE_PC_DESKTOP_NAME).getValue();
			break;
		case PT_Capture_Companion:
			value = new LocalizedString (rsiu.getBundle(), LocalizedResources.General.Application.CAPTURE_PC_GO_NAME).getValue();
			break;
		case PT_Capture_Viewer:
			value = new LocalizedString (rsiu.getBundle(), LocalizedResources.General.Application.CAPTURE_PC_VIEWER_NAME).getValue();
			break;
		case PT_Gekko_32x128:
		case PT_Gekko_64x128:
		case PT_Gekko_64x64:
		case PT_Gekko_64x64_RevC:
		case PT_Mantis_Adept:
		case PT_Mantis_Basic:
		case PT_Mantis_Master:
		case PT_Mantis_RemoteOnly:
			break;
		default:
			throw new RuntimeException();
		}
		return value;
	}

	private SplashScreenPanel getSplashScreenComponent() {
		// Built on first use for the licensed product type and sized to the content pane as it is
		// at that moment.
		if (splashScreenComponent == null) {
			splashScreenComponent = new SplashScreenPanel ((ProductType)getApplication().getLicenseManager().getProductTypeNode().getValue());
			splashScreenComponent.setBounds(0, 0, getContentPane().getWidth(), getContentPane().getHeight());
		}
		return splashScreenComponent;
	}

	private ProcessingWaitingPopup getProcessingPopup() {
		if (processingPopup == null) {
			processingPopup = UiFactory.createProcessingWaitingPopup();
		}
		return processingPopup;
	}

	private ProcessingWaitingPopupCancel getProcessingPopupCancel() {
		if (processingPopupCancel == null) {
			processingPopupCancel = UiFactory.createProcessingWaitingPopupCancel();
		}
		return processingPopupCancel;
	}

	@Override
	public void enterProcessingMode() {
		// Puts the processing popup with the default flags, so it may pause a running acquisition
		// and it raises the mouse blocker, then starts its animation and shows the wait cursor.
		putPanel(getProcessingPopup());
		getProcessingPopup().startAnimation();
		enterWaitMode();
	}

	@Override
	public void exitProcessingMode() {
		// ne libérer le curseur que si on a libéré le panneau du front-panel
		if (removePanel(getProcessingPopup())) {
			getProcessingPopup().stopAnimation();
			exitWaitMode();
		}
		// The pending request is completed on every call, even when the popup was not on the
		// layered pane and the cursor was left unchanged.
		RequestService.instance().complete();
	}

	@Override
	public void exitProcessingMode (String topic) {
		// ne libérer le curseur que si on a libéré le panneau du front-panel
		if (removePanel(getProcessingPopup())) {
			getProcessingPopup().stopAnimation();
			exitWaitMode();
		}
		// Unlike the no-argument variant, a null topic completes no request at all.
		if (topic != null) {
			RequestService.instance().complete(topic);
		}
	}

	@Override
	public boolean isProcessing() {
		return getProcessingPopup().isAnimationRunning();
	}

	@Override
	public IProcessingMode enterProcessingAdvancedMode() {
		// Same sequence as enterProcessingMode with the cancellable popup; the returned handle
		// must later be given back to exitProcessingAdvancedMode.
		putPanel(getProcessingPopupCancel());
		getProcessingPopupCancel().startAnimation();
		enterWaitMode();
		return getProcessingPopupCancel();
	}

	@Override
	public void exitProcessingAdvancedMode(IProcessingMode processingMode) {
		// Only the handle returned by enterProcessingAdvancedMode is accepted; any other object
		// throws before anything is removed.
		if (getProcessingPopupCancel() != processingMode) {
			throw new RuntimeException("exitProcessingAdvancedMode");
		}
		// ne libérer le curseur que si on a libéré le panneau du front-panel
		if (removePanel(getProcessingPopupCancel())) {
			getProcessingPopupCancel().stopAnimation();
			exitWaitMode();
		}
	}

	@Override
	public boolean isAdvancedProcessing() {
		return getProcessingPopupCancel().isAnimationRunning();
	}

	@Override
	public void enterWaitMode() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	@Override
	public void exitWaitMode() {
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Component showing a translucent dark layer over the window while loading.
	 */
	public static class MaskLoadComponent extends JComponent implements ILoadingListener {

		/**
		 * Translucent fill cached at the component's size when first painted; setBounds clears it
		 * so the next paint rebuilds it at the new size.
		 */
		private BufferedImage backgroundImage;

		public MaskLoadComponent() {
			TaskLoadSupport.addLoadingListener(this);
		}

		@Override
		protected void paintComponent(Graphics g) {
			if (backgroundImage == null) {
				backgroundImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
				Graphics2D g2d = backgroundImage.createGraphics();
				// Black at alpha 100 of 255 darkens the content under the mask by roughly 40
				// percent.
				g2d.setColor(new Color(0, 0, 0, 100));
				g2d.fillRect(0, 0, getWidth(), getHeight());
				g2d.dispose();
			}
			g.drawImage(backgroundImage, 0, 0, null);
		}

		@Override
		public void setBounds(int x, int y, int width, int height) {
			super.setBounds(x, y, width, height);
			backgroundImage = null;
		}

		@Override
		public void startLoading() {
			// Loading start only blocks mouse events on the effect component; the listener is
			// registered once in the constructor.
			ComponentWithEffect.blockMouseEvent(true);
		}

		@Override
		public void stopLoading() {
			// Loading end hides the task bar singleton and releases the mouse blocking set in
			// startLoading.
			TaskLoadSupport.getSingleton().setVisible(false);
			ComponentWithEffect.blockMouseEvent(false);
		}
	}

	@Override
	public MaskLoadComponent getGradientComponent() {
		if (gradientComponent == null) {
			gradientComponent = new MaskLoadComponent();
			Dimension taskLoadSupportSize = getTaskLoadSupport().getPreferredSize();
			// The mask spans the frame width and stops above the task bar, e.g. a 1024 × 768 frame
			// with a 40-pixel bar gives a 1024 × 728 mask; it starts hidden.
			gradientComponent.setBounds(0, 0, getFrameSize().width, getFrameSize().height - taskLoadSupportSize.height);
			gradientComponent.setVisible(false);
		}
		return gradientComponent;
	}

	@Override
	public TaskLoadSupport getTaskLoadSupport() {
		if (taskLoadSupport == null) {
			taskLoadSupport = TaskLoadSupport.getSingleton();
			Dimension taskLoadSupportSize = taskLoadSupport.getPreferredSize();
			// Bar anchored to the bottom edge at full width using the frame size at first access.
			taskLoadSupport.setBounds(0, getHeight() - taskLoadSupportSize.height, getWidth(), taskLoadSupportSize.height);
		}
		return taskLoadSupport;
	}

	@Override
	public void updateTaskLoadSupportBounds (Dimension size) {
		// Reads the field directly, so getTaskLoadSupport (called from doShow) must have run
		// first; only the bar is moved, the mask keeps its bounds.
		Dimension taskLoadSupportSize = taskLoadSupport.getPreferredSize();
		taskLoadSupport.setBounds(0, size.height - taskLoadSupportSize.height, size.width, taskLoadSupportSize.height);
	}

	@Override
	public UiAcquisition getUiAcquisition() {
		return getUiImpact().getUiAcquisition();
	}

	@Override
	public UiCalibration getUiCalibration() {
		return getUiImpact().getUiCalibration();
	}

	@Override
	public UiImpact getUiImpact() {
		if (uiImpact == null) {
			// Created once through the UI factory; every sub-UI getter below reaches its panel
			// through this root.
			uiImpact = UiFactory.createUi(UiImpact.class);
		}
		return uiImpact;
	}

	@Override
	public UiKeyboard getUiKeyBoard() {
		return getKeyboardFrame().getUiKeyboard();
	}

	@Override
	public UiSliderPanel getUiSliderPanel() {
		return getSliderFrame().getUiSliderPanel();
	}

	@Override
	public UiPrepVerif getUiPrepVerif() {
		return getUiImpact().getUiPrepVerif();
	}

	@Override
	public UiReglage getUiReglage() {
		return getUiImpact().getUiReglage();
	}

	@Override
	public UiGateEditionBar getUiGateEditionBar() {
		// These typed getters cast the shared cached bar for their mode; the cast holds because
		// the mode table maps each mode to that exact class.
		return (UiGateEditionBar)getEditionBar(EditionMode.Gate);
	}

	@Override
	public UiSoftGateEditionBar getUiSoftGateEditionBar() {
		return (UiSoftGateEditionBar)getEditionBar(EditionMode.SoftGate);
	}

	@Override
	public UiCursorEditionBar getUiCursorEditionBar() {
		return (UiCursorEditionBar)getEditionBar(EditionMode.Cursor);
	}

	@Override
	public UiTofdToolsEditionBar getUiTofdToolsEditionBar() {
		return (UiTofdToolsEditionBar)getEditionBar(EditionMode.TofdTools);
	}

	@Override
	public UiAnalysisOffsetEditionBar getUiAnalysisOffsetEditionBar() {
		return (UiAnalysisOffsetEditionBar)getEditionBar(EditionMode.AnalysisOffsets);
	}

	@Override
	public UiViewToolsEditionBar getUiViewToolsEditionBar() {
		return (UiViewToolsEditionBar)getEditionBar(EditionMode.ViewTools);
	}

	@Override
	public CaptureBackgroundPanel getBackgroundPanel() {
		// Safe cast because the constructor always installs a CaptureBackgroundPanel as the
		// content pane.
		return (CaptureBackgroundPanel)contentPane;
	}

	@Override
	public void updateI18n() {
		// Reloads texts only for edition bars already created; bars built later read the current
		// language when created.
		for (AEditionBar bar : mapEditionBar.values()) {
			APresenterEx.recursiveI18nReload(bar);
		}
		APresenter.recursiveI18nReload(getUiAcquisition().getUiAcquisitionDepart().getUiAcquisitionEndPopup());
		APresenter.recursiveI18nReload(getUiImpact().getUiAccueil().getUiEndPopup());
		APresenter.recursiveI18nReload(getUiAcquisition().getUiRelecture().getUiRelectureEndPopup());
	}

	@Override
	public void updateMouseBlockerBounds(final int x, final int y, final Dimension bounds) {
		getMouseBlockerComponent().setBounds(x, y, bounds.width, bounds.height);
	}

	@Override
	public Dimension getFrameSize()
	{
		return getSize();
	}

	@Override
	public void createUiContext() {
		// Root UI fills the centre of the BorderLayout content pane.
		contentPane.add(getUiImpact(), BorderLayout.CENTER);
		componentEffect = ComponentWithEffect.getComponentWithEffect();
		componentEffect.addComponentClassForbidden(CvView.class);
		// The shared effect component becomes the glass pane and starts hidden.
		setGlassPane(componentEffect);
		componentEffect.setVisible(false);
		// Forces the keyboard window to exist now; its constructor reads the content pane's screen
		// location, which AWT only allows while the frame is showing, so this needs doShow to have
		// run.
		getUiKeyBoard();
	}

	@Override
	public final void initUiDisplay() {
		getUiImpact().init();
	}

	@Override
	@EventTopicSubscriber(topic = "HidePanelOnModalLayer")
	public void onHidePanelOnModalLayer(String topic, final JPanel data) {
		removePanel(data);
	}

	@Override
	@EventTopicSubscriber(topic = "KeyboardFileEditorEnter")
	public void onKeyboardFileEditorEnter(String topic, final FileSaveEssentials data) {
		// Each keyboard Enter topic below starts the shared keyboard window in the mode for its
		// field type, and each Exit topic closes it.
		getKeyboardFrame().startFileEditorKeyboard(data);
	}

	@Override
	@EventTopicSubscriber(topic = "KeyboardFileEditorExit")
	public void onKeyboardFileEditorExit(String topic, AWTEvent data) {
		getKeyboardFrame().stop();
	}

	@Override
	@EventTopicSubscriber(topic = "KeyboardGlassPaneEnter")
	public void onKeyboardGlassPaneEnter(String topic, final ImpactTextField data) {
		getKeyboardFrame().startKeyboard(data);
	}

	@Override
	@EventTopicSubscriber(topic = "KeyboardGlassPaneExit")
	public void onKeyboardGlassPaneExit(String topic, AWTEvent data) {
		getKeyboardFrame().stop();
	}

	@Override
	@EventTopicSubscriber(topic = "KeyboardEditorPaneEnter")
	public void onKeyboardEditorPaneEnter(String topic, final ImpactEditorPane data) {
		getKeyboardFrame().startEditorKeyboard(data);
	}

	@Override
	@EventTopicSubscriber(topic = "KeyboardEditorPaneExit")
	public void onKeyboardEditorPaneExit(String topic, AWTEvent data) {
		getKeyboardFrame().stop();
	}

	@Override
	@EventTopicSubscriber(topic = "KeyboardTextAreaEnter")
	public void onKeyboardTextAreaEnter(String topic, final LabelTextAreaUnit data) {
		getKeyboardFrame().startTextAreaKeyboard(data);
	}

	@Override
	@EventTopicSubscriber(topic = "KeyboardTextAreaExit")
	public void onKeyboardTextAreaExit(String topic, AWTEvent data) {
		getKeyboardFrame().stop();
	}

	@Override
	@EventTopicSubscriber(topic = "KeyboardPasswordFieldEnter")
	public void onKeyboardPasswordFieldEnter(String topic, final ImpactPasswordField data) {
		getKeyboardFrame().startKeyboard(data);
	}

	@Override
	@EventTopicSubscriber(topic = "KeyboardPasswordFieldExit")
	public void onKeyboardPasswordFieldExit(String topic, AWTEvent data) {
		getKeyboardFrame().stop();
	}

	@Override
	@EventTopicSubscriber(topic = "NumericPadGlassPaneEnter")
	public <N extends Number & Comparable<N>> void onNumericPadGlassPaneEnter(String topic, final NumberImpactTextField<N> data) {
		getKeyboardFrame().startNumericPad(data);
	}

	@Override
	@EventTopicSubscriber(topic = "NumericPadGlassPaneExit")
	public void onNumericPadGlassPaneExit(String topic, AWTEvent data) {
		// Unlike the other exit topics, the event is passed to the keyboard's stop.
		getKeyboardFrame().stop(data);
	}

	@Override
	@EventTopicSubscriber(topic = "ShowPanelOnModalLayer")
	public void onShowPanelOnModalLayer(String topic, final JPanel data) {
		putPanel(data);
	}

	@Override
	@EventTopicSubscriber(topic = "SliderGlassPaneEnter")
	public <N extends Number & Comparable<N>> void onSliderGlassPaneEnter(String topic, final NumberImpactTextField<N> data) {
		// Routed through startSlider, which falls back to the numeric pad when no slider is
		// available.
		startSlider(data);
	}

	@Override
	@EventTopicSubscriber(topic = "SliderGlassPaneExit")
	public <N extends Number & Comparable<N>> void onSliderGlassPaneExit(String topic, AWTEvent data) {
		stopSlider();
	}

	@Override
	@EventTopicSubscriber(topic = "FrontPanel_Wheel_OK")
	public void onWheelOK(String topic, AWTEvent data) {
		// The front-panel OK wheel acts on the topmost input first: it closes an open slider,
		// otherwise validates the keyboard if its validate button is enabled, otherwise asks for
		// the edition bar to close.
		if (getSliderFrame().isOpen()) {
			getSliderFrame().stop();
		} else if (getUiKeyBoard().isShowing()) {
			if (getUiKeyBoard().getBtnValider().isEnabled()) {
				getUiKeyBoard().getBtnValider().doClick();
			}
		} else {
			EventBus.publish("Close_Edition_Bar", null);
		}
	}

	@Override
	public void putPanel(final JComponent comp) {
		// Defaults: may pause a running acquisition and blocks the mouse under the popup.
		putPanel(comp, true);
	}

	@Override
	public void putPanel(final JComponent comp, final boolean stopAcqIfRunning) {
		putPanel(comp, stopAcqIfRunning, true);
	}

	@Override
	public void putPanel(final JComponent comp, final boolean stopAcqIfRunning, final boolean blockMouse) {
		// the component is already on one of the layers
		if (comp.getParent() == getLayeredPane()) {
			return;
		}
		// if the acquisition should be stopped at this popup opening
		if (stopAcqIfRunning && nbLayersAdded == 0 && AModelImpactPopup.class.isAssignableFrom(comp.getClass()) &&
				!UiMenuModePopup.class.isAssignableFrom(comp.getClass()) &&
				!APresenter.getUiPresenter(getUiImpact().getUiAcquisition().getUiAcquisitionDepart(), UiAcquisitionDepartPr.class).isActive() &&
				getApplication().getControleAcquisition().isStarted() &&
				!getApplication().getControleAcquisition().isPaused()) {
			// Pausing happens only for the first popup, only for model popups that are not mode
			// menus, only when the acquisition start screen is not active, and only when
			// acquisition is running and not already paused; removePanel resumes it when the count
			// returns to zero.
			mustResumeAcquisition = true;
			getApplication().getControleAcquisition().pause();
		}
		// compute the size of the panel
		if (comp instanceof APanel) {
			((APanel) comp).doShow();
			if (AModelImpactPopup.class.isAssignableFrom(comp.getClass())) {
				((AModelImpactPopup) comp).resizePreferredParameters();
			}
		} else if (comp instanceof APanelEx) {
			((APanelEx) comp).doShow();
			if (AModelImpactPopupEx.class.isAssignableFrom(comp.getClass())) {
				((AModelImpactPopupEx) comp).resizePreferredParameters();
			}
		}
		// add the component to the layers with the correct layer number
		nbLayersAdded++;
		// Each popup gets its own layer above the palette layer, so with Swing's palette layer at
		// 100 the first popup goes to 101 and a second one to 102.
		int layerToSet = JLayeredPane.PALETTE_LAYER.intValue() + nbLayersAdded;
		// get the layered pane, this is not thread safe
		getLayeredPane().add(comp, layerToSet);
		if (blockMouse) {
			getMouseBlockerComponent().setVisible(true);
			// The shared blocker moves to the bottom of the new popup's layer, covering everything
			// below while leaving the popup itself clickable.
			getLayeredPane().setLayer(getMouseBlockerComponent(), layerToSet, -1);
		}
		// Position 0 puts the popup at the top of its layer, above the blocker just placed there.
		getLayeredPane().setLayer(comp, layerToSet, 0);
		// repaint the panel
		invalidate();
		getContentPane().repaint();
	}

	@Override
	public AEditionBar getEditionBar(EditionMode mode) {
		// A null mode yields no bar instead of throwing.
		if (mode == null) {
			return null;
		}
		// The converted mode is the cache key, so every mode converting to the same value shares a
		// single bar instance.
		mode = mode.convertedUT();
		AEditionBar editionBar = mapEditionBar.get(mode);
		if (editionBar == null) {
			// Class comes from the table filled in the instance initializer.
			editionBar = UiFactory.createUiEx(mapClazzEditionBar.get(mode));
			mapEditionBar.put(mode, editionBar);
		}
		return editionBar;
	}

	@Override
	public void updateEditionBarSize() {
		if (currentEditionBar != null) {
			// Keeps the current bar anchored to the bottom of the content pane at full width, and
			// the blocker over the same rectangle.
			currentEditionBar.setBounds(0, getContentPane().getHeight() - currentEditionBar.getPreferredSize().height, getContentPane().getWidth(), currentEditionBar.getPreferredSize().height);
			editionBarMouseBlocker.setBounds(currentEditionBar.getBounds());
		}
	}

	@Override
	public JComponent getEditionBarMouseBlocker() {
		if (editionBarMouseBlocker == null) {
			editionBarMouseBlocker = new BlockerComponent();
			editionBarMouseBlocker.setBackground(new Color(0, 0, 0, 50));
			// Blocker for the edition bar sits one layer below the palette layer, so popups on
			// layers above it still cover the bar.
			getLayeredPane().add(editionBarMouseBlocker, JLayeredPane.PALETTE_LAYER.intValue() - 1, -1);
		}
		return editionBarMouseBlocker;
	}

	@Override
	public AEditionBar getCurrentEditionBar() {
		return currentEditionBar;
	}

	@Override
	public void showEditionBar(EditionMode mode) {
		// impossible de montrer les bottom bar en mode normal
		if (mode.isNormalMode()) {
			return;
		}
		// on récupère la bottom bar du mode (ou on la crée)
		AEditionBar editionBar = getEditionBar(mode);
		// initialisation de la bottom bar
		editionBar.doShow();
		// calcul de la taille de la bottom bar
		editionBar.setBounds(0, getContentPane().getHeight() - editionBar.getPreferredSize().height, getContentPane().getWidth(), editionBar.getPreferredSize().height);
		getEditionBarMouseBlocker().setBounds(editionBar.getBounds());
		// Bar and its blocker share the layer just below the palette layer (99 with Swing's
		// values), below every popup layer that putPanel uses.
		int layerToSet = JLayeredPane.PALETTE_LAYER.intValue() - 1;
		// récupération du layered pane, non thread safe
		getEditionBarMouseBlocker().setVisible(true);
		getLayeredPane().add(editionBar, layerToSet);
		getLayeredPane().setLayer(getEditionBarMouseBlocker(), layerToSet, -1);
		// The blocker is at the bottom of the layer and the bar at position 0 on top of it, so
		// only the bar area stays clickable.
		getLayeredPane().setLayer(editionBar, layerToSet, 0);
		// redessin de la bottom bar
		invalidate();
		getContentPane().repaint();
		// définit la bottom bar en cours
		currentEditionBar = editionBar;
	}

	@Override
	public void hideEditionBar(EditionMode mode) {
		// pas de bottom bar à enlever en mode normal
		if (mode.isNormalMode()) {
			return;
		}
		// on récupère la bottom bar du mode (elle doit avoir été créée avant cet appel, dont on suppose un appel après "showEditionBar")
		AEditionBar editionBar = getEditionBar(mode);
		IPresenter<? extends IPanel> pr = editionBar.getPresenter();
		// si le présenter n'existe pas ou si la bottom bar n'est pas montrée
		if (pr == null || !pr.isPresenterShowing()) {
			return;
		}
		// cache la bottom bar (sans utilisation du front panel)
		pr.leave();
		int layerToSet = JLayeredPane.PALETTE_LAYER.intValue() - 1;
		// retire la bottom bar du pane
		getLayeredPane().remove(editionBar);
		// Uses the blocker field directly, which showEditionBar creates; leaving the blocker on
		// its layer and hiding it lets the next showEditionBar reuse it.
		getLayeredPane().setLayer(editionBarMouseBlocker, layerToSet, -1);
		editionBarMouseBlocker.setVisible(false);
		// redessin la bottom bar
		invalidate();
		getContentPane().repaint();
		currentEditionBar = null;
	}

	@Override
	public boolean isSliderOpen() {
		return getSliderFrame().isOpen();
	}

	@Override
	public boolean isPopupOver() {
		// Error popups are tracked by a flag separate from the count, so either kind marks the
		// frame as covered.
		return nbLayersAdded > 0 || errorPopupDisplayed;
	}

	@Override
	public void putErrorPanel(final JComponent comp) {
		// the component is already on one of the layers
		if (comp.getParent() == getLayeredPane()) {
			return;
		}
		// Error popups never touch nbLayersAdded, so they neither pause nor resume acquisition.
		errorPopupDisplayed = true;
		// compute the size of the panel
		if (comp instanceof APanel) {
			((APanel) comp).doShow();
			if (AModelImpactPopup.class.isAssignableFrom(comp.getClass())) {
				((AModelImpactPopup) comp).resizePreferredParameters();
			}
		}
		// add the component to the drag layer
		getLayeredPane().add(comp, JLayeredPane.DRAG_LAYER);
		getMouseBlockerComponent().setVisible(true);
		// Error popups and the blocker go on the drag layer, above every popup added by putPanel,
		// with the blocker beneath the error popup.
		getLayeredPane().setLayer(getMouseBlockerComponent(), JLayeredPane.DRAG_LAYER.intValue(), -1);
		getLayeredPane().setLayer(comp, JLayeredPane.DRAG_LAYER.intValue(), 0);
		// repaint the panel
		invalidate();
		getContentPane().repaint();
	}

	/**
	 * Remove the panel from the layered pane.
	 * @param comp component to remove from the layered pane
	 * @return true if component was removed, false otherwise
	 */
	@Override
	public boolean removePanel(final JComponent comp) {
		// cannot remove a component which is not added to the layered pane
		if (comp.getParent() != getLayeredPane()) {
			return false;
		}
		// update the number of layers added
		nbLayersAdded--;
		// Layer of the popup that remains on top after this removal; with Swing's palette layer at
		// 100, removing the second of two popups moves the blocker back to 101.
		int layerToSet = JLayeredPane.PALETTE_LAYER.intValue() + nbLayersAdded;
		// if no layers remain, the mouse blocker must be hidden
		boolean blockerVisible = nbLayersAdded > 0;
		// hide the presenter of the component if there is one
		if (comp instanceof APanel) {
			IPresenter<? extends IPanel> pr = ((APanel) comp).getPresenter();
			if (pr != null) {
				pr.leave();
			}
		} else if (comp instanceof APanelEx) {
			IPresenter<? extends IPanel> pr = ((APanelEx) comp).getPresenter();
			if (pr != null) {
				pr.leave();
			}
		}
		// remove the component and recompute the top layer
		getLayeredPane().remove(comp);
		getMouseBlockerComponent().setVisible(blockerVisible);
		if (blockerVisible) {
			getLayeredPane().setLayer(getMouseBlockerComponent(), layerToSet, -1);
		}
		// resume the ACQ if necessary
		if (nbLayersAdded == 0 && mustResumeAcquisition) {
			// Resumes only if the acquisition is still paused, and clears the flag in both cases
			// so later popups start from a clean state.
			if (getApplication().getControleAcquisition().isPaused()) {
				getApplication().getControleAcquisition().resume();
			}
			mustResumeAcquisition = false;
		}
		// repaint the panel
		invalidate();
		getContentPane().repaint();
		return true;
	}

	/**
	 * Remove the error panel from the layered pane.
	 * @param comp component to remove from the layered pane
	 * @return true if component was removed, false otherwise
	 */
	@Override
	public boolean removeErrorPanel(final JComponent comp) {
		// cannot remove a component which is not added to the layered pane
		if (comp.getParent() != getLayeredPane()) {
			return false;
		}
		// hide the presenter of the component if there is one
		if (comp instanceof APanel) {
			IPresenter<? extends IPanel> pr = ((APanel) comp).getPresenter();
			if (pr != null) {
				pr.leave();
			}
		}
		// remove the component and hide the mouse blocker unless popups remain
		getLayeredPane().remove(comp);
		// As in removePanel, the shared mouse blocker stays visible below the top popup while
		// popups remain.
		boolean blockerVisible = nbLayersAdded > 0;
		getMouseBlockerComponent().setVisible(blockerVisible);
		if (blockerVisible) {
			getLayeredPane().setLayer(getMouseBlockerComponent(), JLayeredPane.PALETTE_LAYER.intValue() + nbLayersAdded, -1);
		}
		// repaint the panel
		invalidate();
		getContentPane().repaint();
		errorPopupDisplayed = false;
		return true;
	}

	@Override
	public final <N extends Number & Comparable<N>> void startSlider(NumberImpactTextField<N> data) {
		// The keyboard UI records the field even when it is not editable, before the editability
		// check.
		getUiKeyBoard().setCurrentTextField(data);
		if (data.isEditable() && data.isEnabled()) {
			// The slider is used when the keyboard UI reports it available; otherwise the numeric
			// pad edits the field.
			if (getUiKeyBoard().isSliderAvailable()) {
				getSliderFrame().start(data);
			} else {
				getKeyboardFrame().startNumericPad(data);
			}
		}
	}

	@Override
	public void stopSlider() {
		getSliderFrame().stop();
	}

	@Override
	public void updateDiffuseMessage(final Dimension size) {
		if (textSlider != null) {
			// Strip 40 pixels high along the bottom edge, e.g. a 1024 × 768 size gives bounds (0,
			// 728, 1024, 40).
			textSlider.setBounds(0, size.height - 40, size.width, 40);
		}

	}

	@Override
	public Point getLocalLocationOnScreen() {
		return getLocationOnScreen();
	}

	@Override
	public boolean isFullScreen() {
		return isFullScreen;
	}

	@Override
	public void setFullScreen(boolean isFullScreen) {
		this.isFullScreen = isFullScreen;
	}

	@Override
	public void stopKeyboard() {
		getKeyboardFrame().stop();
	}

	private SliderFrame getSliderFrame() {
		if (sliderFrame == null) {
			sliderFrame = new SliderFrame();
		}
		return sliderFrame;
	}

	/**
	 * Transparent undecorated window laid over the main content pane that hosts the slider panel;
	 * it follows the main frame's resizes and moves and closes itself when it loses activation.
	 */
	private class SliderFrame extends JFrame {

		private UiSliderPanel uiSliderPanel;
		private boolean started;

		private SliderFrame() {
			setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			setUndecorated(true);
			// Zero-alpha background makes the window transparent outside the slider panel, and
			// createScreenShot relies on that when it paints the window over a capture.
			setBackground(new Color(0, 0, 0, 0));
			getContentPane().add(getUiSliderPanel());
			setSize(FrameImpact.this.getContentPane().getSize());
			setLocation(FrameImpact.this.getContentPane().getLocationOnScreen());
			// The listener is added to the outer frame so this window keeps matching the content
			// pane's size and screen position.
			FrameImpact.this.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					SliderFrame.this.setSize(FrameImpact.this.getContentPane().getSize());
				}

				@Override
				public void componentMoved(ComponentEvent e) {
					SliderFrame.this.setLocation(FrameImpact.this.getContentPane().getLocationOnScreen());
				}
			});
			addWindowListener(new WindowAdapter() {
				@Override
				public void windowDeactivated(WindowEvent e) {
					// Losing activation, for example by clicking the main frame, closes the
					// slider.
					stop();
				}
			});
		}

		private boolean isOpen() {
			return started;
		}

		private void start(JFormattedTextField data) {
			// Starting while already open first stops the slider panel, then rebinds it to the new
			// field.
			if (started) {
				getUiSliderPanel().stop();
			}
			getUiSliderPanel().start(data);
			setVisible(true);
			started = true;
		}

		private void stop() {
			if (started) {
				setVisible(false);
				getUiSliderPanel().stop();
				started = false;
			}
		}

		private UiSliderPanel getUiSliderPanel() {
			if (uiSliderPanel == null) {
				uiSliderPanel = UiFactory.createUiSliderPanel();
			}
			return uiSliderPanel;
		}
	}

	@Override
	public void startFileEditorKeyboard(FileSaveEssentials folder) {
		getKeyboardFrame().startFileEditorKeyboard(folder);
	}

	private KeyboardFrame getKeyboardFrame() {
		if (keyboardFrame == null) {
			keyboardFrame = new KeyboardFrame();
		}
		return keyboardFrame;
	}

	/**
	 * Transparent undecorated window over the main content pane that hosts the keyboard singleton
	 * in each input mode; it follows the outer frame and closes when deactivated.
	 */
	private class KeyboardFrame extends JFrame {

		private UiKeyboard uiKeyboard;
		private boolean started;

		private KeyboardFrame() {
			setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			setUndecorated(true);
			setBackground(new Color(0, 0, 0, 0));
			// Null-layout transparent panel, so the keyboard keeps its own bounds instead of being
			// stretched to the whole window.
			JPanel panel = new JPanel(null);
			panel.setOpaque(false);
			panel.add(getUiKeyboard());
			getContentPane().add(panel);
			setSize(FrameImpact.this.getContentPane().getSize());
			setLocation(FrameImpact.this.getContentPane().getLocationOnScreen());
			FrameImpact.this.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					KeyboardFrame.this.setSize(FrameImpact.this.getContentPane().getSize());
				}

				@Override
				public void componentMoved(ComponentEvent e) {
					KeyboardFrame.this.setLocation(FrameImpact.this.getContentPane().getLocationOnScreen());
				}
			});
			addWindowListener(new WindowAdapter() {
				@Override
				public void windowDeactivated(WindowEvent e) {
					stop();
				}
			});
		}

		private boolean isOpen() {
			return started;
		}

		private void startFileEditorKeyboard(FileSaveEssentials folder) {
			beforeStart();
			getUiKeyBoard().startFileEditor(folder);
			getUiKeyBoard().selectTextFieldContent();
			afterStart();
		}

		private void startKeyboard(ImpactTextField data) {
			// Fields that are not editable or not enabled are ignored and the keyboard is left as
			// it was; the other start methods use the same guard except the file editor.
			if (data.isEditable() && data.isEnabled()) {
				beforeStart();
				getUiKeyBoard().start(data);
				getUiKeyBoard().selectTextFieldContent();
				getUiKeyBoard().revalidate();
				afterStart();
			}
		}

		private void startKeyboard(ImpactPasswordField data) {
			if (data.isEditable() && data.isEnabled()) {
				beforeStart();
				getUiKeyBoard().start(data);
				getUiKeyBoard().selectTextFieldContent();
				getUiKeyBoard().revalidate();
				afterStart();
			}
		}

		private void startEditorKeyboard(ImpactEditorPane data) {
			if (data.isEditable() && data.isEnabled()) {
				beforeStart();
				getUiKeyBoard().startEditor(data);
				getUiKeyBoard().selectTextFieldContent();
				afterStart();
			}
		}

		private void startTextAreaKeyboard(LabelTextAreaUnit data) {
			if (data.isEditable() && data.isEnabled()) {
				beforeStart();
				getUiKeyBoard().startTextArea(data);
				getUiKeyBoard().selectTextFieldContent();
				afterStart();
			}
		}

		private final <N extends Number & Comparable<N>> void startNumericPad(NumberImpactTextField<N> data) {
			if (data.isEditable() && data.isEnabled()) {
				beforeStart();
				getUiKeyBoard().startNumericKeyboard(data);
				getUiKeyBoard().selectTextFieldContent();
				afterStart();
			}
		}

		/**
		 * Closing any session in progress first ensures the keyboard UI is detached from the
		 * previous field before it binds to the new one.
		 */
		private void beforeStart() {
			if (started) {
				stop();
			}
		}

		private void afterStart() {
			setVisible(true);
			started = true;
		}

		private void stop() {
			stop(null);
		}

		/**
		 * Does nothing when not started; otherwise hides the window before detaching the keyboard
		 * UI and passes the optional event on to it.
		 */
		private void stop(Object data) {
			if (started) {
				setVisible(false);
				getUiKeyBoard().stop(data);
				started = false;
			}
		}

		private UiKeyboard getUiKeyboard() {
			if (uiKeyboard == null) {
				// Holds the keyboard singleton, which the outer getUiKeyBoard also reaches through
				// this window.
				uiKeyboard = UiKeyboard.getSingleton();
			}
			return uiKeyboard;
		}
	}

	@Override
	public Container asContainer() {
		return this;
	}

	/**
	 * Single blocker shared by putPanel, putErrorPanel and the remove methods; created hidden with
	 * a translucent dark background, and its bounds come from doShow or updateMouseBlockerBounds.
	 */
	public JComponent getMouseBlockerComponent() {
		if (mouseBlockerComponent == null) {
			mouseBlockerComponent = new BlockerComponent();
			mouseBlockerComponent.setBackground(new Color(0, 0, 0, 50));
			mouseBlockerComponent.setVisible(false);
		}
		return mouseBlockerComponent;
	}

}

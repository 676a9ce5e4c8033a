/*
 * Declares what the screens may ask of a main window, so they depend on this contract and not on a
 * frame class. Most calls come in pairs, such as put and remove of popups, enter and exit of the
 * processing, advanced processing and wait modes, show and hide of edition bars, and start and
 * stop of the slider and keyboards. The page getters near the end have the same names as the lazy
 * page getters of UiImpact.
 */
package fr.pelnenia.impact.gui.main;

import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.effect.TaskLoadSupport;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.swing.editor.ImpactEditorPane;
import fr.pelnenia.impact.core.swing.textField.ImpactPasswordField;
import fr.pelnenia.impact.core.swing.textField.ImpactTextField;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.gui.tools.UiKeyboard;
import fr.pelnenia.impact.gui.tools.UiSliderPanel;
import fr.pelnenia.impact.presenter.tools.FileSaveEssentials;
import fr.pelnenia.impact.swing.group.LabelTextAreaUnit;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The main window as the screens see it: popups put on the modal layers (putPanel/removePanel,
 * putErrorPanel on top of everything), processing and wait modes, splash, edition bars, virtual
 * keyboard and slider, screenshot. Implemented by FrameImpact (and FrameImpactAdapter for secondary
 * frames). The getters of the area screens and edition bars are declared by the area parts.
 */
public interface IFrameImpact {

	/** Processing popup with a cancel button, returned by enterProcessingAdvancedMode. */
	interface IProcessingMode {
		boolean isCancel();

		void setLblProcessing(String text);
	}

	// ---------------------------------------------------------------- popups
	void putPanel(JComponent comp);

	/**
	 * This and the one-argument form are shorter overloads of the three-argument form; the flags
	 * they leave out take whatever values the implementation chooses.
	 */
	void putPanel(JComponent comp, boolean stopAcqIfRunning);

	void putPanel(JComponent comp, boolean stopAcqIfRunning, boolean blockMouse);

	/**
	 * Takes the component that was given to putPanel; the boolean result is defined by the
	 * implementation.
	 */
	boolean removePanel(JComponent comp);

	/**
	 * Error popups have their own pair, putErrorPanel and removeErrorPanel, kept apart from
	 * putPanel and removePanel.
	 */
	void putErrorPanel(JComponent comp);

	boolean removeErrorPanel(JComponent comp);

	boolean isPopupOver();

	/**
	 * Handler shape of a topic string plus a payload, which the on... methods below share.
	 */
	void onShowPanelOnModalLayer(String topic, JPanel data);

	void onHidePanelOnModalLayer(String topic, JPanel data);

	// ---------------------------------------------------------------- processing / wait
	void enterProcessingMode();

	void exitProcessingMode();

	/**
	 * Topic-taking form of exitProcessingMode, in the same handler shape.
	 */
	void exitProcessingMode(String topic);

	boolean isProcessing();

	/**
	 * The returned handle is the one to pass back to exitProcessingAdvancedMode;
	 * isAdvancedProcessing reports this mode apart from isProcessing.
	 */
	IProcessingMode enterProcessingAdvancedMode();

	void exitProcessingAdvancedMode(IProcessingMode processingMode);

	boolean isAdvancedProcessing();

	void enterWaitMode();

	void exitWaitMode();

	// ---------------------------------------------------------------- frame
	void createUiContext();

	void initUiDisplay();

	void doShow();

	void doRevalidate();

	/**
	 * The container of the navigation bar and the pages, whose showProcess switches the page shown
	 * and selects its button.
	 */
	UiImpact getUiImpact();

	/**
	 * The content pane whose gradient background is rebuilt only after its size changes.
	 */
	CaptureBackgroundPanel getBackgroundPanel();

	/**
	 * The window as a plain AWT Container, for code that needs one.
	 */
	Container asContainer();

	Container getContentPane();

	int getWidth();

	boolean isVisible();

	boolean isLightweight();

	Dimension getFrameSize();

	IRONode<Dimension> getFrameSizeNode();

	Point getLocalLocationOnScreen();

	boolean isFullScreen();

	void setFullScreen(boolean fullScreen);

	/**
	 * Another window, reached through this same interface.
	 */
	IFrameImpact getExternalIndicationFrame();

	void hideView3D(boolean hideView3D);

	BufferedImage createScreenShot();

	void updateI18n();

	void updateMouseBlockerBounds(int x, int y, Dimension bounds);

	// ---------------------------------------------------------------- splash, messages, loading
	void stopSplash();

	void setSplashMessage(String label);

	void setProgress(float progress);

	float getProgress();

	void diffuseMessage(String msg);

	void updateDiffuseMessage(Dimension size);

	TaskLoadSupport getTaskLoadSupport();

	void updateTaskLoadSupportBounds(Dimension size);

	// ---------------------------------------------------------------- edition bars
	void showEditionBar(EditionMode mode);

	/**
	 * Keyed like showEditionBar by the value a bar gives from getEditionMode;
	 * UiViewToolsEditionBar, for example, gives EditionMode.ViewTools.
	 */
	void hideEditionBar(EditionMode mode);

	void updateEditionBarSize();

	JComponent getEditionBarMouseBlocker();

	// ---------------------------------------------------------------- keyboard and slider
	UiKeyboard getUiKeyBoard();

	UiSliderPanel getUiSliderPanel();

	boolean isSliderOpen();

	<N extends Number & Comparable<N>> void startSlider(NumberImpactTextField<N> data);

	/**
	 * Ends the slider that startSlider opened; the bound N extends Number & Comparable<N> there
	 * lets one method serve number fields of any comparable number type.
	 */
	void stopSlider();

	void stopKeyboard();

	void startFileEditorKeyboard(FileSaveEssentials folder);

	/**
	 * The keyboard handlers come in Enter and Exit pairs for each kind of field; each Enter gets
	 * the field, and each Exit gets an AWTEvent instead.
	 */
	void onKeyboardFileEditorEnter(String topic, FileSaveEssentials data);

	void onKeyboardFileEditorExit(String topic, AWTEvent data);

	void onKeyboardGlassPaneEnter(String topic, ImpactTextField data);

	void onKeyboardGlassPaneExit(String topic, AWTEvent data);

	void onKeyboardEditorPaneEnter(String topic, ImpactEditorPane data);

	void onKeyboardEditorPaneExit(String topic, AWTEvent data);

	void onKeyboardTextAreaEnter(String topic, LabelTextAreaUnit data);

	void onKeyboardTextAreaExit(String topic, AWTEvent data);

	void onKeyboardPasswordFieldEnter(String topic, ImpactPasswordField data);

	void onKeyboardPasswordFieldExit(String topic, AWTEvent data);

	<N extends Number & Comparable<N>> void onNumericPadGlassPaneEnter(String topic, NumberImpactTextField<N> data);

	void onNumericPadGlassPaneExit(String topic, AWTEvent data);

	<N extends Number & Comparable<N>> void onSliderGlassPaneEnter(String topic, NumberImpactTextField<N> data);

	<N extends Number & Comparable<N>> void onSliderGlassPaneExit(String topic, AWTEvent data);

	void onWheelOK(String topic, AWTEvent data);

	// --- P11 hooks ---
	fr.pelnenia.impact.gui.editionBars.AEditionBar getCurrentEditionBar();

	fr.pelnenia.impact.gui.editionBars.AEditionBar getEditionBar(EditionMode mode);

	fr.pelnenia.impact.gui.editionBars.UiAnalysisOffsetEditionBar getUiAnalysisOffsetEditionBar();

	fr.pelnenia.impact.gui.editionBars.UiCursorEditionBar getUiCursorEditionBar();

	fr.pelnenia.impact.gui.editionBars.UiGateEditionBar getUiGateEditionBar();

	fr.pelnenia.impact.gui.editionBars.UiSoftGateEditionBar getUiSoftGateEditionBar();

	fr.pelnenia.impact.gui.editionBars.UiTofdToolsEditionBar getUiTofdToolsEditionBar();

	fr.pelnenia.impact.gui.editionBars.UiViewToolsEditionBar getUiViewToolsEditionBar();
	// --- end P11 hooks ---

	// --- P09 hooks ---
	fr.pelnenia.impact.gui.prepverif.UiPrepVerif getUiPrepVerif();

	/**
	 * UiImpact has getters of the same name that build each page on their first call and add it to
	 * the layered pane under its EnumNavigationMenu key.
	 */
	fr.pelnenia.impact.gui.reglages.UiReglage getUiReglage();
	// --- end P09 hooks ---

	// --- P10 hooks ---
	fr.pelnenia.impact.gui.calibration.UiCalibration getUiCalibration();
	// --- end P10 hooks ---

	// --- P16 hooks ---
	fr.pelnenia.impact.gui.main.FrameImpact.MaskLoadComponent getGradientComponent();

	/**
	 * Matches UiImpact.getUiAcquisition, which adds the page under ACQUISITION.
	 */
	fr.pelnenia.impact.gui.controle.UiAcquisition getUiAcquisition();
	// --- end P16 hooks ---
}

/*
 * Supplies a default implementation of IFrameImpact in which every method except getUiSliderPanel
 * throws UnsupportedOperationException, so a frame that supports only part of the interface can
 * extend it and override just what it needs. getUiSliderPanel instead forwards to the frame
 * returned by GekkoUtil.getFrame(), so a subclass shares that frame's slider panel unless it
 * overrides the method. A call to any method a subclass leaves alone fails at run time rather than
 * at compile time, so check which methods the concrete frame overrides before routing a call
 * through IFrameImpact. IndicationFrameImpact is one such subclass: it covers popup stacking,
 * processing and wait modes, and visibility and size queries, and leaves the rest throwing.
 */
package fr.pelnenia.impact.gui.main;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.effect.TaskLoadSupport;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.swing.editor.ImpactEditorPane;
import fr.pelnenia.impact.core.swing.textField.ImpactPasswordField;
import fr.pelnenia.impact.core.swing.textField.ImpactTextField;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.gui.calibration.UiCalibration;
import fr.pelnenia.impact.gui.controle.UiAcquisition;
import fr.pelnenia.impact.gui.editionBars.AEditionBar;
import fr.pelnenia.impact.gui.editionBars.UiAnalysisOffsetEditionBar;
import fr.pelnenia.impact.gui.editionBars.UiCursorEditionBar;
import fr.pelnenia.impact.gui.editionBars.UiGateEditionBar;
import fr.pelnenia.impact.gui.editionBars.UiSoftGateEditionBar;
import fr.pelnenia.impact.gui.editionBars.UiTofdToolsEditionBar;
import fr.pelnenia.impact.gui.editionBars.UiViewToolsEditionBar;
import fr.pelnenia.impact.gui.prepverif.UiPrepVerif;
import fr.pelnenia.impact.gui.reglages.UiReglage;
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
 * The class is concrete, so it can also be instantiated directly; such an instance answers only
 * getUiSliderPanel and throws on every other call.
 */
public class FrameImpactAdapter implements IFrameImpact {

	/**
	 * IndicationFrameImpact does not override this, so asking an indication frame for its external
	 * indication frame throws.
	 */
	@Override
	public IFrameImpact getExternalIndicationFrame() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void hideView3D(boolean hideView3D) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Throws in IndicationFrameImpact too, which offers the size only as a plain value through
	 * getFrameSize, so code that needs the node form cannot use that subclass.
	 */
	@Override
	public IRONode<Dimension> getFrameSizeNode() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void doRevalidate() {
		throw new UnsupportedOperationException();
	}

	@Override
	public BufferedImage createScreenShot() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void diffuseMessage(String msg) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void doShow() {
		throw new UnsupportedOperationException();
	}

	/**
	 * The splash and progress methods down to getProgress are not overridden by
	 * IndicationFrameImpact either, so they throw there as well.
	 */
	@Override
	public void stopSplash() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setSplashMessage(String label) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isLightweight() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setProgress(float progress) {
		throw new UnsupportedOperationException();
	}

	@Override
	public float getProgress() {
		throw new UnsupportedOperationException();
	}

	/**
	 * IndicationFrameImpact overrides the processing, wait and advanced processing methods as one
	 * set; a subclass that overrides an enter method should also override the matching exit and
	 * query methods, or the exit call throws after the enter call succeeded.
	 */
	@Override
	public void enterProcessingMode() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void exitProcessingMode() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void exitProcessingMode(String topic) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isProcessing() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void enterWaitMode() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void exitWaitMode() {
		throw new UnsupportedOperationException();
	}

	/**
	 * The gradient component and task load support methods stay unsupported in
	 * IndicationFrameImpact.
	 */
	@Override
	public FrameImpact.MaskLoadComponent getGradientComponent() {
		throw new UnsupportedOperationException();
	}

	@Override
	public TaskLoadSupport getTaskLoadSupport() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateTaskLoadSupportBounds(Dimension d) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Of the Ui accessors, IndicationFrameImpact returns only its UiImpact and UiPrepVerif and
	 * inherits getUiSliderPanel; the acquisition, calibration, keyboard and reglage accessors
	 * still throw there.
	 */
	@Override
	public UiAcquisition getUiAcquisition() {
		throw new UnsupportedOperationException();
	}

	@Override
	public UiCalibration getUiCalibration() {
		throw new UnsupportedOperationException();
	}

	@Override
	public UiImpact getUiImpact() {
		throw new UnsupportedOperationException();
	}

	@Override
	public UiKeyboard getUiKeyBoard() {
		throw new UnsupportedOperationException();
	}

	@Override
	public UiSliderPanel getUiSliderPanel() {
		// Forwards instead of throwing, so a subclass that owns no slider panel still hands out
		// the one held by the frame that GekkoUtil.getFrame() returns.
		return GekkoUtil.getFrame().getUiSliderPanel(); 
	}

	@Override
	public UiPrepVerif getUiPrepVerif() {
		throw new UnsupportedOperationException();
	}

	@Override
	public UiReglage getUiReglage() {
		throw new UnsupportedOperationException();
	}

	/**
	 * None of the edition bar getters is overridden in IndicationFrameImpact, so each of them
	 * throws there.
	 */
	@Override
	public UiSoftGateEditionBar getUiSoftGateEditionBar() {
		throw new UnsupportedOperationException();
	}

	@Override
	public UiCursorEditionBar getUiCursorEditionBar() {
		throw new UnsupportedOperationException();
	}

	@Override
	public UiTofdToolsEditionBar getUiTofdToolsEditionBar() {
		throw new UnsupportedOperationException();
	}

	@Override
	public UiAnalysisOffsetEditionBar getUiAnalysisOffsetEditionBar() {
		throw new UnsupportedOperationException();
	}

	@Override
	public CaptureBackgroundPanel getBackgroundPanel() {
		throw new UnsupportedOperationException();
	}

	/**
	 * updateI18n and updateMouseBlockerBounds throw in IndicationFrameImpact; that class sizes its
	 * mouse blocker itself inside doShow and putPanel instead.
	 */
	@Override
	public void updateI18n() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateMouseBlockerBounds(int x, int y, Dimension mouseBounds) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Dimension getFrameSize() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void createUiContext() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void initUiDisplay() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Each on... handler takes a topic string and a payload and throws here; IndicationFrameImpact
	 * overrides none of them.
	 */
	@Override
	public void onHidePanelOnModalLayer(String topic, JPanel data) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void onKeyboardFileEditorEnter(String topic, FileSaveEssentials data) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void onKeyboardFileEditorExit(String topic, AWTEvent data) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Each keyboard Enter handler has a matching Exit handler that receives the AWTEvent; a
	 * subclass should override both of a pair so the exit does not throw after the enter ran.
	 */
	@Override
	public void onKeyboardGlassPaneEnter(String topic, ImpactTextField data) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void onKeyboardGlassPaneExit(String topic, AWTEvent data) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void onKeyboardEditorPaneEnter(String topic, ImpactEditorPane data) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void onKeyboardEditorPaneExit(String topic, AWTEvent data) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void onKeyboardTextAreaEnter(String topic, LabelTextAreaUnit data) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void onKeyboardTextAreaExit(String topic, AWTEvent data) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void onKeyboardPasswordFieldEnter(String topic, ImpactPasswordField data) {
		throw new UnsupportedOperationException();

	}

	@Override
	public void onKeyboardPasswordFieldExit(String topic, AWTEvent data) {
		throw new UnsupportedOperationException();

	}

	/**
	 * The bound N extends Number & Comparable<N> lets the field carry any comparable numeric type
	 * such as Integer or Double; it must repeat the interface declaration for this to count as an
	 * override.
	 */
	@Override
	public <N extends Number & Comparable<N>> void onNumericPadGlassPaneEnter(String topic, NumberImpactTextField<N> data) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void onNumericPadGlassPaneExit(String topic, AWTEvent data) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void onShowPanelOnModalLayer(String topic, JPanel data) {
		throw new UnsupportedOperationException();
	}

	@Override
	public <N extends Number & Comparable<N>> void onSliderGlassPaneEnter(String topic, NumberImpactTextField<N> data) {
		throw new UnsupportedOperationException();
	}

	/**
	 * The type parameter N is unused by the arguments but must still be declared so that the
	 * signature matches the generic interface method and overrides it.
	 */
	@Override
	public <N extends Number & Comparable<N>> void onSliderGlassPaneExit(String topic, AWTEvent data) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void onWheelOK(String topic, AWTEvent data) {
		throw new UnsupportedOperationException();
	}

	/**
	 * All three putPanel overloads throw here; IndicationFrameImpact chains the shorter ones to
	 * the three-argument form, passing true for each omitted flag.
	 */
	@Override
	public void putPanel(JComponent comp) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void putPanel(JComponent comp, boolean stopAcqIfRunning) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void putPanel(JComponent comp, boolean stopAcqIfRunning, boolean blockMouse) {
		throw new UnsupportedOperationException();
	}

	/**
	 * The edition bar lookup, sizing, mouse blocker and show or hide methods all throw in
	 * IndicationFrameImpact as well.
	 */
	@Override
	public AEditionBar getEditionBar(EditionMode editionMode) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateEditionBarSize() {
		throw new UnsupportedOperationException();
	}

	@Override
	public JComponent getEditionBarMouseBlocker() {
		throw new UnsupportedOperationException();
	}

	@Override
	public AEditionBar getCurrentEditionBar() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void showEditionBar(EditionMode editionMode) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void hideEditionBar(EditionMode editionMode) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isPopupOver() {
		throw new UnsupportedOperationException();
	}

	/**
	 * putErrorPanel and removeErrorPanel stay unsupported in IndicationFrameImpact, which stacks
	 * ordinary panels only, through putPanel and removePanel.
	 */
	@Override
	public void putErrorPanel(JComponent comp) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean removePanel(JComponent comp) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean removeErrorPanel(JComponent comp) {
		throw new UnsupportedOperationException();
	}

	/**
	 * startSlider, stopSlider and isSliderOpen throw in IndicationFrameImpact even though
	 * getUiSliderPanel forwards, so through that frame the slider panel can be reached but not
	 * started.
	 */
	@Override
	public <N extends Number & Comparable<N>> void startSlider(NumberImpactTextField<N> sourceComponent) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void stopSlider() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateDiffuseMessage(Dimension d) {
		throw new UnsupportedOperationException();
	}

	/**
	 * IndicationFrameImpact overrides the full screen pair only as a stored flag.
	 */
	@Override
	public boolean isFullScreen() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setFullScreen(boolean fullScreen) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void stopKeyboard() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void startFileEditorKeyboard(FileSaveEssentials fileSaveEssentials) {
		throw new UnsupportedOperationException();
	}

	/**
	 * IndicationFrameImpact answers location, visibility, content pane and container from its
	 * JFrame, but does not override getWidth, so on that class the width must be read through
	 * getFrameSize.
	 */
	@Override
	public Point getLocalLocationOnScreen() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isVisible() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Container getContentPane() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getWidth() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Container asContainer() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isSliderOpen() {
		throw new UnsupportedOperationException();
	}

	@Override
	public UiViewToolsEditionBar getUiViewToolsEditionBar() {
		throw new UnsupportedOperationException();
	}

	@Override
	public UiGateEditionBar getUiGateEditionBar() {
		throw new UnsupportedOperationException();
	}

	/**
	 * IndicationFrameImpact returns its cancel popup as the IProcessingMode token here and checks
	 * on exit that the same object comes back.
	 */
	@Override
	public IProcessingMode enterProcessingAdvancedMode() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void exitProcessingAdvancedMode(IProcessingMode processingMode) {
		throw new UnsupportedOperationException();		
	}

	@Override
	public boolean isAdvancedProcessing() {
		throw new UnsupportedOperationException();
	}
}

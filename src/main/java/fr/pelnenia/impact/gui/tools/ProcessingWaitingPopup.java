/*
 * Waiting popup with a hidden title, an AnimationView in the centre of the content panel and a
 * ProcessingLabel under it. The view and the label are built lazily. startAnimation, stopAnimation
 * and isAnimationRunning all go through getAnimationView, so calling them before initIHM still
 * builds the view only once.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.utils.IFontFactory.FontType;
import fr.pelnenia.impact.core.utils.imaging.AnimationView;
import fr.pelnenia.impact.resources.ResourceService;
import fr.m2m.resources.LocalizedStringEmpty;

import java.awt.BorderLayout;
import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

/**
 * Popup shown while a long task runs (enterProcessingMode): an animation and a text.
 */
public class ProcessingWaitingPopup extends ModelImpactPopup {
	private AnimationView animationView;
	private ProcessingLabel lblProcessing;

	public ProcessingWaitingPopup() {
		super(LocalizedStringEmpty.INSTANCE);
	}

	@Override
	public void initIHM() {
		super.initIHM();
		// super.initIHM builds the title label, and it is hidden here because this popup is
		// created with an empty title.
		getLblTitle().setVisible(false);
		getContentPanel().add(getAnimationView(), BorderLayout.CENTER);
		getContentPanel().add(getLblProcessing(), BorderLayout.SOUTH);
	}

	protected AnimationView createAnimationView() {
		List<Image> images = new ArrayList<>();
		// i runs from 1 to 22, so 22 frames are loaded, ProcessingLoad1.png to
		// ProcessingLoad22.png, in that order.
		for (int i = 1; i < 23; i++) images.add(ResourceService.getImageFor("ProcessingLoad" + i + ".png"));
		return new AnimationView(images);
	}

	public AnimationView getAnimationView() {
		if (animationView == null) animationView = createAnimationView();
		return animationView;
	}

	public ProcessingLabel getLblProcessing() {
		if (lblProcessing == null) {
			lblProcessing = new ProcessingLabel();
			lblProcessing.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return lblProcessing;
	}

	public void startAnimation() {
		getAnimationView().startAnimation();
	}

	public void stopAnimation() {
		getAnimationView().stopAnimation();
	}

	public boolean isAnimationRunning() {
		return getAnimationView().isAnimated();
	}

	/** Text of the processing popup (plain, localized or HTML). */
	public static class ProcessingLabel extends ImpactLabel {
		public ProcessingLabel() {
			super(LocalizedStringEmpty.INSTANCE, FontType.FONT_PARAMETRE);
		}

		public void setHtml(String html) {
			// The text is wrapped in html tags so the label renders it as HTML; the caller passes
			// only the body.
			setText("<html>" + html + "</html>");
		}
	}
}

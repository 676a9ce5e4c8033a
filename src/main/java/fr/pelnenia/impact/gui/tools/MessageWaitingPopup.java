/*
 * A waiting popup that reuses the processing label of ProcessingWaitingPopup to show plain, HTML
 * or localized messages, and swaps in a smaller spinner animation. initIHM fixes the width at 425
 * and sets a default font.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.imaging.ImageProviderManager;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.core.utils.imaging.AnimationView;
import fr.pelnenia.impact.resources.ResourceService;
import fr.m2m.resources.ILocalizedString;

import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class MessageWaitingPopup extends ProcessingWaitingPopup {

	@Override
	public void initIHM() {
		super.initIHM();
		initComponents();
	}
	public void setMessage(String message) {
		getLblProcessing().setText(message);
	}
	public void setMessageHtml(String message) {
		getLblProcessing().setHtml(message);
	}
	public void setMessage(ILocalizedString msg) {
		getLblProcessing().setLocalizedString(msg);
	}
	public void setFontType(IFontFactory.FontType fontType) {
		getLblProcessing().setFontType(fontType);
	}
	private void initComponents() {
		setFixedWidth(425);
		// Runs inside initIHM, so setFontType calls made before initIHM are overwritten here.
		// Calls made afterwards take effect.
		getLblProcessing().setFontType(IFontFactory.FontType.FONT_PARAMETRE);
	}
	
	@Override
	protected AnimationView createAnimationView() {
		List<Image> images = new ArrayList<Image>();
		// Loads 22 frames, ProcessingLoad1.png through ProcessingLoad22.png, in order.
		for(int i=1;i<23;i++){
			Image img = ResourceService.getImageFor("ProcessingLoad"+i+".png");
			// The width is used for both sides, so each frame becomes a square half as wide as the
			// source; a 64-pixel frame becomes 32 by 32.
			int side = img.getWidth(ImageProviderManager.getImageObserverFor(img));
			img =  ImageProviderManager.getScaledImage(img, side/2, side/2, Image.SCALE_SMOOTH);
			images.add(img);
		}
		AnimationView result = new AnimationView(images);
		return result;
	}
}

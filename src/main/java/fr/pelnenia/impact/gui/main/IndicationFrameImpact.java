/*
 * Shows a separate JFrame whose popups are stacked in the frame's layered pane above a translucent
 * mouse blocker, and reports processing and wait states through popup animations and the cursor.
 * putPanel pushes a component one layer above the previous one and moves the blocker just behind
 * it; removePanel pops it, calls its presenter's leave, and drops the blocker behind the next
 * popup or hides it when none remains. nbLayersAdded is the stack depth shared by these two
 * methods, isPopupOver and doDispose. The processing popups are created lazily and shown through
 * putPanel, so they follow the same stacking rules.
 */
package fr.pelnenia.impact.gui.main;

import fr.pelnenia.civavisu.core.ui.CvView;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.effect.ComponentWithEffect;
import fr.pelnenia.impact.core.imaging.ImageProviderManager;
import fr.pelnenia.impact.core.swing.panel.BlockerComponent;
import fr.pelnenia.impact.gui.prepverif.UiPrepVerif;
import fr.pelnenia.impact.gui.tools.AModelImpactPopup;
import fr.pelnenia.impact.gui.tools.AModelImpactPopupEx;
import fr.pelnenia.impact.gui.tools.ProcessingWaitingPopup;
import fr.pelnenia.impact.gui.tools.ProcessingWaitingPopupCancel;
import fr.pelnenia.impact.presenter.tools.IPresenter;
import fr.pelnenia.impact.swing.RequestService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.swing.panel.IPanel;
import fr.m2m.capture.license.ProductType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

import org.bushe.swing.event.EventBus;

/**
 * Overrides only part of FrameImpactAdapter; the IFrameImpact methods not overridden here still
 * throw UnsupportedOperationException.
 */
public class IndicationFrameImpact extends FrameImpactAdapter {

	/**
	 * Only a flag: setFullScreen stores it and changes nothing on jframe.
	 */
	private boolean isFullScreen = false;
	private final JFrame jframe;
	@SuppressWarnings("unused")
	private final boolean errorPopupDisplayed;
	private final ComponentWithEffect componentEffect;
	private final JPanel contentPane;
	private final JComponent mouseBlockerComponent;
	/**
	 * Number of panels stacked by putPanel and not yet removed; panel n sits in layer
	 * PALETTE_LAYER + n, so the topmost one is at PALETTE_LAYER + nbLayersAdded.
	 */
	private int nbLayersAdded;
	private final UiImpact getUiImpact;
	private final UiPrepVerif getUiPrepVerif;
	ProcessingWaitingPopup processingPopup;
	private ProcessingWaitingPopupCancel processingPopupCancel;

	public IndicationFrameImpact(boolean windowDecorated, 
			final UiImpact uiImpact,
			final UiPrepVerif uiPrepVerif) {
		errorPopupDisplayed = false;
		nbLayersAdded = 0;
		jframe = new JFrame();
		getUiImpact = uiImpact;
		getUiPrepVerif = uiPrepVerif;
		// With DISPOSE_ON_CLOSE the windowClosing listener below runs first and then the frame is
		// disposed.
		jframe.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		Image icon = ImageProviderManager.getImageFor(GekkoUtil.getApplication().getAppProperties().getInternalRepositoryPath() + "/CaptureIcon.png");
		jframe.setIconImage(icon);
		String appName = FrameImpact.getProductName((ProductType) GekkoUtil.getApplication().getLicenseManager().getProductTypeNode().getValue());
		jframe.setTitle(appName);

		mouseBlockerComponent = new BlockerComponent();
		// Black with alpha 50 of 255 lets the frame show through dimmed behind a popup.
		mouseBlockerComponent.setBackground(new Color(0,0,0,50));
		mouseBlockerComponent.setVisible(false);

		// IHM::analyse
		contentPane = new CaptureBackgroundPanel(GekkoUtil.getApplication().getCaptureMonitoring()) {
			
			@Override
			protected void paintComponent(Graphics g) {
				// The background image is built on the first paint, reused afterwards and drawn at
				// its own size from the top-left corner, without scaling to the panel.
				if (backgroundImage == null) {
					backgroundImage = createBackgroundImage();
				}

				g.drawImage(backgroundImage, 0, 0, null);
			}			
		};
		contentPane.setLayout(new BorderLayout(0, 0));
		jframe.setMinimumSize( new Dimension( 1024, 768 ) );
		// Must run before the frame becomes displayable, since setUndecorated throws
		// IllegalComponentStateException after that.
		jframe.setUndecorated(!windowDecorated);
		jframe.setContentPane(contentPane);
		if(windowDecorated) {
			jframe.setResizable(true);
		}
		// The blocker starts at the back (-1) of PALETTE_LAYER, hidden; putPanel later moves it up
		// behind each new popup.
		jframe.getLayeredPane().add(mouseBlockerComponent, JLayeredPane.PALETTE_LAYER, -1);	

		// Mise en place du systeme de blocage de la souris
		componentEffect = ComponentWithEffect.getComponentWithEffect();
		componentEffect.addComponentClassForbidden(CvView.class);
		jframe.setGlassPane(componentEffect);
		componentEffect.setVisible(false);


		// add WindowsListener to catch the pression on the close button
		jframe.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Publishes with a null payload; once the listeners return, DISPOSE_ON_CLOSE
				// disposes the frame.
				EventBus.publish("Analysis_IndicationsPopup_Validate", null);
			}
		});
	}
	/********************************************************************************
	 * 		GLASSPANE ACTIVITY
	 ********************************************************************************/	

	private ProcessingWaitingPopup getProcessingPopup() {
		// Created once and reused, so putPanel, removePanel and isProcessing all see the same
		// popup instance.
		if (processingPopup == null) {
			processingPopup = UiFactory.createProcessingWaitingPopup();
		}
		return processingPopup;
	}

	private ProcessingWaitingPopupCancel getProcessingPopupCancel() {
		if (processingPopupCancel == null) {
			processingPopupCancel = UiFactory.createProcessingWaitingPopupCancel();
			// Gives the cancel popup this frame through its node before it is first returned.
			processingPopupCancel.getFrameImpactNode().setValue(this);
		}
		return processingPopupCancel;
	}

	@Override
	public void enterProcessingMode() {
		// Shown with the defaults of putPanel, so the mouse is blocked behind it.
		putPanel(getProcessingPopup());
		getProcessingPopup().startAnimation();
		enterWaitMode();
	}

	@Override
	public void exitProcessingMode() {
		// removePanel returns false when the popup is not in the layered pane, so the animation
		// and cursor are reset only if it was shown; the RequestService completion below runs
		// either way.
		if (removePanel(getProcessingPopup())) {
			getProcessingPopup().stopAnimation();
			exitWaitMode();
		}

		// Gestion des RequestService.instance()
		RequestService.instance().complete();
	}

	@Override
	public void exitProcessingMode(String topic) {
		if (removePanel(getProcessingPopup())) {
			getProcessingPopup().stopAnimation();
			exitWaitMode();
		}

		// Gestion des RequestService.instance()
		if (topic != null) {
			// A null topic skips completion entirely, unlike the no-argument form, which always
			// completes.
			RequestService.instance().complete(topic);
		}
	}

	@Override
	public IProcessingMode enterProcessingAdvancedMode() {
		putPanel(getProcessingPopupCancel());
		getProcessingPopupCancel().startAnimation();
		enterWaitMode();

		return getProcessingPopupCancel();
	}

	@Override
	public void exitProcessingAdvancedMode(IProcessingMode processingMode) {
		// Identity check: the caller must pass exactly the object returned by
		// enterProcessingAdvancedMode; anything else, null included, throws before any popup is
		// removed.
		if (getProcessingPopupCancel() != processingMode) {
			throw new RuntimeException("exitProcessingAdvancedMode");
		}

		if (removePanel(getProcessingPopupCancel())) {
			getProcessingPopupCancel().stopAnimation();
			exitWaitMode();
		}
	}

	@Override
	public boolean isAdvancedProcessing() {
		// Creates the cancel popup if it does not exist yet; a popup that was never started
		// reports false.
		return getProcessingPopupCancel().isAnimationRunning();
	}

	@Override
	public void exitWaitMode() {
		jframe.setCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) );
	}

	@Override
	public boolean isProcessing() {
		return getProcessingPopup().isAnimationRunning();
	}

	@Override
	public void enterWaitMode() {
		jframe.setCursor( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) );
	}

	/********************************************************************************
	 * 		DIVERS ACTIVITY
	 ********************************************************************************/	

	@Override
	public void doRevalidate() {
		jframe.revalidate();
	}

	@Override
	public UiImpact getUiImpact() {
		return getUiImpact;
	}

	@Override
	public UiPrepVerif getUiPrepVerif() {
		return getUiPrepVerif;
	}

	private void doDispose() {
		// Worked case with two stacked popups: layer 102 (PALETTE_LAYER is 100) is emptied first,
		// then 101, and the count falls from 2 to 0; in each layer only APanel and APanelEx
		// components have leave called and are removed.
		while( isPopupOver() ) {
			int layerToSet = JLayeredPane.PALETTE_LAYER.intValue() + nbLayersAdded ;
			Component[] cp = jframe.getLayeredPane().getComponentsInLayer( layerToSet );
			for (Component comp : cp) {
				// The blocker is skipped because it shares the topmost popup layer.
				if (comp!= mouseBlockerComponent) {
					if (comp instanceof APanel ) {
						IPresenter<? extends IPanel> pr = ((APanel)comp).getPresenter();
						if (pr != null)
							pr.leave();
						jframe.getLayeredPane().remove(comp);
					}
					else if (comp instanceof APanelEx) {
						IPresenter<? extends IPanel> pr = ((APanelEx)comp).getPresenter();
						if (pr != null)
							pr.leave();
						jframe.getLayeredPane().remove(comp);				
					}
				}
			}
			nbLayersAdded--;
		}
		nbLayersAdded = 0 ;
		mouseBlockerComponent.setVisible(false);
	}

	@Override
	public void doShow() {
		jframe.setVisible(true);
		jframe.toFront();
		// Sizes the layered pane and blocker to the frame once it is visible, so the blocker
		// covers the whole window.
		jframe.getLayeredPane().setSize(jframe.getSize());
		mouseBlockerComponent.setBounds( 0, 0, jframe.getWidth(), jframe.getHeight() );
	}

	@Override
	public Point getLocalLocationOnScreen() {
		return jframe.getLocationOnScreen();
	}

	@Override
	public CaptureBackgroundPanel getBackgroundPanel() {
		return (CaptureBackgroundPanel) contentPane;
	}

	@Override
	public Dimension getFrameSize() {
		return jframe.getSize();
	}

	@Override
	public Container getContentPane() {
		return jframe.getContentPane();
	}

	@Override
	@SuppressWarnings({"SameParameterValue", "BooleanParameter"})
	public void putPanel(JComponent comp) {
		putPanel(comp, true);
	}

	@Override
	@SuppressWarnings("BooleanParameter")
	public void putPanel(JComponent comp, boolean stopAcqIfRunning) {
		putPanel(comp, stopAcqIfRunning, true);
	}

	@Override
	@SuppressWarnings("BooleanParameter")
	public void putPanel(JComponent comp,boolean stopAcqIfRunning,boolean blockMouse) {

		// A component already stacked is ignored, so a second put does not raise nbLayersAdded.
		if (comp.getParent() == jframe.getLayeredPane())
			return ;
		if ( comp instanceof APanel ) {
			((APanel)comp).doShow();	
			// The popup shows and resizes its preferred parameters before it is added to the
			// layered pane.
			if( AModelImpactPopup.class.isAssignableFrom(comp.getClass()) )
				((AModelImpactPopup)comp).resizePreferredParameters();
		} else if ( comp instanceof APanelEx ) {
			((APanelEx)comp).doShow();	
			if( AModelImpactPopupEx.class.isAssignableFrom(comp.getClass()) )
				((AModelImpactPopupEx)comp).resizePreferredParameters();
		}

		// Example: the first popup gets layer 101, a second one layer 102.
		nbLayersAdded++;
		int layerToSet = JLayeredPane.PALETTE_LAYER.intValue() + nbLayersAdded ;
		jframe.getLayeredPane().add( comp, layerToSet );
		// bloquage de la souris
		if(blockMouse) {
			mouseBlockerComponent.setVisible(true);
			mouseBlockerComponent.setBounds( 0, 0, jframe.getWidth(), jframe.getHeight() );			
			// Position -1 puts the blocker at the back of the new layer and position 0 puts the
			// popup at its front, so the popup takes clicks while everything below is blocked.
			jframe.getLayeredPane().setLayer( mouseBlockerComponent, layerToSet, -1 );				
		}
		jframe.getLayeredPane().setLayer( comp, layerToSet, 0 );			
		jframe.invalidate();
		jframe.getContentPane().repaint();
	}

	@Override
	public boolean isPopupOver() {
		return nbLayersAdded > 0 ;
	}

	@Override
	public boolean removePanel( JComponent comp ) {
		// When comp is the only child of the content pane, removing it closes the whole window:
		// doDispose clears every stacked popup, then the frame is disposed.
		if( contentPane.getComponentCount()==1 && comp == contentPane.getComponent(0) ) {
			doDispose() ;
			jframe.dispose();
			return true ;
		}
		else if( comp.getParent() != jframe.getLayeredPane() )
			return false ;
		// Example with popups at 101 and 102: removing the top one gives count 1, and the blocker
		// moves back to 101 behind the first popup; removing that one gives count 0, and the
		// blocker is hidden.
		nbLayersAdded--;
		int layerToSet = JLayeredPane.PALETTE_LAYER.intValue() + nbLayersAdded ;
		boolean blockerVisible = nbLayersAdded > 0 ;
		if ( comp instanceof APanel ) {
			// The presenter's leave is called before the component is taken out of the layered
			// pane.
			IPresenter<? extends IPanel> pr = ((APanel)comp).getPresenter();
			if (pr != null)
				pr.leave();
		} else if( comp instanceof APanelEx ) {
			IPresenter<? extends IPanel> pr = ((APanelEx)comp).getPresenter();
			if (pr != null)
				pr.leave();
		}
		jframe.getLayeredPane().remove( comp );
		mouseBlockerComponent.setVisible( blockerVisible );
		if(blockerVisible)
			jframe.getLayeredPane().setLayer( mouseBlockerComponent, layerToSet, -1 );
		jframe.invalidate();
		jframe.getContentPane().repaint();
		return true ;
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
	public boolean isVisible() {
		return jframe.isVisible();
	}

	@Override
	public Container asContainer() {
		return jframe;
	}
}

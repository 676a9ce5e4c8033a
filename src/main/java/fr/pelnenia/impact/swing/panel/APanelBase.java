package fr.pelnenia.impact.swing.panel;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IAppProperties;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.presenter.tools.APresenterEx;
import fr.pelnenia.impact.presenter.tools.IPresenter;
import fr.pelnenia.impact.core.utils.tools.I18nSupport;

import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import m2m.capture.application.IApplication;

/**
 * Common part of APanel and APanelEx (which stay apart: callers tell them by instanceof). The Swing
 * content is built by initIHM() once, on first display (doShow) or by init(); a panel built by its
 * constructor (the (Void) constructor) is not built again. getRegisteredLazyComponents() lists the
 * child panels built at the same time. doShow() then enters the presenter registered for the panel.
 */
public abstract class APanelBase extends JPanel implements IPanel, ILazyPanel, I18nSupport {
	private static final ILazyPanel[] NO_LAZY = new ILazyPanel[0];

	private boolean ihmInitialized;
	private boolean lazyInitialized;
	private final IGlobalContext globalContext;

	protected APanelBase() {
		this.globalContext = null;
	}

	/** For panels that build their content in their own constructor. */
	protected APanelBase(Void built) {
		this.globalContext = null;
		this.ihmInitialized = true;
	}

	protected APanelBase(IGlobalContext context) {
		this.globalContext = context;
	}

	/** Builds the Swing content; called once. */
	@Override
	public void initIHM() {
	}

	protected ILazyPanel[] getRegisteredLazyComponents() {
		return NO_LAZY;
	}

	/** Builds the content (and the registered lazy children) if not built yet. */
	public void init() {
		if (!ihmInitialized) {
			ihmInitialized = true;
			initIHM();
		}
		if (lazyInitialized) return;
		lazyInitialized = true;
		for (ILazyPanel p : getRegisteredLazyComponents()) {
			if (p == null) continue;
			if (p instanceof APanelBase) ((APanelBase) p).init();
			else p.initIHM();
		}
	}

	/** Builds the content if needed and enters the presenter of the panel. */
	public void doShow() {
		init();
		IPresenter<? extends IPanel> pr = getPresenter();
		if (pr != null) pr.enter();
	}

	public void updateI18n() {
	}

	@SuppressWarnings("unchecked")
	public IPresenter<? extends IPanel> getPresenter() {
		return (IPresenter<? extends IPanel>) APresenterEx.getRegisteredPresenter(this);
	}

	/** The main window, or the external indication window when the panel is shown in it. */
	public IFrameImpact getFrameImpact() {
		IFrameImpact frame = GekkoUtil.getFrame();
		Window window = SwingUtilities.getWindowAncestor(this);
		if (window != null && frame instanceof Window && window != frame && window == frame.getExternalIndicationFrame().asContainer()) {
			return frame.getExternalIndicationFrame();
		}
		return frame;
	}

	public IGlobalContext getGlobalContext() {
		return globalContext != null ? globalContext : DefaultContext.getGlobalContext();
	}

	public IApplication getApplication() {
		return GekkoUtil.getApplication();
	}

	public IFacade getFacade() {
		return getApplication().getImpactModelFacade();
	}

	public IAppProperties getAppProperties() {
		return getApplication().getAppProperties();
	}
}

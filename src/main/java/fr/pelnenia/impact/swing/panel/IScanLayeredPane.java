package fr.pelnenia.impact.swing.panel;

import java.util.List;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.scanServices.ScanService;

/**
 * Holder of a scan view in a layout: the view shown (with its id), the services working on it
 * (cursors, zoom...), the salvo it belongs to, and its loading state.
 */
public interface IScanLayeredPane {

	IView getScanView();

	/** Shows the view (null: none) under the id; the highlight node tells when it is framed. */
	void setScanView(IView scanView, String idView, INode<Boolean> highlightNode);

	void addServices(ScanService... services);

	void setServices(ScanService[] services);

	ScanService[] getScanServices();

	/** Removes and returns every service (uninstalled). */
	List<ScanService> removeServices();

	/** Removes and returns the service of the class, or null. */
	ScanService removeService(Class<?> serviceClass);

	ScanService findService(Class<? extends ScanService> serviceClass);

	void setRafaleNode(RafaleNode rafaleNode);

	void setLoading(boolean loading);

	/** Blocks (lock) or allows again (unlock) the user's actions on the view. */
	void lock();

	void unlock();

	void closeToolBar(Runnable endCloseAction);

	void setTCGIndicatorVisible(boolean visible);

	void updateI18n();

	/** Releases the view, the services and the listeners. */
	void uninstall();
}

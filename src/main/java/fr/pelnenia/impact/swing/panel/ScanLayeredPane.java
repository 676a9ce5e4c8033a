/*
 * Stacks a scan view and its overlays in a layered pane positioned by hand in doLayout: the view's
 * container on the default layer, the shot angle label, TCG square and service button bar on the
 * palette layer, and the blocker on the modal layer. Services are attached through addServices and
 * detached through removeService, removeServices or uninstall; button services also get a tool bar
 * button whose enabled state follows their node. The selection frame is recomputed from the pane's
 * own selected node, the global selected view node and the current view.
 */
package fr.pelnenia.impact.swing.panel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import fr.pelnenia.impact.core.ASynchro;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ImpactModelUtilities;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.panel.BlockerComponent;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.resources.FontManager;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.scanServices.ScanButtonService;
import fr.pelnenia.impact.scanServices.ScanService;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.core.utils.tools.I18nSupport;

/**
 * Holder of a 2D scan view: the view's component fills the pane; services are installed on the
 * pane when added and uninstalled when removed; lock() lays a blocker over the view. Without view
 * (or while loading) a grey text says so. The shot angle indicator is a label in the top right
 * corner; a button service shows its button, enabled by the service's node, in the tool bar left
 * of it. A pane given a selected node is framed while the node is true and its view is the
 * selected one, and a press in it sets the node (when settable). Bean property "scanView".
 */
public class ScanLayeredPane extends JLayeredPane implements IScanLayeredPane, I18nSupport {

	/**
	 * Name of the bound property that setScanView fires with the old and new view.
	 */
	public static final String PN_SCAN_VIEW = "scanView";

	private final boolean withButtons;
	private final List<ScanService> services = new ArrayList<>();
	private final BlockerComponent blocker = new BlockerComponent();
	private final ShotAngleIndicator shotAngleIndicator = new ShotAngleIndicator();
	private final JPanel tcgIndicator = new JPanel();
	private final JPanel toolBar = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
	private final Map<ScanService, JShapedButton> buttons = new LinkedHashMap<>();
	/**
	 * Each button service's binding from its enabled node to its button, kept so uninstallService
	 * can unbind it; keyed like buttons.
	 */
	private final Map<ScanService, ASynchro<?, ?, ?, ?>> buttonSynchros = new LinkedHashMap<>();
	private IView scanView;
	private String idView;
	private RafaleNode rafaleNode;
	private boolean loading;
	private final INode<Boolean> selectedNode;
	/**
	 * Shared by both nodes the constructor listens to, so a change to either recomputes the frame.
	 */
	private final PropertyChangeListener selectedListener = e -> updateHighlight();
	private final MouseListener pressListener = new MouseAdapter() {
		@Override
		public void mousePressed(MouseEvent e) {
			// Only a settable node is written, and only to true; this pane never sets it back to
			// false.
			if (selectedNode != null && selectedNode.isSettable()) selectedNode.setValue(true);
		}
	};

	public ScanLayeredPane() {
		this(true);
	}

	/** withButtons: the pane shows its indicators (shot angle, TCG) over the view. */
	public ScanLayeredPane(boolean withButtons) {
		this(withButtons, null);
	}

	/** selectedNode (may be null): true while this pane is the selected one. */
	public ScanLayeredPane(boolean withButtons, INode<Boolean> selectedNode) {
		this.withButtons = withButtons;
		this.selectedNode = selectedNode;
		if (selectedNode != null) {
			selectedNode.addPropertyChangeListener("value", selectedListener);
			// The frame also depends on which view is globally selected, so that node is watched
			// as well.
			DefaultContext.getGlobalContext().getSelectedViewNode().addPropertyChangeListener("value", selectedListener);
			addMouseListener(pressListener);
		}
		// No view is set yet, so this leaves the pane unframed.
		updateHighlight();
		setOpaque(true);
		setBackground(Color.WHITE);
		blocker.setVisible(false);
		shotAngleIndicator.setVisible(false);
		tcgIndicator.setVisible(false);
		tcgIndicator.setBackground(Color.ORANGE);
		// The modal layer sits above the palette layer, which sits above the view's default layer,
		// so lock() covers the view, the indicators and the tool bar.
		add(blocker, JLayeredPane.MODAL_LAYER);
		add(shotAngleIndicator, JLayeredPane.PALETTE_LAYER);
		add(tcgIndicator, JLayeredPane.PALETTE_LAYER);
		toolBar.setOpaque(false);
		add(toolBar, JLayeredPane.PALETTE_LAYER);
	}

	@Override
	public IView getScanView() {
		return scanView;
	}

	@Override
	public void setScanView(IView view, String idView, INode<Boolean> highlightNode) {
		IView old = this.scanView;
		if (highlightNode != null) {
			highlightNode.close();
		}
		// The old container is detached only when a different view replaces it; setting the same
		// view again keeps it in place.
		if (old != null && old != view && old.getPanelContainer() != null) {
			old.getPanelContainer().removeMouseListener(pressListener);
			remove(old.getPanelContainer());
		}
		this.scanView = view;
		this.idView = idView;
		updateHighlight();
		// The parent check keeps the same container from being added twice.
		if (view != null && view.getPanelContainer() != null && view.getPanelContainer().getParent() != this) {
			add(view.getPanelContainer(), JLayeredPane.DEFAULT_LAYER);
			// The press listener also goes on the view's container, which doLayout stretches over
			// the whole pane.
			if (selectedNode != null) view.getPanelContainer().addMouseListener(pressListener);
		}
		revalidate();
		repaint();
		// Firing the same view object again notifies no one.
		firePropertyChange(PN_SCAN_VIEW, old, view);
	}

	@Override
	public void addServices(ScanService... added) {
		for (ScanService s : added) {
			// Null entries and services already held are skipped, so each service is installed at
			// most once.
			if (s != null && !services.contains(s)) {
				services.add(s);
				// The service is installed before its button is created.
				s.install(this);
				if (s instanceof ScanButtonService) addButton((ScanButtonService) s);
			}
		}
	}

	@Override
	public void setServices(ScanService[] newServices) {
		removeServices();
		// A null array just leaves the pane without services.
		if (newServices != null) addServices(newServices);
	}

	@Override
	public ScanService[] getScanServices() {
		// A new array on each call; changing it leaves the services unchanged.
		return services.toArray(new ScanService[0]);
	}

	@Override
	public List<ScanService> removeServices() {
		List<ScanService> removed = new ArrayList<>(services);
		// The list is emptied before any service is uninstalled, so the pane already lists none
		// while they uninstall.
		services.clear();
		for (ScanService s : removed) uninstallService(s);
		return removed;
	}

	/** The button of the service, enabled by its node, pressing it. */
	private void addButton(final ScanButtonService service) {
		// ExportTxt services get the text export icon; every other button service type gets the
		// colour map icon.
		JShapedButton button = UiButtonFactory.createImpactButtonIcon(service.getType() == ScanButtonService.EnumServiceType.ExportTxt ? "ServiceExportTXT.png" : "colorMap.png");
		button.addActionListener(e -> service.press());
		ASynchro<?, ?, ?, ?> synchro = service.getEnabledNode().createUniSynchro(button, "enabled");
		synchro.bind();
		buttonSynchros.put(service, synchro);
		buttons.put(service, button);
		toolBar.add(button);
		// doLayout places the tool bar by its preferred width, so a new button needs a new layout.
		doLayout();
	}

	/** Uninstalls the service, its button removed. */
	private void uninstallService(ScanService service) {
		if (buttons.containsKey(service)) {
			// Unbinding first stops the node from driving the button once it leaves the tool bar.
			buttonSynchros.remove(service).unbind();
			toolBar.remove(buttons.remove(service));
			doLayout();
		}
		service.uninstall();
	}

	@Override
	public ScanService removeService(Class<?> serviceClass) {
		for (ScanService s : services) {
			if (serviceClass.isInstance(s)) {
				// Returning right after the removal keeps the loop from going on over the changed
				// list; only the first match is removed.
				services.remove(s);
				uninstallService(s);
				return s;
			}
		}
		return null;
	}

	@Override
	public ScanService findService(Class<? extends ScanService> serviceClass) {
		for (ScanService s : services) {
			// The first match in insertion order; instances of subclasses match too.
			if (serviceClass.isInstance(s)) return s;
		}
		return null;
	}

	public RafaleNode getRafaleNode() {
		return rafaleNode;
	}

	@Override
	public void setRafaleNode(RafaleNode rafaleNode) {
		RafaleNode old = this.rafaleNode;
		this.rafaleNode = rafaleNode;
		// The shot angle label reads this field at its next refresh.
		firePropertyChange("rafaleNode", old, rafaleNode);
	}

	public boolean isLoading() {
		return loading;
	}

	@Override
	public void setLoading(boolean loading) {
		this.loading = loading;
		// Only repaints: paintComponent draws the loading text from this flag.
		repaint();
	}

	@Override
	public void lock() {
		blocker.setVisible(true);
		repaint();
	}

	@Override
	public void unlock() {
		blocker.setVisible(false);
		repaint();
	}

	@Override
	public void closeToolBar(Runnable endCloseAction) {
		// No tool bar is closed here; the callback runs at once on the calling thread, and null is
		// allowed.
		if (endCloseAction != null) endCloseAction.run();
	}

	@Override
	public void setTCGIndicatorVisible(boolean visible) {
		// Never shown when the pane was built without buttons, whatever is asked.
		tcgIndicator.setVisible(visible && withButtons);
	}

	/** Label showing the shot angle of the view (top right). */
	public ShotAngleIndicator getShotAngleIndicator() {
		return shotAngleIndicator;
	}

	/** Label showing the angle (degrees) of the shot of the pane's salvo given by the shot cursor node it follows. */
	public class ShotAngleIndicator extends JLabel {
		private fr.pelnenia.impact.core.node.IRONode<? extends Number> curseurNode;
		/**
		 * The node may be invalidated off the Swing thread; invokeLater moves the refresh onto the
		 * event thread.
		 */
		private final javafx.beans.InvalidationListener listener = o -> javax.swing.SwingUtilities.invokeLater(this::refresh);

		public ShotAngleIndicator() {
			super("", SwingConstants.RIGHT);
		}

		/** Follows the node, shown while it has one (null: shows nothing). */
		public void setCurseurNode(fr.pelnenia.impact.core.node.IRONode<? extends Number> node) {
			if (curseurNode != null) {
				// The old node is released first, so only the current node triggers refreshes.
				curseurNode.removeListener(listener);
			}
			curseurNode = node;
			setVisible(node != null);
			if (node != null) {
				node.addListener(listener);
			}
			refresh();
		}

		private void refresh() {
			Number value = curseurNode == null ? null : curseurNode.getValue();
			// Empty text until both a cursor value and a salvo exist; otherwise the value is
			// truncated to an int (3.7 gives 3) and the angle printed with one decimal and a
			// degree sign, using the default locale's decimal separator.
			setText(value == null || rafaleNode == null ? ""
					: String.format("%.1f\u00b0", ImpactModelUtilities.getAngle(ImpactTools.getBalayage(rafaleNode.getValue()), value.intValue())));
		}
	}

	@Override
	public void updateI18n() {
		// The placeholder text is read from the bundle at each paint, so a repaint shows the new
		// language.
		repaint();
	}

	private void updateHighlight() {
		// The view must be the very object held by the global selected view node, and the pane's
		// own node must be true.
		boolean on = selectedNode != null && Boolean.TRUE.equals(selectedNode.getValue()) && scanView != null
				&& scanView == DefaultContext.getGlobalContext().getSelectedViewNode().getValue();
		// The 2-pixel border changes the insets that doLayout subtracts, so a framed view is laid
		// out 4 pixels narrower and shorter.
		setBorder(on ? BorderFactory.createLineBorder(UiColorFactory.General.Selection.HIGHLIGHT, 2) : BorderFactory.createEmptyBorder());
		repaint();
	}

	@Override
	public void uninstall() {
		// Mirrors the constructor: these listeners exist only when a selected node was given.
		if (selectedNode != null) {
			selectedNode.removePropertyChangeListener("value", selectedListener);
			DefaultContext.getGlobalContext().getSelectedViewNode().removePropertyChangeListener("value", selectedListener);
			removeMouseListener(pressListener);
		}
		removeServices();
		// Clearing the view after the services fires a scanView change to null and brings back the
		// placeholder text.
		setScanView(null, null, null);
		setRafaleNode(null);
	}

	/** The screens place their panes themselves (setBounds): a pane resized lays its view out again. */
	@Override
	@SuppressWarnings("deprecation")
	public void reshape(int x, int y, int w, int h) {
		// Compared before super.reshape, after which the sizes would already match.
		boolean resized = w != getWidth() || h != getHeight();
		super.reshape(x, y, w, h);
		// A move without a size change needs no new layout.
		if (resized) doLayout();
	}

	@Override
	public void doLayout() {
		java.awt.Insets in = getInsets();
		int x = in.left, y = in.top, w = getWidth() - in.left - in.right, h = getHeight() - in.top - in.bottom;
		for (Component c : getComponents()) {
			// With no insets and a width of 800: shot angle label at x 680, 116 wide; a tool bar
			// of preferred width 60 at x 620, just left of it; TCG square at (2, 2); everything
			// else, view and blocker included, fills the pane.
			if (c == shotAngleIndicator) c.setBounds(x + w - 120, y + 2, 116, 18);
			else if (c == tcgIndicator) c.setBounds(x + 2, y + 2, 10, 10);
			else if (c == toolBar) c.setBounds(x + w - 120 - c.getPreferredSize().width, y, c.getPreferredSize().width, c.getPreferredSize().height);
			else c.setBounds(x, y, w, h);
		}
	}

	/**
	 * A BorderLayout or null from a caller becomes no manager at all; any other manager is
	 * installed as given.
	 */
	@Override
	public void setLayout(java.awt.LayoutManager mgr) {
		// the components are placed by doLayout (the view fills the pane)
		if (mgr instanceof BorderLayout || mgr == null) super.setLayout(null);
		else super.setLayout(mgr);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// An opaque pane fills its own background before the placeholder text is drawn.
		if (isOpaque()) {
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		// Children paint after this, so the text shows only where the view's container does not
		// cover it; without a view the "not available" text is drawn, otherwise the loading text.
		if (scanView == null || loading) {
			String text = ResourceService.getDefault().getBundle().getString(scanView == null ? LocalizedResources.General.Views.LBL_NOT_AVAILABLE : LocalizedResources.General.TaskLoadThread.LBL_LOADING);
			Font f = FontManager.getSingleton().getCurrentFontFactory().getFontForType(IFontFactory.FontType.FONT_BOUTON_ACTION_BIGGER);
			g.setFont(f);
			g.setColor(Color.LIGHT_GRAY);
			FontMetrics fm = g.getFontMetrics();
			// Centred: width 400 and a text 100 wide give x 150; height 300 and ascent 20 put the
			// baseline at 160.
			g.drawString(text, (getWidth() - fm.stringWidth(text)) / 2, (getHeight() + fm.getAscent()) / 2);
		}
	}
}

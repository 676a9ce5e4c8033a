package fr.pelnenia.impact.core.effect;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * Glass pane of the program's windows that blocks the mouse while a task runs: blockMouseEvent(true)
 * shows every glass pane made here, which then swallows the mouse events (wait cursor), and
 * disables the components of the forbidden classes, which a glass pane cannot cover (native
 * views). In error mode (an error popup is up) the mouse is never blocked.
 */
public class ComponentWithEffect extends JComponent {

	private static final List<ComponentWithEffect> instances = new CopyOnWriteArrayList<ComponentWithEffect>();
	private static volatile boolean mouseBlocked;
	private static volatile boolean errorMode;

	private final List<Class<?>> forbiddenClasses = new ArrayList<Class<?>>();
	private final List<Component> disabled = new ArrayList<Component>();

	/** A new glass pane, following blockMouseEvent and setMouseEventErrorMode. */
	public static ComponentWithEffect getComponentWithEffect() {
		final ComponentWithEffect c = new ComponentWithEffect();
		instances.add(c);
		return c;
	}

	public static void blockMouseEvent(boolean block) {
		mouseBlocked = block;
		update();
	}

	public static void setMouseEventErrorMode(boolean error) {
		errorMode = error;
		update();
	}

	public static boolean isMouseEventBlocked() {
		return mouseBlocked && !errorMode;
	}

	private static void update() {
		final Runnable r = new Runnable() {
			@Override
			public void run() {
				for (ComponentWithEffect c : instances) {
					c.setBlocking(isMouseEventBlocked());
				}
			}
		};
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			SwingUtilities.invokeLater(r);
		}
	}

	private ComponentWithEffect() {
		setOpaque(false);
		final MouseAdapter swallow = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				e.consume();
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				e.consume();
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				e.consume();
			}

			@Override
			public void mouseWheelMoved(MouseWheelEvent e) {
				e.consume();
			}
		};
		addMouseListener(swallow);
		addMouseMotionListener(swallow);
		addMouseWheelListener(swallow);
	}

	@Override
	public void addNotify() {
		super.addNotify();
		if (!instances.contains(this)) {
			instances.add(this);
			setBlocking(isMouseEventBlocked());
		}
	}

	@Override
	public void removeNotify() {
		instances.remove(this);
		super.removeNotify();
	}

	/** Components of this class are disabled while the mouse is blocked. */
	public void addComponentClassForbidden(Class<?> componentClass) {
		forbiddenClasses.add(componentClass);
	}

	private void setBlocking(boolean block) {
		setVisible(block);
		setCursor(block ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : null);
		if (block) {
			final JRootPane root = SwingUtilities.getRootPane(this);
			if (root != null && disabled.isEmpty()) {
				collectForbidden(root.getContentPane());
			}
		} else {
			for (Component c : disabled) {
				c.setEnabled(true);
			}
			disabled.clear();
		}
	}

	private void collectForbidden(Component c) {
		for (Class<?> cl : forbiddenClasses) {
			if (cl.isInstance(c) && c.isEnabled()) {
				c.setEnabled(false);
				disabled.add(c);
			}
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				collectForbidden(child);
			}
		}
	}
}

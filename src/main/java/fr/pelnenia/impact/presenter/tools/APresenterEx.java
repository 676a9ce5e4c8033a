package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.ASynchro;
import fr.pelnenia.impact.core.IAppProperties;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.node.BooleanOrNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.IActivityUpdate;
import fr.pelnenia.impact.core.utils.tools.I18nSupport;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.swing.panel.APanelBase;
import fr.pelnenia.impact.swing.panel.IBannerButton;
import fr.m2m.capture.license.LICFeature;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.AbstractButton;

import javafx.beans.InvalidationListener;

import m2m.capture.application.IApplication;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.AnnotationProcessor;

/**
 * Base of the presenters: a presenter drives one Swing component C with a context X.
 * <p>
 * Life cycle: the first enter() runs preInitModel() then install() (actions, synchros, constraints
 * and activity updates are registered there); each enter() then runs preEntryRoutine(), marks the
 * presenter active, runs entryRoutine(), then binds the synchros and GUI constraints and tells the
 * activity updates. leave() runs leaveRoutine() and validateModel(), then deactivates the presenter
 * (synchros unbound, activity updates told).
 * <p>
 * addAction(topic, button): a click publishes the topic on the EventBus with the presenter as data;
 * the @EventTopicSubscriber methods of the presenter are subscribed at construction. The presenter of
 * a component is found with getUiPresenter/getPresenter (the registry keeps the presenters, which
 * the EventBus holds only weakly).
 */
public abstract class APresenterEx<C, X> implements IPresenter<C>, IActivity {

	/** Property of a component driven by a boolean node (addGuiConstraint). */
	public enum GuiConstraintType {
		Enabled, Visible, Selected
	}

	private static final Map<Object, IPresenter<?>> PRESENTERS = new IdentityHashMap<>();
	private static final Map<Class<?>, IPresenter<?>> PRESENTERS_BY_CLASS = new HashMap<>();

	private final C component;
	private X context;
	private boolean installed;
	private boolean active;
	private fr.pelnenia.impact.core.node.AComputeNode<Boolean> activeNode;
	private final List<ASynchro<?, ?, ?, ?>> synchros = new ArrayList<>();
	private final List<IActivityUpdate> activityUpdates = new ArrayList<>();

	protected APresenterEx(C component) {
		this.component = component;
		synchronized (PRESENTERS) {
			if (component != null) PRESENTERS.put(component, this);
			PRESENTERS_BY_CLASS.put(getClass(), this);
		}
		AnnotationProcessor.process(this);
	}

	// ------------------------------------------------------------------ registry

	/** The presenter registered for a component, or null. */
	public static <P> P getUiPresenter(Object component, Class<P> presenterClass) {
		IPresenter<?> pr;
		synchronized (PRESENTERS) {
			pr = PRESENTERS.get(component);
		}
		return presenterClass.isInstance(pr) ? presenterClass.cast(pr) : null;
	}

	public static <P> P getUiPresenterEx(Object component, Class<P> presenterClass) {
		return getUiPresenter(component, presenterClass);
	}

	public static <P> P getPresenter(Object component, Class<P> presenterClass) {
		return getUiPresenter(component, presenterClass);
	}

	/** The last presenter created of the given class (or of a subclass of it). */
	public static <P> P getPresenter(Class<P> presenterClass) {
		synchronized (PRESENTERS) {
			IPresenter<?> pr = PRESENTERS_BY_CLASS.get(presenterClass);
			if (pr == null) {
				for (IPresenter<?> p : PRESENTERS_BY_CLASS.values()) {
					if (presenterClass.isInstance(p)) pr = p;
				}
			}
			return presenterClass.cast(pr);
		}
	}

	/** The presenter of a panel (the panel bases use it). */
	public static IPresenter<?> getRegisteredPresenter(Object component) {
		synchronized (PRESENTERS) {
			return PRESENTERS.get(component);
		}
	}

	/** Reloads the texts of a component tree: updateI18n of each panel and of its presenter. */
	public static void recursiveI18nReload(Component component) {
		if (component == null) return;
		if (component instanceof Container) {
			for (Component c : ((Container) component).getComponents()) recursiveI18nReload(c);
		}
		if (component instanceof I18nSupport) ((I18nSupport) component).updateI18n();
		IPresenter<?> pr = getRegisteredPresenter(component);
		if (pr instanceof APresenterEx<?, ?>) ((APresenterEx<?, ?>) pr).updateI18n();
	}

	// ------------------------------------------------------------------ services

	public static IApplication getApplication() {
		return GekkoUtil.getApplication();
	}

	public static IFacade getFacade() {
		return getApplication().getImpactModelFacade();
	}

	public static IAppProperties getAppProperties() {
		return getApplication().getAppProperties();
	}

	/** The window showing the component: the external indication window for a panel shown there, else the main one. */
	public IFrameImpact getFrameImpact() {
		return component instanceof APanelBase ? ((APanelBase) component).getFrameImpact() : GekkoUtil.getFrame();
	}

	public C getComponent() {
		return component;
	}

	/** The context of the presenter, created on first use by createContext(). */
	@Override
	public X getContext() {
		if (context == null) context = createContext();
		return context;
	}

	protected abstract X createContext();

	/** Node telling whether a licence feature is granted. */
	public IRONode<Boolean> getLicenseFeatureNode(LICFeature feature) {
		return getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(feature);
	}

	/** Node telling whether the licence runs the product as a BART server (test bench mode). */
	public IRONode<Boolean> getLicenseBartMode() {
		return getLicenseFeatureNode(LICFeature.LICF_BartServer_Enabled);
	}

	/** Node of the activity of the presenter (isActive), told when the presenter enters or leaves. */
	public IRONode<Boolean> getActiveNode() {
		if (activeNode == null) {
			activeNode = new fr.pelnenia.impact.core.node.AComputeNode<Boolean>(Boolean.class) {
				@Override
				protected Boolean computePropertyValue() {
					return active;
				}
			};
		}
		return activeNode;
	}

	// ------------------------------------------------------------------ life cycle

	@Override
	public final void enter() {
		if (!installed) {
			preInitModel();
			install();
			installed = true;
		}
		preEntryRoutine();
		if (active) {
			entryRoutine();
			return;
		}
		// active during entryRoutine, whose model settings (e.g. the first tab of a screen) the
		// synchros then show when they are bound
		active = true;
		if (activeNode != null) activeNode.invalidate();
		entryRoutine();
		if (active) {
			active = false;
			setActive(true);
		}
	}

	@Override
	public final void leave() {
		if (!active) return;
		leaveRoutine();
		validateModel();
		setActive(false);
	}

	private void setActive(boolean newActive) {
		if (active == newActive) return;
		active = newActive;
		if (activeNode != null) activeNode.invalidate();
		for (ASynchro<?, ?, ?, ?> s : new ArrayList<>(synchros)) {
			if (newActive) s.bind();
			else s.unbind();
		}
		for (IActivityUpdate u : new ArrayList<>(activityUpdates)) u.update(this);
	}

	/** Registers actions, synchros and constraints; runs once, before the first entry. */
	public void install() {
	}

	protected abstract void preInitModel();

	/** Checks the model when the presenter leaves. */
	protected void validateModel() {
	}

	protected void preEntryRoutine() {
	}

	protected void entryRoutine() {
	}

	protected void leaveRoutine() {
	}

	public void updateI18n() {
	}

	@Override
	public boolean isActive() {
		return active;
	}

	@Override
	public boolean isPresenterShowing() {
		return active;
	}

	// front panel keys, subscribed by the presenters that use them
	public void onPlus(String topic, Object data) {
	}

	public void onMinus(String topic, Object data) {
	}

	public void onWheelPlus(String topic, Integer data) {
	}

	public void onWheelMinus(String topic, Integer data) {
	}

	// ------------------------------------------------------------------ registrations

	/** A click on the button publishes the topic with this presenter as data. */
	public void addAction(final String topic, AbstractButton button) {
		addAction(topic, button, this);
	}

	/** A click on the button publishes the topic with the given data. */
	public void addAction(final String topic, AbstractButton button, final Object data) {
		if (button != null) button.addActionListener(e -> publish(topic, data));
	}

	public void addAction(final String topic, IBannerButton button) {
		if (button != null) button.addActionListener(e -> publish(topic, this));
	}

	private void publish(String topic, Object data) {
		Logger.getLogger(getClass().getName()).info("COMMAND " + topic + " " + getClass().getSimpleName() + " TIME " + System.currentTimeMillis());
		EventBus.publish(topic, data);
	}

	/** The synchro is bound while the presenter is active. */
	public void addSynchro(ASynchro<?, ?, ?, ?> synchro) {
		if (synchro == null) return;
		synchros.add(synchro);
		if (active) synchro.bind();
	}

	@Override
	public void addActivityUpdate(IActivityUpdate update) {
		if (update == null || activityUpdates.contains(update)) return;
		activityUpdates.add(update);
		if (active) update.update(this);
	}

	@Override
	public void removeActivityUpdate(IActivityUpdate update) {
		activityUpdates.remove(update);
	}

	/** The property of the component follows the node while the presenter is active (null = false). */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void addGuiConstraint(Object component, GuiConstraintType type, IRONode node) {
		addSynchro(new GuiConstraint(component, type, (IRONode<Boolean>) node));
	}

	/** As addGuiConstraint, but the constraint is true in developer mode (LICF_Dev feature). */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void addGuiConstraintDev(Object component, GuiConstraintType type, IRONode node) {
		addGuiConstraint(component, type, new BooleanOrNode((IRONode<Boolean>) node, getLicenseFeatureNode(LICFeature.LICF_Dev)));
	}

	private static final class GuiConstraint extends ASynchro<IRONode<Boolean>, Boolean, Object, Boolean> {
		private final Object target;
		private final GuiConstraintType type;
		private final IRONode<Boolean> node;
		private final InvalidationListener listener = o -> apply();

		GuiConstraint(Object target, GuiConstraintType type, IRONode<Boolean> node) {
			this.target = target;
			this.type = type;
			this.node = node;
		}

		@Override
		protected void doBind() {
			node.addListener(listener);
			apply();
		}

		@Override
		protected void doUnbind() {
			node.removeListener(listener);
		}

		private void apply() {
			if (!isBound()) return;
			boolean value = Boolean.TRUE.equals(node.getValue());
			switch (type) {
			case Enabled:
				if (target instanceof Component) ((Component) target).setEnabled(value);
				else if (target instanceof IBannerButton) ((IBannerButton) target).setEnabled(value);
				break;
			case Visible:
				if (target instanceof Component) ((Component) target).setVisible(value);
				else if (target instanceof IBannerButton) ((IBannerButton) target).setVisible(value);
				break;
			case Selected:
				if (target instanceof AbstractButton) ((AbstractButton) target).setSelected(value);
				break;
			default:
				break;
			}
		}
	}
}

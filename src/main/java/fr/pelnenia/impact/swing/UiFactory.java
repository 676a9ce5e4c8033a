/*
 * Builds the Swing widgets the screens use and the screens themselves, and names components in the
 * UI name registry. Widget methods create a control and apply its options: number format,
 * on-screen editor, renderer, editability and selection. createUi picks a constructor of the panel
 * class whose parameters accept the given arguments, then looks up a presenter class whose name is
 * derived from the panel's package and name. If that presenter exists, createUi builds it from the
 * global context and the panel. The many create… methods at the end pass one fixed panel class,
 * and sometimes one argument, to createUi.
 */
package fr.pelnenia.impact.swing;

import java.lang.reflect.Constructor;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;

import fr.m2m.resources.ILocalizedString;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IUiField;
import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.core.swing.checkbox.ImpactCheckBox;
import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.swing.list.JSliderList;
import fr.pelnenia.impact.core.swing.panel.JPageLayeredPane;
import fr.pelnenia.impact.core.swing.panel.JSliderLayeredPane;
import fr.pelnenia.impact.core.swing.table.JSliderTable;
import fr.pelnenia.impact.core.swing.textField.ImpactPasswordField;
import fr.pelnenia.impact.core.swing.textField.ImpactTextField;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.swing.combobox.NumberImpactComboBox;
import fr.pelnenia.impact.swing.renderer.CellRenderer;
import fr.pelnenia.impact.util.UiNameFactory;

/**
 * Factory of the widgets the screens are built with (fields, check boxes, combo boxes, button
 * groups, slider panes) and of the screens themselves (createUi: the panel and its presenter).
 * It also names fields in the UI name registry (putNameOnUiField / getField).
 */
public final class UiFactory {

	/** Default format of the decimal fields. */
	public static final String DOUBLE_PATTERN = "0.###";

	/**
	 * Private, so the class is only used through its static methods.
	 */
	private UiFactory() {
	}

	/**
	 * Each call returns a new DecimalFormat, so no two fields share a mutable format. The symbols
	 * come from the default locale at creation time, so with "0.###" the value 1.5 shows as "1,5"
	 * under a French default locale and "1.5" under an English one.
	 */
	private static DecimalFormat format(String pattern) {
		return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.getDefault()));
	}

	// #region Fields

	public static NumberImpactTextField<Double> createDoubleTextField() {
		// With "0.###", a value shows at least one integer digit and at most three decimals: 2.0
		// gives "2", 0.25 gives "0.25" and 1.23456 gives "1.235" under DecimalFormat's default
		// rounding.
		return createDoubleTextField(DOUBLE_PATTERN);
	}

	public static NumberImpactTextField<Double> createDoubleTextField(String pattern) {
		// The pattern applies to this field only. Other patterns such as "0.0" force the decimals
		// they list.
		return new NumberImpactTextField<>(Double.class, format(pattern));
	}

	/** Decimal field checking the typed values with the validator (range, resolution). */
	public static NumberImpactTextField<Double> createDoubleTextField(INumberValidator<Double> validator) {
		// Starts from the default-pattern field. A null validator gives the same field as the
		// no-argument method.
		NumberImpactTextField<Double> f = createDoubleTextField();
		if (validator != null) f.installPropertyValidator(validator);
		return f;
	}

	/** withEditor: a touch screen input panel may be opened on the field. */
	public static NumberImpactTextField<Double> createDoubleTextField(boolean withEditor, Border border, Border enabledBorder) {
		// With withEditor true, the field keeps whatever editor NumberImpactTextField sets by
		// default. Only false changes it, to NONE.
		NumberImpactTextField<Double> f = new NumberImpactTextField<>(Double.class, format(DOUBLE_PATTERN), border, enabledBorder);
		if (!withEditor) f.setEditor(ImpactTextField.EnumEditor.NONE);
		return f;
	}

	public static NumberImpactTextField<Double> createDoubleTextFieldWithBorder(Border border) {
		// The same border is given for both border arguments, so it stays the same whether or not
		// the field is enabled.
		return new NumberImpactTextField<>(Double.class, format(DOUBLE_PATTERN), border, border);
	}

	public static NumberImpactTextField<Integer> createIntegerTextField() {
		// Defaults to true, which keeps the field's default editor.
		return createIntegerTextField(true);
	}

	public static NumberImpactTextField<Integer> createIntegerTextField(boolean withEditor) {
		// Pattern "0" has no fraction part, so values are formatted as whole numbers.
		NumberImpactTextField<Integer> f = new NumberImpactTextField<>(Integer.class, format("0"));
		if (!withEditor) f.setEditor(ImpactTextField.EnumEditor.NONE);
		return f;
	}

	public static ImpactTextField createStringTextField() {
		return createStringTextField(true);
	}

	/**
	 * Unlike the number fields, the editor is always set here: KEYPAD when withEditor is true,
	 * NONE otherwise.
	 */
	public static ImpactTextField createStringTextField(boolean withEditor) {
		ImpactTextField f = new ImpactTextField();
		// Left alignment is set explicitly for text, whatever the field's default alignment.
		f.setHorizontalAlignment(ImpactTextField.LEFT);
		f.setEditor(withEditor ? ImpactTextField.EnumEditor.KEYPAD : ImpactTextField.EnumEditor.NONE);
		return f;
	}

	public static ImpactPasswordField createPasswordField(boolean editable) {
		ImpactPasswordField f = new ImpactPasswordField();
		// A non-editable password field still shows its (masked) content.
		f.setEditable(editable);
		return f;
	}

	// #endregion

	public static ImpactCheckBox createCheckBox(ILocalizedString text) {
		return new ImpactCheckBox(text);
	}

	public static ImpactCheckBox createCheckBox(String text) {
		return new ImpactCheckBox(text);
	}

	public static ImpactCheckBox createCheckBox(String text, boolean selected) {
		// Selection is set after construction, as a plain setSelected call.
		ImpactCheckBox c = new ImpactCheckBox(text);
		c.setSelected(selected);
		return c;
	}

	// #region Combo boxes

	public static <T> ImpactComboBox<T> createComboBox() {
		return new ImpactComboBox<>();
	}

	public static <T> ImpactComboBox<T> createComboBox(boolean editable) {
		// Editability is set once here. The caller may change it later on the combo box.
		ImpactComboBox<T> c = new ImpactComboBox<>();
		c.setEditable(editable);
		return c;
	}

	public static <T> ImpactComboBox<T> createComboBox(T[] items) {
		return new ImpactComboBox<>(items);
	}

	/**
	 * The raw cast lets a renderer of any item type be installed on an ImpactComboBox<T>, whose
	 * setRenderer needs a renderer of T or a supertype. A renderer for another type compiles but
	 * may fail at paint time.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <T> ImpactComboBox<T> createComboBox(ListCellRenderer<?> renderer) {
		ImpactComboBox<T> c = new ImpactComboBox<>();
		c.setRenderer((ListCellRenderer) renderer);
		// A CellRenderer is told which combo box it draws for. Other ListCellRenderer
		// implementations are installed without this link.
		if (renderer instanceof CellRenderer) ((CellRenderer<?>) renderer).setParent(c);
		return c;
	}

	public static <T> ImpactComboBox<T> createComboBox(ListCellRenderer<?> renderer, boolean editable) {
		// Goes through the one-argument method so the CellRenderer parent link is set too.
		ImpactComboBox<T> c = createComboBox(renderer);
		c.setEditable(editable);
		return c;
	}

	public static <N extends Number> NumberImpactComboBox<N> createNumberComboBox() {
		return new NumberImpactComboBox<>();
	}

	// #endregion

	public static ImpactButtonGroup createImpactButtonGroup() {
		return new ImpactButtonGroup();
	}

	/** Button group that brings into view the page holding the button selected. */
	public static ImpactButtonGroup createImpactPageLayoutButtonGroup(final JPageLayeredPane pane) {
		// The group's "selectedItem" property holds a key, not a button. The listener maps the new
		// key back to its button.
		final ImpactButtonGroup group = new ImpactButtonGroup();
		// The lambda keeps a reference to the pane for the whole life of the group.
		group.addPropertyChangeListener("selectedItem", e -> {
			AbstractButton b = group.getButtonForKey(e.getNewValue());
			// When no button has that key (for example when the new value is null), the shown page
			// stays as it is.
			if (b != null) pane.showPageOf(b);
		});
		return group;
	}

	// #region Slider panes

	public static <C extends JComponent> JSliderLayeredPane<C> createSliderPane() {
		return new JSliderLayeredPane<>();
	}

	public static <C extends JComponent> JSliderLayeredPane<C> createSliderPane(C view) {
		return new JSliderLayeredPane<>(view);
	}

	public static JSliderLayeredPane<JSliderTable> createSliderTable(JSliderTable table) {
		// Same as createSliderPane(table), with the type fixed to JSliderTable.
		return new JSliderLayeredPane<>(table);
	}

	public static <T> JList<T> createSliderList() {
		// Returned as a plain JList, so callers see only the JList API.
		return new JSliderList<>();
	}

	// #endregion

	// #region Screens

	/** Creates the panel of the class (constructor matching args) and its presenter. */
	public static <T> T createUi(Class<T> panelClass, Object... args) {
		// The panel is fully constructed before any presenter exists. A presenter constructor can
		// therefore read the panel, but the panel constructor cannot reach its presenter through
		// this call.
		T panel = instantiate(panelClass, args);
		// The presenter returned is not kept here. When no presenter class is found, the panel is
		// returned without one.
		createPresenter(panel);
		return panel;
	}

	/** Same as createUi, for the panels of the second generation (APanelEx). */
	public static <T> T createUiEx(Class<T> panelClass, Object... args) {
		// Identical path to createUi: same constructor matching and same presenter lookup.
		return createUi(panelClass, args);
	}

	private static <T> T instantiate(Class<T> c, Object[] args) {
		// Declared constructors include private ones, and setAccessible makes those usable. The
		// first constructor accepted in reflection order is used, and that order is not specified.
		// Two constructors accepting the same arguments may therefore be chosen either way.
		for (Constructor<?> ctor : c.getDeclaredConstructors()) {
			if (accepts(ctor.getParameterTypes(), args)) {
				try {
					ctor.setAccessible(true);
					// With no varargs given, args is an empty array, which matches only a
					// no-argument constructor.
					return c.cast(ctor.newInstance(args));
				} catch (java.lang.reflect.InvocationTargetException e) {
					// A constructor that throws a RuntimeException has it rethrown as is. A
					// checked exception is wrapped in IllegalStateException with the original as
					// cause.
					throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("Cannot create " + c.getName(), e);
				}
			}
		}
		// Reached when no constructor has the right count and compatible types, including when a
		// panel only has constructors of another arity.
		throw new IllegalArgumentException("No constructor of " + c.getName() + " for " + args.length + " argument(s)");
	}

	private static boolean accepts(Class<?>[] types, Object[] args) {
		// The count must match exactly. Varargs or optional constructor parameters are not matched
		// by shorter argument lists.
		if (types.length != args.length) return false;
		for (int i = 0; i < types.length; i++) {
			// A null argument is accepted for any parameter type, so it does not tell overloads of
			// the same arity apart. For a primitive parameter the check uses the wrapper, so an
			// Integer argument matches an int parameter.
			if (args[i] != null && !wrap(types[i]).isInstance(args[i])) return false;
		}
		return true;
	}

	private static Class<?> wrap(Class<?> t) {
		// Reference types are used as they are.
		if (!t.isPrimitive()) return t;
		if (t == int.class) return Integer.class;
		if (t == boolean.class) return Boolean.class;
		if (t == double.class) return Double.class;
		if (t == long.class) return Long.class;
		if (t == float.class) return Float.class;
		// Only int, boolean, double, long and float are mapped to wrappers. Any other primitive
		// class comes back unchanged, and Class.isInstance is false for every object on a
		// primitive class.
		return t;
	}

	/**
	 * Name of the presenter class of a panel: the panel's package with "gui" replaced by
	 * "presenter", and the panel name followed by "Pr" (gui.accueil.UiHome -> presenter.accueil.UiHomePr).
	 */
	static String presenterClassName(Class<?> panelClass) {
		// The derived name has three cases. A package under fr.pelnenia.impact.gui keeps what
		// follows "gui". Another package under fr.pelnenia.impact keeps what follows the prefix,
		// with its leading dot. Any other package is appended whole.
		String pkg = panelClass.getPackage().getName();
		String base = "fr.pelnenia.impact.";
		// Traces: "fr.pelnenia.impact.gui.accueil" gives sub ".accueil".
		// "fr.pelnenia.impact.swing" gives ".swing", since base.length()-1 keeps the dot. "com.x"
		// gives ".com.x".
		String sub = pkg.startsWith(base + "gui") ? pkg.substring((base + "gui").length()) : pkg.startsWith(base) ? pkg.substring(base.length() - 1) : "." + pkg;
		// Example: UiHome in fr.pelnenia.impact.gui.accueil gives
		// fr.pelnenia.impact.presenter.accueil.UiHomePr.
		return base + "presenter" + sub + "." + panelClass.getSimpleName() + "Pr";
	}

	/** Creates the presenter of the panel, given the global context (and the panel), if there is one. */
	private static Object createPresenter(Object panel) {
		Class<?> prClass;
		try {
			// Class.forName loads and initializes the presenter class, so its static initializers
			// run here on the first lookup.
			prClass = Class.forName(presenterClassName(panel.getClass()));
		} catch (ClassNotFoundException e) {
			// A panel with no presenter class is normal: null is returned and no error is raised.
			return null;
		}
		// The context is read at each call, so a presenter gets the context current at the time
		// its panel is created.
		DefaultContext context = DefaultContext.getGlobalContext();
		// Only public constructors are considered, unlike the panel lookup. They are tried in
		// reflection order, and the first matching one builds the presenter.
		for (Constructor<?> ctor : prClass.getConstructors()) {
			Class<?>[] t = ctor.getParameterTypes();
			try {
				// The first parameter is not checked when the global context is null, so a
				// two-parameter constructor then receives null as its context.
				if (t.length == 2 && t[1].isInstance(panel) && (context == null || t[0].isInstance(context))) {
					return ctor.newInstance(context, panel);
				}
				// A constructor taking only a type the panel is an instance of is used without any
				// context.
				if (t.length == 1 && t[0].isInstance(panel)) {
					return ctor.newInstance(panel);
				}
			} catch (java.lang.reflect.InvocationTargetException e) {
				// As in instantiate, runtime exceptions thrown by the presenter constructor reach
				// the caller unwrapped.
				throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Cannot create " + prClass.getName(), e);
			}
		}
		// A presenter class exists but no public constructor fits (context, panel) or (panel). No
		// presenter is made and the caller is not told.
		return null;
	}

	// #endregion

	// #region UI names

	/** A named component: visibility and constraints (node -> bean property) of the component. */
	public static final class UiField implements IUiField<Object, Object> {
		/**
		 * The only state: the field adds behaviour around this object and stores nothing else.
		 */
		private final Object component;

		UiField(Object component) {
			this.component = component;
		}

		public Object getComponent() {
			return component;
		}

		@Override
		public boolean isShowing() {
			// An object that is not an AWT Component is never reported as showing. A Component is
			// showing only if it is visible and on screen through visible parents.
			return component instanceof java.awt.Component && ((java.awt.Component) component).isShowing();
		}

		/** The bean property of the component follows the node from now on. */
		public void addConstraintPropertyNode(String property, IRONode<?> node) {
			// The synchronisation is bound right away. Each call creates and binds a further one,
			// so calling twice with the same property and node binds it twice.
			node.createUniSynchro(component, property).bind();
		}
	}

	public static void putNameOnUiField(String uiName, Object component, boolean isSingleton) throws Exception {
		// Delegates with isOverwrite false.
		putNameOnUiField(uiName, component, isSingleton, false);
	}

	public static void putNameOnUiField(String uiName, Object component, boolean isSingleton, boolean isOverwrite) throws Exception {
		// Each call wraps the component in a new UiField and hands both to the registry.
		// Exceptions from the registry reach the caller.
		UiNameFactory.getSingleton().putNameOnUiField(uiName, component, new UiField(component), isSingleton, isOverwrite);
	}

	/** The field of a component (registered under its UI name, or new). */
	public static UiField getField(Object component) {
		String name = null;
		try {
			// A lookup failing with a RuntimeException is taken to mean the component has no name.
			// name stays null and a new field is returned.
			name = UiNameFactory.getSingleton().getName(component);
		} catch (RuntimeException e) {
			// not named
		}
		IUiField<?, ?> f = name == null ? null : UiNameFactory.getSingleton().getField(name);
		// A registered field is reused only if it wraps this very object (identity, not equals).
		// Otherwise the result is a new UiField that is not in the registry. It behaves the same,
		// since a UiField holds only its component.
		return f instanceof UiField && ((UiField) f).getComponent() == component ? (UiField) f : new UiField(component);
	}

	// #endregion

	// #region P07 (UIFRAME) hooks: popups and panels of gui.tools
	public static fr.pelnenia.impact.gui.tools.ImpactPopupCancelValid createImpactPopupCancelValid(fr.m2m.resources.ILocalizedString title) {
		// The title is the only argument, so ImpactPopupCancelValid needs a constructor with one
		// parameter that accepts it.
		return createUi(fr.pelnenia.impact.gui.tools.ImpactPopupCancelValid.class, title);
	}

	public static fr.pelnenia.impact.gui.tools.ProcessingWaitingPopup createProcessingWaitingPopup() {
		// Each of these calls builds a new popup and, if present, its presenter. Nothing is cached
		// between calls.
		return createUi(fr.pelnenia.impact.gui.tools.ProcessingWaitingPopup.class);
	}

	public static fr.pelnenia.impact.gui.tools.ProcessingWaitingPopupCancel createProcessingWaitingPopupCancel() {
		return createUi(fr.pelnenia.impact.gui.tools.ProcessingWaitingPopupCancel.class);
	}

	public static fr.pelnenia.impact.gui.tools.UiSliderPanel createUiSliderPanel() {
		return createUi(fr.pelnenia.impact.gui.tools.UiSliderPanel.class);
	}

	public static fr.pelnenia.impact.gui.tools.ImageChooserPopup createImageChooserPopup() {
		return createUi(fr.pelnenia.impact.gui.tools.ImageChooserPopup.class);
	}

	public static fr.pelnenia.impact.gui.tools.LogoChooserPopup createLogoChooserPopup() {
		return createUi(fr.pelnenia.impact.gui.tools.LogoChooserPopup.class);
	}

	public static fr.pelnenia.impact.gui.tools.IndicationImageChooserPopup createIndicationImageChooserPopup() {
		return createUi(fr.pelnenia.impact.gui.tools.IndicationImageChooserPopup.class);
	}

	public static fr.pelnenia.impact.gui.tools.IndicationAssessmentImageChooserPopup createIndicationAssessmentImageChooserPopup() {
		return createUi(fr.pelnenia.impact.gui.tools.IndicationAssessmentImageChooserPopup.class);
	}
	// #endregion

	// --- P08 hooks ---
	public static fr.pelnenia.impact.gui.tools.popup.saveas.IndicationRemarkPopup createIndicationRemarkPopup() {
		return createUi(fr.pelnenia.impact.gui.tools.popup.saveas.IndicationRemarkPopup.class);
	}

	public static fr.pelnenia.impact.gui.tools.MessageWaitingPopup createMessageWaitingPopup() {
		return createUi(fr.pelnenia.impact.gui.tools.MessageWaitingPopup.class);
	}

	public static fr.pelnenia.impact.gui.tools.popup.saveas.NewFolderPopup createNewFolderPopup() {
		return createUi(fr.pelnenia.impact.gui.tools.popup.saveas.NewFolderPopup.class);
	}

	public static fr.pelnenia.impact.gui.tools.popup.saveas.RenameFilePopup createRenameFilePopup() {
		return createUi(fr.pelnenia.impact.gui.tools.popup.saveas.RenameFilePopup.class);
	}

	public static fr.pelnenia.impact.gui.accueil.UiApplicationInfoPanel createUiApplicationInfoPanel(fr.m2m.hal.IHAL hal) {
		// The hal object is passed to a one-parameter constructor. A null hal would match any
		// one-parameter constructor, as accepts lets null through.
		return createUi(fr.pelnenia.impact.gui.accueil.UiApplicationInfoPanel.class, hal);
	}
	// --- end P08 hooks ---

	// --- P15 hooks ---
	public static fr.pelnenia.impact.gui.controle.relecture.UiRelectureEndPopup createUiRelectureEndPopup() {
		return createUi(fr.pelnenia.impact.gui.controle.relecture.UiRelectureEndPopup.class);
	}

	public static fr.pelnenia.impact.gui.controle.relecture.UiListeIndications createUiListeIndications() {
		return createUi(fr.pelnenia.impact.gui.controle.relecture.UiListeIndications.class);
	}
	// --- end P15 hooks ---
	// --- P16 hooks ---
	public static fr.pelnenia.impact.gui.controle.rapport.ReportTextAreaPanelButtons createReportTextAreaPanelButtons(fr.m2m.resources.ILocalizedString label) {
		// Built with new rather than createUi, so no presenter lookup is made for this panel.
		return new fr.pelnenia.impact.gui.controle.rapport.ReportTextAreaPanelButtons(label);
	}

	public static fr.pelnenia.impact.gui.controle.acquisition.UiAcquisitionEndPopup createUiAcquisitionEndPopup() {
		return createUi(fr.pelnenia.impact.gui.controle.acquisition.UiAcquisitionEndPopup.class);
	}

	public static fr.pelnenia.impact.gui.controle.navigation.UiNavigationSwitcher createUiAcquisitionDepartNavigationAcquisition() {
		// The inner parameters panel is created first, with its own presenter, and becomes the
		// single constructor argument of the switcher. The current rafale node is read from the
		// global context at call time, so that context and its current node must already be set.
		return createUi(fr.pelnenia.impact.gui.controle.navigation.UiNavigationSwitcher.class,
				createUi(fr.pelnenia.impact.gui.controle.acquisition.UiNavigationAcquisitionParameters.class,
						DefaultContext.getGlobalContext().getCurrentRafaleNode().getRafaleParamAcqNode()));
	}

	public static fr.pelnenia.impact.gui.controle.navigation.UiNavigationSwitcher createUiRelectureNavigationAcquisition() {
		// Same nesting as the acquisition switcher, but the inner panel takes no argument and does
		// not read the global context here.
		return createUi(fr.pelnenia.impact.gui.controle.navigation.UiNavigationSwitcher.class,
				createUi(fr.pelnenia.impact.gui.controle.relecture.UiNavigationRelectureParameters.class));
	}
	// --- end P16 hooks ---

	// --- P09 hooks ---
	public static fr.pelnenia.impact.gui.prepverif.sonde.UiDecoupageMonoCirculaire createUiDecoupageMonoCirculaire() {
		return createUi(fr.pelnenia.impact.gui.prepverif.sonde.UiDecoupageMonoCirculaire.class);
	}

	public static fr.pelnenia.impact.gui.prepverif.sonde.UiDecoupageMonoRectangulaire createUiDecoupageMonoRectangulaire() {
		return createUi(fr.pelnenia.impact.gui.prepverif.sonde.UiDecoupageMonoRectangulaire.class);
	}

	public static fr.pelnenia.impact.gui.prepverif.sonde.UiDecoupageMultiLineaire createUiDecoupageMultiLineaire() {
		return createUi(fr.pelnenia.impact.gui.prepverif.sonde.UiDecoupageMultiLineaire.class);
	}

	public static fr.pelnenia.impact.gui.prepverif.sonde.UiDecoupageMultiMatriciel createUiDecoupageMultiMatriciel() {
		return createUi(fr.pelnenia.impact.gui.prepverif.sonde.UiDecoupageMultiMatriciel.class);
	}

	public static fr.pelnenia.impact.gui.prepverif.sonde.UiEquilibragePopupInfo createUiEquilibragePopupInfo() {
		return createUi(fr.pelnenia.impact.gui.prepverif.sonde.UiEquilibragePopupInfo.class);
	}

	public static fr.pelnenia.impact.gui.prepverif.sonde.UiNumberingPopup createUiNumberingPopup() {
		return createUi(fr.pelnenia.impact.gui.prepverif.sonde.UiNumberingPopup.class);
	}

	public static fr.pelnenia.impact.gui.prepverif.sonde.UiReglageHardTransducer createUiReglageHardTransducer() {
		return createUi(fr.pelnenia.impact.gui.prepverif.sonde.UiReglageHardTransducer.class);
	}

	public static fr.pelnenia.impact.gui.prepverif.sonde.UiRepereSabotDefault createUiRepereSabotDefault() {
		return createUi(fr.pelnenia.impact.gui.prepverif.sonde.UiRepereSabotDefault.class);
	}

	public static fr.pelnenia.impact.gui.prepverif.sonde.UiRepereSabotIncline createUiRepereSabotIncline() {
		return createUi(fr.pelnenia.impact.gui.prepverif.sonde.UiRepereSabotIncline.class);
	}

	public static fr.pelnenia.impact.gui.prepverif.sabot.UiSabotIncline createUiSabotIncline() {
		return createUi(fr.pelnenia.impact.gui.prepverif.sabot.UiSabotIncline.class);
	}

	public static fr.pelnenia.impact.gui.prepverif.sabot.UiSabotPlat createUiSabotPlat() {
		return createUi(fr.pelnenia.impact.gui.prepverif.sabot.UiSabotPlat.class);
	}

	public static fr.pelnenia.impact.gui.prepverif.sabot.UiNavigationAngleHeightParameters createUiNavigationAngleHeightParameters(fr.pelnenia.impact.presenter.tools.navigation.UiNavigationDefaultContext context) {
		// The navigation context is the single constructor argument. The presenter, if any, still
		// receives the global context, not this one.
		return createUi(fr.pelnenia.impact.gui.prepverif.sabot.UiNavigationAngleHeightParameters.class, context);
	}

	public static fr.pelnenia.impact.gui.prepverif.sonde.UiNavigationEquilibrageParameters createUiNavigationEquilibrageParmeters(fr.pelnenia.impact.presenter.tools.navigation.UiNavigationDefaultContext context) {
		return createUi(fr.pelnenia.impact.gui.prepverif.sonde.UiNavigationEquilibrageParameters.class, context);
	}

	public static fr.pelnenia.impact.gui.prepverif.sabot.UiNavigationWedgeSpeedParameters createUiNavigationWedgeSpeedParameters(fr.pelnenia.impact.presenter.tools.navigation.UiNavigationDefaultContext context) {
		return createUi(fr.pelnenia.impact.gui.prepverif.sabot.UiNavigationWedgeSpeedParameters.class, context);
	}

	public static fr.pelnenia.impact.gui.prepverif.sabot.UiNavigationZeroCalibrationParameters createUiNavigationZeroCalibrationParameters(fr.pelnenia.impact.presenter.tools.navigation.UiNavigationDefaultContext context) {
		return createUi(fr.pelnenia.impact.gui.prepverif.sabot.UiNavigationZeroCalibrationParameters.class, context);
	}
	// --- end P09 hooks ---

	// --- P10 hooks ---
	public static fr.pelnenia.impact.gui.calibration.calibbalatfm.atfm.UiATFM createUiATFM() {
		return createUi(fr.pelnenia.impact.gui.calibration.calibbalatfm.atfm.UiATFM.class);
	}

	public static fr.pelnenia.impact.gui.calibration.calibbal.UiBalayageCompound createUiBalayageCompound() {
		return createUi(fr.pelnenia.impact.gui.calibration.calibbal.UiBalayageCompound.class);
	}

	public static fr.pelnenia.impact.gui.calibration.calibbal.UiBalayageElectronique createUiBalayageElectronique() {
		return createUi(fr.pelnenia.impact.gui.calibration.calibbal.UiBalayageElectronique.class);
	}

	public static fr.pelnenia.impact.gui.calibration.calibbal.UiBalayageSectoriel createUiBalayageSectoriel() {
		return createUi(fr.pelnenia.impact.gui.calibration.calibbal.UiBalayageSectoriel.class);
	}

	public static fr.pelnenia.impact.gui.calibration.bart.popup.UiBartLayoutConvPopup createUiBartLayoutConvPopup() {
		return createUi(fr.pelnenia.impact.gui.calibration.bart.popup.UiBartLayoutConvPopup.class);
	}

	public static fr.pelnenia.impact.gui.calibration.bart.popup.UiBartLayoutExRyPopup createUiBartLayoutExRyPopup() {
		return createUi(fr.pelnenia.impact.gui.calibration.bart.popup.UiBartLayoutExRyPopup.class);
	}

	public static fr.pelnenia.impact.gui.calibration.bart.popup.UiBartLayoutPaPopup createUiBartLayoutPaPopup() {
		return createUi(fr.pelnenia.impact.gui.calibration.bart.popup.UiBartLayoutPaPopup.class);
	}

	public static fr.pelnenia.impact.gui.calibration.bartserver.UiBartTestConv createUiBartTestConv() {
		return createUi(fr.pelnenia.impact.gui.calibration.bartserver.UiBartTestConv.class);
	}

	public static fr.pelnenia.impact.gui.calibration.bartserver.UiBartTestPAOneChannel createUiBartTestPAOneChannel() {
		return createUi(fr.pelnenia.impact.gui.calibration.bartserver.UiBartTestPAOneChannel.class);
	}

	public static fr.pelnenia.impact.gui.calibration.bartserver.UiBartTestPA createUiBartTestPA() {
		return createUi(fr.pelnenia.impact.gui.calibration.bartserver.UiBartTestPA.class);
	}

	public static fr.pelnenia.impact.gui.calibration.calibamp.UiCalibrationAmplitude createUiCalibrationAmplitude() {
		return createUi(fr.pelnenia.impact.gui.calibration.calibamp.UiCalibrationAmplitude.class);
	}

	public static fr.pelnenia.impact.gui.calibration.calibbal.UiCivaLaws createUiCivaLaws() {
		return createUi(fr.pelnenia.impact.gui.calibration.calibbal.UiCivaLaws.class);
	}

	public static fr.pelnenia.impact.gui.calibration.calibbal.UiCompoundScanFocusingOptions createUiCompoundScanFocusingOptions() {
		return createUi(fr.pelnenia.impact.gui.calibration.calibbal.UiCompoundScanFocusingOptions.class);
	}

	public static fr.pelnenia.impact.gui.calibration.calibbal.UiElectronicScanFocusingOptions createUiElectronicScanFocusingOptions() {
		return createUi(fr.pelnenia.impact.gui.calibration.calibbal.UiElectronicScanFocusingOptions.class);
	}

	public static fr.pelnenia.impact.gui.calibration.calibbal.ftp.UiFTPOptions createUiFTPOptions() {
		return createUi(fr.pelnenia.impact.gui.calibration.calibbal.ftp.UiFTPOptions.class);
	}

	public static fr.pelnenia.impact.gui.calibration.calibbal.ftp.UiFTP createUiFTP() {
		return createUi(fr.pelnenia.impact.gui.calibration.calibbal.ftp.UiFTP.class);
	}

	public static fr.pelnenia.impact.gui.calibration.calibbalatfm.UiNavigationBalayageATFMParameters createUiNavigationBalayageATFMParameters(fr.pelnenia.impact.presenter.tools.navigation.UiNavigationDefaultContext context) {
		// Same one-argument pattern as the other navigation parameter panels.
		return createUi(fr.pelnenia.impact.gui.calibration.calibbalatfm.UiNavigationBalayageATFMParameters.class, context);
	}

	public static fr.pelnenia.impact.gui.calibration.calibbal.UiNavigationBalayageParameters createUiNavigationBalayageParameters(fr.pelnenia.impact.presenter.tools.navigation.UiNavigationDefaultContext context) {
		return createUi(fr.pelnenia.impact.gui.calibration.calibbal.UiNavigationBalayageParameters.class, context);
	}

	public static fr.pelnenia.impact.gui.calibration.calibamp.mono.UiNavigationCalibAmpConvParameters createUiNavigationCalibAmpConvParameters(fr.pelnenia.impact.presenter.tools.navigation.UiNavigationDefaultContext context) {
		return createUi(fr.pelnenia.impact.gui.calibration.calibamp.mono.UiNavigationCalibAmpConvParameters.class, context);
	}

	public static fr.pelnenia.impact.gui.calibration.calibamp.UiNavigationCalibAmpParameters createUiNavigationCalibAmpParameters(fr.pelnenia.impact.presenter.tools.navigation.UiNavigationDefaultContext context) {
		return createUi(fr.pelnenia.impact.gui.calibration.calibamp.UiNavigationCalibAmpParameters.class, context);
	}

	public static fr.pelnenia.impact.gui.calibration.bart.UiNavigationCalibrationBartParameters createUiNavigationCalibrationBartParmeters(fr.pelnenia.impact.presenter.tools.navigation.UiNavigationDefaultContext context) {
		return createUi(fr.pelnenia.impact.gui.calibration.bart.UiNavigationCalibrationBartParameters.class, context);
	}

	public static fr.pelnenia.impact.gui.calibration.calibbal.UiScanConfiguration createUiScanConfiguration() {
		return createUi(fr.pelnenia.impact.gui.calibration.calibbal.UiScanConfiguration.class);
	}

	public static fr.pelnenia.impact.gui.calibration.calibbal.UiScanFocusing createUiScanFocusing() {
		return createUi(fr.pelnenia.impact.gui.calibration.calibbal.UiScanFocusing.class);
	}

	public static fr.pelnenia.impact.gui.calibration.calibbal.UiSectorScanFocusingOptions createUiSectorScanFocusingOptions() {
		return createUi(fr.pelnenia.impact.gui.calibration.calibbal.UiSectorScanFocusingOptions.class);
	}

	public static fr.pelnenia.impact.gui.calibration.bart.UiTestConv createUiTestConv() {
		return createUi(fr.pelnenia.impact.gui.calibration.bart.UiTestConv.class);
	}

	public static fr.pelnenia.impact.gui.calibration.bartserver.UiBartTestEmpty createUiTestEmpty() {
		// The method name and the panel class name differ (UiBartTestEmpty), so look for the
		// class, not the method name, when following the presenter lookup.
		return createUi(fr.pelnenia.impact.gui.calibration.bartserver.UiBartTestEmpty.class);
	}

	public static fr.pelnenia.impact.gui.calibration.bart.UiTestExRy createUiTestExRy() {
		return createUi(fr.pelnenia.impact.gui.calibration.bart.UiTestExRy.class);
	}

	public static fr.pelnenia.impact.gui.calibration.bart.UiTestIO createUiTestIO() {
		return createUi(fr.pelnenia.impact.gui.calibration.bart.UiTestIO.class);
	}

	public static fr.pelnenia.impact.gui.calibration.bart.UiTestPA createUiTestPA() {
		// Like the other no-argument hooks, it requires the panel to have a constructor without
		// parameters, possibly private.
		return createUi(fr.pelnenia.impact.gui.calibration.bart.UiTestPA.class);
	}

	// --- end P10 hooks ---
}

package fr.pelnenia.impact.swing.combobox;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;

import fr.m2m.resources.IResourceBundle;
import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.utils.IActivable;
import fr.pelnenia.impact.swing.renderer.EnumListCellRenderer;

/**
 * Combo box of the values of an enum, shown with their text in the bundle. Values that are
 * IActivable and not active are left out; setAvailableValues restricts the list further.
 */
public class EnumImpactComboBox<E extends Enum<E>> extends ImpactComboBox<E> {

	private final Class<E> enumClass;

	public EnumImpactComboBox(Class<E> enumClass, IResourceBundle bundle) {
		this.enumClass = enumClass;
		EnumListCellRenderer<E> renderer = new EnumListCellRenderer<>(bundle);
		renderer.setParent(this);
		setRenderer(renderer);
		setAvailableValues(null);
	}

	/** Shows only the given values (all the active values when null), in enum order. */
	public void setAvailableValues(Set<? extends E> values) {
		Object selected = getSelectedItem();
		List<E> items = new ArrayList<>();
		for (E e : enumClass.getEnumConstants()) {
			if (values != null ? values.contains(e) : !(e instanceof IActivable) || ((IActivable) e).isActive()) {
				items.add(e);
			}
		}
		DefaultComboBoxModel<E> model = new DefaultComboBoxModel<>(new java.util.Vector<>(items));
		if (selected != null && items.contains(selected)) model.setSelectedItem(selected);
		setModel(model);
	}

	/** A value outside the available values is held too (a combo box keeps its former item), so that setAvailableValues replaces it by its first value. */
	@Override
	public void setSelectedItem(Object item) {
		super.setSelectedItem(item);
		if (item != null && !item.equals(getSelectedItem())) getModel().setSelectedItem(item);
	}
}

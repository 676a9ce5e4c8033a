/*
 * A panel built entirely in its constructor: the user list, in a slider pane at the centre, and a
 * left-aligned row of add, edit and delete icon buttons at the bottom. Each getter creates its
 * component on first call, and the constructor's calls do that, so later calls return the
 * instances on screen. No listener is attached; behaviour comes from code that reaches the public
 * getters.
 */
package fr.pelnenia.impact.gui.userManager;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.list.JSliderList;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.m2m.capture.authentification.IUser;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

/**
 * List of the users with the Add / Edit / Delete buttons under it.
 */
@SuppressWarnings("serial")
public class UiUserList extends JPanel {

	private JSliderList<IUser> list;
	private UiUserListRenderer renderer;
	private JShapedButton btnAdd;
	private JShapedButton btnEdit;
	private JShapedButton btnDelete;

	public UiUserList() {
		super(new BorderLayout());
		setOpaque(false);
		add(UiFactory.createSliderPane(getList()), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.setOpaque(false);
		buttons.add(getBtnAdd());
		buttons.add(getBtnEdit());
		buttons.add(getBtnDelete());
		add(buttons, BorderLayout.SOUTH);
	}

	/**
	 * Declared as a JList, but the instance is a JSliderList.
	 */
	public JList<IUser> getList() {
		if (list == null) {
			list = new JSliderList<IUser>();
			// Single selection, so at most one user is selected at a time for the edit and delete
			// actions.
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// The renderer comes from getRenderer, so that getter returns the instance this list
			// draws with.
			list.setCellRenderer(getRenderer());
		}
		return list;
	}

	public UiUserListRenderer getRenderer() {
		if (renderer == null) {
			renderer = new UiUserListRenderer();
		}
		return renderer;
	}

	public JShapedButton getBtnAdd() {
		if (btnAdd == null) {
			btnAdd = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("add.png");
		}
		return btnAdd;
	}

	public JShapedButton getBtnEdit() {
		if (btnEdit == null) {
			btnEdit = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("rename.png");
		}
		return btnEdit;
	}

	public JShapedButton getBtnDelete() {
		if (btnDelete == null) {
			btnDelete = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("trash.png");
		}
		return btnDelete;
	}
}

package fr.pelnenia.impact.gui.tools.popup.browse;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.list.JSliderList;
import fr.pelnenia.impact.core.swing.panel.JSliderLayeredPane;
import fr.pelnenia.impact.gui.accueil.BrowseCellRenderer;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValid;
import fr.pelnenia.impact.presenter.tools.popup.browse.ABrowsePopupPr;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.m2m.resources.ILocalizedString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.File;

import javax.swing.JFormattedTextField;
import javax.swing.JPanel;

/**
 * Popup browsing folders: a back button and the name of the folder shown above the list of its
 * files (named and filtered by the presenter's browse controller).
 */
@SuppressWarnings("serial")
public abstract class ABrowsePopup extends EmptyImpactPopupCancelValid
{
	private JShapedButton btnBack;
	private JFormattedTextField ftfDirectoryName;
	private JSliderList<File> sliderList;

	public ABrowsePopup(ILocalizedString title)
	{
		super(title);
	}

	@Override
	public void initIHM()
	{
		super.initIHM();
		// Cancel / Validate on the right; subclasses put their tools (new folder, delete...) on
		// the left of the button band.
		JPanel buttons = getButtonPanel();
		buttons.removeAll();
		buttons.setLayout(new BorderLayout());
		JPanel right = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 0));
		right.setOpaque(false);
		right.add(getBtnAnnuler());
		right.add(getBtnValider());
		buttons.add(right, BorderLayout.EAST);
		getContentPanel().setLayout(new BorderLayout());
		JPanel north = new JPanel(new BorderLayout(5, 0));
		north.setOpaque(false);
		north.add(getBtnBack(), BorderLayout.WEST);
		north.add(getFtfDirectoryName(), BorderLayout.CENTER);
		getContentPanel().add(north, BorderLayout.NORTH);
		JSliderLayeredPane<JSliderList<File>> pane = UiFactory.createSliderPane(getSliderList());
		pane.setPreferredSize(new Dimension(300, 350));
		getContentPanel().add(pane, BorderLayout.CENTER);
		setCellRenderer();
	}

	@Override
	protected boolean isSingleton()
	{
		return false;
	}

	public JShapedButton getBtnBack()
	{
		if (btnBack == null)
		{
			btnBack = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("back.png");
		}
		return btnBack;
	}

	/** Name of the folder shown (read only). */
	public JFormattedTextField getFtfDirectoryName()
	{
		if (ftfDirectoryName == null)
		{
			ftfDirectoryName = UiFactory.createStringTextField(false);
			ftfDirectoryName.setEditable(false);
		}
		return ftfDirectoryName;
	}

	public JSliderList<File> getSliderList()
	{
		if (sliderList == null)
		{
			sliderList = new JSliderList<File>();
		}
		return sliderList;
	}

	/** Files are drawn by the browse controller of the presenter. */
	public void setCellRenderer()
	{
		if (getPresenter() instanceof ABrowsePopupPr)
		{
			getSliderList().setCellRenderer(new BrowseCellRenderer(((ABrowsePopupPr<?>) getPresenter()).getBrowseCellController()));
		}
		else
		{
			getSliderList().setCellRenderer(new BrowseCellRenderer());
		}
	}

	/** The file picked, or the folder shown when no file is picked. */
	public File getSelectedFile()
	{
		if (getPresenter() instanceof ABrowsePopupPr)
		{
			ABrowsePopupPr<?> pr = (ABrowsePopupPr<?>) getPresenter();
			File file = pr.getCurrentFileSelectedNode().getValue();
			return file != null ? file : pr.getCurrentDirDisplayedNode().getValue();
		}
		return getSliderList().getSelectedValue();
	}
}

/*
 * Draws each JobFieldItem of a slider list as a row holding a checkbox and a label, and turns a
 * mouse release on a row into a toggle of the item's checked flag. update sets the label text
 * through getLocalizedString and the colours from the row's list-selection state. It takes the
 * checkbox state from the item's own flag instead. checkNormalModeMouseEvent flips that flag,
 * refreshes the list, then reaches the browse popup's presenter through the application frame so
 * that the validate button's enabled state is recomputed. main opens a demo frame whose list is
 * filled from a default job-details object.
 */
package fr.pelnenia.impact.gui.reglages.jobdetails;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.swing.checkbox.ImpactCheckBox;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.panel.JSliderLayeredPane;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.utils.renderer.ADefaultSliderCellRenderer;
import fr.pelnenia.impact.presenter.reglages.jobdetails.JobDetailsElementBrowsePopupPr;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.pelnenia.impact.uimodel.EnumJobFieldType;
import fr.pelnenia.impact.uimodel.JobField;
import fr.pelnenia.impact.util.ObjectFactoryEx;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringConstant;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * One instance is shared by every row of a list. update reconfigures its single checkbox and label
 * before each row is painted.
 */
public class JobFieldCellRenderer extends ADefaultSliderCellRenderer<JobDetailsElementBrowsePopup.JobFieldItem>
{
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();	
	
	private JPanel contentPanel;
	private ImpactCheckBox checkbox;
	private ImpactLabel label;

	/**
	 * Constructeur
	 */
	public JobFieldCellRenderer()
	{
		// The components are built once here and reused for every row this renderer paints.
		super();
		initComponents();
	}

	/**
	 * 
	 * @param args
	 */
	public static void main(String[] args)
	{
		// Standalone demo: a 1024x768 frame with a gray background and a 350x500 gradient panel
		// holding the slider list.
		JFrame f = new JFrame();
		f.setSize(1024, 768);
		// Contenu de l'application
		JPanel contentPane = UiPanelFactoryUtils.createBasicPanel();
		contentPane.setBackground(Color.GRAY);

		// ici le menu secondaire
		JPanel listPanel = UiPanelFactory.createGradientPanel();
		listPanel.setPreferredSize(new Dimension(350, 500));
		listPanel.setLayout(new BorderLayout());
		// Each field of the default job details is wrapped as an unchecked JobFieldItem.
		List<JobField> listElements = ObjectFactoryEx.createJobDetails().getJobFields().getFields();
		
		JList<JobDetailsElementBrowsePopup.JobFieldItem> list = UiFactory.createSliderList();
		DefaultListModel<JobDetailsElementBrowsePopup.JobFieldItem> applicationModel = new DefaultListModel<>();
		for(JobField jf : listElements)
		{
			applicationModel.addElement(new JobDetailsElementBrowsePopup.JobFieldItem(jf, false));
		}
		list.setModel(applicationModel);
		list.setCellRenderer(new JobFieldCellRenderer());
		// Selecting row 0 shows the highlighted style (white text, light gray background) next to
		// the plain rows.
		list.setSelectedIndex(0);
		JSliderLayeredPane<JList<JobDetailsElementBrowsePopup.JobFieldItem>> pane = UiFactory.createSliderPane(list);
		
		
		listPanel.add(pane, BorderLayout.CENTER);
		contentPane.add(listPanel);
		
		f.setContentPane(contentPane);	
		f.setVisible(true);
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}
	
	private void initComponents()
	{// On supprimé le fond (celui hérité) 
		// Turns off the inherited background and separator, so only the bordered content panel is
		// visible, with 10 px of space below each row.
		setOpaque(false);	
		setDrawSeparator(false);
		setBorder(new EmptyBorder(0, 0, 10, 0));
		setLayout(new BorderLayout());
		
		// Minimum column widths are 0, 10, 320 and 0, and row heights are 0, 45, 0 and 0. Row
		// weights of 1, 0 and 1 split any extra height between the rows above and below, which
		// keeps the 45 px middle row vertically centred. Column 1 takes all the extra width.
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		gbl_contentPanel.columnWidths = new int[]{0, 10, 320, 0};
		gbl_contentPanel.rowHeights = new int[]{0, 45, 0, 0};
		gbl_contentPanel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_contentPanel.rowWeights = new double[]{1.0, 0.0, 1.0, Double.MIN_VALUE};		
		getContentPanel().setLayout(gbl_contentPanel);
		
		{
			// The checkbox goes in cell (1,1) with 5 px of space on its left and right.
			GridBagConstraints gbc_checkBox = new GridBagConstraints();
			gbc_checkBox.insets = new Insets(0, 5, 0, 5);
			gbc_checkBox.anchor = GridBagConstraints.EAST;
			gbc_checkBox.fill = GridBagConstraints.BOTH;
			gbc_checkBox.gridx = 1;
			gbc_checkBox.gridy = 1;
			getContentPanel().add(getCheckbox(), gbc_checkBox);
		}
		{
			// The label goes in cell (2,1), a column at least 320 px wide.
			GridBagConstraints gbc_lbl = new GridBagConstraints();
			gbc_lbl.anchor = GridBagConstraints.EAST;
			gbc_lbl.fill = GridBagConstraints.BOTH;
			gbc_lbl.gridx = 2;
			gbc_lbl.gridy = 1;
			getContentPanel().add(getLabel(), gbc_lbl);
		}
		add(getContentPanel(), BorderLayout.CENTER);		
	}
	
	// ======================================
	// getters et setters
	// ======================================
	private JPanel getContentPanel()
	{
		// The light gray line border is set again in update, so every row keeps the same outline.
		if(contentPanel == null)
		{
			contentPanel = UiPanelFactoryUtils.createBasicPanel();
			contentPanel.setBorder(new LineBorder(Color.LIGHT_GRAY));
		}
		return contentPanel;
	}
	
	/**
	 * Handles a mouse release by toggling the item's checked flag and repainting. It returns true
	 * when the item ends up unchecked and false when it ends up checked; for example, releasing on
	 * a checked item unchecks it and returns true. Drags and every other event return false. The
	 * value is cast to JobFieldItem without a check.
	 */
	protected boolean checkNormalModeMouseEvent(MouseEvent e, Point hitPoint, Object value, int index)
	{
		boolean intercepted = false;
		JobDetailsElementBrowsePopup.JobFieldItem jobFieldItem = ((JobDetailsElementBrowsePopup.JobFieldItem)value);

		switch (e.getID())
		{
			case MouseEvent.MOUSE_RELEASED:
				jobFieldItem.setSelected(!jobFieldItem.isSelected());
				this.invalidate();
				// updateUI reinstalls the list's UI, so all rows repaint and the checkbox shows
				// the new flag.
				getList().updateUI();
				if (jobFieldItem.isSelected())
				{
					intercepted = false;
					
				}
				else
				{
					intercepted = true;
				}

				// The presenter is looked up again on each release and re-evaluates whether
				// validation is allowed.
				getJobDetailsElementBrowsePopupPr().updateEnableValidBtn();
				break;
			case MouseEvent.MOUSE_DRAGGED:
				intercepted = false;
				break;
			default:
				break;
		}
		return intercepted;
	}
	
	@Override
	protected void update(JList<? extends JobDetailsElementBrowsePopup.JobFieldItem> list, JobDetailsElementBrowsePopup.JobFieldItem value, int index, boolean isSelected, boolean cellHasFocus)
	{
		// A list-selected row uses white text on light gray. Any other row uses gray text on
		// white.
		final Color fgColor = isSelected ? Color.WHITE : Color.GRAY;
		
		getLabel().setLocalizedString(getLocalizedString(value.getJobField()));
		getLabel().setForeground(fgColor);
		// The checkbox reads the item from the model at this index instead of from value. Both
		// give the same flag when the model holds that item.
		getCheckbox().setSelected(((JobDetailsElementBrowsePopup.JobFieldItem)list.getModel().getElementAt(index)).isSelected());
		final Color bgColor = isSelected ? Color.LIGHT_GRAY : Color.WHITE;
		getContentPanel().setBackground(bgColor);
		getContentPanel().setBorder(new LineBorder(Color.LIGHT_GRAY));
	}

	/**
	 * A USER_DEFINED field shows its stored name as a fixed string. Any other type resolves a
	 * bundle key derived from the field type, so the text follows the active language. The method
	 * is static, so callers can reuse it without a renderer.
	 */
	public static ILocalizedString getLocalizedString(JobField value)
	{
		ILocalizedString ls;
		if(value.getFieldType() == EnumJobFieldType.USER_DEFINED)
		{
			ls = new LocalizedStringConstant(value.getLocalizedName());
		}
		else
		{
			ls = new LocalizedString(ResourceService.getDefault().getBundle(), LangUtils.getBundleKey(value.getFieldType()));
		}
		return ls;
	}
	
	/**
	 * 
	 * @return checkbox
	 */
	public ImpactCheckBox getCheckbox()
	{			
		if(checkbox == null)
		{
			checkbox = UiFactory.createCheckBox("");
		}
		return checkbox;
	}
	
	/**
	 * 
	 * @return label
	 */
	public ImpactLabel getLabel()
	{
		if (label == null)
		{
			// The initial operator-name text is replaced by each row's own field name in update.
			label = UiLabelFactory.createClassicLabel(new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.JobDetails.LBL_OPERATOR_NAME));
		}
		return label;		
	}
	
	/**
	 * Walks the frame's chain of screens to the job-information browser popup and returns its
	 * presenter. The frame and each screen on that chain must already exist.
	 */
	private JobDetailsElementBrowsePopupPr getJobDetailsElementBrowsePopupPr()
	{
		return APresenter.getUiPresenterEx(GekkoUtil.getFrame().getUiReglage().getUiJobDetails().getUiTestReport().getUiJobInformation().getBrowserPopup(), JobDetailsElementBrowsePopupPr.class);
	}
}

/*
 * Builds a panel for entering a tee weld's geometry: four lengths on the left, and an angle and
 * two thicknesses on the right, split by a vertical separator. initIHM runs initComponents, which
 * places the fields in a nine-column ImpactMatrixPanel and shows that grid through a scroll pane
 * filling the panel's centre. Each field and image panel is made lazily by its getter and cached,
 * so initComponents and outside callers share the same widget instances.
 */
package fr.pelnenia.impact.gui.prepverif.piece;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.swing.panel.ImpactImagePanel;
import fr.pelnenia.impact.core.swing.panel.ImpactScrollPane;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.group.LabelDoubleFieldUnit;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

@SuppressWarnings("serial")
public class UiPieceTeeWeld extends APanelEx
{
	private ImpactMatrixPanel panel;
	private ImpactScrollPane slider;
	private LabelDoubleFieldUnit ftf1;
	private LabelDoubleFieldUnit ftf2;
	private LabelDoubleFieldUnit ftf3;
	private LabelDoubleFieldUnit ftf4;
	private ImpactImagePanel pnlLengthImg;
	private LabelDoubleFieldUnit ftfA;
	private LabelDoubleFieldUnit ftfE1;
	private LabelDoubleFieldUnit ftfE2;
	private ImpactImagePanel pnlAngleImg;

	/**
	 * This method initializes this panel.
	 */
	private void initComponents()
	{
		// Column widths: columns 0-3 hold the lengths, the 100-wide column 4 holds the separator,
		// and columns 5-8 hold the angle and thicknesses.
		int[] cols = { 25, 25, 25, 25, 100, 25, 25, 25, 25 };
		// Eleven rows, each with a zero entry; rWs needs the same count, as cWs matches the nine
		// columns.
		int[] rows = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		double[] cWs = { 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		double[] rWs = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

		panel = new ImpactMatrixPanel(true, cols, rows, cWs, rWs);
		// Insets are top, left, bottom, right, so each cell gets 5 pixels of space above, left and
		// below, and 10 on its right.
		panel.setDefaultInsets(new Insets(5, 5, 5, 10));
		
		JLabel lblLengths = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault()
				.getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_LENGTHS));
		// Spans four columns from column 0, so the heading sits over all of the left block.
		panel.addComponent(lblLengths, 0, 0, 4, 1, GridBagConstraints.WEST);
		// The four length fields fill rows 1 to 4 under the heading, each at column 0.
		panel.addLabelComponent(getFtf1(), 0, 1);
		panel.addLabelComponent(getFtf2(), 0, 2);
		panel.addLabelComponent(getFtf3(), 0, 3);
		panel.addLabelComponent(getFtf4(), 0, 4);

		// separator
		panel.addVSeparator(4, 0, 6);

		JLabel lblAngleThickness = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault()
				.getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_ANGLE_THICKNESS));
		// Starts at column 5, the first column right of the separator, and spans columns 5 to 8.
		panel.addComponent(lblAngleThickness, 5, 0, 4, 1, GridBagConstraints.WEST);
		panel.addLabelComponent(getFtfA(), 5, 1);
		panel.addLabelComponent(getFtfE1(), 5, 2);
		panel.addLabelComponent(getFtfE2(), 5, 3);

		this.setBorder(new EmptyBorder(0, 0, 0, 0));
		this.setMinimumSize(new Dimension(512, 400));
		this.setLayout(new BorderLayout(0, 0));
		// The grid is shown inside the scroll pane rather than added to this panel directly.
		this.getSlider().setViewportView(panel);
		this.add(getSlider(), BorderLayout.CENTER);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see fr.pelnenia.impact.swing.panel.APanelEx#initIHM()
	 */
	@Override
	public void initIHM()
	{
		// Each call builds a new matrix panel, but the getters return their cached fields, so the
		// same field objects are placed again.
		initComponents();
	}

	/**
	 * This method initializes ftf1
	 * 
	 * @return LabelDoubleFieldUnit
	 */
	public LabelDoubleFieldUnit getFtf1()
	{
		// Creates the field on the first call only; later calls return the same instance.
		if (ftf1 == null)
		{
			final IResourceBundleKey label = LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_L1;
			// Takes both millimetre and inch units, as do the other length and thickness fields.
			ftf1 = new LabelDoubleFieldUnit(label, EnumUnit.MILIMETER, EnumUnit.INCH);
		}
		return ftf1;
	}

	/**
	 * This method initializes ftf2
	 * 
	 * @return LabelDoubleFieldUnit
	 */
	public LabelDoubleFieldUnit getFtf2()
	{
		if (ftf2 == null)
		{
			final IResourceBundleKey label = LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_L2;
			ftf2 = new LabelDoubleFieldUnit(label, EnumUnit.MILIMETER, EnumUnit.INCH);
		}
		return ftf2;
	}

	/**
	 * This method initializes ftf3
	 * 
	 * @return LabelDoubleFieldUnit
	 */
	public LabelDoubleFieldUnit getFtf3()
	{
		if (ftf3 == null)
		{
			final IResourceBundleKey label = LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_L3;
			ftf3 = new LabelDoubleFieldUnit(label, EnumUnit.MILIMETER, EnumUnit.INCH);
		}
		return ftf3;
	}

	/**
	 * This method initializes ftf4
	 * 
	 * @return LabelDoubleFieldUnit
	 */
	public LabelDoubleFieldUnit getFtf4()
	{
		if (ftf4 == null)
		{
			final IResourceBundleKey label = LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_L4;
			ftf4 = new LabelDoubleFieldUnit(label, EnumUnit.MILIMETER, EnumUnit.INCH);
		}
		return ftf4;
	}

	/**
	 * This method initializes ftfA
	 * 
	 * @return LabelDoubleFieldUnit
	 */
	public LabelDoubleFieldUnit getFtfA()
	{
		if (ftfA == null)
		{
			final IResourceBundleKey label = LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_A;
			// Only degrees are passed here, and the unit label is then set to degrees as well.
			ftfA = new LabelDoubleFieldUnit(label, EnumUnit.DEGREE);
			ftfA.getLblUnit().setValue(EnumUnit.DEGREE);
		}
		return ftfA;
	}

	/**
	 * This method initializes ftfE1
	 * 
	 * @return LabelDoubleFieldUnit
	 */
	public LabelDoubleFieldUnit getFtfE1()
	{
		if (ftfE1 == null)
		{
			final IResourceBundleKey label = LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_E1;
			ftfE1 = new LabelDoubleFieldUnit(label, EnumUnit.MILIMETER, EnumUnit.INCH);
		}
		return ftfE1;
	}

	/**
	 * This method initializes ftfE2
	 * 
	 * @return LabelDoubleFieldUnit
	 */
	public LabelDoubleFieldUnit getFtfE2()
	{
		if (ftfE2 == null)
		{
			final IResourceBundleKey label = LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_E2;
			ftfE2 = new LabelDoubleFieldUnit(label, EnumUnit.MILIMETER, EnumUnit.INCH);
		}
		return ftfE2;
	}
	/**
	 * This method initializes pnlAngleImg
	 * 
	 * @return ImpactImagePanel
	 */
	public ImpactImagePanel getPnlAngleImg()
	{
		if (pnlAngleImg == null)
		{
			// Loads the profile image once, then makes the panel transparent and borderless so the
			// background shows through.
			pnlAngleImg = UiPanelFactoryUtils.createImagePanel(ResourceService.getImageFor("TeeWeldProfile.png"));
			pnlAngleImg.setOpaque(false);
			pnlAngleImg.setBorder(null);
		}
		return pnlAngleImg;
	}

	/**
	 * This method initializes pnlLengthImg
	 * 
	 * @return ImpactImagePanel
	 */
	public ImpactImagePanel getPnlLengthImg()
	{
		if (pnlLengthImg == null)
		{
			// Same setup as getPnlAngleImg, using the isometric image instead.
			pnlLengthImg = UiPanelFactoryUtils.createImagePanel(ResourceService.getImageFor("TeeWeldIso.png"));
			pnlLengthImg.setOpaque(false);
			pnlLengthImg.setBorder(null);
		}
		return pnlLengthImg;
	}

	/**
	 * This method initializes slider
	 * 
	 * @return ImpactScrollPane
	 */
	public ImpactScrollPane getSlider()
	{
		if (slider == null)
		{
			slider = new ImpactScrollPane();
			// Calls into the main frame, so GekkoUtil.getFrame() must return a frame when
			// getSlider is first called; after that, the cached pane is returned without using the
			// frame.
			slider.setPriorityComponent(GekkoUtil.getFrame().getUiSliderPanel());
		}
		return slider;
	}
}

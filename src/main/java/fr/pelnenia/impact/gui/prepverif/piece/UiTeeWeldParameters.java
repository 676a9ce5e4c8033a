package fr.pelnenia.impact.gui.prepverif.piece;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.swing.checkbox.ImpactCheckBox;
import fr.pelnenia.impact.core.swing.panel.ImpactImagePanel;
import fr.pelnenia.impact.core.swing.panel.JSliderLayeredPane;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.gui.tools.ComponentAdapter;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.group.LabelDoubleFieldUnit;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringConstant;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ComponentEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Chamfer and backstrip parameters of a tee weld. Each group has one shared value (root face, e)
 * and two optional sides. Each side has a check box and two dimensions, and a picture sits in
 * column 4 beside each group.
 */
@SuppressWarnings({ "serial" })
public class UiTeeWeldParameters extends APanelEx
{
	// *********************************************************************************************
	// UI
	private ImpactMatrixPanel panel;
	private JSliderLayeredPane slider;
	
	private ImpactCheckBox chbChamfer1; // the 1st chamfer is whether left or right, depending on the orientation of the part
	private ImpactCheckBox chbChamfer2;
	private LabelDoubleFieldUnit ftfA1;
	private LabelDoubleFieldUnit ftfA2;
	private LabelDoubleFieldUnit ftfHC1; // the 1st chamfer is whether left or right, depending on the orientation of the part
	private LabelDoubleFieldUnit ftfHC2;
	private LabelDoubleFieldUnit ftfRootFace;
	private ImpactImagePanel pnlChamferImg;
	private ImpactCheckBox chbBackstrip1; // the 1st backstrip is whether left or right, depending on the orientation of the part
	private LabelDoubleFieldUnit ftfH1;
	private LabelDoubleFieldUnit ftfL1;
	private ImpactCheckBox chbBackstrip2;
	private LabelDoubleFieldUnit ftfH2;
	private LabelDoubleFieldUnit ftfL2;
	private LabelDoubleFieldUnit ftfE;
	private ImpactImagePanel pnlBackStripImg;
	private ComponentAdapter frameResizeListener;

	// *********************************************************************************************
	// INITIALIZATION

	/**
	 * This method initializes this panel.
	 */
	private void initComponents()
	{
		// The label and field columns total 75 + 60 + 30 = 165 px, followed by a 10 px gap and a
		// 240 px picture column.
		int[] cols = { 75, 60, 30, 10, 240 };
		int[] rows = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		double[] cws = { 0, 0, 0, 0, 0 };
		// There are eighteen row weights for seventeen declared rows; the extra entry is row 17,
		// the glue row. Its tiny non-zero weight is the only one, so spare height goes there and
		// the fields stay at the top.
		double[] rws = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, Double.MIN_VALUE };
		
		panel = new ImpactMatrixPanel(cols, rows, cws, rws);
		panel.setDefaultInsets(new Insets(5, 0, 2, 10));
		
		// 1st chamfer
		JLabel lblChamfer = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault()
				.getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_CHAMFER));
		panel.addComponent(lblChamfer, 0, 0, 4, 1, GridBagConstraints.WEST);
		// The root face field is created disabled, see getFtfRootFace.
		panel.addLabelComponent(getFtfRootFace(), 0, 1);
		// Check boxes span columns 0–1.
		panel.addComponent(getChbChamfer1(), 0, 2, 2 , 1, GridBagConstraints.WEST);
		panel.addLabelComponent(getFtfA1(), 0, 3);
		panel.addLabelComponent(getFtfHC1(), 0, 4);
		// 2nd chamfer
		panel.addComponent(getChbChamfer2(), 0, 5, 2, 1, GridBagConstraints.WEST);
		panel.addLabelComponent(getFtfA2(), 0, 6);
		panel.addLabelComponent(getFtfHC2(), 0, 7);
		
		// chamfer picture
		panel.addComponent(getPnlChamferImg(), 4, 0, 1, 6, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH);

		// horizontal separator between chamfer and backstrip
		panel.addHSeparator(0, 8, 6);

		// 1st backstrip
		JLabel lblBackstrip = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault()
				.getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_BACKSTRIP));
		panel.addComponent(lblBackstrip, 0, 9, 4, 1, GridBagConstraints.WEST);
		panel.addLabelComponent(getFtfE(), 0, 10);
		panel.addComponent(getChbBackstrip1(), 0, 11, 2, 1, GridBagConstraints.WEST);
		panel.addLabelComponent(getFtfH1(), 0, 12);
		panel.addLabelComponent(getFtfL1(), 0, 13);
		// 2nd backstrip
		panel.addComponent(getChbBackstrip2(), 0, 14, 2, 1, GridBagConstraints.WEST);
		panel.addLabelComponent(getFtfH2(), 0, 15);
		panel.addLabelComponent(getFtfL2(), 0, 16);
		
		// glue just under the 2nd backstrip
		JPanel transparentPanel = new JPanel();
		// The width 165 equals 75 + 60 + 30, the three columns this filler spans, so those columns
		// stay at least that wide even when the rows above are narrower.
		transparentPanel.setPreferredSize(new Dimension(165, 10));
		transparentPanel.setOpaque(false);
		panel.addComponent(transparentPanel, 0, 17, 3, 1, GridBagConstraints.CENTER);

		// backstrip picture
		panel.addComponent(getPnlBackStripImg(), 4, 9, 1, 6, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH);
		
		this.setBorder(new EmptyBorder(0, 0, 0, 0));
		// The panel starts at 512 x 420; the frame resize listener below replaces both sizes
		// afterwards.
		this.setMinimumSize(new Dimension(512, 420));
		this.setPreferredSize(new Dimension(512, 420));
		this.setLayout(new BorderLayout());
		slider = UiFactory.createSliderPane(panel);
		this.add(slider, BorderLayout.CENTER);
		
		// appropriate size of the slider each time the window is resized
		FrameImpact frameImpact = (FrameImpact) GekkoUtil.getFrame();
		if (frameResizeListener != null)
		{
			frameImpact.removeComponentListener(frameResizeListener);
		}
	    frameResizeListener = new ComponentAdapter()
	    {
	    	@Override
	    	public void componentResized(ComponentEvent e)
	    	{
	    		Dimension size = frameImpact.getSize();
	    		// Height follows the frame minus 400 px, e.g. a 900 px frame gives 500 px, and a
	    		// frame under 400 px high gives a negative height. Width always stays 512.
	    		setPreferredSize(new Dimension(512, size.height - 400)); // FIXME - smelly constant
	    		// setPreferredSize only matters at the next layout pass; setSize applies the new
	    		// height at once, before the repaint.
	    		setSize(new Dimension(512, size.height - 400)); // FIXME - smelly constant
	    		repaint();
	    	}
	    };
	    frameImpact.addComponentListener(frameResizeListener);
	}

	@Override
	public void addNotify()
	{
		super.addNotify();
		if (frameResizeListener != null)
		{
			FrameImpact frameImpact = (FrameImpact) GekkoUtil.getFrame();
			frameImpact.removeComponentListener(frameResizeListener);
			frameImpact.addComponentListener(frameResizeListener);
		}
	}

	@Override
	public void removeNotify()
	{
		if (frameResizeListener != null)
		{
			((FrameImpact) GekkoUtil.getFrame()).removeComponentListener(frameResizeListener);
		}
		super.removeNotify();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see fr.pelnenia.impact.swing.panel.APanelEx#initIHM()
	 */
	@Override
	public void initIHM()
	{
		// Every call builds a new matrix panel and slider pane, while the field widgets created by
		// the getters are reused.
		initComponents();
	}

	//************************************************************************************************
	// GETTERS AND SETTERS

	/**
	 * This method gets the widget to edit the angle of the 1st chamfer.
	 * @return LabelDoubleFieldUnit
	 */
	public LabelDoubleFieldUnit getFtfA1()
	{
		if (ftfA1 == null)
		{
			// The label is the literal symbol "a1", not a resource bundle key like the group
			// titles. Degree is the only unit, and the unit label is set to it explicitly.
			ftfA1 = new LabelDoubleFieldUnit(new LocalizedStringConstant("a1"), EnumUnit.DEGREE);
			ftfA1.getLblUnit().setValue(EnumUnit.DEGREE);
		}
		return ftfA1;
	}

	/**
	 * This method gets the widget to edit the angle of the 2nd chamfer.
	 * @return LabelDoubleFieldUnit
	 */
	public LabelDoubleFieldUnit getFtfA2()
	{
		if (ftfA2 == null)
		{
			ftfA2 = new LabelDoubleFieldUnit(new LocalizedStringConstant("a2"), EnumUnit.DEGREE);
			ftfA2.getLblUnit().setValue(EnumUnit.DEGREE);
		}
		return ftfA2;
	}
	
	/**
	 * This method gets the widget to edit the depth of the 1st chamfer.
	 * @return LabelDoubleFieldUnit
	 */
	public LabelDoubleFieldUnit getFtfHC1()
	{
		if (ftfHC1 == null)
		{
			ftfHC1 = new LabelDoubleFieldUnit(new LocalizedStringConstant("hc1"), EnumUnit.MILIMETER, EnumUnit.INCH);
		}
		return ftfHC1;
	}

	/**
	 * This method gets the widget to edit the depth of the 2nd chamfer.
	 * @return LabelDoubleFieldUnit
	 */
	public LabelDoubleFieldUnit getFtfHC2()
	{
		if (ftfHC2 == null)
		{
			ftfHC2 = new LabelDoubleFieldUnit(new LocalizedStringConstant("hc2"), EnumUnit.MILIMETER, EnumUnit.INCH);
		}
		return ftfHC2;
	}
	
	/**
	 * This method gets the widget to edit the 1st(left or right?) backstrip height.
	 * @return LabelDoubleFieldUnit
	 */
	public LabelDoubleFieldUnit getFtfH1()
	{
		if (ftfH1 == null)
		{
			ftfH1 = new LabelDoubleFieldUnit(new LocalizedStringConstant("h1"), EnumUnit.MILIMETER, EnumUnit.INCH);
		}
		return ftfH1;
	}

	/**
	 * This method gets the widget to edit the length of the 1st (left or right?) backstrip.
	 * @return LabelDoubleFieldUnit
	 */
	public LabelDoubleFieldUnit getFtfL1()
	{
		if (ftfL1 == null)
		{
			ftfL1 = new LabelDoubleFieldUnit(new LocalizedStringConstant("l1"), EnumUnit.MILIMETER, EnumUnit.INCH);
		}
		return ftfL1;
	}

	/**
	 * This method gets the widget to edit the 2nd backstrip height.
	 * @return LabelDoubleFieldUnit
	 */
	public LabelDoubleFieldUnit getFtfH2()
	{
		if (ftfH2 == null)
		{
			ftfH2 = new LabelDoubleFieldUnit(new LocalizedStringConstant("h2"), EnumUnit.MILIMETER, EnumUnit.INCH);
		}
		return ftfH2;
	}

	/**
	 * This method gets the widget to edit the length of the 2nd backstrip.
	 * @return LabelDoubleFieldUnit
	 */
	public LabelDoubleFieldUnit getFtfL2()
	{
		if (ftfL2 == null)
		{
			ftfL2 = new LabelDoubleFieldUnit(new LocalizedStringConstant("l2"), EnumUnit.MILIMETER, EnumUnit.INCH);
		}
		return ftfL2;
	}
	
	/**
	 * This method gets the widget to edit the backstrip parameter e.
	 * @return LabelDoubleFieldUnit
	 */
	public LabelDoubleFieldUnit getFtfE()
	{
		if (ftfE == null)
		{
			ftfE = new LabelDoubleFieldUnit(new LocalizedStringConstant("e"), EnumUnit.MILIMETER, EnumUnit.INCH);
		}
		return ftfE;
	}
	
	/**
	 * This method gets the widget to edit the root face
	 * @return LabelDoubleFieldUnit
	 */
	public LabelDoubleFieldUnit getFtfRootFace()
	{
		if (ftfRootFace == null)
		{
			ftfRootFace = new LabelDoubleFieldUnit(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_ROOTFACE, EnumUnit.MILIMETER, EnumUnit.INCH);
			// Root face is shown but not editable when created; nothing in this class enables it.
			ftfRootFace.setEnabled(false);
		}
		return ftfRootFace;
	}
	
	/**
	 * This method gets the panel to draw the dimension for the backstrip.
	 * @return ImpactImagePanel
	 */
	public ImpactImagePanel getPnlBackStripImg()
	{
		if (pnlBackStripImg == null)
		{
			pnlBackStripImg = UiPanelFactoryUtils.createImagePanel(ResourceService.getImageFor("TeeWeldBackStrip.png"));
			// 215 x 200 fits inside the 240 px picture column.
			pnlBackStripImg.setPreferredSize(new Dimension(215, 200));
			pnlBackStripImg.setOpaque(false);
			pnlBackStripImg.setBorder(null);
		}
		return pnlBackStripImg;
	}

	/**
	 * This method gets the panel to draw the dimension for the chamfer.
	 * @return ImpactImagePanel
	 */
	public ImpactImagePanel getPnlChamferImg()
	{
		if (pnlChamferImg == null)
		{
			pnlChamferImg = UiPanelFactoryUtils.createImagePanel(ResourceService.getImageFor("TeeWeldChamfer.png"));
			pnlChamferImg.setPreferredSize(new Dimension(215, 220));
			pnlChamferImg.setOpaque(false);
			pnlChamferImg.setBorder(null);
		}
		return pnlChamferImg;
	}
	
	/**
	 * This method gets the widget with the 1st label of the 1st backstrip. It is decided by how you orient the part which backstrip is left or right.
	 * @return ImpactCheckBox
	 */
	public ImpactCheckBox getChbBackstrip1()
	{
		if (chbBackstrip1 == null)
		{
			chbBackstrip1 = UiFactory.createCheckBox(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_WITH_BACKSTRIP1));
		}
		return chbBackstrip1;
	}

	/**
	 * This method gets the widget with the 1st label of the 2nd backstrip.
	 * @return ImpactCheckBox
	 */
	public ImpactCheckBox getChbBackstrip2()
	{
		if (chbBackstrip2 == null)
		{
			chbBackstrip2 = UiFactory.createCheckBox(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_WITH_BACKSTRIP2));
		}
		return chbBackstrip2;
	}


	/**
	 * This method gets the widget with the label of the 1st chamfer.
	 * @return ImpactCheckBox
	 */
	public ImpactCheckBox getChbChamfer1()
	{
		if (chbChamfer1 == null)
		{
			chbChamfer1 = UiFactory.createCheckBox(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_WITH_CHAMFER1));
		}
		return chbChamfer1;
	}

	/**
	 * This method gets the widget with the label of the 2nd chamfer.
	 * @return ImpactCheckBox
	 */
	public ImpactCheckBox getChbChamfer2()
	{
		if (chbChamfer2 == null)
		{
			chbChamfer2 = UiFactory.createCheckBox(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_WITH_CHAMFER2));
		}
		return chbChamfer2;
	}
}

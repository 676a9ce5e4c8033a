/*
 * Opens a demo window whose content pane shows a label, then places two panels directly on the
 * frame's layered pane at layers 0 and 1, so that they are drawn over the content and over each
 * other.
 */
package fr.pelnenia.impact.test;

import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class LayeredPaneTest extends JFrame {

	private final JPanel contentPane;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					LayeredPaneTest frame = new LayeredPaneTest();
					frame.setVisible(true);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	/**
	 * Create the frame.
	 */
	public LayeredPaneTest() {
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 450, 300);

		contentPane = UiPanelFactoryUtils.createBasicPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		contentPane.add(new JLabel("totodhqsfh<d"), BorderLayout.WEST);
		
		setContentPane(contentPane);
		// The layered pane has no layout manager, so each panel needs explicit bounds. The second
		// panel spans 50 to 300 and overlaps this one between 50 and 200 on both axes. Because it
		// sits on the higher layer, it is painted on top.
		JPanel toto = UiPanelFactoryUtils.createBasicPanel();
		toto.setBounds(0, 0, 200, 200);
		toto.setBackground(new Color(255, 155, 12, 28));
		getLayeredPane().add(toto, new Integer(0));
		
		JPanel toto2 = UiPanelFactoryUtils.createBasicPanel();
		toto2.setBackground(Color.RED);
		toto2.setBounds(50, 50, 250, 250);
		getLayeredPane().add(toto2, new Integer(1));
	}

}

package fr.pelnenia.impact.gui.tools.popup.browse.imagebrowser;

import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * One gallery cell: the image in the centre and a name checkbox below. Its sizes are read from
 * SlideshowPanel's static fields, which stay 0 until a SlideshowPanel has been constructed.
 */
public class SlideshowItem extends JPanel
{

	// Des composants graphiques qui vont apparaitre dans notre item
	private JLabel lblImageIcon;
	private JCheckBox checkbox;

	// Le nom de l'image à afficher
	private String imageName;
	// L'image elle-même qui doit être au format ImageIcon
	private ImageIcon imageIcon;
	//L'image est dans un fichier, afin de pouvoir être rechargée au besoin si elle est (re)modifiée.
	private File imageIconFile;
	// Si l'image est cochée ou non
	private boolean selected;

	public SlideshowItem(String imageName, File imageIconFile, ImageIcon imageIcon) 
	{
		// On instancie les variables
		this.imageName = imageName;
		// imageIconFile must be set and non-null before updateText, because the lazy checkbox
		// takes its first text from this file's name.
		this.imageIconFile = imageIconFile;
		this.imageIcon = imageIcon;
		this.selected = false;

		// On met à jour les différents composants
		updateText();
		updateIcon();
		
		// On initialise les composants à afficher dans les items
		initComponents();
	}

	private void initComponents()
	{
		// On spécifie à notre item d'afficher ses composants comme suit
		this.setLayout(new BorderLayout());
		this.add(getImage(), BorderLayout.CENTER);
		this.add(getCheckBox(), BorderLayout.SOUTH);

		// On spécifie la taille de notre item
		this.setPreferredSize(new Dimension(SlideshowPanel.getItemWidth(), SlideshowPanel.getItemHeight()));
	}

	private void updateText() 
	{
		// On spécifie à notre checkbox le nom à afficher
		this.getCheckBox().setText(getImageName());
	}

	private void updateIcon()
	{
		// On affiche l'image courante
		this.getImage().setIcon(imageIcon);
		this.repaint();
	}

	private JLabel getImage()
	{
		if (lblImageIcon == null) 
		{
			// On instancie le JLabel qui va avoir l'image
			lblImageIcon = UiLabelFactory.createClassicLabel();
			// On aligne le Jlabel au centre
			lblImageIcon.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return lblImageIcon;
	}

	private JCheckBox getCheckBox()
	{
		if (checkbox == null) 
		{
			checkbox = UiFactory.createCheckBox(getImageFile().getName());
			checkbox.setPreferredSize(new Dimension(SlideshowPanel.getItemWidth(), SlideshowPanel.getCheckboxHeight()));

			// La checkbox ne réagit pas directement à la souris
			for (MouseListener ml : checkbox.getMouseListeners()) 
			{
				checkbox.removeMouseListener(ml);
			}
			for (MouseMotionListener mml : checkbox.getMouseMotionListeners()) 
			{
				checkbox.removeMouseMotionListener(mml);
			}
		}
		return checkbox;
	}

	// Les Setters / Getters 

	public void setImageName(String imageName)
	{
		this.imageName = imageName;
		updateText();
	}

	public String getImageName() 
	{
		return imageName;
	}

	public void setImageIcon(ImageIcon imageIcon) 
	{
		this.imageIcon = imageIcon;
		updateIcon();
	}

	public File getImageFile() 
	{
		return imageIconFile;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
		// Keeps the field and the checkbox in step; isSelected reads the field.
		getCheckBox().setSelected(selected);
	}

	public boolean isSelected() 
	{
		return selected;
	}

	public void setRenamedFile(File newSmallImageFile)
	{
		// Only the file reference changes; the displayed name is left as is.
		imageIconFile =	newSmallImageFile;
	}

	/**
	 * Old paths join the folder strings directly to the old name, so both folders must end with a
	 * separator. New paths use the two-argument File constructor and need none. Returns false only
	 * when the target exists and overwrite is false.
	 */
	public boolean renameFileTo(String newName, String smallImageFolder, String imageFolder, boolean overwrite)
	{
		// Les fichiers
		File oldImageFile = new File(imageFolder + getImageFile().getName());
		File newImageFile = new File(imageFolder, newName);
		File oldSmallImageFile = new File(smallImageFolder + getImageFile().getName());
		File newSmallImageFile = new File(smallImageFolder, newName);

		// On traite les cas ou le nouveau nom existe déjà dans le dossier
		if (newImageFile.exists())
		{
			if (! overwrite)
				return false;
			if (! isSameFile(oldImageFile, newImageFile))
			{
			// Both targets are deleted first because File.renameTo may not replace an existing
			// file on every platform.
			newImageFile.delete();
			newSmallImageFile.delete();
			}
		}
		// On envoie le nouveau nom dans nos fichiers
		oldImageFile.renameTo(newImageFile);
		oldSmallImageFile.renameTo(newSmallImageFile);
		// Et dans les setters / getters
		setImageName(newSmallImageFile.getName());
		setRenamedFile(newSmallImageFile);
		return true;
	}

	private static boolean isSameFile(File a, File b)
	{
		try
		{
			return Files.isSameFile(a.toPath(), b.toPath());
		}
		catch (IOException e)
		{
			return false;
		}
	}

}

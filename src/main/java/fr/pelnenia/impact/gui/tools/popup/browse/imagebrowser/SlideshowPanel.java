package fr.pelnenia.impact.gui.tools.popup.browse.imagebrowser;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.swing.panel.IClickable;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.gui.tools.popup.browse.ManageScreenshotPopup;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;

/**
 * Grid gallery of the screenshot library. It reuses cached thumbnails, and thumbnails that are
 * missing or unreadable are rebuilt in the background.
 */
public class SlideshowPanel extends JPanel implements IClickable
{

	// Classes internes de la classe produit ListSlideshowItem & SlideshowItemSelectionNode
	public class ListSlideshowItem extends ArrayList<SlideshowItem> {	private static final long serialVersionUID = -8012652387218877599L; }
	/**
	 * Its value is rebuilt from the selected indices, so invalidate it whenever the selection
	 * changes.
	 */
	public class SlideshowItemSelectionNode extends AComputeNode<ListSlideshowItem> 
	{ 
		public SlideshowItemSelectionNode() { super(ListSlideshowItem.class); } 
		
		@Override protected ListSlideshowItem computePropertyValue() 
		{
			return getSelectedSlideshowItem();
		}
	}
	public class ScreenshotFolderNode extends AComputeNode<ListSlideshowItem> 
	{ 
		public ScreenshotFolderNode() { super(ListSlideshowItem.class); } 
		
		@Override protected ListSlideshowItem computePropertyValue() 
		{
			return getSlideshowItemList();
		}
	}

	// ------------ TOUTES LES VARIABLES ------------------

	/** Le nombre de colonnes par ligne de notre gallerie */
	private final int columnCount;
	/** Le nombre de lignes de notre gallerie */
	private final int rowCount;

	// Les variables correspondant à nos images
	/** La liste des images (SlideshowItem) affichées */
	private ListSlideshowItem slideshowItemList;

	private JPanel slidePanel;
	/** Le nombre d'image dans la galerie */
	private int nbImage = 0;
	// Sert à récuperer les numéros des item sélectionnés
	private List<Integer> selectedItem;

	// Attribut nécessaire au thread
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();
	
	// Les chemins. imageRootFolder contient les images en grand, smallImageRootFolder les vignettes
	private String imageRootFolder;
	private String smallImageRootFolder;

	/** L'extension de nos fichier images */
	public static final String IMAGE_FILE_EXTENSION = ".png";
	// Vrai si la galerie est une galerie verticale, faux sinon
	private boolean isVerticalScroll;
	// Taille de l'image de l'item
	private static int imageWidth, imageHeight;
	// Taille des items, imageHeight + checkboxHeight en hauteur
	private static int itemHeight, itemWidth;
	// Taille de la checkbox
	private static int CheckboxHeight = 20;
	
	private SlideshowItemSelectionNode itemSelectionNode;

	/**
	 * With fewer rows than columns the gallery scrolls vertically and is sized by width; otherwise
	 * it is sized by height. The sizes are static, so the last panel built sets them for every
	 * panel and every item.
	 */
	public SlideshowPanel(int rowCount, int columnCount)
	{
		// On regarde si notre gallerie sera horizontale ou verticale
		if (rowCount < columnCount)
		{
			isVerticalScroll = true;
		}
		else
			isVerticalScroll = false;

		// On met à jour la valeur de nos colonnes et lignes
		this.rowCount = rowCount;
		this.columnCount = columnCount;

		this.setLayout(new BorderLayout());

		// On calcule les tailles des images
		computeImageSize();
	}

	public SlideshowItemSelectionNode getItemSelectionNode()
	{
		if (itemSelectionNode == null)
		{
			itemSelectionNode = new SlideshowItemSelectionNode();
		}
		return itemSelectionNode;
	}

	private void computeImageSize()
	{
		// Si la gallerie est verticale, on va regarder la taille de la largeur utilisable par la fenetre des images pour 
		// en déduire la taille en fonction du nombre de colonnes
		if (isVerticalScroll)
		{
			// Example: popup width 645, 4 columns gives (645 - 45) / 4 = 150 wide, an image 112
			// high (150 * 0.75), and an item 132 high.
			itemWidth = (ManageScreenshotPopup.getPopupWidth() - 45) / columnCount;
			imageWidth = itemWidth;
			imageHeight = (int) (imageWidth * 0.75);
			itemHeight = imageHeight + CheckboxHeight;
		}
		// Si elle est horizontale, on va regarder la taille en hauteur utilisable pour 
		// en déduire la taill en fonction du nombre de ligne
		else
		{
			// Example: popup height 485, 2 rows gives an item 220 high, an image 200 high and 266
			// wide. rowCount must be nonzero here or the integer division throws.
			itemHeight = (ManageScreenshotPopup.getPopupHeight() - 45) / rowCount;
			imageHeight = itemHeight - CheckboxHeight;
			imageWidth = (int) (imageHeight * 1.33);
			itemWidth = imageWidth;
		}
	}

	public void deleteSelectedFile()
	{
		// Les chemins vers les fichiers
    	String imageRootFolder = getImageRootFolder();
    	String smallImageRootFolder = getSmallImageRootFolder();
    	// Suppressions des images selectionnées
        for (SlideshowItem si : getSelectedSlideshowItem())
		{
        	File selectedFile = si.getImageFile();
        	// On le supprime de la liste des item et de l'IHM
        	slideshowItemList.remove(si);
            remove(si);
			// Et on supprime l'image et l'image reduite 
            new File(imageRootFolder+selectedFile.getName()).delete(); 
			new File(smallImageRootFolder+selectedFile.getName()).delete();
		}
        // Indices refer to the old list order, so they are cleared before refresh rebuilds the
        // list.
        getSelelectedItem().clear();
        // On recalcule les données de itemSelectionNode
        getItemSelectionNode().invalidate();
        refresh();
	}

	public void refresh() 
	{
		getSlidePanel().removeAll();
		// getGridX and getGridY derive each cell from nbImage, so it restarts at 0 for every
		// rebuild.
		nbImage = 0;

		File imageFolder = new File(GekkoUtil.getApplication().getAppProperties().getScreenshotLibraryPath());
		// On délègue la création des items nécessaires
		slideshowItemList = getSlideshowItemListFromFolder(imageFolder);

		GridBagLayout gbl = new GridBagLayout();
		// On spécifie la taille de ce gridbagLayout si besoin
		gbl.columnWidths = new int[columnCount];
		Arrays.fill(gbl.columnWidths, itemWidth);
		gbl.rowHeights = new int[rowCount];
		Arrays.fill(gbl.rowHeights, itemHeight);
		getSlidePanel().setLayout(gbl);

		// On ajoute à partir de la liste des items qu'on a généré tous les items
		for (SlideshowItem slideshowItem : slideshowItemList) 
		{
			// Spécifie que cette image n'est pas sélectionnée
			slideshowItem.setSelected(false);

			// Cela se place dans un gridbagLayout donc on spécifie ses contraintes
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.CENTER;
			// Cela place alors l'image à la position souhaitée
			gbc.gridx = getGridX();
			gbc.gridy = getGridY();
			// Et l'ajoute à l'endroit souhaité dans le panel
			getSlidePanel().add(slideshowItem, gbc);

			// On spécifie que l'on a rajouté une image
			nbImage++;
		}

		// On remet les composants relatifs au panel
		this.add(getSlidePanel(), BorderLayout.NORTH);

		revalidate();
		repaint();
	}

	private JPanel getSlidePanel()
	{
		if (slidePanel == null)
		{
			slidePanel = UiPanelFactoryUtils.createNonOpaquePanel();
		}
		return slidePanel;
	}

	/**
	 * Returns null only when the canonical path fails and no earlier call has set imageRootFolder.
	 * A failure to read the waiting icon aborts with RuntimeException.
	 */
	private ListSlideshowItem getSlideshowItemListFromFolder(File imageFolder)
	{
		String defaultWaitingIconPath = GekkoUtil.getApplication().getAppProperties().getDefaultWaitingIconPath(); 
		File waitingIconFile = new File(defaultWaitingIconPath);
		ImageIcon waitingIcon; 
		try
		{
			waitingIcon = new ImageIcon(ImageIO.read(waitingIconFile));
		}
		catch (IOException e1)
		{
			throw new RuntimeException(e1);
		} 
		
		// On récupère le nom de toutes les images
		File[] myImages = imageFolder.listFiles(new FileFilter()
		{
			@Override public boolean accept(File pathname)
			{ 
				return pathname.getName().endsWith(IMAGE_FILE_EXTENSION); 
			}
		});

		// On spécifie le dossier contenant les vignettes
		// L'emplacement qui contient les grandes images est contenu dans imageRootFolder
		try
		{
			// The trailing "/" is needed because full-size paths are built by string
			// concatenation.
			imageRootFolder = imageFolder.getCanonicalPath() + "/";
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		if (imageRootFolder != null)
		{
			File smallImageRoot = getSmallImageRootFolderFile();
			// S'il existe un dossier qui contient les images réduites , on va le créer s'il n'existe pas encore
			if(!smallImageRoot.exists()) 
			{
				// mkdirs also creates any missing parent directories.
				smallImageRoot.mkdirs();
			}

			// On récupère le nom de toutes les images réduites 
			File[] mySmallImages = getSmallImageRootFolderFile().listFiles(new FileFilter()
			{
				@Override public boolean accept(File pathname)
				{ 
					return pathname.getName().endsWith(IMAGE_FILE_EXTENSION); 
				}
			});

			// On va créer les items à ajouter 
			ListSlideshowItem slideshowItemList = new ListSlideshowItem();

			// On commence par répertorier les images qui n'ont pas de vignette
			List<File> bigImageToMiniaturize = new ArrayList<>();
			
			// On va créer les images à afficher dans les items (à partir de celles déjà réalisées)
			// Si l'un de ces types est nulle, on aura évidemment pas de vignettes
			if(myImages != null & mySmallImages != null) // ET logique
			{
				for (File bigImage : myImages) 
				{
					// On parcourt toutes les images voir s'il y a des images à qui il emanque des vignettes
					boolean found = false;
					File small = null;
					for (File img : mySmallImages) 
					{
						// Thumbnails are matched to images by exact name.
						if (bigImage.getName().equals(img.getName())) 
						{
							found = true;
							small = img;
							break;
						}
					}
					//S'il y a une vignette, c'est bon, on peut passer ?
					if (found) 
					{
						// Instancie les ImageIcon grossier qu'on va rajouter dans l'item
						ImageIcon smallIcon = null;
						BufferedImage biSmall;
						try
						{
							biSmall = ImageIO.read(small);
						}
						catch (IOException e)
						{
							bigImageToMiniaturize.add(bigImage);
							continue;
						}
						// On l'affiche dans l'item que l'on va rajouter à la liste
						// On essaye d'acquérir l'image
						try 
						{
							smallIcon = new ImageIcon(biSmall);
						}
						// Si la vignette n'a pas pu être lue,
						// on lance alors le remplissage d'image comme si le fichier miniature n'existait pas 
						catch(NullPointerException npe)
						{
							bigImageToMiniaturize.add(bigImage);
							continue;
						}
						// The item keeps the full image's name but points at the thumbnail file.
						slideshowItemList.add(
								new SlideshowItem(bigImage.getName(), small, smallIcon));
					}
					else
					{
						bigImageToMiniaturize.add(bigImage);
					}
				}
			}
			for(File image: bigImageToMiniaturize) 
			{
				// On initialise ces fichiers qui auront le même nom 
				File smallImage = new File(smallImageRootFolder, image.getName());
				// Et on créé l'item pour chacun des fichiers de vignettes manquants
				SlideshowItem item = new SlideshowItem(image.getName(), smallImage, waitingIcon);
				slideshowItemList.add(item);
				// On lance alors la vignettisation
				miniaturizeAndSetImage(imageRootFolder + image.getName(), smallImageRootFolder + smallImage.getName(), item);
			}
			
			return slideshowItemList;
		}
		return null;
	}	

	private File getSmallImageRootFolderFile()
	{
		// The thumbnail path is read once; a new File is returned on every call.
		if (smallImageRootFolder == null)
		{
			smallImageRootFolder = GekkoUtil.getApplication().getAppProperties().getThumbnailLibraryPath();
		}
		return new File(smallImageRootFolder);
	}
	
	public ListSlideshowItem getSlideshowItemList()
	{
		return slideshowItemList;
	}

	@Override
	public void click(int x, int y)
	{
		// Méthode utilisée pour récupérer les checkbox sur la gallerie
		// On récupère l'item concerné
		int column = x / itemWidth;
		int row = y / itemHeight;
		Integer index = Integer.valueOf(row * columnCount + column);
		// S'il existe bien, on va sélectionner ou désélectionner l'item cliqué
		// Renvoie l'index de l'item et l'action à effectuer ((de)selectionner)
		if (0 <= index && slideshowItemList.size() > index)
		{
			// The payload is "index newState", for example "6 true". The toggle itself happens in
			// the event handler, not here.
			String slideshowItemInfo = index.toString()+" "+Boolean.valueOf(!slideshowItemList.get(index).isSelected()).toString();
			String infolog = String.class.getName()+" "+slideshowItemInfo;
			Logger.getLogger(getClass().getName()).info("COMMAND Home_ManageScreenshotPopup_SelectScreenshot "+infolog+" TIME "+System.currentTimeMillis());
			EventBus.publish("Home_ManageScreenshotPopup_SelectScreenshot",slideshowItemInfo);
		}
	}

	// Renvoie la liste des items selectionnés par leur numéro
	public List<Integer> getSelelectedItem() {
		// Holds indices into slideshowItemList. After clearSelectedItem, the next call returns a
		// new empty list.
		if (selectedItem == null)
			selectedItem = new ArrayList<>();
		return selectedItem;
	}
	
	public void clearSelectedItem() {
		selectedItem = null;
	}
	
	/** On place l'image à cette position dans le panel */
	private int getGridX() 
	{
		// When a count is 0 the position falls back to division, or to the raw counter.
		return columnCount != 0 ? nbImage % columnCount : rowCount != 0 ? nbImage / rowCount : nbImage;
	}
	/** On place l'image à cette position dans le panel */
	private int getGridY() 
	{
		return columnCount != 0 ? nbImage / columnCount : rowCount != 0 ? nbImage % rowCount : nbImage;
	}
	
	/** On récupère le chemin vers le dossier où sont stockés les images dans la librairie */
	public String getImageRootFolder() 
	{
		return imageRootFolder;
	}
	/** On récupère le chemin vers le dossier où sont stockés les images réduites dans la librairie */
	public String getSmallImageRootFolder() 
	{
		return smallImageRootFolder;
	}
	
	// Réduit l'image en tâche de fond puis l'affiche dans l'item

	private static void miniaturizeAndSetImage(String src, String dst, final SlideshowItem item)
	{
		// One static thread serves every panel, so thumbnails are built one at a time in
		// submission order at the current static image size. On IOException the item keeps the
		// waiting icon.
		executor.submit(new Runnable()
		{

			@Override
			public void run() 
			{
				if (dst != null)
				{
					// On enregistre l'image d'abord
					GekkoUtil.getApplication().getHAL().getHCMSystem().resizeImage(src, dst, imageWidth, imageHeight, true);
				}
				// On récupère de nouveau l'image dans un fichier et dans un BufferedImage 
				File file = new File(dst);
				try 
				{
					final ImageIcon img = new ImageIcon(ImageIO.read(file));
					// On charge la petite image
					SwingUtilities.invokeLater(new Runnable() 
					{
						@Override
						public void run() 
						{
							item.setImageIcon(img);
						}
					});
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
		});
	}

	// On renvoie la liste des items selectionnés
	private ListSlideshowItem getSelectedSlideshowItem()
	{
		List<Integer> idSelectedItem = getSelelectedItem();
		List<SlideshowItem> slideshowItemList = getSlideshowItemList();
		ListSlideshowItem selectedSlideshowItem = new ListSlideshowItem();
		// Every stored index must be valid for the current list, or get throws
		// IndexOutOfBoundsException.
		for (int id: idSelectedItem)
		{
			selectedSlideshowItem.add(slideshowItemList.get(id));
		}
		return selectedSlideshowItem;
	}
	
	// Accesseurs en tout genre

	public static int getItemHeight()
	{
		// These static sizes stay 0 until the first SlideshowPanel has been constructed.
		return itemHeight;
	}

	public static int getItemWidth()
	{
		return itemWidth;
	}

	public static int getImageHeight()
	{
		return imageHeight;
	}

	public static int getImageWidth()
	{
		return imageWidth;
	}

	public static int getCheckboxHeight() 
	{
		return CheckboxHeight;
	}
}

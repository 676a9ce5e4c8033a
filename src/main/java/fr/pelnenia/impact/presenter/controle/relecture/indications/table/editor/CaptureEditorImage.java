/*
 * Handles the read-only image column. The renderer treats a cell's String value as a ';'-separated
 * list of file names, loads the first one from the screenshots folder, and shows it as a 32x32
 * thumbnail on a button. It falls back to a camera icon when no thumbnail can be made. Column
 * width comes only from the shared sizing cache. The extended behaviour publishes
 * "Analysis_IndicationsPopup_Add" with the clicked row index, and its header action does nothing.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.table.editor;

import fr.pelnenia.impact.gui.tools.ImageChooserPopup;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureCharacteristicTableEditorProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureIndicationSelectableAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureProviderTableColor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureProviderTableSizing;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureTableModel;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil;
import fr.pelnenia.impact.resources.ResourceService;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import org.bushe.swing.event.EventBus;

public class CaptureEditorImage implements ICaptureCharaEditor {
	final ICaptureIndicationSelectableAccessor accessor;
	public CaptureEditorImage(
			ICaptureIndicationSelectableAccessor accessor) {
		this.accessor = accessor;
	}

	@Override
	public final String getIdentifiant() {
		return CaptureCharacteristicUtil.CaptureCharacteristic.id_images.getIdentifiant();
	}

	@Override
	public boolean isEditable()
	{
		// No cell editor is installed, so image cells are never edited in place; interaction goes
		// through getExtendedBehaviour instead.
		return false;
	}

	/**
	 * Holds the first listed file and its thumbnail. The thumbnail is null when the file is
	 * missing or unreadable.
	 */
	public static class ImageEditable {
		private ImageIcon smallPhoto = null;
		final File file;
		public ImageEditable(final String value) {
			File fileTmp = null;
			ImageIcon smallPhotoTmp = null;
			try {
				// Only the first name is used: "a.png;b.png" loads a.png. A null value throws
				// NullPointerException, which the IOException handler does not catch.
				final String[] photos = value.split(";");
				if (photos != null && photos.length > 0) {
					fileTmp = new File(
							ImageChooserPopup.ImageChooserMode.SCREENSHOTS.getFolderContainsImages(),
							photos[0]);
					// A missing file still leaves file set to that path, but the icon stays null,
					// so the renderer shows the camera icon.
					if (fileTmp.exists()) {
						final BufferedImage image = ImageIO.read(fileTmp);
						final BufferedImage bufferedImage = new BufferedImage(32,
								32, BufferedImage.TYPE_INT_ARGB);
						final Graphics2D gr = (Graphics2D) bufferedImage
								.getGraphics();
						gr.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
								RenderingHints.VALUE_INTERPOLATION_BILINEAR);
						// The whole source image is scaled into the 32x32 ARGB buffer using
						// bilinear interpolation.
						gr.drawImage(image, 0, 0, 32, 32, 0, 0, image.getWidth(),
								image.getHeight(), null);
						smallPhotoTmp = new ImageIcon(bufferedImage);
						gr.dispose();
					}
				}
			} catch (final IOException exc) {
				// A read failure clears both values, so getFirstFile returns null as well as
				// getImageIcon.
				fileTmp = null;
				smallPhotoTmp = null;
			} finally {
				// Assigning in finally sets the final field once on both the normal path and the
				// IOException path.
				file = fileTmp;
				smallPhoto = smallPhotoTmp;
			}

		}

		public ImageIcon getImageIcon() {
			return smallPhoto;
		}

		public File getFirstFile() {
			return file;
		}
	}

	@Override
	public Class<?> getType() {
		return ImageEditable.class;
	}

	@Override
	public void customizeTable(JTable table,
			ICaptureTableModel captureTableModel,
			ICaptureProviderTableColor providerTableColor,
			ICaptureProviderTableColor providerTableColorHeader,
			ICaptureProviderTableSizing captureProviderTableSizing) {

		// Only a renderer is installed, matching isEditable returning false.
		table.setDefaultRenderer(getType(), new SelectionImageRenderer(providerTableColor,captureTableModel,captureProviderTableSizing));
	}

	@Override
	public void notifyCommit() {}

	final class SelectionImageRenderer extends DefaultTableCellRenderer {
		/**
		 * The camera icon is loaded once per renderer and shared by every cell without a
		 * thumbnail.
		 */
		private final Icon icon1 = ResourceService.getDefault().getIconFor("camera.png");
		final ICaptureProviderTableColor providerTableColor;
		final ICaptureTableModel captureTableModel;
		final ICaptureProviderTableSizing captureProviderTableSizing;
		public SelectionImageRenderer(ICaptureProviderTableColor providerTableColor,
									 ICaptureTableModel captureTableModel,
									  ICaptureProviderTableSizing captureProviderTableSizing) {
			super();
			this.providerTableColor = providerTableColor;
			this.captureTableModel = captureTableModel;
			this.captureProviderTableSizing = captureProviderTableSizing;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			final JButton label ;
			// The cell value must be a String. A new ImageEditable is built on each paint, so the
			// file is read and scaled again every time the cell is drawn.
			ImageEditable imageEditable = new ImageEditable((String) value);
			if (imageEditable.getImageIcon() != null) {
				label = new JButton(imageEditable.getImageIcon());
			} else {
				label = new JButton(icon1);
			}
			label.setHorizontalAlignment(SwingConstants.CENTER);

			final String id = captureTableModel.getColumnId(column);
			// Unlike the acceptance renderer, this one never widens the column from the cell
			// content; it only applies the cached width.
			final int size=captureProviderTableSizing.getSizeColumn(id,captureTableModel.getCaptureCharacteristic(column).getLocalizedLabel());
			if( size!=table.getColumnModel().getColumn(column).getMinWidth()){
				table.getColumnModel().getColumn(column).setMinWidth(size);
			}
			// colorComponent applies the selection colours and returns the component the table
			// will paint.
			return providerTableColor.colorComponent(label, isSelected, row, column);
		}
	}

	@Override
	public ICaptureCharacteristicTableEditorProvider.IExtendedBehaviour getExtendedBehaviour()
	{
		return new ICaptureCharacteristicTableEditorProvider.IExtendedBehaviour()
		{

			@Override
			public void actionHeader()
			{
				//Non implementé
			}

			@Override
			public void action(int col,int row, int[]rows)
			{
				// A row of -1 means the action did not hit a row, and no event is published.
				if(row!=-1) {
					EventBus.publish("Analysis_IndicationsPopup_Add", row);
				}
			}
		};
	}

}

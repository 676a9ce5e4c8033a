/*
 * Represents an image item in an Excel export that covers a square block of 2*nbrCaseHalfBox+1
 * cells on each side. setData turns an image reference into a local path and a POI picture type.
 * exportToFinal registers a decorator at the centre cell of the block. finishDecor measures the
 * block in millimetres, fits the image's aspect ratio inside it less a border, inserts the picture
 * from imageUrl and shifts its anchor. While imageFile is null the item counts as empty, has zero
 * size and exports nothing; finishDecor needs setData to have run first.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.values;

import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelExporter;
import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelExporterDecoratorAny;
import fr.pelnenia.impact.presenter.controle.rapport.excel.util.AddDimensionedImage;
import fr.pelnenia.impact.presenter.controle.rapport.excel.util.AddDimensionedImageEx;
import fr.pelnenia.impact.presenter.controle.rapport.excel.util.ExcelExporterDecoratorContext;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.EExcelItemPositionOverlay;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItem;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItemFinal;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItemFinalAfterExportToWorkbook;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Picture;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.util.IOUtils;
import org.apache.poi.xssf.usermodel.XSSFSheet;

/*
Objet qui représente un élément graphique de type image
 */
public class ExcelItemImage extends AExcelItemFinal implements IExcelItemFinal,IExcelItemFinalAfterExportToWorkbook {

    // lien internet
    String imageUrl;
    /**
     * Stays null until setImageFile succeeds, and drives isEmpty.
     */
    String imageFile;
    /**
     * Half the side of the square block, in cells; for example, 2 gives a 5x5 block.
     */
    final int nbrCaseHalfBox;




    public ExcelItemImage(IExcelItem itemParent, String tagName, String classId,int nbrCaseHalfBox)
    {
        super(itemParent,tagName,classId);
        this.nbrCaseHalfBox = nbrCaseHalfBox;

    }

    public void setImageFile(String imageTag){
        String rawTag = imageTag;
        // Only a leading "file:" prefix is removed, then every leading slash, so "file:/img/a.png"
        // becomes "img/a.png".
        if(imageTag.indexOf("file:")==0) imageTag = imageTag.replaceFirst("file:","");
        while (imageTag.indexOf("/")==0)
            imageTag = imageTag.replaceFirst("/","");
        String low = imageTag.toLowerCase();
        // The extensions are checked in order, and each must appear after the first character
        // (index > 0). Any other extension throws before a field is set, so the item stays empty.
        if (low.lastIndexOf(".png") > 0)typeImage = Workbook.PICTURE_TYPE_PNG;
        else if (low.lastIndexOf(".jpeg") > 0)typeImage = Workbook.PICTURE_TYPE_JPEG;
        else if (low.lastIndexOf(".jpg") > 0)typeImage = Workbook.PICTURE_TYPE_JPEG;
        else if (low.lastIndexOf(".pict") > 0)typeImage = Workbook.PICTURE_TYPE_PICT;
        else throw new RuntimeException("unsupported image file format : "+ imageTag);
        // imageUrl keeps the raw tag, prefix included, for the URL built in finishDecor. imageFile
        // holds the stripped path with "%20" turned into spaces, for reading the file from disk.
        imageUrl = rawTag;
        imageFile = imageTag;
        imageFile = imageFile.replaceAll("%20"," ");
        ExcelItemTools.printMessage("(+) Img: \""+imageTag+"\"");
    }

    @Override
    public void setData(String text) {
            setImageFile(text);
    }

    //---------------------------------------- Synchro multi excel ---------------------------------------

    @Override
    public boolean isEmpty(){
        return imageFile == null;
    }

    @Override
    public int getCaseOnXLenght() {return isEmpty()?0:nbrCaseHalfBox*2+1;};

    @Override
    public int getCaseOnYLenght() {
        return isEmpty()?0:nbrCaseHalfBox*2+1;
    }

    @Override
    public EExcelItemPositionOverlay getPositionOverlay() {
            return super.getPositionOverlay();
    }

    // --- Tools image------------------------ --------------------------------------------------------------------------


    int typeImage = 0;
    Picture picture;
    ClientAnchor anchor;


    protected int getTypeImage(){return typeImage;}



    /**
     * Returns the raw bytes of the file. The stream is closed in the finally block even when
     * decoding or reading fails.
     */
    protected byte[] getImage(String file) throws FileNotFoundException, IOException
            {
        byte[] buf_img = null;
        InputStream fis;
        fis = new FileInputStream(file);
        try {
        BufferedImage img;
        img = ImageIO.read(new File(file));
        int w = img.getWidth();
        int h = img.getHeight();
        double reqImageWidthMM = img.getWidth() / 3.78;
        double reqImageHeightMM = img.getHeight() / 3.78;
        buf_img = IOUtils.toByteArray(fis);
        } finally {
        fis.close();
        }
        return buf_img;
    }

    /**
     * Both dimensions are divided by the same factor, so the result equals height over width; for
     * example, a 400x200 image gives 0.5.
     */
    protected double getRateDyOnDxImage(String file) throws FileNotFoundException, IOException {
        BufferedImage img;
        img = ImageIO.read(new File(file));
        int dx = img.getWidth();
        int dy = img.getHeight();
        double r1 = (double) dy / (double) dx;
        double reqImageWidthMM = img.getWidth() / 3.78;
        double reqImageHeightMM = img.getHeight() / 3.78;
        double r2 = reqImageHeightMM / reqImageWidthMM;
        return r2;
    }

    // Fits the image ratio inside the drawing area, less the border
    protected double[] coeffRateDrawing(double border_milli,double dx_milli,double dy_milli,double rateImage){
        double rateDrawing = dy_milli/dx_milli;
        double dy = rateImage*(dx_milli - border_milli*1.0 );
        if(dy<=dy_milli - border_milli*1.0)return new double[]{dx_milli - border_milli*1.0,dy};
        double dx = (dy_milli- border_milli*1.0 )/rateImage;
        if(dx<= dx_milli)return new double[]{dx,dy_milli- border_milli*1.0 };
        return new double[]{dx_milli,dy_milli};
    }


    // Decor : size insertion was adjust
    @Override
    public void finishDecor(IExcelExporter exportToWorkbook) throws Exception{
            ExcelExporterDecoratorContext decoratorContext =  exportToWorkbook.createDecoratorContext(this,getPosition());
            if (decoratorContext != null)
            {
                XSSFSheet excelSheet = decoratorContext.getExporter().getExcelSheet();
                IExcelItem item = decoratorContext.getItem();

                double dx_milli = 0.0; // in millimeter
                // Adds up the widths of every column of the block, starting at the item's X
                // position; the next loop does the same with row heights from Y.
                for (int x = 0; x < item.getCaseOnXLenght();x++) {int indexX = item.getPosition().getX()+x;dx_milli += AddDimensionedImageEx.getColumnWidthInMillimeters((Sheet) excelSheet, indexX); }
                double dy_milli = 0.0; // in millimeter
                for (int y = 0; y < item.getCaseOnYLenght(); y++) {int indexY = item.getPosition().getY()+y;dy_milli += AddDimensionedImageEx.getRowHeightInMillimeters((Sheet)excelSheet,indexY);}

                // The 2 mm border is taken off the fitted size and used again as the anchor's
                // top-left offset.
                double border_milli = 2.0;
                double rateImage = getRateDyOnDxImage(imageFile);
                double rateDrawing = dy_milli/dx_milli;
                double[] dxy = coeffRateDrawing(border_milli,dx_milli,dy_milli,rateImage);
                dx_milli = dxy[0];
                dy_milli = dxy[1];




                // Built from the raw imageUrl rather than imageFile; a malformed value raises an
                // exception out of finishDecor.
                URL url = new URL(imageUrl);
                    AddDimensionedImage adder = new AddDimensionedImage();
                    Drawing<?> drawing = ((Sheet) excelSheet).createDrawingPatriarch();
                    picture = adder.addImageToSheet(
                            item.getPosition().getX(), item.getPosition().getY(), (Sheet) excelSheet, drawing, url, dx_milli, dy_milli, 7);
                    // get the anchor that is used by specifying the row / col of the picture (i) and size
                    anchor = picture.getClientAnchor();
                    // calculate the delta in EMU for AddDimensionedImageEx
                    int border_emu = AddDimensionedImageEx.getAnchorDxyMillimeterToEmu(border_milli);
                    // move image
                    anchor.setDx1(border_emu); // offset by the border
                    // Moves the picture's top-left corner inward by the border, converted to EMU.
                    anchor.setDy1(border_emu); // offset by the border

                    // When the URL contains "screenshot", the anchor is pinned to the single
                    // centre cell of the block around the decorator cell, and that row's height is
                    // scaled by nbrCaseHalfBox. For example, with X cell 3 and a half-size of 2,
                    // the anchor spans columns 5 to 6.
                    if(this.imageUrl.contains("screenshot") ){
                        int colIdx  = decoratorContext.getXCell();
                        int rowIdx =  decoratorContext.getYCell();
                        anchor.setCol1(colIdx + nbrCaseHalfBox);
                        anchor.setCol2(colIdx + nbrCaseHalfBox + 1);
                        anchor.setRow1(rowIdx + nbrCaseHalfBox);
                        anchor.setRow2(rowIdx + nbrCaseHalfBox + 1);
                        decoratorContext.getExcelCell(0,rowIdx + nbrCaseHalfBox).getRow().setHeight((short) (1500 * nbrCaseHalfBox));
                    }

                    // set some features for the border lines
                    picture.setLineStyleColor(0, 0, 0);
                }



        }

    @Override
    public void exportToFinal(IExcelExporter exporter) {
            if(isEmpty())return;

            if(imageFile != null) { // Image
                // The decorator is placed at the centre of the block, the item position shifted by
                // nbrCaseHalfBox in both directions; its callback only fetches the workbook and
                // the sheet.
                exporter.decor(this, getPosition().add(nbrCaseHalfBox,nbrCaseHalfBox), new IExcelExporterDecoratorAny() {
                    @Override
                    public void decor(ExcelExporterDecoratorContext ctx) throws Exception {
                        IExcelItem item = ctx.getItem();
                        ctx.getExporter().getExcelWorkBook();
                        ctx.getExporter().getExcelSheet();

                        if(item.getClassId().equals("titleHeader")) {

                        }


                    }
                });
            }
    }


}

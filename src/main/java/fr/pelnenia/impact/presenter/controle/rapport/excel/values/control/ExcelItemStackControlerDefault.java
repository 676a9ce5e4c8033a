package fr.pelnenia.impact.presenter.controle.rapport.excel.values.control;

import fr.pelnenia.impact.presenter.controle.rapport.excel.parser.IOrderCreateItem;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.ExcelItemImage;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.ExcelItemRapport;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.ExcelItemText;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.ExcelItemTools;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItem;

/*
    Choix de l'élément créé pour chaque balise et chaque texte
 */
public class ExcelItemStackControlerDefault {

    /** Half the side, in cells, of the square an image occupies. */
    public static final int IMAGE_HALF_BOX = 2;

    /** An image for &lt;img src=...&gt;, a container for the other tags; added to the parent. */
    public IExcelItem createItem(ExcelItemRapport parent, IOrderCreateItem order) {
        IExcelItem item;
        if ("img".equalsIgnoreCase(order.getTagName())) {
            ExcelItemImage image = new ExcelItemImage(parent, order.getTagName(), order.getClassId(), IMAGE_HALF_BOX);
            String src = order.getAttributFromKey("src");
            if (src != null && !src.isEmpty()) {
                try {
                    image.setData(src);
                } catch (RuntimeException e) {
                    ExcelItemTools.printWarning(e.getMessage());
                }
            }
            item = image;
        } else {
            item = new ExcelItemRapport(parent, order.getTagName(), order.getClassId());
        }
        parent.addChild(item);
        return item;
    }

    /** A text cell added to the parent. */
    public ExcelItemText createText(ExcelItemRapport parent, String data, boolean remarks) {
        ExcelItemText text = new ExcelItemText(parent, remarks);
        text.setData(data);
        parent.addChild(text);
        return text;
    }
}

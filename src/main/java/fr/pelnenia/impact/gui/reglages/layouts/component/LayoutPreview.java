/*
 * Draws a clickable thumbnail of a screen layout. The constructor builds a cell Table from the
 * given layout type, and each paint renders every cell as a rounded rectangle into an off-screen
 * ARGB image, which is then drawn over the button. Cells can be given fill colors by index. A
 * selection-colored rounded background appears while selection is enabled and the button is
 * selected or armed. The button UI and border are fixed at construction through super calls, and
 * resizes go through reset, which clears both stored images on a later run.
 */
package fr.pelnenia.impact.gui.reglages.layouts.component;

import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.core.swing.button.shape.IResetable;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.uimodel.EnumLayoutConfigurableType;
import fr.pelnenia.impact.util.layouts.LayoutUtils;
import fr.pelnenia.impact.util.layouts.Range;
import fr.pelnenia.impact.util.layouts.Table;
import fr.pelnenia.impact.util.threads.ThreadTools;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.basic.BasicToggleButtonUI;

public class LayoutPreview extends JToggleButton implements ComponentListener, IResetable {

    final int borderSelectionSize = 3;
    final int borderCellSize = 3;
    /**
     * Margin in pixels between the button edge and the cell grid on every side, so the grid spans
     * the size minus twice this value.
     */
    final int originFirstCellOffset = 5;
    final int arcSize = 20;

    private boolean selectionEnabled = true;

    private BufferedImage unselectedImage;
    private BufferedImage selectedImage;
    private final Table tableSupport;
    /**
     * Fill colors keyed by cell index in Table.getCellAt order; cells without an entry are only
     * outlined.
     */
    private final Map<Integer, Color> mapCellFillColor;

    public LayoutPreview(EnumLayoutConfigurableType supportIndex) {
        this(supportIndex, true);
    }

    public LayoutPreview(EnumLayoutConfigurableType supportIndex, boolean bgTransparent) {
        this.tableSupport = LayoutUtils.createLayoutTable(supportIndex);

        // Goes through super because this class's setUI and setBorderPainted overrides throw; the
        // next line does the same.
        super.setUI(new BasicToggleButtonUI());
        super.setBorderPainted(false);

        this.mapCellFillColor = new HashMap<Integer, Color>();

        if (bgTransparent) {
            setBackground(new Color(0, 0, 0, 0));
            setOpaque(false);
        } else {
            setBackground(UiColorFactory.IMPACT_LIGHT_GRAY);
        }
        this.addComponentListener(this);

    }

    public boolean getSelectionEnabled() {
        return selectionEnabled;
    }

    public void setSelectionEnabled(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
        // Turning selection off also clears the selected state, and paint then always uses the
        // unselected image.
        if (!selectionEnabled) {
            setSelected(false);
        }
    }

    public void addCellFillColor(int cellIndex, Color fillColor) {
        this.mapCellFillColor.put(cellIndex, fillColor);
    }

    public void removeAllCellFillColor() {
        this.mapCellFillColor.clear();
    }

    private BufferedImage getUnselectedImage() {
        // A new image sized to the current bounds is built on each call, so the drawing always
        // matches the present size and fill colors.
        this.unselectedImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics g = this.unselectedImage.createGraphics();

        createPaintCache(g, false);
        g.dispose();

        return this.unselectedImage;
    }

    private BufferedImage getSelectedImage() {
        this.selectedImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = this.selectedImage.createGraphics();

        createPaintCache(g2d, true);
        g2d.dispose();

        return this.selectedImage;
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        // Armed is set while the button is pressed with the pointer over it, so the selected look
        // shows during a press even before the toggle commits.
        if (selectionEnabled && (getModel().isArmed() || getModel().isSelected())) {
            g.drawImage(getSelectedImage(), 0, 0, null);
        } else {
            g.drawImage(getUnselectedImage(), 0, 0, null);
        }
    }

    @Override
    public void setBorderPainted(boolean b) {
        throw new RuntimeException("Border can not be setted !");
    }

    @Override
    public void setUI(ButtonUI ui) {
        throw new RuntimeException("BorderUI can not be setted !");
    }

    /**
     * Left empty so a look-and-feel update does not swap out the BasicToggleButtonUI installed by
     * the constructor through super.setUI, since this class's setUI throws.
     */
    @Override
    public void updateUI() {
    }

    private void createPaintCache(Graphics g, boolean selected) {
        // Integer division spreads the grid evenly and drops the remainder: height 200 with 2 rows
        // gives (200 - 10) / 2 = 95, so a cell in row 1 starts at y = 5 + 95 = 100. The table
        // needs at least one row and one column, because a zero count throws ArithmeticException.
        int cellHeight = (this.getHeight() - 2 * originFirstCellOffset) / this.tableSupport.getRowCount();
        int cellWidth = (this.getWidth() - 2 * originFirstCellOffset) / this.tableSupport.getColCount();

        Graphics2D g2d = (Graphics2D) g.create();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        if (selected) {
            g2d.setPaint(UiColorFactory.Specific.Layout.LAYOUT_SELECTION);
            g2d.fillRoundRect(0, 0, this.getWidth(), this.getHeight(), arcSize, arcSize);
        }
        g2d.setPaint(UiColorFactory.BORDER1_BUTTON_NAVIGATION);
        Stroke stroke = new BasicStroke(borderSelectionSize, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND);
        g2d.setStroke(stroke);

        int cellCount = this.tableSupport.getCellCount();
        for (int idx = 0; idx < cellCount; idx++) {
            Range r = this.tableSupport.getCellAt(idx);
            Shape p = new RoundRectangle2D.Double(originFirstCellOffset + r.getX() * cellWidth, originFirstCellOffset + r.getY() * cellHeight, r.getWidth() * cellWidth, r.getHeight() * cellHeight, arcSize, arcSize);

            // A filled cell is painted first and the border paint is restored, so the outline
            // drawn next always uses the border color.
            if (this.mapCellFillColor.containsKey(idx)) {
                g2d.setPaint(this.mapCellFillColor.get(idx));
                g2d.fill(p);
                g2d.setPaint(UiColorFactory.BORDER1_BUTTON_NAVIGATION);
            }
            g2d.draw(p);
        }

        g2d.dispose();
    }

    final public Table getLayoutTableSupport() {
        return this.tableSupport;
    }

    public static void main(String[] args) {
        JFrame f = new JFrame();
        JPanel p = new JPanel();
        p.setLayout(new GridLayout(3, 2, 10, 10));

        LayoutPreview lp8 = new LayoutPreview(EnumLayoutConfigurableType.VIEW_2_H_T_1);
        p.add(lp8);

        ImpactButtonGroup ibg = UiFactory.createImpactButtonGroup();
        ibg.addButtonForKey(8, lp8);

        f.add(p);
        f.setVisible(true);
        f.setSize(600, 600);
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }

    @Override
    public void componentResized(ComponentEvent ce) {
        // Any size change invalidates the stored images.
        this.reset();
    }

    @Override
    public void componentMoved(ComponentEvent ce) {
    }

    @Override
    public void componentShown(ComponentEvent ce) {
    }

    @Override
    public void componentHidden(ComponentEvent ce) {
    }

    @Override
    public void reset() {
        // Clearing is posted through ThreadTools.invokeLater instead of running inside the resize
        // callback.
        ThreadTools.invokeLater(new Runnable() {
            @Override
            public void run() {
                internalReset();
            }

        });
    }

    private void internalReset() {
        selectedImage = null;
        unselectedImage = null;
    }
}

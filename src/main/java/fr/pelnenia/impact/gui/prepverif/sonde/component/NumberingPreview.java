/*
 * Draws a grid of integers in a Swing component, one framed cell per entry, and fills the first
 * cell with a colour chosen by the probe flags. changeNumbers stores the table, turns it first
 * when isXHorizontal is set, and asks for a repaint. paintComponent then lays out columns from the
 * outer index and rows from the inner index, with rows counted up from the bottom edge. When cells
 * would be too small for the sample text, only the first and last columns or rows are drawn, with
 * a "..." cell between them.
 */
package fr.pelnenia.impact.gui.prepverif.sonde.component;

import fr.pelnenia.impact.core.effect.IEffectStandAlone;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.resources.FontManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

public class NumberingPreview extends JComponent implements IEffectStandAlone {
	/**
	 * Gap in pixels between cells and between the grid and the component edge.
	 */
	private static final int SPACING = 5;
	private final boolean isXHorizontal;
	private boolean isTransmissionProbe = false;
	private boolean isReceptionProbe = false;
	/**
	 * Indexed [column][row] once set; while null, paintComponent draws nothing.
	 */
	private int[][] numbers = null;
	
	public void changeNumbers(int[][] numbers) {
		this.numbers = numbers;
		if(isXHorizontal) {
			rotateTable();
		}
		repaint();
	}
	
	public NumberingPreview(boolean isXHorizontal, boolean isTransmissionProbe, boolean isReceptionProbe) {		
		super();
		this.isXHorizontal = isXHorizontal;
		this.isTransmissionProbe = isTransmissionProbe;
		this.isReceptionProbe = isReceptionProbe;
	}

	private static Color getForegroundColor() {
		return Color.DARK_GRAY;
	}

	/**
	 * Transmission wins when both flags are set (red); reception alone gives blue; neither gives
	 * orange.
	 */
	private Color getFirstElementBackgroundColor() {
		if(isTransmissionProbe) {
			return new Color(255, 0, 0);
		}
		if(isReceptionProbe) {
			return new Color(0, 0, 255);
		}
		return new Color(255, 128, 0);
	}

	private static Font getElementNumberFont() {
		return FontManager.getSingleton()
				.getCurrentFontFactory()
				.getFontForType(IFontFactory.FontType.FONT_PARAMETRE);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Drawing goes to a copy so colour and font changes stay off the caller's Graphics; the
		// copy is disposed at the end.
		final Graphics gr = g.create();
		gr.setColor(getForegroundColor());
		gr.setFont(getElementNumberFont());
		if(numbers != null) {
			// Make a grid of numbers
			final Rectangle area = getBounds();
			int xCount = numbers.length;
			int yCount = numbers[0].length;
			// Cells share what is left after xCount + 1 gaps, e.g. width 200 with 4 columns gives
			// (200 - 25) / 4 = 43.75.
			double elementWidth = (area.getWidth() - ((xCount + 1) * SPACING)) / xCount;
			double elementHeight = (area.getHeight() - ((yCount + 1) * SPACING)) / yCount;
			final Rectangle2D maxTxtBounds = gr.getFontMetrics().getStringBounds("55", gr);
			// If a cell is narrower than the "55" text plus 4 px, keep only as many columns as
			// fit, made odd so a middle column can hold "...": 7 that fit stay 7, 6 become 5.
			if(elementWidth < maxTxtBounds.getWidth() + 4) {
				xCount = (int)(((area.getWidth() - SPACING) / ((maxTxtBounds.getWidth() + 4) + SPACING)));
				xCount = xCount % 2 == 0 ? xCount - 1 : xCount;
				elementWidth = (area.getWidth() - ((xCount + 1) * SPACING)) / xCount;
			}
			if(elementHeight < maxTxtBounds.getHeight() + 4) {
				yCount = (int)(((area.getHeight() - SPACING) / ((maxTxtBounds.getHeight() + 4) + SPACING)));
				yCount = yCount % 2 == 0 ? yCount -1 : yCount;
				elementHeight = (area.getHeight() - ((yCount + 1) * SPACING)) / yCount;
			}
			
			for(int i = 0; i < xCount; i++) {
				for(int j = 0; j < yCount; j++) {
					// Fill the first element
					if(isXHorizontal && j == yCount - 1 && i == 0) {
						gr.setColor(getFirstElementBackgroundColor());
						gr.fillRect(SPACING, SPACING, (int)elementWidth, (int)elementHeight);
						gr.setColor(getForegroundColor());
					}
					else if(!isXHorizontal && j == 0 && i == 0) {
						gr.setColor(getFirstElementBackgroundColor());
						gr.fillRect(SPACING, (int)(area.getHeight() - (elementHeight + SPACING)), (int)elementWidth, (int)elementHeight);
						gr.setColor(getForegroundColor());
					}
					// j = 0 is the bottom row: a cell's top sits j + 1 cell-plus-gap steps above
					// the bottom edge.
					gr.drawRect(SPACING + (int)(i * (elementWidth + SPACING)), (int)(area.getHeight() - ((j+1) * (elementHeight + SPACING))), (int)elementWidth, (int)elementHeight);
					final int xIndex;
					// In a truncated grid, columns before the middle show the first entries, the
					// middle shows "...", and later ones show the last entries: 10 columns drawn
					// as 5 show 0, 1, ..., 8, 9.
					if(xCount != numbers.length && i >= xCount / 2) {
						if(i > xCount / 2)
							xIndex = numbers.length - xCount + i;
						else xIndex = -1;
					}
					else xIndex = i;
					final int yIndex;
					if(yCount != numbers[0].length && j >= yCount / 2) {
						if(j > yCount / 2)
							yIndex = numbers[0].length - yCount + j;
						else yIndex = -1;
					}
					else yIndex = j;
					final String txt;
					if(xIndex >= 0 && yIndex >= 0) {
						final int number = numbers[xIndex][yIndex];
						txt = Integer.toString(number);
					}
					else txt = "...";
					final Rectangle2D txtBounds = gr.getFontMetrics().getStringBounds(txt, gr);
					// Centres the text by offsetting with the string bounds' centre; those bounds
					// lie above the baseline, so subtracting centerY moves the baseline down.
					gr.drawString(txt, 
							(int)((SPACING + (i * (elementWidth + SPACING))) + (elementWidth / 2) - txtBounds.getCenterX()), 
							(int)(area.getHeight() - ((((j+1) * (elementHeight + SPACING))) - (elementHeight / 2)) - txtBounds.getCenterY()));
				}
			}
		}
		gr.dispose();
	}

	/**
	 * New entry [i][j] takes old [last - j][i], so a 2x3 table becomes 3x2; the new size comes
	 * from numbers[0], so all rows are taken to have that length.
	 */
	private void rotateTable() {
		int xmax = numbers[0].length;
		int ymax = numbers.length;
		int[][] rotatedTable = new int[xmax][ymax];
		for(int j = 0;j < numbers.length;j++) {
			for(int i = 0;i < numbers[j].length;i++) {
				rotatedTable[i][j] = numbers[numbers.length-1-j][i];
			}
		}
		numbers = rotatedTable;
	}
	
	

}

package fr.privenex.qrcode;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Image shown beside the device-code sign-in page for the given link. No QR encoder is on the
 * class path, so the image shows the link as text (wrapped to the width) on a white background.
 */
public final class QrCode {

    private QrCode() {
    }

    public static BufferedImage buildQrCode(String content, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, width, height);
            g.setColor(Color.BLACK);
            g.drawRect(0, 0, width - 1, height - 1);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12));
            FontMetrics fm = g.getFontMetrics();
            String text = content == null ? "" : content;
            int y = fm.getAscent() + 4;
            int start = 0;
            while (start < text.length() && y < height) {
                int end = start + 1;
                while (end < text.length() && fm.stringWidth(text.substring(start, end + 1)) < width - 8) {
                    end++;
                }
                g.drawString(text.substring(start, end), 4, y);
                y += fm.getHeight();
                start = end;
            }
        } finally {
            g.dispose();
        }
        return image;
    }
}

/*
 * A Swing panel that paints a loading splash screen: a background, a logo picked by product type,
 * a progress bar with a percentage label, a 23-frame cycling icon, a load message, battery status
 * text and version text. The bar and every text are rendered once into cached BufferedImages, and
 * each is rebuilt during painting after a setter or a battery change sets its cache to null. The
 * Animator drives SplashTarget, which moves to the next frame and repaints either the animation
 * area alone or the whole panel when a setter flagged a change. Drawing positions come from the
 * background size and are computed once, on first use.
 */
package fr.pelnenia.impact.gui.main;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.effect.ALoadThread;
import fr.pelnenia.impact.core.imaging.ImageProviderManager;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.model.BatteriesInfoNode;
import fr.pelnenia.impact.core.node.model.EnumACPowerStatusNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.resources.FontManager;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.EnumACPowerStatus;
import fr.pelnenia.impact.uimodel.EnumBatteryError;
import fr.m2m.capture.license.ProductType;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.LinearGradientPaint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.TimingTarget;

import sun.awt.image.ToolkitImage;

public class SplashScreenPanel extends JPanel
{
  private final ProductType productType;

  /**
   * Frame count for the icon animation: the loader fills indices 0..22 from files Load1..Load23,
   * and timingEvent wraps after index 22.
   */
  private final int nbImages = 23;

  private Image[] sourceImages;

  private Font textBatteryFont;
  private FontMetrics textBatteryFontMetrics;

  private Font textFont;
  private FontMetrics textFontMetrics;

  private Font textProgressFont;
  private FontMetrics textProgressFontMetrics;

  private Image impactBackground;
  private Image imgCapturePlatformLogo;

  /**
   * Read as a fraction: 0.5 fills 442 of the bar's 884 pixels and labels "50 %". setProgress does
   * not clamp it.
   */
  private float progress = 0f;

  /**
   * Cached renderings; null means the matching init method rebuilds the image on the next paint.
   */
  private BufferedImage barImage;
  private BufferedImage batteryBufferImage;

  private BufferedImage progressLabelImage;

  private BufferedImage loadLabelImage;

  private BufferedImage infoVersionImage;

  private LinearGradientPaint barGradient;

  private String loadLabel;

  /**
   * Region repainted on each animation tick when no full repaint is pending; built by
   * updateAnimationClip.
   */
  private Area animationClip;

  /**
   * Index into sourceImages of the frame to draw, cycling through 0..22.
   */
  private int currentImage = 0;

  /**
   * Top-left corners of the bar and the icon, set together by updateDrawingPoints; null until
   * first computed.
   */
  private Point drawBarPoint;
  private Point drawIconPoint;

  /**
   * Raised by the setters, which do not call repaint themselves, so their change shows on the next
   * animation tick as a full-panel repaint, or on any other repaint.
   */
  private boolean updateAllScreen;

  private Animator animator;

  /**
   * Animator callback; only timingEvent does work, advancing the frame and choosing how much to
   * repaint.
   */
  private class SplashTarget implements TimingTarget
  {
    @Override public void begin()
    {

    }

    @Override public void end()
    {

    }

    @Override public void repeat()
    {

    }

    @Override public void timingEvent(float fraction)
    {
      // Wraps from 22 back to 0, so all 23 frames show in turn.
      currentImage = (currentImage < 22) ? currentImage + 1 : 0;
      // A tick can arrive before the first paint has built the clip, so it is built here on
      // demand.
      if (animationClip == null) {
        updateAnimationClip();
      }
      if (!updateAllScreen) {
        // Repainting only the clip bounds avoids redrawing the background and texts on every
        // frame.
        repaint(animationClip.getBounds());
      }
      else {
        // Cleared before the full repaint, so later ticks return to clip-only repaints.
        updateAllScreen = false;
        repaint();
      }
    }
  }

  public SplashScreenPanel(ProductType productType)
  {
    this.productType = productType;
    setOpaque(false);
    setTextLoad("Initialisation des données...");
    loadImages();

    BatteriesInfoNode batteriesInfoNode = DefaultContext.getGlobalContext().getHardwareInfoNode().getBatteriesInfoNode();
    final IntegerPropertyNode batteryLevelNode = batteriesInfoNode.getGlobalLevelNode();
    final EnumACPowerStatusNode batteryACPowerStatusNode = batteriesInfoNode.getEnumACPowerStatusNode();
    // Builds the battery line from the global level and the AC status. A level of 255 gets an
    // error text instead of a number: with status ONLINE it reads the NO_BATTERY text, " - ", then
    // the status text. A level of 87 reads "87% - " followed by the status text.
    batteryDisplayNode = new AComputeNode<String>(String.class) {
      @Override protected String computePropertyValue()
      {
        String result = "";
        if (batteryLevelNode.getValue() == 255) {
          EnumBatteryError enumBatteryError = null;

          switch(batteryACPowerStatusNode.getValue()) {
          case ONLINE:
            enumBatteryError = EnumBatteryError.NO_BATTERY;
            break;
          case OFFLINE:
            enumBatteryError = EnumBatteryError.UNKNOWN_ERROR;
            break;
          }

          result += LangUtils.translate(enumBatteryError);
          result += " - ";
          result += LangUtils.translate(batteryACPowerStatusNode.getValue());
        }
        else {
          result += batteryLevelNode.getValue() + "% - ";
          result += LangUtils.translate(batteryACPowerStatusNode.getValue());
        }
        return result;
      }
    };
    // Registered on the container node and both value nodes, so a change in any of them
    // invalidates the computed text.
    batteryDisplayNode.addDependency(batteriesInfoNode);
    batteryDisplayNode.addDependency(batteryLevelNode);
    batteryDisplayNode.addDependency(batteryACPowerStatusNode);
    batteryDisplayNode.addListener(new InvalidationListener() {
      @Override public void invalidated(Observable observable)
      {
        // Dropping the cached image makes the next paint re-render the text at its new width
        // before the repaint draws it.
        batteryBufferImage = null;
        repaint();
      }
    });
  }

  private Animator getAnimator()
  {
    if (animator == null) {
      // Created lazily on first start or stop; a duration of -1 makes the timing framework run it
      // without end until stopAnimate.
      animator = new Animator(-1, new SplashTarget());
    }
    return animator;
  }

  //----------------------------------------//
  // Gestion animation de chargement        //
  //----------------------------------------//
  public void startAnimate()
  {
    getAnimator().start();
  }

  public void stopAnimate()
  {
    getAnimator().stop();
  }

  private String getLoadLabel()
  {
    return loadLabel;
  }

  @Override protected void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    // Layout is computed from the background image size, not from the panel size.
    draw(g, getBackgroundSize());
  }

  private final void draw(Graphics g, Dimension d)
  {
    // Positions need the bar image and icon size, so they are computed on the first paint if an
    // animation tick has not already done it.
    if (drawBarPoint == null) {
      updateDrawingPoints(d);
    }

    Graphics2D g2d = (Graphics2D) g;

    // Drawn first so the logo, bar, icon and texts that follow land on top of it.
    g.drawImage(impactBackground, 0, 0, null);
    g.drawImage(imgCapturePlatformLogo, 0, 319, null);

    //---------------------------------------//
    // Dessin de la progress bar et l'icone  //
    //---------------------------------------//
    drawEntireAnimation(g2d);

    //---------------------------------------//
    // Dessin du label de l'animation        //
    //---------------------------------------//
    drawLoadLabel(g2d);

    //---------------------------------------//
    // Dessin de la batterie                 //
    //---------------------------------------//
    drawBatteryLevel(g2d);

    //---------------------------------------//
    // Dessin info version                   //
    //---------------------------------------//
    drawInfoVersion(g2d);
  }

  private void drawBatteryLevel(Graphics2D g2d)
  {
    if (batteryBufferImage == null) {
      initBatteryBufferImage();
    }
    // Fixed coordinates on the background, like the load label and version text.
    g2d.drawImage(batteryBufferImage, 485, 399, null);
  }

  private void drawInfoVersion(Graphics2D g2d)
  {
    if (infoVersionImage == null) {
      initInfoVersionImage();
    }
    g2d.drawImage(infoVersionImage, 437, 356, null);
  }

  private void drawEntireAnimation(Graphics g)
  {
    // getBarImage builds barImage if it is missing, so the direct barImage access in the next call
    // sees a non-null image.
    g.drawImage(getBarImage(), drawBarPoint.x, drawBarPoint.y, null);

    g.drawImage(sourceImages[currentImage], drawIconPoint.x, drawIconPoint.y, null);

    // Right-aligned 15 pixels from the panel edge and centred vertically on the 7-pixel bar: y =
    // barY - labelHeight/2 + 3.
    g.drawImage(getProgressLabelImage(), getSize().width - getProgressLabelImage().getWidth() - 15,
                drawBarPoint.y - getProgressLabelImage().getHeight() / 2 + barImage.getHeight() / 2, null);
  }

  private void drawLoadLabel(Graphics2D g)
  {
    if (loadLabelImage == null) {
      initLoadLabelImage();
    }
    g.drawImage(loadLabelImage, 437, 378, null);
  }

  private void loadImages()
  {
    impactBackground = ResourceService.getImageFor("loader.png");
    ImageProviderManager.loadImage(impactBackground, true);

    // Product types not listed fall to default and throw, so the constructor fails for them.
    switch(productType) {
    case PT_Gekko_64x64_RevC:
      imgCapturePlatformLogo = ResourceService.getImageFor("loader_logoCapture_GekkoRevC_Go.png");
      break;
    case PT_Gekko_64x64:
      imgCapturePlatformLogo = ResourceService.getImageFor("loader_logoCapture_Gekko_64x64_Go.png");
      break;
    case PT_Gekko_64x128:
      imgCapturePlatformLogo = ResourceService.getImageFor("loader_logoCapture_Gekko_64x128_Go.png");
      break;
    case PT_Gekko_32x128:
      imgCapturePlatformLogo = ResourceService.getImageFor("loader_logoCapture_Gekko_32x128_Go.png");
      break;
    case PT_Mantis_Master:
    case PT_Mantis_Adept:
    case PT_Mantis_Basic:
    case PT_Mantis_RemoteOnly:
      imgCapturePlatformLogo = ResourceService.getImageFor("loader_logoCapture_Mantis_Go.png");
      break;
    case PT_Capture_Viewer:
      imgCapturePlatformLogo = ResourceService.getImageFor("loader_logoCapture_viewer.png");
      break;
    case PT_Capture_Companion:
      imgCapturePlatformLogo = ResourceService.getImageFor("loader_logoCapture_PC_Companion.png");
      break;
    case PT_Capture_Pro:
    case PT_Capture_Desktop:
      imgCapturePlatformLogo = ResourceService.getImageFor("loader_logoCapture_PC_Pro.png");
      break;
    default: throw new UnsupportedOperationException();
    }
    ImageProviderManager.loadImage(imgCapturePlatformLogo, true);

    sourceImages = new Image[nbImages];
    // File names are 1-based (Load1..Load23) while the array is 0-based, hence i - 1.
    for (int i = 1; i <= nbImages; i++) {
      sourceImages[i - 1] = ImageProviderManager.getInternalImage("images/Load" + i + ".png");
      ImageProviderManager.loadImage(sourceImages[i - 1], true);
    }
  }

  private BufferedImage getBarImage()
  {
    if (barImage == null) {
      initBarImage();
    }
    return barImage;
  }

  private BufferedImage getProgressLabelImage()
  {
    if (progressLabelImage == null) {
      initProgressLabelImage();
    }
    return progressLabelImage;
  }

  private void initBarImage()
  {
    // Transparent ARGB strip; pixels outside the filled part stay see-through over the background.
    barImage = new BufferedImage(884, 7, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g2d = barImage.createGraphics();
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

    final int arc = 7;
    RoundRectangle2D r = new RoundRectangle2D.Double(0, 0, barImage.getWidth(), barImage.getHeight(), arc, arc);

    // The full-width rounded rectangle is clipped to the progress width, so the left rounded end
    // stays while the right end is cut flat: progress 0.25 keeps 221 pixels.
    g2d.setClip(0, 0, (int)(progress * barImage.getWidth()), barImage.getHeight());
    g2d.setPaint(getBarGradient());
    g2d.fill(r);
    g2d.setClip(null);
    g2d.dispose();
  }

  private LinearGradientPaint getBarGradient()
  {
    if (barGradient == null) {
      // Vertical gradient spanning the bar's 7-pixel height, created once and reused.
      barGradient = new LinearGradientPaint(0, 0, 0, 7, new float[] { 0, 1 },
                                            new Color[] { UiColorFactory.Specific.ProgressBar.GRADIENT_1, UiColorFactory.Specific.ProgressBar.GRADIENT_2 });
    }
    return barGradient;
  }

  private final AComputeNode<String> batteryDisplayNode;

  private void initBatteryBufferImage()
  {
    String val = batteryDisplayNode.getValue();

    // Sized to the text width and the font's full ascent plus descent; an empty string gives width
    // 0, which BufferedImage rejects with an exception.
    batteryBufferImage = new BufferedImage(getTextBatteryFontMetrics().stringWidth(val),
                                           getTextBatteryFontMetrics().getMaxAscent() + getTextBatteryFontMetrics().getMaxDescent(),
                                           BufferedImage.TYPE_INT_ARGB);

    Graphics2D g2d = batteryBufferImage.createGraphics();
    g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    g2d.setColor(UiColorFactory.Specific.SplashScreen.FOREGROUND);
    g2d.setFont(getTextBatteryFont());

    // Unlike the other labels, the baseline sits 3 pixels above the image bottom instead of at the
    // max ascent.
    g2d.drawString(val, 0, batteryBufferImage.getHeight() - 3);
    g2d.dispose();
  }

  private void initInfoVersionImage()
  {
    // Version text, read once, since infoVersionImage is never reset to null.
    String version = (String) GekkoUtil.getApplication().getAppProperties().getSoftwareFullNameNode().getValue();

    infoVersionImage = new BufferedImage(getTextFontMetrics().stringWidth(version),
                                         getTextFontMetrics().getMaxAscent() + getTextFontMetrics().getMaxDescent(),
                                         BufferedImage.TYPE_INT_ARGB);

    Graphics2D g2d = infoVersionImage.createGraphics();
    g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    g2d.setColor(Color.WHITE);
    g2d.setFont(getTextFont());

    g2d.drawString(version, 0, getTextFontMetrics().getMaxAscent());
    g2d.dispose();
  }

  private void initProgressLabelImage()
  {
    // Cast truncates: progress 0.999 shows "99 %", and only exactly 1.0 shows "100 %".
    String progressValue = String.valueOf((int)(progress * 100)) + " %";
    progressLabelImage = new BufferedImage(getTextProgressFontMetrics().stringWidth(progressValue),
                                           getTextProgressFontMetrics().getMaxAscent() + getTextProgressFontMetrics().getMaxDescent(),
                                           BufferedImage.TYPE_INT_ARGB);

    Graphics2D g2d = progressLabelImage.createGraphics();

    g2d.setColor(UiColorFactory.Specific.SplashScreen.FOREGROUND);
    g2d.setFont(getTextProgressFont());
    g2d.drawString(progressValue, 0, getTextProgressFontMetrics().getMaxAscent());
    g2d.dispose();
  }

  private void initLoadLabelImage()
  {
    // Width and height come from the load label font metrics, so the label text must be non-empty.
    loadLabelImage = new BufferedImage(getTextLoadLabelFontMetrics().stringWidth(getLoadLabel()),
                                       getTextLoadLabelFontMetrics().getMaxAscent() + getTextLoadLabelFontMetrics().getMaxDescent(),
                                       BufferedImage.TYPE_INT_ARGB);

    Graphics2D g = loadLabelImage.createGraphics();
    g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    g.setColor(UiColorFactory.Specific.SplashScreen.FOREGROUND);
    g.setFont(getTextLoadLabelFont());

    g.drawString(getLoadLabel(), 0, getTextLoadLabelFontMetrics().getMaxAscent());
    g.dispose();
  }

  private void updateAnimationClip()
  {
    if (drawIconPoint == null) {
      updateDrawingPoints(getBackgroundSize());
    }
    animationClip = new Area();
    // A single rectangle from the icon's corner, wide enough for the icon, the 884-pixel bar, a
    // 20-pixel gap and the percentage label, and as tall as the icon plus the label.
    animationClip.add(new Area(new Rectangle(drawIconPoint.x, drawIconPoint.y, getImageWidth() + getBarImage().getWidth() + 20 + getProgressLabelImage().getWidth(),
                                             getImageHeight() + getProgressLabelImage().getHeight())));
  }

  private Dimension getBackgroundSize()
  {
    // Assumes the background is a ToolkitImage; a different Image type would fail this cast.
    return new Dimension(((ToolkitImage) impactBackground).getWidth(), ((ToolkitImage) impactBackground).getHeight());
  }

  private int getImageWidth()
  {
    // All frames are taken to share the first frame's size.
    return ImageProviderManager.getImageWidth(sourceImages[0]);
  }

  private int getImageHeight()
  {
    return ImageProviderManager.getImageHeight(sourceImages[0]);
  }

  private void updateDrawingPoints(Dimension d)
  {
    // getBarImage always returns an image, so the guard in practice only checks that a size was
    // given.
    if (d != null && getBarImage() != null) {
      // Simplifies to about 3/4 of the height plus 79, before integer rounding, placing the bar in
      // the lower part of the screen. For example, a height of 480 with a 40-pixel icon gives 240
      // - 20 + 120 + 82 + 20 - 3 = 439.
      drawBarPoint = new Point(64, (int)(((d.height / 2 - getImageHeight() / 2) + d.height / 4 + 82) + getImageHeight() / 2 - getBarImage().getHeight() / 2));
      // The icon is centred on x = 32, half the bar's left offset, and centred vertically on the
      // bar.
      drawIconPoint = new Point(drawBarPoint.x / 2 - getImageWidth() / 2, drawBarPoint.y + getBarImage().getHeight() / 2 - getImageHeight() / 2);
      updateAnimationClip();
    }
  }

  //----------------------------------------//
  // Gestion des polices                    //
  //----------------------------------------//
  private Font getTextBatteryFont()
  {
    if (textBatteryFont == null) {
      textBatteryFont = FontManager.getSingleton().getCurrentFontFactory().getFontForType(IFontFactory.FontType.FONT_SPLASHSCREEN_BATTERY);
    }
    return textBatteryFont;
  }

  private FontMetrics getTextBatteryFontMetrics()
  {
    if (textBatteryFontMetrics == null) {
      textBatteryFontMetrics = ALoadThread.createFontMetrics(getTextBatteryFont());
    }
    return textBatteryFontMetrics;
  }

  private Font getTextFont()
  {
    if (textFont == null) {
      // The version text reuses the progress font but keeps its own metrics cache.
      textFont = getTextProgressFont();
    }
    return textFont;
  }

  private FontMetrics getTextFontMetrics()
  {
    if (textFontMetrics == null) {
      textFontMetrics = ALoadThread.createFontMetrics(getTextFont());
    }
    return textFontMetrics;
  }

  private Font getTextProgressFont()
  {
    if (textProgressFont == null) {
      textProgressFont = FontManager.getSingleton().getCurrentFontFactory().getFontForType(IFontFactory.FontType.FONT_SPLASHSCREEN_PROGRESS);
    }
    return textProgressFont;
  }

  private FontMetrics getTextProgressFontMetrics()
  {
    if (textProgressFontMetrics == null) {
      textProgressFontMetrics = ALoadThread.createFontMetrics(getTextProgressFont());
    }
    return textProgressFontMetrics;
  }

  private Font textLoadLabelFont;
  private FontMetrics textLoadLabelFontMetrics;

  private Font getTextLoadLabelFont()
  {
    if (textLoadLabelFont == null) {
      textLoadLabelFont = FontManager.getSingleton().getCurrentFontFactory().getFontForType(IFontFactory.FontType.FONT_SPLASHSCREEN_LOADLABEL);
    }
    return textLoadLabelFont;
  }

  private FontMetrics getTextLoadLabelFontMetrics()
  {
    if (textLoadLabelFontMetrics == null) {
      textLoadLabelFontMetrics = ALoadThread.createFontMetrics(getTextLoadLabelFont());
    }
    return textLoadLabelFontMetrics;
  }

  //----------------------------------------//
  // Getter / Setter                        //
  //----------------------------------------//
  public void setProgress(float progress)
  {
    assert SwingUtilities.isEventDispatchThread();
    // Only a real change clears the bar and percentage caches and flags a full repaint.
    if (this.progress != progress) {
      this.progress = progress;
      updateAllScreen = true;
      barImage = null;
      progressLabelImage = null;
    }
  }

  public float getProgress()
  {
    return progress;
  }

  public void setTextLoad(String s)
  {
    assert SwingUtilities.isEventDispatchThread();
    // The null check covers the first call from the constructor; an equal string keeps the cached
    // image.
    if (loadLabel == null || !loadLabel.equals(s)) {
      this.loadLabel = s;
      updateAllScreen = true;
      loadLabelImage = null;
    }
  }
}

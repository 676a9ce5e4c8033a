package fr.pelnenia.impact.swing.panel;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.effect.ALoadThread;
import fr.pelnenia.impact.core.effect.IEffectStandAlone;
import fr.pelnenia.impact.core.imaging.BasicComponentImagedListener;
import fr.pelnenia.impact.core.imaging.IComponentImageListener;
import fr.pelnenia.impact.core.imaging.IRedrawableComponent;
import fr.pelnenia.impact.core.imaging.ImageAdviserListener;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.ScanSelectedNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.core.utils.tools.I18nSupport;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.view3d.View3DProvider;
import fr.pelnenia.impact.resources.FontManager;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.scanServices.ScanService;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.m2m.resources.IResourceBundle;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * Composant pour l'affichage des volumes issus d'un scan 3D
 *
 */
public class ScanLayeredPane3D extends JLayeredPane implements IScanLayeredPane,IEffectStandAlone, IRedrawableComponent, IComponentImageListener, I18nSupport {

	// #region Constantes

	/** Constantes relatives aux propriétés du bean */
	public static final String PN_SCAN_VIEW = "scanView";
	public static final String PN_RAFALE_NODE = "rafaleNode";
	
	private static IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
	
	/** Épaisseur en pixels du cadre de sélection */
	private static final int HIGHLIGHT_WIDTH = 2;
	/** Couleur du cadre de sélection */
	private static final Color HIGHLIGHT_COLOR = UiColorFactory.General.Selection.HIGHLIGHT;
	
	// #region Barre latérale
	
	private final int arrowHeight = 20;
	private final int arrowWidth = 20;
	
	private BufferedImage rightButtonDescriptionImage;
	private BufferedImage leftButtonDescriptionImage;
	
	private MouseListener leftBarMouseListener;

	// #endregion Barre latérale

	// #region Titre de la vue

	/** la police du texte */
	private final Font descriptionFont = new Font("Eurostile", Font.BOLD, 13);
	/** métrique de la police */
	private final FontMetrics descriptionFontMetrics = ScanLayeredPane3D.createFontMetrics(descriptionFont);

	// #endregion Titre de la vue

	private IView scanView;
	private String idView;
	private List<IView> additionnalViews;

	private final int textImageMargin = 5;
	
	private ImpactToolBar3D toolBar;

	private ImageAdviserListener imageListener;
	
	private LegendePainter legendePainter;
	
	private String rightDescription;
	private String leftDescription;
	
	/** Appliquer ou non un cadre autour de la vue */
	private boolean highlighted;
	/**
	 * setHighlighted uses this frame colour, which differs from HIGHLIGHT_COLOR used for the
	 * selected view.
	 */
	private static final Color orangeColor = new Color( 0xff,0xa2,0 );
	private PropertyChangeListener highlightPCL;
	
	/** Cadre autour des vues contenues 
	 *	dans un ScanLayeredPane de même rafale que la  rafale courante 
	 *	Si false, jamais de HighLight
	 * 
	 */
	private final boolean highlightEnabled;

	private RafaleNode rafaleNode;

	/** Image AWT de fond du composant */
	private BufferedImage backgroundImage;

	/** Drapeau indiquant si l'image du panel est en cours de chargement. 
	 * La vue 3D utilisée par le panel n'est alors uniqument disponible qu'une fois
	 * que l'image du panel est chargée. 
	 * 
	 * Au départ, on considère que l'image est en cours de chargement. 
	 */
	private boolean loading = true;

	private ScanSelectedNode selectedNode;
	private PropertyChangeListener selectedListener;
	private PropertyChangeListener selectedViewListener;
	private AWTEventListener mousePressListener;
	private ImpactLabel rightButtonPainter;

	/** Constructeur qui n'offre pas la possibilité de cliquer sur les images.
	 * Utiliser le contructeur avec un ScanSelectedNode pour rendre l'image dynamique.
	 */
	public ScanLayeredPane3D() {
		// Without a node, clicks never select this pane and the highlight stays disabled.
		this(null);
	}

	/** Constructeur qui offre la possibilité de cliquer sur les images si selectedNode n'est pas null. */
	public ScanLayeredPane3D( ScanSelectedNode selectedNode ) {
		if( selectedNode != null ) {
			this.selectedNode = selectedNode;
			setMouseListener( selectedNode );
			// highlightEnabled is fixed once, from the node's value at construction. Later changes
			// to the node never enable or disable the highlight.
			highlightEnabled = selectedNode.getValue();
		} else {
			this.selectedNode = null;
			this.selectedListener = null;
			this.selectedViewListener = null;
			this.mousePressListener = null;
			highlightEnabled = false;
		}
		
		initComponents();
		setSelectedViewListener();
	}

	private void setSelectedViewListener() {
		selectedViewListener = new PropertyChangeListener() {
			public void propertyChange( PropertyChangeEvent evt ) {
				IView selectedView = (IView)DefaultContext.getGlobalContext().getSelectedViewNode().getValue();
				
				// Nothing is updated when there is no view or no selected view.
				if( scanView!=null && selectedView!=null ) {
					updateHighlight();
				}
			}
		};
		
		DefaultContext.getGlobalContext().getSelectedViewNode().addPropertyChangeListener( "value", selectedViewListener );
	}
	
	private void setMouseListener( final INode<Boolean> selectedNode ) {
		selectedListener = new PropertyChangeListener() {			
			public void propertyChange( PropertyChangeEvent evt ) {
				updateHighlight();
			}
		};
		selectedNode.addPropertyChangeListener( "value", selectedListener );
		updateHighlight();

		// Nettoyer les anciennes instances
		if( mousePressListener!=null ) {
			Toolkit.getDefaultToolkit().removeAWTEventListener(	mousePressListener );
			mousePressListener = null;
		}
		
		if( selectedNode.isSettable() ) {
			mousePressListener = new AWTEventListener( ) {
				public void eventDispatched( AWTEvent event ) {
	                if (event.getID() == MouseEvent.MOUSE_PRESSED )
	                {
	                    MouseEvent mouseEvent = (MouseEvent)event;
	                    Component src = mouseEvent.getComponent();

	                    // The AWT listener is registered on the Toolkit, so it sees every mouse
	                    // press in the application. Only presses on this pane or one of its
	                    // descendants select the node, and only when the node is settable.
	                    if (SwingUtilities.isDescendingFrom(src, ScanLayeredPane3D.this) )
	                    	selectedNode.setValue(true);	                        
	                }				
				}
			};
			// The Toolkit holds this listener until uninstall removes it, whether or not the pane
			// is still displayed.
			Toolkit.getDefaultToolkit().addAWTEventListener(mousePressListener, AWTEvent.MOUSE_EVENT_MASK);
		}
	}
	
	private void updateHighlight() {
		if( selectedNode!=null && selectedNode.getValue() ) {
			// The frame is drawn only when the node is true and this pane shows the selected view.
			setBorder( isSelectedView() ? BorderFactory.createLineBorder( HIGHLIGHT_COLOR, HIGHLIGHT_WIDTH ) : BorderFactory.createEmptyBorder() );			
		} else {
			setBorder( BorderFactory.createEmptyBorder() );
		}
		
		invalidate();
		repaint();
	}
	
	private boolean isSelectedView() {
		IView selectedView = (IView)DefaultContext.getGlobalContext().getSelectedViewNode().getValue();

		// In full screen no view counts as selected, so no frame is drawn.
		if( GekkoUtil.getFrame().isFullScreen()==false && selectedView!=null && scanView!=null && selectedView.equals( scanView ) )
			return true;
		else
			return false;
	}

	/** Renvoi VRAI ssi le panel est en cours de chargement. 
	 * @return VRAI ssi le panel est en cours de chargement. 
	 */
	private boolean isLoading() { 
		return loading;
	} 

	/** Définit l'état de la propriété de chargement du panel. 
	 * @param loading état à préciser pour la propriété loading. Si inchangé, sans effet. 
	 * @see #isLoading() 
	 */
	public void setLoading( boolean loading ) {
		// A change in loading state drops the cached background so its text is redrawn.
		if( this.loading != loading ) {
			this.loading = loading;
			backgroundImage=null;
			repaint();
		}
	}

	private void initComponents() {
		// DRAG_LAYER is an Integer, so this resolves to add(Component, Object). That form is not
		// overridden here and goes straight to addImpl. The overridden add forms below always
		// throw.
		add( getLegendePainter(), JLayeredPane.DRAG_LAYER);
		
		//to draw right arrow
		add( getRightButtonPainter(), JLayeredPane.DRAG_LAYER);
		setToolBar( new ImpactToolBar3D(this) );
		
		setRafaleNode(null);		
	}
	
	/** Construit (une fois) l'image représentative du panneau qui s'affichera en arrière plan lorsque la vue 3D n'est pas disponible. */
	private BufferedImage getBackgroundImage() {
		// The image is built once at the pane's size at that moment and cached. setLoading,
		// updateComponentsBounds and updateI18n clear it so it is rebuilt. BufferedImage rejects a
		// zero width or height, so this relies on being painted only once sized.
		if( backgroundImage==null ) {
			backgroundImage = new BufferedImage( getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB );
			Graphics2D g2d	= backgroundImage.createGraphics();
			
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
			g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON );
			g2d.setColor( Color.white );
			g2d.fillRect( 0, 0, backgroundImage.getWidth(), backgroundImage.getHeight() );
			
			// With no view it shows the not-available text. Otherwise, while loading, it shows the
			// loading text. When a view is set and loading is false, the background stays plain
			// white.
			if( isLoading() || scanView==null ) {
				String text = (scanView==null) ? resourceBundle.getString( LocalizedResources.General.Views.LBL_NOT_AVAILABLE ) : resourceBundle.getString( LocalizedResources.General.TaskLoadThread.LBL_LOADING );
				Font f = FontManager.getSingleton().getCurrentFontFactory().getFontForType( IFontFactory.FontType.FONT_BOUTON_ACTION_BIGGER );
				FontMetrics fm = ALoadThread.createFontMetrics( f );
				
				g2d.setColor( Color.LIGHT_GRAY );
				g2d.setFont( f );
				// The text is centred. For example, width 400 and text width 120 give x = 200 - 60
				// = 140. Height 300 and ascent 16 give a baseline at y = 150 + 8 = 158.
				g2d.drawString( text, getWidth()/2-fm.stringWidth(text)/2, getHeight()/2+fm.getAscent()/2 );
			}
			
			g2d.dispose();
		}
		
		return backgroundImage;
	}
	
	/*------------------*/
	
	@Override
	public void paint( Graphics g ) {
		// The background is drawn before super.paint so the child layers paint over it.
		g.drawImage( getBackgroundImage(), 0, 0, null );

		super.paint( g );
	}
	
	/*------------------*/

	/** Applique la bordure orange si le paramètre est VRAI */
	public void setHighlighted( boolean highlighted ) {
		if( this.highlighted != highlighted ) {
			this.highlighted = highlighted;

			// The children are repositioned before the border changes.
			updateComponentsBounds( 0, 0, getWidth(), getHeight() );
			
			if( highlighted )
				setBorder( isSelectedView() ? new LineBorder( orangeColor, 2 ) : new EmptyBorder(0,0,0,0) );
			else
				setBorder( new EmptyBorder(0,0,0,0) );

			validate();
			repaint();
			
			// A second repaint is queued behind the events already pending on the event thread.
			SwingUtilities.invokeLater( new Runnable() {
				public void run() {
					repaint();
				}
			});
			
		}
	}

	/** Contrôle la correspondance entre la rafale courante et celle choisie. */
	private void controlRafalesMatch( Rafale newCurrentRaf ) {
		// The highlight applies only when it is enabled and both rafales are known. Otherwise it
		// is cleared.
		if( isHighlightEnabled() && rafaleNode!=null && newCurrentRaf!=null ) {
			Rafale currentRaf = newCurrentRaf;
			
			setHighlighted( currentRaf.equals( rafaleNode.getValue() ) );
		} else {
			setHighlighted( false );
		}
	}

	public void setRafaleNode( RafaleNode rafaleNode ) {
		// This only acts when the node really changes. null to null does nothing, so the call from
		// initComponents is a no-op. non-null to null passes, because equals(null) is false.
		if( (this.rafaleNode==null && rafaleNode!=null) ||
			(this.rafaleNode!=null && this.rafaleNode.equals( rafaleNode )==false)
		) {
			RafaleNode oldRafaleNode	= this.rafaleNode;
			this.rafaleNode = rafaleNode;
			
			// The current-rafale listener is registered only once, on the first non-null node.
			// Later node changes reuse it.
			if( highlightPCL==null ) {
				GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext().getCurrentRafaleNode().addPropertyChangeListener( "value", getHighlightPCL() );
			}
			// The highlight is synchronised with the current rafale straight away, without
			// waiting for its next change event.
			controlRafalesMatch( GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext().getCurrentRafaleNode().getValue() );				
			
			fireChangeEvent( PN_RAFALE_NODE, oldRafaleNode, rafaleNode );
		}
	}
	
	public RafaleNode getRafaleNode() {
		return rafaleNode;
	}
	
	/* ---------------------- */
	
	/** Propriété de changement d'état de la rafale courante. */
	private PropertyChangeListener getHighlightPCL() {
		if( highlightPCL==null ) {
			highlightPCL = new PropertyChangeListener() {
				public void propertyChange( PropertyChangeEvent evt ) {
					controlRafalesMatch( (Rafale)evt.getNewValue() );
				}
			};
		}
		
		return highlightPCL;
	}
	
	/* ---------------------- */

	private LegendePainter getLegendePainter() {
		if( legendePainter==null ) {
			legendePainter = new LegendePainter();
		}
		return legendePainter;
	}

	/**
	 * Surcharge du panel qui affiche les informations de description des boutons.
	 */
	private class LegendePainter extends JPanel {
		
		public LegendePainter() {
			super();
			setBackground( Color.WHITE );
		}
		
		/** Crée les informations à droite du panneau
		 * 
		 * @return l'image de la description de droite
		 */
		private BufferedImage createRightButtonDescription(){
			// The width is the arrow area plus the text plus the margin. For example, 20 + 100 + 5
			// = 125.
			int width = arrowWidth + descriptionFontMetrics.stringWidth( rightDescription ) + textImageMargin ;
			
			BufferedImage result = new BufferedImage( width, arrowHeight, BufferedImage.TYPE_INT_ARGB );
			Graphics2D g2d = result.createGraphics();
			// The gradient runs from x = width down to x = 0. It is opaque grey over the first
			// 76%, then fades to transparent at the left edge. For example, width 200 is opaque
			// from 200 to 48.
			LinearGradientPaint p = new LinearGradientPaint(width,0,0, 0, new float[]{ 0.76f, 1}, new Color[]{new Color(227,227,227,255),new Color(227,227,227, 0)} );
			g2d.setPaint(p);
			g2d.fillRect( 0, 0, width, 20);

			g2d.setFont( descriptionFont );
			g2d.setColor(Color.black);
			// The text starts after the arrow area. Its baseline is at the full font height, not
			// the ascent.
			g2d.drawString( rightDescription, arrowWidth , descriptionFontMetrics.getHeight() );

			p = new LinearGradientPaint(width, (float)0,0, 0, new float[]{ 0.76f, 1}, new Color[]{new Color(0,0,0,255),new Color(0,0,0, 0)});
			g2d.setPaint(p);
			// These are one-pixel top and bottom rules with the same fade as the background.
			g2d.fillRect( 0, 0, width, 1);

			p = new LinearGradientPaint(width, (float)arrowHeight,0, arrowHeight, new float[]{ 0.76f, 1}, new Color[]{new Color(0,0,0,255),new Color(0,0,0, 0)});
			g2d.setPaint(p);
			g2d.fillRect( 0, arrowHeight-1, width, 1);

			g2d.dispose();
			return result;
		}
		
		/** Initialise les informations à gauche du panneau */
		private void initLeftButtonDescription(){
			final int width = descriptionFontMetrics.stringWidth( leftDescription ) + textImageMargin;				
			leftButtonDescriptionImage = new BufferedImage( width, arrowHeight, BufferedImage.TYPE_INT_ARGB );
			Graphics2D g2d = leftButtonDescriptionImage.createGraphics();

			g2d.setFont(descriptionFont);
			g2d.setColor(new Color(0,0,0,255));
			g2d.drawString(leftDescription, textImageMargin, descriptionFontMetrics.getHeight() );

			g2d.dispose();
		}

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);

			// right button description
			if( rightDescription!=null ) {
				// Both description images are cached. They are rebuilt only after the matching
				// field resets them to null.
				if( rightButtonDescriptionImage == null )
					rightButtonDescriptionImage = createRightButtonDescription();

				// The right description is right-aligned in the strip.
				g.drawImage( rightButtonDescriptionImage, getWidth()-rightButtonDescriptionImage.getWidth(), 0, null );
			}			

			// left button description
			if( leftDescription!=null ) {
				if( leftButtonDescriptionImage == null )
					initLeftButtonDescription();

				g.drawImage( leftButtonDescriptionImage, 0, 0, null );
			}			
		}
	}
	
	
	public ImpactLabel getRightButtonPainter(){
		if (rightButtonPainter == null) {
			rightButtonPainter = UiLabelFactory.createClassicLabel();
		}
		return rightButtonPainter;
	}
	
	/** Définit la vue 3D autre que la principale
	 * 
	 * @param additionnalViews
	 */
	public void setAdditionnalViews(List<IView> additionnalViews){
		this.additionnalViews = additionnalViews;
	}

	/** Renvoi les vues annexes 
	 * 
	 * @return la liste des vues annexes
	 */
	public List<IView> getAdditionnalViews(){
		return additionnalViews;
	}
	
	/**
	 *  Opération interdite : lève toujours une {@link UnsupportedOperationException}.
	 *  
	 * <BR><B>Utilisez la méthode {@link #setScanView(IView, String, INode)} pour ajouter le panneau du composant dans la zone de dessin du scan.</B>
	 */
	@Override
	public Component add( Component comp ) {
		throw new UnsupportedOperationException( "This operation is not allowed in the ScanLayeredPane. Use the setScanView method to set a panel in the pane." );
	}

	/**
	 *  @see #add(Component)
	 */
	@Override
	public Component add( Component comp, int index ) {
		throw new UnsupportedOperationException( "This operation is not allowed in the ScanLayeredPane. Use the setScanView method to set a panel in the pane." );
	}

	/**
	 *  @see #add(Component)
	 */
	@Override
	public void add( Component comp, Object constraints, int index ) {
		throw new UnsupportedOperationException( "This operation is not allowed in the ScanLayeredPane. Use the setScanView method to set a panel in the pane." );
	}
	
	/* ---------------------- */
	/* IScanLayeredPane       */
	/* ---------------------- */
	
	@Override
	public void lock() {
		throw new UnsupportedOperationException( "This operation is not allowed in the ScanLayeredPane3D." );
	}

	@Override
	public void unlock() {
		throw new UnsupportedOperationException( "This operation is not allowed in the ScanLayeredPane3D." );
	}

	/** Masque la barre d'outils */
	public void hideToolBar( Runnable runnables ) {
		// The runnable runs once the toolbar is hidden, or at once when it is absent or already
		// hidden.
		if( toolBar!=null && toolBar.isVisible() ){ 
			toolBar.setVisible(false);
		}
		if( runnables!=null )
			runnables.run();
	}

	public void setBounds( int x, int y, int w, int h ) {
		super.setBounds(x, y, w, h );
		updateComponentsBounds(x, y, w, h);
	}
	
	/**
	 * Remplace la vue affichée et redessine toutes les composantes
	 */
	@Override
	public void setScanView( IView scanView, String idView, INode<Boolean> highlightNode ) {
		// Se désabonner du node de surlignage
		if( highlightNode!=null ) {
			// The highlight node passed in is closed at once and never kept.
			highlightNode.close();
			highlightNode = null;
		}
		
		// Enlever l'ancienne vue
		IView oldView = this.scanView;
		
		// When the same view is passed again, nothing is removed or added. The property event
		// below then carries equal values, and PropertyChangeSupport does not fire equal non-null
		// values.
		if( oldView!=scanView ) {
			if (this.scanView != null) {
				super.remove(this.scanView.getPanelContainer());
			}
			
			// scanView stays null between removing the old panel and adding the new one.
			this.scanView = null;
			backgroundImage = null;
			
			if ( scanView != null ) {
				// la position en y du panel de la vue
				int posX = 0;
				int posY = 0;
				
				// largeur et hauteur du pannel de la vue
				int w = getWidth();
				int h = getHeight();
				
				// On tient compte du cadre de surbrillance dans les bordures
				if( isHighlightPossible() ) {
					// This insets the panel by the highlight frame on every side. For example, a
					// 400x300 pane gives (2,2) and 396x296. A 30-pixel toolbar then gives y = 32
					// and h = 266.
					posX += HIGHLIGHT_WIDTH;
					posY += HIGHLIGHT_WIDTH;
					w -= 2*HIGHLIGHT_WIDTH;
					h -= 2*HIGHLIGHT_WIDTH;
				}
	
				this.scanView = scanView;
				this.idView = idView;
	
				// place the view below the toolbarPanel
				if( toolBar != null ){
					posY += toolBar.getPreferredSize().height;
					h -= toolBar.getPreferredSize().height;
				}
				// and below the legend strip
				posY += arrowHeight;
				h -= arrowHeight;
				
				// La nouvelle scanview reste masquée pendant son ajout
				scanView.getPanelContainer().setVisible( false);
				this.scanView.getPanelContainer().setBounds(posX, posY, w, h);
				
				super.add(this.scanView.getPanelContainer(), JLayeredPane.DEFAULT_LAYER);
				// Maintenant scanView est inscrite dans le layeredPanel
				// On peut afficher la scanview
				this.scanView.getPanelContainer().setVisible(isVisibleRecursively());

				// Supprimer l'image de fond
				setLoading(false);
			}
		}
		
		firePropertyChange( PN_SCAN_VIEW, oldView, scanView );
	}
	
	/** Renvoi l'état de visibilité du composant en tenant compte des conteneurs parents. */
	private boolean isVisibleRecursively() {
		// Only the parent chain is checked, not this pane itself. The loop stops at the first
		// hidden ancestor.
		boolean isVisible	= true;
		Container container = getParent();
		
		while( isVisible && container!=null ) {
			isVisible	= container.isVisible();
			container	= container.getParent();
		}
		
		return isVisible;
	}

	@Override
	public void setVisible( boolean aFlag ) {
		super.setVisible(aFlag);
		if( scanView!=null ) {
			scanView.getPanelContainer().setVisible(aFlag);
		}

	}
	
	/** Déconnecte la vue courante. */
	public void uninstall() {
		if( selectedNode!=null )
			selectedNode.close();
		
		if( mousePressListener!=null ){
			Toolkit.getDefaultToolkit().removeAWTEventListener(	mousePressListener );
			mousePressListener = null;
		}
		
		// toolBar is always set by the constructor, so it is dereferenced without a check.
		toolBar.uninstall();
		
		if( getScanView()!=null ) {
			// Ownership of the view is given up before the view is detached.
			View3DProvider.resignOwner( getScanView() );
			setScanView( (IView)null, null, null );
		}
		
		setRafaleNode( null );
		
		if( highlightPCL!=null ) {
			GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext().getCurrentRafaleNode().removePropertyChangeListener( "value", highlightPCL );
			highlightPCL = null;
		}
		
		if( selectedViewListener!=null ) {
			DefaultContext.getGlobalContext().getSelectedViewNode().removePropertyChangeListener( "value", selectedViewListener );
			selectedViewListener = null;
		}
	}
	
	private void setToolBar( ImpactToolBar3D toolBar ){
		if (this.toolBar != null) {
			for (Component comp : this.toolBar.getComponents()){
				// This is an exact class test, so JShapedButton subclasses keep the listener.
				// mousePressed, by contrast, accepts subclasses.
				if( comp.getClass() == JShapedButton.class ){
					JShapedButton button = (JShapedButton)comp;
					button.removeMouseListener(getLeftBarMouseListener());
				}
			}
			remove(this.toolBar);
		}

		this.toolBar = null;

		if( toolBar != null){
			this.toolBar = toolBar;

			this.toolBar.setBounds(0, 0, getWidth(), this.toolBar.getPreferredSize().height);
			super.add(this.toolBar, JLayeredPane.PALETTE_LAYER);
		}
		
		revalidate();
	} 
	
	private MouseListener getLeftBarMouseListener(){
		if (leftBarMouseListener == null) {
			leftBarMouseListener = new LeftBarButtonListener();
		}
		return leftBarMouseListener;
	}
	
	private class LeftBarButtonListener extends MouseAdapter {

		public void mouseEntered(MouseEvent e) {}
		public void mouseExited(MouseEvent e) {}

		public void mousePressed( MouseEvent e){

			if( JShapedButton.class.isAssignableFrom( e.getSource().getClass()) ){
				final JShapedButton b = (JShapedButton)e.getSource();

				leftDescription = b.getButtonDescription();
				getLegendePainter().repaint();
			}
		}	

		@Override
		public void mouseReleased(MouseEvent e) {
			// Releasing the button clears the left description. Its cached image is dropped so the
			// next press redraws the new text.
			leftDescription = null;
			leftButtonDescriptionImage=null;
			repaint();
		}
	}

	/** Définit le texte de la description de droite */
	public void setRightDescriptionLabel( String text ) {
		// This is a reference comparison, so an equal text held in another String instance still
		// rebuilds the image.
		if( text != rightDescription ) {
			rightDescription = text;
			rightButtonDescriptionImage = null;
		}
		repaint();
	}

	/** Efface la description de droite */
	public void resetRightDescriptionLabel() {
		rightDescription = null;
		repaint();
	}

	/** Affiche la description du bouton dans la légende tant qu'il est pressé */
	protected void addButtonToLeftBarDescriptionManager( JShapedButton button ) {
		button.addMouseListener( getLeftBarMouseListener() );
	}
	
	/* ---------------------- */
	/* Accesseurs             */
	/* ---------------------- */

	/** Renvoi la vue
	 * 
	 * @return la vue 
	 */
	public IView getScanView(){
		return scanView;
	}
	
	/** Renvoi l'identifiant de la vue
	 * 
	 * @return l'identifiant
	 */
	public String getIdView(){
		return idView;
	}

	/* ---------------------- */

	private boolean isHighlightEnabled() {
		return highlightEnabled;
	}
	
	/** Vrai ssi la config est ok pour pouvoir mettre la scan en surbrillance quand on passe à une autre image, rafale, ... */
	private boolean isHighlightPossible() {
		return rafaleNode!=null && isHighlightEnabled();
	}
	
	/* ---------------------- */

	/** 
	 * Replace la vue, la barre d'outils et la légende selon la taille du panneau.
	 * 
	 * @param x position du panel dans son conteneur
	 * @param y position du panel dans son conteneur
	 * @param w ancienne et nouvelle largeur conseillée du panel
	 * @param h ancienne et nouvelle hauteur conseillée du panel
	 */
	private void updateComponentsBounds( final int x, final int y, final int w, final int h ) {
		// Nouvelles positions / dimensions à mettre à jour selon la surbrillance
		int posX	= 0;
		// Positions are relative to this pane. The x and y parameters are not used in the
		// computation.
		int posY	= 0;
		int w1		= w;
		int h1		= h;
				
		// On tient compte du cadre de surbrillance dans les bordures
		if( isHighlightPossible() ) {
			posX += HIGHLIGHT_WIDTH;
			posY += HIGHLIGHT_WIDTH;
			w1 -= 2*HIGHLIGHT_WIDTH;
			h1 -= 2*HIGHLIGHT_WIDTH;
		}
		
		if( scanView!=null ) {
			posX = 0;
			posY = 0;
			
			// tenir compte de la barre d'outils et du cadre de surbrillance
			if( isHighlightPossible() ) {
				posX += HIGHLIGHT_WIDTH;
				posY += HIGHLIGHT_WIDTH;
			}
			
			// The toolbar is dereferenced without a check here and below, so it must be set
			// whenever this runs.
			posY += toolBar.getPreferredSize().height;
			// The view sits below both the toolbar and the legend strip (arrowHeight). For
			// example, in a 400x300 pane with a highlight and a 30-pixel toolbar, the view is at
			// (2,52) and is 396x246.
			posY += arrowHeight;
			
			h1 -= toolBar.getPreferredSize().height;
			h1 -= arrowHeight;
			
			scanView.getPanelContainer().setBounds(posX, posY, w1, h1);
		}
		

		if (toolBar != null) {
			posX = 0;
			posY = 0;
			
			// tenir compte du cadre de surbrillance
			if( isHighlightPossible() ) {
				posX += HIGHLIGHT_WIDTH;
				posY += HIGHLIGHT_WIDTH;
			}

			toolBar.setBounds(posX, posY, w1, toolBar.getPreferredSize().height);
		}

		// The legend strip sits just under the toolbar, at the toolbar's x and across its width,
		// and is arrowHeight tall.
		getLegendePainter().setBounds(posX, posY + toolBar.getPreferredSize().height, w1, arrowHeight);
		
		// The right label starts where the main tool panel's preferred width ends. It has a fixed
		// width of 150 and is the toolbar's height.
		getRightButtonPainter().setBounds((int)toolBar.getMainToolPanel().getPreferredSize().getWidth(),0,150,toolBar.getPreferredSize().height);
		
		// Mettre à jour l'image de fond
		backgroundImage=null;
	}

	/** envoi le changement d'état du panel vers l'interface */ 
	public void fireChangeEvent( String propertyName, Object oldValue, Object newValue ) {
		firePropertyChange(propertyName, oldValue, newValue);
	}

	public ImageAdviserListener getImageAdviserListener() {
		if (imageListener == null ) {
			imageListener = new BasicComponentImagedListener(this);
		}
		return imageListener;
	}
	
	/**
	 * Create a font metrics from a given font
	 * @param font the given font
	 * @return The created font metrics
	 */
	public static final FontMetrics createFontMetrics(Font font){
		// The 1x1 image only supplies a Graphics to read the metrics from.
		BufferedImage tmp = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
		Graphics g = tmp.createGraphics();
		FontMetrics fm = g.getFontMetrics(font);
		g.dispose();
		
		return fm;
	}

	//#region ScanService
	
	@Override
	public void addServices( ScanService... services ) {
		throw new UnsupportedOperationException( "Adding services in a 3D view isn't allowed" );
	}
	
	public void updateService(ScanService service){
		throw new UnsupportedOperationException( "Services are disabled in a 3D view" );
	}
	
	public void enableService(ScanService service, boolean enabled) {
		throw new UnsupportedOperationException( "Services are disabled in a 3D view" );
	}
	
	@Override
	public ScanService removeService(Class<?> serviceClass) {
		throw new UnsupportedOperationException( "Services are disabled in a 3D view" );
	}

	@Override
	public void setServices(ScanService[] services) {
		throw new UnsupportedOperationException( "Services are disabled in a 3D view" );
	}

	@Override
	public void closeToolBar(Runnable endCloseAction) {
		hideToolBar(endCloseAction);	
	}
	
	//#endregion ScanService

	@Override
	public ScanService[] getScanServices() {
		throw new UnsupportedOperationException( "Services are disabled in a 3D view" );
	}

	@Override
	public List<ScanService> removeServices() {
		throw new UnsupportedOperationException( "Services are disabled in a 3D view" );
	}

	@Override
	public ScanService findService(Class<? extends ScanService> serviceClass) {
		throw new UnsupportedOperationException( "This operation isn't authorized on 3D ScanLayeredPane" );
	}

	@Override
	public void updateI18n() {
		// Tout est à reconstruire
		backgroundImage = null;
	}

	@Override
	public void setTCGIndicatorVisible(boolean visible) {
	}

	public JComponent getComponent() {
		return this;
	}
	
	public ImpactToolBar3D getToolBar(){
		return toolBar;
	}
}

/*
 * Builds an HTML summary of a node's current value for display in a Swing component, and keeps
 * that summary in a computed info node. The info node's value comes from createResume, which reads
 * the model node's value and the owner component's pixel width. Resizing the owner, a language
 * change or forceRefresh invalidates the node, and subclasses register further dependencies
 * through add and remove. Subclasses write the body in createBodyResume, usually through the
 * nested HTMLInfoBuilder. The builder appends table, text and heading markup to a StringBuffer and
 * shortens or wraps text wider than the given pixel width, measured with font metrics.
 * createHTMLContent then wraps the body in an HTML page with the stylesheet inlined.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.core.effect.ALoadThread;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.core.utils.tools.I18nSupport;
import fr.pelnenia.impact.gui.tools.ComponentAdapter;
import fr.pelnenia.impact.resources.FontManager;
import fr.pelnenia.impact.resources.ResourceService;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.jdesktop.beans.AbstractBean;

/**
 * M is the observed node type and P the value type it carries; computePropertyValue casts the
 * node's value to P without a check.
 */
public abstract class AInfoTool<M extends INode<? extends P>, P extends Pojo> extends AbstractBean implements I18nSupport {

    /**
     * For callers of the builder's colour overloads, which render this colour as #22b14c (34 =
     * 0x22, 177 = 0xb1, 76 = 0x4c).
     */
    public static final Color DARK_GREEN = new Color(34, 177, 76);
    /**
     * One shared empty buffer, returned whenever the owner has no positive width, so every such
     * call gets this same instance and no HTML is built.
     */
    private static final StringBuffer nullBuffer = new StringBuffer();
    private final IActivity activity;
    /**
     * Cached summary, produced by createResume from the model value and the owner width at compute
     * time.
     */
    private final AComputeNode<StringBuffer> infoNode;
    private final M node;
    /**
     * Its width decides both whether a summary is built at all and the pixel limit handed to
     * createBodyResume.
     */
    private JComponent componentOwner;

    /**
     * permet de réinitialiser les informations lorsque la taille du composant change
     */
    private class ComponentOwnerListener extends ComponentAdapter {

        @Override
        public void componentResized(ComponentEvent e) {
            super.componentResized(e);

            // Zero or negative widths are ignored because createResume would only return
            // nullBuffer for them.
            int newWidth = e.getComponent().getWidth();
            if (newWidth > 0) {
                infoNode.invalidate();
            }
        }
    }

    AInfoTool(IActivity activity, M node, JComponent componentOwner) {
        this.node = node;
        this.activity = activity;
        this.componentOwner = componentOwner;

        // The anonymous node reads the model value and componentOwner's width when it computes, so
        // after a resize the text is laid out again for the new width.
        infoNode = new AComputeNode<StringBuffer>(StringBuffer.class, activity) {
            @SuppressWarnings("unchecked")
			@Override
            protected StringBuffer computePropertyValue() {
                return createResume((P)getModel().getValue(), AInfoTool.this.componentOwner.getWidth());
            }
        };
        activity.addActivityUpdate(infoNode);

        
        // Without this listener the summary would keep the truncation and line splits computed for
        // the old width.
        this.componentOwner.addComponentListener(new ComponentOwnerListener());
    }

    /**
     * Exposed read-only; dependency changes stay inside this class.
     */
    public IRONode<StringBuffer> getInfoNode() {
        return infoNode;
    }

    protected final IFacade getFacade() {
        return GekkoUtil.getApplication().getImpactModelFacade();
    }

    /**
     * Subclasses register here, through add, the nodes whose changes must rebuild the summary.
     */
    protected abstract void listen();

    /**
     * Same effect as a resize or a language change: the info node is invalidated.
     */
    public final void forceRefresh() {
        doClearCache();
    }

    protected final void doClearCache() {
        infoNode.invalidate();
    }

    /**
     * While the owner has no positive width, this is nullBuffer.
     */
    public final StringBuffer getBuffer() {
        return infoNode.getValue();
    }

    /**
     * add and remove go through the private listen and removeListen pair; removeAll clears every
     * dependency of the info node at once.
     */
    protected final void add(IRONode<?> node) {
        listen(node);
    }

    protected final void remove(IRONode<?> node) {
        removeListen(node);
    }

	protected final void removeAll() {
        infoNode.removeAllDependencies();
    }

    private final void listen(IRONode<?> nodeListened) {
        infoNode.addDependency(nodeListened);
    }

    private final void removeListen(IRONode<?> nodeListened) {
        // removeDependencies takes an array, so the single node is wrapped in a one-element array.
        infoNode.removeDependencies(new INodeBinding[]{nodeListened});
    }

    protected final M getModel() {
        return node;
    }

    public IActivity getActivity() {
        return activity;
    }

    /**
     * Subclass contract: append body markup for a non-null pojo to sb, where maxLength is the
     * pixel width the builder uses to truncate or wrap text.
     */
    protected abstract void createBodyResume(StringBuffer sb, P pojo, int maxLength);

    /**
     * Crée le résumé avec une largeur maximale nulle.
     *
     * @param pojo information externe à intégrer dans create resume.
     */
    public final StringBuffer createResume(P pojo) {
        // With a limit of 0, any text of positive measured width counts as overflowing: builder
        // cells are cut, and text blocks are split one character per line, so "abc" becomes three
        // spans. The owner still needs a positive width, otherwise nullBuffer is returned.
        return createResume(pojo, 0);
    }

    /**
     * The width check comes first, so subclass code never runs for an owner that is hidden or not
     * yet laid out. A null pojo goes to the overridable hook instead, so createBodyResume never
     * receives null from here.
     */
    private final StringBuffer createResume(P pojo, int maxLength) {
        if (componentOwner.getWidth() <= 0) {
            return nullBuffer;
        }
        StringBuffer buf = new StringBuffer();
        if(pojo!=null) {
            createBodyResume(buf, pojo, maxLength);
        }else{
            createBodyResumeForNullSource(buf,maxLength);
        }

        return createHTMLContent(buf);
    }

    /**
     * Ajoute sui besoin des infos particulière dans le cas ou le pojo est vide (null)
     *
     * @param sb le buffer où écrire les informations
     * @param maxLength la largeur maximale (en pixel)
     */
    protected void createBodyResumeForNullSource(StringBuffer sb, int maxLength) {

    };

    /**
     * A new buffer is built on each call, and the stylesheet resource is read again each time and
     * placed in a style element ahead of the body.
     */
    public static StringBuffer createHTMLContent(StringBuffer body) {
        StringBuffer sb = new StringBuffer();
        sb.append("<html>");
        sb.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />");
        sb.append("<head>");
        sb.append("<style type=\"text/css\">");
        sb.append(ResourceService.getDefault().getGUIResourceAsString("css/styleImpact.css"));
        sb.append("</style>");
        sb.append("</head>");

        sb.append("<body>");
        sb.append(body);
        sb.append("</body>");
        sb.append("</html>");

        return sb;
    }

    @Override
    public void updateI18n() {
        // Invalidated so that localized labels fetched during createBodyResume are built again
        // after a language change.
        infoNode.invalidate();
    }

    //////////////////////////////////////////////////////////////////////////
    //// INLINE CLASS ////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////
    public static class HTMLInfoBuilder {
    	/**
    	 * Cell text of the separator columns, and the pattern hasOverFlow and the line splitter
    	 * skip when it begins with '&'. It is a non-final static, so assigning it affects every
    	 * builder.
    	 */
    	public static String SEPARATOR = " ";
        public static final int WIDTH_SEPARATOR = 10;
        public static final int WIDTH_SEPARATOR_SMALL = 2;
        public static final int WIDTH_SEPARATOR_LARGE = 20;
        /**
         * Pixel limit used by hasOverFlow and by the line splitter.
         */
        protected final int maxPixLength;
        /**
         * Fonts and metrics are resolved once, when the class is first initialised, from the font
         * factory current at that moment. Title metrics measure PI, PIV and title text, bold
         * metrics measure plain text, and text metrics measure ordinary cells.
         */
        private static final Font titleFont = FontManager.getSingleton().getCurrentFontFactory().getFontForType(IFontFactory.FontType.FONT_TITLE_HTML);
        private static final FontMetrics titleFontMetrics = ALoadThread.createFontMetrics(titleFont);
        private static final Font textFont = FontManager.getSingleton().getCurrentFontFactory().getFontForType(IFontFactory.FontType.FONT_TEXT_HTML);
        private static final FontMetrics textFontMetrics = ALoadThread.createFontMetrics(textFont);
        private static final Font textFontBold = FontManager.getSingleton().getCurrentFontFactory().getFontForType(IFontFactory.FontType.FONT_BOLD_HTML);
        private static final FontMetrics textFontBoldMetrics = ALoadThread.createFontMetrics(textFontBold);
        private final StringBuffer bufferHtml;
        /**
         * La largeur (en pixel) de la colonne de mise en retrait
         */
        public static final int INDENT = 10;
        /**
         * Read only when a row is opened, so changing it mid-row takes effect from the next row.
         */
        private boolean indent;

        /**
         * Constructeur du builder
         *
         * @param bufferHtml le buffer ou écrire les informations
         * @param maxPixLength taille du composant (en pixel) devant affiché
         * les infos
         */
        public HTMLInfoBuilder(StringBuffer bufferHtml, int maxPixLength) {
            this.bufferHtml = bufferHtml;
            this.maxPixLength = maxPixLength;
        }

        public void startTable() {
            startTable(null, false);
        }

        /**
         * Démarre le rendu du model en début d'infobulle
         *
         * @param style le style éventuel
         * @param indent si les lignes sont mises en retrait
         */
        public void startTable(String style, boolean indent) {
            // A null or empty style adds no attribute, giving "<table  >".
            String st = style == null || style.equalsIgnoreCase("") ? "" : "style=\"" + style + "\"";
            bufferHtml.append("<table " + st + " >");
            this.indent = indent;
        }

        public void setIndent(boolean indent) {
            this.indent = indent;
        }

        /**
         * Termine le rendu de model en une infobulle
         */
        public void finishTable() {
            bufferHtml.append("</table>");
        }

        public void addFirstLevelRow() {
            // First-level rows use text metrics and sub rows bold metrics; the metrics only
            // measure the optional indent cell.
            addRowWithClass("pi", textFontMetrics);
        }
        
        /**
         * Ajoute une nouvelle ligne, traité comme sous élément
         */
        public void addRow() {
            addRowWithClass("sub_information", textFontBoldMetrics);
        }
        
        /**
         * Example: addRow("a","b","c") writes the row start, cell a, a separator, cell b, a
         * separator, cell c and the row end; with no arguments it writes an empty row.
         */
        public void addRow(String...column){
        	addRow();
        	for (int i= 0; i<column.length; i++){
        		if (i>0){
        			addColumnSeparator();
        		}
        		addColumn(column[i]);
        	}
        	addEndRow();
        }

        /**
         * Termine la ligne, il n'est pas nécessaire de fermer la colonne!!!
         */
        public void addEndRow() {
            // Each addColumn writes a complete cell, so only the row tag is closed here.
            bufferHtml.append("</tr>");
        }

        /**
         * Ajoute une colonne
         *
         * @param content le contenu
         * @param parameters les paramètres de la colonne
         * @param style son style
         */
        public void addColumn(String content, String parameters, String style, FontMetrics fontMetrics) {
            // Null or empty parameters and style collapse to nothing. The content goes through
            // createNewContentIfNecessary, so an overflowing cell is shortened rather than
            // wrapped.
            String st = style == null || style.equalsIgnoreCase("") ? "" : "style=\"" + style + "\"";
            String pa = parameters == null || parameters.equalsIgnoreCase("") ? "" : parameters;
            String tmp = createNewContentIfNecessary(content, fontMetrics);
            bufferHtml.append("<td " + pa + " " + st + ">" + tmp + "</td>");
        }

        /**
         * Ajoute une chaîne directement au buffer
         * @param statement à inscrire
         */
        public void directStatement(String statement) {
            bufferHtml.append(statement);
        }

        /**
         * Ajout d'une cellule de la table
         *
         * @param content son contenu
         * @param colspan le nombre de colonnes couvertes
         */
        public void addColumn(String content, int colspan) {
            addColumn(content, "colspan=\"" + colspan + "\"", "", textFontMetrics);
        }
        
        /**
         * Ajout d'une cellule de la table
         *
         * @param content son contenu
         * @param align son alignement
         */
        public void addColumn(String content, HTMLInfoAlign align) {
        	// The enum constant lowercased gives left, right or center.
        	addColumn(content, "align=\""+align.name().toLowerCase()+"\"", "", textFontMetrics);
        }
        
        /**
         * Ajoute une simple colonne
         * @param content le texte
         */
        public void addColumn(String content) {
            addColumn(content, "", "", textFontMetrics);
        }
        
    	public void addColumn(String content, Color color) {
    		// Each channel becomes two lowercase hex digits, for example (255, 0, 16) gives
    		// #ff0010.
    		String hex = " color:" + String.format("#%02x%02x%02x", color.getRed(),
    				color.getGreen(), color.getBlue()) + ";";
    		addColumn(content,"", hex, textFontMetrics);
    	}
        
        public void addColumnSeparator() {
            // Separators are cells holding SEPARATOR with a fixed width: 10 px here, 2 for the
            // small one and 20 for the large one.
            addColumn(SEPARATOR, null, "text-align: right; width:"+WIDTH_SEPARATOR+"px", textFontMetrics);
        }
        
        public void addColumnSeparatorSmall() {
            addColumn(SEPARATOR, null, "text-align: right; width:"+WIDTH_SEPARATOR_SMALL+"px", textFontMetrics);
        }
        
        public void addColumnSeparatorLarge() {
            addColumn(SEPARATOR, null, "text-align: right; width:"+WIDTH_SEPARATOR_LARGE+"px", textFontMetrics);
        }
        /**
         * Ajoute une colonne à fond PIV
         *
         * @param content le contenu
         */
        public void addPIVColumn(String content) {
            // PIV cells are measured with the title metrics, unlike plain cells.
            addColumn(content, "class=\"piv\"", null, titleFontMetrics);
        }

        public void addPIVColumn(String content, int colspan) {
            addColumn(content, "class=\"piv\" colspan=\"" + colspan + "\"", null, titleFontMetrics);
        }

        /**
         * Ajoute un block de texte orphelin
         *
         * @param content le contenu
         */
        public void addPIText(String content) {
            // Loose text goes through addTextWithClass, so overflowing text is split into lines
            // instead of being cut.
            addTextWithClass(content, "pi", titleFontMetrics);
        }

        public void addPIVText(String content) {
            addTextWithClass(content, "piv", titleFontMetrics);
        }
        
        public void addPIVText(String content, Color color) {
            addTextWithClass(content, "piv", color, titleFontMetrics);
        }

        public void addPIVIndentText(String content) {
            addTextWithClass(content, "pivIndent", titleFontMetrics);
        }
        /**
         * Ajoute un block de texte orphelin
         *
         * @param content le contenu
         */
        public void addTitleText(String content) {
            addTextWithClass(content, "title", titleFontMetrics);
        }

        public void addBreak() {
            bufferHtml.append("<br />");
        }

        public void addText(String content) {
            addTextWithClass(content, "sub_information", textFontBoldMetrics);
        }
        
        public void addText(String content, Color color) {
            addTextWithClass(content, "sub_information", color, textFontBoldMetrics);
        }

        /**
         * Ajoute maintenant du texte en gras à l'infobulle
         * @param content le texte
         */
        public void addBoldText(String content) {
            addTextWithClass(content, "sub_information_bold", textFontBoldMetrics);
        }

        /**
         * Ajoute un paragraphe à la présentation
         *
         * @param content le contenu
         */
        public void addParagraph(String content) {
            // Headings and paragraphs are appended as given, with no width measurement.
            bufferHtml.append("<p>" + content + "</p>");
        }

        /**
         * Ajoute un titre HX à la présentation
         *
         * @param content le contenu
         */
        public void addH1(String content) {
            bufferHtml.append("<h1>" + content + "</h1>");
        }

        /**
         * Ajoute un titre HX à la présentation
         *
         * @param content le contenu
         */
        public void addH2(String content) {
            bufferHtml.append("<h2>" + content + "</h2>");
        }

        /**
         * Ajoute un titre HX à la présentation
         *
         * @param title1 le premier titre
         * @param title2 le second titre
         */
        public void addH2(String title1,String title2) {
            addHxWithTitles(title1, title2, "h2");
        }
        /**
         * Ajoute un titre HX à la présentation
         *
         * @param content le contenu
         */
        public void addH3(String content) {
            bufferHtml.append("<h3>" + content + "</h3>");
        }
        
        public void addH3(String title1,String title2) {
            addHxWithTitles(title1, title2, "h3");
        }
        
        /**
         * Ajoute une ligne de séparation horizontale à la présentation
         */
        public void addSeparatorHorizontalLine() {
            bufferHtml.append("<hr>");
        }
        
        /**
         * Ajoute une ligne de séparation horizontale à la présentation
         * @param widthInPercent représente le pourcentage de l'écran en 0 et 100
         */
        public void addSeparatorHorizontalLine(int widthInPercent) {
            // %d%% writes the number followed by a literal percent sign, so 50 gives <hr
            // width="50%">.
            bufferHtml.append(String.format("<hr width=\"%d%%\">", widthInPercent));
        }
        
        
        
        /**
         * Copies content without any occurrence of SEPARATOR that starts with '&', then measures
         * the copy. Only a width strictly greater than maxPixLength counts, so text exactly at the
         * limit stays whole.
         */
        private boolean hasOverFlow(String content, FontMetrics fontMetrics) {
        	String s = "";
        	int i = 0;
        	while (i<content.length()){
        		if (!(i<content.length()-SEPARATOR.length() && 
        				content.charAt(i) == '&' && 
        				content.substring(i, i+SEPARATOR.length()).equals(SEPARATOR) 
        				)){
        			s +=content.charAt(i++);
        		}else{
        			i+=SEPARATOR.length();
        			
        		}
        	}        	
        	int size = fontMetrics.stringWidth(s);
            return size > maxPixLength;
        }

        protected String createNewContentIfNecessary(String content, FontMetrics fontMetrics) {
            if (content != null) {
                if (hasOverFlow(content, fontMetrics)) {
                    // Keeps the first min(20, length - 1) characters and appends "...". A
                    // 30-character overflowing string gives 20 characters plus "...", and a
                    // 10-character one keeps 9. The cut counts characters, not pixels.
                    return content.subSequence(0, 20 > content.length() - 1 ? content.length() - 1 : 20) + "...";
                }
            }else{
                return null;
            }
            return content;
        }

        /**
         * Returns false without writing when content fits, leaving the caller to write one span.
         * Otherwise it fills each piece greedily and closes it when the next character would bring
         * it to or past maxPixLength. The !tmp.isEmpty() test forces at least one character per
         * piece, so a character wider than the limit cannot stall the loop. Example: a 100 px
         * limit and 12 px characters give pieces of 8 characters (96 px; a ninth would reach 108).
         */
        private boolean handleInsufficientLineNumber(String content, String cl, FontMetrics fontMetrics) {
            if (hasOverFlow(content, fontMetrics)) {
                List<String> strings = new ArrayList<>();
                int index = 0;
                String tmpStyle = "";
                if (cl != null && !cl.equals("")) {
                    tmpStyle = "class=\"" + cl + "\"";
                }
                while (index < content.length()) {
                     String tmp = "";
                    while (index < content.length()){
                    	if (!(index<content.length()-SEPARATOR.length() && 
                				content.charAt(index) == '&' && 
                				content.substring(index, index+SEPARATOR.length()).equals(SEPARATOR))) {
                    		String tmp2 = tmp+content.charAt(index);
                    		int newWidth = fontMetrics.stringWidth(tmp2);
                    		if (newWidth >= maxPixLength && !tmp.isEmpty()){
                    			break;
                    		}else {
                    			tmp =tmp2;
                    			index++;
                    		}
                    	}else {
                			index+=SEPARATOR.length();
                        }                	
                    }
                	// A piece can only be empty when the remaining text was made entirely of
                	// skipped separators; such pieces are dropped below.
                	strings.add(tmp);          	                	
                }
                for (String s : strings) {
                	if (!s.isEmpty()){
                		// Each piece gets its own span followed by a line break, so a wrapped
                		// block ends with <br />.
                		bufferHtml.append("<span " + tmpStyle + ">" + s + "</span> <br />");
                	}
                }
                return true;
            } else {
                return false;
            }
        }

        /**
         * The wrapping path writes its own spans, so the single span is written only when
         * handleInsufficientLineNumber returned false.
         */
        private void addTextWithClass(String content, String cl, FontMetrics fontMetrics) {
            if (!handleInsufficientLineNumber(content, cl, fontMetrics)) {

                String tmpStyle = "";
                if (cl != null && !cl.equals("")) {
                    tmpStyle = "class=\"" + cl + "\"";
                }
                bufferHtml.append("<span " + tmpStyle + ">" + content + "</span>");

            }
        }
        
        private void addTextWithClass(String content, String cl, Color color, FontMetrics fontMetrics) {
            if (!handleInsufficientLineNumber(content, cl, fontMetrics)) {

                String tmpStyle = "";
                if (cl != null && !cl.equals("")) {
                    tmpStyle = "class=\"" + cl + "\"";
                }
                // The colour style is added only on this single-span path; wrapped pieces carry
                // the class alone.
                tmpStyle += (" style=\"" + " color:" + String.format("#%02x%02x%02x", color.getRed(),
                		color.getGreen(), color.getBlue()) + ";\"");
                bufferHtml.append("<span " + tmpStyle + ">" + content + "</span>");

            }
        }

        private void addRowWithClass(String cl, FontMetrics fontMetrics) {
            bufferHtml.append("<tr class=\"" + cl + "\">");
            // An empty cell INDENT pixels wide pushes the row's content right.
            if (indent) {
                addColumn("", "width=\"" + INDENT + "px\"", "", fontMetrics);
            }
        }
        
        private void addHxWithTitles(String title1,String title2,String hx) {
            // The two titles sit in separate spans with classes title1 and title2, separated by a
            // space, inside one heading of the given level.
            bufferHtml.append("<"+hx+"><span class=\"title1\">" + title1 + "</span> <span class=\"title2\">"+ title2 +"</span></"+hx+">");
        }
        
        /**
         * Lowercased, each constant becomes the value of a cell's align attribute.
         */
        public enum HTMLInfoAlign{
        	LEFT, RIGHT, CENTER
        }
    }
}

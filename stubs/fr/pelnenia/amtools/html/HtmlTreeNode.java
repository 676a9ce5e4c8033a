// Stand-in for the information-tree tools (fr.pelnenia.amtools): a labelled tree of information
// rendered as nested HTML lists (used for data and model descriptions in reports).
package fr.pelnenia.amtools.html;

import java.util.ArrayList;
import java.util.List;

public class HtmlTreeNode {

	private final String label;
	private final List<HtmlTreeNode> children = new ArrayList<>();

	public HtmlTreeNode(String label) {
		this.label = label;
	}

	public HtmlTreeNode add(HtmlTreeNode child) {
		children.add(child);
		return child;
	}

	/** This node and its subtree as an HTML fragment: the label, then the children as a list. */
	public String toHtml() {
		StringBuilder sb = new StringBuilder();
		appendTo(sb);
		return sb.toString();
	}

	private void appendTo(StringBuilder sb) {
		sb.append(escape(label));
		if (!children.isEmpty()) {
			sb.append("<ul>");
			for (HtmlTreeNode child : children) {
				sb.append("<li>");
				child.appendTo(sb);
				sb.append("</li>");
			}
			sb.append("</ul>");
		}
	}

	private static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	@Override
	public String toString() {
		return toHtml();
	}
}

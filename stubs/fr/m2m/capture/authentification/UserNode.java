// Stand-in for the local user accounts library (fr.m2m.capture.authentification): name and password typed by a user, checked against the
// accounts.
package fr.m2m.capture.authentification;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;

public class UserNode {

	private final IAuthentificationServices services;
	private final INode<String> nameNode;
	private final INode<UserLevel> levelNode;
	private final INode<String> passwordNode;
	private final INode<Boolean> checkPwdNode = NodeFactory.getInstance().createExternalNode(Boolean.FALSE);
	private final INode<Boolean> visibleIncorrectPwdNode = NodeFactory.getInstance().createExternalNode(Boolean.FALSE);

	public UserNode(IAuthentificationServices services, String name, UserLevel level, String password) {
		this.services = services;
		this.nameNode = NodeFactory.getInstance().createExternalNode(name == null ? "" : name);
		this.levelNode = NodeFactory.getInstance().createExternalNode(level);
		this.passwordNode = NodeFactory.getInstance().createExternalNode(password == null ? "" : password);
		nameNode.addListener((o, a, b) -> check());
		passwordNode.addListener((o, a, b) -> check());
		check();
	}

	private void check() {
		String pwd = passwordNode.getValue();
		boolean ok = services.checkPassword(nameNode.getValue(), pwd);
		checkPwdNode.setValue(ok);
		visibleIncorrectPwdNode.setValue(!ok && pwd != null && !pwd.isEmpty());
	}

	public INode<String> getNameNode() {
		return nameNode;
	}

	public INode<UserLevel> getLevelNode() {
		return levelNode;
	}

	public INode<String> getPasswordNode() {
		return passwordNode;
	}

	/** @return true when the password is the one of the user named */
	public IRONode<Boolean> getCheckPwdNode() {
		return checkPwdNode;
	}

	/** @return true when a password was typed and it is wrong */
	public IRONode<Boolean> getVisibleIncorrectPwdNode() {
		return visibleIncorrectPwdNode;
	}
}

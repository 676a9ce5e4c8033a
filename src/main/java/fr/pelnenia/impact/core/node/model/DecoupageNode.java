/*
 * Serves as the base node for any cutting value. It answers element count, length and width by
 * testing the current value against the mono and multi families and delegating to the matching
 * child node. It also derives a computed node that maps the value's concrete class to a
 * DecoupageType constant. Every measurement getter returns zero when the value is null, so callers
 * need no null check before asking for dimensions.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.DecMonoCirculaire;
import fr.pelnenia.impact.uimodel.DecMonoRectangle;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.util.ImpactTools;

/**
 * 
 * Classe des noeud de découpage, ne représentant pas un type précis, mais servant de base pour les modifications
 *
 */
public class DecoupageNode<T extends Decoupage> extends APropertyNode<T>{
	
	/**
	 * Each constant names one concrete cutting class checked by the computed type node.
	 */
	public enum DecoupageType
	{
		DecMonoCirculaire,
		DecMonoRectangle,
		DecMultiLineaire,
		DecMultiMatriciel
	};
	
	/**
	 * Stays null until the first call to getDecoupageTypeNode. After that the same instance is
	 * returned on every call.
	 */
	private AComputeNode<DecoupageType> decoupageTypeNode=null;
	
	public DecoupageNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> cl)
	{
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Noeud contenant le type concrété du découpage
	 */
	public IRONode<DecoupageType> getDecoupageTypeNode()
	{
		if(decoupageTypeNode==null)
		{
			// The anonymous compute node reads the enclosing node's current value each time it
			// computes. A null value or any class not listed yields a null type.
			decoupageTypeNode = new AComputeNode<DecoupageType>(DecoupageType.class, this) {
				@Override
				protected DecoupageType computePropertyValue() {
					Decoupage decoupage = DecoupageNode.this.getValue();
					// Type de découpage
					if( decoupage instanceof DecMonoCirculaire) {
						return DecoupageType.DecMonoCirculaire;
					}
					else if( decoupage instanceof DecMonoRectangle) {
						return DecoupageType.DecMonoRectangle;
					}
					else if( decoupage instanceof DecMultiLineaire) {
						return DecoupageType.DecMultiLineaire;
					}
					else if( decoupage instanceof DecMultiMatriciel) {
						return DecoupageType.DecMultiMatriciel;
					}
					return null;
				}
			};
		}
		return decoupageTypeNode;
	}

	/**
	 * The child is looked up by the abstract model class and cast to the generic node type. This
	 * relies on the registered child actually being of that node type.
	 */
	public DecMonoNode<DecMono> getDecMonoNode() { return (DecMonoNode<DecMono>) getChildNode(DecMono.class); }
	
	public DecMultiNode<DecMulti> getDecMultiNode() { return (DecMultiNode<DecMulti>) getChildNode(DecMulti.class); }
	
	
	/**
	 * Renvoie le nombre d'elements sur le transducer.
	 */
	@Deprecated
	public int getNbElements() {
		Decoupage dec = getValue();
		if(dec==null)return 0;

		// Any value that is not mono is taken to be multi and handed to the multi node.
		if( dec instanceof DecMono)
		{
			// un decoupage mono contient toujours 1 element
			return 1;
		}

		return getDecMultiNode().getNbElements();
	}
	
	

	public double getLongueur() {
		Decoupage dec = getValue();
		if(dec==null) return 0.0;
		if( dec instanceof DecMono)
		{
			return getDecMonoNode().getLongueur();
		}
		// dec est un decoupage multi
		return getDecMultiNode().getLongueur();
	}
	
	public double getLargeur() {
		Decoupage dec = getValue();
		if(dec==null) return 0.0;
		if( dec instanceof DecMono)
		{
			return getDecMonoNode().getLargeur();
		}
		// dec est un decoupage multi
		return getDecMultiNode().getLargeur();
	}

	public double getPitch() {
		Decoupage dec = getValue();
		if(dec==null) return 0.0;
		if( dec instanceof DecMono)
		{
			return getDecMonoNode().getLargeur();
		}
		// dec est un decoupage multi
		return getDecMultiNode().getPitch();
	}

	/**
	 * Delegates to ImpactTools with the raw value, so null handling is left to that helper.
	 */
	public boolean isMonoElem() {
		return ImpactTools.isDecoupageMonoElem(getValue());
	}

}

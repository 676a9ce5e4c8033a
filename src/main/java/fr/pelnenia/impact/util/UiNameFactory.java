/*
 * Links UI names to IUiField instances, and UI components back to their names. A name registered
 * as a singleton maps to one field. Otherwise the name collects a set of fields, from which
 * getField picks the one that is showing. The maps are plain HashMaps, and only getSingleton is
 * synchronized.
 */
package fr.pelnenia.impact.util;

import fr.pelnenia.impact.core.node.IUiField;
import fr.pelnenia.impact.core.swing.textField.IUIName;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class UiNameFactory {
	
	private static UiNameFactory singleton;
	
	private final Map<String, IUiField<?, ?>> mapUiFieldSingleton = new HashMap<>();
	private final Map<String, Set<IUiField<?, ?>>> mapUiField = new HashMap<>();
	private final Map<Object, String> mapRevUiField = new HashMap<>();
	
	private UiNameFactory() {
	}
	
	public synchronized static UiNameFactory getSingleton() {
		if (singleton == null) {
			singleton = new UiNameFactory();
		}
		return singleton;
	}
	
	public final void putNameOnUiField(String uiName, Object uiComponent, IUiField<?, ?> uiField, boolean isSingleton, boolean isOverwrite) throws Exception {
		if (isSingleton) {
			// Without isOverwrite, a second singleton under the same name throws. With it, the new
			// field replaces the old one.
			if (isOverwrite || !mapUiFieldSingleton.containsKey(uiName)) {
				mapUiFieldSingleton.put(uiName, uiField);
			} else {
				//this name already exist	
				throw new Exception("this name :: " + uiName + " already exist");
			}
		} else {
			Set<IUiField<?, ?>> lstUiField = mapUiField.get(uiName);
			if (lstUiField == null) {
				lstUiField = new HashSet<>();
				mapUiField.put(uiName, lstUiField);
			}
			// The set rejects only the same field twice. With isOverwrite, adding it again leaves
			// the set unchanged.
			if (isOverwrite || !lstUiField.contains(uiField)) {
				lstUiField.add(uiField);
			} else {
				//this name already exist	
				throw new Exception("this field <" + uiField + "> for name :: " + uiName + " already exist");
			}
			
		}
		if (uiComponent instanceof IUIName) {
			((IUIName)uiComponent).setUiName(uiName);
		}
		// Written last, so a throw above leaves the reverse map as it was. Registering the same
		// component again replaces its previous name.
		mapRevUiField.put(uiComponent, uiName);	
	}

	public void remove(Object uiComponent) {
		// Removes the reverse entry, and the singleton entry under that name once no other
		// component uses it. Sets in mapUiField are not changed.
		if(mapRevUiField.get(uiComponent)!=null) {
			String uiName = mapRevUiField.remove(uiComponent);
			// Singleton entries are dropped only once no remaining component carries the name.
			// containsValue scans every entry.
			if (!mapRevUiField.containsValue(uiName)) {
				mapUiFieldSingleton.remove(uiName);
			}
		}
	}
	
	public final String getName(Object uiField){
		String uiName = mapRevUiField.get(uiField);
		// An empty name counts as unregistered.
		if(uiName == null || uiName.isEmpty()){
			if(uiField instanceof IUIName){
				uiName = ((IUIName)uiField).getUiName();
			} else {
				 throw new RuntimeException("Unknown field ["+
				 		(uiField == null? null : uiField.toString())+"]");
			}
		}
		return uiName;
	}
	
	// Retourne le champ enregistré sous ce nom (l'unique instance affichée s'il y en a plusieurs)
	public final IUiField<?, ?> getField(String uiName){
		IUiField<?, ?> resultField = mapUiFieldSingleton.get(uiName); 
		// A singleton entry takes precedence over the set for the same name.
		if(resultField == null){
			Set<IUiField<?, ?>> lstUiField = mapUiField.get(uiName);
			if (lstUiField != null) {
				for (IUiField<?, ?> uiField : lstUiField) {
					if (uiField.isShowing()) {
						if (resultField == null) {
							resultField = uiField;
						} else {
							throw new RuntimeException("Multiple instances of field <" + uiName + "> are showing !");
						}
					}
				}		
			}
		}
		// Null when the name is unknown or none of its fields is showing.
		return resultField;
	}
}

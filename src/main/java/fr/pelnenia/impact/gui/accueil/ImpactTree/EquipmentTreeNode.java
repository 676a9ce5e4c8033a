/*
 * Tree node for equipment data files that can append the file's last-modified date to its label,
 * and that builds its children through the browse controller at every depth instead of the base
 * class's depth rule.
 */
package fr.pelnenia.impact.gui.accueil.ImpactTree;

import fr.pelnenia.impact.core.utils.io.EquipmentDataFile;
import fr.pelnenia.impact.core.utils.io.EquipmentDataFileController;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public abstract class  EquipmentTreeNode<C extends EquipmentDataFileController, F extends EquipmentDataFile<C>> extends AImpactDataFileTreeNode<F> {

	boolean useFormatDateTime;
	/**
	 * One formatter is shared by all nodes; hh with the a marker gives a 12-hour clock followed by
	 * AM or PM.
	 */
	private static final DateFormat ENGLISH_DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd - hh:mm a");
	
	protected EquipmentTreeNode(AImpactTreeNode parent, F impactDataFile, boolean useFormatDateTime) {
		super(parent, impactDataFile);
		this.useFormatDateTime = useFormatDateTime;
	}

	@Override
	public String getName(){
		F file = (F)getImpactDataFile();
		if (useFormatDateTime) {
			// The date comes from the modification time of the data file's absolute path; a
			// missing file gives time 0, which formats as the epoch.
			return file.getName() + " [" + getDateTime(new File(file.getAbsolutePath())) + "]";
		} else {
			return  file.getName();
		}
	}

	private String getDateTime(File tcgFile) {
		Date lastModified = new Date(tcgFile.lastModified());
		return ENGLISH_DATE_FORMAT.format(lastModified);
	}

	@Override
	public List<AImpactTreeNode> getChildren() {
		if(children==null){
			children = new ArrayList<AImpactTreeNode>();
			if(getAllowsChildren()){
				// Unlike the base class, the list is not checked for null, so the controller must
				// return a list.
				List<File> files = ((EquipmentDataFile)getImpactDataFile()).getBrowseFileController().getFileList(getFile());
				for(File file : files)
					addChildrenInternal(file);
				Collections.sort(children, comparatorToSort);
			}
		}
		return children;
	}


}

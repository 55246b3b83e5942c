package jp.caldatra.io.util;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.filechooser.FileFilter;

/**
 * ファイル保存/読み込み時にファイルの種類を選択可能にするためのフィルター.
 */
public class MyFileFilter extends FileFilter { 
    
    private HashSet filters = null;
    private String description = null;
    private String fullDescription = null;
    

    /** コンストラクタ 
     * @param suffices 拡張子（null の場合はすべてのファイルを受け付ける）
     * @param desc フィルター名（例：Test Data Files, Text Fileなど）
     */
    public MyFileFilter(String[] suffices, String desc) {
        // A null array means accept everything, and the label is always "All Files". Null entries
        // are skipped. Suffixes are stored lowercased to match getExtensionOf.
        if (suffices != null) {
            filters = new HashSet(suffices.length);
	    for (int i=0; i<suffices.length; i++){
		if (suffices[i] != null)
		    filters.add(suffices[i].toLowerCase());
	    }
	    description = desc;
        } else {
	    description = "All Files";
	    fullDescription = description;
	}
    }


    /**
     * Return true if this file should be shown in the directory pane, false if it shouldn't.
     * Directories are always shown; other files only if their extension is one of the filters.
     */
    public boolean accept(File f) {
	if (filters == null) return true;
        if(f.isDirectory()) {
            return true;
        }

        String extension = getExtensionOf(f);
        if(extension != null && filters.contains(extension)){
                return true;
        } 
        return false;
    }
    
    //The description of this filter
    public String getDescription() {
        // Built once and cached. For example, {"xml"} gives "XML Files (.xml)". Only the first
        // suffix gets a dot, and the order follows HashSet iteration.
        if(fullDescription == null){
            if(description == null){
                fullDescription = "";
            }else{
                fullDescription = description;
	    }
	    fullDescription += " (";
	    Iterator it = filters.iterator();
            if(it.hasNext()) {
		fullDescription += ("." + it.next());
	    }
            while(it.hasNext()) {
		fullDescription += 
		    (", " + it.next());
	    }
	    fullDescription += ")";
        }
        return fullDescription;
    }

    /**
     * For filters with several suffixes, HashSet order decides which one is appended.
     */
    public String getDefaultExtention() {
	if (filters != null && 
	    filters.iterator() != null &&
	    filters.iterator().hasNext()) {
	    return (String)filters.iterator().next();
	} else {
	    return "";
	}
    }

    /*
     * Get the extension of a file.
     */  
    private String getExtensionOf(File f) {
	if(f != null) {
	    String filename = f.getName();
	    int i = filename.lastIndexOf('.');
	    // i>0 excludes names such as ".xml", and the second check excludes a trailing dot. So
	    // "A.PNG" gives "png", and "a." gives null.
	    if(i>0 && i<filename.length()-1) {
		return filename.substring(i+1).toLowerCase();
	    };
	}
	return null;
    }
}

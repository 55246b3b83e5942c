/*
 * Accepts only plain files whose path ends with a dot and one of the given suffixes, matched
 * case-sensitively.
 */
package jp.caldatra.io.util;

import java.io.File;
import java.io.FileFilter;

public class FileSuffixFilter implements FileFilter{
    private String[] suffix;

    public FileSuffixFilter(String[] suffix){
	this.suffix=suffix;
    }

    @Override
    public boolean accept(File f) {

	if(f.isDirectory()) return false;

	String path = f.getPath();
	for(int s=0; s < this.suffix.length; s++){
	    if(path.endsWith("." + this.suffix[s])){
		return true;
	    }
	}
	return false;

    } 

}

/*
 * Defines what FileManager needs from one document type: creating a blank document, the suffixes
 * and descriptions for the open and save choosers, reading a document from a file, a text buffer
 * or a stream, and writing one to a file. Reads and writes may throw any Exception.
 */
package jp.caldatra.graphics.multiwindow;

import java.awt.Frame;
import java.io.File;
import java.io.InputStream;

/**
 * 文書の中身とファイルとの読み書きをFileManagerに提供する。
 */
public interface ContentsFiler {

	/** 新しい文書を作る。取りやめたらnull */
	public MultiWindowFrame createNewFrame(Frame owner);

	/** 新しい文書の既定の名前 */
	public String defaultName();

	public String[] openingSuffixes();

	public String openingDescription();

	public String[] savingSuffixes();

	public String savingDescription();

	public MultiWindowFrame read(File file) throws Exception;

	public MultiWindowFrame read(StringBuffer contents) throws Exception;

	public MultiWindowFrame read(InputStream is, int level, int version) throws Exception;

	public void write(File file, MultiWindowFrame frame) throws Exception;
}

/*
 * Stands in for the Garuda platform's gadget client library (a host program that no registry
 * serves): only the members EnrichNet calls.
 */
package jp.garsaza.garuda.platform.commons;

/** A file type a gadget reads or writes: file extension and data format. */
public class FileFormat {
	private final String extension;
	private final String format;

	public FileFormat(String extension, String format) {
		this.extension = extension;
		this.format = format;
	}

	public String toString() {
		return format + " (." + extension + ")";
	}
}

package jp.garsaza.celldesigner.database;

/**
 * One entry of a pathway or model list read from a database site: its id, its name and the
 * address of its page. BioModel, JWSModel and PANTHER add what their own site gives.
 */
public class PathwayEntry {
	private String id;
	private String name;
	private String url;

	public PathwayEntry() {
	}

	public PathwayEntry(String id, String name, String url) {
		this.id = id;
		this.name = name;
		this.url = url;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}

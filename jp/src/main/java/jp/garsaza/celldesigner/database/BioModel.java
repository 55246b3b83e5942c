/*
 * Holds one catalogue entry for BioModels: id, name, description page, reference link and a
 * download address built from the id, plus publication fields that only setters fill. BioModels
 * creates entries with the four-argument constructor while parsing the catalogue, and reads the
 * page and download addresses when opening a browser or importing.
 */
package jp.garsaza.celldesigner.database;

public class BioModel extends PathwayEntry {
	private String id;
	private String name;
	private String url;
	private String pubUrl;
	private String downloadUrl;
	private String title;
	private String authors;
	private String journal;
	private String volume;
	private String issue;
	private String year;
	private String abstractText;
	/**
	 * Read from the system property for each object, so toString uses the platform's line
	 * separator.
	 */
	private String newline = System.getProperty("line.separator");

	public BioModel() {

	}

	/**
	 * The download address is derived from id here only, so a later setId leaves it built from the
	 * old id.
	 */
	public BioModel(String id, String name, String url, String pubUrl) {
		this();
		setId(id);
		setName(name);
		setUrl(url);
		setPubUrl(pubUrl);
		setDownloadUrl(id);
	}

	@Override
	public String toString() {
		// Gives the id and name on one line, then the description, reference and download
		// addresses, each on its own tab-indented line.
		return new StringBuffer().append(getId()).append(": ").append(getName())
				.append(newline).append("\t").append(getUrl()).append(newline)
				.append("\t").append(getPubUrl()).append(newline).append("\t")
				.append(getDownloadUrl()).toString();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPubUrl() {
		return pubUrl;
	}

	public void setPubUrl(String pubUrl) {
		this.pubUrl = pubUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	/**
	 * The argument is the model id, not an address; the result is BioModels.URL_DOWNLOAD, then
	 * the id.
	 */
	public void setDownloadUrl(String id) {
		this.downloadUrl = new StringBuffer(BioModels.URL_DOWNLOAD)
				.append(id).toString();
	}

	/**
	 * Stays null until the publication has been read; the table's tooltip tests for that.
	 */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthors() {
		return authors;
	}

	public void setAuthors(String authors) {
		this.authors = authors;
	}

	public String getJournal() {
		return journal;
	}

	public void setJournal(String journal) {
		this.journal = journal;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getIssue() {
		return issue;
	}

	public void setIssue(String issue) {
		this.issue = issue;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public void setAbstractText(String abstractText) {
		this.abstractText = abstractText;
	}
}

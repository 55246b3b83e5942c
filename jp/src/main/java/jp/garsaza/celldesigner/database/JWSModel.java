package jp.garsaza.celldesigner.database;

/**
 * One model of the JWS Online list: the entry, its details page (also its publication page), the
 * address of its SBML file and the publication details read by JWSOnline.run().
 */
public class JWSModel extends PathwayEntry {
	private String pubUrl;
	private String downloadUrl;
	private String title;
	private String authors;
	private String journal;
	private String abstractText;

	public JWSModel(String id, String name, String url, String pubUrl) {
		super(id, name, url);
		this.pubUrl = pubUrl;
	}

	public String getPubUrl() {
		return pubUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	/**
	 * Stays null until the publication page has been read; the table's tooltip tests for that.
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

	public void setAbstractText(String abstractText) {
		this.abstractText = abstractText;
	}
}

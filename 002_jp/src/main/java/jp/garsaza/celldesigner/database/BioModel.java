package jp.garsaza.celldesigner.database;

/**
 * Plain holder for one BioModels.net entry; the download address is derived from the id rather
 * than stored from input.
 */
public class BioModel {
	private String id;
	private String name;
	private String url;
	private String pubUrl;
	private String downloadUrl;
	private String newline = System.getProperty("line.separator");

	public BioModel() {

	}

	public BioModel(String id, String name, String url, String pubUrl) {
		this();
		setId(id);
		setName(name);
		setUrl(url);
		setPubUrl(pubUrl);
		// The download address is built from the id, so a later setId alone leaves it pointing at
		// the old model.
		setDownloadUrl(id);
	}

	@Override
	public String toString() {
		// Id and name on the first line, then URL, publication URL and download URL each on its
		// own tab-indented line.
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
	 * The argument is the model id, not an address; the result is the fixed download base, then
	 * the id, then ".xml".
	 */
	public void setDownloadUrl(String id) {
		this.downloadUrl = new StringBuffer(
		"http://www.ebi.ac.uk/compneur-srv/biomodels/models-main/publ/")
				.append(id).append(".xml").toString();
	}
}

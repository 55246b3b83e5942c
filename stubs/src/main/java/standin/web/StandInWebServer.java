/*
 * Stands in for the web servers the program's database imports and update check talk to, none of
 * which can be reached here: BioModels.net and CiteXplore (www.ebi.ac.uk), JWS Online
 * (jjj.biochem.sun.ac.za), PANTHER (www.pantherdb.org), the SABIO-RK SOAP service and the
 * program's update server (updates.example). It answers each request from the model files and
 * listings it holds (resources under standin/web/), found by the request's host, path and query.
 *
 * The program's URLs stay as written: run it with the JVM's standard proxy setting pointing at
 * this server (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so every http request reaches
 * it with its original host. Requests sent to it directly are read by their Host header.
 *
 * Start: java standin.web.StandInWebServer [port]   (default 8765; 0 takes a free port)
 */
package standin.web;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StandInWebServer {
	private static final String DATA = "/standin/web/";
	private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	private final HttpServer server;

	/** Starts serving on the loopback address; port 0 takes a free port. */
	public StandInWebServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		StandInWebServer s = new StandInWebServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		System.out.println("stand-in web server on 127.0.0.1:" + s.getPort());
	}

	// ---------------------------------------------------------------- dispatch

	private void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost();
			if (host == null) {
				host = ex.getRequestHeaders().getFirst("Host");
				host = host == null ? "" : host.replaceFirst(":\\d+$", "");
			}
			String path = uri.getPath();
			Map<String, String> q = query(uri.getRawQuery());
			String[] reply = null; // content type, body
			if ("POST".equals(ex.getRequestMethod()) && path.endsWith("/sabiork")) {
				reply = sabiork(ex.getRequestBody());
			} else if (host.equals("www.ebi.ac.uk")) {
				reply = ebi(path, q);
			} else if (host.equals("jjj.biochem.sun.ac.za")) {
				reply = jws(path, q);
			} else if (host.equals("www.pantherdb.org")) {
				reply = panther(path, q);
			} else if (host.equals("updates.example") && path.matches("/[\\w.-]+\\.txt")) {
				String text = resource("updates" + path);
				reply = text == null ? null : new String[] {"text/plain", text};
			}
			// A request whose host, path or id is not held here gets a 404 from this server. An
			// ordinary HTTP proxy would pass such a request on to its host instead. So while the
			// JVM uses this server as its proxy, every other web address answers "Not found".
			if (reply == null) {
				send(ex, 404, "text/plain", "Not found: " + host + path);
			} else {
				send(ex, reply[0].startsWith("fault:") ? 500 : 200,
						reply[0].replaceFirst("^fault:", ""), reply[1]);
			}
		} catch (Exception e) {
			send(ex, 500, "text/plain", e.toString());
		}
	}

	private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		ex.sendResponseHeaders(status, b.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> m = new LinkedHashMap<>();
		if (raw == null) return m;
		for (String kv : raw.split("&")) {
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i);
			String v = i < 0 ? "" : kv.substring(i + 1);
			m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return m;
	}

	// ---------------------------------------------------------------- held data

	static String resource(String name) throws IOException {
		try (InputStream in = StandInWebServer.class.getResourceAsStream(DATA + name)) {
			if (in == null) return null;
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Rows of a tab-separated listing, without its # comment lines. */
	static List<String[]> listing(String name) throws IOException {
		List<String[]> rows = new ArrayList<>();
		BufferedReader br = new BufferedReader(new InputStreamReader(
				StandInWebServer.class.getResourceAsStream(DATA + name), StandardCharsets.UTF_8));
		for (String line; (line = br.readLine()) != null;) {
			if (!line.startsWith("#") && line.trim().length() > 0) rows.add(line.split("\t"));
		}
		br.close();
		return rows;
	}

	static String[] row(String listing, int column, String value) throws IOException {
		if (value == null) return null;
		for (String[] r : listing(listing)) {
			if (r[column].equals(value)) return r;
		}
		return null;
	}

	private static String model(String file) throws IOException {
		return resource("models/" + file);
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// citation row: id, journal, year, volume, issue, authors, article title, abstract
	private static String authors(String[] c, String between) {
		StringBuilder sb = new StringBuilder();
		for (String a : c[5].split("\\|")) {
			if (sb.length() > 0) sb.append(between);
			sb.append(a.replaceFirst(" (\\S+)$", ", $1."));
		}
		return sb.toString();
	}

	// ---------------------------------------------------------------- BioModels.net, CiteXplore

	private String[] ebi(String path, Map<String, String> q) throws IOException {
		if (path.equals("/biomodels-main/publ-models.do")) {
			StringBuilder sb = new StringBuilder(
					"<html><head><title>Curated models</title></head><body>\n<a name=\"models\"></a>\n<table>\n");
			for (String[] m : listing("biomodels.txt")) {
				sb.append("<tr>\n<td><a href=\"publ-model.do?mid=").append(m[0]).append("\">")
						.append(m[0]).append("</a></td>\n");
				sb.append("<td class=\"name\">").append(esc(m[1])).append("</td>\n");
				sb.append("<td><a href=\"http://www.ebi.ac.uk/citexplore/citationDetails.do?externalId=")
						.append(m[3]).append("&amp;dataSource=MED\">").append(m[3]).append("</a></td>\n</tr>\n");
			}
			return new String[] {"text/html", sb.append("</table>\n</body></html>\n").toString()};
		}
		if (path.equals("/biomodels-main/download")) {
			String[] m = row("biomodels.txt", 0, q.get("mid"));
			return m == null ? null : new String[] {"application/xml", model(m[2])};
		}
		if (path.equals("/biomodels-main/publ-model.do")) {
			String[] m = row("biomodels.txt", 0, q.get("mid"));
			return m == null ? null : new String[] {"text/html", "<html><body><h1>" + m[0] + "</h1><p>"
					+ esc(m[1]) + "</p><a href=\"download?mid=" + m[0] + "\">SBML</a></body></html>\n"};
		}
		if (path.equals("/citexplore/viewXML.do") || path.equals("/citexplore/citationDetails.do")) {
			String[] c = row("citations.txt", 0, q.get("externalId"));
			if (c == null) return null;
			if (path.endsWith("citationDetails.do")) {
				return new String[] {"text/html", "<html><body><h1>" + esc(c[6]) + "</h1><p>"
						+ esc(authors(c, ", ")) + "</p><p>" + esc(c[7]) + "</p></body></html>\n"};
			}
			StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<MedlineCitation><Article>");
			sb.append("<Journal><JournalIssue><Volume>").append(esc(c[3])).append("</Volume><Issue>")
					.append(esc(c[4])).append("</Issue><PubDate><Year>").append(c[2])
					.append("</Year></PubDate></JournalIssue><Title>").append(esc(c[1])).append("</Title></Journal>");
			sb.append("<ArticleTitle>").append(esc(c[6])).append("</ArticleTitle>");
			sb.append("<Abstract><AbstractText>").append(esc(c[7])).append("</AbstractText></Abstract><AuthorList>");
			for (String a : c[5].split("\\|")) {
				String[] n = a.split(" ");
				sb.append("<Author><LastName>").append(esc(n[0])).append("</LastName><Initials>")
						.append(esc(n[1])).append("</Initials></Author>");
			}
			return new String[] {"application/xml", sb.append("</AuthorList></Article></MedlineCitation>\n").toString()};
		}
		return null;
	}

	// ---------------------------------------------------------------- JWS Online

	private String[] jws(String path, Map<String, String> q) throws IOException {
		if (path.equals("/cgi-bin/processModelSelection.py")) {
			String organism = q.getOrDefault("organism", "All");
			String category = q.getOrDefault("category", "All");
			StringBuilder sb = new StringBuilder("<html><body>\n<table>\n<tr><th>Organism</th><th>Category</th><th>Model</th></tr>\n");
			for (String[] m : listing("jws.txt")) {
				if ((organism.equals("All") || organism.equals(m[1])) && (category.equals("All") || category.equals(m[2]))) {
					sb.append("<tr><td>").append(esc(m[1])).append("</td><td>").append(esc(m[2])).append("</td><td>")
							.append(m[0]).append("<span class=\"tooltip\">").append(esc(m[3])).append("</span></td></tr>\n");
				}
			}
			return new String[] {"text/html", sb.append("</table>\n</body></html>\n").toString()};
		}
		String[] parts = path.split("/");
		if (parts.length == 4 && parts[1].equals("database")) {
			String[] m = row("jws.txt", 0, parts[2]);
			if (m == null) return null;
			if (parts[3].equals("download.html")) {
				return new String[] {"text/html", "<html><body>\n<h1>" + esc(m[3]) + "</h1>\n<a href=\"/database/"
						+ m[0] + "/" + m[4] + "\">Download SBML file</a>\n</body></html>\n"};
			}
			return parts[3].equals(m[4]) ? new String[] {"application/xml", model(m[4])} : null;
		}
		if (path.equals("/cgi-bin/getMoreInfo.py")) {
			String[] m = row("jws.txt", 0, q.get("modeldir"));
			String[] c = m == null ? null : row("citations.txt", 0, m[5]);
			if (c == null) return null;
			String[][] items = {{"Title:", c[6]}, {"Brief Description::", c[7]}, {"Authors:", authors(c, ", ")},
					{"Journal:", c[1] + " " + c[3] + "(" + c[4] + "), " + c[2]}};
			StringBuilder sb = new StringBuilder("<html><body>\n");
			for (String[] it : items) {
				sb.append("<p class=\"info_title\">").append(it[0]).append("</p>\n<p class=\"info_item\">")
						.append(esc(it[1])).append("</p>\n");
			}
			return new String[] {"text/html", sb.append("</body></html>\n").toString()};
		}
		return null;
	}

	// ---------------------------------------------------------------- PANTHER

	private String[] panther(String path, Map<String, String> q) throws IOException {
		if (path.equals("/pathway/pathwayList.jsp")) {
			StringBuilder sb = new StringBuilder("<html><body>\n<table>\n<!--Begin Pathway Data-->\n");
			for (String[] p : listing("panther.txt")) {
				sb.append("<tr>\n<td><a href=\"#\" onclick=\"showPathway('").append(p[0]).append("');\">")
						.append(esc(p[1])).append("</a></td>\n<td><a href=/pathway/pathwayDiagram.jsp?catAccession=")
						.append(p[0]).append(">View</a></td>\n</tr>\n");
			}
			return new String[] {"text/html", sb.append("<!--End Pathway Data-->\n</table>\n</body></html>\n").toString()};
		}
		if (path.equals("/pathway/pathwayDiagram.jsp") || path.equals("/pathway/pathCatDetail.do")) {
			String acc = q.containsKey("catAccession") ? q.get("catAccession") : q.get("clsAccession");
			String[] p = row("panther.txt", 0, acc);
			if (p == null) return null;
			return new String[] {"text/html", "<html><body>\n<h1>" + esc(p[1]) + "</h1>\n<!-- Begin SBML file -->\n"
					+ model(p[2]).trim() + "\n<!-- End SBML file-->\n</body></html>\n"};
		}
		return null;
	}

	// ---------------------------------------------------------------- SABIO-RK (SOAP)

	// sabiork row: reaction id, EC number, enzyme names, equation, instances "iid:klid,klid|..."
	private String[] sabiork(InputStream body) throws Exception {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		body.transferTo(bo);
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Document doc = f.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(bo.toByteArray()));
		Element bodyEl = (Element) doc.getElementsByTagNameNS(SOAP_ENV, "Body").item(0);
		Element op = firstElement(bodyEl);
		String name = op.getLocalName();
		Element argEl = firstElement(op);
		String arg = argEl == null ? "" : argEl.getTextContent().trim();
		List<String> out = new ArrayList<>();
		List<String[]> rows = listing("sabiork.txt");
		if (name.equals("searchEnzymesByName")) {
			for (String[] r : rows) {
				for (String e : r[2].split("\\|")) {
					if (e.toLowerCase().contains(arg.toLowerCase()) && !out.contains(e)) out.add(e);
				}
			}
		} else if (name.equals("getReactionIDFromEC")) {
			for (String[] r : rows) if (r[1].equals(arg)) out.add(r[0]);
		} else if (name.equals("getGeneralReactionEquation")) {
			for (String[] r : rows) if (r[0].equals(arg)) out.add(r[3]);
		} else if (name.equals("getReactionInstanceIDs") || name.equals("getKinLawIDs")) {
			for (String[] r : rows) {
				for (String inst : r[4].split("\\|")) {
					String[] il = inst.split(":");
					if (name.equals("getReactionInstanceIDs") && r[0].equals(arg)) out.add(il[0]);
					if (name.equals("getKinLawIDs") && il[0].equals(arg)) {
						for (String k : il[1].split(",")) out.add(k);
					}
				}
			}
		} else {
			return new String[] {"fault:text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\""
					+ SOAP_ENV + "\"><soapenv:Body><soapenv:Fault><faultcode>soapenv:Client</faultcode><faultstring>No operation "
					+ esc(name) + "</faultstring></soapenv:Fault></soapenv:Body></soapenv:Envelope>"};
		}
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"")
				.append(SOAP_ENV).append("\"><soapenv:Body><ns:").append(name).append("Response xmlns:ns=\"")
				.append(op.getNamespaceURI()).append("\">");
		for (String s : out) sb.append("<return>").append(esc(s)).append("</return>");
		sb.append("</ns:").append(name).append("Response></soapenv:Body></soapenv:Envelope>");
		return new String[] {"text/xml", sb.toString()};
	}

	private static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) return (Element) n;
		}
		return null;
	}
}

/*
 * Stands in for the EnrichNet web service (its indexgaruda.php query), which cannot be reached
 * here. It answers the pathway enrichment of a list of Ensembl gene ids from the small gene-set
 * file it holds (standin/enrichnet/genesets.txt): for each gene set of the chosen database that
 * shares genes with the list, the overlap, both set sizes and the one-sided Fisher exact test
 * p-value, as the JSON array the service gives (all values strings), best p-value first; "null"
 * when no set shares a gene. The network-based EnrichNet score needs the service's interaction
 * network, which this stand-in lacks: it answers "NA" there.
 *
 * Start: java standin.enrichnet.EnrichNetService [port]   (default 8766; 0 takes a free port)
 * and run EnrichNet with -Denrichnet.url=http://127.0.0.1:PORT/enrichnet/indexgaruda.php
 */
package standin.enrichnet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class EnrichNetService {
	public static final String PATH = "/enrichnet/indexgaruda.php";
	private static final String GENE_SETS = "/standin/enrichnet/genesets.txt";

	/** number of genes the sets are drawn from (the universe of the test) */
	private int universe;
	/** database, then gene set name, then its genes */
	private final Map<String, Map<String, Set<String>>> geneSets = new LinkedHashMap<String, Map<String, Set<String>>>();
	private HttpServer server;

	public EnrichNetService() throws IOException {
		readGeneSets();
	}

	/** Starts serving on the loopback address; port 0 takes a free port. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(PATH, this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = new EnrichNetService().start(args.length > 0 ? Integer.parseInt(args[0]) : 8766);
		System.out.println("EnrichNet stand-in: -Denrichnet.url=http://127.0.0.1:" + port + PATH);
	}

	/**
	 * File lines: "#universe N", or "database TAB gene set name TAB gene,gene,...".
	 */
	private void readGeneSets() throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				EnrichNetService.class.getResourceAsStream(GENE_SETS), StandardCharsets.UTF_8));
		String line;
		while ((line = reader.readLine()) != null) {
			if (line.startsWith("#universe")) {
				universe = Integer.parseInt(line.substring("#universe".length()).trim());
			} else if (!line.startsWith("#") && !line.trim().isEmpty()) {
				String[] f = line.split("\t");
				Set<String> genes = new LinkedHashSet<String>();
				for (String g : f[2].split(",")) {
					genes.add(g.trim());
				}
				geneSets.computeIfAbsent(f[0], k -> new LinkedHashMap<String, Set<String>>()).put(f[1], genes);
			}
		}
		reader.close();
	}

	private void handle(HttpExchange ex) throws IOException {
		Map<String, String> q = new LinkedHashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String p : raw.split("&")) {
				int i = p.indexOf('=');
				if (i > 0) {
					q.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
				}
			}
		}
		byte[] body = enrichment(q.get("genes"), q.get("pathdb")).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/**
	 * The answer for a comma separated gene list and a database name.
	 */
	public String enrichment(String genes, String database) {
		Set<String> query = new LinkedHashSet<String>();
		if (genes != null) {
			for (String g : genes.split(",")) {
				if (!g.trim().isEmpty()) {
					query.add(g.trim());
				}
			}
		}
		Map<String, Set<String>> sets = geneSets.get(database);
		if (query.isEmpty() || sets == null) {
			return "null";
		}
		List<String[]> rows = new ArrayList<String[]>();
		List<Double> pvalues = new ArrayList<Double>();
		for (Map.Entry<String, Set<String>> set : sets.entrySet()) {
			int overlap = 0;
			for (String g : query) {
				if (set.getValue().contains(g)) {
					overlap++;
				}
			}
			if (overlap == 0) {
				continue;
			}
			double p = fisherUpperTail(universe, set.getValue().size(), query.size(), overlap);
			rows.add(new String[] { set.getKey(), "NA", String.format("%.3g", p), String.valueOf(query.size()),
					String.valueOf(set.getValue().size()), String.valueOf(overlap) });
			pvalues.add(p);
		}
		if (rows.isEmpty()) {
			return "null";
		}
		List<Integer> order = new ArrayList<Integer>();
		for (int i = 0; i < rows.size(); i++) {
			order.add(i);
		}
		order.sort(Comparator.comparing(pvalues::get));
		String[] keys = { "Pathway", "EnrichNet Score", "Fisher Score", "Gene set size", "Pathway size", "Overlap" };
		StringBuilder json = new StringBuilder("[");
		for (int i : order) {
			json.append(json.length() > 1 ? "," : "").append("{");
			for (int k = 0; k < keys.length; k++) {
				json.append(k > 0 ? "," : "").append('"').append(keys[k]).append("\":\"")
						.append(rows.get(i)[k].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
			}
			json.append("}");
		}
		return json.append("]").toString();
	}

	/**
	 * One-sided Fisher exact test: the chance of k or more of the n listed genes falling in a set
	 * of size K out of N genes (hypergeometric upper tail).
	 */
	public static double fisherUpperTail(int N, int K, int n, int k) {
		double p = 0;
		for (int x = k; x <= Math.min(K, n); x++) {
			p += Math.exp(logChoose(K, x) + logChoose(N - K, n - x) - logChoose(N, n));
		}
		return Math.min(1.0, p);
	}

	private static double logChoose(int n, int k) {
		if (k < 0 || k > n) {
			return Double.NEGATIVE_INFINITY;
		}
		return logFactorial(n) - logFactorial(k) - logFactorial(n - k);
	}

	private static double logFactorial(int n) {
		double s = 0;
		for (int i = 2; i <= n; i++) {
			s += Math.log(i);
		}
		return s;
	}
}

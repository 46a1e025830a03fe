// Stand-in for the city's web service (config, place info, search, pictures, pages), its ArcGIS Server
// (map services with query and identify, route solving) and the app-market version API, on localhost.
package services;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;

public class CityServices {
	static final int MAP_SR = 102100;
	static final String REST = "/ArcGIS/rest/services/";
	static final String NAME_FIELD = "PATTAYAGIS.TRAVEL_POI_DETAIL.NAME_";
	/**
	 * Only conditions of the form field = 'text', field is [not] null and field [not] like
	 * 'pattern', joined by and, are understood, so any other clause makes where throw, while
	 * ArcGIS Server accepts a general SQL where clause.
	 */
	static final Pattern CONDITION = Pattern.compile("\\s*([\\w.]+)\\s*(?:=\\s*'((?:[^']|'')*)'|is\\s+(not\\s+)?null|(not\\s+)?like\\s+'((?:[^']|'')*)')\\s*(?:and\\s+|$)", Pattern.CASE_INSENSITIVE);
	static final CRSFactory CRS = new CRSFactory();
	static final CoordinateTransformFactory TRANSFORMS = new CoordinateTransformFactory();
	private static CityServices running;

	record Geom(double[][] pts, boolean area, int wkid) {}
	record Feature(int layer, String displayField, Map<String, Object> attributes, Geom geom) {}
	record Hit(Feature f, double d, double c) {}

	final HttpServer server;
	final JSONObject data, config;
	final JSONArray places;
	final byte[] blank;
	final Geom boundary;
	final Map<String, List<String>> layerNames = new HashMap<>();
	final Map<String, List<Feature>> features = new HashMap<>();
	final Map<String, CoordinateTransform> transforms = new HashMap<>();

	public static synchronized CityServices start(int port) {
		try {
			if (running == null) running = new CityServices(port);
			return running;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public void stop() {
		synchronized (CityServices.class) {
			server.stop(0);
			if (running == this) running = null;
		}
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
		start(port);
		System.out.println("City services on http://localhost:" + port);
	}

	private CityServices(int port) throws IOException, JSONException {
		data = new JSONObject(new String(read("pattaya-data.json"), StandardCharsets.UTF_8));
		blank = read("blank.png");
		config = data.getJSONObject("config");
		places = data.getJSONArray("places");
		JSONObject services = data.getJSONObject("services");
		for (Iterator<String> i = services.keys(); i.hasNext();) {
			String service = i.next();
			List<String> names = new ArrayList<>();
			for (int j = 0; j < services.getJSONArray(service).length(); j++) names.add(services.getJSONArray(service).getString(j));
			layerNames.put(service, names);
			features.put(service, new ArrayList<>());
		}
		String poi = data.getString("poiService");
		JSONArray categories = config.getJSONObject("setting").getJSONArray("layers");
		List<String> names = new ArrayList<>();
		Map<Integer, Integer> layerOfType = new HashMap<>();
		for (int i = 0; i < categories.length(); i++) {
			names.add(categories.getJSONObject(i).getString("labelEng"));
			layerOfType.put(categories.getJSONObject(i).getInt("mType"), categories.getJSONObject(i).getInt("layerIndex"));
		}
		layerNames.put(poi, names);
		features.put(poi, new ArrayList<>());
		for (int i = 0; i < places.length(); i++) {
			JSONObject p = places.getJSONObject(i);
			Map<String, Object> a = new LinkedHashMap<>();
			a.put("OBJECTID", i + 1);
			for (String task : new String[] {"query", "identify"}) {
				a.put(config.getJSONObject(task).getString("tagFieldName"), p.getString("tag"));
				a.put(config.getJSONObject(task).getString("mTypeFieldName"), p.getInt("mType"));
			}
			for (String lang : new String[] {"en", "th"}) {
				String key = lang.equals("th") ? "T" : "E";
				a.put(NAME_FIELD + key, name(p, lang));
				a.put("ONAME_" + key, name(p, lang));
			}
			features.get(poi).add(new Feature(layerOfType.get(p.getInt("mType")), NAME_FIELD + "E", a, new Geom(new double[][] {{p.getDouble("lon"), p.getDouble("lat")}}, false, 4326)));
		}
		JSONObject b = data.getJSONObject("boundary");
		boundary = new Geom(points(b.getJSONArray("ring")), true, 4326);
		features.get(b.getString("service")).add(new Feature(b.getInt("layer"), "NAME", Map.of("OBJECTID", 1, "NAME", b.getString("NAME")), boundary));

		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "city-services");
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	private void handle(HttpExchange ex) throws IOException {
		Object reply;
		try {
			Map<String, String> q = params(ex.getRequestURI().getRawQuery());
			q.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			reply = reply(ex.getRequestURI().getPath(), q, "http://" + ex.getRequestHeaders().getFirst("Host"));
		} catch (Exception e) {
			reply = error(String.valueOf(e.getMessage()));
		}
		if (reply == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			byte[] body = reply instanceof byte[] ? (byte[]) reply : (reply instanceof String ? (String) reply : ascii(reply.toString())).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "image/png" : reply instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
		}
		ex.close();
	}

	private Object reply(String path, Map<String, String> q, String host) throws JSONException {
		String app = "/" + config.getJSONObject("rootWebSite").getString("appPath") + "/";
		JSONObject service = config.getJSONObject("dataService"), pages = data.getJSONObject("pages");
		if (path.equals(app + "config")) return new JSONObject(config.toString().replace("{host}", host));
		if (path.equals(app + service.getString("queryAttributeInfo"))) return info(q);
		if (path.equals(app + service.getString("querySearchPOI"))) return search(q);
		if (path.startsWith(app) && pages.has(path.substring(app.length()))) return pages.getString(path.substring(app.length()));
		if (path.startsWith("/" + config.getJSONObject("imageFolder").getString("rootFolder") + "/")) return picture(path.split("/"));
		if (path.equals("/api/market")) return market(q);
		if (path.startsWith(REST)) return arcgis(path.substring(REST.length()).split("/"), q);
		return null;
	}

	private JSONObject info(Map<String, String> q) throws JSONException {
		JSONObject p = place(q.get("tag"));
		if (p == null) return new JSONObject().put("success", false);
		String lang = lang(q.get("lang"));
		JSONArray images = new JSONArray(), files = p.getJSONArray("images");
		for (int i = 0; i < files.length(); i++) images.put(new JSONObject().put("FILENAME", files.getJSONObject(i).getString("file")).put("LABEL", files.getJSONObject(i).getString(lang)));
		JSONObject attributes = p.getJSONObject(lang);
		return new JSONObject().put("success", true).put("results", new JSONArray().put(attributes)).put("index", attributes.names()).put("images", images);
	}

	private JSONObject search(Map<String, String> q) throws JSONException {
		String lang = lang(q.get("lang")), word = q.getOrDefault("txtWord", "").toLowerCase(Locale.ROOT);
		JSONArray found = new JSONArray();
		for (int i = 0; i < places.length(); i++) {
			JSONObject p = places.getJSONObject(i);
			if (name(p, lang).toLowerCase(Locale.ROOT).contains(word)) found.put(new JSONObject().put("NAME", name(p, lang)).put("TAG", p.getString("tag")).put("M_TYPE", p.getInt("mType")));
		}
		return new JSONObject().put("total", found.length()).put("response", found);
	}

	private Object picture(String[] path) throws JSONException {
		JSONObject folders = config.getJSONObject("imageFolder");
		JSONObject p = path.length == 5 ? place(path[2]) : null;
		if (p == null || !(path[3].equals(folders.getString("thumbnailFolder")) || path[3].equals(folders.getString("fullImageFolder")))) return null;
		for (int i = 0; i < p.getJSONArray("images").length(); i++) {
			if (p.getJSONArray("images").getJSONObject(i).getString("file").equals(path[4])) return blank;
		}
		return null;
	}

	private JSONObject market(Map<String, String> q) throws JSONException {
		JSONObject m = data.getJSONObject("market").optJSONObject(String.valueOf(q.get("app")));
		if (m == null) return null;
		JSONObject dialog = new JSONObject().put("wbody", m.getJSONObject("wbody").getString(lang(q.get("locale"))));
		return new JSONObject().put("version", m.getString("version")).put("published", m.getString("published")).put("dialog", dialog);
	}

	private JSONObject arcgis(String[] path, Map<String, String> q) throws JSONException {
		String joined = String.join("/", path);
		if (joined.equals("Network/NAServer/Route")) return new JSONObject().put("layerName", "Route").put("directionsLengthUnits", "esriNAUKilometers").put("directionsSupportedLanguages", new JSONArray().put("en").put("th"));
		if (joined.equals("Network/NAServer/Route/solve")) return solve(q);
		List<String> layers = layerNames.get(path[0]);
		if (layers == null || path.length < 2 || !path[1].equals("MapServer")) return null;
		if (path.length == 2) {
			JSONArray list = new JSONArray();
			// Every layer is reported visible by default, and the description holds only ids,
			// names and the map's spatial reference, while an ArcGIS Server map service describes
			// much more.
			for (int i = 0; i < layers.size(); i++) list.put(new JSONObject().put("id", i).put("name", layers.get(i)).put("defaultVisibility", true));
			return new JSONObject().put("layers", list).put("spatialReference", sr(MAP_SR));
		}
		if (path.length == 3 && path[2].equals("identify")) return identify(path[0], q);
		if (path.length == 4 && path[3].equals("query") && path[2].matches("\\d{1,4}") && Integer.parseInt(path[2]) < layers.size()) return query(path[0], Integer.parseInt(path[2]), q);
		return null;
	}

	/**
	 * Unlike ArcGIS Server, spatialRel is ignored: a feature matches when its distance to the
	 * query geometry, in that geometry's units, is at most 1 unit in projected systems or 1/111320
	 * of a degree, about one metre, for wkid 4326.
	 */
	private JSONObject query(String service, int layer, Map<String, String> q) throws JSONException {
		Predicate<Map<String, Object>> where = where(q.get("where"));
		Geom g = q.containsKey("geometry") ? geom(new JSONObject(q.get("geometry")), q.get("inSR"), MAP_SR) : null;
		double tolerance = g != null && g.wkid == 4326 ? 1 / 111320.0 : 1;
		int out = "false".equals(q.get("returnGeometry")) ? 0 : wkid(q.get("outSR"), MAP_SR);
		JSONArray found = new JSONArray();
		for (Feature f : features.get(service)) {
			if (f.layer == layer && where.test(f.attributes) && (g == null || distance(g, project(f.geom, g.wkid)) <= tolerance)) found.put(feature(f, q.getOrDefault("outFields", "*"), out, false));
		}
		return new JSONObject().put("features", found);
	}

	/**
	 * Only the top layer mode is handled apart. Any other mode, such as visible, keeps hits on
	 * every listed layer, or on all layers when none are listed, while ArcGIS Server limits
	 * visible to the visible layers.
	 */
	private JSONObject identify(String service, Map<String, String> q) throws JSONException {
		Geom g = geom(new JSONObject(q.get("geometry")), q.get("sr"), MAP_SR);
		double[] extent = numbers(q.get("mapExtent")), image = numbers(q.get("imageDisplay"));
		if (!(image[0] > 0)) throw new IllegalArgumentException("Invalid imageDisplay");
		double tolerance = Double.parseDouble(q.getOrDefault("tolerance", "0")) * (extent[2] - extent[0]) / image[0];
		String[] layers = q.getOrDefault("layers", "top").split(":");
		Set<Integer> ids = new HashSet<>();
		for (String id : layers.length > 1 ? layers[1].split(",") : new String[0]) ids.add(Integer.parseInt(id.trim()));
		Map<Integer, Predicate<Map<String, Object>>> defs = new HashMap<>();
		for (String def : q.getOrDefault("layerDefs", "").split(";")) {
			if (def.contains(":")) defs.put(Integer.parseInt(def.substring(0, def.indexOf(':')).trim()), where(def.substring(def.indexOf(':') + 1)));
		}
		Geom centre = new Geom(new double[][] {centroid(g)}, false, g.wkid);
		List<Hit> hits = new ArrayList<>();
		for (Feature f : features.get(service)) {
			Geom fg = project(f.geom, g.wkid);
			double d = distance(g, fg);
			if ((ids.isEmpty() || ids.contains(f.layer)) && defs.getOrDefault(f.layer, a -> true).test(f.attributes) && d <= tolerance) hits.add(new Hit(f, d, distance(centre, fg)));
		}
		hits.sort(Comparator.comparingDouble(Hit::d).thenComparingDouble(Hit::c));
		int top = hits.stream().mapToInt(h -> h.f.layer).min().orElse(0);
		if (layers[0].equals("top")) hits.removeIf(h -> h.f.layer != top);
		JSONArray results = new JSONArray();
		for (Hit h : hits) {
			Feature f = h.f;
			String type = f.geom.pts.length == 1 ? "esriGeometryPoint" : f.geom.area ? "esriGeometryPolygon" : "esriGeometryPolyline";
			results.put(feature(f, "*", "false".equals(q.get("returnGeometry")) ? 0 : g.wkid, true).put("layerId", f.layer).put("layerName", layerNames.get(service).get(f.layer))
					.put("displayFieldName", f.displayField).put("value", String.valueOf(f.attributes.get(f.displayField))).put("geometryType", type));
		}
		return new JSONObject().put("results", results);
	}

	/**
	 * Unlike a network solve on ArcGIS Server, each leg is a straight line between consecutive
	 * stops, with a great-circle length timed at the fixed speedKmh. A leg gives a depart step and
	 * a straight step, each later stop gives a stop step, and stops outside the boundary ring are
	 * refused.
	 */
	private JSONObject solve(Map<String, String> q) throws JSONException {
		JSONObject stops = new JSONObject(q.get("stops")), ref = stops.optJSONObject("spatialReference");
		JSONArray list = stops.getJSONArray("features");
		int n = list.length(), out = wkid(q.get("outSR"), MAP_SR);
		if (n < 2) return error("At least two stops are needed to solve a route");
		JSONObject directions = data.getJSONObject("directions"), words = directions.getJSONObject(lang(q.get("directionsLanguage")));
		double speed = directions.getDouble("speedKmh"), total = 0;
		double[][] ll = new double[n][];
		String[] names = new String[n];
		for (int i = 0; i < n; i++) {
			JSONObject stop = list.getJSONObject(i), a = stop.optJSONObject("attributes");
			ll[i] = project(geom(stop.getJSONObject("geometry"), null, ref != null ? ref.getInt("wkid") : 4326), 4326).pts[0];
			if (!contains(boundary.pts, ll[i])) return error("Stop " + (i + 1) + " is outside the city network");
			names[i] = a != null && a.has("Name") ? a.getString("Name") : String.format(words.getString("location"), i + 1);
		}
		JSONArray steps = new JSONArray();
		for (int i = 0; i < n; i++) {
			if (i > 0) steps.put(step(String.format(words.getString("stop"), names[i]), "esriDMTStop", 0, speed, out, ll[i], ll[i]));
			if (i == n - 1) break;
			double km = metres(ll[i], ll[i + 1]) / 1000;
			total += km;
			String straight = String.format(words.getString("straight"), words.getJSONArray("compass").getString(compass(ll[i], ll[i + 1])), names[i + 1]);
			steps.put(step(String.format(words.getString("depart"), names[i]), "esriDMTDepart", 0, speed, out, ll[i], ll[i]));
			steps.put(step(straight, "esriDMTStraight", km, speed, out, ll[i], ll[i + 1]));
		}
		String name = names[0] + " - " + names[n - 1];
		double minutes = total / speed * 60;
		JSONObject route = new JSONObject().put("attributes", new JSONObject().put("Name", name).put("Total_Length", total).put("Total_Time", minutes)).put("geometry", json(project(new Geom(ll, false, 4326), out)));
		JSONObject summary = new JSONObject().put("routeId", 1).put("routeName", name).put("summary", new JSONObject().put("totalLength", total).put("totalTime", minutes)).put("features", steps);
		return new JSONObject().put("routes", new JSONObject().put("spatialReference", sr(out)).put("features", new JSONArray().put(route))).put("directions", new JSONArray().put(summary));
	}

	private JSONObject step(String text, String maneuver, double km, double speed, int wkid, double[]... path) throws JSONException {
		JSONObject attributes = new JSONObject().put("length", km).put("time", km / speed * 60).put("text", text).put("maneuverType", maneuver);
		return new JSONObject().put("attributes", attributes).put("geometry", json(project(new Geom(path, false, 4326), wkid)));
	}

	private JSONObject feature(Feature f, String fields, int wkid, boolean strings) throws JSONException {
		List<String> wanted = Arrays.asList(fields.split("\\s*,\\s*"));
		JSONObject a = new JSONObject();
		for (Map.Entry<String, Object> e : f.attributes.entrySet()) {
			if (wanted.contains("*") || wanted.contains(e.getKey())) a.put(e.getKey(), strings ? String.valueOf(e.getValue()) : e.getValue());
		}
		JSONObject j = new JSONObject().put("attributes", a);
		return wkid == 0 ? j : j.put("geometry", json(project(f.geom, wkid)));
	}

	private JSONObject place(String tag) throws JSONException {
		for (int i = 0; i < places.length(); i++) {
			if (places.getJSONObject(i).getString("tag").equals(tag)) return places.getJSONObject(i);
		}
		return null;
	}

	private synchronized Geom project(Geom g, int wkid) {
		if (g.wkid == wkid) return g;
		CoordinateTransform t = transforms.computeIfAbsent(g.wkid + ">" + wkid, k -> TRANSFORMS.createTransform(crs(g.wkid), crs(wkid)));
		double[][] pts = new double[g.pts.length][];
		ProjCoordinate c = new ProjCoordinate();
		for (int i = 0; i < pts.length; i++) {
			t.transform(new ProjCoordinate(g.pts[i][0], g.pts[i][1]), c);
			pts[i] = new double[] {c.x, c.y};
		}
		return new Geom(pts, g.area, wkid);
	}

	static CoordinateReferenceSystem crs(int wkid) {
		String p = wkid == 4326 ? "+proj=longlat +datum=WGS84"
				: wkid == 102100 || wkid == 3857 ? "+proj=merc +a=6378137 +b=6378137 +lat_ts=0 +lon_0=0 +x_0=0 +y_0=0 +k=1 +units=m +nadgrids=@null"
				: wkid / 100 == 326 || wkid / 100 == 327 ? "+proj=utm +zone=" + wkid % 100 + (wkid / 100 == 327 ? " +south" : "") + " +datum=WGS84 +units=m" : null;
		if (p == null) throw new IllegalArgumentException("Unsupported spatial reference " + wkid);
		return CRS.createFromParameters(String.valueOf(wkid), p + " +no_defs");
	}

	/**
	 * Only the first ring or path of a polygon or polyline is read, and an envelope becomes a
	 * four-corner ring, so extra parts are lost, while ArcGIS Server uses every part.
	 */
	static Geom geom(JSONObject g, String sr, int fallback) throws JSONException {
		JSONObject ref = g.optJSONObject("spatialReference");
		int wkid = wkid(sr, ref != null ? ref.getInt("wkid") : fallback);
		if (g.has("x")) return new Geom(new double[][] {{g.getDouble("x"), g.getDouble("y")}}, false, wkid);
		if (g.has("xmin")) {
			double x0 = g.getDouble("xmin"), y0 = g.getDouble("ymin"), x1 = g.getDouble("xmax"), y1 = g.getDouble("ymax");
			return new Geom(new double[][] {{x0, y0}, {x1, y0}, {x1, y1}, {x0, y1}}, true, wkid);
		}
		boolean area = g.has("rings");
		return new Geom(points(g.getJSONArray(area ? "rings" : "paths").getJSONArray(0)), area, wkid);
	}

	static JSONObject json(Geom g) throws JSONException {
		JSONObject j = new JSONObject().put("spatialReference", sr(g.wkid));
		if (g.pts.length == 1) return j.put("x", g.pts[0][0]).put("y", g.pts[0][1]);
		JSONArray pts = new JSONArray();
		for (double[] p : g.pts) pts.put(new JSONArray().put(p[0]).put(p[1]));
		return j.put(g.area ? "rings" : "paths", new JSONArray().put(pts));
	}

	static double[][] points(JSONArray a) throws JSONException {
		double[][] pts = new double[a.length()][];
		for (int i = 0; i < pts.length; i++) pts[i] = new double[] {a.getJSONArray(i).getDouble(0), a.getJSONArray(i).getDouble(1)};
		return pts;
	}

	static double distance(Geom a, Geom b) {
		if (inside(a, b) || inside(b, a)) return 0;
		double d = Double.MAX_VALUE;
		for (double[] p : a.pts) d = Math.min(d, distance(p, b));
		for (double[] p : b.pts) d = Math.min(d, distance(p, a));
		return d;
	}

	static boolean inside(Geom a, Geom area) {
		for (double[] p : a.pts) {
			if (area.area && contains(area.pts, p)) return true;
		}
		return false;
	}

	static boolean contains(double[][] ring, double[] p) {
		boolean in = false;
		for (int i = 0, j = ring.length - 1; i < ring.length; j = i++) {
			if ((ring[i][1] > p[1]) != (ring[j][1] > p[1]) && p[0] < (ring[j][0] - ring[i][0]) * (p[1] - ring[i][1]) / (ring[j][1] - ring[i][1]) + ring[i][0]) in = !in;
		}
		return in;
	}

	static double distance(double[] p, Geom g) {
		double d = Double.MAX_VALUE;
		int n = g.pts.length;
		for (int i = 0; i < n; i++) {
			double[] a = g.pts[i], b = g.pts[g.area ? (i + 1) % n : Math.min(i + 1, n - 1)];
			double dx = b[0] - a[0], dy = b[1] - a[1], len = dx * dx + dy * dy;
			double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((p[0] - a[0]) * dx + (p[1] - a[1]) * dy) / len));
			d = Math.min(d, Math.hypot(p[0] - a[0] - t * dx, p[1] - a[1] - t * dy));
		}
		return d;
	}

	static double[] centroid(Geom g) {
		double x = 0, y = 0;
		for (double[] p : g.pts) {
			x += p[0] / g.pts.length;
			y += p[1] / g.pts.length;
		}
		return new double[] {x, y};
	}

	static double metres(double[] a, double[] b) {
		double f1 = Math.toRadians(a[1]), f2 = Math.toRadians(b[1]), dl = Math.toRadians(b[0] - a[0]);
		double h = Math.pow(Math.sin((f2 - f1) / 2), 2) + Math.cos(f1) * Math.cos(f2) * Math.pow(Math.sin(dl / 2), 2);
		return 2 * 6371008.8 * Math.asin(Math.sqrt(h));
	}

	static int compass(double[] a, double[] b) {
		double f1 = Math.toRadians(a[1]), f2 = Math.toRadians(b[1]), dl = Math.toRadians(b[0] - a[0]);
		double bearing = Math.toDegrees(Math.atan2(Math.sin(dl) * Math.cos(f2), Math.cos(f1) * Math.sin(f2) - Math.sin(f1) * Math.cos(f2) * Math.cos(dl)));
		return (int) Math.round((bearing + 360) % 360 / 45) % 8;
	}

	static Predicate<Map<String, Object>> where(String clause) {
		Predicate<Map<String, Object>> all = a -> true;
		if (clause == null || clause.isBlank()) return all;
		Matcher m = CONDITION.matcher(clause);
		for (int at = 0; at < clause.length(); at = m.end()) {
			m.region(at, clause.length());
			if (!m.lookingAt()) throw new IllegalArgumentException("Invalid where clause: " + clause);
			String field = m.group(1);
			boolean not = m.group(3) != null || m.group(4) != null;
			Pattern p = m.group(2) != null ? Pattern.compile(Pattern.quote(m.group(2).replace("''", "'"))) : m.group(5) != null ? like(m.group(5)) : null;
			all = all.and(a -> p == null ? (a.get(field) != null) == not : a.get(field) != null && p.matcher(a.get(field).toString()).matches() != not);
		}
		return all;
	}

	static Pattern like(String value) {
		StringBuilder r = new StringBuilder();
		for (char c : value.replace("''", "'").toCharArray()) r.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
		return Pattern.compile(r.toString(), Pattern.DOTALL);
	}

	static Map<String, String> params(String s) {
		Map<String, String> m = new HashMap<>();
		for (String kv : s == null ? new String[0] : s.split("&")) {
			int i = kv.indexOf('=');
			if (!kv.isEmpty()) m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	static int wkid(String s, int fallback) throws JSONException {
		return s == null ? fallback : s.trim().startsWith("{") ? new JSONObject(s).getInt("wkid") : Integer.parseInt(s.trim());
	}

	static double[] numbers(String s) {
		return Arrays.stream(s.split(",")).mapToDouble(v -> Double.parseDouble(v.trim())).toArray();
	}

	static String lang(String s) {
		return s != null && s.toLowerCase(Locale.ROOT).startsWith("th") ? "th" : "en";
	}

	static String name(JSONObject place, String lang) throws JSONException {
		JSONObject o = place.getJSONObject(lang);
		return o.getString(o.keys().next());
	}

	static JSONObject sr(int wkid) throws JSONException {
		return new JSONObject().put("wkid", wkid);
	}

	static JSONObject error(String message) {
		return new JSONObject(Map.of("error", Map.of("code", 400, "message", message)));
	}

	static String ascii(String s) {
		StringBuilder b = new StringBuilder();
		for (char c : s.toCharArray()) b.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
		return b.toString();
	}

	static byte[] read(String name) throws IOException {
		try (InputStream in = CityServices.class.getResourceAsStream(name)) {
			return in.readAllBytes();
		}
	}
}

/*
 * Stand-in for the app's API server service.example (HY_WebApi_s, api/odata V1/V2), its image hosts
 * img.example / bookimg.example and its H5 host h5.example, none of which can be had. A small working
 * replacement on the JDK's com.sun.net.httpserver, listening on 127.0.0.1. Its state lives in memory,
 * loaded at start from /stubserver/data.json; every answer is computed from that state and the request.
 * Point the app at it with the system property industry.api (see common/Constants), e.g.
 * -Dindustry.api=http://127.0.0.1:8765. Business errors go out as the HTTP status (6xx/9xx), as the app
 * reads them from response.code().
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;

public class Server {

    /** A business error: sent as the HTTP status with a small JSON body. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A file answer (PDF, EPUB, PNG, HTML). */
    static class Bytes {
        final String type;
        final byte[] data;

        Bytes(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    /** One request: merged query, form and OData path parameters, the JSON body, the session user. */
    static class Req {
        String path, base, ip, token;
        final Map<String, String> p = new HashMap<>();
        JSONObject json;
        JSONObject user;

        String p(String name) {
            String v = p.get(name);
            return v == null ? "" : v;
        }

        int i(String name, int def) {
            try {
                return Integer.parseInt(p(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final JSONObject data;
    private final KeyPair keys;
    private final String keyId = "stub-" + UUID.randomUUID();
    private final Map<String, JSONObject> sessions = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>(); // CodeId -> {account, code}
    private final List<JSONObject> binds = new ArrayList<>(); // {ThirdName, ThirdUserId, UnionId, UserName}
    private final Map<String, List<JSONObject>> stores = new HashMap<>(); // lists: footprint, search, collect, download, pub, theme, self (saved searches), feedback
    private final Map<String, List<JSONObject>> navs = new HashMap<>(); // "userId|industry" -> channels
    private final Map<String, List<JSONObject>> searches = new HashMap<>(); // search Token -> hits
    private final Map<String, JSONObject> h5Tokens = new HashMap<>(); // H5 institution token -> institution
    private int nextId = 100;

    public static Server start(int port) throws Exception {
        return new Server(port);
    }

    public static void main(String[] args) throws Exception {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("stub server at " + s.baseUrl() + " (run the app with -Dindustry.api=" + s.baseUrl() + ")");
    }

    private Server(int port) throws Exception {
        try (InputStream in = Server.class.getResourceAsStream("/stubserver/data.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(2048);
        keys = g.generateKeyPair();
        routes();
        homeRoutes();
        mineRoutes();
        orderRoutes();
        accountRoutes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(job -> {
            Thread t = new Thread(job, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** Sets the app version record GetFileName answers, e.g. "industry_2.3.6". */
    public synchronized void appVersion(String name) throws Exception {
        data.put("appVersion", name);
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        // industries and products
        routes.put("HYProduct/GetHYCls", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject c : list(data, "industries")) {
                a.put(o("ClsCode", c.getString("ClsCode"), "ClsName", c.getString("ClsName"),
                        "ClsImageUri", r.base + "/img/cls/" + c.getString("ClsCode") + ".png"));
            }
            return a;
        });
        routes.put("HYProduct/GetHYProduct", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject c : list(data, "industries")) {
                if (!c.getString("ClsCode").equals(r.p("code"))) continue;
                for (JSONObject p : list(c, "products")) {
                    String code = p.getString("ProductCode");
                    a.put(o("HomePageUri", r.base + "/h5page/home/" + code, "ProductCode", code,
                            "ProductName", p.getString("ProductName"), "ProductImageUri", r.base + "/img/product/" + code + ".png"));
                }
            }
            return a;
        });
        routes.put("HYSearch/GetProductData", r -> {
            JSONArray a = new JSONArray();
            StringBuilder views = new StringBuilder();
            for (JSONObject d : list(data.getJSONObject("productData"), r.p("industryCode"))) {
                String view = "V_" + d.getString("ProductCode");
                views.append(views.length() == 0 ? "" : ",").append(view);
                a.put(o("DBName", d.getString("DBName"), "ProductCode", d.getString("ProductCode"),
                        "ResourceCode", d.getString("oldProductCode"), "ViewName", view, "IsSingleBase", true,
                        "oldProductCode", d.getString("oldProductCode"), "BaseInfo", d.getString("BaseInfo")));
            }
            if (a.length() > 1) { // the cross-database product spans the single bases
                a.put(o("DBName", "跨库", "ProductCode", r.p("industryCode") + "_KK", "ResourceCode", "Cross",
                        "ViewName", views.toString(), "IsSingleBase", false, "oldProductCode", "", "BaseInfo", ""));
            }
            return a;
        });
        routes.put("AppVersion/GetFileName", r -> JSONObject.quote(data.getString("appVersion")));
        routes.put("AppVersion/DownloadApp", r -> { // the package of that version: an archive with no signature
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(b)) {
                z.putNextEntry(new ZipEntry("assets/version.txt"));
                z.write(data.getString("appVersion").getBytes(StandardCharsets.UTF_8));
            }
            return new Bytes("application/vnd.android.package-archive", b.toByteArray());
        });

        // account
        routes.put("Key/GetRSAKey", r -> o("PublicKey", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()),
                "PrivateKeyId", keyId));
        routes.put("Account/Login", r -> {
            JSONObject u = userByName(r.p("Account"));
            if (u == null) throw new Fail(630, "user not found");
            checkPassword(u, r.p("Password"));
            return session(u);
        });
        routes.put("Account/Register", r -> {
            String name = r.p("Account"), mail = r.p("EMail"), pass = decrypt(r.p("Password"));
            if (userByName(name) != null) throw new Fail(633, "user exists");
            if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(634, "bad email");
            for (JSONObject u : list(data, "users")) {
                if (mail.equalsIgnoreCase(u.optString("EMail")) && !u.optBoolean("Deleted")) throw new Fail(644, "email exists");
            }
            if (name.matches("\\d+")) throw new Fail(650, "numeric user name");
            if (name.equals(pass)) throw new Fail(651, "user name equals password");
            JSONObject u = o("UserId", nextId++, "UserName", name, "Password", pass, "EMail", mail, "Institution", "");
            data.getJSONArray("users").put(u);
            return session(u);
        });
        routes.put("Account/SendVerificationCode", r -> {
            JSONObject u = userByName(r.p("Account"));
            if (u == null) throw new Fail(630, "user not found");
            if (u.optString("EMail").isEmpty()) throw new Fail(686, "no email on file");
            String id = UUID.randomUUID().toString(), code = String.format(Locale.ROOT, "%06d", new SecureRandom().nextInt(1000000));
            codes.put(id, new String[]{u.getString("UserName"), code});
            // The verification code is only printed to this process's standard output, unlike the
            // real server, which mails it to the address on file; to finish a password change,
            // read the code from the console.
            System.out.println("stub server: mail to " + u.getString("EMail") + ": verification code " + code);
            return o("Email", u.getString("EMail"), "CodeId", id);
        });
        routes.put("Account/ChangePassword", r -> {
            JSONObject u = userByName(r.p("Account"));
            if (u == null) throw new Fail(630, "user not found");
            if (!u.optString("EMail").equalsIgnoreCase(r.p("ToMailAccount"))) throw new Fail(634, "email does not match");
            String[] c = codes.get(r.p("CodeId"));
            if (c == null || !c[0].equals(u.getString("UserName")) || !c[1].equals(r.p("VerificationCode"))) {
                throw new Fail(632, "wrong verification code");
            }
            codes.remove(r.p("CodeId"));
            // The app encrypts NewPassword with its built-in RsaHelper.publicKey, whose private half this
            // server does not hold: a text it cannot decrypt is kept as it came and matches no later login.
            String plain;
            try {
                plain = decrypt(r.p("NewPassword"));
            } catch (Fail e) {
                plain = null;
            }
            u.remove("Password");
            if (plain != null) u.put("Password", plain);
            u.put("PasswordCipher", r.p("NewPassword"));
            return o("Status", "true");
        });
        routes.put("Account/ThirdLogin", r -> {
            JSONObject b = bind(r.p("thirdName"), r.p("thirdUserId"), r.p("unionId"));
            JSONObject u = b == null ? null : userByName(b.getString("UserName"));
            if (u == null) throw new Fail(618, "third-party account not bound");
            return session(u);
        });
        routes.put("Account/ThirdBindUser", r -> {
            JSONObject u = userByName(r.p("userName"));
            if (u == null) throw new Fail(630, "user not found");
            checkPassword(u, r.p("Password"));
            JSONObject b = bind(r.p("thirdName"), r.p("thirdUserId"), r.p("unionId"));
            if (b != null) binds.remove(b);
            binds.add(o("ThirdName", r.p("thirdName"), "ThirdUserId", r.p("thirdUserId"), "UnionId", r.p("unionId"),
                    "UserName", u.getString("UserName")));
            return session(u);
        });
        routes.put("Account/GetUserBindThirds", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject b : binds) {
                if (b.getString("UserName").equalsIgnoreCase(r.p("username"))) {
                    a.put(o("ThirdName", b.getString("ThirdName"), "ThirdUserId", b.getString("ThirdUserId")));
                }
            }
            return a;
        });
        routes.put("Account/UserRemoveBindThirds", r -> {
            boolean removed = binds.removeIf(b -> b.optString("UserName").equalsIgnoreCase(r.p("UserName"))
                    && (b.optString("ThirdUserId").equals(r.p("ThirdUserId"))
                    || !r.p("UnionId").isEmpty() && b.optString("UnionId").equals(r.p("UnionId"))));
            if (!removed) throw new Fail(618, "no such binding");
            return o("Status", "true");
        });
        routes.put("Account/Logout", r -> {
            login(r);
            sessions.remove(r.token);
            return o("Status", "true");
        });
        routes.put("Users/UpdateUser", r -> {
            JSONObject u = me(r);
            u.put("Deleted", true);
            sessions.values().removeIf(s -> s == u);
            binds.removeIf(b -> b.optString("UserName").equals(u.optString("UserName")));
            return o("Code", 200);
        });
        routes.put("MyFootprint/AddMyFootprint", r -> addItems(r, "footprint"));
        routes.put("MySearch/AddMySearchTerms", r -> addItems(r, "search"));
        routes.put("MyCollect/AddMyCollect", r -> addItems(r, "collect"));
        routes.put("MyDownload/AddMyDownload", r -> addItems(r, "download"));

        // article detail, collect, download, reading
        routes.put("HYDetail/GetDetailData", r -> {
            JSONObject d = new JSONObject(r.p("SearchStateJson")).getJSONObject("DNode");
            JSONObject a = article(d.optString("Filename"));
            JSONArray f = new JSONArray();
            String[][] fields = {{"TI_CN", "Title"}, {"TI_EN", "TitleEn"}, {"AU_CN", "Author"}, {"AUC", "AuthorCode"},
                    {"ORG", "Institution"}, {"SRC", "Source"}, {"YEAR", "Year"}, {"ISSUE", "Issue"}, {"PUBLISH_DATE", "PubDate"},
                    {"CITING_TIMES", "Cited"}, {"DOWN_TIMES", "Downloads"}, {"ABSTRACT_CN", "Abstract"},
                    {"KEYWORD_CN", "Keywords"}, {"PAGE", "Pages"}};
            for (String[] n : fields) f.put(fi(n[0], a.opt(n[1])));
            f.put(fi("WLYM", "1-" + a.getInt("Pages")));
            f.put(fi("CDR", a.getString("SourceId")));
            f.put(fi("LYDB", dbName(a)));
            f.put(fi("LIT_STATUS", a.optString("LitStatus", "1"))); // "2": withdrawn
            f.put(fi("IS_FULLTEXT", a.optString("IsFullText", "1")));
            JSONObject extra = a.optJSONObject("Fields"); // the type's own fields (policy, report)
            for (java.util.Iterator<String> k = extra == null ? null : extra.keys(); k != null && k.hasNext(); ) {
                String n = k.next();
                f.put(fi(n, extra.getString(n).replace("{base}", r.base)));
            }
            return envelope(o("ProductCode", a.getString("ProductCode"), "Article",
                    o("Type", a.getString("Type"), "DownloadFieldInfos", downloadFields(a), "FieldInfos", f),
                    "MaxCount", 1, "ProductId", a.getString("Type")));
        });
        routes.put("HYDetail/GetSimiliarArticle", r -> related(r, false));
        routes.put("HYDetail/GetRelateArticle", r -> related(r, true));
        routes.put("HYDetail/GetReferenceArticle", r -> {
            JSONObject a = article(r.p("filename"));
            List<JSONObject> refs = new ArrayList<>();
            for (int i = 0; i < a.getJSONArray("References").length(); i++) {
                refs.add(article(a.getJSONArray("References").getString(i)));
            }
            int start = Math.max(1, r.i("start", 1)), size = r.i("pagesize", 10);
            JSONArray items = new JSONArray();
            for (JSONObject ref : refs.subList(Math.min(start - 1, refs.size()), Math.min(start - 1 + size, refs.size()))) {
                String[] au = ref.getString("Author").split(";");
                JSONArray aus = new JSONArray();
                for (String s : au) aus.put(o("Value", s));
                items.put(o("TI_CN", o("Value", ref.getString("Title")), "TABLE", o("Value", ref.getString("TableName")),
                        "AU_CN_Count", String.valueOf(au.length), "AU_CN", au.length == 1 ? aus.get(0) : aus,
                        "isHasLink", "1", "ProductCode", ref.getString("ProductCode"), "TableName", ref.getString("TableName"),
                        "DOWN_TIMES", String.valueOf(ref.getInt("Downloads")), "DATE", ref.getString("PubDate"),
                        "CDR", ref.getString("SourceId"), "FN", o("Value", ref.getString("FileName"))));
            }
            JSONObject cjfd = o("Count", String.valueOf(items.length()), "Item", items.length() == 1 ? items.get(0) : items);
            return o("Context", o("Component", o("XDoc", o("Data", o("REFERENCE", o("CJFD", cjfd)))), "Success", true));
        });
        routes.put("MyCollect/ExistCollect", r -> {
            boolean found = false;
            for (JSONObject it : store("collect")) {
                found |= it.getString("UserName").equalsIgnoreCase(r.p("userName")) && it.optString("FileName").equals(r.p("fileName"));
            }
            return o("Status", String.valueOf(found));
        });
        routes.put("MyCollect/DeleteCollect", r -> {
            String user = r.p.containsKey("collectionUserId") ? login(r).getString("UserName") : r.p("userName");
            boolean removed = store("collect").removeIf(it -> it.optString("UserName").equalsIgnoreCase(user)
                    && (r.p.containsKey("collectionUserId") ? it.optInt("Id") == r.i("collectionUserId", -1)
                    : it.optString("FileName").equals(r.p("fileName"))));
            return o("Status", String.valueOf(removed));
        });
        routes.put("HYDownload/GetDownloadAuthFields", r -> {
            JSONObject a = article(r.p("fileName"));
            return envelope(o("FileName", a.getString("FileName"), "ProductCode", a.getString("ProductCode"),
                    "DownloadFieldInfos", downloadFields(a)));
        });
        routes.put("Downloads/HasDownloadPermission", r -> {
            JSONObject a = article(r.p("FileName"));
            JSONObject u = r.user != null ? r.user : userById(r.i("UserId", -1));
            if (u == null && !a.getBoolean("Free")) throw new Fail(637, "login required");
            int refusal = refusal(u, a);
            if (refusal != 0) throw new Fail(refusal, "no right");
            return o("HasDownloadPermission", true);
        });
        Handler file = r -> {
            JSONObject a = article(r.p("fileName"));
            if (refusal(userById(r.i("userId", -1)), a) != 0) throw new Fail(661, "cannot read");
            return "epub".equals(r.p("fileType")) ? epub(a) : new Bytes("application/pdf", pdf(a, 1, a.getInt("Pages")));
        };
        routes.put("Downloads/DownloadArticle", file);
        routes.put("ReadOnline/GetReadOnlineArticle", file);
        routes.put("ReadOnline/GetReadOnlineForCAPJArticle", file);
        routes.put("Downloads/DownloadBook", r -> {
            JSONObject a = article(r.p("fileName"));
            String[] range = r.p("page").split("-");
            int from = Math.max(1, Integer.parseInt(range[0].trim()));
            int to = Math.min(a.getInt("Pages"), range.length > 1 ? Integer.parseInt(range[1].trim()) : from);
            // A chapter that starts within the book's first fifth is the free preview, as the app decides.
            boolean preview = (float) from / a.getInt("Pages") <= 0.2F;
            if (!preview && refusal(userById(r.i("userId", -1)), a) != 0) throw new Fail(661, "cannot read");
            if (from > to) throw new Fail(661, "no such pages");
            return new Bytes("application/pdf", pdf(a, from, to));
        });
    }

    private void homeRoutes() {
        routes.put("Navigations/GetNavigation", r -> {
            String ic = r.p("industryProductCode");
            JSONArray nav = new JSONArray();
            for (JSONObject n : navs.getOrDefault(r.i("userId", 0) + "|" + ic, new ArrayList<>())) nav.put(n);
            int industryId = 0;
            for (JSONObject c : list(data, "industries")) {
                for (JSONObject p : list(c, "products")) {
                    industryId++;
                    if (p.getString("ProductCode").equals(ic)) {
                        return o("NavigationHMDTOList", nav, "IndustryId", industryId, "UserId", r.i("userId", 0),
                                "Uri", r.base + "/h5page/home/" + ic);
                    }
                }
            }
            throw new Fail(404, "no such industry: " + ic);
        });
        Handler saveNav = r -> { // AddNavigation / UpdateNavigation: the posted list replaces the stored one
            String key = r.json.optInt("UserId") + "|" + r.json.optString("IndustryProductCode");
            List<JSONObject> old = navs.getOrDefault(key, new ArrayList<>()), now = new ArrayList<>();
            for (JSONObject c : list(r.json, "NavigationBindingModelChilds")) {
                int id = 0;
                for (JSONObject n : old) if (n.getString("Code").equals(c.optString("Code"))) id = n.getInt("Id");
                now.add(o("Id", id == 0 ? nextId++ : id, "Name", c.optString("Name"), "Code", c.optString("Code"),
                        "Order", c.optInt("Order"), "SelectedSign", c.optString("SelectedSign", "N")));
            }
            now.sort((x, y) -> x.optInt("Order") - y.optInt("Order"));
            navs.put(key, now);
            return o("Status", "true");
        };
        routes.put("Navigations/AddNavigation", saveNav);
        routes.put("Navigations/UpdateNavigation", saveNav);
        Handler themes = r -> {
            JSONArray t = data.getJSONObject("themes").optJSONArray(r.p("industryCode"));
            return envelope(t == null ? JSONObject.NULL : o("IndustryCode", r.p("industryCode"), "ThemeConfigList", t));
        };
        routes.put("HYTheme/GetThemeLables", themes);
        routes.put("HYTheme/GetThemeTree", themes);
        routes.put("HYTheme/GetThemeArticles", r -> {
            List<JSONObject> hits = new ArrayList<>();
            for (JSONObject a : list(data, "articles")) {
                boolean tagged = false;
                for (int i = 0; i < a.getJSONArray("Themes").length(); i++) {
                    tagged |= a.getJSONArray("Themes").getString(i).startsWith(r.p("themeCode"));
                }
                if (tagged && a.getString("Industry").equals(r.p("industryCode"))) hits.add(a);
            }
            hits.sort((x, y) -> y.optString("PubDate").compareTo(x.optString("PubDate")));
            hits = hits.subList(0, Math.min(hits.size(), r.i("top", 200)));
            int index = Math.max(1, r.i("pageIndex", 1)), size = r.i("pageSize", 10);
            JSONArray rows = page(hits, (index - 1) * size, size);
            JSONObject reply = envelope(o("IndustryCode", r.p("industryCode"), "MaxCount", hits.size(), "PageIndex", index,
                    "PageSize", size, "ThemeCode", r.p("themeCode"), "ArticleList", rows.length() == 0 ? null : rows));
            reply.getJSONObject("Header").put("Action", ""); // this reply's Action is text, empty in its sample
            return reply;
        });
        routes.put("HYSug/GetSmartTips", r -> {
            String[] fields = FIELDS.getOrDefault(r.p("item"), new String[]{"Title", "Keywords"});
            JSONArray tips = new JSONArray();
            List<String> seen = new ArrayList<>();
            for (JSONObject a : list(data, "articles")) {
                for (String f : fields) {
                    for (String term : a.getString(f).split(";")) {
                        term = term.replaceAll("[,\"]", "");
                        if (term.toLowerCase(Locale.ROOT).contains(r.p("word").toLowerCase(Locale.ROOT)) && !seen.contains(term)
                                && seen.size() < 10) {
                            seen.add(term);
                            tips.put(term);
                        }
                    }
                }
            }
            return tips;
        });
        routes.put("HYSearch/GetOrderData", r -> {
            if (list(data.getJSONObject("productData"), r.p("industryCode")).isEmpty()) throw new Fail(404, "no such industry");
            JSONArray a = new JSONArray();
            for (JSONObject so : list(data, "sortOptions")) a.put(o("ID", so.getInt("ID"), "DescTitle", so.getString("DescTitle")));
            return a;
        });
        routes.put("HYSearch/PostArticleData", r -> {
            JSONObject st = new JSONObject(r.p("SearchState")), c = st.getJSONObject("CNode"), q = st.getJSONObject("QNode");
            String kk = c.optString("KuaKuCode");
            String products = "," + c.optString("PCode") + "," + q.optString("S_DBCodes") + ","
                    + (kk.equals("false") ? "" : kk) + ",";
            JSONArray groups = q.getJSONArray("QGroup").getJSONObject(0).getJSONArray("ChildItems");
            SimpleDateFormat ymd = new SimpleDateFormat("y-M-d", Locale.ROOT);
            List<JSONObject> hits = new ArrayList<>();
            for (JSONObject a : list(data, "articles")) {
                if (!products.contains("," + a.getString("ProductCode") + ",")
                        && !products.contains("," + a.getString("Industry") + "_KK,")) continue;
                boolean inRange = true;
                Boolean ok = null;
                for (JSONObject g : list(groups)) {
                    JSONArray items = g.optJSONArray("Items");
                    if ("publishdate".equals(g.optString("Key")) && items != null && items.length() > 0) {
                        Date d = ymd.parse(a.getString("PubDate"));
                        inRange = !d.before(ymd.parse(items.getJSONObject(0).getString("Value")))
                                && !d.after(ymd.parse(items.getJSONObject(0).getString("Value2")));
                    }
                    for (JSONObject cond : list(g, "ChildItems")) {
                        JSONObject it = cond.getJSONArray("Items").getJSONObject(0);
                        boolean m = false;
                        for (String name : it.getString("Name").split(",")) {
                            for (String f : FIELDS.getOrDefault(name, new String[]{"Title"})) {
                                m |= a.getString(f).toLowerCase(Locale.ROOT).contains(it.getString("Value").trim().toLowerCase(Locale.ROOT));
                            }
                        }
                        String logic = cond.optString("Logic", "1");
                        ok = ok == null ? (logic.equals("3") != m) : logic.equals("2") ? (ok || m) : logic.equals("3") ? (ok && !m) : (ok && m);
                    }
                }
                if (inRange && (ok == null || ok)) hits.add(a);
            }
            String[] order = q.optString("OrderBy").split("\\|");
            for (JSONObject so : list(data, "sortOptions")) {
                String f = so.getString("Field");
                if (!f.isEmpty() && String.valueOf(so.getInt("ID")).equals(order[0])) {
                    int sign = order.length > 1 && order[1].equals("asc") ? 1 : -1;
                    hits.sort((x, y) -> sign * (x.opt(f) instanceof Number ? Integer.compare(x.optInt(f), y.optInt(f))
                            : x.optString(f).compareTo(y.optString(f))));
                }
            }
            String token = UUID.randomUUID().toString();
            searches.put(token, hits);
            return searchPage(token, q.optString("OrderBy"), 1, 10);
        });
        routes.put("HYSearch/PostScrollData", r -> {
            if (!searches.containsKey(r.p("Token"))) throw new Fail(404, "search expired");
            return searchPage(r.p("Token"), "", r.i("PageIndex", 1), r.i("PageSize", 10));
        });
    }

    private void mineRoutes() {
        routes.put("MyCollect/GetMyCollectEx", r -> {
            if (r.p.containsKey("userName")) return myPage(r, "collect");
            // the collection tab's OData form: (userId=N), skip = page number from 1, top = page size
            JSONObject u = userById(r.i("userId", -1));
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject it : store("collect")) if (u != null && it.optString("UserName").equalsIgnoreCase(u.getString("UserName"))) mine.add(it);
            int top = r.i("top", 10), from = (Math.max(1, r.i("skip", 1)) - 1) * top;
            JSONArray value = new JSONArray();
            for (JSONObject it : mine.subList(Math.min(from, mine.size()), Math.min(from + top, mine.size()))) {
                value.put(o("@odata.type", "#HY.Models.CollectionUser", "Id", it.getInt("Id"), "FileName", it.optString("FileName"),
                        "TableName", it.optString("TableName"), "DiscNo", it.optString("DiscNo"), "Downloads", it.optInt("DownloadCnt"),
                        "Title", it.optString("Title"), "Author", it.optString("Author"), "CitationNumber", it.optInt("CitedCnt"),
                        "PublicationName", it.optString("DocSource"), "PublicationDate", it.optString("PubDate"),
                        "ResourceType", it.optString("ResourceType"), "PublisherUnit", it.optString("Institution"),
                        "Year", it.optString("Year"), "Period", it.optString("Issue")));
            }
            return o("@odata.context", r.base + "/HY_WebApi_s/odata/V2/$metadata#CollectionUsers", "value", value);
        });
        routes.put("MyFootprint/GetMyFootprintEx", r -> myPage(r, "footprint"));
        routes.put("MySearch/GetMySearchTermsEx", r -> myPage(r, "search"));
        routes.put("MyFootprint/DeleteFootprint", r -> o("Status", String.valueOf(store("footprint").removeIf(it ->
                it.optString("UserName").equalsIgnoreCase(r.p("userName")) && it.optString("FileName").equals(r.p("fileName"))
                && it.optString("IndustryCode").equals(r.p("industryCode"))))));
        routes.put("MySearch/DeleteSearchTerms", r -> o("Status", String.valueOf(store("search").removeIf(it ->
                it.optString("UserName").equalsIgnoreCase(r.p("userName")) && it.optString("KeyWords").equals(r.p("keyWords"))
                && it.optString("IndustryCode").equals(r.p("industryCode"))))));
        routes.put("BrowsingHistory/Service.ClearBrowsingHistory", r -> { // clears the footprints only, whatever screen asks
            JSONObject u = userById(r.i("userId", -1));
            if (u == null) throw new Fail(630, "user not found");
            store("footprint").removeIf(it -> it.optString("UserName").equalsIgnoreCase(u.optString("UserName")));
            return o("@odata.context", r.base + "/HY_WebApi_s/odata/V1/$metadata#Edm.Boolean", "value", true);
        });
    }

    private void accountRoutes() {
        routes.put("Users/GetUserInfo", r -> {
            JSONObject u = me(r);
            String name = u.getString("UserName"), avatar = u.optString("Avatar");
            JSONObject cur = institution("Code", u.optString("Institution"));
            return o("Id", "avatar" + u.getInt("UserId"), "UserId", u.getInt("UserId"), "Data", avatar, "Nickname", name,
                    "Email", u.optString("EMail"), "SearchCount", count("search", name), "DownloadCount", count("download", name),
                    "Pageviews", count("footprint", name), "CollectionCount", count("collect", name),
                    "CurrentInstitution", cur == null ? "" : cur.getString("Name"), "AvaterId", "avatar" + u.getInt("UserId"),
                    "AvaterData", avatar);
        });
        routes.put("Avater/UploadAvater", r -> {
            if (r.p("file").isEmpty()) throw new Fail(400, "file part expected");
            me(r).put("Avatar", r.p("file"));
            return o("Status", "true");
        });
        routes.put("Feedback/Service.AddFeedback", r -> {
            if (r.p("Content").trim().isEmpty()) throw new Fail(400, "empty feedback");
            store("feedback").add(o("Id", nextId++, "UserId", r.i("UserId", 0), "Content", r.p("Content")));
            System.out.println("stub server: feedback from user " + r.i("UserId", 0) + ": " + r.p("Content"));
            return o("@odata.context", r.base + "/HY_WebApi_s/odata/V1/$metadata#Edm.Boolean", "value", true);
        });
        routes.put("Institutions/GetUsersInstitution", r -> {
            JSONObject u = me(r);
            JSONArray a = new JSONArray();
            for (JSONObject i : list(data, "institutions")) {
                if (linked(u, i)) {
                    a.put(o("Account", i.getString("Account"), "Id", list(data, "institutions").indexOf(i) + 1,
                            "IsCurrentAssociated", i.getString("Code").equals(u.optString("Institution")), "Name", i.getString("Name")));
                }
            }
            return a;
        });
        routes.put("Institutions/AssociateByAccount", r -> o("InstitutionName", link(me(r), institution("Account", r.p("Account")), r.p("Password"))));
        routes.put("Institutions/AssociateByPosition", r -> o("InstitutionName", link(me(r), institution("Name", r.p("Account")), r.p("Password"))));
        routes.put("Institutions/AssociateByIp", r -> {
            JSONObject u = me(r);
            String linkedName = null;
            for (JSONObject i : list(data, "institutions")) {
                if (!i.optString("IpPrefix").isEmpty() && r.ip.startsWith(i.getString("IpPrefix")) && !linked(u, i)) linkedName = link(u, i, null);
            }
            if (linkedName == null) throw new Fail(665, "IP address " + r.ip + " belongs to no institution not yet linked");
            return o("InstitutionName", linkedName);
        });
        routes.put("Institutions/GetInstitutionByName", r -> {
            JSONArray names = new JSONArray();
            double lon = Double.parseDouble(r.p.getOrDefault("Longitude", "0")), lat = Double.parseDouble(r.p.getOrDefault("Latitude", "0"));
            for (JSONObject i : list(data, "institutions")) {
                boolean near = Math.abs(i.optDouble("Longitude", 999) - lon) < 0.5 && Math.abs(i.optDouble("Latitude", 999) - lat) < 0.5;
                if (r.p("Name").isEmpty() ? near : i.getString("Name").contains(r.p("Name"))) names.put(i.getString("Name"));
            }
            return o("InstitutionNames", names);
        });
        routes.put("Institutions/SetCurrent", r -> {
            JSONObject u = me(r), i = institution("Account", r.p("Account"));
            if (i == null || !linked(u, i)) throw new Fail(630, "institution not linked");
            u.put("Institution", i.getString("Code"));
            return o("Status", "true");
        });
        routes.put("Institutions/UnBingInstitution", r -> {
            JSONObject u = me(r), i = institution("Account", r.p("Account"));
            if (i == null || !linked(u, i)) throw new Fail(630, "institution not linked");
            JSONArray l = u.getJSONArray("Institutions");
            for (int k = l.length() - 1; k >= 0; k--) if (l.getString(k).equals(i.getString("Code"))) l.remove(k);
            if (i.getString("Code").equals(u.optString("Institution"))) u.put("Institution", l.length() > 0 ? l.getString(0) : "");
            return o("Status", "true");
        });
        routes.put("Institutions/VerifyPassword", r -> { // the current institution's password, asked before a download
            JSONObject i = institution("Code", me(r).optString("Institution"));
            if (i == null) throw new Fail(900, "no institution");
            if (!i.getString("Password").equals(decrypt(r.p("Password")))) throw new Fail(631, "wrong password");
            return o("Status", "true");
        });
        routes.put("/h5page/UserLogin/login", r -> { // institution login of the H5 pages: ret is JSON text inside a string
            JSONObject i = institution("Name", r.p("organazationName"));
            boolean ok = i != null && i.getString("Password").equals(r.p("orgKey"));
            String token = ok ? UUID.randomUUID().toString().replace("-", "") : "";
            if (ok) h5Tokens.put(token, i);
            return o("ret", o("result", ok, "token", token, "msg", ok ? i.getString("Name") : "机构名称或密码错误").toString());
        });
    }

    /** The signed-in user; a UserId/userId sent along must be theirs. */
    private JSONObject me(Req r) throws Exception {
        JSONObject u = login(r);
        String id = r.p.containsKey("UserId") ? r.p("UserId") : r.p.get("userId");
        if (id != null && !id.equals(String.valueOf(u.getInt("UserId")))) throw new Fail(637, "not your account");
        return u;
    }

    private int count(String name, String user) {
        int n = 0;
        for (JSONObject it : store(name)) if (it.optString("UserName").equalsIgnoreCase(user)) n++;
        return n;
    }

    private JSONObject institution(String key, String value) throws Exception {
        for (JSONObject i : list(data, "institutions")) if (i.getString(key).equals(value)) return i;
        return null;
    }

    private boolean linked(JSONObject u, JSONObject i) throws Exception {
        return u.optJSONArray("Institutions") != null && u.getJSONArray("Institutions").toString().contains("\"" + i.getString("Code") + "\"");
    }

    /** Links the institution to the user (checking its password when one is given) and makes it current. */
    private String link(JSONObject u, JSONObject i, String encrypted) throws Exception {
        if (i == null) throw new Fail(630, "no such institution");
        if (encrypted != null && !i.getString("Password").equals(decrypt(encrypted))) throw new Fail(631, "wrong password");
        if (linked(u, i)) throw new Fail(670, "already linked");
        if (!u.has("Institutions")) u.put("Institutions", new JSONArray());
        u.getJSONArray("Institutions").put(i.getString("Code"));
        u.put("Institution", i.getString("Code"));
        return i.getString("Name");
    }

    /** H5 pages: an industry's home (/h5page/home/CODE) calls the app's bridge; the rest show the institution token state. */
    private Bytes h5(Req r) throws Exception {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<script>function ajaxSetToken(t){document.getElementById('state').textContent='token '+t;}</script></head><body>");
        if (r.path.startsWith("/h5page/home/")) {
            String ic = r.path.substring("/h5page/home/".length());
            b.append("<div id=\"pager\" style=\"height:160px;background:#3a7bd5;color:#fff\">").append(ic).append("</div><ul>");
            for (JSONObject a : list(data, "articles")) {
                if (!a.getString("Industry").equals(ic)) continue;
                String args = String.join("','", a.getString("PubDate"), "", a.getString("FileName"), a.getString("Title"), a.getString("Author"),
                        a.getString("Source"), a.getString("SourceId"), a.getString("ProductCode"), a.getString("TableName"),
                        a.getString("FileName"), a.getString("Type"));
                b.append("<li><a id=\"").append(a.getString("FileName")).append("\" href=\"#\" onclick=\"window.android.articleAction_Android('")
                        .append(args).append("')\">").append(a.getString("Title")).append("</a></li>");
                b.append("<li><a href=\"#\" onclick=\"window.android.expertAction_Android('").append(a.getString("Author").split(";")[0]).append("')\">专家</a> <a href=\"#\" onclick=\"window.android.laboratoryAction_Android('")
                        .append(a.getString("Institution")).append("')\">机构</a></li>");
            }
            for (JSONObject p : list(data, "publications")) {
                if (p.getString("ProductCode").startsWith(ic + "_")) b.append("<li><a href=\"#\" onclick=\"window.android.journalAction_Android('")
                        .append(String.join("','", p.getString("BaseID"), p.getString("Type"), p.getString("PubName"), "")).append("')\">").append(p.getString("PubName")).append("</a></li>");
            }
            b.append("<li><a href=\"#\" onclick=\"window.android.journalThemeAction_Android()\">添加期刊</a></li>");
            for (JSONObject t : list(data.getJSONObject("themes"), ic)) {
                b.append("<li><a href=\"#\" onclick=\"window.android.themeAction_Android('{").append(t.getString("ThemeCode"))
                        .append("}','{").append(t.getString("ThemeName")).append("}')\">").append(t.getString("ThemeName")).append("</a></li>");
            }
            b.append("</ul><script>var p=document.getElementById('pager').getBoundingClientRect();"
                    + "if(window.android)window.android.getH5ViewPagerInfo(Math.round(p.left),Math.round(p.top),Math.round(p.width),Math.round(p.height));</script>");
        } else {
            JSONObject i = h5Tokens.get(r.p("accessToken"));
            b.append("<p id=\"state\">").append(i != null ? i.getString("Name") : "<a href=\"/h5page/H5Page/TimeExpire/NologinPage\">请登录机构</a>").append("</p>");
        }
        return new Bytes("text/html; charset=utf-8", b.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A cursor page of one of the user's lists: the rows after the one whose FileName (KeyWords for searches) is itemId. */
    private Object myPage(Req r, String name) throws Exception {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject it : store(name)) {
            if (it.optString("UserName").equalsIgnoreCase(r.p("userName")) && it.optString("IndustryCode").equals(r.p("industryCode"))) mine.add(it);
        }
        String key = name.equals("search") ? "KeyWords" : "FileName";
        int from = 0, size = Math.max(1, r.i("pageSize", 10));
        for (int i = 0; i < mine.size() && !r.p("itemId").isEmpty(); i++) if (mine.get(i).optString(key).equals(r.p("itemId"))) from = i + 1;
        JSONArray rows = new JSONArray();
        for (JSONObject it : mine.subList(from, Math.min(from + size, mine.size()))) {
            if (name.equals("search")) {
                rows.put(o("IndustryCode", it.optString("IndustryCode"), "ProductCode", it.optString("ProductCode"),
                        "KeyWords", it.optString("KeyWords"), "SearchCondiction", it.optString("SearchCondiction"), "CreateDate", it.optString("CreateDate")));
                continue;
            }
            JSONObject row = new JSONObject();
            for (String f : new String[]{"IndustryCode", "ProductCode", "FileName", "TableName", "DiscNo", "Title", "Author", "AuthorCode",
                    "Institution", "DocSource", "Year", "Issue", "CitedCnt", "DownloadCnt", "PubDate", "ResourceType", "CreateDate"}) {
                row.put(f, f.endsWith("Cnt") ? (Object) it.optInt(f) : it.optString(f));
            }
            rows.put(row);
        }
        int next = from + rows.length();
        return o("PageSize", size, "TotalItemCount", mine.size(), "TotalPageCount", (mine.size() + size - 1) / size,
                "NextObjectId", next < mine.size() ? mine.get(next - 1).optString(key) : "", "Offset", from, "PageData", rows);
    }

    private void orderRoutes() {
        routes.put("HYPublication/GetPubList", r -> {
            List<JSONObject> hits = new ArrayList<>();
            for (JSONObject p : list(data, "publications")) {
                if (("," + r.p("proCode") + ",").contains("," + p.getString("ProductCode") + ",")
                        && p.getString("PubName").contains(r.p("keyword")) && p.getString("Initial").startsWith(r.p("initial").toUpperCase(Locale.ROOT))) {
                    hits.add(p);
                }
            }
            int index = Math.max(1, r.i("pageIndex", 1)), size = r.i("pageSize", 10);
            JSONArray a = new JSONArray();
            for (JSONObject p : hits.subList(Math.min((index - 1) * size, hits.size()), Math.min(index * size, hits.size()))) {
                int down = 0, cite = 0;
                String latest = "";
                for (JSONObject x : pubArticles(p)) {
                    down += x.getInt("Downloads");
                    cite += x.getInt("Cited");
                    latest = x.getString("PubDate").compareTo(latest) > 0 ? x.getString("PubDate") : latest;
                }
                JSONArray vols = p.optJSONArray("Volumes");
                a.put(o("PubName", p.getString("PubName"), "PubEname", p.getString("PubEname"), "BaseID", p.getString("BaseID"),
                        "Number", vols == null ? "" : vols.getJSONObject(0).getString("Number"), "ProcuctCode", p.getString("ProductCode"),
                        "InFactor", p.getString("InFactor"), "DownloadTimes", String.valueOf(down), "CiteTimes", String.valueOf(cite),
                        "PubTime", latest, "ResourceCode", p.getString("Type")));
            }
            return envelope(o("MaxCount", hits.size(), "PageIndex", index, "PageSize", size, "PublicationList", a));
        });
        routes.put("HYPublication/GetPubBaseInfo", r -> {
            JSONObject p = publication(r.p("baseID"));
            JSONArray f = new JSONArray();
            int down = 0, cite = 0;
            JSONObject latest = null;
            for (JSONObject x : pubArticles(p)) {
                down += x.getInt("Downloads");
                cite += x.getInt("Cited");
                if (latest == null || x.getString("PubDate").compareTo(latest.getString("PubDate")) > 0) latest = x;
            }
            for (java.util.Iterator<String> it = p.getJSONObject("Info").keys(); it.hasNext(); ) {
                String k = it.next();
                f.put(fi(k, p.getJSONObject("Info").getString(k)));
            }
            if (latest != null) {
                f.put(fi("ZXN", p.getString("Type").equals("CCND") ? latest.getString("PubDate") : latest.getString("Year") + ";" + latest.getString("Issue")));
            }
            if (p.has("Volumes")) f.put(fi("YBH", p.getJSONArray("Volumes").getJSONObject(0).getString("Number")));
            f.put(fi("DFR", down)).put(fi("CF", cite));
            return envelope(o("BaseInfo", o("FieldInfos", f)));
        });
        routes.put("HYPublication/GetPubYearInfo", r -> {
            Map<String, List<String>> years = new java.util.TreeMap<>(java.util.Collections.reverseOrder());
            JSONObject p = publication(r.p("baseID"));
            for (JSONObject x : pubArticles(p)) {
                String issue = p.getString("Type").equals("CCND") ? String.valueOf(Integer.parseInt(x.getString("PubDate").substring(5, 7)))
                        : x.getString("Issue");
                List<String> l = years.computeIfAbsent(x.getString("Year"), k -> new ArrayList<>());
                if (!l.contains(issue)) l.add(issue);
            }
            JSONArray a = new JSONArray();
            for (Map.Entry<String, List<String>> e : years.entrySet()) {
                java.util.Collections.sort(e.getValue());
                a.put(o("Year", e.getKey(), "IssueList", new JSONArray(e.getValue())));
            }
            return envelope(o("YearIssueList", a));
        });
        routes.put("HYPublication/GetYearbookYear", r -> envelope(o("YearNumberList", publication(r.p("baseID")).getJSONArray("Volumes"))));
        Handler issueArticles = r -> {
            List<JSONObject> hits = new ArrayList<>();
            SimpleDateFormat ymd = new SimpleDateFormat("y-M-d", Locale.ROOT);
            for (JSONObject x : r.p.containsKey("number") ? list(data, "articles") : pubArticles(publication(r.p("baseID")))) {
                if (r.p.containsKey("number") ? x.optString("Number").equals(r.p("number"))
                        : r.p.containsKey("pubTime") ? ymd.parse(x.getString("PubDate")).equals(ymd.parse(r.p("pubTime")))
                        : !r.p.containsKey("year") || x.getString("Year").equals(r.p("year")) && x.getString("Issue").equals(r.p("issue"))) {
                    hits.add(x);
                }
            }
            int index = Math.max(1, r.i("pageIndex", 1)), size = r.i("pageSize", 10);
            return envelope(o("MaxCount", hits.size(), "PageIndex", index, "PageSize", size, "ArticleList", page(hits, (index - 1) * size, size)));
        };
        routes.put("HYPublication/GetPubArticleInfo", issueArticles);
        routes.put("HYPublication/GetYearbookArticle", issueArticles);
        routes.put("HYPublication/GetBookCatalog", r -> {
            JSONObject b = article(r.p("baseID"));
            JSONArray rows = new JSONArray();
            for (JSONObject c : list(b, "Chapters")) {
                JSONArray f = new JSONArray();
                Object[] kv = {"TI", c.get("CN"), "CN", c.get("CN"), "ZJS", c.get("ZJS"), "ZJE", c.get("ZJE"), "YM", b.get("Pages"),
                        "YEAR", b.get("Year"), "PC", b.get("ProductCode"), "FN", b.get("FileName"), "TN", b.get("TableName")};
                for (int i = 0; i < kv.length; i += 2) f.put(fi((String) kv[i], kv[i + 1]));
                rows.put(o("Type", "条目信息表", "FieldInfos", f));
            }
            return envelope(o("MaxCount", rows.length(), "ArticleList", rows));
        });
        // subscriptions (OData): publications, system themes, saved searches; rows keep UserId and IndustryProductCode
        routes.put("Publications", r -> odata(r, subs(r, "pub", "Id", "Code", "Name", "Type", "Nub", "Order")));
        routes.put("Publications/Service.AddPublication", r -> {
            JSONObject row = subscribe(r, "pub", r.i("UserId", -1), r.p("IndustryProductCode"));
            for (String k : new String[]{"Code", "Name", "Type", "Nub", "Order"}) row.put(k, r.p(k));
            return o("@odata.context", r.base + "/HY_WebApi_s/odata/V2/$metadata#Edm.Int32", "value", row.getInt("Id"));
        });
        routes.put("Publications/Service.DeletePublication", r -> unsubscribe(r, "pub", r.p("PublicationUserIds").split(",")));
        routes.put("PublicationsUp/UpdatePublication", r -> {
            unsubscribe(r, "pub", r.json.getJSONArray("DeleteInfoList").join(",").replace("\"", "").split(","));
            for (JSONObject u : list(r.json, "UpdateInfoList")) {
                for (JSONObject row : store("pub")) if (row.getInt("Id") == u.optInt("PublicationUserId")) row.put("Order", String.valueOf(u.optInt("Order")));
            }
            return o("Status", "true");
        });
        routes.put("Themes/Service.GetIndustryThemes", r -> odata(r, subs(r, "theme", "Name", "Code", "ThemeUserId", "Order")));
        routes.put("Themes/Service.AddIndustryTheme", r -> {
            JSONArray ids = new JSONArray();
            for (JSONObject c : list(r.json, "ThemeBindingModelChilds")) {
                JSONObject row = subscribe(r, "theme", r.json.optInt("UserId"), r.json.optString("IndustryProductCode"));
                row.put("Name", c.optString("Name")).put("Code", c.optString("Code")).put("ThemeUserId", row.getInt("Id")).put("Order", "0");
                ids.put(o("Id", row.getInt("Id"), "Code", c.optString("Code")));
            }
            return o("@odata.context", r.base + "/HY_WebApi_s/odata/V2/$metadata#Collection", "value", ids);
        });
        routes.put("Themes/Service.DeleteIndustryTheme", r -> unsubscribe(r, "theme", r.json.getJSONArray("Ids").join(",").replace("\"", "").split(",")));
        routes.put("ThemesUp/UpdateIndustryTheme", r -> {
            unsubscribe(r, "theme", r.json.getJSONObject("DeleteModel").getJSONArray("Ids").join(",").replace("\"", "").split(","));
            for (JSONObject u : list(r.json.getJSONObject("AddModel"), "ThemeChildren")) {
                for (JSONObject row : store("theme")) if (row.getInt("Id") == u.optInt("Id")) row.put("Order", String.valueOf(u.optInt("Order")));
            }
            return o("Status", "true");
        });
        routes.put("Themes/Service.GetSelfThemes", r -> odata(r, subs(r, "self", "Name", "Expression", "Id", "Order")));
        routes.put("Themes/Service.AddSelfTheme", r -> {
            JSONObject row = subscribe(r, "self", r.i("UserId", -1), r.p("IndustryProductCode"));
            row.put("Name", r.p("Name")).put("Expression", r.p("Expression")).put("Order", r.p("Order"));
            return o("@odata.context", r.base + "/HY_WebApi_s/odata/V2/$metadata#Edm.Int32", "value", row.getInt("Id"));
        });
        routes.put("ThemesUp/UpdateSelfTheme", r -> {
            unsubscribe(r, "self", r.json.getJSONObject("DeleteModel").getJSONArray("Ids").join(",").replace("\"", "").split(","));
            for (JSONObject u : list(r.json.getJSONObject("AddModel"), "ThemeList")) {
                for (JSONObject row : store("self")) {
                    if (row.getInt("Id") == u.optInt("Id")) {
                        row.put("Name", u.optString("Name")).put("Expression", u.optString("Expression")).put("Order", String.valueOf(u.optInt("Order")));
                    }
                }
            }
            return o("Status", "true");
        });
    }

    private JSONObject publication(String baseId) throws Exception {
        for (JSONObject p : list(data, "publications")) if (p.getString("BaseID").equals(baseId)) return p;
        throw new Fail(404, "no such publication: " + baseId);
    }

    private List<JSONObject> pubArticles(JSONObject p) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject x : list(data, "articles")) if (x.getString("SourceId").equals(p.getString("BaseID"))) l.add(x);
        return l;
    }

    /** A new subscription row of the signed-in user (the UserId sent must be theirs). */
    private JSONObject subscribe(Req r, String kind, int userId, String industry) throws Exception {
        if (login(r).getInt("UserId") != userId) throw new Fail(637, "not your account");
        JSONObject row = o("Id", nextId++, "UserId", userId, "IndustryProductCode", industry);
        store(kind).add(row);
        return row;
    }

    private Object unsubscribe(Req r, String kind, String[] ids) throws Exception {
        int user = login(r).getInt("UserId");
        List<String> l = java.util.Arrays.asList(ids);
        store(kind).removeIf(row -> row.optInt("UserId") == user && l.contains(String.valueOf(row.optInt("Id"))));
        return o("Status", "true");
    }

    /** The user's rows of one industry ($filter=IndustryProductCode eq '…'), Order then newest first, with the given keys. */
    private JSONArray subs(Req r, String kind, String... keys) throws Exception {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("IndustryProductCode eq\\s*'([^']*)'").matcher(r.p("$filter"));
        String industry = m.find() ? m.group(1) : "";
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : store(kind)) {
            if (row.getInt("UserId") == r.i("userId", -1) && row.getString("IndustryProductCode").equals(industry)) rows.add(row);
        }
        rows.sort((x, y) -> x.optString("Order").equals(y.optString("Order")) ? y.optInt("Id") - x.optInt("Id")
                : x.optString("Order").compareTo(y.optString("Order")));
        JSONArray a = new JSONArray();
        for (JSONObject row : rows) {
            JSONObject j = new JSONObject();
            for (String k : keys) j.put(k, row.get(k));
            a.put(j);
        }
        return a;
    }

    private static JSONObject odata(Req r, JSONArray value) {
        return o("@odata.context", r.base + "/HY_WebApi_s/odata/V2/$metadata#" + r.path.replaceAll(".*/", ""), "value", value);
    }

    /** Search fields by code (SearchState) and by the Chinese name GetSmartTips receives. */
    private static final Map<String, String[]> FIELDS = new HashMap<>();

    static {
        String[][] f = {{"SU", "主题", "Title", "Keywords", "Abstract"}, {"TI", "篇名", "Title"}, {"KY", "关键词", "Keywords"},
                {"AU", "作者", "Author"}, {"AF", "单位", "Institution"}, {"AB", "摘要", "Abstract"}, {"LY", "文献来源", "Source"},
                {"FT", "全文", "Title", "Abstract", "Keywords"}, {"QW", "QW", "Title", "Abstract", "Keywords"}};
        for (String[] e : f) {
            String[] cols = java.util.Arrays.copyOfRange(e, 2, e.length);
            FIELDS.put(e[0], cols);
            FIELDS.put(e[1], cols);
        }
    }

    private Object searchPage(String token, String orderBy, int index, int size) throws Exception {
        List<JSONObject> hits = searches.get(token);
        JSONArray rows = page(hits, (index - 1) * size, size);
        return envelope(o("MaxCount", hits.size(), "OrderBy", orderBy, "PageSize", size, "Start", (index - 1) * size + 1,
                "Token", token, "Valid", 1, "ArticleSet", rows.length() == 0 ? null : rows));
    }

    private JSONArray page(List<JSONObject> all, int from, int size) throws Exception {
        JSONArray rows = new JSONArray();
        for (JSONObject a : all.subList(Math.min(Math.max(0, from), all.size()), Math.min(Math.max(0, from) + size, all.size()))) {
            rows.put(row(a));
        }
        return rows;
    }

    // ---------------------------------------------------------------- serving

    private void serve(HttpExchange ex) {
        int status = 200;
        Object out;
        try {
            Req r = request(ex);
            Handler h = routes.get(r.path.replaceFirst("^/HY_WebApi_s/(api|odata)/V\\d/", "").replaceAll("\\([^)]*\\)", ""));
            if (h == null && r.path.matches("(?i).*\\.(jpg|jpeg|png)$")) {
                // Any path that no route claims and that ends in .jpg, .jpeg or .png gets a
                // generated 64×64 solid square sent as image/png, unlike the real image hosts,
                // which serve the stored picture in its own format.
                out = new Bytes("image/png", png(r.path));
            } else if (h == null && r.path.startsWith("/h5page/")) {
                synchronized (this) {
                    out = h5(r);
                }
            } else {
                if (h == null) throw new Fail(404, "no such endpoint: " + r.path);
                synchronized (this) {
                    r.token = token(ex);
                    r.user = r.token == null ? null : sessions.get(r.token);
                    if (r.user == null && r.token != null && !r.token.equals("null")) throw new Fail(637, "login token invalid");
                    out = h.handle(r);
                }
            }
        } catch (Fail f) {
            status = f.code;
            out = o("Code", f.code, "Message", f.getMessage());
        } catch (Exception e) {
            status = 500;
            out = o("Code", 500, "Message", String.valueOf(e));
        }
        try {
            byte[] body = out instanceof Bytes ? ((Bytes) out).data
                    : out.toString().replaceAll("(?<!\\\\)((?:\\\\\\\\)*)\\\\/", "$1/").getBytes(StandardCharsets.UTF_8); // org.json writes "\/" for "/"
            ex.getResponseHeaders().set("Content-Type", out instanceof Bytes ? ((Bytes) out).type : "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        } catch (Exception e) {
            ex.close();
        }
    }

    private Req request(HttpExchange ex) throws Exception {
        Req r = new Req();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host != null ? host : "127.0.0.1:" + port());
        r.path = ex.getRequestURI().getRawPath();
        r.ip = ex.getRemoteAddress().getAddress().getHostAddress();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\(([^)]*)\\)").matcher(r.path);
        while (m.find()) { // OData arguments: Service.GetSelfThemes(userId=5)
            for (String kv : m.group(1).split(",")) {
                String[] p = kv.split("=", 2);
                if (p.length == 2) r.p.put(p[0].trim(), URLDecoder.decode(p[1].replace("'", ""), "UTF-8"));
            }
        }
        r.path = URLDecoder.decode(r.path, "UTF-8");
        form(r, ex.getRequestURI().getRawQuery());
        byte[] raw = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) { // file parts become Base64 text
            String text = new String(raw, StandardCharsets.ISO_8859_1);
            for (String part : text.split(java.util.regex.Pattern.quote("--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1")))) {
                int cut = part.indexOf("\r\n\r\n");
                java.util.regex.Matcher n = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                if (cut < 0 || !n.find()) continue;
                byte[] v = part.substring(cut + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                r.p.put(n.group(1), part.substring(0, cut).contains("filename=") ? Base64.getEncoder().encodeToString(v)
                        : new String(v, StandardCharsets.UTF_8));
            }
            return r;
        }
        String body = new String(raw, StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            r.json = new JSONObject(body);
            for (java.util.Iterator<String> it = r.json.keys(); it.hasNext(); ) {
                String k = it.next();
                r.p.put(k, r.json.get(k).toString());
            }
        } else {
            form(r, body);
        }
        return r;
    }

    private static void form(Req r, String s) throws Exception {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            String[] p = kv.split("=", 2);
            r.p.put(URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
        }
    }

    /** The LoginToken inside "Authorization: Custom base64(JSON)", or null. */
    private static String token(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        if (h == null || !h.startsWith("Custom ")) return null;
        try {
            JSONObject j = new JSONObject(new String(Base64.getDecoder().decode(h.substring(7).trim()), StandardCharsets.UTF_8));
            return j.has("LoginToken") ? j.getString("LoginToken") : null;
        } catch (Exception e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- state helpers

    private JSONObject userByName(String name) throws Exception {
        for (JSONObject u : list(data, "users")) {
            if (u.getString("UserName").equalsIgnoreCase(name.trim()) && !u.optBoolean("Deleted")) return u;
        }
        return null;
    }

    private JSONObject userById(int id) throws Exception {
        for (JSONObject u : list(data, "users")) {
            if (u.getInt("UserId") == id && !u.optBoolean("Deleted")) return u;
        }
        return null;
    }

    private JSONObject login(Req r) {
        if (r.user == null) throw new Fail(637, "login required");
        return r.user;
    }

    private String decrypt(String base64) {
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            return new String(c.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Fail(635, "password cannot be read");
        }
    }

    private void checkPassword(JSONObject u, String encrypted) throws Exception {
        if (!decrypt(encrypted).equals(u.optString("Password", null))) throw new Fail(631, "wrong password");
    }

    private JSONObject session(JSONObject u) throws Exception {
        String t = UUID.randomUUID().toString().replace("-", "");
        sessions.put(t, u);
        return o("UserId", u.getInt("UserId"), "LoginToken", t, "UserName", u.getString("UserName"),
                "IdenId", "iden" + u.getInt("UserId"));
    }

    private JSONObject bind(String name, String id, String union) throws Exception {
        for (JSONObject b : binds) {
            if (b.getString("ThirdName").equals(name)
                    && (b.getString("ThirdUserId").equals(id) || !union.isEmpty() && b.getString("UnionId").equals(union))) {
                return b;
            }
        }
        return null;
    }

    private List<JSONObject> store(String name) {
        return stores.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** AddMyFootprint / AddMySearchTerms / AddMyCollect / AddMyDownload: {UserName, IndustryCode, ItemList:[…]}. */
    private Object addItems(Req r, String name) throws Exception {
        if (r.json == null) throw new Fail(400, "JSON body expected");
        String user = r.json.optString("UserName", r.user == null ? "" : r.user.getString("UserName"));
        if (userByName(user) == null) throw new Fail(630, "user not found");
        for (JSONObject it : list(r.json, "ItemList")) {
            String key = it.optString("FileName", it.optString("KeyWords"));
            store(name).removeIf(s -> s.optString("UserName").equalsIgnoreCase(user)
                    && key.equals(s.optString("FileName", s.optString("KeyWords"))));
            it.put("Id", nextId++);
            it.put("UserName", user);
            it.put("IndustryCode", r.json.optString("IndustryCode"));
            store(name).add(0, it);
        }
        return o("Status", "true");
    }

    private JSONObject article(String fileName) throws Exception {
        for (JSONObject a : list(data, "articles")) {
            if (a.getString("FileName").equalsIgnoreCase(fileName)) return a;
        }
        throw new Fail(404, "no such article: " + fileName);
    }

    private String dbName(JSONObject a) throws Exception {
        for (JSONObject d : list(data.getJSONObject("productData"), a.getString("Industry"))) {
            if (d.getString("ProductCode").equals(a.getString("ProductCode"))) return d.getString("DBName");
        }
        return a.getString("Type");
    }

    /** 0 when the user may read the article, else the refusal code (637 no login, 900 no institution, 662 no right). */
    private int refusal(JSONObject u, JSONObject a) throws Exception {
        if (a.getBoolean("Free")) return 0;
        if (u == null) return 637;
        for (JSONObject i : list(data, "institutions")) {
            if (i.getString("Code").equals(u.optString("Institution"))) {
                return i.getJSONArray("Products").toString().contains("\"" + a.getString("Type") + "\"") ? 0 : 662;
            }
        }
        return 900;
    }

    private JSONArray downloadFields(JSONObject a) throws Exception {
        return new JSONArray().put(fi("FileName", a.getString("FileName"))).put(fi("TableName", a.getString("TableName")))
                .put(fi("DiscNo", a.getString("DiscNo"))).put(fi("YEAR", a.getString("Year")))
                .put(fi("PAGE", String.valueOf(a.getInt("Pages"))));
    }

    /** The list-row fields the adapters and DataUtils read (every row carries every name). */
    private JSONObject row(JSONObject a) throws Exception {
        JSONArray f = new JSONArray();
        Object[] kv = {"TI", a.get("Title"), "AU", a.get("Author"), "LY", a.get("Source"), "PD", a.get("PubDate"),
                "DFR", a.get("Downloads"), "CF", a.get("Cited"), "LYDB", dbName(a), "AF", a.get("Institution"),
                "YE", a.get("Year"), "QI", a.get("Issue"), "AB", a.get("Abstract"), "PT", a.get("PubDate"), "QCR", "",
                "FMR", "", "KY", a.get("Keywords"), "PC", a.get("ProductCode"), "TN", a.get("TableName"),
                "FN", a.get("FileName"), "YEAR", a.get("Year")};
        for (int i = 0; i < kv.length; i += 2) f.put(fi((String) kv[i], kv[i + 1]));
        return o("Type", a.getString("Type"), "FieldInfos", f);
    }

    /** Similar records share a keyword or theme; related ones (no relateType) are the industry's others, most cited first. */
    private Object related(Req r, boolean relate) throws Exception {
        JSONObject a = article(r.p("filename"));
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject b : list(data, "articles")) {
            if (b == a || !b.getString("Industry").equals(a.getString("Industry"))) continue;
            boolean shared = false;
            for (String k : a.getString("Keywords").split(";")) shared |= b.getString("Keywords").contains(k);
            for (int i = 0; i < a.getJSONArray("Themes").length(); i++) {
                shared |= b.getJSONArray("Themes").toString().contains("\"" + a.getJSONArray("Themes").getString(i) + "\"");
            }
            if (relate || shared) hits.add(b);
        }
        hits.sort((x, y) -> y.optInt("Cited") - x.optInt("Cited"));
        int start = Math.max(1, r.i("start", 1)), size = r.i("pagesize", 10);
        JSONArray set = page(hits, start - 1, size);
        for (int i = 0; i < set.length(); i++) { // the names DetailsRyAdapter reads
            JSONObject b = hits.get(start - 1 + i);
            for (String[] n : new String[][]{{"TI_CN", "Title"}, {"AU_CN", "Author"}, {"ORG", "Institution"}, {"SRC", "Source"}}) {
                set.getJSONObject(i).getJSONArray("FieldInfos").put(fi(n[0], b.get(n[1])));
            }
        }
        return envelope(o("MaxCount", hits.size(), "PageSize", size, "ProductCode", a.getString("ProductCode"),
                "ProductId", a.getString("Type"), "Start", start, "ArticleSet", set));
    }

    // ---------------------------------------------------------------- generated files

    private static byte[] pdf(JSONObject a, int from, int to) throws Exception {
        // Each page holds only generated lines naming the file, year and page number under the
        // English title, unlike the real server, which sends the article's own full text.
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
            PDDocumentOutline outline = new PDDocumentOutline();
            doc.getDocumentCatalog().setDocumentOutline(outline);
            for (int n = from; n <= to; n++) {
                PDPage page = new PDPage();
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.beginText();
                    cs.setFont(font, 14);
                    cs.newLineAtOffset(60, 720);
                    cs.showText(a.getString("TitleEn"));
                    cs.setFont(font, 11);
                    cs.newLineAtOffset(0, -24);
                    cs.showText(a.getString("FileName") + " (" + a.getString("Year") + ")  page " + n);
                    for (int l = 1; l <= 20; l++) {
                        cs.newLineAtOffset(0, -18);
                        cs.showText("Section " + n + "." + l + ": text of page " + n + ", line " + l + ".");
                    }
                    cs.endText();
                }
                PDPageFitDestination dest = new PDPageFitDestination();
                dest.setPage(page);
                PDOutlineItem item = new PDOutlineItem();
                item.setTitle("Page " + n);
                item.setDestination(dest);
                outline.addLast(item);
            }
            doc.save(out);
            return out.toByteArray();
        }
    }

    private static Bytes epub(JSONObject a) throws Exception {
        // The book has a single chapter holding just the title, author and abstract, unlike the
        // real server, which sends the article's full EPUB.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            byte[] mime = "application/epub+zip".getBytes(StandardCharsets.US_ASCII);
            ZipEntry e = new ZipEntry("mimetype");
            e.setMethod(ZipEntry.STORED);
            e.setSize(mime.length);
            CRC32 crc = new CRC32();
            crc.update(mime);
            e.setCrc(crc.getValue());
            z.putNextEntry(e);
            z.write(mime);
            String title = a.getString("Title").replace("&", "&amp;").replace("<", "&lt;");
            String[][] files = {
                    {"META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\"><rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>"},
                    {"OEBPS/content.opf", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><package xmlns=\"http://www.idpf.org/2007/opf\" version=\"3.0\" unique-identifier=\"id\"><metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:identifier id=\"id\">" + a.getString("FileName") + "</dc:identifier><dc:title>" + title + "</dc:title><dc:language>zh</dc:language><meta property=\"dcterms:modified\">2020-01-01T00:00:00Z</meta></metadata><manifest><item id=\"nav\" href=\"nav.xhtml\" media-type=\"application/xhtml+xml\" properties=\"nav\"/><item id=\"c1\" href=\"c1.xhtml\" media-type=\"application/xhtml+xml\"/></manifest><spine><itemref idref=\"c1\"/></spine></package>"},
                    {"OEBPS/nav.xhtml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><html xmlns=\"http://www.w3.org/1999/xhtml\" xmlns:epub=\"http://www.idpf.org/2007/ops\"><head><title>" + title + "</title></head><body><nav epub:type=\"toc\"><ol><li><a href=\"c1.xhtml\">" + title + "</a></li></ol></nav></body></html>"},
                    {"OEBPS/c1.xhtml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + a.getString("Author") + "</p><p>" + a.getString("Abstract") + "</p></body></html>"}};
            for (String[] f : files) {
                z.putNextEntry(new ZipEntry(f[0]));
                z.write(f[1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return new Bytes("application/epub+zip", out.toByteArray());
    }

    /** A small solid PNG whose colour comes from the name (written by hand: no image library on Android's class path). */
    static byte[] png(String name) throws Exception {
        int w = 64, h = 64, rgb = name.hashCode() & 0xFFFFFF | 0x404040;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[raw.length + 64];
        byte[] idat = java.util.Arrays.copyOf(buf, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(out);
        o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(o, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(o, "IDAT", idat);
        chunk(o, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream o, String type, byte[] body) throws Exception {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(body);
        o.writeInt(body.length);
        o.writeBytes(type);
        o.write(body);
        o.writeInt((int) crc.getValue());
    }

    // ---------------------------------------------------------------- JSON helpers

    /** An object with the keys in the given order (nulls dropped, as Gson would). */
    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return j;
    }

    private static JSONObject fi(String name, Object value) {
        return o("Name", name, "Value", value == null || value == JSONObject.NULL ? "" : String.valueOf(value));
    }

    /** The {"Context":{"Component":…},"Header":…} envelope; Component comes first, as the callers test the prefix. */
    private static JSONObject envelope(Object component) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        return o("Context", o("Component", component, "Datetime", now, "Server", "stubserver", "Success", true),
                "Header", o("Action", 0, "Client", "android", "Datetime", now));
    }

    private static List<JSONObject> list(JSONObject parent, String name) throws Exception {
        return list(parent.optJSONArray(name));
    }

    private static List<JSONObject> list(JSONArray a) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) l.add(a.getJSONObject(i));
        return l;
    }
}

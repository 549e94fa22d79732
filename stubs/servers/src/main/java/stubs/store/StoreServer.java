// Replacement of the store's server (the store app's backend) for running and testing the app: the
// HTTP API of service/APIService under /api/ and /account/, the object storage of
// service/LiaraService under /storage/, and the chat socket.io server on port + 1. People, carts,
// orders, favourites, reviews and chats live in memory from each start; the catalogue and the
// settings come from store-seed.json.
package stubs.store;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.HandshakeData;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

public class StoreServer {
    public static final int DEFAULT_PORT = 8631;
    /** The app's own version; an update is forced only when this property names a newer one. */
    public static final String FORCE_UPDATE_PROPERTY = "store.forceUpdateVersion";
    /** StoreType answered by App-Settings; its first character picks the app's start page. */
    public static final String STORE_TYPE_PROPERTY = "store.type";
    /** "true" turns the store's multi-branch feature on: sign-in starts with picking a branch. */
    public static final String MULTI_BRANCH_PROPERTY = "store.multiBranch";
    private static final String APP_VERSION = "5.3.8";
    private static final Object NOT_FOUND = new Object();

    private final int port;
    private final Gson gson = new com.google.gson.GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new SecureRandom();
    private final long startMillis = System.currentTimeMillis();
    private final Seed seed;
    private HttpServer http;
    private ExecutorService executor;
    private SocketIOServer socket;

    private final Map<Integer, Person> people = new LinkedHashMap<>();
    private final Map<String, Integer> smsCodes = new HashMap<>();
    /** The people each person may act as (LinkedPersonId header), as the store's panel links them. */
    private final Map<Integer, Set<Integer>> links = new HashMap<>();
    private final Set<String> verifiedMobiles = new HashSet<>();
    private final Map<Integer, List<CartLine>> carts = new HashMap<>();
    private final Map<Integer, LinkedHashSet<Long>> favourites = new HashMap<>();
    private final Map<String, boolean[]> notifyMe = new HashMap<>();
    private final List<Address> addresses = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Review> reviews = new ArrayList<>();
    private final Map<Long, Chat> chats = new LinkedHashMap<>();
    private final List<Content> contents = new ArrayList<>();
    private final Map<String, String> uploadTokens = new HashMap<>();
    private final Map<String, Stored> storage = new HashMap<>();
    private long nextId = 1000;

    // ---- seed and state types: field names are the server's JSON names ----

    static class Seed {
        JsonObject Settings, OrderSettings, Messages;
        Rules Rules;
        JsonArray Menu, Branches, PersonGroups, Brands;
        List<JsonObject> Slides, Modules;
        List<Place> Places;
        List<Category> Categories;
        List<Product> Products;
        List<Code> DiscountCodes;
        List<News> News;
        List<Review> Reviews;
    }

    static class Rules {
        int VATPercent, PackagingCost, BikeDeliveryCost, MinOrderAmountForCredit, SignUpGiftCredit, ReagentGiftCredit, ClubScoreUnit, PageSize;
    }

    static class Place {
        int Id, ParentId;
        String Name;
    }

    static class Category {
        int Id, Type, ParentId;
        String Name, ImageFilename = "", IconFilename = "", BGColor, Color;
    }

    static class Product {
        long Id;
        String Name, Overview, Description, Keywords, Lable, PriceTitle = "", ImageFilename = "", VariantTitle, VariantSubTitle, VideoScriptCode, RegDate;
        int CategoryId, BrandId, Price, SalesCount, OrderMinCount = 1, OrderRateCount = 1;
        Integer DiscountPercentage, ExistingCount, OrderMaxCount;
        List<Integer> TagIds = new ArrayList<>();
        List<Variant> Variants = new ArrayList<>();
        List<Tier> DiscountTable = new ArrayList<>();
        List<String> Photos = new ArrayList<>();
        List<Long> Related = new ArrayList<>();
    }

    static class Variant {
        long Id;
        Long ParentId;
        String Name, Color;
        Integer Price, Discount, ExistingCount, ProductBrandId;
    }

    static class Tier {
        int CountFrom, Discount;
        Integer CountTo;
        String Unit;
    }

    static class Code {
        String Code;
        int Percent, MaxAmount, MinPrice;
        boolean NonCashPayment, OncePerPerson;
    }

    static class News {
        int Id, ModuleLayoutId, VisitNo;
        String Title, Overview, ImageFileURL, URL, RegDate;
    }

    static class Review {
        long ProductId;
        String PersonName, Rate, Review, Reply, RegDate;
    }

    static class Person {
        int Id, PlaceId, Status, TotalCredit, ReagentCredit, ClubTotalScore, ReferrerId;
        Integer PersonGroupId;
        String FirstName, LastName, MobileNumber, Password, BusinessName, ImageFilename = "", RegDate;

        String name() {
            return FirstName + " " + LastName;
        }
    }

    static class CartLine {
        long Id, ProductId;
        Long VariantId;
        String VariantName;
        int Count, UnitPrice;
    }

    static class Address {
        int Id, PersonId, PlaceId;
        String PhoneNumber, Address, MapLocation, PostalCode;
    }

    static class Order {
        long Id;
        int PersonId, PaymentType, TotalPrice, CreditUsed;
        String DiscountCode, Description, RegDate;
        List<CartLine> Lines;
    }

    static class Chat {
        long Id, LastActivity;
        int Type;
        String Name, Description, ImageFilename = "", RegDate;
        Long PinnedContentId;
        Map<Integer, Member> members = new LinkedHashMap<>();
    }

    static class Member {
        boolean IsAdmin, Pin, Mute, Block;
        long SeenUpTo;
    }

    static class Content {
        long Id, ChatId;
        Long RId;
        int PersonId, Type;
        String Message, FileURL, OriginalFileName, FileSize, FileDuration, ImageRatio, RegDate;
        boolean IsForwarded, IsEdited, IsDeleted;
    }

    static class Stored {
        byte[] data;
        String type;
    }

    /** One API request: its form fields (or multipart text parts), file parts and caller. */
    static class Req {
        final Map<String, String> f = new HashMap<>();
        final Map<String, Stored> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        int personId, linkedPersonId;

        String s(String k) {
            String v = f.get(k);
            return v == null ? "" : v.trim();
        }

        Integer n(String k) {
            try {
                return Integer.valueOf(s(k));
            } catch (NumberFormatException e) {
                return null;
            }
        }

        int i(String k, int def) {
            Integer v = n(k);
            return v == null ? def : v;
        }

        long l(String k) {
            try {
                return Long.parseLong(s(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        boolean b(String k) {
            return s(k).equalsIgnoreCase("true") || s(k).equals("1");
        }
    }

    // ---- start and stop ----

    public StoreServer(int port) {
        this.port = port;
        try (InputStream in = StoreServer.class.getResourceAsStream("/store-seed.json")) {
            seed = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        } catch (IOException e) {
            throw new IllegalStateException("store-seed.json is not readable", e);
        }
        reviews.addAll(seed.Reviews);
    }

    public static void main(String[] args) throws Exception {
        int port = DEFAULT_PORT;
        for (String a : args) {
            if (a.startsWith("--force-update=")) System.setProperty(FORCE_UPDATE_PROPERTY, a.substring(15));
            else if (a.startsWith("--store-type=")) System.setProperty(STORE_TYPE_PROPERTY, a.substring(13));
            else port = Integer.parseInt(a);
        }
        StoreServer server = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Store server on http://127.0.0.1:" + port + "/api/ (socket.io on " + (port + 1) + ")");
    }

    public static StoreServer start(int port) throws IOException {
        StoreServer server = new StoreServer(port);
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.http.createContext("/api/", server::api);
        server.http.createContext("/account/", server::api);
        server.http.createContext("/storage/", server::storage);
        server.executor = Executors.newCachedThreadPool();
        server.http.setExecutor(server.executor);
        server.http.start();
        server.startSocket();
        return server;
    }

    public void stop() {
        if (socket != null) socket.stop();
        if (http != null) http.stop(0);
        if (executor != null) executor.shutdownNow();
        socket = null;
        http = null;
    }

    /** The confirmation code last sent by SMS to mobile and not yet used, as its log prints it. */
    public synchronized Integer lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    // ---- HTTP ----

    private void api(HttpExchange ex) throws IOException {
        try {
            String name = ex.getRequestURI().getPath().substring(ex.getHttpContext().getPath().length()).replaceAll("/+$", "");
            Req q = parse(ex);
            Object result;
            synchronized (this) {
                // a signed-in person acting as one of the people linked to it is served as that one
                boolean linked = links.getOrDefault(q.personId, Set.of()).contains(q.linkedPersonId);
                result = call(name, q, people.get(linked ? q.linkedPersonId : q.personId));
            }
            if (result == NOT_FOUND) send(ex, 404, "text/plain", ("No endpoint " + name).getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/json; charset=utf-8", gson.toJson(result).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void storage(HttpExchange ex) throws IOException {
        String key = ex.getRequestURI().getPath().substring("/storage/".length());
        String query = ex.getRequestURI().getQuery();
        synchronized (this) {
            if (ex.getRequestMethod().equals("PUT")) {
                String token = uploadTokens.get(key);
                // Only the token's text is looked for somewhere in the query, and the Expires
                // value is never read. A pre-signed URL from a real object store is checked
                // against a signature computed over the request and is refused once it expires;
                // this stub accepts the PUT at any time.
                if (token == null || query == null || !query.contains("Signature=" + token)) {
                    send(ex, 403, "text/plain", "Signature does not match".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                // Removing the token lets each pre-signed URL store only one upload, so a second
                // PUT to the same key gets 403. A pre-signed URL from an object store can usually
                // be used again until it expires.
                uploadTokens.remove(key);
                storage.put(key, stored(ex.getRequestBody().readAllBytes(), ex.getRequestHeaders().getFirst("Content-Type")));
                send(ex, 200, "text/plain", new byte[0]);
                return;
            }
            Stored s = storage.get(key);
            if (s == null) send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, s.type == null ? "application/octet-stream" : s.type, s.data);
        }
    }

    private static Stored stored(byte[] data, String type) {
        Stored s = new Stored();
        s.data = data;
        s.type = type;
        return s;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req q = new Req();
        try {
            q.personId = Integer.parseInt(String.valueOf(ex.getRequestHeaders().getFirst("PersonId")).trim());
        } catch (NumberFormatException e) {
            q.personId = 0;
        }
        try {
            q.linkedPersonId = Integer.parseInt(String.valueOf(ex.getRequestHeaders().getFirst("LinkedPersonId")).trim());
        } catch (NumberFormatException e) {
            q.linkedPersonId = 0;
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            parseMultipart(q, body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else {
            String form = new String(body, StandardCharsets.UTF_8);
            if (ex.getRequestURI().getRawQuery() != null) form += "&" + ex.getRequestURI().getRawQuery();
            for (String pair : form.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                q.f.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    /** Splits a multipart/form-data body: parts with a filename go to files, the rest to fields. */
    private static void parseMultipart(Req q, byte[] body, String boundary) {
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : raw.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String data = part.substring(split + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=\"")) {
                String ctype = head.matches("(?s).*Content-Type:\\s*([^\\r\\n]+).*") ? head.replaceAll("(?s).*Content-Type:\\s*([^\\r\\n]+).*", "$1").trim() : null;
                q.files.put(name, stored(bytes, ctype));
                q.fileNames.put(name, head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
            } else {
                q.f.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    // ---- endpoints ----

    private Object call(String name, Req q, Person me) {
        switch (name) {
            // people
            case "SignIn": return signIn(q);
            case "Signup": return signUp(q);
            case "Person-Activate": return activate(q);
            case "SignOut": return 1;
            case "Person-Detail": return me == null ? null : personView(me);
            case "Person-Dashboard-Detail": return me == null ? null : m("TotalCredit", me.TotalCredit, "ReagentCredit", me.ReagentCredit,
                    "MLMarketingTotalCommission", 0, "MLMarketingEnabled", false, "ClubTotalScore", me.ClubTotalScore,
                    "FirstName", me.FirstName, "LastName", me.LastName, "ImageFilename", me.ImageFilename);
            case "Person-Edit": return personEdit(q, me);
            case "Person-IsExist": return byMobile(q.s("Username")) != null;
            case "ResetPassword": return resetPassword(q, me);
            case "Person-ConfirmationCode-IsValid": return codeIsValid(q);
            case "Person-ConfirmationCode-SendSMS2": return byMobile(q.s("MobileNumber")) == null ? 0 : sendSms(q.s("MobileNumber"));
            case "PersonLinked-List": return links.getOrDefault(q.personId, Set.of()).stream().map(id -> personView(people.get(id))).collect(Collectors.toList());
            case "PersonGroup-List": return seed.PersonGroups;
            case "App-Settings": return appSettings(me);
            case "App-Person-Settings": return m("TotalCredit", me == null ? 0 : me.TotalCredit, "ClubTotalScore", me == null ? 0 : me.ClubTotalScore);
            case "Menu-List": return seed.Menu;
            case "Order-Settings": return orderSettings(me);
            case "Connectivity-Check": return "OK";
            case "SysLogEx-Insert":
                System.out.println("SysLog from person " + q.personId + ": " + q.s("Message"));
                return 1;
            // favourites, notify-me, addresses, places
            case "Person-FavoriteProduct-Insert": return favourite(me, q.l("ProductId"), true);
            case "Person-FavoriteProduct-Delete": return favourite(me, q.l("ProductId"), false);
            case "Person-FavoriteProduct-List": return page(favouriteList(me), q.i("PageNumber", 1), 0, me);
            case "Person-Product-MostPopular-List": return page(mostOrderedBy(me), q.i("PageNumber", 1), 0, me);
            case "Person-StoreMinOrderAmountForCredit-Check": return creditCheck(me, q.i("TotalPrice", 0));
            case "PersonNotifyProduct-Detail": {
                boolean[] v = notifyMe.getOrDefault(q.personId + ":" + q.l("ProductId"), new boolean[2]);
                return m("Existing", v[0], "Offer", v[1]);
            }
            case "PersonNotifyProduct-InsertEdit":
                if (me == null || product(q.l("ProductId")) == null) return 0;
                notifyMe.put(me.Id + ":" + q.l("ProductId"), new boolean[]{q.b("Existing"), q.b("Offer")});
                return 1;
            case "Person-Address-List": return me == null ? new ArrayList<>() : addresses.stream().filter(a -> a.PersonId == me.Id).map(this::addressView).collect(Collectors.toList());
            case "Person-Address-Detail": {
                Address a = address(me, q.i("Id", 0));
                return a == null ? null : addressView(a);
            }
            case "Person-Address-Insert": return addressSave(me, new Address(), q);
            case "Person-Address-Edit": {
                Address a = address(me, q.i("Id", 0));
                return a == null ? 0 : addressSave(me, a, q) > 0 ? 1 : 0;
            }
            case "Person-Address-Delete": return addresses.remove(address(me, q.i("Id", 0))) ? 1 : 0;
            case "Place-List": {
                int parent = q.i("ParentId", 0);
                return seed.Places.stream().filter(p -> p.ParentId == parent).map(p -> m("Id", p.Id, "Name", p.Name)).collect(Collectors.toList());
            }
            case "Store-Branch-List": return seed.Branches;
            case "StoreShipping-DeliveryCost-Detail": return shipping(me, q.i("PersonAddressId", 0));
            // catalogue
            case "ProductCategory-List": return categories(q.i("ParentId", 0), q.i("Type", 1), null);
            case "ProductCategory-ByTagId-List": return categories(q.i("CategoryId", 0), 1, q.i("TagId", 0));
            case "Slider-List": return seed.Slides.stream().filter(s -> Arrays.asList(s.get("StoreType").getAsString().split(",")).contains(q.s("StoreType"))).collect(Collectors.toList());
            case "ModuleLayout-List": return seed.Modules.stream().filter(s -> Arrays.asList(s.get("StoreType").getAsString().split(",")).contains(q.s("StoreType"))).map(this::moduleView).collect(Collectors.toList());
            case "ModuleLayout-Product-List": {
                JsonObject mod = module(q.i("ModuleLayoutId", 0));
                return mod == null ? new ArrayList<>() : page(moduleProducts(mod.get("ModuleId").getAsInt(), mod, me), q.i("PageNumber", 1), q.i("RowspPage", 0), me);
            }
            case "ModuleLayout-ProductNewst-List": return page(term(moduleProducts(1, null, me), q.s("Term")), q.i("PageNumber", 1), 0, me);
            case "ModuleLayout-ProductMostPopular-List": return page(term(moduleProducts(2, null, me), q.s("Term")), q.i("PageNumber", 1), 0, me);
            case "ModuleLayout-ProductOffer-List": return page(moduleProducts(3, null, me), q.i("PageNumber", 1), 0, me);
            case "ModuleLayout-ProductSelective-List": return page(term(selective(q.s("ProductIds")), q.s("Term")), q.i("PageNumber", 1), 0, me);
            case "ModuleLayout-ProductSelectiveCategory-List": return page(inCategory(q.i("CategoryId", 0)), q.i("PageNumber", 1), 0, me);
            case "ModuleLayout-ProductSuggestion-List": return page(term(moduleProducts(6, null, me), q.s("Term")), q.i("PageNumber", 1), 0, me);
            case "ModuleLayout-ProductVideo-List": return page(moduleProducts(14, null, me), q.i("PageNumber", 1), q.i("RowspPage", 0), me);
            case "ModuleLayout-ProductReview-List": return pageOf(latestReviews(0), q.i("PageNumber", 1), 0);
            case "ModuleLayout-ProductBrand-List": return pageOf(brands(q.s("Term")), q.i("PageNumber", 1), 0);
            case "ProductBrand-List": return pageOf(brands(""), q.i("PageNumber", 1), 0);
            case "ModuleLayout-News-Article-List":
                return pageOf(news(q.i("ModuleLayoutId", 0), n -> m("Id", n.Id, "Title", n.Title, "Overview", n.Overview, "ImageFileURL", n.ImageFileURL)), q.i("PageNumber", 1), 0);
            case "ModuleLayout-News-Announcement-List":
                return pageOf(news(q.i("ModuleLayoutId", 0), n -> m("Id", n.Id, "Title", n.Title, "ImageFileURL", n.ImageFileURL, "URL", n.URL, "RegDate", n.RegDate)), q.i("PageNumber", 1), 0);
            case "ModuleLayout-News-Audio-List":
            case "ModuleLayout-News-Video-List":
                return pageOf(news(q.i("ModuleLayoutId", 0), n -> m("Id", n.Id, "Title", n.Title, "ImageFileURL", n.ImageFileURL, "URL", n.URL)), q.i("PageNumber", 1), 0);
            case "News-VisitNo-Edit":
                for (News n : seed.News) if (n.Id == q.i("Id", 0)) return ++n.VisitNo;
                return 0;
            case "Product-Search": return page(search(q), q.i("PageNumber", 1), q.i("RowspPage", 0), me);
            case "Product-Search3": {
                List<Product> found = search(q);
                return m("TotalCount", found.size(), "Products", page(found, q.i("PageNumber", 1), q.i("RowspPage", 0), me));
            }
            case "Product-Detail": {
                Product p = product(q.l("Id"));
                return p == null ? null : productView(p, me);
            }
            case "ProductVariant-List": {
                Product p = product(q.l("ProductId"));
                return p == null ? new ArrayList<>() : p.Variants.stream().map(v -> variantView(p, v, me)).collect(Collectors.toList());
            }
            case "ProductVariant-Price-Detail": {
                Product p = product(q.l("ProductId"));
                Variant v = p == null ? null : variant(p, q.l("ProductVariantId"));
                return v == null ? null : variantView(p, v, me);
            }
            case "ProductDiscount-List": return discountTable(product(q.l("ProductId")), q.l("ProductVariantId"));
            case "Product-Related-List": return related(q.l("ProductId"), me);
            case "ProductPhoto-List": {
                Product p = product(q.l("ProductId"));
                return p == null ? new ArrayList<>() : p.Photos.stream().map(s -> m("PhotoFilename", s)).collect(Collectors.toList());
            }
            case "Product-Review-Insert": return reviewInsert(me, q);
            case "Product-Review-List": return pageOf(latestReviews(q.l("ProductId")), q.i("PageNumber", 1), q.i("RowspPage", 0));
            // cart and orders
            case "PersonCart-List": {
                List<CartLine> cart = cart(me);
                return cart.stream().map(l -> lineView(l, cart.size())).collect(Collectors.toList());
            }
            case "PersonCart-NotificationCount-Detail": return m("CartCount", cart(me).size());
            case "PersonCart-Product-Delete": return cart(me).removeIf(l -> l.Id == q.l("Id")) ? 1 : 0;
            case "PersonCart-InsertEdit2":
            case "PersonCart-InsertEdit3": return cartEdit(me, q);
            case "PersonCart-Invoice-Detail": return invoice(me, q.i("DeliveryCost", 0), q.s("DiscountCode")).view();
            case "order-insert-cart": return orderInsert(me, q);
            // chat
            case "Chat-Id-List": return myChats(me).stream().map(c -> m("Id", c.Id, "Type", c.Type)).collect(Collectors.toList());
            case "Chat-Detail": {
                Chat c = memberChat(me, q.l("ChatId"));
                return c == null ? null : chatView(c, me);
            }
            case "Chat-Private-Insert2": return chatPrivateInsert(me, q.i("PersonId_PA", 0));
            case "Chat-Search2": return chatSearch(me, q);
            case "Chat-NotificationCount-Detail": return m("TotalCount", unreadTotal(me));
            case "ChatContentSeen-Insert2": {
                Chat c = memberChat(me, q.l("ChatId"));
                if (c != null) c.members.get(me.Id).SeenUpTo = contents.stream().filter(x -> x.ChatId == c.Id).mapToLong(x -> x.Id).max().orElse(0);
                return String.valueOf(unreadTotal(me));
            }
            case "ChatContent-Search": return contentSearch(me, q);
            case "ChatContent-Insert":
            case "ChatContent-Shared-Insert": return contentInsert(me, q);
            case "ChatContent-Edit": {
                Content c = content(me, q.l("Id"));
                if (c == null || c.PersonId != me.Id) return 0;
                c.Message = q.s("Message");
                c.IsEdited = true;
                return 1;
            }
            case "ChatContent-Delete2": return contentDelete(me, q);
            case "ChatContent-Forward-Insert2": return forward(me, q);
            case "Chat-Contact-Search": return contactSearch(me, q);
            case "Chat-Delete": return chatDelete(me, q.s("Ids"));
            case "ChatContent-FileUpload-Detail": return uploadUrl(q.s("FileExtension"));
            case "ChatMember-PinChat-Edit": return memberEdit(me, q.l("ChatId"), mb -> mb.Pin = q.b("Pin"));
            case "ChatMember-NotificationMute-Edit": return memberEdit(me, q.l("ChatId"), mb -> mb.Mute = q.b("NotificationMute"));
            case "ChatMember-Block-Edit": return memberEdit(me, q.l("ChatId"), mb -> mb.Block = q.b("IsBlock"));
            case "ChatContent-Pin-Detail": {
                Chat c = memberChat(me, q.l("ChatId"));
                Content pinned = c == null || c.PinnedContentId == null ? null : content(me, c.PinnedContentId);
                return pinned == null ? null : contentView(pinned, me);
            }
            case "ChatContent-Pin-Edit": {
                Content c = content(me, q.l("Id"));
                if (c == null) return 0;
                chats.get(c.ChatId).PinnedContentId = q.b("IsPin") ? (Long) c.Id : null;
                return 1;
            }
            case "ChatMember-List": {
                Chat c = memberChat(me, q.l("ChatId"));
                return c == null ? new ArrayList<>() : c.members.keySet().stream().map(id -> memberView(c, id)).collect(Collectors.toList());
            }
            case "ChatContentSeen-List": return seenBy(me, q.l("ChatId"), q.l("ChatContentId"), true, "");
            case "ChatContentSeen-Search": return seenBy(me, q.l("ChatId"), q.l("ChatContentId"), q.f.containsKey("IsSeen") ? q.b("IsSeen") : null, q.s("Term"));
            case "Chat-InsertEdit": return chatInsertEdit(me, q);
            default: return NOT_FOUND;
        }
    }

    // ---- people ----

    private Person byMobile(String mobile) {
        for (Person p : people.values()) if (p.MobileNumber.equals(mobile.trim())) return p;
        return null;
    }

    private Map<String, Object> personView(Person p) {
        return m("Id", p.Id, "FirstName", p.FirstName, "LastName", p.LastName, "MobileNumber", p.MobileNumber, "ImageFilename", p.ImageFilename,
                "PlaceId", p.PlaceId, "Status", p.Status, "TotalCredit", p.TotalCredit, "HasLinkedPerson", !links.getOrDefault(p.Id, Set.of()).isEmpty());
    }

    /** Links the person of mobile to the person of linkedMobile, as the store's panel does (the app has no call for it). */
    public synchronized void link(String mobile, String linkedMobile) {
        links.computeIfAbsent(byMobile(mobile).Id, k -> new LinkedHashSet<>()).add(byMobile(linkedMobile).Id);
    }

    private int sendSms(String mobile) {
        int code = 10000 + random.nextInt(90000);
        smsCodes.put(mobile, code);
        verifiedMobiles.remove(mobile);
        // No SMS is sent. The code only goes to standard output and into smsCodes, where
        // lastSmsCode lets a test read it and enter it as the confirmation code.
        System.out.println("SMS to " + mobile + ": code " + code);
        return 1;
    }

    private Object signUp(Req q) {
        if (q.s("MobileNumber").isEmpty() || q.s("Password").length() < 6 || byMobile(q.s("MobileNumber")) != null) return -1;
        Person referrer = q.s("ReagentCode").isEmpty() ? null : byMobile(q.s("ReagentCode"));
        if (!q.s("ReagentCode").isEmpty() && referrer == null) return -2;
        Person p = new Person();
        p.Id = people.size() + 1;
        p.FirstName = q.s("FirstName");
        p.LastName = q.s("LastName");
        p.MobileNumber = q.s("MobileNumber");
        p.Password = q.s("Password");
        p.PlaceId = q.i("PlaceId", 0);
        p.PersonGroupId = q.n("PersonGroupId");
        p.BusinessName = q.s("BusinessName");
        p.ReferrerId = referrer == null ? 0 : referrer.Id;
        p.RegDate = now();
        people.put(p.Id, p);
        sendSms(p.MobileNumber);
        return p.Id;
    }

    private Object signIn(Req q) {
        Person p = byMobile(q.s("UserName"));
        if (p == null || !p.Password.equals(q.s("Password"))) return m("Status", -1);
        if (p.Status == 0) sendSms(p.MobileNumber);
        return personView(p);
    }

    private Object activate(Req q) {
        Person p = people.get(q.i("Id", 0));
        if (p == null || !smsCodes.containsKey(p.MobileNumber) || !smsCodes.get(p.MobileNumber).equals(q.n("ConfirmationCode"))) return null;
        smsCodes.remove(p.MobileNumber);
        if (p.Status == 0) {
            p.Status = 1;
            p.TotalCredit += seed.Rules.SignUpGiftCredit;
            Person referrer = people.get(p.ReferrerId);
            if (referrer != null) {
                referrer.TotalCredit += seed.Rules.ReagentGiftCredit;
                referrer.ReagentCredit += seed.Rules.ReagentGiftCredit;
            }
        }
        return personView(p);
    }

    private Object codeIsValid(Req q) {
        String mobile = q.s("MobileNumber");
        boolean ok = smsCodes.containsKey(mobile) && smsCodes.get(mobile).equals(q.n("ConfirmationCode"));
        if (ok) {
            smsCodes.remove(mobile);
            verifiedMobiles.add(mobile);
        }
        return ok;
    }

    private Object resetPassword(Req q, Person me) {
        Person p = byMobile(q.s("MobileNumber"));
        if (p == null || q.s("NewPassword").length() < 6 || !(verifiedMobiles.remove(p.MobileNumber) || p == me)) return 0;
        p.Password = q.s("NewPassword");
        return 1;
    }

    private Object personEdit(Req q, Person me) {
        if (me == null) return 0;
        for (Map.Entry<String, Stored> e : q.files.entrySet()) me.ImageFilename = store("person/" + me.Id + "-" + token(8) + extension(q.fileNames.get(e.getKey())), e.getValue());
        if (q.f.containsKey("FirstName")) me.FirstName = q.s("FirstName");
        if (q.f.containsKey("LastName")) me.LastName = q.s("LastName");
        return 1L;
    }

    private JsonObject appSettings(Person me) {
        JsonObject s = seed.Settings.deepCopy();
        String forced = System.getProperty(FORCE_UPDATE_PROPERTY, "");
        s.addProperty("DAppVersion", forced.isEmpty() ? APP_VERSION : forced);
        s.addProperty("DAppUpdateNeccessary", !forced.isEmpty());
        s.addProperty("StoreType", System.getProperty(STORE_TYPE_PROPERTY, "s"));
        s.getAsJsonObject("AddonFeatures").getAsJsonObject("MultiBranch").addProperty("Enabled", Boolean.getBoolean(MULTI_BRANCH_PROPERTY));
        s.addProperty("NodejsServerURL2", "http://127.0.0.1:" + (port + 1));
        s.addProperty("ObjectStorageServerURL", storageUrl());
        // There is no subscription to vouch for, so it is answered as not valid (1 is the OK value).
        s.addProperty("SubscriptionStatus", 2);
        s.addProperty("PersonCartNotificationCount", cart(me).size());
        s.addProperty("PersonChatNotificationCount", unreadTotal(me));
        s.addProperty("PersonClubTotalScore", me == null ? 0 : me.ClubTotalScore);
        s.addProperty("PersonTotalCredit", me == null ? 0 : me.TotalCredit);
        return s;
    }

    private JsonObject orderSettings(Person me) {
        JsonObject s = seed.OrderSettings.deepCopy();
        s.addProperty("TotalCredit", me == null ? 0 : me.TotalCredit);
        return s;
    }

    private String msg(String key, Object... args) {
        return String.format(seed.Messages.get(key).getAsString(), args);
    }

    private Object creditCheck(Person me, int total) {
        if (me == null || me.TotalCredit <= 0 || total >= seed.Rules.MinOrderAmountForCredit) return "";
        return msg("CreditMinOrder", seed.Rules.MinOrderAmountForCredit);
    }

    private Object favourite(Person me, long productId, boolean add) {
        if (me == null || product(productId) == null) return 0;
        LinkedHashSet<Long> set = favourites.computeIfAbsent(me.Id, k -> new LinkedHashSet<>());
        if (add) set.add(productId);
        else set.remove(productId);
        return 1;
    }

    private List<Product> favouriteList(Person me) {
        List<Product> list = new ArrayList<>();
        if (me != null) for (long id : favourites.getOrDefault(me.Id, new LinkedHashSet<>())) list.add(0, product(id));
        return list;
    }

    private List<Product> mostOrderedBy(Person me) {
        Map<Long, Integer> counts = new HashMap<>();
        for (Order o : orders) if (me != null && o.PersonId == me.Id) for (CartLine l : o.Lines) counts.merge(l.ProductId, l.Count, Integer::sum);
        return counts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).map(e -> product(e.getKey())).collect(Collectors.toList());
    }

    private Address address(Person me, int id) {
        for (Address a : addresses) if (me != null && a.PersonId == me.Id && a.Id == id) return a;
        return null;
    }

    private int addressSave(Person me, Address a, Req q) {
        Place city = place(q.i("PlaceId", 0));
        if (me == null || city == null || q.s("Address").isEmpty()) return 0;
        if (a.Id == 0) {
            a.Id = (int) nextId++;
            a.PersonId = me.Id;
            addresses.add(a);
        }
        a.PlaceId = city.Id;
        a.PhoneNumber = q.s("PhoneNumber");
        a.Address = q.s("Address");
        a.MapLocation = q.s("MapLocation");
        a.PostalCode = q.s("PostalCode");
        return a.Id;
    }

    private Place place(int id) {
        for (Place p : seed.Places) if (p.Id == id) return p;
        return null;
    }

    private Map<String, Object> addressView(Address a) {
        Place city = place(a.PlaceId);
        Place province = city == null ? null : place(city.ParentId);
        boolean first = addresses.stream().filter(x -> x.PersonId == a.PersonId).findFirst().get() == a;
        return m("Id", a.Id, "Address", a.Address, "PostalCode", a.PostalCode, "PhoneNumber", a.PhoneNumber, "IsActive", true, "MapLocation", a.MapLocation,
                "Type", first ? 0 : 1, "ProvinceId", province == null ? 0 : province.Id, "ProvinceName", province == null ? "" : province.Name,
                "CityId", a.PlaceId, "CityName", city == null ? "" : city.Name);
    }

    /** Delivery types and costs for one of the caller's addresses, by the store's place and the free-delivery thresholds. */
    private Map<String, Object> shipping(Person me, int addressId) {
        Address a = address(me, addressId);
        if (a == null) return null;
        JsonObject s = seed.Settings;
        Place store = place(s.get("PlaceId").getAsInt());
        Place city = place(a.PlaceId);
        boolean inCity = city != null && city.Id == store.Id;
        boolean inProvince = city != null && city.ParentId == store.ParentId;
        int goods = invoice(me, 0, "").fin;
        int freeFrom = s.get(inCity ? "MinFreeDeliveryInCity" : inProvince ? "MinFreeDeliveryInProvince" : "MinFreeDeliveryOutProvince").getAsInt();
        // post goes everywhere; the bike courier only within the store's city
        return m("PostEnabled", true, "PostDeliveryCost", goods >= freeFrom ? 0 : s.get("MinPostDelivery").getAsInt(),
                "BikeEnabled", inCity, "BikeDeliveryCost", goods >= freeFrom ? 0 : seed.Rules.BikeDeliveryCost);
    }

    // ---- catalogue ----

    private Product product(long id) {
        for (Product p : seed.Products) if (p.Id == id) return p;
        return null;
    }

    private static Variant variant(Product p, Long id) {
        if (id == null) return null;
        for (Variant v : p.Variants) if (v.Id == id) return v;
        return null;
    }

    private static boolean hasChildren(Product p, Variant v) {
        return p.Variants.stream().anyMatch(c -> c.ParentId != null && c.ParentId == v.Id);
    }

    /** Stock of a variant (the sum of its children for a parent) or of a product (the sum of its leaf variants); null is unlimited. */
    private static Integer stock(Product p, Variant v) {
        List<Variant> leaves = p.Variants.stream().filter(x -> !hasChildren(p, x) && (v == null || x == v || (x.ParentId != null && x.ParentId == v.Id))).collect(Collectors.toList());
        if (leaves.isEmpty()) return p.ExistingCount;
        int sum = 0;
        for (Variant x : leaves) {
            if (x.ExistingCount == null) return null;
            sum += x.ExistingCount;
        }
        return sum;
    }

    private static boolean inStock(Product p) {
        Integer s = stock(p, null);
        return s == null || s >= p.OrderMinCount;
    }

    /** Unit price for a count: {base price, final price, discount percent}; a quantity tier replaces a smaller discount. */
    private static int[] unit(Product p, Variant v, int count) {
        int base = v != null && v.Price != null ? v.Price : p.Price;
        int pct = v != null && v.Discount != null ? v.Discount : p.DiscountPercentage == null ? 0 : p.DiscountPercentage;
        for (Tier t : p.DiscountTable) if (count >= t.CountFrom && (t.CountTo == null || count <= t.CountTo)) pct = Math.max(pct, t.Discount);
        return new int[]{base, base * (100 - pct) / 100, pct};
    }

    private String categoryName(int id) {
        for (Category c : seed.Categories) if (c.Id == id) return c.Name;
        return null;
    }

    private Map<String, Object> productView(Product p, Person me) {
        Integer stock = stock(p, null);
        int[] u = unit(p, null, 1);
        CartLine line = p.Variants.isEmpty() ? cart(me).stream().filter(l -> l.ProductId == p.Id).findFirst().orElse(null) : null;
        int inCart = cart(me).stream().filter(l -> l.ProductId == p.Id).mapToInt(l -> l.Count).sum();
        List<Review> rated = reviews.stream().filter(r -> r.ProductId == p.Id && !"0".equals(r.Rate)).collect(Collectors.toList());
        double rate = rated.stream().mapToInt(r -> Integer.parseInt(r.Rate)).average().orElse(0);
        return m("Id", p.Id, "Name", p.Name, "PriceTitle", p.PriceTitle, "ImageFilename", p.ImageFilename, "Lable", p.Lable,
                "OrderMinCount", p.OrderMinCount, "OrderRateCount", p.OrderRateCount, "VariantTitle", p.VariantTitle, "VariantSubTitle", p.VariantSubTitle,
                "Photo1Filename", photo(p, 0), "Photo2Filename", photo(p, 1), "Photo3Filename", photo(p, 2), "Type", 1,
                "Description", p.Description, "Price", u[0], "FinalPrice", u[1], "OrderMaxCount", p.OrderMaxCount, "ExistingCount", stock,
                "IsExist", inStock(p), "Overview", p.Overview, "DiscountPercentage", p.DiscountPercentage, "ProductCount", line == null ? null : line.Count,
                "VideoScriptCode", p.VideoScriptCode, "CategoryName", categoryName(p.CategoryId), "Rate", String.format(Locale.ROOT, "%.1f", rate),
                "Score", rated.size(), "CartCount", inCart, "Keywords", p.Keywords, "HasOffer", p.DiscountPercentage != null,
                "HasDiscountTable", !p.DiscountTable.isEmpty(), "IsOrderDeadline", false,
                "IsFavorited", me != null && favourites.getOrDefault(me.Id, new LinkedHashSet<>()).contains(p.Id));
    }

    private static String photo(Product p, int i) {
        return i < p.Photos.size() ? p.Photos.get(i) : "";
    }

    private Map<String, Object> variantView(Product p, Variant v, Person me) {
        int[] u = unit(p, v, 1);
        CartLine line = cart(me).stream().filter(l -> l.ProductId == p.Id && l.VariantId != null && l.VariantId == v.Id).findFirst().orElse(null);
        return m("Id", v.Id, "ProductId", p.Id, "ParentId", v.ParentId, "ProductBrandId", v.ProductBrandId, "Name", v.Name,
                "Discount", u[2] > 0 ? u[2] : null, "DiscountPercentage", u[2] > 0 ? u[2] : null, "Price", u[0], "FinalPrice", u[1],
                "ExistingCount", stock(p, v), "PriceTitle", p.PriceTitle, "ProductCount", line == null ? null : line.Count,
                "OrderRateCount", p.OrderRateCount, "OrderMinCount", p.OrderMinCount, "NumOfSubVariants", 0, "Color", v.Color);
    }

    private Object discountTable(Product p, long variantId) {
        if (p == null) return new ArrayList<>();
        Variant v = variant(p, variantId);
        return p.DiscountTable.stream().map(t -> m("CountFrom", t.CountFrom, "CountTo", t.CountTo, "Discount", String.valueOf(t.Discount),
                "Unit", t.Unit, "FinalPrice", unit(p, v, t.CountFrom)[1])).collect(Collectors.toList());
    }

    private Set<Integer> subtree(int categoryId) {
        Set<Integer> ids = new HashSet<>(Collections.singleton(categoryId));
        for (boolean grew = true; grew; ) {
            grew = false;
            for (Category c : seed.Categories) if (ids.contains(c.ParentId) && ids.add(c.Id)) grew = true;
        }
        return ids;
    }

    /** Categories of a type under a parent (0 = top level); with a tag, only those holding products of that tag. */
    private Object categories(int parent, int type, Integer tagId) {
        return seed.Categories.stream().filter(c -> c.ParentId == parent && c.Type == type)
                .filter(c -> tagId == null || seed.Products.stream().anyMatch(p -> p.TagIds.contains(tagId) && subtree(c.Id).contains(p.CategoryId)))
                .map(c -> m("Id", c.Id, "Name", c.Name, "ImageFilename", c.ImageFilename, "IconFilename", c.IconFilename,
                        "IsLast", seed.Categories.stream().noneMatch(x -> x.ParentId == c.Id), "BGColor", c.BGColor, "Color", c.Color))
                .collect(Collectors.toList());
    }

    private List<Product> inCategory(int categoryId) {
        Set<Integer> ids = subtree(categoryId);
        return seed.Products.stream().filter(p -> ids.contains(p.CategoryId)).collect(Collectors.toList());
    }

    private List<Product> selective(String ids) {
        List<Product> list = new ArrayList<>();
        for (String id : ids.split(",")) {
            Product p = id.trim().matches("\\d+") ? product(Long.parseLong(id.trim())) : null;
            if (p != null) list.add(p);
        }
        return list;
    }

    private static List<Product> term(List<Product> list, String term) {
        String t = term.toLowerCase();
        return list.stream().filter(p -> t.isEmpty() || (p.Name + " " + p.Keywords).toLowerCase().contains(t)).collect(Collectors.toList());
    }

    private int sales(Product p) {
        return p.SalesCount + orders.stream().flatMap(o -> o.Lines.stream()).filter(l -> l.ProductId == p.Id).mapToInt(l -> l.Count).sum();
    }

    private JsonObject module(int id) {
        for (JsonObject o : seed.Modules) if (o.get("Id").getAsInt() == id) return o;
        return null;
    }

    private JsonObject moduleView(JsonObject mod) {
        JsonObject o = mod.deepCopy();
        o.remove("StoreType");
        JsonElement hours = o.remove("OfferHours");
        if (hours != null) {
            double left = startMillis + hours.getAsLong() * 3600_000L - System.currentTimeMillis();
            if (left > 0) o.addProperty("ProductOfferEndTotalMilliseconds", left);
        }
        return o;
    }

    /** The products of a home module kind: 1 newest, 2 best selling, 3 offers, 4 chosen ids, 5 a category, 6 suggestions, 14 with video. */
    private List<Product> moduleProducts(int moduleId, JsonObject mod, Person me) {
        List<Product> all = new ArrayList<>(seed.Products);
        switch (moduleId) {
            case 1: all.sort(Comparator.comparing((Product p) -> p.RegDate).reversed()); return all;
            case 2: all.sort(Comparator.comparingInt(this::sales).reversed()); return all;
            case 3: return all.stream().filter(p -> p.DiscountPercentage != null).collect(Collectors.toList());
            case 4: return selective(mod == null || !mod.has("ProductsId") ? "" : mod.get("ProductsId").getAsString());
            case 5: return inCategory(mod == null ? 0 : Integer.parseInt(mod.get("ProductCategoryId").getAsString()));
            case 6: {
                // Products not ordered yet, those in the categories of the caller's favourites and orders first.
                Set<Long> ordered = mostOrderedBy(me).stream().map(p -> p.Id).collect(Collectors.toSet());
                Set<Integer> liked = new HashSet<>();
                favouriteList(me).forEach(p -> liked.add(p.CategoryId));
                mostOrderedBy(me).forEach(p -> liked.add(p.CategoryId));
                return all.stream().filter(p -> !ordered.contains(p.Id) && inStock(p))
                        .sorted(Comparator.comparing((Product p) -> !liked.contains(p.CategoryId)).thenComparing(Comparator.comparingInt(this::sales).reversed()))
                        .collect(Collectors.toList());
            }
            case 14: return all.stream().filter(p -> p.VideoScriptCode != null && !p.VideoScriptCode.isEmpty()).collect(Collectors.toList());
            default: return new ArrayList<>();
        }
    }

    private List<Product> search(Req q) {
        List<Product> list = term(seed.Products, q.s("Term"));
        if (q.i("productCategoryId", 0) != 0) list.retainAll(inCategory(q.i("productCategoryId", 0)));
        int tag = q.i("ProductTagId", 0), brand = q.i("ProductBrandId", 0);
        list.removeIf(p -> (tag != 0 && !p.TagIds.contains(tag)) || (brand != 0 && p.BrandId != brand)
                || (q.b("Offer") && p.DiscountPercentage == null) || (q.b("Exist") && !inStock(p)));
        switch (q.i("Sort", 0)) {
            case 1: list.sort(Comparator.comparingInt(this::sales).reversed()); break;
            case 2: list.sort(Comparator.comparing((Product p) -> p.RegDate).reversed()); break;
            case 3: list.sort(Comparator.comparingInt(p -> unit(p, null, 1)[1])); break;
            case 4: list.sort(Comparator.comparingInt((Product p) -> unit(p, null, 1)[1]).reversed()); break;
            default: break;
        }
        return list;
    }

    private List<Object> related(long id, Person me) {
        Product p = product(id);
        if (p == null) return new ArrayList<>();
        List<Product> list = p.Related.isEmpty() ? inCategory(p.CategoryId) : selective(p.Related.stream().map(String::valueOf).collect(Collectors.joining(",")));
        list.remove(p);
        return list.stream().map(x -> productView(x, me)).collect(Collectors.toList());
    }

    private List<Object> brands(String term) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : seed.Brands) {
            JsonObject b = e.getAsJsonObject();
            if ((b.get("Name").getAsString() + " " + b.get("Title").getAsString()).toLowerCase().contains(term.toLowerCase())) list.add(b);
        }
        return list;
    }

    private List<Object> news(int moduleLayoutId, java.util.function.Function<News, Object> view) {
        return seed.News.stream().filter(n -> n.ModuleLayoutId == moduleLayoutId).sorted(Comparator.comparing((News n) -> n.RegDate).reversed()).map(view).collect(Collectors.toList());
    }

    /** Reviews newest first, of one product or (0) of all. */
    private List<Object> latestReviews(long productId) {
        List<Object> list = new ArrayList<>();
        for (int i = reviews.size() - 1; i >= 0; i--) {
            Review r = reviews.get(i);
            Product p = product(r.ProductId);
            if (p != null && (productId == 0 || r.ProductId == productId))
                list.add(m("PersonName", r.PersonName, "ProductName", p.Name, "ProductImageFilename", p.ImageFilename, "Rate", r.Rate, "Review", r.Review, "Reply", r.Reply, "RegDate", r.RegDate));
        }
        return list;
    }

    private Object reviewInsert(Person me, Req q) {
        if (me == null || product(q.l("ProductId")) == null || (q.i("Rate", 0) == 0 && q.s("Review").isEmpty())) return 0;
        Review r = new Review();
        r.ProductId = q.l("ProductId");
        r.PersonName = me.name();
        r.Rate = String.valueOf(Math.max(0, Math.min(5, q.i("Rate", 0))));
        r.Review = q.s("Review");
        r.RegDate = now();
        reviews.add(r);
        return 1;
    }

    // ---- cart, invoice, order ----

    private List<CartLine> cart(Person me) {
        return me == null ? new ArrayList<>() : carts.computeIfAbsent(me.Id, k -> new ArrayList<>());
    }

    private Map<String, Object> lineView(CartLine l, int cartCount) {
        Product p = product(l.ProductId);
        Variant v = variant(p, l.VariantId);
        int[] u = unit(p, v, Math.max(l.Count, 1));
        return m("Id", l.Id, "Name", p.Name, "ProductId", p.Id, "ImageFilename", p.ImageFilename, "CartCount", cartCount, "PriceTitle", p.PriceTitle,
                "ProductType", 1, "FinalPrice", u[1], "OrderMaxCount", p.OrderMaxCount, "OrderMinCount", p.OrderMinCount, "OrderRateCount", p.OrderRateCount,
                "ExistingCount", stock(p, v), "Discount", u[2] > 0 ? u[2] : null, "Price", u[0], "ProductVariantId", l.VariantId,
                "ProductVariantName", l.VariantName, "ProductCount", l.Count);
    }

    /**
     * Mod 0 adds the product at its minimum count (or sets ProductCount when given), 1 adds one step,
     * -1 takes one step off and removes the line below the minimum. CartCount answers the number
     * of lines, or -1 (error), -2 (out of stock), -4 (more than the stock or the maximum).
     */
    private Object cartEdit(Person me, Req q) {
        Product p = product(q.l("ProductId"));
        Variant v = p == null ? null : variant(p, q.s("ProductVariantId").isEmpty() ? null : q.l("ProductVariantId"));
        if (me == null || p == null || (!p.Variants.isEmpty() && (v == null || hasChildren(p, v)))) return m("CartCount", -1);
        List<CartLine> cart = cart(me);
        CartLine line = cart.stream().filter(l -> l.ProductId == p.Id && Objects.equals(l.VariantId, v == null ? null : v.Id)).findFirst().orElse(null);
        int current = line == null ? 0 : line.Count, target;
        switch (q.s("Mod")) {
            case "0": target = q.n("ProductCount") != null ? q.n("ProductCount") : current == 0 ? p.OrderMinCount : current; break;
            case "1": target = current == 0 ? p.OrderMinCount : current + p.OrderRateCount; break;
            case "-1": target = current - p.OrderRateCount < p.OrderMinCount ? 0 : current - p.OrderRateCount; break;
            default: return m("CartCount", -1);
        }
        Integer stock = stock(p, v);
        if (target > 0) {
            target = Math.max(target, p.OrderMinCount);
            if (stock != null && stock < p.OrderMinCount) return m("CartCount", -2);
            if ((stock != null && target > stock) || (p.OrderMaxCount != null && target > p.OrderMaxCount)) return m("CartCount", -4);
            if (line == null) {
                line = new CartLine();
                line.Id = nextId++;
                line.ProductId = p.Id;
                line.VariantId = v == null ? null : v.Id;
                Variant parent = v == null ? null : variant(p, v.ParentId);
                line.VariantName = !q.s("ProductVariantName").isEmpty() ? q.s("ProductVariantName") : v == null ? null : parent == null ? v.Name : parent.Name + " - " + v.Name;
                cart.add(line);
            }
            line.Count = target;
        } else if (line != null) {
            cart.remove(line);
            line.Count = 0;
        } else {
            return m("CartCount", -1);
        }
        return lineView(line, cart.size());
    }

    /** The cart's invoice: goods after product and code discounts (fin), then packaging, delivery and VAT (total). */
    class Invoice {
        int price, productDiscount, codeDiscount, packaging, delivery, vat, fin, total;
        boolean valid, nonCash;
        String message;
        Code code;

        Map<String, Object> view() {
            return m("Price", price, "Discount", productDiscount + codeDiscount, "PackagingCost", packaging, "DeliveryCost", delivery, "VAT", vat,
                    "TotalPrice", total, "FinalPrice", fin, "DiscountValidation", valid, "DiscountValidationMsg", message,
                    "HasUnlimitedCashPayment", false, "NonCashPayment", nonCash);
        }
    }

    private Invoice invoice(Person me, int delivery, String codeText) {
        Invoice inv = new Invoice();
        List<CartLine> cart = cart(me);
        for (CartLine l : cart) {
            Product p = product(l.ProductId);
            int[] u = unit(p, variant(p, l.VariantId), l.Count);
            inv.price += u[0] * l.Count;
            inv.fin += u[1] * l.Count;
        }
        inv.productDiscount = inv.price - inv.fin;
        if (!codeText.isEmpty()) {
            inv.code = seed.DiscountCodes.stream().filter(c -> c.Code.equalsIgnoreCase(codeText)).findFirst().orElse(null);
            if (inv.code == null) inv.message = msg("DiscountInvalid");
            else if (inv.fin < inv.code.MinPrice) inv.message = msg("DiscountMinPrice", inv.code.MinPrice);
            else if (inv.code.OncePerPerson && me != null && orders.stream().anyMatch(o -> o.PersonId == me.Id && inv.code.Code.equalsIgnoreCase(o.DiscountCode))) inv.message = msg("DiscountUsed");
            else {
                inv.valid = true;
                inv.nonCash = inv.code.NonCashPayment;
                inv.message = msg("DiscountApplied");
                inv.codeDiscount = inv.fin * inv.code.Percent / 100;
                if (inv.code.MaxAmount > 0) inv.codeDiscount = Math.min(inv.codeDiscount, inv.code.MaxAmount);
            }
        }
        inv.fin -= inv.codeDiscount;
        inv.packaging = cart.isEmpty() || !seed.Settings.get("InvoicePackagingEnabled").getAsBoolean() ? 0 : seed.Rules.PackagingCost;
        inv.delivery = cart.isEmpty() ? 0 : Math.max(0, delivery);
        inv.vat = inv.fin * seed.Rules.VATPercent / 100;
        inv.total = inv.fin + inv.packaging + inv.delivery + inv.vat;
        return inv;
    }

    private Object orderInsert(Person me, Req q) {
        if (me == null) return m("Status", -1, "Msg", msg("NotSignedIn"));
        List<CartLine> cart = cart(me);
        if (cart.isEmpty()) return m("Status", -1, "Msg", msg("CartEmpty"));
        for (CartLine l : cart) {
            Product p = product(l.ProductId);
            Integer stock = stock(p, variant(p, l.VariantId));
            if (stock != null && l.Count > stock) return m("Status", -1, "Msg", msg("NotEnoughStock", p.Name));
        }
        // the delivery (DeliveryType 1 post, 2 bike) must reach the address; its cost is the server's
        Map<String, Object> ship = shipping(me, q.i("PersonAddressId", 0));
        String delivery = q.s("DeliveryType").equals("1") ? "Post" : q.s("DeliveryType").equals("2") ? "Bike" : null;
        if (ship == null || delivery == null || !(Boolean) ship.get(delivery + "Enabled")) return m("Status", -1, "Msg", msg("AddressInvalid"));
        Invoice inv = invoice(me, (Integer) ship.get(delivery + "DeliveryCost"), q.s("DiscountCode"));
        if (!q.s("DiscountCode").isEmpty() && !inv.valid) return m("Status", -1, "Msg", inv.message);
        int type = q.i("PaymentType", 0);
        JsonObject os = seed.OrderSettings;
        int credit = q.b("IsCreditUsed") || type == 2 ? Math.min(Math.max(me.TotalCredit, 0), inv.total) : 0;
        if (type == 2 && credit < inv.total) return m("Status", -1, "Msg", msg("CreditNotEnough"));
        if ((type == 1 && !os.get("PaymentOnlineEnabled").getAsBoolean()) || (type == 4 && !os.get("PaymentCardToCardEnabled").getAsBoolean())
                || (type == 3 && !os.get("PaymentCashEnabled").getAsBoolean()) || type < 1 || type > 4) return m("Status", -1, "Msg", msg("PaymentDisabled"));
        if (type == 3 && inv.total - credit > os.get("MaxCashPayment").getAsInt()) return m("Status", -1, "Msg", msg("CashCeiling", os.get("MaxCashPayment").getAsInt()));
        Order o = new Order();
        o.Id = nextId++;
        o.PersonId = me.Id;
        o.PaymentType = type;
        o.TotalPrice = inv.total;
        o.CreditUsed = credit;
        o.DiscountCode = inv.valid ? inv.code.Code : null;
        o.Description = q.s("Description");
        o.RegDate = now();
        o.Lines = new ArrayList<>(cart);
        for (CartLine l : cart) {
            Product p = product(l.ProductId);
            Variant v = variant(p, l.VariantId);
            l.UnitPrice = unit(p, v, l.Count)[1];
            if (v != null && v.ExistingCount != null) v.ExistingCount -= l.Count;
            else if (v == null && p.ExistingCount != null) p.ExistingCount -= l.Count;
        }
        orders.add(o);
        me.TotalCredit -= credit;
        me.ClubTotalScore += seed.Rules.ClubScoreUnit > 0 ? inv.total / seed.Rules.ClubScoreUnit : 0;
        cart.clear();
        System.out.println("Order " + o.Id + " of person " + me.Id + ": " + o.TotalPrice + " (payment type " + type + ", credit " + credit + ")");
        return m("Status", 1, "OrderId", o.Id, "Msg", os.get("OrderRegMsg").getAsString());
    }

    // ---- chat ----

    private List<Chat> myChats(Person me) {
        return me == null ? new ArrayList<>() : chats.values().stream().filter(c -> c.members.containsKey(me.Id)).collect(Collectors.toList());
    }

    private Chat memberChat(Person me, long chatId) {
        Chat c = chats.get(chatId);
        return c != null && me != null && c.members.containsKey(me.Id) ? c : null;
    }

    private Content content(Person me, long id) {
        for (Content c : contents) if (c.Id == id && !c.IsDeleted && memberChat(me, c.ChatId) != null) return c;
        return null;
    }

    private Chat newChat(int type, String name) {
        Chat c = new Chat();
        c.Id = nextId++;
        c.Type = type;
        c.Name = name;
        c.RegDate = now();
        c.LastActivity = System.currentTimeMillis();
        chats.put(c.Id, c);
        return c;
    }

    private Chat privateChat(int a, int b, boolean create) {
        for (Chat c : chats.values()) if (c.Type == 1 && c.members.containsKey(a) && c.members.containsKey(b) && (a != b || c.members.size() == 1)) return c;
        if (!create) return null;
        Chat c = newChat(1, null);
        c.members.put(a, new Member());
        c.members.put(b, new Member());
        return c;
    }

    /** Resolves a destination: chat type "0" names a person, whose private chat with the caller is found or made. */
    private Chat destination(Person me, long id, String chatType) {
        if (!"0".equals(chatType)) return memberChat(me, id);
        Person other = people.get((int) id);
        return other == null || other == me ? null : privateChat(me.Id, other.Id, true);
    }

    private int unreadTotal(Person me) {
        int total = 0;
        for (Chat c : myChats(me)) if (!c.members.get(me.Id).Mute) total += unread(c, me);
        return total;
    }

    private int unread(Chat c, Person me) {
        long seen = c.members.get(me.Id).SeenUpTo;
        return (int) contents.stream().filter(x -> x.ChatId == c.Id && !x.IsDeleted && x.PersonId != me.Id && x.Id > seen).count();
    }

    private Person other(Chat c, Person me) {
        for (int id : c.members.keySet()) if (id != me.Id) return people.get(id);
        return me;
    }

    private Map<String, Object> chatView(Chat c, Person me) {
        Member mine = c.members.get(me.Id);
        Person other = c.Type == 1 ? other(c, me) : null;
        Content last = null;
        for (Content x : contents) if (x.ChatId == c.Id && !x.IsDeleted) last = x;
        return m("Id", c.Id, "Type", c.Type, "Name", other != null ? other.name() : c.Name,
                "ImageFileURL", other != null ? other.ImageFilename : c.ImageFilename, "PersonId_PA", other == null ? 0 : other.Id,
                "FirstName", other == null ? c.Name : other.FirstName, "LastName", other == null ? "" : other.LastName,
                "LastContentMessage", last == null ? null : last.Message, "LastContentRegDate", last == null ? null : last.RegDate,
                "NotificationCount", unread(c, me), "IsPin", mine.Pin);
    }

    private Object chatPrivateInsert(Person me, int otherId) {
        Person other = people.get(otherId);
        if (me == null || other == null || other == me) return null;
        boolean existed = privateChat(me.Id, other.Id, false) != null;
        return m("Id", privateChat(me.Id, other.Id, true).Id, "Result", existed ? 0 : 1);
    }

    private Object chatSearch(Person me, Req q) {
        String type = q.s("Type"), t = q.s("Term").toLowerCase();
        List<Object> list = myChats(me).stream().filter(c -> type.isEmpty() || type.equals("0") || type.equals(String.valueOf(c.Type)))
                .map(c -> chatView(c, me)).filter(v -> String.valueOf(v.get("Name")).toLowerCase().contains(t))
                .sorted(Comparator.comparing((Map<String, Object> v) -> !(Boolean) v.get("IsPin")).thenComparing(v -> -chats.get((Long) v.get("Id")).LastActivity))
                .collect(Collectors.toList());
        return pageOf(list, q.i("PageNumber", 1), q.i("RowspPage", 0));
    }

    private Map<String, Object> contentView(Content c, Person me) {
        Content r = c.RId == null ? null : contents.stream().filter(x -> x.Id == c.RId).findFirst().orElse(null);
        Person sender = people.get(c.PersonId);
        long seen = chats.get(c.ChatId).members.entrySet().stream().filter(e -> e.getKey() != c.PersonId && e.getValue().SeenUpTo >= c.Id).count();
        return m("Id", c.Id, "ChatId", c.ChatId, "Type", c.Type, "Message", c.Message, "FileURL", c.FileURL, "OriginalFileName", c.OriginalFileName,
                "FileSize", c.FileSize, "FileDuration", c.FileDuration, "ImageRatio", c.ImageRatio, "PersonId", c.PersonId, "PersonName", sender.name(),
                "PersonImageFilename", sender.ImageFilename, "RId", c.RId, "RMessage", r == null ? null : r.Message,
                "RPersonName", r == null ? null : people.get(r.PersonId).name(), "RType", r == null ? 0 : r.Type, "IsForwarded", c.IsForwarded,
                "IsEdited", c.IsEdited, "IsPin", Objects.equals(chats.get(c.ChatId).PinnedContentId, c.Id), "IsMine", me != null && c.PersonId == me.Id,
                "SeenCount", seen, "RegDate", c.RegDate);
    }

    /** A chat's messages newest first, a page at a time. */
    private Object contentSearch(Person me, Req q) {
        Chat c = memberChat(me, q.l("ChatId"));
        if (c == null) return new ArrayList<>();
        String t = q.s("Term").toLowerCase();
        List<Object> list = new ArrayList<>();
        for (int i = contents.size() - 1; i >= 0; i--) {
            Content x = contents.get(i);
            if (x.ChatId == c.Id && !x.IsDeleted && (t.isEmpty() || String.valueOf(x.Message).toLowerCase().contains(t))) list.add(contentView(x, me));
        }
        return pageOf(list, q.i("PageNumber", 1), q.i("RowspPage", 0));
    }

    private Content addContent(Chat chat, Person me, int type, String message) {
        Content c = new Content();
        c.Id = nextId++;
        c.ChatId = chat.Id;
        c.PersonId = me.Id;
        c.Type = type;
        c.Message = message;
        c.RegDate = now();
        contents.add(c);
        chat.LastActivity = System.currentTimeMillis();
        chat.members.get(me.Id).SeenUpTo = c.Id;
        return c;
    }

    private static String blankToNull(String s) {
        return s.isEmpty() ? null : s;
    }

    private Object contentInsert(Person me, Req q) {
        Chat chat = me == null ? null : destination(me, q.l("ChatId"), q.s("ChatType"));
        if (chat == null) return m("Result", -1);
        if (chat.members.values().stream().anyMatch(mb -> mb.Block) || (chat.Type == 2 && !chat.members.get(me.Id).IsAdmin)) return m("Result", 0);
        Content c = addContent(chat, me, q.i("Type", 1), blankToNull(q.s("Message")));
        c.FileURL = q.s("FileURL").isEmpty() ? null : q.s("FileURL").replaceAll("\\?.*", "");
        c.OriginalFileName = blankToNull(q.s("OriginalFileName"));
        c.FileSize = blankToNull(q.s("FileSize"));
        c.FileDuration = blankToNull(q.s("FileDuration"));
        c.ImageRatio = blankToNull(q.s("ImageRatio"));
        c.RId = q.l("ChatContentId") > 0 ? q.l("ChatContentId") : null;
        return m("Result", 1, "Id", c.Id, "FileURL", c.FileURL, "ChatId", chat.Id);
    }

    private Object contentDelete(Person me, Req q) {
        int done = 0;
        for (String id : q.s("Id").split(",")) {
            Content c = id.trim().matches("\\d+") ? content(me, Long.parseLong(id.trim())) : null;
            if (c != null && (c.PersonId == me.Id || chats.get(c.ChatId).members.get(me.Id).IsAdmin)) {
                c.IsDeleted = true;
                done++;
            }
        }
        return done > 0 ? 1 : 0;
    }

    private Object forward(Person me, Req q) {
        Chat to = me == null ? null : destination(me, q.l("ChatId_Destination"), q.s("ChatType_Destination"));
        if (to == null) return null;
        Content last = null;
        for (String id : q.s("Id").split(",")) {
            Content src = id.trim().matches("\\d+") ? content(me, Long.parseLong(id.trim())) : null;
            if (src == null) continue;
            last = addContent(to, me, src.Type, src.Message);
            last.FileURL = src.FileURL;
            last.OriginalFileName = src.OriginalFileName;
            last.FileSize = src.FileSize;
            last.FileDuration = src.FileDuration;
            last.ImageRatio = src.ImageRatio;
            last.IsForwarded = true;
        }
        return last == null ? null : contentView(last, me);
    }

    /**
     * People to talk to (type "0", Id = person id); when forwarding or sharing, the caller's chats
     * come first (type "1" private, "2" channel, "3" group; Id = chat id). Device numbers, when
     * sent (base64 of a comma list), limit the people to those numbers.
     */
    private Object contactSearch(Person me, Req q) {
        if (me == null) return new ArrayList<>();
        String t = q.s("Term").toLowerCase();
        Set<String> numbers = new HashSet<>();
        try {
            for (String n : new String(Base64.getMimeDecoder().decode(q.s("ContactMobileNumbers")), StandardCharsets.UTF_8).split(",")) if (!n.isBlank()) numbers.add(n.trim());
        } catch (IllegalArgumentException e) {
            numbers.clear();
        }
        List<Object> list = new ArrayList<>();
        Set<Integer> withChat = new HashSet<>();
        if (q.b("IsForward")) {
            for (Chat c : myChats(me)) {
                Map<String, Object> v = chatView(c, me);
                if (c.Type == 1) withChat.add(other(c, me).Id);
                if (String.valueOf(v.get("Name")).toLowerCase().contains(t))
                    list.add(m("Id", c.Id, "Type", String.valueOf(c.Type), "Name", v.get("Name"), "FirstName", v.get("FirstName"),
                            "LastName", c.Type == 1 ? v.get("LastName") : c.Name, "ImageFileURL", blankToNull(String.valueOf(v.get("ImageFileURL"))), "MobileNumber", v.get("MobileNumber")));
            }
        }
        for (Person p : people.values()) {
            if (p == me || p.Status != 1 || withChat.contains(p.Id) || (!numbers.isEmpty() && !numbers.contains(p.MobileNumber))) continue;
            if ((p.name() + " " + p.MobileNumber).toLowerCase().contains(t))
                list.add(m("Id", p.Id, "Type", "0", "Name", p.name(), "FirstName", p.FirstName, "LastName", p.LastName,
                        "ImageFileURL", blankToNull(p.ImageFilename), "MobileNumber", p.MobileNumber));
        }
        return pageOf(list, q.n("PageNumber") == null ? 1 : q.n("PageNumber"), q.i("RowspPage", 0));
    }

    private Object chatDelete(Person me, String ids) {
        int done = 0;
        for (String id : ids.split(",")) {
            Chat c = id.trim().matches("\\d+") ? memberChat(me, Long.parseLong(id.trim())) : null;
            if (c == null) continue;
            c.members.remove(me.Id);
            if (c.members.isEmpty()) chats.remove(c.Id);
            done++;
        }
        return done > 0 ? 1 : 0;
    }

    private Object memberEdit(Person me, long chatId, java.util.function.Consumer<Member> edit) {
        Chat c = memberChat(me, chatId);
        if (c == null) return 0;
        edit.accept(c.members.get(me.Id));
        return 1;
    }

    private Map<String, Object> memberView(Chat c, int personId) {
        Person p = people.get(personId);
        return m("PersonId", p.Id, "PersonName", p.name(), "PersonFirstName", p.FirstName, "PersonLastName", p.LastName,
                "PersonImageFilename", p.ImageFilename, "IsAdmin", c.members.get(personId).IsAdmin, "MobileNumber", p.MobileNumber);
    }

    /** Members other than the sender who have (true) or have not (false) seen a message, or all of them (null), filtered by name. */
    private Object seenBy(Person me, long chatId, long contentId, Boolean seen, String term) {
        Chat c = memberChat(me, chatId);
        Content x = content(me, contentId);
        if (c == null || x == null || x.ChatId != c.Id) return new ArrayList<>();
        return c.members.entrySet().stream().filter(e -> e.getKey() != x.PersonId)
                .filter(e -> seen == null || seen == (e.getValue().SeenUpTo >= x.Id))
                .map(e -> memberView(c, e.getKey())).filter(v -> String.valueOf(v.get("PersonName")).toLowerCase().contains(term.toLowerCase()))
                .collect(Collectors.toList());
    }

    /** Mod "1" (or "Insert") makes a channel (Type 2) or group (3) with the caller as admin and the persons named in Id; otherwise it edits chat ChatID. */
    private Object chatInsertEdit(Person me, Req q) {
        if (me == null) return 0;
        Chat c;
        if (q.s("Mod").equals("1") || q.s("Mod").equalsIgnoreCase("insert")) {
            if (q.s("Name").isEmpty() || (q.i("Type", 0) != 2 && q.i("Type", 0) != 3)) return 0;
            c = newChat(q.i("Type", 0), q.s("Name"));
            Member admin = new Member();
            admin.IsAdmin = true;
            c.members.put(me.Id, admin);
            for (String id : q.s("Id").split(",")) if (id.trim().matches("\\d+") && people.containsKey(Integer.parseInt(id.trim()))) c.members.putIfAbsent(Integer.parseInt(id.trim()), new Member());
        } else {
            c = memberChat(me, q.l("ChatID"));
            if (c == null || !c.members.get(me.Id).IsAdmin) return 0;
            if (!q.s("Name").isEmpty()) c.Name = q.s("Name");
        }
        if (q.f.containsKey("Description")) c.Description = q.s("Description");
        for (Map.Entry<String, Stored> e : q.files.entrySet()) c.ImageFilename = store("chat/" + c.Id + "-" + token(8) + extension(q.fileNames.get(e.getKey())), e.getValue());
        return (int) c.Id;
    }

    // ---- object storage ----

    private String storageUrl() {
        return "http://127.0.0.1:" + port + "/storage/";
    }

    private String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static String extension(String fileName) {
        String ext = fileName == null || !fileName.contains(".") ? "" : fileName.substring(fileName.lastIndexOf('.') + 1).replaceAll("[^A-Za-z0-9]", "");
        return ext.isEmpty() ? "" : "." + ext;
    }

    private String store(String key, Stored s) {
        storage.put(key, s);
        return storageUrl() + key;
    }

    /** A pre-signed URL: one PUT with its Signature stores the file, which is then served by GET without the query. */
    private Object uploadUrl(String fileExtension) {
        String key = "chat/" + token(12) + extension("f." + fileExtension);
        String token = token(16);
        uploadTokens.put(key, token);
        // Expires is one hour from now in epoch seconds, but the storage handler never checks it.
        // Only the Signature token decides whether the upload is accepted.
        return m("PreSignedUrl", storageUrl() + key + "?Expires=" + (System.currentTimeMillis() / 1000 + 3600) + "&Signature=" + token);
    }

    // ---- chat socket.io: relays "sendChatContent" to the sockets of the chat's other members ----

    private void startSocket() {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port + 1);
        // the next start binds again while closed connections linger in TIME_WAIT
        config.getSocketConfig().setReuseAddress(true);
        // Under the app tests' host java.vm.name says Dalvik, which netty takes for Android on
        // Java 6, where gzip needs JZlib (absent): a gzip answer would drop every connection.
        config.setHttpCompression(false);
        // A socket.io server gives up only the websocket when a client's upgrade to it is late, and
        // keeps the client on polling; netty-socketio drops the client, which never learns of it
        // (on a loaded machine a phone's upgrade took over its 10 s). Late is as long as a ping.
        config.setUpgradeTimeout(config.getPingTimeout());
        socket = new SocketIOServer(config);
        socket.addConnectListener(client -> identify(client, handshakePerson(client.getHandshakeData())));
        socket.addEventListener("join", Object.class, (client, data, ack) -> identify(client, data));
        Class<?>[] types = new Class<?>[16];
        Arrays.fill(types, Object.class);
        socket.addMultiTypeEventListener("sendChatContent", (client, args, ack) -> relay(client, args.getArgs().toArray()), types);
        socket.start();
    }

    private static Object handshakePerson(HandshakeData h) {
        for (String k : new String[]{"PersonId", "personId"}) if (h.getSingleUrlParam(k) != null) return h.getSingleUrlParam(k);
        if (h.getHttpHeaders().get("PersonId") != null) return h.getHttpHeaders().get("PersonId");
        if (h.getAuthToken() instanceof Map) return ((Map<?, ?>) h.getAuthToken()).get("PersonId");
        return null;
    }

    private static Long number(Object o) {
        try {
            return o == null ? null : new java.math.BigDecimal(String.valueOf(o).trim()).longValue();
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static void identify(SocketIOClient client, Object personId) {
        Long id = number(personId);
        if (id != null && id > 0) client.set("PersonId", id.intValue());
    }

    /**
     * Arguments as ChatContactFragment emits them: contentId, chatId, senderName, senderImage,
     * RPersonName, RId, RMessage, RType, type, message, isForwarded, FileURL, OriginalFileName,
     * FileSize, FileDuration, ImageRatio. A socket whose person is known gets them when that person
     * is another member of the chat; a socket that named no person gets every message.
     */
    private void relay(SocketIOClient from, Object[] args) {
        Long chatId = args.length > 1 ? number(args[1]) : null;
        Integer sender = from.get("PersonId");
        Set<Integer> members;
        synchronized (this) {
            Chat c = chatId == null ? null : chats.get(chatId);
            members = c == null ? null : new HashSet<>(c.members.keySet());
        }
        for (SocketIOClient client : socket.getAllClients()) {
            if (client.getSessionId().equals(from.getSessionId())) continue;
            Integer person = client.get("PersonId");
            if (person == null || members == null || (members.contains(person) && !person.equals(sender))) client.sendEvent("sendChatContent", args);
        }
    }

    // ---- helpers ----

    private List<Object> page(List<Product> list, int page, int rows, Person me) {
        return pageOf(list, page, rows).stream().map(p -> (Object) productView((Product) p, me)).collect(Collectors.toList());
    }

    private <T> List<Object> pageOf(List<T> list, int page, int rows) {
        int size = rows > 0 ? rows : seed.Rules.PageSize;
        int from = Math.max(page, 1) * size - size;
        return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date());
    }

    /** A JSON object from key, value pairs; null values are left out of the answer. */
    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }
}

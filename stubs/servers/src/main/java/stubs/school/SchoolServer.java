// Replacement of the school's server (the school app's backend) for running and testing the app:
// the HTTP API of Controllers/APIController under /api/ (its account calls under /account/), the
// files posted to chats and the events' pictures under /files/, the pages its answers link to
// under /pages/ (also over TLS on port + 2, where the admin panel is), and the socket.io server
// (SchoolSocket) on port + 1.
// Schools, grades, classes, people, news, events and chats come from school-seed.json; every
// change lives in memory from each start.
package stubs.school;

import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SchoolServer {
    public static final int DEFAULT_PORT = 8641;
    /** A newer app version that App-Settings offers to older apps as an optional update. */
    public static final String UPDATE_PROPERTY = "school.updateVersion";
    /** A newer app version that older apps must install: App-Settings asks them for a forced update. */
    public static final String FORCE_UPDATE_PROPERTY = "school.forceUpdateVersion";
    private static final int NEWS_PAGE = 10, EVENT_PAGE = 10, CONTENT_PAGE = 20, VIEWER_PAGE = 10;
    private static final DateTimeFormatter SEED_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd[ HH:mm]");
    private static final Object NOT_FOUND = new Object();

    private final int port;
    private final Gson gson = new com.google.gson.GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new SecureRandom();
    private final Seed seed;
    private HttpServer http;
    private HttpsServer https;
    /** The TLS certificate of 127.0.0.1, made once per run. */
    private static SSLContext tls;
    private ExecutorService executor;
    private SocketIOServer socket;

    private final Map<Integer, Person> people = new LinkedHashMap<>();
    private final Map<Integer, Chat> chats = new LinkedHashMap<>();
    private final List<Content> contents = new ArrayList<>();
    private final Map<Integer, Sms> smsCodes = new HashMap<>();
    private final Map<String, Integer> lastSms = new HashMap<>();
    private final Set<Integer> verified = new HashSet<>();
    private final Set<String> studentRequests = new LinkedHashSet<>();
    private final Map<Integer, Set<Integer>> seenNews = new HashMap<>(), seenEvents = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextId = 1000;

    // ---- seed and state types: field names are the server's JSON names ----

    static class Seed {
        List<School> Schools;
        List<Grade> Grades;
        List<SchoolClass> Classes;
        List<Person> People;
        List<News> News;
        List<Event> Events;
        List<Chat> Chats;
    }

    static class School {
        int Id;
        String Name;
        boolean ParentLoginEnabled, StudentLoginEnabled;
        Integer MaxDailyMessage;
    }

    static class Grade {
        int Id, SchoolId;
        String Name, ImageFilename;
    }

    static class SchoolClass {
        int Id, SchoolGradeId;
        String Name;
    }

    static class Person {
        int Id, SchoolId, Type, Status, ClassId;
        String FirstName, LastName, MelliCode, MobileNumber, Email, BirthDate, Password, ImageFilename, Subjects, PayMsg;
        String ActiveDays, ActiveTime1From, ActiveTime1To, ActiveTime2From, ActiveTime2To;
        List<Integer> ClassIds = new ArrayList<>(), Siblings = new ArrayList<>();
        /** Who is signed in on a student's account: "1" the student, "2" the father, "3" the mother. */
        transient Set<String> activeParents = new TreeSet<>();

        String name() {
            return FirstName + " " + LastName;
        }
    }

    static class News {
        int Id, SchoolId;
        String Title, Body, ImageFilename, RegDate;
        List<Integer> SchoolGradeIds = new ArrayList<>();
    }

    static class Event {
        int Id, SchoolId;
        String Name, DateTimeFrom, DateTimeTo, Address, DescriptionPublic, DescriptionPrivate, ImageFilename, AttImageFilename, RegDate;
        List<Integer> SchoolGradeIds = new ArrayList<>();
    }

    static class Chat {
        int Id, SchoolId, Type, SchoolGradeId;
        String ChatID, Name, Description, ImageFilename, RegDate;
        List<Integer> Admins = new ArrayList<>(), Members = new ArrayList<>();
        List<Content> Contents = new ArrayList<>();
        transient Map<Integer, Member> members;
        transient Integer pinned;
    }

    static class Member {
        boolean admin, mute, blocked;
        int seenUpTo;
        Integer pinned;
    }

    static class Content {
        int Id, ChatId, PersonId, Type = 1, ImageHeight, ImageWidth;
        Integer RId;
        String Message, FileURL, ContentFileName, FileSize, FileDuration, RegDate;
        boolean IsEdited;
        transient boolean deleted;
    }

    static class Sms {
        int code;
        String mobile;
    }

    /** One API request: its form fields (or multipart text parts) and its file parts. */
    static class Req {
        final Map<String, String> f = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();

        String s(String k) {
            String v = f.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        boolean b(String k) {
            return s(k).equalsIgnoreCase("true") || s(k).equals("1");
        }

        List<Integer> ids(String k) {
            return Arrays.stream(s(k).split(",")).map(String::trim).filter(x -> x.matches("\\d+")).map(Integer::valueOf).collect(Collectors.toList());
        }
    }

    // ---- start and stop ----

    public SchoolServer(int port) {
        this.port = port;
        try (InputStream in = SchoolServer.class.getResourceAsStream("/school-seed.json")) {
            seed = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        } catch (IOException e) {
            throw new IllegalStateException("school-seed.json is not readable", e);
        }
        for (Person p : seed.People) {
            p.activeParents = new TreeSet<>();
            people.put(p.Id, p);
        }
        for (Chat c : seed.Chats) {
            c.members = new LinkedHashMap<>();
            for (int id : c.Members) c.members.put(id, new Member());
            for (int id : c.Admins) c.members.get(id).admin = true;
            chats.put(c.Id, c);
            for (Content x : c.Contents) {
                x.Id = nextId++;
                x.ChatId = c.Id;
                contents.add(x);
                c.members.get(x.PersonId).seenUpTo = x.Id;
            }
        }
        // the events' pictures, served under /files/ as posted files are
        for (Event e : seed.Events)
            if (e.ImageFilename != null)
                try (InputStream in = SchoolServer.class.getResourceAsStream("/school-files/" + e.ImageFilename)) {
                    files.put(e.ImageFilename, in.readAllBytes());
                } catch (IOException ex) {
                    throw new IllegalStateException(e.ImageFilename + " is not readable", ex);
                }
    }

    public static void main(String[] args) throws Exception {
        int port = DEFAULT_PORT;
        for (String a : args) {
            if (a.startsWith("--update=")) System.setProperty(UPDATE_PROPERTY, a.substring(9));
            else if (a.startsWith("--force-update=")) System.setProperty(FORCE_UPDATE_PROPERTY, a.substring(15));
            else port = Integer.parseInt(a);
        }
        SchoolServer server = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("School server on http://127.0.0.1:" + port + "/api/ (socket.io on " + (port + 1) + ")");
    }

    public static SchoolServer start(int port) throws IOException {
        SchoolServer server = new SchoolServer(port);
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.http.createContext("/api/", server::api);
        server.http.createContext("/account/", server::api);
        server.http.createContext("/files/", server::file);
        server.http.createContext("/pages/", server::page);
        server.executor = Executors.newCachedThreadPool();
        server.http.setExecutor(server.executor);
        server.http.start();
        try {
            server.https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port + 2), 0);
            server.https.setHttpsConfigurator(new HttpsConfigurator(tls()));
            server.https.createContext("/pages/", server::page);
            server.https.setExecutor(server.executor);
            server.https.start();
            server.socket = SchoolSocket.start(port + 1);
        } catch (Exception e) {
            // a busy TLS or socket port: the HTTP part is let go too, so a later start finds all free
            server.stop();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
        return server;
    }

    public void stop() {
        if (socket != null) socket.stop();
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        if (executor != null) executor.shutdownNow();
        socket = null;
        http = null;
        https = null;
    }

    private static synchronized SSLContext tls() throws IOException {
        if (tls != null) return tls;
        File store = new File(System.getProperty("java.io.tmpdir"), "school-tls-" + ProcessHandle.current().pid() + ".p12");
        try {
            store.delete();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", store.getPath(), "-storetype", "PKCS12",
                    "-storepass", "school", "-alias", "school", "-keyalg", "EC", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1")
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (keytool.waitFor() != 0) throw new IOException("keytool could not make the certificate");
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, "school".toCharArray());
            }
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, "school".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(managers.getKeyManagers(), null, null);
            return tls = context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        } finally {
            store.delete();
        }
    }

    /** The last confirmation code sent by SMS to a mobile number, as the server's log shows it; null if none. */
    public synchronized Integer lastSmsCode(String mobile) {
        return lastSms.get(mobile);
    }

    // ---- HTTP ----

    /**
     * Answers an API call. The app reads most answers as Call&lt;String&gt; and parses that string
     * as JSON, so those go as a JSON string holding the JSON text; numbers, booleans and the
     * sign-in's object (read as Call&lt;Object&gt;) go as they are.
     */
    private void api(HttpExchange ex) throws IOException {
        try {
            String name = ex.getRequestURI().getPath().substring(1).replaceFirst("^api/", "").replaceAll("/+$", "");
            Req q = parse(ex);
            Object result;
            synchronized (this) {
                result = call(name, q);
            }
            if (result == NOT_FOUND) {
                send(ex, 404, "text/plain", ("No endpoint " + name).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String json = gson.toJson(result);
            if (!(result instanceof Number || result instanceof Boolean || name.equals("account/SignInApp"))) json = gson.toJson(json);
            send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void file(HttpExchange ex) throws IOException {
        byte[] data;
        synchronized (this) {
            data = files.get(ex.getRequestURI().getPath().substring("/files/".length()));
        }
        if (data == null) send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, "application/octet-stream", data);
    }

    /**
     * The web pages the answers link to: /pages/news/{id}, /pages/grade/{id}, /pages/pay/{personId},
     * /pages/admin/{schoolId} (its pages open to a staff member of the school who posts their
     * schoolId, username and password).
     */
    private void page(HttpExchange ex) throws IOException {
        String[] path = ex.getRequestURI().getPath().split("/");
        String title = null, body = "";
        Req q = parse(ex);
        synchronized (this) {
            int id = path.length > 3 && path[3].matches("\\d+") ? Integer.parseInt(path[3]) : 0;
            switch (path.length > 2 ? path[2] : "") {
                case "news":
                    for (News n : seed.News) if (n.Id == id) { title = n.Title; body = n.Body; }
                    break;
                case "grade":
                    for (Grade g : seed.Grades) if (g.Id == id) { title = g.Name; body = school(g.SchoolId).Name; }
                    break;
                case "pay":
                    if (people.containsKey(id) && people.get(id).PayMsg != null) { title = people.get(id).name(); body = people.get(id).PayMsg; }
                    break;
                case "admin": {
                    Person p = byMelliCode(id, q.s("username"));
                    if (school(id) == null) break;
                    title = school(id).Name;
                    body = q.i("schoolId") == id && p != null && p.Type == 1 && p.Password.equals(q.s("password")) ? "پنل مدیریت: " + p.name() : "نام کاربری یا رمز عبور نادرست است.";
                    break;
                }
            }
        }
        if (title == null) send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, "text/html; charset=utf-8", ("<html dir=\"rtl\"><body><h1>" + title + "</h1><p>" + body + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req q = new Req();
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            String raw = new String(body, StandardCharsets.ISO_8859_1);
            String boundary = type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            for (String part : raw.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                String data = part.substring(split + 4);
                if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
                String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
                byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
                if (head.contains("filename=\"")) {
                    q.files.put(name, bytes);
                    q.fileNames.put(name, URLDecoder.decode(head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"), StandardCharsets.UTF_8));
                } else {
                    q.f.put(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                q.f.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    // ---- endpoints ----

    private Object call(String name, Req q) {
        switch (name) {
            // start, sign-in and account
            case "App-Settings": return settings(q);
            case "SysLog-Insert":
                System.out.println("SysLog " + q.s("ModuleName") + ": " + q.s("Message"));
                return 1;
            case "Person-ByMelliCode-School-List":
                return people.values().stream().filter(p -> p.MelliCode.equals(q.s("MelliCode"))).map(p -> school(p.SchoolId))
                        .map(s -> m("SchoolId", s.Id, "SchoolName", s.Name, "SchoolAdminPanelURL", adminPanel(s))).collect(Collectors.toList());
            case "Person-SchoolSetting-Detail": {
                Person p = byMelliCode(q.i("SchoolId"), q.s("MelliCode"));
                School s = school(q.i("SchoolId"));
                return p == null ? m("SchoolPositionType", 0)
                        : m("SchoolPositionType", p.Type, "ParentLoginEnabled", s.ParentLoginEnabled, "StudentLoginEnabled", s.StudentLoginEnabled);
            }
            case "account/SignInApp": return signIn(q);
            case "User-Activate": return activate(q);
            case "User-ConfirmationCode-SendSMS": return sendSms(q);
            case "User-ConfirmationCode-IsValid": {
                Sms sms = smsCodes.get(q.i("Id"));
                if (sms == null || !String.valueOf(sms.code).equals(q.s("ConfirmationCode"))) return false;
                smsCodes.remove(q.i("Id"));
                verified.add(q.i("Id"));
                return true;
            }
            case "account/ResetPassword": {
                Person p = people.get(q.i("PersonId"));
                if (p == null || q.s("NewPassword").length() < 6 || !verified.remove(p.Id)) return 0;
                p.Password = q.s("NewPassword");
                return 1;
            }
            case "account/ChangePassword": {
                Person p = people.get(q.i("Id"));
                if (p == null || q.s("NewPassword").length() < 6) return -1;
                if (!p.Password.equals(q.s("CurrentPassword"))) return 0;
                p.Password = q.s("NewPassword");
                return 1;
            }
            // people
            case "Person-Detail": return personView(people.get(q.i("Id")));
            case "PersonSetting-Detail": return personView(people.get(q.i("Id")));
            case "Person-SchoolStudent-List": {
                Person p = people.get(q.i("Id"));
                if (p == null) return new ArrayList<>();
                List<Person> list = new ArrayList<>(List.of(p));
                for (int id : p.Siblings) list.add(people.get(id));
                return list.stream().sorted(Comparator.comparingInt(x -> x.Id)).map(this::personView).collect(Collectors.toList());
            }
            case "Person-MobileNumber-Edit": {
                Person p = people.get(q.i("Id"));
                Sms sms = smsCodes.get(q.i("Id"));
                if (p == null || sms == null || !String.valueOf(sms.code).equals(q.s("ConfirmationCode")) || !sms.mobile.equals(q.s("MobileNumber"))) return 0;
                smsCodes.remove(p.Id);
                p.MobileNumber = sms.mobile;
                return 1;
            }
            case "Person-ProfileImage-Edit": {
                Person p = people.get(q.i("Id"));
                if (p == null) return m("Status", 0);
                if (q.b("IsImageChanged")) p.ImageFilename = q.files.isEmpty() ? null : store("person-" + p.Id, q, q.files.keySet().iterator().next());
                return personView(p);
            }
            case "Person-ParentActivityStatus-BySignOut-Edit": {
                Person p = people.get(q.i("PersonId"));
                if (p == null) return 0;
                p.activeParents.remove(q.s("ParentType"));
                return 1;
            }
            case "PersonNSRequest-Insert": return studentRequest(q);
            case "PersonSetting-Chat-Edit": {
                Person p = people.get(q.i("PersonId"));
                if (p == null) return 0;
                p.ActiveDays = q.s("Chat_Private_ActiveDays");
                p.ActiveTime1From = q.s("Chat_Private_ActiveTime1From");
                p.ActiveTime1To = q.s("Chat_Private_ActiveTime1To");
                p.ActiveTime2From = q.s("Chat_Private_ActiveTime2From");
                p.ActiveTime2To = q.s("Chat_Private_ActiveTime2To");
                return 1;
            }
            case "PersonSetting-Chat-Detail": return chatSetting(q);
            case "Person-Contact-SchoolClass-List": {
                Person p = people.get(q.i("Id"));
                return p == null ? new ArrayList<>() : classesOf(p).stream().map(this::classView).collect(Collectors.toList());
            }
            case "Person-Contact-Search": {
                Person me = people.get(q.i("PersonId"));
                String term = q.s("Term");
                return me == null ? new ArrayList<>() : people.values().stream()
                        .filter(p -> p != me && p.SchoolId == me.SchoolId && p.Type != me.Type && p.Status == 1 && classesOf(p).contains(schoolClass(q.i("SchoolClassId"))))
                        .filter(p -> p.name().contains(term)).map(p -> memberView(null, p)).collect(Collectors.toList());
            }
            // news, events, grades, notifications
            case "News-List": return newsList(q);
            case "Event-List": return grades(q.ids("PersonIds")).stream().map(g -> m("SchoolGradeId", g.Id, "Name", g.Name, "ImageFilename", g.ImageFilename)).collect(Collectors.toList());
            case "Event-Search": return eventSearch(q);
            case "Event-Detail": return seed.Events.stream().filter(e -> e.Id == q.i("Id")).findFirst().map(e -> eventView(e, e.SchoolGradeIds.isEmpty() ? 0 : e.SchoolGradeIds.get(0))).orElse(null);
            case "PersonSchoolGrade-List": {
                List<Object> list = new ArrayList<>();
                for (int id : q.ids("PersonIds"))
                    for (Grade g : grades(List.of(id)))
                        list.add(m("PersonId", id, "SchoolGradeId", g.Id, "SchoolGradeName", g.Name, "SchoolGradeWebPageURL", host() + "/pages/grade/" + g.Id));
                return list;
            }
            case "Notification-Detail": return notification(q.ids("PersonIds"));
            // chats
            case "Chat-List": return chatList(q);
            case "Chat-Detail2": {
                Chat c = chats.get(q.i("ChatId"));
                return c == null || !c.members.containsKey(q.i("PersonId")) ? null : chatView(c, q.i("PersonId"));
            }
            case "Chat-apDelete": {
                int done = 0;
                for (int id : q.ids("Ids")) if (chats.containsKey(id) && chats.get(id).Type == 1 && chats.remove(id) != null) done++;
                return done > 0 ? 1 : 0;
            }
            case "Chat-Private-Id-ByPersonId-Value": {
                Chat c = privateChat(q.i("PersonId"), q.i("PersonId_PA"));
                return c == null ? 0 : c.Id;
            }
            case "Chat-Private-Insert": {
                Chat c = openPrivateChat(q.i("PersonId"), q.i("PersonId_PA"));
                return c == null ? 0 : c.Id;
            }
            case "Chat-Private-BroadcastMessage-Insert": {
                int done = 0;
                for (int id : q.ids("PersonIds_PA")) {
                    Chat c = q.s("Message").isEmpty() ? null : openPrivateChat(q.i("PersonId"), id);
                    if (c != null && addContent(c, q.i("PersonId"), 1, q.s("Message")) != null) done++;
                }
                return done > 0 ? 1 : 0;
            }
            case "ChatMember-List": {
                Chat c = chats.get(q.i("ChatId"));
                return c == null ? new ArrayList<>() : c.members.keySet().stream().sorted(Comparator.comparing(id -> !c.members.get(id).admin))
                        .map(id -> memberView(c, people.get(id))).collect(Collectors.toList());
            }
            case "ChatMember-class-List": return seed.Classes.stream().filter(k -> k.SchoolGradeId == q.i("SchoolGradeId")).map(this::classView).collect(Collectors.toList());
            case "ChatMember-ByClassId-List": {
                Chat c = chats.get(q.i("ChatId"));
                return c == null ? new ArrayList<>() : c.members.keySet().stream().map(people::get).filter(p -> p.Type == 2 && p.ClassId == q.i("SchoolClassId"))
                        .map(p -> memberView(c, p)).collect(Collectors.toList());
            }
            case "ChatMember-NotificationMute-Edit": return memberEdit(q, mb -> mb.mute = q.b("NotificationMute"));
            case "ChatMember-LastBlockDate-Edit": return memberEdit(q, mb -> mb.blocked = q.b("IsBlock"));
            case "ChatMember-PinChatContent-Edit": return pin(q);
            case "ChatContent-Pin-Detail": {
                Chat c = chats.get(q.i("ChatId"));
                Member mb = c == null ? null : c.members.get(q.i("PersonId"));
                Integer id = mb != null && mb.pinned != null ? mb.pinned : c == null ? null : c.pinned;
                Content x = id == null ? null : content(c, id);
                return x == null ? null : contentView(x);
            }
            case "ChatContent-Post": return post(q);
            case "ChatContent-Edit": {
                Content x = content(chats.get(q.i("ChatId")), q.i("Id"));
                if (x == null) return 0;
                x.Message = q.s("Message");
                x.IsEdited = true;
                return 1;
            }
            case "ChatContent-Delete": {
                int done = 0;
                for (int id : q.ids("Ids")) {
                    Content x = content(chats.get(q.i("ChatId")), id);
                    if (x != null) {
                        x.deleted = true;
                        done++;
                    }
                }
                return done > 0 ? 1 : 0;
            }
            case "ChatContent-Search": return contentSearch(q);
            case "ChatContent-SeenByPerson-List": {
                Chat c = chats.get(q.i("ChatId"));
                Content x = content(c, q.i("Id"));
                if (x == null) return new ArrayList<>();
                List<Object> list = c.members.entrySet().stream().filter(e -> e.getKey() != x.PersonId && q.b("Seen") == (e.getValue().seenUpTo >= x.Id))
                        .map(e -> memberView(c, people.get(e.getKey()))).collect(Collectors.toList());
                return page(list, q.i("PageNumber"), VIEWER_PAGE);
            }
            default: return NOT_FOUND;
        }
    }

    // ---- start and account ----

    /** The app is offered the newest version named by the update properties when its own is older. */
    private Object settings(Req q) {
        String version = q.s("AppVersion");
        String forced = System.getProperty(FORCE_UPDATE_PROPERTY, ""), optional = System.getProperty(UPDATE_PROPERTY, "");
        boolean mustUpdate = !forced.isEmpty() && older(version, forced);
        boolean update = mustUpdate || (!optional.isEmpty() && older(version, optional));
        Person p = q.i("SchoolId") == 0 ? null : people.get(q.i("PersonId"));
        return m("AppVersion", mustUpdate ? forced : update ? optional : version, "NodejsServerURL", "http://127.0.0.1:" + (port + 1),
                "AppUpdate", update, "AppUpdateNeccessary", mustUpdate, "PayInfo", payInfo(p));
    }

    private static boolean older(String version, String than) {
        String[] a = version.split("\\."), b = than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length && a[i].matches("\\d+") ? Integer.parseInt(a[i]) : 0, y = i < b.length && b[i].matches("\\d+") ? Integer.parseInt(b[i]) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    /** The unpaid fees of a person's students (the person and the siblings linked to them), as the JSON text the app reads. */
    private String payInfo(Person p) {
        List<Object> list = new ArrayList<>();
        if (p != null)
            for (Person s : family(p))
                if (s.PayMsg != null) list.add(m("PayMsg", s.PayMsg, "PayFormURL", host() + "/pages/pay/" + s.Id, "MelliCode", s.MelliCode));
        return gson.toJson(list);
    }

    private List<Person> family(Person p) {
        List<Person> list = new ArrayList<>(List.of(p));
        for (int id : p.Siblings) list.add(people.get(id));
        return list;
    }

    /** Status -1 for a wrong national code, password or role; 0 (with an SMS code sent) for an account not yet activated. */
    private Object signIn(Req q) {
        Person p = byMelliCode(q.i("SchoolId"), q.s("UserName"));
        School s = school(q.i("SchoolId"));
        String role = q.s("ParentType");
        if (p == null || !p.Password.equals(q.s("Password"))) return m("Status", -1);
        if (p.Type == 2 && !(role.equals("1") ? s.StudentLoginEnabled : (role.equals("2") || role.equals("3")) && s.ParentLoginEnabled)) return m("Status", -1);
        if (p.Status == 0) {
            sms(p, p.MobileNumber);
            return m("Status", 0, "Id", p.Id);
        }
        if (p.Type == 2) p.activeParents.add(role);
        return personView(p);
    }

    private Object activate(Req q) {
        Person p = people.get(q.i("PersonId"));
        Sms sms = smsCodes.get(q.i("PersonId"));
        if (p == null || sms == null || !String.valueOf(sms.code).equals(q.s("ConfirmationCode"))) return null;
        smsCodes.remove(p.Id);
        p.Status = 1;
        return personView(p);
    }

    /**
     * With a PersonId: a code to that person's mobile, or to the new mobile given (a change of
     * number); answers 1. Without one (forgotten password): a code to the person with that
     * mobile in the school; answers the person's id, or 0 when no one has it.
     */
    private Object sendSms(Req q) {
        if (!q.s("PersonId").isEmpty()) {
            Person p = people.get(q.i("PersonId"));
            if (p == null) return 0;
            sms(p, q.s("MobileNumber").isEmpty() ? p.MobileNumber : q.s("MobileNumber"));
            return 1;
        }
        for (Person p : people.values())
            if (p.MobileNumber.equals(q.s("MobileNumber")) && (q.i("SchoolId") == 0 || p.SchoolId == q.i("SchoolId"))) {
                sms(p, p.MobileNumber);
                return p.Id;
            }
        return 0;
    }

    private void sms(Person p, String mobile) {
        Sms sms = new Sms();
        sms.code = 10000 + random.nextInt(90000);
        sms.mobile = mobile;
        smsCodes.put(p.Id, sms);
        lastSms.put(mobile, sms.code);
        // The code is only printed to standard output and kept for lastSmsCode, with no text
        // message sent to the phone as the school's server does; tests read it back through
        // lastSmsCode.
        System.out.println("SMS to " + mobile + ": code " + sms.code);
    }

    /** 1 sent to the school, 0 no student with that code, -2 already linked, -3 already requested. */
    private Object studentRequest(Req q) {
        Person p = people.get(q.i("PersonId"));
        Person student = byMelliCode(q.i("SchoolId"), q.s("MelliCode"));
        if (p == null || student == null || student.Type != 2) return 0;
        if (family(p).contains(student)) return -2;
        if (!studentRequests.add(p.Id + ":" + student.Id)) return -3;
        System.out.println("Request of person " + p.Id + " to link student " + student.Id + " waits for the school");
        return 1;
    }

    private Map<String, Object> personView(Person p) {
        if (p == null) return null;
        School s = school(p.SchoolId);
        return m("Id", p.Id, "SchoolId", p.SchoolId, "SchoolName", s.Name, "SchoolAdminPanelURL", adminPanel(s), "SchoolPositionType", p.Type,
                "FirstName", p.FirstName, "LastName", p.LastName, "Email", p.Email, "MobileNumber", p.MobileNumber, "Type", p.Type,
                "ImageFilename", p.ImageFilename, "BirthDate", p.BirthDate == null ? null : persianDate(parse(p.BirthDate)), "Status", p.Status,
                "MelliCode", p.MelliCode, "Chat_Private_ActiveDays", p.ActiveDays, "Chat_Private_ActiveTime1From", p.ActiveTime1From,
                "Chat_Private_ActiveTime1To", p.ActiveTime1To, "Chat_Private_ActiveTime2From", p.ActiveTime2From, "Chat_Private_ActiveTime2To", p.ActiveTime2To,
                "PayInfo", payInfo(p));
    }

    /**
     * What a person may do in a private chat with personId_PA now: post today under the school's
     * daily maximum, reach a staff member within their active days and hours, post when not
     * blocked; with the staff member's chat subjects.
     */
    private Object chatSetting(Req q) {
        Person me = people.get(q.i("PersonId")), other = people.get(q.i("personId_PA"));
        Chat c = chats.get(q.i("ChatId"));
        if (me == null) return null;
        Integer max = school(me.SchoolId).MaxDailyMessage;
        long today = c == null ? 0 : contents.stream().filter(x -> x.ChatId == c.Id && x.PersonId == me.Id && !x.deleted && parse(x.RegDate).toLocalDate().equals(LocalDate.now())).count();
        return m("IsActive_MaxDailyMessage", max == null || today < max, "MaxDailyMessage", max, "MsgCount", today,
                "IsActive_Time", other == null || other.Type != 1 || activeNow(other), "IsActive_Block", c == null || !c.members.containsKey(me.Id) || !c.members.get(me.Id).blocked,
                "Subjects", other == null || other.Type != 1 ? null : other.Subjects);
    }

    private static boolean activeNow(Person staff) {
        LocalDateTime now = LocalDateTime.now();
        // day codes as the app's chat settings write them: 0 Saturday ... 6 Friday
        String day = String.valueOf((now.getDayOfWeek().getValue() + 1) % 7);
        if (staff.ActiveDays != null && !staff.ActiveDays.isEmpty() && !Arrays.asList(staff.ActiveDays.split(",")).contains(day)) return false;
        boolean any = false;
        for (String[] w : new String[][]{{staff.ActiveTime1From, staff.ActiveTime1To}, {staff.ActiveTime2From, staff.ActiveTime2To}}) {
            if (w[0] == null || w[1] == null || w[0].isEmpty() || w[1].isEmpty()) continue;
            any = true;
            if (!now.toLocalTime().isBefore(LocalTime.parse(w[0])) && now.toLocalTime().isBefore(LocalTime.parse(w[1]))) return true;
        }
        return !any;
    }

    // ---- school, news, events ----

    private School school(int id) {
        return seed.Schools.stream().filter(s -> s.Id == id).findFirst().orElse(null);
    }

    private Person byMelliCode(int schoolId, String melliCode) {
        return people.values().stream().filter(p -> p.SchoolId == schoolId && p.MelliCode.equals(melliCode)).findFirst().orElse(null);
    }

    private SchoolClass schoolClass(int id) {
        return seed.Classes.stream().filter(k -> k.Id == id).findFirst().orElse(null);
    }

    /** A staff member's classes, or a student's one class. */
    private List<SchoolClass> classesOf(Person p) {
        return seed.Classes.stream().filter(k -> p.Type == 1 ? p.ClassIds.contains(k.Id) : k.Id == p.ClassId).collect(Collectors.toList());
    }

    private Map<String, Object> classView(SchoolClass k) {
        return m("Id", k.Id, "Name", k.Name, "SchoolGradeId", k.SchoolGradeId);
    }

    /** The grades of the given people's classes, in order. */
    private List<Grade> grades(List<Integer> personIds) {
        Set<Integer> ids = new HashSet<>();
        for (int id : personIds) if (people.containsKey(id)) for (SchoolClass k : classesOf(people.get(id))) ids.add(k.SchoolGradeId);
        return seed.Grades.stream().filter(g -> ids.contains(g.Id)).collect(Collectors.toList());
    }

    private boolean forGrades(List<Integer> gradeIds, List<Integer> personIds) {
        return gradeIds.isEmpty() || grades(personIds).stream().anyMatch(g -> gradeIds.contains(g.Id));
    }

    private Object newsList(Req q) {
        List<Integer> ids = q.ids("PersonIds");
        List<News> list = seed.News.stream().filter(n -> n.SchoolId == q.i("SchoolId") && forGrades(n.SchoolGradeIds, ids))
                .sorted(Comparator.comparing((News n) -> parse(n.RegDate)).reversed()).collect(Collectors.toList());
        List<News> shown = page(list, q.i("PageNumber"), NEWS_PAGE);
        for (int id : ids) for (News n : shown) seenNews.computeIfAbsent(id, k -> new HashSet<>()).add(n.Id);
        return shown.stream().map(n -> m("Id", n.Id, "Title", n.Title, "ImageFilename", n.ImageFilename, "URL", host() + "/pages/news/" + n.Id,
                "RegDate", persianDate(parse(n.RegDate)))).collect(Collectors.toList());
    }

    private Object eventSearch(Req q) {
        int grade = q.i("SchoolGradeId");
        List<Event> list = seed.Events.stream().filter(e -> e.SchoolId == q.i("SchoolId") && (e.SchoolGradeIds.isEmpty() || e.SchoolGradeIds.contains(grade)))
                .filter(e -> e.Name.contains(q.s("Term"))).sorted(Comparator.comparing((Event e) -> parse(e.RegDate)).reversed()).collect(Collectors.toList());
        List<Event> shown = page(list, q.i("PageNumber"), EVENT_PAGE);
        for (int id : q.ids("PersonIds")) for (Event e : shown) seenEvents.computeIfAbsent(id, k -> new HashSet<>()).add(e.Id);
        return shown.stream().map(e -> eventView(e, grade)).collect(Collectors.toList());
    }

    private Map<String, Object> eventView(Event e, int grade) {
        return m("Id", e.Id, "Name", e.Name, "SchoolId", e.SchoolId, "SchoolGradeId", grade, "DateTimeFrom", e.DateTimeFrom == null ? null : persianDateTime(parse(e.DateTimeFrom)),
                "DateTimeTo", e.DateTimeTo == null ? null : persianDateTime(parse(e.DateTimeTo)), "Address", e.Address, "DescriptionPublic", e.DescriptionPublic,
                "DescriptionPrivate", e.DescriptionPrivate, "ImageFilename", e.ImageFilename == null ? null : "http://" + host() + "/files/" + e.ImageFilename, "AttImageFilename", e.AttImageFilename, "RegDate", persianDate(parse(e.RegDate)));
    }

    /** Unseen news and events of the given people, and unread messages of their chats by type. */
    private Object notification(List<Integer> ids) {
        Set<Integer> news = new HashSet<>(), events = new HashSet<>();
        int[] unread = new int[4];
        for (int id : ids) {
            Person p = people.get(id);
            if (p == null) continue;
            for (News n : seed.News)
                if (n.SchoolId == p.SchoolId && forGrades(n.SchoolGradeIds, List.of(id)) && !seenNews.getOrDefault(id, Set.of()).contains(n.Id)) news.add(n.Id);
            for (Event e : seed.Events)
                if (e.SchoolId == p.SchoolId && forGrades(e.SchoolGradeIds, List.of(id)) && !seenEvents.getOrDefault(id, Set.of()).contains(e.Id)) events.add(e.Id);
            for (Chat c : chats.values()) if (c.members.containsKey(id)) unread[c.Type] += unread(c, id);
        }
        return m("PersonId", ids.isEmpty() ? 0 : ids.get(0), "PrivateCount", unread[1], "ChannelCount", unread[2], "GroupCount", unread[3],
                "NewsCount", news.size(), "EventCount", events.size());
    }

    // ---- chats ----

    /** The first of the given people who is a member of the chat, or null. */
    private Integer viewer(Chat c, List<Integer> ids) {
        return ids.stream().filter(c.members::containsKey).findFirst().orElse(null);
    }

    private Object chatList(Req q) {
        List<Integer> ids = q.ids("PersonIds");
        return chats.values().stream().filter(c -> c.SchoolId == q.i("SchoolId") && (q.s("Type").isEmpty() || String.valueOf(c.Type).equals(q.s("Type"))) && viewer(c, ids) != null)
                .map(c -> chatView(c, viewer(c, ids))).filter(v -> String.valueOf(v.get("Name")).contains(q.s("Term")))
                .sorted(Comparator.comparing(v -> -lastId(chats.get((Integer) v.get("Id"))))).collect(Collectors.toList());
    }

    private int lastId(Chat c) {
        Content last = last(c);
        return last == null ? 0 : last.Id;
    }

    private Content last(Chat c) {
        for (int i = contents.size() - 1; i >= 0; i--) if (contents.get(i).ChatId == c.Id && !contents.get(i).deleted) return contents.get(i);
        return null;
    }

    private int unread(Chat c, int personId) {
        return (int) contents.stream().filter(x -> x.ChatId == c.Id && !x.deleted && x.PersonId != personId && x.Id > c.members.get(personId).seenUpTo).count();
    }

    /** The other member of a private chat (the person themself in their saved messages). */
    private Person other(Chat c, int personId) {
        return people.get(c.members.keySet().stream().filter(id -> id != personId).findFirst().orElse(personId));
    }

    /** A chat as one of its members sees it; a private chat takes the other member's name, picture and id. */
    private Map<String, Object> chatView(Chat c, int personId) {
        Content last = last(c);
        Member mb = c.members.get(personId);
        Person other = c.Type == 1 ? other(c, personId) : null;
        boolean seen = last != null && last.PersonId == personId && c.members.entrySet().stream().anyMatch(e -> e.getKey() != personId && e.getValue().seenUpTo >= last.Id);
        return m("Id", c.Id, "ChatID", c.ChatID, "PersonId", other != null ? other.Id : c.Admins.isEmpty() ? 0 : c.Admins.get(0), "Type", c.Type,
                "Name", other != null ? other.name() : c.Name, "Description", c.Description, "SchoolGradeId", c.SchoolGradeId,
                "ImageFileName", other != null ? other.ImageFilename : c.ImageFilename, "MemberCount", c.members.size(),
                "LastContentMessage", last == null ? null : last.Message, "LastContentRegDate", last == null ? null : persianDateTime(parse(last.RegDate)),
                "LastContentType", last == null ? null : last.Type, "RegDate", persianDate(parse(c.RegDate)), "SeenStatus", seen,
                "NotificationCount", unread(c, personId), "NotificationMute", mb.mute, "Person_IsAdmin", mb.admin,
                "Person_PA_IsBlock", other != null && other.Id != personId && c.members.get(other.Id).blocked);
    }

    private Map<String, Object> memberView(Chat c, Person p) {
        return m("PersonId", p.Id, "PersonName", p.name(), "PersonImageFilename", p.ImageFilename, "IsAdmin", c != null && c.members.get(p.Id).admin,
                "ParentActivityStatus", p.Type == 2 && !p.activeParents.isEmpty() ? String.join(",", p.activeParents) : null, "SchoolPositionType", p.Type);
    }

    private Chat privateChat(int personId, int otherId) {
        for (Chat c : chats.values())
            if (c.Type == 1 && c.members.containsKey(personId) && c.members.containsKey(otherId) && c.members.size() == (personId == otherId ? 1 : 2)) return c;
        return null;
    }

    /** The private chat of two people of one school, made when they have none (one person alone: their saved messages). */
    private Chat openPrivateChat(int personId, int otherId) {
        Person p = people.get(personId), o = people.get(otherId);
        if (p == null || o == null || p.SchoolId != o.SchoolId) return null;
        Chat c = privateChat(personId, otherId);
        if (c != null) return c;
        c = new Chat();
        c.Id = nextId++;
        c.SchoolId = p.SchoolId;
        c.Type = 1;
        c.RegDate = LocalDateTime.now().format(SEED_DATE);
        c.members = new LinkedHashMap<>();
        c.members.put(personId, new Member());
        c.members.put(otherId, new Member());
        chats.put(c.Id, c);
        return c;
    }

    private Content content(Chat c, int id) {
        return c == null ? null : contents.stream().filter(x -> x.Id == id && x.ChatId == c.Id && !x.deleted).findFirst().orElse(null);
    }

    private Content addContent(Chat c, int personId, int type, String message) {
        Member mb = c.members.get(personId);
        if (mb == null || mb.blocked || (c.Type == 2 && !mb.admin)) return null;
        Content x = new Content();
        x.Id = nextId++;
        x.ChatId = c.Id;
        x.PersonId = personId;
        x.Type = type;
        x.Message = message.isEmpty() ? null : message;
        x.RegDate = LocalDateTime.now().format(SEED_DATE);
        contents.add(x);
        mb.seenUpTo = x.Id;
        return x;
    }

    private Map<String, Object> contentView(Content x) {
        Person p = people.get(x.PersonId);
        Content r = x.RId == null ? null : contents.stream().filter(y -> y.Id == x.RId).findFirst().orElse(null);
        long seen = chats.get(x.ChatId).members.entrySet().stream().filter(e -> e.getKey() != x.PersonId && e.getValue().seenUpTo >= x.Id).count();
        return m("Id", x.Id, "ChatId", x.ChatId, "PersonId", x.PersonId, "Type", x.Type, "RId", x.RId, "Filename", x.FileURL, "Message", x.Message,
                "IsEdited", x.IsEdited, "RegDate", persianDateTime(parse(x.RegDate)), "SeenCount", seen, "ContentFileName", x.ContentFileName,
                "PersonName", p.name(), "PersonImageFilename", p.ImageFilename, "RType", r == null ? 0 : r.Type,
                "RPersonName", r == null ? null : people.get(r.PersonId).name(), "RMessage", r == null ? null : r.Message,
                "FileDuration", x.FileDuration, "FileSize", x.FileSize, "ImageHeight", x.ImageHeight, "ImageWidth", x.ImageWidth);
    }

    /** A chat's messages newest first, a page at a time; reading them marks the chat read for the reader. */
    private Object contentSearch(Req q) {
        Chat c = chats.get(q.i("ChatId"));
        Integer reader = c == null ? null : viewer(c, q.ids("PersonIds"));
        if (reader == null) return new ArrayList<>();
        List<Content> list = new ArrayList<>();
        for (int i = contents.size() - 1; i >= 0; i--) {
            Content x = contents.get(i);
            if (x.ChatId == c.Id && !x.deleted && (q.s("Term").isEmpty() || String.valueOf(x.Message).contains(q.s("Term")))) list.add(x);
        }
        c.members.get(reader).seenUpTo = Math.max(c.members.get(reader).seenUpTo, lastId(c));
        return page(list, q.i("PageNumber"), CONTENT_PAGE).stream().map(this::contentView).collect(Collectors.toList());
    }

    /**
     * A post: Result 1 with the new content's Id and FileURL (the URL of its stored file, or of the
     * file store for a text); 0 when the person may not post there; -1 for an unknown chat.
     */
    private Object post(Req q) {
        Chat c = chats.get(q.i("ChatId"));
        if (c == null || !String.valueOf(c.Type).equals(q.s("ChatType"))) return m("Result", -1);
        Content x = addContent(c, q.i("PersonId"), Math.max(q.i("Type"), 1), q.s("Message"));
        if (x == null) return m("Result", 0);
        x.RId = content(c, q.i("ChatContentId")) == null ? null : q.i("ChatContentId");
        x.FileSize = q.f.get("FileSize");
        x.FileDuration = q.f.get("FileDuration");
        x.ImageHeight = q.i("ImageHeight");
        x.ImageWidth = q.i("ImageWidth");
        if (!q.files.isEmpty()) {
            String part = q.files.keySet().iterator().next();
            x.ContentFileName = q.s("ContentFileName").isEmpty() ? q.fileNames.get(part) : q.s("ContentFileName");
            x.FileURL = store(x.Id + "-", q, part);
        }
        return m("Result", 1, "Id", x.Id, "FileURL", x.FileURL != null ? x.FileURL : "http://" + host() + "/files/");
    }

    /** Pins a content for the whole chat (no PersonId, an admin) or for one member; no content id unpins. */
    private Object pin(Req q) {
        Chat c = chats.get(q.i("ChatId"));
        if (c == null) return 0;
        Integer id = q.s("PinChatContentId").isEmpty() ? null : q.i("PinChatContentId");
        if (id != null && content(c, id) == null) return 0;
        if (q.s("PersonId").isEmpty()) c.pinned = id;
        else if (c.members.containsKey(q.i("PersonId"))) c.members.get(q.i("PersonId")).pinned = id;
        else return 0;
        return 1;
    }

    private Object memberEdit(Req q, java.util.function.Consumer<Member> edit) {
        Chat c = chats.get(q.i("ChatId"));
        if (c == null || !c.members.containsKey(q.i("PersonId"))) return 0;
        edit.accept(c.members.get(q.i("PersonId")));
        return 1;
    }

    // ---- files, pages and helpers ----

    private String host() {
        return "127.0.0.1:" + port;
    }

    /** The school's admin panel, which the app opens by https only. */
    private String adminPanel(School s) {
        return "127.0.0.1:" + (port + 2) + "/pages/admin/" + s.Id;
    }

    /** Keeps a posted file under a new name from its prefix and its own name; answers its URL. */
    private String store(String prefix, Req q, String part) {
        String name = prefix + Integer.toHexString(random.nextInt()) + "-" + q.fileNames.get(part).replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, q.files.get(part));
        return "http://" + host() + "/files/" + name;
    }

    private static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(page, 1) * size - size;
        return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
    }

    private static LocalDateTime parse(String date) {
        java.time.temporal.TemporalAccessor t = SEED_DATE.parseBest(date, LocalDateTime::from, LocalDate::from);
        return t instanceof LocalDateTime ? (LocalDateTime) t : ((LocalDate) t).atStartOfDay();
    }

    /** A date in the Persian (Solar Hijri) calendar as the app writes it: yyyy/MM/dd. */
    static String persianDate(LocalDateTime date) {
        int gy = date.getYear(), gm = date.getMonthValue(), gd = date.getDayOfMonth();
        int[] monthDays = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy2 = gm > 2 ? gy + 1 : gy;
        int days = 355666 + 365 * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + monthDays[gm - 1];
        int jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int jm = days < 186 ? 1 + days / 31 : 7 + (days - 186) / 30;
        int jd = 1 + (days < 186 ? days % 31 : (days - 186) % 30);
        return String.format(Locale.US, "%04d/%02d/%02d", jy, jm, jd);
    }

    static String persianDateTime(LocalDateTime date) {
        return persianDate(date) + " " + String.format(Locale.US, "%02d:%02d", date.getHour(), date.getMinute());
    }

    /** A JSON object from key, value pairs; null values are left out of the answer. */
    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }
}

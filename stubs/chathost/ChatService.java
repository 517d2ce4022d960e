// This is a stand-in for the chat service at http://chathost.example/Service,
// written for local runs and tests; it keeps everything in memory.
package chathost;

import com.sun.net.httpserver.*;
import java.io.IOException;
import java.net.*;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.*;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ChatService implements HttpHandler {
    static final String HOST = "chathost.example";
    static final Set<String> IGNORED = Set.of("version", "appId", "protocol", "resource");
    static final Set<String> NEED_SESSION = Set.of("rooms", "joinRoom", "message", "getGroupChatMessage", "leave",
            "showChat", "profile", "uploadPicture", "options", "colourSettings", "setColour", "logout");
    static final String COUNTRIES = "<op>|||France||||||FR</op><op>|||Germany||||||DE</op>"
            + "<op>|||Spain||||||ES</op><op>|||United Kingdom||||||GB</op><op>|||United States||||||US</op>";
    static final Pattern COOKIE = Pattern.compile("(?:^|;)\\s*JSESSIONID=([^;\\s]+)");

    static class User { String password, country, pictureType; byte[] picture; }
    static class Session { String id, user, room; long seen; Map<String, Integer> next = new HashMap<>(); }
    record Msg(String text, int colour) {}
    record Reply(int status, String type, byte[] data) {}

    final Map<String, User> users = new HashMap<>();
    final Map<String, List<Msg>> rooms = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final long timeout = Long.getLong("chathost.sessionTimeoutMs", 600000);
    final SecureRandom random = new SecureRandom();

    ChatService() {
        for (String r : List.of("General", "Music", "Sports")) rooms.put(r, new ArrayList<>());
    }

    /** Starts a service with fresh state on 127.0.0.1:port (0 = any free port). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/Service", new ChatService());
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true); // so a test JVM can exit; main() stays up
            return t;
        }));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try (ex) {
            byte[] in = ex.getRequestBody().readAllBytes();
            Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
            Reply reply;
            String user;
            synchronized (this) {
                Session s = session(ex);
                user = s == null ? "-" : s.user;
                reply = dispatch(ex, q, s, in);
            }
            q.replace("password", "***");
            System.out.println(ex.getRequestMethod() + " " + q + " user=" + user + " -> " + reply.status());
            ex.getResponseHeaders().set("Content-Type", reply.type());
            ex.sendResponseHeaders(reply.status(), reply.data().length == 0 ? -1 : reply.data().length);
            ex.getResponseBody().write(reply.data());
        }
    }

    Reply dispatch(HttpExchange ex, Map<String, String> q, Session s, byte[] in) {
        String action = q.getOrDefault("action", ""), room = roomName(q.getOrDefault("room", ""));
        if (s == null && NEED_SESSION.contains(action)) {
            return ok("sessionTimeOut", "body", popup("sessionTimeOut",
                    "Your session has timed out. Please sign in again.", "action=firstLogin"));
        }
        String chat = room.isEmpty() && s != null ? s.room : room;
        return switch (action) {
            case "firstLogin" -> ok("login", "domain", HOST, "body", loginForm());
            case "registerForm" -> ok("registerForm", "body", registerForm("register", null, ""));
            case "register" -> register(q);
            case "auth" -> auth(q);
            case "picture" -> picture(users.get(q.getOrDefault("user", "")));
            case "previousScreen" -> ok("previousScreen", "formId", clean(q.getOrDefault("formId", "")));
            case "exit" -> end(s, ok("exit"));
            case "rooms" -> rooms("rooms");
            case "joinRoom" -> room.isEmpty() ? rooms("rooms") : join(s, room);
            case "message" -> chat == null ? rooms("rooms") : message(q, s, chat);
            case "getGroupChatMessage" -> ok("getGroupChatMessage", "msg", chat == null ? "" : news(s, chat));
            case "leave" -> {
                s.room = null;
                yield rooms("leave");
            }
            case "showChat" -> s.room == null ? rooms("rooms") : join(s, s.room);
            case "profile" -> ok("profile", "body", profileForm(s.user));
            case "uploadPicture" -> upload(ex, s, in);
            case "options" -> ok("options", "savePage", "t", "body", optionsForm());
            case "colourSettings" -> ok("colourSettings", "body", colourForm(roomName(q.getOrDefault("from", "options"))));
            case "setColour" -> ok("dispose");
            case "logout" -> end(s, ok("logout", "body", loginForm()));
            default -> text(400, "Unknown action: " + action);
        };
    }

    Reply register(Map<String, String> q) {
        String user = q.getOrDefault("user", ""), password = q.getOrDefault("password", "");
        String reason = user.isEmpty() ? "Please enter a user name."
                : !user.equals(roomName(user)) ? "Use only letters, digits, _ and -."
                : password.isEmpty() ? "Please enter a password."
                : users.containsKey(user) ? "That user name is taken."
                : !"yes".equals(q.get("terms")) ? "Please accept the terms." : null;
        if (reason != null) return ok("errorRegister", "body", registerForm("errorRegister", reason, clean(user)));
        User u = new User();
        u.password = password;
        u.country = q.getOrDefault("country", "");
        users.put(user, u);
        return ok("register", "user", user, "JSESSIONID", newSession(user), "body", roomsForm());
    }

    Reply auth(Map<String, String> q) {
        String user = q.getOrDefault("user", "");
        User u = users.get(user);
        if (u == null || !u.password.equals(q.getOrDefault("password", ""))) {
            return ok("authError", "body", popup("loginError", "Wrong user name or password.", "action=dispose"));
        }
        return ok("auth", "user", user, "JSESSIONID", newSession(user), "body", roomsForm());
    }

    Reply picture(User u) {
        return u == null || u.picture == null ? text(404, "No picture") : new Reply(200, u.pictureType, u.picture);
    }

    /** Body: a 4-byte big-endian length, then that many bytes. */
    Reply upload(HttpExchange ex, Session s, byte[] in) {
        int n = in.length < 4 ? -1 : (in[0] & 255) << 24 | (in[1] & 255) << 16 | (in[2] & 255) << 8 | in[3] & 255;
        if (n <= 0 || n > in.length - 4) return text(400, "Malformed upload");
        User u = users.get(s.user);
        u.picture = Arrays.copyOfRange(in, 4, 4 + n);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        u.pictureType = type == null || type.isBlank() ? "application/octet-stream" : type;
        return ok("profile", "body", profileForm(s.user));
    }

    Reply message(Map<String, String> q, Session s, String room) {
        String body = q.getOrDefault("body", ""), from = q.getOrDefault("from", "");
        if (!body.isEmpty()) {
            String text = clean((from.isEmpty() ? s.user : from) + ": " + body), c = q.getOrDefault("colour", "");
            int colour = c.matches("-?\\d{1,9}") ? Integer.parseInt(c) : 0;
            rooms.computeIfAbsent(room, k -> new ArrayList<>()).add(new Msg(text, colour));
        }
        return ok("message", "msg", news(s, room));
    }

    /** "<TEXT|COLOUR>..." for the messages this session has not had yet. */
    String news(Session s, String room) {
        List<Msg> list = rooms.getOrDefault(room, List.of());
        StringBuilder b = new StringBuilder();
        for (Msg m : list.subList(Math.min(s.next.getOrDefault(room, 0), list.size()), list.size())) {
            b.append('<').append(m.text()).append('|').append(m.colour()).append('>');
        }
        s.next.put(room, list.size());
        return b.toString();
    }

    Reply join(Session s, String room) {
        rooms.computeIfAbsent(room, k -> new ArrayList<>());
        s.room = room;
        s.next.put(room, 0);
        return ok("join", "roomId", room + "@" + HOST, "occupants", s.user);
    }

    Reply rooms(String action) { return ok(action, "body", roomsForm()); }

    Reply end(Session s, Reply reply) {
        if (s != null) sessions.remove(s.id);
        return reply;
    }

    Session session(HttpExchange ex) {
        long now = System.currentTimeMillis();
        sessions.values().removeIf(x -> now - x.seen > timeout);
        Matcher m = COOKIE.matcher(String.join(";", ex.getRequestHeaders().getOrDefault("Cookie", List.of())));
        Session s = m.find() ? sessions.get(m.group(1)) : null;
        if (s != null) s.seen = now;
        return s;
    }

    String newSession(String user) {
        Session s = new Session();
        s.id = String.format("%016X%016X", random.nextLong(), random.nextLong());
        s.user = user;
        s.seen = System.currentTimeMillis();
        sessions.put(s.id, s);
        return s.id;
    }

    String loginForm() {
        return form("login", "0", lb("loginTitle", "User name and password"),
                tf("textFieldUsername", ""), tf("textFieldPassword", ""),
                cr("loginButtons", "bx|1",
                        bt("Login", "action=auth&user=^textFieldUsername&password=^textFieldPassword"),
                        bt("Register", "action=registerForm"), bt("Exit", "action=exit")));
    }

    String registerForm(String id, String reason, String user) {
        return form(id, "0", reason == null ? lb("regTitle", "New user: name, password") : lb("regError", reason),
                tf("regUser", user), tf("regPassword", ""),
                "<sb>regCountry|||" + COUNTRIES + "</sb>", leaf("cb", "regTerms", "I accept the terms", "yes"),
                cr("regButtons", "bx|1", bt("Register",
                        "action=register&user=^regUser&password=^regPassword&country=^regCountry&terms=^regTerms"),
                        bt("Back", "action=firstLogin")));
    }

    String roomsForm() {
        StringBuilder items = new StringBuilder();
        rooms.forEach((name, l) -> items.append(li(name + " (" + l.size() + ")", "action=joinRoom&room=" + name)));
        return form("rooms", "60000", lb("roomsTitle", "Rooms"), "<ls>roomList|||" + items + "</ls>",
                tf("newRoom", ""),
                "<ls>createList|||" + li("Create or join", "action=joinRoom&room=^newRoom") + "</ls>",
                cr("roomButtons", "gr|2|2", bt("Profile", "action=profile"),
                        bt("Options", "action=options"), bt("Colour", "action=colourSettings&from=rooms"),
                        bt("Exit", "action=exit")));
    }

    String profileForm(String user) {
        String url = "http://" + HOST + "/Service?action=picture&user=" + user; // names need no encoding
        return form("profile", "0", lb("profileTitle", "Profile of " + user), users.get(user).picture != null
                ? leaf("im", "picture", "", url) : lb("noPicture", "No picture yet"),
                cr("profileButtons", "gr|2|2", bt("Change picture",
                        "action=browse&dialogMessage=Upload this picture?&dialogAction=uploadPicture"),
                        bt("Chat", "action=showChat"), bt("Rooms", "action=rooms")));
    }

    String optionsForm() {
        return form("options", "0",
                cr("optionButtons", "gr|2|2", bt("Colour", "action=colourSettings&from=options"),
                        bt("Log out", dialog("Do you want to log out?", "logout")),
                        bt("Clean cache", dialog("Delete all cached data?", "cleanCache")),
                        bt("Update", dialog("Download the new version?", "update"))),
                leaf("lk", "helpLink", "Help", "http://" + HOST + "/help"),
                bt("Back", "action=previousScreen&formId=rooms"));
    }

    /** Its Back shows again the kept screen FROM that the colour screen was opened from. */
    String colourForm(String from) {
        String colours = li("Black", "000000") + li("Red", "CC0000") + li("Green", "008800") + li("Blue", "0000CC");
        return form("colourSettings", "0", lb("colourTitle", "Pick a colour"),
                "<ch>colourChooser|||" + colours + "</ch>",
                cr("colourButtons", "bx|1", bt("Save", dialog("Use the chosen colour?", "setColour")),
                        bt("Back", "action=previousScreen&formId=" + from)));
    }

    static String popup(String id, String message, String action) {
        String ok = "<bt>dialogButton|8||Ok||||button_un|button_sel|" + action + "</bt>";
        return "<fo>" + id + "|t|f|f|0|||" + cr("root", "bx|2", "<ta>dialogtextArea|||" + message + "||f|</ta>",
                cr("buttonContainer", "bx|1", ok)) + "</fo>";
    }

    static String dialog(String message, String action) {
        return "action=showDialog&dialogMessage=" + message + "&dialogAction=" + action;
    }

    static String form(String id, String flags, String... kids) {
        return "<fo>" + id + "|f|f|f|" + flags + "|||" + String.join("", kids) + "</fo>";
    }

    static String cr(String id, String layout, String... kids) {
        return "<cr>" + id + "||f|f<lt>" + layout + "</lt>" + String.join("", kids) + "</cr>";
    }

    static String leaf(String tag, String id, String text, String value) {
        return "<" + tag + ">" + id + "|||" + text + (value == null ? "" : "||||||" + value) + "</" + tag + ">";
    }

    static String lb(String id, String text) { return leaf("lb", id, text, null); }
    static String tf(String id, String text) { return leaf("tf", id, text, null); }
    static String li(String label, String value) { return leaf("li", "", label, value); }

    /** A button; its id is LABELButton without spaces. */
    static String bt(String label, String action) {
        String id = label.replace(" ", "") + "Button";
        return "<bt>" + id + "|8||" + label + "||||button_un|button_sel|" + action + "</bt>";
    }

    /** The query parameters minus those the client always adds (the server has already checked the URI). */
    static Map<String, String> parse(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        for (String token : raw == null ? new String[0] : raw.split("&")) {
            int eq = token.indexOf('=');
            if (eq > 0) q.put(token.substring(0, eq), URLDecoder.decode(token.substring(eq + 1), UTF_8));
        }
        q.keySet().removeAll(IGNORED);
        return q;
    }

    /** Room and user names: the part before any @, only A-Z a-z 0-9 _ -, at most 32 long. */
    static String roomName(String s) {
        String r = s.replaceAll("@.*", "").replaceAll("[^A-Za-z0-9_-]", "");
        return r.length() > 32 ? r.substring(0, 32) : r;
    }

    static String clean(String s) {
        return s.replaceAll("[<>|#~\\p{Cntrl}]", " ");
    }

    static Reply ok(String action, String... pairs) {
        StringBuilder b = new StringBuilder("action~" + action);
        for (int i = 0; i < pairs.length; i += 2) {
            b.append('#').append(pairs[i]).append('~').append(pairs[i + 1].replaceAll("[#~]", " "));
        }
        return text(200, b.toString());
    }

    static Reply text(int status, String s) {
        return new Reply(status, "text/plain; charset=UTF-8", s.getBytes(UTF_8));
    }
}

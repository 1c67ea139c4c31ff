// A STAND-IN for the community server, for tests and local runs only: plain JDK HTTP on 127.0.0.1,
// records in memory, seeded from seed.txt beside it. Answers are UTF-8 plain text, one record a line,
// fields separated by tabs; a paged list starts with the line "totalPages<TAB>currentPage".
// Every request names the player with me=ACCOUNT. Start: java -cp target/test-classes community.CommunityServer [port] [seed file]
package community;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import javax.imageio.ImageIO;

public class CommunityServer {

    public static class Player {
        public String account, nickname, name, province, city, color;
        public int honour;
        public Map<String, Integer> best = new LinkedHashMap<>();      // level -> best score
        public Map<String, String> earned = new LinkedHashMap<>();     // achievement id -> time
        public Map<String, String> settings = new HashMap<>();         // privacy option id -> "1"/"0"
        public Set<String> friends = new LinkedHashSet<>();
        public Set<String> requestsFrom = new LinkedHashSet<>();       // accounts asking to be friends
        public Set<String> seenSystem = new HashSet<>();               // system message ids already shown as new

        public int total() {
            int t = 0;
            for (int s : best.values()) t += s;
            return t;
        }
    }

    public static class Message {
        public String id, from, to, time, text;
        public boolean unread;
    }

    public static class Challenge {
        public String id, from, to, level, title;
        public int kind;                                                // 5 arena (open), 0 one player to another
        public Map<String, Integer> scores = new LinkedHashMap<>();    // account -> score played for it
    }

    public final Map<String, Player> players = new LinkedHashMap<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<String[]> systemMessages = new ArrayList<>();   // id, time, text
    public final List<String[]> news = new ArrayList<>();             // account, time, text
    public final List<String[]> chapters = new ArrayList<>();         // title, group, rankType, key
    public final List<String[]> achievements = new ArrayList<>();     // id, name, description, points
    public final List<String[]> games = new ArrayList<>();            // title, color, url, players
    public final List<String[]> privacy = new ArrayList<>();          // id, label, default value
    public final List<Challenge> challenges = new ArrayList<>();
    private int nextId = 1000;
    private HttpServer http;

    public CommunityServer(String seedFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(seedFile), StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|", -1);
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            switch (f[0]) {
                case "player": {
                    Player p = new Player();
                    p.account = f[1]; p.nickname = f[2]; p.name = f[3]; p.province = f[4]; p.city = f[5];
                    p.color = f[6]; p.honour = Integer.parseInt(f[7]);
                    players.put(p.account, p);
                    break;
                }
                case "score": players.get(f[1]).best.put(f[2], Integer.valueOf(f[3])); break;
                case "earned": players.get(f[1]).earned.put(f[2], f[3]); break;
                case "friend": players.get(f[1]).friends.add(f[2]); players.get(f[2]).friends.add(f[1]); break;
                case "request": players.get(f[2]).requestsFrom.add(f[1]); break;
                case "message": addMessage(f[1], f[2], f[3], f[4]).unread = f[5].equals("1"); break;
                case "system": systemMessages.add(new String[] {f[1], f[2], f[3]}); break;
                case "news": news.add(new String[] {f[1], f[2], f[3]}); break;
                case "chapter": chapters.add(new String[] {f[1], f[2], f[3], f[4]}); break;
                case "achievement": achievements.add(new String[] {f[1], f[2], f[3], f[4]}); break;
                case "game": games.add(new String[] {f[1], f[2], f[3], f[4]}); break;
                case "privacy": privacy.add(new String[] {f[1], f[2], f[3]}); break;
                case "challenge": {
                    Challenge c = addChallenge(Integer.parseInt(f[2]), f[3], f[4], f[5], f[6]);
                    c.id = f[1];
                    for (int i = 7; i + 1 < f.length; i += 2) c.scores.put(f[i], Integer.valueOf(f[i + 1]));
                    break;
                }
                default: throw new IOException("unknown seed line: " + line);
            }
        }
    }

    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        CommunityServer s = new CommunityServer(args.length > 1 ? args[1] : "stubs/community/seed.txt");
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("community stand-in on http://127.0.0.1:" + s.http.getAddress().getPort() + "/");
    }

    private Message addMessage(String from, String to, String time, String text) {
        Message m = new Message();
        m.id = "m" + nextId++; m.from = from; m.to = to; m.time = time; m.text = text; m.unread = true;
        messages.add(m);
        return m;
    }

    private Challenge addChallenge(int kind, String from, String to, String level, String title) {
        Challenge c = new Challenge();
        c.id = "c" + nextId++; c.kind = kind; c.from = from; c.to = to; c.level = level; c.title = title;
        challenges.add(c);
        return c;
    }

    /** A player by account or by nickname, or null. */
    private Player who(String key) {
        for (Player p : players.values()) {
            if (p.account.equals(key) || p.nickname.equals(key)) return p;
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** account, nickname, name, province, city, score, rank, achievement count, picture url */
    private String user(Player p, int score, int rank, String base) {
        return p.account + "\t" + p.nickname + "\t" + p.name + "\t" + p.province + "\t" + p.city + "\t" + score
                + "\t" + rank + "\t" + p.earned.size() + "\t" + base + "img?c=" + p.color;
    }

    /** Players sorted by total score, best first, as user lines with their place. */
    private List<String> ranking(List<Player> list, String level, String base) {
        List<Player> sorted = new ArrayList<>(list);
        sorted.sort((a, b) -> score(b, level) - score(a, level));
        List<String> lines = new ArrayList<>();
        for (Player p : sorted) lines.add(user(p, score(p, level), lines.size() + 1, base));
        return lines;
    }

    private static int score(Player p, String level) {
        return level == null ? p.total() : p.best.get(level);
    }

    /** The asked page (clamped to 1..last) of the lines, after the line "totalPages currentPage". */
    private static String page(Map<String, String> q, List<String> lines) {
        int size = Integer.parseInt(q.get("size"));
        int pages = Math.max(1, (lines.size() + size - 1) / size);
        int p = Math.min(Math.max(1, Integer.parseInt(q.get("page"))), pages);
        StringBuilder sb = new StringBuilder(pages + "\t" + p + "\n");
        for (String l : lines.subList((p - 1) * size, Math.min(p * size, lines.size()))) sb.append(l).append('\n');
        return sb.toString();
    }

    private List<Player> players(Predicate<Player> keep) {
        List<Player> list = new ArrayList<>();
        for (Player p : players.values()) if (keep.test(p)) list.add(p);
        return list;
    }

    private String challengeLine(Challenge c, int kind) {
        StringBuilder label = new StringBuilder(c.title);
        if (c.kind == 0) label.append(" ").append(who(c.from).name).append("→").append(who(c.to).name);
        for (Map.Entry<String, Integer> e : c.scores.entrySet()) {
            label.append(" ").append(who(e.getKey()).name).append(":").append(e.getValue());
        }
        return c.id + "\t" + c.from + "\t" + c.level + "\t" + label + "\t" + kind;
    }

    private synchronized String answer(String path, Map<String, String> q, String base) {
        Player me = who(q.get("me"));
        String level = q.get("level");
        List<String> lines = new ArrayList<>();
        switch (path) {
            case "user":
                return user(who(q.get("who")), who(q.get("who")).total(), 0, base) + "\n";
            case "rename":
                me.name = q.get("name");
                return "ok\n";
            case "news":
            case "friendnews":
                for (int i = news.size() - 1; i >= 0; i--) {
                    String[] n = news.get(i);
                    if (path.equals("news") ? n[0].equals(q.get("who")) : me.friends.contains(n[0])) {
                        lines.add(n[1] + " " + who(n[0]).name + ": " + n[2]);
                    }
                }
                return page(q, lines);
            case "friends":
                for (String a : me.friends) lines.add(user(players.get(a), players.get(a).total(), 0, base));
                return page(q, lines);
            case "requests":
                for (String a : me.requestsFrom) lines.add(user(players.get(a), players.get(a).total(), 0, base));
                return page(q, lines);
            case "accept": {
                Player p = who(q.get("who"));
                me.requestsFrom.remove(p.account);
                p.requestsFrom.remove(me.account);
                me.friends.add(p.account);
                p.friends.add(me.account);
                return "ok\n";
            }
            case "unfriend": {
                Player p = who(q.get("who"));
                me.friends.remove(p.account);
                p.friends.remove(me.account);
                me.requestsFrom.remove(p.account);
                p.requestsFrom.remove(me.account);
                return "ok\n";
            }
            case "request":
                who(q.get("who")).requestsFrom.add(me.account);
                return "ok\n";
            case "search":
                for (Player p : players(p -> p != me && p.nickname.contains(q.get("nick"))
                        && p.account.contains(q.get("phone")))) {
                    lines.add(user(p, p.total(), 0, base));
                }
                return page(q, lines);
            case "messages":
                for (int i = messages.size() - 1; i >= 0; i--) {
                    Message m = messages.get(i);
                    if (m.to.equals(me.account)) {
                        lines.add(m.id + "\t" + who(m.from).nickname + "\t" + m.time + "\t" + m.text + "\t" + (m.unread ? 1 : 0));
                    }
                }
                String shown = page(q, lines);
                for (Message m : messages) if (shown.contains("\n" + m.id + "\t")) m.unread = false;
                return shown;
            case "sysmessages":
                for (int i = systemMessages.size() - 1; i >= 0; i--) {
                    String[] m = systemMessages.get(i);
                    if ("1".equals(q.get("all")) || me.seenSystem.add(m[0])) {
                        lines.add(m[0] + "\t系统\t" + m[1] + "\t" + m[2] + "\t0");
                    }
                }
                return page(q, lines);
            case "delmsg":
                return (messages.removeIf(m -> m.id.equals(q.get("id")) && m.to.equals(me.account)) ? "1" : "0") + "\n";
            case "send": {
                Player to = who(q.get("to"));
                if (to == null) return "0\n";
                addMessage(me.account, to.account, now(), q.get("text"));
                return "1\n";
            }
            case "chapters":
                for (String[] c : chapters) lines.add(String.join("\t", c));
                return String.join("\n", lines) + "\n";
            case "rank":
                return page(q, ranking(players(p -> level == null || p.best.containsKey(level)), level, base));
            case "friendrank":
                return page(q, ranking(players(p -> p == me || me.friends.contains(p.account)), null, base));
            case "achievementrank": {
                List<Player> sorted = players(p -> !p.earned.isEmpty());
                sorted.sort((a, b) -> b.earned.size() - a.earned.size());
                for (Player p : sorted) {
                    int points = 0;
                    for (String[] a : achievements) if (p.earned.containsKey(a[0])) points += Integer.parseInt(a[3]);
                    lines.add(user(p, points, lines.size() + 1, base));
                }
                return page(q, lines);
            }
            case "achievements":
                for (String[] a : achievements) {
                    String time = me.earned.get(a[0]);
                    lines.add(a[1] + "\t" + a[2] + "\t" + a[3] + "\t" + (time == null ? "0\t" : "1\t" + time));
                }
                return String.join("\n", lines) + "\n";
            case "stats": {
                int played = 0, won = 0;
                for (Challenge c : challenges) {
                    if (c.scores.size() > 1 && c.scores.containsKey(me.account)) {
                        played++;
                        if (c.scores.get(me.account) >= java.util.Collections.max(c.scores.values())) won++;
                    }
                }
                return me.account + "\t" + me.name + "\t" + (played == 0 ? 0 : won * 100 / played) + "%\t" + me.honour + "\n";
            }
            case "challenges":
                for (Challenge c : challenges) {
                    if (c.kind == 5 || c.from.equals(me.account) || c.to.equals(me.account)) lines.add(challengeLine(c, c.kind));
                }
                return page(q, lines);
            case "results":
                for (Challenge c : challenges) if (c.scores.containsKey(me.account)) lines.add(challengeLine(c, 5));
                return page(q, lines);
            case "delchallenge":
                challenges.removeIf(c -> c.id.equals(q.get("id")));
                return "ok\n";
            case "report": {
                for (Challenge c : challenges) {
                    if (c.id.equals(q.get("id"))) {
                        List<Player> list = new ArrayList<>();
                        for (String a : c.scores.keySet()) list.add(players.get(a));
                        list.sort((a, b) -> c.scores.get(b.account) - c.scores.get(a.account));
                        for (Player p : list) lines.add(user(p, c.scores.get(p.account), lines.size() + 1, base));
                    }
                }
                return page(q, lines);
            }
            case "launch": {
                Player to = who(q.get("to"));
                if (to == null || to == me) return "3001\t\t" + (to == null ? "没有这个玩家" : "不能挑战自己") + "\n";
                Challenge c = addChallenge(0, me.account, to.account, level, q.get("title"));
                return "0\t" + c.title + "\t" + c.id + "\n";
            }
            case "score": {
                int score = Integer.parseInt(q.get("score"));
                Integer old = me.best.get(level);
                if (old == null || old < score) me.best.put(level, score);
                for (Challenge c : challenges) {
                    if (c.id.equals(q.get("challenge")) && c.level.equals(level)) c.scores.put(me.account, score);
                }
                return "ok\n";
            }
            case "games":
                for (String[] g : games) lines.add(g[0] + "\t" + base + "img?c=" + g[1] + "\t" + g[2] + "\t" + g[3]);
                return page(q, lines);
            case "settings":
                for (String[] o : privacy) {
                    String v = me.settings.get(o[0]);
                    lines.add(o[0] + "\t" + o[1] + "\t" + (v == null ? o[2] : v));
                }
                return String.join("\n", lines) + "\n";
            case "set":
                me.settings.put(q.get("id"), q.get("value"));
                return "ok\n";
            default:
                return null;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] body;
        String type = "text/plain; charset=UTF-8";
        if (path.equals("img")) {
            BufferedImage img = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(Integer.parseInt(q.get("c"), 16)));
            g.fillRect(0, 0, 40, 40);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            body = out.toByteArray();
            type = "image/png";
        } else {
            String text = answer(path, q, "http://" + ex.getRequestHeaders().getFirst("Host") + "/");
            if (text == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            body = text.getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }
}

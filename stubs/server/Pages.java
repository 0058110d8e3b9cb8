/*
 * Stand-in part: the web pages of the GameTurbo backend stand-in (GameTurboServer), which the app's
 * web-view fragments load (config/ServerConfig URL_PAGE_*). Plain HTML, each page saying what it is;
 * the event, message-box, profile, join and point pages show the Kakao id ("kid") they were given.
 * The profile page asks the app for logout/withdraw through its JS bridge (GameTurboApp).
 */
package server;

import java.util.List;
import java.util.Map;

final class Pages {

	private Pages() {
	}

	/** The page for /page/<name>.html, or null when there is none. */
	static String page(GameTurboServer server, String name, Map<String, String> params, String origin) {
		String kid = params.get("kid");
		boolean signedIn = kid != null && !kid.isEmpty();
		StringBuilder b = new StringBuilder();
		switch (name) {
		case "notice":
			b.append("<h1>Notices</h1>");
			List<Map<String, Object>> notices = server.sortedNotices();
			if (notices.isEmpty()) {
				b.append("<p>No notices.</p>");
			}
			for (int i = notices.size() - 1; i >= 0; i--) {
				Map<String, Object> n = notices.get(i);
				b.append("<div class=\"notice\" id=\"notice-").append(n.get("idx")).append("\"><h2>")
						.append(esc(n.get("title"))).append("</h2><p class=\"date\">").append(esc(n.get("date")))
						.append("</p><p>").append(esc(n.get("contents"))).append("</p></div>");
			}
			break;
		case "event":
			b.append("<h1>Events</h1>").append(who(kid));
			events(b, server.activeBanners(origin), "No events running today.");
			if (!signedIn) {
				b.append("<p><a href=\"").append(origin).append(GameTurboServer.PATH_PAGES)
						.append("join.html\">Join GameTurbo</a></p>");
			}
			break;
		case "event_prepare":
			b.append("<h1>Upcoming events</h1>");
			events(b, server.upcomingEvents(origin), "No events in preparation.");
			break;
		case "email":
			b.append("<h1>E-mail inquiry</h1><p>Write to us about GameTurbo.</p>")
					.append("<p><a href=\"mailto:help@gameturbo.example?subject=GameTurbo%20inquiry\">Send an e-mail</a></p>");
			break;
		case "gamenews":
			b.append("<h1>Game news</h1><p>News about games.</p>");
			break;
		case "gametalk":
			b.append("<h1>Game talk</h1><p>Talk about games.</p>");
			break;
		case "terms":
			b.append("<h1>Terms of use</h1><p>The terms of use of GameTurbo.</p>");
			break;
		case "privacy":
			b.append("<h1>Privacy policy</h1><p>How GameTurbo handles personal data.</p>");
			break;
		case "privacyagree":
			b.append("<h1>Privacy consent</h1><p>Consent to the collection of installed-app information.</p>");
			break;
		case "profile":
			b.append("<h1>Profile</h1>").append(who(kid));
			if (signedIn) {
				Map<String, Object> user = server.user(kid);
				b.append("<p class=\"push\">")
						.append(user == null ? "No push registration for this user."
								: "Push id " + esc(user.get("push_id")) + ", logged in: " + esc(user.get("platform_login")))
						.append("</p><p class=\"rewards\">Install rewards claimed: ").append(server.claimCount(kid))
						.append("</p><p><button onclick=\"GameTurboApp.RequesLogout()\">Log out</button> ")
						.append("<button onclick=\"GameTurboApp.RequestWithrow()\">Withdraw</button></p>");
			}
			b.append("<p><a href=\"").append(origin).append(GameTurboServer.PATH_PAGES).append("terms.html\">Terms of use</a> ")
					.append("<a href=\"").append(origin).append(GameTurboServer.PATH_PAGES).append("privacy.html\">Privacy policy</a></p>");
			break;
		case "itemshop":
			b.append("<h1>Item shop</h1><p>Items for GameTurbo.</p>");
			break;
		case "join":
			b.append("<h1>Join GameTurbo</h1>").append(who(kid)).append("<p><a href=\"").append(origin)
					.append(GameTurboServer.PATH_PAGES).append("finish.html").append(signedIn ? "?kid=" + esc(kid) : "")
					.append("\">Finish joining</a></p>");
			break;
		case "messagebox":
			b.append("<h1>Message box</h1>").append(who(kid))
					.append(signedIn ? "<p>No messages for " + esc(kid) + ".</p>" : "<p>Log in to read your messages.</p>");
			break;
		case "finish":
			b.append("<h1>Joined</h1><p>Joining GameTurbo is finished.</p>");
			break;
		case "wait":
			b.append("<h1>Please wait</h1><p>Your request is being processed.</p>");
			break;
		case "userpoint":
			b.append("<h1>Points</h1>").append(who(kid));
			if (signedIn) {
				b.append("<p class=\"points\">Points: ").append(server.claimCount(kid))
						.append(" (one for each install reward claimed)</p>");
			}
			break;
		default:
			return null;
		}
		return "<html><head><meta charset=\"utf-8\"><title>GameTurbo " + name + "</title></head><body>"
				+ b + "</body></html>";
	}

	private static String who(String kid) {
		return kid != null && !kid.isEmpty() ? "<p class=\"kid\">Kakao user " + esc(kid) + "</p>"
				: "<p class=\"kid\">Not logged in.</p>";
	}

	private static void events(StringBuilder b, List<Map<String, Object>> banners, String none) {
		int shown = 0;
		for (Map<String, Object> e : banners) {
			if (!"event".equals(e.get("type"))) {
				continue;
			}
			shown++;
			b.append("<div class=\"event\"><h2>").append(esc(e.get("Title"))).append("</h2>");
			if (e.get("EventImage") != null) {
				b.append("<img src=\"").append(esc(e.get("EventImage"))).append("\">");
			}
			b.append("<p>").append(esc(e.get("Contents"))).append("</p><p class=\"date\">")
					.append(esc(e.get("StartDate"))).append(" ~ ").append(esc(e.get("EndDate"))).append("</p></div>");
		}
		if (shown == 0) {
			b.append("<p>").append(none).append("</p>");
		}
	}

	static String esc(Object value) {
		if (value == null) {
			return "";
		}
		return value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}

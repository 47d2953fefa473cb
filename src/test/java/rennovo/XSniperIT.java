/*
 * Runs the plug-in end to end. run copies the packaged jar into a temporary server folder, starts
 * the server jar from stubs in a child JVM, writes every script line to its standard input at once
 * and returns all it printed. Scripts are built from ARENA and MATCH with lines and tenHits, so
 * later lines rely on the arena and players that earlier ones set up. Checks are substring tests
 * with has and hasNot, occurrence counts by splitting, and reads of the YAML files the plug-in
 * leaves behind. Calling run twice in one test restarts the server on the same folder, which is
 * how lasting across a restart is tested.
 */
package rennovo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test starts the stand-in server from stubs/ in a new server folder with the built
 * X-Sniper.jar in its plugins/ folder, types the lines that a person would and reads what comes
 * back, as the README's start does.
 */
class XSniperIT {

	/** Arena a1: its lobby at 0 64 0, its first spawn at 10 64 0 and its second at 20 64 0; A is op. */
	static final String[] ARENA = { "join A", "op A", "A /xs setlobbyspawn a1", "A tp world 10 64 0",
			"A /xs setfirstspawn a1", "A tp world 20 64 0", "A /xs setsecondspawn a1", "A tp world 1 64 1",
			"A give STONE" };
	/** A and B with their own state join a1, and A's watch starts the match: B at the first spawn, A at the second. */
	static final String[] MATCH = lines(ARENA, "join B", "B tp world 7 64 7", "B give DIAMOND Gem", "B gamemode creative",
			"B food 5", "B /xs join a1", "A /xs join a1", "A click", "wait 125");
	/**
	 * B's own state before the arena, as state prints it: place with yaw and pitch, mode, food,
	 * health, item@slot. It follows from MATCH's setup lines, so a change to one needs the other,
	 * and tests expect it back after B leaves, quits or is sent back.
	 */
	static final String B_BEFORE = "[B state] world 7.0 64.0 7.0 0.0 0.0, CREATIVE, food 5, health 20.0, inventory: DIAMOND x1 \"Gem\"@0; sidebar: none";
	/**
	 * A's state at the end of ARENA: sent to 1 64 1 and given STONE into slot 0, with the server's
	 * defaults for the rest.
	 */
	static final String A_BEFORE = "[A state] world 1.0 64.0 1.0 0.0 0.0, SURVIVAL, food 20, health 20.0, inventory: STONE x1@0; sidebar: none";

	/**
	 * JUnit gives each test a new empty folder, and the runs within one test share it, so
	 * config.yml, Stats.yml and Memory.yml outlast a restart.
	 */
	@TempDir
	Path dir;

	static String[] lines(String[] first, String... more) {
		List<String> all = new ArrayList<>(Arrays.asList(first));
		all.addAll(Arrays.asList(more));
		return all.toArray(new String[0]);
	}

	/** B shoots A ten times: the tenth hit ends the match. */
	static String[] tenHits() {
		// Twenty lines: each click throws a fresh snowball, and the shot lands B's latest one on
		// A.
		List<String> hits = new ArrayList<>();
		for (int i = 0; i < 10; i++) {
			hits.addAll(Arrays.asList("B click", "B shot A"));
		}
		return hits.toArray(new String[0]);
	}

	String run(String... lines) throws Exception {
		Path plugins = Files.createDirectories(dir.resolve("plugins"));
		// The jar must be built into target before the tests run; REPLACE_EXISTING lets a second
		// run in the same test copy it again.
		Files.copy(Paths.get("target", "X-Sniper.jar"), plugins.resolve("X-Sniper.jar"), StandardCopyOption.REPLACE_EXISTING);
		// The server jar is found from where the Bukkit class was loaded on the test class path;
		// java -jar needs its manifest to name a main class.
		String server = new File(Bukkit.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		File out = dir.resolve("out.txt").toFile();
		// Uses the test's own java. Output and errors are merged into out.txt, which each run
		// writes anew, so the returned text holds this run only.
		Process process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-jar", server)
				.directory(dir.toFile()).redirectErrorStream(true).redirectOutput(out).start();
		// Closing standard input ends the server's read loop, which then disables the plug-ins and
		// exits; without it waitFor would not return, since it has no timeout.
		try (Writer in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8)) {
			in.write(String.join("\n", lines) + "\n");
		}
		process.waitFor();
		return new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
	}

	YamlConfiguration file(String name) {
		return YamlConfiguration.loadConfiguration(dir.resolve("plugins/X-Sniper/" + name).toFile());
	}

	static void has(String out, String... parts) {
		for (String part : parts) {
			assertTrue(out.contains(part), "missing <" + part + "> in\n" + out);
		}
	}

	static void hasNot(String out, String... parts) {
		for (String part : parts) {
			assertFalse(out.contains(part), "unwanted <" + part + "> in\n" + out);
		}
	}

	@Test
	void startReadsTheConfigAndStopSavesTheFiles() throws Exception {
		Files.createDirectories(dir.resolve("plugins/X-Sniper"));
		// A config.yml with a single message: the run must keep that message and add the missing
		// defaults, as the join_lobby assertion shows.
		Files.write(dir.resolve("plugins/X-Sniper/config.yml"), "messages:\n  not_in_arena: '&cNowhere'\n".getBytes());
		String out = run("join A", "A /xs leave", "A /xs join a1");
		// The leave outside any arena answers with the custom text, its &c turned into a colour
		// and stripped in print.
		has(out, "[console] [X-Sniper] version: 1.0 was successfully enabled!", "[A] [X-Sniper] Nowhere",
				"[A] [X-Sniper] The arena a1 does not exist.", "[console] [X-Sniper] Version: 1.0 was successfully disabled!");
		assertEquals("&cNowhere", file("config.yml").getString("messages.not_in_arena"));
		assertEquals("You joined the lobby of {arena}.", file("config.yml").getString("messages.join_lobby"));
		assertTrue(Files.exists(dir.resolve("plugins/X-Sniper/Stats.yml")));
		assertTrue(Files.exists(dir.resolve("plugins/X-Sniper/Memory.yml")));
	}

	@Test
	void setSpawnsWritesThePlacesAndNeedsThePermission() throws Exception {
		String out = run(lines(ARENA, "join B", "B /xs setfirstspawn a2"));
		has(out, "[A] [X-Sniper] The lobby spawn of a1 is set.", "[A] [X-Sniper] The first spawn of a1 is set.",
				"[A] [X-Sniper] The second spawn of a1 is set.", "[B] [X-Sniper] You have no permission for that.");
		YamlConfiguration config = file("config.yml");
		assertEquals("world", config.getString("locations.a1.lobbyspawn.world"));
		assertEquals(10.0, config.getDouble("locations.a1.firstspawn.x"));
		assertEquals(20.0, config.getDouble("locations.a1.secondspawn.x"));
		assertFalse(config.contains("locations.a2"));
	}

	@Test
	void listShowsTheArenasSet() throws Exception {
		String out = run(lines(new String[] { "join A", "A /xs list" }, lines(ARENA, "A /xs list")));
		// Splitting with limit -1 counts occurrences as pieces minus one: two listings, but a1
		// appears only in the one after ARENA.
		assertEquals(2, out.split("Arenas:", -1).length - 1, out);
		assertEquals(1, out.split("• a1", -1).length - 1, out);
		hasNot(out, "Exception");
	}

	@Test
	void removeDropsTheArenaOrAnswersThatItIsUnknown() throws Exception {
		String out = run(lines(ARENA, "A /xs remove a1", "A /xs remove zz"));
		has(out, "[A] [X-Sniper] The arena a1 is removed.", "[A] [X-Sniper] There is no arena zz to remove.");
		assertNull(file("config.yml").getConfigurationSection("locations").get("a1"));
	}

	@Test
	void joinByCommand() throws Exception {
		// B's own state, health 12 included, is all replaced in the lobby: lobby spawn, ADVENTURE,
		// food and health 20, only the START watch, and a sidebar of zero stats.
		String out = run(lines(ARENA, "join B", "B tp world 7 64 7", "B give DIAMOND Gem", "B gamemode creative", "B food 5",
				"B health 12", "B /xs join a1", "B state", "B /xs join a1", "B /xs join zz", "A /xs join a1", "join C",
				"C /xs join a1"));
		// After B and A, C is the third and is refused, so a lobby holds two.
		has(out, "[B] [X-Sniper] You joined the lobby of a1.",
				"[B state] world 0.0 64.0 0.0 0.0 0.0, ADVENTURE, food 20, health 20.0, inventory: WATCH x1 \"START\"@0; "
						+ "sidebar: [X-Sniper] - a1 | Wins: | 0 |  | Defeats: | 0 |  | Win rate: | 0%",
				"[B] [X-Sniper] You are in a lobby already.", "[B] [X-Sniper] The arena zz does not exist.",
				"[C] [X-Sniper] The lobby is full.");
	}

	@Test
	void joinBySign() throws Exception {
		// Three signs: a good one, one naming an unknown arena and one whose first line is not
		// [X-Sniper].
		String out = run(lines(ARENA, "sign world 5 64 5 [X-Sniper]|a1", "sign world 6 64 6 [X-Sniper]|zz",
				"sign world 7 64 7 Shop|a1", "join B", "B click 5 64 5", "B state", "join C", "C click 6 64 6", "join D",
				"D click 7 64 7", "D state"));
		// The lobby spawn and the join place are both 0 64 0, so ADVENTURE and the watch are what
		// show that B joined; D stays in SURVIVAL, and hasNot shows D was sent nothing.
		has(out, "[B] [X-Sniper] You joined the lobby of a1.", "[B state] world 0.0 64.0 0.0 0.0 0.0, ADVENTURE, food 20, "
				+ "health 20.0, inventory: WATCH x1 \"START\"@0", "[C] [X-Sniper] The arena zz does not exist.",
				"[D state] world 0.0 64.0 0.0 0.0 0.0, SURVIVAL");
		hasNot(out, "[D] ");
	}

	@Test
	void leaveGivesEverythingBack() throws Exception {
		String out = run(lines(ARENA, "join B", "B tp world 7 64 7", "B give DIAMOND Gem", "B gamemode creative", "B food 5",
				"B /xs join a1", "B /xs leave", "B state", "B /xs leave"));
		has(out, "[B] [X-Sniper] You left the arena.", "[B] [X-Sniper] Wins: 0", "[B] [X-Sniper] Defeats: 0", B_BEFORE,
				"[B] [X-Sniper] You are not in an arena.");
	}

	@Test
	void statsShowWinsDefeatsAndTheWinRate() throws Exception {
		Files.createDirectories(dir.resolve("plugins/X-Sniper"));
		// Stats.yml keeps defeats under losts. A with 2 wins and 1 defeat gives 2 / 3 = 66.66667%;
		// B with none gives 0.0%.
		Files.write(dir.resolve("plugins/X-Sniper/Stats.yml"), "A:\n  wins: 2\n  losts: 1\n".getBytes());
		String out = run("join A", "A /xs stats", "join B", "B /xs stats");
		has(out, "[A] [X-Sniper] Your stats:", "[A] [X-Sniper] Wins: 2", "[A] [X-Sniper] Defeats: 1",
				"[A] [X-Sniper] Win rate: 66.66667%", "[B] [X-Sniper] Win rate: 0.0%");
	}

	@Test
	void helpForAWrongCommandAndTheConsoleIsRefused() throws Exception {
		// A is op and gets the full help; B is not, and /xs join without an arena gives only the
		// three player commands.
		String out = run("join A", "op A", "A /xs", "join B", "B /xs join", "B /xs list", "/xs list");
		has(out, "[A] X-Sniper - Help", "[A] /xs setlobbyspawn <Arena> » Set the spawn of an arena-lobby",
				"[B] /xs join <Arena>\n[B] /xs leave\n[B] /xs list");
		// No usage line shows that the executor never returned false, since the server sends the
		// usage only then.
		hasNot(out, "[B] X-Sniper - Help", "Usage:");
		assertTrue(out.contains("\n[console] This is only for players!\n"), out);
	}

	@Test
	void theLobbyWatchStartsAMatchOfTwoInOneArena() throws Exception {
		// The three a2 spawns are all set where A stands, 1 64 1. A alone in a1 only waits; once B
		// has moved from a2 to a1, the second click starts the countdown, and after 125 ticks the
		// match has begun.
		String out = run(lines(ARENA, "A /xs setlobbyspawn a2", "A /xs setfirstspawn a2", "A /xs setsecondspawn a2",
				"join B", "B /xs join a2", "A /xs join a1", "A click", "B /xs leave", "B /xs join a1", "A click", "wait 125",
				"A state", "B state"));
		// A joined a1 first and stands at the first spawn, 10 64 0, B at the second, 20 64 0; each
		// holds only the wand and sees ten lives on both sides.
		has(out, "[A] [X-Sniper] Waiting for an opponent. Players in the lobby: 1", "[A] [X-Sniper] The match starts in",
				"[B] [X-Sniper] The match starts in", "[A] [X-Sniper] The match in a1 begins!",
				"[B state] world 20.0 64.0 0.0 0.0 0.0, ADVENTURE, food 20, health 20.0, inventory: BLAZE_ROD x1 \"Zauberstab\"@0; "
						+ "sidebar: [X-Sniper] - a1 | Lives of A: | 10 |  | Your lives: | 10",
				"[A state] world 10.0 64.0 0.0 0.0 0.0, ADVENTURE, food 20, health 20.0, inventory: BLAZE_ROD x1 \"Zauberstab\"@0; "
						+ "sidebar: [X-Sniper] - a1 | Lives of B: | 10 |  | Your lives: | 10");
		// The countdown line reaches each player once, not once per click.
		assertEquals(2, out.split("The match starts in", -1).length - 1, out);

		// A second run on the same folder: after B quits the running match, C joining a1 counts as
		// the only player in its lobby, and nothing throws.
		out = run(lines(MATCH, "quit B", "join C", "C /xs join a1", "C click"));
		has(out, "[C] [X-Sniper] Waiting for an opponent. Players in the lobby: 1");
		hasNot(out, "Exception");
	}

	@Test
	void theWandThrowsASnowballOfItsHolder() throws Exception {
		// Outside any arena: B has no snowball yet, and A's plain blaze rod still throws one at 0
		// 64 0, but its hit keeps the server's damage of 0.
		String out = run("join A", "join B", "B shot A", "A give BLAZE_ROD", "A click", "A shot B");
		has(out, "B has thrown no snowball", "[sound] ENTITY_SNOWBALL_THROW at world 0.0 64.0 0.0",
				"[damage] B took 0.0, health 20.0");
	}

	@Test
	void hitsTakeLivesAndTheLastEndsTheMatch() throws Exception {
		String[] hits = tenHits();
		// C is in no match, so B's shot at C must not count; then one hit on A by hand and nine
		// more from tenHits, whose first click and shot copyOfRange drops.
		String out = run(lines(lines(MATCH, "join C", "B click", "B shot C", "B click", "B shot A", "A state", "B state"), lines(
				Arrays.copyOfRange(hits, 2, hits.length), "A state", "wait 90", "A state", "B state", "A /xs stats", "B /xs stats")));
		// Nine hits take A from 20 to 11 health; the tenth ends the match without taking health,
		// which hasNot checks. After wait 90 both have their own state back, and the stats count
		// one win and one defeat.
		has(out, "[damage] A took 1.0, health 19.0", "sidebar: [X-Sniper] - a1 | Lives of B: | 10 |  | Your lives: | 9",
				"sidebar: [X-Sniper] - a1 | Lives of A: | 9 |  | Your lives: | 10", "[B] title: Victory! | 10 lives left",
				"[A] title: Defeat! | Your opponent had 10 lives left", "[B] [X-Sniper] You won!", "[A] [X-Sniper] You lost!",
				"health 11.0, inventory: BLAZE_ROD x1 \"Zauberstab\"@0; sidebar: aaa | Winner: | B |  | Loser: | A",
				"[A] [X-Sniper] You are sent back in", "[B] [X-Sniper] You are sent back in", A_BEFORE, B_BEFORE,
				"[B] [X-Sniper] Wins: 1", "[A] [X-Sniper] Defeats: 1");
		hasNot(out, "took 1.0, health 10.0");
	}

	@Test
	void meleeIsCancelledInALobbyACountdownAndAMatchOnly() throws Exception {
		// Three hits are cancelled: B's in the lobby, A's in the countdown and B's in the match;
		// A's hit before either joined goes through.
		String out = run(lines(ARENA, "join B", "A hit B", "B /xs join a1", "B hit A", "A /xs join a1", "A click", "A hit B",
				"wait 125", "B hit A"));
		has(out, "[damage] B took 1.0, health 19.0");
		assertEquals(3, out.split("\\[damage\\] cancelled", -1).length - 1, out);
	}

	@Test
	void statsLastAcrossAQuitAndARestart() throws Exception {
		// B wins, quits and rejoins in the first run; the second run is a restart that must read
		// B's win back from Stats.yml.
		run(lines(lines(MATCH, tenHits()), "wait 90", "quit B", "join B", "B /xs stats", "quit A"));
		assertEquals(1, file("Stats.yml").getInt("B.wins"));
		assertEquals(1, file("Stats.yml").getInt("A.losts"));
		String out = run("join B", "B /xs stats");
		has(out, "[B] [X-Sniper] Wins: 1", "[B] [X-Sniper] Win rate: 100.0%");
	}

	@Test
	void aPlayersOwnStateLastsAcrossAQuitAndARestart() throws Exception {
		String state = "[A state] world 5.0 70.0 5.0 90.0 10.0, CREATIVE, food 5, health 12.0, "
				+ "inventory: STONE x1@0, DIAMOND x1 \"Gem\"@1";
		// Eight words make tp set yaw 90 and pitch 10. Within a run the server itself keeps A's
		// state over the quit; the second run starts a server that does not, so the same state
		// must come back from Memory.yml.
		String out = run("join A", "A tp world 5 70 5 90 10", "A gamemode creative", "A food 5", "A health 12",
				"A give STONE", "A give DIAMOND Gem", "quit A", "join A", "A state");
		has(out, state);
		has(run("join A", "A state"), state);
	}

	@Test
	void quittingFromALobbyACountdownOrAMatch() throws Exception {
		String out = run(lines(ARENA, "join B", "B tp world 7 64 7", "B give DIAMOND Gem", "B gamemode creative", "B food 5",
				"B /xs join a1", "quit B", "join B", "B state"));
		has(out, "[B] [X-Sniper] You left the arena.", B_BEFORE);
		assertFalse(file("Memory.yml").contains("B"));

		// Dropping MATCH's last line, wait 125, makes B quit 30 ticks into the countdown; A is
		// then given its own state back too.
		out = run(lines(Arrays.copyOf(MATCH, MATCH.length - 1), "wait 30", "quit B", "join B",
				"B state", "wait 100", "A state"));
		has(out, "[B] [X-Sniper] You left the arena.", B_BEFORE, A_BEFORE);
		assertFalse(file("Memory.yml").contains("B"));

		// Quitting a running match loses it: A wins, B's defeat is saved, and after 90 ticks A is
		// sent back.
		out = run(lines(MATCH, "quit B", "A state", "wait 90", "A state", "join B", "B state"));
		has(out, "[A] [X-Sniper] Your opponent left the match. You win!", "[A] [X-Sniper] Your opponent left. You are sent back in",
				"[A] [X-Sniper] Wins: 1", A_BEFORE, B_BEFORE);
		assertEquals(1, file("Stats.yml").getInt("B.losts"));

		// After that match, A's own wand takes no lives in the next one.
		out = run(lines(Arrays.copyOf(ARENA, ARENA.length - 1), "A give BLAZE_ROD", "join B", "B /xs join a1", "A /xs join a1",
				"A click", "wait 125", "quit B", "wait 90", "join C", "join D", "C /xs join a1", "D /xs join a1", "C click",
				"wait 125", "A click", "A shot C"));
		has(out, "[damage] C took 0.0, health 20.0");

		// A quits 30 ticks into the wait after the match: B has its own state back at once, and
		// the quit adds no second defeat to A.
		out = run(lines(lines(MATCH, tenHits()), "wait 30", "quit A", "B state"));
		has(out, "[B state] world 7.0 64.0 7.0 0.0 0.0, CREATIVE, food 5");
		assertEquals(1, file("Stats.yml").getInt("A.losts"));

		// A quits during the wait after B's forfeit; 300 ticks pass without A, and A's rejoin must
		// still give A_BEFORE and throw nothing.
		out = run(lines(MATCH, "quit B", "wait 20", "quit A", "wait 300", "join A", "A state"));
		has(out, A_BEFORE);
		hasNot(out, "Exception");
	}
}

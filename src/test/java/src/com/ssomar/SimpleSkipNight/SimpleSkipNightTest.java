/*
 * Drives the plugin end to end through typed lines. Each test starts a fresh server with four
 * players in world and Dave in nether, runs commands as players or as the console, and checks the
 * chat lines gathered in server.said. The time helper reports world's clock and weather, which
 * show whether a night was skipped. Settings are changed by writing config.yml into a per-test
 * folder, either before start or followed by an operator's reload.
 */
package src.com.ssomar.SimpleSkipNight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class SimpleSkipNightTest {

    /**
     * JUnit gives each test a new empty folder, so config files written by one test never reach
     * another.
     */
    @TempDir
    Path dir;

    /** Starts the stand-in server with the plugin, four players in "world" and Dave in "nether", then runs the lines. */
    private StandInServer server(String... lines) throws Exception {
        // Putting Dave in a second world lets tests tell lines sent to world's four players apart
        // from lines sent to everyone.
        StandInServer server = new StandInServer(dir.resolve("plugins").toFile(), "Steve", "Alex", "Bob", "Carol", "Dave@nether");
        // The plugin is loaded from target/classes, so that folder must hold the compiled plugin
        // and its plugin.yml.
        server.load(new File("target/classes"));
        for (String line : lines) server.run(line);
        return server;
    }

    private Path file(String name) {
        return dir.resolve("plugins/SimpleSkipNight/" + name);
    }

    /**
     * Written before start, the file is there when the plugin enables; tests that write it after
     * start follow with a reload.
     */
    private void config(String text) throws Exception {
        // Files.writeString does not create parent folders, so the plugin's data folder is made
        // first.
        Files.createDirectories(file(""));
        Files.writeString(file("config.yml"), text);
    }

    /**
     * Players are kept in insertion order, so this is also the order in which a broadcast's lines
     * reach said.
     */
    private static List<String> toAll(String message) {
        return Stream.of("Steve", "Alex", "Bob", "Carol").map(name -> name + ": " + message).toList();
    }

    /**
     * The "time" line replies as "world: time T, clear" or "storm", and that reply is the last
     * entry of said.
     */
    private static String time(StandInServer server) {
        server.run("time");
        return server.said.get(server.said.size() - 1);
    }

    @Test
    void enableWritesTheDefaultsAndTwoVotesOfFourSkipTheNightUnderEitherName() throws Exception {
        // The command is sent once under its full name and once under its alias ssn. Two votes of
        // four then end the night, leaving the clock at 23500.
        StandInServer server = server("time set 18000", "Steve /simpleskipnight vote", "Alex /ssn vote");
        for (String name : new String[] {"config.yml", "locale/Locale_EN.yml"}) {
            // Enabling copies both files unchanged from the bundled resources.
            assertEquals(Files.readString(Path.of("src/main/resources", name)), Files.readString(file(name)));
        }
        assertEquals("world: time 23500, clear", time(server));
    }

    @Test
    void firstVoteStartsAVoteInTheVotersWorldOnly() throws Exception {
        StandInServer server = server("time set 18000", "Steve /ssn vote");
        // Each player in world sees the clickable invite, with the command it runs shown in
        // brackets; Dave, in nether, gets nothing.
        List<String> expected = new ArrayList<>(toAll("Steve wants to skip the night in world. [Vote] [/ssn vote]"));
        // The voter's own line shows [Voted] instead of the button.
        expected.set(0, "Steve: Steve wants to skip the night in world. [Voted]");
        assertEquals(expected, server.said);
    }

    @Test
    void votesAreCountedUntilTheShareIsReachedAndTheStormIsCleared() throws Exception {
        // 75% of the four players in world is 3 votes, which is why the next lines show (2/3).
        config("locale: EN\nneededVote: \"75%\"\n");
        StandInServer server = server("time set 18000", "weather rain", "Steve /ssn vote", "Alex /ssn vote");
        assertEquals("Bob: Alex voted to skip the night in world (2/3). [Vote] [/ssn vote]", server.said.get(6));
        // Two votes of the three needed leave the time and the storm unchanged.
        assertEquals("world: time 18000, storm", time(server));
        server.run("Bob /ssn vote");
        // Dave is in another world, so the skip announcement goes to everyone.
        assertTrue(server.said.contains("Dave: The night has been skipped in world."));
        assertEquals("world: time 23500, clear", time(server));
    }

    @Test
    void aPlainCountIsReachedAndTheStormStaysWithoutClearWeather() throws Exception {
        // A plain count of 2 is needed, and clearWeather false must leave the storm in place.
        config("locale: EN\nneededVote: 2\nclearWeather: false\n");
        StandInServer server = server("time set 18000", "weather rain", "Steve /ssn vote");
        assertEquals("world: time 18000, storm", time(server));
        server.run("Alex /ssn vote");
        assertEquals("world: time 23500, storm", time(server));
    }

    @Test
    void votingAgainWithoutRemoveVoteKeepsTheVote() throws Exception {
        StandInServer server = server("time set 18000", "Steve /ssn vote");
        server.said.clear();
        server.run("Steve /ssn vote");
        // The repeat gets only a private reply and is not counted twice, yet the vote still
        // stands: Alex's vote then makes two of two.
        assertEquals(List.of("Steve: You have already voted."), server.said);
        server.run("Alex /ssn vote");
        assertEquals("world: time 23500, clear", time(server));
    }

    @Test
    void votingAgainWithRemoveVoteWithdrawsItAfterReload() throws Exception {
        // Steve is made an operator first because reload needs the permission; the config written
        // afterwards takes effect only through that reload.
        StandInServer server = server("time set 18000", "Steve /ssn vote", "op Steve");
        config("locale: EN\nenableRemoveVote: true\n");
        server.run("Steve /ssn reload");
        server.said.clear();
        server.run("Steve /ssn vote");
        // The count drops from 1 to 0 against the default need of 2.
        assertEquals(toAll("Steve withdrew the vote in world (0/2). [Vote] [/ssn vote]"), server.said);
    }

    @Test
    void voteByDayIsRefusedAndStartsNothing() throws Exception {
        // The clock starts at 0, which is day, so Bob is refused.
        StandInServer server = server("Bob /ssn vote", "time set 18000", "Alex /ssn vote");
        assertEquals("Bob: You can only vote at night.", server.said.get(0));
        // Alex's vote is announced as a new one ("wants to"), so Bob's refused attempt started
        // nothing.
        assertEquals("Steve: Alex wants to skip the night in world. [Vote] [/ssn vote]", server.said.get(1));
    }

    @Test
    void aVoteLapsesWhenDayComesButNotAtDusk() throws Exception {
        // 7000 ticks from 18000 wrap to 1000, which is morning, so Steve's vote lapses and Alex
        // later starts afresh.
        StandInServer server = server("time set 18000", "Steve /ssn vote", "tick 7000", "time set 18000");
        server.said.clear();
        server.run("Alex /ssn vote");
        assertEquals("Steve: Alex wants to skip the night in world. [Vote] [/ssn vote]", server.said.get(0));
        // A second server on the same folder: one tick moves dusk from 12600 to 12601, and Steve's
        // vote survives it, so Alex's vote makes two.
        server = server("time set 12600", "Steve /ssn vote", "tick 1", "Alex /ssn vote");
        assertEquals("world: time 23500, clear", time(server));
    }

    @Test
    void reloadByAnOperatorAppliesAChangedNeededVote() throws Exception {
        StandInServer server = server("op Steve");
        config("locale: EN\nneededVote: \"1\"\n");
        // Bob is not an operator, so the reload is refused and the new setting is not read.
        server.run("Bob /ssn reload");
        assertEquals(List.of("Bob: [SimpleSkipNight] You don't have the permission to reload the plugin !"), server.said);
        server.said.clear();
        server.run("Steve /ssn reload");
        assertEquals(List.of("Steve: [SimpleSkipNight] You have succefully reload the plugin !"), server.said);
        server.run("time set 18000");
        // After the reload one vote is enough.
        server.run("Bob /ssn vote");
        assertEquals("world: time 23500, clear", time(server));
    }

    @Test
    void aCommandFromTheConsoleIsRefused() throws Exception {
        // A line with no player name in front goes to the console.
        StandInServer server = server("ssn vote");
        assertEquals(List.of("CONSOLE: You can't make this command swhen you are not in game"), server.said);
    }

    @Test
    void aKeyMissingFromTheLocaleFileIsRestoredFromTheBundledOne() throws Exception {
        StandInServer server = server();
        Path locale = file("locale/Locale_EN.yml");
        // The alreadyVote key is removed from the copied locale; the reload must add it back from
        // the bundled file.
        Files.writeString(locale, Files.readString(locale).replaceFirst("alreadyVote: .*\n", ""));
        server.run("op Steve");
        server.run("Steve /ssn reload");
        assertTrue(Files.readString(locale).contains("alreadyVote: '&cYou have already voted.'"));
        server.said.clear();
        Stream.of("time set 18000", "Steve /ssn vote", "Steve /ssn vote").forEach(server::run);
        // "time set" prints nothing and the first vote fills indexes 0 to 3, so index 4 is the
        // reply to the second vote.
        assertEquals("Steve: You have already voted.", server.said.get(4));
    }

    @Test
    void anUnknownLocaleFallsBackToEnglish() throws Exception {
        // No locale file exists for FR, so the English text is expected.
        config("locale: FR\n");
        StandInServer server = server("Bob /ssn vote");
        assertEquals(List.of("Bob: You can only vote at night."), server.said);
    }
}

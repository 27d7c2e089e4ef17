package src.com.ssomar.SimpleSkipNight;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class SimpleSkipNightTest {

    @TempDir
    Path dir;

    /** Starts the stand-in server with the plugin and four players in "world", then runs the typed lines. */
    private StandInServer server(String... lines) throws Exception {
        StandInServer server = new StandInServer(dir.resolve("plugins").toFile(), "Steve", "Alex", "Bob", "Carol");
        server.load(new File("target/classes"));
        for (String line : lines) server.run(line);
        return server;
    }

    private void config(String text) throws Exception {
        Files.createDirectories(dir.resolve("plugins/SimpleSkipNight"));
        Files.writeString(dir.resolve("plugins/SimpleSkipNight/config.yml"), text);
    }

    private static List<String> toAll(String message) {
        return Stream.of("Steve", "Alex", "Bob", "Carol").map(name -> name + ": " + message).toList();
    }

    private static String time(StandInServer server) {
        server.run("time");
        return server.said.get(server.said.size() - 1);
    }

    @Test
    void twoVotesOfFourSkipTheNight() throws Exception {
        StandInServer server = server("time set 18000", "Steve /ssn vote", "Alex /ssn vote");
        assertEquals("world: time 23500, clear", time(server));
    }

    @Test
    void votingAgainWithoutRemoveVoteKeepsTheVote() throws Exception {
        StandInServer server = server("time set 18000", "Steve /ssn vote");
        server.said.clear();
        server.run("Steve /ssn vote");
        assertEquals(List.of("Steve: You have already voted."), server.said);
        server.run("Alex /ssn vote");
        assertEquals("world: time 23500, clear", time(server));
    }

    @Test
    void votingAgainWithRemoveVoteWithdrawsItAfterReload() throws Exception {
        StandInServer server = server("time set 18000", "Steve /ssn vote");
        config("locale: EN\nenableRemoveVote: true\n");
        server.run("Steve /ssn reload");
        server.said.clear();
        server.run("Steve /ssn vote");
        assertEquals(toAll("Steve withdrew the vote in world (0/2). [Vote] [/ssn vote]"), server.said);
    }
}

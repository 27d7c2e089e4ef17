package src.com.ssomar.SimpleSkipNight;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class SimpleSkipNightTest {

    @TempDir
    Path dir;

    /** Starts the stand-in server with the plugin, then runs the typed lines. */
    private StandInServer server(String... lines) throws Exception {
        StandInServer server = new StandInServer(dir.resolve("plugins").toFile(), "Steve", "Alex", "Bob", "Carol");
        server.load(new File("target/classes"));
        for (String line : lines) server.run(line);
        return server;
    }

    @Test
    void twoVotesOfFourSkipTheNight() throws Exception {
        StandInServer server = server("time set 18000", "Steve /ssn vote", "Alex /ssn vote", "time");
        assertEquals("world: time 23500, clear", server.said.get(server.said.size() - 1));
    }
}

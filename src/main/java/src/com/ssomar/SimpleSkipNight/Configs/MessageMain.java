/*
 * Holds the player-facing texts from the locale file that ConfigMain's locale selects, each
 * colored through StringConverter. load fills every field through loadMessage. When a key is
 * missing from the file on disk, write recovers the text from the bundled resource of the same
 * locale and saves it back to disk. ConfigMain must already be loaded before the first getInstance
 * call, because the constructor reads the locale.
 */
package src.com.ssomar.SimpleSkipNight.Configs;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import src.com.ssomar.SimpleSkipNight.SimpleSkipNight;
import src.com.ssomar.SimpleSkipNight.Util.StringConverter;

public class MessageMain extends Config{

    private static MessageMain instance;
    private static StringConverter sc = new StringConverter();

    private String startingVote;
    private String voteButtonStr;
    private String voteButtonHover;
    private String alreadyVoteButtonHover;
    private String nightSkip;
    private String haveVote;
    private String alreadyVoteButtonStr;
    private String removeVote;
    private String alreadyVote;
    private String dayVote;


    private MessageMain() {
        // The path string is built once, here, from the locale that ConfigMain holds at that
        // moment.
        super("/locale/Locale_"+ ConfigMain.getInstance().getLocale() + ".yml");
    }

    @Override
    public void update(){
    }

    @Override
    public void load(boolean firstCreate) {
        System.out.println("[SimpleSkipNight] Load Locale_"+ ConfigMain.getInstance().getLocale() + ".yml");
        this.startingVote = loadMessage("startingVote");
        this.voteButtonStr = loadMessage("voteButtonStr");
        this.alreadyVoteButtonStr = loadMessage("alreadyVoteButtonStr");
        this.voteButtonHover = loadMessage("voteButtonHover");
        this.alreadyVoteButtonHover = loadMessage("alreadyVoteButtonHover");
        this.nightSkip = loadMessage("nightSkip");
        this.haveVote = loadMessage("haveVote");
        this.removeVote = loadMessage("removeVote");
        setAlreadyVote(loadMessage("alreadyVote"));
        setDayVote(loadMessage("dayVote"));
    }

    public String loadMessage(String message) {
        // Any non-null value, even an empty string, is used as is. Only an absent key falls back
        // to write.
        if (config.getString(message) != null)  return sc.coloredString(config.getString(message));
        else return sc.coloredString(write(message));
    }

    public String write(String what) {
        // Returned when the bundled resource has no matching line or reading it fails.
        String insert = "Can't load this string, contact the developper";
        // The three streams are closed automatically. If the resource is not found, building the
        // reader fails, the catch below runs, and the default text is returned.
        try (InputStream flux=SimpleSkipNight.class.getResourceAsStream("/locale/Locale_"+ ConfigMain.getInstance().getLocale() + ".yml");
             InputStreamReader lecture=new InputStreamReader(flux);
             BufferedReader buff=new BufferedReader(lecture)) {
            Boolean isNotUpdate = true;
            String ligne;
            // The search stops after the first line whose text contains the key.
            while ((ligne=buff.readLine())!=null && isNotUpdate){
                if (ligne.contains(what)){
                    System.out.println("[ExecutableItems] Update of " + what + " in your " + ConfigMain.getInstance().getLocale() + ".yml");
                    // Takes the text between the first and second double quote. For example, the
                    // line nightSkip: "&aDone" yields &aDone. A line without a quote throws here,
                    // and the default text is kept.
                    insert = ligne.split("\"")[1];
                    config.set(what, insert);
                    // Saving to pdfile means the next load finds the key on disk and skips this
                    // search.
                    config.save(pdfile);
                    isNotUpdate = false;
                }
            }
        }
        catch (Exception e) {
            System.out.println("[ExecutableItems] ERROR LOAD MESSAGE " + e.toString());
        }
        return insert;
    }

    public void reload() {
        // The file is parsed again before load, so edited texts replace the cached fields.
        config = YamlConfiguration.loadConfiguration(pdfile);
        load(false);
    }

    public static FileConfiguration get() {
        return getInstance().config;
    }

    public static MessageMain getInstance() {
        if (instance == null) {
            instance = new MessageMain();
        }
        return instance;
    }

    /**
     * Replaces the shared instance, which later getInstance calls then return.
     */
    public static void setInstance(MessageMain instance) {
        MessageMain.instance = instance;
    }

    public String getStartingVote() {
        return startingVote;
    }

    public void setStartingVote(String startingVote) {
        this.startingVote = startingVote;
    }

    public String getVoteButtonStr() {
        return voteButtonStr;
    }

    public void setVoteButtonStr(String voteButtonStr) {
        this.voteButtonStr = voteButtonStr;
    }

    public String getVoteButtonHover() {
        return voteButtonHover;
    }

    public void setVoteButtonHover(String voteButtonHover) {
        this.voteButtonHover = voteButtonHover;
    }

    public String getAlreadyVoteButtonHover() {
        return alreadyVoteButtonHover;
    }

    public void setAlreadyVoteButtonHover(String alreadyVoteButtonHover) {
        this.alreadyVoteButtonHover = alreadyVoteButtonHover;
    }

    public String getNightSkip() {
        return nightSkip;
    }

    public void setNightSkip(String nightSkip) {
        this.nightSkip = nightSkip;
    }

    public String getHaveVote() {
        return haveVote;
    }

    public void setHaveVote(String haveVote) {
        this.haveVote = haveVote;
    }

    public String getAlreadyVoteButtonStr() {
        return alreadyVoteButtonStr;
    }

    public void setAlreadyVoteButtonStr(String alreadyVoteButtonStr) {
        this.alreadyVoteButtonStr = alreadyVoteButtonStr;
    }

    public String getRemoveVote() {
        return removeVote;
    }

    public void setRemoveVote(String removeVote) {
        this.removeVote = removeVote;
    }

    public String getAlreadyVote() {
        return alreadyVote;
    }

    public void setAlreadyVote(String alreadyVote) {
        this.alreadyVote = alreadyVote;
    }

    public String getDayVote() {
        return dayVote;
    }

    public void setDayVote(String dayVote) {
        this.dayVote = dayVote;
    }
}

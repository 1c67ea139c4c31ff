/*
 * Data for one recommended game; each field starts as an empty string, not null.
 */
package unnamed;

public final class GameInfo {
    public String title = "";
    public String imageUrl = "";
    public String clickUrl = "";
    public String playerCount = "";
}

/*
 * Plain data holder for one achievement; its string fields start as empty strings rather than
 * null.
 */
package unnamed;

public final class AchievementInfo {
   public String name = "";
   public String description = "";
   public int progress;
   public boolean earned;
   public String timestamp = "";
}

/*
 * Plain holder for a user's profile, score and rank, filled and read through public fields.
 * toString builds a debug line with a literal 0 for achievements and false for online. It leaves
 * out userId, nickname, account and both extra fields.
 */
package unnamed;

public final class UserInfo {
   public String userId;
   public int achievementCount;
   public String nickname = null;
   public String account = null;
   public String userName = "";
   public String province = "";
   public String city = "";
   public String profilePictureUrl;
   public String signature = "开心";
   private String gameName = "";
   public int score;
   public int rank;
   public String gameFeint = "";
   public String extraInfoA = "";
   public String extraInfoB = "";

   public final String toString() {
      return "User name " + this.userName + " province " + this.province + "  city " + this.city + " profilePictureUrl  " + this.profilePictureUrl + " sig " + this.signature + " gameName " + this.gameName + " achieve " + 0 + " score " + this.score + " rank " + this.rank + " online " + false + "  gameFeint " + this.gameFeint;
   }
}

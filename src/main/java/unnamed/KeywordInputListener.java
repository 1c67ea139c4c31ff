/*
 * Input callback for a SplashScreen. After comparing the entered text with the owner's codes, it
 * always casts the owner to GameScreen and sets its state to 3, whatever the input was.
 */
package unnamed;

import com.valroto.lao.GameScreen;

final class KeywordInputListener implements InputListener {
   private SplashScreen owner;

   KeywordInputListener(SplashScreen owner) {
      this.owner = owner;
   }

   public final void onInput(String input) {
      for(int i = 0; i < this.owner.codes.length; ++i) {
         if (input.equals(this.owner.codes[i])) {
            input = this.owner.codes[i];
         } else if (input.equals("0")) {
            input = this.owner.codes[i];
         }
      }

      ((GameScreen)this.owner).setState((byte)3);
   }
}

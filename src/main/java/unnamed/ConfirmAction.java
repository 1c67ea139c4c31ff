/*
 * Dialog callback; a result of 1 deletes the owning screen's current message.
 */
package unnamed;

final class ConfirmAction extends ConfirmTask {
   private MessageDetailScreen owner;

   ConfirmAction(MessageDetailScreen owner) {
      this.owner = owner;
   }

   public final void onAnswer() {
      if(this.result == 1) {
         MessageDetailScreen.confirmDelete(this.owner);
      }

   }
}

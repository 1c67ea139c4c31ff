/*
 * Extends the list so that a focused row with its own inner panel, an ImageItem's textPanel or a
 * TextAreaListItem's text2, gets focus handling. Before the base update moves the row focus, the
 * old row's panel is deactivated and given a first selection if it has none. After the update, the
 * new row's panel is activated, and hold actions 2 and 5 step its inner index down or up. Rows of
 * other kinds just move the row focus on hold actions 6 and 1. paintItem draws rows in one of two
 * styles depending on divided.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import game.GameView;

public class ListPanel extends ChallengeList {
    public final void update() {
        // 处理 ImageItem
        BaseItem currentItem = getSelectedItem();

        // The kind of the focused row before the base update decides the branch; if focus moves
        // onto a row of another kind, the second instanceof check skips activation.
        if (currentItem instanceof ImageItem) {
            // 取消上一个焦点项
            ImageItem prev = (ImageItem) getSelectedItem();
            if (prev != null) {
                prev.textPanel.active = false;
                // A negative inner index means nothing is chosen, so the first element is selected
                // to give the row a choice when it is focused again.
                if (prev.textPanel.selectedIndex < 0) {
                    prev.textPanel.selectFirst();
                }
            }

            // 调用父类处理
            super.update();

            // 激活当前焦点项
            BaseItem curr = getSelectedItem();
            if (curr instanceof ImageItem) {
                ImageItem active = (ImageItem) curr;
                if (active != null) {
                    active.textPanel.active = true;

                    // 焦点项内部选中项上下移动
                    if (GameView.instance.holdAction == 2) {
                        // The inner index is moved by one and updateSelection applies it to the
                        // panel.
                        active.textPanel.selectedIndex--;
                        active.textPanel.updateSelection();
                    } else if (GameView.instance.holdAction == 5) {
                        active.textPanel.selectedIndex++;
                        active.textPanel.updateSelection();
                    }
                }
            }

        } else if (currentItem instanceof TextAreaListItem) {
            // 处理 TextAreaListItem
            TextAreaListItem prev = (TextAreaListItem) getSelectedItem();

            if (prev != null) {
                // Same sequence as the ImageItem branch, using the text2 panel.
                prev.text2.active = false;

                if (prev.text2.selectedIndex < 0) {
                    prev.text2.selectFirst();
                }
            }

            // 调用父类处理
            super.update();

            // 激活当前焦点项
            BaseItem curr = getSelectedItem();
            if (curr instanceof TextAreaListItem) {
                TextAreaListItem active = (TextAreaListItem) curr;
                if (active != null) {
                    active.text2.active = true;

                    // 焦点项内部选中项上下移动
                    if (GameView.instance.holdAction == 2) {
                        active.text2.selectedIndex--;
                        active.text2.updateSelection();
                    } else if (GameView.instance.holdAction == 5) {
                        active.text2.selectedIndex++;
                        active.text2.updateSelection();
                    }
                }
            }
        } else {
            // 处理普通 BaseItem 焦点移动
            if (GameView.instance.holdAction == 6) {
                select(selectedIndex + 1);
            } else if (GameView.instance.holdAction == 1) {
                select(selectedIndex - 1);
            }
        }

    }

    // ---- helpers ------------------------------------------------------------
    public void onShow() {
        clearInnerSelection();
        super.onShow();
    }

    public void handleSoftKeys() {
        clearInnerSelection();
        super.handleSoftKeys();
    }

    /**
     * Sets the focused row's inner panel to index -1, so onShow and handleSoftKeys start with no
     * inner element chosen; with no focused row it does nothing.
     */
    private void clearInnerSelection() {
        BaseItem current = getSelectedItem();
        if (current == null) return;
        if (current instanceof TextAreaListItem) {
            ((TextAreaListItem) current).text2.select(-1);
        } else if (current instanceof ImageItem) {
            ((ImageItem) current).textPanel.select(-1);
        }
    }

    public final void paintItem(BaseItem item, Graphics g) {
        g.setFont(font);
        // In divided mode the focused row uses paintHighlight and the others paintContent, with a
        // separator under each row except the last; otherwise paintBody and paintBase are used.
        if (divided) {
            if (getSelectedItem() == item) {
                item.paintHighlight(g);
            } else {
                item.paintContent(g);
            }
            boolean isLast = false;
            int vSize = items.size();
            if (vSize != 0) {
                // Linear search for the row's position; if the row is not found idx stays -1,
                // which never equals vSize - 1 for a non-empty list, so a separator is drawn.
                int idx = -1;
                int k = 0;
                while (true) {
                    if (k >= vSize) {
                        k = -1;
                        break;
                    }
                    if (item == items.elementAt(k)) {
                        idx = k;
                        break;
                    }
                    k++;
                }
                if (idx == vSize - 1) {
                    isLast = true;
                }
            }
            // 最后一项下方不画分隔线
            if (!isLast) {
                // The colour is saved and restored so the separator colour does not carry into
                // later drawing.
                int oldColor = g.getColor();
                g.setColor(0xC1D5E0);
                g.drawLine(left, item.y + item.height, right, item.y + item.height);
                g.setColor(oldColor);
            }
        } else if (getSelectedItem() == item) {
            item.paintBody(g);
        } else {
            item.paintBase(g);
        }
    }
}

package unnamed;

/**
 * 排行与章节的列表：行为 TextAreaListItem，当前行的文本块接受左右键（同 ListPanel）
 */
public final class ScrollList extends ListPanel {
}

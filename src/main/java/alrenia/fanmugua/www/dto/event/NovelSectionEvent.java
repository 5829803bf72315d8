package alrenia.fanmugua.www.dto.event;

/**
 * 漫画话变化
 */
public class NovelSectionEvent extends BaseEvent {

    /**
     * 当前显示章节
     */
    public int sectionNumber;
    /**
     * 广告数量
     */
    public int adNum;
}

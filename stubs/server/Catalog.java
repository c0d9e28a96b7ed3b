/*
 * Part of the stand-in for the app's backend (see RecruitmentServer): the backend's own small fixed data — job types
 * (groups with their positions), skill tags per position and the recharge packages. Made up here; nothing is copied
 * from the real service.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Catalog {

    /** group id -> group name; group "1" holds positions "101".."1nn", and so on. */
    static final Map<String, String> GROUPS = new LinkedHashMap<>();
    /** position id -> position name (groups and positions). */
    static final Map<String, String> POSITIONS = new LinkedHashMap<>();
    /** position id -> its skill tags, tag id -> tag name. */
    static final Map<String, Map<String, String>> TAGS = new LinkedHashMap<>();
    /** recharge packages: {id, price in yuan, resume views}. */
    static final String[][] MEALS = {{"1", "30", "10"}, {"2", "50", "20"}, {"3", "100", "50"}};

    static {
        group("1", "技术", "Java开发", "Spring,MySQL,Redis,多线程", "Android开发", "Kotlin,RxJava,自定义View",
                "iOS开发", "Swift,Objective-C", "Web前端", "Vue,React,TypeScript", "软件测试", "自动化测试,性能测试");
        group("2", "设计", "UI设计", "Sketch,交互设计", "平面设计", "Photoshop,Illustrator", "视频剪辑", "Premiere,After Effects");
        group("3", "销售", "销售代表", "客户开发,商务谈判", "客户经理", "大客户维护,CRM", "电话销售", "普通话标准,抗压能力");
        group("4", "行政人事", "行政专员", "Office办公,档案管理", "人事专员", "招聘,薪酬绩效", "前台", "接待,英语口语");
        group("5", "餐饮服务", "厨师", "中餐,西餐", "服务员", "点餐收银,服务礼仪", "咖啡师", "手冲咖啡,拉花");
    }

    private static void group(String id, String name, String... positionsAndTags) {
        GROUPS.put(id, name);
        POSITIONS.put(id, name);
        for (int i = 0; i < positionsAndTags.length; i += 2) {
            String positionId = id + "0" + (i / 2 + 1);
            POSITIONS.put(positionId, positionsAndTags[i]);
            Map<String, String> tags = new LinkedHashMap<>();
            String[] names = positionsAndTags[i + 1].split(",");
            for (int t = 0; t < names.length; t++) {
                tags.put(positionId + (t + 1), names[t]);
            }
            TAGS.put(positionId, tags);
        }
    }

    /** Positions of a group: ids that start with the group id and are one of its "g0n". */
    static List<String> children(String groupId) {
        List<String> list = new ArrayList<>();
        for (String id : TAGS.keySet()) {
            if (id.startsWith(groupId + "0") && id.length() == groupId.length() + 2) {
                list.add(id);
            }
        }
        return list;
    }

    /** Tag name of a tag id, or null. */
    static String tagName(String tagId) {
        for (Map<String, String> tags : TAGS.values()) {
            if (tags.containsKey(tagId)) {
                return tags.get(tagId);
            }
        }
        return null;
    }

    private Catalog() {
    }
}

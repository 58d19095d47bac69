/*
 * Links permission groups to the three risk categories and tallies the permissions an app uses per
 * group. groupInitial builds two static lookup maps from category_Group, whose rows match
 * RiskCategory.categories by index. addNumber records a permission under its group in the
 * per-instance groupCover and credits the matching category on the RiskCategory it is given.
 * printGroups and printInfo dump the per-instance and static data.
 */
package zalsaLin;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PermGroup
{
    static String[] groups = {
            "MESSAGES", "PHONE_CALL", "NETWORK", "LOCATION", "BLUETOOTH_NETWORK", "USER_DICTIONARY",
            "SYNC_SETTING_R", "STORAGE_R", "SOCIAL_INFO_R", "APP_INFO_R",
            "BOOKMARKS_R", "PERSONAL_R","WRITE_USER_DICTIONARY", "SYNC_SETTING_W", "STORAGE_W", "SOCIAL_INFO_W",
            "APP_INFO_W", "BOOKMARKS_W", "PERSONAL_W"};
    /**
     * Row i lists the groups of RiskCategory.categories[i]; NETWORK appears in all three rows.
     */
    static String[][] category_Group = {{ "MESSAGES", "PHONE_CALL", "NETWORK" },
            { "LOCATION", "BLUETOOTH_NETWORK", "NETWORK", "USER_DICTIONARY", "SYNC_SETTING_R", "STORAGE_R", "SOCIAL_INFO_R", "APP_INFO_R", "BOOKMARKS_R", "PERSONAL_R" },
            { "NETWORK", "WRITE_USER_DICTIONARY", "SYNC_SETTING_W", "STORAGE_W", "SOCIAL_INFO_W", "APP_INFO_W", "BOOKMARKS_W", "PERSONAL_W" }};
    static HashMap<String, List<String>> category2Group = new HashMap<String, List<String>>();
    static HashMap<String, String> group2Category = new HashMap<String, String>();
    public HashMap<String, List<String>> groupCover = new HashMap<String, List<String>>();

    /**
     * group2Category leaves NETWORK out because it has three categories; a second call would
     * append every group to category2Group again.
     */
    public static void groupInitial()
    {
        int categorySize = 0;
        for (int i = 0; i < category_Group.length; i++)
        {
            categorySize = category_Group[i].length;
            for (int j = 0; j < categorySize; j++)
            {
                if (category2Group.containsKey(RiskCategory.categories[i]))
                    category2Group.get(RiskCategory.categories[i]).add(category_Group[i][j]);
                else
                {
                    List<String> permGroupNames = new ArrayList<String>();
                    permGroupNames.add(category_Group[i][j]);
                    category2Group.put(RiskCategory.categories[i], permGroupNames);
                }
                if (!category_Group[i][j].equals("NETWORK")) {
                    group2Category.put(category_Group[i][j], RiskCategory.categories[i]);
                }
            }
        }
    }

    public static void printInfo()
    {
        for (int i = 0; i < category_Group.length; i++)
        {
            System.out.println(RiskCategory.categories[i] + ": ");
            System.out.println(category2Group.get(RiskCategory.categories[i]));
        }
        for (int i = 0; i < groups.length; i++)
        {
            System.out.println(groups[i] + ": ");
            System.out.println(group2Category.get(groups[i]));
        }
    }

    /**
     * Group g collects p with duplicates kept; a group absent from group2Category gives
     * c.addNumber a null category.
     */
    public void addNumber(String g, String p, RiskCategory c)
    {
        if (groupCover.containsKey(g))
            groupCover.get(g).add(p);
        else
        {
            List<String> perms = new ArrayList<String>();
            perms.add(p);
            groupCover.put(g, perms);
        }
        if (!g.equals("NETWORK"))
            c.addNumber(group2Category.get(g), p);
        else
        {
            // NETWORK credits all three categories, as category_Group lists it in each row.
            for (int i = 0; i < category_Group.length; i++) {
                c.addNumber(RiskCategory.categories[i], p);
            }
        }
    }

    /**
     * Follows the order of the groups array; uncovered groups show "[null]", groups outside that
     * array are not written, and an IOException is printed, not thrown.
     */
    public void printGroups(FileWriter fw) {
        try {
            fw.write("Group Detals:\n");
            for (String group : groups) {
                fw.write("\t" + group + ":");
                if(groupCover.containsKey(group)) {
                    fw.write(groupCover.get(group).toString() + "\n");
                } else {
                    fw.write("[null]\n");
                }
            }
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties only this instance's cover; the static maps stay.
     */
    public void clearInfo(){
        groupCover.clear();
    }
}

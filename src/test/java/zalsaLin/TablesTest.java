/*
 * Checks two table rules the score depends on: a NETWORK permission is credited to all three risk
 * categories, and a permission on both level rows is classed as signature, not dangerous. The
 * second swaps the static perm_Level table to rebuild the permission tables and restores the array
 * afterwards.
 */
package zalsaLin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The table rules that the score rests on. */
class TablesTest {
    @Test
    void networkCreditsAllThreeCategories() {
        RiskCategory category = new RiskCategory();
        // A single NETWORK permission fills MONEY, PRIVACY and INTEGRITY with the same entry.
        new PermGroup().addNumber("NETWORK", "android.permission.INTERNET", category);
        assertEquals(Map.of("MONEY", List.of("android.permission.INTERNET"),
                "PRIVACY", List.of("android.permission.INTERNET"),
                "INTEGRITY", List.of("android.permission.INTERNET")), category.categoryCover);
    }

    @Test
    void permissionOnBothLevelRowsCountsAsSignature() {
        String both = "test.permission.ON_BOTH_ROWS";
        String[][] levels = Permission.perm_Level;
        // Putting the same name in both rows makes permInitial see it at both levels; the finally
        // restores the array even if permInitial throws.
        Permission.perm_Level = new String[][] {{both}, {both}};
        try {
            Permission.permInitial();
        } finally {
            Permission.perm_Level = levels;
        }
        RiskCategory category = new RiskCategory();
        new Permission().addNumber(both, new PermGroup(), category);
        category.SeperateDT();
        // dangerous stays null because nothing was added to it; the name goes only to
        // notUsedBy3rd.
        assertNull(category.dangerous);
        assertEquals(List.of(both), category.notUsedBy3rd);
    }
}

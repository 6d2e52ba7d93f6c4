/*
 * Checks the automatic picking of lesson activities against seeded data. For app 0, a plan's first
 * lesson gets five activities: three of the plan's colour and two orange. A deleted activity
 * doesn't shorten the pick for a later lesson. For app 1, a session lesson gets a fixed order of
 * activity types. Each test seeds activities before term plans, because lesson rows refer to
 * activities by ID.
 */
package com.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.greendao.dbmodel.TermPlan;
import com.greendao.dbmodel.WarmUpActivity;
import com.utils.AppSwitchUtils;
import com.utils.Converter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AutoSelectLogicTest {

    /**
     * Maps the picked activities to their colours in pick order, so the colours can be counted.
     */
    private static List<String> colours(List<WarmUpActivity> activities) {
        List<String> colours = new ArrayList<>();
        for (WarmUpActivity activity : activities) {
            colours.add(activity.getColor());
        }
        return colours;
    }

    @Test
    public void hotShotFillsFiveFromThePlanStageThenTheNextStage() {
        Converter.parseActivities(0);
        Converter.parseTermPlans(0);
        TermPlan red = TermPlan.findByTermPlanID("RTP1");

        // Both skill and tactic filters are ALL_SKILL_TACTICS, so no tactic narrows the
        // candidates.
        List<WarmUpActivity> picked = AutoSelectLogic.autoSelectActivities(WarmUpActivity.getAllNotDraft(), red,
                red.getLessons().get(0), AutoSelectLogic.ALL_SKILL_TACTICS, AutoSelectLogic.ALL_SKILL_TACTICS, false);

        List<String> colours = colours(picked);
        assertEquals(5, picked.size());
        // The five picks split into three red, the plan's own colour, and two orange: 3 + 2 = 5.
        assertEquals(3, (int) colours.stream().filter("red"::equals).count());
        assertEquals(2, (int) colours.stream().filter("orange"::equals).count());
    }

    @Test
    public void aDeletedActivityOfAnEarlierLessonIsPassedOver() {
        Converter.parseActivities(0);
        Converter.parseTermPlans(0);
        TermPlan red = TermPlan.findByTermPlanID("RTP1");
        // Deletes the activity listed first in lesson 1, so that lesson row now refers to a
        // missing activity.
        WarmUpActivity.findByID(red.getLessons().get(0).getOrderedLessonActivities().get(0).getWarmUpActivityID()).delete();
        // Reloads the plan so its lessons are read again after the delete, not taken from the
        // object fetched before it.
        red = TermPlan.findByTermPlanID("RTP1");

        List<WarmUpActivity> picked = AutoSelectLogic.autoSelectActivities(WarmUpActivity.getAllNotDraft(), red,
                red.getLessons().get(1), AutoSelectLogic.ALL_SKILL_TACTICS, AutoSelectLogic.ALL_SKILL_TACTICS, false);
        // Picking for lesson 2 still reaches five even with the dead row in lesson 1.
        assertEquals(5, picked.size());
    }

    @Test
    public void cardioFollowsCoolDownDrillPlayPlayCoolDown() {
        Converter.parseActivities(1);
        Converter.parseTermPlans(1);
        // Marks app 1 as current, matching the data seeded for app 1 just above.
        AppSwitchUtils.setCurrentAppId(RuntimeEnvironment.getApplication(), 1);
        TermPlan session = TermPlan.findByTermPlanID("CS1");

        List<WarmUpActivity> picked = AutoSelectLogic.autoSelectActivitiesForCardio(WarmUpActivity.getAllNotDraft(), session,
                session.getLessons().get(0), false);

        List<String> types = new ArrayList<>();
        for (WarmUpActivity activity : picked) {
            types.add(activity.getActivityType());
        }
        // Expected type order: warmup, drillbased, playbased twice, warmup, so a warm-up opens and
        // closes the session.
        assertEquals(Arrays.asList("warmup", "drillbased", "playbased", "playbased", "warmup"), types);
        // The opening and closing warm-ups must be two different activities, not one picked twice.
        assertTrue(!picked.get(0).equals(picked.get(4)));
    }
}
